/*
 * Opens the first class from the home screen and, from there, either its management screen or the
 * add-teacher screen reached through the empty subject slot. Tests check that the join switch and
 * the dismissal reach the store, and that a teacher found by search is added and shows in her slot
 * once the result is passed back. Another test checks that the invite is sent to the share package
 * registered with the package manager. click and find search a view tree depth first for a
 * clickable text view; click is also used by other tests.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class MyClassTest extends HomeTestBase {

	/** Home -> the first class -> its members. */
	private Activity openMyClass() {
		Activity main = openHome();
		ListView classes = main.findViewById(R.id.my_classes);
		// Row 0 is the first class; its screen counts as ready once the member text holds the
		// expected student's name.
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		Activity my = follow(main, screen("activity.ui.classmanagement.MyClassActivity"));
		waitUntil("members", () -> screenText(my.getWindow().getDecorView()).contains("张小雨"));
		return my;
	}

	private Activity openClassManage() {
		Activity my = openMyClass();
		my.findViewById(R.id.title_bar_right_btn).performClick();
		Activity manage = follow(my, screen("activity.ui.classmanagement.ClassManageActivity"));
		// The quit button's text is waited on; the dismissal test then clicks the dialog button
		// that has that same text.
		waitUntil("charger rows", () -> "解散班级".equals(((TextView) manage.findViewById(R.id.quit_class)).getText().toString()));
		return manage;
	}

	@Test
	public void closingTheJoinSwitchIsSaved() {
		Activity manage = openClassManage();
		// One tap on the switch must turn joinFlag of class 5001 to "0" in the store.
		manage.findViewById(R.id.class_manage_join_flag).performClick();
		waitUntil("flag saved", () -> "0".equals(Store.get().find("classes", "classId", 5001L).getString("joinFlag")));
	}

	@Test
	public void chargerDismissesTheClass() {
		Activity manage = openClassManage();
		manage.findViewById(R.id.quit_class).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解散班级");
		// Dismissal shows as the record of class 5001 no longer being found.
		waitUntil("class removed", () -> Store.get().find("classes", "classId", 5001L) == null);
	}

	/** The class's empty subject slot -> AddTeacherActivity. */
	private Activity openAddTeacher(Activity my) {
		GridView slots = my.findViewById(R.id.teachers);
		int empty = 0;
		while (!TextUtils.isEmpty(((UserInfoBean) slots.getAdapter().getItem(empty)).getRealName())) empty++;
		slots.performItemClick(slots.getChildAt(empty), empty, 0);
		return follow(my, screen("activity.ui.classmanagement.AddTeacherActivity"));
	}

	/** The slots name who teaches (语文 and 数学 李晓梅, 英语 王建国); 科学 is free, and 赵敏 added to it shows there. */
	@Test
	public void addTeacherToTheEmptySubject() {
		Activity my = openMyClass();
		GridView slots = my.findViewById(R.id.teachers);
		assertEquals("李晓梅\n李晓梅\n王建国\n科学老师", screenText(slots));
		Activity add = openAddTeacher(my);
		// A search that matches nobody shows the empty view; a second search by name then lists
		// the teacher with an add button.
		type(add, R.id.search_word, "钱");
		add.findViewById(R.id.search).performClick();
		waitUntil("nobody found", () -> add.findViewById(R.id.add_teacher_empty).getVisibility() == View.VISIBLE);
		type(add, R.id.search_word, "赵敏");
		add.findViewById(R.id.search).performClick();
		waitUntil("found", () -> screenText(add.findViewById(R.id.teachers)).contains("赵敏"));
		// The first click is the row's add button; the second confirms in the dialog, which has
		// the same text.
		click(add.findViewById(R.id.teachers), "添加");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加");
		waitUntil("added", () -> "添加成功".equals(lastToast()));
		// User 20003 must now be in the class's stored teachers array.
		assertTrue(Store.get().find("classes", "classId", 5001L).getJSONArray("teachers").toJSONString().contains("20003"));
		// The slot started the add screen for a result, so that request is taken and answered by
		// hand with RESULT_OK and the add screen's result intent, which makes the slot grid
		// refresh.
		shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitUntil("the new teacher in her slot", () -> screenText(slots).endsWith("王建国\n赵敏"));
	}

	/** The invite link goes to WeChat (installed) through the share popup. */
	@Test
	public void inviteTeacherThroughWeChat() {
		// A resolve entry for a plain-text ACTION_SEND to this package makes the app see the share
		// target as installed.
		ResolveInfo wechat = new ResolveInfo();
		wechat.activityInfo = new ActivityInfo();
		wechat.activityInfo.packageName = "com.tencent.mm";
		wechat.activityInfo.name = "com.tencent.mm.ShareActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), wechat);
		Activity add = openAddTeacher(openMyClass());
		// the link arrives after the profile: until then a tap on 微信 shares nothing, and the teacher taps again
		waitUntil("shared", () -> {
			// Each try taps invite again and picks item 0 of the latest popup's grid; the wait
			// ends once the screen has queued a start.
			add.findViewById(R.id.add_teacher_invite).performClick();
			GridView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gridview);
			options.performItemClick(null, 0, 0);   // 微信好友, first of the invite's options
			return shadowOf(add).peekNextStartedActivity() != null;
		});
		Intent sent = shadowOf(add).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		// The shared text must end with the invite path of class 5001 and type 2.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/invite/class/5001?type=2"));
	}

	static void click(View root, String text) {
		View v = find(root, text);
		assertTrue("no " + text, v != null);
		v.performClick();
	}

	private static View find(View v, String text) {
		// A match needs equal text and a click listener; returns the first match depth first, or
		// null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}
}
