package com.up360.teacher.android.bean.cloudstorage;

public class RespScSearchListBean {
}
