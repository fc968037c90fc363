/*
 * Launches MainActivity and checks the drawer's views and the tab pager, which must have one page
 * for each entry of video_titles. The first tab's label must match the first title and be drawn in
 * a dark color. The first page's first tile must then fill its title from the served videos.
 */
package com.ixnenor;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnenor.activity.MainActivity;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsDrawerTabsAndTheServedVideos() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.findViewById(R.id.drawer_list));

        String[] titles = activity.getResources().getStringArray(R.array.video_titles);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(titles.length, pager.getAdapter().getCount());
        TabPageIndicator indicator = (TabPageIndicator) activity.findViewById(R.id.page_indicator);
        assertEquals(titles[0], pager.getAdapter().getPageTitle(0));
        // The indicator's first child is the row of tabs, and that row's first child is the first
        // tab's TextView.
        TextView tab = (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        assertEquals(titles[0], tab.getText().toString());
        // dark text on the light page
        int color = tab.getCurrentTextColor();
        // The three channels must sum below 384, half of the 765 maximum: black, 0+0+0, passes and
        // white, 765, fails.
        assertTrue(Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 0x80);

        View tile = pager.getChildAt(0).findViewById(R.id.video_0);
        waitForText(tile.findViewById(R.id.title), "先心病的预防接种问题");
    }
}
