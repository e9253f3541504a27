package com.up360.teacher.android.activity.view.refreshview;
import android.content.Context;
import android.util.AttributeSet;
public class XRefreshViewFooter extends android.widget.LinearLayout {
    public XRefreshViewFooter(Context c) { super(c); }
    public XRefreshViewFooter(Context c, AttributeSet a) { super(c, a); }
}
