package com.up360.teacher.android.activity.view.click;

import android.view.View;

/** Tells a repeated click on the same view within an interval from a new click. */
public class XClickUtil {

    private static long mLastClickTime;
    private static int mLastClickViewId;

    /** True when the same view was clicked less than intervalMillis ago; the click then doesn't count. */
    public static boolean isFastDoubleClick(View v, long intervalMillis) {
        long time = System.currentTimeMillis();
        if (v.getId() == mLastClickViewId && time - mLastClickTime < intervalMillis) {
            return true;
        }
        mLastClickTime = time;
        mLastClickViewId = v.getId();
        return false;
    }
}
