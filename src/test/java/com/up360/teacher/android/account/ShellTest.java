/*
 * Robolectric tests of what MainActivity does once a teacher is in: the update check, the index
 * and level-up popups, the privacy consent dialog and the forced log-out. Each test first shapes
 * the backend Store's config or user record. It then logs in, opens MainActivity through follow
 * and polls with waitUntil for the dialog or popup that the shadows record. Views are found and
 * clicked by their shown text, through screenText and click, so the assertions follow what a user
 * reads.
 */
package com.up360.teacher.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.login.Login;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.mine.LevelUpPopupWindow;
import com.up360.teacher.android.activity.view.IndexPopup;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Store;

/** The shell's update check and its popup, the index and level-up popups, the protocol consent; a server answer of
 *  result 2 logs the teacher out and the app starts again for the next one. */
public class ShellTest extends AppTestSupport {

    /**
     * Depth-first search for a TextView whose text equals label exactly, clicking the first match.
     * It returns performClick's result, so true only when a click listener ran. A matching view
     * without a listener yields false and the search moves on to later siblings; no match at all
     * gives false.
     */
    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    @Test
    public void newerReleaseShowsTheUpdatePopup() {
        // Version 99.0.0 is newer than the installed app, so the check offers it; appUrl points at
        // a file under the test server's /files path.
        Store.get().config().put("appRelease", JSONObject.parseObject("{\"version\":\"99.0.0\",\"content\":\"修复问题\","
                + "\"isForcedUpdate\":\"0\",\"isSpecialDevice\":\"0\",\"normalDevice\":{\"downloadType\":\"1\"},"
                + "\"appUrl\":\"" + server.baseUrl() + "/files/gone.apk\"}"));
        follow(loginAsTeacher(), MainActivity.class);
        // The update popup is itself a Dialog, the subclass DownloadApkInstallPopupUtil, so the
        // latest shown dialog is checked for that type.
        waitUntil("update popup", () -> ShadowDialog.getLatestDialog() instanceof DownloadApkInstallPopupUtil);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("V99.0.0", ((TextView) d.findViewById(R.id.select_version)).getText().toString());
        // the download fails: its progress dialog closes and says so, and the popup stays to try again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.findViewById(R.id.update_btn_select).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is a new dialog shown over the update popup, not the popup itself.
        assertTrue(progress != d && progress.isShowing());
        waitUntil("the failed download", () -> !progress.isShowing());
        assertEquals("下载失败，请重试", lastToast());
        assertTrue(d.isShowing());
    }

