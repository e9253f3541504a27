/*
 * Tests the address book reached from the home-school tab: its class list, a class's members, a
 * pupil's parents, the school's teachers with all of them invited, and the cases of a teacher with
 * no school or not yet approved. openAddressBook() is the common start. It logs in, taps the tab
 * and the tab's first row, and returns only once the two classes are listed and the screen holds
 * its user profile. Tests that need a teacher without a school or without approval change the user
 * record in the Store before calling it. Each test then reads results back from screens, dialogs,
 * popups and the Store.
 */
package com.up360.teacher.android.homeschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.hometoschool.AddressBookActivity;
import com.up360.teacher.android.activity.ui.hometoschool.AddressBookItemActivity;
import com.up360.teacher.android.activity.ui.hometoschool.ClassMemberInfoActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SchoolAllTeacherActivity;
import com.up360.teacher.android.activity.ui.register.RSelectSchoolActivity;
import com.up360.teacher.android.activity.view.PullToRefreshSlideableListView;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.utils.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Store;

/** The school address book, opened from the home-school tab's first row (校通讯录). */
public class AddressBookTest extends AppTestSupport {

    /** Logs in, opens the home-school tab and its address book row; waits for the classes and the profile. */
    private static AddressBookActivity openAddressBook() {
        // Storage permission is granted to the application up front, before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE);
        MainActivity main = follow(loginAsTeacher(), MainActivity.class);
        main.findViewById(R.id.tab_bar_home_to_school_layout).performClick();
        // The list view exists only once the tab has been built, so the wait checks it for null
        // before counting rows.
        waitUntil("the overview rows", () -> main.findViewById(R.id.home_to_school_listview) != null && rows(main).getCount() >= 3);
        ListView rows = rows(main);
        // Row 0 of the overview opens the address book.
        rows.performItemClick(null, 0, 0);
        AddressBookActivity book = follow(main, AddressBookActivity.class);
        ListView classes = book.findViewById(R.id.address_book_my_class_list);
        // mUserInfoBean is private, so it is read by reflection; waiting for it keeps later taps
        // on the colleague entry from running before the profile has loaded.
        waitUntil("the classes and the profile", () -> classes.getCount() == 2
                && ReflectionHelpers.getField(book, "mUserInfoBean") != null);
        return book;
    }

