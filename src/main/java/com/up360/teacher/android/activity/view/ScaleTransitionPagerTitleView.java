package com.up360.teacher.android.activity.view;
public class ScaleTransitionPagerTitleView extends android.widget.TextView { public ScaleTransitionPagerTitleView(android.content.Context c){super(c);} }
