package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class SearchView extends android.widget.LinearLayout {
    public SearchView(Context c) { super(c); }
    public SearchView(Context c, AttributeSet a) { super(c, a); }
}
