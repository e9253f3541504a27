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
import com.up360.teacher.android.activity.ui.homework2.microlecture.MathSelectLessonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
