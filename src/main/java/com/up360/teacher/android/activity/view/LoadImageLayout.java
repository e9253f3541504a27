/*
 * Compound view that shows one image as a spinning loading indicator and, once stopped, as a
 * restart button. It inflates its own layout into itself and builds one endlessly repeating
 * rotation. startRotateAnimation attaches that rotation, and stopAnimation or hiding with GONE
 * removes it. Clicks on the image reach the RestartLoadListener only while the image is enabled,
 * which is after stopAnimation rather than during loading.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.DesUtils;

public class LoadImageLayout extends RelativeLayout {

    private Context mContext;

    private ImageView mLoadImg;
    private RestartLoadListener mRestartLoadListener;
    private RotateAnimation mRotate;
    private RelativeLayout bgLayout;

    public LoadImageLayout(Context context) {
        this(context, null);
    }

    public LoadImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.layout_load_image, this);

        mLoadImg = (ImageView) findViewById(R.id.load_img);
        bgLayout = (RelativeLayout) findViewById(R.id.background_layout);

        // The whole view gets full width and a fixed height of 140 dp, converted to pixels by
        // DesUtils.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DesUtils.dip2px(mContext, 140));


        this.setLayoutParams(layoutParams);

        // Pivots at 0.5 of the image's own width and height, its center, turning from 0 to 360
        // degrees at constant speed. It runs only once startRotateAnimation attaches it.
        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotate.setInterpolator(lin);
        mRotate.setDuration(2000);//设置动画持续时间
        mRotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        mRotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        mRotate.setStartOffset(10);//执行前的等待时间

        mLoadImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mRestartLoadListener) {
                    mRestartLoadListener.onRestartLoadListener();
                }
            }
        });
    }

    /**
     * Resizes only the inner background layout, not this view. The cast requires that layout to
     * sit directly inside a RelativeLayout in layout_load_image.
     */
    public void setParams(int width, int height) {
        LayoutParams layoutParams = (LayoutParams) bgLayout.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;

        bgLayout.setLayoutParams(layoutParams);
    }

    /**
     * Disabling the image blocks the restart click while loading.
     */
    public void startRotateAnimation() {
        mLoadImg.setImageResource(R.drawable.homework_image_loading);
        mLoadImg.setAnimation(mRotate);
        mLoadImg.setEnabled(false);
    }

    public void stopAnimation() {
        mLoadImg.setEnabled(true);
        mLoadImg.setImageResource(R.drawable.homework_image_restart);
        mLoadImg.clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        // Clearing first stops the endless rotation when the view is removed from layout.
        // INVISIBLE leaves the animation attached.
        if (visibility == GONE) {
            mLoadImg.clearAnimation();
        }
        super.setVisibility(visibility);
    }

    public void setOnRestartLoadListener(RestartLoadListener restartLoadListener) {
        mRestartLoadListener = restartLoadListener;
    }

    public interface RestartLoadListener {
        void onRestartLoadListener();
    }
}
