package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.mental.ErrorQuestionActivity;
import com.up360.teacher.android.activity.ui.homework2.mental.HomeworkArrange;
import com.up360.teacher.android.activity.ui.homework2.mental.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.mental.HomeworkDetailClass;
import com.up360.teacher.android.activity.ui.homework2.mental.HomeworkStudentDetail;
import com.up360.teacher.android.activity.ui.homework2.mental.QuestionCheckActivity;
import com.up360.teacher.android.activity.ui.homework2.mental.QuestionListDetail;
import com.up360.teacher.android.activity.ui.homework2.mental.SelectContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Arranging an oral-arithmetic homework (mental/HomeworkArrange, opened from the arrange menu). */
public class MentalHomeworkTest extends AppTestSupport {

    private HomeworkArrange open() {
        HomeworkArrange a = Pickers.arrange(HomeworkArrange.class, new Intent());
        // a teacher with no homework of this kind yet starts with the maths classes of the first grade
        waitUntil("the class to be chosen", () -> "三年级1班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        return a;
    }

    /** The content screen returns the chosen questions as SelectContent does; then a time per question is picked. */
    private void chooseContentAndTime(HomeworkArrange a) {
        Bundle content = new Bundle();
        content.putLongArray("mental_questions_id", new long[]{9301, 9302});
        content.putString("mental_arrange_type", "1");
        content.putString("mental_homework_name", "不进位加法");
        content.putLong("mental_question_exerciseid", 9201);
        content.putString("question_grade", "3");
        Pickers.answer(a, R.id.select_content, SelectContent.class, content);
        pick(a, R.id.use_time_standard_layout);
    }

    /** 选择内容, then its knowledge tab, once the grade's two knowledge points are listed. */
    private static SelectContent knowledgeTab(HomeworkArrange a) {
        a.findViewById(R.id.select_content).performClick();
        SelectContent c = follow(a, SelectContent.class);
        c.findViewById(R.id.title_center_right_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView knowledges = c.findViewById(R.id.knowledge_listview);
        waitUntil("the knowledge points", () -> knowledges.getAdapter().getCount() == 2);
        return c;
    }

    private static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Through the pickers: the knowledge tab, 5 questions of 表内乘法, the preview with one row swapped, the save; then the detail. */
    @Test
    public void arrangesTheChosenQuestionsToTheClassAndItIsSaved() {
        HomeworkArrange a = open();
        SelectContent c = knowledgeTab(a);
        ListView knowledges = c.findViewById(R.id.knowledge_listview);
        View row = knowledges.getAdapter().getView(1, null, knowledges);
        assertTrue(screenText(row).contains("表内乘法"));
        row.findViewById(R.id.add).performClick();
        c.findViewById(R.id.tv_mental_knowledge_preview).performClick();
        QuestionListDetail q = follow(c, QuestionListDetail.class);
        RecyclerView rows = q.findViewById(R.id.rv_mental_question_list);
        waitUntil("the five questions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        Pickers.row(rows, 0).findViewById(R.id.iv_mental_question_change).performClick();
        q.findViewById(R.id.save).performClick();
        Pickers.returnTo(c, q);
        Pickers.returnTo(a, c);
        // the chosen questions, looked at again from the arrange screen
        a.findViewById(R.id.select_content).performClick();
        QuestionCheckActivity check = follow(a, QuestionCheckActivity.class);
        RecyclerView checked = check.findViewById(R.id.rv_mental_check);
        waitUntil("the chosen questions", () -> checked.getAdapter() != null && checked.getAdapter().getItemCount() == 5);
        assertTrue(screenText(Pickers.row(checked, 0)).contains("×"));

        pick(a, R.id.use_time_standard_layout);
        pick(a, R.id.score_standard_layout);
        assertTrue(a.findViewById(R.id.arrange).isEnabled());
        a.findViewById(R.id.arrange).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "5").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "5").get(0);
        assertEquals("《表内乘法》", h.getString("homeworkName"));
        // the swapped row took the spare question
        assertEquals(5, h.getJSONArray("questionIds").size());
        assertTrue(h.getJSONArray("questionIds").contains(9310));
        assertTrue(h.getJSONArray("targetIds").contains(5001));
        assertEquals("3", h.getString("grade")); // the grade of the class chosen for a first homework
        waitUntil("the screen to close", a::isFinishing);
        // it shows in the homework tab's list, whose row opens its detail
        HomeworkDetail d = follow(Pickers.tapInHomeworkList("《表内乘法》"), HomeworkDetail.class);
        waitUntil("the detail", () -> "《表内乘法》".equals(((TextView) d.findViewById(R.id.lesson_name)).getText().toString()));
    }

    /** Questions chosen under one grade are gone once another grade, with no knowledge points, is picked. */
    @Test
    public void anotherGradeDropsTheKnowledgePointsOfTheFirst() {
        HomeworkArrange a = open();
        SelectContent c = knowledgeTab(a);
        ListView knowledges = c.findViewById(R.id.knowledge_listview);
        knowledges.getAdapter().getView(1, null, knowledges).findViewById(R.id.add).performClick();
        // the grade bar, then 四年级 in its popup
        c.findViewById(R.id.grade_layout).performClick();
        android.widget.PopupWindow grades = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(c, "questionFragment"), "gradePopupWindow");
        View fourth = Pickers.row(grades.getContentView().findViewById(R.id.rv_mental_knowledge_grade), 3);
        assertEquals("四年级", screenText(fourth));
        fourth.performClick();
        waitUntil("the fourth grade's knowledge points (none)", () -> knowledges.getAdapter().getCount() == 0);
        c.findViewById(R.id.tv_mental_knowledge_preview).performClick();
        assertEquals("口算题目不能少于5题", lastToast());
    }

