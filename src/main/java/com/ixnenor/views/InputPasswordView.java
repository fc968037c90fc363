package com.ixnenor.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An InputView whose text is hidden as a password.
 */
public class InputPasswordView extends InputView {

    public InputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAutoCompleteTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
