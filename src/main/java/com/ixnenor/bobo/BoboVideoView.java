/*
 * Compound view that inflates its layout into itself, takes the BaseVideoView from it, attaches a
 * MediaController anchored to that view, and forwards the player's prepared callback to an
 * optional VideoReadyListener. Callers set a URI and then call start, and both pass straight
 * through to the inner view.
 */
package com.ixnenor.bobo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnenor.R;

public class BoboVideoView extends RelativeLayout {

    private static final String TAG = BoboVideoView.class.getSimpleName();

    @InjectView(R.id.video_view)
    BaseVideoView videoView;

    /**
     * May be set at any time before preparation, because the prepared callback reads this field
     * when it fires; a null value means nobody is told.
     */
    VideoReadyListener videoReadyListener;

    public BoboVideoView(Context context) {
        this(context, null);
    }

    public BoboVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.bobo_video_view_layout, this, true);
        // Injection has to come before the controller setup below, which needs videoView already
        // filled.
        ButterKnife.inject(this, view);

        MediaController mediaController = new MediaController(context, true);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (videoReadyListener != null) {
                    videoReadyListener.OnVideoReady();
                }
            }
        });
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void start() {
        videoView.start();
    }

    public void setVideoReadyListener(VideoReadyListener videoReadyListener) {
        this.videoReadyListener = videoReadyListener;
    }

    interface VideoReadyListener {

        public void OnVideoReady();
    }

}
