/*
 * A ListView whose scrolling can be switched off. When it is disabled, the list neither intercepts
 * nor handles touch events, and returns false so it does not consume them. Scrolling is enabled by
 * default.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
    private boolean bScrollEnable = true;
    
    public MyListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public void setScrollEnable(boolean enable){
        bScrollEnable = enable;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!bScrollEnable) {
            return false;
        }
        
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!bScrollEnable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
