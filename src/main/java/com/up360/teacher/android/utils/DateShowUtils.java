/*
 * Formats server time strings for display relative to the server's current day. dayOffset parses
 * with sdf, sets both the shifted "now" and the target to midnight in the default time zone, and
 * rounds the millisecond gap to whole days. relative then uses the today, tomorrow or (optionally)
 * day-after-tomorrow label, or falls back to a given format. The other helpers format durations in
 * seconds and list the calendar days between two dates. Every formatter is a shared static
 * instance.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

import com.up360.teacher.android.bean.offlinehomwork.HomeworkMoreClockTaskItemBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 作业时间等的显示："今天 08:30"、"明天 08:30"、"后天 08:30" 或具体日期。
 * 时间串均为服务器格式 sdf（"yyyy-MM-dd HH:mm:ss"）；d_value 为服务器时间减本机时间的毫秒差，
 * 当前时间取 System.currentTimeMillis() + d_value。
 */
public class DateShowUtils {

    /**
     * Every parse in this class goes through this pattern, so input in any other shape fails to
     * parse.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat df_y_M_d_H_m = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat df_yMdHm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    public static final SimpleDateFormat df_y_M_d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat df_y_M_d2 = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final SimpleDateFormat df_CN_y_M_d = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat df_H_m = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat df_Hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat df_Md_Hm = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat df_Md_Hm2 = new SimpleDateFormat("MM月dd日HH:mm", Locale.CHINA);

    /**
     * Private fallback shared by the three public relative-date methods that show month and day.
     */
    private static final SimpleDateFormat df_CN_M_d_H_m = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    /**
     * time 与"现在"相差的自然日数（time 在今天为0，明天为1，昨天为-1）；无法解析返回 null
     */
    private static Integer dayOffset(String time, long d_value) {
        Date date;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        // Adding d_value moves the local clock to server time before the day is taken.
        now.setTimeInMillis(System.currentTimeMillis() + d_value);
        clearTime(now);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        clearTime(c);
        // Rounding rather than truncating absorbs daylight-saving days of 23 or 25 hours; e.g. a
        // 23-hour gap is 0.958 days and rounds to 1.
        return Math.round((c.getTimeInMillis() - now.getTimeInMillis()) / (24 * 60 * 60 * 1000f));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static String relative(String time, long d_value, boolean dayAfterTomorrow, DateFormat other) {
        Integer days = dayOffset(time, d_value);
        if (days == null) {
            // Unparseable input is returned unchanged, and null comes back as an empty string.
            return time == null ? "" : time;
        }
        String hm;
        Date date;
        try {
            // Parsed a second time because dayOffset returns only the offset.
            date = sdf.parse(time);
            hm = df_H_m.format(date);
        } catch (ParseException e) {
            return time;
        }
        if (days == 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "明天 " + hm;
        } else if (days == 2 && dayAfterTomorrow) {
            return "后天 " + hm;
        }
        return other.format(date);
    }

    /**
     * 今天/明天/后天 + 时分，其余显示 "yyyy-MM-dd HH:mm"
     */
    public static String DateShow(String time, long d_value) {
        return relative(time, d_value, true, df_y_M_d_H_m);
    }

    /**
     * 今天/明天/后天 + 时分，其余显示 "MM月dd日 HH:mm"
     */
    public static String DateFormat(String time, long d_value) {
        return relative(time, d_value, true, df_CN_M_d_H_m);
    }

    /**
     * 开始时间：今天/明天 + 时分，其余显示 "MM月dd日 HH:mm"
     */
    public static String StartDateShow(String time, long d_value) {
        return relative(time, d_value, false, df_CN_M_d_H_m);
    }

    /**
     * 同 StartDateShow，用于时间选择器选中后的显示
     */
    public static String dateToString(String time, long d_value) {
        return relative(time, d_value, false, df_CN_M_d_H_m);
    }

    /**
     * 服务器时间串按 format 输出
     */
    public static String showFormatDate(String time, DateFormat format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return format.format(sdf.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 今天的时间按 todayFormat 输出，其他日期按 otherFormat 输出
     */
    public static String showFormatDate(String time, DateFormat todayFormat, DateFormat otherFormat) {
        // Passes a zero offset, so "today" here is the device's day, not the server's.
        Integer days = TextUtils.isEmpty(time) ? null : dayOffset(time, 0);
        if (days == null) {
            return time == null ? "" : time;
        }
        return showFormatDate(time, days == 0 ? todayFormat : otherFormat);
    }

    /**
     * 秒数按 pattern（如 "mm:ss"）输出
     */
    public static String showFormatSecond(int second, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // GMT+0 makes the seconds format as a plain duration; in a local zone such as +8 the
        // offset would be added to the hour field.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(new Date(second * 1000L));
    }

    /**
     * 秒数转 "mm:ss"，一小时以上为 "HH:mm:ss"
     */
    public static String showFormatSecond(int second) {
        // e.g. 3725 seconds gives "01:02:05" and 125 seconds gives "02:05".
        return showFormatSecond(second, second >= 3600 ? "HH:mm:ss" : "mm:ss");
    }

    /**
     * 秒数转 "1分30秒"，不足一分钟为 "30秒"
     */
    public static String showFormatSecondCn(int second) {
        // e.g. 90 gives "1分30秒" and 30 gives "30秒".
        int m = second / 60;
        int s = second % 60;
        if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    /**
     * 两个时间之间（含首尾两天）的总天数和工作日（周一到周五）天数：{总天数, 工作日天数}
     */
    public static int[] getWorkingDaysBetweenTwoDates(Date startDate, Date endDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        clearTime(c);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        clearTime(end);
        int total = 0;
        int work = 0;
        // Both ends are at midnight, so the loop counts whole days including both ends; e.g.
        // Friday to Monday gives {4, 2}. If the end is before the start, the result is {0, 0}.
        while (!c.after(end)) {
            total++;
            int week = c.get(Calendar.DAY_OF_WEEK);
            if (week != Calendar.SATURDAY && week != Calendar.SUNDAY) {
                work++;
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new int[]{total, work};
    }

    /**
     * 打卡作业开始到结束的每一天（含首尾），sysTime 用来标出今天。
     * dates 为 "yyyyMMdd"，weekDays 为 "1"(周一)~"7"(周日)
     */
    public static List<HomeworkMoreClockTaskItemBean> getDaysBetweenTwoDates(String sysTime, String startTime, String endTime) {
        List<HomeworkMoreClockTaskItemBean> list = new ArrayList<>();
        Date start;
        Date end;
        try {
            start = sdf.parse(startTime);
            end = sdf.parse(endTime);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        String today = "";
        try {
            // If sysTime does not parse, today stays empty and the list is still built.
            today = TimeUtils.dateFormat13.format(sdf.parse(sysTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        clearTime(c);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        clearTime(last);
        while (!c.after(last)) {
            HomeworkMoreClockTaskItemBean item = new HomeworkMoreClockTaskItemBean();
            String dates = TimeUtils.dateFormat13.format(c.getTime());
            int week = c.get(Calendar.DAY_OF_WEEK);
            item.setDates(dates);
            // Calendar months are zero-based, hence the +1.
            item.setMonth(String.valueOf(c.get(Calendar.MONTH) + 1));
            item.setDays(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            // Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7; e.g.
            // Calendar.TUESDAY (3) becomes 2.
            item.setWeekDays(String.valueOf(week == Calendar.SUNDAY ? 7 : week - 1));
            item.setWeekEnds(week == Calendar.SATURDAY || week == Calendar.SUNDAY);
            item.setToday(dates.equals(today));
            list.add(item);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
