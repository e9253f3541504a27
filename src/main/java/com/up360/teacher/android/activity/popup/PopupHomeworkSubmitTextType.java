/*
 * Shows a bottom popup offering two limit types for submitted text, highlights the one stored in
 * type and reports a chosen row to a listener. setType must be called before showPopup to change
 * the highlight; it defaults to 0. A choice is only passed to the listener and does not update
 * type, so the caller has to set it again before the next showPopup.
 */
package com.up360.teacher.android.activity.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.teacher.android.activity.R;

public class PopupHomeworkSubmitTextType {

    private Activity mContext;
    private OnClickSelectListener onClickSelectListener; // 弹窗点击监听
    /**
     * 0 selects the no_limit row and 1 the only_number row, matching the values sent to
     * onSelectLimitType.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PopupHomeworkSubmitTextType(Activity context) {
        this.mContext = context;
    }

    public void showPopup() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.transf_80));

        View view = View.inflate(mContext, R.layout.popup_homework_submit_text_type, null);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView noLimitView = view.findViewById(R.id.tv_no_limit);
        TextView numberLimitView = view.findViewById(R.id.tv_only_number);
        ImageView noLimitIcon = view.findViewById(R.id.iv_no_limit);
        ImageView numberLimitIcon = view.findViewById(R.id.iv_only_number);
        RelativeLayout noLimitLayout = view.findViewById(R.id.rl_no_limit);
        RelativeLayout numberLimitLayout = view.findViewById(R.id.rl_only_number);

        // One row gets the highlight colour and a visible icon, and the other gets the plain
        // colour with its icon hidden. A type other than 0 or 1 leaves both rows as inflated.
        switch (type) {
            case 0:
                noLimitView.setTextColor(ContextCompat.getColor(mContext, R.color.f14bf5c));
                noLimitIcon.setVisibility(View.VISIBLE);
                numberLimitView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                numberLimitIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                noLimitView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                noLimitIcon.setVisibility(View.INVISIBLE);
                numberLimitView.setTextColor(ContextCompat.getColor(mContext, R.color.f14bf5c));
                numberLimitIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Cancel only closes the popup; the listener hears nothing.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Each row closes the popup before the listener runs, and the listener is looked up at
        // click time.
        noLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.onSelectLimitType(0);
                }
            }
        });
        numberLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.onSelectLimitType(1);
                }
            }
        });
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.popup_animal_bottom_in);
        // With clipping off and both sizes matching the parent, the translucent background can
        // cover the whole screen.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
        // 如果触摸位置在窗口外面则销毁
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });
    }

    public OnClickSelectListener getOnClickSelectListener() {
        return onClickSelectListener;
    }

    public void setOnClickSelectListener(OnClickSelectListener onClickSelectListener) {
        this.onClickSelectListener = onClickSelectListener;
    }

    public interface OnClickSelectListener {
        void onSelectLimitType(int limitType);
    }

}
