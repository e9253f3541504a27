/*
 * Full-screen popup that offers two reading modes, whole text or selected paragraphs. A choice is
 * reported to a Listener as FLAG_ALL or FLAG_SELECT. The constructor inflates the layout and wires
 * the clicks. Callers then choose which panel is visible with setSelect, highlight the current
 * mode with setPopupStatus, and register a listener. Tapping the backdrop dismisses the popup,
 * while tapping a mode only notifies the listener and leaves dismissal and highlighting to the
 * caller.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class ReadContentModePopup extends PopupWindow {
    /**
     * Values passed to onModeListener to identify the tapped mode.
     */
    public final static int FLAG_ALL = 0;
    public final static int FLAG_SELECT = 1;

    private final Context mContext;
    private View mModeLayout;
    private TextView tvAll, tvSelect;// 全部朗读，重点朗读
    private Listener mListener;
    private RelativeLayout rlHintLayout;
    private LinearLayout llSelectLayout;

    public ReadContentModePopup(Context context) {
        super(context);
        mContext = context;
        initView();
        setListener();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On Android N and later, the height runs from the anchor's visible bottom edge, plus
        // yoff, to the bottom of the screen. For example, a 1920-pixel screen with the anchor
        // ending at 200 and yoff 0 gives a height of 1720. Earlier versions keep the MATCH_PARENT
        // height set in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void setListener() {
        // The mode TextViews have their own click listeners, so taps on them are consumed there
        // and do not dismiss the popup.
        mModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnModeListener has been called are ignored.
                if (mListener != null) {
                    mListener.onModeListener(FLAG_ALL);
                }
            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onModeListener(FLAG_SELECT);
                }
            }
        });
    }

    private void initView() {
        mModeLayout = View.inflate(mContext, R.layout.popup_ui_readhomework_selectread_model, null);
        tvAll = (TextView) mModeLayout.findViewById(R.id.all_paragraph);
        tvSelect = (TextView) mModeLayout.findViewById(R.id.select_paragraph);
        rlHintLayout = (RelativeLayout) mModeLayout.findViewById(R.id.hint_layout);
        llSelectLayout = (LinearLayout) mModeLayout.findViewById(R.id.select_layout);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background drawable lets the platform dismiss the window on outside
        // touches and the back key.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        //设置popwinds外部可以点击
        setOutsideTouchable(true);
        setFocusable(true);
        // With clipping disabled, the window may extend past the screen bounds instead of being
        // shifted to fit.
        setClippingEnabled(false);
        setContentView(mModeLayout);

    }

    /**
     * 切换显示选择布局或提示布局
     *
     * @param isComeFromHwBook true 显示选择布局，false 显示提示布局
     */
    public void setSelect(boolean isComeFromHwBook) {
        if (isComeFromHwBook) {
            llSelectLayout.setVisibility(View.VISIBLE);
            rlHintLayout.setVisibility(View.GONE);
        } else {
            llSelectLayout.setVisibility(View.GONE);
            rlHintLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setPopupStatus(boolean isSelect) {
        // True shows select-paragraph mode as chosen, with green text and a green frame, and
        // all-paragraphs as unchosen, with gray. False swaps the two styles.
        if (isSelect) {
            tvAll.setTextColor(0xff333333);
            tvAll.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_solid_radius2);
            tvSelect.setTextColor(0xff37BB52);
            tvSelect.setBackgroundResource(R.drawable.round_corner_green_stroke_lightgreen_solid_radius2);
        } else {
            tvAll.setTextColor(0xff37BB52);
            tvAll.setBackgroundResource(R.drawable.round_corner_green_stroke_lightgreen_solid_radius2);
            tvSelect.setTextColor(0xff333333);
            tvSelect.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_solid_radius2);
        }
    }

    public void setOnModeListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    interface Listener {
        void onModeListener(int flag);
    }
}
