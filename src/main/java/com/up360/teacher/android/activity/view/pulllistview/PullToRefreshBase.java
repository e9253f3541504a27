/*
 * Stacks a header, a wrapped refreshable view and a footer vertically, and hides the header and
 * footer with negative top and bottom padding so only the middle shows. Moves are intercepted when
 * the subclass reports the content at its top or bottom. The view then scrolls itself by 40% of
 * the finger travel: a negative scrollY reveals the header and a positive one the footer. A pull
 * past the header or footer height reaches RELEASE_TO_REFRESH, and lifting the finger then starts
 * refreshing or loading, calls the listener after the snap animation and keeps the header or
 * footer parked until the matching Complete method collapses it.
 */
package com.up360.teacher.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.up360.newschool.android.interfaces.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：纵向依次放头部、可刷新的视图、底部，头部和底部用负的内边距藏起来。
 * 可刷新视图在顶部（isReadyForPullDown）时下拉露出头部，超过头部高度松手即刷新；在底部
 * （isReadyForPullUp）且允许上拉加载时同理。刷新结束后调用 onPullDownRefreshComplete/onPullUpRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Both callbacks run from a posted runnable on the UI thread, SCROLL_DURATION after the
     * refresh or load starts.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Milliseconds used for every snap-back animation and for the delays before listener callbacks
     * and before the header or footer resets, so these line up with the scroll.
     */
    private static final int SCROLL_DURATION = 150;
    /**
     * Finger travel is divided by this: a 100px drag moves the content 40px.
     */
    private static final float OFFSET_RADIO = 2.5f;

    private OnRefreshListener<T> mRefreshListener;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Heights from getContentSize; scrollY is compared with them to decide when a pull is far
     * enough to release, and a refresh or load parks at this offset.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * Cleared while the header or footer collapses after completion, so no touch is intercepted
     * during that animation.
     */
    private boolean mInterceptEventEnable = true;
    /**
     * Set once a move is claimed as a pull; later moves then go straight to onTouchEvent until up
     * or cancel.
     */
    private boolean mIsHandledTouchEvent = false;
    private int mTouchSlop;
    private float mLastMotionY = -1;
    /**
     * Per-direction progress kept here; the header and footer receive the same values through
     * setState.
     */
    private State mPullDownState = State.NONE;
    private State mPullUpState = State.NONE;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private Scroller mScroller;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Placeholder height; onSizeChanged sets the wrapper to this view's own height.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 10));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Runs once after the first layout, when the header and footer have measured heights, then
        // removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLoadingViewsSize();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void refreshLoadingViewsSize() {
        mHeaderHeight = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
        mFooterHeight = mFooterLayout != null ? mFooterLayout.getContentSize() : 0;
        // Negative top and bottom padding push the header and footer outside the visible area. If
        // the footer has not been measured yet, its content size is used instead, e.g. 50dp for
        // FooterLoadingLayout.
        int top = mHeaderLayout != null ? mHeaderLayout.getMeasuredHeight() : 0;
        int bottom = mFooterLayout != null ? mFooterLayout.getMeasuredHeight() : 0;
        if (bottom == 0) {
            bottom = mFooterHeight;
        }
        setPadding(getPaddingLeft(), -top, getPaddingRight(), -bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // 可刷新视图与本控件同高，头部和底部在内边距之外
        LayoutParams lp = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        // Posted so the wrapper is laid out again after the current size change has finished, not
        // in the middle of it.
        if (lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshableViewWrapper.requestLayout();
                }
            });
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted while a collapse animation runs or when both pull directions are
        // off.
        if (!mInterceptEventEnable || (!isPullLoadEnabled() && !isPullRefreshEnabled())) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once a pull is claimed, every further move is taken without checking again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                // Moves below the touch slop are left to the child, except while refreshing or
                // loading, when any move may be claimed. mLastMotionY only advances once a move
                // passes this test, so a slow drag adds up until it passes the slop.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // 已经拉出头部，或者向下拉
                        mIsHandledTouchEvent = getScrollY() < 0 || deltaY > 0.5f;
                    } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                        // Mirror of the pull-down case: the footer is already showing, or the
                        // finger moves up.
                        mIsHandledTouchEvent = getScrollY() > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is measured from the previous move, so each call adds only the newest
                // step; e.g. 25px of finger travel becomes 10px of scroll.
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown()) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // When the content is at neither edge the claim is dropped, so the following
                    // up or cancel skips the refresh logic.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    // Only a pull that reached RELEASE_TO_REFRESH starts work; in every case the
                    // header or footer then snaps either back to 0 or to its parked height.
                    if (isReadyForPullDown()) {
                        if (mPullRefreshEnabled && mPullDownState == State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullUp()) {
                        if (isPullLoadEnabled() && mPullUpState == State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 滑到底部时自动加载更多（由子类实现具体的底部）
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        // Only stored here; the base class adds no footer for it.
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // The state becomes RESET at once, but the header view resets only after
            // SCROLL_DURATION, when the collapse scroll has finished; interception stays off for
            // that same period.
            mPullDownState = State.RESET;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterceptEventEnable = true;
                    mHeaderLayout.setState(State.RESET);
                }
            }, SCROLL_DURATION);
            resetHeaderLayout();
            mInterceptEventEnable = false;
        }
    }

    /**
     * 上拉加载结束，收起底部
     */
    public void onPullUpRefreshComplete() {
        // Same sequence as onPullDownRefreshComplete, applied to the footer and the load state.
        if (isPullLoading()) {
            mPullUpState = State.RESET;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterceptEventEnable = true;
                    mFooterLayout.setState(State.RESET);
                }
            }, SCROLL_DURATION);
            resetFooterLayout();
            mInterceptEventEnable = false;
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    /**
     * 设置头部、底部的最后更新时间文字
     */
    public void setLastUpdatedLabel(CharSequence label) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setLastUpdatedLabel(label);
        }
        if (mFooterLayout != null) {
            mFooterLayout.setLastUpdatedLabel(label);
        }
    }

    /**
     * Called from init inside the constructor, before any subclass field initializer has run.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    /**
     * Reports whether the content is scrolled to its top; this gates both interception and pulling
     * the header.
     */
    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected boolean isPullRefreshing() {
        return mPullDownState == State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mPullUpState == State.REFRESHING;
    }

    /**
     * 开始刷新，回调 onPullDownToRefresh
     */
    protected void startRefreshing() {
        // A second start while refreshing is ignored, so the listener is called once per refresh.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = State.REFRESHING;
        if (mHeaderLayout != null) {
            mHeaderLayout.setState(State.REFRESHING);
        }
        if (mRefreshListener != null) {
            // Called SCROLL_DURATION later, after the header has had time to snap to its parked
            // position.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }, SCROLL_DURATION);
        }
    }

    /**
     * 开始加载更多，回调 onPullUpToRefresh
     */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = State.REFRESHING;
        if (mFooterLayout != null) {
            mFooterLayout.setState(State.REFRESHING);
        }
        if (mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }, SCROLL_DURATION);
        }
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // A pull back up that would cross zero is clamped to 0, so dragging the header never
        // scrolls toward the footer: at scrollY -10 a delta of -15 would give 5, so it stops at 0.
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mHeaderLayout != null && mHeaderHeight != 0) {
            // Scale 1 means exactly the header height is showing; e.g. 60px pulled on a 120px
            // header gives 0.5.
            mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
        }
        // While refreshing, the state stays REFRESHING however far the header is dragged.
        if (isPullRefreshEnabled() && !isPullRefreshing()) {
            mPullDownState = scrollY > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirror of the header clamp: at scrollY 10 a downward delta of 15 would give -5, so it
        // stops at 0.
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mFooterLayout != null && mFooterHeight != 0) {
            mFooterLayout.onPull(scrollY / (float) mFooterHeight);
        }
        if (isPullLoadEnabled() && !isPullLoading()) {
            mPullUpState = scrollY > mFooterHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    private void resetHeaderLayout() {
        int scrollY = Math.abs(getScrollY());
        boolean refreshing = isPullRefreshing();
        // 刷新中且拉出超过头部高度时停在头部高度，否则收起
        if (refreshing && scrollY > mHeaderHeight) {
            // After a release, startRefreshing has already run and scrollY exceeds the header
            // height, so this parks there; onPullDownRefreshComplete sets the state to RESET
            // first, so its call takes the 0 branch.
            smoothScrollTo(-mHeaderHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    private void resetFooterLayout() {
        int scrollY = Math.abs(getScrollY());
        boolean loading = isPullLoading();
        if (loading && scrollY > mFooterHeight) {
            // A positive offset, because the footer lies below the content.
            smoothScrollTo(mFooterHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int newScrollY) {
        // Any running animation is stopped first, so the new one starts from the current scroll
        // position.
        mScroller.forceFinished(true);
        int oldScrollY = getScrollY();
        if (oldScrollY != newScrollY) {
            mScroller.startScroll(0, oldScrollY, 0, newScrollY - oldScrollY, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Applies the animated offset and requests another frame until the Scroller reports it
            // is done.
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
