/*
 * Read-only list wrapper that reports a count of 0 for a null list and turns each item into text.
 */
package com.up360.teacher.android.activity.view;

import java.util.List;

/**
 * WheelView 的列表数据，每项显示为 toString()。
 */
public class ArrayWheelAdapter<T> {

	private final List<T> mItems;

	public ArrayWheelAdapter(List<T> items) {
		mItems = items;
	}

	public int getItemsCount() {
		return mItems == null ? 0 : mItems.size();
	}

	public String getItem(int index) {
		// An out-of-range index returns null instead of throwing. A null item becomes the text
		// "null".
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.valueOf(mItems.get(index));
	}
}
