/*
 * Row view that plays one audio file from a ScDiscBean, using an embedded player control with a
 * seek bar, elapsed and total time labels and a play/pause icon. setHomeWorkResourceFocus binds
 * the bean. Taps on the play area start or pause the player, attaching the url as a source on
 * first use or after a release. The listeners in initEvent keep isFinisPlay and isReleased in step
 * with the player, so a start after completion or an error replays from the beginning. Rows
 * coordinate through play, stop and an EventBus event carrying a url, and the owner hears about
 * starts, pauses and deletes through OnAudioPlayClickListener.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.AliyunVodPlayerBottomControlView;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.event.offlinehomework.EventAudioPlay;
import com.up360.teacher.android.utils.DateShowUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayerView extends LinearLayout implements View.OnClickListener {
    /**
     * The bound file; its download url identifies this row in play, stop and the event handler,
     * and it must be set before the play area is tapped.
     */
    private ScDiscBean mHomeworkSourceBean;
    private Context mContext;
    private TextView tvName;
    private TextView tvStartTime, tvEndTime;
    private View mParentView;
    private AliyunVodPlayerBottomControlView mVideoView;
    private SeekBar mSeekBar;
    private OnAudioPlayClickListener onAudioPlayClickListener;
    private ImageView ivPlay;
    private RotateAnimation mAnimation;
    private ImageView ivLoading;
    private View vLoading;
    private ImageView ivDelete;
    private RelativeLayout rlPlay;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with no parent and then added to this layout; width and height are set
        // afterwards because addView gives the child default params.
        mParentView =  LayoutInflater.from(mContext).inflate(R.layout.item_ui_h2_offline_audioplayer, null);
        ivPlay = mParentView.findViewById(R.id.play);
        tvStartTime = mParentView.findViewById(R.id.tv_start_time);
        tvEndTime = mParentView.findViewById(R.id.tv_end_time);
        tvName = mParentView.findViewById(R.id.tv_name);
        mSeekBar = mParentView.findViewById(R.id.seek_bar);
        ivDelete = mParentView.findViewById(R.id.iv_delete);
        vLoading = mParentView.findViewById(R.id.loading);
        ivLoading = mParentView.findViewById(R.id.iv_loading);
        rlPlay = mParentView.findViewById(R.id.rl_play);
        mVideoView = mParentView.findViewById(R.id.video_player_view);
        // Playback waits for a tap: with autoplay off, setting the source does not start it.
        mVideoView.setAutoPlay(false);
        mVideoView.setOperatorPlay(true);
        addView(mParentView);
        // After addView the child carries LinearLayout params, so this cast holds; the width
        // matches the parent and the height wraps the content.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        // Registered here, and again in onAttachedToWindow only if absent, so a view re-attached
        // after onDetachedFromWindow unregistered it still gets events.
        EventBus.getDefault().register(this);
        loadViewLayout();
        setListener();
    }

    public ScDiscBean getmHomeworkSourceBean() {
        return mHomeworkSourceBean;
    }

    public void setmHomeworkSourceBean(ScDiscBean mHomeworkSourceBean) {
        this.mHomeworkSourceBean = mHomeworkSourceBean;
    }

    public void showOrHideDelete(boolean isShow){
        ivDelete.setVisibility(isShow?VISIBLE:GONE);
    }

    private void loadViewLayout() {
        mAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Integer.MAX_VALUE);
        mAnimation.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Delete runs only when a listener is set; it releases the player and drops the
            // reference, after which play and the play-area tap both return without doing
            // anything.
            case R.id.iv_delete:
                if(onAudioPlayClickListener != null){
                    ivPlay.setImageResource(R.drawable.icon_green_play);
                    if(mVideoView != null){
                        mVideoView.onDestroy();
                        mVideoView = null;
                    }
                    onAudioPlayClickListener.onDelete();
                }
                break;
            case R.id.rl_play:
                LogUtils.e("---------12121-----------");
                myHandler.sendEmptyMessage(1);
                rlPlay.setEnabled(false);
                if(onAudioPlayClickListener != null){
                    onAudioPlayClickListener.onStart(mHomeworkSourceBean.getFileDownUrl());
                }

                ivLoading.setVisibility(VISIBLE);
                play(mHomeworkSourceBean.getFileDownUrl());
                break;
        }
    }

    /**
     * Message 1 shows the loading icon, handled on the thread that created the view.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ivLoading.setVisibility(VISIBLE);
            }
        }
    };
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops a scrolling parent from intercepting touches, so drags on the seek bar reach this
        // row.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
    private void setListener() {
        ivDelete.setOnClickListener(this);
        initEvent();
    }

    /**
     * Starts playback when url is this row's url and pauses this row otherwise; for example,
     * play("b") on a row bound to "a" calls stop("a"). Nothing happens for an empty url or when no
     * bean is bound.
     */
    public void play(String url){
        if(!TextUtils.isEmpty(url) && mHomeworkSourceBean != null){
            if(url.equals(mHomeworkSourceBean.getFileDownUrl())){
                // Returns when delete released the player or it is already playing, so repeated
                // calls do not restart it.
                if(mVideoView == null || mVideoView.isPlaying()) return;
                if(mVideoView.getMediaInfo() == null || isReleased){
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(url);
                    mVideoView.setLocalSource(urlSource);
                    isReleased = false;
                }
                // After completion or an error, rePlay starts from the beginning; otherwise start
                // is used.
                if(isFinisPlay){
                    mVideoView.rePlay();
                }else {
                    mVideoView.start();
                }
                isFinisPlay = false;
                LogUtils.e(mHomeworkSourceBean.getFileDownUrl()+"------------play-------------"+url);
                ivPlay.setImageResource(R.drawable.icon_green_pause);
            }else {
                stop(mHomeworkSourceBean.getFileDownUrl());
            }
        }
    }
    private boolean isFinisPlay = false;//播放完毕，点击会重新播放
    /** Set when leaving the window released the player; the next start attaches the source again. */
    private boolean isReleased = false;
    /**
     * Pauses only when url matches this row, and clears the finished flag so the next start uses
     * start rather than rePlay.
     */
    public void stop(String url){
        if(!TextUtils.isEmpty(url) && mHomeworkSourceBean != null) {
            if (url.equals(mHomeworkSourceBean.getFileDownUrl())) {
                if(mVideoView != null){
                    if(mVideoView.isPlaying()){
                        mVideoView.pause();
                    }
                    isFinisPlay = false;
                    ivPlay.setImageResource(R.drawable.icon_green_play);
                }
            }
        }
    }


    private void initEvent() {
        // Position updates drive the seek bar and the elapsed label in milliseconds; reaching
        // exactly the duration marks the file finished, e.g. 30000 of 30000 ms.
        mVideoView.setOnVideoPositionListener(new AliyunVodPlayerBottomControlView.OnVideoPositionListener() {
            @Override
            public void onVideoPosition(int millisecond) {
                mSeekBar.setProgress(millisecond);
                tvStartTime.setText(TimeFormater.formatMs(millisecond));
                if(millisecond == mVideoView.getDuration()){
                    isFinisPlay = true;
                }
            }
        });
        // At the first frame the seek bar's max becomes the duration, so progress and seekTo share
        // the same millisecond scale; the total label is shown here too.
        mVideoView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if(mVideoView != null){
                    mSeekBar.setMax(mVideoView.getDuration());
                    tvEndTime.setText(TimeFormater.formatMs(mVideoView.getDuration()));
                    tvEndTime.setVisibility(VISIBLE);
                }
            }
        });
        mVideoView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // An error pauses and sets the finished flag, so the next tap goes through rePlay.
                mVideoView.pause();
                ivPlay.setImageResource(R.drawable.icon_green_play);
                isFinisPlay = true;
            }
        });
        // Tapping the play area toggles: a playing player pauses and reports onPause, otherwise
        // the owner hears onStart before playback begins; the finished flag is cleared in both
        // branches.
        rlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView == null) {
                    return;
                }
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPlay.setImageResource(R.drawable.icon_green_play);
                    if(onAudioPlayClickListener != null){
                        onAudioPlayClickListener.onPause(mHomeworkSourceBean.getFileDownUrl());
                    }
                } else {
                    if(onAudioPlayClickListener != null){
                        onAudioPlayClickListener.onStart(mHomeworkSourceBean.getFileDownUrl());
                    }
                    // The source is attached on the first start, while the player has no media
                    // info yet, and again after leaving the window released the player.
                    if(mVideoView.getMediaInfo() == null || isReleased){
                        String url = mHomeworkSourceBean.getFileDownUrl();
                        UrlSource urlSource = new UrlSource();
                        urlSource.setUri(url);
                        LogUtils.e(mVideoView+"------------------------");
                        mVideoView.setLocalSource(urlSource);
                        isReleased = false;
                    }
                    if(isFinisPlay){
                        mVideoView.rePlay();
                    }else {
                        mVideoView.start();
                    }
                    LogUtils.e(mHomeworkSourceBean.getFileDownUrl()+"------------play-----1--------");
                    ivPlay.setImageResource(R.drawable.icon_green_pause);
                }
                isFinisPlay = false;
            }
        });
        // Completion sets the finished flag and shows the play icon, so the next tap replays.
        mVideoView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if(mVideoView != null){
                    isFinisPlay = true;
                    mVideoView.showReplayHiddenBack();
                    ivPlay.setImageResource(R.drawable.icon_green_play);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only once the duration is known, and caps the target at the duration; e.g.
                // progress 45000 with duration 40000 seeks to 40000 and marks the file finished.
                if(mVideoView != null){
                    if(mVideoView.getDuration()>0){
                        mVideoView.seekTo(seekBar.getProgress()>mVideoView.getDuration()?mVideoView.getDuration():seekBar.getProgress());
                        if(seekBar.getProgress() > mVideoView.getDuration()){
                            isFinisPlay = true;
                            ivPlay.setImageResource(R.drawable.icon_green_play);
                        }else {
                            LogUtils.e(mHomeworkSourceBean.getFileDownUrl()+"------------play----2---------");
                            ivPlay.setImageResource(R.drawable.icon_green_pause);
                        }
                    }
                }
            }
        });
        // The elapsed label starts at zero until the first position update.
        tvStartTime.setText(TimeFormater.formatMs(0));
    }

    /**
     * Binds the bean; an empty file name hides the name label. The total time comes from the
     * bean's stored duration until the first frame replaces it with the player's own.
     */
    public void setHomeWorkResourceFocus(ScDiscBean homeworkResoureBean) {
        mHomeworkSourceBean = homeworkResoureBean;
        if(TextUtils.isEmpty(homeworkResoureBean.getFileName())){
            tvName.setVisibility(GONE);
        }else {
            tvName.setVisibility(VISIBLE);
            tvName.setText(mHomeworkSourceBean.getFileName());
        }
        setTimeText(homeworkResoureBean.getTotalDuration());
    }

    /**
     * duration is in milliseconds and is passed on as whole seconds with the pattern mm:ss, e.g.
     * 65000 becomes 65; the end label stays invisible for zero.
     */
    private void setTimeText(int duration) {
        tvStartTime.setText("00:00");
        tvEndTime.setVisibility(INVISIBLE);
        if(duration != 0){
            tvEndTime.setVisibility(VISIBLE);
        }
        tvEndTime.setText(DateShowUtils.showFormatSecond(duration/1000, "mm:ss"));
    }

    public OnAudioPlayClickListener getOnAudioPlayClickListener() {
        return onAudioPlayClickListener;
    }

    public void setOnAudioPlayClickListener(OnAudioPlayClickListener onAudioPlayClickListener) {
        this.onAudioPlayClickListener = onAudioPlayClickListener;
    }

    /**
     * Callbacks to the owner: onStart and onPause receive this row's url, and onDelete follows the
     * player release.
     */
    public interface OnAudioPlayClickListener{
        void onDelete();
        void onStart(String url);
        void onGetTotalTime(int totalTime);
        void onPause(String url);
    }

    /**
     * Runs on the main thread; an event naming a different url pauses this row if it is playing,
     * so this row keeps playing only for an event that names its own file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAudioPlay(EventAudioPlay eventAudioPlay){
        if(!TextUtils.isEmpty(eventAudioPlay.getUrl())){
            if(!eventAudioPlay.getUrl().equals(mHomeworkSourceBean.getFileDownUrl())){
                if(mVideoView != null) {
                    if (mVideoView.isPlaying())
                        stop(mHomeworkSourceBean.getFileDownUrl());
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player when the row leaves the window, unless delete has already done so.
        // A row shown again (recycled or scrolled back) attaches its source anew on the next start.
        if(mVideoView != null){
            mVideoView.onDestroy();
            isReleased = true;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-registers a view that a detach unregistered; on the first attach this is skipped,
        // because the constructor already registered it.
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
}
