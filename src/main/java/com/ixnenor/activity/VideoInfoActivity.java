/*
 * Shows one video's details and its uploader, and lets the viewer play the video, follow or
 * unfollow the uploader, or open the uploader's profile. onCreate fills the views from the
 * VideoData in the launching intent, then fires three requests: user info, follow status and like.
 * Each is serialized with Gson, run on the IO scheduler and delivered on the main thread, where
 * its observer updates views. The loading page shown for the user-info request is dismissed by
 * whichever of that request or the follow check finishes first, and an error in either shows the
 * error page.
 */
package com.ixnenor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.Services.PicassoProvider;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.bobo.BoboViewPlayerActivity;
import com.ixnenor.domain.BaseResponse;
import com.ixnenor.domain.CheckFollowsRequest;
import com.ixnenor.domain.GetUserInfoRequest;
import com.ixnenor.domain.User;
import com.ixnenor.domain.UserInfoResponse;
import com.ixnenor.domain.VideoData;
import com.ixnenor.ui.LogUtil;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class VideoInfoActivity extends BaseActivity {

    @InjectView(R.id.video_play_section)
    View videoPlaySectionView;
    @InjectView(R.id.comments)
    TextView commentsTV;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.user_fans)
    TextView fansTextView;
    @InjectView(R.id.user_name_view)
    TextView userNameView;
    @InjectView(R.id.favoritesNum_tv)
    TextView favoritesNumTV;
    @InjectView(R.id.video_play_backimg)
    ImageView titleImageView;
    @InjectView(R.id.id_changefollows)
    Button changefollowsButton;
    @InjectView(R.id.user_aboutme)
    TextView aboutMeTextView;

    private Picasso picasso;
    private VideoData videoData;
    private Api api;
    private User loginUser;
    /**
     * 1 when the last follow-status or toggle reply said the viewer follows the uploader, 0
     * otherwise; it stays 0 until such a reply arrives.
     */
    private int flag;//关注状态
    /**
     * Launch mode read from the intent extra "type"; it may be null, and the value videoFollow
     * turns off the profile jump in gotoInfo.
     */
    private String type;

    @OnClick(R.id.video_play_section)
    public void playVideo() {
        String url = videoData.getUrl();
        // A null or empty URL does nothing; initData also hides this section in that case, so the
        // tap normally cannot reach here without a URL.
        if (!TextUtils.isEmpty(url)) {
            Bundle mBundle = new Bundle();
            mBundle.putString(KpConstants.BUNDLE_VIDEO_URL, url);
            Intent intent = new Intent(VideoInfoActivity.this, BoboViewPlayerActivity.class);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.id_changefollows)
    public void OnchangeFollow(){
        if(KpApp.isLogin()){
            LogUtil.e(VideoInfoActivity.class.getSimpleName(),"登录用户id："+KpApp.getLoginUser().getUserId());
            LogUtil.e(VideoInfoActivity.class.getSimpleName(),"视频用户id："+videoData.getUserId());
            // Equal ids mean the viewer owns the video, which only shows a toast; a guest gets a
            // login toast instead, and neither case sends a request.
            if(KpApp.getLoginUser().getUserId().equals(videoData.getUserId())){
                Toast.makeText(this,"不能自己关注自己",Toast.LENGTH_SHORT).show();
            }else{
               ChangeFollows();
            }
        }else{
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.user_pic,R.id.user_ll})
    public void gotoInfo() {
        // Any type other than videoFollow, including a missing one, opens
        // VideoFollowProfileActivity with the same VideoData and finishes this screen, so back
        // does not return here; with videoFollow a tap does nothing.
        if(!"videoFollow".equals(type)){
            Intent profileIntent = new Intent(this, VideoFollowProfileActivity.class);
            profileIntent.putExtra("videoData",videoData);
            startActivity(profileIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject can find views, and initData must run before the
        // requests because it sets api and videoData, which all three use.
        setContentView(R.layout.activity_video_play);
        ButterKnife.inject(this);
        initData();
        getVideoUserInfo();
        checkFollow();
        // The like request is sent on every creation of this screen; when it succeeds, the
        // server's number replaces the favorites count set by initData.
        doLike(videoData);
    }

    /**
     * 关注状态
     */
    private void checkFollow() {
        // Guests skip the check, so the button keeps its layout label and flag stays 0.
        if (KpApp.isLogin()) {
            CheckFollowsRequest cfreq = new CheckFollowsRequest();
            cfreq.setFollowId(videoData.getUserId()+"");
            cfreq.setUserId(KpApp.getLoginUser().getUserId());
            Gson gson = new Gson();
            api.CheckFollowsRequest(gson.toJson(cfreq))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {

                        @Override
                        public void onCompleted() {
                            dismissLoadingPage();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorPage();
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            dismissLoadingPage();
                            if (baseResponse.getMessage().equals("success")) {
                                // Only the followed case changes the label; any other flag leaves
                                // the layout's label in place, and a reply whose message isn't
                                // success changes nothing.
                                if (baseResponse.getFlag().equals("1")) {
                                    changefollowsButton.setText("取消关注");
                                    flag = 1;
                                } else {
                                    flag = 0;
                                }
                            }
                        }
                    });
        }
    }

    private void getVideoUserInfo() {
        // Shows the loading page that this call's callbacks and checkFollow's later dismiss; an
        // error shows the error page instead.
        showLoadingPage();
        GetUserInfoRequest getUserInfo = new GetUserInfoRequest();
        getUserInfo.setId(videoData.getUserId() + "");
        getUserInfo.setLevel("1");
        Gson gson = new Gson();
        api.getLoginUserInfoRequest(gson.toJson(getUserInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

                        initView(userInfoResponse);
                        dismissLoadingPage();
                    }
                });
    }

    /**
     * 基本信息
     *
     * @param userInfoResponse
     */
    protected void initView(UserInfoResponse userInfoResponse) {
        // Only the first user in the reply's array is read, so a successful reply must carry at
        // least one user with an about-me text.
        if (userInfoResponse.getMessage().equals("success")) {
            // 个人签名
            if (userInfoResponse.getUser()[0].getAboutMe().length() > 12) {
                aboutMeTextView.setText("个性签名：" + userInfoResponse.getUser()[0].getAboutMe().substring(0, 12));
            } else {
                aboutMeTextView.setText("个性签名：" + userInfoResponse.getUser()[0].getAboutMe());
            }

            // 粉丝
            fansTextView.setText("关注数：" + userInfoResponse.getUser()[0].getFans() + "次");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The API proxy is built first because every request method uses it.
        api = RestService.getRestAdapter(this).create(Api.class);
        Intent intent = getIntent();
        type=intent.getStringExtra("type");
        // The launching intent must carry extras holding the VideoData under
        // BUNDLE_KEY_VIDEO_DATA; without them this line or the log below throws.
        videoData = (VideoData) intent.getExtras().getSerializable(KpConstants.BUNDLE_KEY_VIDEO_DATA);
        LogUtil.e("VideoInfoActivity------>>", videoData.toString());
        //初始化actionbar
        initActionBar("详情");
        userNameView.setText(videoData.getUserName());
        favoritesNumTV.setText(videoData.getFavoritesNum() + "");
        commentsTV.setText(videoData.getCommentsNum() + "");
        //得到登陆的user信息
        loginUser = KpApp.getLoginUser();
        // An empty content leaves whatever text the layout gives the content view.
        if (!TextUtils.isEmpty(videoData.getContent())) {
            content.setText(videoData.getContent());
        }
        // Without a URL the play section is hidden, so playVideo can't be tapped and no thumbnail
        // is loaded.
        if (TextUtils.isEmpty(videoData.getUrl())) {
            videoPlaySectionView.setVisibility(View.GONE);
        } else {
            //设置背景图 视频截图
            picasso = PicassoProvider.getPicasso(this);
            // The video URL with a fixed query suffix is the image address; invalidating it first
            // drops Picasso's cached copy, so the image is fetched again rather than reused.
            picasso.invalidate(videoData.getUrl()+"?vframe/jpg/offset/0/w/640/h/200");
            picasso.load(videoData.getUrl()+"?vframe/jpg/offset/0/w/640/h/200").into(titleImageView);
        }
    }

    /**
     * 点赞请求
     *
     * @param videoData 视频数据
     */
    protected void doLike(VideoData videoData) {
        Gson gson = new Gson();
        // The whole VideoData is sent as the request body; failures are only logged and leave the
        // count shown by initData.
        api.doLikeRequest(gson.toJson(videoData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        Timber.d("Retrofit call 1 completed " + " PhoneRegisterFragment");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "woops we got an error while getting the list of contributors");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getMessage().equalsIgnoreCase("success")) {
                            favoritesNumTV.setText(response.getNum());
                        }
                    }
                });
    }
    /**
     * 关注状态切换
     */
    protected void ChangeFollows() {
        // Built like checkFollow's request but sent to the toggle endpoint; the reply's flag gives
        // the new state.
        CheckFollowsRequest cfreq = new CheckFollowsRequest();
        cfreq.setFollowId(videoData.getUserId()+"");
        cfreq.setUserId(KpApp.getLoginUser().getUserId());
        Gson gson = new Gson();
        api.ChangeFollowsRequest(gson.toJson(cfreq))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        Timber.d("Retrofit call 1 completed " + " PhoneRegisterFragment");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the button and flag keep their previous state.
                        Timber.e(e, "woops we got an error while getting the list of contributors");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getMessage().equals("success")) {
                            // Unlike checkFollow, this sets both labels, so after a successful
                            // toggle the button matches the reply: "1" shows the unfollow label,
                            // anything else the follow label.
                            if(response.getFlag().equals("1")){
                                changefollowsButton.setText("取消关注");
                                flag = 1;
                            }else{
                                changefollowsButton.setText("+关注");
                                flag = 0;
                            }
                        }
                    }
                });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button closes the screen; the superclass is still asked
            // afterwards for the return value.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
