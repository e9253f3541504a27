/*
 * Text view that colours every occurrence of a keyword. setSignText stores the keyword, and each
 * later setText scans the text and puts a foreground colour span on each match. Text already on
 * screen is not recoloured when the keyword changes.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标出关键字的 TextView：setSignText 设置关键字后，之后 setText 的文字里每处关键字都显示为绿色。
 */
public class SignKeyWordTextView extends TextView {

	private String mSignText;

	public SignKeyWordTextView(Context context) {
		super(context);
	}

	public SignKeyWordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SignKeyWordTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSignText(String signText) {
		mSignText = signText;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// 父类构造时 mSignText 还是 null
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(mSignText)) {
			String str = text.toString();
			SpannableString span = new SpannableString(text);
			// After each match the search resumes at that match's end, so matches never overlap:
			// keyword "aa" in "aaaa" marks 0-2 and 2-4.
			int index = str.indexOf(mSignText);
			while (index >= 0) {
				span.setSpan(new ForegroundColorSpan(0xFF14BF5C), index, index + mSignText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = str.indexOf(mSignText, index + mSignText.length());
			}
			// Spans need a spannable buffer, so the requested buffer type is replaced.
			super.setText(span, BufferType.SPANNABLE);
		} else {
			super.setText(text, type);
		}
	}
}
