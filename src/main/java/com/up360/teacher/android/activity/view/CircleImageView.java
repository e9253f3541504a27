package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class CircleImageView extends android.widget.ImageView {
    public CircleImageView(Context c) { super(c); }
    public CircleImageView(Context c, AttributeSet a) { super(c, a); }
}
