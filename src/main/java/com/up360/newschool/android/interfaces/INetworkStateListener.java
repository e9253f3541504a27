package com.up360.newschool.android.interfaces;

/**
 * 网络状态变化监听
 */
public interface INetworkStateListener {

    /**
     * @param state true 表示网络可用
     */
    void networkState(boolean state);
}
