package com.up360.teacher.android.activity.view;
import android.content.Context;
import android.util.AttributeSet;
public class AutoAdjustHeightImageView extends android.widget.ImageView {
    public AutoAdjustHeightImageView(Context c) { super(c); }
    public AutoAdjustHeightImageView(Context c, AttributeSet a) { super(c, a); }
}
