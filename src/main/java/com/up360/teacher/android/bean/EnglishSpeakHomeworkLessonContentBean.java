/*
 * Groups one lesson's content into three lists of item beans (words, sentences, dialogues), plus
 * one flag for whether the dialogues are chosen as a whole. Each list may be null until set. Every
 * member is a plain accessor.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishSpeakHomeworkLessonContentBean implements Serializable{
	
    private static final long serialVersionUID = 1L;
    /**课时的单词列表**/
    private ArrayList<EnglishSpeakHomeworkContentItemBean> words;
    /**课时的句子列表**/
    private ArrayList<EnglishSpeakHomeworkContentItemBean> sentences;
    /**课时的对话列表**/
    private ArrayList<EnglishSpeakHomeworkContentItemBean> dialogues;
    /**对话是否被选*/
    private boolean isDialogSelected;
    
    public ArrayList<EnglishSpeakHomeworkContentItemBean> getWords() {
        return words;
    }
    public void setWords(ArrayList<EnglishSpeakHomeworkContentItemBean> words) {
        this.words = words;
    }
    public ArrayList<EnglishSpeakHomeworkContentItemBean> getSentences() {
        return sentences;
    }
    public void setSentences(ArrayList<EnglishSpeakHomeworkContentItemBean> sentences) {
        this.sentences = sentences;
    }
    public ArrayList<EnglishSpeakHomeworkContentItemBean> getDialogues() {
        return dialogues;
    }
    public void setDialogues(ArrayList<EnglishSpeakHomeworkContentItemBean> dialogues) {
        this.dialogues = dialogues;
    }
    public boolean isDialogSelected() {
        return isDialogSelected;
    }
    /**
     * Sets only this lesson-level flag. The isSelected state of each dialogue item is left
     * unchanged, so callers that want the two to match must update the items themselves.
     */
    public void setDialogSelected(boolean isDialogSelected) {
        this.isDialogSelected = isDialogSelected;
    }
    
}
