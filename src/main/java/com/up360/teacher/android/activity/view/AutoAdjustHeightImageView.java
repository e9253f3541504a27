/*
 * ImageView that, given a bounded width, picks its height so the drawable keeps its aspect ratio.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度铺满、高度按图片宽高比自动调整的 ImageView。
 */
public class AutoAdjustHeightImageView extends ImageView {

	public AutoAdjustHeightImageView(Context context) {
		super(context);
	}

	public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoAdjustHeightImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// Normal measuring is used without a drawable, when the intrinsic size is unknown (a color
		// drawable reports -1), or when the width is unspecified and so has no usable size.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height spec is ignored and the result rounds up: width 1080 with a 400x300 image
			// gives 1080*300/400 = 810.
			int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
