/*
 * Drives the in-app web screen under Robolectric. The setup logs the teacher in, builds the screen
 * with title and url extras, records the url the WebView got during create, and then brings the
 * screen to visible. Each test either calls a method of the JavaScript interface registered as
 * "NativeInterface" through js or drives the WebViewClient directly. It then checks the toast, the
 * started intent or the last loaded url.
 */
package com.up360.teacher.android.cloud;

import static com.up360.teacher.android.cloud.CloudDiskTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.config.SystemConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Store;

import java.io.File;

/** An in-app web page (h5 WebViewActivity) and what its JavaScript bridge "NativeInterface" does. */
public class H5PageTest extends AppTestSupport {
    private Activity page;
    private String url;
    /**
     * Read after create but before start and resume, so it holds the load made while the screen
     * was being created.
     */
    private String loaded;

    /** Opens a page the way the mine tab opens its web links (url and title extras). */
    @Before
    public void openPage() {
        CloudDiskTest.assumeInBuild("com.up360.teacher.android.activity.login.Login", "com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity");
        loginAsTeacher();
        // The page comes from the test server, and the image and video addresses below use the
        // same base.
        url = server.baseUrl() + "/files/h5/guide.html";
        Intent in = new Intent().putExtra("title", "指导老师").putExtra("url", url);
        ActivityController<Activity> c = Robolectric.buildActivity(screen("com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity"), in).create();
        loaded = shadowOf((WebView) c.get().findViewById(R.id.webview)).getLastLoadedUrl();
        page = c.start().resume().visible().get();
    }

    /** What the page's script calls: NativeInterface.name(json). */
    private Object js(String name, String json) throws Exception {
        WebView web = page.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("NativeInterface");
        // Each bridge method is looked up by name with one String parameter and called with the
        // JSON text, as page script would call it; an unknown name throws NoSuchMethodException.
        Object r = bridge.getClass().getMethod(name, String.class).invoke(bridge, json);
        // The condition holds at once, so the wait ends at its first check; whatever waitUntil
        // runs before checking happens between the bridge call and the caller's assertions.
        waitUntil("the bridge's work", () -> true);
        return r;
    }

    @Test
    public void loadsThePageAndKeepsItsStorage() throws Exception {
        assertEquals(url, loaded);
        // The value is written under the key lastUnit, and the getter's return value, not a
        // callback, carries it back.
        js("jsSetStorageByPhone", "{\"params\":{\"storageKey\":\"lastUnit\",\"storageValue\":\"3\"}}");
        assertEquals("3", js("jsGetStorageByPhone", "{\"params\":{\"storageKey\":\"lastUnit\"}}"));
    }

    @Test
    public void sharesThroughTheShareStandIn() throws Exception {
        // The platform share answers with a toast that starts with the text checked below, and the
        // test waits for that toast.
        js("jsShareToPlatform", "{\"params\":{\"title\":\"家长会\",\"url\":\"" + url + "\",\"platformType\":\"WechatSession\"}}");
        waitUntil("the share answer", () -> lastToast() != null && lastToast().startsWith("失败"));
    }

    /** An image that cannot be fetched is skipped: the loading dialog closes and the others are shared. */
    @Test
    public void sharesTheImagesThatDownloadAndSkipsOneThatFails() throws Exception {
        // the app's SD-card folder was fixed by the first test; the shared files' provider looks there too, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(new File(SystemConstants.APP_SDCARD_PATH).getParentFile().toPath());
        // The good image is a three-byte file saved in the server's store; the first address in
        // the list cannot be fetched.
        String good = server.baseUrl() + Store.get().saveFile(new byte[]{1, 2, 3}, "poster.png");
        js("jsShare", "{\"params\":{\"images\":[\"http://127.0.0.1:1/gone.png\",\"" + good + "\"]}}");
        // The share goes out as a chooser that wraps the send intent; peek leaves it queued so the
        // next line can take it.
        waitUntil("the share chooser", () -> Intent.ACTION_CHOOSER.equals(shadowOf(page).peekNextStartedActivity().getAction()));
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Two images were asked for and one failed, so exactly one stream is attached.
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensTheSmartClassModule() throws Exception {
        // The redirect address must arrive unchanged as the url extra of the smart class screen.
        js("jsOpenModule", "{\"params\":{\"moduleCode\":\"smart_class_card\",\"redirect\":\"" + url + "?class=1\"}}");
        Activity smart = follow(page, screen("com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewSmartClassActivity"));
        assertEquals(url + "?class=1", smart.getIntent().getStringExtra("url"));
    }

    @Test
    public void playsAVideoAndRefusesAnEmptyAddress() throws Exception {
        js("jsPlayVideo", "{\"params\":{\"url\":\"\"}}");
        assertEquals("视频地址为空", lastToast());
        js("jsPlayVideo", "{\"params\":{\"url\":\"" + server.baseUrl() + "/files/h5/lesson.mp4\"}}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("microlecture.VideoPlay"));
    }

    /** A link to another site opens in the browser, not in the page that has the bridge; the app's own pages stay. */
    @Test
    public void linksToOtherSitesOpenInTheBrowser() {
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both addresses return true: the outside one goes to an ACTION_VIEW intent, while the one
        // on the page's own server is loaded into the same WebView, as the last loaded url shows.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/offer.html"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://elsewhere.example/offer.html", out.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, url + "?page=2"));
        assertEquals(url + "?page=2", shadowOf(web).getLastLoadedUrl());
    }

    /** What a page opened from this one hands back on closing reaches this page as it was sent. */
    @Test
    public void aChildPageHandsItsDataBack() throws Exception {
        js("jsToH5Page", "{\"params\":{\"url\":\"" + url + "?child=1\"}}");
        // Peek keeps the request intent so that the child's result can be delivered against it
        // later.
        Intent asked = shadowOf(page).peekNextStartedActivity();
        Activity child = follow(page, page.getClass());
        Object bridge = shadowOf((WebView) child.findViewById(R.id.webview)).getJavascriptInterface("NativeInterface");
        // The data holds a single quote, to show that it reaches the parent unchanged.
        bridge.getClass().getMethod("jsBackH5Page", String.class).invoke(bridge, "{\"params\":{\"h5Data\":\"O'Brien\"}}");
        // The child's result code and intent are handed to the parent by hand, paired with the
        // request taken at the peek.
        shadowOf(page).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The parent hands the data to its page by loading a javascript: url that calls
        // JsInterface.refresh with it in double quotes.
        assertEquals("javascript:JsInterface.refresh(\"O'Brien\")", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void goesToAHomeworkDetailAndCloses() throws Exception {
        // The id arrives as the JSON string "5001" and must leave as a long extra.
        js("jsGoHomeworkDetails", "{\"params\":{\"homeworkId\":\"5001\",\"homeworkType\":\"1\",\"homeworkSubType\":\"1\"}}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail", next.getComponent().getClassName());
        assertEquals(5001L, next.getLongExtra("homeworkId", 0));
        js("jsClose", "{}");
        assertTrue(page.isFinishing());
    }
}
