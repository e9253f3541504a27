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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Store;

/** J17: a student group built in the class picker is saved with its members. */
public class GroupTest extends AppTestSupport {

    @Test
    public void newGroupIsSavedWithTheClassMembers() {
        loginAsTeacher();
        // as SelectClasses.start puts it for a maths homework of grade 3
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectClasses.class)
                .putExtra("selected_class", new ArrayList<>()).putExtra("grade", "3").putExtra("subject", "2").putExtra("title", "布置对象");
        SelectClasses select = Robolectric.buildActivity(SelectClasses.class, start).setup().get();
        View root = select.getWindow().getDecorView();
        waitUntil("classes", () -> HomeworkListTest.find(root, "三年级1班") != null);

        select.findViewById(R.id.ll_add_group).performClick();
        waitUntil("name dialog", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("提高组");
        dialog.findViewById(R.id.tv_button_right).performClick();
        GroupSelectStudent students = follow(select, GroupSelectStudent.class);
        waitUntil("students", () -> students.findViewById(R.id.select_all) != null && students.findViewById(R.id.select_all).isShown());
        students.findViewById(R.id.select_all).performClick();
        students.findViewById(R.id.ok).performClick();
        waitUntil("members chosen", students::isFinishing);
        shadowOf(select).receiveResult(new Intent(select, GroupSelectStudent.class), shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        waitUntil("saved", () -> Store.get().find("homeworkGroups", "groupName", "提高组") != null);
        JSONObject g = Store.get().find("homeworkGroups", "groupName", "提高组");
        assertEquals("2", g.getString("subject"));
        assertEquals(false, g.getJSONArray("studentUserIds").isEmpty());
    }
}
