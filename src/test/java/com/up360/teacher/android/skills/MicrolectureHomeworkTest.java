/*
 * Exercises the maths micro-lecture flow: arranging one from a book's lecture list, and reviewing
 * the wrong questions of a seeded homework. Arranging passes through three nested pickers, the
 * lecture list, the lecture's content and the exercise preview. Their results are handed back
 * innermost first with Pickers.returnTo, then the test checks the Store record of type 8 and
 * reopens it from the homework tab. Review opens the detail by intent, sets the matched earlier
 * explanation aside, records a new one and checks that only the new explanation's id is sent.
 * Every load is awaited with waitUntil.
 */
package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.microlecture.Arrange;
import com.up360.teacher.android.activity.ui.homework2.microlecture.ExercisePreviewActivity;
import com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkContent;
import com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.microlecture.MathSelectLessonActivity;
import com.up360.teacher.android.activity.ui.homework2.microlecture.SelectContent;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExerciseExpoundActivity;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;
import com.up360.teacher.android.bean.ExerciseBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;

/** Arranging a maths micro-lecture (microlecture/Arrange, opened from the arrange menu with subject_type 2). */
public class MicrolectureHomeworkTest extends AppTestSupport {

    @Test
    public void arrangesTheChosenMicroLectureToTheClassAndItIsSaved() {
        // subject_type 2 is the extra the arrange menu passes for the maths micro-lecture.
        Arrange a = Pickers.arrange(Arrange.class, new Intent().putExtra("subject_type", "2"));
        waitUntil("the class", () -> "三年级1班".equals(((TextView) a.findViewById(R.id.classes)).getText().toString()));
        waitUntil("the book", () -> ((TextView) a.findViewById(R.id.book)).getText().toString().contains("数学三年级上册"));
        // through the pickers: the book's second micro-lecture, its question, the preview and its save
        a.findViewById(R.id.select_content_layout).performClick();
        MathSelectLessonActivity m = follow(a, MathSelectLessonActivity.class);
        RecyclerView lectures = m.findViewById(R.id.recycler_view);
        // The book lists two micro-lectures; row 1 is the second, whose name becomes the default
        // homework name checked after saving.
        waitUntil("the book's micro-lectures", () -> lectures.getAdapter().getItemCount() == 2);
        Pickers.row(lectures, 1).performClick();
        SelectContent c = follow(m, SelectContent.class);
        RecyclerView rows = c.findViewById(R.id.recycler_view);
        // The lecture's content has three rows; row 2, the last, holds the select control that is
        // clicked.
        waitUntil("its video and question", () -> rows.getAdapter().getItemCount() == 3);
        Pickers.row(rows, 2).findViewById(R.id.select).performClick();
        c.findViewById(R.id.preview).performClick();
        ExercisePreviewActivity e = follow(c, ExercisePreviewActivity.class);
        RecyclerView previewed = e.findViewById(R.id.recycler_view);
        // The preview lists the same three rows, and its save returns the chosen question to
        // SelectContent.
        waitUntil("the previewed question", () -> previewed.getAdapter().getItemCount() == 3);
        e.findViewById(R.id.save).performClick();
        // Each result is delivered by hand, innermost first: preview to content, content to
        // lecture list, lecture list to Arrange.
        Pickers.returnTo(c, e);
        Pickers.returnTo(m, c);
        Pickers.returnTo(a, m);

        // Unlike the English flow, no title dialog is answered: this save writes the homework
        // directly.
        a.findViewById(R.id.save).performClick();
        waitUntil("the homework to be saved", () -> !Store.get().findAll("homeworks", "homeworkType", "8").isEmpty());
        JSONObject h = Store.get().findAll("homeworks", "homeworkType", "8").get(0);
        assertEquals("《经过时间的计算》", h.getString("homeworkName"));
        // 9802 is the chosen second lecture, and 9903 is the single question ticked in row 2.
        assertEquals(9802L, h.getLongValue("microlectureId"));
        assertEquals("[9903]", h.getJSONArray("questionIds").toJSONString());
        assertTrue(h.getJSONArray("targetIds").contains(5001));
        // it shows in the homework tab's list, whose row opens its detail and content
        HomeworkDetail d = follow(Pickers.tapInHomeworkList("《经过时间的计算》"), HomeworkDetail.class);
        waitUntil("the detail", () -> screenText(d.getWindow().getDecorView()).contains("经过时间的计算"));
        d.findViewById(R.id.homework_content_layout).performClick();
        HomeworkContent content = follow(d, HomeworkContent.class);
        RecyclerView shown = content.findViewById(R.id.recycler_view);
        // The reopened content shows the same three rows that the preview showed.
        waitUntil("its question", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 3);
    }

