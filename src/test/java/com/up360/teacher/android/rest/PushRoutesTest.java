package com.up360.teacher.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FClassNoticeListActivity;
import com.up360.teacher.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.teacher.android.broadcast.PushMsgBroadcast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** L5/L6: notification clicks of the push receiver open the older notice list and the parents' school article. */
public class PushRoutesTest extends AppTestSupport {

    private static Intent click(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        new PushMsgBroadcast().onNotificationClicked(app, "title", "text", custom);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void articlePushOpensTheArticleAndCollectsIt() {
        loginAsTeacher();
        Intent next = click("{\"noticeType\":3,\"contentId\":\"81001\"}");
        assertEquals(ParentsSchoolDetailActivity.class.getName(), next.getComponent().getClassName());
        ParentsSchoolDetailActivity detail = Robolectric.buildActivity(ParentsSchoolDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.parents_channel_detail_title_text);
        waitUntil("article detail", () -> "如何陪孩子读书".equals(title.getText().toString()));
        detail.findViewById(R.id.title_bar_right_view_left).performClick();
        waitUntil("favourite saved", () -> Store.get().findAll("favs", "userId", 20001L).stream()
                .anyMatch(f -> Store.same(((JSONObject) f).get("contentId"), 81001L)));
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
        ParentsSchoolDetailActivity detail = Robolectric.buildActivity(ParentsSchoolDetailActivity.class,
                click("{\"noticeType\":3,\"contentId\":\"81999\"}")).setup().get();
        View reload = detail.findViewById(R.id.load_null);
        waitUntil("the reload view", () -> reload.getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，点击屏幕重新加载", ((TextView) detail.findViewById(R.id.load_null_text)).getText().toString());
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
        assertNull(click("{\"noticeType\":1}"));
    }
}
