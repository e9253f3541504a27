/*
 * Gallery placed inside a ViewPager that decides who gets a drag by its main direction and evens
 * out fling speeds. onInterceptTouchEvent blocks parent interception on touch down. After movement
 * of more than 30 px on either axis, the larger axis decides. onFling replaces fast horizontal
 * velocities with a fixed speed.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 *          适应ViewPager,实现Gallery左右滑动
 */
public class MyGallery extends Gallery {
    /**
     * 20 dp in pixels, rounded: density 2 gives 40. It is set only in the three-argument
     * constructor and stays 0 otherwise.
     */
    private int FLINGTHRESHOLD = 0;
    private int SPEED = 3000;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final float scale = getResources().getDisplayMetrics().density;
        FLINGTHRESHOLD = (int) (20 * scale + 0.5f);
    }

    /**
     * Coordinates of the last down event, used to measure drag distance.
     */
    float x = 0;
    float y = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                x = ev.getX();
                y = ev.getY();
                // Passes the down event to the Gallery's own handling, so it has the start of the
                // gesture if it takes over later.
                super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(x - ev.getX());
                float deltaY = Math.abs(y - ev.getY());

                Log.e("WST", "deltaX = " + deltaX);
                Log.e("WST", "deltaY = " + deltaY);

                // Moving 40 px across and 10 down intercepts for the Gallery. Moving 10 across and
                // 40 down lets the parent take it. Within 30 px on both axes nothing is decided,
                // and the parent stays blocked from the down event.
                if (deltaX > 30 || deltaY > 30) {
                    if (deltaX > deltaY) {
                        getParent().requestDisallowInterceptTouchEvent(true);//禁止父控件拦截Touch事件
                        return true;//Gallery接收
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);//允许父控件拦截Touch事件
                        return false;//ViewPager接收
                    }
                }
        }
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("OnePageGallery:onFling:", String.format("VX:%f, VY:%f", velocityX, velocityY));
        // Flings past the threshold reach Gallery at a fixed 3000 with their sign kept, so every
        // such fling runs at the same speed. Slower ones pass through unchanged.
        if (velocityX > FLINGTHRESHOLD) {
            return super.onFling(e1, e2, SPEED, velocityY);
        } else if (velocityX < -FLINGTHRESHOLD) {
            return super.onFling(e1, e2, -SPEED, velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
