/*
 * Drives the Chinese reading-aloud homework screens against the test backend: saving without a
 * text, arranging a chosen text and finding it again from the homework tab, reviewing a student's
 * reading with a changed level and a remark, and a late student detail arriving after a swipe. The
 * open helper returns the arrange screen only after its arrange info is in, and pickClass must
 * come after it, because that info resets the chosen classes. The last test replaces the backend
 * route for student details with one gated by latches, so the order in which the two students'
 * answers arrive is set by the test.
 */
package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.ui.homework2.read.HomeworkArrange;
import com.up360.teacher.android.activity.ui.homework2.read.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.read.HomeworkDetailClass;
import com.up360.teacher.android.activity.ui.homework2.read.ReadContentActivity;
import com.up360.teacher.android.activity.ui.homework2.read.RemarkActivity;
import com.up360.teacher.android.activity.ui.homework2.read.StudentHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.read.SelectReadActivity;
import com.up360.teacher.android.bean.ClassBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Route;
import backend.Store;

/** Arranging a Chinese reading-aloud homework (read/HomeworkArrange, opened from the arrange menu). */
public class ReadHomeworkTest extends AppTestSupport {

    /**
     * Returning only after mServerTime is filled lets a class picked afterwards stand instead of
     * being reset when the arrange info lands.
     */
    private HomeworkArrange open() {
        loginAsTeacher();
        HomeworkArrange a = Robolectric.buildActivity(HomeworkArrange.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the arrange info (server time, last targets) resets the chosen classes when it comes in
        waitUntil("the arrange info", () -> !"".equals(ReflectionHelpers.getField(a, "mServerTime")));
        return a;
    }

    /** The class list and the arrange info load side by side, so the default class hangs on their order: pick one. */
    private static void pickClass(HomeworkArrange a) {
        // The picked class is answered directly from the picker as a list under the "classes" key;
        // its id 5001 is the one the save test later finds in targetIds.
        ClassBean cls = new ClassBean();
        cls.setClassId(5001L);
        cls.setClassName("三年级1班");
        cls.setGrade("3");
        cls.setSubjects("1,2");
        ArrayList<ClassBean> classes = new ArrayList<>();
        classes.add(cls);
        Bundle picked = new Bundle();
        picked.putSerializable("classes", classes);
        Pickers.answer(a, R.id.select_class_layout, SelectClasses.class, picked);
    }

    @Test
    public void savingBeforeATextIsChosenSendsNothing() {
        HomeworkArrange a = open();
        pickClass(a);
        a.findViewById(R.id.save).performClick();
        // Idling after the click lets any work the click posted run before the Store and the
        // screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Store.get().findAll("homeworks", "homeworkType", "4").isEmpty());
        assertFalse(a.isFinishing());
    }

    /** Through the picker: the book's first text shows, another lesson is chosen in the lesson popup, then saved and arranged. */
    @Test
    public void arrangesTheChosenTextToTheClassAndItIsSaved() {
        HomeworkArrange a = open();
        pickClass(a);
        // The default Chinese book fills in only after a class is picked, and the text picker
        // below opens on that book.
        waitUntil("the default Chinese book", () -> ((TextView) a.findViewById(R.id.book)).getText().length() > 0);

        a.findViewById(R.id.select_read_layout).performClick();
        SelectReadActivity s = follow(a, SelectReadActivity.class);
        waitUntil("the book's first text", () -> screenText(s.getWindow().getDecorView()).contains("那是一所边疆的小学"));
        s.findViewById(R.id.select_lesson_layout).performClick();
        // The lesson popup belongs to the picker's first fragment and is reached through that
        // fragment's private field mLessonPopupWindow.
        Object fragment = s.getSupportFragmentManager().getFragments().get(0);
        View popup = ((android.widget.PopupWindow) ReflectionHelpers.getField(fragment, "mLessonPopupWindow")).getContentView();
        ListView lessons = popup.findViewById(R.id.lesson_content_listview);
        // The unit lists exactly two texts; row 1 is the second, whose opening line is checked
        // next.
        waitUntil("the unit's texts", () -> lessons.getAdapter().getCount() == 2);
        Pickers.clickRow(lessons, 1);
        waitUntil("the chosen text", () -> screenText(s.getWindow().getDecorView()).contains("湿润的东风走过荒野"));
        s.findViewById(R.id.save).performClick();
        // The picker's save finishes it with the chosen text, which returnTo then hands to the
        // arrange screen.
        Pickers.returnTo(a, s);

        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "4").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "4").get(0);
        assertEquals("《花的学校》", h.getString("homeworkName"));
        // 9604 is the lesson id of the text chosen in row 1, and 《花的学校》 its name as saved.
        assertEquals(9604L, h.getLongValue("lessonId"));
        assertTrue(h.getJSONArray("targetIds").contains(5001));
        // it shows in the homework tab's list, whose row opens its detail and the text
        HomeworkDetail d = follow(Pickers.tapInHomeworkList("《花的学校》"), HomeworkDetail.class);
        waitUntil("the detail", () -> screenText(d.getWindow().getDecorView()).contains("花的学校"));
        d.findViewById(R.id.see_lesson_layout).performClick();
        ReadContentActivity text = follow(d, ReadContentActivity.class);
        assertTrue(screenText(text.getWindow().getDecorView()).contains("湿润的东风走过荒野"));
    }

    /** Review: the detail, its class, a student's reading; the teacher's changed level and remark are saved and read back. */
    @Test
    public void reviewsAStudentsReadingAndTheChangedLevelIsSaved() {
        loginAsTeacher();
        // Seeds homework 99104 for class 5001 with 3 published and 1 finished.
        Pickers.homework(99104, "4", "《大青树下的小学》", 5001, "三年级1班", 3, 1);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, new Intent().putExtra("homeworkId", 99104L)).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));
        Pickers.clickRow(d.findViewById(R.id.class_list), 0);
        HomeworkDetailClass c = follow(d, HomeworkDetailClass.class);
        ListView students = c.findViewById(R.id.listview);
        waitUntil("the finished student", () -> students.getAdapter().getCount() > 1);
        Pickers.clickRow(students, 1);
        StudentHomeworkDetail s = follow(c, StudentHomeworkDetail.class);
        TextView level = s.findViewById(R.id.finish_score);
        waitUntil("the student's reading", () -> "优秀".equals(level.getText().toString()));
        assertTrue(screenText(s.getWindow().getDecorView()).contains("那是一所边疆的小学"));

        s.findViewById(R.id.score_edit_layout).performClick();
        // The level dialog is the latest one shown; its 良好 button is found by exact text, so a
        // label that only contains it is not clicked.
        Pickers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "良好");
        waitUntil("the new level", () -> "良好".equals(level.getText().toString()));
        // Changing the level marks the stored work of completeId 99214 with scoreModifyFlag "1".
        assertEquals("1", Store.get().find("skillsWork", "completeId", 99214).getString("scoreModifyFlag"));

        s.findViewById(R.id.remark_text).performClick();
        RemarkActivity r = follow(s, RemarkActivity.class);
        // A first press with no text only toasts 请输入内容; after typing, the second press asks for
        // confirmation in a dialog whose 保存 button sends the remark.
        r.getTabRightButton().performClick();
        assertEquals("请输入内容", lastToast());
        type(r, R.id.text_content, "有感情");
        r.getTabRightButton().performClick();
        Pickers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        waitUntil("the remark to be saved", () -> "有感情".equals(Store.get().find("skillsWork", "completeId", 99214).getString("teacherScoreText")));
        // The remark screen's result is delivered by hand with RESULT_OK and no data; the student
        // screen then shows 看评语 once the remark is read back.
        shadowOf(s).receiveResult(r.getIntent(), Activity.RESULT_OK, null);
        waitUntil("the remark read back", () -> screenText(s.getWindow().getDecorView()).contains("看评语"));
    }

    /** 张小雨's detail comes back only after the teacher has swiped on to 陈浩然: it is not taken for his. */
    @Test
    public void aLateDetailOfTheStudentSwipedFromIsNotTakenForTheShownOne() {
        // first holds the answer for student 30001, second holds the answer for any other student,
        // and secondAsked records that the other student's request has arrived; each wait gives up
        // after 10 seconds so a stuck request cannot hang the test.
        CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1), secondAsked = new CountDownLatch(1);
        // the backend answers each of the two students' details only when the test lets it
        Route detail = server.router().find("/hw/ch/t/student/detail");
        server.router().add("/hw/ch/t/student/detail", req -> {
            if (req.lng("studentUserId", 0) == 30001) first.await(10, TimeUnit.SECONDS);
            else { secondAsked.countDown(); second.await(10, TimeUnit.SECONDS); }
            return detail.handle(req);
        });
        // A second finished work is cloned from completeId 99214 as student 30002 with completeId
        // 99215, giving the class two finished students and the pager a second page.
        JSONObject work = Store.copy(Store.get().find("skillsWork", "completeId", 99214));
        work.put("studentUserId", 30002);
        work.put("completeId", 99215);
        Store.get().add("skillsWork", work);
        shadowOf(loginAsTeacher()).getNextStartedActivity(); // MainActivity, not opened here
        // The finished count is 2 here to match the two works in skillsWork.
        Pickers.homework(99104, "4", "《大青树下的小学》", 5001, "三年级1班", 3, 2);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, new Intent().putExtra("homeworkId", 99104L)).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));
        Pickers.clickRow(d.findViewById(R.id.class_list), 0);
        HomeworkDetailClass c = follow(d, HomeworkDetailClass.class);
        ListView students = c.findViewById(R.id.listview);
        // More than two rows are needed so both finished students are listed.
        waitUntil("the finished students", () -> students.getAdapter().getCount() > 2);
        Pickers.clickRow(students, 1);
        StudentHomeworkDetail s = follow(c, StudentHomeworkDetail.class);
        ((ViewPager) s.findViewById(R.id.viewpager)).setCurrentItem(1); // on to 陈浩然 before 张小雨's detail is back
        // 张小雨's detail is let through only now, after the pager has moved on.
        first.countDown();
        // Waiting for 陈浩然's request keeps it pending while 张小雨's late answer is applied.
        waitUntil("陈浩然's detail asked for", () -> secondAsked.getCount() == 0);
        waitUntil("张小雨's detail", () -> "优秀".contentEquals(((TextView) s.findViewById(R.id.finish_score)).getText()));
        s.findViewById(R.id.remark_text).performClick(); // no detail of 陈浩然's yet: nothing to remark on
        // Nothing is started because the shown student has no detail yet, so the late detail was
        // not taken for his.
        assertNull(shadowOf(s).getNextStartedActivity());
        second.countDown();
        waitUntil("陈浩然's detail", () -> "写评语".contentEquals(((TextView) s.findViewById(R.id.remark_text)).getText()));
        s.findViewById(R.id.remark_text).performClick();
        // Once his own detail has arrived, the remark screen opens with his completeId 99215
        // rather than 99214.
        assertEquals(99215L, shadowOf(s).getNextStartedActivity().getLongExtra("completeId", 0));
    }
}
