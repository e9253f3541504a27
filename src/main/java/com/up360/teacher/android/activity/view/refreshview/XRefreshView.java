package com.up360.teacher.android.activity.view.refreshview;
import android.content.Context;
import android.util.AttributeSet;
public class XRefreshView extends android.widget.LinearLayout {
    public XRefreshView(Context c) { super(c); }
    public XRefreshView(Context c, AttributeSet a) { super(c, a); }
}
