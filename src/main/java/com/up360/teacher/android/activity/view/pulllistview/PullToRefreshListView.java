/*
 * Supplies a ListView as the refreshable content and answers the edge checks from its first and
 * last visible children. With scroll loading on, a FooterLoadingLayout is added as a
 * non-selectable list footer, and loading starts by itself when scrolling goes idle or flings with
 * the last item in view. That footer then replaces the base footer in getFooterLoadingLayout and
 * follows REFRESHING and RESET. The list's own scroll listener is this view, which forwards events
 * to the one set through setOnScrollListener.
 */
package com.up360.teacher.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.up360.newschool.android.interfaces.ILoadingLayout;

/**
 * 可下拉刷新的 ListView。setScrollLoadEnabled(true) 时在列表末尾放一个加载更多的底部，
 * 滑到底部自动加载；setHasMoreData(false) 后底部显示没有更多数据，不再加载。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Assigned from createRefreshableView during the base constructor, which is why it has no
     * initializer.
     */
    private ListView mListView;
    private LoadingLayout mLoadMoreFooterLayout;
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        mListView = listView;
        listView.setOnScrollListener(this);
        return listView;
    }

    /**
     * false：底部显示没有更多数据，不再加载；true：恢复可加载
     */
    public void setHasMoreData(boolean hasMoreData) {
        // Both footers are set; when scroll loading is on they are the same object, and the
        // repeated setState is ignored.
        ILoadingLayout.State state = hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA;
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(state);
        }
        LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
        if (footerLoadingLayout != null) {
            footerLoadingLayout.setState(state);
        }
    }

    /**
     * 隐藏加载更多的底部
     */
    public void hideFooter() {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(false);
        }
    }

    /**
     * The ListView's listener slot stays taken by this view; the listener given here receives
     * forwarded events.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected void startLoading() {
        // super sets the pull-up state and the base footer; the list footer is switched here as
        // well.
        super.startLoading();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            // Added to the list only once, even when scroll loading is turned on again; the false
            // argument keeps it unselectable.
            if (mLoadMoreFooterLayout.getParent() == null) {
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(false);
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // NO_MORE_DATA on the list footer stops automatic loading, and startLoading ignores calls
        // while a load is already running.
        if (isScrollLoadEnabled() && hasMoreData()) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean hasMoreData() {
        return mLoadMoreFooterLayout == null
                || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        // A missing or empty adapter counts as being at both edges, so pulling works on an empty
        // list.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int mostTop = mListView.getChildCount() > 0 ? mListView.getChildAt(0).getTop() : 0;
        // Position 0 alone is not enough: a first child whose top is -12 is partly scrolled off,
        // so the result is false.
        return mListView.getFirstVisiblePosition() == 0 && mostTop >= 0;
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // With a list footer, the adapter that ListView returns wraps the data and counts the
        // footer too; e.g. 20 rows plus the footer give a count of 21, so lastItemPosition is 20.
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = mListView.getLastVisiblePosition();
        // 列表末尾有加载更多的底部时，最后可见位置可能比最后一项小 1
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
            // The child index is clamped to the last attached child before its bottom is compared
            // with the list's bottom.
            final int childCount = Math.min(childIndex, mListView.getChildCount() - 1);
            final View lastVisibleChild = mListView.getChildAt(childCount);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mListView.getBottom();
            }
        }
        return false;
    }
}
