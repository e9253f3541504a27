/*
 * Keeps one lazily created, process-wide instance that holds the last VisitorInfo passed to it;
 * opening the service ignores its arguments and only shows a toast.
 */
package com.up360.teacher.android.activity.third_party.onlineservice;

import android.content.Context;

import com.up360.teacher.android.utils.ToastUtil;

/**
 * 在线客服（客服 SDK 未接入：记下访客信息，打开时提示暂不可用）
 */
public class OnlineService {

	private static OnlineService instance;
	private VisitorInfo visitorInfo;

	/**
	 * Synchronized so that threads calling at the same time still share one instance.
	 */
	public static synchronized OnlineService getInstance() {
		if (instance == null) {
			instance = new OnlineService();
		}
		return instance;
	}

	public void setVisitorInfo(VisitorInfo visitorInfo) {
		this.visitorInfo = visitorInfo;
	}

	public void openOnlineService(Context context, String groupId, String title, String source) {
		ToastUtil.show(context, "在线客服暂不可用");
	}
}
