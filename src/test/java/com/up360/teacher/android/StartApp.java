package com.up360.teacher.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.login.Login;
import com.up360.teacher.android.activity.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host the way a user does and prints what each screen shows: the launcher
 * (MainActivity) sends a user who is not logged in to Login; the seed teacher logs in and MainActivity
 * opens on its home tab. Not part of the test run (README: the start command).
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        System.out.println("backend stand-in at " + server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity launcher = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Login login = follow(launcher, Login.class);
        show("Login", login);
        type(login, R.id.username, ACCOUNT);
        type(login, R.id.pwd, PASSWORD);
        check(login, R.id.protocol);
        System.out.println("-> account " + ACCOUNT + ", password " + PASSWORD + ", [登录]");
        login.findViewById(R.id.login).performClick();
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = follow(login, MainActivity.class);
        waitUntil("the home tab", () -> screenText(main.getWindow().getDecorView()).contains("我的班级"));
        show("MainActivity (home tab)", main);
    }

    private static void show(String name, Activity a) {
        System.out.println("==== " + name + " ====\n" + screenText(a.getWindow().getDecorView()) + "\n");
    }
}
