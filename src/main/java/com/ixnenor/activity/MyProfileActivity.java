/*
 * Shows the logged-in user's profile. onCreate binds the views, hides several of them unless the
 * login user's code is 2, builds the Api and requests the user's info. The response arrives on the
 * main thread, and setdata fills the text views and avatar and keeps the User for the detail
 * screen. The rows open the detail, video-list and follow screens. The video and collect rows both
 * open the same list screen, and the evaluation and complaint rows both open the follow screen.
 */
package com.ixnenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.R;
import com.ixnenor.Services.PicassoProvider;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.domain.GetUserInfoRequest;
import com.ixnenor.domain.User;
import com.ixnenor.domain.UserInfoResponse;
import com.ixnenor.ui.LogUtil;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.app.AppObservable;
import rx.schedulers.Schedulers;

public class MyProfileActivity extends BaseActivity{

	@InjectView(R.id.attentioned)
	TextView fansTextView;//关注或被关注
	@InjectView(R.id.user_pic)
	ImageView userPicImageView;
	@InjectView(R.id.user_name)
	TextView userNameTextView;
	
	private Picasso picasso;
	private Api api;
	@InjectView(R.id.evaluation_relative_layout)
	RelativeLayout evaluationrelativelayout;
	@InjectView(R.id.video_relative_layout)
	RelativeLayout videorelativelayout;
	@InjectView(R.id.administrative_office)
	TextView administrativeOfficeTextView;
	@InjectView(R.id.personalized_signature)
	TextView personalizedSignatureTextView;
	@InjectView(R.id.typetextview)
	TextView typetextview;
	@InjectView(R.id.hospital)
	TextView hospitalTextView;
	@InjectView(R.id.goodat)
	TextView expertTextView;
	@InjectView(R.id.attention)
	TextView followTextView;
	@InjectView(R.id.qualification_inspecting)
	RelativeLayout qualificationinspecting;
	@InjectView(R.id.first_row)
	LinearLayout first_row;
    
	/**
	 * Stays null until setdata handles a "success" response, so tapping first_row earlier puts a
	 * null extra.
	 */
	User user;
	@OnClick(R.id.first_row)
	public void onLLFirstRowClick(View v){
		Intent intent = new Intent(this,MyProfileDetailActivity.class);
		// The User travels as an Intent extra, so putExtra needs User to be Serializable or
		// Parcelable.
		intent.putExtra("user",user);
		startActivity(intent);
	}
	@OnClick(R.id.video_relative_layout)
	public void onVideo_relative_layoutClick(View v){
		Intent intent = new Intent(this,MyProfileVideoListActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.collect_relative_layout)
	public void onCollect_relative_layoutClick(View v){
		Intent intent = new Intent(this,MyProfileVideoListActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.complaint_relative_layout)
	public void onAttentionClick(View v){
		Intent intent = new Intent(this,FollowProfileActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.evaluation_relative_layout)
	public void onAttentionedClick(View v){
		Intent intent = new Intent(this,FollowProfileActivity.class);
		startActivity(intent);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		ButterKnife.inject(this);
		initActionBar("我");
		// initView and getData both read KpApp.getLoginUser(), so a user must be logged in before
		// this screen opens. api must exist before getData uses it.
		initView();
		api = RestService.getRestAdapter(this).create(Api.class);
		getData();
	}
	
	//客户是否是专家，视图作出相应改变。
	private void initView(){
		// Any code other than 2 hides the office, expertise, evaluation and qualification views.
		// The video row is only made invisible and disabled, so it keeps its space in the layout.
		if(KpApp.getLoginUser().getCode()!=2){
			typetextview.setText("普通用户");
			administrativeOfficeTextView.setVisibility(View.GONE);
			expertTextView.setVisibility(View.GONE);
			videorelativelayout.setVisibility(View.INVISIBLE);
			videorelativelayout.setEnabled(false);
			evaluationrelativelayout.setVisibility(View.GONE);
			qualificationinspecting.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载数据。
	 */
	private void getData(){
		showLoadingPage();
		GetUserInfoRequest getUserInfo = new GetUserInfoRequest();
		// The request always asks for the logged-in user's own id.
		getUserInfo.setId(KpApp.getLoginUser().getUserId());
		getUserInfo.setLevel("2");
		// The request runs on the io scheduler. Results come back on the main thread because
		// setdata writes to views, and only while this screen is not finishing.
		AppObservable.bindActivity(this, api.getLoginUserInfoRequest(new Gson().toJson(getUserInfo))
				.subscribeOn(Schedulers.io()))
				.subscribe(new Observer<UserInfoResponse>() {
							@Override
							public void onCompleted() {
								// The loading page is hidden both here and in onNext; onError
								// shows the error page instead.
								dismissLoadingPage();
							}
							@Override
							public void onError(Throwable throwable) {
								showErrorPage();
							}

							@Override
							public void onNext(UserInfoResponse userInfoResponse) {
								dismissLoadingPage();
								LogUtil.d("MyProfileActivity-->>",userInfoResponse.toString());
								setdata(userInfoResponse);
							}
						});
	}

	protected void setdata(UserInfoResponse userInfoResponse) {
		// Any message other than "success" leaves the views untouched and user unchanged.
		if(userInfoResponse.getMessage().equals("success")){
			picasso = PicassoProvider.getPicasso(this);
			// Only the first element is used, so a successful response must carry at least one
			// user or this index throws.
			user = userInfoResponse.getUser()[0];
			// The id is copied from the logged-in user, so the User handed to the detail screen
			// carries it.
			user.setUserId(KpApp.getLoginUser().getUserId());
			userNameTextView.setText(user.getUserName());
			personalizedSignatureTextView.setText(user.getAboutMe());
			hospitalTextView.setText(user.getCompany());
			administrativeOfficeTextView.setText(user.getOffice());
			expertTextView.setText(user.getExpert());
			followTextView.setText("关注:"+user.getFollows());
			fansTextView.setText("被关注:"+user.getFans());
			if(!TextUtils.isEmpty(user.getPic())){
				// Invalidating first makes Picasso refetch the picture instead of reusing a cached
				// copy, so a changed avatar at the same URL shows up.
				picasso.invalidate(user.getPic());
				picasso.load(user.getPic()).into(userPicImageView);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow closes the screen, and the call still falls through to super.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
