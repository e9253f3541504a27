/*
 * Serializable holder for one points record: an int amount, a time string and a memo string. Each
 * value is set and read through plain accessors that store and return it unchanged, with no
 * defaults or checks.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class AccumulatePointsBean implements Serializable {
    /**
     * A fixed serialization id. If this value changes, copies serialized before the change no
     * longer deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int point;
    private String pointTime;
    private String memo;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
