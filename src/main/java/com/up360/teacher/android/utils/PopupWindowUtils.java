/*
 * Factory methods for full-screen popups. The two animation variants build identical PopupWindows
 * and differ only in the animation style: match-parent size, a translucent black backdrop,
 * focusable, closed by outside touches and unclipped. The third method returns an
 * LFSlitherHintPopupWindow. Callers still have to set the content view and show the window.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.LFSlitherHintPopupWindow;

public class PopupWindowUtils {

    public static PopupWindow getDefaultAnimationPopup() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // In ARGB, an alpha of 0xb2 (178/255) gives a black backdrop of about 70% opacity.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        popupWindow.setAnimationStyle(R.style.select_popup_animation);
        popupWindow.setOutsideTouchable(true);
        // Focusable is set together with outside-touchable, so touches outside the content and the
        // back key reach the popup.
        popupWindow.setFocusable(true);
        // With clipping disabled, the window may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static PopupWindow getAnimationPopup(int animationId) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        popupWindow.setAnimationStyle(animationId);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static PopupWindow getLeftRightSlitherPopup(Context context) {
        PopupWindow popupWindow = new LFSlitherHintPopupWindow(context);

        return popupWindow;
    }
}
