/*
 * Covers the homework tab's list, its subject filter, long-press delete, the 发布 arrange menu and
 * the class summary sheet. It also holds view-tree helpers that other homework tests call.
 * openHomeworkTab logs in and switches to the tab. tapMathsRow goes from there into one row of the
 * menu's maths page. find does a depth-first search for the first visible TextView containing a
 * label, and row climbs from that TextView to its list row. All results are read from the shared
 * backend Store once the screen shows the change.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.homework2.ManagerActivity;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.ui.homework2.online.Arrange;
import com.up360.teacher.android.activity.ui.homework2.sheet.HomeworkSheetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.Store;

/** The homework tab's list (filter, delete) and the arrange menu behind its 发布 button. */
public class HomeworkListTest extends AppTestSupport {

    static MainActivity openHomeworkTab() {
        // The storage permissions are granted before login, so the main screen opens without
        // permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = follow(loginAsTeacher(), MainActivity.class);
        main.findViewById(R.id.tab_bar_homework_online_arrangement_layout).performClick();
        return main;
    }

    /**
     * Opens the 发布 menu from the homework tab, taps the maths tab once the menu has its exercise-book row, and
     * taps the row of the maths page whose name is the label. Returns the menu, which started the row's screen.
     */
    public static ManagerActivity tapMathsRow(String label) {
        MainActivity main = openHomeworkTab();
        waitUntil("the homework tab", () -> find(main.getWindow().getDecorView(), "发布") != null);
        find(main.getWindow().getDecorView(), "发布").performClick();
        ManagerActivity manager = follow(main, ManagerActivity.class);
        // The menu's subject tabs are tapped only after the 练习册 row shows that its pages have
        // loaded.
        waitUntil("the exercise-book row", () -> find(manager.getWindow().getDecorView(), "练习册") != null);
        find(manager.getWindow().getDecorView(), "数学").performClick();
        ViewPager pager = manager.findViewById(R.id.viewpager);
        // The visible page's fragment is fetched from the FragmentPagerAdapter by the pager's
        // current index, and its RecyclerView comes from that fragment's view.
        RecyclerView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recycler_view);
        // In a test, nothing lays out the list, and an unlaid RecyclerView has no child rows. So
        // it is measured with spec 0, which is UNSPECIFIED, and laid out at 1080×4000 so that find
        // can reach the bound rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        ((View) find(rows, label).getParent()).performClick();
        return manager;
    }

    /** Picks the class in the class picker (SelectClasses) that the screen opened, and hands it back. */
    public static void pickClass(Activity screen, String className) {
        SelectClasses classes = follow(screen, SelectClasses.class);
        waitUntil("classes", () -> find(classes.getWindow().getDecorView(), className) != null);
        row(classes.getWindow().getDecorView(), className).performClick();
        classes.findViewById(R.id.tv_sure).performClick();
        // The request code of 0 is passed through, and the picker's result reaches the screen that
        // opened it.
        OnlineArrangeTest.back(classes, screen, 0);
    }

    /** The row of a list (RecyclerView) that shows the label. */
    public static View row(View root, String label) {
        View v = find(root, label);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The first shown TextView whose text contains the label, or null. */
    public static TextView find(View v, String label) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Only each view's
        // own visibility is checked, not its ancestors'.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is by contains, so "第二单元" also matches a longer unit title that begins with
        // it. The first match in depth-first, child-order traversal wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void listFiltersAndDeletes() {
        MainActivity main = openHomeworkTab();
        View root = main.getWindow().getDecorView();
        // Homework 7501, 秒的认识 课后练习, comes from the seed data and is waited for before any
        // filtering.
        waitUntil("the seed homework", () -> find(root, "秒的认识 课后练习") != null);

        main.findViewById(R.id.subject_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil("subjects", () -> find(popup, "语文") != null);
        ((View) find(popup, "语文").getParent()).performClick();
        waitUntil("chinese only", () -> find(root, "秒的认识 课后练习") == null);
        ((View) find(popup, "全部").getParent()).performClick();
        waitUntil("all again", () -> find(root, "秒的认识 课后练习") != null);

        View row = (View) find(root, "秒的认识 课后练习").getParent();
        // A long click on the row opens the delete confirmation, and its positive button deletes
        // the homework both on screen and in the Store.
        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> find(root, "秒的认识 课后练习") == null);
        assertNull(Store.get().find("homeworks", "homeworkId", 7501));
    }

    /** A finger held on a homework row asks to delete it; lifting it opens nothing behind the dialog. */
    @Test
    public void longPressOnlyAsksToDelete() {
        MainActivity main = openHomeworkTab();
        View root = main.getWindow().getDecorView();
        waitUntil("the seed homework", () -> find(root, "秒的认识 课后练习") != null);
        // Already queued started activities are drained so the final assertNull sees only what the
        // touch itself might start.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        View row = (View) find(root, "秒的认识 课后练习").getParent();
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The finger is held past the platform long-press timeout plus 200 ms of main-looper time,
        // so the long click fires before the ACTION_UP below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the release, the long press must have led only to the dialog, with no detail
        // screen started behind it.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void arrangeMenuFollowsBaseInfoSwitches() {
        // Setting hw_read to "0" in the backend config before the menu opens must remove the 课文朗读
        // row, while 拼音识字 stays.
        Store.get().config().getJSONObject("homeworkInfo").put("hw_read", "0");
        MainActivity main = openHomeworkTab();
        waitUntil("the homework tab", () -> find(main.getWindow().getDecorView(), "发布") != null);
        find(main.getWindow().getDecorView(), "发布").performClick();
        ManagerActivity manager = follow(main, ManagerActivity.class);
        View root = manager.getWindow().getDecorView();
        waitUntil("menu", () -> find(root, "同步练习") != null);
        assertNull(find(root, "课文朗读"));
        assertTrue(screenText(root).contains("拼音识字"));
        ((View) find(root, "同步练习").getParent()).performClick();
        // The 同步练习 row starts the online Arrange screen, which is checked by class name on the
        // next started intent.
        assertTrue(shadowOf(manager).getNextStartedActivity().getComponent().getClassName().equals(Arrange.class.getName()));
    }

    /** The summary sheet of a class, opened from the list's header, shared with its homework. */
    @Test
    public void summarySheetSharesClassHomework() {
        MainActivity main = openHomeworkTab();
        View root = main.getWindow().getDecorView();
        waitUntil("sheet header", () -> find(root, "练习汇总单") != null);
        ((View) find(root, "练习汇总单").getParent()).performClick();
        HomeworkSheetActivity sheet = follow(main, HomeworkSheetActivity.class);
        View sheetRoot = sheet.getWindow().getDecorView();
        waitUntil("sheet rows", () -> find(sheetRoot, "秒的认识 课后练习") != null);
        // The sheet row joins the homework's type and name, and the line below checks its start
        // and end times in month.day hour:minute form.
        assertEquals("同步练习 秒的认识 课后练习", find(sheetRoot, "秒的认识 课后练习").getText().toString());
        assertTrue(screenText(sheetRoot), screenText(sheetRoot).contains("1.05 08:00-1.06 08:00"));
        sheet.findViewById(R.id.ratv_hw_sheet_share).performClick();
        waitUntil("shared", () -> Store.get().find("homeworkSheetShares", "classId", 5001) != null);
        // Sharing writes a record for class 5001 whose homeworkIds include the seeded homework
        // 7501.
        assertTrue(Store.get().find("homeworkSheetShares", "classId", 5001).getJSONArray("homeworkIds").toJSONString().contains("7501"));
    }
}
