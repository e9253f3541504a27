package com.up360.teacher.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** Shared set-up of the app's tests: the backend stand-in on a free local port, and waits for the app's
 *  background HTTP calls, whose answers arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {
    /** The seed teacher of stubs/backend/seed.json. */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "teach123";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        Store.reset();
        // a fresh app process each test: the transfer-list database helper is bound to the last user
        com.easemob.chatuidemo.db.TransferDbOpenHelper.setInstance(null);
        // and the protocol flag MainActivity last saw (a static, so it would carry over from the last test)
        ReflectionHelpers.setStaticField(com.up360.teacher.android.activity.ui.MainActivity.class, "sProtocol", "");
        server = BackendServer.start(0);
        SystemConstants.SERVER_ADDR = server.baseUrl();
    }

    @After
    public void stopBackend() throws InterruptedException {
        // requests still running answer now, before the looper is reset, and not into the next test;
        // idle five checks in a row, as a worker that has just taken a request is neither active nor queued
        for (int i = 0, quiet = 0; i < 1500 && quiet < 5; i++, Thread.sleep(20)) quiet = httpIdle() ? quiet + 1 : 0;
        if (server != null) server.stop();
    }

    /** No HTTP call of the app is running or waiting (their answers may still be on the main looper). */
    public static boolean httpIdle() {
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(com.lidroid.xutils.HttpUtils.class, "EXECUTOR");
        return http.getActiveCount() == 0 && http.getQueue().isEmpty();
    }

    /** Runs the main looper until the condition holds (answers come from background threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("timed out waiting for: " + what);
    }

    /**
     * Logs in on the seed teacher through the app's own Login screen (account, password, protocol box,
     * login button) and waits until Login has started MainActivity. Returns the Login activity:
     * {@code follow(loginAsTeacher(), MainActivity.class)} opens the app shell. (The screens are named by
     * class name so that this file compiles while they are still outside the build.)
     */
    public static Activity loginAsTeacher() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = Robolectric.buildActivity(screen("com.up360.teacher.android.activity.login.Login")).setup().get();
        type(login, R.id.username, ACCOUNT);
        type(login, R.id.pwd, PASSWORD);
        check(login, R.id.protocol);
        login.findViewById(R.id.login).performClick();
        waitUntil("login to start MainActivity", () -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && "com.up360.teacher.android.activity.ui.MainActivity".equals(next.getComponent().getClassName());
        });
        return login;
    }

    private static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    public static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void check(Activity a, int id) {
        ((CompoundButton) a.findViewById(id)).setChecked(true);
    }

    /** What a person sees on a screen: the texts and hints of its shown views, in order. */
    public static String screenText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb, false);
        return sb.toString().trim();
    }

    /**
     * What a person sees of a view on its window, laid out as the phone lays it out: the texts of its shown views that the
     * window does not clip away. A second passes and the window is drawn first, so that a running scroll (a pager's) ends.
     */
    public static String onWindow(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = root.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        collect(root, sb, true);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb, boolean onWindow) {
        if (v.getVisibility() != View.VISIBLE || onWindow && !(v.isShown() && v.getGlobalVisibleRect(new Rect()))) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) sb.append(v instanceof android.widget.Button || v.isClickable() ? "[" + s + "]" : s).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb, onWindow);
        }
    }
}
