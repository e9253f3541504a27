package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.chineseword.Arrange;
import com.up360.teacher.android.activity.ui.homework2.chineseword.ChineseWordPreview;
import com.up360.teacher.android.activity.ui.homework2.chineseword.ExercisePreviewActivity;
import com.up360.teacher.android.activity.ui.homework2.chineseword.HomeworkContent;
import com.up360.teacher.android.activity.ui.homework2.chineseword.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.chineseword.SelectContent;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/** J26: arranging a pinyin and Chinese-character homework (chineseword/Arrange, opened from the arrange menu). */
public class ChineseWordHomeworkTest extends AppTestSupport {

    /** Through the pickers: another lesson in the lesson popup, a character's detail, one question, the preview, the save. */
    @Test
    public void arrangesTheChosenLessonWordsToTheClassAndItIsSaved() {
        loginAsTeacher();
        Arrange a = Robolectric.buildActivity(Arrange.class, new Intent()).setup().get();
        // with no earlier homework of this kind the teacher's Chinese classes of the first grade are chosen
        waitUntil("the class", () -> "三年级1班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        // and that grade's default book, whose arrival resets any chosen lesson
        waitUntil("the book", () -> ((TextView) a.findViewById(R.id.book)).getText().toString().contains("语文三年级上册"));

        a.findViewById(R.id.select_content_layout).performClick();
        SelectContent c = follow(a, SelectContent.class);
        TextView lesson = c.findViewById(R.id.lesson_name);
        waitUntil("the book's first lesson", () -> "大青树下的小学".equals(lesson.getText().toString()));
        Pickers.pickSecondLesson(c);
        RecyclerView rows = c.findViewById(R.id.recycler_view);
        waitUntil("the lesson's characters", () -> "花的学校".equals(lesson.getText().toString()) && rows.getAdapter().getItemCount() == 3);
        // a character's detail (drawn in the character font)
        RecyclerView words = Pickers.row(rows, 0).findViewById(R.id.words);
        Pickers.row(words, 0).findViewById(R.id.cn_word_layout).performClick();
        ChineseWordPreview p = follow(c, ChineseWordPreview.class);
        waitUntil("the character's detail", () -> screenText(p.getWindow().getDecorView()).contains("huāng"));
        // the lesson's question, then the preview and its save
        Pickers.row(rows, 2).findViewById(R.id.select).performClick();
        // the bottom bar's preview button (the characters row has a preview of its own)
        ReflectionHelpers.<View>getField(c, "tvPreview").performClick();
        ExercisePreviewActivity e = follow(c, ExercisePreviewActivity.class);
        e.findViewById(R.id.save).performClick();
        Pickers.returnTo(c, e);
        Pickers.returnTo(a, c);

        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "7").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "7").get(0);
        assertEquals("《花的学校》", h.getString("homeworkName"));
        assertEquals("[9704,9705]", h.getJSONArray("lessonWordIds").toJSONString());
        assertTrue(h.getJSONArray("targetIds").contains(5001));
        // it shows in the homework tab's list, whose row opens its detail and content
        HomeworkDetail d = follow(Pickers.tapInHomeworkList("《花的学校》"), HomeworkDetail.class);
        waitUntil("the detail", () -> screenText(d.getWindow().getDecorView()).contains("花的学校"));
        d.findViewById(R.id.homework_content_layout).performClick();
        HomeworkContent content = follow(d, HomeworkContent.class);
        RecyclerView shown = content.findViewById(R.id.recycler_view);
        waitUntil("its characters and question", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 3);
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
