package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.ui.homework2.read.HomeworkArrange;
import com.up360.teacher.android.activity.ui.homework2.read.SelectReadActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.ReadArticleBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import backend.Store;

/** J23: arranging a Chinese reading-aloud homework (read/HomeworkArrange, opened from the arrange menu). */
public class ReadHomeworkTest extends AppTestSupport {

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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Store.get().findAll("homeworks", "homeworkType", "4").isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void arrangesTheChosenTextToTheClassAndItIsSaved() {
        HomeworkArrange a = open();
        pickClass(a);
        waitUntil("the default Chinese book", () -> ((TextView) a.findViewById(R.id.book)).getText().length() > 0);

        ReadArticleBean article = new ReadArticleBean();
        article.setBookId(9601);
        article.setUnitId(9602);
        article.setLessonId(9603);
        article.setName("大青树下的小学");
        article.setGrade("3");
        article.setParagraphIndexes(new ArrayList<Integer>());
        Bundle text = new Bundle();
        text.putSerializable("article", article);
        text.putString("type", "3");
        Pickers.answer(a, R.id.select_read_layout, SelectReadActivity.class, text);

        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "4").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "4").get(0);
        assertEquals("《大青树下的小学》", h.getString("homeworkName"));
        assertEquals(9603L, h.getLongValue("lessonId"));
        assertTrue(h.getJSONArray("targetIds").contains(5001));
    }
}
