package com.up360.teacher.android.activity.ui.homework2.group;

public class CheckGroupResultBean {
}