    /**
     * Reads the popup window the shadowed application recorded last; each call reads it again, so
     * it follows one popup replacing another.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void indexPopupOpensItsPage() throws Exception {
        // Stores a drawable from the app's own resources as pop.png and prefixes the server's base
        // URL, so the popup's image is served by the test server.
        String image = server.baseUrl() + Store.get().saveFile(Files.readAllBytes(Paths.get("src/main/res/drawable/wrong.png")), "pop.png");
        // a release older than this app offers nothing, so the popups follow
        Store.get().config().put("appRelease", JSONObject.parseObject("{\"version\":\"0.9.2\",\"isForcedUpdate\":\"0\",\"isSpecialDevice\":\"0\",\"normalDevice\":{\"downloadType\":\"1\"}}"));
        // A single popup, id 7; its button model_btn is expected to open urlBtn in
        // WebViewActivity.
        Store.get().config().put("indexPopups", JSONArray.parseArray("[{\"popId\":7,\"frequency\":1,\"buttonName\":\"去看看\","
                + "\"urlBtn\":\"https://h5.example/act\",\"image\":\"" + image + "\"}]"));
        MainActivity main = follow(loginAsTeacher(), MainActivity.class);
        waitUntil("index popup", () -> popup() instanceof IndexPopup
                && popup().isShowing());
        popup().getContentView().findViewById(R.id.model_btn).performClick();
        // Other activities may have been started before it; each is consumed until the
        // WebViewActivity intent is reached.
        Intent page = shadowOf(main).getNextStartedActivity();
        while (page != null && !WebViewActivity.class.getName().equals(page.getComponent().getClassName())) page = shadowOf(main).getNextStartedActivity();
        assertEquals("https://h5.example/act", page.getStringExtra("url"));
    }

    @Test
    public void indexPopupShowsOnceItsClearedImageIsFetchedAgain() throws Exception {
        String image = server.baseUrl() + Store.get().saveFile(Files.readAllBytes(Paths.get("src/main/res/drawable/wrong.png")), "pop.png");
        Store.get().config().put("appRelease", JSONObject.parseObject("{\"version\":\"0.9.2\",\"isForcedUpdate\":\"0\",\"isSpecialDevice\":\"0\",\"normalDevice\":{\"downloadType\":\"1\"}}"));
        Store.get().config().put("indexPopups", JSONArray.parseArray("[{\"popId\":7,\"frequency\":1,\"image\":\"" + image + "\"}]"));
        // the image was kept on an earlier start, and the phone's cache has been cleared since
        EnglishSpeakDbHelper.getInstance(RuntimeEnvironment.getApplication()).addAudioFile(MD5Util.stringToMD5(image) + ".png");
        follow(loginAsTeacher(), MainActivity.class);
        waitUntil("index popup", () -> popup() instanceof IndexPopup && popup().isShowing());
    }

    @Test
    public void levelUpPopupShowsTheNewLevel() {
        // Marks level 1 as the last level shown, so reaching LV2 counts as new and the popup
        // appears.
        Store.get().find("users", "userId", 20001L).put("degreeShown", 1); // 80 sunshine is LV2
        follow(loginAsTeacher(), MainActivity.class);
        waitUntil("level-up popup", () -> popup() instanceof LevelUpPopupWindow && popup().isShowing());
        // screenText joins texts with newlines; the heading line is removed so only the level and
        // the points still needed are compared.
        assertEquals("LV2\n下一等级还需阳光值70", screenText(popup().getContentView()).replace("恭喜升级\n", ""));
    }

    @Test
    public void protocolMustBeAgreedTo() {
        JSONObject user = Store.get().find("users", "userId", 20001L);
        user.put("protocolFlag", "0");
        follow(loginAsTeacher(), MainActivity.class);
        // A one-element array because the lambda can only capture effectively final locals, yet it
        // must hand the found dialog out.
        Dialog[] d = new Dialog[1];
        waitUntil("protocol dialog", () -> {
            // Scans every shown dialog, since another one may be the latest; the last matching
            // dialog wins.
            for (Dialog x : ShadowDialog.getShownDialogs())
                if (x.isShowing() && screenText(x.getWindow().getDecorView()).contains("《隐私保护政策》")) d[0] = x;
            return d[0] != null;
        });
        View v = d[0].getWindow().getDecorView();
        assertTrue(click(v, "不同意"));
        assertEquals("您需要同意才能继续使用产品和服务", lastToast());
        assertTrue(d[0].isShowing());
        // click compares the whole text, so "同意" cannot hit the "不同意" button.
        assertTrue(click(v, "同意"));
        assertTrue(!d[0].isShowing());
        // The consent reaches the server's user record asynchronously, hence the wait.
        waitUntil("consent saved", () -> "1".equals(user.getString("protocolFlag")));
    }

    @Test
    public void resultTwoLogsOut() {
        follow(loginAsTeacher(), MainActivity.class);
        Store.get().remove("users", "userId", 20001L); // the shell's next requests find no such user
        // A fresh MainActivity is built so its start-up requests run against the removed user.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("log-out dialog", () -> ShadowDialog.getLatestDialog() != null
                && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录状态已过期"));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        SharedPreferencesUtils sp = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Log-out leaves the saved userId empty and sets force_exit.
        assertEquals("", sp.getStringValues("userId"));
        assertTrue(sp.getBooleanValues("force_exit"));
        // the app opens again at its start, with nobody logged in, and sends her to Login
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!MainActivity.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Each poll consumes one recorded start, so activities started before Login are passed by.
        waitUntil("Login", () -> {
            Intent i = shadowOf(again).getNextStartedActivity();
            return i != null && Login.class.getName().equals(i.getComponent().getClassName());
        });
    }
}
