package com.ixnenor;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnenor.activity.LoginActivity;
import com.ixnenor.activity.MainActivity;
import com.ixnenor.activity.RegisterActivity;
import com.ixnenor.fragment.register.PhoneRegisterFragment;
import com.ixnenor.views.InputView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10 and 11: log in, register and log out, through the app's screens against the stand-in. */
public class AccountTest extends AppTestBase {
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void loginFromTheDrawerStoresTheUserAndCloses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView header = (TextView) controller.get().findViewById(R.id.drawer_user_name);
        click(header);
        LoginActivity login = follow(controller.get(), LoginActivity.class);
        submitLogin(login, "13800000001", "doctor123", imageCode(login));
        waitForFinish(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", KpApp.getLoginUser().getUserId());
        assertEquals(2, KpApp.getLoginUser().getCode());
        controller.pause().resume();
        assertEquals("王立新", header.getText().toString());
    }

    @Test
    public void registerAsDoctorOpensMainAndTheNewUserLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login.findViewById(R.id.register_button));
        RegisterActivity register = follow(login, RegisterActivity.class);
        requestSms(register, NEW_PHONE);
        waitForToast("验证码已发送");
        ((Spinner) register.findViewById(R.id.register_main_identity_spinner)).setSelection(1);
        submitRegister(register, NEW_PHONE, "secret1", "secret1", stub.smsCode(NEW_PHONE));
        waitForFinish(register);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        assertEquals(2, logInAs(NEW_PHONE, "secret1"));
    }

    @Test
    public void registerAsOrdinaryUserByDefault() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, null);
        requestSms(register, NEW_PHONE);
        waitForToast("验证码已发送");
        submitRegister(register, NEW_PHONE, "secret1", "secret1", stub.smsCode(NEW_PHONE));
        waitForFinish(register);
        assertEquals(1, logInAs(NEW_PHONE, "secret1"));
    }

    @Test
    public void logoutMenuClearsTheUserAndTheDrawerHeader() throws Exception {
        loginAs(PATIENT_ID, "李小梅", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView header = (TextView) main.findViewById(R.id.drawer_user_name);
        assertEquals("李小梅", header.getText().toString());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));
        assertFalse(KpApp.isLogin());
        assertEquals("点击登录", header.getText().toString());
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, 2, 2);
        follow(main, LoginActivity.class);
    }

    // ---- the rules they rest on ----

    @Test
    public void loginFieldChecksSendNothing() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        String code = imageCode(login);
        submitLogin(login, "", "doctor123", code);
        assertEquals("请输入用户名", error(login, R.id.user_name_input_view));
        submitLogin(login, "13800000001", "abc", code);
        assertEquals("密码太短", error(login, R.id.password_input_view));
        assertNull(error(login, R.id.user_name_input_view));
        submitLogin(login, "13800000001", "doctor123", "");
        assertEquals("请输入验证码", error(login, R.id.verify_code_input_view));
        assertNull(error(login, R.id.password_input_view));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stub.requestCount("/login.htm"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeOrPasswordShowsTheServersReason() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        String code = imageCode(login);
        submitLogin(login, "13800000001", "doctor123", code.equals("0000") ? "0001" : "0000");
        waitForToast("验证码错误");
        submitLogin(login, "13800000001", "wrong-password", code);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(KpApp.isLogin());
    }

    @Test
    public void smsCodeRequestChecksThePhoneNumber() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, null);
        requestSms(register, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        requestSms(register, "1391234567");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.requestCount("/checkCode_sendMsg.htm"));
    }

    @Test
    public void registerFieldChecksSendNothing() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, null);
        submitRegister(register, "12345678901", "abcd", "abcd", "");
        assertEquals("请输入正确的手机号", error(register, R.id.phone_number_input_view));
        assertEquals("密码太短", error(register, R.id.password_input_view));
        assertEquals("请输入验证码", error(register, R.id.login_sms_input_view));
        submitRegister(register, NEW_PHONE, "secret1", "secret2", "123456");
        assertNull(error(register, R.id.phone_number_input_view));
        assertEquals("两次输入的密码不一致", error(register, R.id.password_input_view));
        assertNull(error(register, R.id.login_sms_input_view));
        submitRegister(register, NEW_PHONE, "secret1", "", "123456");
        assertEquals("两次输入的密码不一致", error(register, R.id.password_input_view));
        assertEquals(0, stub.requestCount("/userInfo_registe.htm"));
    }

    @Test
    public void registerWithAWrongSmsCodeOrNoServerFails() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, null);
        requestSms(register, NEW_PHONE);
        waitForToast("验证码已发送");
        String wrong = stub.smsCode(NEW_PHONE).equals("000000") ? "000001" : "000000";
        submitRegister(register, NEW_PHONE, "secret1", "secret1", wrong);
        waitForToast("注册失败");
        assertFalse(register.isFinishing());
        ShadowToast.reset();
        offline("/userInfo_registe.htm");
        submitRegister(register, NEW_PHONE, "secret1", "secret1", stub.smsCode(NEW_PHONE));
        waitForToast("注册失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
    }

    @Test
    public void leavingBeforeTheRegisterReplyComesIsSafe() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.phone_number_input_view, NEW_PHONE);
        type(register, R.id.password_input_view, "secret1");
        type(register, R.id.password2_input_view, "secret1");
        type(register, R.id.login_sms_input_view, "000000");
        // No idling in between: the reply cannot come before the form is gone.
        register.findViewById(R.id.register).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> stub.requestCount("/userInfo_registe.htm") == 1);
        settle(); // the app must not crash on the late reply
    }

    @Test
    public void isMobileNO() {
        assertTrue(PhoneRegisterFragment.isMobileNO("13000000000"));
        assertTrue(PhoneRegisterFragment.isMobileNO("18912345678"));
        assertFalse(PhoneRegisterFragment.isMobileNO("12000000000"));
        assertFalse(PhoneRegisterFragment.isMobileNO("1300000000"));
        assertFalse(PhoneRegisterFragment.isMobileNO("130000000001"));
        assertFalse(PhoneRegisterFragment.isMobileNO("+8613000000000"));
        assertFalse(PhoneRegisterFragment.isMobileNO(""));
    }

    // ---- helpers ----

    /** Logs in through the login screen and returns the stored user's code. */
    private int logInAs(String name, String pwd) throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        submitLogin(login, name, pwd, imageCode(login));
        waitForFinish(login);
        assertEquals(name, KpApp.getLoginUser().getLoginName());
        return KpApp.getLoginUser().getCode();
    }

    /**
     * Waits for the login screen to show its verify image, and returns the code the server drew
     * in it. Picasso hands a decoded image over after a 200 ms batch delay, so the clock moves on.
     */
    private static String imageCode(Activity login) throws Exception {
        ImageView image = (ImageView) login.findViewById(R.id.verify_code_view);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        return stub.lastImageCode();
    }

    private static void submitLogin(Activity a, String name, String pwd, String code) {
        type(a, R.id.user_name_input_view, name);
        type(a, R.id.password_input_view, pwd);
        type(a, R.id.verify_code_input_view, code);
        click(a.findViewById(R.id.login_button));
    }

    private static void requestSms(Activity a, String phone) {
        type(a, R.id.phone_number_input_view, phone);
        click(a.findViewById(R.id.get_sms_text_view));
    }

    private static void submitRegister(Activity a, String phone, String pwd, String pwd2, String code) {
        type(a, R.id.phone_number_input_view, phone);
        type(a, R.id.password_input_view, pwd);
        type(a, R.id.password2_input_view, pwd2);
        type(a, R.id.login_sms_input_view, code);
        click(a.findViewById(R.id.register));
    }

    private static void type(Activity a, int id, String text) {
        ((InputView) a.findViewById(id)).getAutoCompleteTextView().setText(text);
    }

    private static String error(Activity a, int id) {
        CharSequence error = ((InputView) a.findViewById(id)).getAutoCompleteTextView().getError();
        return error == null ? null : error.toString();
    }

    private static void waitForFinish(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
    }
}
