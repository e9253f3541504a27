// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import com.up360.pickview.adapter.ArrayWheelAdapter;
import com.up360.pickview.util.DateUtil;
import com.up360.pickview.widget.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择器。类型为 TYPE_MIXED_DATE（一个“日期”滚轮）与 TYPE_MIXED_TIME（一个“时:分”滚轮，按
 * 分钟间隔取值）的组合，可选范围为 setRangDate 的起止时间之间。用 Builder 创建。
 */
public class TimePicker extends BasePicker {

    /**
     * The two types are bit flags tested with &, so they can be combined: TYPE_MIXED_DATE |
     * TYPE_MIXED_TIME is 0x60 and shows both wheels.
     */
    public static final int TYPE_MIXED_DATE = 0x20;
    public static final int TYPE_MIXED_TIME = 0x40;

    /**
     * One day in milliseconds; the day list steps by this amount from the first midnight.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * 1440 minutes bounds the time slots of one day.
     */
    private static final int MINUTES_OF_DAY = 24 * 60;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /**
     * 滚轮上每项的文字
     */
    public interface Formatter {
        /**
         * @param picker 选择器
         * @param type   TYPE_MIXED_DATE 或 TYPE_MIXED_TIME
         * @param value  日期项为距起始日的天数，时间项为当天的分钟数
         * @param time   该项对应的时间（毫秒）
         */
        CharSequence format(TimePicker picker, int type, int value, long time);
    }

