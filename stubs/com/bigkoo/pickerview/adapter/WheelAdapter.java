// Stand-in for Android-PickerView (com.bigkoo.pickerview, 2.x) — not served; only what the app calls.
package com.bigkoo.pickerview.adapter;

/**
 * 滚轮数据
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
