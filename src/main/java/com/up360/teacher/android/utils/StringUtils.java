/*
 * String helpers for truncation, share-platform names, random request ids, number and version
 * formatting, digit checks, and first letters for sorting. getFirstLetter(char) turns a non-ASCII
 * character into its two GB2312 bytes. It then builds a code from those bytes and looks the code
 * up in the interval table SEC_POS_VALUE/SEC_POS_CODE.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** GB2312 一级汉字按拼音排序，各声母首字的区位码 */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * SEC_POS_VALUE has one more boundary than SEC_POS_CODE has letters. Entry i + 1 closes
     * interval i, so a code at or above the last boundary finds no letter.
     */
    private static final char[] SEC_POS_CODE = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * The 62 characters that random suffixes are drawn from.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 超过 length 个字符时截取前 length 个并加 "..."
     */
    public static String getStringLength(String str, int length) {
        if (str == null) {
            return "";
        }
        // For example, "abcdefg" with length 5 becomes "abcde...". A string that fits is returned
        // unchanged.
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        }
        return str;
    }

    /**
     * 分享平台（SHARE_MEDIA 名称）转成网页 JS 接口使用的平台标识
     */
    public static String sharePlatformType(String platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case "WEIXIN":
                return "wechat";
            case "WEIXIN_CIRCLE":
                return "wechat_moments";
            case "QQ":
                return "qq";
            case "QZONE":
                return "qzone";
            case "SINA":
                return "weibo";
            case "DINGTALK":
                return "dingtalk";
            default:
                // A platform name not listed above is passed through in lower case.
                return platform.toLowerCase();
        }
    }

    /**
     * 以 start 开头、后接 length 位随机字母数字的串，用作请求的 guid
     */
    public static String getRandomStringWithStartSuffix(String start, int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(start);
        for (int i = 0; i < length; i++) {
            // Each appended character is drawn uniformly from RANDOM_CHARS, and the start prefix
            // is kept unchanged.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 去掉小数末尾的0，如 "50.00" -> "50"，"33.30" -> "33.3"；非数字原样返回
     */
    public static String formatNumberNoZero(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        try {
            // stripTrailingZeros turns "50.00" into 5E+1, so toPlainString is needed to print it
            // as "50". Leading and trailing spaces are removed before parsing.
            BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * 是否全部由数字组成（空串为 false）
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts digits from other Unicode scripts, not only 0-9.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 比较版本号，如 "2.10.1" 与 "2.9"：version1 较新返回正数，相同返回0，较旧返回负数
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null) {
            version1 = "";
        }
        if (version2 == null) {
            version2 = "";
        }
        // Each dot-separated part is compared as a number. For example, "2.10.1" against "2.9"
        // compares 2 with 2 and then 10 with 9, so the result is 1. A missing part counts as 0, so
        // "1.0" equals "1".
        String[] v1 = version1.trim().split("\\.");
        String[] v2 = version2.trim().split("\\.");
        int n = Math.max(v1.length, v2.length);
        for (int i = 0; i < n; i++) {
            int a = i < v1.length ? parseIntPrefix(v1[i]) : 0;
            int b = i < v2.length ? parseIntPrefix(v2[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits of a part. For example, "3beta" gives 3, and a part with no
     * leading digit, such as "rc", gives 0.
     */
    private static int parseIntPrefix(String s) {
        int value = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            value = value * 10 + (s.charAt(i) - '0');
        }
        return value;
    }

    /**
     * 汉字的拼音首字母（大写）；英文字母转大写；其他字符（含二级汉字）返回 '#'
     */
    private static char getFirstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        // ASCII characters other than letters, including digits, return '#' before the GB2312
        // step.
        if (c < 0x80) {
            return '#';
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        // A character with no two-byte GB2312 form gives fewer than two bytes and returns '#'.
        if (bytes.length < 2) {
            return '#';
        }
        // Subtracting 160 from each byte gives two numbers that are joined as a four-digit code.
        // For example, the bytes 0xB0 and 0xA1 give 16 * 100 + 1 = 1601, which falls in the first
        // interval and returns 'A'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < SEC_POS_CODE.length; i++) {
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return SEC_POS_CODE[i];
            }
        }
        return '#';
    }

    /**
     * 拼音首字母。all 为 false 时只取第一个字的首字母（用作通讯录分组的 header），
     * 为 true 时取每个字的首字母，用 separator 连接
     */
    public static String getFirstLetter(String str, String separator, boolean all) {
        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        // Text that is null, empty or only spaces returns "#".
        str = str.trim();
        if (str.length() == 0) {
            return "#";
        }
        if (!all) {
            return String.valueOf(getFirstLetter(str.charAt(0)));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // The separator goes only between letters. A null separator joins the letters
            // directly.
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(getFirstLetter(str.charAt(i)));
        }
        return sb.toString();
    }
}
