/*
 * Connects a conversation list view with a ConversationsModel and writes Easemob chat notification
 * settings. The remote path starts two model requests, and the results come back through an inner
 * OnConversationsListener that refreshes the view. The local path reads the model's list directly
 * and refreshes the view with it. Each settings method reads the current EMChatOptions, changes
 * one field and writes the options back; the group mute list is also saved to shared preferences
 * as JSON.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.up360.newschool.android.interfaces.IConversationsView;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.config.HXConstant;
import com.up360.teacher.android.model.impl.ConversationsModelImpl;
import com.up360.teacher.android.model.interfaces.ConversationsModel;
import com.up360.teacher.android.presenter.interfaces.IConversationsPresenter;
import com.up360.teacher.android.presenter.interfaces.OnConversationsListener;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationsPresenterImpl implements IConversationsPresenter {

	private IConversationsView iConversationsView;
	private Context context;
	private ConversationsModel conversationsModel;
	private SharedPreferencesUtils sharedPreferencesUtils;
	
	private OnConversationsListener onConversationsListener = new OnConversationsListener() {
		
		@Override
		public void onGetAllConversationsSuccess(List<Object> conversationList) {			
			iConversationsView.refreshConversationsList(conversationList);
		}
	};
	
	/**
	 * Leaves every field null, so on such an instance only the setHx methods, which use only
	 * EMChatManager, can run without a NullPointerException.
	 */
	public ConversationsPresenterImpl() {
		
	}
	
	public ConversationsPresenterImpl(Context context, IConversationsView iConversationsView) {
		this.context = context;
		this.iConversationsView = iConversationsView;
		conversationsModel = new ConversationsModelImpl(context, onConversationsListener);
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
	}
	
	/**
	 * This method refreshes nothing itself; the view is refreshed later, when
	 * onConversationsListener receives a list.
	 */
	@Override
	public void getAllConversations() {
		conversationsModel.getActivityNotice();
		conversationsModel.getNotice();
	}

	@Override
	public void getAllLocalConversations() {
		iConversationsView.refreshConversationsList(conversationsModel.getAllConversations());
	}

	/**
	 * With isChange true, the Easemob ids of all given groups become the not-notify list, e.g. ids
	 * 11 and 12 store ["11","12"]. With isChange false the list stays empty, which clears it. A
	 * null groupBeans with isChange true returns before anything is saved or applied.
	 */
	@Override
	public void ignoreGroupMsgRemind(ArrayList<GroupBean> groupBeans, boolean isChange) {
		List<String> lists = new ArrayList<String>();
		if (isChange) {
			if (groupBeans==null) {
				return;
			}
			for (int i = 0; i < groupBeans.size(); i++) {
				lists.add(String.valueOf(groupBeans.get(i).getHxGroupId()));
			}			
		}
		// Saved under SHARED_KEY_NOT_NOTIFY_GROUP as well as applied to Easemob below, so the
		// setting is also kept in preferences.
		sharedPreferencesUtils.putStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP, JSON.toJSONString(lists));
		// Fetch, change, then setChatOptions: the change is applied only when the options are set
		// back.
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setReceiveNotNoifyGroup(lists);
		EMChatManager.getInstance().setChatOptions(options);
	}

	@Override
	public void setHxNotificationEnable(boolean enabled) {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(enabled);
		EMChatManager.getInstance().setChatOptions(options);
	}

	@Override
	public void setHxNoticeBySound(boolean enabled) {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(enabled);
		EMChatManager.getInstance().setChatOptions(options);
	}

	@Override
	public void setHxNoticedByVibrat(boolean enabled) {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticedByVibrate(enabled);
		EMChatManager.getInstance().setChatOptions(options);
	}
	


}
