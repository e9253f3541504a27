package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class HexagonImageView extends android.widget.ImageView {
    public HexagonImageView(Context c) { super(c); }
    public HexagonImageView(Context c, AttributeSet a) { super(c, a); }
}
