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
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * 提示对话框：调用方给出内容 View（或标题、文字），下面一排按钮。
 * The buttons sit left to right as positive, neutral, negative (callers put "取消" on the positive
 * one and the action on the negative one); a big button takes the whole row. The int given with a
 * button is its style: 2 is the grey secondary style, every other value the green primary one.
 * A button only calls its listener, so callers dismiss the dialog themselves.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The back key no longer closes the dialog; only its buttons do. */
    public void setBackKeyDisable() {
        setCancelable(false);
    }

    public static class Builder {
        private static final int STYLE_SECONDARY = 2;

        private Context context;
        private String title;
        private CharSequence message;
        private View contentView;
        /** Kind of prompt the caller picked (1, 2, 3, 5, 11); every kind is laid out the same. */
        private int showType;
        private String positiveText, neutralText, negativeText, bigText;
        private DialogInterface.OnClickListener positiveListener, neutralListener, negativeListener, bigListener;
        private int positiveStyle, neutralStyle, negativeStyle, bigStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener, int style) {
            positiveText = text;
            positiveListener = listener;
            positiveStyle = style;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener, int style) {
            neutralText = text;
            neutralListener = listener;
            neutralStyle = style;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener, int style) {
            negativeText = text;
            negativeListener = listener;
            negativeStyle = style;
            return this;
        }

        public Builder setBigButton(String text, DialogInterface.OnClickListener listener, int style) {
            bigText = text;
            bigListener = listener;
            bigStyle = style;
            return this;
        }

        public PromptDialog create() {
            PromptDialog dialog = new PromptDialog(context, R.style.Dialog);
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
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (bigText != null) {
                buttons.addView(button(dialog, bigText, bigListener, bigStyle, DialogInterface.BUTTON_POSITIVE));
            } else {
                if (positiveText != null) {
                    buttons.addView(button(dialog, positiveText, positiveListener, positiveStyle, DialogInterface.BUTTON_POSITIVE));
                }
                if (neutralText != null) {
                    buttons.addView(button(dialog, neutralText, neutralListener, neutralStyle, DialogInterface.BUTTON_NEUTRAL));
                }
                if (negativeText != null) {
                    buttons.addView(button(dialog, negativeText, negativeListener, negativeStyle, DialogInterface.BUTTON_NEGATIVE));
                }
            }
            if (buttons.getChildCount() > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#e5e5e5"));
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                layout.addView(buttons);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        private TextView button(final PromptDialog dialog, String label,
                                final DialogInterface.OnClickListener listener, int style, final int which) {
            TextView tv = text(label, 16, style == STYLE_SECONDARY
                    ? Color.parseColor("#999999") : Color.parseColor("#37bb52"));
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

        private TextView text(CharSequence s, int sp, int color) {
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
