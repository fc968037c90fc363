/*
 * Declares the server endpoints as a Retrofit interface that RestAdapter.create turns into an
 * implementation; each method returns an rx Observable that performs the request when subscribed.
 * Almost all calls are GETs whose single jsonStr query parameter carries a Gson-encoded request
 * object built by the caller, so the whole request ends up in the URL.
 */
package com.ixnenor.Services.retrofit;

import com.ixnenor.domain.BaseResponse;
import com.ixnenor.domain.FeedsListResponse;
import com.ixnenor.domain.User;
import com.ixnenor.domain.UserInfoResponse;
import com.ixnenor.domain.VideoInfoResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface Api {

    /**
     * The reply is decoded straight into User rather than into a response wrapper.
     */
    @GET("/login.htm")
    Observable<User> loginRequest(@Query("jsonStr") String jsonStr);

    @GET("/userInfo_get.htm")
    Observable<UserInfoResponse> getLoginUserInfoRequest(@Query("jsonStr") String jsonStr);

    @GET("/activity_getList.htm")
    Observable<FeedsListResponse> getFeeds(@Query("jsonStr") String jsonStr);

    @GET("/activity_add.htm")
    Observable<UserInfoResponse> addRequest(@Query("jsonStr") String jsonStr);

    /**
     * This is the only call that sends a body: the User is encoded by the adapter's converter,
     * Gson by default in Retrofit 1, instead of going into jsonStr.
     */
    @POST("/userInfo_update.htm")
    Observable<UserInfoResponse> updateUserInfoRequest(@Body User user);


    @GET("/userInfo_checkPwd.htm")
    Observable<UserInfoResponse> CheckPwdRequest(@Query("jsonStr") String jsonStr);

    @GET("/userInfo_changePwd.htm")
    Observable<UserInfoResponse> changePwdRequest(@Query("jsonStr") String jsonStr);

    @GET("/checkCode_sendMsg.htm")
    Observable<FeedsListResponse> sendSmgCheckCode(@Query("jsonStr") String jsonStr);

    @GET("/userInfo_registe.htm")
    Observable<BaseResponse> registerResponse(@Query("jsonStr") String jsonStr);

    @GET("/activity_getVideoList.htm")
    Observable<VideoInfoResponse> getVideoList(@Query("jsonStr") String jsonStr);

    @GET("/activity_doLike.htm")
    Observable<BaseResponse> doLikeRequest(@Query("jsonStr") String jsonStr);

    @GET("/userInfo_ChangeFollows.htm")
    Observable<BaseResponse> ChangeFollowsRequest(@Query("jsonStr") String jsonStr);

    @GET("/userInfo_CheckFollows.htm")
    Observable<BaseResponse> CheckFollowsRequest(@Query("jsonStr") String jsonStr);


    @GET("/activity_getUserFollowsList.htm")
    Observable<FeedsListResponse> getUserFollowRequest(@Query("jsonStr") String jsonStr);
}
