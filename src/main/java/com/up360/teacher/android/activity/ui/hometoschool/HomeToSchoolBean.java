package com.up360.teacher.android.activity.ui.hometoschool;

public class HomeToSchoolBean {
}
