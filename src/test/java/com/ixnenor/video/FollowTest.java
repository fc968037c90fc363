/*
 * Tests the follow button in a video's details and in the author's page header. For a logged-in
 * follower the button shows the following state, and each tap flips its label and sends one change
 * request. The state the server keeps carries across openings. Following oneself, or following
 * while logged out, is refused with a toast, leaves the label alone and sends nothing. toggle()
 * reads the change count before its tap, so that each flip is matched to exactly one request.
 */
package com.ixnenor.video;

import android.widget.Button;

import com.ixnenor.R;
import com.ixnenor.activity.VideoFollowProfileActivity;
import com.ixnenor.activity.VideoInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 5: following an author from the details and from the author's page. */
public class FollowTest extends VideoTestBase {
    /**
     * Paths of the follow change and follow check requests, counted to prove what was or was not
     * sent.
     */
    private static final String CHANGE = "/userInfo_ChangeFollows.htm";
    private static final String CHECK = "/userInfo_CheckFollows.htm";

    @Test
    public void aFollowerSeesTheStateAndTogglesItInTheDetails() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        showsFollowingAndToggles((Button) openDetails(0).findViewById(R.id.id_changefollows));
    }

    @Test
    public void aFollowerSeesTheStateAndTogglesItOnTheAuthorsPage() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        showsFollowingAndToggles((Button) openDoctorsPage().findViewById(R.id.changefollowsbutton));
    }

    @Test
    public void theToggleKeepsTheServersState() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        Button button = (Button) openDetails(0).findViewById(R.id.id_changefollows);
        waitForText(button, "取消关注");
        toggle(button, "+关注");
        // Opened again: not following, so the server's toggle follows.
        VideoInfoActivity again = openDetails(0);
        // Once the unfollow is stored the fans count reads 0, and after following again it reads
        // 1.
        waitForText(again.findViewById(R.id.user_fans), "关注数：0次");
        toggle((Button) again.findViewById(R.id.id_changefollows), "取消关注");
        VideoInfoActivity third = openDetails(0);
        waitForText(third.findViewById(R.id.id_changefollows), "取消关注");
        waitForText(third.findViewById(R.id.user_fans), "关注数：1次");
        // One change request for each toggle and none for merely opening the details, so two in
        // all.
        assertEquals(2, stub.requestCount(CHANGE));
    }

    @Test
    public void followingOneselfIsRefusedAndSendsNothing() throws Exception {
        loginAs(DOCTOR_ID, "王立新", 2);
        refusedInBoth("不能自己关注自己");
        assertNothingSent(CHANGE);
    }

    @Test
    public void followingWhileLoggedOutIsRefusedAndSendsNothing() throws Exception {
        refusedInBoth("请先登录");
        // When logged out, even the state check must not go out.
        assertNothingSent(CHANGE);
        assertNothingSent(CHECK);
    }

    /** Taps follow in the details, then in the header of the author's page they lead to. */
    private static void refusedInBoth(String toast) throws Exception {
        VideoInfoActivity details = openDetails(0);
        click(details.findViewById(R.id.id_changefollows));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("+关注", text(details, R.id.id_changefollows));
        // Clears the details' toast so that the next assertion reads the toast from the author's
        // page, not the one left over.
        ShadowToast.reset();
        VideoFollowProfileActivity page = openDoctorsPage();
        click(page.findViewById(R.id.changefollowsbutton));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("+关注", text(page, R.id.changefollowsbutton));
    }

    private static void showsFollowingAndToggles(Button button) throws Exception {
        waitForText(button, "取消关注");
        toggle(button, "+关注");
        toggle(button, "取消关注");
    }

    private static void toggle(Button button, String after) throws Exception {
        // The count before the tap, so that the assertion below requires exactly one new request.
        int sent = stub.requestCount(CHANGE);
        click(button);
        waitForText(button, after);
        assertEquals(sent + 1, stub.requestCount(CHANGE));
    }
}
