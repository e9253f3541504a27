/*
 * A compound audio-player control that draws the buttons and progress but leaves actual playback
 * to listeners. The play button toggles between play and pause icons and reports each toggle to
 * OnVoicePlayListener, along with whether the previous toggle was a pause. The XML flag
 * showSeekbar fixes one of two layouts at construction. One is a linear SeekBar with elapsed and
 * total text. The other is a round progress view with an "elapsed/" label beside the total. The
 * host sets the total with setVoiceDuartion, pushes progress with updatePlayTime or
 * updateSeekBarProgress, and resets with stop. An optional MediaPlayerManager can block taps while
 * it reports the button as not clickable.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.MediaPlayerManager;

/**
 * 声音媒体播放控件
 *
 */
public class VoicePlayerView extends RelativeLayout implements View.OnClickListener{


    /**
     * These three flags come from XML attributes, default false. Delete and reset can change
     * later, but the seekbar mode stays fixed for the view's life.
     */
    private boolean isShowSeekbar = false; // 是否显示进度条
    private boolean ishowDelete = false; // 是否显示删除
    private boolean isShowReset = false; // 是否显示重录按钮


    public static final int VOICE_PLAY = 0;// 播放
    public static final int VOICE_PAUSE = 1;// 暂停
    public static final int VOICE_STOP = 2;// 停止

    /**
     * Names the action the next tap performs: VOICE_PLAY shows the play icon while idle or paused,
     * and VOICE_PAUSE shows the pause icon while playing.
     */
    private int playBtnStatus = VOICE_PLAY;// 播放按钮控制
    /**
     * True when the last toggle was a pause, so the next play report lets the listener tell resume
     * from first start.
     */
    private boolean isPause = false;// 是否暂停点击


    private RelativeLayout seekBarLayout;// 进度layout
    private ImageView playerImage;// 播放按钮
    private TextView playTimeText;// 播放时间
    private TextView playTimeLeftText;// 播放时间
    private TextView voiceDurationText;// 声音总长度时间

    private LinearLayout leftTimeLayout;
    private TextView voiceDurationLeftText;// 声音总长度时间
    private SeekBar seekBar;// 播放进度条

    private ImageView deleteImage;// 删除按钮
    private View parentView;// 父布局控件
    private Context context;

    private TextView restetBtn;// 重录按钮

    private RoundSeekBarView roundSeekBar;// 圆形进度条
    /**
     * Set only in round mode by setVoiceDuartion; updatePlayTime uses them as the denominator of
     * the progress ratio.
     */
    private int minuteTotal;// 播放时长
    private int secondTotal;// 播放时长

    private MediaPlayerManager mMediaPlayerManager;// 播放管理类

    private ImageView loadingImage;// 加载进度条

    /**
     * The only constructor that inflates and wires the view. The layout is inflated without a root
     * and then added as a single child. The flags must be read before loadViewLayout, because they
     * decide which views it looks up.
     */
    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        parentView = layoutInflater.inflate(R.layout.view_voice_player, null);
        addView(parentView);
        this.context = context;

        // 样式属性索引：0 删除，1 重录，2 进度条
        final TypedArray styleAttrs = getContext().obtainStyledAttributes(
                attrs, R.styleable.VoicePalyerStyle);
        ishowDelete = styleAttrs.getBoolean(R.styleable.VoicePalyerStyle_showDelete,
                false);
        isShowSeekbar = styleAttrs.getBoolean(
                R.styleable.VoicePalyerStyle_showSeekbar, false);
        isShowReset = styleAttrs.getBoolean(R.styleable.VoicePalyerStyle_showReset,
                false);
        styleAttrs.recycle();

