/*
 * Binds FollowProfileActivity's swipe layout and list view from the inflated layout. Both are
 * required, so a missing id makes ButterKnife throw, and reset sets both fields back to null.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnenor.R;
import com.ixnenor.views.SwipeRefreshLoadLayout;

public class FollowProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLoadLayout) view;
    view = finder.findRequiredView(source, R.id.activity_main_list_view, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(FollowProfileActivity target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
