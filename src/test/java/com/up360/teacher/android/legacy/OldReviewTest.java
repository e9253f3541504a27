package com.up360.teacher.android.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.offlinehomework.HomeworkClass;
import com.up360.teacher.android.activity.ui.offlinehomework.HomeworkDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** L4: the older review screens, opened by their intent as the older homework list opens them. */
public class OldReviewTest extends AppTestSupport {

    @Test
    public void offlineDetailIsDelayedAndShowsTheClassStudents() {
        loginAsTeacher();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class).putExtra("homeworkId", 60001L);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, i).setup().get();
        TextView total = d.findViewById(R.id.total_state);
        waitUntil("the detail", () -> total.getText().length() > 0);
        assertEquals("三年级1班 [ 2/3 ]", ((TextView) d.findViewById(R.id.classes)).getText() + "" + total.getText());
        d.findViewById(R.id.homework_delay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the delay saved", () -> "2100-01-01 20:00:00".equals(Store.get().find("homeworks", "homeworkId", 60001).getString("endTime")));
        ListView classes = d.findViewById(R.id.listview_finish_state);
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        HomeworkClass c = follow(d, HomeworkClass.class);
        ListView students = c.findViewById(R.id.student_list);
        waitUntil("the students", () -> students.getAdapter().getCount() == 3);
        String last = screenText(students.getAdapter().getView(2, null, students));
        assertTrue(last, last.contains("刘一诺") && last.contains("未完成"));
    }
}
