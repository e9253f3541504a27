package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class TwoSemiCircleView extends android.widget.TextView {
    public TwoSemiCircleView(Context c) { super(c); }
    public TwoSemiCircleView(Context c, AttributeSet a) { super(c, a); }
}
