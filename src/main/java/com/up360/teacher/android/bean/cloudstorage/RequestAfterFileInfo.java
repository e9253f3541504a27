/*
 * Serializable pair of string ids, afterDiscId and afterDirId, set and read through plain
 * accessors. Both start null, and ids are kept as strings, so sample values like 1 and 0 arrive as
 * text.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.io.Serializable;

public class RequestAfterFileInfo implements Serializable {

    /**
     * afterDiscId : 1
     * afterDirId : 0
     */

    private String afterDiscId;
    private String afterDirId;

    public String getAfterDiscId() {
        return afterDiscId;
    }

    public void setAfterDiscId(String afterDiscId) {
        this.afterDiscId = afterDiscId;
    }

    public String getAfterDirId() {
        return afterDirId;
    }

    public void setAfterDirId(String afterDirId) {
        this.afterDirId = afterDirId;
    }
}
