/*
 * Builds a vertical container with three parts: a text header at index 0 whose height is the pull
 * indicator, the inflated content stretched below it, and an optional footer appended last. Touch
 * interception chooses between dragging the header and starting load more, and scroll events on
 * the content also start load more. The flags mRefreshing, mLoading and mNoMoreData gate these
 * starts. Only stopRefresh, stopLoadMore and setFooterNotData clear them, so the owner must call
 * these when its work ends.
 */
package com.up360.teacher.android.activity.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里的子视图是内容，getContentView().setContentView 指定用来判断
 * 滑动位置的视图；内容在顶部时下拉超过头部高度松手即刷新，内容滑到底部（或在底部继续上拉）时加载更多。
 */
public class XRefreshView extends LinearLayout {

	/**
	 * Both onRefresh forms fire on each refresh. onLoadMore is called here only with false.
	 * onRelease gets the raw finger travel in pixels, positive downward.
	 */
	public interface XRefreshViewListener {
		void onRefresh();

		void onRefresh(boolean isPullDown);

		void onLoadMore(boolean isSilence);

		void onRelease(float direction);

		void onHeaderMove(double headerMovePercent, int offsetY);
	}

	private final TextView mHeader;
	/**
	 * 50dp in pixels serves as both the header height that arms a refresh and the height kept
	 * while refreshing. At density 2 it is 100 px.
	 */
	private final int mHeaderRefreshHeight;
	private final int mTouchSlop;
	private final XRefreshContentView mContentView;
	private XRefreshViewFooter mFooter;
	private XRefreshViewListener mListener;
	private String mNoDataText = "没有更多数据了";

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mNoMoreData = false;

	private float mDownY;
	private boolean mDraggingHeader = false;

	/**
	 * The observer reports scrolls anywhere in the view tree, so the test reads the content view
	 * itself. The canScrollVertically(-1) check stops a list too short to scroll, which counts as
	 * top and bottom at once, from loading on every scroll.
	 */
	private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			View content = mContentView.getContentView();
			if (content != null && content.canScrollVertically(-1) && mContentView.isBottom()) {
				startLoadMore();
			}
		}
	};

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mContentView = new XRefreshContentView(this);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(0xFF999999);
		mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中的第一个子视图为内容，占满头部与底部之间的高度
		if (getChildCount() > 1) {
			View content = getChildAt(1);
			content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			if (mContentView.getContentView() == null) {
				mContentView.setContentView(content);
			}
		}
	}

	void onContentViewSet(View content) {
		if (content != null) {
			content.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
		}
	}

	public XRefreshContentView getContentView() {
		return mContentView;
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (mFooter != null) {
			mFooter.setVisibility(enable ? VISIBLE : GONE);
		}
	}

	public void setCustomFooterView(XRefreshViewFooter footer) {
		if (mFooter != null) {
			removeView(mFooter);
		}
		mFooter = footer;
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footer.setVisibility(mPullLoadEnable ? VISIBLE : GONE);
		updateFooter();
	}

	/**
	 * @param noMoreData true 时底部显示没有更多数据，不再加载
	 */
	public void setFooterNotData(boolean noMoreData) {
		mNoMoreData = noMoreData;
		updateFooter();
	}

	/**
	 * 显示给定的无更多数据提示，不再加载
	 */
	public void setFooterNotData(String noDataText) {
		mNoDataText = noDataText;
		setFooterNotData(true);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		updateFooter();
	}

	/**
	 * No-more-data wins over loading, so the complete text shows even while mLoading is still
	 * true.
	 */
	private void updateFooter() {
		if (mFooter == null) {
			return;
		}
		if (mNoMoreData) {
			mFooter.onStateComplete(mNoDataText);
		} else if (mLoading) {
			mFooter.onStateLoading();
		} else {
			mFooter.onStateReady();
		}
	}

	private void startLoadMore() {
		// Scroll callbacks keep firing at the bottom; mLoading blocks the repeats until
		// stopLoadMore.
		if (!mPullLoadEnable || mLoading || mRefreshing || mNoMoreData) {
			return;
		}
		mLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore(false);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mHeaderRefreshHeight);
		mHeader.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
			mListener.onRefresh(true);
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// This point is not reset when interception starts, so the header offset includes
				// the slop distance.
				mDownY = ev.getY();
				mDraggingHeader = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mDownY;
				// Positive dy means the finger moved down. Returning true takes the rest of the
				// gesture from the content, so onTouchEvent moves the header.
				if (mPullRefreshEnable && !mRefreshing && !mLoading && dy > mTouchSlop && mContentView.isTop()) {
					mDraggingHeader = true;
					return true;
				}
				// An upward drag at the bottom loads more even for content too short to scroll,
				// which produces no scroll events.
				if (dy < -mTouchSlop && mContentView.isBottom()) {
					startLoadMore();
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDraggingHeader) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The header moves half the finger travel. A 240 px drag gives 120, which against
				// a 100 px threshold shows the release text and reports 1.2.
				int offset = (int) ((ev.getY() - mDownY) / 2);
				setHeaderHeight(offset);
				mHeader.setText(offset >= mHeaderRefreshHeight ? "松开刷新" : "下拉刷新");
				if (mListener != null) {
					mListener.onHeaderMove((double) Math.max(0, offset) / mHeaderRefreshHeight, Math.max(0, offset));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDraggingHeader = false;
				int height = mHeader.getLayoutParams().height;
				if (mListener != null) {
					mListener.onRelease(ev.getY() - mDownY);
				}
				// CANCEL always collapses; only a real release past the threshold refreshes.
				if (height >= mHeaderRefreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
		}
		return true;
	}
}
