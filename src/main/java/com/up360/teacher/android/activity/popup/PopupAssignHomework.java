/*
 * Builds and shows a full-screen bottom popup for picking one of three assign types, highlighting
 * the current one and passing the choice to a listener. Each showPopup call creates a fresh
 * PopupWindow and inflates a new layout, so nothing from an earlier popup is reused. The listener
 * field is read when a row is clicked, so it can be set before or after the popup is shown. With
 * no listener set, a row click only closes the popup.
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

public class PopupAssignHomework {

    private Activity mContext;
    private OnClickSelectListener onClickSelectListener; // 弹窗点击监听

    public PopupAssignHomework(Activity context) {
        this.mContext = context;
    }

    /**
     * assignType 1, 2 and 3 map to the every-day, work-day and weekend rows, the same numbers the
     * row clicks report back. Any other value leaves all rows as the layout defines them.
     */
    public void showPopup(int assignType) {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The translucent drawable dims the whole screen behind the options, since the window
        // matches the parent in both directions.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.transf_80));

        View view = View.inflate(mContext, R.layout.popup_assign_homework, null);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView everyDayView = view.findViewById(R.id.tv_every_day);
        TextView workDayView = view.findViewById(R.id.tv_work_day);
        TextView weekendDayView = view.findViewById(R.id.tv_weekend_day);
        ImageView everyDayIcon = view.findViewById(R.id.iv_every_day);
        ImageView workDayIcon = view.findViewById(R.id.iv_work_day);
        ImageView weekendDayIcon = view.findViewById(R.id.iv_weekend_day);
        RelativeLayout everyDayLayout = view.findViewById(R.id.rl_every_day);
        RelativeLayout workDayLayout = view.findViewById(R.id.rl_work_day);
        RelativeLayout weekendDayLayout = view.findViewById(R.id.rl_weekend_day);

        // Exactly one row gets the highlight colour and a visible icon; the other two get the
        // plain colour with their icons INVISIBLE, which keeps their space so rows do not shift.
        switch (assignType) {
            case 1:
                everyDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f14bf5c));
                everyDayIcon.setVisibility(View.VISIBLE);
                workDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                workDayIcon.setVisibility(View.INVISIBLE);
                weekendDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                weekendDayIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                everyDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                everyDayIcon.setVisibility(View.INVISIBLE);
                workDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f14bf5c));
                workDayIcon.setVisibility(View.VISIBLE);
                weekendDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                weekendDayIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                everyDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                everyDayIcon.setVisibility(View.INVISIBLE);
                workDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f000000));
                workDayIcon.setVisibility(View.INVISIBLE);
                weekendDayView.setTextColor(ContextCompat.getColor(mContext, R.color.f14bf5c));
                weekendDayIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Cancel closes the popup without calling the listener.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // For every row, the popup is dismissed before the listener runs.
        everyDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.onSelectAssignType(1);
                }
            }
        });
        workDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.onSelectAssignType(2);
                }
            }
        });
        weekendDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickSelectListener != null) {
                    onClickSelectListener.onSelectAssignType(3);
                }
            }
        });
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.popup_animal_bottom_in);
        // With clipping off, the window may extend past the screen decor, such as under the status
        // bar, so the dim background can cover it.
        popupWindow.setClippingEnabled(false);
        // Anchored to the activity's decor view, so the activity window must already be attached
        // when this runs; the -1 offsets are applied with BOTTOM gravity.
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
        void onSelectAssignType(int assignType);
    }

}
