/*
 * Fills FeedFragment's list and swipe-refresh fields from the source by id and casts each to its
 * field type; findRequiredView fails when either view is absent. reset sets both fields back to
 * null.
 */
package com.ixnenor.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnenor.R;
import com.ixnenor.views.SwipeRefreshLoadLayout;

public class FeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.fragment.FeedFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_main_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLoadLayout) view;
  }

  public static void reset(FeedFragment target) {
    target.listView = null;
    target.swipeRefreshLayout = null;
  }
}
