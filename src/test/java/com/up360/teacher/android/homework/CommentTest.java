package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.RemarkActivity;
import com.up360.teacher.android.bean.HomeworkStudentBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** J21 comment on a student's submission with a template (the offline task 60001 of seed-offline.json, 张小雨's submission 61001). */
public class CommentTest extends AppTestSupport {

    @Test
    public void commentWithATemplateIsSaved() {
        loginAsTeacher();
        HomeworkStudentBean student = new HomeworkStudentBean();
        student.setUserId(30001);
        student.setRealName("张小雨");
        // as offline.StudentDetail starts it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemarkActivity.class).putExtra("student", student)
                .putExtra("homeworkId", 60001L).putExtra("completeId", 61001L).putExtra("homework_type", "99");
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, start).setup().get();
        assertEquals("张小雨的评语", ((TextView) remark.findViewById(R.id.title_bar_text)).getText().toString());
        remark.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("请添加评语", lastToast());

        remark.findViewById(R.id.comment_templet_btn).performClick();
        ListView templates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_list);
        waitUntil("the templates", () -> templates.getAdapter().getCount() == 3); // the header and two templates
        templates.performItemClick(null, 1, 0);
        assertEquals("完成得很认真，继续加油！", ((EditText) remark.findViewById(R.id.text_content)).getText().toString());
        remark.findViewById(R.id.title_bar_right_btn).performClick();
        OnlineArrangeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        waitUntil("saved", () -> "点评提交成功!".equals(lastToast()));
        assertEquals("完成得很认真，继续加油！", Store.get().find("homeworkComments", "completeId", 61001).getString("comment"));
    }
}
