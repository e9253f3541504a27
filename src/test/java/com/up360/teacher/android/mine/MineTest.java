/*
 * Drives the teacher app's Mine-tab screens under Robolectric against a fake server, and checks
 * what each screen shows and what the backend Store holds afterwards. Screens are loaded by name
 * through screen, which skips a test through a JUnit assumption when the class is absent. start
 * then builds a screen with an intent aimed at that class. Most tests first log the seed teacher
 * in through the Login screen (login, loggedIn, profileKept or openMineTab), then start a screen
 * directly or follow the activity that a click asks for. Results are read back from Store records
 * such as user 20001, and from toasts, dialogs and view texts.
 */
package com.up360.teacher.android.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

/** The Mine tab: overview, name, log-out, account deletion, help and feedback, level,
 *  mall page, activities, the old points screen. */
public class MineTest extends AppTestSupport {
    /**
     * Package prefix of every screen. screen appends a relative name such as "login.Login" to it,
     * and helpArticleOpensOnItsPage compares a started component's class name against it.
     */
    private static final String P = "com.up360.teacher.android.activity.";

    /** A screen by name, so that this compiles while the screens are outside the build (then it is skipped). */
    static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName(P + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // e is never null here, so assumeNoException always throws an assumption failure, and
            // JUnit reports the test as skipped rather than failed. The return below only
            // satisfies the compiler.
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    static Activity start(String name, Intent intent) {
        Class<? extends Activity> c = screen(name);
        // setup runs the activity through its start-up lifecycle. The intent passed in is changed
        // in place: its component is set to the screen's class in the app package. A missing
        // screen has already skipped the test inside screen before c is used here.
        return Robolectric.buildActivity(c, intent.setClassName("com.up360.teacher.android.activity", c.getName())).setup().get();
    }

    /** The seed teacher logs in through Login; returns the Login screen, which has asked for MainActivity. */
    private Activity login() {
        // Granted on the application's shadow before Login is built, so any permission checks the
        // screen makes find these permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(screen("login.Login")).setup().get();
        type(login, R.id.username, ACCOUNT);
        type(login, R.id.pwd, PASSWORD);
        check(login, R.id.protocol);
        login.findViewById(R.id.login).performClick();
        // Login reaches the server asynchronously, and success shows as a started activity. The
        // intent is only peeked, so it stays queued for the caller: loggedIn discards it, while
        // profileKept and openMineTab build MainActivity from it.
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Logged in, with Login's request for MainActivity taken off the queue (for screens started directly). */
    private void loggedIn() {
        // Takes Login's MainActivity intent off the queue without building it, so the test goes on
        // with only the screens it starts itself.
        shadowOf(login()).getNextStartedActivity();
    }

    /** Logged in, with the profile MainActivity asks for at its start kept as "userInfo" (the older screens read it). */
    private void profileKept() {
        // MainActivity is built from Login's own intent, so it receives whatever Login put there.
        Robolectric.buildActivity(screen("ui.MainActivity"), shadowOf(login()).getNextStartedActivity()).setup();
        // The stored "userInfo" string stays empty until MainActivity's profile request has come
        // back and been saved, so the wait ends only once the older screens have something to
        // read.
        waitUntil("the profile kept", () -> !new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).getStringValues("userInfo").isEmpty());
    }

    /**
     * Opens MainActivity on its fourth tab and waits for the Mine overview. The tab is chosen by MainActivity's
     * switchPosition extra (2 = Mine, the tab bar's own choice): the tab bar's click also calls umeng's
     * MobclickAgent.onEvent, whose class fails the bytecode verifier under Robolectric.
     */
    private View openMineTab() {
        Intent next = shadowOf(login()).getNextStartedActivity();
        FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(screen("ui.MainActivity"),
                next.putExtra("switchPosition", 2)).setup().get();
        // mine is looked up again on each poll because the fragment may not be attached yet. The
        // overview counts as loaded only when its view exists and the level text reads LV2.
        waitUntil("the Mine overview", () -> mine(main) != null && "LV2".equals(text(mine(main), R.id.level_number)));
        return mine(main);
    }

    private static View mine(FragmentActivity main) {
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        // Matched by simple class name, so this code needs no reference to the fragment class. The
        // first match's view is returned, and it is null while that fragment has no view.
        for (Fragment f : fs) if (f.getClass().getSimpleName().equals("MineFragment")) return f.getView();
        return null;
    }

    private static String text(View root, int id) {
        // The view under id must be a TextView; otherwise the cast fails, and an id missing from
        // root gives a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view whose text is label (dialog buttons have no id). */
    private static boolean click(View v, String label) {
        // Depth-first in child order. A TextView whose text equals label exactly is clicked, and
        // its performClick result is returned (true only when it has a click listener).
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            // A match whose click returned false counts as no match, so the search goes on with
            // the later siblings.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    /** Clicks getCode, answers the picture-code popup it shows, and returns the SMS code then sent to mobile. */
    private static String smsCode(View getCode, String mobile) {
        getCode.performClick();
        // The popup is taken as the application's latest popup window, read right after the click
        // that showed it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's request makes the server record a picture code in the Store. The newest
        // entry, the last in the list, is the one this popup shows.
        waitUntil("the picture code", () -> Store.get().list("imageCodes").size() > 0);
        ((TextView) popup.findViewById(R.id.popup_validate_et)).setText(
                Store.get().list("imageCodes").getJSONObject(Store.get().list("imageCodes").size() - 1).getString("code"));
        popup.findViewById(R.id.popup_validate_submit).performClick();
        // Submitting the picture code makes the server record an SMS code under the mobile. The
        // same find is repeated to return that code.
        waitUntil("the SMS code", () -> Store.get().find("smsCodes", "mobile", mobile) != null);
        return Store.get().find("smsCodes", "mobile", mobile).getString("code");
    }

    private static com.alibaba.fastjson.JSONObject teacher() {
        // Read fresh on each call, so assertions see the changes the server made. The result is
        // null once the account has been deleted.
        return Store.get().find("users", "userId", 20001);
    }

    /** Logged in, the settings screen (as MineFragment starts it) once it shows the account. */
    private Activity settings() {
        loggedIn();
        Activity s = start("ui.mine.SettingActivity", new Intent());
        // The account field is filled after the screen starts, so tests wait for it before
        // clicking anything.
        waitUntil("the account", () -> ACCOUNT.equals(text(s.getWindow().getDecorView(), R.id.account)));
        return s;
    }

    @Test
    public void mineOverviewShowsTheTeacherAndHerLevel() {
        View v = openMineTab();
        // openMineTab waits only for the level, and the name is filled separately, so it is waited
        // for as well.
        waitUntil("the name", () -> text(v, R.id.mine_name).length() > 0);
        assertEquals("李晓梅老师", text(v, R.id.mine_name));
        assertEquals("示例市第一实验小学", text(v, R.id.mine_school));
        assertEquals("120", text(v, R.id.up360_bean_number));
        assertTrue(screenText(v).contains("向上商城"));
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() {
        View v = openMineTab();
        v.findViewById(R.id.mine_setting_layout).performClick();
        // The fragment view's context is MainActivity, so the settings screen is followed from
        // there.
        Activity s = follow((Activity) v.getContext(), screen("ui.mine.SettingActivity"));
        waitUntil("the account", () -> ACCOUNT.equals(text(s.getWindow().getDecorView(), R.id.account)));
        s.findViewById(R.id.exit_layout).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        follow(s, screen("login.Login"));
        // Logging out clears the stored userId, which then reads back as an empty string.
        assertEquals("", new SharedPreferencesUtils(s).getStringValues("userId"));
    }

    /** AccountDeleteCheckActivity as AccountDeleteActivity starts it (account and mobile of the settings). */
    private Activity openDeleteCheck() {
        loggedIn();
        // mobile is given ACCOUNT too. The seed account name is also the bound mobile, as
        // phoneNumberIsChangedWithTheCodeSentToTheNewOne shows, so the SMS code is found under it.
        return start("ui.mine.AccountDeleteCheckActivity", new Intent().putExtra("account", ACCOUNT).putExtra("mobile", ACCOUNT));
    }

    @Test
    public void deleteAccountWithTheSmsCodeRemovesItAndReturnsToLogin() {
        Activity a = openDeleteCheck();
        // Taken just before the get-code click inside smsCode, the first click that the screen's
        // shared listener sees.
        long clicked = System.currentTimeMillis();
        type(a, R.id.msg_authcode, smsCode(a.findViewById(R.id.get_code), ACCOUNT));
        // the screen's one listener drops a second click within 1 s of the wall clock (java.util.Calendar)
        waitUntil("a person's pause", () -> System.currentTimeMillis() - clicked > 1000);
        a.findViewById(R.id.delete_account).performClick();
        waitUntil("back to Login", () -> shadowOf(a).peekNextStartedActivity() != null);
        follow(a, screen("login.Login"));
        // The server removed the user record, so the lookup finds nothing.
        assertNull(Store.get().find("users", "userId", 20001));
    }

    @Test
    public void deleteAccountWithoutTheCodeIsRefused() {
        Activity a = openDeleteCheck();
        // No code has been typed, so the screen refuses before any request is made, and the toast
        // can be checked at once without waiting.
        a.findViewById(R.id.delete_account).performClick();
        assertEquals("请输入短信验证码", lastToast());
    }

    @Test
    public void helpArticleOpensOnItsPage() {
        loggedIn();
        Activity help = start("ui.mine.MHelpActivity", new Intent());
        android.widget.ListView list = help.findViewById(R.id.questions);
        // The list is filled once the server answers, so the test waits for all three articles.
        waitUntil("the articles", () -> list.getAdapter().getCount() == 3);
        // A null view at position 0 runs the list's item listener for the first article.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(P + "ui.mine.MHelpCenterActivity", next.getComponent().getClassName());
        // The detail URL is the server base URL plus the first article's feedbackQuestionId.
        assertEquals(server.baseUrl() + "/bm/help/detail?feedbackQuestionId=7001", next.getStringExtra("url"));
    }

    @Test
    public void feedbackIsSavedAndAShortOneIsRefused() {
        loggedIn();
        Activity f = start("ui.mine.MFeedBackActivity", new Intent());
        type(f, R.id.feedback_edit, "太短了");
        f.findViewById(R.id.title_bar_right_btn).performClick();
        // The three-character text is refused by a toast, and nothing reaches the Store.
        assertEquals("意见反馈不能少于10个字", lastToast());
        type(f, R.id.feedback_edit, "布置作业时希望能复制上一次的作业内容");
        f.findViewById(R.id.title_bar_right_btn).performClick();
        // The longer text is sent, and the Store's feedbacks list then holds exactly one entry
        // with that content.
        waitUntil("saved", () -> Store.get().list("feedbacks").size() == 1);
        assertEquals("布置作业时希望能复制上一次的作业内容", Store.get().list("feedbacks").getJSONObject(0).getString("content"));
    }

    @Test
    public void nameIsChangedFromMyInformation() {
        loggedIn();
        Activity info = start("ui.mine.MMyInfomationActivity", new Intent());
        info.findViewById(R.id.myinfo_head_name_layout).performClick();
        Activity name = follow(info, screen("ui.mine.MNameActivity"));
        type(name, R.id.mine_name_edit, "Li老师");
        name.findViewById(R.id.save).performClick();
        // A name with Latin letters is refused by a toast before anything is sent.
        assertEquals("姓名中不能包含数字、字母或特殊字符", lastToast());
        type(name, R.id.mine_name_edit, "李晓梅");
        type(name, R.id.mine_name_edit, "李小梅");
        name.findViewById(R.id.save).performClick();
        waitUntil("saved", () -> "姓名修改成功".equals(lastToast()));
        // The server kept the new name as realName on the teacher's record.
        assertEquals("李小梅", Store.get().find("users", "userId", 20001).getString("realName"));
    }

    @Test
    public void myLevelShowsTheDegreeOfTheSunshine() {
        loggedIn();
        Activity level = start("ui.mine.MyLevelActivity", new Intent());
        // The level screen fills its texts after the server answers, so the degree is waited for
        // before the next-level line is read.
        waitUntil("the degree", () -> "LV2".equals(text(level.getWindow().getDecorView(), R.id.level)));
        assertEquals("升级还需:　70", text(level.getWindow().getDecorView(), R.id.next_up_level));
        // The level rules, under their column headings
        level.findViewById(R.id.get_sun).performClick();
        Activity rules = follow(level, screen("ui.mine.LevelRuleActivity"));
        androidx.recyclerview.widget.RecyclerView rv = rules.findViewById(R.id.level_rule);
        // The RecyclerView is measured and laid out by hand at 1080 by 4000 pixels, so its rows
        // exist as child views before screenText reads them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        String table = screenText(rv);
        // screenText joins texts with newlines. The table must open with the two column headings
        // and hold a row with LV3 and 150, and the text is passed as the failure message.
        assertTrue(table, table.startsWith("等级\n阳光值") && table.contains("LV3\n150"));
    }

    @Test
    public void mallPageLoadsTheLoginUrlOfTheServer() {
        loggedIn();
        Activity store = start("ui.mine.UPStore", new Intent());
        android.webkit.WebView web = store.findViewById(R.id.webview);
        // The mall page is served by the fake server and carries the teacher's uid. The check is
        // the WebView shadow's last loaded URL.
        String url = server.baseUrl() + "/files/mall/index.html?uid=20001";
        waitUntil("the mall page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void activitiesAreListed() {
        loggedIn();
        // subjects "1,2" are passed in the intent the way the screen's caller passes them. The
        // adapter may be null until the list loads, so that is checked first.
        Activity m = start("ui.mine.MineActivityManager", new Intent().putExtra("subjects", "1,2"));
        androidx.recyclerview.widget.RecyclerView list = m.findViewById(R.id.activity_recycler_view);
        waitUntil("the activities", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void passwordIsChangedWithTheSmsCodeAndTheTeacherIsLoggedOut() {
        Activity s = settings();
        s.findViewById(R.id.change_password).performClick();
        // Peeked before follow takes the intent, so AlterPasswordActivity's result can later be
        // delivered back to settings against the same request.
        Intent asked = shadowOf(s).peekNextStartedActivity();
        Activity a = follow(s, screen("ui.mine.AlterPasswordActivity"));
        type(a, R.id.identifying_code, smsCode(a.findViewById(R.id.identifying_code_text), ACCOUNT));
        a.findViewById(R.id.next).performClick();
        // The password fields belong to the second step, so they are null until the SMS code has
        // been accepted.
        waitUntil("the new password step", () -> a.findViewById(R.id.new_password) != null);
        type(a, R.id.new_password, "newpass1");
        type(a, R.id.new_password_again, "newpass2");
        a.findViewById(R.id.save).performClick();
        // Different passwords are refused by a toast, and the screen stays open for the corrected
        // entry.
        assertEquals("两次密码不相同", lastToast());
        type(a, R.id.new_password_again, "newpass1");
        a.findViewById(R.id.save).performClick();
        waitUntil("saved", a::isFinishing);
        assertEquals("newpass1", teacher().getString("password"));
        // Settings gets the password screen's result code as if it had come back normally, and
        // then asks for Login.
        shadowOf(s).receiveResult(asked, shadowOf(a).getResultCode(), null);
        follow(s, screen("login.Login"));
    }

    @Test
    public void phoneNumberIsChangedWithTheCodeSentToTheNewOne() {
        Activity s = settings();
        s.findViewById(R.id.phone_layout).performClick();
        Activity a = follow(s, screen("ui.mine.AlterPhoneNumberActivity"));
        type(a, R.id.phone_number, ACCOUNT);
        a.findViewById(R.id.identifying_code_text).performClick();
        // The bound number is refused before any code is sent.
        assertEquals("更改手机与绑定手机相同", lastToast());
        type(a, R.id.phone_number, "13900000099");
        // The code is looked up under the new number, since that is where the server sends it.
        type(a, R.id.identifying_code, smsCode(a.findViewById(R.id.identifying_code_text), "13900000099"));
        a.findViewById(R.id.save).performClick();
        waitUntil("saved", a::isFinishing);
        assertEquals("13900000099", teacher().getString("mobile"));
    }

    @Test
    public void pushSwitchIsSavedOnTheServerAndInTheApp() {
        Activity s = settings();
        s.findViewById(R.id.layout_notice_setting).performClick();
        Activity m = follow(s, screen("ui.mine.MMessageSettingActivity"));
        m.findViewById(R.id.tb_mine_msg_notify_push_switch).performClick();
        // Read with true as the default, so false can only mean that the switch was saved off. The
        // server keeps it as appNoticeFlag "0".
        waitUntil("saved", () -> !new SharedPreferencesUtils(m).getBooleanValues("notice_push_switch_key", true));
        assertEquals("0", teacher().getString("appNoticeFlag"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // A 4096-byte file is written into the app cache before settings opens, so there is
        // something to clear.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        java.nio.file.Files.write(f.toPath(), new byte[4096]);
        Activity s = settings();
        s.findViewById(R.id.delete_cache_layout).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清除缓存"));
        // The progress popup is the latest popup window after the confirm click, and clearing
        // counts as done once it hides.
        android.widget.PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitUntil("the cache cleared", () -> !progress.isShowing());
        assertTrue(!f.exists());
        assertEquals("0K", text(s.getWindow().getDecorView(), R.id.cache));
    }

    @Test
    public void aNewerVersionIsOfferedInAbout() {
        // Set in the Store's config before settings opens, so the version check made while
        // settings loads sees a higher version and shows the red dot.
        Store.get().config().put("appRelease", com.alibaba.fastjson.JSON.parseObject("{\"version\":\"99.0.0\",\"isForcedUpdate\":\"0\"}"));
        Activity s = settings();
        waitUntil("the red dot", () -> s.findViewById(R.id.update_version_red_dot).getVisibility() == View.VISIBLE);
        s.findViewById(R.id.about_up360_layout).performClick();
        Activity a = follow(s, screen("ui.mine.AboutUp360Activity"));
        assertEquals("发现新版本 99.0.0", text(a.getWindow().getDecorView(), R.id.version_code));
    }

    @Test
    public void aNumberOfAnotherAccountIsMovedHereAfterTheWarning() {
        Activity s = settings();
        s.findViewById(R.id.phone_layout).performClick();
        Activity a = follow(s, screen("ui.mine.AlterPhoneNumberActivity"));
        // This number is bound to user 20002 in the Store, so saving it raises a warning dialog
        // first.
        type(a, R.id.phone_number, "13800000002");
        type(a, R.id.identifying_code, smsCode(a.findViewById(R.id.identifying_code_text), "13800000002"));
        a.findViewById(R.id.save).performClick();
        // The click sits inside the wait, so the dialog is answered as soon as it shows. The wait
        // only ends when a button with that label had a listener to click.
        waitUntil("the warning, answered", () -> ShadowDialog.getLatestDialog() != null
                && click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续绑定"));
        waitUntil("rebound", a::isFinishing);
        assertEquals("13800000002", teacher().getString("mobile"));
        // After the move, the number belongs to the seed teacher and user 20002's mobile is left
        // empty.
        assertEquals("", Store.get().find("users", "userId", 20002).getString("mobile"));
    }

    private Activity myInformation() {
        loggedIn();
        return start("ui.mine.MMyInfomationActivity", new Intent());
    }

    @Test
    public void sexIsChosenFromTheMenu() {
        Activity info = myInformation();
        info.findViewById(R.id.myinfo_sex_layout).performClick();
        ((android.widget.ListView) info.findViewById(R.id.list)).performItemClick(null, 0, 0);
        waitUntil("saved and read back", () -> new SharedPreferencesUtils(info).getStringValues("userInfo").contains("\"sex\":\"1\""));
        assertEquals("男", text(info.getWindow().getDecorView(), R.id.myinfo_sex_text));
        assertEquals("1", teacher().getString("sex"));
    }

    /** Turns the year, month and day wheels of the date picker that the birthday row opens, and confirms. */
    private static void pickBirthday(Activity info, int... ymd) {
        info.findViewById(R.id.myinfo_brithday_layout).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view may wrap the pickers in layouts. The loop therefore descends
        // through first children until the child at index 0 is a NumberPicker.
        ViewGroup wheels = (ViewGroup) d.findViewById(android.R.id.custom);
        while (!(wheels.getChildAt(0) instanceof android.widget.NumberPicker)) wheels = (ViewGroup) wheels.getChildAt(0);
        // The three pickers are taken as year, month and day in that order, so ymd must hold at
        // least three values.
        for (int i = 0; i < 3; i++) ((android.widget.NumberPicker) wheels.getChildAt(i)).setValue(ymd[i]);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
    }

    @Test
    public void birthdayIsPickedAndAFutureOneIsRefused() {
        Activity info = myInformation();
        // Next year lies in the future on any run date, so this pick is always refused.
        pickBirthday(info, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 1, 1);
        assertEquals("生日不可选择未来日期", lastToast());
        pickBirthday(info, 1990, 5, 12);
        waitUntil("saved and read back", () -> new SharedPreferencesUtils(info).getStringValues("userInfo").contains("1990-05-12"));
        // The screen shows the month and day zero-padded, 05 and 12 here.
        assertEquals("1990年05月12日", text(info.getWindow().getDecorView(), R.id.myinfo_brithday_text));
        assertEquals("1990-05-12", teacher().getString("birthday"));
    }

    @Test
    public void subjectsAreAddedButOneTaughtInAClassStays() {
        View v = openMineTab();
        // Stored class info shows that the class list has loaded, so the school row sees the
        // teacher's classes when it is clicked.
        waitUntil("the classes", () -> new SharedPreferencesUtils(v.getContext()).getStringValues("classes_info").length() > 0);
        v.findViewById(R.id.head_image_layout).performClick();
        Activity info = follow((Activity) v.getContext(), screen("ui.mine.MMyInfomationActivity"));
        info.findViewById(R.id.myinfo_school_layout).performClick();   // a teacher of classes cannot change school
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("转校之前，需退出现有学校的任课班级"));
        info.findViewById(R.id.subject_layout).performClick();
        Activity sub = follow(info, screen("ui.mine.AlterSubjectActivity"));
        androidx.recyclerview.widget.RecyclerView list = sub.findViewById(R.id.recycler_view);
        // Four subject rows. The first is taught in a class and cannot be unselected, and the
        // fourth is the one added.
        waitUntil("the rows", () -> list.getChildCount() == 4);
        list.getChildAt(0).findViewById(R.id.select_layout).performClick();
        assertEquals("已加入班级任课的科目，不能取消", lastToast());
        list.getChildAt(3).findViewById(R.id.select_layout).performClick();
        sub.findViewById(R.id.save).performClick();
        // The first subject stays and the fourth is added, so the server keeps "1,2,3,4".
        waitUntil("saved", () -> "1,2,3,4".equals(teacher().getString("subjects")));
    }

    /** A private field of a screen (the state a person sees arrive). */
    private static Object field(Object o, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones. Reflection errors become test failures as AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void avatarIsPickedClippedUploadedAndSaved() throws Exception {
        Activity info = myInformation();
        info.findViewById(R.id.myinfo_head_img_layout).performClick();
        // The head row starts the picture selector library's screen. Its intent is taken off the
        // queue, and the selector itself is never run.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // the person picks a photo and clips it in the served picker's screens, which hand the clipped file back
        java.io.File clip = new java.io.File(info.getCacheDir(), "clip.png");
        java.nio.file.Files.write(clip.toPath(), new byte[] {1, 2, 3});
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setCutPath(clip.getPath());
        // The selector's static result listener, set when the row was clicked, is called directly
        // with one item whose cut path is the clipped file.
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(java.util.Collections.singletonList(m));
        waitUntil("saved and read back", () -> teacher().getString("avatar").length() > 0
                && new SharedPreferencesUtils(info).getStringValues("userInfo").contains(teacher().getString("avatar")));
        // The avatar value starts with the server base URL. The rest is the Store's file key,
        // whose bytes must equal the clipped file's three bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, Store.get().file(teacher().getString("avatar").substring(server.baseUrl().length())));
    }

    @Test
    public void schoolIsChangedFromMyInformation() {
        // Emptying every class's teacher list lets the school row open the school picker instead
        // of the warning dialog shown in subjectsAreAddedButOneTaughtInAClassStays.
        for (Object c : Store.get().list("classes")) ((com.alibaba.fastjson.JSONObject) c).put("teachers", new com.alibaba.fastjson.JSONArray()); // a teacher of no class
        Activity info = myInformation();
        info.findViewById(R.id.myinfo_school_layout).performClick();
        Intent asked = shadowOf(info).peekNextStartedActivity();
        Activity add = follow(info, screen("ui.classmanagement.AddSchoolActivity"));
        // No location fix comes under the test, so the screen shows its failure text. The province
        // list field is non-empty once loaded.
        waitUntil("no location fix, the provinces", () -> "定位失败，请手动设置".equals(text(add.getWindow().getDecorView(), R.id.location))
                && !((java.util.List<?>) field(add, "mProvinces")).isEmpty());
        add.findViewById(R.id.bottom_layout).performClick();
        android.widget.ListView areas = ((android.widget.PopupWindow) field(add, "mLocationSelectPopup")).getContentView().findViewById(R.id.listview);
        // Each click on the first entry picks one level, province then city then district, as the
        // popup's list moves down a level after each pick.
        for (int level = 0; level < 3; level++) areas.performItemClick(null, 0, 0);   // 示例省 示例市 城东区
        android.widget.ListView schools = add.findViewById(R.id.schools);
        waitUntil("schools of the area", () -> schools.getAdapter().getCount() == 2);
        int i = 0;
        while (!"示例市城东第二小学".equals(((com.up360.teacher.android.bean.SchoolBean) schools.getAdapter().getItem(i)).getSchoolName())) i++;
        schools.performItemClick(null, i, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入"));
        waitUntil("joined", add::isFinishing);
        // The add screen's result is delivered back against the peeked request, so the information
        // screen reloads and shows the new school.
        shadowOf(info).receiveResult(asked, shadowOf(add).getResultCode(), null);
        waitUntil("the new school read back", () -> "示例市城东第二小学".equals(text(info.getWindow().getDecorView(), R.id.myinfo_school_text)));
    }

    @Test
    public void newTeacherAwardIsClaimedToTheBoundMobile() {
        // The task is set at step 4 with an award of 30 before login, so the overview and the task
        // screen read it from the server.
        teacher().put("newTeacherTask", com.alibaba.fastjson.JSON.parseObject("{\"status\":\"1\",\"currentStep\":4,\"awardFee\":30}"));
        View v = openMineTab();
        Activity main = (Activity) v.getContext();
        ((android.widget.GridView) v.findViewById(R.id.module_grid)).performItemClick(null, 0, 0);
        waitUntil("the task screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity task = follow(main, screen("ui.mine.NewTeacherTask"));
        // The screen's user info field is set once the profile with the bound mobile has arrived.
        waitUntil("the teacher's mobile", () -> field(task, "mUserInfo") != null);
        android.widget.ListView steps = task.findViewById(R.id.steps);
        // The fourth step's row, position 3, is built straight from the adapter, and its button
        // carries the text and click listener that the adapter sets.
        TextView claim = steps.getAdapter().getView(3, null, steps).findViewById(R.id.btn);
        assertEquals("领取话费", claim.getText().toString());
        claim.performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "领取"));
        // Success shows in a dialog. Any shown dialog containing the text counts, since earlier
        // dialogs may still be listed.
        waitUntil("claimed", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> screenText(d.getWindow().getDecorView()).contains("领取成功")));
        // Claiming moves currentStep from 4 to 5 and records the bound mobile as awardMobile.
        assertEquals(5, teacher().getJSONObject("newTeacherTask").getIntValue("currentStep"));
        assertEquals(ACCOUNT, teacher().getJSONObject("newTeacherTask").getString("awardMobile"));
    }

    /** The older settings screen (nothing starts it now; its host starts it by its intent) logs out on the server. */
    @Test
    public void oldSettingsLogOutTellsTheServer() {
        profileKept();
        // profileKept runs MainActivity, which registers the phone as a devices record for the
        // teacher. Logging out here removes that record.
        waitUntil("the phone registered", () -> Store.get().find("devices", "userId", 20001) != null);
        Activity s = start("ui.mine.MSettingActivity", new Intent());
        s.findViewById(R.id.exit_layout).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The result code is set as soon as the dialog is confirmed, before the server call
        // completes.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        waitUntil("the server told", () -> Store.get().find("devices", "userId", 20001) == null);
    }

    /** The new-teacher steps she has passed since the last look show their awards on the home page, one per close. */
    @Test
    public void passedNewTeacherStepsShowTheirAwardsOneAtATime() {
        // Starting at step 1, the two passed steps show +10 and then +20. currentStep moves to 3
        // and sunshine grows by 30 in all.
        teacher().put("newTeacherTask", com.alibaba.fastjson.JSON.parseObject("{\"status\":\"1\",\"currentStep\":1}"));
        int sunshine = teacher().getIntValue("sunshine");
        follow(login(), screen("ui.MainActivity"));
        // The pop-up appears after MainActivity has read the task, so the wait checks both its
        // type and that it is showing.
        waitUntil("the award pop-up", () -> ShadowDialog.getLatestDialog() instanceof com.up360.teacher.android.activity.ui.mine.NewUserTaskDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog award = ShadowDialog.getLatestDialog();
        View d = award.getWindow().getDecorView();
        assertEquals("阳光值: +10", text(d, R.id.sunshine));   // step 1: she teaches a class
        d.findViewById(R.id.close).performClick();
        // The same dialog is reused: closing it shows the next award in place rather than opening
        // another dialog.
        assertEquals("阳光值: +20", text(d, R.id.sunshine));   // step 2: she has released homework
        d.findViewById(R.id.close).performClick();
        assertTrue(!award.isShowing());
        // The stored queue of pop-up ids is emptied once the last award has been closed.
        assertEquals("", new SharedPreferencesUtils(d.getContext()).getStringValues("new_teacher_tast_popup_ids"));
        assertEquals(3, teacher().getJSONObject("newTeacherTask").getIntValue("currentStep"));
        assertEquals(sunshine + 30, teacher().getIntValue("sunshine"));
    }

    /** The older class list (as PersonalCenterView starts it) shows her classes; the one she heads she hands over from its detail. */
    @Test
    public void oldClassListLeadsToHandingOverTheClassSheHeads() {
        profileKept();
        Activity list = start("ui.mine.MMyClassActivity", new Intent());
        android.widget.ListView classes = list.findViewById(R.id.my_children_listview);
        waitUntil("her classes", () -> classes.getAdapter().getCount() == 2);
        assertEquals("三年级1班", ((com.up360.teacher.android.bean.ClassBean) classes.getAdapter().getItem(0)).getClassName());
        // Building the list starts no other screen, so the next started activity is null.
        assertNull(shadowOf(list).getNextStartedActivity());
        classes.performItemClick(null, 0, 0);
        Activity detail = follow(list, screen("ui.mine.MMyClassDetailActivity"));
        detail.findViewById(R.id.assignment_class_teacher_layout).performClick();
        Activity teachersOf = follow(detail, screen("ui.mine.MAssignmentChargeTeacherActivity"));
        android.widget.ListView teachers = teachersOf.findViewById(R.id.teachers);
        // Class 5001 has one other teacher, user 20002, who is the only choice offered.
        waitUntil("the class's other teacher", () -> teachers.getAdapter().getCount() == 1);
        teachers.performItemClick(null, 0, 0);
        Activity to = follow(teachersOf, screen("ui.mine.MAssignmentChargeTeacherToActivity"));
        assertEquals("转给 王建国老师", text(to.getWindow().getDecorView(), R.id.to_name));
        to.findViewById(R.id.assign_to_teacher).performClick();
        waitUntil("handed over", to::isFinishing);
        // Handing over sets the class's chargeTeacherUserId to 20002 on the server.
        assertEquals(20002L, Store.get().find("classes", "classId", 5001).getLongValue("chargeTeacherUserId"));
    }

    /** The older stage screen (nothing starts it; its host starts it by its intent) lists her school's stages and keeps her choice. */
    @Test
    public void oldSchoolStageScreenKeepsTheStageSheTeaches() {
        loggedIn();
        // schoolStageId "1" is passed as the current choice.
        Activity s = start("ui.mine.MSelectSchoolStageActivity", new Intent().putExtra("schoolStageId", "1"));
        android.widget.ListView stages = s.findViewById(R.id.select_school_stage_listview);
        // The row view is built from the adapter directly. The right arrow is visible on it, and
        // the adapter holds exactly one stage.
        View first = stages.getAdapter().getView(0, null, stages);
        assertEquals(1, stages.getAdapter().getCount());
        assertEquals("小学", text(first, R.id.item_relation_text));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_right_arrow).getVisibility());
        stages.performItemClick(null, 0, 0);
        waitUntil("kept", s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Picking the stage finishes the screen with RESULT_OK, and the server keeps teachingStage
        // "1".
        assertEquals("1", teacher().getString("teachingStage"));
    }

    /** The older points screen (as PersonalCenterView starts it) shows her total and her point records, newest first. */
    @Test
    public void oldPointsScreenListsHerRecordsNewestFirst() {
        loggedIn();
        // The point total is passed as the caller passes it. The records load from the server, so
        // the test waits for both.
        Activity p = start("ui.mine.MMyAccumulatePointsActivity", new Intent().putExtra("point", "60"));
        android.widget.ListView history = p.findViewById(R.id.accumulate_points_history);
        waitUntil("her records", () -> history.getAdapter().getCount() == 2);
        View newest = history.getAdapter().getView(0, null, history);
        // The newest record is the spend of 50, shown with its memo, and the older record, the
        // gain of 10, follows it.
        assertEquals("-50 兑换向上币", text(newest, R.id.point) + " " + text(newest, R.id.memo));
        assertEquals("+10", text(history.getAdapter().getView(1, null, history), R.id.point));
    }

    /** The older phone screen shows the bound number and leads to changing it. */
    @Test
    public void oldPhoneScreenLeadsToChangingTheBoundNumber() {
        loggedIn();
        Activity p = start("ui.mine.MyPhoneNumber", new Intent().putExtra("mobile", ACCOUNT));
        assertEquals("更换手机号", text(p.getWindow().getDecorView(), R.id.btn));
        p.findViewById(R.id.btn).performClick();
        // The mobile extra is handed on to AlterPhoneNumberActivity unchanged.
        assertEquals(ACCOUNT, follow(p, screen("ui.mine.AlterPhoneNumberActivity")).getIntent().getStringExtra("mobile"));
    }
}
