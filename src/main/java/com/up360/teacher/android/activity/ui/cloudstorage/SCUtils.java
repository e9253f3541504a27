/*
 * Static helpers that turn raw values into display text for the cloud storage screens. They
 * convert timestamps into relative "updated ... ago" labels or shortened dates, byte or kilobyte
 * counts into K/M/G/T strings, and ratios into percentages. Another helper picks an unused default
 * folder name from a list of items. getTimes builds on getTimeToLong and formatStringTimeToString,
 * and the size helpers share a divide-by-1024 ladder. No state is kept; each call makes its own
 * SimpleDateFormat.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.text.TextUtils;

import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SCUtils {
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and returns epoch
     * milliseconds as text. On a parse failure the result stays "0".
     */
    public static String getTimeToLong(String time){
        String longTime = "0";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long date = format.parse(time).getTime();
            longTime = String.valueOf(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }
    /**
     * Drops the seconds by parsing with a minute-precision pattern. Parsing stops after the
     * minutes and ignores the trailing text, so a value with seconds comes back without them. Any
     * failure returns the input unchanged.
     */
    public static String formatStringTimeToString(String stringTime){
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = null;
        try {
            format = new SimpleDateFormat(pattern);
            return format.format(format.parse(stringTime));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure falls back to the input
        }
        return stringTime;
    }
    /**
     * Expects the same pattern as getTimeToLong. The elapsed seconds pick the label: under 60, or
     * 90 (90/60 = 1), gives 1 minute ago; 7200 gives 2 hours ago; zero or negative also gives 1
     * minute. A day or more, or unparsable text whose millis fall back to 0, goes to
     * formatStringTimeToString.
     */
    public static String getTimes(String createTime){
        if (TextUtils.isEmpty(createTime)){
            return "";
        }
        long times1 = System.currentTimeMillis()/1000 - Long.parseLong(getTimeToLong(createTime))/1000;
        if (times1 > 0){
            if (times1 < 60){
                return "更新于1分钟前";
            }else if(times1 >=60 && times1 < 3600){
                return "更新于" + times1/60 + "分钟前";
            }else if(times1 >=3600 && times1 < 60*60*24){
                return "更新于" + times1/60/60 + "小时前";
            }
        }else{
            return "更新于" + "1分钟前";
        }
        return formatStringTimeToString(createTime);
    }
    /**
     * Unlike getTimes, this takes epoch seconds, so non-numeric text throws NumberFormatException.
     * Under a minute gives the just-now label and 150 seconds gives 2 minutes. Zero, negative, or
     * a day or more returns the raw input.
     */
    public static String getLongTimes(String createTime){
        if (TextUtils.isEmpty(createTime)){
            return "";
        }
        long times1 = System.currentTimeMillis()/1000 - Long.parseLong(createTime);
        if (times1 > 0){
            if (times1 < 60){
                return "刚刚";
            }else if(times1 >=60 && times1 < 3600){
                return  times1/60 + "分钟前";
            }else if(times1 >=3600 && times1 < 60*60*24){
                return  times1/60/60 + "小时前";
            }
        }
        return createTime;
    }


     /**
      * The input is a byte count. Dividing by 1024 always terminates, so no scale is needed, and
      * longValue then truncates to pick the unit, so 1023.9 K stays in K. Example: 1536 bytes
      * gives "1.5K"; 3145728 bytes is 3072 K, which divides to 3.00 and prints "3M".
      */
     public static String getFileSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return "0";
        }
        BigDecimal bigDecimal = new BigDecimal(size);
        bigDecimal = bigDecimal.divide(new BigDecimal("1024"));
        if (bigDecimal.longValue() < 1024L) {

             // stripTrailingZeros can give an exponent form such as 1E+2 for 100.00; toPlainString
             // prints it as "100".
             return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString() + "K";

         } else if (bigDecimal.longValue() >= 1024L && bigDecimal.longValue() < 1024L * 1024) {
             bigDecimal = bigDecimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_HALF_DOWN);

             return bigDecimal.stripTrailingZeros().toPlainString() + "M";

        } else if (bigDecimal.longValue() >= 1024L * 1024 && bigDecimal.longValue() < 1024L * 1024 * 1024) {
             bigDecimal = bigDecimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_DOWN);
             return bigDecimal.stripTrailingZeros().toPlainString() + "G";
         } else {
             bigDecimal = bigDecimal.divide(new BigDecimal(1024 * 1024 * 1024), 2, BigDecimal.ROUND_HALF_DOWN);
             return bigDecimal.stripTrailingZeros().toPlainString() + "T";
         }


    }

    /**
     * Same ladder, but with baoliu decimal places instead of two. Non-numeric text throws
     * NumberFormatException from the BigDecimal constructor.
     */
    public static String getFileSize(String size, int baoliu) {
        if (TextUtils.isEmpty(size)) {
            return "0";
        }
        BigDecimal bigDecimal = new BigDecimal(size);
        bigDecimal = bigDecimal.divide(new BigDecimal("1024"));
        if (bigDecimal.longValue() < 1024L) {

            return bigDecimal.setScale(baoliu, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString() + "K";

        } else if (bigDecimal.longValue() >= 1024L && bigDecimal.longValue() < 1024L * 1024) {
            bigDecimal = bigDecimal.divide(new BigDecimal(1024), baoliu, BigDecimal.ROUND_HALF_DOWN);

            return bigDecimal.stripTrailingZeros().toPlainString() + "M";

        } else if (bigDecimal.longValue() >= 1024L * 1024 && bigDecimal.longValue() < 1024L * 1024 * 1024) {
            bigDecimal = bigDecimal.divide(new BigDecimal(1024 * 1024), baoliu, BigDecimal.ROUND_HALF_DOWN);
            return bigDecimal.stripTrailingZeros().toPlainString() + "G";
        } else {
            bigDecimal = bigDecimal.divide(new BigDecimal(1024 * 1024 * 1024), baoliu, BigDecimal.ROUND_HALF_DOWN);
            return bigDecimal.stripTrailingZeros().toPlainString() + "T";
        }


    }
    /**
     * The input is already in K, so there is no first division: 2048 with baoliu 1 gives 2.0,
     * which prints "2M".
     */
    public static String getFileSizeByKByte(String size, int baoliu) {
        if (TextUtils.isEmpty(size)) {
            return "0";
        }
        BigDecimal bigDecimal = new BigDecimal(size);
        if (bigDecimal.longValue() < 1024L) {

            return bigDecimal.setScale(baoliu, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString() + "K";

        } else if (bigDecimal.longValue() >= 1024L && bigDecimal.longValue() < 1024L * 1024) {
            bigDecimal = bigDecimal.divide(new BigDecimal(1024), baoliu, BigDecimal.ROUND_HALF_DOWN);

            return bigDecimal.stripTrailingZeros().toPlainString() + "M";

        } else if (bigDecimal.longValue() >= 1024L * 1024 && bigDecimal.longValue() < 1024L * 1024 * 1024) {
            bigDecimal = bigDecimal.divide(new BigDecimal(1024 * 1024), baoliu, BigDecimal.ROUND_HALF_DOWN);
            return bigDecimal.stripTrailingZeros().toPlainString() + "G";
        } else {
            bigDecimal = bigDecimal.divide(new BigDecimal(1024 * 1024 * 1024), baoliu, BigDecimal.ROUND_HALF_DOWN);
            return bigDecimal.stripTrailingZeros().toPlainString() + "T";
        }

    }

    /**
     * @param fenmu  分母
     * @param dividend 被除数
     * @param scale  精确小数点位数
     * @param baoliu 保留小数点位数
     */
    public static String percentProgress(String fenmu, String dividend, int scale, int baoliu) {
        if (fenmu.equals("0")) {
            return "0";
        }
        String bili = new BigDecimal(dividend).divide(new BigDecimal(fenmu), scale, BigDecimal.ROUND_DOWN).toPlainString();
        NumberFormat num = NumberFormat.getPercentInstance();
        num.setMaximumFractionDigits(baoliu);
        return num.format(Double.valueOf(bili));
    }
    /**
     * @param fenmu 分母
     * @param fenzi 分子
     */
    public static int percentProgress(String fenmu, String fenzi) {
        // Any denominator below 1, zero included, returns 100.
        if (new BigDecimal(fenmu).equals(new BigDecimal("0.0")) || new BigDecimal(fenmu).compareTo(new BigDecimal("1")) < 0) {
            return 100;
        }
        // The quotient is truncated to four places and multiplied by 100, then intValue truncates
        // again: 2 of 3 gives 0.6666, then 66.66, then 66.
        String bili = new BigDecimal(fenzi).divide(new BigDecimal(fenmu), 4, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("100")).toString();
        return new BigDecimal(bili).intValue();
    }

    /**
     * Returns the base name if no item uses it. Otherwise it returns the first free name in the
     * order base1, base2, and so on.
     */
    public static String getNewFolderName(List<ScDiscBean> listFileItem){
         String newFileName = "新建文件夹";
         if (listFileItem == null || listFileItem.size() <= 0){
             return newFileName;
         }
         // Each pass tests the current candidate and, on a match, moves to base+i for the next
         // pass to test. With base and base1 taken, pass 1 moves to base1, pass 2 moves to base2,
         // and pass 3 finds base2 free and returns it.
         for (int i = 1; i < 10000; i++){

             boolean isHaveNewname = false;
             for (ScDiscBean fileItem :listFileItem){
                 if (fileItem.getFileName().equals(newFileName)){
                     isHaveNewname = true;
                     newFileName = "新建文件夹" + i;
                     break;
                 }
             }
             if(!isHaveNewname){
                 return newFileName;
             }
         }


         // Reached only when all 9999 passes found a match; it returns the last candidate
         // assigned.
         return newFileName;
    }
}
