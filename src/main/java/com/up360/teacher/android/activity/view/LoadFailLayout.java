package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class LoadFailLayout extends android.widget.LinearLayout {
    public LoadFailLayout(Context c) { super(c); }
    public LoadFailLayout(Context c, AttributeSet a) { super(c, a); }
}
