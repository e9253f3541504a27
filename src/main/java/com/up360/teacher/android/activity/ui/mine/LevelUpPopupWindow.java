/*
 * A full-screen popup on a translucent dark background that shows a level and the sunshine value
 * still needed for the next level. The constructor builds the view, then applies the window
 * settings, then attaches the close listener, in that order. dismiss() is overridden to do
 * nothing, so the popup closes only through dismissSelf, which the close button calls.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class LevelUpPopupWindow extends PopupWindow {
    private View mPopupView;
    private Context mContext;
    private ImageView mClose;
    private TextView mLevel;
    private TextView mNextExperience;

    /**
     * loadViewLayout must run first: initView and setlistener both use the views it inflates and
     * finds.
     */
    public LevelUpPopupWindow(Context context) {
        super(context);
        mContext = context;
        loadViewLayout();
        initView();
        setlistener();
    }

    private void loadViewLayout() {
        mPopupView = View.inflate(mContext, R.layout.popup_level_up, null);
        mClose = mPopupView.findViewById(R.id.level_up_close);
        mLevel = mPopupView.findViewById(R.id.level_up_level);
        mNextExperience = mPopupView.findViewById(R.id.level_up_next_experience);
    }

    private void setlistener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSelf();
            }
        });
    }

    private void initView() {


        this.setContentView(mPopupView);
        // Focusable, so the popup takes key and touch input while it is shown.
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.select_popup_animation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#AA000000"));
        this.setBackgroundDrawable(dw);

    }

    /**
     * Calls the superclass directly because the overridden dismiss() below is empty.
     * Framework-triggered dismissals, such as a back press or a touch outside, go through
     * dismiss() and leave the popup open.
     */
    public void dismissSelf() {
        super.dismiss();
    }

    @Override
    public void dismiss() {

    }

    /**
     * The experience string is appended after a fixed label. For example, "120" is shown as the
     * label followed by 120.
     */
    public void setLevel(String level, String experience){
        mLevel.setText(level);
        mNextExperience.setText("下一等级还需阳光值" +experience);
    }
}
