// Stand-in for the EaseMob chat SDK 2.x (not served): the messages exchanged with one user or
// group, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final boolean isGroup;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String username, boolean isGroup) {
        this.username = username;
        this.isGroup = isGroup;
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    void clear() {
        messages.clear();
    }

    public String getUserName() {
        return username;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getMsgCount() {
        return messages.size();
    }

    /** Only sent messages are ever held here, so none is unread. */
    public int getUnreadMsgCount() {
        return 0;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