    /**
     * The pull-to-refresh wrapper holds the real ListView, whose adapter and item clicks the tests
     * use.
     */
    private static ListView rows(MainActivity main) {
        return ((PullToRefreshSlideableListView) main.findViewById(R.id.home_to_school_listview)).getRefreshableView();
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text equals label
     * exactly; returns what performClick returns, or false when no such view exists.
     */
    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        // The loop stops at the first child that reports a click, so at most one view is clicked.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    @Test
    public void classesParentsAndAllTeachersInvited() {
        AddressBookActivity book = openAddressBook();
        ListView classes = book.findViewById(R.id.address_book_my_class_list);
        assertTrue(screenText(classes).contains("三年级1班"));
        classes.performItemClick(null, 0, 0);
        AddressBookItemActivity members = follow(book, AddressBookItemActivity.class);
        ListView rows = list(members, R.id.address_book_listview);
        // The members load after the screen opens, so the count is polled; 5 rows is two teachers
        // plus three pupils.
        waitUntil("the class members", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        // two teachers first, then the pupils by the first letter of their name: 陈浩然 comes third
        View pupil = rows.getAdapter().getView(2, null, rows);
        assertTrue(screenText(pupil).contains("陈浩然"));
        pupil.findViewById(R.id.class_member_info_layout).performClick();
        ClassMemberInfoActivity info = follow(members, ClassMemberInfoActivity.class);
        ListView parents = info.findViewById(R.id.member_info_listview);
        waitUntil("the pupil's parents", () -> parents.getAdapter() != null);
        // The first row of the parents' list must show the parent's phone number.
        assertTrue(screenText(parents.getAdapter().getView(0, null, parents)).contains("13900000002"));

        book.findViewById(R.id.address_book_colleague_layout).performClick();
        // The colleague screen is not started within the click, so the wait polls for a started
        // intent before follow reads it.
        waitUntil("the teachers' screen", () -> shadowOf(book).peekNextStartedActivity() != null);
        SchoolAllTeacherActivity all = follow(book, SchoolAllTeacherActivity.class);
        ListView teachers = list(all, R.id.my_colleague_list);
        waitUntil("the colleagues", () -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 2);
        assertTrue(screenText(teachers).contains("王建国"));
        teachers.performItemClick(null, 0, 0);
        assertTrue(screenText(follow(all, ClassMemberInfoActivity.class).getWindow().getDecorView()).contains("1380000000"));
        // The title bar's right button asks for confirmation in a dialog, whose confirm button is
        // found by its text.
        all.findViewById(R.id.title_bar_right_btn).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // One invitation per colleague, so two records from the signed-in teacher.
        waitUntil("the invitations", () -> Store.get().findAll("invitations", "fromUserId", 20001L).size() == 2);
        waitUntil("the toast", () -> "邀请成功".equals(lastToast()));
    }

    /** Without a school, 全校老师 locates her and opens the school picker (after the app's short delay). */
    private static RSelectSchoolActivity schoolPicker(AddressBookActivity book) {
        book.findViewById(R.id.address_book_colleague_layout).performClick();
        waitUntil("the school picker", () -> {
            // Each poll moves the main looper's clock forward by 100 ms so the app's delayed
            // launch of the picker comes due; without it the delayed launch would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(book).peekNextStartedActivity() != null;
        });
        return follow(book, RSelectSchoolActivity.class);
    }

    /** Changing school: a teacher without a school is located (the location stand-in's setting) and picks a school of her district. */
    @Test
    public void teacherWithoutSchoolPicksOneFirst() {
        // With schoolId removed, the colleague entry leads to the school picker rather than the
        // teachers' list.
        Store.get().find("users", "userId", 20001L).remove("schoolId");
        // The location is read from this system property as province, city and district; the
        // finally block clears it so later tests start without a location.
        System.setProperty("baidu.location", "示例省,示例市,城东区");
        try {
            AddressBookActivity book = openAddressBook();
            RSelectSchoolActivity pick = schoolPicker(book);
            // The picker shows the three parts joined without separators.
            assertEquals("示例省示例市城东区", ((TextView) pick.findViewById(R.id.loaction_info_text)).getText().toString());
            ListView schools = pick.findViewById(R.id.school_list_listview);
            waitUntil("the district's schools", () -> schools.getCount() == 2);
            for (int i = 0; i < 2; i++)
                if ("示例市城东第二小学".equals(((SchoolBean) schools.getItemAtPosition(i)).getSchoolName())) schools.performItemClick(null, i, i);
            // Robolectric leaves results to the test, so the picker's result is delivered to the
            // book under the intent the book started for result.
            shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
            // The chosen school's id must end up on the user record.
            waitUntil("the school saved", () -> Store.same(Store.get().find("users", "userId", 20001L).get("schoolId"), 1002L));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** Not located: the picker opens and asks for the region by hand. */
    @Test
    public void unlocatedTeacherChoosesTheRegion() {
        Store.get().find("users", "userId", 20001L).remove("schoolId");
        RSelectSchoolActivity pick = schoolPicker(openAddressBook());
        // No location property is set here, so the picker's location line shows the prompt to
        // choose by hand.
        assertEquals("未能定位，请手动选择", ((TextView) pick.findViewById(R.id.loaction_info_text)).getText().toString());
    }

    @Test
    public void unapprovedTeacherIsShownTheSchoolsContact() {
        // statusApproved is set to 0 for a teacher who is not yet approved.
        Store.get().find("users", "userId", 20001L).fluentPut("statusApproved", "0").put("auth", "3"); // auth 3: approval is checked
        AddressBookActivity book = openAddressBook();
        book.findViewById(R.id.address_book_colleague_layout).performClick();
        // The school admin's phone number appears in a popup window rather than on a new screen.
        waitUntil("the school admin's phone", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && screenText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("13800000002"));
        assertNull(shadowOf(book).getNextStartedActivity()); // no teachers' list
    }
}
