package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class ScrollLinerLayout extends android.widget.LinearLayout {
    public ScrollLinerLayout(Context c) { super(c); }
    public ScrollLinerLayout(Context c, AttributeSet a) { super(c, a); }
}
