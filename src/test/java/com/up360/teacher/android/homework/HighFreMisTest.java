package com.up360.teacher.android.homework;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.UnitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J16: a high-frequency-mistakes homework lists the book's units that have such questions. */
public class HighFreMisTest extends AppTestSupport {

    @Test
    public void unitsWithHighWrongRatesAreOffered() {
        loginAsTeacher();
        // as HighFreMisArrange's exercise row starts it for the maths book 7101
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UnitActivity.class).putExtra("bookId", 7101L)
                .putExtra("grade", "3").putExtra("bookGrade", "3").putExtra("bookName", "数学三年级上册").putExtra("term", "1")
                .putExtra("subject", "2").putExtra("homeworkType", "1");
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class, start).setup().get();
        View root = units.getWindow().getDecorView();
        waitUntil("units", () -> HomeworkListTest.find(root, "第一单元 时、分、秒") != null);
        assertNull(HomeworkListTest.find(root, "第二单元"));
    }
}
