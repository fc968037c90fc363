/*
 * Binds edit_view to the editView field and attaches a debouncing click listener on the button
 * that calls onSubmit; the button itself is not stored, so reset only clears editView.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;

public class UserInfoUpdateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserInfoUpdateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_view, "field 'editView'");
    target.editView = (EditText) view;
    // The quoted text names the method in the error ButterKnife raises when no view with this id
    // exists.
    view = finder.findRequiredView(source, R.id.button, "method 'onSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmit();
        }
      });
  }

  public static void reset(UserInfoUpdateActivity target) {
    target.editView = null;
  }
}
