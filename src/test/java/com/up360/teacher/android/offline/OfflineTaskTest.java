/*
 * Robolectric tests that drive the teacher app's offline-task screens against the backend Store,
 * which the tests both seed and read back: arranging a custom task with a class, a submit type and
 * attachments, correcting handed-in work with remarks, quick remarks and voice recordings,
 * exporting scores, statistics, and the older arrange, detail and finish-status screens. Most
 * tests log in first, then reach a screen either by tapping and calling follow on the screen that
 * started it, or by building the activity from an Intent with the extras its caller would pass.
 * Network answers arrive asynchronously, so each step polls with waitUntil, often advancing the
 * main looper in 100 ms slices. Assertions check what reached the Store (homework records,
 * completion records, uploaded files under /files/), not only what the screen shows.
 */
package com.up360.teacher.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileListActivity;
import com.up360.teacher.android.homework.HomeworkListTest;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.activity.ui.homework.HArrangementHomeworkActivity;
import com.up360.teacher.android.activity.ui.homework.HArrangementObjectActivity;
import com.up360.teacher.android.activity.ui.homework.HHomeworkDetailActivity;
import com.up360.teacher.android.activity.ui.homework.HHomeworkFinishStatusActivity;
import com.up360.teacher.android.activity.ui.homework.HHomeworkFinishStatusObjectAcivity;
import com.up360.teacher.android.activity.ui.homework.HPhotoAlbumActivity;
import com.up360.teacher.android.activity.ui.homework.HPreviewImageActivity;
import com.up360.teacher.android.activity.ui.homework.HSelectPhotoGridActivity;
import com.up360.teacher.android.activity.ui.homework.HTodayHomeworkListActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.Arrange;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkArrangeDetailActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkCompleteConditionActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkCorrectingActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkStatisticsActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.PreviewImageActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.ResourceFileListActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.ResourceFilePreviewDetailActivity;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.activity.ui.homework2.offline.TaskSubmitTypeActivity;
import com.up360.teacher.android.activity.view.dialog.DialogFragmentAddRemark;
import com.up360.teacher.android.activity.view.dialog.DialogFragmentQuickRemark;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import backend.Store;

/** Arranging a custom task, correcting it (offline part). */
public class OfflineTaskTest extends AppTestSupport {

    /** Logs in through the Login screen, then makes MainActivity's base-info and profile calls (task config, userInfo). */
    private static void loginTeacher() {
        // loginAsTeacher is inherited from AppTestSupport and returns the Login activity, whose
        // pending start is still queued.
        Activity login = loginAsTeacher();
        // Taking the pending start off the queue here means the next getNextStartedActivity or
        // follow sees the screen under test and not MainActivity.
        shadowOf(login).getNextStartedActivity(); // MainActivity, not opened here
        // The anonymous ResponseMode overrides nothing, so the answer is not read here; the test
        // instead waits for the value the request stores in SharedPreferences.
        new RequestMode(login, new ResponseMode() { }).getBaseInfo();
        SharedPreferencesUtils sp = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Screens that read the offline task config must not open before this key is stored, or
        // they would start without it.
        waitUntil("task config", () -> sp.getObject("homework_offline_config") != null);
        new UserInfoPresenterImpl(login, new IUserInfoView() { }).getUserInfo(login, true); // MainActivity's profile read
        // An empty userInfo string means the profile is not stored yet; any non-empty value counts
        // as loaded.
        waitUntil("profile", () -> !sp.getStringValues("userInfo").isEmpty());
    }

    /** Lets the screen's start-up requests answer. */
    private static void settle() {
        // A fixed 1.5 s of wall-clock time rather than a condition: the predicate only turns true
        // once the deadline passes, so whatever waitUntil does between polls keeps running for
        // that span.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("start-up answers", () -> System.currentTimeMillis() > end);
    }

    /** Arrange opened from the 发布 menu's 自定义任务 row (maths), with the class and the submit type chosen. */
    private static Arrange arrangeWithClassAndType(String text) {
        // tapMathsRow taps the row in the maths publish menu, and follow returns the Arrange
        // screen that the tap started.
        Arrange a = follow(HomeworkListTest.tapMathsRow("自定义任务"), Arrange.class);
        // Start-up requests are given time to answer before the form is filled.
        settle();
        // The text may be empty; arrangeWithoutTextIsRefused relies on that to reach the
        // empty-content check.
        type(a, R.id.text_content, text);
        a.findViewById(R.id.select_class_layout).performClick();
        HomeworkListTest.pickClass(a, "三年级1班");
        // The submit type is chosen on a screen of its own, started from the submit-type row.
        a.findViewById(R.id.submit_type_layout).performClick();
        TaskSubmitTypeActivity type = follow(a, TaskSubmitTypeActivity.class);
        // Photo submission is picked, and the Arrange screen is returned for the caller to add
        // attachments and save.
        type.findViewById(R.id.tv_photo_submit).performClick();
        return a;
    }

