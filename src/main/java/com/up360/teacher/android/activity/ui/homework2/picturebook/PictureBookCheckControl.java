/*
 * Drives the on-screen controls of the picture-book reader. It finds the control views in the
 * hosting activity, turns taps and horizontal swipes into calls on a bookCheckControlListener, and
 * keeps the play button's icon in step with a small status code. The host pushes changes back
 * through setPlayStatus, setCurrPage, setTotalPage and the read-again methods. At the end of a
 * page the host calls showTips, which starts a three-second countdown on a Handler. When the
 * countdown runs out, the status turns to playing and onTipsDismiss fires, unless the play button
 * is tapped in the stop state or stopHandler is called first, which cancels it.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * Description  点读机控制器
 */

public class PictureBookCheckControl {

    /**
     * Touch slop for this device, in pixels. A swipe must travel more than this along X to count
     * as a page turn.
     */
    private int minMoveDistance;
    private Activity activity;
    private View rootView;
    private TextView tvOrigial, tvNewWord, tvCurrPage, tvTotal, tvChgTips, tvReadAgain;
    private ImageView ivBack, ivStatus;
    private bookCheckControlListener checkControlListener;
    //用户看到的状态码
    public static final int SHOW_PLAY_STATUS_INIT = 0;
    public static final int SHOW_PLAY_STATUS_PLAY = 1;
    public static final int SHOW_PLAY_STATUS_PAUSE = 2;
    public static final int SHOW_PLAY_STATUS_STOP = 3;
    public static final int SHOW_PLAY_STATUS_RESTART = 4;
    public static final int SHOW_PLAY_STATUS_AUTOMATIC_PAUSE = 5;

    /**
     * Status the user sees. The play button's click handler moves it to the next state, and
     * setPlayStatus sets it from outside while updating the icon.
     */
    private int currShowPlayStatus = SHOW_PLAY_STATUS_INIT;

    /**
     * Created on the thread that builds this controller and bound to that thread's looper, so both
     * countdown runnables run there.
     */
    private Handler handler = new Handler();

    //************ 时间点常量 ************
    private final static int TIME_4_DISMISS_DOALOG = 3000;
    /**
     * Milliseconds still left in the page-end countdown. Every path that ends or cancels the
     * countdown puts it back to 3000.
     */
    private int lastTime = TIME_4_DISMISS_DOALOG;


    public PictureBookCheckControl(Activity activity, bookCheckControlListener listener) {
        this.activity = activity;
        this.checkControlListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        minMoveDistance = configuration.getScaledTouchSlop();
        // init looks up views through the activity, so the activity's content view with these ids
        // must already be set before this controller is built.
        init();
    }

