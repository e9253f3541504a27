package com.up360.teacher.android.activity.view.mytimeview;

public class MyTimeBean {
}
