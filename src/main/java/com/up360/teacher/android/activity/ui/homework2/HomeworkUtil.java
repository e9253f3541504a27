/*
 * Holds shared constants and lookup helpers for homework screens. The constants are int result and
 * upload-mode codes, plus string codes for homework targets, main and sub types, and subjects. The
 * static methods turn such codes into Chinese display text. Each helper calls equals on a constant
 * or literal, so a null code falls through to the default text instead of throwing. None of them
 * keeps state. Several constants share a value, so one code string can match more than one name.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.text.TextUtils;

public class HomeworkUtil {
    /**
     * These values are distinct within their group, but the same numbers reappear among
     * UPLOAD_MODE_*, so a bare int does not show which group it came from.
     */
    public static final int RESULT_DETAIL_EDIT = 0x02;
    public static final int RESULT_DETAIL_DELETE = 0x04;
    public static final int RESULT_ARRANGE_TO_OTHER = 0x03;
    //头像，图片上传的模式(1 - 公告图片，2 - 编辑头像图片，3- 反馈图片)
    public static final int UPLOAD_MODE_NOTICE = 0x01;
    public static final int UPLOAD_MODE_AVATAR = 0x02;
    public static final int UPLOAD_MODE_FEEDBACK = 0x03;
    /**
     * Modes 0x04 to 0x06 extend the three listed in the comment above.
     */
    public static final int UPLOAD_MODE_OFFLINE = 0x04;
    public static final int UPLOAD_MODE_LANGDU = 0x05;
    public static final int UPLOAD_MODE_ENGLISH = 0x06;

    /*主作业目标（1-班级，3-小组）*/
    public static final String TARGET_CLASS = "1";
    public static final String TARGET_GROUP = "3";

    /*主作业类型*/
    public static final String TYPE_TONGBU = "1";//同步练习
    /**
     * LANGDU_TYPE_* codes share their values with main-type codes ("1", "2", "4"), so which set a
     * string belongs to depends on where it is used.
     */
    public static final String LANGDU_TYPE_LESSON = "1";//课文朗读 - 同步
    public static final String TYPE_KOUYU = "2";//听说练习
    public static final String LANGDU_TYPE_EXPAND_LESSON = "2";//课文朗读 - 拓展课文
    public static final String TYPE_ZUOWEN = "3";//写作练习
    public static final String TYPE_LANGDU = "4";//课文朗读
    public static final String LANGDU_TYPE_CUSTOMIZATION = "4";//课文朗读 - 自定义
    public static final String TYPE_KOUSUAN = "5";//口算练习
    public static final String TYPE_PICTURE_BOOK = "6";//绘本阅读
    public static final String TYPE_CHINESE_WORD = "7";//拼音识字
    /**
     * All three micro-lecture constants are "8". TYPE_CHINESE_WORD is "7".
     */
    public static final String TYPE_MICRO_LECTURE = "8";//微课
    public static final String TYPE_CHINESE_MICRO_LECTURE = "8";//语文微课
    public static final String TYPE_MATH_MICRO_LECTURE = "8";//数学微课
    public static final String TYPE_XIANXIA_CLOCK = "97";//闹钟
    public static final String TYPE_XIANXIA_NORMAL = "99";//自定义作业

    /*主作业子作业类型*/
    public static final String TYPE_SUB_TONGBU = "11";//同步练习
    public static final String TYPE_SUB_WRONG = "12";//高频错题
    public static final String TYPE_SUB_EXERCISE = "15";//练习册

    /*学科定义*/
    public static final String TYPE_SUBJECT_YUWEN = "1";//语文
    public static final String TYPE_SUBJECT_SHUXUE = "2";//数学
    public static final String TYPE_SUBJECT_YINGYU = "3";//英语
    public static final String TYPE_SUBJECT_KEXUE = "4";//科学
    public static final String TYPE_SUBJECT_OTHER = "5";//其他

    /**
     * Maps a main-type code to its label. "97" and "99" both give the custom-task label. Because
     * the three micro-lecture constants all equal "8", that test comes down to type equal to "8".
     * Codes with no case, such as "3", sub-type codes like "11", or null, get the generic "练习".
     */
    public static String getTypeName(String type) {
        String typeName = "";
        if (TYPE_TONGBU.equals(type)) {
            typeName = "同步练习";
        } else if (TYPE_LANGDU.equals(type)) {
            typeName = "课文朗读";
        } else if (TYPE_KOUYU.equals(type)) {
            typeName = "听说练习";
        }else if (TYPE_KOUSUAN.equals(type)) {
            typeName = "口算练习";
        } else if (TYPE_XIANXIA_NORMAL.equals(type) || TYPE_XIANXIA_CLOCK.equals(type)) {
            typeName = "自定义任务";
        } else if (TYPE_PICTURE_BOOK.equals(type)) {
            typeName = "绘本阅读";
        }  else if (TYPE_CHINESE_WORD.equals(type)) {
            typeName = "拼音识字";
        }else if (TYPE_MICRO_LECTURE.equals(type) || TYPE_CHINESE_MICRO_LECTURE.equals(type) || TYPE_MATH_MICRO_LECTURE.equals(type)) {
            typeName = "同步微课";
        } else {
            typeName = "练习";
        }
        return typeName;
    }

    /**
     * Builds the book name, then a space and the grade word for grades "1" to "6", then "(上)" or
     * "(下)" for term "1" or "2". A grade or term that matches nothing is simply left out. Example:
     * ("Math", "3", "2") gives "Math 三年级(下)", and ("Math", "7", null) gives "Math". A null or
     * empty bookName returns "--" whatever the other arguments.
     */
    public static String getBookTitle(String bookName, String schoolGrade, String term) {
        if (!TextUtils.isEmpty(bookName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(bookName);
            if ("1".equals(schoolGrade)) {
                sb.append(" 一年级");
            } else if ("2".equals(schoolGrade)) {
                sb.append(" 二年级");
            } else if ("3".equals(schoolGrade)) {
                sb.append(" 三年级");
            } else if ("4".equals(schoolGrade)) {
                sb.append(" 四年级");
            } else if ("5".equals(schoolGrade)) {
                sb.append(" 五年级");
            } else if ("6".equals(schoolGrade)) {
                sb.append(" 六年级");
            }
            if ("1".equals(term)) {
                sb.append("(上)");
            } else if ("2".equals(term)) {
                sb.append("(下)");
            }
            return sb.toString();
        } else {
            return "--";
        }
    }

    /**
     * Same rules as getBookTitle but with no space before the grade: ("Math", "3", "2") gives
     * "Math三年级(下)".
     */
    public static String getBookTitleNoSpace(String bookName, String schoolGrade, String term) {
        if (!TextUtils.isEmpty(bookName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(bookName);
            if ("1".equals(schoolGrade)) {
                sb.append("一年级");
            } else if ("2".equals(schoolGrade)) {
                sb.append("二年级");
            } else if ("3".equals(schoolGrade)) {
                sb.append("三年级");
            } else if ("4".equals(schoolGrade)) {
                sb.append("四年级");
            } else if ("5".equals(schoolGrade)) {
                sb.append("五年级");
            } else if ("6".equals(schoolGrade)) {
                sb.append("六年级");
            }
            if ("1".equals(term)) {
                sb.append("(上)");
            } else if ("2".equals(term)) {
                sb.append("(下)");
            }
            return sb.toString();
        } else {
            return "--";
        }
    }

    /**
     * Puts grade and term first, with the term as a bare 上 or 下 and no parentheses, then "/" and
     * the book name. Example: ("Math", "3", "2") gives "三年级下/Math". When neither grade nor term
     * matches, the result is "/Math".
     */
    public static String getBookNameTitle(String bookName, String schoolGrade, String term) {
        if (!TextUtils.isEmpty(bookName)) {
            StringBuilder sb = new StringBuilder();
            if ("1".equals(schoolGrade)) {
                sb.append("一年级");
            } else if ("2".equals(schoolGrade)) {
                sb.append("二年级");
            } else if ("3".equals(schoolGrade)) {
                sb.append("三年级");
            } else if ("4".equals(schoolGrade)) {
                sb.append("四年级");
            } else if ("5".equals(schoolGrade)) {
                sb.append("五年级");
            } else if ("6".equals(schoolGrade)) {
                sb.append("六年级");
            }
            if ("1".equals(term)) {
                sb.append("上");
            } else if ("2".equals(term)) {
                sb.append("下");
            }
            sb.append("/").append(bookName);
            return sb.toString();
        } else {
            return "--";
        }
    }

    /**
     * Only codes "1" to "5" have names. Anything else, null included, returns an empty string, not
     * a fallback label.
     */
    public static String getSubjectName(String subjectName) {
        if ("1".equals(subjectName)) {
            return "语文";
        } else if ("2".equals(subjectName)) {
            return "数学";
        } else if ("3".equals(subjectName)) {
            return "英语";
        } else if ("4".equals(subjectName)) {
            return "科学";
        } else if ("5".equals(subjectName)) {
            return "其它";
        }
        return "";
    }

    /**
     * Grades outside "1" to "6", and null, return an empty string.
     */
    public static String getGrade(String grade) {
        if ("1".equals(grade)) {
            return "一年级";
        } else if ("2".equals(grade)) {
            return "二年级";
        } else if ("3".equals(grade)) {
            return "三年级";
        } else if ("4".equals(grade)) {
            return "四年级";
        } else if ("5".equals(grade)) {
            return "五年级";
        } else if ("6".equals(grade)) {
            return "六年级";
        }
        return "";
    }

    /**
     * size is used only for code "0": ("0", 3) gives "组合题(3小题)". Unknown codes get "习题".
     */
    public static String getQuestionType(String questionType, int size) {
        if ("0".equals(questionType)) {
            return "组合题(" + size + "小题)";
        } else if ("1".equals(questionType)) {
            return "选择题";
        } else if ("2".equals(questionType)) {
            return "填空题";
        } else if ("3".equals(questionType)) {
            return "判断题";
        } else if ("4".equals(questionType)) {
            return "连线题";
        } else if ("5".equals(questionType)) {
            return "排序题";
        }
        return "习题";
    }

    /**
     * Same mapping as the two-argument form, except that code "0" returns the plain label with no
     * count.
     */
    public static String getQuestionType(String questionType) {
        if ("0".equals(questionType)) {
            return "组合题";
        } else if ("1".equals(questionType)) {
            return "选择题";
        } else if ("2".equals(questionType)) {
            return "填空题";
        } else if ("3".equals(questionType)) {
            return "判断题";
        } else if ("4".equals(questionType)) {
            return "连线题";
        } else if ("5".equals(questionType)) {
            return "排序题";
        }
        return "习题";
    }

}
