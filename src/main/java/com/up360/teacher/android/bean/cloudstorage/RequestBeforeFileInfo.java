/*
 * Serializable pair of string ids, discId and dirId, with plain accessors and no validation. Unset
 * fields stay null, and numeric ids such as 1 or 0 are carried as text.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.io.Serializable;

public class RequestBeforeFileInfo implements Serializable {


    /**
     * discId : 1
     * dirId : 0
     */

    private String discId;
    private String dirId;

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }
}
