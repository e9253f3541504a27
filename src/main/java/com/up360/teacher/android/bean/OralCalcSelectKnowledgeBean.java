/*
 * Pairs a knowledge id with a count for an oral-calculation selection. It is a plain Serializable
 * holder with no checks, so the count may be zero or negative if set that way.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OralCalcSelectKnowledgeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private long knowledgeId;
    private int count;

    public long getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(long knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
