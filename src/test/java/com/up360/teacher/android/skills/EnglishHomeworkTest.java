/*
 * Drives the English listening-and-speaking arrange flow end to end under Robolectric, then
 * reviews an existing homework of that kind. The first test opens Arrange through Pickers.arrange
 * and walks the content pickers: the lesson popup, the type detail and the preview. It hands each
 * picker's result back to its caller with Pickers.returnTo, saves through the title dialog, checks
 * the record written to the backend Store and reopens it from the homework tab. The second test
 * seeds a homework with Pickers.homework, opens its detail by intent, follows class, student and
 * remark screens, then edits Store entries so the content lists an extra lesson. Every
 * asynchronous load is awaited with waitUntil rather than assumed done.
 */
package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.RemarkActivity;
import com.up360.teacher.android.activity.ui.homework2.english.Arrange;
import com.up360.teacher.android.activity.ui.homework2.english.HomeworkContent;
import com.up360.teacher.android.activity.ui.homework2.english.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.english.SelectContent;
import com.up360.teacher.android.activity.ui.homework2.english.SelectContentPreview;
import com.up360.teacher.android.activity.ui.homework2.english.SelectTypeDetail;
import com.up360.teacher.android.activity.ui.homework2.english.StudentDetail;
import com.up360.teacher.android.activity.ui.homework2.english.WrongExercisesActivity;
import com.up360.teacher.android.bean.EnglishLessonContentBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/** Arranging an English listening and speaking homework (english/Arrange, opened from the arrange menu). */
public class EnglishHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenLessonToTheEnglishClassAndItIsSaved() {
        // Pickers.arrange fills the classes cache before Arrange starts, so the default class
        // asserted next does not depend on which response arrives first.
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        // only the class where the teacher teaches English is chosen, with that grade's default book
        waitUntil("the class", () -> "四年级2班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        // The book row only has to contain the grade's volume name; contains lets other text share
        // the row.
        waitUntil("the book", () -> ((TextView) a.findViewById(R.id.book)).getText().toString().contains("英语四年级上册"));

        // through the pickers: Lesson 2 from the lesson popup, two of its three words, the preview, its save
        a.findViewById(R.id.select_content_layout).performClick();
        SelectContent c = follow(a, SelectContent.class);
        // Waiting for the first lesson's name ensures the book's lessons have loaded before the
        // lesson popup is opened.
        waitUntil("the book's first lesson", () -> "Unit 1 Hello Lesson 1".equals(((TextView) c.findViewById(R.id.lesson_name)).getText().toString()));
        // Unit row 0, lesson row 1 gives the second lesson of the first unit, which the wait below
        // recognises by its lesson id 9614.
        Pickers.pickLesson(c, 0, 1);
        ListView types = c.findViewById(R.id.content_types);
        // The private field is checked as well as the adapter, so the wait ends only once Lesson 2
        // itself is bound and its types list is non-empty.
        waitUntil("Lesson 2's content", () -> {
            EnglishLessonContentBean shown = ReflectionHelpers.getField(c, "mEnglishLessonContent");
            return shown != null && shown.getLessonId() == 9614 && types.getAdapter().getCount() > 0;
        });
        // a tap on a type's tick ticks (and unticks) the whole type; a tap on its name opens its words
        Pickers.tap(types, 0, R.id.icon);
        // One tap on row 0's tick selects every word of the type, so its label counts 3 of 3.
        assertTrue(screenText(types).contains("单词跟读\n(3/3)"));
        // The second tap on the tick clears the type again, so the words are then chosen one by
        // one in SelectTypeDetail.
        Pickers.tap(types, 0, R.id.icon);
        Pickers.tap(types, 0, R.id.type_text);
        SelectTypeDetail t = follow(c, SelectTypeDetail.class);
        assertFalse(t.findViewById(R.id.save).isEnabled()); // no row ticked: nothing to save
        ListView items = t.findViewById(R.id.content_list);
        // Rows 0 and 2 are ticked and row 1 is left out; the content screen at the end expects
        // eraser and ruler but not pencil.
        for (int i : new int[]{0, 2}) items.getAdapter().getView(i, null, items).findViewById(R.id.homework_content_layout).performClick();
        t.findViewById(R.id.save).performClick();
        // Results are delivered by hand and innermost first: type detail to content, preview to
        // content, then content to Arrange.
        Pickers.returnTo(c, t);
        c.findViewById(R.id.save).performClick();
        SelectContentPreview p = follow(c, SelectContentPreview.class);
        waitUntil("the preview", () -> ((ListView) p.findViewById(R.id.content_types)).getAdapter().getCount() > 0);
        p.findViewById(R.id.save).performClick();
        Pickers.returnTo(c, p);
        Pickers.returnTo(a, c);

        // Saving opens a dialog whose title field is prefilled from the unit and lesson names, as
        // the assertion below shows.
        a.findViewById(R.id.save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("《Unit 1 Hello》Lesson 2", ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("");
        // An emptied title is refused with a toast and no homework is written; the second attempt,
        // with a non-empty title, goes through.
        Pickers.clickText(dialog.getWindow().getDecorView(), "布置");
        assertEquals("标题不能为空", lastToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Unit 1 听说");
        Pickers.clickText(dialog.getWindow().getDecorView(), "布置");
        // homeworkType 2 marks the English homework in the Store; the record must carry the typed
        // title, class 5002 as its only target and lesson 9614.
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "2").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "2").get(0);
        assertEquals("Unit 1 听说", h.getString("homeworkName"));
        assertEquals("[5002]", h.getJSONArray("targetIds").toJSONString());
        assertEquals(9614L, h.getLongValue("lessonId"));
        // Arrange finishes only after the save, so the list opened next already includes the new
        // homework.
        waitUntil("the screen to close", a::isFinishing);
        // it shows in the homework tab's list, whose row opens its detail and the chosen words
        HomeworkDetail d = follow(Pickers.tapInHomeworkList("Unit 1 听说"), HomeworkDetail.class);
        waitUntil("the detail", () -> screenText(d.getWindow().getDecorView()).contains("Unit 1 听说"));
        d.findViewById(R.id.homework_content_layout).performClick();
        HomeworkContent content = follow(d, HomeworkContent.class);
        waitUntil("the chosen words", () -> screenText(content.getWindow().getDecorView()).contains("eraser"));
        assertTrue(screenText(content.getWindow().getDecorView()).contains("ruler"));
        // pencil was the unticked row 1, so its absence shows that only the chosen words were
        // saved.
        assertFalse(screenText(content.getWindow().getDecorView()).contains("pencil"));
    }

    /** Review: the detail, its class, a student's work; the teacher's remark is saved and read back; the wrong words; the content. */
    @Test
    public void reviewsAStudentsWorkAndTheRemarkIsSaved() {
        // The detail is opened straight by intent, so only a login is needed here, not the classes
        // cache that Pickers.arrange fills.
        loginAsTeacher();
        // Seeds homework 99102 of type 2 for class 5002 with 2 published and 1 finished; the
        // students' scored work comes from the seed skillsWork entries.
        Pickers.homework(99102, "2", "Unit 1 听说", 5002, "四年级2班", 2, 1);
        Intent open = new Intent().putExtra("homeworkId", 99102L).putExtra("homework_type", "2");
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("四年级2班"));
        // The detail's wrong-exercise count reads 1题 for this seeded work.
        assertEquals("1题", ((TextView) d.findViewById(R.id.wrong_exercise)).getText().toString());
        Pickers.clickRow(d.findViewById(R.id.class_list), 0);
        ClassesDetail c = follow(d, ClassesDetail.class);
        ListView students = c.findViewById(R.id.listview);
        waitUntil("the finished student", () -> students.getAdapter().getCount() > 1);
        // Row 1 is clicked, which is why the wait above requires more than one row.
        Pickers.clickRow(students, 1);
        StudentDetail s = follow(c, StudentDetail.class);
        waitUntil("the student's work", () -> screenText(s.getWindow().getDecorView()).contains("写评语"));
        assertTrue(screenText(s.getWindow().getDecorView()).contains("周子轩"));
        // the student's word rows show the words as scored
        waitUntil("the student's words", () -> screenText(s.getWindow().getDecorView()).contains("goodbye"));
        // No word row may render the text null, which checks that every scored field is filled.
        assertFalse(screenText(s.getWindow().getDecorView()).contains("null"));

        s.findViewById(R.id.remark).performClick();
        RemarkActivity r = follow(s, RemarkActivity.class);
        // Saving with an empty remark only shows a toast and opens no dialog.
        r.getTabRightButton().performClick();
        assertEquals("请添加评语", lastToast());
        type(r, R.id.text_content, "读得很清楚");
        r.getTabRightButton().performClick();
        // Confirming in the dialog writes the remark to skillsWork entry 99212, where the wait
        // below reads it back.
        Pickers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        waitUntil("the remark to be saved", () -> "读得很清楚".equals(Store.get().find("skillsWork", "completeId", 99212).getString("teacherScoreText")));
        // back on the student's page the remark is read back
        shadowOf(s).receiveResult(r.getIntent(), Activity.RESULT_OK, null);
        waitUntil("the remark read back", () -> screenText(s.getWindow().getDecorView()).contains("看评语"));

        // the words a student scored low on
        d.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity w = follow(d, WrongExercisesActivity.class);
        waitUntil("the wrong words", () -> screenText(w.getWindow().getDecorView()).contains("goodbye"));

        // the content, whose last lesson is one of extension sentences: they can be played as the words can
        Store.get().find("homeworks", "homeworkId", 99102).put("lessons", JSON.parseArray("[{lessonId:9614,words:[9623]},{lessonId:9613}]"));
        Store.get().find("speakLessons", "lessonId", 9613).put("extraSentences", JSON.parseArray("[{contentListId:9641,text:'Nice to meet you.',sysAudio:'/files/en/nice.mp3'}]"));
        d.findViewById(R.id.homework_content_layout).performClick();
        HomeworkContent content = follow(d, HomeworkContent.class);
        ListView rows = content.findViewById(R.id.exercises);
        waitUntil("the extension sentence", () -> rows.getAdapter().getCount() == 2);
        // Row 1 is the extension sentence; its sound control is visible as a word row's is.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.sound_layout).getVisibility());
    }
}
