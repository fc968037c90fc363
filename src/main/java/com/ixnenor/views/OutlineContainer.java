package com.ixnenor.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that a JazzyViewPager page may be wrapped in; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
