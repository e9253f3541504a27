/*
 * Static helpers for the mental-arithmetic homework screens: they hold fixed key strings, convert
 * between the six Chinese grade labels, grade numbers and list indices, cap question counts,
 * reorder and swap question lists, and turn ids and knowledge selections into strings, JSON or
 * maps. Apart from the constants there is no shared state; each method works only on its
 * arguments. Only changeQuestions and setUserAnswer change what they are given.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsAnswerBean;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;
import com.up360.teacher.android.bean.MentalQuestionsPreviewBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemObjectBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MentalUtils {


    /**
     * Fixed key strings; any code that writes a value under one of these keys and code that reads
     * it back must use the same text, so renaming a value breaks both.
     */
    public static final String MENTAL_KNOWLEDGE_LIST = "mental_knowledge_list";
    public static final String MENTAL_GRADE_SELECTED = "mental_grade_selected";
    public static final String MENTAL_QUESTIONS_COUNT = "mental_questions_count";
    public static final String EXTRA_QUESTION_GRADE = "question_grade";
    public static final String EXTRA_PREVIEW = "extra_preview";
    public static final String EXTRA_TYPE = "type";

    public static final String MENTAL_QUESTIONS_IDS = "mental_questions_id";
    public static final String MENTAL_HOMEWORK_NAME = "mental_homework_name";
    public static final String MENTAL_STUDENT_COMPLETE_INFO = "mental_student_complete_info";
    public static final String MENTAL_HOMEWORK_ID = "mental_homework_id";
    public static final String MENTAL_ARRANGE_MODE = "mental_arrange_mode";
    public static final String MENTAL_ARRANGE_TYPE = "mental_arrange_type";
    public static final String MENTAL_QUESTION_EXERCISEID = "mental_question_exerciseid";



    /**
     * 抽取的数量
     */
    public static int getQuestionCount(int questionCount,String knowledgeCount){
        // parseInt throws NumberFormatException for a null or non-numeric knowledgeCount, before
        // any capping happens.
        int currentQuestionCount = Integer.parseInt(knowledgeCount);
        // Rounds questionCount down to a bucket: 100 and above gives 100, 50 to 99 rounds down to
        // the nearest ten, and anything below 50, including zero or negatives, becomes 25.
        if(questionCount >= 100){
            questionCount = 100;
        }else if(questionCount >=90) {
            questionCount = 90;
        }else if(questionCount >=80) {
            questionCount = 80;
        }else if(questionCount >=70) {
            questionCount = 70;
        }else if(questionCount >=60) {
            questionCount = 60;
        }else if(questionCount >=50) {
            questionCount = 50;
        }else {
            questionCount = 25;
        }

        // Returns the smaller of the bucket and the parsed count: questionCount 87 with "60" gives
        // bucket 80 and returns 60; with "120" it returns 80.
        if(currentQuestionCount > questionCount){
            return questionCount;
        }else{
            return currentQuestionCount;
        }

    }



    /**
     * 生成年级列表
     */
    public static List<String> createGradeList(){
        // The order of the labels matches the indices 0 to 5 returned by getIndexByGrade and
        // getIndexByGradeNum.
        List<String> strings = new ArrayList<>();
        strings.add("一年级");
        strings.add("二年级");
        strings.add("三年级");
        strings.add("四年级");
        strings.add("五年级");
        strings.add("六年级");
        return strings;
    }

    public static String gradeName2Num(String name){

        String grade;
        // Any name that matches no label, null included, falls through to "6".
        if("一年级".equals(name)){
            grade = "1";
        }else if("二年级".equals(name)){
            grade = "2";
        }else if("三年级".equals(name)){
            grade = "3";
        }else if("四年级".equals(name)){
            grade = "4";
        }else if("五年级".equals(name)){
            grade = "5";
        }else{
            grade = "6";
        }
        return grade;
    }

    public static String gradeNum2Name(String num){

        String grade;
        // An unknown number or null falls through to the sixth-grade label.
        if("1".equals(num)){
            grade = "一年级";
        }else if("2".equals(num)){
            grade = "二年级";
        }else if("3".equals(num)){
            grade = "三年级";
        }else if("4".equals(num)){
            grade = "四年级";
        }else if("5".equals(num)){
            grade = "五年级";
        }else{
            grade = "六年级";
        }
        return grade;

    }

    public static int getIndexByGrade(String grade){

        int num;
        // Unmatched or null labels map to 5, the last index.
        if("一年级".equals(grade)){
            num = 0;
        }else if("二年级".equals(grade)){
            num = 1;
        }else if("三年级".equals(grade)){
            num = 2;
        }else if("四年级".equals(grade)){
            num = 3;
        }else if("五年级".equals(grade)){
            num = 4;
        }else{
            num = 5;
        }

        return num;
    }

    public static int getIndexByGradeNum(String num){

        int number;
        // The number is first turned into a label, so "3" gives 三年级 and index 2, while an unknown
        // number becomes the sixth-grade label and index 5.
        String grade = gradeNum2Name(num);
        if("一年级".equals(grade)){
            number = 0;
        }else if("二年级".equals(grade)){
            number = 1;
        }else if("三年级".equals(grade)){
            number = 2;
        }else if("四年级".equals(grade)){
            number = 3;
        }else if("五年级".equals(grade)){
            number = 4;
        }else{
            number = 5;
        }

        return number;
    }

    /**
     * 更换试题：移除第一道题并追加新题，返回被移除的题
     */
    public static MentalQuestionsListParsedBean changeQuestions(ArrayList<MentalQuestionsListParsedBean> previewList,MentalQuestionsListParsedBean listBean) {

        // Both checks run before the list is touched, so an empty list or a null replacement
        // leaves previewList unchanged and yields null.
        if(previewList == null || previewList.size() == 0){
            return null;
        }
        if(listBean == null){
            return null;
        }
        // Removing the head and then appending keeps the size the same, so the list acts as a
        // queue: the oldest question leaves and the new one goes to the end.
        MentalQuestionsListParsedBean removeBoolean = previewList.remove(0);
        previewList.add(listBean);
        return removeBoolean;
    }

    public static String arrayIds2String(long[] ids){
        // Arrays.toString gives text such as "[5, 7]", or "null" for a null array.
        return Arrays.toString(ids);
    }

    public static long[] longObjects2long(Long[] objects){

        // Unboxing throws NullPointerException if objects is null or if any element is null.
        long[] longs = new long[objects.length];
        for(int i = 0;i<longs.length;i++){
            longs[i] = objects[i];
        }

        return longs;
    }

    public static String getClassIdsByClassBean(ArrayList<ClassBean> beans){
        if(beans == null || beans.size() == 0){
            return null;
        }
        // Class ids are kept in list order, so classes 5 and 7 give "[5, 7]"; an empty or null
        // list gives null, not "[]".
        long[] classIds = new long[beans.size()];
        int count = beans.size();
        for(int i = 0 ; i < count ; i ++){
            classIds[i] = beans.get(i).getClassId();
        }
        return arrayIds2String(classIds);
    }

    public static JSONArray knowledgeList2Array(List<MentalKnowledgeBean.KnowledgesBean> knowledges){

        if(knowledges == null || knowledges.size() == 0){
            return null;
        }

        // Each entry pairs knowledgeId with the teacher's selected count, which is read through
        // getSelectedCount, under the JSON key questionCount.
        JSONArray jsonArray = new JSONArray();
        int count = knowledges.size();
        for(int i = 0;i<count;i++){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("knowledgeId",knowledges.get(i).getKnowledgeId());
            jsonObject.put("questionCount",knowledges.get(i).getSelectedCount());
            jsonArray.add(jsonObject);
        }

        return jsonArray;
    }

    public static HashMap<Long,Integer> preview2Knowledge(ArrayList<MentalQuestionsPreviewBean.MentalPriviewKnwoledgeBean> beans){

        if(beans == null || beans.size() == 0){
            return null;
        }

        HashMap<Long,Integer> map = new HashMap<>();

        int count = beans.size();
        for(int i = 0 ; i < count; i ++ ){
            MentalKnowledgeBean.KnowledgesBean bean = new MentalKnowledgeBean.KnowledgesBean();
            bean.setKnowledgeId(beans.get(i).getKnowledgeId());
            bean.setQuestionCount(beans.get(i).getQuestionCount());
            // If two entries share a knowledgeId, the later one's count overwrites the earlier
            // one's.
            map.put(beans.get(i).getKnowledgeId(),beans.get(i).getQuestionCount());
        }
        return map;
    }
    
    public static ArrayList<MentalQuestionsListParsedBean> sortQuestionsList(ArrayList<MentalQuestionsListParsedBean> listParsedBeen, long[] questionIds){

        // When either input is null or the sizes differ, the original list is returned as it is,
        // not a copy.
        if(listParsedBeen == null || questionIds == null){
            return listParsedBeen;
        }
        if(listParsedBeen.size() != questionIds.length){
            return listParsedBeen;
        }

        int count = listParsedBeen.size();
        ArrayList<MentalQuestionsListParsedBean> listParsedBeanArrayList = new ArrayList<>();
        // The outer loop follows questionIds, and for each id it takes the first bean with that
        // id. An id with no match is skipped, so the result can be shorter, and a repeated id adds
        // the same bean twice.
        for (int i = 0 ; i < count ; i++){
            for (int j =0 ; j < count ; j++){
                if(listParsedBeen.get(j).getQuestionId() == questionIds[i]){
                    listParsedBeanArrayList.add(listParsedBeen.get(j));
                    break;
                }
            }

        }
        return listParsedBeanArrayList;
    }

    public static void setUserAnswer(List<OralCalcQuestionItemBean> beans,List<MentalQuestionsAnswerBean> answerBeans){
        if(beans == null || beans.size() == 0){
            return;
        }
        if(answerBeans == null || answerBeans.size() == 0){
            return;
        }
        int count = beans.size();
        int answerCount = answerBeans.size();
        int index = 0;
        // If there are more answers than items, nothing is assigned.
        if(answerCount > count){
            return;
        }
        // Answers are used in order, one per item whose itemObject has a non-empty answer. Items
        // with a null object or an empty answer are skipped and use up no answer. For example,
        // items with answers "3", "" and "5" and answers x and y give the first item x and the
        // third y.
        for(int i=0;i<count;i++){
            OralCalcQuestionItemObjectBean mentalQuestionsListParsedBean = beans.get(i).getItemObject();
            if(mentalQuestionsListParsedBean == null){
                continue;
            }
            if(!TextUtils.isEmpty(mentalQuestionsListParsedBean.getAnswer()) && index < answerCount){
                mentalQuestionsListParsedBean.setUseranswer(answerBeans.get(index).getVal());
                index++;
            }
        }
    }

    /**
     * Returns true as soon as any non-null item object has type 0. Null or empty input, or no such
     * item, gives false.
     */
    public static boolean checkHasFraction(List<OralCalcQuestionItemBean> itemBeans){
        if(itemBeans != null && itemBeans.size() > 0){
            for(int i = 0 , count = itemBeans.size(); i< count ; i++){
                OralCalcQuestionItemBean itemBean = itemBeans.get(i);
                OralCalcQuestionItemObjectBean objectBean = itemBean.getItemObject();
                if(objectBean == null){
                    continue;
                }
                if(objectBean.getType() == 0){
                    return true;
                }
            }
        }
        return false;
    }

}
