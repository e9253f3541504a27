/*
 * Builds and posts status-bar notifications. The constructor prepares a single shared Notification
 * with the app icon. Each create method fills in the ticker text, a custom RemoteViews layout and
 * a PendingIntent, then posts through notifyNotification. Every post and cancel uses id 0, so a
 * new notification replaces the one shown before, and cancleNotification removes whichever was
 * posted last. Because the same Notification object is reused, flags and defaults set by one call
 * carry into later posts. isNotificationEnabled is independent of the rest and uses reflection to
 * check whether the app may post notifications.
 */
package com.up360.teacher.android.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.widget.RemoteViews;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.config.HXConstant;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils {
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Shared by both create methods and notifyNotification. Since it is public, outside code can
     * change it and post it again through notifyNotification.
     */
    public Notification notification;
    private SharedPreferencesUtils sharedPreferencesUtils;


    public NotificationUtils(Context context) {
        this.context = context;
        // 获取状态栏系统服务
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个Notification
        notification = new Notification();
        // 通知的图标
        notification.icon =  R.drawable.ic_launcher_right_angle;
        // Supplies the preference switches that createPushNotification reads before posting.
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
    }

    /**
     * @param tickerText
     */
    public void createUpdateVersionNotification(String tickerText) {
        notification.tickerText = tickerText;
        // 通知栏显示所用到的布局文件
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_updateversion);
        // 指定个性化视图
        contentView.setTextViewText(R.id.notification_text, "正在下载.....");
        // Sets a determinate bar with a maximum of 100 and a current value of 1.
        contentView.setProgressBar(R.id.notification_progressBar, 100, 1, false);
        notification.contentView = contentView;

        Intent intent = new Intent();

        // Wraps an empty Intent with request code 0 and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.contentIntent = contentIntent;
        notifyNotification();
    }
    public void createPushNotification(String tickerText, String title, String content, Intent intent, boolean isMessage) {

    }
    public void createPushNotification(String tickerText, String title, String content, Intent intent) {
        // A missing "is_show_notification" key counts as true. When it is false, the method
        // returns before touching the shared notification.
        if (!sharedPreferencesUtils.getBooleanValues("is_show_notification", true)) {
            return;
        }
        notification.tickerText = tickerText;
// 通知栏显示所用到的布局文件
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.view_notification_push);
// 指定个性化视图
        contentView.setTextViewText(R.id.title_text, title);
        // The content is parsed as HTML, so markup in the string is rendered rather than shown as
        // text.
        contentView.setTextViewText(R.id.content_text, Html.fromHtml(content));
        notification.contentView = contentView;

        // OR-ing keeps any flags already on the shared object and adds auto-cancel, so tapping
        // dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Sound is set only when both settings are true, and a missing key counts as true. When
        // either is false, defaults is left as it was before this call.
        if (sharedPreferencesUtils.getBooleanValues(HXConstant.SHARED_KEY_SETTING_NOTIFICATION, true) && sharedPreferencesUtils.getBooleanValues(HXConstant.SHARED_KEY_SETTING_SOUND, true)) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        // FLAG_UPDATE_CURRENT with request code 0 means that a matching existing PendingIntent
        // keeps its identity but takes this intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notifyNotification();
    }

    public void cancleNotification() {
        // Uses the same id 0 that notifyNotification posts under.
        notificationManager.cancel(0);
    }

    /**
     * 显示通知
     */
    public void notifyNotification() {
        notificationManager.notify(0, notification);
    }

    /**
     * These names are resolved reflectively on AppOpsManager in isNotificationEnabled.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 检验通知是否有权限
     * @param context
     * @return
     */
    public static boolean isNotificationEnabled(Context context) {

        Class<?> appOpsClass = null;
        try {
            // Reads AppOpsManager's OP_POST_NOTIFICATION op code and invokes checkOpNoThrow(op,
            // uid, package) reflectively. The method returns true only when the mode equals
            // MODE_ALLOWED.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so Field.get ignores its object argument and returns the
            // constant, which is then unboxed to int.
            int value = (int)opPostNotificationValue.get(Integer.class);
            return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // Each of the listed reflection failures is printed and yields false. Any other exception
        // propagates to the caller.
        return false;
    }

}
