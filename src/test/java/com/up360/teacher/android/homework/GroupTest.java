/*
 * Creates a student group from the class picker that the synchronous-exercise arrange screen
 * opens. The test names the group in a dialog, picks one student in GroupSelectStudent and hands
 * that screen's result back to the picker by hand. It then reads the group record from the Store.
 * Robolectric does not deliver activity results between screens on its own, so the receiveResult
 * call is what lets the picker act on the chosen members.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.ui.homework2.group.GroupSelectStudent;
import com.up360.teacher.android.activity.ui.homework2.online.Arrange;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** A student group built in the class picker is saved with its members. */
public class GroupTest extends AppTestSupport {

    @Test
    public void newGroupIsSavedWithThePickedStudents() {
        Arrange arrange = follow(HomeworkListTest.tapMathsRow("同步练习"), Arrange.class);
        arrange.findViewById(R.id.select_class_layout).performClick();
        SelectClasses select = follow(arrange, SelectClasses.class);
        View root = select.getWindow().getDecorView();
        // The picker loads its classes asynchronously. Waiting for the class row ensures the list
        // is ready before the add-group row is used.
        waitUntil("classes", () -> HomeworkListTest.find(root, "三年级1班") != null);

        select.findViewById(R.id.ll_add_group).performClick();
        waitUntil("name dialog", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("提高组");
        // tv_button_right confirms the name typed into et_content, and the student selection
        // screen opens with that name.
        dialog.findViewById(R.id.tv_button_right).performClick();
        GroupSelectStudent students = follow(select, GroupSelectStudent.class);
        waitUntil("students", () -> HomeworkListTest.find(students.getWindow().getDecorView(), "陈浩然") != null);
        // The click goes on the rl_student view inside the student's list row, not on the name's
        // text view.
        HomeworkListTest.row(students.getWindow().getDecorView(), "陈浩然").findViewById(R.id.rl_student).performClick();
        students.findViewById(R.id.ok).performClick();
        waitUntil("members chosen", students::isFinishing);
        // The finished selection screen's result code and intent are passed to the picker, as the
        // system would do when that screen returns. The save is awaited only after this.
        shadowOf(select).receiveResult(new Intent(select, GroupSelectStudent.class), shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        waitUntil("saved", () -> Store.get().find("homeworkGroups", "groupName", "提高组") != null);
        JSONObject g = Store.get().find("homeworkGroups", "groupName", "提高组");
        // The subject is "2", the same as on the maths page that tapMathsRow opened the arrange
        // screen from.
        assertEquals("2", g.getString("subject"));
        // Only the one picked student, user 30002, is stored as a member.
        assertEquals("[30002]", g.getJSONArray("studentUserIds").toJSONString());
    }
}
