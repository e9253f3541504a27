/*
 * Carries which upload or download category is selected and how many items are chosen; both are
 * raw ints with no range checks.
 */
package com.up360.teacher.android.bean.event;

/**
 * @des 上传下载选择类型,全部，图片，文档，音视频，其他
 */
public class EventUpDownSelect {
    //已选择的是哪个
    private int selectFlag;
    //已选择的数量
    private int selectCount;

    public EventUpDownSelect(int selectFlag, int selectCount) {
        this.selectFlag = selectFlag;
        this.selectCount = selectCount;
    }
    /**
     * This constructor leaves selectCount at 0, the same value as an explicit empty selection.
     */
    public EventUpDownSelect(int selectFlag) {
        this.selectFlag = selectFlag;
    }

    public int getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(int selectFlag) {
        this.selectFlag = selectFlag;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