    /**
     * The date label is the month, day and weekday, and the time label is 24-hour HH:mm, both in
     * the Chinese locale. Only time is used; value is ignored.
     */
    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int type, int value, long time) {
            if (type == TYPE_MIXED_DATE) {
                return new SimpleDateFormat("M月d日 E", Locale.CHINA).format(new Date(time));
            }
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mType;
        private final OnTimeSelectListener mListener;
        private boolean mContainsEndDate = true;
        /**
         * These defaults are taken when the builder is created: the selected date and the start
         * are now, and the end is 365 days later.
         */
        private long mSelectedDate = System.currentTimeMillis();
        private int mTimeMinuteOffset = 1;
        private long mStartDate = System.currentTimeMillis();
        private long mEndDate = System.currentTimeMillis() + 365 * DAY;
        private Formatter mFormatter = new DefaultFormatter();

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            mContext = context;
            mType = type;
            mListener = listener;
        }

        /**
         * 结束日期那一天是否可选
         */
        public Builder setContainsEndDate(boolean containsEndDate) {
            mContainsEndDate = containsEndDate;
            return this;
        }

        public Builder setSelectedDate(long selectedDate) {
            mSelectedDate = selectedDate;
            return this;
        }

        /**
         * 时间滚轮的分钟间隔
         */
        public Builder setTimeMinuteOffset(int timeMinuteOffset) {
            // Offsets below 1 become 1, so the slot loop always advances; 0 or -5 gives a slot for
            // every minute.
            mTimeMinuteOffset = Math.max(1, timeMinuteOffset);
            return this;
        }

        public Builder setRangDate(long startDate, long endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            mFormatter = formatter;
            return this;
        }

        public TimePicker create(CharSequence title) {
            TimePicker picker = new TimePicker(this);
            picker.setTitle(title);
            // Selection happens after construction, so setSelectedDate can clamp the date into the
            // built day list.
            picker.setSelectedDate(mSelectedDate);
            return picker;
        }
    }

    private final Builder mBuilder;
    private final List<Long> mDays = new ArrayList<Long>();
    private final List<Integer> mMinutes = new ArrayList<Integer>();
    private PickerView<CharSequence> mDatePicker;
    private PickerView<CharSequence> mTimePicker;

    private TimePicker(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        // Both ends are cut to local midnight so that the loop walks whole days.
        long firstDay = DateUtil.startOfDay(builder.mStartDate);
        long lastDay = DateUtil.startOfDay(builder.mEndDate);
        // The last day is included only when mContainsEndDate is set. With a start of Mon 15:00
        // and an end of Wed 10:00 this gives Mon, Tue, Wed, or Mon and Tue without the end date.
        for (long day = firstDay; day < lastDay || (builder.mContainsEndDate && day == lastDay); day += DAY) {
            // 起始日当天已没有可选时间时跳过
            if (hasTime() && slotsOf(day).isEmpty()) {
                continue;
            }
            mDays.add(day);
        }
        // The list never stays empty, so the get(0) and index lookups elsewhere always find an
        // entry.
        if (mDays.isEmpty()) {
            mDays.add(firstDay);
        }
        if ((builder.mType & TYPE_MIXED_DATE) != 0) {
            mDatePicker = new PickerView<CharSequence>(mContext);
            List<CharSequence> labels = new ArrayList<CharSequence>();
            for (int i = 0; i < mDays.size(); i++) {
                // The value passed to the formatter is the index i into mDays.
                labels.add(builder.mFormatter.format(this, TYPE_MIXED_DATE, i, mDays.get(i)));
            }
            mDatePicker.setAdapter(new ArrayWheelAdapter<CharSequence>(labels));
            mDatePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The old minute is read before fillTimes replaces mMinutes. The first slot at
                    // or after it is then chosen on the new day, so 14:30 stays 14:30 where that
                    // slot exists.
                    int minute = selectedMinute();
                    fillTimes(newVal);
                    selectMinute(minute);
                }
            });
            addPicker(mDatePicker);
        }
        if (hasTime()) {
            mTimePicker = new PickerView<CharSequence>(mContext);
            addPicker(mTimePicker);
            // The time wheel starts on day index 0; create then moves it with setSelectedDate.
            fillTimes(0);
        }
    }

    private boolean hasTime() {
        return (mBuilder.mType & TYPE_MIXED_TIME) != 0;
    }

    /**
     * day 当天在可选范围内的分钟数
     */
    private List<Integer> slotsOf(long day) {
        List<Integer> slots = new ArrayList<Integer>();
        for (int m = 0; m < MINUTES_OF_DAY; m += mBuilder.mTimeMinuteOffset) {
            long time = day + m * 60000L;
            // Each slot must be at or after the start. The end is checked only when the end day is
            // included, because earlier days lie wholly before the end. On an end day ending 10:00
            // with offset 30, the last slot is 600.
            if (time >= mBuilder.mStartDate && (time <= mBuilder.mEndDate || !mBuilder.mContainsEndDate)) {
                slots.add(m);
            }
        }
        return slots;
    }

    private void fillTimes(int dayIndex) {
        if (mTimePicker == null) {
            return;
        }
        long day = mDays.get(dayIndex);
        mMinutes.clear();
        mMinutes.addAll(slotsOf(day));
        // A single midnight placeholder keeps the wheel and selectedMinute usable when no slot
        // fits.
        if (mMinutes.isEmpty()) {
            mMinutes.add(0);
        }
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (int m : mMinutes) {
            // The formatter gets the minute of the day as value and that day's midnight plus those
            // minutes as time.
            labels.add(mBuilder.mFormatter.format(this, TYPE_MIXED_TIME, m, day + m * 60000L));
        }
        mTimePicker.setAdapter(new ArrayWheelAdapter<CharSequence>(labels));
    }

    private int selectedDay() {
        return mDatePicker == null ? 0 : mDatePicker.getSelectedPosition();
    }

    private int selectedMinute() {
        // The wheel position is mapped back to a minute of the day through mMinutes. It is 0
        // without a time wheel, so the confirmed time is then midnight.
        return mTimePicker == null || mMinutes.isEmpty() ? 0 : mMinutes.get(mTimePicker.getSelectedPosition());
    }

    /**
     * 选中不早于 minute 的第一项，没有则选最后一项
     */
    private void selectMinute(int minute) {
        if (mTimePicker == null) {
            return;
        }
        // The index starts at the last slot to cover a minute later than every slot: with slots up
        // to 600 and minute 720, slot 600 is chosen.
        int index = mMinutes.size() - 1;
        for (int i = 0; i < mMinutes.size(); i++) {
            if (mMinutes.get(i) >= minute) {
                index = i;
                break;
            }
        }
        mTimePicker.setSelectedPosition(index, false);
    }

    /**
     * 选中离 date 最近的可选时间
     */
    public void setSelectedDate(long date) {
        // The offset is counted in calendar days from mDays.get(0) and clamped to [0, size-1], so
        // dates before the list pick the first day and dates after it pick the last.
        int dayIndex = Math.max(0, Math.min(DateUtil.getDayOffset(date, mDays.get(0)), mDays.size() - 1));
        if (mDatePicker != null) {
            mDatePicker.setSelectedPosition(dayIndex, false);
        }
        fillTimes(dayIndex);
        // The minute of the day of date, rounded down; selectMinute then takes the first slot not
        // earlier than it.
        selectMinute((int) ((date - DateUtil.startOfDay(date)) / 60000L));
    }

    @Override
    protected void onConfirm() {
        if (mBuilder.mListener != null) {
            // The result is the chosen day's midnight plus the chosen minute times 60000 ms.
            long time = mDays.get(selectedDay()) + selectedMinute() * 60000L;
            mBuilder.mListener.onTimeSelect(this, new Date(time));
        }
    }
}
