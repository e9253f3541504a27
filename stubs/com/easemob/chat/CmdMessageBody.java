// Stand-in for the EaseMob chat SDK 2.x (not served): body of a command message (an action name).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
