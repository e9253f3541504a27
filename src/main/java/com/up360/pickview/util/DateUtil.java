// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.util;

import java.util.Calendar;

public class DateUtil {

    /**
     * time 所在日期比 baseTime 所在日期晚几天（按自然日，早则为负）
     */
    public static int getDayOffset(long time, long baseTime) {
        long day = startOfDay(time);
        long baseDay = startOfDay(baseTime);
        return (int) Math.round((day - baseDay) / (24d * 60 * 60 * 1000));
    }

    /**
     * time 当天 0 点
     */
    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
