/*
 * Drives the teacher's comment screen under Robolectric. openRemark logs in, opens the
 * offline-task student detail for one student, taps its remark button and returns the
 * RemarkActivity that the tap started. Each test then fills the comment, either from the template
 * popup or by recording a voice clip. It confirms the save dialog, waits for the success toast,
 * and reads what the backend Store kept for completion 61001. The Store is read only after the
 * toast shows, because the save completes after the click returns.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.RemarkActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.StudentDetail;
import com.up360.teacher.android.bean.HomeworkStudentBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

/** Comment on a student's submission with a template (张小雨's submission 61001 of the offline task 60001 in seed-offline.json). */
public class CommentTest extends AppTestSupport {

    static RemarkActivity openRemark() {
        loginAsTeacher();
        // The bean's user id 30001 is also passed as studentUserId, so the detail picks this
        // student out of the one-element list. The list is wrapped in an ArrayList because
        // putExtra needs a Serializable list.
        HomeworkStudentBean student = new HomeworkStudentBean();
        student.setUserId(30001);
        student.setRealName("张小雨");
        student.setStatus("1");
        // as the class's completion list (ClassesDetailFragment) opens a student of an offline task
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StudentDetail.class).putExtra("homeworkId", 60001L)
                .putExtra("students", new ArrayList<>(Collections.singletonList(student))).putExtra("studentUserId", 30001L);
        StudentDetail detail = Robolectric.buildActivity(StudentDetail.class, start).setup().get();
        // The detail fills in after it loads, so the remark button is clicked only once its label
        // 写评语 is on screen.
        waitUntil("the submission", () -> screenText(detail.getWindow().getDecorView()).contains("写评语"));
        detail.findViewById(R.id.remark).performClick();
        RemarkActivity remark = follow(detail, RemarkActivity.class);
        // The title names the student, which shows that the remark screen got the same student the
        // detail was opened with.
        assertEquals("张小雨的评语", ((TextView) remark.findViewById(R.id.title_bar_text)).getText().toString());
        return remark;
    }

    @Test
    public void commentWithATemplateIsSaved() {
        RemarkActivity remark = openRemark();
        // Saving before any text is entered must be refused with the 请添加评语 toast.
        remark.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("请添加评语", lastToast());

        remark.findViewById(R.id.comment_templet_btn).performClick();
        // The template list lives in a popup window outside the activity's view tree, so it is
        // found through the application shadow's latest popup.
        ListView templates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_list);
        // The count of 3 is the header row plus two templates, and the wait lasts until the
        // templates have loaded into the adapter.
        waitUntil("the templates", () -> templates.getAdapter().getCount() == 3); // the header and two templates
        // Position 0 is the header, so position 1 is the first template. The null view and the id
        // of 0 are enough for performItemClick to reach the listener.
        templates.performItemClick(null, 1, 0);
        assertEquals("完成得很认真，继续加油！", ((EditText) remark.findViewById(R.id.text_content)).getText().toString());
        remark.findViewById(R.id.title_bar_right_btn).performClick();
        // clickText presses the button whose text is exactly 保存 in the confirmation dialog.
        OnlineArrangeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        waitUntil("saved", () -> "点评提交成功!".equals(lastToast()));
        // The saved comment is looked up by the submission's completeId, not by the student.
        assertEquals("完成得很认真，继续加油！", Store.get().find("homeworkComments", "completeId", 61001).getString("comment"));
    }

    @Test
    public void aVoiceCommentIsUploadedAndSaved() {
        // RECORD_AUDIO is granted before the screen opens, so recording can start without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RemarkActivity remark = openRemark();
        remark.findViewById(R.id.audio_btn).performClick();
        // 100 ms of main-looper time passes so the keyboard hides and the recorder panel can
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the recorder shows once the keyboard is hidden
        View rec = remark.findViewById(R.id.record_view);
        waitUntil("the recorder", () -> rec.getVisibility() == View.VISIBLE);
        rec.findViewById(R.id.record_btn).performClick();
        waitUntil("recording", () -> screenText(rec).contains("录音中..."));
        // Three seconds of fake main-looper time pass between start and stop, so the clip has a
        // length when it is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rec.findViewById(R.id.record_btn).performClick();
        // The audio_comment view turns visible once the stopped recording is attached to the
        // comment.
        waitUntil("the recording kept", () -> remark.findViewById(R.id.audio_comment).getVisibility() == View.VISIBLE);
        remark.findViewById(R.id.title_bar_right_btn).performClick();
        OnlineArrangeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        waitUntil("saved", () -> "点评提交成功!".equals(lastToast()));
        String url = Store.get().find("homeworkComments", "completeId", 61001).getString("audioPath");
        // audioPath is a URL, and the part from /files/ on is the key Store.file reads. The first
        // four bytes must be the ASCII RIFF header of a WAV file.
        assertEquals("RIFF", new String(Store.get().file(url.substring(url.indexOf("/files/"))), 0, 4, StandardCharsets.US_ASCII));
    }
}
