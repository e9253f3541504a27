package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.up360.teacher.android.activity.view.ClearEditText;

/**
 * 家校通选人页的搜索栏：一个单行输入框，输入变化时回调 TextChageCallback。
 */
public class SearchView extends LinearLayout {

	public interface TextChageCallback {
		void change(CharSequence s, int start, int before, int count);
	}

	private EditText mEditText;
	private TextChageCallback mTextChageCallback;

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mEditText = new ClearEditText(context);
		mEditText.setSingleLine(true);
		mEditText.setHint("搜索");
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mTextChageCallback != null) {
					mTextChageCallback.change(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setmTextChageCallback(TextChageCallback callback) {
		mTextChageCallback = callback;
	}
}
