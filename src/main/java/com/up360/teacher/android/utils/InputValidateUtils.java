/*
 * Checks whether a character, or every character of a string, falls inside a fixed range of CJK
 * code units.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class InputValidateUtils {

    /**
     * 是否为汉字
     */
    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * 是否全部由汉字组成（姓名、昵称用；空串为 false）
     */
    public static boolean isChinese(String str) {
        // Null or empty text fails the check. Each char is tested as one UTF-16 unit, so a
        // character stored as a surrogate pair also fails.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!isChinese(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
