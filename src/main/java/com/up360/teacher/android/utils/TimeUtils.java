/*
 * Date formats used by the server and the screens, plus helpers that convert between time strings,
 * milliseconds and display text. Parsing goes through getLongDate, which returns 0 for empty or
 * unreadable input. Every interval method inherits that 0. The shared formats are static
 * SimpleDateFormat objects in Locale.CHINA that the helpers receive as parameters.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类：各接口/界面用到的日期格式，以及字符串与时间的互相转换。
 * 服务器时间串为 "yyyy-MM-dd HH:mm:ss"（dateFormat、dateFormat11）。
 */
public class TimeUtils {

    /** 服务器时间 2020-05-01 08:30:00 */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** 2020-05-01 */
    public static final SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 08:30 */
    public static final SimpleDateFormat dateFormat6 = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /** 2020.05.01 */
    public static final SimpleDateFormat dateFormat7 = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /** 录音文件名 20200501083000 */
    public static final SimpleDateFormat dateFormat8 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /** 2020-05-01 08:30 */
    public static final SimpleDateFormat dateFormat9 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /** 05-01 08:30 */
    public static final SimpleDateFormat dateFormat10 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /** 服务器时间 2020-05-01 08:30:00 */
    public static final SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** 05月01日 */
    public static final SimpleDateFormat dateFormat12 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    /** 20200501 */
    public static final SimpleDateFormat dateFormat13 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** 08:30:00 */
    public static final SimpleDateFormat dateFormat14 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    /** 20200501，8位数字，可直接比较大小 */
    public static final SimpleDateFormat yMd = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** 2020年05月01日 */
    public static final SimpleDateFormat df_yMd = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /** 文件名 20200501_083000 */
    public static final SimpleDateFormat df_filename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 当前时间按给定格式输出
     */
    public static String getCurrentTime(DateFormat format) {
        return format.format(new Date());
    }

    /**
     * 把 from 格式的时间串转成 to 格式；无法解析时原样返回
     */
    public static String formatStringDate(DateFormat from, DateFormat to, String time) {
        // Empty input returns an empty string. A string that does not parse is returned unchanged.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return to.format(from.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 时间串转毫秒数；无法解析时返回0
     */
    public static long getLongDate(String time, DateFormat format) {
        // 0 stands for "no time" to every caller in this class. An empty or unparseable string
        // therefore gives 0, not an exception.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDateFormatTime(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * 消息列表的时间显示：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"
     */
    public static String getTimeFormat(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Date date = new Date(time);
        // Days are compared by day of the year only within the same calendar year. A time from any
        // earlier or later year uses the full date format, even if it is only one day away.
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            // For example, a time on day 120 seen on day 121 gives a difference of 1 and shows "昨天
            // HH:mm". A future time gives a negative difference and uses the month-day format.
            int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            } else if (days == 1) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 同上，参数为服务器时间串（dateFormat）
     */
    public static String getTimeFormat(String time) {
        long t = getLongDate(time, dateFormat);
        // A string that cannot be parsed is shown as it is, and null is shown as an empty string.
        if (t == 0) {
            return time == null ? "" : time;
        }
        return getTimeFormat(t);
    }

    /**
     * time 距当前时间的毫秒数，已过去为负数
     */
    public static long getTimeIntervalToCurrentTime(String time, DateFormat format) {
        // A negative result means the time has already passed. An unparseable time counts as 0 and
        // so gives a large negative value.
        return getLongDate(time, format) - System.currentTimeMillis();
    }

    /**
     * 从 sysTime 到 endTime 的剩余时间，如 "2天3小时15分"
     */
    public static String getTimeIntervalToCurrentDaysValue(String sysTime, String endTime, DateFormat format) {
        long diff = getLongDate(endTime, format) - getLongDate(sysTime, format);
        // An end time that has already passed is clamped to 0, which displays as "0分".
        if (diff < 0) {
            diff = 0;
        }
        // For example, 3075 minutes gives 3075 / 1440 = 2 days, (3075 % 1440) / 60 = 3 hours and
        // 3075 % 60 = 15 minutes, so the text is "2天3小时15分". The hours part is shown whenever the
        // days part is, so 1 day and 5 minutes gives "1天0小时5分".
        long minutes = diff / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(mins).append("分");
        return sb.toString();
    }

    /**
     * endTime - startTime，单位分钟
     */
    public static long getTimeInterval(String endTime, String startTime, DateFormat format) {
        // Whole minutes, truncated toward zero. For example, 90 seconds gives 1 and minus 90
        // seconds gives -1.
        return (getLongDate(endTime, format) - getLongDate(startTime, format)) / (60 * 1000);
    }

    /**
     * endTime - startTime，单位秒
     */
    public static long getTimeIntervalSecond(String endTime, String startTime, DateFormat format) {
        return (getLongDate(endTime, format) - getLongDate(startTime, format)) / 1000;
    }

    /**
     * "2020-5-1" 转星期，如 "周五"
     */
    public static String dateToWeek(String date) {
        Calendar c = Calendar.getInstance();
        try {
            // The parse is lenient, so single-digit months and days are accepted. A string that
            // cannot be parsed returns an empty string.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 秒数转 "HH:mm:ss"
     */
    public static String SecondToHMS(long seconds) {
        // Hours are not capped at 24. For example, 3725 gives "01:02:05" and 90000 gives
        // "25:00:00".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * 口算用时，秒数转 "1分30秒"，不足一分钟为 "30秒"
     */
    public static String SecondToMS4Mental(long seconds) {
        long m = seconds / 60;
        long s = seconds % 60;
        // For example, 90 gives "1分30秒", 60 gives "1分0秒" and 30 gives "30秒".
        if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    /**
     * 秒数转 "分" + separator + "秒"，各两位，如 (90, ":") -> "01:30"
     */
    public static String SecondToMS4Mental(long seconds, String separator) {
        // Minutes are not capped at 60. For example, 3700 with ":" gives "61:40".
        return String.format(Locale.CHINA, "%02d", seconds / 60) + separator
                + String.format(Locale.CHINA, "%02d", seconds % 60);
    }

    /**
     * 毫秒数转 "mm:ss"
     */
    public static String MillisecondToMS(long millisecond) {
        // Leftover milliseconds are dropped. For example, 125500 gives 125 seconds, shown as
        // "02:05".
        long seconds = millisecond / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
