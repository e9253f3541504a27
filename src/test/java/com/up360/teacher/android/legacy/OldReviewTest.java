/*
 * Tests the older review screens: offline homework detail, delay, reminder and edit; a
 * spoken-English student's remark and level; and the oral-arithmetic screens for student detail,
 * content and class choice. Some tests first add their own homework and completion records to the
 * Store, then log in and open the screen by intent with the extras it reads. After each tap, the
 * test waits for the Store record or screen text the tap should produce. Oral-arithmetic screens
 * are fed their student list, grade or type through extras, because no screen is opened before
 * them.
 */
package com.up360.teacher.android.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.offlinehomework.HomeworkClass;
import com.up360.teacher.android.activity.ui.offlinehomework.HomeworkDetail;
import com.up360.teacher.android.activity.ui.oralCalculation.HomeworkStudentDetail;
import com.up360.teacher.android.activity.ui.oralCalculation.QuestionList;
import com.up360.teacher.android.activity.ui.oralCalculation.SelectClasses;
import com.up360.teacher.android.activity.ui.oralCalculation.SelectContent;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.OralCalculationBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Store;

/** The older review screens, opened by their intent as the older homework list opens them (the
 *  oral-arithmetic ones, which nothing in the app opens, by their declared intent). */
public class OldReviewTest extends AppTestSupport {

