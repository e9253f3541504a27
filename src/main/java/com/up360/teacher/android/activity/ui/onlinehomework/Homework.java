/*
 * Holds shared constants for online homework, a helper that percent-encodes text for URLs, and a
 * comparator that orders classes by their sequence number.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.config.SystemConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;

public class Homework {
    public static final int CLASS_STATUS_YES          = 0;
    public static final int MIN_QUESTION_COUNT        = 3;
    public static final int CLASS_STATUS_NO           = -1;
    public static final int ENGLISH_STATUS_YES        = 0;
    public static final int ENGLISH_STATUS_NO         = -1;


    /**
     * Built once when the class loads, from the host SystemConstants reports at that moment.
     */
    public static final String URL_BASE                     = "https://static."+ SystemConstants.getInstance().getEndHosts()+"/";
    public static final String URL_WRONG_PRAXIS_LIST        = "/assets/praxis/praxis2017/TeacherWrongPraxisListApp.html";
    public static final String URL_WRONG_PRAXIS             = "/assets/praxis/praxis2017/TeacherWrongPraxisApp.html";

    public static String getUTF8String(String fileName) {
        StringBuffer sb = new StringBuffer();

        String s = "";

        // A null fileName is appended as the text "null", so the method returns that word rather
        // than failing.
        sb.append(fileName);
        try {
            // URLEncoder turns spaces into '+' and other unsafe characters into %XX of their UTF-8
            // bytes, e.g. "a b" becomes "a+b"; if encoding fails, the empty string set above is
            // returned.
            s = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");//字符编码

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static class SortByClass implements Comparator<ClassBean> {
        @Override
        public int compare(ClassBean lhs, ClassBean rhs) {
            // Compares the sequence numbers as integers for ascending order, so 2 sorts before 10.
            return  Integer.valueOf(lhs.getClassSeq()).compareTo(Integer.valueOf(rhs.getClassSeq()));
        }
    }
}
