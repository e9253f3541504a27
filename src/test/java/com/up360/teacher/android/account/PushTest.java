package com.up360.teacher.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.ui.familytoshcool.FJionClassCheckActivity;
import com.up360.teacher.android.broadcast.PushMsgBroadcast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** Push entry point: a clicked notification opens the screen its type names (98 posts a notification). */
public class PushTest extends AppTestSupport {

    @Test
    public void clickedNotificationOpensItsScreen() {
        loginAsTeacher();
        Application app = RuntimeEnvironment.getApplication();
        PushMsgBroadcast push = new PushMsgBroadcast();
        push.onNotificationClicked(app, "t", "d", "{\"noticeType\":7}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FJionClassCheckActivity.class.getName(), opened.getComponent().getClassName());
        push.onNotificationClicked(app, "t", "d", "{\"noticeType\":98,\"title\":\"童画\",\"content\":\"c\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }
}
