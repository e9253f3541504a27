/*
 * Pairs a remark's text content with a numeric appraiseId in a Serializable bean. The id is a
 * primitive long, so an unset id reads as 0 rather than null, and toString quotes only the
 * content.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;

public class RemarkInfo implements Serializable {
    private String content;
    private long appraiseId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(long appraiseId) {
        this.appraiseId = appraiseId;
    }

    @Override
    public String toString() {
        return "RemarkInfo{" +
                "content='" + content + '\'' +
                ", appraiseId=" + appraiseId +
                '}';
    }
}
