/*
 * Builds two kinds of dialog from a Builder: a white card with an optional title, message or
 * custom content and up to two buttons, and a dark loading panel with a spinner and text. create
 * reads the builder's fields when it is called and hands the card and buttons to DialogViews, so
 * every setter must run before it. createLoadingDialog keeps the dialog it made, which dimiss and
 * dismiss later close.
 */
package com.up360.teacher.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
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

    /**
     * theme is the style resource handed to Dialog; the builder uses R.style.Dialog for the card
     * and R.style.loading_dialog for the loading panel.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings until create; calling create again makes a new dialog from the same
     * settings.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * With the default false, the back key does not close a card dialog unless
         * setCancelable(true) was called.
         */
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

        /**
         * Resolves the string resource through the builder's context right away, so the text is
         * fixed at this call.
         */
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

        /**
         * A button is added only when its text is non-null, negative before positive, so one text
         * gives a single full-width button and no text gives no divider and no button row. A
         * button whose listener is null closes the dialog instead of calling back.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // card skips an empty title or message and detaches the content view from any earlier
            // parent before adding it.
            LinearLayout layout = DialogViews.card(context, title, message, contentView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeButtonText != null) {
                // The which value handed on is DialogInterface.BUTTON_NEGATIVE, so one listener
                // shared by both buttons can tell them apart.
                buttons.addView(DialogViews.button(dialog, negativeButtonText, Color.parseColor("#666666"),
                        negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE));
            }
            if (positiveButtonText != null) {
                buttons.addView(DialogViews.button(dialog, positiveButtonText, Color.parseColor("#37bb52"),
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE));
            }
            DialogViews.addButtons(layout, buttons);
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
            // 24dp left and right and 18dp top and bottom, around an 8dp-rounded translucent black
            // background.
            layout.setPadding(DialogViews.dp(context, 24), DialogViews.dp(context, 18), DialogViews.dp(context, 24), DialogViews.dp(context, 18));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#cc000000"));
            bg.setCornerRadius(DialogViews.dp(context, 8));
            layout.setBackground(bg);
            layout.addView(new ProgressBar(context));
            TextView tv = DialogViews.text(context, msg, 14, Color.WHITE);
            tv.setPadding(0, DialogViews.dp(context, 10), 0, 0);
            layout.addView(tv);
            dialog.setContentView(layout);
            // The loading panel closes on the back key but not on a touch outside it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // Only the latest loading dialog is kept; calling this again leaves dimiss able to
            // reach the new one only.
            loadingDialog = dialog;
            return dialog;
        }

        /** Closes the loading dialog made by createLoadingDialog, if it shows. */
        public void dimiss() {
            // Does nothing if no loading dialog was made or it is not showing; the reference
            // stays, so the same dialog can be shown and closed again.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * Same as dimiss: it closes only the loading dialog, never a dialog made by create.
         */
        public void dismiss() {
            dimiss();
        }
    }
}
