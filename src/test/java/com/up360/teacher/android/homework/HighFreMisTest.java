/*
 * Arranges a high-frequency-mistakes homework in four nested screens: arrange, unit list, lesson
 * list and preview. After the preview's send, each screen's result is passed back by hand, from
 * the innermost screen outward, so the arrange screen learns the chosen lesson. Saving with a
 * title writes a homework record to the Store, which is checked for its subtype and question. A
 * separately built HighFreMisHomeworkContent activity then shows that question, given the same
 * extras the detail screen supplies.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.ExercisePreviewActivity;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.HighFreMisArrange;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.HighFreMisHomeworkContent;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.SelectUnitActivity;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.UnitActivity;
import com.up360.teacher.android.bean.HighFreMisSimpleQuestionBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Store;

/** A high-frequency-mistakes homework lists the book's units that have such questions and saves the picked ones. */
public class HighFreMisTest extends AppTestSupport {

    @Test
    public void unitsWithHighWrongRatesAreOfferedAndThePickedLessonIsSaved() {
        HighFreMisArrange arrange = follow(HomeworkListTest.tapMathsRow("高频错题"), HighFreMisArrange.class);
        arrange.findViewById(R.id.select_class_layout).performClick();
        // pickClass selects the class in the picker this click opened and passes the picker's
        // result back to the arrange screen.
        HomeworkListTest.pickClass(arrange, "三年级1班");

        arrange.findViewById(R.id.exercise_layout).performClick();
        UnitActivity units = follow(arrange, UnitActivity.class);
        View root = units.getWindow().getDecorView();
        waitUntil("units", () -> HomeworkListTest.find(root, "第一单元 时、分、秒") != null);
        // find matches by substring, so a null here means no row for the second unit is shown at
        // all.
        assertNull(HomeworkListTest.find(root, "第二单元"));
        HomeworkListTest.row(root, "第一单元 时、分、秒").findViewById(R.id.unit_content_layout).performClick();
        SelectUnitActivity lessons = follow(units, SelectUnitActivity.class);
        waitUntil("lessons", () -> HomeworkListTest.find(lessons.getWindow().getDecorView(), "时间的计算") != null);
        // The select box in the lesson row ticks the lesson, and the preview button then shows
        // only what was ticked.
        HomeworkListTest.row(lessons.getWindow().getDecorView(), "时间的计算").findViewById(R.id.select).performClick();
        lessons.findViewById(R.id.preview).performClick();
        ExercisePreviewActivity preview = follow(lessons, ExercisePreviewActivity.class);
        waitUntil("the picked lesson", () -> HomeworkListTest.find(preview.getWindow().getDecorView(), "时间的计算") != null);
        preview.findViewById(R.id.send).performClick();
        // The results travel preview to lessons, lessons to units, and units to arrange. If this
        // order changes, an outer screen reads a result that its inner screen has not yet been
        // given.
        OnlineArrangeTest.back(preview, lessons, 0);
        OnlineArrangeTest.back(lessons, units, 0);
        OnlineArrangeTest.back(units, arrange, 0);

        arrange.findViewById(R.id.save).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("时间的计算错题");
        OnlineArrangeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "布置");
        waitUntil("saved", () -> Store.get().find("homeworks", "homeworkName", "时间的计算错题") != null);
        JSONObject hw = Store.get().find("homeworks", "homeworkName", "时间的计算错题");
        assertEquals("12", hw.getString("homeworkSubType"));
        // The saved question ids hold only 7403, the question behind the lesson 时间的计算.
        assertEquals("[7403]", hw.getJSONArray("questionIds").toJSONString());

        // The bean carries the question id both as its id and as its sub-id.
        HighFreMisSimpleQuestionBean q = new HighFreMisSimpleQuestionBean(); // its content, as the detail opens it
        q.setQuestionId(7403);
        q.setQuestionSubId(7403);
        ArrayList<HighFreMisSimpleQuestionBean> questions = new ArrayList<>();
        questions.add(q);
        Intent start = new Intent(arrange, HighFreMisHomeworkContent.class).putExtra("simple_question", questions)
                .putExtra("bookId", hw.getLongValue("bookId")).putExtra("homework_subject", hw.getString("subject"));
        HighFreMisHomeworkContent content = Robolectric.buildActivity(HighFreMisHomeworkContent.class, start).setup().get();
        RecyclerView list = content.findViewById(R.id.recycler_view);
        waitUntil("the question", () -> list.getAdapter().getItemCount() == 1);
        // onWindow returns the window's text, and the lesson name appears there as the header
        // above its single question.
        assertTrue(onWindow(list).contains("时间的计算")); // the lesson's header
    }
}
