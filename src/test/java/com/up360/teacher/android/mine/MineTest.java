package com.up360.teacher.android.mine;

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

/** The Mine tab: J36 overview, J37 name, J38 log-out, J39 account deletion, J40 help and feedback, J41 level,
 *  J42 mall page, J43 activities, L7 the old points screen. */
public class MineTest extends AppTestSupport {
    private static final String P = "com.up360.teacher.android.activity.";

    /** A screen by name, so that this compiles while the screens are outside the build (then it is skipped). */
    static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName(P + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    static Activity start(String name, Intent intent) {
        Class<? extends Activity> c = screen(name);
        return Robolectric.buildActivity(c, intent.setClassName("com.up360.teacher.android.activity", c.getName())).setup().get();
    }

    /** The seed teacher logs in through Login; returns the Login screen, which has asked for MainActivity. */
    private Activity login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(screen("login.Login")).setup().get();
        type(login, R.id.username, ACCOUNT);
        type(login, R.id.pwd, PASSWORD);
        check(login, R.id.protocol);
        login.findViewById(R.id.login).performClick();
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Logged in, with Login's request for MainActivity taken off the queue (for screens started directly). */
    private void loggedIn() {
        shadowOf(login()).getNextStartedActivity();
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
        waitUntil("the Mine overview", () -> mine(main) != null && "LV2".equals(text(mine(main), R.id.level_number)));
        return mine(main);
    }

    private static View mine(FragmentActivity main) {
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        for (Fragment f : fs) if (f.getClass().getSimpleName().equals("MineFragment")) return f.getView();
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view whose text is label (dialog buttons have no id). */
    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    @Test
    public void mineOverviewShowsTheTeacherAndHerLevel() {
        View v = openMineTab();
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
        Activity s = follow((Activity) v.getContext(), screen("ui.mine.SettingActivity"));
        waitUntil("the account", () -> ACCOUNT.equals(text(s.getWindow().getDecorView(), R.id.account)));
        s.findViewById(R.id.exit_layout).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        follow(s, screen("login.Login"));
        assertEquals("", new SharedPreferencesUtils(s).getStringValues("userId"));
    }

    /** AccountDeleteCheckActivity as AccountDeleteActivity starts it (account and mobile of the settings). */
    private Activity openDeleteCheck() {
        loggedIn();
        return start("ui.mine.AccountDeleteCheckActivity", new Intent().putExtra("account", ACCOUNT).putExtra("mobile", ACCOUNT));
    }

    @Test
    public void deleteAccountWithTheSmsCodeRemovesItAndReturnsToLogin() {
        Activity a = openDeleteCheck();
        a.findViewById(R.id.get_code).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil("the picture code", () -> Store.get().list("imageCodes").size() > 0);
        ((TextView) popup.findViewById(R.id.popup_validate_et)).setText(
                Store.get().list("imageCodes").getJSONObject(Store.get().list("imageCodes").size() - 1).getString("code"));
        popup.findViewById(R.id.popup_validate_submit).performClick();
        waitUntil("the SMS code", () -> Store.get().find("smsCodes", "mobile", ACCOUNT) != null);
        type(a, R.id.msg_authcode, Store.get().find("smsCodes", "mobile", ACCOUNT).getString("code"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the screen drops a second click within 1 s
        a.findViewById(R.id.delete_account).performClick();
        waitUntil("back to Login", () -> shadowOf(a).peekNextStartedActivity() != null);
        follow(a, screen("login.Login"));
        assertNull(Store.get().find("users", "userId", 20001));
    }

    @Test
    public void deleteAccountWithoutTheCodeIsRefused() {
        Activity a = openDeleteCheck();
        a.findViewById(R.id.delete_account).performClick();
        assertEquals("请输入短信验证码", lastToast());
    }

    @Test
    public void helpArticleOpensOnItsPage() {
        loggedIn();
        Activity help = start("ui.mine.MHelpActivity", new Intent());
        android.widget.ListView list = help.findViewById(R.id.questions);
        waitUntil("the articles", () -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(P + "ui.mine.MHelpCenterActivity", next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/bm/help/detail?feedbackQuestionId=7001", next.getStringExtra("url"));
    }

    @Test
    public void feedbackIsSavedAndAShortOneIsRefused() {
        loggedIn();
        Activity f = start("ui.mine.MFeedBackActivity", new Intent());
        type(f, R.id.feedback_edit, "太短了");
        f.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("意见反馈不能少于10个字", lastToast());
        type(f, R.id.feedback_edit, "布置作业时希望能复制上一次的作业内容");
        f.findViewById(R.id.title_bar_right_btn).performClick();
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
        assertEquals("姓名中不能包含数字、字母或特殊字符", lastToast());
        type(name, R.id.mine_name_edit, "李晓梅");
        type(name, R.id.mine_name_edit, "李小梅");
        name.findViewById(R.id.save).performClick();
        waitUntil("saved", () -> "姓名修改成功".equals(lastToast()));
        assertEquals("李小梅", Store.get().find("users", "userId", 20001).getString("realName"));
    }

    @Test
    public void myLevelShowsTheDegreeOfTheSunshine() {
        loggedIn();
        Activity level = start("ui.mine.MyLevelActivity", new Intent());
        waitUntil("the degree", () -> "LV2".equals(text(level.getWindow().getDecorView(), R.id.level)));
        assertEquals("升级还需:　70", text(level.getWindow().getDecorView(), R.id.next_up_level));
    }

    @Test
    public void mallPageLoadsTheLoginUrlOfTheServer() {
        loggedIn();
        Activity store = start("ui.mine.UPStore", new Intent());
        android.webkit.WebView web = store.findViewById(R.id.webview);
        String url = server.baseUrl() + "/files/mall/index.html?uid=20001";
        waitUntil("the mall page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void activitiesAreListed() {
        loggedIn();
        Activity m = start("ui.mine.MineActivityManager", new Intent().putExtra("subjects", "1,2"));
        androidx.recyclerview.widget.RecyclerView list = m.findViewById(R.id.activity_recycler_view);
        waitUntil("the activities", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void oldPointsScreenListsThePointRecords() {
        loggedIn();
        Activity p = start("ui.mine.MMyAccumulatePointsActivity", new Intent().putExtra("point", "80"));
        android.widget.ListView list = p.findViewById(R.id.accumulate_points_history);
        waitUntil("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(screenText(p.getWindow().getDecorView()).contains("兑换向上币"));
    }
}