    @Test
    public void offlineDetailIsDelayedRemindedAndShowsTheClassStudents() {
        loginAsTeacher();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class).putExtra("homeworkId", 60001L);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, i).setup().get();
        TextView total = d.findViewById(R.id.total_state);
        waitUntil("the detail", () -> total.getText().length() > 0);
        // Class name and completion total joined together: 2 of 3 students done.
        assertEquals("三年级1班 [ 2/3 ]", ((TextView) d.findViewById(R.id.classes)).getText() + "" + total.getText());
        d.findViewById(R.id.homework_delay).performClick();
        // The delay confirmation is accepted, and the screen saves a new end time for the
        // homework.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the delay saved", () -> "2100-01-01 20:00:00".equals(Store.get().find("homeworks", "homeworkId", 60001).getString("endTime")));
        d.findViewById(R.id.remind).performClick();
        // Accepting the reminder prompt sends it. The success toast marks when it is done.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reminder sent", () -> "通知发送成功".equals(lastToast()));
        // The reminder record lists the homework's one class.
        assertEquals("[5001]", Store.get().find("homeworkReminds", "homeworkId", 60001).getJSONArray("classIds").toString());
        ListView classes = d.findViewById(R.id.listview_finish_state);
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        HomeworkClass c = follow(d, HomeworkClass.class);
        ListView students = c.findViewById(R.id.student_list);
        // The class screen lists all three students, including the one who has not finished.
        waitUntil("the students", () -> students.getAdapter().getCount() == 3);
        String last = screenText(students.getAdapter().getView(2, null, students));
        assertTrue(last, last.contains("刘一诺") && last.contains("未完成"));
    }

    /** 作业详情 of an offline homework sent without photos: a photo added while editing is saved with it. */
    @Test
    public void offlineDetailEditedWithAPhotoSavesThePhoto() throws Exception {
        // The seeded homework has offline flag '1' and an empty teacherAttach, so it starts with
        // no photos.
        Store.get().add("homeworks", JSON.parseObject("{homeworkId:60030,teacherUserId:20001,homeworkType:'99',homeworkName:'背诵古诗',homeworkContent:'背诵古诗',"
                + "startTime:'2026-01-05 08:00:00',endTime:'2099-12-31 20:00:00',releaseTime:'2026-01-05 08:00:00',offHomeworkFlag:'1',targetType:'1',targetIds:[5001],teacherAttach:{}}"));
        loginAsTeacher();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class).putExtra("homeworkId", 60030L);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, i).setup().get();
        TextView total = d.findViewById(R.id.total_state);
        waitUntil("the detail", () -> total.getText().length() > 0);
        // The edit button puts the detail into edit mode, where photos and recordings can be
        // added.
        d.findViewById(R.id.homework_edit).performClick();
        d.findViewById(R.id.upload_imageview).findViewById(R.id.select_image).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.view_popup_listview);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // 从手机相册选择
        // The album reply goes straight back with the one photo from OldArrangeTest.pickedPhoto.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selected_photos", OldArrangeTest.pickedPhoto()));
        // Finishing the edit saves the homework together with the added photo.
        d.findViewById(R.id.homework_edit_done).performClick();
        JSONObject attach = Store.get().find("homeworks", "homeworkId", 60030).getJSONObject("teacherAttach");
        // The wait repeats until the attachment's image list holds exactly one entry.
        waitUntil("the photo saved", () -> attach.getJSONArray("image") != null && attach.getJSONArray("image").size() == 1);
    }

    /** 作业详情 being edited: a recording made there can be recorded again (重录), which deletes it and opens the recorder. */
    @Test
    public void offlineDetailEditedOffersToRecordItsRecordingAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Marks external storage as mounted for the recorder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the recorder saves to the SD card
        loginAsTeacher();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class).putExtra("homeworkId", 60001L);
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, i).setup().get();
        TextView total = d.findViewById(R.id.total_state);
        waitUntil("the detail", () -> total.getText().length() > 0);
        d.findViewById(R.id.homework_edit).performClick();
        assertFalse(d.findViewById(R.id.homework_detail_voice_player).isShown()); // no recording yet
        shadowOf(d).setCurrentFocus(d.findViewById(R.id.homework_detail_content_edit)); // the field the edit tap focused
        d.findViewById(R.id.record).performClick();
        d.findViewById(R.id.sound_record_center_btn).performClick(); // start
        d.findViewById(R.id.sound_record_center_btn).performClick(); // stop
        d.findViewById(R.id.sound_record_save_btn).performClick();
        View reset = d.findViewById(R.id.voice_player_reset_btn);
        // Saving a recording shows its player with a record-again button.
        assertTrue(reset.isShown());
        reset.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重录会删除之前录音!
        // The record layout showing again means the old recording has been deleted and the
        // recorder is back.
        waitUntil("the recording deleted", () -> d.findViewById(R.id.record_layout).isShown());
    }

    @Test
    public void spokenEnglishStudentGetsARemarkAndALevel() {
        // an English homework of class 5001 and the work 张小雨 sent from the student app
        Store.get().add("homeworks", JSON.parseObject("{homeworkId:60010,teacherUserId:20001,homeworkType:'2',homeworkName:'Unit 1 Hello',grade:'3',"
                + "releaseTime:'2026-01-05 08:00:00',startTime:'2026-01-05 08:00:00',endTime:'2099-12-31 20:00:00',"
                + "calsses:[{classId:5001,className:'三年级1班',publishCount:3}]}"));
        // One completed piece of work for the first student, with overall level 4 and one word.
        Store.get().add("skillsWork", JSON.parseObject("{homeworkId:60010,studentUserId:30001,completeId:60011,completeTime:'2026-01-05 19:00:00',score:'92',overall:4,"
                + "unitName:'Unit 1',lessonName:'Hello',wordList:[{text:'hello',score:4,audioPath:'',timeLength:1000}]}"));
        loginAsTeacher();
        Class<com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkDetail> detail = com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkDetail.class;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), detail).putExtra("homeworkId", 60010L);
        Activity d = Robolectric.buildActivity(detail, i).setup().get();
        TextView total = d.findViewById(R.id.total_state);
        waitUntil("the detail", () -> total.getText().length() > 0);
        // One student of three has done the homework.
        assertEquals(" [ 1/3 ]", total.getText().toString());
        ListView classes = d.findViewById(R.id.listview_finish_state);
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        Activity c = follow(d, com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkClass.class);
        ListView students = c.findViewById(R.id.student_list);
        waitUntil("the students", () -> students.getAdapter().getCount() == 3);
        // The first student row opens that student's work.
        students.performItemClick(students.getAdapter().getView(0, null, students), 0, 0);
        Activity s = follow(c, com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkStudentDetail.class);
        TextView finished = s.findViewById(R.id.homework_detail_finish_date_text);
        // The finish date fills in once the student's work has loaded.
        waitUntil("the student's work", () -> finished.getText().length() > 0);
        s.findViewById(R.id.comment_icon).performClick();
        type(s, R.id.edit_comment_text, "Good job");
        s.findViewById(R.id.submit_comment).performClick();
        JSONObject work = Store.get().find("skillsWork", "completeId", 60011);
        // The remark is saved as teacherScoreText on the work record.
        waitUntil("the remark saved", () -> "Good job".equals(work.getString("teacherScoreText")));
        s.findViewById(R.id.overall).performClick();
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.view_popup_listview);
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1); // B
        // Picking the second level, B, stores overall 3 in place of the seeded 4.
        waitUntil("the level saved", () -> work.getIntValue("overall") == 3);
    }

    @Test
    public void oralArithmeticStudentsAreShownOneAfterAnother() {
        // an oral-arithmetic homework needing 90 points, done by two students
        Store.get().add("homeworks", JSON.parseObject("{homeworkId:60020,teacherUserId:20001,homeworkType:'5',homeworkName:'口算20题',requireScore:90}"));
        // The first student scored 85, below the required 90, with one wrong answer among two.
        Store.get().add("homeworkCompletes", JSON.parseObject("{homeworkId:60020,studentUserId:30001,completeTime:'2026-01-05 19:00:00',score:'85',usedTime:95,"
                + "answers:[{correct:false},{correct:true}],revised:[]}"));
        // The second student scored 95, which meets the required 90.
        Store.get().add("homeworkCompletes", JSON.parseObject("{homeworkId:60020,studentUserId:30002,completeTime:'2026-01-05 19:10:00',score:'95',usedTime:80,answers:[]}"));
        loginAsTeacher();
        ArrayList<OnlineHomeworkClassMemberBean> students = new ArrayList<>();
        // The two students go in the intent as the list to page through, starting at index 0.
        for (String[] u : new String[][]{{"30001", "张小雨"}, {"30002", "陈浩然"}}) {
            OnlineHomeworkClassMemberBean m = new OnlineHomeworkClassMemberBean();
            m.setUserId(Long.parseLong(u[0]));
            m.setRealName(u[1]);
            students.add(m);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeworkStudentDetail.class)
                .putExtra("homework_id", 60020L).putExtra("student_index", 0).putExtra("students", students);
        BaseActivity s = Robolectric.buildActivity(HomeworkStudentDetail.class, i).setup().get();
        TextView standard = s.findViewById(R.id.up_to_the_standard);
        waitUntil("the first student", () -> standard.getText().length() > 0);
        assertEquals("未达标", standard.getText().toString());
        String score = ((TextView) s.findViewById(R.id.score)).getText().toString();
        // The score line starts with 85 points and ends with the count of 1 wrong question.
        assertTrue(score, score.startsWith("85分") && score.endsWith("1错题"));
        // The title bar's right view moves on to the next student in the list.
        s.getTabRightView().performClick();
        waitUntil("the next student", () -> "达标".contentEquals(standard.getText()));
        // The title now shows the second student's name.
        assertEquals("陈浩然", ((TextView) s.findViewById(R.id.title_bar_text)).getText().toString());
    }

    @Test
    public void oralArithmeticExerciseIsPickedAfterItsPreview() {
        loginAsTeacher();
        // Only the grade is given; with no type extra, the list shows exercises.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectContent.class).putExtra("question_grade", "3");
        Activity sc = Robolectric.buildActivity(SelectContent.class, i).setup().get();
        ListView rows = sc.findViewById(R.id.knowledge_listview);
        // Three exercises are expected for grade 3.
        waitUntil("the exercises", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1); // 进位加法
        // The preview intent is kept so receiveResult can match the reply to its request.
        Intent preview = shadowOf(sc).peekNextStartedActivityForResult().intent;
        Activity q = follow(sc, QuestionList.class);
        TextView count = q.findViewById(R.id.question_count);
        waitUntil("the questions", () -> count.getText().length() > 0);
        assertEquals("共2题", count.getText().toString());
        // Finishing the preview confirms the exercise.
        q.findViewById(R.id.finish).performClick();
        // An empty RESULT_OK reply is enough to make the content screen finish with its choice.
        shadowOf(sc).receiveResult(preview, Activity.RESULT_OK, new Intent());
        assertTrue(sc.isFinishing());
        Intent picked = shadowOf(sc).getResultIntent();
        // The returned exercise is the one on the tapped row, id 9202.
        assertEquals(9202, ((OralCalculationBean) picked.getSerializableExtra("exercise")).getExerciseId());
    }

    @Test
    public void oralArithmeticKnowledgePointsArePickedWithTheirCount() {
        loginAsTeacher();
        // Type "2" makes the screen list knowledge points instead of exercises.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectContent.class).putExtra("question_grade", "3").putExtra("type", "2");
        Activity sc = Robolectric.buildActivity(SelectContent.class, i).setup().get();
        ListView rows = sc.findViewById(R.id.knowledge_listview);
        waitUntil("the knowledge points", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        sc.findViewById(R.id.select_finish).performClick();
        // Finishing with nothing added shows a toast asking for a choice.
        assertEquals("请选择习题", lastToast());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.add).performClick(); // 两位数加两位数: 10题
        // Preview opens the question list for the knowledge points added.
        sc.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(sc).peekNextStartedActivityForResult().intent;
        Activity q = follow(sc, QuestionList.class);
        TextView count = q.findViewById(R.id.question_count);
        waitUntil("the questions", () -> count.getText().length() > 0);
        assertEquals("共4题", count.getText().toString()); // all the seed has
        q.findViewById(R.id.finish).performClick();
        shadowOf(sc).receiveResult(preview, Activity.RESULT_OK, new Intent());
        ArrayList<OralCalculationBean> picked = (ArrayList<OralCalculationBean>) shadowOf(sc).getResultIntent().getSerializableExtra("knowledges");
        // The returned knowledge point is the first row's, id 9101.
        assertEquals(9101, picked.get(0).getKnowledgeId());
        // The saved count stays 10, the amount added, even though the preview showed only 4
        // questions.
        assertEquals(10, picked.get(0).getCount());
    }

    @Test
    public void oralArithmeticClassIsChosenAmongTheGradesClasses() {
        loginAsTeacher();
        // An empty selection and grade 3 mean the picker offers grade 3's classes with none
        // ticked.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectClasses.class).putExtra("selectedclass", new ArrayList<ClassBean>()).putExtra("selectedgrade", 3);
        BaseActivity sc = Robolectric.buildActivity(SelectClasses.class, i).setup().get();
        ListView rows = sc.findViewById(R.id.classes_listview);
        // Grade 3 has one class, so the list lays out a single row.
        waitUntil("the classes", () -> rows.getChildCount() == 1);
        sc.getTabRightButton().performClick();
        // Confirming with no class ticked shows an alert asking for one.
        assertEquals("请选择班级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.id.select_class)).setChecked(true);
        sc.getTabRightButton().performClick();
        ArrayList<ClassBean> picked = (ArrayList<ClassBean>) shadowOf(sc).getResultIntent().getSerializableExtra("selectedclass");
        // The result carries the one ticked class.
        assertEquals("三年级1班", picked.get(0).getClassName());
    }
}
