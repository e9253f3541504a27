/*
 * Logs in and opens the school-joining screen with an empty intent, then waits for the
 * failed-location text and for a non-empty province list in the screen's private field. The area
 * popup, read from another private field, is tapped at its first row on three levels. The test
 * then picks the school with the wanted name, joins it through the dialog and checks the school id
 * stored for the teacher. clickText finds a clickable text view by its text in a view tree.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.SchoolBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class AddSchoolTest extends HomeTestBase {

	@Test
	public void teacherPicksTheAreaAndJoinsASchool() {
		login();
		Activity add = start("activity.ui.classmanagement.AddSchoolActivity", new Intent());
		// the province list is a separate answer: the area popup lists it
		waitUntil("no location fix, the provinces", () -> "定位失败，请手动设置".equals(((TextView) add.findViewById(R.id.location)).getText().toString())
				&& !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(add, "mProvinces")).isEmpty());
		add.findViewById(R.id.bottom_layout).performClick();
		PopupWindow popup = shownPopup(add);
		ListView areas = popup.getContentView().findViewById(R.id.listview);
		// The same list view is tapped at position 0 on each level with a null view, so it must be
		// refilled with the next level's entries after each tap.
		for (int level = 0; level < 3; level++) areas.performItemClick(null, 0, 0);   // 示例省 示例市 城东区
		ListView schools = add.findViewById(R.id.schools);
		waitUntil("schools of the area", () -> schools.getAdapter().getCount() == 2);
		int i = 0;
		while (!"示例市城东第二小学".equals(((SchoolBean) schools.getAdapter().getItem(i)).getSchoolName())) i++;
		schools.performItemClick(null, i, 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入");
		waitUntil("joined", () -> "加入学校成功".equals(lastToast()));
		// The new school id is read back from the stored record of user 20001.
		assertEquals(1002L, Store.get().find("users", "userId", 20001L).getLongValue("schoolId"));
	}

	/** The area popup the screen has shown (it keeps it in a field; Robolectric lists no popups). */
	private static PopupWindow shownPopup(Activity a) {
		try {
			// getDeclaredField looks only at the screen's own class, not its superclasses.
			java.lang.reflect.Field f = a.getClass().getDeclaredField("mLocationSelectPopup");
			f.setAccessible(true);
			PopupWindow p = (PopupWindow) f.get(a);
			assertEquals(true, p.isShowing());
			return p;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
}
