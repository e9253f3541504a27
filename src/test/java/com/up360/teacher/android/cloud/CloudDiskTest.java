/*
 * Robolectric tests of the cloud-disk screens against the in-memory backend: the Store's scFiles,
 * scUploads and scDownloads collections and the OssEndpoint object store. openPersonalDisc logs
 * in, opens SCFileListActivity on the disc list and enters 个人云盘, whose listing holds 校园风景.jpg and
 * the folder 教学资料. The tests then click rows, dialog buttons and the bottom action grid (rv_grid)
 * by their shown text, and follow the activities the shadows record. Most checks poll with
 * waitUntil because server answers and transfers arrive asynchronously. One test instead calls
 * SCOssUtils.removeOssAsyncTask from two plain threads and counts the EventBus reports.
 */
package com.up360.teacher.android.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCFileItemAdapter;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.EventTransferStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import backend.Store;

/** The cloud disk from its entry (the home grid starts SCFileListActivity on the disc list). */
public class CloudDiskTest extends AppTestSupport {
    /**
     * Prefix added to bare class names by assumeInBuild and screen; a name containing a dot is
     * taken as fully qualified.
     */
    private static final String PKG = "com.up360.teacher.android.activity.ui.cloudstorage.";

    /** The screens join the build together with the app shell they depend on; until then these tests are skipped. */
    static void assumeInBuild(String... names) {
        // A name missing from the classpath fails an assumption, which JUnit reports as a skipped
        // test; the throw ends the loop at the first missing name.
        for (String n : names) {
            try {
                Class.forName(n.contains(".") ? n : PKG + n);
            } catch (ClassNotFoundException e) {
                Assume.assumeTrue(n + " is not in the build yet", false);
            }
        }
    }

