package com.ixnenor.video;

import android.widget.ListView;

import com.ixnenor.activity.VideoFollowProfileActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AuthorPageTest extends VideoTestBase {

    @Test
    public void explore() throws Exception {
        VideoFollowProfileActivity page = openDoctorsPage();
        ListView list = list(page);
        System.out.println("EXPLORE first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition()
                + " count=" + list.getCount() + " childCount=" + list.getChildCount() + " h=" + list.getHeight());
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idle();
        System.out.println("EXPLORE first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition()
                + " count=" + list.getCount() + " childCount=" + list.getChildCount() + " h=" + list.getHeight());
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        System.out.println("EXPLORE rows=" + rows(list) + " gets=" + stub.requestCount("/activity_getList.htm"));
    }
}
