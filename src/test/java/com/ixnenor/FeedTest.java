/*
 * Tests the feed fragment in MainActivity. It checks which posts load for a patient who follows
 * the doctor, for a doctor who follows nobody and for a logged-out visitor, along with paging,
 * refresh, likes, and opening a post or its author. It also covers the doctor-only post menu and
 * DynamicActivity's form, including its empty and offline cases. Each test opens the feed through
 * openFeed, which keeps the MainActivity in the main field for the menu and started-activity
 * checks that follow.
 */
package com.ixnenor;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnenor.activity.DynamicActivity;
import com.ixnenor.activity.MainActivity;
import com.ixnenor.activity.VideoFollowProfileActivity;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.VideoData;
import com.ixnenor.fragment.FeedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTestBase {

    /**
     * Set by openFeed; a second call replaces it, so later checks apply to the newest activity.
     */
    private MainActivity main;

    /** Opens 动态 from the drawer, once the home's tiles are filled, and waits for its first page. */
    private ListView openFeed(int rows) throws Exception {
        // Waiting for the first home tile's title means the home page's own load has completed
        // before the drawer switches to the feed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView tile = (TextView) main.findViewById(R.id.video_0).findViewById(R.id.title);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tile.getText().length() > 0;
            }
        });
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // Drawer position 1 is the feed; performItemClick accepts a null view.
        drawer.performItemClick(null, 1, 1);
        // Commits the fragment transaction now instead of on a later looper turn, so the check
        // below already sees the FeedFragment.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedFragment);
        ListView list = (ListView) main.findViewById(R.id.activity_main_list_view);
        // rows is the expected first page: 10 for a follower or a logged-out visitor, 0 for a
        // doctor who follows nobody.
        waitForRows(list, rows);
        return list;
    }

    /** Whether the action bar's menu, as it stands now, offers 发表动态. */
    private boolean hasPostMenu() {
        // Idling lets an invalidated options menu be rebuilt before it is read.
        shadowOf(getMainLooper()).idle();
        Menu menu = ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        return menu.findItem(R.id.action_feed) != null;
    }

    @Test
    public void feedShowsFollowedPostsRefreshesLoadsMoreLikesAndOpens() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        ListView list = openFeed(10);
        assertEquals("冬季就诊提醒", row(list, 0).getTitle());

        // Selecting the last row asks for the next page; the seed's second page adds 2 rows, so 10
        // becomes 12, all from the followed doctor.
        list.setSelection(list.getCount() - 1);
        waitForRows(list, 12);
        for (int i = 0; i < 12; i++) {
            assertEquals(DOCTOR_ID, row(list, i).getUserId());
        }
        ((FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitForRows(list, 10);

        // getView builds a fresh row for position 0, so its like image can be clicked without the
        // list being laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.praise_image).performClick();
        waitForToast("谢谢亲的赞");

        // Position 1 must be the second post, as row(list, 1) shows, which holds only while the
        // list has no header.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(row(list, 1).getTitle(), ((VideoData) details.getSerializableExtra(KpConstants.BUNDLE_KEY_VIDEO_DATA)).getTitle());

        // Tapping the author area of row 0 opens that author's profile, with the post passed under
        // the "videoData" key.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_subscribe).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoFollowProfileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(DOCTOR_ID, ((VideoData) author.getSerializableExtra("videoData")).getUserId());
    }

    @Test
    public void loggedOutFeedShowsEveryonesPostsAndNoPostMenu() throws Exception {
        // Logged out, the feed lists everyone's posts, so its first row differs from the patient's
        // followed feed.
        ListView list = openFeed(10);
        assertEquals("术后第一次散步", row(list, 0).getTitle());
        assertFalse(hasPostMenu());
    }

    @Test
    public void onlyALoggedInDoctorHasThePostMenu() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        openFeed(10);
        assertFalse(hasPostMenu());
        // The second openFeed builds a new activity, so the menu is read again for the doctor's
        // login.
        loginAs(DOCTOR_ID, "王立新", 2);
        openFeed(0);
        assertTrue(hasPostMenu());
    }

    @Test
    public void doctorPostsFromTheFeedMenu() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        // The doctor follows nobody.
        openFeed(0);
        // The post screen is reached only through the menu item that hasPostMenu checks.
        shadowOf(main).clickMenuItem(R.id.action_feed);
        final DynamicActivity post = follow(main, DynamicActivity.class);
        ((EditText) post.findViewById(R.id.dynamic_edit_view)).setText("明天上午加一次门诊");
        post.findViewById(R.id.button).performClick();
        // The form finishes itself after sending; waiting for that puts the post on the server
        // before the feed is reopened.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });

        // The patient follows the doctor, so the new post must come first in the patient's feed.
        loginAs(PATIENT_ID, "李小梅", 1);
        ListView feed = openFeed(10);
        assertEquals(DOCTOR_ID, row(feed, 0).getUserId());
        assertEquals("明天上午加一次门诊", row(feed, 0).getContent());
    }

    @Test
    public void aFeedPageThatFailsIsAskedForAgain() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        // After the failed page is asked for again, 10 rows become 12.
        failedPageComesOnRetry(openFeed(10), "/activity_getUserFollowsList.htm", 12);
    }

    @Test
    public void anEmptyFeedSaysSoAndItsFooterOpensNothing() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        final ListView list = openFeed(0);
        // rows() is already 0 while the adapter is null, so the test waits for the adapter itself
        // to know the empty answer has been applied.
        waitFor(() -> list.getAdapter() != null);
        // With no posts, the last adapter position is the footer that carries the empty message.
        int footer = list.getCount() - 1;
        View view = list.getAdapter().getView(footer, null, list);
        assertEquals("暂时没有数据", ((TextView) view).getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        list.performItemClick(view, footer, footer);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPostThatCannotBeSentClosesItsLoadingDialog() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        // The endpoint is cut before launch, so the very first send fails.
        offline("/activity_add.htm");
        final DynamicActivity post = launch(DynamicActivity.class, new Intent());
        ((EditText) post.findViewById(R.id.dynamic_edit_view)).setText("明天上午加一次门诊");
        post.findViewById(R.id.button).performClick();
        // The loading dialog is already showing right after the click, before any answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the error page takes the form's place
        waitFor(() -> post.findViewById(R.id.dynamic_edit_view) == null);
        // The dialog must be closed once the failure has replaced the form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        DynamicActivity post = launch(DynamicActivity.class, new Intent());
        post.findViewById(R.id.button).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // The empty form is refused on the device: the server receives no add request.
        assertEquals(0, stub.requestCount("/activity_add.htm"));
    }
}
