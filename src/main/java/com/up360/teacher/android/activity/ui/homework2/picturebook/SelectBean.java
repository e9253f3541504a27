package com.up360.teacher.android.activity.ui.homework2.picturebook;

public class SelectBean {
}
