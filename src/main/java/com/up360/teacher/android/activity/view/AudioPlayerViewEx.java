/*
 * A compound audio player widget that inflates its own layout and sends all playback through one
 * UPMediaPlayerManager, which reports back through the inner PlayerListener. Callers set the total
 * length with setTotalMillisecond and give either a list of local paths or a single path before
 * the play button is pressed. The listener callbacks then move the play icon, the elapsed-time
 * text and the seek bar, and the seek bar's position is scaled against the stored total length.
 * The seek bar is disabled, so it only shows progress and cannot be used to seek.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

import java.util.ArrayList;

public class AudioPlayerViewEx extends RelativeLayout implements View.OnClickListener {
    private View mParentView;
    private TextView mTimeText;
    private TextView mDurationText;
    private SeekBar mSeekBar;
    private ImageView mPlayBtn;

    private ArrayList<Integer> mDurations;
    private ArrayList<String> mAudioLocals;
    private String mAudioLocal;
    private int mTotalMillisecond = 0;
    PlayerListener mPlayerListener = new PlayerListener();

    private UPMediaPlayerManager mPlayerManager;

    private enum State{PLAY, PAUSE, STOP};

    /**
     * The layout-inflating constructor: it builds the manager, registers the listener and only
     * then looks up child views, so the listener and views exist before any playback can start.
     */
    public AudioPlayerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_ex,null);
        addView(mParentView);
        mPlayerManager = new UPMediaPlayerManager(context);
        mPlayerManager.setUPPlayerListener(mPlayerListener);

        loadViewLayout();
        setListener();
    }

    public AudioPlayerViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadViewLayout(){
        mTimeText = (TextView)mParentView.findViewById(R.id.time);
        mDurationText = (TextView)mParentView.findViewById(R.id.duration);
        mSeekBar = (SeekBar)mParentView.findViewById(R.id.seekbar);
        mPlayBtn = (ImageView)mParentView.findViewById(R.id.play_btn);
        mSeekBar.setEnabled(false);
    }

    private void setListener(){
        mPlayBtn.setOnClickListener(this);
    }

    public void setTotalMillisecond(int ms){
        mTotalMillisecond = ms;
        mTimeText.setText("00'00''");
        // The length is shown as minutes and seconds in the '' style; for example 125000 ms gives
        // 125 s, so 2 minutes and 5 seconds, shown as 02'05''.
        mDurationText.setText(String.format("%02d'%02d''", mTotalMillisecond/1000/60, mTotalMillisecond/1000%60));
    }

    public void setDurations(ArrayList<Integer> durations) {
        mDurations = durations;
    }


    public void setAudioLocalPaths(ArrayList<String> localPaths){
        mAudioLocals = localPaths;
    }

    public void setAudioLocalPath(String localPath){
        mAudioLocal = localPath;
    }

    /**
     * Three cases: if audio is playing it is paused, if the manager is paused it is resumed, and
     * otherwise a new playback starts through play(), whose icon change arrives later through
     * onStart or onPrepared.
     */
    private void onPlayBtnClick(){
        if(mPlayerManager.isPlaying()){
            mPlayerManager.pause();
            setPlayState(State.PAUSE);
        }else{
            if(mPlayerManager.isPause()){
                mPlayerManager.resume();
                setPlayState(State.PLAY);
            }else{
                play();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.play_btn){
            onPlayBtnClick();
        }
    }

    private void setPlayState(State state){
        if(state == State.PLAY){
            mPlayBtn.setImageResource(R.drawable.audio_player_pause_ex);
        }else if(state == State.PAUSE){
            mPlayBtn.setImageResource(R.drawable.audio_player_play_ex);
        }else if(state == State.STOP){
            mPlayBtn.setImageResource(R.drawable.audio_player_play_ex);
            mSeekBar.setProgress(0);
            mTimeText.setText("00'00''");
        }
    }

    /**
     * Receives callbacks from the manager and turns them into UI updates; progress depends on
     * mTotalMillisecond, so if setTotalMillisecond was never called the bar stays at zero.
     */
    class PlayerListener implements UPMediaPlayerManager.IUPPlayerListener{

        @Override
        public void updateCurrentPosition(int millisecond) {
            updateSeekBarProgress(millisecond, mTotalMillisecond);
        }

        @Override
        public void updatePlayTime(PlayerInfo info) {
            mTimeText.setText(String.format("%02d'%02d''", info.getMinute(), info.getSecond()));
        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void updateSeekBarProgress(int cur, int total) {
            if(total == 0){
                mSeekBar.setProgress(0);
            }else{
                // The bar's maximum is multiplied before dividing so integer division keeps
                // precision; with a maximum of 100, cur 30000 and total 120000 this gives
                // 100*30000/120000 = 25.
                mSeekBar.setProgress(mSeekBar.getMax()*cur / total);
            }
        }

        @Override
        public void onStop() {
            setPlayState(State.STOP);
        }

        @Override
        public void onStart() {
            setPlayState(State.PLAY);
        }

        @Override
        public void onPrepared() {
            setPlayState(State.PLAY);
        }
    }

    private void log(String message){
        Log.e("ENGLISH", message);
    }

    public void stop(){
        if(mPlayerManager != null){
            mPlayerManager.Stop();
        }
    }

    /**
     * A non-empty path list takes priority and is played through play; otherwise a non-empty
     * single path is played with playAsync; if neither is set, nothing happens.
     */
    public void play(){
        if(mAudioLocals != null && mAudioLocals.size() > 0){
            mPlayerManager.play(mAudioLocals);
        }else if(mAudioLocal != null && !mAudioLocal.equals("")){
            mPlayerManager.playAsync(mAudioLocal);
        }
    }


    /**
     * Unlike the button, this only pauses and never resumes or starts playback.
     */
    public void pause(){
        if(mPlayerManager.isPlaying()){
            mPlayerManager.pause();
            setPlayState(State.PAUSE);
        }
    }
}
