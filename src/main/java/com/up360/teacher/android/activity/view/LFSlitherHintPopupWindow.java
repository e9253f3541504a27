/*
 * Shows a full-screen dimmed hint popup with a replaceable hint image and a hand image that slides
 * sideways while fading. The hand's animator is tied to the popup view's attach state, and a tap
 * anywhere on the view stops it and dismisses the popup.
 */
package com.up360.teacher.android.activity.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.up360.teacher.android.activity.R;

public class LFSlitherHintPopupWindow extends PopupWindow{

    private Context mContext;
    private ImageView mHintText;
    private View mPopupView;

    public LFSlitherHintPopupWindow(Context context){
        super();
        mContext=context;
        init();
    }

    private void init(){
        mPopupView=View.inflate(mContext, R.layout.popup_ui_readhomework_studenthomeworddetail_hint,null);
        mHintText=mPopupView.findViewById(R.id.hint_text);
        this.setContentView(mPopupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.select_popup_animation);
        ColorDrawable drawable=new ColorDrawable(Color.parseColor("#B2000000"));
        this.setBackgroundDrawable(drawable);
        final ImageView hintHand=mPopupView.findViewById(R.id.hint_hand);
        // The hand fades from 1 to 0 while sliding from -80 to 80 px over 2 s, repeating forever.
        // It runs while the popup's view is attached to a window.
        final ObjectAnimator animator=ObjectAnimator.ofPropertyValuesHolder(hintHand, PropertyValuesHolder.ofFloat("alpha",1,0),
                PropertyValuesHolder.ofFloat("translationX",-80,80));
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(2000);
        // Each show attaches the view again and starts the animation from its first frame; each
        // dismiss detaches it and cancels the animation.
        mPopupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap handler also stops the infinite animator before dismissing.
                animator.cancel();
                LFSlitherHintPopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Replaces the hint image with a drawable resource; it can be called any time after
     * construction, since init has already found the image view.
     */
    public void setHintText(int resource){
        mHintText.setImageResource(resource);
    }
}
