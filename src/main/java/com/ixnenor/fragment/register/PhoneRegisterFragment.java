/*
 * Runs the phone sign-up form: the user picks a role, asks for an SMS code for a phone number, and
 * submits phone, password, confirmation and code. onCreateView binds the views and builds the Api
 * client, so both click handlers depend on it having run first. The SMS button checks only the
 * phone number before calling sendSmgCheckCode. The register button checks every field, builds a
 * RegisterRequest with the role picked in the spinner and posts it as JSON. A "success" reply
 * opens MainActivity and finishes the host activity, and other outcomes show a failure toast.
 */
package com.ixnenor.fragment.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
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
import com.ixnenor.fragment.BaseFragment;
import com.ixnenor.views.InputPasswordView;
import com.ixnenor.views.InputView;

import rx.Observer;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PhoneRegisterFragment extends BaseFragment {

    @InjectView(R.id.get_sms_text_view)
    TextView getSmTextView;
    @InjectView(R.id.phone_number_input_view)
    InputView phoneNumberInputView;
    @InjectView(R.id.register_main_identity_spinner)
    Spinner mIdentitySpn;//身份选择
    @InjectView(R.id.login_sms_input_view)
    InputView verifyCodeInputView;
    @InjectView(R.id.password_input_view)
    InputPasswordView passwordView;
    @InjectView(R.id.password2_input_view)
    InputPasswordView password2View;

    private Api api;
    /**
     * The spinner lists these entries in order; the selection listener maps the first entry to the
     * role "nor" and any other entry to "dor".
     */
    private String[] mSpinnerItems = {"普通用户", "医生"};
    /**
     * Starts as "nor" to match the spinner's first entry, which is selected before the user
     * touches it, and is sent as uRole in each register request.
     */
    private String mUserRole = "nor";
    @OnClick(R.id.get_sms_text_view)
    void ongetSmsVerifyCodeClick(View view) {
        getSmscode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_register, container, false);
        ButterKnife.inject(this, view);
        // The Api instance is only created here, so getSmscode and onRegisterClick need the view
        // to have been created before they can run.
        api = RestService.getRestAdapter(getActivity()).create(Api.class);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, mSpinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mIdentitySpn.setAdapter(adapter);
        mIdentitySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The role is chosen by comparing the selected item's text with this literal, so
                // renaming the first entry in mSpinnerItems without changing this string would
                // send "dor" for every choice.
                if (parent.getItemAtPosition(position).toString().equals("普通用户")){
                    mUserRole = "nor";
                }else{
                    mUserRole = "dor";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    @OnClick(R.id.register)
    public void onRegisterClick() {
        AutoCompleteTextView phoneNumberTextView = phoneNumberInputView.getAutoCompleteTextView();
        AutoCompleteTextView passwordTextView = passwordView.getAutoCompleteTextView();
        AutoCompleteTextView password2TextView = password2View.getAutoCompleteTextView();
        AutoCompleteTextView verifyCodeTextView = verifyCodeInputView.getAutoCompleteTextView();

        // Errors from an earlier attempt are cleared first so that only the problems of this
        // attempt stay marked.
        phoneNumberTextView.setError(null);
        passwordTextView.setError(null);
        password2TextView.setError(null);
        verifyCodeTextView.setError(null);

        String phoneNumber = phoneNumberTextView.getText().toString();
        String password = passwordTextView.getText().toString();
        String password2 = password2TextView.getText().toString();
        String verifyCode = verifyCodeTextView.getText().toString();

        // Each failed check below sets an error and overwrites focusView, so the last failing
        // check wins focus: with a bad phone number and an empty code, focus goes to the code
        // field.
        boolean cancel = false;
        View focusView = null;

        if(TextUtils.isEmpty(phoneNumber) || !isMobileNO(phoneNumber)){
            phoneNumberTextView.setError(getString(R.string.phoneNumber_error));
            focusView = phoneNumberInputView;
            cancel = true;
        }

        // isPasswordValid needs more than four characters: "abcd" is rejected, "abcde" passes.
        if(TextUtils.isEmpty(password) || !isPasswordValid(password)){
            passwordTextView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }

        // The fields are compared once a password is filled in, so an empty confirmation differs.
        // This message replaces the invalid-password error on the first password field.
        if(!TextUtils.isEmpty(password) && !password.equals(password2)) {
            passwordTextView.setError(getString(R.string.error_invalid_two_passwords_differ));
            focusView = passwordView;
            cancel = true;
        }

        // The code is only checked for being non-empty here; whether it is correct is left to the
        // server's reply.
        if(TextUtils.isEmpty(verifyCode)){
            verifyCodeTextView.setError(getString(R.string.verify_code_missing_error));
            focusView = verifyCodeInputView;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, since every branch that sets cancel also
        // sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The loading page stays up until onNext or onError calls showContentPage.
            showLoadingPage();
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setLoginName(phoneNumber);
            registerRequest.setPwd(password);
            registerRequest.setuRole(mUserRole);
            // The check code is read from the view again rather than taken from verifyCode; both
            // hold the same text at this point.
            registerRequest.setCheckCode(verifyCodeInputView.getAutoCompleteTextView().getText().toString());

            Gson gson = new Gson();
            // The body is RegisterRequest serialised by Gson. The network runs on the io scheduler
            // and the callbacks run on the main thread, so Toast and startActivity can touch the
            // UI.
            // A reply that comes after the user left the form is dropped.
            AppObservable.bindFragment(this, api.registerResponse(gson.toJson(registerRequest))
                    .subscribeOn(Schedulers.io()))
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("Retrofit call 1 completed  PhoneRegisterFragment");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "woops we got an error while getting the list of contributors");
                            showContentPage();
                            Toast.makeText(getActivity(), getString(R.string.register_failed), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(BaseResponse registerResponse) {
                            showContentPage();

                            // Only a message equal to "success", ignoring case, counts as
                            // registered; any other message shows the failure toast and leaves the
                            // form open.
                            if (registerResponse.getMessage().equalsIgnoreCase("success")){
                                Toast.makeText(getActivity(),getString(R.string.register_success),Toast.LENGTH_LONG).show();
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                getActivity().finish();
                            }else {
                                Toast.makeText(getActivity(),getString(R.string.register_failed),Toast.LENGTH_LONG).show();

                            }

                            Timber.d("%s has made %d contributions to %s"+registerResponse.toString());
                        }
                    });

        }
    }

    /**
     * Length alone decides validity: more than four characters, so five is the minimum.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    // 11位手机号判断
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so the number has exactly 11 digits starting with
        // 1 then 3, 5, 7 or 8: "13812345678" passes, "12812345678" fails on the second digit and
        // "138123456789" fails on length.
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Empty text, and null as well under TextUtils.isEmpty, is rejected before the pattern
        // runs.
        if (TextUtils.isEmpty(mobiles)){
            return false;
        } else
            return mobiles.matches(telRegex);
    }
    /**
     * Reads only the phone field, without touching the other fields or their error marks, and asks
     * the server to send a code to that number.
     */
    private void getSmscode() {
        String phoneNumString = phoneNumberInputView.getAutoCompleteTextView().getText().toString();
        // An empty field and a malformed number get separate toasts so the user knows which to
        // fix; neither case reaches the network.
        if (TextUtils.isEmpty(phoneNumString) || !isMobileNO(phoneNumString)){
            if (TextUtils.isEmpty(phoneNumString))   Toast.makeText(getActivity(), getString(R.string.register_phone_null), Toast.LENGTH_LONG).show();
            else Toast.makeText(getActivity(), getString(R.string.register_phone_err), Toast.LENGTH_LONG).show();
            return;
        }

        // The phone number is spliced by hand into a one-field JSON body; it has already passed
        // isMobileNO, so it holds only digits. The request runs on the io scheduler and the
        // callbacks come back on the main thread.
        api.sendSmgCheckCode("{\"loginName\":\"" + phoneNumString + "\"}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedsListResponse>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Retrofit call 1 completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "woops we got an error while getting the list of contributors");
                    }

                    @Override
                    public void onNext(FeedsListResponse feedsListResponse) {
                        Timber.d("%s has made %d contributions to %s");
                        // On a "success" message the server's content text is shown as a toast;
                        // other messages are ignored and errors are only logged.
                        if (feedsListResponse.getMessage().equalsIgnoreCase("success")){
                            Toast.makeText(getActivity(), feedsListResponse.getContent(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

}
