/*
 * Tests the video home tab. Each of the eight tiles opens the details of its own video. A tile
 * tapped before its video arrives finishes the activity and starts nothing. Switching to the feed
 * before the videos arrive must not finish the activity. The five-image carousel turns every five
 * seconds with one dot highlighted, and it keeps doing so after its page's view is made again.
 * turn() moves the main looper's clock on by five seconds, and assertCurrentDot() tells the
 * highlighted dot by the drawable resource its background was made from.
 */
package com.ixnenor.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnenor.R;
import com.ixnenor.activity.MainActivity;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.VideoData;
import com.ixnenor.fragment.video.HeadLineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the video home's tiles and carousel. */
public class VideoHomeTest extends VideoTestBase {

    @Test
    public void eachTileOpensTheDetailsOfItsVideo() throws Exception {
        MainActivity home = openHome();
        View page = firstPage(home);
        // Eight tiles, video_0 to video_7, in the same order as TILES.
        for (int i = 0; i < 8; i++) {
            assertEquals(TILES[i], ((TextView) tile(page, i).findViewById(R.id.title)).getText().toString());
            click(tile(page, i));
            // getNextStartedActivity takes the intent out of the queue, so each pass sees only the
            // start caused by its own tile.
            Intent intent = shadowOf(home).getNextStartedActivity();
            VideoData video = videoOf(intent);
            assertEquals(VideoInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(TILES[i], video.getTitle());
            assertEquals(DOCTOR_ID, video.getUserId());
        }
    }

    @Test
    public void aTileWithoutItsVideoShowsTheErrorPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HeadLineFragment fresh = new HeadLineFragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, fresh).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        // Its videos come through the main looper, which has not run since: the tile is still empty.
        View tile = fresh.getView().findViewById(R.id.video_5);
        // No tag means no video is bound to the tile yet, which is the case under test.
        assertNull(tile.getTag());
        click(tile);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingForTheFeedBeforeTheVideosComeIsSafe() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The video list's path is taken offline, so no answer can land before the switch.
        offline("/activity_getVideoList.htm");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HeadLineFragment()).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        // 动态 from the drawer, with no idling since the videos were asked for
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
        // A null view is enough for position 1, and the main looper has not been idled since the
        // videos were asked for.
        drawer.performItemClick(null, 1, 1);
        home.getSupportFragmentManager().executePendingTransactions();
        // After settling, whatever becomes of the pending request must not finish the activity.
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void theDotsFollowTheCarouselWhichTurnsEveryFiveSeconds() throws Exception {
        View page = firstPage(openHome());
        ViewPager carousel = (ViewPager) page.findViewById(R.id.index_product_images_container);
        LinearLayout dots = (LinearLayout) page.findViewById(R.id.index_product_images_indicator);
        assertEquals(5, carousel.getAdapter().getCount());
        assertCurrentDot(dots, 0);
        // Starting from item 3, two turns go 3 to 4 and then wrap to 0, since there are five
        // images.
        carousel.setCurrentItem(3);
        assertCurrentDot(dots, 3);
        turn();
        assertEquals(4, carousel.getCurrentItem());
        assertCurrentDot(dots, 4);
        turn();
        assertEquals(0, carousel.getCurrentItem());
        assertCurrentDot(dots, 0);
    }

    @Test
    public void aCarouselShownAgainStillTurnsOncePerFiveSeconds() throws Exception {
        MainActivity home = openHome();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.pager);
        Fragment videos = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter's tag for the first tab's fragment
        Fragment first = videos.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        View before = first.getView();
        // Moving two tabs away and back lets the pager destroy and rebuild the first tab's view;
        // the identity check ensures that the rebuild really happened, or the test would prove
        // nothing.
        tabs.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        tabs.setCurrentItem(0, false);
        shadowOf(getMainLooper()).idle();
        View page = first.getView();
        assertTrue("the first tab's view was not made again", page != before);
        LinearLayout dots = (LinearLayout) page.findViewById(R.id.index_product_images_indicator);
        // The rebuilt carousel must move one step per turn: dot 1 after five seconds, dot 2 after
        // ten.
        assertCurrentDot(dots, 0);
        turn();
        assertCurrentDot(dots, 1);
        turn();
        assertCurrentDot(dots, 2);
    }

    private static void turn() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void assertCurrentDot(LinearLayout dots, int current) {
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            // getCreatedFromResId gives the resource the background was inflated from, so the
            // current dot and the other dots are told apart by resource id.
            int drawn = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals("dot " + i, i == current ? R.drawable.android_activities_cur : R.drawable.android_activities_bg, drawn);
        }
    }
}
