// Stand-in for the Aliyun player SDK (not served): a playback notice: its code and message, set
// by whichever player reports it.
package com.aliyun.player.bean;

public class InfoBean {
    private int code;
    private String extraMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }
}
