/*
 * Declares conversation requests. These switch the push, sound and vibration notice settings, load
 * all conversations or only local ones, and mute or unmute messages for a list of groups.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.GroupBean;

import java.util.ArrayList;

public interface IConversationsPresenter {

	//更改环信提示：推送通知
	void setHxNotificationEnable(boolean enabled);

	//更改环信提示：声音特效
	void setHxNoticeBySound(boolean enabled);

	//更改环信提示：振动通知
	void setHxNoticedByVibrat(boolean enabled);

	void getAllConversations();

	/**
	 * 获取所有本地会话列表
	 */
	void getAllLocalConversations();

	/**
	 * 设置群组消息免打扰
	 *
	 * @param groupBeans
	 * @param bShield
	 */
	void ignoreGroupMsgRemind(ArrayList<GroupBean> groupBeans, boolean bShield);
}
