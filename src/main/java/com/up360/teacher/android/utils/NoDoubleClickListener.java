/*
 * A click listener base class that forwards a click to onNoDoubleClick only when more than 1000 ms
 * have passed since the last forwarded click. Faster clicks are dropped with a console message,
 * and subclasses implement onNoDoubleClick instead of onClick.
 */
package com.up360.teacher.android.utils;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The gap must be strictly greater than 1000 ms. lastClickTime moves only on accepted
        // clicks, so a burst of rapid taps is measured from the first accepted tap.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }else{
            System.out.println("devuser: why click so quickly?");
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
