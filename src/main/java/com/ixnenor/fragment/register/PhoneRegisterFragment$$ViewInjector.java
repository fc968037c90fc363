/*
 * Binds the views of a PhoneRegisterFragment layout to its fields and click handlers, then clears
 * those fields again. inject has to run after the layout exists, because each lookup goes through
 * the finder against source. reset undoes the field assignments once the views are gone.
 */
package com.ixnenor.fragment.register;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;
import com.ixnenor.views.InputPasswordView;
import com.ixnenor.views.InputView;

public class PhoneRegisterFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent, and its description string names the
   * field or method so that the failure says which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final PhoneRegisterFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_sms_text_view, "field 'getSmTextView' and method 'ongetSmsVerifyCodeClick'");
    target.getSmTextView = (TextView) view;
    // The SMS text view is both stored in a field and wired to a click handler; the debouncing
    // listener drops a click that follows another too closely.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ongetSmsVerifyCodeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_number_input_view, "field 'phoneNumberInputView'");
    target.phoneNumberInputView = (InputView) view;
    view = finder.findRequiredView(source, R.id.register_main_identity_spinner, "field 'mIdentitySpn'");
    target.mIdentitySpn = (Spinner) view;
    view = finder.findRequiredView(source, R.id.login_sms_input_view, "field 'verifyCodeInputView'");
    target.verifyCodeInputView = (InputView) view;
    view = finder.findRequiredView(source, R.id.password_input_view, "field 'passwordView'");
    target.passwordView = (InputPasswordView) view;
    view = finder.findRequiredView(source, R.id.password2_input_view, "field 'password2View'");
    target.password2View = (InputPasswordView) view;
    // The register button is only wired to onRegisterClick, so no field holds it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.register, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  public static void reset(PhoneRegisterFragment target) {
    target.getSmTextView = null;
    target.phoneNumberInputView = null;
    target.mIdentitySpn = null;
    target.verifyCodeInputView = null;
    target.passwordView = null;
    target.password2View = null;
  }
}
