/*
 * Wraps PopupWindow so that one install call sets the content, the size and the dismiss behaviour;
 * install has to run before the popup is shown.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉菜单弹窗：install 放入内容视图和宽高，点外部关闭。
 */
public class CustomPopup extends PopupWindow {

	public CustomPopup(Context context) {
		super(context);
	}

	/**
	 * @param contentView 内容视图
	 * @param width       宽，可为 ViewGroup.LayoutParams.WRAP_CONTENT 等
	 * @param height      高
	 */
	public void install(View contentView, int width, int height) {
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		// Focusable lets the popup take key input such as back; outside-touchable together with a
		// background lets a touch outside close it, and the transparent background keeps the
		// content's own look.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
