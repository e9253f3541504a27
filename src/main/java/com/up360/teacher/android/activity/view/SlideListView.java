/*
 * ListView subclass that adds no behaviour; its three constructors pass straight through, so it
 * can be created from code or layout XML.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 学生列表。调用方只用到 ListView 本身的功能。
 */
public class SlideListView extends ListView {

	public SlideListView(Context context) {
		super(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
