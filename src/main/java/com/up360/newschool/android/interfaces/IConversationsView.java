package com.up360.newschool.android.interfaces;

import java.util.List;

/**
 * 会话列表界面回调。
 * A class rather than an interface: the home-to-school fragment's anonymous view calls
 * super.refreshConversationsList first, so the base method is an empty default.
 */
public class IConversationsView {

    /**
     * 会话列表（通知、活动通知等）加载完成
     */
    public void refreshConversationsList(List<Object> conversationLists) {
    }
}
