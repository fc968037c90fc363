/*
 * Connects the eight video item views of a HeadLineFragment layout to that fragment. Each of the
 * ids video_0 to video_7 gets a debounced click listener that passes the tapped view to
 * onVideoItemClick. The same ids are then looked up again and split into two four-element arrays
 * on the target. inject needs the inflated layout in source, because every lookup goes through
 * findRequiredView. reset clears only the two arrays.
 */
package com.ixnenor.fragment.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;

public class HeadLineFragment$$ViewInjector {
  /**
   * Listeners are bound first, then the array fields. Each findRequiredView call passes the name
   * of the member it serves, so an id missing from the layout makes the call throw with that
   * member named, instead of returning null.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.fragment.video.HeadLineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_0, "method 'onVideoItemClick'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap on an item reaches onVideoItemClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // p0 is the tapped item view itself, which is how the fragment later reads the tag
          // holding that item's video.
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_1, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_2, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_3, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_4, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_5, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_6, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_7, "method 'onVideoItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoItemClick(p0);
        }
      });
    // The array is filled from video_4 to video_7 in that order, so section1ViewItems[0] is
    // video_4. setData relies on this when it maps data entry i to section1ViewItems[i - 4].
    target.section1ViewItems = ButterKnife.Finder.arrayOf(
        (LinearLayout) finder.findRequiredView(source, R.id.video_4, "section1ViewItems"), 
        (LinearLayout) finder.findRequiredView(source, R.id.video_5, "section1ViewItems"), 
        (LinearLayout) finder.findRequiredView(source, R.id.video_6, "section1ViewItems"), 
        (LinearLayout) finder.findRequiredView(source, R.id.video_7, "section1ViewItems")
    );
    // The array is filled from video_0 to video_3 in that order, so data entry i below 4 lands in
    // section0ViewItems[i].
    target.section0ViewItems = ButterKnife.Finder.arrayOf(
        (LinearLayout) finder.findRequiredView(source, R.id.video_0, "section0ViewItems"), 
        (LinearLayout) finder.findRequiredView(source, R.id.video_1, "section0ViewItems"), 
        (LinearLayout) finder.findRequiredView(source, R.id.video_2, "section0ViewItems"), 
        (LinearLayout) finder.findRequiredView(source, R.id.video_3, "section0ViewItems")
    );
  }

  /**
   * Only the two array fields are nulled; the click listeners set in inject stay on the views and
   * still call target.
   */
  public static void reset(com.ixnenor.fragment.video.HeadLineFragment target) {
    target.section1ViewItems = null;
    target.section0ViewItems = null;
  }
}
