/*
 * TextView subclass with no added behaviour; callers set any icon through the standard compound
 * drawable methods.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的 TextView（微课名称后的播放图标由调用方用 setCompoundDrawablesWithIntrinsicBounds 设置）。
 */
public class TextViewDrawable extends TextView {

	public TextViewDrawable(Context context) {
		super(context);
	}

	public TextViewDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
