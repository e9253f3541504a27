/*
 * A LinearLayout that inflates picture_book_option_view and adds it as its only child, then runs
 * the empty loadViewLayout hook.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.up360.teacher.android.activity.R;

public class OptionView extends LinearLayout {
    private View mParentView;

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is inflated without a parent, so addView supplies default layout params.
        mParentView = LayoutInflater.from(context).inflate(R.layout.picture_book_option_view, null);

        addView(mParentView);
        loadViewLayout();
    }

    private void loadViewLayout() {
    }
}
