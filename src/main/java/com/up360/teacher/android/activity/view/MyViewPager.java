package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class MyViewPager extends androidx.viewpager.widget.ViewPager {
    public MyViewPager(Context c) { super(c); }
    public MyViewPager(Context c, AttributeSet a) { super(c, a); }
}
