/*
 * A compound view that records voice to an MP3 file in the app's files directory and hands the
 * finished path to its listener. A tap on the record button starts MP3Recorder and a one-second
 * timer, but the view switches to recording only after the recorder reports that its permission
 * check passed; a second tap stops it. Recorder callbacks reach the view through
 * mp3RecorderHandler, so the view changes they cause run on that handler's thread. While
 * recording, a full wake lock keeps the screen on, and the timer ends the recording after fifteen
 * minutes.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制
 */
public class AudioRecordView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private View mParentView;
    private View mMainView;

    private TextView mRecordTimeText;
    private TextView mRecordBtn;
    private TextView tvRecordNote;     //提示说明
    private ImageView mRecordAnimImage;
    private Animation mRecordAnim;

    /**
     * Held only in the recording state and null at all other times.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private MP3Recorder mMP3Recorder;

    private final int STATUS_NONE = 1;
    private final int STATUS_START_RECORD = 2;
    private final int STATUS_RECORDING = 3;

    /**
     * NONE means idle, START_RECORD means a start was requested but permission is not yet
     * confirmed, and RECORDING means the recorder is running.
     */
    private int mStatus = STATUS_NONE;

    private final int MSG_RECORD_FINISH = 0xff01;
    private final int MSG_RECORD_PERMISSION = 0xff02;
    private final int MSG_RECORD_ING = 0xff03;
    /**
     * Full path and length of the last finished recording, set in the recorder callback before the
     * finish message is sent.
     */
    private String mAudioRecordFile;
    private int mAudioRecordDuration;

    private Listener mListener;
    /**
     * Seconds counted by updateThread; set to zero at each start.
     */
    private int mSecond = 0;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMainView = this;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_record_1, null);
        addView(mParentView);
        loadViewLayout();
        setListener();
    }

    private void acquireWakeLock() {
        // Because of the null check, a second acquire while the lock is held does nothing.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // A full wake lock keeps the screen on at full brightness while recording.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "h2s audio record");
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The field is cleared after release so the next recording gets a new lock.
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void loadViewLayout() {
        mRecordTimeText = (TextView) mParentView.findViewById(R.id.record_time);
        mRecordBtn = (TextView) mParentView.findViewById(R.id.record_btn);
        mRecordAnimImage = (ImageView) mParentView.findViewById(R.id.record_anim);
        mRecordAnim = AnimationUtils.loadAnimation(mContext, R.anim.rounding);
        tvRecordNote = mParentView.findViewById(R.id.record_note);
        mMP3Recorder = new MP3Recorder(mContext);
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String fileName) {
                // The recorder reports only a file name, so the path is rebuilt from the files
                // directory, the same directory onClick records into.
                mAudioRecordFile = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
                mAudioRecordDuration = UPMediaPlayerManager.getDuration(mContext,mAudioRecordFile);
                // Sending a message moves the listener call onto the handler's thread.
                mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_FINISH);
            }

            @Override
            public void onMP3RecordFailed(final int errorCode) {
                // On failure the view returns to idle, which also releases the wake lock and hides
                // the animation.
                mp3RecorderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setStatus(STATUS_NONE);
                    }
                });
            }

            @Override
            public void onPermissionCheckFinish(boolean isSuccess) {
                UPUtility.loge("jimwind", "permission check " + isSuccess);
                // The permission result picks the next state: failure returns to idle and shows
                // the dialog, and success enters the recording state.
                if (!isSuccess) {
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_PERMISSION);
                } else {
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_ING);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void setListener() {
        mRecordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_btn:
                // Taps in START_RECORD fall through both branches, so a start cannot be requested
                // twice before the permission result arrives.
                if (mStatus == STATUS_NONE) {
                    // The runtime permission is checked first; without it only a dialog appears
                    // and the state stays idle.
                    if (mContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        UPUtility.showRecordPermissionDialog(mContext);
                    } else {
                        // The file name comes from the current time, so each recording gets a new
                        // file.
                        mMP3Recorder.setRecordFile(new File(mContext.getFilesDir().getAbsolutePath() + "/" + TimeUtils.getCurrentTime(TimeUtils.df_filename) + ".mp3"));
                        try {
                            mSecond = 0;
                            mMP3Recorder.start();
                            // The first timer tick runs one second after the start.
                            mHandler.postDelayed(updateThread, 1000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If start throws, the method returns before the timer is posted and
                            // before setStatus, so the view stays idle.
                            return;
                        }
                        setStatus(STATUS_START_RECORD);
                    }
                } else if (mStatus == STATUS_RECORDING) {
                    // The UI returns to idle at once; the path reaches the listener only through
                    // the finish callback.
                    mMP3Recorder.stop();
                    setStatus(STATUS_NONE);
                }
                break;
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case STATUS_NONE:
                mRecordAnimImage.clearAnimation();
                mRecordAnimImage.setVisibility(INVISIBLE);
                releaseWakeLock();
                mRecordBtn.setBackgroundResource(R.drawable.record_notice);
                mRecordTimeText.setVisibility(GONE);
                tvRecordNote.setText("点击开始录音");
                break;
            case STATUS_START_RECORD:
                break;
            case STATUS_RECORDING:
                mRecordAnimImage.setVisibility(VISIBLE);
                mRecordAnimImage.startAnimation(mRecordAnim);
                mRecordBtn.setBackgroundResource(R.drawable.recording);
                acquireWakeLock();
                mRecordTimeText.setVisibility(VISIBLE);
                tvRecordNote.setText("录音中...");
                break;
        }
    }

    /**
     * Runs the timer on the thread that built the view.
     */
    Handler mHandler = new Handler();
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            //录音计时，每秒更新一次录音时长显示
            if (mMP3Recorder.isRecording()) {
                // Trace: when mSecond is 900 the check passes and the label shows 15'01''; the
                // next tick finds 901 and stops recording.
                if (mSecond <= 60 * 15) {  //最多15分钟
                    //过一秒再调用自己，实现计时
                    mSecond += 1;
                    mHandler.postDelayed(updateThread, 1000);
                    // For example, mSecond 75 shows as 01'15''/15'00''.
                    mRecordTimeText.setText(String.format("%02d'%02d''/15'00''", mSecond / 60, mSecond % 60));
                } else {
                    mMP3Recorder.stop();
                    setStatus(STATUS_NONE);
                }
            }
        }
    };

    /**
     * Receives recorder callbacks as messages or posted runnables, so every view change they cause
     * runs on this handler's thread.
     */
    private Handler mp3RecorderHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_RECORD_FINISH:
                    if (mListener != null) {
                        mListener.onSave(mAudioRecordFile);
                    }
                    break;
                case MSG_RECORD_PERMISSION:
                    setStatus(STATUS_NONE);
                    UPUtility.showRecordPermissionDialog(mContext);
                    break;
                case MSG_RECORD_ING:
                    setStatus(STATUS_RECORDING);
                    break;
            }
        }
    };

    public interface Listener {
        public void onSave(String path);
    }

    /**
     * Stops only an active recording; in START_RECORD it does nothing.
     */
    public void stopRecording() {
        if (mStatus == STATUS_RECORDING) {
            mMP3Recorder.stop();
            setStatus(STATUS_NONE);
        }
    }

    public boolean isRecording() {
        // Counts a pending start as recording, so callers see the view as busy from the tap on.
        return mStatus == STATUS_RECORDING || mStatus == STATUS_START_RECORD;
    }

}
