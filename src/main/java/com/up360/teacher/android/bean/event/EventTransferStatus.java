package com.up360.teacher.android.bean.event;

public class EventTransferStatus {
}
