/*
 * Full-screen, dimmed popup showing a hint whose layout is pushed down past the status bar and the
 * height the caller passes in; tapping anywhere on it dismisses it.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.Utils;

/**
 * [描述]:阅读选择教材提示气泡
 */
public class SelectReadHintPopup extends PopupWindow {

    private Context mContext;
    private View mPopupView;

    /**
     * h is the tab bar height in pixels, measured by the caller.
     */
    SelectReadHintPopup(Context context, int h) {
        mContext = context;
        init(h);
    }

    private void init(int h) {
        mPopupView = View.inflate(mContext, R.layout.popup_ui_readhomework_selectread_hint, null);
        LinearLayout hintLayout = (LinearLayout) mPopupView.findViewById(R.id.hint_layout);
        int statusBarHeight = Utils.getStatusBarHeight(mContext);
        // Top padding is status bar height plus h plus 4dp, and left padding is 15dp: a 60px
        // status bar, h = 120px and 4dp at density 3 (12px) give 192px.
        hintLayout.setPadding(DesUtils.dip2px(mContext, 15), statusBarHeight + h + DesUtils.dip2px(mContext, 4), 0, 0);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        // The color is black with alpha 0xB2 (178 of 255, about 70 percent), dimming everything
        // behind the hint.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#B2000000"));
        setBackgroundDrawable(dw);

        // 点击后消失
        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
