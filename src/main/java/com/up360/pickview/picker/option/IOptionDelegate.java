package com.up360.pickview.picker.option;

import com.up360.pickview.dataset.OptionDataSet;
import com.up360.pickview.picker.OptionPicker;

import java.util.List;

public interface IOptionDelegate {

    /**
     * Must run before any other method, since implementations read the picker views, hierarchy and
     * selected positions from this delegate.
     */
    void init(OptionPicker.Delegate delegate);

    /**
     * 为每一级数据设置 Adapter
     *
     * @param options 数据源
     */
    void setData(List<? extends OptionDataSet>... options);

    /**
     * 根据 values 设置选中项
     *
     * @param values 选中项
     */
    void setSelectedWithValues(String... values);

    /**
     * 将滑块重置到初始位置
     */
    void reset();

    /**
     * @return 获取选中项数据
     */
    OptionDataSet[] getSelectedOptions();
}
