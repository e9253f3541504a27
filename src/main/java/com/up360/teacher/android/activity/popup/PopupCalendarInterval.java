/*
 * Shows a bottom popup holding a vertical calendar for choosing a date range, with a confirm
 * button that shows how many days are selected. initStartAndEndData must be called before
 * showPopup, because the button label is computed from both dates at once. A complete range picked
 * in the calendar replaces the stored dates, and confirm hands the stored pair to the listener;
 * cancel calls its cancel method instead.
 */
package com.up360.teacher.android.activity.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.kevincq.calendarlibrary.MNCalendarVertical;
import com.kevincq.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.kevincq.calendarlibrary.model.MNCalendarVerticalConfig;
import com.up360.teacher.android.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupCalendarInterval {

    private Activity mContext;
    /**
     * Used only to format the chosen range for the log.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Date mStartDate;
    private Date mEndDate;
    private OnClickSelectListener onClickSelectListener; // 弹窗点击监听

    public PopupCalendarInterval(Activity context) {
        this.mContext = context;
    }

    public void initStartAndEndData(Date startDate, Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * monthCount goes into the calendar config as the number of months it shows.
     */
    public void showPopup(int monthCount) {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.transf_80));

        View view = View.inflate(mContext, R.layout.popup_calendar_interval, null);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        MNCalendarVertical calendar  = view.findViewById(R.id.mn_calendar);
        MNCalendarVerticalConfig mnCalendarVerticalConfig = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_countMonth(monthCount)
                .build();
        calendar.setConfig(mnCalendarVerticalConfig);
        calendar.initStartAndEndData(mStartDate,mEndDate);
        updateBottomButton(tvSure);
        calendar.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
            @Override
            public void onRangeDate(Date startDate, Date endDate) {
                // A partial range, with one end still null, keeps the previous dates and drops the
                // day count from the label. Confirming then reports the last complete range.
                if(startDate != null && endDate != null) {
                    mStartDate = startDate;
                    mEndDate = endDate;
                    LogUtils.e("开始日期:"+sdf.format(startDate)+",结束日期:"+sdf.format(endDate));
                    updateBottomButton(tvSure);
                }else{
                    tvSure.setText("确定");
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.cancel();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the calendar was never touched, confirm passes the pair given to
                // initStartAndEndData.
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.selectInterval(mStartDate,mEndDate);
                }
            }
        });
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.popup_animal_bottom_in);
        popupWindow.setClippingEnabled(false);
        // Same placement as the other bottom popups: it covers the screen over the activity's
        // decor view, and any touch reaching the root view closes it.
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM , -1, -1);
        // 如果触摸位置在窗口外面则销毁
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });
    }

    private void updateBottomButton(TextView textView) {
        // Counts days inclusively: the millisecond gap is divided down to whole days, dropping any
        // part day, then one is added. Dates 172,800,000 ms apart give 2 + 1 = 3, and equal dates
        // give 1.
        long intervalDays = (mEndDate.getTime() - mStartDate.getTime()) / 24L / 60L / 60L / 1000L + 1L;
        textView.setText("确定（已选择"+ intervalDays + "天）");
    }

    public OnClickSelectListener getOnClickSelectListener() {
        return onClickSelectListener;
    }

    public void setOnClickSelectListener(OnClickSelectListener onClickSelectListener) {
        this.onClickSelectListener = onClickSelectListener;
    }

    public interface OnClickSelectListener {
        void selectInterval(Date startDate, Date endDate);
        void cancel();
    }

}
