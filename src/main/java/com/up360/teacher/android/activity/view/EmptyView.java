package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class EmptyView extends android.widget.LinearLayout {
    public EmptyView(Context c) { super(c); }
    public EmptyView(Context c, AttributeSet a) { super(c, a); }
}
