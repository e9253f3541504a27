/*
 * Calls the push receiver's notification-click handler directly with a custom JSON payload and
 * reads the activity it asked to start from the Robolectric application shadow. Each test then
 * builds that activity from the returned intent and checks what it shows. Payloads with noticeType
 * 3 lead to the article detail, 7 to the join-class check list and 1 to the class notice list.
 * With no signed-in user nothing is started. Records the screens read, such as class applications
 * and stored notices, are seeded before the click.
 */
package com.up360.teacher.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FClassNoticeListActivity;
import com.up360.teacher.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FJionClassCheckActivity;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.broadcast.PushMsgBroadcast;
import com.up360.teacher.android.dbcache.NoticeDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Store;

/** Notification clicks of the push receiver open the older notice list and the parents' school article. */
public class PushRoutesTest extends AppTestSupport {

    /**
     * Returns the next activity started on the application, or null when none was. Robolectric
     * removes it from its queue, so each call sees only intents started after the previous one.
     */
    private static Intent click(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        new PushMsgBroadcast().onNotificationClicked(app, "title", "text", custom);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void articlePushOpensTheArticleAndCollectsIt() {
        loginAsTeacher();
        // The contentId travels as a string inside the payload, while the favourite check below
        // compares it with the number 81001.
        Intent next = click("{\"noticeType\":3,\"contentId\":\"81001\"}");
        assertEquals(ParentsSchoolDetailActivity.class.getName(), next.getComponent().getClassName());
        ParentsSchoolDetailActivity detail = Robolectric.buildActivity(ParentsSchoolDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.parents_channel_detail_title_text);
        waitUntil("article detail", () -> "如何陪孩子读书".equals(title.getText().toString()));
        detail.findViewById(R.id.title_bar_right_view_left).performClick();
        waitUntil("favourite saved", () -> Store.get().findAll("favs", "userId", 20001L).stream()
                .anyMatch(f -> Store.same(f.get("contentId"), 81001L)));
        // The share panel is toggled: the right title-bar button shows it and its cancel button
        // hides it again.
        View share = detail.findViewById(R.id.shareLayout);
        detail.findViewById(R.id.title_bar_right_view).performClick();
        assertEquals(View.VISIBLE, share.getVisibility());
        detail.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, share.getVisibility());
    }

    /** An article the server no longer has: the detail offers to load it again. */
    @Test
    public void articlePushOfAnUnknownArticleOffersToReload() {
        loginAsTeacher();
        // Content 81999 is one the server lacks. The detail screen's reload view must become
        // visible and show the network message.
        ParentsSchoolDetailActivity detail = Robolectric.buildActivity(ParentsSchoolDetailActivity.class,
                click("{\"noticeType\":3,\"contentId\":\"81999\"}")).setup().get();
        View reload = detail.findViewById(R.id.load_null);
        waitUntil("the reload view", () -> reload.getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，点击屏幕重新加载", ((TextView) detail.findViewById(R.id.load_null_text)).getText().toString());
    }

    /** Push route 7: the join requests the inbox sync stored; one whose applicant teaches there already reads
     *  已同意, and the teacher agrees to 赵敏's (a stored application) for 科学. */
    @Test
    public void joinClassPushListsTheRequestsAndOneIsAgreed() {
        loginAsTeacher();
        // This reference is kept so the agree tap can be checked. Its status is "0" here and is
        // expected to be "1" afterwards.
        JSONObject application = new JSONObject().fluentPut("classId", 5001L).fluentPut("userId", 20003L).fluentPut("subjects", "4").fluentPut("status", "0");
        Store.get().add("classTeacherApplies", application);
        // Two type-7 join notices, stored through NoticeDBHelper, so the check list reads them
        // from the local notice database and not from the server.
        ArrayList<NoticeBean> requests = new ArrayList<>(JSON.parseArray("[{noticeId:1,noticeType:7,contentId:'20002_K7M2Q9_3',sendUserId:20002,"
                + "sendRealName:'王建国',content:'申请任教英语',sendTime:'2024-03-01 08:00:00',userId:'20001'},{noticeId:2,noticeType:7,"
                + "contentId:'20003_K7M2Q9_4',sendUserId:20003,sendRealName:'赵敏',content:'申请任教科学',sendTime:'2024-03-02 08:00:00',userId:'20001'}]", NoticeBean.class));
        NoticeDBHelper.install(RuntimeEnvironment.getApplication()).saveNoitice(requests);
        FJionClassCheckActivity check = Robolectric.buildActivity(FJionClassCheckActivity.class, click("{\"noticeType\":7}")).setup().get();
        ListView rows = check.findViewById(R.id.jion_class_check_list);
        // getView inflates a fresh row on every poll, so the text reflects the current data. Row 1
        // must already read 已同意, while row 0 still offers [同意].
        waitUntil("王建国's request agreed, 赵敏's waiting", () -> rows.getCount() == 2
                && screenText(rows.getAdapter().getView(1, null, rows)).contains("已同意")
                && screenText(rows.getAdapter().getView(0, null, rows)).contains("[同意]"));
        // Agreeing on row 0 should give class 5001 a third teacher entry with subjects "4".
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_opreate).performClick();
        waitUntil("赵敏 teaches 科学", () -> Store.get().find("classes", "classId", 5001L).getJSONArray("teachers").size() > 2
                && "4".equals(Store.get().find("classes", "classId", 5001L).getJSONArray("teachers").getJSONObject(2).getString("subjects")));
        // This reads the very object passed to Store.add, so it passes only if the store updates
        // that instance in place.
        assertEquals("1", application.getString("status"));
        waitUntil("her request agreed", () -> screenText(rows.getAdapter().getView(0, null, rows)).contains("已同意"));
    }

    @Test
    public void classNoticePushOpensTheClassNoticeList() {
        loginAsTeacher();
        Intent next = click("{\"noticeType\":1}");
        FClassNoticeListActivity list = Robolectric.buildActivity(FClassNoticeListActivity.class, next).setup().get();
        assertEquals("班级通知", ((TextView) list.findViewById(R.id.title_bar_text)).getText().toString());
    }

    @Test
    public void clickWithoutSignedInUserOpensNothing() {
        // No loginAsTeacher call is made here, so no user is signed in, and the helper returns
        // null because no activity was started.
        assertNull(click("{\"noticeType\":1}"));
    }
}
