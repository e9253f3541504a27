package com.up360.teacher.android.activity.third_party.onlineservice;

public class VisitorInfo {
}
