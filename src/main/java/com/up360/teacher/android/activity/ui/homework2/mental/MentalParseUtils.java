/*
 * Turns server question records for mental arithmetic into display beans. Each record's content is
 * JSON whose data array mixes plain strings and objects. Runs of consecutive strings are merged
 * into one text item, and each object becomes an item carrying a parsed
 * OralCalcQuestionItemObjectBean. Spacing around the operator symbols listed in isCharNeedSpace is
 * handled by adding spaces into text or by setting left and right space flags on object items.
 * parseMentalQuestions also copies wrong counts, rate and a knowledge id.
 * parseMentalQuestions4Error uses a narrower left-space rule and additionally parses the user's
 * answer JSON.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.bean.MentalExerciseQuestionBean;
import com.up360.teacher.android.bean.MentalQuestionsAnswerBean;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;
import com.up360.teacher.android.bean.OralCalcQuestionBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemObjectBean;
import com.up360.teacher.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析口算的字符串
 */
public class MentalParseUtils {

    public static ArrayList<MentalQuestionsListParsedBean> parseMentalQuestions(List<MentalExerciseQuestionBean> questionsListOriginal) {
        // Uses -1 as the knowledge id when the caller gives none.
        return parseMentalQuestions(questionsListOriginal, -1L);
    }

    public static ArrayList<MentalQuestionsListParsedBean> parseMentalQuestions(List<MentalExerciseQuestionBean> questionsListOriginal, long knowledgeId) {
        // Returns null rather than an empty list for null or empty input, so callers must handle
        // null.
        if (questionsListOriginal == null || questionsListOriginal.size() == 0) {
            return null;
        }

        ArrayList<MentalQuestionsListParsedBean> questionsListParsed = new ArrayList<>();
        for (int i = 0; i < questionsListOriginal.size(); i++) {
            MentalExerciseQuestionBean mentalQuestionsListBean = questionsListOriginal.get(i);
            String content = mentalQuestionsListBean.getContent();

            MentalQuestionsListParsedBean parsedBean = new MentalQuestionsListParsedBean();
            //设置是否正确
            parsedBean.setCorrectFlag(mentalQuestionsListBean.getCorrectFlag());
            //设置题目id
            parsedBean.setQuestionId(mentalQuestionsListBean.getQuestionId());
            //设置错题次数
            parsedBean.setWrongCnt(mentalQuestionsListBean.getWrongCnt());
            //设置错误率
            parsedBean.setWrongRate(mentalQuestionsListBean.getWrongRate());

            parsedBean.setKnowledgeId(knowledgeId);

            OralCalcQuestionBean oralCalcQuestionBean = JSON.parseObject(content, OralCalcQuestionBean.class);
            ArrayList<Object> itemList = oralCalcQuestionBean.getData();
            ArrayList<OralCalcQuestionItemBean> items = new ArrayList<>();
            for (int j = 0; j < itemList.size(); j++) {
                OralCalcQuestionItemBean itemBean;
                //如果类型为string
                if (itemList.get(j) instanceof String) {
                    //第一个string类型
                    if (items.size() == 0 || (items.size() > 0 && !items.get(items.size() - 1).isShowText())) {
                        itemBean = new OralCalcQuestionItemBean();
                        String itemText = String.valueOf(itemList.get(j));
                        itemBean.setShowText(true);
                        // Prefixes a space when the previous data element was an object, this
                        // string is exactly one operator symbol, and the previous item has no
                        // right space. For example, an object followed by "+" gives the text " +".
                        if (j > 0 && !(itemList.get(j - 1) instanceof String) && isCharNeedSpace(itemText) && !items.get(items.size() - 1).isShowRightSpace()) {
                            itemText = " " + itemText;
                        }
                        itemBean.setItemText(itemText);
                        items.add(itemBean);
                    } else {
                        //不是第一个string类型
                        itemBean = items.get(items.size() - 1);
                        String lastItemText = itemBean.getItemText();
                        // Tests only the last character of the text gathered so far and the whole
                        // new string. For example, "3" then "+" gives "3 +", and then "5" gives "3
                        // + 5", while "1" then "2" gives "12".
                        String lastItemStr = lastItemText.substring(lastItemText.length() - 1);
                        String itemStr = String.valueOf(itemList.get(j));

                        if (isCharNeedSpace(lastItemStr) || isCharNeedSpace(itemStr)) {
                            itemBean.setItemText(lastItemText + " " + String.valueOf(itemList.get(j)));
                        } else {
                            itemBean.setItemText(lastItemText + String.valueOf(itemList.get(j)));
                        }
                    }
                } else {
                    //如果类型不为string
                    itemBean = new OralCalcQuestionItemBean();
                    //要进行json解析，解析出value和pos
                    OralCalcQuestionItemObjectBean itemObjectBean = JSON.parseObject(String.valueOf(itemList.get(j)), OralCalcQuestionItemObjectBean.class);
                    itemBean.setShowText(false);
                    // A null object or an empty value sets no space flags, but the item is still
                    // added.
                    if (itemObjectBean != null && !TextUtils.isEmpty(itemObjectBean.getValue())) {
                        //value中含有需要间距的字符
                        if (isContainNeedSpace(itemObjectBean.getValue())) {
                            if (items.size() > 0) {
                                //上一个为text且末尾无空格， 或者 上一个为item且无右间距， 这个item设置左间距
                                OralCalcQuestionItemBean prevItem = items.get(items.size() - 1);
                                if ((prevItem.getItemObject() == null && !prevItem.getItemText().endsWith(" "))
                                        || (prevItem.getItemObject() != null && !prevItem.isShowRightSpace())) {
                                    itemBean.setShowLeftSpace(true);
                                }
                            }
                            itemBean.setShowRightSpace(true);
                        } else {//不含则根据上一个元素判断是否设置左间距
                            if (items.size() > 0) {
                                OralCalcQuestionItemBean prevItem = items.get(items.size() - 1);
                                // Because && binds tighter than ||, left space is set when the
                                // previous text ends in an operator, or when the previous item has
                                // no right space and this object has type 0 and a nonzero pos.
                                if ((prevItem.getItemObject() == null && isCharNeedSpace(prevItem.getItemText().substring(prevItem.getItemText().length() - 1)))
                                        || !prevItem.isShowRightSpace() && itemObjectBean.getType() == 0 && (itemObjectBean.getPos() != 0)) {
                                    itemBean.setShowLeftSpace(true);
                                }
                            }
                        }
                    }
                    itemBean.setItemObject(itemObjectBean);
                    items.add(itemBean);
                }
            }
            parsedBean.setQuestions(items);
            // For this one question id the whole parsed bean is written to the error log as JSON.
            // The returned data is not changed.
            if (parsedBean.getQuestionId() == 10035) {
                LogUtil.e("debugUser", "question is " + JSON.toJSONString(parsedBean));
            }
            questionsListParsed.add(parsedBean);
        }
        return questionsListParsed;
    }

