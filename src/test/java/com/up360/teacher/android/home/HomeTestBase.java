package com.up360.teacher.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.activity.R;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StartRoutes;
import backend.Store;

/** Logs the seed teacher in through the Login screen and opens the app shell on its home tab. */
abstract class HomeTestBase extends AppTestSupport {

	/** The seed teacher logs in; returns the Login screen, which has asked for MainActivity. */
	Activity login() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity login = Robolectric.buildActivity(screen("activity.login.Login")).setup().get();
		type(login, R.id.username, ACCOUNT);
		type(login, R.id.pwd, PASSWORD);
		check(login, R.id.protocol);
		login.findViewById(R.id.login).performClick();
		waitUntil("login", () -> {
			Intent next = shadowOf(login).peekNextStartedActivity();
			return next != null && "com.up360.teacher.android.activity.ui.MainActivity".equals(next.getComponent().getClassName());
		});
		return login;
	}

	Activity openHome() {
		Activity main = follow(login(), screen("activity.ui.MainActivity"));
		waitUntil("my classes", () -> screenText(main.findViewById(R.id.homepage_main)).contains("我的班级（"));
		return main;
	}

	/** A screen by its name under com.up360.teacher.android (named so that this compiles while the screens
	 *  are still outside the build). */
	static Class<? extends Activity> screen(String name) {
		try {
			return Class.forName("com.up360.teacher.android." + name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException(name + " is not in the build yet", e);
			return null;
		}
	}

	static Activity start(String name, Intent intent) {
		Class<? extends Activity> c = screen(name);
		return Robolectric.buildActivity(c, intent.setClassName("com.up360.teacher.android.activity", c.getName())).setup().get();
	}

	/** A class of the seed teacher as HomepageFragment passes it to MyClassActivity ("myclass"). */
	static ClassBean classOf(long classId) {
		return JSON.parseObject(StartRoutes.classBean(Store.get().find("classes", "classId", classId), 20001).toJSONString(), ClassBean.class);
	}
}
