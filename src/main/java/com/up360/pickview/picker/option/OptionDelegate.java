/*
 * Drives a row of cascading wheel pickers from a tree of OptionDataSet items: the item chosen in
 * one column supplies, through getSubs, the list shown in the next column. The root list and the
 * OptionPicker.Delegate are the shared state, and the delegate's selected-position array holds one
 * index per column, with -1 marking a column that has no data. init must run first because every
 * other method reads mDelegate. setData then selects index 0 in each column, setSelectedWithValues
 * selects by value, reset rebinds while keeping the stored indexes, and getSelectedOptions walks
 * the same path to return the chosen items.
 */
package com.up360.pickview.picker.option;

import com.up360.pickview.adapter.ArrayWheelAdapter;
import com.up360.pickview.dataset.OptionDataSet;
import com.up360.pickview.picker.OptionPicker;
import com.up360.pickview.widget.PickerView;

import java.util.List;

public class OptionDelegate implements IOptionDelegate {

    /**
     * Root list of the first column; only the first argument passed to setData is kept, and deeper
     * columns come from getSubs.
     */
    private List<? extends OptionDataSet> mOptions;
    private OptionPicker.Delegate mDelegate;

    public void init(OptionPicker.Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(List<? extends OptionDataSet>... options) {
        mOptions = options[0];
        // With no values, every column that has data is set to index 0.
        setSelectedWithValues();
    }

    public void setSelectedWithValues(String... values) {
        List<? extends OptionDataSet> options = mOptions;

        for (int i = 0; i < mDelegate.getHierarchy(); i++) {
            PickerView pickerView = mDelegate.getPickerViews().get(i);

            // 避免重复多次绑定 Adapter 优化效率
            ArrayWheelAdapter<OptionDataSet> adapter = pickerView.getAdapter();
            // The check compares list identity, not contents, so an equal but different list still
            // gets a new adapter.
            if (adapter == null || adapter.getData() != options) {
                pickerView.setAdapter(new ArrayWheelAdapter<>(options));
            }

            // 选中项置 0 之前先判空，如果 options 为 null，那么选中值为 -1
            // 如果值为 -1 那么每一级的 Adapter 都为 null
            if (options == null || options.size() == 0) {
                mDelegate.getSelectedPosition()[i] = -1;
            } else {
                // 匹配数据集选中项
                if (values.length > i && values[i] != null) {
                    // Linear search by getValue(): for values {"b"} and a first column whose items
                    // have values a, b, c, the index becomes 1 and the next column is built from
                    // that item's subs; if nothing matches, the last pass sets 0.
                    for (int j = 0; j < options.size(); j++) {
                        OptionDataSet item = options.get(j);
                        if (item != null) {
                            if (values[i].equals(item.getValue())) {
                                mDelegate.getSelectedPosition()[i] = j;
                                break;
                            } else if (j == options.size() - 1) {
                                mDelegate.getSelectedPosition()[i] = 0;
                            }
                        }
                    }
                } else {
                    mDelegate.getSelectedPosition()[i] = 0;
                }
            }

            // 构建下一级的数据集
            if (mDelegate.getSelectedPosition()[i] == -1) {
                // 如果选中值为 -1 的话后面级数的数据集都置为 null
                options = null;
            } else {
                pickerView.setSelectedPosition(mDelegate.getSelectedPosition()[i], false);

                // The chosen item's subs become the list for the next pass; if the item is null,
                // the next column reuses the current list.
                OptionDataSet selectedValue = options.get(mDelegate.getSelectedPosition()[i]);
                if (selectedValue != null) {
                    options = selectedValue.getSubs();
                }
            }
        }
    }

    public void reset() {
        List<? extends OptionDataSet> options = mOptions;

        // Loops over every picker view rather than the hierarchy count, and keeps the stored
        // indexes instead of setting them to 0.
        for (int i = 0; i < mDelegate.getPickerViews().size(); i++) {
            PickerView pickerView = mDelegate.getPickerViews().get(i);

            // 避免重复多次绑定 Adapter 优化效率
            ArrayWheelAdapter<OptionDataSet> adapter = pickerView.getAdapter();
            if (adapter == null || adapter.getData() != options) {
                pickerView.setAdapter(new ArrayWheelAdapter<>(options));
            }
            pickerView.setSelectedPosition(mDelegate.getSelectedPosition()[i], false);

            // 滚动选中项置 0 之前先判空，如果 options 为 null，那么选中值为 -1
            // 如果值为 -1 那么每一级的 Adapter 都为 null
            if (options == null || options.size() == 0) {
                // 如果 options 为 null 那么选中值为 -1 这会使每一级的 Adapter 都为 null
                mDelegate.getSelectedPosition()[i] = -1;
            } else if (options.size() <= mDelegate.getSelectedPosition()[i]) {
                // 选中项超出数据范围时置 0
                mDelegate.getSelectedPosition()[i] = 0;
            }

            // 构建下一级的数据集
            if (mDelegate.getSelectedPosition()[i] == -1) {
                // 如果选中值为 -1 的话后面级数的数据集都置为 null
                options = null;
            } else {
                OptionDataSet selectedValue = options.get(mDelegate.getSelectedPosition()[i]);
                if (selectedValue != null) {
                    options = selectedValue.getSubs();
                }
            }
        }
    }

    public OptionDataSet[] getSelectedOptions() {
        // One slot per level; slots from the first column marked -1 onward stay null.
        OptionDataSet[] selectedOptions = new OptionDataSet[mDelegate.getHierarchy()];

        List<? extends OptionDataSet> options = mOptions;
        for (int i = 0; i < mDelegate.getHierarchy(); i++) {
            if (mDelegate.getSelectedPosition()[i] == -1) {
                break;
            }
            selectedOptions[i] = options.get(mDelegate.getSelectedPosition()[i]);

            options = selectedOptions[i].getSubs();
        }

        return selectedOptions;
    }
}
