package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

import org.junit.Test;

import backend.Store;

/** L2: a newly registered teacher joins a class by its code (from the register-success screen, as RPerfectInfoActivity starts it). */
public class JoinByCodeTest extends HomeTestBase {

	@Test
	public void joinByCodeAsksTheHeadTeacher() throws Exception {
		login();
		Activity done = start("activity.ui.register.RRegisterSuccessActivity", new Intent().putExtra("schoolId", "1001").putExtra("isJoinClass", true));
		done.findViewById(R.id.register_success_add_btn).performClick();
		Activity join = follow(done, screen("activity.ui.register.RJionClassActivity"));
		java.lang.reflect.Field profile = join.getClass().getDeclaredField("userInfoBean");
		profile.setAccessible(true);
		waitUntil("the teacher's profile", () -> { try { return profile.get(join) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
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
		assertEquals("2", Store.get().find("classTeacherApplies", "classId", 5003L).getString("subjects"));
	}

	private static Activity next(Activity from, String name) {
		waitUntil(name, () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, screen(name));
	}
}
