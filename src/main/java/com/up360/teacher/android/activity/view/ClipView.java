package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class ClipView extends android.view.View {
    public ClipView(Context c) { super(c); }
    public ClipView(Context c, AttributeSet a) { super(c, a); }
}
