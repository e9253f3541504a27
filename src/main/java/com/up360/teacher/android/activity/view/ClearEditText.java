/*
 * EditText that shows or hides its right compound drawable as a clear icon whenever focus or text
 * changes; both paths go through setClearIconVisible. A tap released over the right drawable area
 * clears the text and notifies the Listener. The view registers itself as its own focus listener,
 * so an outside call to setOnFocusChangeListener replaces this behavior.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标（布局里的 drawableRight，没有则用系统图标），
 * 点击图标清空内容并通知 Listener。焦点变化通知 FocusCallback。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	/** 焦点变化回调 */
	public interface FocusCallback {
		void focus(boolean hasFocus);
	}

	/** 点击清除图标后回调 */
	public interface Listener {
		void clear();
	}

	private Drawable mClearDrawable;
	private boolean mHasFocus;
	private FocusCallback mFocusCallback;
	private Listener mListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable; one set in the layout is reused as the icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds must be set because setCompoundDrawables draws each drawable at its own bounds,
		// unlike the WithIntrinsicBounds variant.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Starts hidden; the icon appears only when the field has both focus and text.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	public void setFocusCallback(FocusCallback focusCallback) {
		mFocusCallback = focusCallback;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checking the current right drawable means taps do nothing while the icon is hidden.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标范围内
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			// Total right padding includes the icon and its drawable padding, so the hit zone is
			// the icon's column without the plain right padding.
			if (touchable) {
				// setText("") triggers onTextChanged, which hides the icon again.
				setText("");
				if (mListener != null) {
					mListener.clear();
				}
				// The up event is consumed, so the base EditText does not also handle it.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (mFocusCallback != null) {
			mFocusCallback.focus(hasFocus);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right one is swapped.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造时也会调用，此时图标还未初始化
		if (mClearDrawable != null) {
			setClearIconVisible(mHasFocus && text.length() > 0);
		}
	}
}
