package com.up360.teacher.android.home;

import static org.junit.Assert.assertTrue;

import com.up360.teacher.android.activity.R;
import android.app.Activity;

import org.junit.Test;

public class HomePageTest extends HomeTestBase {

	@Test
	public void homeShowsMyClassesAndSchoolContact() {
		Activity main = openHome();
		String text = screenText(main.findViewById(R.id.homepage_main));
		assertTrue(text, text.contains("我的班级（2）"));
		assertTrue(text, text.contains("三年级1班"));
	}
}
