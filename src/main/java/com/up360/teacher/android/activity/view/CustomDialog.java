package com.up360.teacher.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * 通用对话框：标题、内容（文字或自定义 View）、取消/确定按钮；以及加载中对话框。
 * A button only calls its listener (a button without one closes the dialog), so callers dismiss
 * the dialog themselves. Not cancelable unless the builder says so.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private boolean cancelable = false;
        /** The last loading dialog made by createLoadingDialog, closed by dimiss(). */
        private CustomDialog loadingDialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The right-hand button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        /** The left-hand button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            layout.setBackground(bg);
            layout.setMinimumWidth(dp(270));
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = text(title, 17, Color.parseColor("#333333"));
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setPadding(dp(20), dp(18), dp(20), dp(6));
                layout.addView(tvTitle);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = text(message, 15, Color.parseColor("#666666"));
                tvMessage.setPadding(dp(20), dp(10), dp(20), dp(18));
                layout.addView(tvMessage);
            }
            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                layout.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (negativeButtonText != null || positiveButtonText != null) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#e5e5e5"));
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (negativeButtonText != null) {
                    buttons.addView(button(dialog, negativeButtonText, Color.parseColor("#666666"),
                            negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE));
                }
                if (positiveButtonText != null) {
                    buttons.addView(button(dialog, positiveButtonText, Color.parseColor("#37bb52"),
                            positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE));
                }
                layout.addView(buttons);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /** A spinner with the text below it. */
        public CustomDialog createLoadingDialog(String msg) {
            CustomDialog dialog = new CustomDialog(context, R.style.loading_dialog);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(dp(24), dp(18), dp(24), dp(18));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#cc000000"));
            bg.setCornerRadius(dp(8));
            layout.setBackground(bg);
            layout.addView(new ProgressBar(context));
            TextView tv = text(msg, 14, Color.WHITE);
            tv.setPadding(0, dp(10), 0, 0);
            layout.addView(tv);
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
            return dialog;
        }

        /** Closes the loading dialog made by createLoadingDialog, if it shows. */
        public void dimiss() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        public void dismiss() {
            dimiss();
        }

        private TextView button(final CustomDialog dialog, String label, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView tv = text(label, 16, color);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, dp(48), 1));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return tv;
        }

        private TextView text(String s, int sp, int color) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        private int dp(float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
