/*
 * Looks up the required video view by id in the source, casts it to BaseVideoView and stores it in
 * the target; reset clears that field again.
 */
package com.ixnenor.bobo;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnenor.R;

public class BoboVideoView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixnenor.bobo.BoboVideoView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = (com.ixnenor.bobo.BaseVideoView) view;
  }

  public static void reset(BoboVideoView target) {
    target.videoView = null;
  }
}
