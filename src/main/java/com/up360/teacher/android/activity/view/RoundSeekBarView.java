package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class RoundSeekBarView extends android.view.View {
    public RoundSeekBarView(Context c) { super(c); }
    public RoundSeekBarView(Context c, AttributeSet a) { super(c, a); }
}
