/*
 * Holds the ids of the words, sentences and dialogs chosen for one lesson, alongside the lesson's
 * total count of each kind. The three id lists are filled and read through plain accessors. isNull
 * reports whether nothing at all is chosen. Being Serializable, an instance carries all six fields
 * together.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishSpeakHomeworkContentIdsBean implements Serializable{
	
    
    /**
     * Fixed at 1 so that serialized instances stay compatible. Changing it makes previously
     * serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**课时的单词个数**/
    private int wordCountOfThisLesson;
    /**课时的句子个数**/
    private int sentenceCountOfThisLesson;
    /**课时的对话个数**/
    private int dialogSentenceCountOfThisLesson;
    /**
     * May stay null until set; isNull treats a null list the same as an empty one, and so do the
     * two lists below.
     */
    private ArrayList<Long> words;
    private ArrayList<Long> sentences;
    private ArrayList<Long> dialogs;
    
    public ArrayList<Long> getWords() {
        return words;
    }
    public void setWords(ArrayList<Long> words) {
        this.words = words;
    }
    public ArrayList<Long> getSentences() {
        return sentences;
    }
    public void setSentences(ArrayList<Long> sentences) {
        this.sentences = sentences;
    }
    public ArrayList<Long> getDialogs() {
        return dialogs;
    }
    public void setDialogs(ArrayList<Long> dialogs) {
        this.dialogs = dialogs;
    }
    
    /**
     * Returns true only when each of the three lists is null or has size 0. For example, empty
     * words, null sentences and dialogs [5] give false, because dialogs holds one id. The three
     * lesson counts play no part in the result.
     */
    public boolean isNull(){
        if((null == words || (null != words && words.size() == 0))
                && (null == sentences || (null != sentences && sentences.size() == 0))
                && (null == dialogs || (null != dialogs && dialogs.size() == 0))){
            return true;
        }
        return false;
    }
    
    /**
     * The counts are stored apart from the id lists. Nothing here checks a count against the
     * matching list's size.
     */
    public int getWordCountOfThisLesson() {
        return wordCountOfThisLesson;
    }
    public void setWordCountOfThisLesson(int wordCountOfThisLesson) {
        this.wordCountOfThisLesson = wordCountOfThisLesson;
    }
    public int getSentenceCountOfThisLesson() {
        return sentenceCountOfThisLesson;
    }
    public void setSentenceCountOfThisLesson(int sentenceCountOfThisLesson) {
        this.sentenceCountOfThisLesson = sentenceCountOfThisLesson;
    }
    public int getDialogSentenceCountOfThisLesson() {
        return dialogSentenceCountOfThisLesson;
    }
    public void setDialogSentenceCountOfThisLesson(int dialogSentenceCountOfThisLesson) {
        this.dialogSentenceCountOfThisLesson = dialogSentenceCountOfThisLesson;
    }
    
}
