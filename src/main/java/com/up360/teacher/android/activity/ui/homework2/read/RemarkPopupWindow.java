/*
 * Shows a full-screen, semi-transparent popup over a parent view that holds either a text message
 * or an audio player. visibleText opens the popup on the text panel. play opens it, stores the URL
 * and duration, and starts async playback. play does not change which panel is visible, so
 * visibleAudio must be called for the player panel to show after visibleText. mStatus and
 * setStatus keep the play button, colours and wave animation in step with playback. The listener
 * counts remaining time down and resets it on stop. dismiss is routed through close, so every way
 * of closing the popup stops playback.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

public class RemarkPopupWindow extends PopupWindow implements View.OnClickListener{
    private View mControlLayout;
    private ImageView close;
    private TextView mTimeText;
    private ImageView mPlayBtn;
    private ImageView ivAnimation;
    private Context mContext;
    private View mParentView;
    /**
     * One player per popup, created in the constructor before setListener attaches the callbacks.
     */
    private UPMediaPlayerManager mUPMediaPlayerManager;
    private int mDuration;
    private String mAudioUrl;
    private AnimationDrawable adPlay;
    private RelativeLayout rlAudio;
    private RelativeLayout rlTextLayout;
    private TextView tvMsg;

    /**
     * mStatus holds one of these two values and changes only through setStatus.
     */
    private final int STATUS_STOP = 1;
    private final int STATUS_PLAYING = 2;
    private int mStatus = STATUS_STOP;

    public RemarkPopupWindow(View parentView, Context context) {
        super(context);
        this.mParentView = parentView;
        this.mContext = context;
        mUPMediaPlayerManager = new UPMediaPlayerManager(context);
        initView();
        setListener();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popup_ui_rh_teacher_remark, null);
        setContentView(view);
        setFocusable(true);
        // The colour is ARGB, and alpha 0x7f (127 of 255) gives roughly half-transparent black
        // behind the content.
        setBackgroundDrawable(new ColorDrawable(0x7f000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mControlLayout = view.findViewById(R.id.control_layout);
        close = (ImageView) view.findViewById(R.id.close);
        mTimeText = (TextView) view.findViewById(R.id.time);
        mPlayBtn = (ImageView) view.findViewById(R.id.play_btn);
        ivAnimation = (ImageView) view.findViewById(R.id.animation);

        rlAudio = (RelativeLayout) view.findViewById(R.id.popup_panel);
        rlTextLayout = (RelativeLayout) view.findViewById(R.id.text_layout);
        tvMsg = (TextView) view.findViewById(R.id.message);
    }

    public void visibleAudio() {
        rlTextLayout.setVisibility(View.GONE);
        rlAudio.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the popup before playback starts. mAudioUrl is stored so the play button can restart
     * the same clip, and mDuration is used in milliseconds for the time label.
     */
    public void play(String url, int duration) {
        showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        this.mAudioUrl = url;
        this.mDuration = duration;
        setStatus(STATUS_PLAYING);
        this.mUPMediaPlayerManager.playAsync(url);
    }

    public void visibleText(String msg) {
        showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        rlTextLayout.setVisibility(View.VISIBLE);
        rlAudio.setVisibility(View.GONE);
        tvMsg.setText(msg);
    }

    private void setListener() {
        this.mUPMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void updateCurrentPosition(int currentPosition) {
                // Shows the remaining time, not the elapsed time. With mDuration 65000 and
                // currentPosition 5000 the remainder is 60000 ms, so the label reads "01:00".
                mTimeText.setText(String.format("%02d:%02d", (mDuration - currentPosition) / 1000 / 60, (mDuration - currentPosition) / 1000 % 60));
            }

            @Override
            public void onStop() {
                // When playback ends the status returns to stopped and the label resets to the
                // full duration.
                setStatus(STATUS_STOP);
                mTimeText.setText(String.format("%02d:%02d", mDuration / 1000 / 60, mDuration / 1000 % 60));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void updateSeekBarProgress(int currentFrame, int sumFrames) {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onDownloadFinished() {

            }
        });
        this.close.setOnClickListener(this);
        this.mPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                setStatus(STATUS_STOP);
                this.mUPMediaPlayerManager.Stop();
                dismiss();
                break;
            case R.id.play_btn:
                // Toggles playback. A stopped clip is started again from the stored URL.
                if (mStatus == STATUS_STOP) {
                    setStatus(STATUS_PLAYING);
                    this.mUPMediaPlayerManager.playAsync(mAudioUrl);
                } else {
                    setStatus(STATUS_STOP);
                    this.mUPMediaPlayerManager.Stop();
                }
                break;
        }
    }

    /**
     * The icon, background and colour always change before the animation. In the playing state the
     * animation drawable is kept in adPlay so the stopped state can halt it after swapping the
     * image.
     */
    private void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case STATUS_STOP:
                mPlayBtn.setImageResource(R.drawable.h2s_play);
                ivAnimation.setImageResource(R.drawable.h2s_audio_show_view);
                mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_green_light_solid);
                mTimeText.setTextColor(mContext.getResources().getColor(R.color.up360_main_color));
                if (adPlay != null) {
                    adPlay.stop();
                }
                break;
            case STATUS_PLAYING:
                mPlayBtn.setImageResource(R.drawable.h2s_pause);
                mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_yellow_stroke);
                mTimeText.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
                ivAnimation.setImageResource(R.drawable.audio_play_animation);
                // The cast relies on audio_play_animation being an AnimationDrawable.
                adPlay = (AnimationDrawable) ivAnimation.getDrawable();
                adPlay.start();
                break;
        }
    }

    /**
     * Calls super.dismiss, because the overridden dismiss calls close and would otherwise recurse
     * without end. The player is stopped only if it is actually playing.
     */
    public void close(){
        setStatus(STATUS_STOP);
        if (this.mUPMediaPlayerManager.isPlaying()) {
            this.mUPMediaPlayerManager.Stop();
        }
        super.dismiss();
    }

    /**
     * Sends every dismissal through close, including ones the framework starts, so playback and
     * the animation never outlive the popup.
     */
    @Override
    public void dismiss() {
        close();
    }


}
