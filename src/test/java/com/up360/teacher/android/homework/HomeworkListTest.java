package com.up360.teacher.android.homework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.homework2.ManagerActivity;
import com.up360.teacher.android.activity.ui.homework2.online.Arrange;
import com.up360.teacher.android.activity.ui.homework2.sheet.HomeworkSheetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** J13: the homework tab's list (filter, delete) and the arrange menu behind its 发布 button. */
public class HomeworkListTest extends AppTestSupport {

    private MainActivity openHomeworkTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = follow(loginAsTeacher(), MainActivity.class);
        main.findViewById(R.id.tab_bar_homework_online_arrangement_layout).performClick();
        return main;
    }

    /** The first shown TextView whose text contains the label, or null. */
    static TextView find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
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
        waitUntil("the seed homework", () -> find(root, "秒的认识 课后练习") != null);

        main.findViewById(R.id.subject_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil("subjects", () -> find(popup, "语文") != null);
        ((View) find(popup, "语文").getParent()).performClick();
        waitUntil("chinese only", () -> find(root, "秒的认识 课后练习") == null);
        ((View) find(popup, "全部").getParent()).performClick();
        waitUntil("all again", () -> find(root, "秒的认识 课后练习") != null);

        View row = (View) find(root, "秒的认识 课后练习").getParent();
        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> find(root, "秒的认识 课后练习") == null);
        assertNull(Store.get().find("homeworks", "homeworkId", 7501));
    }

    @Test
    public void arrangeMenuFollowsBaseInfoSwitches() {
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
        assertTrue(shadowOf(manager).getNextStartedActivity().getComponent().getClassName().equals(Arrange.class.getName()));
    }

    /** J14: the summary sheet of a class, opened from the list's header, shared with its homework. */
    @Test
    public void summarySheetSharesClassHomework() {
        MainActivity main = openHomeworkTab();
        View root = main.getWindow().getDecorView();
        waitUntil("sheet header", () -> find(root, "练习汇总单") != null);
        ((View) find(root, "练习汇总单").getParent()).performClick();
        HomeworkSheetActivity sheet = follow(main, HomeworkSheetActivity.class);
        View sheetRoot = sheet.getWindow().getDecorView();
        waitUntil("sheet rows", () -> find(sheetRoot, "秒的认识 课后练习") != null);
        sheet.findViewById(R.id.ratv_hw_sheet_share).performClick();
        waitUntil("shared", () -> Store.get().find("homeworkSheetShares", "classId", 5001) != null);
        assertTrue(Store.get().find("homeworkSheetShares", "classId", 5001).getJSONArray("homeworkIds").toJSONString().contains("7501"));
    }
}
