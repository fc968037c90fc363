/*
 * Binds the change-password row to the activity's changePwd field and forwards clicks on it to
 * onChangePwdClick; reset clears only the field, not the listener.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;

public class Setting$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Setting target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.changepwd_rl, "field 'changePwd' and method 'onChangePwdClick'");
    target.changePwd = (RelativeLayout) view;
    // ButterKnife's debouncing listener drops a second click that arrives within the same frame,
    // so a quick double tap opens one dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangePwdClick(p0);
        }
      });
  }

  public static void reset(Setting target) {
    target.changePwd = null;
  }
}
