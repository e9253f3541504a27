package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.chineseword.Arrange;
import com.up360.teacher.android.activity.ui.homework2.chineseword.SelectContent;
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
}
