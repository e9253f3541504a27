/*
 * Base for the pull-to-refresh header and footer: a frame that holds one content view supplied by
 * the subclass and tracks a current and a previous state. setState records a change and dispatches
 * to one of the onXxx hooks, which subclasses override to update text and icons. Repeated calls
 * with the same state do nothing. show collapses or restores the content height, and onPull and
 * setLastUpdatedLabel are empty hooks for subclasses.
 */
package com.up360.teacher.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.up360.newschool.android.interfaces.ILoadingLayout;

/**
 * 下拉刷新头部/上拉加载底部的基类：持有内容视图和当前状态，状态变化时调用对应的 onXxx 方法。
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private View mContainer;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createLoadingView runs while this constructor is still executing, before subclass field
        // initializers. Any field a subclass assigns there must have no initializer, or Java
        // resets it once super() returns.
        mContainer = createLoadingView(context, attrs);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示或隐藏（隐藏时高度为 0）
     */
    public void show(boolean show) {
        // Returns early when the visibility already matches; a newly built layout is VISIBLE, so
        // the first show(true) changes nothing.
        if (show == (View.VISIBLE == getVisibility())) {
            return;
        }
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        if (params != null) {
            params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            mContainer.setLayoutParams(params);
        }
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置最后更新时间的文字
     */
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setState(State state) {
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            // mPreState already holds the old value here, so oldState and getPreState agree inside
            // the hooks.
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    @Override
    public void onPull(float scale) {
    }

    protected State getPreState() {
        return mPreState;
    }

    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    @Override
    public abstract int getContentSize();
}