    @Test
    public void cannotArrangeBeforeAPassScoreIsChosen() {
        HomeworkArrange a = open();
        chooseContentAndTime(a);
        // the arrange button stays off until classes, questions, a time and a pass score are all chosen
        assertFalse(a.findViewById(R.id.arrange).isEnabled());
    }

    /** The detail of a homework two of three students answered, one of them getting 23+45 wrong, then its wrong questions. */
    @Test
    public void theDetailShowsTheHomeworkAndItsClassAndTheWrongQuestions() {
        loginAsTeacher();
        JSONObject h = JSONObject.parseObject("{homeworkId:99001,teacherUserId:20001,homeworkType:'5',homeworkName:'进位加法',"
                + "startTime:'2026-01-05 08:00:00',endTime:'2099-01-06 08:00:00',releaseTime:'2026-01-05 08:00:00',publishCount:'3',finishCount:'0',questionCount:2,requireTime:20,requireScore:90,"
                + "questionIds:[9301,9302],calsses:[{classId:5001,className:'三年级1班',publishCount:3,finishCount:2}]}");
        Store.get().add("homeworks", h);
        for (String a : new String[]{"30001,9301,0,58", "30001,9302,1,87", "30002,9301,1,68", "30002,9302,1,87"}) {
            String[] v = a.split(",");
            JSONObject answer = JSONObject.parseObject("{homeworkId:99001,studentUserId:" + v[0] + ",questionId:" + v[1] + ",correct:'" + v[2] + "'}");
            answer.put("userAnswer", "[{\"val\":\"" + v[3] + "\"}]");
            Store.get().add("mentalAnswers", answer);
        }
        // opened as the homework list opens a row of this kind
        Intent open = new Intent().putExtra("homeworkId", 99001L);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the detail", () -> "进位加法".equals(((TextView) d.findViewById(R.id.lesson_name)).getText().toString()));
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));

        d.findViewById(R.id.rl_mental_detail_error).performClick();
        ErrorQuestionActivity wrong = follow(d, ErrorQuestionActivity.class);
        waitUntil("the wrong questions", () -> "学生错题(1题)".equals(((TextView) wrong.findViewById(R.id.title_bar_text)).getText().toString()));
        RecyclerView list = wrong.findViewById(R.id.rv_mental_error_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(screenText(list).contains("答错：1人"));

        // the class, then the student who got 23+45 wrong, with that question
        Pickers.clickRow(d.findViewById(R.id.listview_finish_state), 0);
        HomeworkDetailClass c = follow(d, HomeworkDetailClass.class);
        ListView students = c.findViewById(R.id.listview);
        waitUntil("the class's students", () -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
        Pickers.clickRow(students, 0);
        HomeworkStudentDetail s = follow(c, HomeworkStudentDetail.class);
        waitUntil("the student's wrong question", () -> screenText(s.getWindow().getDecorView()).contains("1道错题"));
        RecyclerView errors = s.findViewById(R.id.rv_mental_student_error);
        waitUntil("the question", () -> errors.getAdapter().getItemCount() == 1);
        Pickers.row(errors, 0); // drawn with the student's answer against the right one
    }
}
