/*
 * Registration form fragment that collects a phone number, a password entered twice and an SMS
 * verification code. The SMS button checks the phone number and asks the server to send a code.
 * The register button checks every field, sends a RegisterRequest as JSON and, when the reply's
 * message is "success", opens MainActivity and finishes the host activity. Both handlers rely on
 * the injected views and on api, and both are created in onCreateView, so neither handler works
 * before that.
 */
package com.ixnenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.activity.MainActivity;
import com.ixnenor.domain.BaseResponse;
import com.ixnenor.domain.FeedsListResponse;
import com.ixnenor.domain.RegisterRequest;
import com.ixnenor.views.InputPasswordView;
import com.ixnenor.views.InputView;

import rx.Observer;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * 注册
 */

public class HotspotFragment extends BaseFragment {

    /**
     * The injected fields below are filled by the generated injector and set back to null by its
     * reset.
     */
    @InjectView(R.id.get_sms_text_view) TextView getSmTextView;
    @InjectView(R.id.phone_number_input_view) InputView phoneNumberInputView; // 手机号
    @InjectView(R.id.password_input_view) InputPasswordView passwordView; //密码
    @InjectView(R.id.password2_input_view) InputPasswordView password2View;// 重新输入密码
    @InjectView(R.id.login_sms_input_view) InputView verifyCodeInputView;// 手机验证码
    /**
     * Created in onCreateView from the host activity, so it is null until the view exists.
     */
    private Api api;



    /**
     * Called through a debounced listener; the clicked view is not used.
     */
    @OnClick(R.id.get_sms_text_view)
    void ongetSmsVerifyCodeClick(View v) {
        getSmscode();
    }

    /**
     * Shows register_phone_null for an empty number and register_phone_err for a malformed one;
     * only a valid number reaches the server.
     */
    private void getSmscode(){
        String phoneNumString = phoneNumberInputView.getAutoCompleteTextView().getText()
                .toString();
        if (TextUtils.isEmpty(phoneNumString) || !isMobileNO(phoneNumString)) {
            if (TextUtils.isEmpty(phoneNumString)) {
                Toast.makeText(getActivity(), getString(R.string.register_phone_null), Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getActivity(), getString(R.string.register_phone_err), Toast.LENGTH_LONG).show();

        } else {
            // The body is built by concatenation, e.g. 13812345678 gives
            // {"loginName":"13812345678"}; escaping is not needed because isMobileNO admits digits
            // only. The request runs on the io scheduler and results arrive on the main thread,
            // where the toast can be shown.
            api
                    .sendSmgCheckCode("{\"loginName\":\"" + phoneNumString + "\"}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FeedsListResponse>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("Retrofit call 1 completed");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Failures are only logged; the user sees no message.
                            Timber.e(throwable, "woops we got an error while getting the list of contributors");
                        }

                        @Override
                        public void onNext(FeedsListResponse feedsListResponse) {
                            Timber.d("%s has made %d contributions to %s");

                            // Only a message equal to "success" in any letter case shows the
                            // returned content; other messages are silent.
                            if (feedsListResponse.getMessage().equalsIgnoreCase("success")) {
                               Toast.makeText(getActivity(),feedsListResponse.getContent(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }
    @OnClick(R.id.register)
    public void onRegisterClick() {

        AutoCompleteTextView phoneNumberTextView = phoneNumberInputView.getAutoCompleteTextView();
        // Views are fetched once so errors can be cleared and set on the same inner text views.
        AutoCompleteTextView passwordTextView = passwordView.getAutoCompleteTextView();
        AutoCompleteTextView password2TextView = password2View.getAutoCompleteTextView();
        AutoCompleteTextView verifyCodeTextView = verifyCodeInputView.getAutoCompleteTextView();
        /*Reset errors.*/
        phoneNumberTextView.setError(null);
        passwordTextView.setError(null);
        password2TextView.setError(null);
        verifyCodeTextView.setError(null);


        String phoneNumber = phoneNumberTextView.getText().toString();
        String password = passwordTextView.getText().toString();
        String password2 = password2TextView.getText().toString();
        String verifyCode = verifyCodeTextView.getText().toString();
        // Every check below runs; each failure sets its error and overwrites focusView, so the
        // last failing field takes focus: the code field wins over the password, which wins over
        // the phone number.
        boolean cancel = false;
        View focusView = null;
        // Check for a valid phoneNumber address.
        if (TextUtils.isEmpty(phoneNumber) || !isMobileNO(phoneNumber)) {
            phoneNumberTextView.setError(getString(R.string.phoneNumber_error));
            focusView = phoneNumberInputView;
            cancel = true;
        }

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            passwordTextView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }
        // Check repeat password
        if (!TextUtils.isEmpty(password) && !password.equals(password2)) {
            passwordTextView.setError(getString(R.string.error_invalid_two_passwords_differ));
            focusView = passwordView;
            cancel = true;
        }

        // Check for a valid code
        if(TextUtils.isEmpty(verifyCode)){
            verifyCodeTextView.setError(getString(R.string.verify_code_missing_error));
            focusView = verifyCodeInputView;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user register attempt.
            showLoadingPage();

            Timber.d("onRegisterClick");
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setLoginName(phoneNumber);
            registerRequest.setPwd(password);
            registerRequest.setuRole("nor");
            // Reads the same text as verifyCode above.
            registerRequest.setCheckCode(verifyCodeInputView.getAutoCompleteTextView().getText().toString());

            Gson gson = new Gson();
            // The request is sent as the Gson JSON of registerRequest. Callbacks come back on the
            // main thread because they touch views and start an activity.
            // A reply that comes after the user left the form is dropped.
            AppObservable.bindFragment(this, api
                    .registerResponse(gson.toJson(registerRequest))
                    .subscribeOn(Schedulers.io()))
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("Retrofit call 1 completed  PhoneRegisterFragment");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On a network or parse failure the form is restored and
                            // register_failed is shown.
                            Timber.e(throwable, "woops we got an error while getting the list of contributors");
                            showContentPage();
                            Toast.makeText(getActivity(), getString(R.string.register_failed), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(BaseResponse registerResponse) {
                            // The form is restored before the message is checked, so it returns in
                            // both outcomes.
                            showContentPage();
                            if (registerResponse.getMessage().equalsIgnoreCase("success")) {
                                Toast.makeText(getActivity(), getString(R.string.register_success), Toast.LENGTH_LONG).show();

                                // On success MainActivity is started and the host activity is
                                // finished, so the user cannot go back to the form.
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.register_failed), Toast.LENGTH_LONG).show();
                            }


                            Timber.d("%s has made %d contributions to %s" + registerResponse.toString());
                        }
                    });

        }
    }

    /**
     * Length is the only rule: more than four characters.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }


    /**
     * 验证手机格式 正则表达式
     */
    public static boolean isMobileNO(String mobiles) {
        // Needs exactly 11 digits, starting with 1 and a second digit of 3, 5, 7 or 8; matches()
        // tests the whole string. For example, 13812345678 passes, while 14812345678 and the
        // 10-digit 1381234567 fail.
        String telRegex = "[1][3578]\\d{9}";
        // TextUtils.isEmpty is true for null as well as "", so both return false before the regex
        // runs.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must follow inflation so the form fields exist before the handlers can fire.
        View view = inflater.inflate(R.layout.fragment_phone_register, container, false);
        ButterKnife.inject(this, view);
        // A new Api is built each time the view is created.
        api = RestService.getRestAdapter(getActivity()).create(Api.class);
        return view;
    }


}
