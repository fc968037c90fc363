/*
 * Binds DynamicActivity's views after its layout is set: the edit field goes into editView and the
 * button calls onSubmit. Both ids are required, so ButterKnife throws if either is missing, and
 * reset only clears editView.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;

public class DynamicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_edit_view, "field 'editView'");
    target.editView = (EditText) view;
    view = finder.findRequiredView(source, R.id.button, "method 'onSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmit();
        }
      });
  }

  public static void reset(DynamicActivity target) {
    target.editView = null;
  }
}
