/*
 * Binds the login screen's views and click handlers to a LoginActivity. inject looks up each
 * required view by id in source, casts it into the matching field, and gives each clickable view a
 * debouncing listener that forwards to the activity's handler. reset clears the view fields again.
 * inject needs the layout to be in place already, because every lookup is required.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;
import com.ixnenor.views.InputPasswordView;
import com.ixnenor.views.InputView;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.activity.LoginActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout that
    // lacks any of these ids stops injection at that view.
    view = finder.findRequiredView(source, R.id.verify_code_input_view, "field 'verifyCodeInputView'");
    target.verifyCodeInputView = (InputView) view;
    view = finder.findRequiredView(source, R.id.login_progress, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.plus_sign_out_buttons, "field 'signOutButtons'");
    target.signOutButtons = view;
    view = finder.findRequiredView(source, R.id.verify_code_view, "field 'verifyCodeView' and method 'onVerifyCodeImageClick'");
    target.verifyCodeView = (ImageView) view;
    // The listener captures target, so the click reaches whichever activity was injected.
    // DebouncingOnClickListener drops rapid repeat clicks instead of running the handler once for
    // each.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVerifyCodeImageClick(p0);
        }
      });
    // This lookup is cast inline and never stored in view; the next line reassigns view before it
    // is used again.
    target.passwordView = (InputPasswordView) finder.findRequiredView(source, R.id.password_input_view, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.login_form, "field 'loginFormView'");
    target.loginFormView = view;
    target.userNameInputView = (InputView) finder.findRequiredView(source, R.id.user_name_input_view, "field 'userNameInputView'");
    view = finder.findRequiredView(source, R.id.register_button, "method 'onRegisterButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegisterButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_button, "method 'onLoginButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLoginButtonClick(p0);
        }
      });
  }

  /**
   * Only the seven view fields are nulled; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(com.ixnenor.activity.LoginActivity target) {
    target.verifyCodeInputView = null;
    target.progressView = null;
    target.signOutButtons = null;
    target.verifyCodeView = null;
    target.passwordView = null;
    target.loginFormView = null;
    target.userNameInputView = null;
  }
}
