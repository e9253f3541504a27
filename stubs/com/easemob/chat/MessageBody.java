// Stand-in for the EaseMob chat SDK 2.x (not served): base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
