package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class RoundAngleImageViewEx extends android.widget.ImageView {
    public RoundAngleImageViewEx(Context c) { super(c); }
    public RoundAngleImageViewEx(Context c, AttributeSet a) { super(c, a); }
}
