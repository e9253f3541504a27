package com.up360.teacher.android.activity.ddshare;

import com.umeng.socialize.media.DingCallBack;

/**
 * 钉钉分享配置时用到的Activity
 */
public class DDShareActivity extends DingCallBack {
}
