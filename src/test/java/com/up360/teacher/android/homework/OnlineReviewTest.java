package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.StudentDetailWebViewActivity;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkContent;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J18 review an online homework: its questions, the class's completion, a student's answers (seed homework 7501, two of three students done). */
public class OnlineReviewTest extends AppTestSupport {

    static HomeworkDetail openDetail() {
        loginAsTeacher();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class)
                .putExtra("homeworkId", 7501L).putExtra("homework_type", "1");
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, start).setup().get();
        waitUntil("detail", () -> screenText(detail.getWindow().getDecorView()).contains("三年级1班"));
        return detail;
    }

    static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString();
    }

    /** Opens the class row of the detail: the class's completion screen. */
    static ClassesDetail openClass(HomeworkDetail detail) {
        ListView classes = detail.findViewById(R.id.class_list);
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        ClassesDetail cd = follow(detail, ClassesDetail.class);
        waitUntil("the class's students", () -> screenText(cd.getWindow().getDecorView()).contains("1. 张小雨"));
        return cd;
    }

    @Test
    public void reviewShowsQuestionsCompletionAndAStudentsAnswers() {
        HomeworkDetail detail = openDetail();
        detail.findViewById(R.id.homework_content_layout).performClick();
        HomeworkContent content = follow(detail, HomeworkContent.class);
        waitUntil("the questions", () -> "同步习题(2题)".equals(title(content)));

        ClassesDetail cd = openClass(detail);
        String list = screenText(cd.getWindow().getDecorView());
        assertTrue(list, list.contains("已完成 (2/3)") && list.contains("未完成 (1)") && list.contains("1题未订正"));
        ListView students = cd.findViewById(R.id.listview);
        students.performItemClick(students.getAdapter().getView(1, null, students), 1, 0); // row 0 is the score header
        StudentDetailWebViewActivity answers = follow(cd, StudentDetailWebViewActivity.class);
        ExerciseH5Bean bean = (ExerciseH5Bean) answers.getIntent().getSerializableExtra("key_exercise_h5_bean");
        assertEquals(30001L, bean.getCurrentStudentId());
        assertEquals(2, bean.getStudents().size());
        WebView page = answers.findViewById(R.id.webview);
        waitUntil("the answers page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/1.0.0/assets/praxis/praxis2017/TeacherStudentHomeworkDetailsApp.html"));
    }
}
