// Stand-in for the EaseMob chat SDK 2.x (not served): there is no chat server here, so a friend
// request cannot be sent and fails with EaseMobException.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
    private static EMContactManager instance;

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    public void addContact(String username, String reason) throws EaseMobException {
        throw new EaseMobException(EMChatManager.NOT_AVAILABLE);
    }
}
