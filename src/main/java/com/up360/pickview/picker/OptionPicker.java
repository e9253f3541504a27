// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.picker;

import com.up360.pickview.widget.PickerView;

import java.util.List;

/**
 * 级联选项选择器。IOptionDelegate 通过 Delegate 读写各级滚轮和选中位置。
 */
public class OptionPicker {

    public interface Delegate {
        /**
         * @return 级数
         */
        int getHierarchy();

        /**
         * @return 各级滚轮
         */
        List<PickerView> getPickerViews();

        /**
         * @return 各级选中位置，-1 表示该级无数据
         */
        int[] getSelectedPosition();
    }
}
