/*
 * A compound view that plays one audio clip through UPMediaPlayerManager and shows its length as
 * minutes and seconds. A tap on the control area or the play button switches between the two
 * states held in mStatus, and setStatus redraws the icon, background, text colour and wave
 * animation to match. The player's callbacks do the rest: onPrepared re-enables the controls, each
 * position update goes through the handler to show the remaining time, and onStop returns to the
 * stopped look with the full length. A path should be set before play, since playAsync is given
 * whatever mAudioPath holds.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

/**
 * 播放音频
 */
public class AudioPlayerView extends LinearLayout implements View.OnClickListener, Handler.Callback {

    private Context mContext;
    private View mParentView;
    private View mControlLayout;
    private ImageView mPlayBtn;
    private TextView mTimeText;
    private ImageView ivRemove;

    /**
     * Message code that carries a playback position from the player callback to handleMessage.
     */
    private final int MSG_REFRESH_TIME = 0x0001;

    private final int STATUS_STOP = 1;
    private final int STATUS_PLAYING = 2;
    /**
     * Holds which of the two states the view shows; it starts stopped and changes only through
     * setStatus.
     */
    private int mStatus = STATUS_STOP;

    /**
     * Stays empty until a setAudioPath overload is called; a tap before that passes the empty
     * string to playAsync.
     */
    private String mAudioPath = "";
    private Listener mListener;

    private UPMediaPlayerManager mUPMediaPlayerManager;

