package com.up360.teacher.android.bean.offlinehomwork;

public class OffLineHwTeacherAttachItem {
}
