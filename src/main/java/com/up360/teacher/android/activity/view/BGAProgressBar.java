package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class BGAProgressBar extends android.widget.ProgressBar {
    public BGAProgressBar(Context c) { super(c); }
    public BGAProgressBar(Context c, AttributeSet a) { super(c, a); }
}
