/*
 * Starts from the register-success screen with a school id and the join flag, taps its add button,
 * and follows to the class-joining screen. One test joins by code: an unknown code gives a toast,
 * a known code opens the subject choice, and choosing a subject stores an application to the head
 * teacher. The other test picks a grade, a free class number and a subject, and the new class's
 * code from the store must be the one shown. next waits for a queued start before following it.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

import org.junit.Test;

import backend.Store;

/** A newly registered teacher joins a class by its code or by grade and seat (from the register-success screen). */
public class JoinByCodeTest extends HomeTestBase {

	@Test
	public void joinByCodeAsksTheHeadTeacher() throws Exception {
		Activity join = openJoin();
		// The screen's private userInfoBean is read by reflection, and joining is tried only once
		// the profile has loaded into it.
		java.lang.reflect.Field profile = join.getClass().getDeclaredField("userInfoBean");
		profile.setAccessible(true);
		// The lambda wraps the checked exception from Field.get in an AssertionError.
		waitUntil("the teacher's profile", () -> { try { return profile.get(join) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
		// The same field takes the unknown code first and then the known one; each tap on the join
		// button is a separate request.
		type(join, R.id.jion_class_code_edit, "ZZ0000");
		join.findViewById(R.id.jion_class_btn).performClick();
		waitUntil("unknown code", () -> "班级编号不存在".equals(lastToast()));
		type(join, R.id.jion_class_code_edit, "R5T6W1");
		join.findViewById(R.id.jion_class_btn).performClick();
		Activity subjects = next(join, "activity.ui.register.RSelectSubjectActivity");
		ListView list = subjects.findViewById(R.id.select_subject_list);
		waitUntil("the class's subjects", () -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 1, 0);   // 数学 (语文 is taught by the head teacher)
		subjects.findViewById(R.id.jion_class_btn).performClick();
		Activity sent = next(subjects, "activity.ui.register.RJionClassSuccessOfTeacher");
		assertTrue(((TextView) sent.findViewById(R.id.jion_class_teacher_success_hint_text)).getText().toString().contains("五年级1班的班主任赵敏老师"));
		// Row 1 of the subject list is stored as subjects "2" in the application for class 5003.
		assertEquals("2", Store.get().find("classTeacherApplies", "classId", 5003L).getString("subjects"));
	}

	/** By grade: a free seat of 三年级 becomes the teacher's new class, shown with its code. */
	@Test
	public void freeSeatOfAGradeBecomesANewClass() {
		Activity join = openJoin();
		ListView grades = join.findViewById(R.id.register_jion_class_list);
		// Six grade rows are waited for; row 2 is the third grade.
		waitUntil("the grades", () -> grades.getAdapter().getCount() == 6);
		grades.performItemClick(null, 2, 0);   // 三年级
		Activity seats = next(join, "activity.ui.register.RSelectClassActivity");
		ListView list = seats.findViewById(R.id.select_class_list);
		// Ten rows: nine class seats plus the add row.
		waitUntil("9 seats and the add row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		list.performItemClick(null, 2, 0);   // 303班: no class there yet
		Activity subjects = next(seats, "activity.ui.register.RSelectSubjectActivity");
		((ListView) subjects.findViewById(R.id.select_subject_list)).performItemClick(null, 1, 0);   // 数学
		subjects.findViewById(R.id.jion_class_btn).performClick();
		waitUntil("the new class", () -> subjects.findViewById(R.id.jion_class_success_layout).getVisibility() == View.VISIBLE);
		// The code is looked up in the store by the new class's name and must equal the code on
		// the success layout.
		String code = Store.get().find("classes", "className", "303班").getString("classCode");
		assertEquals(code, ((TextView) subjects.findViewById(R.id.jion_class_success_class_number_text)).getText().toString());
	}

	/** The register-success screen as RPerfectInfoActivity starts it -> 立即加入班级. */
	private Activity openJoin() {
		shadowOf(login()).clearNextStartedActivities();   // Login's MainActivity is not followed here
		// schoolId is passed as the string "1001".
		Activity done = start("activity.ui.register.RRegisterSuccessActivity", new Intent().putExtra("schoolId", "1001").putExtra("isJoinClass", true));
		done.findViewById(R.id.register_success_add_btn).performClick();
		return follow(done, screen("activity.ui.register.RJionClassActivity"));
	}

	private static Activity next(Activity from, String name) {
		// The next screen is started only after work that the click sets off, so this waits until
		// a start is queued and then follows it.
		waitUntil(name, () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, screen(name));
	}
}
