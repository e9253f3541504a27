package com.up360.teacher.android.activity.view;
public class RVAutoLineLinearLayoutManager extends androidx.recyclerview.widget.RecyclerView.LayoutManager { public RVAutoLineLinearLayoutManager(android.content.Context c, boolean b){} public androidx.recyclerview.widget.RecyclerView.LayoutParams generateDefaultLayoutParams(){return null;} }
