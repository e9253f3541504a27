package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class Sidebar extends android.view.View {
    public Sidebar(Context c) { super(c); }
    public Sidebar(Context c, AttributeSet a) { super(c, a); }
}
