/*
 * Changes the logged-in user's password in two dialog steps. The first dialog sends the typed
 * current password with the user id to a check request. If the reply message is "success", a
 * second dialog takes the new password, requires at least four characters, and sends it to a
 * change request. Both requests run on an IO thread and deliver on the main thread. A loading page
 * covers each request, and an error page replaces it on failure.
 */
package com.ixnenor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.domain.GetUserInfoRequest;
import com.ixnenor.domain.UserInfoResponse;
import com.ixnenor.ui.LogUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Setting extends BaseActivity {
	@InjectView(R.id.changepwd_rl)
	RelativeLayout changePwd;
	/**
	 * Created in onCreate; the click handler below uses it, so the row must not be clicked before
	 * onCreate has run.
	 */
	private Api api;

	@OnClick(R.id.changepwd_rl)
	public void onChangePwdClick(View view) {
		final EditText passwordInput = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入原密码").setView(passwordInput)
				.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The loading page is hidden in both onNext and onCompleted, and replaced by the
				// error page in onError.
				showLoadingPage();
				GetUserInfoRequest guir = new GetUserInfoRequest();
				guir.setId(KpApp.getLoginUser().getUserId());
				guir.setPwd(passwordInput.getText().toString());
				// The request runs on an IO thread and its callbacks come back on the main thread,
				// where the next dialog and the toasts are built.
				api.CheckPwdRequest(new Gson().toJson(guir))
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
								dismissLoadingPage();
								LogUtil.d("MyProfileActivity-->>",
										userInfoResponse.toString());
								// Exact, case-sensitive match; any other message shows the
								// wrong-password toast and no second dialog.
								if (userInfoResponse.getMessage().equals(
										"success")) {

									showNewPasswordDialog();
								} else {
									Toast.makeText(Setting.this, "原密码不正确",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

			}

			// Lives inside the first dialog's listener. Its own EditText hides the outer one, so
			// the new password is read only from this dialog's field.
			public void showNewPasswordDialog() {
				final EditText passwordInput = new EditText(Setting.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Setting.this);
				builder.setTitle("输入新密码").setView(passwordInput)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// The non-short-circuit & always runs both checks. Example: "abc"
								// has length 3 and shows the at-least-four toast; "abcd" passes
								// and is sent.
								if (!TextUtils.isEmpty(passwordInput.getText()
										.toString())
										& isPasswordValid(passwordInput.getText()
												.toString())) {

									showLoadingPage();
									GetUserInfoRequest guir = new GetUserInfoRequest();
									guir.setId(KpApp.getLoginUser().getUserId());
									guir.setPwd(passwordInput.getText()
											.toString());
									// Sets isCheck to "1", which the first-step check request does
									// not set.
									guir.setIsCheck("1");
									api.changePwdRequest(new Gson().toJson(guir))
											.subscribeOn(Schedulers.io())
											.observeOn(
													AndroidSchedulers
															.mainThread())
											.subscribe(
													new Observer<UserInfoResponse>() {
														@Override
														public void onCompleted() {
															dismissLoadingPage();

														}

														@Override
														public void onError(
																Throwable e) {
															showErrorPage();

														}

														@Override
														public void onNext(
																UserInfoResponse userInfoResponse) {
															dismissLoadingPage();
															LogUtil.d(
																	"MyProfileActivity-->>",
																	userInfoResponse
																			.toString());
															// A change reply whose message is not "success" only
															// hides the loading page and shows no toast.
															if (userInfoResponse
																	.getMessage()
																	.equals("success")) {

																Toast.makeText(
																		Setting.this,
																		"修改成功",
																		Toast.LENGTH_SHORT)
																		.show();

															}
														}
													});
								} else {
									Toast.makeText(Setting.this, "密码至少四位",
											Toast.LENGTH_SHORT).show();
								}
							}

						});
				builder.show();

			}
		});
		builder.show();
	}

	private boolean isPasswordValid(String password) {
		// Example: "1234" has length 4 and passes, while an empty string has length 0 and fails.
		return password.length() >= 4;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ButterKnife.inject(this);
		// The api field is ready here, before any click can reach the dialogs.
		api = RestService.getRestAdapter(this).create(Api.class);
		initActionBar("设置");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// The up button finishes the screen and still returns the superclass result.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
