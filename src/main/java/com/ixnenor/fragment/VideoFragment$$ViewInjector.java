/*
 * Binds VideoFragment's pager, tab indicator and add-channel image from the layout source as
 * required views, so a missing id makes inject fail. reset sets all three fields back to null; no
 * click handlers are attached.
 */
package com.ixnenor.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnenor.R;
import com.viewpagerindicator.TabPageIndicator;

public class VideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.fragment.VideoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'tabPageIndicator'");
    target.tabPageIndicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.more_id, "field 'img_add'");
    target.img_add = (ImageView) view;
  }

  public static void reset(com.ixnenor.fragment.VideoFragment target) {
    target.pager = null;
    target.tabPageIndicator = null;
    target.img_add = null;
  }
}
