package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class SlideListView extends android.widget.ListView {
    public SlideListView(Context c) { super(c); }
    public SlideListView(Context c, AttributeSet a) { super(c, a); }
}
