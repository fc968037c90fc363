/*
 * Drives the profile screens reached from drawer row 2. MyProfileActivity is filled from the
 * server's copy of the logged-in user. MyProfileDetailActivity rows open UserInfoUpdateActivity
 * for a result. The paged video list plays a row's URL in BoboViewPlayerActivity, and there is a
 * paged follow list. The helpers chain together: profile waits for the fans line, openRow taps a
 * row and follows the activity it starts, and edit runs an update screen by hand and feeds its
 * result back to the detail screen. Counts read with getCount include the list's extra views, so
 * they run above rows().
 */
package com.ixnenor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixnenor.activity.FollowProfileActivity;
import com.ixnenor.activity.MyProfileActivity;
import com.ixnenor.activity.MyProfileDetailActivity;
import com.ixnenor.activity.MyProfileVideoListActivity;
import com.ixnenor.activity.UserInfoUpdateActivity;
import com.ixnenor.bobo.BoboViewPlayerActivity;
import com.ixnenor.domain.VideoData;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My profile and what it opens: my details and their editing, my videos, the follow list. */
public class ProfileTest extends AppTestBase {
    /**
     * Both the video list and the follow list page through this endpoint, so one path serves both
     * offline and request-count checks.
     */
    private static final String GET_LIST = "/activity_getList.htm";

    /** My profile from the drawer, once the server's user is shown. */
    private static MyProfileActivity profile(String fans) throws Exception {
        // fans is the expected follower count as text: "1" for the seed's doctor and "0" for the
        // patient.
        MyProfileActivity profile = follow(drawerTap(2), MyProfileActivity.class);
        waitForText(profile.findViewById(R.id.attentioned), "被关注:" + fans);
        return profile;
    }

    /**
     * row is the id of the view to tap in from.
     */
    private static <T extends Activity> T openRow(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        return follow(from, type);
    }

    /** Scrolls the list to its end, and waits until it holds count rows (header and footer included). */
    private static void scrollToEndFor(final ListView list, final int count) throws Exception {
        list.setSelection(list.getCount() - 1);
        // For example, the video list goes from 11 to 13 when a two-post page arrives.
        waitFor(() -> list.getCount() == count);
    }

    /** Edits a detail row through UserInfoUpdateActivity and hands its result back; returns the code. */
    private static int edit(MyProfileDetailActivity detail, int row, String value) throws Exception {
        detail.findViewById(row).performClick();
        // The row starts UserInfoUpdateActivity for a result; its intent is captured here to
        // launch the screen and to match the result.
        IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        final UserInfoUpdateActivity update = launch(UserInfoUpdateActivity.class, started.intent);
        ((EditText) update.findViewById(R.id.edit_view)).setText(value);
        update.findViewById(R.id.button).performClick();
        // The update screen finishes only after its save is done, so the result code read next is
        // final.
        waitFor(update::isFinishing);
        int code = shadowOf(update).getResultCode();
        // Robolectric does not return the result on its own, so it is handed to the detail screen
        // here.
        shadowOf(detail).receiveResult(started.intent, code, shadowOf(update).getResultIntent());
        return code;
    }

