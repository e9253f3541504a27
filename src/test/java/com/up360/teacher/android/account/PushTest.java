/*
 * Robolectric tests of the push receiver and push-service startup for a logged-in teacher, built
 * on the AppTestSupport helpers. The first test calls PushMsgBroadcast.onNotificationClicked
 * directly, then reads what it started or posted from the shadowed application and
 * NotificationManager. The second opens MainActivity and waits until the ids saved through
 * SharedPreferencesUtils equal those on the Store's device record for user 20001; it runs the
 * intent service by hand.
 */
package com.up360.teacher.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FJionClassCheckActivity;
import com.up360.teacher.android.broadcast.PushMsgBroadcast;
import com.up360.teacher.android.service.UP360IntentService;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;


/** Push: a clicked notification opens the screen its type names (98 posts a notification that shows its title and
 *  text); the app starts both push services for a logged-in teacher, and the device record carries their ids. */
public class PushTest extends AppTestSupport {

    @Test
    public void clickedNotificationOpensItsScreen() {
        loginAsTeacher();
        Application app = RuntimeEnvironment.getApplication();
        PushMsgBroadcast push = new PushMsgBroadcast();
        // The custom content is a JSON string. Because the shadow records activity starts instead
        // of launching them, getNextStartedActivity returns the intent that noticeType 7 produced.
        push.onNotificationClicked(app, "t", "d", "{\"noticeType\":7}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FJionClassCheckActivity.class.getName(), opened.getComponent().getClassName());
        push.onNotificationClicked(app, "t", "d", null); // one without custom content opens nothing
        // Type 98 carries its own title and HTML content; the assertion below expects the tags
        // dropped, so "<b>周五</b>截止" shows as "周五截止".
        push.onNotificationClicked(app, "t", "d", "{\"noticeType\":98,\"title\":\"童画大赛开始报名\",\"content\":\"<b>周五</b>截止\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, which also shows that the click with null content posted none.
        assertEquals(1, shadowOf(nm).size());
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so their texts
        // can be read; screenText joins them with newlines, title first.
        View shown = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("童画大赛开始报名\n周五截止", screenText(shown));
    }

    @Test
    public void theAppStartsBothPushServicesAndRegistersTheirIds() {
        follow(loginAsTeacher(), MainActivity.class);
        // Baidu binds (PushMsgBroadcast.onBind keeps its ids), then BaiduLoginRunnable registers the device again
        SharedPreferencesUtils sp = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Polled because binding and registering finish asynchronously; the non-empty check keeps
        // the wait from passing before any id was saved.
        waitUntil("the Baidu ids registered", () -> !sp.getStringValues("channel_id").isEmpty()
                && sp.getStringValues("channel_id").equals(device().getString("channelId")));
        assertEquals(sp.getStringValues("user_id"), device().getString("appUserId"));
        // Getui starts UP360IntentService with its client id; the system runs it here
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started first; each one is consumed and passed by until the
        // UP360IntentService start turns up.
        while (!UP360IntentService.class.getName().equals(start.getComponent().getClassName()))
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds the service from the recorded intent and delivers one start command with flags 0
        // and start id 1.
        Robolectric.buildIntentService(UP360IntentService.class, start).create().startCommand(0, 1);
        waitUntil("the Getui client id registered", () -> !sp.getStringValues("getui_client_id").isEmpty()
                && sp.getStringValues("getui_client_id").equals(device().getString("clientId")));
        // Rechecks the channel id after the client id was registered, so the second registration
        // must not overwrite it.
        assertEquals(sp.getStringValues("channel_id"), device().getString("channelId"));
    }

    /**
     * Returns teacher 20001's device record from the backend Store, or an empty object when there
     * is none, so getString gives null instead of throwing.
     */
    private static JSONObject device() {
        JSONObject d = Store.get().find("devices", "userId", 20001L);
        return d == null ? new JSONObject() : d;
    }
}
