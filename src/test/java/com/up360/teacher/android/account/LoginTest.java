package com.up360.teacher.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.login.Login;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.fragment.HomepageFragment;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.Store;

/** The launcher sends a new user to Login; the seed teacher logs in and reaches the tabs; Login's agreement
 *  links open the pages the server names. */
public class LoginTest extends AppTestSupport {

    /**
     * Building MainActivity without an intent stands for the launcher. follow fails unless the
     * first screen it starts is Login.
     */
    private Login openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("launcher to open Login", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        return follow(launcher, Login.class);
    }

    /**
     * Only the clicks are made here; each test waits for its own result.
     */
    private void logIn(Login login, String password) {
        type(login, R.id.username, ACCOUNT);
        type(login, R.id.pwd, password);
        check(login, R.id.protocol);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void launcherLeadsThroughLoginToTheTabs() {
        Login login = openLogin();
        logIn(login, PASSWORD);
        // the launcher's own calls without a user also asked for Login; the login asks for MainActivity
        Intent[] next = new Intent[1];
        // Started intents are taken off the queue until one names MainActivity; a one-element
        // array holds it, because a lambda cannot assign a local.
        waitUntil("MainActivity", () -> {
            Intent i = shadowOf(login).getNextStartedActivity();
            if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // A device row for userId 20001 shows that MainActivity's start-up requests, made as the
        // teacher, reached the server.
        waitUntil("device registration", () -> Store.get().find("devices", "userId", 20001L) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomepageFragment);
        String tabs = screenText(main.findViewById(R.id.tab_bar_homepage_layout).getRootView());
        assertTrue(tabs, tabs.contains("首页") && tabs.contains("家校") && tabs.contains("作业") && tabs.contains("我的"));
    }

    /** Enter on the password field goes through the login button's checks: the agreement must be ticked first. */
    @Test
    public void enterOnThePasswordNeedsTheAgreementToo() {
        Login login = openLogin();
        type(login, R.id.username, ACCOUNT);
        type(login, R.id.pwd, PASSWORD);
        View pwd = login.findViewById(R.id.pwd);
        // A key-down event alone is enough to trigger the login path from the password field.
        pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // showedToast looks through all toasts shown so far, so a toast from the launcher shown
        // later does not hide this one.
        waitUntil("the agreement prompt", () -> ShadowToast.showedToast("需同意用户服务及隐私协议"));
        check(login, R.id.protocol);
        pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("MainActivity", () -> {
            Intent i = shadowOf(login).getNextStartedActivity();
            return i != null && MainActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = openLogin();
        logIn(login, "wrong-pass");
        // the launcher's requests without a user may toast first ("登录状态已过期"): wait for this one
        waitUntil("the server's answer", () -> ShadowToast.showedToast("账号或密码错误"));
    }

    @Test
    public void switchPosition5OfTheOlderSendersOpensTheHomeTab() {
        // Logging in first means MainActivity opens as a logged-in user and does not turn back to
        // Login.
        loginAsTeacher();
        // Position 5 is a value that callers of the older style pass; the test expects the home
        // fragment for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("switchPosition", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomepageFragment);
    }

    @Test
    public void agreementLinkOpensThePageTheServerServes() throws Exception {
        // Agreement "2" is changed before Login opens, so whatever Login fetches afterwards
        // reflects the new text.
        Store.get().config().getJSONObject("agreements").getJSONObject("2").put("text", "我们只收集任教班级的信息。");
        Login login = openLogin();
        View screen = login.getWindow().getDecorView();
        // screenText wraps clickable views in brackets, so this checks that the agreement text and
        // both links are separate clickable views, in this order.
        assertTrue(screenText(screen), screenText(screen).contains("[我已阅读并同意]\n[《用户服务协议》]\n[《隐私保护政策》]"));
        ArrayList<View> link = new ArrayList<>();
        screen.findViewsWithText(link, "《隐私保护政策》", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        while (!WebViewActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(login).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get().findViewById(R.id.webview);
        waitUntil("the agreement page", () -> shadowOf(page).getLastLoadedUrl() != null);
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("隐私保护政策") && html.contains("我们只收集任教班级的信息。"));
    }
}
