/*
 * Search bar view that inflates a search layout into itself and passes the text field's edits and
 * focus changes on to optional caller-set callbacks. When the field gains focus, it shows the
 * stored hint, puts a search icon on its left, aligns the text left, hides the hint layout and
 * asks for the soft keyboard. When the field loses focus, the icon goes, the text is centered, the
 * hint layout comes back and any typed text is cleared. The query hint and clearing methods use
 * query, which init assigns, so they work only after construction outside edit mode.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;

public class SearchRelativeLayout extends RelativeLayout {

	private TextChageCallback mTextChageCallback;
	private LayoutInflater inflater;
	private ClearEditText query;
	private LinearLayout hint_layout;
	private String hint;
	private Context mContext;
	public SearchRelativeLayout(Context context) {
		this(context, null);
	}

	public SearchRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The inflater and context are stored before init runs, because init inflates with the one and
	 * later asks the other for the input method service.
	 */
	public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.inflater = LayoutInflater.from(context);
		mContext=context;
		init();
	}

	public void init() {
		// In a layout editor preview nothing is inflated, so query and hint_layout stay null
		// there.
		if (!isInEditMode()) {
			RelativeLayout rl = (RelativeLayout) inflater.inflate(
					R.layout.search_bar, null);
			addView(rl);


			query = (ClearEditText) rl.findViewById(R.id.query);
			hint_layout=(LinearLayout) rl.findViewById(R.id.hint_layout);
			// Only onTextChanged is forwarded; the before and after hooks do nothing.
			query.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (mTextChageCallback != null) {
						mTextChageCallback.change(s, start, before, count);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			query.setFocusCallback(new ClearEditText.FocusCallback() {
				@Override
				public void focus(boolean hasSelected) {
					// The outer callback is told before the field's look changes, for both gain
					// and loss of focus.
					if (onFocusCallBack != null) {
						onFocusCallBack.focus(hasSelected);
					}
					if(hasSelected){
						// hint holds the last text passed to setQueryHint, and is null if that was
						// never called.
						query.setHint(hint);
						Drawable drawable = getResources().getDrawable(R.drawable.search_bar_icon_normal);
						// Compound drawables are drawn only with bounds set, so the icon gets its
						// own minimum size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						query.setCompoundDrawables(drawable, null, null, null);
						query.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						hint_layout.setVisibility(View.INVISIBLE);
						InputMethodManager manager= (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						manager.showSoftInput(query,0);
					}else{
						query.setGravity(Gravity.CENTER);
						query.setCompoundDrawables(null, null, null, null);
						hint_layout.setVisibility(View.VISIBLE);
						// Text is reset only when non-empty, so blurring an empty field does not
						// trigger another text-change callback.
						if(!query.getText().toString().equals("")){
							query.setText("");
						}
					}
				}
			});
		}
	}

	public TextChageCallback getmTextChageCallback() {
		return mTextChageCallback;
	}

	public void setmTextChageCallback(TextChageCallback mTextChageCallback) {
		this.mTextChageCallback = mTextChageCallback;
	}

	public interface TextChageCallback {
		void change(CharSequence str, int start, int before, int count);
	}
	/**
	 * Applies the hint, icon and left alignment at once, whatever the focus state, and keeps the
	 * text for the focus handler to reuse.
	 */
	public void setQueryHint(String text){
		hint=text;
		query.setHint(text);
		Drawable drawable = getResources().getDrawable(R.drawable.search_bar_icon_normal);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		query.setCompoundDrawables(drawable, null, null, null);
		query.setGravity(Gravity.LEFT);
	}
	public void setOnFocusCallBack(OnFocusCallBack onFocusCallBack){
		this.onFocusCallBack=onFocusCallBack;
	}
	private OnFocusCallBack onFocusCallBack;
	public interface OnFocusCallBack{
		void focus(boolean hasSelected);
	}
	/**
	 * Clearing goes through setText, so a text-change callback with the empty text follows.
	 */
	public void clearEditText(){
		query.setText("");
	}

}
