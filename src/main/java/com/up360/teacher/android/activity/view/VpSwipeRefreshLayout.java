package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class VpSwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public VpSwipeRefreshLayout(Context c) { super(c); }
    public VpSwipeRefreshLayout(Context c, AttributeSet a) { super(c, a); }
}