    /** Review: the detail with its class, then the wrong questions: the matched earlier explanation is replaced by a new recording, which is sent. */
    @Test
    public void reviewsTheWrongQuestionsAndSendsTheirExplanation() {
        // Recording requires RECORD_AUDIO granted on the application before the expound screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        loginAsTeacher();
        // Seeds homework 99108 of type 8 for class 5001 with 3 published and 1 finished; its wrong
        // answer comes from seed data.
        Pickers.homework(99108, "8", "《秒的认识》", 5001, "三年级1班", 3, 1);
        Intent open = new Intent().putExtra("homeworkId", 99108L).putExtra("homework_type", "8");
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, open).setup().get();
        waitUntil("the class row", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));
        assertEquals("1题", ((TextView) d.findViewById(R.id.wrong_exercise)).getText().toString());
        d.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity w = follow(d, WrongExercisesActivity.class);
        waitUntil("the wrong questions", () -> "学生错题（1题）".equals(((TextView) w.findViewById(R.id.title_bar_text)).getText().toString()));
        // Opening the wrong questions matches an earlier explanation to the question and says so
        // in a toast.
        assertEquals("已为您匹配历史讲解", lastToast());
        // the matched explanation is set aside (not sent yet) and a new one recorded in its place
        ListView list = w.findViewById(R.id.wrong_exercises);
        list.getAdapter().getView(0, null, list).findViewById(R.id.remove).performClick();
        // The dialog's 删除 button confirms the removal of the matched explanation from row 0.
        Pickers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        list.getAdapter().getView(0, null, list).findViewById(R.id.record).performClick();
        WrongExerciseExpoundActivity e = follow(w, WrongExerciseExpoundActivity.class);
        e.findViewById(R.id.record_btn).performClick();
        // The note text 点击停止 confirms that recording has started before any time is advanced.
        waitUntil("recording", () -> "点击停止".equals(((TextView) e.findViewById(R.id.record_note)).getText().toString()));
        // Advancing the main looper by 12 seconds gives the recording a length before the second
        // press stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        e.findViewById(R.id.record_btn).performClick();
        e.findViewById(R.id.save).performClick();
        waitUntil("the explanation saved", e::isFinishing);
        // The new explanation's id is read from the Store entry that the save created for this
        // homework.
        long id = Store.get().find("wrongExplains", "homeworkId", 99108).getLongValue("explainId");
        // The request intent is rebuilt with the expound screen as its component; the result
        // intent that screen finished with carries the new explanation.
        shadowOf(w).receiveResult(new Intent(w, WrongExerciseExpoundActivity.class), Activity.RESULT_OK, shadowOf(e).getResultIntent());
        // Row 0 must now hold the new explanation's id, which replaces the matched one.
        waitUntil("the list with it", () -> ((ExerciseBean) list.getAdapter().getItem(0)).getExplainId() == id);
        w.findViewById(R.id.send).performClick();
        Pickers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        waitUntil("the explanation to be sent", () -> Store.get().find("explainSends", "homeworkId", 99108) != null);
        // The sent list must be exactly the new id, so the explanation that was set aside was not
        // sent.
        assertEquals("[" + id + "]", Store.get().find("explainSends", "homeworkId", 99108).getJSONArray("explainIds").toJSONString());
    }
}
