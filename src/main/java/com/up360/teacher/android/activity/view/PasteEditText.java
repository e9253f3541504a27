/*
 * An EditText that notifies a ChangeCallBack when an '@' is typed as the last character. The '@'
 * must either stand alone or follow a space or a character that InputValidateUtils.isChinese
 * accepts. The text watcher checks each change and forwards its raw arguments only in those cases.
 * With no callback set, nothing happens.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.LogUtil;

public class PasteEditText extends EditText {
	private char tag = '@';
	private Context context;
	private ChangeCallBack changeCallBack;
	public PasteEditText(Context context) {
		this(context, null);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				int len = s.length();
				boolean haveAt = false;
				// Only a change that starts at the final index passes, such as a single character
				// appended at the end. Deletions at the end and edits earlier in the text return
				// here. For example, typing '@' after "ok " gives len 4 and start 3, and the
				// preceding space triggers the callback.
				if ((start != (len - 1))) {
					return;
				}
				if (len >= 2) {
					char lastchar = s.charAt(start);
					if (lastchar == tag) {
						if(InputValidateUtils.isChinese(s.charAt(len-2)) || s.charAt(len-2) == ' '){
							haveAt = true;
							LogUtil.d("debug", "length-" + len);
						}
					}
				} else if (len == 1) {
					char startChar = s.charAt(start);
					if (startChar == tag) {
						haveAt = true;
					}
				}
				if(haveAt && changeCallBack!=null){
					LogUtil.d("debug", "changeCallBack-");
					changeCallBack.callBack(s, start, before, count);
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	public ChangeCallBack getChangeCallBack() {
		return changeCallBack;
	}
	public void setChangeCallBack(ChangeCallBack changeCallBack) {
		this.changeCallBack = changeCallBack;
	}
	public interface ChangeCallBack{
        public void callBack(CharSequence s, int start, int before, int count);
	}
}
