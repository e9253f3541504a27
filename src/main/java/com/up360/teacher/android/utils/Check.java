/*
 * Debounces clicks with one static timestamp shared by every caller in the process.
 */
package com.up360.teacher.android.utils;

/**
 * 辅助类，仅仅用Check中的isFastClick() 来防止快速点击
 *
 */
public class Check {

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = false;
        // The first call is never fast; calls at 1000 and 1500 ms differ by 500 < 1000, so the
        // second is fast.
        if (lastClickTime > 0 && ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME)) {
            isFastClick = true;
        }
        // Updated even on a fast click, so steady taps every 600 ms stay fast.
        lastClickTime = currentTime;
        return isFastClick;
    }
}
