package com.up360.teacher.android.activity.view;
public class ArrayWheelAdapter<T> { }
