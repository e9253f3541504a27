package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class WheelView extends android.view.View {
    public WheelView(Context c) { super(c); }
    public WheelView(Context c, AttributeSet a) { super(c, a); }
}
