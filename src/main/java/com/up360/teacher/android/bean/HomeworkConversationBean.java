/*
 * Serializable speaking score for a conversation item. It extends HomeworkPraxisScoreBean and
 * holds its own integrity, accuracy and fluency fields behind overriding accessors. It also holds
 * an overall score and a list of per-sentence word entries.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkConversationBean extends HomeworkPraxisScoreBean implements Serializable {

    private static final long serialVersionUID = 1L;
    //  完整性(例如10个实际只有5个就是0.5)用百分制
    private int integrity;
    //准确率
    private int accuracy;
    //流畅度
    private int fluency;
    /**
     * Stored as given and never computed from integrity, accuracy and fluency.
     */
    private int overall;
    private ArrayList<WordBean> sentenceList;

    /**
     * These overrides send every get and set of the three scores to this class's own fields, even
     * when the call is made through a HomeworkPraxisScoreBean reference.
     */
    @Override
	public int getAccuracy() {
		return accuracy;
	}

    @Override
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

    @Override
	public int getFluency() {
		return fluency;
	}

    @Override
	public void setFluency(int fluency) {
		this.fluency = fluency;
	}

    @Override
	public int getIntegrity() {
		return integrity;
	}

    @Override
	public void setIntegrity(int integrity) {
		this.integrity = integrity;
	}
	
    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public ArrayList<WordBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(ArrayList<WordBean> sentenceList) {
        this.sentenceList = sentenceList;
    }


}
