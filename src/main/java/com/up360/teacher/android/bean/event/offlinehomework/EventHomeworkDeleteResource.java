package com.up360.teacher.android.bean.event.offlinehomework;

public class EventHomeworkDeleteResource {
}
