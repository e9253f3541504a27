/*
 * Builds the ordered list of homework-type cards for one subject code. The constructor reads
 * on/off flags through SharedPreferencesUtils, and only the exact value "1" turns a type on. It
 * collects type codes in a fixed order for each subject, then hands them to setTypes. setTypes
 * turns each code into a TypeBean with its image, title, subtitle and flags, and appends it to the
 * shared types list. Card order is insertion order, so moving an if-block moves its card. Both
 * classes are Serializable, so the bean and its cards serialize together.
 */
package com.up360.teacher.android.activity.ui.homework2;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one subject's code, display name and card list. There is no setter for types or subject,
 * so only the constructor fills them.
 */
public class Homework2Bean implements Serializable {

    /**
     * Filled in place by setTypes. getTypes returns this same list rather than a copy, so changes
     * a caller makes are seen by the bean.
     */
    private ArrayList<TypeBean> types = new ArrayList<>();
    private String subject;
    private String subjectName;

    public String getSubject() {
        return subject;
    }

    public ArrayList<TypeBean> getTypes() {
        return types;
    }

    /**
     * Each card is printed through the list's own toString, which calls TypeBean.toString.
     */
    @Override
    public String toString() {
        return "Homework2Bean{" +
                "types=" + types +
                ", subject='" + subject + '\'' +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * preferencesUtils is read in every branch, including the fallback, so it must not be null. A
     * flag that is missing or holds anything other than "1" leaves its type out. "98" depends only
     * on isIPad, and "-99" is always appended last. Example: subject "3" with hw_sync and
     * hw_pic_book set to "1", hw_en unset and isIPad false yields the codes 1, 7, -99.
     */
    public Homework2Bean(String subject, SharedPreferencesUtils preferencesUtils, boolean isIPad) {
        this.subject = subject;
        types.clear();
        ArrayList<String> typeArray = new ArrayList<>();
        // Subject codes "1" to "4" each have their own branch; any other value, null included,
        // falls to the last branch.
        if ("1".equals(subject)) {
            setSubjectName("语文");
            // With every flag on and isIPad true, this branch yields 1, 4, 9, 8, 98, 99, 6, -99,
            // which is also the card order in types.
            if ("1".equals(preferencesUtils.getStringValues("hw_sync"))) {
                typeArray.add("1");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_read"))) {
                typeArray.add("4");
            }
            // Chinese, maths and science each read a different micro-lecture flag, but all three
            // add the same code "9".
            if ("1".equals(preferencesUtils.getStringValues("hw_chinese_microlecture"))) {
                typeArray.add("9");
            }

            if ("1".equals(preferencesUtils.getStringValues("hw_ch_word"))) {
                typeArray.add("8");
            }
            if (isIPad) {
                typeArray.add("98");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_off"))) {
                typeArray.add("99");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_high_error"))) {
                typeArray.add("6");
            }
            // "-99" matches none of the named cases in setTypes and becomes a bare card. Every
            // branch adds it, so types is never empty after construction.
            typeArray.add("-99");
            setTypes("1",typeArray);
        } else if ("2".equals(subject)) {
            setSubjectName("数学");
            if ("1".equals(preferencesUtils.getStringValues("hw_sync"))) {
                typeArray.add("1");
            }
            // Only the maths branch adds "5".
            if ("1".equals(preferencesUtils.getStringValues("hw_calc"))) {
                typeArray.add("5");
            }

            if ("1".equals(preferencesUtils.getStringValues("hw_math_microlecture"))) {
                typeArray.add("9");
            }
            if (isIPad) {
                typeArray.add("98");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_off"))) {
                typeArray.add("99");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_high_error")))// 高频错题
            {
                typeArray.add("6");
            }
            typeArray.add("-99");
            setTypes("2",typeArray);
        } else if ("3".equals(subject)) {
            setSubjectName("英语");
            if ("1".equals(preferencesUtils.getStringValues("hw_sync"))) {// 同步
                typeArray.add("1");
            }
            // Only the English branch adds "2" and "7".
            if ("1".equals(preferencesUtils.getStringValues("hw_en"))) {// 听说
                typeArray.add("2");
            }

            if ("1".equals(preferencesUtils.getStringValues("hw_pic_book"))) {
                typeArray.add("7");
            }

            if (isIPad) {
                typeArray.add("98");
            }

            if ("1".equals(preferencesUtils.getStringValues("hw_off"))) {
                typeArray.add("99");
            }

            if ("1".equals(preferencesUtils.getStringValues("hw_high_error"))) {// 高频错题
                typeArray.add("6");
            }
            typeArray.add("-99");
            setTypes("3",typeArray);
        } else if ("4".equals(subject)) {
            setSubjectName("科学");
            if ("1".equals(preferencesUtils.getStringValues("hw_sync"))) {// 同步
                typeArray.add("1");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_microlecture"))) {// 微课类型
                typeArray.add("9");
            }
            if (isIPad) {
                typeArray.add("98");
            }
            if ("1".equals(preferencesUtils.getStringValues("hw_off"))) {
                typeArray.add("99");
            }

            if ("1".equals(preferencesUtils.getStringValues("hw_high_error"))) {// 高频错题
                typeArray.add("6");
            }
            typeArray.add("-99");
            setTypes("4",typeArray);
        } else {
            setSubjectName("其它");
            if ("1".equals(preferencesUtils.getStringValues("hw_off"))) {
                typeArray.add("99");
            }
            typeArray.add("-99");
            setTypes("5",typeArray);
        }
    }

    /**
     * Appends one TypeBean per code, in the order given. The subjectName parameter receives the
     * subject code ("1" to "5"), not a display name. That code is stored on each card and also
     * decides the badge for "9". Codes with no named case fall to the last branch, and a repeated
     * code would produce a repeated card.
     */
    private void setTypes(String subjectName, ArrayList<String> typeArray) {
        for (String type : typeArray) {
            if ("1".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_online_img);
                typeBean.setHomeworkName("同步练习");
                typeBean.setHomeworkContent("习题贴合教材，精准到课时");
                typeBean.setShowNew(false);
                // Type "1" is the only card built with iWannaAssign set to true.
                typeBean.setiWannaAssign(true);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("2".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_english_img);
                typeBean.setHomeworkName("听说练习(英语口语)");
                typeBean.setHomeworkContent("自动评分，发音问题一目了然");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("4".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_read_img);
                typeBean.setHomeworkName("课文朗读");
                typeBean.setHomeworkContent("自动评分，发音问题一目了然");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("5".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_maths_img);
                typeBean.setHomeworkName("口算练习");
                typeBean.setHomeworkContent("再也不用家长批改和计时啦");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("99".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_offline_img);
                typeBean.setHomeworkName("自定义任务");
                typeBean.setHomeworkContent("拍照、录音，练习形式更丰富");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            }  else if ("6".equals(type)) {// 高频错题
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_high_frequency_error_img);
                typeBean.setHomeworkName("高频错题");
                typeBean.setHomeworkContent("每周四24:00统计高频错题");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("7".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_picture_book_img);
                typeBean.setHomeworkName("绘本阅读");
                typeBean.setHomeworkContent("看图听故事，提升阅读能力");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("8".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_chinese_word);
                typeBean.setHomeworkName("拼音识字");
                typeBean.setHomeworkContent("同步教材，读写练习");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            } else if ("9".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_microlecture);
                typeBean.setHomeworkName("同步微课");
                typeBean.setHomeworkContent("知识精讲，实验演示");
                // The new badge is set only for the micro-lecture card under subject "1". Maths
                // and science get the same card without it.
                if (subjectName.equals("1")) {
                    typeBean.setShowNew(true);
                } else {
                    typeBean.setShowNew(false);
                }
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            }  else if ("98".equals(type)) {
                TypeBean typeBean = new TypeBean();
                typeBean.setImgId(R.drawable.h2_exercise);
                typeBean.setHomeworkName("练习册");
                typeBean.setHomeworkContent("学校同步练习册");
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                typeBean.setSubject(subjectName);
                types.add(typeBean);
            }else {
                TypeBean typeBean = new TypeBean();
                typeBean.setShowNew(false);
                typeBean.setiWannaAssign(false);
                typeBean.setHomeworkType(type);
                types.add(typeBean);
            }
        }
    }

    /**
     * One card: a drawable resource id, a title and subtitle, two display flags, and the
     * homework-type and subject codes as strings. Fields are set through setters after the default
     * constructor. Unset fields stay at imgId 0, false flags and null strings.
     */
    public static class TypeBean implements Serializable {
        private int imgId;
        private String homeworkName;
        private String homeworkContent;
        /**
         * The accessors for this field are isShowNew() and setShowNew().
         */
        private boolean isShowNew;
        private boolean iWannaAssign;
        private String homeworkType;//   "1" - 同步; "2" - 听说; "3" - 作文; "4" - 课文朗读
        private String subject;// "1" - 语文; "2" - 数学; "3" - 英语; "4" - 科学

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

        public String getHomeworkName() {
            return homeworkName;
        }

        public void setHomeworkName(String homeworkName) {
            this.homeworkName = homeworkName;
        }

        public String getHomeworkContent() {
            return homeworkContent;
        }

        public void setHomeworkContent(String homeworkContent) {
            this.homeworkContent = homeworkContent;
        }

        public boolean isShowNew() {
            return isShowNew;
        }

        public void setShowNew(boolean showNew) {
            isShowNew = showNew;
        }

        public boolean isiWannaAssign() {
            return iWannaAssign;
        }

        public void setiWannaAssign(boolean iWannaAssign) {
            this.iWannaAssign = iWannaAssign;
        }

        public String getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(String homeworkType) {
            this.homeworkType = homeworkType;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        @Override
        public String toString() {
            return "TypeBean{" +
                    "imgId=" + imgId +
                    ", homeworkName='" + homeworkName + '\'' +
                    ", homeworkContent='" + homeworkContent + '\'' +
                    ", isShowNew=" + isShowNew +
                    ", iWannaAssign=" + iWannaAssign +
                    ", homeworkType='" + homeworkType + '\'' +
                    ", subject='" + subject + '\'' +
                    '}';
        }
    }



}
