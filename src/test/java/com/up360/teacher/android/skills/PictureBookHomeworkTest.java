/*
 * Drives the picture-book homework screens end to end against the test backend's Store: arranging
 * a book to a class and checking the stored homework, choosing the book through the grade picker
 * and the book's detail, and reviewing a seeded homework down to a student's answers and its wrong
 * exercises. Each test steps from screen to screen by clicking views and following the activity
 * each click starts, waiting on asynchronous answers before it asserts. Results that a picker
 * finishes with are handed back by hand with Pickers.answer or Pickers.returnTo, since Robolectric
 * does not deliver them itself.
 */
package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.Arrange;
import com.up360.teacher.android.activity.ui.homework2.picturebook.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.PictureBookDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.SelectActivity;
import com.up360.teacher.android.activity.ui.homework2.picturebook.StudentDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.WrongExercisesActivity;
import com.up360.teacher.android.bean.PictureBookBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/** Arranging a picture-book homework (picturebook/Arrange, opened from the arrange menu). */
public class PictureBookHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenBookToTheEnglishClassAndItIsSaved() {
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        // The default class comes from the classes cache that Pickers.arrange filled; waiting for
        // it here means the later check on targetIds sees this class.
        waitUntil("the class", () -> "四年级2班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        // without a book the save button does nothing
        a.findViewById(R.id.save).performClick();
        assertEquals(0, Store.get().findAll("homeworks", "homeworkType", "6").size());

        // The picker is not opened: its answer is built directly as a bean holding only an id and
        // a name, under the "book" key the arrange screen reads back.
        PictureBookBean book = new PictureBookBean();
        book.setBookId(9501);
        book.setBookName("The Little Red Hen");
        Bundle chosen = new Bundle();
        chosen.putSerializable("book", book);
        Pickers.answer(a, R.id.book_content_layout, SelectActivity.class, chosen);
        // The screen wraps the name in 《》, and that wrapped text is what is saved as the
        // homework's name below.
        assertEquals("《The Little Red Hen》", ((TextView) a.findViewById(R.id.book)).getText().toString());
        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "6").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "6").get(0);
        assertEquals("《The Little Red Hen》", h.getString("homeworkName"));
        assertEquals(9501L, h.getLongValue("bookId"));
        // The only target is 5002, the id the review test pairs with 四年级2班, so the default class
        // shown above is the one that was arranged.
        assertEquals("[5002]", h.getJSONArray("targetIds").toJSONString());
        waitUntil("the screen to close", a::isFinishing);
    }

    /**
     * Through the picker: the book's grade lists it, a grade without books lists none, and the book's detail (whose
     * new-words tab is tapped before the detail has come in) picks it for the arrange screen.
     */
    @Test
    public void picksTheBookThroughThePicker() {
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        waitUntil("the class", () -> "四年级2班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        a.findViewById(R.id.book_content_layout).performClick();
        SelectActivity s = follow(a, SelectActivity.class);
        View empty = s.findViewById(R.id.empty_layout);
        RecyclerView books = s.findViewById(R.id.recycler_view);
        // The grade opened first may or may not have books, so either the empty layout or a
        // non-empty list counts as loaded.
        waitUntil("the first grade's list", () -> empty.getVisibility() == View.VISIBLE || books.getAdapter().getItemCount() > 0);
        // The grade list lives in the popup held by the picker's private field mGradePopup, so its
        // rows are reached through that field.
        RecyclerView grades = ((PopupWindow) ReflectionHelpers.getField(s, "mGradePopup")).getContentView().findViewById(R.id.recycler_view);
        s.findViewById(R.id.grade_layout).performClick();
        Pickers.row(grades, 6).findViewById(R.id.value).performClick(); // 四年级上
        waitUntil("the book's grade", () -> books.getAdapter().getItemCount() == 1);
        s.findViewById(R.id.grade_layout).performClick();
        Pickers.row(grades, 4).findViewById(R.id.value).performClick(); // 三年级上, which has no books
        waitUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        // The whole window is searched rather than the adapter, so a stale row left on screen
        // would also fail here.
        assertFalse(onWindow(s.getWindow().getDecorView()).contains("The Little Red Hen"));

        s.findViewById(R.id.grade_layout).performClick();
        Pickers.row(grades, 6).findViewById(R.id.value).performClick();
        waitUntil("the book's grade", () -> books.getAdapter().getItemCount() == 1);
        Pickers.row(books, 0).findViewById(R.id.book_layout).performClick();
        // The detail is only created, not started, so the new-words tab is tapped before the
        // book's detail has been answered; the lifecycle calls that follow then bring it in.
        ActivityController<PictureBookDetail> detail = Robolectric.buildActivity(PictureBookDetail.class, shadowOf(s).getNextStartedActivity()).create();
        PictureBookDetail d = detail.get();
        d.findViewById(R.id.new_words_layout).performClick();
        detail.start().postCreate(null).resume().visible();
        waitUntil("the book's detail", () -> screenText(d.getWindow().getDecorView()).contains("The Little Red Hen"));
        d.findViewById(R.id.select_or_change).performClick();
        // The detail's result goes to the picker first and the picker's result on to the arrange
        // screen after, because each returnTo reads what its screen finished with.
        Pickers.returnTo(s, d);
        Pickers.returnTo(a, s);
        assertEquals("《The Little Red Hen》", ((TextView) a.findViewById(R.id.book)).getText().toString());
    }

    /** Review: the detail, its class, a student's wrong answers, then the homework's wrong exercises. */
    @Test
    public void reviewsAStudentsWrongAnswersAndTheWrongExercises() {
        loginAsTeacher();
        // Seeds homework 99106 for class 5002 with 2 published and 1 finished; the finished
        // student's work comes from the seed skillsWork.
        Pickers.homework(99106, "6", "《The Little Red Hen》", 5002, "四年级2班", 2, 1);
        Intent open = new Intent().putExtra("homeworkId", 99106L).putExtra("homework_type", "6");
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("四年级2班"));
        assertEquals("1题", ((TextView) d.findViewById(R.id.wrong_exercise)).getText().toString());
        Pickers.clickRow(d.findViewById(R.id.class_list), 0);
        ClassesDetail c = follow(d, ClassesDetail.class);
        ListView students = c.findViewById(R.id.listview);
        // At least two rows are needed because row 1 is the one tapped next.
        waitUntil("the finished student", () -> students.getAdapter().getCount() > 1);
        Pickers.clickRow(students, 1);
        StudentDetail s = follow(c, StudentDetail.class);
        TextView answers = s.findViewById(R.id.exercise_title);
        waitUntil("the student's answers", () -> answers.getText().toString().contains("1道错题"));

        d.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity w = follow(d, WrongExercisesActivity.class);
        RecyclerView list = w.findViewById(R.id.wrong_exercises);
        waitUntil("the wrong exercises", () -> list.getAdapter().getItemCount() == 1);
        // Measuring with zero specs (unspecified, size 0) and laying out makes the RecyclerView
        // bind its row, so the question text can be found in its views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(screenText(list).contains("Who helped the little red hen?"));
    }
}
