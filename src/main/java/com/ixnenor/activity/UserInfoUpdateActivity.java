/*
 * Edits one field of a User passed in the intent. The title extra both labels the screen and
 * chooses which field the typed text goes into and which result code is returned. Submitting sends
 * the whole updated user. On a reply, the screen returns the typed text to the caller through
 * setResult and closes.
 */
package com.ixnenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.domain.User;
import com.ixnenor.domain.UserInfoResponse;
import com.ixnenor.ui.LogUtil;

import rx.Observer;
import rx.android.app.AppObservable;
import rx.schedulers.Schedulers;

public class UserInfoUpdateActivity extends BaseActivity {

	@InjectView(R.id.edit_view)
	EditText editView;
	/**
	 * Chosen in submitData before the request starts, and read in onNext when the reply arrives.
	 */
	private int resultCode;
	private String title;

	private Api api;
	/**
	 * Comes from the "user" extra; submitData changes it in place before sending it.
	 */
	User user;

	@OnClick(R.id.button)
	public void onSubmit() {
		submitData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_userinfo);
		ButterKnife.inject(this);
		Intent intent = getIntent();
		user = (User) intent.getSerializableExtra("user");
		// The title is used for the action bar and later as the field selector in submitData.
		title = intent.getStringExtra("title");
		initActionBar(title);
		api = RestService.getRestAdapter(this).create(Api.class);

	}

	private void submitData() {
		showLoadingPage();
		// Three exact titles map to result codes 11, 12 and 13. Any other title gives 14 and
		// writes the text into the expert field.
		if (title.equals("所在医院")) {
			resultCode = 11;
			user.setCompany(editView.getText().toString());
		} else if (title.equals("所在科室")) {
			resultCode = 12;
			user.setOffice(editView.getText().toString());
		} else if (title.equals("职称")) {
			resultCode = 13;
			user.setProfessional(editView.getText().toString());
		} else {
			resultCode = 14;
			user.setExpert(editView.getText().toString());
		}
		LogUtil.e("userinfoupdate----", "user:" + user.toString());
		// The reply is dropped once this screen is finishing.
		AppObservable.bindActivity(this, api.updateUserInfoRequest(user).subscribeOn(Schedulers.io()))
				.subscribe(new Observer<UserInfoResponse>() {
					@Override
					public void onCompleted() {
						dismissLoadingPage();

					}

					@Override
					public void onError(Throwable e) {
						showErrorPage();

					}

					@Override
					public void onNext(UserInfoResponse userInfoResponse) {
						dismissLoadingPage();

						Intent mIntent = new Intent();
						// The text is read from editView when the reply arrives, so the caller
						// gets whatever the field holds at that moment.
						mIntent.putExtra("updateStr", editView.getText().toString());
						// 设置结果，并进行传送
						setResult(resultCode, mIntent);
						// finish comes after setResult, so the caller receives the chosen code and
						// the text.
						finish();
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu has no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// The up button finishes the screen without setting a result.
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
