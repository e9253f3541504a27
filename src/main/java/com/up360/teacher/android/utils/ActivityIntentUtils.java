/*
 * Wraps screen navigation around a stored Context. The two-argument turnToActivity builds and
 * starts the Intent, and the one-argument forms delegate to it. turnToNextActivity also finishes
 * the caller when that caller is an Activity.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class ActivityIntentUtils {

    private Context context;

    public ActivityIntentUtils(Context context) {
        this.context = context;
    }

    /** Opens the screen; the current one stays. */
    public void turnToActivity(Class<?> cls) {
        turnToActivity(cls, null);
    }

    public void turnToActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen and closes the current one. */
    public void turnToNextActivity(Class<?> cls) {
        turnToNextActivity(cls, null);
    }

    public void turnToNextActivity(Class<?> cls, Bundle bundle) {
        turnToActivity(cls, bundle);
        // A context that is not an Activity has nothing to finish, so only the new screen opens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Opens the screen for a result delivered to activity.onActivityResult under requestCode. */
    public void turnToActivityForReuslt(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // Uses the passed activity rather than the stored context, because results go back only to
        // the activity that called startActivityForResult.
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
