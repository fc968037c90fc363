/*
 * Binds the views of VideoInfoActivity to its fields and click methods. inject looks up each view
 * by ID in the given source through the ButterKnife finder, casts it to the field's widget type
 * and, for clickable ones, attaches a debounced listener that calls the matching method on the
 * target. reset later nulls the stored fields.
 */
package com.ixnenor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;

public class VideoInfoActivity$$ViewInjector {
  /**
   * Every lookup is required, so one missing ID fails the whole inject call; the quoted text names
   * the field or method for that failure. The view variable is reused for each lookup.
   */
  public static void inject(final ButterKnife.Finder finder, final com.ixnenor.activity.VideoInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_play_section, "field 'videoPlaySectionView' and method 'playVideo'");
    target.videoPlaySectionView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap starts playback once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.playVideo();
        }
      });
    target.commentsTV = (android.widget.TextView) finder.findRequiredView(source, R.id.comments, "field 'commentsTV'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_fans, "field 'fansTextView'");
    target.fansTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_name_view, "field 'userNameView'");
    target.userNameView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.favoritesNum_tv, "field 'favoritesNumTV'");
    target.favoritesNumTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.video_play_backimg, "field 'titleImageView'");
    target.titleImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.id_changefollows, "field 'changefollowsButton' and method 'OnchangeFollow'");
    target.changefollowsButton = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnchangeFollow();
        }
      });
    target.aboutMeTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.user_aboutme, "field 'aboutMeTextView'");
    // The avatar and the user row are only wired to gotoInfo and never stored, so reset has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.user_pic, "method 'gotoInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.user_ll, "method 'gotoInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoInfo();
        }
      });
  }

  /**
   * Clears exactly the nine fields that inject sets; the click listeners stay on the views and
   * still hold the target.
   */
  public static void reset(com.ixnenor.activity.VideoInfoActivity target) {
    target.videoPlaySectionView = null;
    target.commentsTV = null;
    target.content = null;
    target.fansTextView = null;
    target.userNameView = null;
    target.favoritesNumTV = null;
    target.titleImageView = null;
    target.changefollowsButton = null;
    target.aboutMeTextView = null;
  }
}
