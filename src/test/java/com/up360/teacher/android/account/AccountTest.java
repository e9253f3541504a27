package com.up360.teacher.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ddshare.DDShareActivity;
import com.up360.teacher.android.activity.login.BindTeacherAccount;
import com.up360.teacher.android.activity.login.Login;
import com.up360.teacher.android.activity.login.PasswordRecoveryActivity;
import com.up360.teacher.android.activity.login.RegisterFinish;
import com.up360.teacher.android.activity.login.RegisterTeacherAccount;
import com.up360.teacher.android.activity.ui.FindPasswordErrorActivity;
import com.up360.teacher.android.activity.ui.GetImageAuthCodeActivity;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.WelcomeActivity;
import com.up360.teacher.android.activity.ui.register.RConfirmInfoActivity;
import com.up360.teacher.android.activity.ui.register.RGetMessagePhoneNumberActivity;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.activity.ui.register.RRegisterAuthCodeActivity;
import com.up360.teacher.android.activity.ui.register.RRegisterSuccessActivity;
import com.up360.teacher.android.activity.ui.register.RSelectIdentityInfoActivity;
import com.up360.teacher.android.activity.ui.register.ResetPasswordActivity;
import com.up360.teacher.android.activity.wxapi.WXEntryActivity;
import com.up360.teacher.android.bean.SchoolBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StartRoutes;
import backend.Store;

/** Third-party login, binding and registering, registration with its profile, password recovery; the
 *  older screens. */
public class AccountTest extends AppTestSupport {

    /**
     * The phone-state permission is granted before Login is built, as loginAsTeacher does.
     */
    private Login login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Login's WeChat button (protocol box ticked), for the identity set in umeng.weixin.uid: the bind screen it opens. */
    private BindTeacherAccount weChatLogin() {
        // The identity the WeChat button answers with comes from the umeng.weixin.uid system
        // property, which the caller sets.
        Login login = login();
        check(login, R.id.protocol);
        click(login, R.id.wechat);
        waitStarted(login);
        return follow(login, BindTeacherAccount.class);
    }

