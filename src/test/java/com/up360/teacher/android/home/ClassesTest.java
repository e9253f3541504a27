/*
 * Checks the add-student screen, started with a class id and an empty helpId: it saves a student
 * into class 5001 and refuses a form without a name. It also checks that opening the sign-in
 * screen stores one sign record for the teacher. Each test logs in first.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.up360.teacher.android.activity.R;
import android.app.Activity;

import org.junit.Test;

import backend.Store;

public class ClassesTest extends HomeTestBase {

	/** AddStudentActivity as MyClassActivity's add_student starts it. */
	private Activity openAddStudent(long classId) {
		login();
		return start("activity.ui.classmanagement.AddStudentActivity", new Intent().putExtra("class_id", classId).putExtra("helpId", ""));
	}

	@Test
	public void addStudentSavesItInTheClass() {
		Activity add = openAddStudent(5001);
		type(add, R.id.name, "王小明");
		type(add, R.id.tel, "13700000009");
		add.findViewById(R.id.bottom_btn).performClick();
		waitUntil("saved", () -> "添加成功".equals(lastToast()));
		assertEquals(5001L, Store.get().find("users", "realName", "王小明").getLongValue("classId"));
	}

	@Test
	public void addStudentWithoutNameIsRefused() {
		Activity add = openAddStudent(5001);
		type(add, R.id.tel, "13700000009");
		add.findViewById(R.id.bottom_btn).performClick();
		// The missing name gives its toast without any wait.
		assertEquals("请输入姓名", lastToast());
	}

	@Test
	public void dailyCheckInAddsBeansOnce() {
		login();
		Activity sign = start("activity.ui.SignInActivity", new Intent());
		waitUntil("beans", () -> screenText(sign.getWindow().getDecorView()).contains("当前向上豆：125"));
		// After the bean count shows, user 20001 has exactly one record in signs.
		assertEquals(1, Store.get().findAll("signs", "userId", 20001L).size());
	}
}
