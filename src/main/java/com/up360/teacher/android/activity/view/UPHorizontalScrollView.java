/*
 * A horizontal pager that lays out one adapter-built child per item side by side and scrolls so
 * the selected item sits centered. initData builds the children and calls snapToScreen, which
 * starts a Scroller animation. computeScroll steps that animation, while onTouchEvent drags by
 * finger movement. Both fade and shrink the selected item and its incoming neighbour as they move.
 * On release, the fling velocity picks the previous, the next or the nearest item. The shared
 * `position` field is the selected index that the snap, the animation and the drag effects all
 * read, and the first snap uses whatever item width and offset are set when initData runs.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.up360.teacher.android.activity.R;

public class UPHorizontalScrollView extends ViewGroup {
	private Scroller mScroller;
	private BaseAdapter mAdapter;
	private VelocityTracker mVelocityTracker;
	private int mCount;
	private int mScrollerLastX = 0;
	private float mLastMotionX = 0;
	private int mPaddingVertical = 0;
	private int mPaddingHorizontal = 20;
	private int itemViewWidth = 0;
	private int mLeft = 0;
	private boolean isViewChanged = false;
	private int mScreenWidth;


	public UPHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public UPHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UPHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Sizes each item as a fraction of the screen and centers it. For example, screenWidth 1080
	 * and ratio 0.8 give itemViewWidth 864 and mLeft 108, so the scroll target for item 2 is
	 * 2*864-108 = 1620. A ratio outside (0, 1] still stores the screen width but leaves the item
	 * width and offset unchanged.
	 */
	public void setScrollLayoutParams(float ratio, int screenWidth) {
		mScreenWidth = screenWidth;
		if (ratio > 0 && ratio <= 1) {
			itemViewWidth = (int) (screenWidth * ratio);
			mLeft = (screenWidth - itemViewWidth) / 2;
		}
	}

	private void init(Context context) {
		position = 0;
		mScroller = new Scroller(context);
	}

	public void initData(BaseAdapter adapter) {
		initData(adapter, 0);
	}

	public void initData(BaseAdapter adapter, int initPosition,
			int paddingVertical, int paddingHorizontal) {
		mPaddingVertical = paddingVertical;
		mPaddingHorizontal = paddingHorizontal;
		initData(adapter, initPosition);
	}
	

	/**
	 * Replaces every child with a fresh adapter view and falls back to position 0 when
	 * initPosition is out of range. isViewChanged forces onLayout to place the new children even
	 * if this view's bounds did not change.
	 */
	public void initData(BaseAdapter adapter, int initPosition) {
		mAdapter = adapter;
		mCount = adapter.getCount();
		removeAllViews();
		
		if (initPosition >= 0 && initPosition < mCount) {
			position = initPosition;
		} else {
			position = 0;
		}
		
		isViewChanged = true;
		for (int i = 0; i < mCount; i++) {
			View view = mAdapter.getView(i, null, this);
			// Items start half transparent only when there is more than one; the animation and
			// drag code later raise the selected item toward full opacity.
			if (mCount > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.setAlpha(0.5f);
			}
			if (view.findViewById(R.id.item_layout) != null) {
				View v1 = view.findViewById(R.id.item_layout);
				v1.setPadding(mPaddingHorizontal, mPaddingVertical,
						mPaddingHorizontal, mPaddingVertical);
			}

			addView(view);
		}
		snapToScreen(position);
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// The distance of the current scroll from the selected item's target, measured in item
			// widths. With width 864, mLeft 108, position 1 (target 756) and currX 540, radio =
			// 216/864 = 0.25, which gives the selected item alpha 0.875 and vertical padding
			// 0.25*mPaddingVertical.
			float radio = (Math.abs((position * getItemViewWidth() - mLeft) - mScroller.getCurrX())) / (float)getItemViewWidth();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && position < getChildCount()) {
				getChildAt(position).setAlpha(
						1 - 0.5f * radio);
				if (getChildAt(position).findViewById(R.id.item_layout) != null) {
					getChildAt(position).findViewById(R.id.item_layout)
							.setPadding(mPaddingHorizontal,
									(int) (mPaddingVertical * (radio)),
									mPaddingHorizontal,
									(int) (mPaddingVertical * (radio)));
					isViewChanged = true;
				}

				// An increasing X means the animation is moving toward a later item, so the item
				// before `position` is the one being left. Its alpha falls toward 0.5 and its
				// padding grows to full as radio falls toward 0.
				if (mScrollerLastX < mScroller.getCurrX()) {
					if (position > 0) {
						getChildAt(position - 1).setAlpha(
								0.5f * radio + 0.5f);
						if (getChildAt(position - 1).findViewById(R.id.item_layout) != null) {
							View itemLayout = getChildAt(position-1).findViewById(R.id.item_layout);

							itemLayout.setPadding(mPaddingHorizontal,
									(int) (mPaddingVertical * (1 - radio)),
									mPaddingHorizontal,
									(int) (mPaddingVertical * (1 - radio)));
							isViewChanged = true;
						}
					}
				} else {
					if (position < getChildCount() - 1) {
						getChildAt(position + 1).setAlpha(
								0.5f * radio + 0.5f);
						if (getChildAt(position + 1).findViewById(R.id.item_layout) != null) {
							View itemLayout = getChildAt(position+1).findViewById(R.id.item_layout);
							
							itemLayout.setPadding(mPaddingHorizontal,
									(int) (mPaddingVertical * (1 - radio)),
									mPaddingHorizontal,
									(int) (mPaddingVertical * (1 - radio)));
							isViewChanged = true;							
						}
					}
				}
				// The last X is only updated inside the API check, because the direction test
				// above is the only thing that reads it.
				mScrollerLastX = mScroller.getCurrX();
			}
			
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("TouchTrace", "== UPHorizontalScrollView onInterceptTouchEvent " + ev.getAction());
		// Claims the gesture only when the horizontal travel since ACTION_DOWN exceeds the touch
		// slop and also exceeds the vertical travel. ACTION_DOWN stops any running snap so a new
		// drag starts from the current scroll.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScrolling = false;
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
			}
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(touchDownX - ev.getX()) < ViewConfiguration.get(
					getContext()).getScaledTouchSlop()) {
				mScrolling = false;
			} else {
				if (Math.abs(ev.getX() - touchDownX) > Math.abs(ev.getY()
						- touchDownY)) {
					mScrolling = true;
				} else {
					mScrolling = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mScrolling = false;
			break;
		}

		return mScrolling;
	}


	private boolean mScrolling = false;
	private float touchDownX;
	private float touchDownY;

	/**
	 * Always consumes the event. On ACTION_MOVE, deltaX = last X - current X, which is positive
	 * when the finger moves left and the content scrolls toward later items.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("TouchTrace", "== UPHorizontalScrollView onTouchEvent " + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// 判断是否为向左或向右滑动
			final int deltaX = Float.valueOf(mLastMotionX - event.getX())
					.intValue();
			if (isCanMove(deltaX)) {
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(event);
				}

				mLastMotionX = event.getX();

				// Measured against mScreenWidth (this view's width while setScrollLayoutParams was
				// never called) and the finger travel since ACTION_DOWN, not against item width.
				float ratio = Math.abs(event.getX()-touchDownX)/(float)(mScreenWidth == 0 ? getWidth() : mScreenWidth);
				// Applies the same fade and padding effect as computeScroll, using the drag ratio
				// instead of the animation distance.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && position < getChildCount()) {
					getChildAt(position).setAlpha(
							1 - 0.5f * ratio);
					if (getChildAt(position).findViewById(R.id.item_layout) != null) {
						getChildAt(position).findViewById(R.id.item_layout)
								.setPadding(mPaddingHorizontal,
										(int) (mPaddingVertical * (ratio)),
										mPaddingHorizontal,
										(int) (mPaddingVertical * (ratio)));
						isViewChanged = true;
					}

					if (event.getX() > touchDownX) {						
						if (position > 0) {
							getChildAt(position - 1).setAlpha(
									0.5f * ratio + 0.5f);
							if (getChildAt(position - 1).findViewById(R.id.item_layout) != null) {
								View itemLayout = getChildAt(position-1).findViewById(R.id.item_layout);

								itemLayout.setPadding(mPaddingHorizontal,
										(int) (mPaddingVertical * (1 - ratio)),
										mPaddingHorizontal,
										(int) (mPaddingVertical * (1 - ratio)));
								
								isViewChanged = true;
							}
						}
					} else {
						if (position < getChildCount() - 1) {
							getChildAt(position + 1).setAlpha(
									0.5f * ratio + 0.5f);
							if (getChildAt(position + 1).findViewById(R.id.item_layout) != null) {
								View itemLayout = getChildAt(position+1).findViewById(R.id.item_layout);
								
								itemLayout.setPadding(mPaddingHorizontal,
										(int) (mPaddingVertical * (1 - ratio)),
										mPaddingHorizontal,
										(int) (mPaddingVertical * (1 - ratio)));
								
								isViewChanged = true;
							}
						}
					}
				}
				
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(1000);
				float xVelocity = mVelocityTracker.getXVelocity();

				// computeCurrentVelocity(1000) gives pixels per second. A rightward fling faster
				// than 600 goes to the previous item, a leftward fling faster than 600 goes to the
				// next one, and anything else snaps to the nearest item. The tracker is recycled
				// and nulled so the next ACTION_DOWN obtains a new one.
				if (xVelocity > 600 && position > 0) {
					snapToScreen(position - 1);
				} else if (xVelocity < -600 && position < mCount - 1) {
					snapToScreen(position + 1);
				} else {
					snapToDestination();
				}

				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e("TouchTrace", "== UPHorizontalScrollView dispatchTouchEvent " + ev.getAction());
		return super.dispatchTouchEvent(ev);
	}

	private int position;

	/**
	 * Clamps the index to [0, count-1], or to 0 when there is no adapter. It then animates over
	 * 500 ms to index*itemWidth - mLeft. `position` only changes when a scroll actually starts.
	 */
	private void snapToScreen(int whichscreen) {
		whichscreen = mAdapter != null
				? Math.max(0, Math.min(whichscreen, mAdapter.getCount() - 1))
				: 0;
		if (this.getScrollX() != (whichscreen * getItemViewWidth() - mLeft)) {
			int delta = whichscreen * getItemViewWidth() - mLeft
					- getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0, 500);
			position = whichscreen;
			invalidate();
		}
	}


	/**
	 * Rounds scrollX to the nearest item index. For example, width 864 and scrollX 500 give
	 * (500+432)/864 = 1.
	 */
	private void snapToDestination() {
		final int screenWidth = getItemViewWidth();
		final int whichScreen = (getScrollX() + (screenWidth / 2))
				/ screenWidth;
		snapToScreen(whichScreen);
	}

	/**
	 * Stops further scrolling toward later items once scrollX reaches the last item's left edge.
	 * Moves toward earlier items (deltaX <= 0) are always allowed.
	 */
	private boolean isCanMove(int deltaX) {
		if (getScrollX() < (getChildCount() - 1) * getItemViewWidth()
				|| deltaX <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Falls back to this view's own width while setScrollLayoutParams has not set an item width.
	 */
	public int getItemViewWidth() {
		if (itemViewWidth == 0) {
			return this.getWidth();
		}

		return itemViewWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places the children left to right at their measured widths, each spanning this view's
		// full measured height. It relays them only when the bounds change or isViewChanged was
		// set.
		if (changed || isViewChanged) {
			final int childCount = getChildCount();
			int childLeft = 0;
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				int viewHeight = this.getMeasuredHeight();
				int viewWidth = childView.getMeasuredWidth();
				childView.getMeasuredHeight();
				childView.layout(childLeft, 0, childLeft
						+ viewWidth, viewHeight);
				childLeft += viewWidth;
			}
			
			isViewChanged = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with this view's own specs, so each child's measured width sets
		// its slot width in onLayout.
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