        loadViewLayout();
        setListener();

    }

    /**
     * Does not inflate or look up any child views, so every view field stays null.
     */
    public VoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadViewLayout() {
        loadingImage = (ImageView) parentView.findViewById(R.id.voice_player_loading_img);
        playerImage = (ImageView) parentView.findViewById(R.id.voice_player_play_btn);
        deleteImage = (ImageView) parentView
                .findViewById(R.id.voice_player_delete_btn);
        seekBarLayout = (RelativeLayout) parentView
                .findViewById(R.id.voice_player_seekbar_layout);
        restetBtn = (TextView) parentView.findViewById(R.id.voice_player_reset_btn);
        View line_view = parentView.findViewById(R.id.linespace);
        // Only the views of the chosen mode are looked up. In seekbar mode the left-time fields
        // stay null, and in round mode seekBar and its texts stay null, so mode-specific methods
        // must match the mode.
        if (isShowSeekbar) {
            playTimeText = (TextView) parentView
                    .findViewById(R.id.voice_player_time_text);
            voiceDurationText = (TextView) parentView
                    .findViewById(R.id.voice_player_duration_text);
            seekBar = (SeekBar) parentView
                    .findViewById(R.id.voice_player_time_seekbar);
            seekBarLayout.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
        } else {
            leftTimeLayout = (LinearLayout)parentView.findViewById(R.id.voice_player_time_left_layout);
            playTimeLeftText = (TextView) parentView.findViewById(R.id.voice_player_time_left_text);
            voiceDurationLeftText = (TextView) parentView
                    .findViewById(R.id.voice_player_duration_left_text);
            leftTimeLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
        }
        if (ishowDelete) {// 是否显示删除按钮
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            deleteImage.setVisibility(View.GONE);
        }
        restetBtn.setVisibility(isShowReset ? View.VISIBLE : View.GONE);
        // Looked up in both modes, although only the round-mode methods drive it.
        roundSeekBar = (RoundSeekBarView)parentView.findViewById(R.id.sound_record_round_seekbar);
    }

    private void setListener() {
        playerImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        restetBtn.setOnClickListener(this);
        if (isShowSeekbar) {
            // Registered only in seekbar mode, since seekBar is null otherwise.
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        }

    }

    /**
     * Performs the same toggle as a tap on the play button, so code can start or pause playback
     * directly.
     */
    public void play() {
        if (mMediaPlayerManager != null
                && !mMediaPlayerManager.isButtonClickable()) {
            // 防止快速点击造成的异常
            Toast.makeText(getContext(), "请稍后...",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Trace from a fresh view. Tap 1 reports (VOICE_PLAY, false). Tap 2 reports (VOICE_PAUSE,
        // false) and sets isPause. Tap 3 reports (VOICE_PLAY, true) and clears it.
        if (playBtnStatus == VOICE_PLAY) {
            playBtnSwitch(VOICE_PAUSE);
            voicePlayListener.play(VOICE_PLAY,
                    isPause);
            isPause = false;
        } else {
            playBtnSwitch(VOICE_PLAY);
            voicePlayListener.play(VOICE_PAUSE,
                    isPause);
            isPause = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_player_delete_btn:
                deleteVoiceListener.deleteVoice();
                break;
            case R.id.voice_player_reset_btn:
                onResetSoundRecordListener.onResetSoundRecord();
                break;
            case R.id.voice_player_play_btn:
                // When a MediaPlayerManager is set and says the button is not clickable, the tap
                // only shows a toast. With no manager set, taps are never blocked.
                if (mMediaPlayerManager != null
                        && !mMediaPlayerManager.isButtonClickable()) {
                    // 防止快速点击造成的异常
                    Toast.makeText(getContext(), "请稍后...",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (playBtnStatus == VOICE_PLAY) {
                    playBtnSwitch(VOICE_PAUSE);
                    voicePlayListener.play(VOICE_PLAY,
                            isPause);
                    isPause = false;

                } else {
                    playBtnSwitch(VOICE_PLAY);
                    voicePlayListener.play(VOICE_PAUSE,
                            isPause);
                    isPause = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Changes both the icon and playBtnStatus. VOICE_STOP and any other value fall to default and
     * change nothing.
     */
    public void playBtnSwitch(int type) {
        switch (type) {
            case VOICE_PLAY:
                playerImage.setImageResource(R.drawable.voice_palyer_img);
                playBtnStatus = VOICE_PLAY;
                break;
            case VOICE_PAUSE:
                playerImage.setImageResource(R.drawable.voice_palyer_pause_img);
                playBtnStatus = VOICE_PAUSE;
                break;

            default:
                break;
        }
    }


    /**
     * Resets only the progress and elapsed text of the active mode; the icon and playBtnStatus
     * stay as they are.
     */
    public void stop(){
        if (isShowSeekbar) {
            seekBar.setProgress(0);
            playTimeText.setText("0'00''");
        }else{
            roundSeekBar.setProgress(0);
            playTimeLeftText.setText("0'00''/");
        }
    }

    /**
     * 更新播放进度
     * @param minute
     * @param second
     */
    public void updatePlayTime(int minute, int second) {
        // Time is shown as minutes, an apostrophe, two-digit seconds and two apostrophes, so (1,
        // 5) becomes 1'05''.
        if (isShowSeekbar) {// 更新播放进度条样式
            playTimeText.setText(minute + "'"
                    + String.format("%02d", second) + "''");
        } else {
            playTimeLeftText.setText(minute + "'" + String.format("%02d", second)
                    + "''/");
            // The ratio is computed only once a total is known. For example, 1:30 of 3:00 gives
            // 90000/180000 ms; if getmTotalProgress returns 100, progress becomes 100*90000/180000
            // = 50.
            if (minuteTotal != 0 || secondTotal != 0) {
                int mun = minute*60*1000 + second*1000;
                int total = minuteTotal*60*1000+secondTotal*1000;
                roundSeekBar.setProgress(roundSeekBar.getmTotalProgress()*mun/total);
            }
        }
    }

    /**
     * 设置总时长
     * @param minute
     * @param second
     */
    public void setVoiceDuartion(int minute, int second){
        setVoiceDuartion(minute, second, false);
    }
    /**
     * 设置总时长
     * @param minute
     * @param second
     */
    public void setVoiceDuartion(int minute, int second, boolean isPlayed){
        // In seekbar mode this only sets the texts and does not store the total. In round mode it
        // stores the total for updatePlayTime, clears the ring, and shows "0'00''/" only when
        // isPlayed is true.
        if (isShowSeekbar) {// 更新进度条时间
            playTimeText.setText("0'00''");
            voiceDurationText.setText(minute + "'"
                    + String.format("%02d", second) + "''");
        }else{// 更新圆形进度条时间
            if (isPlayed) {
                playTimeLeftText.setText("0'00''/");
            }else{
                playTimeLeftText.setText("");
            }
            roundSeekBar.setProgress(0);
            minuteTotal = minute;
            secondTotal = second;
            voiceDurationLeftText.setText(minute + "'"
                    + String.format("%02d", second) + "''");
        }
    }

    /**
     * 设置播放状态
     * @param isPlayed true播放完成、false播放
     */
    public void setIsPlayed(boolean isPlayed){
        // Round mode only, because playTimeLeftText is looked up only there.
        if (isPlayed) {
            playTimeLeftText.setText("0'00''/");
        } else {
            playTimeLeftText.setText("");
        }
        roundSeekBar.setProgress(0);
    }

    /**
     * 更新进度条进度
     * @param currentPosition
     * @param duration
     */
    public void updateSeekBarProgress(int currentPosition, int duration) {
        // Seekbar mode only, and duration must be nonzero. With max 100, position 30000 and
        // duration 60000, the bar is set to 100*30000/60000 = 50.
        long pos = seekBar.getMax() * currentPosition / duration;
        seekBar.setProgress((int) pos);
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Forwards every change, including ones set in code by updateSeekBarProgress and stop,
            // since fromUser is ignored. In seekbar mode an OnSeekToListener must be set before
            // progress changes.
            onSeekToListener.onProgressChanged(seekBar.getMax(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onSeekToListener.onStopTrackingTouch();
        }

    }

    /**
     * 设置播放事件
     * @param voicePlayListener
     */
    public void setOnVoicePlayListener(
            OnVoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }
    private OnVoicePlayListener voicePlayListener;// 播放监听事件
    public interface OnVoicePlayListener {
        public void play(int status, boolean isPause);
    }


    public void setOnSeekToListener(
            OnSeekToListener onSeekToListener) {
        this.onSeekToListener = onSeekToListener;
    }
    private OnSeekToListener onSeekToListener;
    public interface OnSeekToListener {
        public void onStopTrackingTouch();

        public void onProgressChanged(int max, int progress);
    }

    private OnDeleteVoiceListener deleteVoiceListener;
    public void setDeleteVoiceListener(OnDeleteVoiceListener deleteVoiceListener){
        this.deleteVoiceListener = deleteVoiceListener;
    }
    public interface OnDeleteVoiceListener{
        public void deleteVoice();
    }

    private OnResetSoundRecordListener onResetSoundRecordListener;
    public void setOnResetSoundRecordListener(OnResetSoundRecordListener deleteVoiceListener){
        this.onResetSoundRecordListener = deleteVoiceListener;
    }
    public interface OnResetSoundRecordListener{
        public void onResetSoundRecord() ;
    }

    /**
     * 是否添加删除按钮
     * @param isable
     */
    public void setDeleteable(boolean isable){
        // Overrides the XML showDelete flag at runtime.
        ishowDelete = isable;
        if(isable){
            deleteImage.setVisibility(View.VISIBLE);
        }else{
            deleteImage.setVisibility(View.GONE);
        }
    }
    /**
     * 是否可以重录
     * @param isable
     */
    public void setResetable(boolean isable){
        // Overrides the XML showReset flag at runtime.
        isShowReset = isable;
        restetBtn.setVisibility(isable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置seekbar 二级进度
     * @param progress
     */
    public void setSecondaryProgress(int progress){
        // Seekbar mode only, since seekBar is null in round mode.
        seekBar.setSecondaryProgress(progress);
    }


    /**
     * Acts only while playing (pause icon shown). It reports a pause like a tap would, but without
     * the MediaPlayerManager check.
     */
    public void onPause(){
        if (playBtnStatus == VOICE_PAUSE) {
            playBtnSwitch(VOICE_PLAY);
            voicePlayListener.play(VOICE_PAUSE,
                    isPause);
            isPause = true;
        }
    }

    public void setMediaPlayerManager(MediaPlayerManager mediaPlayerManager) {
        this.mMediaPlayerManager = mediaPlayerManager;
    }

    public void showLoading(){
        loadingImage.setVisibility(View.VISIBLE);
        // A fresh animation is loaded on each call; dismissLoading stops it with clearAnimation.
        Animation animation= AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        loadingImage.startAnimation(animation);
    }

    public void dismissLoading(){
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }
}
