/*
 * ViewPager whose touch interception cannot throw: any exception is logged and treated as not
 * intercepting, leaving the touch to the children.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UPViewPager extends ViewPager {
	
	public UPViewPager(Context context) {
        super(context);
    }
	
	public UPViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs); 
    }
	
	 @Override 
     public boolean onInterceptTouchEvent(MotionEvent arg0) { 
		 boolean ret = false;
		 try {
			 ret = super.onInterceptTouchEvent(arg0);
		} catch (Exception e) {
			Log.e("UPViewPager", "onInterceptTouchEvent exception ret = "+ret);
			e.printStackTrace();
		}
		
         return ret; 
     } 
}