    /** Taps 保存. From 18:00 on, the default end (23:59:59 that day) is less than 6 hours off, and the app asks first: 布置 goes on. */
    private static void save(Arrange a) {
        // Callers wait on the Store afterwards, because the save only reaches it after the dialog,
        // if any, is answered.
        a.findViewById(R.id.save).performClick();
        // Idling runs the click's posted work, so any confirmation dialog is already showing when
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog is only answered when it is showing and its text carries the under-6-hours
        // warning; any other dialog is left open.
        if (d != null && d.isShowing() && screenText(d.getWindow().getDecorView()).contains("小于6个小时")) click(d.getWindow().getDecorView(), "布置");
    }

    /** The row of a file list (the cloud disk's, the library's, a task's attachments) that shows the name, once it shows. */
    private static View fileRow(Activity list, String name) {
        // Arrange and HomeworkArrangeDetailActivity keep their attachments in rv_audio_others;
        // every other list passed in here uses rv_list.
        RecyclerView rv = list.findViewById(list instanceof Arrange || list instanceof HomeworkArrangeDetailActivity ? R.id.rv_audio_others : R.id.rv_list);
        waitUntil(name, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // some lists fill 50 ms after their answer
            // Each poll measures and lays the list out over 1080 by 4000 pixels so the adapter
            // binds rows into child views that find can search; the tall height lets rows lower in
            // the list bind too.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            return HomeworkListTest.find(rv, name) != null;
        });
        // row is only called once find has seen the name, so the returned view is the row that
        // holds it.
        return HomeworkListTest.row(rv, name);
    }

    /** Taps a view of the file list's row that shows the name. */
    private static void tapFile(Activity list, String name, int childId) {
        // childId picks which part of the row is clicked, for example ll_file to open an entry or
        // iv_status to tick a file.
        fileRow(list, name).findViewById(childId).performClick();
    }

    @Test
    public void arrangeTaskWithPhotoAndCloudFileIsSavedForTheClass() throws Exception {
        // One task gets one attachment of each source: a cloud file, a library file, a recording
        // and a gallery photo, and the test then checks both the stored record and the task's
        // detail screen.
        Arrange a = arrangeWithClassAndType("朗读第三课并拍下笔记");
        a.findViewById(R.id.ll_choose_storage).performClick();
        // The cloud picker is three stacked SCFileListActivity screens (disc list, disc, folder);
        // each tap starts a new one, so follow is applied to the screen before it.
        SCFileListActivity discs = follow(a, SCFileListActivity.class);
        tapFile(discs, "个人云盘", R.id.ll_file);
        SCFileListActivity disc = follow(discs, SCFileListActivity.class);
        tapFile(disc, "教学资料", R.id.ll_file);
        SCFileListActivity folder = follow(disc, SCFileListActivity.class);
        // iv_status ticks the file instead of opening it, and tv_sure below confirms the ticked
        // set back to the arrange screen.
        tapFile(folder, "第一单元教案.txt", R.id.iv_status);
        folder.findViewById(R.id.tv_sure).performClick();
        RecyclerView files = a.findViewById(R.id.rv_audio_others);
        // Waiting for exactly one attachment makes sure the cloud file is in before the library
        // file is added, so the later list is in a known order.
        waitUntil("the file attached", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return files.getAdapter().getItemCount() == 1;
        });
        a.findViewById(R.id.ll_choose_resource).performClick(); // 选择资源: the school's library
        ResourceFileListActivity library = follow(a, ResourceFileListActivity.class);
        tapFile(library, "三年级朗读范文.txt", R.id.ll_file);
        // The library file's row must then show on the arrange screen, which fileRow waits for.
        library.findViewById(R.id.tv_sure).performClick();
        fileRow(a, "三年级朗读范文.txt");
        record(a, R.id.ll_choose_voice, 16); // at least 15 s
        fileRow(a, "李晓梅老师的录音"); // the recording's player row
        // The file only has to exist with a non-zero length, which the Photo below records.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<Photo> photos = new ArrayList<>();
        // The Photo carries the file's name, path, length and image MIME type in the form the
        // gallery picker hands back.
        photos.add(new Photo("note.jpg", null, img.getPath(), img.length(), 0, "image/jpeg"));
        a.findViewById(R.id.ll_choose_photo).performClick();
        // The photo button opens a popup, and its gallery option starts the picker activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_from_gallery).performClick();
        // The picker's start is taken off the queue and answered directly with RESULT_OK and the
        // photo list under keyOfEasyPhotosResult.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        save(a);
        waitUntil("task saved", () -> { // each upload starts 50 ms after the one before has answered
            // Each poll advances the looper by 100 ms so the chained uploads' delayed posts get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Store.get().find("homeworks", "homeworkContent", "朗读第三课并拍下笔记") != null;
        });
        JSONObject hw = Store.get().find("homeworks", "homeworkContent", "朗读第三课并拍下笔记");
        // The stored type and flag strings, the teacher id and the target class ids are pinned as
        // the backend records them for this task.
        assertEquals("99", hw.getString("homeworkType"));
        assertEquals("2", hw.getString("offHomeworkFlag"));
        assertEquals(20001, hw.getLongValue("teacherUserId"));
        assertEquals("[5001]", hw.getJSONArray("targetIds").toJSONString());
        String url = hw.getJSONObject("teacherAttach").getJSONArray("albumList").getJSONObject(0).getString("url");
        // The album URL only has to point into /files/, where Store keeps uploads.
        assertTrue(url, url.contains("/files/"));
        url = hw.getJSONObject("teacherAttach").getJSONArray("resourceList").getJSONObject(0).getString("url");
        // Each URL is cut at /files/ so Store.file can return the stored bytes; the first resource
        // must be the cloud file and the second the library file, in the order they were attached.
        assertEquals("第一单元：认识数字 1-10", new String(Store.get().file(url.substring(url.indexOf("/files/"))), java.nio.charset.StandardCharsets.UTF_8));
        url = hw.getJSONObject("teacherAttach").getJSONArray("resourceList").getJSONObject(1).getString("url");
        assertEquals("春天来了，小草绿了。", new String(Store.get().file(url.substring(url.indexOf("/files/"))), java.nio.charset.StandardCharsets.UTF_8));
        url = hw.getJSONObject("teacherAttach").getJSONArray("audioList").getJSONObject(0).getString("url");
        // Only the first four bytes of the uploaded recording are compared, which shows it was
        // stored as a RIFF file.
        assertEquals("RIFF", new String(Store.get().file(url.substring(url.indexOf("/files/"))), 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
        // setup drives MainActivity through create, start and resume, as the app would after
        // login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the task in its detail
        main.findViewById(R.id.tab_bar_homework_online_arrangement_layout).performClick();
        waitUntil("the new task's row", () -> HomeworkListTest.find(main.getWindow().getDecorView(), "朗读第三课并拍下笔记") != null);
        ((View) HomeworkListTest.find(main.getWindow().getDecorView(), "朗读第三课并拍下笔记").getParent()).performClick();
        HomeworkCompleteConditionActivity c = follow(main, HomeworkCompleteConditionActivity.class);
        waitUntil("class list", () -> screenText(c.getWindow().getDecorView()).contains("三年级1班"));
        // rl_condition opens the task's arrange detail from the completion screen.
        c.findViewById(R.id.rl_condition).performClick();
        HomeworkArrangeDetailActivity d = follow(c, HomeworkArrangeDetailActivity.class);
        // HomeworkArrangeDetailActivity uses rv_audio_others in fileRow, so this waits until the
        // recording's row is shown there.
        fileRow(d, "李晓梅老师的录音");
        String page = screenText(d.getWindow().getDecorView());
        assertTrue(page, page.contains("第一单元教案.txt") && page.contains("三年级朗读范文.txt"));
        // The single gallery photo must show as one item in the photo and video list.
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.rv_photo_video)).getAdapter().getItemCount());
    }

    @Test
    public void aDeletedRecordingIsNotSentWithTheTask() {
        Arrange a = arrangeWithClassAndType("听写第二课生字");
        record(a, R.id.ll_choose_voice, 16);
        // The delete sits in the recording's player row, which fileRow waits for first.
        fileRow(a, "李晓梅老师的录音").findViewById(R.id.iv_delete).performClick(); // the player row's delete
        RecyclerView files = a.findViewById(R.id.rv_audio_others);
        // The attachment list must be empty right after the delete, before anything is saved.
        assertEquals(0, files.getAdapter().getItemCount());
        save(a);
        waitUntil("task saved", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Store.get().find("homeworks", "homeworkContent", "听写第二课生字") != null;
        });
        JSONObject attach = Store.get().find("homeworks", "homeworkContent", "听写第二课生字").getJSONObject("teacherAttach");
        // The task passes if it has no attach object, no audio list, or an empty one; any audio
        // entry fails it.
        assertTrue(String.valueOf(attach), attach == null || attach.getJSONArray("audioList") == null || attach.getJSONArray("audioList").isEmpty());
    }

    @Test
    public void arrangeWithoutTextIsRefused() {
        Arrange a = arrangeWithClassAndType("");
        // save is clicked directly rather than through save(), since an empty task must be refused
        // before any dialog.
        a.findViewById(R.id.save).performClick();
        // Idling runs the click's work so the refusal toast is posted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入内容", lastToast());
    }

    @Test
    public void withoutAStoredTaskConfigATaskIsArrangedAndCorrected() {
        Store.get().config().remove("homeworkConfigs"); // the base info brings none
        Arrange a = arrangeWithClassAndType("背诵古诗两首");
        // These taps go through controls that may read the task config; reaching the save below
        // shows none of them fails without one stored.
        a.findViewById(R.id.tv_more).performClick(); // a look at the calendar of a task over several days
        a.findViewById(R.id.ll_sign_interval).performClick();
        a.findViewById(R.id.tv_single).performClick();
        save(a);
        // This waitUntil does not advance the looper itself, unlike the attachment tests, since no
        // delayed uploads are pending.
        waitUntil("task saved", () -> Store.get().find("homeworks", "homeworkContent", "背诵古诗两首") != null);
        HomeworkCorrectingActivity c = correcting();
        type(c, R.id.et_remark_content, "读得很流利");
        c.findViewById(R.id.tv_complete).performClick();
        // The completion record with id 61001 is the one the correcting screen works on, and its
        // teacherScoreContent must become the typed remark.
        waitUntil("corrected", () -> "读得很流利".equals(Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherScoreContent")));
    }

    @Test
    public void theHomeworkListNamesEachTasksOwnClasses() {
        Arrange a = arrangeWithClassAndType("背诵古诗两首");
        save(a);
        waitUntil("task saved", () -> Store.get().find("homeworks", "homeworkContent", "背诵古诗两首") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bar_homework_online_arrangement_layout).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil("the new task's row", () -> screenText(root).contains("背诵古诗两首"));
        String list = screenText(root);
        // screenText joins texts with newlines; the text after the task's name is split into lines
        // and its second line must read exactly the class label with its bracketed count, so a row
        // naming another task's class fails.
        assertTrue(list, list.contains("背诵古诗两首\n") && list.split("背诵古诗两首\n")[1].split("\n")[1].equals("三年级1班 [0/3]"));
    }

    /** HomeworkCompleteConditionActivity opens the correcting screen with the handed-in students. */
    private static HomeworkCorrectingActivity correcting() {
        // A single student is passed, so the screen opens on that student and has no next one.
        return correctingScreen("张小雨").get();
    }

    /** With the students named, in the list's order; their ids run from 30001 (张小雨) on. */
    private static ActivityController<HomeworkCorrectingActivity> correctingScreen(String... names) {
        ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> students = new ArrayList<>();
        for (String name : names) {
            OffLineHwClassListDetailBean.ClassesBean.StudentBean s = new OffLineHwClassListDetailBean.ClassesBean.StudentBean();
            // Ids follow list order: the first name gets 30001, the second 30002, and so on.
            s.setUserId(30001 + students.size());
            s.setRealName(name);
            s.setStatus("1");
            students.add(s);
        }
        // The extras are the ones the completion screen passes: the student list, the start
        // position 0, the homework id and type, and an empty selected date.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HomeworkCorrectingActivity.class)
                .putExtra("students", students).putExtra("currentPosition", 0).putExtra("homeworkId", 60001L)
                .putExtra("homeworkType", "99").putExtra("currentSelectDate", "");
        // The controller is returned as well, so a caller can drive configuration changes on the
        // same screen.
        ActivityController<HomeworkCorrectingActivity> c = Robolectric.buildActivity(HomeworkCorrectingActivity.class, it).setup();
        // The wait always looks for the first seeded name, so every caller must pass that name
        // first.
        waitUntil("student's work", () -> screenText(c.get().getWindow().getDecorView()).contains("张小雨"));
        return c;
    }

    @Test
    public void correctingAStudentSavesTheRemark() {
        loginTeacher();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is stored in Store and addressed through the test server's base URL, so the
        // screen loads it over the same server as other files.
        String photo = server.baseUrl() + Store.get().saveFile(png.toByteArray(), "page1.png"); // the photo the student app handed in
        // The URL is added to the completion record's imageList before the screen opens, so its
        // first answer already carries the photo.
        Store.get().find("offlineCompletes", "completeId", 61001).getJSONArray("imageList").add(new JSONObject().fluentPut("url", photo));
        HomeworkCorrectingActivity c = correcting();
        RecyclerView photos = c.findViewById(R.id.rv_photo);
        // The photo list is measured and laid out by hand so that child 0 exists and can be
        // clicked.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1000);
        photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        PreviewImageActivity preview = follow(c, PreviewImageActivity.class);
        View page = preview.findViewById(R.id.viewpager);
        // The pager needs exact measure specs to create its page, whose image view is then looked
        // up.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1800);
        // The page counter 1/1 shows the preview holds exactly the one photo handed in.
        assertTrue(page.findViewById(R.id.sub_imageview) != null && "1/1".equals(((TextView) preview.findViewById(R.id.title_bar_text)).getText().toString()));
        // The correcting screen is still alive behind the preview, so its remark field can be
        // typed into directly.
        type(c, R.id.et_remark_content, "读得很流利");
        c.findViewById(R.id.tv_complete).performClick();
        waitUntil("corrected", () -> "读得很流利".equals(Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherScoreContent")));
        // Both the stored remark and the success toast are awaited, since the toast comes after
        // the answer.
        waitUntil("toast", () -> "批改成功".equals(lastToast()));
    }

    @Test
    public void correctingWithoutRemarkOrLevelIsRefused() {
        loginTeacher();
        HomeworkCorrectingActivity c = correcting();
        // With neither a remark nor a level chosen, completing is refused on the spot.
        c.findViewById(R.id.tv_complete).performClick();
        assertEquals("还未进行点评！", lastToast());
        // The stored remark must stay empty, showing no request went out.
        assertTrue(Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherScoreContent").isEmpty());
    }

    @Test
    public void completionListExportsTheScores() {
        loginTeacher();
        HomeworkCompleteConditionActivity c = completion();
        c.findViewById(R.id.tv_condition_more_export_score).performClick();
        // A pending start means the export has answered and the screen is opening the exported
        // file.
        waitUntil("export answered", () -> shadowOf(c).peekNextStartedActivity() != null);
        ResourceFilePreviewDetailActivity preview = follow(c, ResourceFilePreviewDetailActivity.class);
        // The exported file reaches the preview as a serialized ScDiscBean extra.
        ScDiscBean file = (ScDiscBean) preview.getIntent().getSerializableExtra("ScDiscBean");
        assertEquals("score_60001.xls", file.getFileName());
        // The stored file is read back as UTF-8 and must hold a tab-separated row of student name,
        // status and level.
        assertTrue(new String(Store.get().file(file.getFilePath().substring(file.getFilePath().indexOf("/files/"))),
                java.nio.charset.StandardCharsets.UTF_8).contains("陈浩然\t已完成\t优秀"));
    }

    /** The completion screen as the homework list opens it, once its class list has arrived. */
    private static HomeworkCompleteConditionActivity completion() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HomeworkCompleteConditionActivity.class)
                .putExtra("homeworkId", 60001L).putExtra("homework_type", "99");
        HomeworkCompleteConditionActivity c = Robolectric.buildActivity(HomeworkCompleteConditionActivity.class, it).setup().get();
        // The completion screen only counts as ready once the class name is on screen.
        waitUntil("class list", () -> screenText(c.getWindow().getDecorView()).contains("三年级1班"));
        return c;
    }

    @Test
    public void statisticsShowCompletionAndLevels() {
        loginTeacher();
        HomeworkCompleteConditionActivity c = completion();
        c.findViewById(R.id.tv_statistics).performClick();
        HomeworkStatisticsActivity st = follow(c, HomeworkStatisticsActivity.class);
        View page = st.getWindow().getDecorView();
        // The percentages are read from screen text, where each label and its value sit on
        // consecutive lines.
        waitUntil("analysis", () -> screenText(page).contains("已完成\n66.7%"));
        assertTrue(screenText(page).contains("未完成\n33.3%"));
        PieChart levels = st.findViewById(R.id.chart_pc_score_condition);
        // The chart's own value formatter is called with entry 0's value, so the check covers the
        // label the chart draws, not only the raw numbers.
        PieDataSet set = levels.getData().getDataSet();
        assertEquals("优秀 100%", set.getValueFormatter().getFormattedValue(set.getEntryForIndex(0).getY(), set.getEntryForIndex(0), 0, null));
    }

    @Test
    public void quickRemarksAreAddedRemovedAndPicked() {
        loginTeacher();
        HomeworkCorrectingActivity c = correcting();
        c.findViewById(R.id.ll_quick_remark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The quick-remark dialog is the first fragment of the activity's support fragment
        // manager.
        DialogFragmentQuickRemark list = (DialogFragmentQuickRemark) c.getSupportFragmentManager().getFragments().get(0);
        View v = list.getDialog().getWindow().getDecorView();
        // The seeded remarks for this teacher must load before editing starts.
        waitUntil("seed remarks", () -> screenText(v).contains("字迹再工整一些"));
        v.findViewById(R.id.tv_add_custom_remark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add dialog is a child fragment of the quick-remark dialog, not of the activity.
        DialogFragmentAddRemark add = (DialogFragmentAddRemark) list.getChildFragmentManager().getFragments().get(0);
        View a = add.getDialog().getWindow().getDecorView();
        a.findViewById(R.id.tv_button_right).performClick();
        // An empty custom remark is refused with a toast.
        assertEquals("请输入自定义评语", lastToast());
        ((TextView) a.findViewById(R.id.et_content)).setText("声");
        ((TextView) a.findViewById(R.id.et_content)).setText("");
        // After typing one character and erasing it, the counter must be back at its empty-field
        // value.
        assertEquals("20 / 20", ((TextView) a.findViewById(R.id.tv_edit_count)).getText().toString());
        ((TextView) a.findViewById(R.id.et_content)).setText("声音洪亮");
        a.findViewById(R.id.tv_button_right).performClick();
        // The new remark must be the first row, straight after the dialog's header texts.
        waitUntil("remark added", () -> screenText(v).startsWith("[取消]\n[编辑]\n快捷点评\n声音洪亮"));
        // Index 2 assumes the teacher's two seeded remarks come first in the Store and the new one
        // after them.
        assertEquals("声音洪亮", Store.get().findAll("offlineAppraises", "teacherUserId", 20001).get(2).getString("content"));
        settle(); // the dialog's buttons take one click a second
        v.findViewById(R.id.tv_edit).performClick();
        RecyclerView rows = v.findViewById(R.id.rv_remarks);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 is a seeded remark here, since the new one sits at row 0; its remove icon only
        // counts once edit mode is on.
        View remove = rows.getChildAt(2).findViewById(R.id.iv_remove); // 字迹再工整一些
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The remark must be gone from both the Store and the dialog's list, leaving two rows.
        waitUntil("remark removed", () -> Store.get().find("offlineAppraises", "appraiseId", 62002) == null && rows.getAdapter().getItemCount() == 2);
        // Clicking a row outside edit mode picks that remark into the correcting screen's remark
        // field.
        rows.getChildAt(0).performClick();
        assertEquals("声音洪亮", ((TextView) c.findViewById(R.id.et_remark_content)).getText().toString());
    }

    @Test
    public void quickRemarksStayOpenWhenThePhoneIsTurned() {
        loginTeacher();
        ActivityController<HomeworkCorrectingActivity> c = correctingScreen("张小雨");
        c.get().findViewById(R.id.ll_quick_remark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Configuration landscape = new Configuration(c.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange can recreate the activity, so the dialog is looked up again through
        // c.get() afterwards.
        c.configurationChange(landscape);
        DialogFragmentQuickRemark list = (DialogFragmentQuickRemark) c.get().getSupportFragmentManager().getFragments().get(0);
        // The seeded remarks must show in the dialog after the turn, meaning the dialog came back
        // with its content.
        waitUntil("seed remarks", () -> screenText(list.getDialog().getWindow().getDecorView()).contains("字迹再工整一些"));
    }

    /** Opens the record popup with the screen's button and records for the seconds given (its button starts and stops). */
    private static void record(Activity a, int button, int seconds) {
        // The record-audio permission is granted first so the popup's start button does not stop
        // at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(button).performClick();
        View rec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rec.findViewById(R.id.record_btn).performClick();
        // Recording only counts as started once the popup shows its recording text.
        waitUntil("recording", () -> screenText(rec).contains("录音中..."));
        // idleFor advances the looper clock by the given seconds, so the popup's timer sees that
        // much recording time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The same button stops the recording, so the take lasts exactly the seconds advanced
        // above.
        rec.findViewById(R.id.record_btn).performClick();
    }

    @Test
    public void recordedRemarkIsUploadedWithTheCorrection() {
        loginTeacher();
        HomeworkCorrectingActivity c = correcting();
        c.findViewById(R.id.ll_voice_evaluate).performClick();
        // The first popup is cancelled without recording, to check that a later take still goes
        // through the length check.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        settle();
        record(c, R.id.ll_voice_evaluate, 3); // after a 取消, a take too short is still not kept
        waitUntil("too short", () -> "录音时长不能小于10秒".equals(lastToast()));
        // The too-short take must leave the voice player hidden.
        assertEquals(View.GONE, c.findViewById(R.id.apv_voice_evaluate).getVisibility());
        settle();
        record(c, R.id.ll_voice_evaluate, 11); // at least 10 s
        // A kept take shows the voice player on the correcting screen.
        waitUntil("recording kept", () -> c.findViewById(R.id.apv_voice_evaluate).getVisibility() == View.VISIBLE);
        settle(); // the screen's buttons take one click a second
        c.findViewById(R.id.tv_complete).performClick();
        // Completing with only a recording, and no text remark, must still store the recording's
        // URL.
        waitUntil("corrected with the recording", () -> !Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherAudio").isEmpty());
        String url = Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherAudio");
        assertEquals("RIFF", new String(Store.get().file(url.substring(url.indexOf("/files/"))), 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void aNewRecordingDeletedBeforeCompleteIsNotUploaded() {
        loginTeacher();
        // A RIFF file stands in as an earlier recording, and the record is seeded as already
        // corrected with it.
        String earlier = server.baseUrl() + Store.get().saveFile(new byte[]{'R', 'I', 'F', 'F'}, "earlier.wav");
        Store.get().find("offlineCompletes", "completeId", 61001).fluentPut("teacherAudio", earlier).fluentPut("teacherAudioLength", 12000); // corrected before with a recording
        HomeworkCorrectingActivity c = correcting();
        record(c, R.id.ll_voice_evaluate, 11); // a new take instead
        waitUntil("recording kept", () -> c.findViewById(R.id.apv_voice_evaluate).getVisibility() == View.VISIBLE);
        // The delete is in the voice player shown on the screen, which is hidden again at once.
        c.findViewById(R.id.apv_voice_evaluate).findViewById(R.id.iv_delete).performClick(); // the player's delete
        assertEquals(View.GONE, c.findViewById(R.id.apv_voice_evaluate).getVisibility());
        type(c, R.id.et_remark_content, "读得很流利");
        settle(); // the screen's buttons take one click a second
        c.findViewById(R.id.tv_complete).performClick();
        waitUntil("corrected", () -> "读得很流利".equals(Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherScoreContent")));
        // teacherAudio must end up empty, so neither the deleted take nor the earlier recording is
        // kept.
        assertEquals("", Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherAudio"));
    }

    @Test
    public void theNextStudentShowsHerOwnWorkAndNotTheLastRecording() {
        loginTeacher();
        // Each of the two completion records gets a question with a different answer, so the
        // screen shows which student's work is on display.
        Store.get().find("offlineCompletes", "completeId", 61001).getJSONArray("questionList").add(new JSONObject().fluentPut("questionName", "读了几遍").fluentPut("questionAnswer", "三遍"));
        Store.get().find("offlineCompletes", "completeId", 61002).getJSONArray("questionList").add(new JSONObject().fluentPut("questionName", "读了几遍").fluentPut("questionAnswer", "两遍"));
        HomeworkCorrectingActivity c = correctingScreen("张小雨", "陈浩然").get();
        View page = c.getWindow().getDecorView();
        // onWindow gives the screen text for the failure message and the check; the first
        // student's answer must show.
        assertTrue(onWindow(page), onWindow(page).contains("读了几遍\n三遍"));
        record(c, R.id.ll_voice_evaluate, 11);
        waitUntil("recording kept", () -> c.findViewById(R.id.apv_voice_evaluate).getVisibility() == View.VISIBLE);
        settle(); // the screen's buttons take one click a second
        c.findViewById(R.id.tv_complete).performClick();
        // The first student's recording must be stored before moving on.
        waitUntil("corrected with the recording", () -> !Store.get().find("offlineCompletes", "completeId", 61001).getString("teacherAudio").isEmpty());
        settle();
        c.findViewById(R.id.tv_next).performClick();
        waitUntil("the next student", () -> screenText(page).contains("陈浩然"));
        // After moving to the next student, her own answer must show and not the first student's.
        assertTrue(onWindow(page), onWindow(page).contains("读了几遍\n两遍"));
        settle();
        // Completing the second student with no new recording must not send the first student's
        // one.
        c.findViewById(R.id.tv_complete).performClick(); // her level and remark, as they were
        waitUntil("corrected", () -> Store.get().find("offlineCompletes", "completeId", 61002).getBooleanValue("corrected"));
        // The second record's teacherAudio stays empty, proving the earlier take was not carried
        // over.
        assertEquals("", Store.get().find("offlineCompletes", "completeId", 61002).getString("teacherAudio"));
    }

    @Test
    public void olderDetailEditsTheTaskInArrange() {
        loginTeacher();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class)
                .putExtra("homeworkId", 60001L).putExtra("homework_type", "99"); // as the H5 page opens it
        HomeworkDetail d = Robolectric.buildActivity(HomeworkDetail.class, it).setup().get();
        waitUntil("detail", () -> screenText(d.getWindow().getDecorView()).contains("三年级1班"));
        d.findViewById(R.id.edit).performClick();
        // A pending start means the task has been fetched and the edit screen is opening.
        waitUntil("task fetched", () -> shadowOf(d).peekNextStartedActivity() != null);
        Arrange a = follow(d, Arrange.class);
        // The arrange screen must open filled with the stored task's text.
        assertEquals("朗读课文并拍照上传笔记", ((TextView) a.findViewById(R.id.text_content)).getText().toString());
        type(a, R.id.text_content, "朗读课文并背诵第一段");
        // save is clicked directly; no warning dialog is answered on this path.
        a.findViewById(R.id.save).performClick();
        waitUntil("task saved", () -> "朗读课文并背诵第一段".equals(Store.get().find("homeworks", "homeworkId", 60001).getString("homeworkContent")));
        // The task's target classes must be unchanged by the edit.
        assertEquals("[5001]", Store.get().find("homeworks", "homeworkId", 60001).getJSONArray("targetIds").toJSONString());
    }

    /** Clicks the shown view labelled {@code label} under v. */
    private static boolean click(View v, String label) {
        // The first TextView whose text equals the label gets the click, and the result of
        // performClick is returned.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        // Children are searched depth-first in child order, and the search stops at the first
        // successful click.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        // False means no view under v carries the label; callers ignore the result.
        return false;
    }

    @Test
    public void olderScreensArrangeAHomeworkAndShowIt() throws Exception {
        loginTeacher();
        ActivityController<HArrangementHomeworkActivity> c = Robolectric.buildActivity(HArrangementHomeworkActivity.class).setup();
        HArrangementHomeworkActivity a = c.get(); // as its host fragment opens it
        // Submitting with an empty title is refused with a toast.
        a.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("请输入作业标题", lastToast());
        type(a, R.id.homework_title_edit, "背诵古诗两首");
        a.findViewById(R.id.homework_subject_layout).performClick();
        // The subject dialog is closed with its default choice.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.homework_object_layout).performClick();
        HArrangementObjectActivity o = follow(a, HArrangementObjectActivity.class);
        ListView objects = o.findViewById(R.id.arrangement_object_listview);
        waitUntil("classes", () -> objects.getAdapter().getCount() > 0);
        // The first class in the list is ticked, and the title bar button confirms the choice.
        shadowOf(objects).performItemClick(0);
        o.findViewById(R.id.title_bar_right_btn).performClick();
        // The object screen's result is handed back to the arrange screen by hand, with the code
        // and intent it set.
        shadowOf(a).receiveResult(o.getIntent(), shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
        a.findViewById(R.id.homework_date_layout).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); // today
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button answers on the looper
        // A real PNG is written so the album screens can load it from its path.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poem.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under the media authority makes MediaStore queries from the album screens
        // reach PhotoLibrary.
        ShadowContentResolver.registerProviderInternal("media", new PhotoLibrary(img.getPath())); // the phone's photo library
        GridView annex = a.findViewById(R.id.homework_annex_gridview);
        // Position 0 of the empty attachment grid is the add cell.
        annex.performItemClick(null, 0, 0); // the add cell
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_popup_listview)).performItemClick(1); // 从相册选择
        HPhotoAlbumActivity album = follow(a, HPhotoAlbumActivity.class);
        ((GridView) album.findViewById(R.id.photo_album_gridview)).performItemClick(null, 0, 0);
        // The album grid's first entry opens the photos it holds.
        HSelectPhotoGridActivity pick = follow(album, HSelectPhotoGridActivity.class);
        ((GridView) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Pausing, stopping, restarting and resuming the arrange screen takes it through the same
        // path as returning from the picker.
        c.pause().stop().restart().resume(); // back on the arrange screen
        annex.performItemClick(null, 0, 0); // the photo
        // The preview's confirm keeps the photo as an attachment.
        follow(a, HPreviewImageActivity.class).findViewById(R.id.show_photo_confim_btn).performClick();
        a.findViewById(R.id.title_bar_right_btn).performClick();
        // Submitting asks for confirmation first; the next start after the answer shows the
        // homework was set.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil("set", () -> shadowOf(a).peekNextStartedActivity() != null);
        JSONObject hw = Store.get().find("oldHomeworks", "homeworkName", "背诵古诗两首");
        assertEquals("[5001]", hw.getJSONArray("xswClassIds").toJSONString());
        // The uploaded image URL must end with the picked file's name.
        assertTrue(hw.toJSONString(), hw.getJSONArray("images").getJSONObject(0).getString("url").endsWith("/poem.png"));
        HTodayHomeworkListActivity today = follow(a, HTodayHomeworkListActivity.class);
        ListView list = today.findViewById(R.id.today_homework_list);
        // Today's list must hold just the one homework set above.
        waitUntil("today's list", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        HHomeworkDetailActivity d = follow(today, HHomeworkDetailActivity.class);
        // The detail must show the title, subject and class on consecutive lines.
        waitUntil("detail", () -> screenText(d.getWindow().getDecorView()).contains("背诵古诗两首\n语文\n三年级1班"));
    }

    /** MediaStore's image table holding one photo (the thumbnail table is empty). */
    public static class PhotoLibrary extends ContentProvider {
        private final String path;
        PhotoLibrary(String path) { this.path = path; }
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor uses the columns the caller asked for, so the row below assumes four columns
         * in that order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only the external images URI gets a row; every other URI, such as the thumbnail
            // table, gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) cursor.addRow(new Object[]{1, 7, path, "相机"});
            return cursor;
        }
        /**
         * The remaining operations are never needed by the album screens here and return nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void olderFinishStatusRemindsTheParents() {
        loginTeacher();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HHomeworkFinishStatusActivity.class).putExtra("endTime", "2026-01-06"); // as HHomeworkMoreActivity opens it
        HHomeworkFinishStatusActivity f = Robolectric.buildActivity(HHomeworkFinishStatusActivity.class, it).setup().get();
        ListView classes = f.findViewById(R.id.homework_finish_status_list);
        waitUntil("classes", () -> classes.getAdapter().getCount() == 2); // the chart header and 三年级1班
        // Position 1 is the class row; position 0 is the chart header.
        shadowOf(classes).performItemClick(1);
        HHomeworkFinishStatusObjectAcivity o = follow(f, HHomeworkFinishStatusObjectAcivity.class);
        ListView students = o.findViewById(R.id.homework_finish_status_object_listview);
        // The class must list three students before a reminder is sent.
        waitUntil("students", () -> students.getAdapter().getCount() == 3);
        o.findViewById(R.id.homework_finish_status_object_remind_layout).performClick();
        // Sending the reminder asks for confirmation first.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("reminded", () -> "发送提醒成功".equals(lastToast()));
        // The first stored reminder must name all three student ids, in list order.
        assertEquals("[30001,30002,30003]", Store.get().list("oldHomeworkReminds").getJSONObject(0).getJSONArray("studentUserIds").toJSONString());
    }
}
