/*
 * Walks a teacher from the home screen through creating a class. The teacher picks a class number
 * in the grid, opens the subject choice, tries saving with no subject, then ticks the first
 * subject and confirms in the dialog. The test then reads the stored class. clickText searches a
 * view tree depth first for a clickable text view with the given text.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class AddClassTest extends HomeTestBase {

	@Test
	public void teacherCreatesAClassTeachingChinese() {
		Activity main = openHome();
		main.findViewById(R.id.add_class).performClick();
		Activity add = follow(main, screen("activity.ui.classmanagement.AddClassActivity"));
		GridView classes = add.findViewById(R.id.classes);
		waitUntil("class numbers", () -> classes.getAdapter().getCount() > 0);
		// Position 1 is the second class number, so the name reads 102班 and the stored class is
		// later found by classSeq 2.
		classes.performItemClick(classes.getChildAt(1), 1, 0);
		assertEquals("102班", ((TextView) add.findViewById(R.id.class_name)).getText().toString());
		add.findViewById(R.id.set_subject).performClick();
		Activity subject = follow(add, screen("activity.ui.classmanagement.SetSubjectActivity"));
		ListView subjects = subject.findViewById(R.id.subjects);
		waitUntil("subjects", () -> subjects.getChildCount() == 4);

		subject.findViewById(R.id.save).performClick();
		// Saving with no subject ticked only gives this toast, and the same save button is used
		// again below.
		assertEquals("请选择任教科目", lastToast());

		((ViewGroup) subjects.getChildAt(0)).findViewById(R.id.subject).performClick();
		subject.findViewById(R.id.save).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		clickText(dialog, "保存");
		waitUntil("class created", () -> subject.isFinishing());
		JSONObject created = null;
		// Keeps the grade-1 class with classSeq 2; if none matches, created stays null and the
		// next line fails.
		for (JSONObject c : Store.get().findAll("classes", "grade", "1")) if (c.getIntValue("classSeq") == 2) created = c;
		assertEquals("[{\"subjects\":\"1\",\"userId\":20001}]", created.getJSONArray("teachers").toJSONString());
	}

	private static boolean clickText(View v, String text) {
		// A match needs equal text and a click listener; the first match found depth first is
		// clicked and its click result returned.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
}
