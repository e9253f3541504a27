package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.Arrange;
import com.up360.teacher.android.activity.ui.homework2.picturebook.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.SelectActivity;
import com.up360.teacher.android.activity.ui.homework2.picturebook.StudentDetail;
import com.up360.teacher.android.activity.ui.homework2.picturebook.WrongExercisesActivity;
import com.up360.teacher.android.bean.PictureBookBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

/** J25: arranging a picture-book homework (picturebook/Arrange, opened from the arrange menu). */
public class PictureBookHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenBookToTheEnglishClassAndItIsSaved() {
        Arrange a = Pickers.arrange(Arrange.class, new Intent());
        waitUntil("the class", () -> "四年级2班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        // without a book the save button does nothing
        a.findViewById(R.id.save).performClick();
        assertEquals(0, Store.get().findAll("homeworks", "homeworkType", "6").size());

        PictureBookBean book = new PictureBookBean();
        book.setBookId(9501);
        book.setBookName("The Little Red Hen");
        Bundle chosen = new Bundle();
        chosen.putSerializable("book", book);
        Pickers.answer(a, R.id.book_content_layout, SelectActivity.class, chosen);
        assertEquals("《The Little Red Hen》", ((TextView) a.findViewById(R.id.book)).getText().toString());
        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "6").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "6").get(0);
        assertEquals("《The Little Red Hen》", h.getString("homeworkName"));
        assertEquals(9501L, h.getLongValue("bookId"));
        assertEquals("[5002]", h.getJSONArray("targetIds").toJSONString());
        waitUntil("the screen to close", a::isFinishing);
    }

    /** Review: the detail, its class, a student's wrong answers, then the homework's wrong exercises. */
    @Test
    public void reviewsAStudentsWrongAnswersAndTheWrongExercises() {
        loginAsTeacher();
        Pickers.homework(99106, "6", "《The Little Red Hen》", 5002, "四年级2班", 2, 1);
        Intent open = new Intent().putExtra("homeworkId", 99106L).putExtra("homework_type", "6");
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("四年级2班"));
        assertEquals("1题", ((TextView) d.findViewById(R.id.wrong_exercise)).getText().toString());
        Pickers.clickRow(d.findViewById(R.id.class_list), 0);
        ClassesDetail c = follow(d, ClassesDetail.class);
        ListView students = c.findViewById(R.id.listview);
        waitUntil("the finished student", () -> students.getAdapter().getCount() > 1);
        Pickers.clickRow(students, 1);
        StudentDetail s = follow(c, StudentDetail.class);
        TextView answers = s.findViewById(R.id.exercise_title);
        waitUntil("the student's answers", () -> answers.getText().toString().contains("1道错题"));

        d.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity w = follow(d, WrongExercisesActivity.class);
        RecyclerView list = w.findViewById(R.id.wrong_exercises);
        waitUntil("the wrong exercises", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(screenText(list).contains("Who helped the little red hen?"));
    }
}
