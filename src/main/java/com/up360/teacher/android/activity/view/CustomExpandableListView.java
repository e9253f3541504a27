package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class CustomExpandableListView extends android.widget.ExpandableListView {
    public CustomExpandableListView(Context c) { super(c); }
    public CustomExpandableListView(Context c, AttributeSet a) { super(c, a); }
}
