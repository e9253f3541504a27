/*
 * Drives a countdown on a TextView, which is disabled and shows the seconds left on each tick,
 * then re-enabled with a retry label when the countdown finishes. When tag is set, the gray and
 * green styles are swapped as well.
 */
package com.up360.teacher.android.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class CountDownUtils<T extends TextView> extends CountDownTimer {
    private TextView button;
    private boolean tag = false;
    private boolean isRunning = false;

    public CountDownUtils(long millisInFuture, long countDownInterval, TextView button, boolean tag) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.tag = tag;
    }

    /**
     * This is false until the first tick arrives and becomes false again after onFinish.
     */
    public boolean isRunning(){
        return isRunning;
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
        if (tag) {
            button.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
            button.setTextColor(Color.rgb(255, 255, 255));
        }
        isRunning = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59999 ms shows as 59.
        button.setText("    " + millisUntilFinished / 1000 + "秒      ");
        if (tag) {
            button.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            button.setTextColor(Color.rgb(209, 205, 208));
        }
        isRunning = true;
    }
}
