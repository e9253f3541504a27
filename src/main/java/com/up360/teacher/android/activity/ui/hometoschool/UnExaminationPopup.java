/*
 * A full-screen popup over a translucent dark background shows a customer-service phone line, and
 * tapping the number dials it. The public dismiss() does nothing, so the popup closes only through
 * the close button, which reaches PopupWindow's real dismiss via popupDismiss(). setService fills
 * in the phone text after construction.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.Utils;

/**
 * 未检验popup
 */
public class UnExaminationPopup extends PopupWindow {
    private View mPopupView;
    private Context mContext;

    public UnExaminationPopup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        mPopupView = View.inflate(mContext, R.layout.popup_un_examination, null);
        setContentView(mPopupView);
        setFocusable(true); // 设置弹出窗体可点击
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation); // 动画样式
        // 0x66000000 is black at alpha 0x66 (102 of 255, about 40%), which dims the screen behind
        // the content.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        mPopupView.findViewById(R.id.un_examination_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismiss();
            }
        });
    }

    /**
     * 关闭popupwindow
     */
    private void popupDismiss() {
        // Calls PopupWindow's own dismiss, bypassing the empty override below.
        super.dismiss();
    }

    /**
     * Left empty so that dismiss calls from outside, including PopupWindow's own on back key or
     * outside touch, do not close the popup.
     */
    @Override
    public void dismiss() {
    }

    public void setService(final String servicePhone, String name) {
        TextView serviceTv = (TextView) mPopupView.findViewById(R.id.un_examination_phone);
        // Needs both the phone and the name; if either is empty, a fixed number and label are
        // shown and dialed instead.
        if (!TextUtils.isEmpty(servicePhone) && !TextUtils.isEmpty(name)) {
            serviceTv.setText(Html.fromHtml("客服电话：<font color=\"#ff9500\">" + servicePhone + "</font>" + " （" + name + "）"));
            serviceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callPhone(mContext, servicePhone);
                }
            });
        } else {
            serviceTv.setText(Html.fromHtml("客服电话：<font color=\"#ff9500\">" + "0000-00000" + "</font>" + " （示例平台）"));
            serviceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callPhone(mContext, "0000-00000");
                }
            });
        }
    }
}
