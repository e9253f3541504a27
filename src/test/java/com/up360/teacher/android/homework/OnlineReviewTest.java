/*
 * Drives the online homework review screens under Robolectric against the backend Store's seed
 * data. openDetail logs in and opens the detail of homework 7501, and openClass taps that detail's
 * first class row to reach the class completion list. The first test goes from the detail to the
 * question list, the completion list and one student's answer page. The second goes through the
 * wrong-question list, the option distribution, recording and saving an audio explanation, sending
 * it, and reminding the class to correct. Before each assertion, waitUntil waits for screen text
 * or a Store record to appear.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.StudentDetailWebViewActivity;
import com.up360.teacher.android.activity.ui.homework2.online.AudioRecordView;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkContent;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.online.StudentDistributionActivity;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExerciseExpoundActivity;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Store;

/** Review an online homework: its questions, the class's completion, a student's answers; explain its wrong
 *  questions, see who picked which option, remind to correct (seed homework 7501: two of three students done, both wrong on 7401). */
public class OnlineReviewTest extends AppTestSupport {

    static HomeworkDetail openDetail() {
        // Taking the login's started screen off the queue means a later getNextStartedActivity
        // call does not return it, for example the null check after tapping an unfinished student.
        shadowOf(loginAsTeacher()).getNextStartedActivity(); // the main screen, not opened here
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class)
                .putExtra("homeworkId", 7501L).putExtra("homework_type", "1");
        // setup() takes the activity through create, start and resume. The wait for the class name
        // then means the detail's data has arrived and been shown.
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, start).setup().get();
        waitUntil("detail", () -> screenText(detail.getWindow().getDecorView()).contains("三年级1班"));
        return detail;
    }

    /**
     * List screens put their item count in the title bar, so reading the title shows both that the
     * screen has loaded and how many items it holds.
     */
    static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString();
    }

    /** Opens the class row of the detail: the class's completion screen. */
    static ClassesDetail openClass(HomeworkDetail detail) {
        ListView classes = detail.findViewById(R.id.class_list);
        // The list is never laid out here, so the row view is built straight from the adapter for
        // position 0 instead of being taken from the ListView's children.
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        ClassesDetail cd = follow(detail, ClassesDetail.class);
        // The first numbered student row is the sign that the class's students have arrived.
        waitUntil("the class's students", () -> screenText(cd.getWindow().getDecorView()).contains("1. 张小雨"));
        return cd;
    }

    @Test
    public void reviewShowsQuestionsCompletionAndAStudentsAnswers() throws InterruptedException {
        HomeworkDetail detail = openDetail();
        detail.findViewById(R.id.homework_content_layout).performClick();
        HomeworkContent content = follow(detail, HomeworkContent.class);
        // The title counts the homework's two questions.
        waitUntil("the questions", () -> "同步习题(2题)".equals(title(content)));

        ClassesDetail cd = openClass(detail);
        ListView students = cd.findViewById(R.id.listview);
        String list = "";
        for (int i = 0; i < students.getAdapter().getCount(); i++) list += screenText(students.getAdapter().getView(i, null, students)); // rows below the fold too
        // The rows joined together must show 2 of 3 students done, 1 not done, and 1 question
        // still uncorrected.
        assertTrue(list, list.contains("已完成 (2/3)") && list.contains("未完成 (1)") && list.contains("1题未订正"));
        students.performItemClick(students.getAdapter().getView(3, null, students), 3, 0); // 刘一诺 has not done it: nothing opens
        // A null here means the tap on the unfinished student's row started no screen.
        assertNull(shadowOf(cd).getNextStartedActivity());
        Thread.sleep(1100); // taps within a second (of the real clock) are dropped
        students.performItemClick(students.getAdapter().getView(1, null, students), 1, 0); // row 0 is the score header
        StudentDetailWebViewActivity answers = follow(cd, StudentDetailWebViewActivity.class);
        // The answer page gets its student through an ExerciseH5Bean extra. It carries the tapped
        // student's id and a list of two students, the same number as finished the homework.
        ExerciseH5Bean bean = (ExerciseH5Bean) answers.getIntent().getSerializableExtra("key_exercise_h5_bean");
        assertEquals(30001L, bean.getCurrentStudentId());
        assertEquals(2, bean.getStudents().size());
        WebView page = answers.findViewById(R.id.webview);
        // Only the end of the loaded URL is compared, so whatever comes before the bundled page's
        // path does not matter.
        waitUntil("the answers page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/1.0.0/assets/praxis/praxis2017/TeacherStudentHomeworkDetailsApp.html"));
    }

    @Test
    public void explainAWrongQuestionSeeWhoPickedWhatAndRemind() {
        // The recorder needs the microphone permission, so it is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeworkDetail detail = openDetail();
        detail.findViewById(R.id.wrong_exercise_layout).performClick();
        WrongExercisesActivity wrong = follow(detail, WrongExercisesActivity.class);
        // The title counts the one wrong question.
        waitUntil("the wrong questions", () -> "学生错题（1题）".equals(title(wrong)));
        ListView list = wrong.findViewById(R.id.wrong_exercises);
        View row = list.getAdapter().getView(0, null, list);
        // Both students who finished got this question wrong: 2 of 2, shown as 100%.
        assertEquals("100%", ((TextView) row.findViewById(R.id.wrong_rate)).getText().toString());

        row.findViewById(R.id.wrong_students_layout).performClick();
        StudentDistributionActivity who = follow(wrong, StudentDistributionActivity.class);
        RecyclerView options = who.findViewById(R.id.option_distribution);
        // Two adapter items means two different options were picked.
        waitUntil("the options picked", () -> options.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out. Zero specs
        // measure it unbounded, and 480 by 800 gives both rows room, so screenText has something
        // to read.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        String picked = screenText(options);
        // Each wrong answer picked a different option, so each option shows one student.
        assertTrue(picked, picked.contains("B: 1人") && picked.contains("张小雨") && picked.contains("C: 1人"));

        // The row's record button opens the screen for recording an explanation of that question.
        row.findViewById(R.id.record).performClick();
        WrongExerciseExpoundActivity expound = follow(wrong, WrongExerciseExpoundActivity.class);
        TextView note = expound.findViewById(R.id.record_note);
        expound.findViewById(R.id.record_btn).performClick();
        // While recording, the note changes to a stop prompt.
        waitUntil("recording", () -> "点击停止".equals(note.getText().toString()));
        expound.onBackPressed();
        assertEquals("正在录音", lastToast()); // leaving while recording is refused
        // idleFor moves the main looper's clock 12 seconds ahead, running the recording timer's
        // ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        expound.findViewById(R.id.record_btn).performClick();
        expound.findViewById(R.id.delete).performClick(); // deleted and recorded anew at once: its time starts again
        expound.findViewById(R.id.record_btn).performClick();
        waitUntil("recording again", () -> "点击停止".equals(note.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The time reads 12 seconds, not 24, so the second recording's clock began at zero after
        // the delete.
        assertEquals("00'12''", ((TextView) expound.findViewById(R.id.record_time)).getText().toString());
        // This tap stops the second recording.
        expound.findViewById(R.id.record_btn).performClick();
        AudioRecordView recorder = expound.findViewById(R.id.record);
        // The field is read by reflection to learn when the recorder has a file, before save is
        // tapped.
        waitUntil("the recording", () -> ReflectionHelpers.getField(recorder, "mAudioRecordFile") != null);
        expound.findViewById(R.id.save).performClick();
        // Saving finishes the screen once the explanation has been stored.
        waitUntil("the explanation saved", expound::isFinishing);
        // The stored explanation for question 7401 points to audio under an app files directory.
        assertTrue(Store.get().find("wrongExplains", "questionId", 7401).getString("audioPath").contains("/files/"));

        // The test delivers the explanation screen's result to the wrong-question list itself.
        // After that, the list's send button becomes visible.
        shadowOf(wrong).receiveResult(new Intent(wrong, WrongExerciseExpoundActivity.class), Activity.RESULT_OK, shadowOf(expound).getResultIntent());
        waitUntil("the send button", () -> wrong.findViewById(R.id.send).getVisibility() == View.VISIBLE);
        wrong.findViewById(R.id.send).performClick();
        // The confirmation dialog's send button is tapped.
        OnlineArrangeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        // Sending sets the homework's explainSendFlag to "1" in the Store.
        waitUntil("sent", () -> "1".equals(Store.get().find("homeworks", "homeworkId", 7501).getString("explainSendFlag")));

        // The class completion list is opened again from the same detail.
        ClassesDetail cd = openClass(detail);
        // The title bar's right button asks to remind the students who have not corrected.
        cd.findViewById(R.id.title_bar_right_btn).performClick();
        // The prompt counts two students who have not corrected.
        waitUntil("the reminder prompt", () -> screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("共有2个学生未订正"));
        OnlineArrangeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        // Confirming writes a wrongReminds record for the homework.
        waitUntil("reminded", () -> Store.get().find("wrongReminds", "homeworkId", 7501) != null);
    }
}
