// Stand-in for the Aliyun player SDK (not served): a playback error: its code and extra text,
// set by whichever player reports it.
package com.aliyun.player.bean;

public class ErrorInfo {
    private int code;
    private String extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
