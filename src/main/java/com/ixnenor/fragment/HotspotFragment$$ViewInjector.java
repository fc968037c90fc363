/*
 * Binds the register form's five view fields from the layout source into a HotspotFragment through
 * ButterKnife's Finder and attaches two debounced click handlers. Each lookup is required, so a
 * missing id makes inject fail with the quoted field or method description. reset clears the same
 * five fields once the views are no longer valid, so inject must run again before they are used.
 */
package com.ixnenor.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;
import com.ixnenor.views.InputPasswordView;
import com.ixnenor.views.InputView;

public class HotspotFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.fragment.HotspotFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password2_input_view, "field 'password2View'");
    target.password2View = (InputPasswordView) view;
    view = finder.findRequiredView(source, R.id.login_sms_input_view, "field 'verifyCodeInputView'");
    target.verifyCodeInputView = (InputView) view;
    // One view is both stored in a field and wired to the SMS-code handler; its click passes the
    // clicked view through.
    view = finder.findRequiredView(source, R.id.get_sms_text_view, "field 'getSmTextView' and method 'ongetSmsVerifyCodeClick'");
    target.getSmTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ongetSmsVerifyCodeClick(p0);
        }
      });
    target.phoneNumberInputView = (InputView) finder.findRequiredView(source, R.id.phone_number_input_view, "field 'phoneNumberInputView'");
    view = finder.findRequiredView(source, R.id.password_input_view, "field 'passwordView'");
    target.passwordView = (InputPasswordView) view;
    // The register view is looked up only to attach its click handler and is never stored, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.register, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  /**
   * Only field references are cleared; listeners stay set on the views themselves.
   */
  public static void reset(com.ixnenor.fragment.HotspotFragment target) {
    target.password2View = null;
    target.verifyCodeInputView = null;
    target.getSmTextView = null;
    target.phoneNumberInputView = null;
    target.passwordView = null;
  }
}
