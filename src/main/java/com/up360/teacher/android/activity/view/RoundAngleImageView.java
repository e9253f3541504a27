package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class RoundAngleImageView extends android.widget.ImageView {
    public RoundAngleImageView(Context c) { super(c); }
    public RoundAngleImageView(Context c, AttributeSet a) { super(c, a); }
}
