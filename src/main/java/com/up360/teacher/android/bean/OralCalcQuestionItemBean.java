/*
 * Describes one display piece of an oral-calculation question: a text or an item object, plus
 * flags for showing the text and for spacing on the left and right. There are only plain
 * accessors, and nothing checks that the text and the object agree.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OralCalcQuestionItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isShowText;//是否显示文字
    private OralCalcQuestionItemObjectBean itemObject;
    private String itemText;
    /**
     * The explicit false matches Java's default, so both spacing flags are off unless a setter
     * turns them on.
     */
    private boolean isShowLeftSpace = false;
    private boolean isShowRightSpace = false;

    public boolean isShowText() {
        return isShowText;
    }

    /**
     * The setter names drop the "is" prefix; setShowText writes the isShowText field.
     */
    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    public OralCalcQuestionItemObjectBean getItemObject() {
        return itemObject;
    }

    public void setItemObject(OralCalcQuestionItemObjectBean itemObject) {
        this.itemObject = itemObject;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public boolean isShowLeftSpace() {
        return isShowLeftSpace;
    }

    public boolean isShowRightSpace() {
        return isShowRightSpace;
    }

    public void setShowLeftSpace(boolean showLeftSpace) {
        isShowLeftSpace = showLeftSpace;
    }

    public void setShowRightSpace(boolean showRightSpace) {
        isShowRightSpace = showRightSpace;
    }
}