    @Test
    public void myProfileShowsTheServersUser() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        MyProfileActivity profile = profile("1");
        assertEquals("王立新", text(profile, R.id.user_name));
        assertEquals("专注儿童先天性心脏病诊治二十余年，欢迎家长留言咨询。", text(profile, R.id.personalized_signature));
        assertEquals("北京儿童医院", text(profile, R.id.hospital));
        assertEquals("心脏外科", text(profile, R.id.administrative_office));
        assertEquals("先天性心脏病的诊断与手术治疗", text(profile, R.id.goodat));
        assertEquals("关注:0", text(profile, R.id.attention));
        assertEquals("医生", text(profile, R.id.typetextview));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.qualification_inspecting).getVisibility());
    }

    @Test
    public void editedDetailIsStoredAndShown() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        MyProfileDetailActivity detail = openRow(profile("1"), R.id.first_row, MyProfileDetailActivity.class);
        assertEquals("北京儿童医院", text(detail, R.id.detail_company));
        // 11 is the company field's result code; the detail screen shows the new value at once,
        // and a freshly loaded profile shows it from the server.
        assertEquals(11, edit(detail, R.id.detail_company, "协和医院"));
        assertEquals("协和医院", text(detail, R.id.detail_company));
        waitForText(profile("1").findViewById(R.id.hospital), "协和医院");
    }

    @Test
    public void myVideosPageRefreshAndPlay() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        MyProfileVideoListActivity videos = openRow(profile("1"), R.id.video_relative_layout, MyProfileVideoListActivity.class);
        ListView list = (ListView) videos.findViewById(R.id.activity_main_list_view);
        // 11 counts 10 posts plus one extra view; position 0 is a post, so the extra view is not a
        // header.
        waitFor(() -> list.getCount() == 11);
        assertEquals("冬季就诊提醒", ((VideoData) list.getItemAtPosition(0)).getTitle());
        // After the last page, selecting row 12 again must not send a third GET_LIST request.
        scrollToEndFor(list, 13);
        // The last page has come: the end of the list asks for no more.
        list.setSelection(12);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, stub.requestCount(GET_LIST));

        // Refresh goes back to the first page only, so the count returns to 11.
        videos.onRefresh();
        waitFor(() -> list.getCount() == 11);

        // A row with no URL plays nothing; a row with one plays it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(videos).getNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        BoboViewPlayerActivity player = follow(videos, BoboViewPlayerActivity.class);
        assertEquals("http://media.example/0559-先心病的预防接种问题.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void followListPagesRefreshesAndItsMenuToasts() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        FollowProfileActivity follows = openRow(profile("1"), R.id.complaint_relative_layout, FollowProfileActivity.class);
        ListView list = (ListView) follows.findViewById(R.id.activity_main_list_view);
        // 12 here counts 10 rows plus two extra views; the next page brings it to 14.
        waitFor(() -> list.getCount() == 12);
        scrollToEndFor(list, 14);
        follows.onRefresh();
        waitFor(() -> list.getCount() == 12);
        // The menu item is passed straight to the handler; it only shows a toast and starts
        // nothing.
        follows.onOptionsItemSelected(new RoboMenuItem(R.id.action_release));
        assertEquals("写消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatFailsIsAskedForAgainInMyVideosAndTheFollowList() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        MyProfileActivity profile = profile("1");
        // The same profile activity is used to open both lists, one after the other.
        ListView videos = (ListView) openRow(profile, R.id.video_relative_layout, MyProfileVideoListActivity.class)
                .findViewById(R.id.activity_main_list_view);
        waitForRows(videos, 10);
        // Both lists fail on the same endpoint, so each retry is checked against GET_LIST.
        failedPageComesOnRetry(videos, GET_LIST, 12);
        ListView follows = (ListView) openRow(profile, R.id.complaint_relative_layout, FollowProfileActivity.class)
                .findViewById(R.id.activity_main_list_view);
        waitForRows(follows, 10);
        failedPageComesOnRetry(follows, GET_LIST, 12);
    }

    @Test
    public void ordinaryUserGetsNoDoctorRows() throws Exception {
        // The patient sees the ordinary-user layout: doctor-only rows are GONE, and the video row
        // is INVISIBLE and disabled, so it keeps its space but cannot be tapped.
        loginAs(PATIENT_ID, "李小梅", 1);
        MyProfileActivity profile = profile("0");
        assertEquals("普通用户", text(profile, R.id.typetextview));
        assertEquals("宝宝加油", text(profile, R.id.personalized_signature));
        assertEquals("关注:1", text(profile, R.id.attention));
        assertEquals(View.GONE, profile.findViewById(R.id.administrative_office).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.goodat).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.evaluation_relative_layout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.qualification_inspecting).getVisibility());
        View videoRow = profile.findViewById(R.id.video_relative_layout);
        assertEquals(View.INVISIBLE, videoRow.getVisibility());
        assertFalse(videoRow.isEnabled());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.collect_relative_layout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.complaint_relative_layout).getVisibility());
    }

    @Test
    public void eachTitleEditsItsFieldWithItsResultCode() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        MyProfileDetailActivity detail = openRow(profile("1"), R.id.first_row, MyProfileDetailActivity.class);
        // Office, professional title and expertise answer with codes 12, 13 and 14.
        assertEquals(12, edit(detail, R.id.detail_office, "小儿心内科"));
        assertEquals(13, edit(detail, R.id.detail_professional, "副主任医师"));
        assertEquals(14, edit(detail, R.id.detail_expert, "川崎病"));
        // Back from the edit screen: no code of 11-14, nothing changes.
        shadowOf(detail).receiveResult(new Intent(detail, UserInfoUpdateActivity.class), Activity.RESULT_CANCELED, null);
        String[] shown = {"小儿心内科", "副主任医师", "川崎病"};
        int[] rows = {R.id.detail_office, R.id.detail_professional, R.id.detail_expert};
        // A detail screen loaded anew must show the same values, proving the edits were stored on
        // the server.
        MyProfileDetailActivity again = openRow(profile("1"), R.id.first_row, MyProfileDetailActivity.class);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], text(detail, rows[i]));
            assertEquals(shown[i], text(again, rows[i]));
        }
    }
}
