// Stand-in for the EaseMob chat SDK 2.x (not served): there is no chat server here. Login and
// sending report onError ("chat is not available here"); sent messages (except command messages,
// which the SDK never stores) are kept in in-memory conversations with status FAIL.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;

public class EMChatManager {
    public static final String NOT_AVAILABLE = "chat is not available here";
    /** Error code passed to EMCallBack.onError. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static EMChatManager instance;

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private EMChatOptions chatOptions = new EMChatOptions();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    /**
     * This does nothing in the stub, because no login can succeed here; the SDK logs out of the
     * chat server.
     */
    public void logout() {
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.status = EMMessage.Status.FAIL;
        if (message.getType() != EMMessage.Type.CMD && message.getTo() != null) {
            EMConversation conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation(message.getTo(), message.isGroup());
                conversations.put(message.getTo(), conversation);
            }
            conversation.addMessage(message);
        }
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public void clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.clear();
        }
    }

    /**
     * The isGroup argument is ignored, and only the in-memory entry is dropped; the SDK also
     * deletes the conversation's stored messages.
     */
    public void deleteConversation(String username, boolean isGroup) {
        conversations.remove(username);
    }

    public void acceptInvitation(String username) throws EaseMobException {
        throw new EaseMobException(NOT_AVAILABLE);
    }

    public void refuseInvitation(String username) throws EaseMobException {
        throw new EaseMobException(NOT_AVAILABLE);
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }
}
