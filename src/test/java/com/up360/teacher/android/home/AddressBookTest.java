/*
 * Exercises the colleague list, a colleague's card and a class member list. Each screen is started
 * directly after a login whose queued MainActivity intent is cleared. The tests find a named row
 * by walking the adapter items, tap it, and then check the toast and the stored invitation, or the
 * extras the card was opened with. The class test passes the class as a classBean extra built by
 * classOf.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The older address book. AddressBookFragment, which nothing hosts now, opens AMyColleagueActivity without extras. */
public class AddressBookTest extends HomeTestBase {

	@Test
	public void inviteAColleagueFromHerCard() {
		// Clearing the queue leaves only the starts made by the list screen for follow to read.
		shadowOf(login()).clearNextStartedActivities();   // Login's MainActivity is not followed here
		Activity colleagues = start("activity.ui.addressbook.AMyColleagueActivity", new Intent());
		// The pull-to-refresh widget wraps the real ListView; items and clicks go through
		// getRefreshableView.
		ListView list = ((PullToRefreshListView) colleagues.findViewById(R.id.my_colleague_list)).getRefreshableView();
		waitUntil("the colleagues", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int zhao = 0;
		while (!"赵敏".equals(((UserInfoBean) list.getAdapter().getItem(zhao)).getRealName())) zhao++;
		list.performItemClick(null, zhao, 0);
		Activity card = follow(colleagues, screen("activity.ui.addressbook.AColleagueDetailActivity"));
		ListView classes = card.findViewById(R.id.colleague_detail_teach_list);
		// Exactly one taught class must be listed before the invite button is tapped.
		waitUntil("the classes she teaches", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 1);
		card.findViewById(R.id.colleague_detail_invite_btn).performClick();
		waitUntil("invited", () -> "邀请成功".equals(lastToast()));
		// The invitation is stored for user 20003.
		assertNotNull(Store.get().find("invitations", "toUserId", 20003L));
	}

	/** A single digit in the search does not filter yet: the full list stays, and a tapped row opens that colleague. */
	@Test
	public void oneDigitInTheSearchStillOpensTheTappedColleague() {
		shadowOf(login()).clearNextStartedActivities();
		Activity colleagues = start("activity.ui.addressbook.AMyColleagueActivity", new Intent());
		ListView list = ((PullToRefreshListView) colleagues.findViewById(R.id.my_colleague_list)).getRefreshableView();
		waitUntil("the colleagues", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// A single digit is typed, and the name is still looked up across the whole adapter.
		type(colleagues, R.id.query, "1");
		int zhao = 0;
		while (!"赵敏".equals(((UserInfoBean) list.getAdapter().getItem(zhao)).getRealName())) zhao++;
		list.performItemClick(null, zhao, 0);
		Activity card = follow(colleagues, screen("activity.ui.addressbook.AColleagueDetailActivity"));
		// The card's intent carries the tapped colleague as the serializable extra userInfoBean.
		assertEquals("赵敏", ((UserInfoBean) card.getIntent().getExtras().getSerializable("userInfoBean")).getRealName());
	}

	/** A class's address book (AddressBookFragment passes the class) invites its other teachers and its parents at once. */
	@Test
	public void inviteAWholeClass() {
		shadowOf(login()).clearNextStartedActivities();
		Activity members = start("activity.ui.addressbook.AClassMemberListActivity", new Intent().putExtra("classBean", classOf(5001)));
		ListView list = ((PullToRefreshListView) members.findViewById(R.id.class_member_listview)).getRefreshableView();
		// More than three member rows are waited for before the invite-all button on the title bar
		// is used.
		waitUntil("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		members.findViewById(R.id.title_bar_right_btn).performClick();
		// MyClassTest's click fails the test if no clickable text matches in the dialog.
		MyClassTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitUntil("invited", () -> "邀请成功".equals(lastToast()));
		assertNotNull(Store.get().find("invitations", "toUserId", 20002L));   // 王建国 teaches there
		assertNotNull(Store.get().find("invitations", "toUserId", 40001L));   // 张小雨's father
	}
}
