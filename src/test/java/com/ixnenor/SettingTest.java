/*
 * Tests password change from Setting, opened through drawer row 3 with the doctor logged in.
 * Tapping the change row opens a dialog for the old password, which the server checks; only a
 * correct one leads to the dialog for the new password. dialog finds a showing AlertDialog by
 * title among all dialogs Robolectric has recorded. enter fills its text field, presses the
 * positive button and waits for it to close, so the request it sent may still be under way; tests
 * then wait for the toast that answers it.
 */
package com.ixnenor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ixnenor.activity.Setting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Password change in Setting: the old password checked by the server, then a new one of 4+ chars. */
public class SettingTest extends AppTestBase {
    /**
     * Titles of the old-password and new-password dialogs, used to tell them apart.
     */
    private static final String OLD = "请输入原密码";
    private static final String NEW = "输入新密码";
    private static final String CHANGE = "/userInfo_changePwd.htm";

    /** Waits for the showing dialog with this title. */
    private static AlertDialog dialog(final String title) throws Exception {
        // A one-element array lets the lambda hand the matching dialog back out.
        final AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns a CharSequence title, or a null one, into something equals
                // can compare.
                if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Types into the dialog of this title and presses 确定. */
    private static void enter(String title, String text) throws Exception {
        AlertDialog d = dialog(title);
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !d.isShowing());
    }

    private static Setting setting() {
        loginAs(DOCTOR_ID, "王立新", 2);
        return follow(drawerTap(3), Setting.class);
    }

    @Test
    public void newPasswordIsStoredAndTheOldOneNoLongerPasses() throws Exception {
        Setting setting = setting();
        setting.findViewById(R.id.changepwd_rl).performClick();
        enter(OLD, "doctor123");
        enter(NEW, "xinmima9");
        waitForToast("修改成功");

        // After the change, the old password must be refused, and the new one must lead on to the
        // new-password dialog.
        setting.findViewById(R.id.changepwd_rl).performClick();
        enter(OLD, "doctor123");
        waitForToast("原密码不正确");
        setting.findViewById(R.id.changepwd_rl).performClick();
        enter(OLD, "xinmima9");
        dialog(NEW);
    }

    @Test
    public void wrongOldOrShortNewPasswordIsRefused() throws Exception {
        Setting setting = setting();
        setting.findViewById(R.id.changepwd_rl).performClick();
        enter(OLD, "doctor12");
        waitForToast("原密码不正确");
        // After a wrong old password, no new-password dialog may ever have been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(NEW.equals(String.valueOf(shadowOf(d).getTitle())));
        }

        for (String tooShort : new String[]{"", "abc"}) {
            setting.findViewById(R.id.changepwd_rl).performClick();
            enter(OLD, "doctor123");
            // Resetting toasts makes each round's short-password toast a new one, not the previous
            // round's.
            ShadowToast.reset();
            enter(NEW, tooShort);
            waitForToast("密码至少四位");
            // Idling lets anything posted by the click run before the server's change count is
            // read.
            shadowOf(getMainLooper()).idle();
            // Both an empty and a three-character password are refused on the device, so no change
            // request reaches the server.
            assertEquals(0, stub.requestCount(CHANGE));
        }
        setting.findViewById(R.id.changepwd_rl).performClick();
        enter(OLD, "doctor123");
        // Four characters is the shortest password accepted.
        enter(NEW, "abcd");
        waitForToast("修改成功");
    }
}
