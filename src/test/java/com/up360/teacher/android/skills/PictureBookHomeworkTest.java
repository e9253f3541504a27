package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.picturebook.Arrange;
import com.up360.teacher.android.activity.ui.homework2.picturebook.SelectActivity;
import com.up360.teacher.android.bean.PictureBookBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

/** J25: arranging a picture-book homework (picturebook/Arrange, opened from the arrange menu). */
public class PictureBookHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenBookToTheEnglishClassAndItIsSaved() {
        loginAsTeacher();
        Arrange a = Robolectric.buildActivity(Arrange.class, new Intent()).setup().get();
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
}