    private void init() {
        rootView = activity.findViewById(R.id.fragment_picture_book_control);
        ivBack = (ImageView) activity.findViewById(R.id.iv_picture_book_control_back);
        tvOrigial = (TextView) activity.findViewById(R.id.tv_picture_book_control_original);
        tvNewWord = (TextView) activity.findViewById(R.id.tv_picture_book_control_newword);
        ivStatus = (ImageView) activity.findViewById(R.id.iv_picture_book_control_status);
        tvCurrPage = (TextView) activity.findViewById(R.id.tv_picture_book_control_currpage);
        tvTotal = (TextView) activity.findViewById(R.id.tv_picture_book_control_total);
        tvChgTips = (TextView) activity.findViewById(R.id.tv_picture_book_control_tips);
        tvReadAgain = (TextView) activity.findViewById(R.id.tv_picture_book_control_readagain);
        tvReadAgain.setVisibility(View.INVISIBLE);

        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INIT, PAUSE, STOP and RESTART go to PLAY, and PLAY goes to PAUSE.
                // AUTOMATIC_PAUSE hits the default branch, so the listener is not told and only
                // the icon is reapplied.
                switch (currShowPlayStatus) {
                    case SHOW_PLAY_STATUS_INIT:
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    case SHOW_PLAY_STATUS_PLAY:
                        currShowPlayStatus = SHOW_PLAY_STATUS_PAUSE;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    case SHOW_PLAY_STATUS_PAUSE:
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    case SHOW_PLAY_STATUS_STOP:
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        // Tapping play during the page-end countdown hides the tip and drops the
                        // pending countdown and dismiss runnables.
                        if (isPageEnd){
                            tvChgTips.setVisibility(View.INVISIBLE);
                            handler.removeCallbacks(nextPlayRunnable);
                            handler.removeCallbacks(runnable);
                            // Reset so that a later showTips counts down from 3 again.
                            lastTime = TIME_4_DISMISS_DOALOG;
                            isPageEnd = false;
                        }
                        // Restarting from the stop state also hides the read-again button.
                        if (tvReadAgain.getVisibility() == View.VISIBLE){
                            tvReadAgain.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case SHOW_PLAY_STATUS_RESTART:
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    default:
                        break;
                }
                // This reads the field again after the listener call, so if the listener itself
                // called setPlayStatus, that value wins and its icon is shown.
                setPlayStatus(currShowPlayStatus);
            }
        });

        tvOrigial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkControlListener.onClickOriginal();
            }
        });

        tvNewWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkControlListener.onClickNewWord();
            }
        });

        // Plain taps on the background toggle the control bar. The touch listener below lets them
        // through by returning false unless it detects a swipe.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRootClick();
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Starts a new gesture: the distances are cleared and the press time is
                        // noted.
                        DownX = event.getX();//float DownX
                        DownY = event.getY();//float DownY
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();//long currentMS     获取系统时间

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move adds the absolute step since the previous event, so moveX and
                        // moveY measure path length, not net displacement. A back-and-forth drag
                        // still builds up distance.
                        moveX += Math.abs(event.getX() - DownX);//X轴距离
                        moveY += Math.abs(event.getY() - DownY);//y轴距离
                        //方向判断
                        if (event.getX() < DownX) {
                            // Direction comes from the latest move step only. A finger moving left
                            // (x decreasing) gives FOCUS_RIGHT, and any other step gives
                            // FOCUS_LEFT.
                            direction = View.FOCUS_RIGHT;
                        } else {
                            direction = View.FOCUS_LEFT;
                        }
                        // The current point becomes the reference, so the next move adds only the
                        // new step.
                        DownX = event.getX();
                        DownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //判断时间是否大于50毫秒 并且 判断x轴距离 大于 y轴距离
                        if (System.currentTimeMillis() - currentMS > 50) {
                            // Example: three move steps of 10, 12 and 8 px in X and 2 px each in Y
                            // give moveX 30 and moveY 6. With a slop of 8 and a press longer than
                            // 50 ms, that counts as a swipe. Gestures that are short or mostly
                            // vertical fall through.
                            if (moveX > minMoveDistance && moveX > moveY) {
                                // 翻页
                                checkControlListener.onMove(direction);
                                setPlayStatus(SHOW_PLAY_STATUS_INIT);
                                // After a page turn the icon goes back to the initial play state.
                                // Returning true keeps the up event from the view's own handling,
                                // so the swipe does not also fire the root click.
                                return true;
                            }
                        }
                        break;
                }
                // Returning false for down and move lets the view track the press, so a plain tap
                // still reaches onRootClick.
                return false;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();

            }
        });
        tvChgTips.setVisibility(View.INVISIBLE);
        //点读机已读完

        tvReadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkControlListener.onReadAgain();
                tvReadAgain.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void showReadAgainView() {
        tvReadAgain.setVisibility(View.VISIBLE);
    }

    public void hintReadAgainView() {
        // GONE, unlike the INVISIBLE used elsewhere for this button, also frees its layout space.
        tvReadAgain.setVisibility(View.GONE);
    }

    public void onRootClick() {
        // The back icon's visibility stands for the whole bar: if the bar is shown it is hidden,
        // and if hidden it is shown. The tip is set to GONE either way.
        if (ivBack.getVisibility() == View.VISIBLE) {
            setShowDetail(View.GONE, View.GONE);
        } else {
            setShowDetail(View.VISIBLE, View.GONE);
        }
    }

    private void setShowDetail(int isShowNormal, int isShowTips) {
        tvNewWord.setVisibility(isShowNormal);
        tvOrigial.setVisibility(isShowNormal);
        tvTotal.setVisibility(isShowNormal);
        tvCurrPage.setVisibility(isShowNormal);
        ivBack.setVisibility(isShowNormal);
        ivStatus.setVisibility(isShowNormal);
        this.tvChgTips.setVisibility(isShowTips);
    }

    public void setShowDetail(int visibility) {
        // Public form: all controls get the same visibility, and the tip is always GONE.
        setShowDetail(visibility, View.GONE);
    }

    /**
     * 设置播放状态
     *
     * @param playStatus
     */
    public void setPlayStatus(int playStatus) {
        // The status is stored before the icon is picked, so the next button tap starts from it.
        // INIT, PAUSE and AUTOMATIC_PAUSE share the play icon, STOP and RESTART share the replay
        // icon, and unknown codes leave the icon as it is.
        this.currShowPlayStatus = playStatus;
        switch (playStatus) {
            case SHOW_PLAY_STATUS_INIT:
                ivStatus.setImageResource(R.drawable.icon_picture_book_play);
                break;
            case SHOW_PLAY_STATUS_PLAY:
                ivStatus.setImageResource(R.drawable.icon_picture_book_pause);
                break;
            case SHOW_PLAY_STATUS_PAUSE:
                ivStatus.setImageResource(R.drawable.icon_picture_book_play);
                break;
            case SHOW_PLAY_STATUS_STOP:
                ivStatus.setImageResource(R.drawable.icon_picture_book_replay);
                break;
            case SHOW_PLAY_STATUS_RESTART:
                ivStatus.setImageResource(R.drawable.icon_picture_book_replay);
                break;
            case SHOW_PLAY_STATUS_AUTOMATIC_PAUSE:
                ivStatus.setImageResource(R.drawable.icon_picture_book_play);
                break;
            default:
                break;
        }
    }

    public void showTips() {
        this.tvChgTips.setVisibility(View.VISIBLE);
        // isPageEnd tells the play-button handler that a countdown is running and must be
        // cancelled.
        isPageEnd = true;
        // Posted without delay, so the first text appears on the next pass of the looper. The
        // count starts from lastTime, which every exit path resets to 3000.
        handler.post(nextPlayRunnable);
    }

    /**
     * Last swipe direction. It is written on each move event and passed to onMove on a qualifying
     * up event.
     */
    int direction = View.FOCUS_RIGHT;

    private boolean isPageEnd = false;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the countdown: it resets the countdown state, hides the tip, switches to
            // playing and lets the host continue.
            lastTime = TIME_4_DISMISS_DOALOG;
            tvChgTips.setVisibility(View.INVISIBLE);
            currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
            setPlayStatus(currShowPlayStatus);
            isPageEnd = false;
            checkControlListener.onTipsDismiss();
        }
    };

    private Runnable nextPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // 3秒后播放下一页
            tvChgTips.setText(lastTime / 1000 + "秒后播放下一页");

            // Trace from 3000: the tip shows 3, then 2, then 1, one second apart. After the third
            // run lastTime is 0, so runnable is posted instead and fires a second later, about
            // three seconds after showTips.
            lastTime -= 1000;

            if (lastTime > 0) {
                // 1000毫秒后再次执行该runnable
                handler.postDelayed(this, 1000);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    //累计的X轴滑动距离
    float moveX;
    /**
     * 用于计算上下滑动
     */
    float moveY;
    /**
     * Time of the last down event. Gestures lasting 50 ms or less are not treated as swipes.
     */
    long currentMS;
    float DownX, DownY;

    /**
     * Callbacks to the host. onClickStatus receives the status the button has just moved to.
     */
    public interface bookCheckControlListener {
        void onClickOriginal();

        void onClickNewWord();

        void onClickStatus(int nextStatus);

        void onMove(int direction);

        void onTipsDismiss();

        void onReadAgain();
    }

    public void setCurrPage(int currPage) {
        // Shows the page number followed by a slash. The total sits in its own view, so 3 and 12
        // read as 3/12.
        tvCurrPage.setText(currPage + "/");
    }

    public void setTotalPage(int totalPage) {
        tvTotal.setText(totalPage + "");
    }

    public int getCurrShowPlayStatus() {
        return currShowPlayStatus;
    }
    public void stopHandler() {
        lastTime = TIME_4_DISMISS_DOALOG;
        // A null token removes every pending message and runnable on this handler, which stops the
        // countdown at any step.
        handler.removeCallbacksAndMessages(null);
        this.tvChgTips.setVisibility(View.INVISIBLE);
        isPageEnd = false;
    }
}
