package com.ixnenor.video;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ixnenor.AppTestBase;
import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.activity.MainActivity;
import com.ixnenor.activity.VideoFollowProfileActivity;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.VideoData;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reaches the video screens the way a person does: home, a tile, the details, the author's page. */
public abstract class VideoTestBase extends AppTestBase {
    /** The seed's eight newest videos, the home's tiles in order. */
    static final String[] TILES = {"先心病的预防接种问题", "及早发现先心病的方法", "先心病孩子术后是否可以进行体育活动",
            "先心病孩子能否正常上学", "动脉导管未闭的治疗", "先心病的确诊", "什么是室间隔缺损", "先心病术后饮食注意事项"};

    /** The launcher, once its first video page's tiles are filled. */
    static MainActivity openHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(tile(firstPage(home), 7).findViewById(R.id.title), TILES[7]);
        return home;
    }

    static View firstPage(MainActivity home) {
        return ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0);
    }

    static View tile(View page, int i) {
        int[] ids = {R.id.video_0, R.id.video_1, R.id.video_2, R.id.video_3,
                R.id.video_4, R.id.video_5, R.id.video_6, R.id.video_7};
        return page.findViewById(ids[i]);
    }

    static VideoData videoOf(Intent intent) {
        assertNotNull("nothing started", intent);
        return (VideoData) intent.getSerializableExtra(KpConstants.BUNDLE_KEY_VIDEO_DATA);
    }

    /** Opens the details of the video on the given home tile, by tapping it. */
    static VideoInfoActivity openDetails(int tile) throws Exception {
        MainActivity home = openHome();
        click(tile(firstPage(home), tile));
        return follow(home, VideoInfoActivity.class);
    }

    /** Opens the doctor's page from the details' user row, its first page shown. */
    static VideoFollowProfileActivity openDoctorsPage() throws Exception {
        VideoInfoActivity details = openDetails(0);
        click(details.findViewById(R.id.user_ll));
        assertTrue(details.isFinishing());
        VideoFollowProfileActivity page = follow(details, VideoFollowProfileActivity.class);
        waitForRows(list(page), 10);
        return page;
    }

    static ListView list(VideoFollowProfileActivity page) {
        return (ListView) page.findViewById(R.id.activity_main_list_view);
    }

    /** The row view of the i-th post, which must be on screen. */
    static View rowView(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    static void clickRow(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        assertTrue(list.performItemClick(rowView(list, i), position, list.getItemIdAtPosition(position)));
    }

    static void assertNothingSent(String path) throws InterruptedException {
        settle();
        assertEquals(path, 0, stub.requestCount(path));
    }

}
