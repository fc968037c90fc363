/*
 * Tests the play section of a video's details. Tapping it starts the player activity with the
 * video's URL in its intent, and the player sets that URL on its VideoView. The video plays only
 * after its prepared listener fires. A post whose URL is empty shows no play section at all.
 */
package com.ixnenor.video;

import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.activity.VideoFollowProfileActivity;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.bobo.BoboViewPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: playing a video from its details. */
public class PlayTest extends VideoTestBase {

    @Test
    public void thePlaySectionPlaysTheVideoOnceItIsReady() throws Exception {
        String url = "http://media.example/0559-先心病的预防接种问题.mp4";
        VideoInfoActivity details = openDetails(0);
        click(details.findViewById(R.id.video_play_section));
        BoboViewPlayerActivity player = follow(details, BoboViewPlayerActivity.class);
        assertEquals(url, player.getIntent().getStringExtra(KpConstants.BUNDLE_VIDEO_URL));
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        assertFalse(video.isPlaying());
        // Robolectric prepares no media, so the test calls the listener itself, with the player
        // given as null; playback must begin only at this call.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
    }

    @Test
    public void aPostWithoutAVideoHasNoPlaySection() throws Exception {
        VideoFollowProfileActivity page = openDoctorsPage();
        ListView list = list(page);
        // Row 0, the author's newest post, has an empty URL, and that empty URL is what hides the
        // play section.
        assertEquals("", row(list, 0).getUrl());
        clickRow(list, 0);
        VideoInfoActivity details = follow(page, VideoInfoActivity.class);
        assertEquals(View.GONE, details.findViewById(R.id.video_play_section).getVisibility());
    }
}
