/*
 * Wraps a ListView in the pull-to-refresh base, loads more when the list settles at its end, and
 * lets rows that are ScrollLinerLayout instances be swiped left to show their clear and delete
 * buttons. The ListView's touch listener (onTouch) measures the reveal width on each press. It
 * then hands events to a GestureDetector, whose onDown and onScroll pick the row and drag its
 * content, and on release it decides whether the row snaps open or closed. Fields such as
 * position, scroll, deleteView and freeze carry swipe state between these callbacks, and reset()
 * clears them. The outer onTouchEvent swallows events while a row is being swiped or is open, so
 * the pull gestures do not start then.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.up360.newschool.android.interfaces.ILoadingLayout;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.pulllistview.FooterLoadingLayout;
import com.up360.teacher.android.activity.view.pulllistview.LoadingLayout;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.RotateLoadingLayout;

public class PullToRefreshSlideableListView extends PullToRefreshBase<ListView>
        implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener, View.OnTouchListener {

    private ListView mListView;
    private LoadingLayout mLoadMoreFooterLayout;
    /**
     * The caller's listener; the ListView's own scroll listener is this view, which forwards each
     * callback here after its own load check.
     */
    private AbsListView.OnScrollListener mScrollListener;

    private GestureDetector mDetector;
    private ScrollLinerLayout mScrollLinerLayout = null;
    /**
     * Index of the touched row among the visible children (adapter position minus first visible
     * position), usable with getChildAt; reset() sets it to -1.
     */
    private int position;
    /**
     * X of the press; every drag distance is measured from it and is positive when the finger
     * moved left.
     */
    private float mLastMotionX;
    /**
     * Reveal width in pixels: the sum of the measured widths of the row's visible clear and delete
     * views, recomputed on each ACTION_DOWN over a swipeable row.
     */
    private int standard_touch_target_size = 0;
    /**
     * True once the current gesture has been taken as a horizontal swipe on a swipeable row.
     */
    private boolean scroll = false;
    /**
     * Set by the first onScroll of a gesture so the horizontal-or-vertical choice is made once per
     * gesture; cleared on release.
     */
    private boolean forbidScroll = false;
    private boolean clicksameone = false;
    /**
     * True while a row rests open; drag distances then have the reveal width added to them.
     */
    public boolean deleteView = false;
    /**
     * While set, onTouch consumes the rest of the gesture, and the release only calls reset().
     */
    private boolean freeze = false;
    /**
     * Optional view id inside the row; when non-zero, a swipe moves the row only while that view
     * is visible, and otherwise the swipe state is reset.
     */
    private int r_button_id = 0;

    public PullToRefreshSlideableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mDetector = new GestureDetector(context, this);
    }

    public PullToRefreshSlideableListView(Context context){
        this(context,null);
        this.mDetector = new GestureDetector(context, this);
    }

    public void setMoveButtonID(int rid)
    {
        r_button_id = rid;
    }

    @Override
    protected ListView createRefreshableView(Context context,
                                             AttributeSet attrs) {
        ListView lv = new ListView(context);
        // The divider draws a copy of this view's own background; with none, the rows' own lines
        // are the only separators.
        Drawable background = this.getBackground();
        if (background != null && background.getConstantState() != null) {
            background = background.getConstantState().newDrawable();
        }
        lv.setDivider(background);
        mListView = lv;
        lv.setOnScrollListener(this);
        lv.setOnTouchListener(this);
        return lv;
    }

    //判断是否无底线数据
    public void setHasMoreData(boolean hasMore) {
        // Only false has an effect: both footers go to NO_MORE_DATA, which hasMoreData() reads to
        // stop auto-loading; true changes nothing, and the RESET set by onPullUpRefreshComplete is
        // what allows loading again.
        if (!hasMore) {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
            LoadingLayout llTemp = getFooterLoadingLayout();
            if (llTemp != null) {
                llTemp.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        }
    }

    /**
     * Stores the listener instead of replacing the ListView's, so onScrollStateChanged keeps
     * running its load check first.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    //是否滑到底部
    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    //是否滑到顶部
    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    //设置加载更多ui
    @Override
    protected void startLoading() {
        super.startLoading();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    //加载完成后更新ui
    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    //设置是否启用加载更多
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            // The footer is created once and added only while it has no parent, so toggling this
            // never adds it twice; it is added as not selectable, and disabling only hides it.
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            if (mLoadMoreFooterLayout.getParent() == null) {
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    //获取加载更多的布局
    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    /**
     * Loads more only when auto-loading is on, the footer is not in NO_MORE_DATA, the list is idle
     * or flinging and the last row's bottom is within the list; the external listener is told in
     * every case afterwards.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ListView停止滑动或惯性滑动
        if (isScrollLoadEnabled() && hasMoreData()) {
            // SCROLL_STATE_IDLE是当屏幕停止滚动时为0
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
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

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    //是否有更多数据
    private boolean hasMoreData() {
        // True when no footer exists yet or the footer is in any state other than NO_MORE_DATA.
        return mLoadMoreFooterLayout == null ||
                mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    //顶部是否可见
    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        // A missing or empty adapter counts as being at the top, so pull-down refresh still works
        // on an empty list.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            int mostTop = (mListView.getChildCount() > 0) ? mListView
                    .getChildAt(0).getTop() : 0;
            // At the top only when position 0 is the first visible row and its top edge is not
            // above the list's; e.g. a top of -3 means it is partly scrolled away.
            if (mListView.getFirstVisiblePosition() == 0 && mostTop >= 0) {
                return true;
            }
        }
        return false;
    }

    //底部是否可见
    private boolean isLastItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        // A missing or empty adapter also counts as being at the bottom.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = mListView.getLastVisiblePosition();
            // 列表带有底部加载布局，最后可见位置可能比最后一项小1
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // Turns the last visible adapter position into a child index, clamped to the last
                // child; e.g. first visible 12, last visible 20 and 8 children give min(8, 7) = 7.
                final int childIndex = lastVisiblePosition
                        - mListView.getFirstVisiblePosition();
                final int childCount = Math.min(childIndex,
                        mListView.getChildCount() - 1);
                final View lastVisibleChild = mListView.getChildAt(childCount);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= mListView
                            .getBottom();
                }
            }
        }
        return false;
    }

    private void log(String text){
    }


    @Override
    public boolean onDown(MotionEvent e) {

        log("onDown " + e);

        // Used by onScroll for drag distances and by onTouch for the release decision.
        mLastMotionX = e.getX();
        //判断那个子listview,和位置
        ListView lv = getRefreshableView();

        int position_temp = lv.pointToPosition((int)e.getX(), (int)e.getY());
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        position_temp = position_temp - lv.getFirstVisiblePosition();
        if(deleteView){//delete view 已经开启
            // While a row is open, a press on another row, or a press with no swipe running,
            // freezes the gesture.
            if(position_temp != position || !scroll){
                //到此地，说明已经在删除状态，但是现在的位置和保存的位置不同
                freeze = true;
                return true;
            }
            clicksameone = true;
        }

        // Returning false lets the detector treat the press normally; position and scroll start
        // fresh for this gesture.
        position = position_temp;
        scroll = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Visible-child index that onScroll refuses to swipe; set through setNo_move_index.
     */
    private int no_move_index = -1;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        if(position == no_move_index)return false;

        ListView lv = getRefreshableView();

        if(scroll){

            // Drag from the press point, positive to the left; on an open row the reveal width is
            // added, so 0 means closed and the width means fully open. E.g. width 140 and an open
            // row dragged right by 50 give -50 + 140 = 90.
            int scrDistance = (int)(mLastMotionX - e2.getX());
            if(deleteView){
                scrDistance += standard_touch_target_size;
            }
            // Distances outside 0 to the reveal width are ignored, so the row never moves past
            // closed or past fully open.
            if(scrDistance >= 0 && scrDistance <= standard_touch_target_size){//不能小于0
                if(r_button_id == 0){

                    // Scrolling by the difference from the current scrollX leaves the row exactly
                    // at scrDistance.
                    int delatX = scrDistance - mScrollLinerLayout.getScrollX();

                    mScrollLinerLayout.scrollBy(delatX, 0);

                }
                else{
                    View v = lv.getChildAt(position).findViewById(r_button_id);
                    RelativeLayout rl = (RelativeLayout)v;
                    if(rl.getVisibility() == android.view.View.VISIBLE){

                        int delatX = scrDistance - mScrollLinerLayout.getScrollX();

                        mScrollLinerLayout.scrollBy(delatX, 0);

                    }
                    else{
                        forbidScroll = false;
                        clicksameone = false;
                        freeze = false;
                        reset();

                    }

                }
            }

            // Returning true through onTouch keeps the ListView from also handling this move.
            return true;
        }
        else{

            if(!forbidScroll){

                // The first scroll event of the gesture fixes the direction; if it is mostly
                // vertical, no swipe starts and the ListView scrolls.
                forbidScroll = true;

                //判断滑动的方向
                if(Math.abs(distanceX) > Math.abs(distanceY)){//滑动的是x轴的

                    View current_view = lv.getChildAt(position);
                    //判断是否为可滑动的条目
                    if(current_view instanceof ScrollLinerLayout){

                        mScrollLinerLayout = (ScrollLinerLayout)current_view;

                        scroll = true;

                        //向左
                        int scrDistance = (int)(mLastMotionX - e2.getX());
                        if(deleteView){
                            scrDistance += standard_touch_target_size;
                        }
                        if(scrDistance >= 0 && scrDistance <= standard_touch_target_size){//不能小于0
                            if(r_button_id == 0){
                                // The first movement uses the detector's start and current points;
                                // later ones use the absolute positioning in the branch above.
                                int delatX = (int)(e1.getX()-e2.getX());

                                mScrollLinerLayout.scrollBy(delatX, 0);
                            }
                            else{

                                View v = current_view.findViewById(r_button_id);
                                RelativeLayout rl = (RelativeLayout)v;
                                if(rl.getVisibility() == android.view.View.VISIBLE){
                                    int delatX = (int)(e1.getX()-e2.getX());

                                    mScrollLinerLayout.scrollBy(delatX, 0);


                                }
                                else{
                                    forbidScroll = false;
                                    clicksameone = false;
                                    freeze = false;
                                    reset();
                                }


                            }



                        }

                    }
                }

            }
            // Returning false leaves moves that were not taken as a swipe to the ListView.
            return false;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void reset(){
        reset(false);
    }

    /**
     * With noaction true the row jumps straight to offset 0 through scrollTo; otherwise
     * snapToScreen(0) is used. In both cases the row reference and open state are dropped, so the
     * next press starts fresh.
     */
    public void reset(boolean noaction){

        position = -1;
        deleteView = false;
        if(mScrollLinerLayout != null){
            if(!noaction)
                mScrollLinerLayout.snapToScreen(0);
            else
                mScrollLinerLayout.scrollTo(0, 0);
            mScrollLinerLayout = null;
        }

        scroll = false;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent e) {

        ListView lv = getRefreshableView();

        log("onTouch " + e);

        // The width is measured on every press, so rows with different visible buttons open by
        // different amounts; e.g. clear 60 and delete 80 visible give 140, and delete alone gives
        // 80.
        if(e.getAction() == MotionEvent.ACTION_DOWN){

            //按下时根据条目中可见按钮的宽度计算可滑动距离
            //获取此位置
            int currentPosition = lv.pointToPosition((int)e.getX(), (int)e.getY());
            View list_item_view = lv.getChildAt(currentPosition - lv.getFirstVisiblePosition());
            if(list_item_view instanceof ScrollLinerLayout){
                int temp_standard_touch_target_size = 0;
                View back_ground_view = list_item_view.findViewById(R.id.clear);
                log("width = " + back_ground_view.getMeasuredWidth());

                if(back_ground_view.getVisibility() == android.view.View.VISIBLE){
                    temp_standard_touch_target_size += back_ground_view.getMeasuredWidth();
                }
                View view2 = list_item_view.findViewById(R.id.delete);
                log("width = " + view2.getMeasuredWidth());
                if(view2.getVisibility() == android.view.View.VISIBLE){
                    temp_standard_touch_target_size += view2.getMeasuredWidth();
                }
                standard_touch_target_size = temp_standard_touch_target_size;
            }

        }

        // Flags are copied and cleared before the decision, so each release clears the gesture's
        // state whichever branch returns.
        if(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL){

            //记录本次事件的状态后清除
            boolean freeze_temp = freeze;
            boolean clickSame_temp = clicksameone;
            forbidScroll = false;
            clicksameone = false;
            freeze = false;

            if(freeze_temp){
                //事件结束
                reset();
                return true;
            }

            //决定是否要回弹
            int scrDistance = (int)(mLastMotionX - e.getX());

            //滑动距离超过一半，展开按钮
            if(scroll && scrDistance >= standard_touch_target_size/2 ){

                // The open threshold is half the width: with 140, a leftward drag of 70 or more
                // snaps the row open, and 69 does not.
                if(r_button_id == 0){
                    mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                }
                else{
                    View v = lv.getChildAt(position).findViewById(r_button_id);
                    RelativeLayout rl = (RelativeLayout)v;
                    if(rl.getVisibility() == android.view.View.VISIBLE){

                        mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                    }
                    else{
                        forbidScroll = false;
                        clicksameone = false;
                        freeze = false;
                        reset();

                    }

                }




                deleteView = true;
                scroll = false;
                return true;
            }


            //已展开时向右滑动不足一半，保持展开
            if(deleteView && scroll && scrDistance >= -standard_touch_target_size/2 ){
                // A rightward drag makes scrDistance negative; with width 140, a drag to the right
                // of up to 70 keeps the row open.
                if(r_button_id == 0){
                    mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                }
                else{
                    View v = lv.getChildAt(position).findViewById(r_button_id);
                    RelativeLayout rl = (RelativeLayout)v;
                    if(rl.getVisibility() == android.view.View.VISIBLE){

                        mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                    }
                    else{
                        forbidScroll = false;
                        clicksameone = false;
                        freeze = false;
                        reset();

                    }

                }
                deleteView = true;
                scroll = false;
                return true;
            }

            //点击了已展开的同一条目或滑动距离不足，收回
            if(clickSame_temp || scroll){
                reset();
                return true;
            }

            // A release with no swipe and no freeze still calls reset(), and the event then goes
            // on to the detector below.
            reset();

        }



        //freeze状态直接消费事件
        if(freeze){
            return true;
        }


        //交给手势识别
        return mDetector.onTouchEvent(e);

    }

    /**
     * Applies to this outer view: while a row is being swiped or is open, the base class's
     * handling (the pull gestures) is skipped and the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(!scroll && !deleteView){
            return super.onTouchEvent(event);

        }
        else{
            return true;
        }

    }

    public void setNo_move_index(int no_move_index) {
        this.no_move_index = no_move_index;
    }
}