    /**
     * Parses questions for the error-review lists. Unlike parseMentalQuestions, it copies only
     * correctness and id, sets no wrong count, rate or knowledge id, and also parses the user's
     * answer.
     */
    public static ArrayList<MentalQuestionsListParsedBean> parseMentalQuestions4Error(List<MentalExerciseQuestionBean> questionsListOriginal) {
        if (questionsListOriginal == null || questionsListOriginal.size() == 0) {
            return null;
        }

        ArrayList<MentalQuestionsListParsedBean> questionsListParsed = new ArrayList<>();
        //解析题目列表
        for (int i = 0; i < questionsListOriginal.size(); i++) {
            MentalExerciseQuestionBean mentalQuestionsListBean = questionsListOriginal.get(i);
            String content = mentalQuestionsListBean.getContent();
            //获取用户填写信息
            String userAnswer = mentalQuestionsListBean.getUserAnswer();

            MentalQuestionsListParsedBean parsedBean = new MentalQuestionsListParsedBean();
            //设置是否正确
            parsedBean.setCorrectFlag(mentalQuestionsListBean.getCorrectFlag());
            //设置题目id
            parsedBean.setQuestionId(mentalQuestionsListBean.getQuestionId());

            OralCalcQuestionBean oralCalcQuestionBean = JSON.parseObject(content, OralCalcQuestionBean.class);
            ArrayList<Object> itemList = oralCalcQuestionBean.getData();
            ArrayList<OralCalcQuestionItemBean> items = new ArrayList<>();
            for (int j = 0; j < itemList.size(); j++) {
                OralCalcQuestionItemBean itemBean;
                //如果类型为string
                if (itemList.get(j) instanceof String) {
                    //第一个string类型
                    if (items.size() == 0 || (items.size() > 0 && !items.get(items.size() - 1).isShowText())) {
                        itemBean = new OralCalcQuestionItemBean();
                        String itemText = String.valueOf(itemList.get(j));
                        itemBean.setShowText(true);
                        if (j > 0 && !(itemList.get(j - 1) instanceof String) && isCharNeedSpace(itemText) && !items.get(items.size() - 1).isShowRightSpace()) {
                            itemText = " " + itemText;
                        }
                        itemBean.setItemText(itemText);
                        items.add(itemBean);
                    } else {
                        //不是第一个string类型
                        itemBean = items.get(items.size() - 1);
                        String lastItemText = itemBean.getItemText();
                        String lastItemStr = lastItemText.substring(lastItemText.length() - 1);
                        String itemStr = String.valueOf(itemList.get(j));

                        if (isCharNeedSpace(lastItemStr) || isCharNeedSpace(itemStr)) {
                            itemBean.setItemText(lastItemText + " " + String.valueOf(itemList.get(j)));
                        } else {
                            itemBean.setItemText(lastItemText + String.valueOf(itemList.get(j)));
                        }
                    }
                } else {
                    //如果类型不为string
                    itemBean = new OralCalcQuestionItemBean();
                    //要进行json解析，解析出value和pos
                    OralCalcQuestionItemObjectBean itemObjectBean = JSON.parseObject(String.valueOf(itemList.get(j)), OralCalcQuestionItemObjectBean.class);
                    itemBean.setShowText(false);
                    if (itemObjectBean != null && !TextUtils.isEmpty(itemObjectBean.getValue())) {
                        //value中含有需要间距的字符
                        if (isContainNeedSpace(itemObjectBean.getValue())) {
                            if (items.size() > 0) {
                                //上一个为text且末尾无空格， 或者 上一个为item且无右间距， 这个item设置左间距
                                OralCalcQuestionItemBean prevItem = items.get(items.size() - 1);
                                if ((prevItem.getItemObject() == null && !prevItem.getItemText().endsWith(" "))
                                        || (prevItem.getItemObject() != null && !prevItem.isShowRightSpace())) {
                                    itemBean.setShowLeftSpace(true);
                                }
                            }
                            itemBean.setShowRightSpace(true);
                        } else {//不含则根据上一个元素判断是否设置左间距
                            if (items.size() > 0) {
                                OralCalcQuestionItemBean prevItem = items.get(items.size() - 1);
                                // Here left space for an operator-free value depends only on the
                                // previous text ending in an operator. The type and pos clause
                                // used in parseMentalQuestions is absent.
                                if ((prevItem.getItemObject() == null && isCharNeedSpace(prevItem.getItemText().substring(prevItem.getItemText().length() - 1)))) {
                                    itemBean.setShowLeftSpace(true);
                                }
                            }
                        }
                    }
                    itemBean.setItemObject(itemObjectBean);
                    items.add(itemBean);
                }
            }
            // When the user answer is null or empty, the bean's user answer is left unset.
            if (!TextUtils.isEmpty(userAnswer)) {
                parsedBean.setUserAnswer(parseMentalAnswerInfo(userAnswer));
            }
            parsedBean.setQuestions(items);
            questionsListParsed.add(parsedBean);
        }
        return questionsListParsed;
    }

