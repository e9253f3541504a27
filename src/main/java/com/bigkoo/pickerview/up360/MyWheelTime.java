/*
 * Fills four wheels inside a given view: a year wheel holding one placeholder entry, a combined
 * month-day-weekday wheel, and hour and minute wheels. The wheel fields are set only by setPicker,
 * so it must run before setCyclic or getMDWTime. The date wheel starts with every day of the given
 * year. It grows by a whole year whenever the selection comes within ten items of either end.
 * getMDWTime reads the selected date bean and the hour and minute indices back into one string.
 */
package com.bigkoo.pickerview.up360;

import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.up360.lib.MyWheelView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyWheelTime {
    public static final int DEFULT_START_YEAR = 1800;
    public static final int DEFULT_END_YEAR = 2200;
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private View view;
    private MMddWeekView.Type type;
    /**
     * Every loaded day in display order; the date wheel's adapter is built on this list, and the
     * listener appends or prepends a year of days to it.
     */
    private ArrayList<MMddWeekBean> mLastTimeArr;
    /**
     * Month numbers 1 to 12, filled by setPicker and reused by the scroll listener.
     */
    private ArrayList<Integer> mMonths;
    /**
     * Scratch list of day numbers for the month being built; it is cleared after each month.
     */
    private ArrayList<Integer> mDays;
    /**
     * Index in mLastTimeArr of the day passed to setPicker, or 0 when that day is not found.
     */
    private int mCurrent = 0;
    private MyWheelView wv_year;
    private MyWheelView wv_month;
    private MyWheelView wv_hours;
    private MyWheelView wv_mins;

    /**
     * setPicker overwrites this with its year argument; the shown code otherwise only stores and
     * returns it.
     */
    private int startYear = DEFULT_START_YEAR;
    private int endYear = DEFULT_END_YEAR;

    public MyWheelTime(View view) {
        super();
        this.view = view;
        // The one-argument constructor uses type WTF.
        this.type = MMddWeekView.Type.WTF;
        setView(view);
    }

    public MyWheelTime(View view, MMddWeekView.Type typeValue) {
        super();
        this.view = view;
        this.type = typeValue;
        setView(view);
    }

    // 默认时分
    public void setPicker(int year, int month, int day) {
        // Hour and minute default to 0, which is the first item of each wheel.
        setPicker(year, month, day, 0, 0);
    }

    /**
     * @Description: 弹出日期时间选择器
     */
    public void setPicker(int year, int month, int day,int c_hour,int c_min) {

        // Months with 31 and with 30 days; month is zero-based like Calendar.MONTH (compared below
        // against month + 1), while day is one-based; any month in neither list is February and
        // goes through the leap-year test.
        final String[] month_big = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] month_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(month_big);
        final List<String> list_little = Arrays.asList(month_little);

        view.getContext();
        wv_year = (MyWheelView) view.findViewById(R.id.year);

        startYear = year;
        ArrayList<MMddWeekBean> _list2 = new ArrayList<>();
        MMddWeekBean bean = new MMddWeekBean();
        // The year wheel gets a single bean with every field set to -1.
        bean.setYear(-1);
        bean.setMonth(-1);
        bean.setDay(-1);
        _list2.add(bean);
        MMddWeekAdapter adapter2 = new MMddWeekAdapter(_list2);
        wv_year.setAdapter(adapter2);
        Calendar calendar = Calendar.getInstance();
        //今天的日期是
        int cyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence + 1; these three values mark the bean that gets the
        // today flag.
        int cmonth = calendar.get(Calendar.MONTH) + 1;
        int cday = calendar.get(Calendar.DATE);
        mMonths = new ArrayList<>();
        mDays = new ArrayList<>();
        wv_month = (MyWheelView) view.findViewById(R.id.month_day_week);
        //月
        for (int m = 1; m < 13; m++) {
            mMonths.add(m);
        }
        //日
        mLastTimeArr = new ArrayList<>();

        mCurrent = 0;
        // Runs once, for year alone; other years are added only by the listener below.
        for (int y = year; y < year + 1; y++) {
            for (Integer month_js : mMonths) {
                int m = month_js;
                if (list_big.contains(String.valueOf(m))) {
                    for (int md = 1; md < 32; md++) {
                        mDays.add(md);
                    }
                } else if (list_little.contains(String.valueOf(m))) {
                    for (int md = 1; md < 31; md++) {
                        mDays.add(md);
                    }
                } else {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400,
                    // gives February 29 days; a century year not divisible by 400 gets 28.
                    if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
                        for (int md = 1; md < 30; md++) {
                            mDays.add(md);
                        }
                    } else {
                        for (int md = 1; md < 29; md++) {
                            mDays.add(md);
                        }
                    }
                }
                for (Integer day_js : mDays) {
                    int md = day_js;

                    MMddWeekBean mMddWeekBean = new MMddWeekBean();
                    mMddWeekBean.setYear(y);
                    mMddWeekBean.setMonth(m);
                    mMddWeekBean.setDay(md);
                    // The weekday comes from TimeUtils.dateToWeek on an unpadded string; for month
                    // 3, day 5 it is "<y>-3-5".
                    mMddWeekBean.setWeek(TimeUtils.dateToWeek(y + "-" + m + "-" + md));
                    mLastTimeArr.add(mMddWeekBean);
                    // month + 1 converts the zero-based month; with month 0 and day 1 the first
                    // bean, index 0, becomes the selection.
                    if (y == year && m == month + 1 && md == day) {
                        mCurrent = mLastTimeArr.size() - 1;
                    }
                    //今天
                    if (y == cyear && m == cmonth && md == cday) {
                        mMddWeekBean.setToday(true);
                    }

                }
                // Reset so the next month starts again from day 1.
                mDays.clear();
            }
        }
        MMddWeekAdapter adapter = new MMddWeekAdapter(mLastTimeArr);
        wv_month.setAdapter(adapter);//设置"月"的显示数据
        wv_month.setCurrentItem(mCurrent);// 初始化时显示的数据
        wv_month.setLabel("");

        wv_hours = (MyWheelView) view.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));// 设置"时"的显示数据
        wv_hours.setLabel("");// 添加文字
        // Both numeric ranges start at 0, so an item index equals the hour or minute itself, which
        // getMDWTime relies on.
        wv_hours.setCurrentItem(c_hour);

        wv_mins = (MyWheelView) view.findViewById(R.id.min);
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setLabel("");
        wv_mins.setCurrentItem(c_min);

        // 添加"月"监听
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Within the last nine items the following year is appended; with 365 items, size
                // - 10 is 355, so selecting index 356 or later triggers it.
                if (index > mLastTimeArr.size() - 10) {
                    // The new year is one past the year of the selected bean, not of the last bean
                    // in the list.
                    int new_year = mLastTimeArr.get(index).getYear() + 1;

                    mDays.clear();
                    for (Integer month_js : mMonths) {
                        int m = month_js;
                        if (list_big.contains(String.valueOf(m))) {
                            for (int md = 1; md < 32; md++) {
                                mDays.add(md);
                            }
                        } else if (list_little.contains(String.valueOf(m))) {
                            for (int md = 1; md < 31; md++) {
                                mDays.add(md);
                            }
                        } else {
                            if ((new_year % 4 == 0 && new_year % 100 != 0) || new_year % 400 == 0) {
                                for (int md = 1; md < 30; md++) {
                                    mDays.add(md);
                                }
                            } else {
                                for (int md = 1; md < 29; md++) {
                                    mDays.add(md);
                                }
                            }
                        }
                        for (Integer day_js : mDays) {
                            int md = day_js;
                            MMddWeekBean mMddWeekBean = new MMddWeekBean();
                            mMddWeekBean.setYear(new_year);
                            mMddWeekBean.setMonth(m);
                            mMddWeekBean.setDay(md);
                            mMddWeekBean.setWeek(TimeUtils.dateToWeek(new_year + "-" + m + "-" + md));
                            mLastTimeArr.add(mMddWeekBean);
                        }
                        mDays.clear();
                    }
                    // Unlike the prepend branch, no setCurrentItem follows, because appended items
                    // leave existing indices unchanged.
                    MMddWeekAdapter adapter = new MMddWeekAdapter(mLastTimeArr);

                    wv_month.setAdapter(adapter);
                } else if (index < 10) {
                    int new_year = mLastTimeArr.get(index).getYear() - 1;
                    mDays.clear();
                    ArrayList<MMddWeekBean> _list = new ArrayList<>();
                    for (Integer month_js : mMonths) {
                        int m = month_js;
                        if (list_big.contains(String.valueOf(m))) {
                            for (int md = 1; md < 32; md++) {
                                mDays.add(md);
                            }
                        } else if (list_little.contains(String.valueOf(m))) {
                            for (int md = 1; md < 31; md++) {
                                mDays.add(md);
                            }
                        } else {
                            if ((new_year % 4 == 0 && new_year % 100 != 0) || new_year % 400 == 0) {
                                for (int md = 1; md < 30; md++) {
                                    mDays.add(md);
                                }
                            } else {
                                for (int md = 1; md < 29; md++) {
                                    mDays.add(md);
                                }
                            }
                        }
                        for (Integer day_js : mDays) {
                            int md = day_js;
                            MMddWeekBean mMddWeekBean = new MMddWeekBean();
                            mMddWeekBean.setYear(new_year);
                            mMddWeekBean.setMonth(m);
                            mMddWeekBean.setDay(md);
                            mMddWeekBean.setWeek(TimeUtils.dateToWeek(new_year + "-" + m + "-" + md));
                            _list.add(mMddWeekBean);
                        }
                        mDays.clear();
                    }
                    // Inserting at 0 shifts every existing index by _list.size().
                    mLastTimeArr.addAll(0, _list);
                    MMddWeekAdapter adapter = new MMddWeekAdapter(mLastTimeArr);
                    wv_month.setAdapter(adapter);
                    // Reselects the same day at its shifted index; index 3, after a 365-day year
                    // is prepended, becomes 368.
                    wv_month.setCurrentItem(index + _list.size());
                }
            }
        };

        wv_month.setOnItemSelectedListener(wheelListener_month);
        float textSize = 18;
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_mins.setTextSize(textSize);
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        // Needs setPicker first, since the wheel fields stay null until it runs.
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);

    }

    public String getMDWTime() {
        StringBuffer sb = new StringBuffer();
        // The string stays empty when no bean is selected.
        MMddWeekBean mMddWeekBean = wv_month.getMMddWeekBean();
        if(mMddWeekBean!=null) {
            // Format is year-month-day hour:minute with no zero padding; month 3, day 5 and 9:07
            // give "<year>-3-5 9:7".
            sb.append(mMddWeekBean.getYear());
            sb.append("-");
            sb.append(mMddWeekBean.getMonth());
            sb.append("-");
            sb.append(mMddWeekBean.getDay());
            sb.append(" ");
            sb.append(wv_hours.getCurrentItem());
            sb.append(":");
            sb.append(wv_mins.getCurrentItem());
        }
        return sb.toString();
    }

    public String getTime() {
        return "";
    }

    /**
     * 返回当前容器的View对象
     */
    public View getView() {
        return view;
    }

    /**
     * 设置对应的view
     * @param view
     */
    public void setView(View view) {
        // Only stores the view; the wheels are looked up from it in setPicker, so a new view takes
        // effect at the next setPicker call.
        this.view = view;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

}
