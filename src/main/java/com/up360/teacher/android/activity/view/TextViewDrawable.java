package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class TextViewDrawable extends android.widget.TextView {
    public TextViewDrawable(Context c) { super(c); }
    public TextViewDrawable(Context c, AttributeSet a) { super(c, a); }
}
