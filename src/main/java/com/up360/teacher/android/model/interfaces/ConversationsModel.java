/*
 * Two notice requests that return nothing, plus a direct conversation list read.
 */
package com.up360.teacher.android.model.interfaces;

import java.util.List;

public interface ConversationsModel {
	void getNotice();
	void getActivityNotice();
	List<Object> getAllConversations();
}
