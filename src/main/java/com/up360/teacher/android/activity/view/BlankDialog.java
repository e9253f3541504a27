/*
 * Builder that wraps a content view in a PromptDialog. With the bottom close button on, it first
 * stacks the content above a "×" text view in a vertical layout and makes that view dismiss the
 * dialog. The setters return the builder, so calls can be chained, and create builds a new dialog
 * on each call.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 只有内容、没有标题和按钮的对话框（用 PromptDialog 显示）；setBottomClose(true) 时在内容下方加一个“×”关闭按钮。
 */
public class BlankDialog {

	public static class Builder {

		private final Context mContext;
		private View mContentView;
		private boolean mBottomClose = false;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setContentView(View contentView) {
			mContentView = contentView;
			return this;
		}

		public Builder setBottomClose(boolean bottomClose) {
			mBottomClose = bottomClose;
			return this;
		}

		public PromptDialog create() {
			PromptDialog.Builder builder = new PromptDialog.Builder(mContext);
			if (!mBottomClose) {
				// Without the close button the content view is passed on unchanged, even if it is
				// null.
				builder.setContentView(mContentView);
				return builder.create();
			}
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			// A null content view leaves only the close button in the layout.
			if (mContentView != null) {
				layout.addView(mContentView);
			}
			TextView close = new TextView(mContext);
			close.setText("×");
			close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			close.setTextColor(0xFF999999);
			close.setGravity(Gravity.CENTER);
			layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			builder.setContentView(layout);
			final PromptDialog dialog = builder.create();
			// Attached after create because the listener needs the dialog instance it dismisses.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
