package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class RoundAngleTextView extends android.widget.TextView {
    public RoundAngleTextView(Context c) { super(c); }
    public RoundAngleTextView(Context c, AttributeSet a) { super(c, a); }
}
