/*
 * Tests the home-school tab end to end against the backend Store: syncing and clearing the
 * overview rows, confirming and playing school notices, opening a platform message, adding a
 * personal group, and sending notices to classes, chosen pupils, chosen teachers, a personal group
 * or the whole school. Every test starts logged in through signIn, and most reach their screen by
 * following that login to MainActivity. The notice-sending tests share one chain. picker() types
 * the text and opens the receiver picker, helpers choose receivers and hand results back with
 * receiveResult, and send() submits the form and returns the saved notice. Results are checked on
 * Store records, the local notice database, list rows and toasts.
 */
package com.up360.teacher.android.homeschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.PullToRefreshSlideableListView;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.activity.ui.hometoschool.AddPersonalGroupActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SelectTeachersActivity;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.activity.ui.hometoschool.SystemNoticesActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SchoolNoticesActivity;
import com.up360.teacher.android.activity.ui.hometoschool.NoticeDetailActivity;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.utils.PermissionUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import org.robolectric.RuntimeEnvironment;
import com.up360.teacher.android.activity.ui.hometoschool.CreateNoticeActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SelectNoticeReceiversActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SelectStudentReceiversActivity;
import com.up360.teacher.android.activity.ui.hometoschool.PersonalGroupDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class HomeSchoolTest extends AppTestSupport {

    /**
     * The login screen from signIn; tests follow it to MainActivity rather than logging in again.
     */
    private Activity login;

    @Before
    public void signIn() {
        login = loginAsTeacher();
    }

    /** Opens the home-school tab and waits until its notices are synced and its rows are listed. */
    private ListView overview(MainActivity main) {
        // The tab's content is built after this click, so both waits below poll instead of reading
        // at once.
        main.findViewById(R.id.tab_bar_home_to_school_layout).performClick();
        // The local notice database must hold one entry of type 2, the school notices; type 1
        // holds the platform row.
        waitUntil("the school notice synced", () -> NoticeDBHelper.install(main).getNotices(2, 0).size() == 1);
        ListView rows = ((PullToRefreshSlideableListView) main.findViewById(R.id.home_to_school_listview)).getRefreshableView();
        // Three rows cover the positions the tests tap: 1 for school notices and 2 for platform
        // messages.
        waitUntil("the overview rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        return rows;
    }

    @Test
    public void confirmAReceivedSchoolNotice() {
        // Storage permission is granted to the application before the tab opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE);
        MainActivity main = follow(login, MainActivity.class);
        ListView rows = overview(main);
        rows.performItemClick(null, 1, 1); // 学校通知
        SchoolNoticesActivity notices = follow(main, SchoolNoticesActivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.notices)).getRefreshableView();
        waitUntil("the notice listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The adapter counts header views among its positions, so the first notice sits at the
        // header count, not at 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(screenText(row).contains("本周五下午召开全体教师会议"));
        // Tapping the receive button confirms the notice for the signed-in teacher.
        row.findViewById(R.id.bottom_layout_receive).performClick();
        // The Store keeps confirmations as user ids on notice 70001.
        waitUntil("the confirmation saved", () -> Store.get().find("notices", "noticeId", 70001)
                .getJSONArray("confirmedUserIds").contains(20001L));
        // opened again, the notice shows as confirmed
        notices.finish();
        rows.performItemClick(null, 1, 1);
        SchoolNoticesActivity again = follow(main, SchoolNoticesActivity.class);
        ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.notices)).getRefreshableView();
        waitUntil("the notice listed again", () -> list2.getAdapter() != null && list2.getAdapter().getCount() > 0);
        View shown = list2.getAdapter().getView(list2.getHeaderViewsCount(), null, list2);
        assertTrue(screenText(shown).contains("本周五下午召开全体教师会议"));
        // A confirmed notice hides its receive button.
        assertEquals(View.GONE, shown.findViewById(R.id.bottom_layout_receive).getVisibility());
    }

    /** A school notice with a recording: closed while the recording still loads, the player starts nothing; tapped again, it plays. */
    @Test
    public void closingARecordingWhileItLoadsPlaysNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE);
        // saveFile takes the three bytes and a file name and returns a path that, appended to the
        // server's base URL, addresses the recording.
        String url = server.baseUrl() + Store.get().saveFile(new byte[]{1, 2, 3}, "meeting.mp3");
        // The notice gets one audio attachment at that address, with a length of 30000.
        Store.get().find("notices", "noticeId", 70001).put("attach", JSON.parseObject("{audio:[{url:'" + url + "',length:30000}]}"));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so the test counts players instead of
        // watching playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = follow(login, MainActivity.class);
        overview(main).performItemClick(null, 1, 1); // 学校通知
        SchoolNoticesActivity notices = follow(main, SchoolNoticesActivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.notices)).getRefreshableView();
        waitUntil("the notice listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The play button of the first notice opens a popup for the recording.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.notice_audio).findViewById(R.id.play_btn).performClick();
        // The popup is closed at once, while the recording is still being fetched.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        // Waiting for HTTP to go idle lets the download finish after the close, and idling the
        // main looper then runs whatever the finished download posts.
        waitUntil("the recording loaded", AppTestSupport::httpIdle);
        shadowOf(Looper.getMainLooper()).idle();
        // Because the popup was closed before loading ended, no player may exist.
        assertTrue(players.isEmpty());
        // A fresh tap must create exactly one player, and within the click itself, since the count
        // is checked right after it.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.notice_audio).findViewById(R.id.play_btn).performClick();
        assertEquals(1, players.size());
    }

    @Test
    public void openAPlatformMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE);
        MainActivity main = follow(login, MainActivity.class);
        overview(main).performItemClick(null, 2, 2); // 向上网
        SystemNoticesActivity sys = follow(main, SystemNoticesActivity.class);
        ListView list = ((PullToRefreshListView) sys.findViewById(R.id.notices)).getRefreshableView();
        waitUntil("the message listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(screenText(row).contains("寒假作业专题已上线"));
        row.findViewById(R.id.system_notice_content_layout).performClick();
        // The message opens a full-screen web view; getNextStartedActivity returns the intent the
        // row started.
        Intent web = shadowOf(sys).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must be the address of message 70002.
        assertEquals("http://127.0.0.1/notice/70002", web.getStringExtra("url"));
    }

    /** The school tab's 新建分组 -> a name -> the colleagues' list, where she taps 王建国 and confirms. */
    @Test
    public void addAPersonalGroup() {
        // The group button lives on the school tab, so the picker is opened and switched to that
        // tab first.
        SelectNoticeReceiversActivity pick = schoolTab(picker(schoolAdminsNotice(), "数学组的通知"));
        pick.findViewById(R.id.add_personal_group).performClick();
        AddPersonalGroupActivity add = follow(pick, AddPersonalGroupActivity.class);
        // Saving before any name is typed is refused with a toast.
        add.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("请输入分组名称", lastToast());
        type(add, R.id.group_name, "数学组");
        // With a name, saving goes on to the colleagues' list.
        add.findViewById(R.id.title_bar_right_btn).performClick();
        SelectTeachersActivity teachers = follow(add, SelectTeachersActivity.class);
        tapTeacher(teachers, "王建国");
        teachers.findViewById(R.id.ok).performClick();
        // The colleague selection is handed back to the group form, after which the group is
        // stored.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(teachers).getResultIntent());
        waitUntil("the group saved", () -> Store.get().find("noticeGroups", "groupName", "数学组") != null);
        // The group's members must include the tapped colleague's id, 20002.
        assertTrue(Store.get().find("noticeGroups", "groupName", "数学组").getJSONArray("memberIds").contains(20002L));
        // After the group is saved, the form finishes itself.
        waitUntil("the screen closes", add::isFinishing);
    }

    @Test
    public void overviewSyncsNoticesAndClearsARow() {
        MainActivity main = follow(login, MainActivity.class);
        ListView rows = overview(main);
        // Row 1 is the school notices row and shows the latest notice's text.
        View schoolRow = rows.getAdapter().getView(1, null, rows);
        assertTrue(screenText(schoolRow).contains("本周五下午召开全体教师会议"));
        // Its clear button removes the school notices from the local database.
        schoolRow.findViewById(R.id.clear).performClick();
        // Idling the main looper lets the clear finish before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NoticeDBHelper.install(main).getNotices(2, 0).size());
        assertEquals(1, NoticeDBHelper.install(main).getNotices(1, 0).size()); // the platform row is kept
    }

    /**
     * Returns the Store's last notice, which is the newest one after send()'s wait.
     */
    private static JSONObject lastNotice() {
        return (JSONObject) Store.get().list("notices").get(Store.get().list("notices").size() - 1);
    }

    /** Types the notice and opens its receiver picker, once the teacher's classes are listed. */
    private static SelectNoticeReceiversActivity picker(CreateNoticeActivity create, String text) {
        // type fills the text field; the receiver picker is then opened from the send-to button.
        type(create, R.id.text_content, text);
        create.findViewById(R.id.send_to).performClick();
        SelectNoticeReceiversActivity pick = follow(create, SelectNoticeReceiversActivity.class);
        pick.onWindowFocusChanged(true); // the picker builds its tabs once its window has focus
        waitUntil("the teacher's classes", () -> pick.findViewById(R.id.classes) != null
                && ((ListView) pick.findViewById(R.id.classes)).getCount() == 2);
        return pick;
    }

    /** Hands the picker's answer to the notice form, sends it and returns the saved notice. */
    private static JSONObject send(CreateNoticeActivity create, Activity pick) {
        // Requires pick to have set a result; Robolectric leaves results to the test, so it is
        // handed to the form under the intent the form started for result.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // Counting notices first lets the wait spot the single new record this send adds.
        int before = Store.get().list("notices").size();
        create.findViewById(R.id.title_bar_right_btn).performClick();
        // The notice is not stored within the click, so the wait polls until exactly one more
        // notice exists.
        waitUntil("the notice saved", () -> Store.get().list("notices").size() == before + 1);
        return lastNotice();
    }

    /** The notice form of a school admin (the school tab's tree is theirs), opened from the home-school tab once the app keeps her profile. */
    private CreateNoticeActivity schoolAdminsNotice() {
        // The admin flag is set on the Store's user before the login is followed, so the profile
        // the app loads carries it.
        Store.get().find("users", "userId", 20001L).put("isSchoolAdminUser", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE);
        MainActivity main = follow(login, MainActivity.class);
        // Waits until the app has stored the profile under userInfo in shared preferences.
        waitUntil("the profile kept", () -> !new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).getStringValues("userInfo").isEmpty());
        return newNotice(main);
    }

    /** The home-school tab's new-notice form. */
    private static CreateNoticeActivity newNotice(MainActivity main) {
        main.findViewById(R.id.tab_bar_home_to_school_layout).performClick();
        // The create button exists only after the tab has been built.
        waitUntil("the home-school tab", () -> main.findViewById(R.id.create_notice) != null);
        main.findViewById(R.id.create_notice).performClick();
        return follow(main, CreateNoticeActivity.class);
    }

    /** The picker's school tab, once its tree is listed. */
    private static SelectNoticeReceiversActivity schoolTab(SelectNoticeReceiversActivity pick) {
        // The tree loads after the click, and the whole-school label starts with its full-width
        // parenthesis only once loaded, so the wait checks for that prefix.
        pick.findViewById(R.id.myschool).performClick();
        waitUntil("the school tree", () -> pick.findViewById(R.id.select_all_teachers) != null
                && ((TextView) pick.findViewById(R.id.select_all_teachers)).getText().toString().startsWith("全校老师（"));
        return pick;
    }

    /** Taps the colleague's row on the teachers' list, once the list shows. */
    private static void tapTeacher(SelectTeachersActivity teachers, String name) {
        ListView list = ((PullToRefreshListView) teachers.findViewById(R.id.select_my_colleague_list)).getRefreshableView();
        // The list loads after the screen opens, so the wait expects both colleagues before rows
        // are scanned.
        waitUntil("the colleagues", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each row is built fresh from the adapter and clicked when its text holds the name;
            // more than one match would select several teachers.
            View row = list.getAdapter().getView(i, null, list);
            if (screenText(row).contains(name)) row.performClick();
        }
        // Exactly one teacher must end up selected.
        assertEquals("已选择：1人", ((TextView) teachers.findViewById(R.id.total_select_count)).getText().toString());
    }

    /** A notice to a teacher picked on the school tab's teachers' list. */
    @Test
    public void sendNoticeToAChosenTeacher() {
        CreateNoticeActivity create = schoolAdminsNotice();
        SelectNoticeReceiversActivity pick = schoolTab(picker(create, "赵老师，周三前请交教案。"));
        // The chosen-teachers entry on the school tab opens the teachers' list.
        pick.findViewById(R.id.select_teachers).performClick();
        SelectTeachersActivity teachers = follow(pick, SelectTeachersActivity.class);
        tapTeacher(teachers, "赵敏");
        teachers.findViewById(R.id.ok).performClick();
        // The teachers' selection goes back to the picker first; send() then hands the picker's
        // answer on to the form.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(teachers).getResultIntent());
        JSONObject n = send(create, pick);
        // targetType 3 is expected for a notice to chosen teachers, with 20003 as the only
        // receiver.
        assertEquals("3", n.getString("targetType"));
        assertEquals("[20003]", n.getJSONArray("recvUserIds").toJSONString());
    }

    /** A notice to all my classes, then its detail counts each class's confirmations. */
    @Test
    public void sendNoticeToAllMyClasses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE);
        MainActivity main = follow(login, MainActivity.class);
        CreateNoticeActivity create = newNotice(main);
        SelectNoticeReceiversActivity pick = picker(create, "明天上午九点开家长会，请准时参加。");
        // Selecting all classes and confirming sets the picker's result without opening any class.
        pick.findViewById(R.id.select_all_classes).performClick();
        pick.findViewById(R.id.title_bar_right_btn).performClick();
        JSONObject n = send(create, pick);
        assertEquals("明天上午九点开家长会，请准时参加。", n.getString("content"));
        // Both of the teacher's classes are targeted, and the parents of their pupils become
        // receivers.
        assertEquals(2, n.getJSONArray("classIds").size());
        assertTrue(n.getJSONArray("recvUserIds").contains(40001L)); // a parent of a pupil of 三年级1班;
        // MainActivity started the form for result; handing the form's result back sends main on
        // to the school notices screen.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        SchoolNoticesActivity notices = follow(main, SchoolNoticesActivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.notices)).getRefreshableView();
        // A one-element array lets the lambda keep the row it finds.
        View[] sent = new View[1];
        waitUntil("the sent notice listed", () -> {
            // The list may still be loading, so every poll rescans all data rows and keeps the
            // last matching one.
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (screenText(row).contains("明天上午九点开家长会")) sent[0] = row;
            }
            return sent[0] != null;
        });
        // Clicking the conver view opens the notice's detail.
        sent[0].findViewById(R.id.conver).performClick();
        Activity detail = follow(notices, NoticeDetailActivity.class);
        ListView classes = detail.findViewById(R.id.classes);
        waitUntil("the classes", () -> classes.getCount() == 3); // under the notice's head
        // Row 1 is the first class: its name over 0/3, zero confirmations out of three.
        assertEquals("三年级1班\n0/3", screenText(classes.getAdapter().getView(1, null, classes)));
    }

    @Test
    public void sendNoticeToAChosenPupil() {
        // The form is built directly rather than reached through the tab; signIn has still logged
        // in.
        CreateNoticeActivity create = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        SelectNoticeReceiversActivity pick = picker(create, "请陈浩然家长明天来校。");
        pick.findViewById(R.id.select_students).performClick();
        SelectStudentReceiversActivity pupils = follow(pick, SelectStudentReceiversActivity.class);
        // The pupils picker holds one fragment per class; the first one must list three pupils.
        waitUntil("the pupils of 三年级1班", () -> !pupils.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListView) pupils.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.students)).getCount() == 3);
        ListView rows = pupils.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.students);
        // Rows are matched by the bean's real name, not by position.
        for (int i = 0; i < 3; i++) if ("陈浩然".equals(((UserInfoBean) rows.getItemAtPosition(i)).getRealName())) rows.performItemClick(null, i, i);
        pupils.findViewById(R.id.ok).performClick();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(pupils).getResultIntent());
        JSONObject n = send(create, pick);
        // The notice targets only the chosen pupil, and its receivers are that pupil's parent
        // alone.
        assertEquals("[30002]", n.getJSONArray("studentIds").toJSONString());
        assertEquals("[40002]", n.getJSONArray("recvUserIds").toJSONString()); // 陈浩然's mother
    }

    /** Pupils of two classes are chosen; reopening the pupils' picker and confirming keeps the one in the class not opened again. */
    @Test
    public void reopenedPupilPickerKeepsPupilsOfAnotherClass() {
        CreateNoticeActivity create = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        SelectNoticeReceiversActivity pick = picker(create, "请两位家长明天来校。");
        pick.findViewById(R.id.select_students).performClick();
        SelectStudentReceiversActivity pupils = follow(pick, SelectStudentReceiversActivity.class);
        // Tab 0 is the first class, with three pupils.
        tapPupil(pupils, 0, 3, "陈浩然");
        ((ListView) pupils.findViewById(R.id.classlist)).performItemClick(null, 1, 1); // 四年级2班
        // Tab 1, opened through the class list, has two pupils.
        tapPupil(pupils, 1, 2, "周子轩");
        pupils.findViewById(R.id.ok).performClick();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(pupils).getResultIntent());
        // The picker's answer goes to the form, which now holds both pupils.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // With pupils already chosen, send-to opens the pupils picker directly rather than the
        // receivers picker.
        create.findViewById(R.id.send_to).performClick();
        SelectStudentReceiversActivity again = follow(create, SelectStudentReceiversActivity.class);
        waitUntil("the pupils of 三年级1班", () -> !again.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListView) again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.students)).getCount() == 3);
        // Confirms without changes after only the first class's tab has loaded again.
        again.findViewById(R.id.ok).performClick();
        JSONObject n = send(create, again);
        // Both pupils survive the reopening, including the one in the class not shown again.
        assertEquals("[30002,30004]", n.getJSONArray("studentIds").toJSONString());
    }

    /** Taps the pupil's row on the class tab at {@code tab}, once its rows are listed. */
    private static void tapPupil(SelectStudentReceiversActivity pupils, int tab, int count, String name) {
        // Fragments appear as tabs load, so the list's size must exceed tab before that fragment
        // is read.
        waitUntil("the pupils of the class", () -> pupils.getSupportFragmentManager().getFragments().size() > tab
                && ((ListView) pupils.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.students)).getCount() == count);
        ListView rows = pupils.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.students);
        // Clicks every row among the first count rows whose real name matches.
        for (int i = 0; i < count; i++) if (name.equals(((UserInfoBean) rows.getItemAtPosition(i)).getRealName())) rows.performItemClick(null, i, i);
    }

    @Test
    public void sendNoticeToMyPersonalGroup() {
        CreateNoticeActivity create = schoolAdminsNotice();
        SelectNoticeReceiversActivity pick = picker(create, "语文组下午三点教研。");
        pick.findViewById(R.id.myschool).performClick();
        // The personal groups list appears on the school tab and must hold one group.
        waitUntil("my groups", () -> pick.findViewById(R.id.personal_groups) != null
                && ((ListView) pick.findViewById(R.id.personal_groups)).getCount() == 1);
        ((ListView) pick.findViewById(R.id.personal_groups)).performItemClick(null, 0, 0);
        PersonalGroupDetailActivity group = follow(pick, PersonalGroupDetailActivity.class);
        // The group's detail lists its one teacher before it is confirmed.
        waitUntil("the group's teachers", () -> ((ListView) group.findViewById(R.id.teachers)).getCount() == 1);
        // Confirming the group sets it as the picker's result.
        group.findViewById(R.id.title_bar_right_btn).performClick();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(group).getResultIntent());
        JSONObject n = send(create, pick);
        // targetType 4 is expected for a notice to a personal group.
        assertEquals("4", n.getString("targetType"));
        assertEquals("[20003]", n.getJSONArray("recvUserIds").toJSONString()); // 语文组's member
    }

    @Test
    public void sendNoticeToTheWholeSchool() {
        CreateNoticeActivity create = schoolAdminsNotice();
        SelectNoticeReceiversActivity pick = schoolTab(picker(create, "下周一全校举行升旗仪式。"));
        // Selecting the whole school and confirming sets the picker's result.
        pick.findViewById(R.id.select_all_school).performClick();
        pick.findViewById(R.id.title_bar_right_btn).performClick();
        JSONObject n = send(create, pick);
        // targetType 5 is expected for a whole-school notice.
        assertEquals("5", n.getString("targetType"));
        assertEquals(6, n.getJSONArray("recvUserIds").size()); // the two other teachers and four parents
    }

    @Test
    public void noticeWithoutReceiversIsRefused() {
        // A fresh form with no receivers chosen.
        CreateNoticeActivity create = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        int before = Store.get().list("notices").size();
        // Sending straight away must be refused with a toast.
        create.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("请选择接收人", lastToast());
        // No notice may be stored.
        assertEquals(before, Store.get().list("notices").size());
    }
}
