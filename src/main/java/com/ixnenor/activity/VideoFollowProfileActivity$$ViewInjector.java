/*
 * Copies the activity's list view and pull-to-refresh layout out of the given source into its
 * fields, using the field name as the label in findRequiredView's failure message, and clears both
 * again.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnenor.R;
import com.ixnenor.views.SwipeRefreshLoadLayout;

public class VideoFollowProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoFollowProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_main_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLoadLayout) view;
  }

  /**
   * Nulls both view fields so the activity stops holding the views after they are released.
   */
  public static void reset(VideoFollowProfileActivity target) {
    target.listView = null;
    target.swipeRefreshLayout = null;
  }
}
