package com.ixnenor.bobo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView inside BoboVideoView's layout.
 */
public class BaseVideoView extends VideoView {

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
