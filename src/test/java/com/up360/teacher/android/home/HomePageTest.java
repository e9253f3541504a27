/*
 * Opens the home screen and checks the text it shows for the classes and the school contact, and
 * that the first tile of the header grid starts the homework manager.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.up360.teacher.android.activity.R;

import org.junit.Test;

public class HomePageTest extends HomeTestBase {

	@Test
	public void homeShowsMyClassesAndSchoolContact() {
		Activity main = openHome();
		String text = screenText(main.findViewById(R.id.homepage_main));
		assertTrue(text, text.contains("我的班级（2）"));
		assertTrue(text, text.contains("三年级1班"));
		assertTrue(text, text.contains("王建国 13800000002"));
	}

	@Test
	public void homeworkTileOpensTheHomeworkManager() {
		Activity main = openHome();
		GridView grid = main.findViewById(R.id.homepage_head_gridview);
		// Item 0 of the header grid is the homework tile; the started activity is read from the
		// home screen's queue.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("com.up360.teacher.android.activity.ui.homework2.ManagerActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
