/*
 * A compound view that records an MP3 with MP3Recorder, plays it back with UPMediaPlayerManager,
 * and lets the user delete the file or hand its path to a Listener. The single mStatus field
 * drives the flow. From none, a record click starts recording (or is only reported to the
 * listener). The recorder's permission callback moves start-record to recording through
 * mp3RecorderHandler. Later clicks stop recording, play, and stop playback. setStatus is where
 * button images, hint texts, visibility and the wake lock change with each state, and onPause
 * stops any active recording or playback.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.LineWaveVoiceView;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.io.IOException;

public class AudioRecordView extends RelativeLayout implements View.OnClickListener {

    /**
     * States run NONE to START_RECORD (recorder started, permission check pending) to RECORDING to
     * STOP, then STOP and PLAYING alternate. Delete, save, a too-short recording or a denied
     * permission return to NONE.
     */
    private final int STATUS_NONE = 1;
    private final int STATUS_START_RECORD = 2;
    private final int STATUS_RECORDING = 3;
    private final int STATUS_STOP = 4;
    private final int STATUS_PLAYING = 5;

    private int mStatus = STATUS_NONE;

    /**
     * Codes posted from the MP3Recorder callbacks to mp3RecorderHandler; they only need to differ
     * from one another.
     */
    private final int MSG_RECORD_FINISH = 0xFF01;
    private final int MSG_RECORD_PERMISSION = 0xFF02;
    private final int MSG_RECORD_ING = 0xFF03;

    /**
     * The save click calls onSave only while this is false.
     */
    private boolean isCancel = false;
    private View mParentView;

    private LineWaveVoiceView mLineWaveVoiceView;
    private TextView mRecordTimeText;
    private TextView mRecordBtn;
    private TextView mSaveBtn;
    private TextView mDeleteBtn;
    private TextView tvRecordNote;

    private MP3Recorder mMP3Recorder;
    private UPMediaPlayerManager mMediaPlayerManager;
    /**
     * Created here as a screen-bright lock. releaseWakeLock sets it to null, so a later
     * acquireWakeLock builds a full wake lock instead.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Full path of the last finished recording, set in onMP3RecordFinished; play, delete and save
     * all use it.
     */
    private String mAudioRecordFile;

    public interface Listener{
        void onSave(String mp3File);
        void onRecordBtnClick();
    }

    private Listener mListener;

    /**
     * 900 seconds is 15 minutes. mSecond counts whole seconds since startRecord reset it, and it
     * is also used for the 10-second minimum and the playback countdown.
     */
    private final int MAX_SECOND = 900;
    private int mSecond = 0;
    Handler mHandler = new Handler();
    /**
     * Ticks once a second only while the recorder reports recording. When the recorder stops, the
     * chain ends by itself, and startRecord drops any tick still pending. The tick after mSecond exceeds
     * MAX_SECOND stops the recording. Example: 75 s is shown as 01'15''.
     */
    Runnable updateThread = new Runnable(){
        public void run() {
            if (mMP3Recorder.isRecording()){
                if (mSecond <= MAX_SECOND) {
                    mSecond++;
                    mHandler.postDelayed(updateThread, 1000);
                    mRecordTimeText.setText(String.format("%02d'%02d''", mSecond / 60, mSecond % 60));
                    mLineWaveVoiceView.setText(String.format("%02d'%02d''", mSecond / 60, mSecond % 60));
                }else {
                    mMP3Recorder.stop();
                    setStatus(STATUS_STOP);
                }
            }
        }
    };

    private Context mContext;

    /**
     * The layout is inflated with a null root, so addView gives it default RelativeLayout params,
     * which are then set to full width and wrap height. loadViewLayout must run before setListener
     * and setStatus, since both use the bound views.
     */
    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_h2_online_audio_recordview, null);
        addView(mParentView);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        mMP3Recorder = new MP3Recorder(context);
        mMediaPlayerManager = new UPMediaPlayerManager(context);
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "audiorecord");

        loadViewLayout();

        setListener();

        setStatus(STATUS_NONE);
    }

    private void loadViewLayout() {
        mRecordTimeText = (TextView) mParentView.findViewById(R.id.record_time);
        mRecordBtn = (TextView) mParentView.findViewById(R.id.record_btn);
        tvRecordNote = (TextView) mParentView.findViewById(R.id.record_note);
        mDeleteBtn = (TextView) mParentView.findViewById(R.id.delete);
        mSaveBtn = (TextView) mParentView.findViewById(R.id.save);
        mLineWaveVoiceView = (LineWaveVoiceView) mParentView.findViewById(R.id.sound_wave);
    }

    private void setListener() {
        mRecordBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        // Recorder callbacks only post messages. handleMessage then runs on the looper of the
        // thread that created this view, where the UI is changed.
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String mp3File) {
                UPUtility.loge("audiorec", "onMP3RecordFinished "+mp3File);
                // The recorder reports a file name; it is turned into a full path before delete,
                // play or save use it.
                mAudioRecordFile = UPUtility.getFullName(mContext, mp3File);
                mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_FINISH);
            }

            @Override
            public void onMP3RecordFailed(int errorCode) {

            }

            @Override
            public void onPermissionCheckFinish(boolean hasGranted) {
                UPUtility.loge("audiorec", "permission check "+hasGranted);
                if (!hasGranted)
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_PERMISSION);
                else
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_ING);
            }
        });

        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onPrepared() {
                // Re-enables the record button that was disabled when play was requested, blocking
                // repeat taps until the player responds.
                mRecordBtn.setEnabled(true);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void updateSeekBarProgress(int currentPosition, int duration) {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {
                // Counts down the remaining time. Example: mSecond 75 and position 20000 ms gives
                // 55 s, shown as 00'55''.
                mRecordTimeText.setText(String.format("%02d'%02d''", (mSecond-currentPosition/1000) / 60, (mSecond-currentPosition/1000) % 60));
            }

            @Override
            public void onStop() {
                mRecordBtn.setEnabled(true);
                mRecordTimeText.setText(String.format("%02d'%02d''", mSecond / 60, mSecond % 60));
                setStatus(STATUS_STOP);
            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }
        });
    }

    private Handler mp3RecorderHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Arrives after stop, so the status is already STOP. Recordings under 10 s are
                // deleted and reset to NONE; longer ones stay in STOP.
                case MSG_RECORD_FINISH:
                    if (mSecond < 10){
                        ToastUtil.show(mContext, "录音时长过短");
                        FileUtil.delFile(mAudioRecordFile);
                        setStatus(STATUS_NONE);
                    }
                    break;
                case MSG_RECORD_PERMISSION:
                    // Undoes the wave animation that START_RECORD started before the permission
                    // result came back.
                    setStatus(STATUS_NONE);
                    UPUtility.showRecordPermissionDialog(mContext);
                    mLineWaveVoiceView.stopRecord();
                    mLineWaveVoiceView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_RECORD_ING:
                    setStatus(STATUS_RECORDING);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.record_btn:
                // With a listener set, the click is only reported, and recording starts only when
                // startRecord is called.
                if (mStatus == STATUS_NONE){
                    if (mListener != null)
                        mListener.onRecordBtnClick();
                    else
                        startRecord();
                }else if (mStatus == STATUS_RECORDING){
                    mMP3Recorder.stop();
                    setStatus(STATUS_STOP);
                    mRecordTimeText.setText(String.format("%02d'%02d''", mSecond / 60, mSecond % 60));
                }else if (mStatus == STATUS_STOP){
                    // Stays disabled until the player reports onPrepared or onStop.
                    mRecordBtn.setEnabled(false);
                    mMediaPlayerManager.play(mAudioRecordFile);
                    setStatus(STATUS_PLAYING);
                }else if (mStatus == STATUS_PLAYING){
                    mRecordBtn.setEnabled(false);
                    mMediaPlayerManager.Stop();
                    setStatus(STATUS_STOP);
                }
                break;
            case R.id.delete:
                // Playback is stopped before the file it reads is deleted.
                if (mMediaPlayerManager.isPlaying())
                    mMediaPlayerManager.Stop();
                FileUtil.delFile(mAudioRecordFile);
                setStatus(STATUS_NONE);
                break;
            case R.id.save:
                if (mMediaPlayerManager.isPlaying())
                    mMediaPlayerManager.Stop();
                // The file is kept on disk; ownership of the path passes to the listener.
                if (mListener != null && !isCancel)
                    mListener.onSave(mAudioRecordFile);
                setStatus(STATUS_NONE);
                break;
        }
    }

    /**
     * Shows the permission dialog and returns if RECORD_AUDIO is missing. Otherwise it names the
     * file from the current time, resets mSecond, starts the recorder and one tick chain. If start
     * throws IOException, the status is left unchanged.
     */
    public void startRecord(){
        if (mContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            UPUtility.showRecordPermissionDialog(mContext);
            return;
        }

        File mp3File = new File(UPUtility.getFullName(mContext, TimeUtils.getCurrentTime(TimeUtils.df_filename)+".mp3"));
        mMP3Recorder.setRecordFile(mp3File);
        try {
            mSecond = 0;
            mMP3Recorder.start();
            // Drops any pending tick so two chains never count seconds at once.
            mHandler.removeCallbacks(updateThread);
            mHandler.postDelayed(updateThread, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        setStatus(STATUS_START_RECORD);
    }

    /**
     * Sets mStatus first, then applies that state's button image, hint text, visibility and
     * wake-lock changes. START_RECORD and PLAYING leave the wake lock as it is.
     */
    private void setStatus(int status){
        UPUtility.loge("audiorec", "status "+mStatus+" -> "+status);
        mStatus = status;
        switch (status){
            // Resets the time text to 00'00'' and hides delete and save.
            case STATUS_NONE:
                releaseWakeLock();
                mRecordBtn.setBackgroundResource(R.drawable.record_expound);
                mRecordTimeText.setVisibility(View.GONE);
                tvRecordNote.setText("点击录音");
                resetRecordTimeView();

                mDeleteBtn.setVisibility(View.GONE);
                mSaveBtn.setVisibility(View.GONE);
                break;
            // Only starts the wave animation; the stop image and the wake lock wait for RECORDING.
            case STATUS_START_RECORD:
                UPUtility.loge("audiorec", "start record");
                mLineWaveVoiceView.startRecord();
                mLineWaveVoiceView.setVisibility(View.VISIBLE);
                break;
            case STATUS_RECORDING:
                UPUtility.loge("audiorec", "recording ...");
                mRecordBtn.setBackgroundResource(R.drawable.record_expound_stop);
                acquireWakeLock();
                mRecordTimeText.setVisibility(View.VISIBLE);
                tvRecordNote.setText("点击停止");
                break;
            case STATUS_PLAYING:
                mRecordBtn.setBackgroundResource(R.drawable.record_expound_play_stop);
                tvRecordNote.setText("点击停止");
                break;

            // Stops the wave, shows delete and save, and sets the play image.
            case STATUS_STOP:
                releaseWakeLock();
                mRecordBtn.setBackgroundResource(R.drawable.record_expound_play);
                tvRecordNote.setText("点击播放");
                mDeleteBtn.setVisibility(View.VISIBLE);
                mSaveBtn.setVisibility(View.VISIBLE);
                mLineWaveVoiceView.stopRecord();
                mLineWaveVoiceView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetRecordTimeView(){
        mRecordTimeText.setText("00'00''");
    }

    private void acquireWakeLock() {
        if(mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "audio_record_popup");
        }
        // Checking isHeld keeps repeated RECORDING states from stacking acquire counts on the
        // reference-counted lock.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if(mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            // Cleared after release so the next acquireWakeLock creates a new lock.
            mWakeLock = null;
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Returns a "recording in progress" text while recording, a "delete or save first" text in
     * STOP or PLAYING, and an empty string in NONE.
     */
    public String getStatusMsg(){
        if(mStatus == STATUS_START_RECORD || mStatus == STATUS_RECORDING){
            return "正在录音";
        }else if(mStatus == STATUS_STOP || mStatus == STATUS_PLAYING){
            return "请先删除或保存录音";
        }
            return "";
    }

    /**
     * Stops playback or recording and leaves the view in STOP with the recorded length shown. In
     * NONE it does nothing.
     */
    public void onPause() {
        if (mStatus == STATUS_PLAYING) {
            mMediaPlayerManager.Stop();
            setStatus(STATUS_STOP);
        } else if (mStatus == STATUS_START_RECORD || mStatus == STATUS_RECORDING){
            mMP3Recorder.stop();
            setStatus(STATUS_STOP);
            mRecordTimeText.setText(String.format("%02d'%02d''", mSecond / 60, mSecond % 60));
        }
    }
}
