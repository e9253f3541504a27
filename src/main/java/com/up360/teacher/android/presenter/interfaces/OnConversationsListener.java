/*
 * Conversation callbacks with empty defaults, so a subclass overrides only the events it needs.
 */
package com.up360.teacher.android.presenter.interfaces;

import java.util.List;

public abstract class OnConversationsListener {

	public void onFaild() {
	}

	public void onSuccess() {

	}

	public void onNullData() {

	}

	public void onGetAllConversationsSuccess(List<Object> allConversationsList) {
	}

}
