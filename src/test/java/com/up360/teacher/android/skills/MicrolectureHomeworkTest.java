package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.microlecture.Arrange;
import com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.microlecture.MathSelectLessonActivity;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Store;

/** J27: arranging a maths micro-lecture (microlecture/Arrange, opened from the arrange menu with subject_type 2). */
public class MicrolectureHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenMicroLectureToTheClassAndItIsSaved() {
        loginAsTeacher();
        Arrange a = Robolectric.buildActivity(Arrange.class, new Intent().putExtra("subject_type", "2")).setup().get();
        waitUntil("the class", () -> "三年级1班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        ArrayList<Long> questionIds = new ArrayList<>();
        questionIds.add(9901L);
        Bundle lesson = new Bundle();
        lesson.putSerializable("questionIds", questionIds);
        lesson.putLong("bookId", 7101);
        lesson.putLong("microlectureId", 9801);
        lesson.putString("microlectureName", "秒的认识");
        Pickers.answer(a, R.id.select_content_layout, MathSelectLessonActivity.class, lesson);
        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "8").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "8").get(0);
        assertEquals("《秒的认识》", h.getString("homeworkName"));
        assertEquals(9801L, h.getLongValue("microlectureId"));
        assertTrue(h.getJSONArray("targetIds").contains(5001));
    }

    /** Review: the detail with its class, then the wrong questions, whose matched earlier explanation is sent to the students. */
    @Test
    public void reviewsTheWrongQuestionsAndSendsTheirExplanation() {
        loginAsTeacher();
        Pickers.homework(99108, "8", "《秒的认识》", 5001, "三年级1班", 3, 1);
        Intent open = new Intent().putExtra("homeworkId", 99108L).putExtra("homework_type", "8");
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));
        assertEquals("1题", ((TextView) d.findViewById(R.id.wrong_exercise)).getText().toString());
        d.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity w = follow(d, WrongExercisesActivity.class);
        waitUntil("the wrong questions", () -> "学生错题（1题）".equals(((TextView) w.findViewById(R.id.title_bar_text)).getText().toString()));
        assertEquals("已为您匹配历史讲解", lastToast());
        w.findViewById(R.id.send).performClick();
        Pickers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        waitUntil("the explanation to be sent", () -> Store.get().find("explainSends", "homeworkId", 99108) != null);
        assertEquals("[99301]", Store.get().find("explainSends", "homeworkId", 99108).getJSONArray("explainIds").toJSONString());
    }
}
