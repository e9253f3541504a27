// Stand-in for Android-PickerView (com.bigkoo.pickerview, 2.x) — not served; only what the app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择对话框：年、月、日（Type.ALL 时再加时、分）几个滚轮，点确定回调 OnTimeSelectListener。
 */
public class TimePickerView {

    /**
     * Only two picker types exist in this stub, whereas the library's Type also offers other
     * layouts, such as hours and minutes alone.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int YEAR_RANGE = 100;

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private String title;
    private boolean cyclic = true;
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int year = calendar.get(Calendar.YEAR);
        final NumberPicker yearWheel = wheel(layout, year - YEAR_RANGE, year + YEAR_RANGE, year);
        final NumberPicker monthWheel = wheel(layout, 1, 12, calendar.get(Calendar.MONTH) + 1);
        final NumberPicker dayWheel = wheel(layout, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hourWheel;
        final NumberPicker minuteWheel;
        if (type == Type.ALL) {
            hourWheel = wheel(layout, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
            minuteWheel = wheel(layout, 0, 59, calendar.get(Calendar.MINUTE));
        } else {
            hourWheel = null;
            minuteWheel = null;
        }
        // 年、月变化时更新当月天数
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
                dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearWheel.setOnValueChangedListener(monthChanged);
        monthWheel.setOnValueChangedListener(monthChanged);

        // This stub shows a system AlertDialog of NumberPicker wheels, whereas the library draws
        // its own wheel views in a popup over the activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue(),
                                hourWheel == null ? 0 : hourWheel.getValue(),
                                minuteWheel == null ? 0 : minuteWheel.getValue());
                        calendar.setTime(c.getTime());
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelect(c.getTime());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
