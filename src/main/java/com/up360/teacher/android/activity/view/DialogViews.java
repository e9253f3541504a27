/*
 * Builds the views both dialog builders share: card stacks an optional title, message and content
 * view on a rounded white background, button makes a weighted text button bound to a dialog, and
 * addButtons attaches a non-empty row under a divider. text and dp are the sizing helpers used
 * throughout. A builder calls card first, then button for each button, then addButtons.
 */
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

/** What CustomDialog and PromptDialog build alike: the white card (title, message, content), its row of buttons, texts. */
final class DialogViews {
    private DialogViews() {
    }

    /**
     * A null or empty title or message is skipped; the 270dp minimum width keeps a short message
     * from shrinking the card.
     */
    static LinearLayout card(Context context, String title, CharSequence message, View contentView) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        layout.setBackground(bg);
        layout.setMinimumWidth(dp(context, 270));
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(context, title, 17, Color.parseColor("#333333"));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(dp(context, 20), dp(context, 18), dp(context, 20), dp(context, 6));
            layout.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = text(context, message, 15, Color.parseColor("#666666"));
            tvMessage.setPadding(dp(context, 20), dp(context, 10), dp(context, 20), dp(context, 18));
            layout.addView(tvMessage);
        }
        if (contentView != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // content view is first taken out of its old parent; this also lets a builder reuse
            // the same content view.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            layout.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    /** Puts the row under a thin line at the card's foot, when it holds a button. */
    static void addButtons(LinearLayout card, LinearLayout buttons) {
        if (buttons.getChildCount() > 0) {
            View line = new View(card.getContext());
            line.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // The divider is one pixel high at any density.
            card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            card.addView(buttons);
        }
    }

    /** A button calls its listener only; one without a listener closes the dialog. */
    static TextView button(final Dialog dialog, String label, int color,
                           final DialogInterface.OnClickListener listener, final int which) {
        TextView tv = text(dialog.getContext(), label, 16, color);
        // Zero width with weight 1 makes every button in the row equally wide, so two buttons each
        // take half of it; the height is 48dp.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, dp(dialog.getContext(), 48), 1));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is the DialogInterface button constant the builder passed in.
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return tv;
    }

    static TextView text(Context context, CharSequence s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        // Size is in sp, so the text follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    static int dp(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 15dp at density 1.5 is 22.5,
        // giving 23 rather than 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
