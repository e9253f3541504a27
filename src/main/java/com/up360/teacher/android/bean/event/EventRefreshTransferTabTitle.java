package com.up360.teacher.android.bean.event;

/**
 * 传输列表打开界面tab title刷新
 */
public class EventRefreshTransferTabTitle {
    //正在传输：“上传” 或 “下载”
    private String flagType;
    //正在传输数量
    private int size;
}
