package com.up360.teacher.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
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
            LinearLayout layout = DialogViews.card(context, title, message, contentView);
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
            DialogViews.addButtons(layout, buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private TextView button(PromptDialog dialog, String label,
                                DialogInterface.OnClickListener listener, int style, int which) {
            return DialogViews.button(dialog, label, style == STYLE_SECONDARY
                    ? Color.parseColor("#999999") : Color.parseColor("#37bb52"), listener, which);
        }
    }
}
