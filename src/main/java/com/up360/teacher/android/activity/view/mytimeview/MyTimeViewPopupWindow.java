/*
 * Shows a MyTimeView picker in a popup that fills the screen over a translucent backdrop. A tap on
 * OK formats the picker's value as a string, parses it back with MyWheelTime.dateFormat, hands the
 * Date to the registered listener and then closes the popup. Cancel and a tap on the backdrop
 * close it without a callback. Before showing it, callers can use setTime to choose the starting
 * value and setMinTime to set the earliest value allowed.
 */
package com.up360.teacher.android.activity.view.mytimeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.up360.MyWheelTime;
import com.up360.teacher.android.activity.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MyTimeViewPopupWindow extends PopupWindow {

    private final Context mContext;
    private final View mParentView;
    private final MyTimeView mMyTimeView;

    public MyTimeViewPopupWindow(Context context) {
        this(context, "");
    }

    public MyTimeViewPopupWindow(Context context, String title) {

        mContext = context;

        mParentView = View.inflate(mContext, R.layout.popup_my_time_view, null);
        this.setContentView(mParentView);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x4c000000));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.select_popup_animation);

        // Matching the parent in both directions lets the backdrop cover the whole screen, so any
        // tap outside the picker lands on backgroundView.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        View backgroundView = mParentView.findViewById(R.id.background_view);
        mMyTimeView = (MyTimeView) mParentView.findViewById(R.id.my_time_view);
        TextView ok = (TextView) mMyTimeView.findViewById(R.id.ok);
        TextView cancel = (TextView) mMyTimeView.findViewById(R.id.cancel);
        TextView titleTextView = (TextView) mMyTimeView.findViewById(R.id.title);

        titleTextView.setText(title);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, or when the picker's string fails to parse, OK does
                // nothing but print the stack trace, and the popup stays open.
                if (mListener != null) {
                    try {
                        Date date = MyWheelTime.dateFormat.parse(mMyTimeView.getDate());
                        mListener.onTime(date);
                        MyTimeViewPopupWindow.this.dismiss();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTimeViewPopupWindow.this.dismiss();
            }
        });
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTimeViewPopupWindow.this.dismiss();
            }
        });

        // 拦截点击，避免点到选择器时关闭窗口
        mMyTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date seeds the picker with the current time. Seconds are dropped.
        if (null == date) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed on unchanged. For example, 5 March 14:07
        // gives month 2, day 5, hour 14 and minute 7.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mMyTimeView.setData(year, month, day, hour, minute);
    }

    /**
     * The minimum is simply the sum of the two arguments, in whatever unit they share. For
     * example, defaultEnd 1000 and duration 500 give 1500.
     */
    public void setMinTime(long defaultEnd, long duration) {
        mMyTimeView.setMinDate(defaultEnd + duration);
    }

    public interface OnTimeListener {
        void onTime(Date date);
    }

    /**
     * The listener is read at the moment of the click, so it can be set or replaced after
     * construction.
     */
    private OnTimeListener mListener;

    public void setOnTimeListener(OnTimeListener listener) {
        mListener = listener;
    }
}
