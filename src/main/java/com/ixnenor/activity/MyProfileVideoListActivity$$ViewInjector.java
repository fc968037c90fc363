/*
 * Binds the video list screen's two views: inject looks up the swipe-refresh layout and the list
 * view in the source and stores them in the activity's fields, and reset sets both fields back to
 * null.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnenor.R;
import com.ixnenor.views.SwipeRefreshLoadLayout;

public class MyProfileVideoListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyProfileVideoListActivity target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when no view with this id
    // exists.
    view = finder.findRequiredView(source, R.id.activity_main_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLoadLayout) view;
    view = finder.findRequiredView(source, R.id.activity_main_list_view, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(MyProfileVideoListActivity target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
