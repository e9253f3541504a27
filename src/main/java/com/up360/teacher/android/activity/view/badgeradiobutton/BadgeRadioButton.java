package com.up360.teacher.android.activity.view.badgeradiobutton;
import android.content.Context;
import android.util.AttributeSet;
public class BadgeRadioButton extends android.widget.RadioButton {
    public BadgeRadioButton(Context c) { super(c); }
    public BadgeRadioButton(Context c, AttributeSet a) { super(c, a); }
}
