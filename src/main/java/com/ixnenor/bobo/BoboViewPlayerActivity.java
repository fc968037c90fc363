package com.ixnenor.bobo;

import android.net.Uri;
import android.os.Bundle;

import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.activity.BaseActivity;

/**
 * Plays the video whose URL comes under KpConstants.BUNDLE_VIDEO_URL, starting once it is ready.
 */
public class BoboViewPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bobo_player);
        final BoboVideoView videoView = (BoboVideoView) findViewById(R.id.bobo_video_view);
        videoView.setVideoReadyListener(new BoboVideoView.VideoReadyListener() {
            @Override
            public void OnVideoReady() {
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(KpConstants.BUNDLE_VIDEO_URL)));
    }
}
