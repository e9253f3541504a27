/*
 * Centred fixed text that forwards any tap on the layout to a Listener.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载失败提示，点击整块区域重试（回调 Listener）。
 */
public class LoadFailLayout extends LinearLayout {

	/**
	 * Called on each click with the tapped view, which is this layout.
	 */
	public interface Listener {
		void setOnClickListener(View v);
	}

	private Listener mListener;

	public LoadFailLayout(Context context) {
		super(context);
		init(context);
	}

	public LoadFailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText("加载失败，点击重试");
		text.setTextColor(0xFF999999);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// This is the layout's own click listener; calling setOnClickListener on the layout from
		// outside replaces it, and Listener is then no longer called. Without a Listener a tap
		// does nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.setOnClickListener(v);
				}
			}
		});
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
}
