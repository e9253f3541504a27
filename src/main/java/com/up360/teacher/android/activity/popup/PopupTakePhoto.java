/*
 * Shows a full-screen bottom sheet over the given activity with three rows: cancel, take photo and
 * pick from gallery. showPopup builds and shows a new PopupWindow on each call. The two action
 * rows dismiss it first and then call the registered OnClickSelectListener, while cancel and any
 * touch reaching the root view only dismiss. The listener may be set before or after showPopup,
 * because the click handlers read the field at the moment of the tap.
 */
package com.up360.teacher.android.activity.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.teacher.android.activity.R;

/**
 * @Description:选择图片弹窗
 */
public class PopupTakePhoto {

    /**
     * Used to inflate the layout, to resolve the background drawable and to supply the decor view
     * that the window is anchored to.
     */
    private Activity mContext;
    private OnClickSelectListener onClickSelectListener;

    public PopupTakePhoto(Activity context) {
        this.mContext = context;
    }

    public void showPopup() {
        // No reference to the window is kept, so only its own click, touch and outside-touch
        // handling can close it.
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.transf_80));
        View mView = View.inflate(mContext, R.layout.popup_takephono_choose_pic, null);

        TextView tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        TextView tvTakePhoto = (TextView) mView.findViewById(R.id.tv_take_photo);
        TextView tvSelectFromGallery = (TextView) mView.findViewById(R.id.tv_select_from_gallery);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Dismiss runs before the callback, so the sheet is already closing when the caller starts
        // a camera or gallery screen.
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (null != onClickSelectListener) {
                    onClickSelectListener.takePhoto();
                }
            }
        });

        tvSelectFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (null != onClickSelectListener) {
                    onClickSelectListener.selectGallery();
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setContentView(mView);
        popupWindow.setAnimationStyle(R.style.popup_animal_bottom_in);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Any touch that reaches the root view closes the window; returning false leaves the event
        // unconsumed.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

    }

    public interface OnClickSelectListener {
        public void takePhoto();

        public void selectGallery();
    }

    public OnClickSelectListener getOnClickSelectListener() {
        return onClickSelectListener;
    }

    /**
     * Passing null stops the callbacks; the action rows then only dismiss.
     */
    public void setOnClickSelectListener(OnClickSelectListener onClickSelectListener) {
        this.onClickSelectListener = onClickSelectListener;
    }


}
