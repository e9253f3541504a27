package com.up360.teacher.android.activity.ui.mine;

import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;

/**
 * 帮助中心：以标题 "title" 打开网页 "url"（网页页面由 WebViewActivity 显示）
 */
public class MHelpCenterActivity extends WebViewActivity {
}
