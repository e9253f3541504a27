/*
 * Arranges an exercise-book homework and drives the online homework detail. back and clickText are
 * helpers that other homework tests share. The arrange test goes down the chain of arrange,
 * select, preview and the landscape viewer, then returns each result by hand, from the innermost
 * screen outward. It saves with a title and checks the stored homework. The detail test extends,
 * reminds and deletes homework 7501, and after each dialog it waits for the toast or the Store
 * record.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ManagerActivity;
import com.up360.teacher.android.activity.ui.homework2.online.Arrange;
import com.up360.teacher.android.activity.ui.homework2.online.ExercisePreviewActivity;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.online.SelectContentActivity;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewLandscapeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Store;

/** Arrange an exercise book (or synchronous exercises); the online homework detail: extend, remind, delete. */
public class OnlineArrangeTest extends AppTestSupport {

    /** Passes an activity's result back to the one that started it. */
    public static void back(Activity from, Activity to, int requestCode) {
        // The result intent names the from activity's class, and from's result code and data go to
        // the to activity as if from had returned. The requestCode argument is not passed on.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Clicks the shown view whose text is exactly the label. */
    static void clickText(android.view.View root, String label) {
        // The text must equal the label exactly, unlike find's contains. Visibility is not
        // checked, and every matching TextView in the tree is clicked, not only the first.
        if (root instanceof android.widget.TextView && label.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), label);
        }
    }

    /** From the 发布 menu's exercise-book row: the book's question picked in the list is saved once. */
    @Test
    public void arrangeExerciseBookSavesThePickedQuestion() {
        ManagerActivity manager = HomeworkListTest.tapMathsRow("练习册");
        Arrange arrange = follow(manager, Arrange.class);
        waitUntil("default book", () -> screenText(arrange.getWindow().getDecorView()).contains("数学三年级上册练习册"));

        arrange.findViewById(R.id.exercise_layout).performClick();
        SelectContentActivity select = follow(arrange, SelectContentActivity.class);
        RecyclerView rows = select.findViewById(R.id.recycler_view);
        // The adapter is set only after the questions load, so it is null-checked before its count
        // is read.
        waitUntil("questions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The list is laid out by hand so it has a child row, which is reached below through
        // getChildAt(0).
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // in the landscape viewer the page ticks the question and unticks it again: it stays unchosen
        select.getTabRightButton().performClick();
        WebViewLandscapeActivity viewer = follow(select, WebViewLandscapeActivity.class);
        // The page's bridge object is registered on the WebView as NativeInterface. selectQuestion
        // is called on it reflectively with each JSON string, first ticking question 7406 and then
        // unticking it.
        Object page = shadowOf((WebView) viewer.findViewById(R.id.webview)).getJavascriptInterface("NativeInterface");
        for (String json : new String[]{"{questionId:7406,isSelected:1}", "{questionId:7406,isSelected:0}"})
            ReflectionHelpers.callInstanceMethod(page, "selectQuestion", ReflectionHelpers.ClassParameter.from(String.class, json));
        viewer.findViewById(R.id.close).performClick();
        back(viewer, select, 0);
        // 100 ms of main-looper time passes after the viewer's result is passed back, so the
        // select screen can update before the preview button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A hidden preview button shows that no question counts as chosen after the tick and
        // untick.
        assertFalse(select.findViewById(R.id.preview).isShown());
        // The only row's select box is ticked in the list itself, which is the choice that reaches
        // the homework.
        rows.getChildAt(0).findViewById(R.id.select).performClick();
        select.findViewById(R.id.preview).performClick();
        ExercisePreviewActivity preview = follow(select, ExercisePreviewActivity.class);
        preview.findViewById(R.id.send).performClick();
        back(preview, select, 0);
        // The preview's result goes to select first, and only then is select's result passed to
        // arrange.
        back(select, arrange, 0);

        arrange.findViewById(R.id.save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("");
        clickText(dialog.getWindow().getDecorView(), "布置");
        // An empty title is refused with the 标题不能为空 toast, and the dialog stays open for the
        // second try.
        assertEquals("标题不能为空", lastToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("课时练习一");
        clickText(dialog.getWindow().getDecorView(), "布置");
        waitUntil("saved", () -> Store.get().find("homeworks", "homeworkName", "课时练习一") != null);
        JSONObject hw = Store.get().find("homeworks", "homeworkName", "课时练习一");
        assertEquals("[5001]", hw.getJSONArray("targetIds").toJSONString());
        // This arrange saves subtype "15" and the one question 7406. The lesson name 课时练习1 is read
        // separately from the title 课时练习一.
        assertEquals("15", hw.getString("homeworkSubType"));
        assertEquals("[7406]", hw.getJSONArray("questionIds").toJSONString());
        assertEquals("课时练习1", hw.getString("lessonName"));
    }

    @Test
    public void detailDelaysRemindsAndDeletes() {
        loginAsTeacher();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class)
                .putExtra("homeworkId", 7501L).putExtra("homework_type", "1");
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, start).setup().get();
        waitUntil("detail", () -> screenText(detail.getWindow().getDecorView()).contains("三年级1班"));

        detail.findViewById(R.id.delay).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "延长");
        waitUntil("delayed", () -> "修改成功".equals(lastToast()));
        // The extension changes the stored end time of homework 7501, which is checked after the
        // 修改成功 toast.
        assertEquals("2099-01-07 08:00:00", Store.get().find("homeworks", "homeworkId", 7501).getString("endTime"));

        detail.findViewById(R.id.remind_text).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        // A remind record for homework 7501 appears in the Store once 发送 is confirmed.
        waitUntil("reminded", () -> Store.get().find("homeworkReminds", "homeworkId", 7501) != null);

        detail.findViewById(R.id.delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Deleting finishes the detail screen and removes homework 7501 from the Store.
        waitUntil("deleted", detail::isFinishing);
        assertNull(Store.get().find("homeworks", "homeworkId", 7501));
    }
}
