// Stand-in for the Getui push SDK (not served): a pass-through message (never delivered here).
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private String messageId;
    private byte[] payload;

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
