/*
 * Maps school codes to Chinese display text for term 1 and 2, grades 1 to 6 and subject ids 1 to
 * 4. It also picks a colour for a score and supplies comparators that order grade values
 * numerically and classes by name. Codes outside the known sets fall back to fixed strings.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

import com.up360.teacher.android.bean.ClassBean;

import java.util.Comparator;

public class SchoolUtils {
    public static String getTermName(int term) {
        String name;
        switch (term) {
            case 1:
                name = "上";
                break;
            case 2:
                name = "下";
                break;
            default:
                name = "";
        }
        return name;
    }

    public static String getTermName(String term){
        if(TextUtils.isEmpty(term)){
            return "";
        }else{
            // Integer.valueOf throws NumberFormatException for non-numeric text such as "a". A
            // number such as "3" reaches the default branch and returns "".
            return getTermName(Integer.valueOf(term));
        }
    }

    /**
     * 处理 1,2,3,4,5,6 年级信息
     * @param grade
     * @return
     */
    public static String getGradeName(String grade) {
        // There are three outcomes: null gives "年级出错", "1" to "6" go through the int overload, and
        // anything else, such as "7" or " 1", stays "未知".
        String gradeText = "未知";
        if(grade == null){
            gradeText = "年级出错";
        }else if(grade.equals("1")||grade.equals("2")||grade.equals("3")||grade.equals("4")||grade.equals("5")||grade.equals("6")){
            gradeText = getGradeName(Integer.valueOf(grade));
        }
        return gradeText;
    }

    private static SortByGrade mSortByGrade;

    /**
     * Lazily creates one shared comparator. Creation is not synchronized, but the comparator holds
     * no state, so a duplicate instance behaves the same.
     */
    public static SortByGrade getSortByGradeInstance(){
        if(mSortByGrade==null){
            mSortByGrade = new SortByGrade();
        }
        return mSortByGrade;
    }

    public static class SortByGrade implements Comparator<Object>{

        @Override
        public int compare(Object lhs, Object rhs) {
            // Both sides pass through String.valueOf, so an Integer or a numeric String works,
            // while null or non-numeric text throws NumberFormatException. "10" against "9"
            // returns 1, which gives numeric order rather than text order.
            Integer lhs_int = Integer.valueOf(String.valueOf(lhs));
            Integer rhs_int = Integer.valueOf(String.valueOf(rhs));
            if(lhs_int.compareTo(rhs_int)>0){
                return 1;
            }
            return lhs_int.compareTo(rhs_int);
        }
    }


    public static String getGradeName(int grade) {
        String gradeText;
        switch (grade) {
            case 1:
                gradeText = "一年级";
                break;
            case 2:
                gradeText = "二年级";
                break;
            case 3:
                gradeText = "三年级";
                break;
            case 4:
                gradeText = "四年级";
                break;
            case 5:
                gradeText = "五年级";
                break;
            case 6:
                gradeText = "六年级";
                break;
            default:
                gradeText = "其他";
        }
        return gradeText;
    }

    public static String getScoreColor(int score) {
        String textColor;
        // The bands are 85–100, 70–84 and 60–69. Anything else, including 101 or a negative score,
        // gets "#fc6156".
        if (score >= 85 && score <= 100) {
            textColor = "#55b651";
        } else if (score >= 70 && score <= 84) {
            textColor = "#4a90e2";
        } else if (score >= 60 && score <= 69) {
            textColor = "#f5a623";
        } else {
            textColor = "#fc6156";
        }
        return textColor;
    }

    /**
     * 科目ID:subject_id	1：语文   2：数学    3：英语    4：科学   其他：其它
     *
     * @param subjectId
     * @return
     */
    public static String getSubjectName(int subjectId) {
        switch (subjectId) {
            case 1:
                return "语文";
            case 2:
                return "数学";
            case 3:
                return "英语";
            case 4:
                return "科学";
            default:
                return "其它";
        }
    }

    public static class SortByClass implements Comparator<ClassBean> {
        @Override
        public int compare(final ClassBean classBean1, final ClassBean classBean2) {
            // Names are compared with String.compareTo, which orders by UTF-16 code units and is
            // case-sensitive. A null name on the first class throws NullPointerException.
            String o1 = classBean1.getClassName();
            String o2 = classBean2.getClassName();

            return o1.compareTo(o2);
        }
    }
}
