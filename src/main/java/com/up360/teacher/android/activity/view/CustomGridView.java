package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class CustomGridView extends android.widget.GridView {
    public CustomGridView(Context c) { super(c); }
    public CustomGridView(Context c, AttributeSet a) { super(c, a); }
}
