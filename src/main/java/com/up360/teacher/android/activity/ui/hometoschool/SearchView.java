/*
 * Sets the parent search bar's hint to 搜索 and adapts a TextChageCallback into the parent's text
 * listener.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 家校通选人页的搜索栏：提示“搜索”，输入变化时回调 TextChageCallback。
 */
public class SearchView extends com.up360.teacher.android.activity.view.SearchView {

	public interface TextChageCallback {
		void change(CharSequence s, int start, int before, int count);
	}

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHintText("搜索");
	}

	public void setmTextChageCallback(final TextChageCallback callback) {
		// A null callback is passed on as null; otherwise change is handed over as a method
		// reference.
		setListener(callback == null ? null : callback::change);
	}
}
