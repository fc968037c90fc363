/*
 * Drives the author's page, reached from a video's details or from a feed row's author. The tests
 * check that its posts come newest first and are all by the same author. They load ten posts at a
 * time, and the second and last page brings two more. A failed page is asked for again, a refresh
 * starts over from the first page, a like counts on the server, and a row opens its details.
 */
package com.ixnenor.video;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.activity.MainActivity;
import com.ixnenor.activity.VideoFollowProfileActivity;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.FeedsAddRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the author's page. */
public class AuthorPageTest extends VideoTestBase {
    /**
     * Path of the paged posts request; the paging tests count the requests sent to it.
     */
    private static final String PAGES = "/activity_getList.htm";

    @Test
    public void theDetailsUserRowOpensTheAuthorsPostsNewestFirst() throws Exception {
        VideoFollowProfileActivity page = openDoctorsPage();
        ListView list = list(page);
        // Row 0 is the author's newest post, which has no video; row 1 is the newest video, the
        // same one as the first home tile.
        assertEquals("冬季就诊提醒", row(list, 0).getTitle());
        assertEquals(TILES[0], row(list, 1).getTitle());
        for (int i = 0; i < rows(list); i++) {
            assertEquals(DOCTOR_ID, row(list, i).getUserId());
        }
        // The header shows the newest post's title, and the action bar shows the author's name
        // rather than the app's title.
        assertEquals("冬季就诊提醒", text(page, R.id.feed_title));
        assertEquals("王立新", page.getSupportActionBar().getTitle());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAfterTheLast() throws Exception {
        ListView list = list(openDoctorsPage());
        // Scrolling to the end asks for page two; 12 rows in all means page two holds only rows 10
        // and 11, and row 1 must stay where it was.
        scrollToEnd(list);
        waitForRows(list, 12);
        assertEquals("先心病手术的最佳时机", row(list, 10).getTitle());
        assertEquals("先心病患儿的日常护理", row(list, 11).getTitle());
        assertEquals(TILES[0], row(list, 1).getTitle());
        // A second scroll past the last page must add no rows and send no third request, so there
        // are exactly two requests, for pages one and two.
        scrollToEnd(list);
        settle();
        assertEquals(12, rows(list));
        assertEquals(2, stub.requestCount(PAGES));
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() throws Exception {
        // 12 is the number of rows expected once the failed page has come on retry.
        failedPageComesOnRetry(list(openDoctorsPage()), PAGES, 12);
    }

    @Test
    public void refreshShowsTheFirstPageAgainWithNewPostsAndPagesAnew() throws Exception {
        VideoFollowProfileActivity page = openDoctorsPage();
        ListView list = list(page);
        scrollToEnd(list);
        waitForRows(list, 12);
        FeedsAddRequest post = new FeedsAddRequest();
        post.setUserId(DOCTOR_ID);
        post.setTitle("元旦门诊安排");
        post.setContent("元旦当天上午照常门诊。");
        // Adds a post for the author through the API and blocks until the server answers, so the
        // refresh that follows is sure to find it.
        RestService.getRestAdapter(page).create(Api.class).addRequest(new Gson().toJson(post)).toBlocking().single();

        page.onRefresh(); // what the layout calls when pulled
        // After a refresh the list is back to the first page's 10 rows with the new post on top,
        // and paging starts over: one scroll gives 13 rows, with the old last post now at index
        // 12.
        waitForRows(list, 10);
        assertEquals("元旦门诊安排", row(list, 0).getTitle());
        scrollToEnd(list);
        waitForRows(list, 13);
        assertEquals("先心病患儿的日常护理", row(list, 12).getTitle());
    }

    @Test
    public void aLikeIsThankedAndCounted() throws Exception {
        VideoFollowProfileActivity page = openDoctorsPage();
        ListView list = list(page);
        // the seed's 9 and the like sent when its details opened
        assertEquals(10, row(list, 1).getLikesNum());
        click(rowView(list, 1).findViewById(R.id.praise_image));
        waitForToast("谢谢亲的赞");
        page.onRefresh();
        // rows == 10 shows that the refresh has landed, and a count of 11 shows the like was
        // stored on the server, not only drawn.
        waitFor(() -> rows(list) == 10 && row(list, 1).getLikesNum() == 11);
    }

    @Test
    public void aRowOpensItsDetailsWhoseUserRowStaysThere() throws Exception {
        VideoFollowProfileActivity page = openDoctorsPage();
        ListView list = list(page);
        // Row 1 is the first home tile's video, so its title and content are known.
        clickRow(list, 1);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(TILES[0], videoOf(intent).getTitle());
        VideoInfoActivity details = launch(VideoInfoActivity.class, intent);
        assertEquals("病情稳定的先心病孩子大多可以按时接种疫苗。", text(details, R.id.content));
        // Details opened from the author's page do not go back to that page: the user row starts
        // nothing and leaves the details open, whereas openDetails' path finishes them.
        click(details.findViewById(R.id.user_ll));
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());
    }

    @Test
    public void aFeedRowsAuthorOpensTheirPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // The drawer's second entry switches the main screen to the feed; idling the main looper
        // lets that fragment change run.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        ListView feed = (ListView) main.findViewById(R.id.activity_main_list_view);
        waitForRows(feed, 10);
        assertEquals("术后第一次散步", row(feed, 0).getTitle());
        // Tapping the first feed row's author area opens that author's own page, which holds just
        // their two posts.
        click(rowView(feed, 0).findViewById(R.id.rl_subscribe));
        VideoFollowProfileActivity page = follow(main, VideoFollowProfileActivity.class);
        ListView list = list(page);
        waitForRows(list, 2);
        assertEquals("术后第一次散步", row(list, 0).getTitle());
        assertEquals("复查结果很好", row(list, 1).getTitle());
        assertEquals("李小梅", page.getSupportActionBar().getTitle());
    }
}
