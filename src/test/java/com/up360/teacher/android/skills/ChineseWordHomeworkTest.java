package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.up360.teacher.android.activity.ui.homework2.chineseword.PinyinPreview;
import com.up360.teacher.android.activity.ui.homework2.chineseword.SelectContent;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Store;

/** Arranging a pinyin and Chinese-character homework (chineseword/Arrange, opened from the arrange menu). */
public class ChineseWordHomeworkTest extends AppTestSupport {

    /** Through the pickers: another lesson in the lesson popup, a character's detail, one question, the preview, the save. */
    @Test
    public void arrangesTheChosenLessonWordsToTheClassAndItIsSaved() {
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        // with no earlier homework of this kind the teacher's Chinese classes of the first grade are chosen
        waitUntil("the class", () -> "三年级1班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        SelectContent c = picker(a);
        Pickers.pickLesson(c, 0, 1);
        RecyclerView rows = c.findViewById(R.id.recycler_view);
        waitUntil("the lesson's characters", () -> "花的学校".equals(((TextView) c.findViewById(R.id.lesson_name)).getText().toString()) && rows.getAdapter().getItemCount() == 3);
        // on the laid-out window: the characters' row and the question's row
        String onScreen = onWindow(rows);
        assertTrue(onScreen, onScreen.contains("已选2个汉字\nhuāng\n荒\ndí\n笛") && onScreen.contains("1.选择题"));
        // a character's detail (drawn in the character font)
        RecyclerView words = Pickers.row(rows, 0).findViewById(R.id.words);
        Pickers.row(words, 0).findViewById(R.id.cn_word_layout).performClick();
        ChineseWordPreview p = follow(c, ChineseWordPreview.class);
        waitUntil("the character's detail", () -> screenText(p.getWindow().getDecorView()).contains("huāng"));
        JSONObject h = saveWithTheQuestion(a, c, rows);
        assertEquals("《花的学校》", h.getString("homeworkName"));
        assertEquals("[9704,9705]", h.getJSONArray("lessonWordIds").toJSONString());
        assertTrue(h.getJSONArray("targetIds").contains(5001));
        RecyclerView shown = content("《花的学校》");
        waitUntil("its characters and question", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 3);
    }

    /** The pinyin lesson of the book's second unit: its pinyin preview (the reading page, then the syllables to learn), then saved as pinyin. */
    @Test
    public void arrangesAPinyinLessonWhosePreviewShowsItsPinyin() {
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        SelectContent c = picker(a);
        Pickers.pickLesson(c, 1, 0);
        RecyclerView rows = c.findViewById(R.id.recycler_view);
        waitUntil("the lesson's pinyin", () -> "ai ei ui".equals(((TextView) c.findViewById(R.id.lesson_name)).getText().toString()) && rows.getAdapter().getItemCount() == 3);
        assertTrue(onWindow(rows), onWindow(rows).contains("已选3个拼音\nai\nei\nui"));
        Pickers.row(rows, 0).findViewById(R.id.preview).performClick();
        PinyinPreview p = follow(c, PinyinPreview.class);
        waitUntil("the reading page", () -> screenText(p.getWindow().getDecorView()).contains("1/1"));
        p.findViewById(R.id.ll_character_bottom_right).performClick();
        waitUntil("the syllables to learn", () -> "ui".equals(((TextView) Pickers.row(p.findViewById(R.id.rv_character_pinyin), 2).findViewById(R.id.text_pinyin)).getText().toString()));
        p.findViewById(R.id.ll_character_bottom_right).performClick();
        assertTrue(p.isFinishing());
        JSONObject h = saveWithTheQuestion(a, c, rows);
        assertEquals("《ai ei ui》", h.getString("homeworkName"));
        assertEquals(2, h.getIntValue("wordType"));
        assertEquals("[9706,9707,9708]", h.getJSONArray("lessonWordIds").toJSONString());
        RecyclerView shown = content("《ai ei ui》");
        waitUntil("its pinyin", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 3);
        assertTrue(screenText(Pickers.row(shown, 0)).contains("学习3个拼音\nai\nei\nui"));
    }

    /** Opens the content picker on the grade's default book (whose arrival resets any chosen lesson), at its first lesson. */
    private static SelectContent picker(Arrange a) {
        waitUntil("the book", () -> ((TextView) a.findViewById(R.id.book)).getText().toString().contains("语文三年级上册"));
        a.findViewById(R.id.select_content_layout).performClick();
        SelectContent c = follow(a, SelectContent.class);
        waitUntil("the book's first lesson", () -> "大青树下的小学".equals(((TextView) c.findViewById(R.id.lesson_name)).getText().toString()));
        // the units' answer loads that lesson once more: its answer lands before another lesson is picked
        waitUntil("the lesson loaded again", () -> !ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(c, "mLessonControl"), "mUnits").isEmpty() && httpIdle());
        return c;
    }

    /** Ticks the lesson's question, then the preview and its save, and Arrange's save; returns the saved homework. */
    private static JSONObject saveWithTheQuestion(Arrange a, SelectContent c, RecyclerView rows) {
        Pickers.row(rows, 2).findViewById(R.id.select).performClick();
        // the bottom bar's preview button (the characters row has a preview of its own)
        ReflectionHelpers.<View>getField(c, "tvPreview").performClick();
        ExercisePreviewActivity e = follow(c, ExercisePreviewActivity.class);
        e.findViewById(R.id.save).performClick();
        Pickers.returnTo(c, e);
        Pickers.returnTo(a, c);
        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "7").isEmpty());
        return Store.get().findAll("homeworks", "homeworkType", "7").get(0);
    }

    /** Finds the homework in the homework tab's list, whose row opens its detail; returns the rows of its content. */
    private static RecyclerView content(String name) {
        HomeworkDetail d = follow(Pickers.tapInHomeworkList(name), HomeworkDetail.class);
        waitUntil("the detail", () -> screenText(d.getWindow().getDecorView()).contains(name));
        d.findViewById(R.id.homework_content_layout).performClick();
        return follow(d, HomeworkContent.class).findViewById(R.id.recycler_view);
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

    /** The character preview turned on its side at its second step: the screen comes back and shows the character again. */
    @Test
    public void theCharacterPreviewSurvivesBeingTurned() {
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        SelectContent c = picker(a);
        Pickers.pickLesson(c, 0, 1);
        RecyclerView rows = c.findViewById(R.id.recycler_view);
        waitUntil("the lesson's characters", () -> "花的学校".equals(((TextView) c.findViewById(R.id.lesson_name)).getText().toString()) && rows.getAdapter().getItemCount() == 3);
        RecyclerView words = Pickers.row(rows, 0).findViewById(R.id.words);
        Pickers.row(words, 0).findViewById(R.id.cn_word_layout).performClick();
        ActivityController<ChineseWordPreview> preview = Robolectric.buildActivity(ChineseWordPreview.class, shadowOf(c).getNextStartedActivity()).setup();
        waitUntil("the character's detail", () -> screenText(preview.get().getWindow().getDecorView()).contains("huāng"));
        preview.get().findViewById(R.id.ll_character_bottom_right).performClick(); // 写一写
        Configuration landscape = new Configuration(preview.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        preview.configurationChange(landscape);
        ChineseWordPreview turned = preview.get();
        waitUntil("the character again", () -> screenText(turned.getWindow().getDecorView()).contains("huāng"));
        assertEquals("1", ((TextView) turned.findViewById(R.id.title_bar_step)).getText().toString());
    }
}
