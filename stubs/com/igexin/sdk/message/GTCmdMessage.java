// Stand-in for the Getui push SDK (not served): a command result (never delivered here).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
