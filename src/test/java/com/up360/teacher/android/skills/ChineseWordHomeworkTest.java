package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.chineseword.Arrange;
import com.up360.teacher.android.activity.ui.homework2.chineseword.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.chineseword.SelectContent;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;
import com.up360.teacher.android.bean.ChineseWordLessonBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import backend.Store;

/** J26: arranging a pinyin and Chinese-character homework (chineseword/Arrange, opened from the arrange menu). */
public class ChineseWordHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenLessonWordsToTheClassAndItIsSaved() {
        loginAsTeacher();
        Arrange a = Robolectric.buildActivity(Arrange.class, new Intent()).setup().get();
        // with no earlier homework of this kind the teacher's Chinese classes of the first grade are chosen
        waitUntil("the class", () -> "三年级1班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        // and that grade's default book, whose arrival resets any chosen lesson
        waitUntil("the book", () -> ((TextView) a.findViewById(R.id.book)).getText().toString().contains("语文三年级上册"));

        ChineseWordLessonBean.W word = new ChineseWordLessonBean.W();
        word.setLessonWordId(9701);
        ArrayList<ChineseWordLessonBean.W> words = new ArrayList<>();
        words.add(word);
        Bundle content = new Bundle();
        content.putSerializable("words", words);
        content.putSerializable("questions", new ArrayList<ChineseWordLessonBean.Q>());
        content.putLong("book_id", 9601);
        content.putLong("unit_id", 9602);
        content.putLong("lesson_id", 9603);
        content.putString("lesson_name", "大青树下的小学");
        content.putInt("word_type", 1);
        Pickers.answer(a, R.id.select_content_layout, SelectContent.class, content);
        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "7").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "7").get(0);
        assertEquals("《大青树下的小学》", h.getString("homeworkName"));
        assertTrue(h.getJSONArray("lessonWordIds").contains(9701));
        assertTrue(h.getJSONArray("targetIds").contains(5001));
    }

    /** Review: the detail with its class's completion, a student's work (the web page of it), then the wrong questions. */
    @Test
    public void reviewsTheClassAStudentsWorkAndTheWrongQuestions() {
        loginAsTeacher();
        Pickers.homework(99107, "7", "《大青树下的小学》", 5001, "三年级1班", 3, 1);
        Intent open = new Intent().putExtra("homeworkId", 99107L).putExtra("homework_type", "7");
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));
        Pickers.clickRow(d.findViewById(R.id.class_list), 0);
        ClassesDetail c = follow(d, ClassesDetail.class);
        ListView students = c.findViewById(R.id.listview);
        waitUntil("the class's completion", () -> screenText(students).contains("已完成 (1/3)"));
        Pickers.clickRow(students, 1);
        ExerciseH5Bean work = (ExerciseH5Bean) shadowOf(c).getNextStartedActivity().getSerializableExtra("key_exercise_h5_bean");
        assertEquals(30002L, work.getCurrentStudentId());

        d.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity w = follow(d, WrongExercisesActivity.class);
        waitUntil("the wrong questions", () -> "学生错题（1题）".equals(((TextView) w.findViewById(R.id.title_bar_text)).getText().toString()));
    }
}
