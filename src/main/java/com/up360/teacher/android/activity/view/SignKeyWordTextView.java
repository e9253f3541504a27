package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class SignKeyWordTextView extends android.widget.TextView {
    public SignKeyWordTextView(Context c) { super(c); }
    public SignKeyWordTextView(Context c, AttributeSet a) { super(c, a); }
}
