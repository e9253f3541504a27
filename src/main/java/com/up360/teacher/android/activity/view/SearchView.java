/*
 * Search bar holding a single-line ClearEditText with a search icon, built in code rather than
 * from a layout resource. Each text change in the field is forwarded to the Listener given to
 * setListener, and setHintText sets the field's hint.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 搜索栏：一个单行输入框，输入变化时回调 Listener。
 */
public class SearchView extends LinearLayout {

	/**
	 * Receives the same arguments TextWatcher.onTextChanged gets.
	 */
	public interface Listener {
		void onTextChanged(CharSequence cs, int start, int before, int count);
	}

	private EditText mEditText;
	private Listener mListener;

	public SearchView(Context context) {
		super(context);
		init(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The field fills the bar's width and wraps its height.
		mEditText = new ClearEditText(context);
		mEditText.setSingleLine(true);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Search icon on the left side of the field, at its intrinsic size.
		mEditText.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With no listener set, edits go unreported; a listener set later sees only later
				// changes.
				if (mListener != null) {
					mListener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setHintText(String hint) {
		mEditText.setHint(hint);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
}
