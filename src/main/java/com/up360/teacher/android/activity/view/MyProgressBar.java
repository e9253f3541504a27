package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class MyProgressBar extends android.widget.ProgressBar {
    public MyProgressBar(Context c) { super(c); }
    public MyProgressBar(Context c, AttributeSet a) { super(c, a); }
}
