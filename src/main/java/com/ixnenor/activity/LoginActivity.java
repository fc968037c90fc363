/*
 * Runs the login screen. onCreate binds the views, loads a verification-code image and wires the
 * password field's keyboard action to attemptLogin, which the login button also calls.
 * attemptLogin clears old field errors and checks the inputs. It then either focuses a flagged
 * field or posts a JSON-encoded LoginRequest through the Api. A response with an empty message
 * logs the user in through KpApp and closes the screen. Tapping the code image reloads it, and the
 * register button opens RegisterActivity.
 */
package com.ixnenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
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
import com.ixnenor.domain.LoginRequest;
import com.ixnenor.domain.User;
import com.ixnenor.ui.LogUtil;
import com.ixnenor.views.InputPasswordView;
import com.ixnenor.views.InputView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.app.AppObservable;

/**
 * 登录界面
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {

	@InjectView(R.id.verify_code_input_view)
	InputView verifyCodeInputView;
	
	@InjectView(R.id.login_progress)
	View progressView;
	@InjectView(R.id.plus_sign_out_buttons)
	View signOutButtons;
	@InjectView(R.id.verify_code_view)
	ImageView verifyCodeView;
	@InjectView(R.id.password_input_view)
	InputPasswordView passwordView;
	@InjectView(R.id.login_form)
	View loginFormView;
	@InjectView(R.id.user_name_input_view)
	InputView userNameInputView;

	@OnClick(R.id.verify_code_view)
	void onVerifyCodeImageClick(View v){
		reloadVerifyImage();
	}
	
	@OnClick(R.id.login_button)
	public void onLoginButtonClick(View v){
		attemptLogin();
	}
	
	@OnClick(R.id.register_button)
	public void onRegisterButtonClick(View v){
		Intent intent = new Intent(this,RegisterActivity.class);
		startActivity(intent);
	}
	
	private static final String TAG = LoginActivity.class.getSimpleName();

	private Picasso picasso;
	private Api api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must follow setContentView, because injection looks the views up in the inflated layout,
		// and the calls below use the injected fields.
		ButterKnife.inject(this);
		initActionBar("登录");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// picasso must be set before reloadVerifyImage, which runs at the end of onCreate and
		// again on each tap of the code image.
		picasso = PicassoProvider.getPicasso(this);
		passwordView.getAutoCompleteTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,KeyEvent keyEvent) {
						// Fires on the layout's R.id.login IME action or on IME_NULL, which a
						// hardware Enter key sends. Returning true consumes the event.
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptLogin();
							return true;
						}
						return false;
					}
				});
		reloadVerifyImage();
	}

	private void reloadVerifyImage(){
		// Dropping the cached entry first makes Picasso fetch the URL again; without it a repeat
		// load would show the cached image instead of a fresh code.
		picasso.invalidate(KpConstants.VERIFY_CODE_URL);
		picasso.load(KpConstants.VERIFY_CODE_URL).into(verifyCodeView);
	}
	
	
	public void attemptLogin() {
		// A new Api proxy is built from the rest adapter on every attempt.
		api = RestService.getRestAdapter(this).create(Api.class);
		AutoCompleteTextView mUserNameView = userNameInputView.getAutoCompleteTextView();
		AutoCompleteTextView mPasswordView = passwordView.getAutoCompleteTextView();
		AutoCompleteTextView verifyCodeContext = verifyCodeInputView.getAutoCompleteTextView();
		mUserNameView.setError(null);
		mPasswordView.setError(null);
		verifyCodeContext.setError(null);
		String email = mUserNameView.getText().toString();
		String password = mPasswordView.getText().toString();
		String verifyCode = verifyCodeContext.getText().toString();
		boolean cancel = false;
		View focusView = null;
		if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = passwordView;
			cancel = true;
		}
		// The verification code is checked only when a username is present, so at most one of
		// these two errors shows. Because focusView is overwritten, a three-character password
		// together with an empty username focuses the username field.
		if (TextUtils.isEmpty(email)) {
			mUserNameView.setError(getString(R.string.error_field_required));
			focusView = userNameInputView;
			cancel = true;
		}else if (TextUtils.isEmpty(verifyCode)) {
			verifyCodeContext.setError(getString(R.string.verify_code_missing_error));
			focusView = verifyCodeInputView;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			showLoadingPage(getString(R.string.login_loading));
			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setName(email);
			loginRequest.setPwd(password);
			loginRequest.setuRole("dor");
			// Read again from the same field, so this equals verifyCode above.
			loginRequest.setCheckCode(verifyCodeInputView.getAutoCompleteTextView().getText().toString());
			Gson gson = new Gson();
			// bindActivity ties delivery to this activity, so callbacks stop once it is finishing.
			// onError only hides the loading page and shows no message.
			AppObservable.bindActivity(
					this,
					api.loginRequest(gson.toJson(loginRequest))).subscribe(
					new Observer<User>() {
						@Override
						public void onError(Throwable throwable) {
							dismissLoadingPage();
						}

						@Override
						public void onCompleted() {
						}

						@Override
						public void onNext(User user) {
							dismissLoadingPage();
							// An empty message means success. A message of "fail", in any letter
							// case, shows the server's content text; any other non-empty message
							// only hides the loading page.
							if (TextUtils.isEmpty(user.getMessage())) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.login_success), Toast.LENGTH_LONG).show();
								LogUtil.e(TAG + "--->>", "user:"+ user.toString());
								KpApp.login(user);
								finish();
							} else{
								if(user.getMessage().equalsIgnoreCase("fail")){
									Toast.makeText(getApplicationContext(),
											user.getContent(), Toast.LENGTH_LONG).show();
								}
							}
						}
					});
		}
	}

	/**
	 * Only length counts: "abc" (3) fails and "abcd" (4) passes.
	 */
	private boolean isPasswordValid(String password) {
		return password.length() >= 4;
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen, and the call still falls through to super.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			 break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