    /**
     * Runs before each test, so all tests here are skipped when any of the three classes is
     * absent.
     */
    @Before
    public void screensInBuild() {
        assumeInBuild("com.up360.teacher.android.activity.login.Login", "SCFileListActivity", "SCUpDownListActivity");
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> screen(String name) {
        try {
            return (Class<Activity>) Class.forName(name.contains(".") ? name : PKG + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    /**
     * RecyclerView only creates child rows during layout, so the list is measured and laid out
     * 1080 wide and 4000 high before its children are read; without this, getChildCount stays 0
     * and row lookups find nothing.
     */
    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Counts the adapter's items rather than laid-out children; a hidden list or one without an
     * adapter counts 0, so waiting for 2 also waits for the list to be shown.
     */
    static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    /** The texts of the shown rows of the screen's list. */
    static String shown(Activity a) {
        return screenText(list(a, R.id.rv_list));
    }

    /** Clicks a view of the row whose text shows name (the row's child id, or the row itself). */
    static void clickRow(Activity a, int listId, String name, int childId) {
        clickRow(list(a, listId), name, childId);
    }

    /**
     * Takes the first laid-out row whose joined text contains name, so a name that is part of a
     * longer one can match that row; childId 0 clicks the row itself. When no row matches, the
     * failure message carries the whole list's text.
     */
    static void clickRow(RecyclerView rv, String name, int childId) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (screenText(row).contains(name)) {
                (childId == 0 ? row : row.findViewById(childId)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + screenText(rv));
    }

    static void clickText(View root, String label) {
        View v = find(root, label);
        if (v == null) throw new AssertionError("no " + label + " in " + screenText(root));
        v.performClick();
    }

    /**
     * Only a TextView with exactly the label and a click listener counts, so a heading with the
     * same text is passed over.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The newest shown dialog that has the text (a loading dialog may be on top of it). */
    static View dialog(String label) {
        // Walks the shown dialogs newest first and returns the decor view of the first that holds
        // a clickable label.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            View v = ShadowDialog.getShownDialogs().get(i).getWindow().getDecorView();
            if (find(v, label) != null) return v;
        }
        throw new AssertionError("no dialog with " + label);
    }

    /**
     * Looks up a file record by exact name and returns null when there is none, which the deletion
     * tests assert.
     */
    static JSONObject file(String name) {
        return Store.get().find("scFiles", "fileName", name);
    }

    /** Logs in, opens the cloud disk as the home grid does and enters the personal disc. */
    static Activity openPersonalDisc() {
        return openPersonalDisc(false);
    }

    /** fromHomework: opened as the offline-homework Arrange screen opens it, to pick files. */
    static Activity openPersonalDisc(boolean fromHomework) {
        // The IntentFolder is built the way the class doc says the home grid builds it;
        // rows(discs) == 2 then waits until both discs are listed.
        follow(loginAsTeacher(), screen("com.up360.teacher.android.activity.ui.MainActivity"));
        Intent in = new Intent().putExtra("intent_file_dir", new IntentFolder("-1", "0", fromHomework));
        Activity discs = Robolectric.buildActivity(screen("SCFileListActivity"), in).setup().get();
        waitUntil("the disc list", () -> rows(discs) == 2);
        clickRow(discs, R.id.rv_list, "个人云盘", R.id.ll_file);
        Activity disc = follow(discs, screen("SCFileListActivity"));
        waitUntil("the disc's files", () -> shown(disc).contains("校园风景.jpg"));
        return disc;
    }

    /** The next intent that the activity started for a result and that matches (the ones before it are passed by). */
    static Intent startedForResult(Activity a, Predicate<Intent> which) {
        // Each call consumes one recorded start-for-result; intents that don't match are dropped,
        // so a later call will not see them.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        while (!which.test(next)) next = shadowOf(a).getNextStartedActivityForResult().intent;
        return next;
    }

    /** The transfer list that the disc opens once the server has taken the picked uploads (the pickers started before it are passed by). */
    static Activity transferList(Activity disc) {
        // peek looks without consuming; only intents that are not the transfer list (including
        // implicit ones with no component) are consumed, so the match stays queued for follow
        // below.
        waitUntil("the transfer list", () -> {
            Intent next = shadowOf(disc).peekNextStartedActivity();
            for (; next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(PKG + "SCUpDownListActivity")); next = shadowOf(disc).peekNextStartedActivity()) {
                shadowOf(disc).getNextStartedActivity();
            }
            return next != null;
        });
        return follow(disc, screen("SCUpDownListActivity"));
    }

    @Test
    public void createAFolderAndBrowseIntoAFolder() {
        Activity disc = openPersonalDisc();
        disc.findViewById(R.id.tv_new_folder).performClick();
        ((EditText) dialog("确定").findViewById(R.id.et_content)).setText("期中复习");
        clickText(dialog("确定"), "确定");
        waitUntil("the new folder listed", () -> shown(disc).contains("期中复习"));
        JSONObject f = file("期中复习");
        // A folder made at the disc root gets pid "0" and a path under personal-20001.
        assertEquals("0", f.getString("pid"));
        assertEquals("personal-20001/期中复习", f.getString("filePath"));

        clickRow(disc, R.id.rv_list, "教学资料", R.id.ll_file);
        Activity folder = follow(disc, screen("SCFileListActivity"));
        waitUntil("the folder's files", () -> shown(folder).contains("第一单元教案.txt"));
    }

    @Test
    public void anEmptyFolderNameIsRefused() {
        Activity disc = openPersonalDisc();
        disc.findViewById(R.id.tv_new_folder).performClick();
        ((EditText) dialog("确定").findViewById(R.id.et_content)).setText("");
        clickText(dialog("确定"), "确定");
        waitUntil("the refusal", () -> "文件夹名称不能为空".equals(lastToast()));
        // Disc 9001 still has three records, so nothing was created.
        assertEquals(3, Store.get().findAll("scFiles", "discId", 9001).size());
    }

    @Test
    public void uploadAFileThroughTheObjectStore() throws Exception {
        Activity disc = openPersonalDisc();
        File local = new File(disc.getCacheDir(), "家长会通知.txt");
        Files.write(local.toPath(), "周五下午三点开家长会".getBytes(StandardCharsets.UTF_8));
        disc.findViewById(R.id.tv_upload_file).performClick();
        // The upload button starts an ACTION_GET_CONTENT picker for a result; receiveResult hands
        // back the file's Uri as if the user had picked it.
        Intent pick = startedForResult(disc, i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()));
        shadowOf(disc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local)));
        Activity transfers = transferList(disc);
        // The object key is the disc path plus the file name, in the cloud-disk bucket.
        waitUntil("the file in the object store", () -> backend.OssEndpoint.INSTANCE.object("cloud-disk", "personal-20001/家长会通知.txt") != null);
        assertEquals("周五下午三点开家长会", new String(backend.OssEndpoint.INSTANCE.object("cloud-disk", "personal-20001/家长会通知.txt"), StandardCharsets.UTF_8));
        assertNotNull(transfers);
        // MainActivity tells the server when the upload has finished; the file then shows in its folder
        waitUntil("the upload recorded", () -> file("家长会通知.txt") != null);
        assertEquals("0", file("家长会通知.txt").getString("pid"));
        // The scUploads record is looked up by its object path and must have reached status done.
        assertEquals("done", Store.get().find("scUploads", "filePath", "personal-20001/家长会通知.txt").getString("status"));
    }

    /** 上传照片: two photos picked in one go in the album both reach the object store, are recorded and listed. */
    @Test
    public void uploadTwoPhotosPickedInOneGo() throws Exception {
        Activity disc = openPersonalDisc();
        File first = new File(disc.getCacheDir(), "春游合影.jpg"), second = new File(disc.getCacheDir(), "手抄报设计.png");
        Files.write(first.toPath(), "jpg: 春游".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "png: 手抄报".getBytes(StandardCharsets.UTF_8));
        disc.findViewById(R.id.iv_file_add).performClick();
        // The add menu must show the 上传照片 entry on the window before it is clicked.
        assertTrue(onWindow(disc.getWindow().getDecorView()).contains("[上传照片]"));
        clickText(disc.getWindow().getDecorView(), "上传照片");
        Intent albumIntent = startedForResult(disc, i -> i.getComponent() != null && i.getComponent().getClassName().equals(EasyPhotosActivity.class.getName()));
        // The album runs from the intent the disc started, and it in turn starts a picker that
        // must allow several picks.
        Activity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumIntent).setup().get();
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two Uris in one ClipData, as a multi-select picker answers: newRawUri makes the first
        // item and addItem the second.
        ClipData both = ClipData.newRawUri("photos", Uri.fromFile(first));
        both.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent picked = new Intent();
        picked.setClipData(both);
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, picked);
        // The album answers by finishing with a result; that result code and intent are handed
        // back to the disc as the answer to its own request.
        waitUntil("the album's answer", album::isFinishing);
        shadowOf(disc).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        transferList(disc);

        waitUntil("both photos recorded", () -> file("春游合影.jpg") != null && file("手抄报设计.png") != null);
        assertEquals("png: 手抄报", new String(backend.OssEndpoint.INSTANCE.object("cloud-disk", "personal-20001/手抄报设计.png"), StandardCharsets.UTF_8));
        // A new list screen built from the same intent loads the folder again, so the photos
        // listed come from the recorded files.
        Activity again = Robolectric.buildActivity(screen("SCFileListActivity"), disc.getIntent()).setup().get();
        RecyclerView rows = again.findViewById(R.id.rv_list);
        for (String photo : new String[]{"春游合影.jpg", "手抄报设计.png"}) {
            // Each poll scrolls nsv_list to the matching row's top, then checks the window again
            // until the photo's name is on it.
            waitUntil(photo + " on the window, scrolled to", () -> { // a person swipes the list up to it
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (screenText(rows.getChildAt(i)).contains(photo)) again.findViewById(R.id.nsv_list).scrollTo(0, rows.getChildAt(i).getTop());
                }
                return onWindow(rows).contains(photo);
            });
        }
    }

    /** Transfers that end at once, each on its own SDK thread: every one is reported, once. */
    @Test
    public void transfersEndingTogetherAreEachReported() throws Exception {
        // Registered before the threads start so no report is missed, and unregistered only after
        // the main looper has run its queue.
        StatusListener listener = new StatusListener();
        EventBus.getDefault().register(listener);
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        List<Thread> sdkThreads = new ArrayList<>();
        // Two threads, each putting 2000 tasks under its own key prefix into the shared
        // mapOSSAsyncTask and removing each at once with status "3". A RuntimeException is
        // collected rather than ending its thread, so it shows in the assertion message.
        for (String upload : new String[]{"personal-20001/a", "personal-20001/b"}) {
            sdkThreads.add(new Thread(() -> {
                for (int i = 0; i < 2000; i++) {
                    MyApplication.getInstance().mapOSSAsyncTask.put(upload + i, new OSSAsyncTask());
                    try {
                        SCOssUtils.removeOssAsyncTask(upload + i, "3");
                    } catch (RuntimeException e) {
                        thrown.add(e);
                    }
                }
            }));
        }
        for (Thread t : sdkThreads) t.start();
        for (Thread t : sdkThreads) t.join();
        shadowOf(Looper.getMainLooper()).idle(); // the screens' own deliveries, before the next test resets the looper
        EventBus.getDefault().unregister(listener);
        assertTrue(thrown.size() + " thrown, first: " + (thrown.isEmpty() ? null : thrown.get(0)), thrown.isEmpty());
        // 2 threads × 2000 tasks = 4000 reports; the set of 4000 distinct urls shows that none was
        // reported twice.
        assertEquals(4000, listener.reported.size());
        assertEquals(4000, new HashSet<>(listener.reported).size());
    }

    /**
     * Subscribed without a thread mode, so EventBus delivers on the posting thread and onStatus
     * can run on both test threads at once; the list is synchronized for that.
     */
    public static class StatusListener {
        final List<String> reported = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onStatus(List<EventTransferStatus> statuses) {
            // One event can carry several statuses; each adds its file url.
            for (EventTransferStatus s : statuses) reported.add(s.getFileUrl());
        }
    }

    /** The download, then on the transfer list's 下载完成 tab (the whole window laid out): selection mode, 取消, and 删除 of the ticked file. */
    @Test
    public void downloadASelectedFileThenDeleteItWhenFinished() throws Exception {
        Activity disc = openPersonalDisc();
        clickRow(disc, R.id.rv_list, "教学资料", R.id.ll_file);
        Activity folder = follow(disc, screen("SCFileListActivity"));
        waitUntil("the folder's files", () -> shown(folder).contains("第一单元教案.txt"));
        clickRow(folder, R.id.rv_list, "第一单元教案.txt", R.id.iv_status);
        // the system copies a started Intent's extras at once; the screen then clears its selection
        ArrayList<ScDiscBean> picked = new ArrayList<>(((SCFileItemAdapter) list(folder, R.id.rv_list).getAdapter()).getListSelectData());
        clickRow(folder, R.id.rv_grid, "下载", 0);
        // The recorded intent gets the copied selection put back under mListDownLoadFiles, then
        // the transfer list is built from it.
        Intent next = shadowOf(folder).getNextStartedActivity().putExtra("mListDownLoadFiles", picked);
        Activity transfers = Robolectric.buildActivity(screen("SCUpDownListActivity"), next).setup().get();
        // SCFileUtils derives the phone path from the object path and the user id.
        File local = new File(SCFileUtils.getSCStoragePath("personal-20001/教学资料/第一单元教案.txt", "20001"));
        // Waits for both the downloaded bytes on disk and the scDownloads record of file 9103.
        waitUntil("the file on the phone", () -> local.length() > 0 && Store.get().find("scDownloads", "fileId", "9103") != null);
        assertEquals("第一单元：认识数字 1-10", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        // 下载完成: the row's tick enters selection mode, which covers the tab strip, and the row keeps its room
        View window = transfers.getWindow().getDecorView();
        waitUntil("the finished tab's count", () -> onWindow(window).contains("[下载完成 1]"));
        clickText(window, "下载完成 1");
        // The screen's fragments list is read by reflection; its third entry is taken as the
        // finished tab.
        RecyclerView done = ReflectionHelpers.<List<Fragment>>getField(transfers, "fragments").get(2).getView().findViewById(R.id.rv_list);
        assertTrue(onWindow(done).contains("第一单元教案.txt"));
        clickRow(done, "第一单元教案.txt", R.id.iv_status);
        assertTrue(onWindow(window).contains("[取消]\n已选择1个文件"));
        assertTrue(onWindow(done).contains("第一单元教案.txt"));
        // 取消 leaves it with the row kept; ticked again, 删除 and its confirmation take the row, its record and the file
        clickText(window, "取消");
        assertTrue(!onWindow(window).contains("[取消]") && onWindow(done).contains("第一单元教案.txt"));
        clickRow(done, "第一单元教案.txt", R.id.iv_status);
        // The finished tab's action grid is found through the list's parent view, not the window,
        // so it is the grid next to this list.
        RecyclerView bar = ((View) done.getParent()).findViewById(R.id.rv_grid);
        assertTrue(onWindow(bar).contains("删除"));
        clickRow(bar, "删除", 0);
        clickText(dialog("点错了"), "删除");
        waitUntil("the row gone", () -> !onWindow(done).contains("第一单元教案.txt"));
        // The completed transfer's database record is gone as well as the row.
        assertTrue(new TransferItemDao(transfers).getTransferItemListByType("list_complete").isEmpty());
        assertTrue(!local.exists());
    }

    @Test
    public void deleteASelectedFile() {
        Activity disc = openPersonalDisc();
        clickRow(disc, R.id.rv_list, "校园风景.jpg", R.id.iv_status);
        clickRow(disc, R.id.rv_grid, "删除", 0);
        clickText(dialog("点错了"), "删除");
        waitUntil("the file gone", () -> !shown(disc).contains("校园风景.jpg"));
        assertNull(file("校园风景.jpg"));
        // Deleting removes both the Store record and the object in the bucket.
        assertNull(backend.OssEndpoint.INSTANCE.object("cloud-disk", "personal-20001/校园风景.jpg"));
    }

    /** Back while a file is ticked leaves selection mode only: the folder stays open with its files. */
    @Test
    public void backWhileAFileIsTickedKeepsTheFolderOpen() {
        Activity disc = openPersonalDisc();
        View window = disc.getWindow().getDecorView();
        clickRow(disc, R.id.rv_list, "校园风景.jpg", R.id.iv_status);
        assertTrue(onWindow(window).contains("已经选择1个文件"));
        // Called directly; the screen must leave selection mode without finishing.
        disc.onBackPressed();
        assertTrue(!disc.isFinishing());
        assertTrue(!onWindow(window).contains("已经选择") && onWindow(window).contains("校园风景.jpg"));
    }

    @Test
    public void moveAFileIntoAFolder() {
        Activity disc = openPersonalDisc();
        clickRow(disc, R.id.rv_list, "校园风景.jpg", R.id.iv_status);
        clickRow(disc, R.id.rv_grid, "移动", 0);
        // Moving opens one SCFileMoveActivity per level: the disc list, then the disc root, then
        // the folder; tv_move_here moves into the folder shown.
        Activity discs = follow(disc, screen("SCFileMoveActivity"));
        waitUntil("the disc list", () -> screenText(list(discs, R.id.rv_list)).contains("个人云盘"));
        clickRow(discs, R.id.rv_list, "个人云盘", R.id.ll_file);
        Activity root = follow(discs, screen("SCFileMoveActivity"));
        waitUntil("the disc's folders", () -> screenText(list(root, R.id.rv_list)).contains("教学资料"));
        clickRow(root, R.id.rv_list, "教学资料", R.id.ll_file);
        Activity folder = follow(root, screen("SCFileMoveActivity"));
        folder.findViewById(R.id.tv_move_here).performClick();
        // The move is taken as done once the move screen starts its next activity, which is then
        // followed into the file list.
        waitUntil("the move", () -> shadowOf(folder).peekNextStartedActivity() != null);
        follow(folder, screen("SCFileListActivity"));
        // The file now has the folder's id 9101 as pid and a path under the folder's name.
        assertEquals("9101", file("校园风景.jpg").getString("pid"));
        assertEquals("personal-20001/教学资料/校园风景.jpg", file("校园风景.jpg").getString("filePath"));
    }

    @Test
    public void renameAFileKeepsItsExtension() {
        Activity disc = openPersonalDisc();
        clickRow(disc, R.id.rv_list, "校园风景.jpg", R.id.iv_status);
        clickRow(disc, R.id.rv_grid, "重命名", 0);
        ((EditText) dialog("确定").findViewById(R.id.et_content)).setText("操场");
        clickText(dialog("确定"), "确定");
        waitUntil("the new name listed", () -> shown(disc).contains("操场.jpg"));
        // Same fileId 9102, so the record was renamed rather than a new one made.
        assertEquals("9102", file("操场.jpg").getString("fileId"));
    }

    @Test
    public void searchFindsAFileInAFolderAndOpensAFoundFolder() {
        Activity disc = openPersonalDisc();
        disc.findViewById(R.id.tv_search).performClick();
        Activity search = follow(disc, screen("SCFileSearchActivity"));
        type(search, R.id.et_search, "教案");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the hit", () -> screenText(list(search, R.id.rv_list)).contains("第一单元教案.txt"));

        // a found folder opens itself, not the folder it lies in
        type(search, R.id.et_search, "资料");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the folder hit", () -> screenText(list(search, R.id.rv_list)).contains("教学资料"));
        clickRow(search, R.id.rv_list, "教学资料", R.id.ll_file);
        Activity folder = follow(search, screen("SCFileListActivity"));
        waitUntil("the folder's own files", () -> shown(folder).contains("第一单元教案.txt"));
        // 校园风景.jpg lies at the disc root, so listing it would mean the wrong folder opened.
        assertTrue(!shown(folder).contains("校园风景.jpg"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void previewAnImageFromTheObjectStore() {
        Activity disc = openPersonalDisc();
        clickRow(disc, R.id.rv_list, "校园风景.jpg", R.id.ll_file);
        Activity preview = follow(disc, screen("SCPreviewImageActivity"));
        // The preview gets the images as a serializable list under listPics; its first entry must
        // be the clicked image's path.
        List<ScDiscBean> pics = (List<ScDiscBean>) preview.getIntent().getSerializableExtra("listPics");
        assertEquals("personal-20001/校园风景.jpg", pics.get(0).getFilePath());
        assertTrue(!preview.isFinishing());
    }
}
