/*
 * Draws a centered text box with a thin border by nesting a white TextView inside a grey
 * LinearLayout. The outer layout is padded by one pixel on each side, so only that strip of its
 * background shows. setBorderLineColor recolors the strip and setForceColor recolors the inner
 * fill.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTextView extends LinearLayout {

    public TextView innerTextView;

    /**
     * This field is static and read only in the constructor, so changing it affects only views
     * created afterwards.
     */
    static public int padding = 1;

    public MyTextView(Context context) {
        super(context);
        innerTextView = new TextView(context);
        setPadding(padding, padding, padding, padding);
        addView(innerTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xff999999);
        innerTextView.setBackgroundColor(0xffffffff);
        innerTextView.setGravity(Gravity.CENTER);
        innerTextView.setPadding(10, 10, 10, 10);
        setGravity(Gravity.CENTER);
    }

    public void setBorderLineColor(int c) {
        setBackgroundColor(c);
    }

    public void setTextColor(int c) {
        innerTextView.setTextColor(c);
    }

    public void setText(String str) {
        innerTextView.setText(str);
    }

    public void setForceColor(int color) {
        innerTextView.setBackgroundColor(color);
    }
}