    /**
     * Clip length in milliseconds; it is used for the first label, for the label after a stop and
     * as the base of the countdown.
     */
    private int mDuration = 0;
    /**
     * Frame animation read from ivAnimation when playback starts; it is null until the first play,
     * so setStatus checks it before stopping it.
     */
    private AnimationDrawable adPlay;
    private ImageView ivAnimation;    // 播放动画

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // The inflated layout becomes the only child of this LinearLayout, and every child view is
        // looked up inside it.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_3, null);
        addView(mParentView);
        // Each instance creates its own player manager, and every play, stop and duration call in
        // this view goes to it.
        mUPMediaPlayerManager = new UPMediaPlayerManager(context);
        // Views must be found before setListener runs, because setListener attaches the click
        // handlers to them.
        loadViewLayout();
        setListener();
    }

    @Override
    public void onClick(View v) {
        // The whole control area and the button inside it share one branch, so a tap on either has
        // the same effect.
        switch (v.getId()) {
            case R.id.control_layout:
            case R.id.play_btn:
                if (mStatus == STATUS_STOP) {
                    // Both controls stay disabled until onPrepared or a stop enables them again. This stops
                    // repeated taps from calling playAsync a second time while the player is
                    // preparing.
                    mPlayBtn.setEnabled(false);
                    mControlLayout.setEnabled(false);
                    // The playing look, including the onPlay callback, is shown before playback is
                    // requested, not when the player confirms the start.
                    setStatus(STATUS_PLAYING);
                    mUPMediaPlayerManager.playAsync(mAudioPath);

                } else {
                    // Stopping from the playing state resets the look first and then asks the
                    // player to stop.
                    setStatus(STATUS_STOP);
                    mUPMediaPlayerManager.Stop();
                }

                break;
            case R.id.remove:
                // The owner hears of the removal before playback stops; the view is not taken out
                // of its parent here.
                if (mListener != null) {
                    mListener.onRemove();
                }
                setStatus(STATUS_STOP);
                mUPMediaPlayerManager.Stop();
                break;
        }
    }

    private void loadViewLayout() {
        mControlLayout = mParentView.findViewById(R.id.control_layout);
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
        ivRemove = (ImageView) mParentView.findViewById(R.id.remove);
        ivAnimation = (ImageView) mParentView.findViewById(R.id.animation);
    }

    private void setListener() {
        mControlLayout.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        ivRemove.setOnClickListener(this);
        mUPMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void updateSeekBarProgress(int curr, int total) {

            }

            @Override
            public void updateCurrentPosition(int curr) {
                UPUtility.loge("jimwind",""+curr);
                // The position is passed through the handler so the label changes on the thread
                // that built this view.
                Message msg = new Message();
                msg.obj = curr;
                msg.what = MSG_REFRESH_TIME;
                handler.sendMessage(msg);
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                if(mPlayListener!=null){
                    mPlayListener.updatePlayTime(playerInfo);
                }
            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onPrepared() {
                // The controls disabled in onClick come back here once the player is ready, so the
                // user can stop playback.
                mPlayBtn.setEnabled(true);
                mControlLayout.setEnabled(true);
                mPlayBtn.setImageResource(R.drawable.h2s_pause);
            }

            @Override
            public void onStop() {
                // When playback ends or stops, the label goes from the countdown back to the full
                // length, e.g. 75000 ms shows 01'15''.
                setStatus(STATUS_STOP);
                mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onStart() {
                if(mPlayListener!=null){
                    mPlayListener.onStart();
                }
            }
        });
    }


    public void setAudioPath(String audioPath) {
        this.mAudioPath = audioPath;
        // Only a local file has its length read here; for an http or https address the path is
        // stored, but mDuration and the label keep their earlier values.
        if(audioPath.startsWith("https://")||audioPath.startsWith("http://")){
            LogUtil.e("jimwind", "this method is used for local audio!");
        }else{
            mDuration = mUPMediaPlayerManager.getDuration(audioPath);
            // For example, 125000 ms is 125 seconds, which shows as 02'05''.
            mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
        }

    }

    /**
     * 设置音频路径及时长
     *
     * @param audioPath 音频路径
     * @param duration  时长（毫秒）
     */
    public void setAudioPath(String audioPath, int duration) {
        // Used when the length is already known, so no file is read.
        mAudioPath = audioPath;
        mDuration = duration;
        mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
    }

    /**
     * Single place that keeps mStatus and the look of every control in step.
     */
    private void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case STATUS_STOP:
                // Re-enabling here also lifts the lock set in onClick if playback stops before
                // onPrepared.
                mPlayBtn.setEnabled(true);
                mControlLayout.setEnabled(true);
                mPlayBtn.setImageResource(R.drawable.h2s_play);
                ivAnimation.setImageResource(R.drawable.h2s_audio_show_view);
                mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_stroke_37bb52_solid_1a60ba5d);
                mTimeText.setTextColor(mContext.getResources().getColor(R.color.up360_main_color));
                if (adPlay != null)
                    adPlay.stop();
                break;
            case STATUS_PLAYING:
                // onPlay fires on each switch to playing, before the player has prepared.
                if (mListener != null) {
                    mListener.onPlay();
                }
                mPlayBtn.setImageResource(R.drawable.h2s_pause);
                mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_yellow_stroke);
                mTimeText.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
                ivAnimation.setImageResource(R.drawable.audio_play_animation);
                //播放动画
                adPlay = (AnimationDrawable) ivAnimation.getDrawable();
                adPlay.start();
                break;
        }
    }

    public boolean isPlaying() {
        return STATUS_PLAYING == mStatus;
    }

    public void stop() {
        // This method does not call setStatus, so the look changes only if the player then reports
        // onStop.
        if (mUPMediaPlayerManager.isPlaying()) {
            mUPMediaPlayerManager.Stop();
        }
    }

    public interface Listener {
        public void onRemove();

        public void onPlay();
    }

    public interface PlayListener {
        public void onStart();
        public void updatePlayTime(PlayerInfo playerInfo);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Bound to the looper of the thread that creates the view, with this view as its callback.
     */
    public Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH_TIME) {
            int time = (int) msg.obj;
            // Shows the remaining time: with mDuration 90000 and position 30000, 60 seconds remain
            // and show as 01'00''.
            mTimeText.setText(String.format("%02d'%02d''", (mDuration - time) / 1000 / 60, (mDuration - time) / 1000 % 60));
        }
        return false;
    }

    private PlayListener mPlayListener;

    public void setPlayListener(PlayListener listener) {
        this.mPlayListener = listener;
    }


    /**
     * Returns the last length set, in milliseconds, or 0 if none was set.
     */
    public int getDuration(){
        return mDuration;
    }

    public void setRemoveable() {
        // The remove icon appears only after this call; once visible, its click is handled in
        // onClick.
        ivRemove.setVisibility(View.VISIBLE);
    }

}
