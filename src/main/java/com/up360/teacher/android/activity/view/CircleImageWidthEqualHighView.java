package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class CircleImageWidthEqualHighView extends android.widget.ImageView {
    public CircleImageWidthEqualHighView(Context c) { super(c); }
    public CircleImageWidthEqualHighView(Context c, AttributeSet a) { super(c, a); }
}
