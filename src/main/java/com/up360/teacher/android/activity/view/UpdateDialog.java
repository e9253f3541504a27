/*
 * Modal progress dialog built in code: a message line above a horizontal progress bar, with no
 * title. Neither the back key nor a tap outside dismisses it. Callers update it through setMessage
 * and setProgress.
 */
package com.up360.teacher.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载更新进度对话框：一行提示文字和一个 0-100 的进度条，不可取消。
 */
public class UpdateDialog extends Dialog {

	private TextView mMessage;
	private ProgressBar mProgressBar;

	public UpdateDialog(Context context) {
		super(context);
		// Must run before setContentView, which comes at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// 20dp padding around the content; the bar sits half that distance, 10dp, below the text.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		mMessage = new TextView(context);
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mMessage.setTextColor(0xFF333333);
		layout.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The horizontal style gives a determinate bar rather than the default spinner.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad / 2;
		layout.addView(mProgressBar, lp);
		setContentView(layout);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setProgress(int progress) {
		// The bar's maximum is 100, so pass a percentage.
		mProgressBar.setProgress(progress);
	}
}
