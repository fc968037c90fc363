/*
 * Binds MyProfileActivity's views and click handlers. inject fetches each required view from
 * source by id and casts it into the matching field. For five clickable ids it also attaches a
 * debouncing listener that calls the activity's handler, and each listener captures target. reset
 * nulls the thirteen view fields and nothing else. inject needs the profile layout to be inflated
 * first, since every lookup is required and a missing id stops injection at that view.
 */
package com.ixnenor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnenor.R;

public class MyProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.activity.MyProfileActivity target, Object source) {
    View view;
    // Each lookup throws with its quoted description if the id is missing from the inflated
    // layout, so every id below must exist there.
    view = finder.findRequiredView(source, R.id.attentioned, "field 'fansTextView'");
    target.fansTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_pic, "field 'userPicImageView'");
    target.userPicImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTextView'");
    target.userNameTextView = (TextView) view;
    // This id both fills a field and gets a click listener, so its description names both.
    view = finder.findRequiredView(source, R.id.evaluation_relative_layout, "field 'evaluationrelativelayout' and method 'onAttentionedClick'");
    target.evaluationrelativelayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAttentionedClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_relative_layout, "field 'videorelativelayout' and method 'onVideo_relative_layoutClick'");
    target.videorelativelayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideo_relative_layoutClick(p0);
        }
      });
    // Cast inline without going through view. view still holds the video layout here, but it is
    // reassigned on the next line before it is used.
    target.administrativeOfficeTextView = (TextView) finder.findRequiredView(source, R.id.administrative_office, "field 'administrativeOfficeTextView'");
    view = finder.findRequiredView(source, R.id.personalized_signature, "field 'personalizedSignatureTextView'");
    target.personalizedSignatureTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.typetextview, "field 'typetextview'");
    target.typetextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.hospital, "field 'hospitalTextView'");
    target.hospitalTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.goodat, "field 'expertTextView'");
    target.expertTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.attention, "field 'followTextView'");
    target.followTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.qualification_inspecting, "field 'qualificationinspecting'");
    target.qualificationinspecting = (RelativeLayout) view;
    // Clicking first_row calls onLLFirstRowClick, which opens the profile detail screen with the
    // activity's current user.
    view = finder.findRequiredView(source, R.id.first_row, "field 'first_row' and method 'onLLFirstRowClick'");
    target.first_row = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLLFirstRowClick(p0);
        }
      });
    // collect_relative_layout and complaint_relative_layout get listeners but no field, so reset
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.collect_relative_layout, "method 'onCollect_relative_layoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCollect_relative_layoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.complaint_relative_layout, "method 'onAttentionClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAttentionClick(p0);
        }
      });
  }

  /**
   * Listeners stay attached to their views; only the field references are dropped.
   */
  public static void reset(com.ixnenor.activity.MyProfileActivity target) {
    target.fansTextView = null;
    target.userPicImageView = null;
    target.userNameTextView = null;
    target.evaluationrelativelayout = null;
    target.videorelativelayout = null;
    target.administrativeOfficeTextView = null;
    target.personalizedSignatureTextView = null;
    target.typetextview = null;
    target.hospitalTextView = null;
    target.expertTextView = null;
    target.followTextView = null;
    target.qualificationinspecting = null;
    target.first_row = null;
  }
}
