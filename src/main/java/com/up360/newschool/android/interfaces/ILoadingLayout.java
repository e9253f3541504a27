package com.up360.newschool.android.interfaces;

/**
 * 下拉刷新/上拉加载的头部、底部布局接口
 */
public interface ILoadingLayout {

    /**
     * 布局的状态
     */
    enum State {
        /** 初始状态 */
        NONE,
        /** 刷新完成，回到原位 */
        RESET,
        /** 拉动中，未到刷新距离 */
        PULL_TO_REFRESH,
        /** 已到刷新距离，松开即刷新 */
        RELEASE_TO_REFRESH,
        /** 正在刷新/加载 */
        REFRESHING,
        /** 没有更多数据 */
        NO_MORE_DATA,
    }

    void setState(State state);

    State getState();

    /**
     * @return 布局内容的高度，拉过这个距离就可以刷新
     */
    int getContentSize();

    /**
     * 拉动时调用，scale 为拉动距离与内容高度之比
     */
    void onPull(float scale);
}
