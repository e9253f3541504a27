package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class LineWaveVoiceView extends android.view.View {
    public LineWaveVoiceView(Context c) { super(c); }
    public LineWaveVoiceView(Context c, AttributeSet a) { super(c, a); }
}