    /**
     * 解析用户填写后的信息
     */
    private static List<MentalQuestionsAnswerBean> parseMentalAnswerInfo(String originalAnswerInfo) {
        // Expects a JSON array of answer objects and maps each one to a MentalQuestionsAnswerBean.
        return JSON.parseArray(originalAnswerInfo, MentalQuestionsAnswerBean.class);
    }

    /**
     * 判断是否需要空格的字符，方法
     */
    public static boolean isCharNeedSpace(String theChar) {
        // Compares the whole string for equality, so only a string that is exactly one symbol
        // matches. For example, "+" matches, but " +" and "+1" do not.
        return theChar.equals("+") || theChar.equals("-") || theChar.equals("×") || theChar.equals("÷")
                || theChar.equals("=") || theChar.equals(",") || theChar.equals("(") || theChar.equals(")")
                || theChar.equals(":") || theChar.equals("≈") || theChar.equals(">") || theChar.equals("<");
    }

    /**
     * 判断是否包含需要空格的字符串， 方法
     */
    public static boolean isContainNeedSpace(String str) {
        // Searches for the symbols anywhere in the string, so values such as "3+4" or "-2" count.
        return str.contains("+") || str.contains("-") || str.contains("×") || str.contains("÷")
                || str.contains("=") || str.contains(",") || str.contains("(") || str.contains(")")
                || str.contains(":") || str.contains("≈") || str.contains(">") || str.contains("<");
    }
}
