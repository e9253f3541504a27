/*
 * Rounded-corner image that adds only a two-value shortcut over the per-corner base class, which
 * does all the radius handling and clipping.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片。四角半径来自 RoundAngle 属性（默认 5dp）；setRound 设置上边两角和下边两角的半径。
 */
public class RoundAngleImageView extends RoundAngleImageViewEx {

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置上边两角、其余两角的圆角半径（像素）
	 */
	public void setRound(int roundTop, int roundOther) {
		// setRadius takes (leftTop, leftBottom, rightTop, rightBottom), so both top corners get
		// roundTop and both bottom corners get roundOther.
		setRadius(roundTop, roundOther, roundTop, roundOther);
	}
}
