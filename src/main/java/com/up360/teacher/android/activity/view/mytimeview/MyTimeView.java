/*
 * Implements a three-column date-time picker: a scrolling list of days spanning several months,
 * plus hour and minute lists, each showing its chosen entry two rows below the first visible row.
 * setMinDate must run before setData, which builds the day, hour and minute entries, records the
 * start and minimum positions and binds three adapters. Scroll-idle callbacks post delayed
 * messages that handleMessage turns into snapping scrolls, while per-column busy flags block
 * re-entry until a wait message clears them after REFURBISH_TYPE_TIME. Touch listeners record the
 * last swipe direction, which isSatisfiedMinYMD reads to find the selected day; a day on or before
 * the minimum makes setMinTime scroll every column back to the minimum. getDate reads the recorded
 * positions back into a string.
 */
package com.up360.teacher.android.activity.view.mytimeview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义时间选择控件
 */
public class MyTimeView extends RelativeLayout implements Handler.Callback{

    private Context mContext;

    private ListView mLvMonthDay; //月日listview
    private ListView mLvHour; //小时listview
    private ListView mLvMinute; //分钟listview
    public static final int SCROLL_IDLE = 0;  //滑动状态枚举 = 空闲
    public static final int SCROLL_UP = 1;  //滑动状态枚举 = 上拉状态
    public static final int SCROLL_DOWN = 2;  //滑动状态枚举 = 下拉状态

    /**
     * Message codes handled in handleMessage: BACK_ITEM snaps a column after its scrolling stops,
     * WAIT_HANDLER clears that column's busy flag, LOAD_DATA appends more months to the day list.
     */
    private final int HANDLER_WHAT_M_D_BACK_ITEM = 1;
    private final int HANDLER_WHAT_M_D_LOAD_DATA = 2;
    private final int HANDLER_WHAT_M_D_WAIT_HANDLER = 3;

    private final int HANDLER_WHAT_HOUR_BACK_ITEM = 4;
    private final int HANDLER_WHAT_HOUR_WAIT_HANDLER = 5;
    private final int HANDLER_WHAT_MINUTE_BACK_ITEM = 6;
    private final int HANDLER_WHAT_MINUTE_WAIT_HANDLER = 7;

    /**
     * Sent by setMinTime to clear all three busy flags at once after REFURBISH_TYPE_TIME.
     */
    private final int HANDLER_WHAT_ALL_WAIT_HANDLER = 8;

    /**
     * Delay in milliseconds between a snap and the message that clears its busy flag; BACK_ITEM
     * messages from snap scrolls that stop inside this window are dropped by the flag check.
     */
    public static final int REFURBISH_TYPE_TIME = 800; //列表线刷新数据间隔时间

    /**
     * Row offset of the selected entry from the first visible row; the hour and minute lists carry
     * two padding entries before value 0 to match it.
     */
    private final int TOW = 2;
    private int later = 5;//向下加载的月份数
    private int earlier = 2;//向上加载的月份数
    /**
     * Set to SCROLL_UP by the day list's onScroll before posting LOAD_DATA; handleMessage picks
     * the load branch from it.
     */
    private int mScrollType = SCROLL_IDLE;
    /**
     * True while a LOAD_DATA message is pending, so onScroll posts at most one load at a time;
     * handleMessage resets it after adding the months.
     */
    private boolean hasLoadData = false;

    private MyTimeAdapter mMDAdapter;
    private MyTimeAdapter mHourAdapter;
    private MyTimeAdapter mMinuteAdapter;

    private int mTodayMDIndex; //今天在时间集合内的position
    private int mItemMDPosition; //目前选中的item postion

    /**
     * Y of the last ACTION_DOWN on each column, compared with the ACTION_UP Y to set that column's
     * finger type.
     */
    private float mMonthDayDownY;
    private float mHourDownY;
    private float mMinuteDownY;

    private List<String> mList_big; //大月列表
    private List<String> mList_little; //小月列表

    /**
     * Keeps its previous value when setData's day range does not contain the minimum date.
     */
    private int mMinMDPoistion; //最小时间对应mLvMonthDay的position
    private int mMinYear; //最小年
    private int mMinMonth; //最小月
    private int mMinDay; //最小日
    private int mMinHour; //最小小时
    private int mMinMinute; //最小分钟

    /**
     * Target first-visible position of the last programmatic day-list scroll; isSatisfiedMinYMD
     * compares it with where the list actually stopped.
     */
    private int mSmoothScrollPosition;

    private boolean isToday; //检验时间选择器是否包含今天
    private boolean isHour; //检验时间选择器小时是否包含了今天
    private boolean isMDScroll = false; //是否滚动中 true:滚动中 false:未滚动
    private boolean isHourScroll = false;
    private boolean isMinuteScroll = false;

