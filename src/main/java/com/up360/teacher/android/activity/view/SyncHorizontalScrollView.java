package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class SyncHorizontalScrollView extends android.widget.HorizontalScrollView {
    public SyncHorizontalScrollView(Context c) { super(c); }
    public SyncHorizontalScrollView(Context c, AttributeSet a) { super(c, a); }
}