    /**
     * Idling the main looper after the click runs the work the click posted, so checks right after
     * a click see its local effects, such as toasts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The check peeks and does not take the intent, so follow can still consume it afterwards.
     */
    private static void waitStarted(Activity a) {
        waitUntil("a screen to open", () -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** The code popup: types the image code the server issued and asks for the SMS code sent to mobile. */
    private static String requestSmsCode(Activity a, int button, String mobile) {
        // The popup opens only after the server has issued an image code, so the wait on the list
        // comes before reading the latest popup.
        click(a, button);
        waitUntil("image code", () -> Store.get().list("imageCodes").size() > 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        // Index 0 is the only image code issued so far in these tests, because the Store starts
        // empty.
        JSONObject image = Store.get().list("imageCodes").getJSONObject(0);
        ((TextView) v.findViewById(R.id.popup_validate_et)).setText(image.getString("code"));
        v.findViewById(R.id.popup_validate_submit).performClick();
        // The SMS code exists only after the server accepts the image code, so this wait also
        // confirms that the popup's submit went through.
        waitUntil("SMS code", () -> StartRoutes.lastSmsCode(mobile) != null);
        return StartRoutes.lastSmsCode(mobile);
    }

    @Test
    public void recoverPasswordThenLogIn() {
        Login login = login();
        click(login, R.id.forget_pwd);
        PasswordRecoveryActivity p = follow(login, PasswordRecoveryActivity.class);
        type(p, R.id.pwd_edittext, ACCOUNT);
        click(p, R.id.psw_r_btn);
        waitUntil("SMS page", () -> p.findViewById(R.id.sms_et_layout).getVisibility() == View.VISIBLE);
        String code = requestSmsCode(p, R.id.sms_time, ACCOUNT);
        // The wrong code always differs from the real one: "111111" when the server sent "000000",
        // otherwise "000000".
        type(p, R.id.pwd_edittext, "000000".equals(code) ? "111111" : "000000");
        click(p, R.id.psw_r_btn);
        waitUntil("wrong code refused", () -> "验证码错误".equals(lastToast()));
        type(p, R.id.pwd_edittext, code);
        click(p, R.id.psw_r_btn);
        // The same button becomes the save button of the new-password page, so its label shows
        // which page is current.
        waitUntil("new password page", () -> "保存".contentEquals(((TextView) p.findViewById(R.id.psw_r_btn)).getText()));
        type(p, R.id.pwd_edittext, "newpass88");
        click(p, R.id.psw_r_btn);
        waitStarted(p);
        follow(p, MainActivity.class);
        // userId 20001 is the record behind ACCOUNT, so the stored password shows that the reset
        // reached the server.
        assertEquals("newpass88", Store.get().find("users", "userId", 20001L).getString("password"));
    }

    @Test
    public void registerTeacherAndFinishProfile() {
        Login login = login();
        click(login, R.id.register);
        RegisterTeacherAccount r = follow(login, RegisterTeacherAccount.class);
        type(r, R.id.account, "13900000009");
        type(r, R.id.pwd, "abc");
        check(r, R.id.protocol);
        click(r, R.id.next);
        // The short password is refused by a local check, so the toast is already there right
        // after the click and no wait is needed.
        assertEquals("密码必须是6-20位，可由数字和字母组成", lastToast());
        type(r, R.id.pwd, "abc12345");
        click(r, R.id.next);
        waitUntil("code page", () -> r.findViewById(R.id.register_page_two).getVisibility() == View.VISIBLE);
        // The number is set before any call for a code, so the call dialog later shows this value.
        Store.get().config().put("calledShowNumber", "0571-00000009");
        type(r, R.id.msg_authcode, requestSmsCode(r, R.id.get_code, "13900000009"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61)); // the count-down ends
        // The call button is only used once the 61-second idle has ended the SMS count-down.
        click(r, R.id.get_call); // the code by a phone call: the dialog names the calling number
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0571-00000009"));
        check(r, R.id.protocol);
        click(r, R.id.register_finish);
        waitStarted(r);
        // The profile screen has to follow registration for the profile fields to be set on the
        // new account.
        RegisterFinish f = follow(r, RegisterFinish.class);
        type(f, R.id.teacher_name, "王老师");
        click(f, R.id.select_subjects);
        ListView subjects = f.findViewById(R.id.list);
        subjects.performItemClick(null, 1, 1); // row 0 is the header
        click(f, R.id.bottom_button);
        click(f, R.id.finish_register);
        // The screen finishes only after the server answers, so finishing stands for the saved
        // profile.
        waitUntil("profile saved", f::isFinishing);
        JSONObject user = Store.get().find("users", "mobile", "13900000009");
        assertEquals("abc12345", user.getString("password"));
        assertEquals("王老师", user.getString("realName"));
        // The subject id saved is the position clicked: row 1, the first row after the header,
        // gives "1".
        assertEquals("1", user.getString("subjects"));
    }

    @Test
    public void weChatLoginBindsToTeacherAccount() {
        // Cleared in finally so that a failure here cannot leave the identity set for the next
        // test.
        System.setProperty("umeng.weixin.uid", "wx-openid-1");
        try {
            BindTeacherAccount bind = weChatLogin();
            type(bind, R.id.account, ACCOUNT);
            click(bind, R.id.bind);
            // A bind without a password is refused locally with this prompt before any request is
            // made.
            assertEquals("请输入密码", lastToast());
            type(bind, R.id.pwd, PASSWORD);
            click(bind, R.id.bind);
            waitStarted(bind);
            follow(bind, MainActivity.class);
            // The new binding row ties the WeChat identity to the seed teacher's userId, 20001.
            assertEquals(20001L, Store.get().find("thirdBindings", "uid", "wx-openid-1").getLongValue("userId"));
        } finally {
            System.clearProperty("umeng.weixin.uid");
        }
    }

    @Test
    public void weChatLoginRegistersANewTeacher() throws Exception {
        // The manifest entries must be exported so that the other apps can start them.
        for (Class<?> answer : new Class<?>[]{WXEntryActivity.class, DDShareActivity.class}) // where WeChat and DingTalk answer
            assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), answer), 0).exported);
        System.setProperty("umeng.weixin.uid", "wx-openid-new");
        try {
            BindTeacherAccount bind = weChatLogin();
            click(bind, R.id.register);
            waitStarted(bind);
            MainActivity main = follow(bind, MainActivity.class);
            // For a new teacher, MainActivity itself starts the profile screen for a result, so
            // the test waits on that queue.
            waitUntil("the profile screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
            Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
            // The same start is also dropped from the plain started queue, so it does not stay
            // behind for later checks.
            shadowOf(main).getNextStartedActivity();
            // RegisterFinish is built from MainActivity's own intent, so it receives the extras
            // MainActivity sent.
            RegisterFinish f = Robolectric.buildActivity(RegisterFinish.class, ask).setup().get();
            type(f, R.id.teacher_name, "赵老师");
            click(f, R.id.select_subjects);
            ((ListView) f.findViewById(R.id.list)).performItemClick(null, 2, 2);
            click(f, R.id.bottom_button);
            click(f, R.id.finish_register);
            waitUntil("profile saved", f::isFinishing);
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null); // MainActivity reads the profile again
            // Waiting until no HTTP call is left running, then idling the looper, delivers the
            // re-read profile's answer before the dialogs are checked.
            waitUntil("the profile read again", AppTestSupport::httpIdle);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean asked = false; // the new teacher is asked to agree to the agreements
            // A dialog counts only if it is still showing and contains the privacy-policy link
            // text.
            for (Dialog d : ShadowDialog.getShownDialogs())
                asked |= d.isShowing() && screenText(d.getWindow().getDecorView()).contains("《隐私保护政策》");
            assertTrue(asked);
            // The new teacher has no known userId, so it is looked up through the binding made for
            // this WeChat identity.
            JSONObject teacher = Store.get().find("users", "userId", Store.get().find("thirdBindings", "uid", "wx-openid-new").get("userId"));
            assertEquals("赵老师", teacher.getString("realName"));
            assertEquals("2", teacher.getString("subjects"));
        } finally {
            System.clearProperty("umeng.weixin.uid");
        }
    }

    @Test
    public void olderWelcomeAndLoginScreensReachTheApp() {
        // The older welcome screen needs no permission grant before it starts.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.welcome_login_btn);
        LoginActivity old = follow(welcome, LoginActivity.class);
        type(old, R.id.login_user_edit, ACCOUNT);
        type(old, R.id.login_passwd_edit, PASSWORD);
        click(old, R.id.login_btn);
        waitStarted(old);
        follow(old, MainActivity.class);
    }

    /** The older login's "forgot password": account and image code, then the next screen. */
    private static GetImageAuthCodeActivity forgotPassword(LoginActivity old, String account, int images) {
        // The new screen is found through follow, inside imageCode.
        click(old, R.id.login_find_passwd_text);
        return imageCode(old, account, images);
    }

    /** The image-code screen old opened: account (or mobile) and the images-th image code, then the next screen. */
    private static GetImageAuthCodeActivity imageCode(Activity old, String account, int images) {
        // images is how many image codes the test has asked for so far, counting earlier screens.
        // The code typed is the last one, at index images - 1. For example, the second
        // forgot-password run passes 2 and reads index 1.
        GetImageAuthCodeActivity g = follow(old, GetImageAuthCodeActivity.class);
        waitUntil("image code", () -> Store.get().list("imageCodes").size() == images);
        type(g, R.id.get_image_authcode_phone_edit, account);
        type(g, R.id.get_image_authcode_edit, Store.get().list("imageCodes").getJSONObject(images - 1).getString("code"));
        click(g, R.id.get_image_authcode_next_btn);
        waitStarted(g);
        return g;
    }

    @Test
    public void olderScreensResetAPassword() {
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown account leads to the error screen. The second run then needs the second image
        // code issued in this test.
        follow(forgotPassword(old, "nobody", 1), FindPasswordErrorActivity.class);
        ResetPasswordActivity r = follow(forgotPassword(old, ACCOUNT, 2), ResetPasswordActivity.class);
        // The SMS code for ACCOUNT was sent when the image-code screen moved on, so it can be read
        // here without waiting.
        type(r, R.id.get_authcode_edit, StartRoutes.lastSmsCode(ACCOUNT));
        type(r, R.id.get_password_edit, "newpass99");
        click(r, R.id.get_authcode_compelete_btn);
        waitStarted(r);
        follow(r, LoginActivity.class);
        assertEquals("newpass99", Store.get().find("users", "userId", 20001L).getString("password"));
    }

    @Test
    public void olderRegistrationBindsAnExistingTeacherIdentity() {
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(old, R.id.login_register_text);
        RGetMessagePhoneNumberActivity m = follow(imageCode(old, "13700000004", 1), RGetMessagePhoneNumberActivity.class);
        type(m, R.id.get_msg_phone_authcode_edit, StartRoutes.lastSmsCode("13700000004"));
        type(m, R.id.get_msg_phone_passwd_edit, "abc12345");
        click(m, R.id.get_authcode_next_btn);
        waitStarted(m);
        RSelectIdentityInfoActivity s = follow(m, RSelectIdentityInfoActivity.class);
        ((ListView) s.findViewById(R.id.select_identity_info_listview)).performItemClick(null, 0, 0); // ticked and
        ((ListView) s.findViewById(R.id.select_identity_info_listview)).performItemClick(null, 0, 0); // unticked again
        // With the one row ticked and then unticked, no teacher is selected, and binding is
        // refused with a toast.
        click(s, R.id.select_identity_binding_btn);
        assertEquals("请选择要绑定的老师", lastToast());
        ((ListView) s.findViewById(R.id.select_identity_info_listview)).performItemClick(null, 0, 0);
        click(s, R.id.select_identity_binding_btn);
        // The third click ticks the row again, so binding now opens the confirm screen.
        RConfirmInfoActivity c = follow(s, RConfirmInfoActivity.class);
        type(c, R.id.confirm_info_passwd_edit, "abc12345");
        click(c, R.id.confirm_info_school_layout);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        shadowOf(c).getNextStartedActivity(); // the school picker, answered here
        SchoolBean school = new SchoolBean();
        school.setSchoolId("1001");
        school.setSchoolName("示例市第一实验小学");
        // The picker's result carries the school as a "schoolBean" extra. Its id "1001" is stored
        // as the number 1001, checked below.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("schoolBean", school));
        click(c, R.id.confirm_info_finish_btn);
        waitStarted(c);
        follow(c, RRegisterSuccessActivity.class);
        JSONObject t = Store.get().find("users", "userId", 20004L);
        assertEquals("13700000004", t.getString("mobile"));
        assertEquals("abc12345", t.getString("password"));
        assertEquals(1001L, t.getLongValue("schoolId"));
    }

    @Test
    public void olderLoginBindsAMobileFirst() {
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in as this account leads to binding a mobile first, through the image-code
        // screen below.
        type(old, R.id.login_user_edit, "t20004");
        type(old, R.id.login_passwd_edit, "teach444");
        click(old, R.id.login_btn);
        waitStarted(old);
        RRegisterAuthCodeActivity a = follow(imageCode(old, "13700000004", 1), RRegisterAuthCodeActivity.class);
        String code = StartRoutes.lastSmsCode("13700000004");
        // The wrong code is chosen so that it never equals the real one, as in
        // recoverPasswordThenLogIn.
        type(a, R.id.register_authcode_edit, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.get_authcode_next_btn);
        waitUntil("wrong code refused", () -> "验证码错误".equals(lastToast()));
        type(a, R.id.register_authcode_edit, code);
        click(a, R.id.get_authcode_next_btn);
        waitStarted(a);
        // Only the name of the class started is checked; that screen is not opened.
        assertEquals(RJionClassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The mobile is stored on userId 20004, the account that logged in at the start.
        assertEquals("13700000004", Store.get().find("users", "userId", 20004L).getString("mobile"));
    }
}
