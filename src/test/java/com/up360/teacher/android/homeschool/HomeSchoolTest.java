package com.up360.teacher.android.homeschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.hometoschool.CreateNoticeActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SelectNoticeReceiversActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

public class HomeSchoolTest extends AppTestSupport {

    @Before
    public void signIn() {
        loginAsTeacher();
    }

    private static JSONObject lastNotice() {
        return (JSONObject) Store.get().list("notices").get(Store.get().list("notices").size() - 1);
    }

    @Test
    public void sendNoticeToAllMyClasses() {
        CreateNoticeActivity create = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        type(create, R.id.text_content, "明天上午九点开家长会，请准时参加。");
        create.findViewById(R.id.send_to).performClick();
        SelectNoticeReceiversActivity pick = follow(create, SelectNoticeReceiversActivity.class);
        pick.onWindowFocusChanged(true); // the picker builds its tabs once its window has focus
        waitUntil("the teacher's classes", () -> pick.findViewById(R.id.classes) != null
                && ((android.widget.ListView) pick.findViewById(R.id.classes)).getCount() == 2);
        pick.findViewById(R.id.select_all_classes).performClick();
        pick.findViewById(R.id.title_bar_right_btn).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        int before = Store.get().list("notices").size();
        create.findViewById(R.id.title_bar_right_btn).performClick();
        waitUntil("the notice saved", () -> Store.get().list("notices").size() == before + 1);
        JSONObject n = lastNotice();
        assertEquals("明天上午九点开家长会，请准时参加。", n.getString("content"));
        assertEquals(2, n.getJSONArray("classIds").size());
        assertTrue(n.getJSONArray("recvUserIds").contains(40001L)); // a parent of a pupil of 三年级1班;
    }

    @Test
    public void noticeWithoutReceiversIsRefused() {
        CreateNoticeActivity create = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        int before = Store.get().list("notices").size();
        create.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("请选择接收人", lastToast());
        assertEquals(before, Store.get().list("notices").size());
    }
}
