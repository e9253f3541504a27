/*
 * Wheel picker on the platform NumberPicker, fed from an ArrayWheelAdapter whose item strings
 * become the displayed values. User scrolls, through the value-change listener, and setCurrentItem
 * both report the old and new index to every listener added with addChangingListener.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（基于系统 NumberPicker）。当前项改变时（包括 setCurrentItem）通知 OnWheelChangedListener。
 */
public class WheelView extends NumberPicker {

	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Blocks focus on the inner edit field so the wheel cannot be typed into.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// An empty or null adapter still gets one blank entry, since the range needs at least one
		// value.
		String[] values = new String[Math.max(count, 1)];
		values[0] = "";
		for (int i = 0; i < count; i++) {
			values[i] = adapter.getItem(i);
		}
		// 先清空显示值再改范围，否则新数组比旧范围短时会抛异常
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(values.length - 1);
		setDisplayedValues(values);
		// Keeps the old index when it still fits the new list; otherwise falls back to the first
		// item.
		if (getValue() > values.length - 1) {
			setValue(0);
		}
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return mAdapter;
	}

	/**
	 * 可见行数。系统滚轮固定显示 3 行，这里只记录。
	 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
	}


	public void setCyclic(boolean isCyclic) {
		// A cyclic wheel wraps from the last item to the first.
		setWrapSelectorWheel(isCyclic);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int max = getMaxValue();
		// Clamped into range, e.g. 9 on a five-item wheel becomes 4; an index equal to the current
		// one notifies nobody.
		index = Math.max(0, Math.min(index, max));
		int old = getValue();
		if (index != old) {
			setValue(index);
			notifyChangingListeners(old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
