/*
 * Tests the older arrange screens: offline, online and spoken-English homework, the older homework
 * screen, and the spoken-English class picker. Each test logs in, builds its screen straight from
 * an intent, taps through it, and then checks the screen or the homework saved in the Store.
 * Screens that the arrange screen starts are answered in one of two ways. answer sends back a
 * RESULT_OK intent built in the test. pick opens the started screen itself, and returnResult
 * passes that screen's own result back. The tap that starts a screen has to come before answer,
 * pick or returnResult, since these read the intent that tap started.
 */
package com.up360.teacher.android.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkSelectClasses;
import com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkSelectContent;
import com.up360.teacher.android.activity.ui.homework.HArrangementHomeworkActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkSelectLesson;
import com.up360.teacher.android.activity.ui.offlinehomework.HomeworkArrange;
import com.up360.teacher.android.activity.ui.onlinehomework.OnlineHomeworkTextbookLesson;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** The older arrange screens, opened by their intent as the older homework list opens them. */
public class OldArrangeTest extends AppTestSupport {

    private static HomeworkArrange openOffline() {
        // The intent carries no extras, so the offline arrange screen starts empty.
        return Robolectric.buildActivity(HomeworkArrange.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkArrange.class)).setup().get();
    }

    private static void answer(Activity a, String key, java.io.Serializable value) {
        Bundle b = new Bundle();
        b.putSerializable(key, value);
        // The request intent is taken off the started-activity queue and given back with RESULT_OK
        // and one serializable extra under key. Call it right after the tap that started the
        // picker.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(b));
    }

    /** One small photo on the phone, as the album picker hands it back. */
    static ArrayList<PictureBean> pickedPhoto() throws java.io.IOException {
        // A 4x4 PNG is written to a temp file so the upload has a real, readable image to send.
        File photo = File.createTempFile("page", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked photo carries only its file path.
        PictureBean picked = new PictureBean();
        picked.setImagePath(photo.getPath());
        ArrayList<PictureBean> photos = new ArrayList<>();
        photos.add(picked);
        return photos;
    }

    @Test
    public void offlineHomeworkWithPhotoIsUploadedAndSaved() throws Exception {
        // The record buttons need the microphone permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the recorder saves to the SD card
        loginAsTeacher();
        HomeworkArrange a = openOffline();
        TextView end = a.findViewById(R.id.homework_time_end);
        // The end time text fills in once the server time has arrived. Nothing is typed before
        // that.
        waitUntil("the server time", () -> end.getText().length() > 0);
        type(a, R.id.homework_content, "朗读课文三遍");
        // Tapping the classes row starts the class picker, which answer replies to with class
        // 5001.
        a.findViewById(R.id.classes_layout).performClick();
        ClassBean cls = new ClassBean();
        cls.setClassId(5001);
        cls.setClassName("三年级1班");
        ArrayList<ClassBean> classes = new ArrayList<>();
        classes.add(cls);
        answer(a, "selectedclass", classes);
        a.findViewById(R.id.record).performClick(); // a recording made and deleted again is not sent
        a.findViewById(R.id.sound_record_center_btn).performClick(); // start
        a.findViewById(R.id.sound_record_center_btn).performClick(); // stop
        a.findViewById(R.id.sound_record_save_btn).performClick();
        a.findViewById(R.id.voice_player_delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 确定删除录音?
        // The record layout shows again once the saved recording has been removed.
        waitUntil("the recording deleted", () -> a.findViewById(R.id.record_layout).getVisibility() == android.view.View.VISIBLE);
        // The select button sits inside the upload view and opens a dialog of photo sources.
        a.findViewById(R.id.upload_imageview).findViewById(R.id.select_image).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.view_popup_listview);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // 从手机相册选择
        // The album picker's reply carries the one photo under "selected_photos".
        answer(a, "selected_photos", pickedPhoto());
        a.findViewById(R.id.arrange).performClick();
        // Arranging finishes the screen after the save, so isFinishing marks when the homework has
        // been stored.
        waitUntil("the homework saved", () -> a.isFinishing());
        List<JSONObject> saved = Store.get().findAll("homeworks", "homeworkContent", "朗读课文三遍");
        // Exactly one homework holds this content, so the screen saved it once.
        assertEquals(1, saved.size());
        assertEquals("[5001]", saved.get(0).getJSONArray("targetIds").toString());
        String url = saved.get(0).getJSONObject("teacherAttach").getJSONArray("image").getJSONObject(0).getString("url");
        // The photo was uploaded to the test server, and its URL begins with that server's base
        // URL.
        assertTrue(url, url.startsWith(server.baseUrl()));
    }

    @Test
    public void offlineHomeworkWithoutContentAsksForIt() {
        loginAsTeacher();
        HomeworkArrange a = openOffline();
        a.findViewById(R.id.arrange).performClick();
        // With no content typed, arranging shows an alert asking for the content instead of
        // saving.
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(msg, msg.contains("填写作业内容"));
    }

    private static com.up360.teacher.android.activity.ui.onlinehomework.HomeworkArrange openOnline() {
        // The online arrange screen has the same simple name as the offline one, so it is named in
        // full.
        Class<com.up360.teacher.android.activity.ui.onlinehomework.HomeworkArrange> c = com.up360.teacher.android.activity.ui.onlinehomework.HomeworkArrange.class;
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    @Test
    public void onlineHomeworkWithLessonQuestionsIsSaved() {
        loginAsTeacher();
        Activity a = openOnline();
        TextView begin = a.findViewById(R.id.homework_time_begin);
        // The begin time shows a label starting with "今天" once the arrange info has loaded.
        waitUntil("the arrange info", () -> begin.getText().toString().startsWith("今天"));
        GridView subjects = a.findViewById(R.id.gview_subject);
        // The grid is not laid out, so it gets a null view and only the position (and id) choose
        // the cell.
        subjects.performItemClick(null, 1, 1); // 数学
        GridView grades = a.findViewById(R.id.gview_grade);
        grades.performItemClick(null, 0, 0); // 三年级
        a.findViewById(R.id.classes_layout).performClick();
        // This picker replies with colon-joined strings rather than ClassBean objects.
        answer(a, "selectedclass", new ArrayList<>(Arrays.asList("5001:三年级1班:1")));
        a.findViewById(R.id.questioncount_layout).performClick();
        // The question picker's reply is built by hand: one lesson holding questions 7401 to 7405,
        // all five selected.
        OnlineHomeworkTextbookLesson lesson = new OnlineHomeworkTextbookLesson();
        ArrayList<OnlineHomeworkQuestionBean> questions = new ArrayList<>();
        for (long id = 7401; id <= 7405; id++) {
            OnlineHomeworkQuestionBean q = new OnlineHomeworkQuestionBean();
            q.setQuestionId(id);
            // Each question gets an empty image list rather than none.
            q.setQuestionImg(new ArrayList<>());
            questions.add(q);
        }
        lesson.setUp360Questions(questions);
        lesson.setSelectQuestionCount(5);
        // Besides the lesson list, the reply carries the book id, the homework name and the term.
        Bundle b = new Bundle();
        b.putLong("bookid", 7101);
        b.putString("homework_name", "三年级上册同步练习");
        b.putString("term", "1");
        b.putSerializable("question_data", new ArrayList<>(Arrays.asList(lesson)));
        // The lesson reply goes back for the intent that the question-count tap started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(b));
        a.findViewById(R.id.arrange).performClick();
        waitUntil("the homework saved", () -> a.isFinishing());
        JSONObject hw = Store.get().find("homeworks", "homeworkName", "三年级上册同步练习");
        // Question ids are saved in the order of the lesson's list.
        assertEquals("[7401,7402,7403,7404,7405]", hw.getJSONArray("questionIds").toString());
        assertEquals("[5001]", hw.getJSONArray("targetIds").toString());
        // The subject cell picked at position 1 is saved as subject "2".
        assertEquals("2", hw.getString("subject"));
    }

    @Test
    public void onlineHomeworkWithoutQuestionsAsksForThem() {
        loginAsTeacher();
        Activity a = openOnline();
        TextView begin = a.findViewById(R.id.homework_time_begin);
        waitUntil("the arrange info", () -> begin.getText().toString().startsWith("今天"));
        a.findViewById(R.id.arrange).performClick();
        // With no questions chosen, arranging shows an alert asking for questions.
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(msg, msg.contains("选择习题"));
    }

    /** The spoken-English arrange screen, once its arrange info has come. */
    private static Activity openSpoken() {
        // This spoken-English screen is a third class with the same simple name, so it is also
        // named in full.
        Class<com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkArrange> c = com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkArrange.class;
        Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        TextView begin = a.findViewById(R.id.homework_time_begin);
        waitUntil("the arrange info", () -> begin.getText().toString().startsWith("今天"));
        return a;
    }

    @Test
    public void spokenEnglishHomeworkIsSavedForTheClass() {
        loginAsTeacher();
        Activity a = openSpoken();
        a.findViewById(R.id.classes_layout).performClick();
        ClassBean cls = new ClassBean();
        cls.setClassId(5002); // the teacher's only English class (四年级2班)
        cls.setClassName("四年级2班");
        answer(a, "selectedclass", new ArrayList<>(Arrays.asList(cls)));
        a.findViewById(R.id.select_content).performClick();
        // pick checks that the lesson list was the screen started, and builds it from that intent.
        Activity lessons = pick(a, HomeworkSelectLesson.class);
        ListView list = lessons.findViewById(R.id.lesson_listview);
        waitUntil("the lessons", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0); // Unit 1 Hello / Lesson 1
        Activity content = pick(lessons, HomeworkSelectContent.class);
        // The adapter is set once the lesson content has loaded.
        waitUntil("the lesson content", () -> ((android.widget.ExpandableListView) content.findViewById(R.id.list)).getExpandableListAdapter() != null);
        content.findViewById(R.id.finish_select_content).performClick(); // everything is selected at first
        // Results go back in reverse order: first the content screen's to the lesson list, then
        // the lesson list's to the arrange screen.
        returnResult(lessons, content);
        returnResult(a, lessons);
        a.findViewById(R.id.arrange).performClick();
        waitUntil("the homework saved", () -> a.isFinishing());
        // The saved name joins the unit and lesson names with a hyphen.
        JSONObject hw = Store.get().find("homeworks", "homeworkName", "Unit 1 Hello-Lesson 1");
        assertEquals("2", hw.getString("homeworkType"));
        assertEquals("[5002]", hw.getJSONArray("targetIds").toString());
        // All the lesson's words and its one sentence were saved, because everything was still
        // selected.
        assertEquals("[9621,9622]", hw.getJSONArray("words").toString());
        assertEquals("[9631]", hw.getJSONArray("sentences").toString());
        // Grade "4" is saved for the fourth-grade class chosen.
        assertEquals("4", hw.getString("grade"));
    }

    @Test
    public void backOnTheOlderHomeworkScreenAsksBeforeLeavingTheTypedHomework() {
        loginAsTeacher();
        HArrangementHomeworkActivity a = Robolectric.buildActivity(HArrangementHomeworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HArrangementHomeworkActivity.class)).setup().get();
        type(a, R.id.homework_title_edit, "朗读课文三遍");
        // A real back press is sent as a key-down followed by a key-up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        String asked = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Back opens a dialog warning that the typed data will not be saved.
        assertTrue(asked, ShadowDialog.getLatestDialog().isShowing() && asked.contains("您输入的数据将不会被保存"));
        // The screen stays open and the typed title is kept.
        assertFalse(a.isFinishing());
        assertEquals("朗读课文三遍", ((TextView) a.findViewById(R.id.homework_title_edit)).getText().toString());
    }

    /** 科目 on the older homework screen, for a teacher who teaches no subject yet: she is told so. */
    @Test
    public void teacherWithoutSubjectsIsToldSoWhenChoosingOne() {
        // The teacher's subjects are emptied in the Store before login, so the profile she loads
        // has none.
        Store.get().find("users", "userId", 20001L).put("subjects", "");
        // The main screen is opened so that it fetches her profile.
        follow(loginAsTeacher(), MainActivity.class);
        SharedPreferencesUtils sp = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Her profile is in the preferences once the stored user info has a subjects key.
        waitUntil("her profile", () -> sp.getStringValues("userInfo").contains("subjects"));
        HArrangementHomeworkActivity a = Robolectric.buildActivity(HArrangementHomeworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HArrangementHomeworkActivity.class)).setup().get();
        a.findViewById(R.id.homework_subject_layout).performClick();
        assertEquals("您还没有任课科目", lastToast());
    }

    /** 附件 on the older homework screen: the grid's last cell, which a tap turns into the photo choice, shows the add picture. */
    @Test
    public void annexGridOnTheOlderHomeworkScreenEndsWithTheAddPicture() {
        loginAsTeacher();
        HArrangementHomeworkActivity a = Robolectric.buildActivity(HArrangementHomeworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HArrangementHomeworkActivity.class)).setup().get();
        GridView grid = a.findViewById(R.id.homework_annex_gridview);
        // onWindow lays the grid out, so its child views exist to be read.
        onWindow(grid); // laid out as the phone lays it out
        ImageView last = (ImageView) grid.getChildAt(grid.getChildCount() - 1);
        // The last cell is an ImageView drawn from the add-picture drawable.
        assertEquals(R.drawable.img_gridview_add, shadowOf(last.getDrawable()).getCreatedFromResId());
    }

    /** 选择班级 of the spoken-English arrange screen: a class the teacher scrolls down to and ticks is the one arranged for. */
    @Test
    public void spokenEnglishClassScrolledDownToIsTheOneChosen() {
        for (int n = 3; n <= 14; n++) { // the teacher teaches English in twelve more fourth-grade classes
            // The loop adds classes 5103 to 5114, each taught in subject '3' by teacher 20001.
            // With class 5002 that makes 13 English classes.
            Store.get().add("classes", JSONObject.parseObject("{classId:" + (5100 + n) + ",schoolId:1001,className:'四年级" + n + "班',grade:'4',classSeq:" + n
                    + ",classCode:'E4C" + n + "',joinFlag:'1',contactsFlag:'1',teachers:[{userId:20001,subjects:'3'}]}"));
        }
        loginAsTeacher();
        Activity a = openSpoken();
        a.findViewById(R.id.classes_layout).performClick();
        // the system hands the picker a copy of the extras, not the arrange screen's own list
        Intent started = shadowOf(a).peekNextStartedActivity();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // The intent goes through a Parcel and is read back before the picker is built from it.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity sc = Robolectric.buildActivity(HomeworkSelectClasses.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The parcel is recycled once the intent has been rebuilt from it.
        parcel.recycle();
        ListView rows = sc.findViewById(R.id.classes_listview);
        // The 13 English classes all reach the picker's adapter.
        assertEquals(13, rows.getAdapter().getCount());
        String last = ((ClassBean) rows.getAdapter().getItem(12)).getClassName();
        // The class at index 12 is not shown before the list is scrolled.
        assertTrue(!onWindow(rows).contains(last));
        rows.setSelection(12); // a person swipes the list up to its end
        assertTrue(onWindow(rows).contains(last));
        // Only rows that are laid out are children, so the ticked box is found among the visible
        // rows by its text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.CheckBox box = rows.getChildAt(i).findViewById(R.id.select_class);
            if (last.contentEquals(box.getText())) box.performClick();
        }
        ((BaseActivity) sc).getTabRightButton().performClick();
        returnResult(a, sc);
        // The arrange screen now shows only the ticked class.
        assertEquals(last, ((TextView) a.findViewById(R.id.classes)).getText().toString());
    }

    /** Opens the screen the activity just started, with the intent it started it with. */
    private static Activity pick(Activity from, Class<? extends Activity> c) {
        // Peeking leaves the intent on the queue, so returnResult can take it later with
        // getNextStartedActivity.
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void returnResult(Activity to, Activity from) {
        // A finishing picker has already set its result. A picker that is still open would pass
        // back nothing useful.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
