package com.ixnenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/**
 * A form field: one AutoCompleteTextView that takes the android:hint given to this view.
 */
public class InputView extends LinearLayout {

    private final AutoCompleteTextView autoCompleteTextView;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoCompleteTextView = new AutoCompleteTextView(context);
        autoCompleteTextView.setSingleLine();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        autoCompleteTextView.setHint(a.getText(0));
        a.recycle();
        addView(autoCompleteTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTextView;
    }
}
