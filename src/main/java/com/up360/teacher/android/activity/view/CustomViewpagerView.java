package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class CustomViewpagerView extends androidx.viewpager.widget.ViewPager {
    public CustomViewpagerView(Context c) { super(c); }
    public CustomViewpagerView(Context c, AttributeSet a) { super(c, a); }
}
