package com.up360.teacher.android.activity.view;
public class CustomPopup extends android.widget.PopupWindow { public CustomPopup(android.content.Context c){super(c);} }
