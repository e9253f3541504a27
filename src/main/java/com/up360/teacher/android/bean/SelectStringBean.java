/*
 * Pairs one option string with a selected flag. The constructor sets both, and the setters can
 * replace either later; serialVersionUID is fixed at 1 so Java serialization does not derive one
 * from the class shape.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class SelectStringBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String values;// 选项的值
    private boolean isSelected; // 是否被选中

    /**
     * The parameter named value goes into the field named values, and a null text is kept as is.
     */
    public SelectStringBean(String value, boolean isSelected) {
        this.values = value;
        this.isSelected = isSelected;
    }


    /**
     * 选项是否被选中
     *
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setValues(String values) {
        this.values = values;
    }

    /**
     * 选项是否被选中
     *
     * @return true 表示被选中 false 表示没有被选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    public String getValues() {
        return values;
    }
}
