/*
 * A full-screen drop-down popup that offers two question banks. Tapping either one highlights it,
 * greys the other, reports FLAG_UP360 or FLAG_MY through Listener and dismisses the popup; tapping
 * the background only dismisses it. The constructor runs initView before setListener, because the
 * click handlers are attached to views that initView inflates.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class ExerciseTypesPopupWindow extends PopupWindow {

    /**
     * The context is kept only for inflating the layout in initView.
     */
    private final Context				mContext;
    private View						mModeLayout;
    private Listener                    mListener;
    private TextView                    tvUp360Question;
    private TextView                    tvMyQuestion;
    /**
     * Values passed to Listener.onTypeListener to tell which bank was chosen.
     */
    public static final int             FLAG_UP360 = 1;
    public static final int             FLAG_MY = 3;

    public ExerciseTypesPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        setListener();
    }

    /**
     * On Android N and later the height is set to the screen height minus the anchor's visible
     * bottom and yoff. For example, a 1920-pixel screen, an anchor bottom of 300 and a yoff of 0
     * give 1620. Earlier versions keep the MATCH_PARENT height set in initView.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom-yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void setListener() {
        // The root layout fills the popup, so a tap anywhere outside the two options closes it.
        mModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvUp360Question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap changes nothing: no highlight and no dismiss.
                if (mListener != null) {
                    tvMyQuestion.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_solid_radius2);
                    tvMyQuestion.setTextColor(0xFF333333);
                    tvUp360Question.setBackgroundResource(R.drawable.round_corner_green_stroke_lightgreen_solid_radius2);
                    tvUp360Question.setTextColor(0xFF37BB52);
                    mListener.onTypeListener(FLAG_UP360);
                    dismiss();
                }
            }
        });
        tvMyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    tvUp360Question.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_solid_radius2);
                    tvUp360Question.setTextColor(0xFF333333);
                    tvMyQuestion.setBackgroundResource(R.drawable.round_corner_green_stroke_lightgreen_solid_radius2);
                    tvMyQuestion.setTextColor(0xFF37BB52);
                    mListener.onTypeListener(FLAG_MY);
                    dismiss();
                }
            }
        });
    }

    private void initView() {

        mModeLayout = View.inflate(mContext, R.layout.popup_ui_online_homework_selectread_model, null);
        tvUp360Question = (TextView) mModeLayout.findViewById(R.id.up360_question_bank);
        tvMyQuestion = (TextView) mModeLayout.findViewById(R.id.my_question_bank);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        // 设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        // Outside touches and focus together let the popup close when the user touches outside it
        // or presses back.
        setOutsideTouchable(true);
        setFocusable(true);
        // 允许popupWindow超出屏幕边界
        setClippingEnabled(false);
        setContentView(mModeLayout);
    }

    public void setOnTypeListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Package-private, so only classes in this package can supply a listener.
     */
    interface Listener {
        void onTypeListener(int flag);
    }

}