    /**
     * Last swipe direction per column, set on ACTION_UP; a release at the same Y as the press
     * keeps the previous value.
     */
    private int mMDFingerType = SCROLL_IDLE;
    private int mHourFingerType = SCROLL_IDLE;
    private int mMinuteFingerType = SCROLL_IDLE;

    private int mHourPosition;//目前选中Item的小时position
    private int mMinutePosition;//目前选中Item的分钟position

    /**
     * Positions of the minimum hour and minute found by setData; because hour and minute values
     * equal the first-visible position that selects them, they serve directly as scroll targets.
     */
    private int mMinHourPosition;
    private int mMinMinutePosition;

    /**
     * Created with this view as its Callback, so every delayed message and posted Runnable runs
     * through handleMessage on the thread that built the view.
     */
    private Handler handler;

    public MyTimeView(Context context) {
        this(context, null);
    }

    public MyTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added as a child, so the three lists live inside this
        // layout.
        View mRootView = View.inflate(mContext, R.layout.view_my_time, null);
        mLvMonthDay = (ListView) mRootView.findViewById(R.id.month_day);
        mLvHour = (ListView) mRootView.findViewById(R.id.hour);
        mLvMinute = (ListView) mRootView.findViewById(R.id.minute);
        addView(mRootView);
        handler = new Handler(this);

