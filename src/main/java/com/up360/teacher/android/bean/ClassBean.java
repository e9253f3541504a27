package com.up360.teacher.android.bean;

public class ClassBean {
}
