// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.adapter;

import java.util.List;

/**
 * PickerView 的列表数据，每项显示为 toString()。
 */
public class ArrayWheelAdapter<T> {

    private final List<T> mData;

    public ArrayWheelAdapter(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int index) {
        return mData.get(index);
    }
}