        mLvMonthDay.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Snapping is deferred 50 ms; handleMessage removes duplicates and ignores
                        // the message while the column is already snapping.
                        handler.sendEmptyMessageDelayed(HANDLER_WHAT_M_D_BACK_ITEM, 50);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more months once the first visible row is within 30 rows of the adapter's
                // end, e.g. with 214 days loaded it fires when the first visible row exceeds 184.
                if (mMDAdapter != null && !hasLoadData) {
                    if (firstVisibleItem > mMDAdapter.getCount() - 30) {
                        hasLoadData = true;
                        mScrollType = SCROLL_UP;
                        Message message = handler.obtainMessage();
                        // The last loaded day tells handleMessage which month to continue from.
                        message.obj = mMDAdapter.getLastBean();
                        message.what = HANDLER_WHAT_M_D_LOAD_DATA;
                        handler.sendMessage(message);
                    }
                }
            }
        });
        mLvMonthDay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Direction comes from press and release Y: press at 400 and release at 250 gives
                // space 150 > 0, so the finger moved up and the type becomes SCROLL_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMonthDayDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float upY = event.getY();
                    float space = mMonthDayDownY - upY;
                    if (space > 0) {
                        mMDFingerType = SCROLL_UP;
                    } else if (space < 0) {
                        mMDFingerType = SCROLL_DOWN;
                    }
                }
                // Returning false leaves the event to ListView, so normal scrolling and flinging
                // still happen.
                return false;
            }
        });

        mLvHour.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Same deferred snap as the day list, for the hour column.
                        handler.sendEmptyMessageDelayed(HANDLER_WHAT_HOUR_BACK_ITEM, 50);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Records the hour swipe direction; isSatisfiedMinYMD and isSatisfiedMinHour read it.
        mLvHour.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHourDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float upY = event.getY();
                    float space = mHourDownY - upY;
                    if (space > 0) {
                        mHourFingerType = SCROLL_UP;
                    } else if (space < 0) {
                        mHourFingerType = SCROLL_DOWN;
                    }
                }
                return false;
            }
        });
        mLvMinute.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Deferred snap for the minute column.
                        handler.sendEmptyMessageDelayed(HANDLER_WHAT_MINUTE_BACK_ITEM, 50);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Records the minute swipe direction from press and release Y.
        mLvMinute.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMinuteDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float upY = event.getY();
                    float space = mMinuteDownY - upY;
                    if (space > 0) {
                        mMinuteFingerType = SCROLL_UP;
                    } else if (space < 0) {
                        mMinuteFingerType = SCROLL_DOWN;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 设置最小可选时间，minTime不大于0时取当前时间
     *
     * @param minTime 最小时间毫秒值
     */
    public void setMinDate(long minTime) {
        // Only the minimum fields are set here; the positions derived from them are computed in
        // setData, so this must be called before setData to take effect.
        Calendar calendar = Calendar.getInstance();
        if (minTime > 0) {
            calendar.setTimeInMillis(minTime);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        mMinYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so the stored minimum month is made 1-based to match the
        // months stored in the day entries.
        mMinMonth = calendar.get(Calendar.MONTH) + 1;
        mMinDay = calendar.get(Calendar.DATE);
        mMinHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinMinute = calendar.get(Calendar.MINUTE);
    }

    /**
     * 获取 年-月-日 时:分
     */
    public String getDate() {
        // Requires setData to have run, since the adapters are null before then. The day position
        // already includes the TOW offset, while the hour and minute positions equal the first
        // visible row, so TOW is added to them here.
        MyTimeBean timeBean = (MyTimeBean) mMDAdapter.getItem(mItemMDPosition);
        MyTimeBean hourTimeBean = (MyTimeBean) mHourAdapter.getItem(mHourPosition + TOW);
        MyTimeBean minuteTimeBean = (MyTimeBean) mMinuteAdapter.getItem(mMinutePosition + TOW);
        // Values are concatenated as stored, with a 1-based month.
        return timeBean.getYear() + "-" + timeBean.getMonth() + "-" + timeBean.getDay() + " " + hourTimeBean.getHour() + ":" + minuteTimeBean.getMinute();
    }

    /**
     * 初始化数据
     *
     * @param startYear  起始年
     * @param startMonth 起始月
     * @param startDay   起始日
     * @param hour       初始小时
     * @param minute     初始分钟
     */
    public void setData(int startYear, int startMonth, int startDay, int hour, int minute) {
        // The current date is used only to flag the matching day entry.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int nowYear = calendar.get(Calendar.YEAR);
        final int nowMonth = calendar.get(Calendar.MONTH) + 1;
        final int nowDay = calendar.get(Calendar.DATE);

        // Month numbers as strings, matched with contains; a month in neither list is February.
        String[] big_month = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String[] little_month = new String[]{"4", "6", "9", "11",};
        // startMonth arrives 0-based as Calendar gives it and is 1-based from here on, e.g. 10
        // becomes 11 (November).
        startMonth = startMonth + 1;
        mList_big = Arrays.asList(big_month);
        mList_little = Arrays.asList(little_month);

        List<List<MyTimeBean>> myTimeBeanList = new ArrayList<>();
        /**
         * 获取插入到数据前面的数据
         */
        List<MyTimeBean> earlierBean = new ArrayList<>();
        List<MyTimeBean> laterBean = new ArrayList<>();
        //向下添加later月数，即向加载later月数
        for (int month = startMonth; month < startMonth + later; month++) {
            // daySize is one more than the month length because initMyTimeBean counts from 1 while
            // below daySize: 32 gives 31 days, 31 gives 30, and February gets 30 (29 days) in leap
            // years and 29 (28 days) otherwise.
            if (month < 13) {
                if (mList_big.contains(String.valueOf(month))) {
                    laterBean.addAll(initMyTimeBean(startYear, month, 32, nowYear, nowMonth, nowDay));
                } else if (mList_little.contains(String.valueOf(month))) {
                    laterBean.addAll(initMyTimeBean(startYear, month, 31, nowYear, nowMonth, nowDay));
                } else {
                    // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400.
                    if (startYear % 4 == 0 && startYear % 100 != 0 || startYear % 400 == 0) {
                        laterBean.addAll(initMyTimeBean(startYear, month, 30, nowYear, nowMonth, nowDay));
                    } else {
                        laterBean.addAll(initMyTimeBean(startYear, month, 29, nowYear, nowMonth, nowDay));
                    }
                }
            } else {
                //跨年
                int year = startYear + 1;
                // Month numbers past 12 roll into the next year: with startMonth 11 the loop runs
                // 11 to 15, and 13, 14, 15 become January to March of startYear + 1.
                int nextYearMonth = month - 12;
                if (mList_big.contains(String.valueOf(nextYearMonth))) {
                    laterBean.addAll(initMyTimeBean(year, nextYearMonth, 32, nowYear, nowMonth, nowDay));
                } else if (mList_little.contains(String.valueOf(nextYearMonth))) {
                    laterBean.addAll(initMyTimeBean(year, nextYearMonth, 31, nowYear, nowMonth, nowDay));
                } else {
                    if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                        laterBean.addAll(initMyTimeBean(year, nextYearMonth, 30, nowYear, nowMonth, nowDay));
                    } else {
                        laterBean.addAll(initMyTimeBean(year, nextYearMonth, 29, nowYear, nowMonth, nowDay));
                    }
                }
            }
        }

        //当前月向上添加earlier月数，即向上加载earlier月数
        for (int month = startMonth - 1; month > startMonth - 1 - earlier; month--) {

            // Walks backwards over the earlier months, prepending each so the list stays
            // ascending; with earlier 2 and startMonth 3, February then January are added, ending
            // as January, February.
            if (month > 0) {
                if (mList_big.contains(String.valueOf(month))) {
                    earlierBean.addAll(0, initMyTimeBean(startYear, month, 32, nowYear, nowMonth, nowDay));
                } else if (mList_little.contains(String.valueOf(month))) {
                    earlierBean.addAll(0, initMyTimeBean(startYear, month, 31, nowYear, nowMonth, nowDay));
                } else {
                    if (startYear % 4 == 0 && startYear % 100 != 0 || startYear % 400 == 0) {
                        earlierBean.addAll(0, initMyTimeBean(startYear, month, 30, nowYear, nowMonth, nowDay));
                    } else {
                        earlierBean.addAll(0, initMyTimeBean(startYear, month, 29, nowYear, nowMonth, nowDay));
                    }
                }
            } else {
                //跨年
                int year = startYear - 1;
                // Months at or below 0 belong to the previous year: 0 becomes December and -1
                // November of startYear - 1.
                int nextYearMonth = month + 12;
                if (mList_big.contains(String.valueOf(nextYearMonth))) {
                    earlierBean.addAll(0, initMyTimeBean(year, nextYearMonth, 32, nowYear, nowMonth, nowDay));
                } else if (mList_little.contains(String.valueOf(nextYearMonth))) {
                    earlierBean.addAll(0, initMyTimeBean(year, nextYearMonth, 31, nowYear, nowMonth, nowDay));
                } else {
                    if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                        earlierBean.addAll(0, initMyTimeBean(year, nextYearMonth, 30, nowYear, nowMonth, nowDay));
                    } else {
                        earlierBean.addAll(0, initMyTimeBean(year, nextYearMonth, 29, nowYear, nowMonth, nowDay));
                    }
                }
            }
        }

        // Earlier months go first, so indexes run chronologically across the whole range.
        myTimeBeanList.add(earlierBean);
        myTimeBeanList.add(laterBean);

        List<MyTimeBean> timeBeanList = new ArrayList<>();
        for (List<MyTimeBean> beans : myTimeBeanList) {
            timeBeanList.addAll(beans);
        }
        // Scans every entry for the start day and the minimum day; if either is absent, its index
        // keeps its previous value.
        for (int i = 0; i < timeBeanList.size(); i++) {
            MyTimeBean bean = timeBeanList.get(i);
            if (bean.getDay() == startDay && bean.getMonth() == startMonth && bean.getYear() == startYear) {
                mTodayMDIndex = i;
                mItemMDPosition = i;
            }
            // isToday records whether the start selection already sits on the minimum day, so
            // hours and minutes are constrained from the start.
            if (bean.getDay() == mMinDay && bean.getMonth() == mMinMonth && bean.getYear() == mMinYear) {
                mMinMDPoistion = i;
                if (mMinDay == startDay && mMinMonth == startMonth && startYear == mMinYear) {
                    isToday = true;
                } else {
                    isToday = false;
                }
            }
        }

        List<MyTimeBean> hourList = new ArrayList<>();
        // Hours -2 through 26: two padding rows before 0 and three after 23, 29 entries, so hour h
        // sits at adapter position h + 2 and setSelection(h) puts it in the selected row.
        for (int i = 0 - TOW; i < 24 + 3; i++) {
            MyTimeBean hourBean = new MyTimeBean();
            hourBean.setHour(i);
            hourBean.setFlag(2);
            hourList.add(hourBean);
            // Hour values equal their first-visible position, so the value itself is stored.
            if (hour == i) {
                mHourPosition = i;
            }
            // isHour is decided only when the start day is the minimum day: true when the start
            // hour equals the minimum hour.
            if (mMinHour == i) {
                mMinHourPosition = i;
                if (isToday) {
                    if (mMinHour == hour) {
                        isHour = true;
                    } else {
                        isHour = false;
                    }
                }
            }
        }

        List<MyTimeBean> minuteList = new ArrayList<>();
        // Minutes -2 through 62 with the same padding, so minute m sits at position m + 2.
        for (int i = 0 - TOW; i < 60 + 3; i++) {
            MyTimeBean myTimeBean = new MyTimeBean();
            myTimeBean.setMinute(i);
            myTimeBean.setFlag(3);
            minuteList.add(myTimeBean);
            if (minute == i) {
                mMinutePosition = i;
            }
            if (mMinMinute == i) {
                mMinMinutePosition = i;
            }
        }

        mMDAdapter = new MyTimeAdapter(mContext, timeBeanList);
        mLvMonthDay.setAdapter(mMDAdapter);
        // Puts the start day TOW rows below the top, e.g. index 40 makes row 38 first visible and
        // day 40 the selected row.
        mLvMonthDay.setSelection(mTodayMDIndex - TOW);
        mItemMDPosition = mTodayMDIndex;

        mHourAdapter = new MyTimeAdapter(mContext, hourList);
        mLvHour.setAdapter(mHourAdapter);
        // The selection equals the hour value, which places that hour in the selected row because
        // of the padding.
        mLvHour.setSelection(mHourPosition);

        mMinuteAdapter = new MyTimeAdapter(mContext, minuteList);
        mLvMinute.setAdapter(mMinuteAdapter);
        mLvMinute.setSelection(mMinutePosition);
    }

    /**
     * Builds days 1 through daySize - 1 of one month; flag 4 marks the entry matching the given
     * now date, every other entry gets flag 1.
     */
    private ArrayList<MyTimeBean> initMyTimeBean(int startYear, int month, int daySize, int nowYear, int nowMonth, int nowDay) {
        ArrayList<MyTimeBean> times = new ArrayList<>();
        for (int i = 1; i < daySize; i++) {
            MyTimeBean bean = new MyTimeBean();
            bean.setYear(startYear);
            bean.setMonth(month);
            bean.setDay(i);
            if (startYear == nowYear && month == nowMonth && i == nowDay) {
                bean.setFlag(4);
            } else {
                bean.setFlag(1);
            }
            times.add(bean);
        }
        return times;
    }

    /**
     * Variant for months added while scrolling: every entry gets flag 1, with no now-date check.
     */
    private ArrayList<MyTimeBean> initMyTimeBean(int startYear, int month, int daySize) {
        ArrayList<MyTimeBean> times = new ArrayList<>();
        for (int i = 1; i < daySize; i++) {
            MyTimeBean bean = new MyTimeBean();
            bean.setYear(startYear);
            bean.setMonth(month);
            bean.setDay(i);
            bean.setFlag(1);
            times.add(bean);
        }
        return times;
    }

    /**
     * Scrolls all three columns back to the minimum date and time. The busy flags are set first so
     * the idle callbacks these scrolls produce don't start another snap;
     * HANDLER_WHAT_ALL_WAIT_HANDLER clears them after REFURBISH_TYPE_TIME.
     */
    private void setMinTime() {
        isMDScroll = true;
        isHourScroll = true;
        isMinuteScroll = true;
        Log.e("DEV", "setMinTime 回滚前 == " + mLvMonthDay.getFirstVisiblePosition());
        // Targets two rows above the minimum day so it lands in the selected row;
        // isSatisfiedMinYMD compares against this target.
        mSmoothScrollPosition = mMinMDPoistion - 2;
        mLvMonthDay.smoothScrollToPositionFromTop(mMinMDPoistion - 2, 0, 300);
        // Only logs the first visible row five seconds later; it changes no state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("DEV", "setMinTime 回滚结束后 == " + mLvMonthDay.getFirstVisiblePosition());
            }
        }, 5000);
        mItemMDPosition = mMinMDPoistion;
        mLvHour.smoothScrollToPositionFromTop(mMinHourPosition, 0, 300);
        // Re-applies the hour position after 500 ms, past the 300 ms scroll, so the list ends
        // exactly there even if the animation stopped short.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLvHour.setSelection(mMinHourPosition);
            }
        }, 500);
        // Positions are recorded at once, not when the scrolls finish, so getDate already reports
        // the minimum.
        mHourPosition = mMinHourPosition;
        mLvMinute.smoothScrollToPositionFromTop(mMinMinutePosition, 0, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLvMinute.setSelection(mMinMinutePosition);
            }
        }, 500);
        mMinutePosition= mMinMinutePosition;
        handler.sendEmptyMessageDelayed(HANDLER_WHAT_ALL_WAIT_HANDLER, REFURBISH_TYPE_TIME);
    }

    /**
     * 月日判断是否低于最小年月日
     *
     * @return true:满足最小年月日  false:低于最小年月日
     */
    private boolean isSatisfiedMinYMD() {
        // Finds the adapter position of the selected day from the last swipe direction; with no
        // swipe recorded on the day or hour column it stays 0.
        int currPosition = 0;
        if (mMDFingerType == SCROLL_UP) {
            // When the last programmatic target is one row below the current first visible row,
            // the list is treated as already at that target, so the selected row is target + TOW.
            if(mSmoothScrollPosition == mLvMonthDay.getFirstVisiblePosition() + 1){
                currPosition = mLvMonthDay.getFirstVisiblePosition() + TOW + 1;
            }else {
                currPosition = mLvMonthDay.getFirstVisiblePosition() + TOW;
            }
            Log.e("DEV", "isSatisfiedMinYMD() position === " + (currPosition - 2));
        } else if (mMDFingerType == SCROLL_DOWN) {
            currPosition = mLvMonthDay.getFirstVisiblePosition() + TOW;
        } else if ((mHourFingerType == SCROLL_UP) || (mHourFingerType == SCROLL_DOWN)) {
            currPosition = mLvMonthDay.getFirstVisiblePosition() + TOW;
        }
        // A minimum lying further down the list than the selected day means the selection is
        // earlier than allowed.
        if (mMinMDPoistion > currPosition) {
            isToday = true;
            isHour = true;
            return false;
        }
        MyTimeBean monthDayBean = (MyTimeBean) mMDAdapter.getItem(currPosition);

        // Compares year, then month, then day. Any date at or before the minimum sets isToday and
        // isHour and returns false; a later date clears both and returns true.
        if (mMinYear > monthDayBean.getYear()) {
            isToday = true;
            isHour = true;
            return false;
        } else if (mMinYear == monthDayBean.getYear()) {
            if (mMinMonth > monthDayBean.getMonth()) {
                isToday = true;
                isHour = true;
                return false;
            } else if (mMinMonth == monthDayBean.getMonth()) {
                if (mMinDay > monthDayBean.getDay()) {
                    isToday = true;
                    isHour = true;
                    return false;
                } else if (mMinDay == monthDayBean.getDay()) {
                    isToday = true;
                    isHour = true;
                    return false;
                }
            } else {
                isToday = false;
                isHour = false;
                return true;
            }
        } else {
            isToday = false;
            isHour = false;
            return true;
        }
        isToday = false;
        isHour = false;
        return true;
    }

    /**
     * 小时判断是否低于最小小时
     *
     * @return true:满足当前时间   false:低于当前时间
     */
    private boolean isSatisfiedMinHour() {
        // Derives the selected hour's adapter position from a recorded hour swipe, falling back to
        // mMinHourPosition when none is recorded.
        int isPosition = 0;
        if (mHourFingerType == SCROLL_UP) {
            isPosition = mLvHour.getFirstVisiblePosition() + TOW;
        } else if (mHourFingerType == SCROLL_DOWN) {
            isPosition = mLvHour.getFirstVisiblePosition() + TOW;
        } else {
            isPosition = mMinHourPosition;
        }
        // isPosition - 2 is the selected hour value, so this catches any hour before the minimum,
        // e.g. minimum 9 with the selected row at position 9 (hour 7).
        if (mMinHourPosition > isPosition - 2) {
            isHour = true;
            return false;
        }
        MyTimeBean currHourTime = (MyTimeBean) mHourAdapter.getItem(isPosition);
        if (mMinHour > currHourTime.getHour()) {
            isHour = true;
            return false;
        } else {
            // isHour is true only when the selected hour equals the minimum, which is when
            // handleMessage also constrains minutes.
            isHour = mMinHour == currHourTime.getHour();
            return true;
        }
    }

    /**
     * 分钟判断是否低于最小分钟
     *
     * @return true:满足当前时间   false:低于当前时间
     */
    private boolean isSatisfiedMinMinute() {
        // The selected minute position is the first visible row plus TOW; the minute value read
        // from that entry is compared against mMinMinute.
        int currPosition = mLvMinute.getFirstVisiblePosition() + TOW;
        if (mMinMDPoistion > currPosition) {
            return false;
        }
        MyTimeBean currMinuteTime = (MyTimeBean) mMinuteAdapter.getItem(mLvMinute.getFirstVisiblePosition() + TOW);
        if (mMinMinute > currMinuteTime.getMinute()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs every message posted by the scroll listeners and setMinTime on the view's thread.
     * Returning false lets Handler go on to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_WHAT_M_D_BACK_ITEM:
                // The busy flag drops repeated snap requests, including those caused by the snap
                // scroll itself, until the matching WAIT message clears it.
                if (!isMDScroll) {
                    isMDScroll = true;
                    // Removes any further queued snap requests for this column.
                    if (handler.hasMessages(HANDLER_WHAT_M_D_BACK_ITEM)) {
                        handler.removeMessages(HANDLER_WHAT_M_D_BACK_ITEM);
                    }

                    if (isSatisfiedMinYMD()) {
                        Log.e("DEV", "M_D_BACK ~~~~~~~~~ 回滚前 == " + mLvMonthDay.getFirstVisiblePosition());
                        // Aligns the first visible row to the top, then records the row TOW below
                        // it as the selected day; mSmoothScrollPosition keeps the target for
                        // isSatisfiedMinYMD.
                        mSmoothScrollPosition = mLvMonthDay.getFirstVisiblePosition();
                        mLvMonthDay.smoothScrollToPositionFromTop(mLvMonthDay.getFirstVisiblePosition(), 0, 200);
                        mItemMDPosition = mLvMonthDay.getFirstVisiblePosition() + TOW;
                        Log.e("DEV", "M_D_BACK ~~~~~~~~~ mItemMDPosition == " + mItemMDPosition);
                    } else {
                        // A day on or before the minimum resets every column through setMinTime.
                        setMinTime();
                    }
                    // After the delay, the WAIT message clears the busy flag and checks the
                    // minimum again.
                    handler.sendEmptyMessageDelayed(HANDLER_WHAT_M_D_WAIT_HANDLER, REFURBISH_TYPE_TIME);
                }
                break;
            case HANDLER_WHAT_M_D_LOAD_DATA:

                if (mScrollType == SCROLL_UP) {
                    // Continues from the month after the last loaded day; a December last day
                    // gives 13, so every added month falls into the next year.
                    int month = ((MyTimeBean) msg.obj).getMonth() + 1;
                    int year = ((MyTimeBean) msg.obj).getYear();

                    List<MyTimeBean> timeBeanList = new ArrayList<>();
                    // Adds later months, e.g. a last day in August loads September through
                    // January, the last one dated year + 1.
                    for (int i = month; i < month + later; i++) {

                        if (i < 13) {
                            if (mList_big.contains(String.valueOf(i))) {
                                timeBeanList.addAll(initMyTimeBean(year, i, 32));
                            } else if (mList_little.contains(String.valueOf(i))) {
                                timeBeanList.addAll(initMyTimeBean(year, i, 31));
                            } else {
                                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                                    timeBeanList.addAll(initMyTimeBean(year, i, 30));
                                } else {
                                    timeBeanList.addAll(initMyTimeBean(year, i, 29));
                                }
                            }
                        } else {
                            //跨年
                            int nextYear = year + 1;
                            int nextYearMonth = i - 12;
                            if (mList_big.contains(String.valueOf(nextYearMonth))) {
                                timeBeanList.addAll(initMyTimeBean(nextYear, nextYearMonth, 32));
                            } else if (mList_little.contains(String.valueOf(nextYearMonth))) {
                                timeBeanList.addAll(initMyTimeBean(nextYear, nextYearMonth, 31));
                            } else {
                                if (nextYear % 4 == 0 && nextYear % 100 != 0 || nextYear % 400 == 0) {
                                    timeBeanList.addAll(initMyTimeBean(nextYear, nextYearMonth, 30));
                                } else {
                                    timeBeanList.addAll(initMyTimeBean(nextYear, nextYearMonth, 29));
                                }
                            }
                        }
                    }
                    // Hands the new days to the month-day adapter.
                    mMDAdapter.addAll(1, timeBeanList);
                    if (handler.hasMessages(HANDLER_WHAT_M_D_LOAD_DATA)) {
                        handler.removeMessages(HANDLER_WHAT_M_D_LOAD_DATA);
                    }
                    // Allows onScroll to request another batch.
                    hasLoadData = false;
                } else if (mScrollType == SCROLL_DOWN) {
                    int month = ((MyTimeBean) msg.obj).getMonth() + 1;
                    int year = ((MyTimeBean) msg.obj).getYear();

                    List<MyTimeBean> timeBeanList = new ArrayList<>();
                    for (int i = month - 1; i > month - 1 - earlier; i--) {
                        if (i > 0) {
                            if (mList_big.contains(String.valueOf(i))) {
                                timeBeanList.addAll(0, initMyTimeBean(year, i, 32));
                            } else if (mList_little.contains(String.valueOf(i))) {
                                timeBeanList.addAll(0, initMyTimeBean(year, i, 31));
                            } else {
                                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                                    timeBeanList.addAll(0, initMyTimeBean(year, i, 30));
                                } else {
                                    timeBeanList.addAll(0, initMyTimeBean(year, i, 29));
                                }
                            }
                        } else {
                            //跨年
                            int nextYear = year + 1;
                            int nextYearMonth = i + 12;
                            if (mList_big.contains(String.valueOf(nextYearMonth))) {
                                timeBeanList.addAll(0, initMyTimeBean(nextYear, nextYearMonth, 32));
                            } else if (mList_little.contains(String.valueOf(nextYearMonth))) {
                                timeBeanList.addAll(0, initMyTimeBean(nextYear, nextYearMonth, 31));
                            } else {
                                if (nextYear % 4 == 0 && nextYear % 100 != 0 || nextYear % 400 == 0) {
                                    timeBeanList.addAll(0, initMyTimeBean(nextYear, nextYearMonth, 30));
                                } else {
                                    timeBeanList.addAll(0, initMyTimeBean(nextYear, nextYearMonth, 29));
                                }
                            }
                        }
                    }
                    mMDAdapter.addAll(2, timeBeanList);
                    if (handler.hasMessages(HANDLER_WHAT_M_D_LOAD_DATA)) {
                        handler.removeMessages(HANDLER_WHAT_M_D_LOAD_DATA);
                    }
                    hasLoadData = false;
                }
                break;
            case HANDLER_WHAT_M_D_WAIT_HANDLER:
                isMDScroll = false;
                // Rechecks after the settle delay because the list may have stopped at a different
                // row than the snap target.
                if (!isSatisfiedMinYMD()) {
                    setMinTime();
                }
                break;
            case HANDLER_WHAT_HOUR_BACK_ITEM:
                if (!isHourScroll) {
                    isHourScroll = true;
                    if (handler.hasMessages(HANDLER_WHAT_HOUR_BACK_ITEM)) {
                        handler.removeMessages(HANDLER_WHAT_HOUR_BACK_ITEM);
                    }
                    // Reads the hour in the selected row before snapping.
                    MyTimeBean bean = (MyTimeBean) mHourAdapter.getItem(mLvHour.getFirstVisiblePosition() + 2);
                    // Called to refresh isToday from the current day selection; its return value
                    // is not used here.
                    isSatisfiedMinYMD();
                    // When the selected day is on or before the minimum and the hour is earlier
                    // than the minimum hour, scrolls so the minimum hour is selected, then
                    // re-applies the selection after the 200 ms animation.
                    if (mMinHour > bean.getHour() && isToday) {
                        mLvHour.smoothScrollToPositionFromTop(mMinHour, 0, 200);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLvHour.setSelection(mMinHour);
                            }
                        }, 500);
                        // Hour value equals first-visible position, so the minimum hour is stored
                        // directly.
                        mHourPosition = mMinHour;
                    } else {
                        mLvHour.smoothScrollToPositionFromTop(mLvHour.getFirstVisiblePosition(), 0, 200);
                        // Stores the first visible row; getDate adds TOW to reach the selected
                        // hour.
                        mHourPosition = mLvHour.getFirstVisiblePosition();
                    }
                    handler.sendEmptyMessageDelayed(HANDLER_WHAT_HOUR_WAIT_HANDLER, REFURBISH_TYPE_TIME);
                }
                break;
            // Recomputes isHour for the settled hour so the minute column knows whether to enforce
            // mMinMinute.
            case HANDLER_WHAT_HOUR_WAIT_HANDLER:
                isHourScroll = false;
                if(isToday) {
                    isSatisfiedMinHour();
                }
                break;
            case HANDLER_WHAT_MINUTE_BACK_ITEM:
                if (!isMinuteScroll) {
                    isMinuteScroll = true;
                    if (handler.hasMessages(HANDLER_WHAT_MINUTE_BACK_ITEM)) {
                        handler.removeMessages(HANDLER_WHAT_MINUTE_BACK_ITEM);
                    }
                    MyTimeBean bean = (MyTimeBean) mMinuteAdapter.getItem(mLvMinute.getFirstVisiblePosition() + 2);
                    // Refreshes isHour before the minute check, but only when the day is on or
                    // before the minimum.
                    if(isToday) {
                        isSatisfiedMinHour();
                    }
                    // Minutes are pushed up to the minimum only when both the day and the hour sit
                    // at their minimums; otherwise the column snaps in place.
                    if (mMinMinute > bean.getMinute() && isToday && isHour) {
                        mLvMinute.smoothScrollToPositionFromTop(mMinMinute, 0, 200);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLvMinute.setSelection(mMinMinute);
                            }
                        }, 500);
                        mMinutePosition = mMinMinute;
                    } else {
                        mLvMinute.smoothScrollToPositionFromTop(mLvMinute.getFirstVisiblePosition(), 0, 200);
                        mMinutePosition = mLvMinute.getFirstVisiblePosition();
                    }
                    handler.sendEmptyMessageDelayed(HANDLER_WHAT_MINUTE_WAIT_HANDLER, REFURBISH_TYPE_TIME);
                }
                break;
            // Unblocks the minute column; no minimum check follows for minutes.
            case HANDLER_WHAT_MINUTE_WAIT_HANDLER:
                isMinuteScroll = false;
                break;
            // Clears the three flags set by setMinTime.
            case HANDLER_WHAT_ALL_WAIT_HANDLER:
                isMDScroll = false;
                isHourScroll = false;
                isMinuteScroll = false;
                break;
        }
        return false;
    }
}
