// Stand-in for the EaseMob chat SDK 2.x (not served): body of an image message (only the type is used).
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
}
