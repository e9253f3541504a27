/*
 * A panel that records a voice clip, lets the user play it back and hands the file path to a
 * listener. A State enum drives one center button: INIT starts recording after a RECORD_AUDIO
 * check, RECORD stops, STOP plays, PLAY stops playback, and RECORD_PAUSE resumes an AMR recording.
 * setRecordViewState redraws the buttons and text for each state. mAudioFormat picks between the
 * AMR and MP3 recorder managers, whose callbacks store the finished path and duration in
 * mAudioRecordFile and mAudioRecordDuration for the player callbacks to format. Cancel and reset
 * delete the file, OK passes it to IAudioRecordViewListener, and pause() lets the host halt
 * playback or recording.
 */
package com.up360.teacher.android.activity.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.UPAudioRecordAmrManager;
import com.up360.teacher.android.utils.UPAudioRecordMp3Manager;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

/**
 * 音频录制视图
 *
 */
public class AudioRecordView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private View mParentView;
    private TextView mCancelBtn;
    private TextView mResetBtn;
    private TextView mOKBtn;
    private TextView mCenterBtn;
    private View mLine1;
    private View mLine2;
    private RoundSeekBarView mRoundSeekBar;
    private TextView mTimeTextView;
    private UPAudioRecordAmrManager mAudioRecordAmrManager;
    private UPMediaPlayerManager mMediaPlayerManager;
    private IAudioRecordViewListener mListener;
    /**
     * Defaults to MP3; setAudioFormat switches between ".amr" and ".mp3", and every recorder
     * branch compares against these exact strings.
     */
    private String mAudioFormat=".mp3";
    private UPAudioRecordMp3Manager mAudioRecordMp3Manager;

    /**
     * Length of the finished clip in milliseconds, read from the file by the player manager; the
     * labels divide it by 1000.
     */
    private int mAudioRecordDuration;
    /**
     * Path of the current clip; cancel and reset set it to the empty string after deleting the
     * file.
     */
    private String mAudioRecordFile;

    /**
     * RECORD_PAUSE is entered only from pause() in AMR mode.
     */
    private enum State {INIT, STOP, RECORD, RECORD_PAUSE, PLAY};
    private State mState = State.INIT;

    /**
     * Passes a null attribute set to the superclass and neither inflates the layout nor creates
     * the managers.
     */
    public AudioRecordView(Context context) {
        super(context, null);
    }

    /**
     * Builds the panel: it inflates view_audio_record and creates the AMR, MP3 and player
     * managers, then looks up the children. loadViewLayout must run before setListener, because
     * setListener attaches to the buttons that loadViewLayout finds.
     */
    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_record, null);
        addView(mParentView);
        mAudioRecordAmrManager = new UPAudioRecordAmrManager(context);
        mAudioRecordMp3Manager = new UPAudioRecordMp3Manager(mContext);
        mMediaPlayerManager = new UPMediaPlayerManager(context);
        loadViewLayout();
        setListener();
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onClick branches on the current value at each tap, so set this before recording starts.
     */
    public void setAudioFormat(boolean isAmr){
        if(isAmr){
            mAudioFormat=".amr";
        }else {
            mAudioFormat=".mp3";
        }
    }

    private void loadViewLayout() {
        mCancelBtn = (TextView) mParentView.findViewById(R.id.cancel_btn);
        mResetBtn = (TextView) mParentView.findViewById(R.id.reset_btn);
        mOKBtn = (TextView) mParentView.findViewById(R.id.ok_btn);
        mCenterBtn = (TextView) mParentView.findViewById(R.id.center_btn);
        mTimeTextView = (TextView) mParentView.findViewById(R.id.time_text);
        mLine1 = mParentView.findViewById(R.id.line1);
        mLine2 = mParentView.findViewById(R.id.line2);
        mRoundSeekBar = (RoundSeekBarView) mParentView.findViewById(R.id.round_seekbar);
    }

    private void setListener() {
        mCancelBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mOKBtn.setOnClickListener(this);
        mCenterBtn.setOnClickListener(this);
        mAudioRecordAmrManager.setUPRecordListener(new UPAudioRecordAmrManager.IUPRecordListener() {
            @Override
            public void onRecordTimeUpdate(int second) {
                // Shows the elapsed time against a fixed 15-minute limit; second = 75 gives
                // "01'15''/15'00''".
                mTimeTextView.setText(String.format("%02d'%02d''/%02d'00''", second / 60, second % 60, 15));
            }

            @Override
            public void onStop(String audioFilePath) {
                mAudioRecordFile = audioFilePath;
                // The duration is measured from the saved file once recording stops, not taken
                // from the recorder's timer.
                mAudioRecordDuration = mMediaPlayerManager.getDuration(mAudioRecordFile);
                // 83500 ms becomes 83 s, shown as "01'23''".
                mTimeTextView.setText(String.format("%02d'%02d''", mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
            }

            // 暂停、继续、权限检查和异常：这个录音视图不需要处理
            @Override public void onPause() {}
            @Override public void onResume() {}
            @Override public void onPermissionCheckFinish(boolean isSuccess) {}
            @Override public void onException() {}
        });

        mAudioRecordMp3Manager.setSoundRecordMp3Listener(new UPAudioRecordMp3Manager.SoundRecordMp3Listener() {
            @Override
            public void soundRecordMp3Success(String mp3FilePath) {
                mAudioRecordFile = mp3FilePath;
                mAudioRecordDuration = mMediaPlayerManager.getDuration(mAudioRecordFile);
                mTimeTextView.setText(String.format("%02d'%02d''", mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
                // Re-enables the buttons that startConversion disabled, now that the MP3 file
                // exists.
                mCenterBtn.setClickable(true);

                // 设置状态
                mCancelBtn.setClickable(true);
                mCancelBtn.setTextColor(0xFF63A309);

                mResetBtn.setClickable(true);
                mResetBtn.setTextColor(0xFF63A309);

                mOKBtn.setClickable(true);
                mOKBtn.setTextColor(0xFF63A309);
            }

            @Override
            public void soundRecordMp3Fail() {
                // On failure the center button stays unclickable, so no playback can start; only
                // cancel and reset come back, and OK stays disabled.
                Toast.makeText(mContext,"录音失败",Toast.LENGTH_LONG).show();
                mCenterBtn.setClickable(false);

                mCancelBtn.setClickable(true);
                mCancelBtn.setTextColor(0xFF63A309);

                mResetBtn.setClickable(true);
                mResetBtn.setTextColor(0xFF63A309);
            }

            @Override
            public void onRecordTimeUpdate(int second) {
                // The literal 05 is octal for 5, so the limit reads "05'00''".
                mTimeTextView.setText(String.format("%02d'%02d''/%02d'00''", second / 60, second % 60, 05));
            }

            @Override
            public void startConversion() {
                // While the MP3 is being saved, every button is disabled until the success or fail
                // callback runs.
                mTimeTextView.setText("正在保存，请稍候...");
                mCenterBtn.setClickable(false);

                mCancelBtn.setClickable(false);
                mCancelBtn.setTextColor(Color.GRAY);

                mResetBtn.setClickable(false);
                mResetBtn.setTextColor(Color.GRAY);

                mOKBtn.setClickable(false);
                mOKBtn.setTextColor(Color.GRAY);
            }
        });

        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onPrepared() {
                mTimeTextView.setText(String.format("00'00''/%02d'%02d''", mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
            }

            @Override
            public void onStart() {
                mTimeTextView.setText(String.format("00'00''/%02d'%02d''", mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
            }

            @Override
            public void updateCurrentPosition(int millisecond) {
                mTimeTextView.setText(String.format("%02d'%02d''/%02d'%02d''", millisecond / 1000 / 60, millisecond / 1000 % 60, mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
                // Scales progress as total * ms / duration with integer maths, multiplying first;
                // with a total of 100, 15000 ms of a 60000 ms clip gives 25.
                mRoundSeekBar.setProgress(mRoundSeekBar.getmTotalProgress() * millisecond / mAudioRecordDuration);
            }

            @Override
            public void onStop() {
                // When playback ends the state returns to STOP, so the center button shows the
                // play image again and the bar and label reset.
                mState = State.STOP;
                setRecordViewState(mState);
                mRoundSeekBar.setProgress(1);
                mRoundSeekBar.setProgress(0);
                mTimeTextView.setText(String.format("00'00''/%02d'%02d''", mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
            }

            // These player callbacks are not used by this view.
            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
            }

            @Override
            public void onDownload() {
            }

            @Override
            public void updateSeekBarProgress(int cur, int total) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Re-enables the center button, which a failed MP3 save may have disabled, then
                // stops playback, deletes the clip, resets to INIT and hides the panel.
                mCenterBtn.setClickable(true);
                setVisibility(GONE);
                mMediaPlayerManager.Stop();
                FileUtil.delFile(mAudioRecordFile);
                mAudioRecordFile = "";
                mState = State.INIT;
                setRecordViewState(mState);
                break;
            case R.id.center_btn:
                // Each tap moves one step: INIT to RECORD, RECORD to STOP, RECORD_PAUSE to RECORD,
                // STOP to PLAY, PLAY to STOP.
                if (mState == State.INIT) {
                    //检查是否有录音权限
                    if (mContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mContext, "检测到录音权限未开启，请进入系统设置，打开向上网教师版的录音权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(mAudioFormat.equals(".amr")) {
                        mAudioRecordAmrManager.start();
                    }else if(mAudioFormat.equals(".mp3")){
                        mAudioRecordMp3Manager.start(0);
                    }
                    mState = State.RECORD;
                } else if (mState == State.RECORD) {
                    if(mAudioFormat.equals(".amr")) {
                        mAudioRecordAmrManager.stop();
                    }else if(mAudioFormat.equals(".mp3")) {
                        mAudioRecordMp3Manager.stop();
                    }
                    // The state becomes STOP right away, but mAudioRecordFile is only filled in
                    // when the recorder's callback reports the saved file.
                    mState = State.STOP;
                } else if (mState == State.RECORD_PAUSE) {
                    // Resume always goes to the AMR manager, because RECORD_PAUSE is reached only
                    // through pause() in AMR mode.
                    mAudioRecordAmrManager.resume();
                    mState = State.RECORD;
                } else if (mState == State.STOP) {
                    mMediaPlayerManager.play(mAudioRecordFile);
                    mState = State.PLAY;
                } else if (mState == State.PLAY) {
                    mState = State.STOP;
                    mMediaPlayerManager.Stop();
                }
                // Redraws the panel after every transition, including the PLAY to STOP case.
                setRecordViewState(mState);
                break;
            case R.id.reset_btn:
                // Same clean-up as cancel, except the panel stays visible, ready for a new
                // recording.
                mCenterBtn.setClickable(true);
                mMediaPlayerManager.Stop();
                FileUtil.delFile(mAudioRecordFile);
                mAudioRecordFile = "";
                mState = State.INIT;
                setRecordViewState(mState);
                break;
            case R.id.ok_btn:
                mMediaPlayerManager.Stop();
                // The listener must already be set; the file is handed over without being deleted,
                // unlike cancel and reset.
                mListener.onRecordFinished(mAudioRecordFile);
                mState = State.INIT;
                setRecordViewState(mState);
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * RECORD_PAUSE changes only the center button. STOP and PLAY leave the time label alone, so
     * the text written by the recorder and player callbacks stays.
     */
    private void setRecordViewState(State status) {
        if (status == State.INIT) {
            mCenterBtn.setBackgroundResource(R.drawable.sound_record_start_img);
            mCenterBtn.setText("");
            mCancelBtn.setVisibility(VISIBLE);
            mResetBtn.setVisibility(GONE);
            mOKBtn.setVisibility(GONE);
            mLine1.setVisibility(GONE);
            mLine2.setVisibility(GONE);
            mTimeTextView.setText("点击录制语音");
        } else if (status == State.RECORD) {
            mCenterBtn.setBackgroundResource(R.drawable.sound_record_stop_img);
            mCenterBtn.setText("");
            mCancelBtn.setVisibility(GONE);
            mResetBtn.setVisibility(GONE);
            mOKBtn.setVisibility(GONE);
            mLine1.setVisibility(GONE);
            mLine2.setVisibility(GONE);
            // The starting limit matches the callbacks: 5 minutes for MP3, 15 for AMR.
            if(mAudioFormat.equals(".mp3")) {
                mTimeTextView.setText("00'00''/05'00''");
            }else{
                mTimeTextView.setText("00'00''/15'00''");
            }
        } else if (status == State.RECORD_PAUSE) {
            mCenterBtn.setBackgroundResource(R.drawable.sound_record_start_img);
            mCenterBtn.setText("继续录");
        } else if (status == State.STOP) {
            mCenterBtn.setBackgroundResource(R.drawable.sound_record_play_img);
            mCancelBtn.setVisibility(VISIBLE);
            mResetBtn.setVisibility(VISIBLE);
            mOKBtn.setVisibility(VISIBLE);
            mLine1.setVisibility(VISIBLE);
            mLine2.setVisibility(VISIBLE);
        } else if (status == State.PLAY) {
            mCenterBtn.setBackgroundResource(R.drawable.sound_record_stop_img);
            mCancelBtn.setVisibility(VISIBLE);
            mResetBtn.setVisibility(VISIBLE);
            mOKBtn.setVisibility(VISIBLE);
            mLine1.setVisibility(VISIBLE);
            mLine2.setVisibility(VISIBLE);
        }
    }

    /**
     * Resets to INIT without deleting any earlier clip; the path is kept until cancel, reset or a
     * new recording replaces it.
     */
    public void show() {
        setVisibility(VISIBLE);
        mState = State.INIT;
        setRecordViewState(mState);
    }

    /**
     * Lets the host halt activity. PLAY goes to STOP with the bar and label reset; while
     * recording, MP3 stops outright and moves to STOP, and AMR pauses into RECORD_PAUSE. Other
     * states are only redrawn.
     */
    public void pause() {
        if (mState == State.PLAY) {
            mMediaPlayerManager.Stop();
            mState = State.STOP;
            mRoundSeekBar.setProgress(0);
            mTimeTextView.setText(String.format("00'00''/%02d'%02d''", mAudioRecordDuration / 1000 / 60, mAudioRecordDuration / 1000 % 60));
        } else if (mState == State.RECORD) {
            if(mAudioFormat.equals(".mp3")) {
                mAudioRecordMp3Manager.stop();
                mState = State.STOP;
            }else if(mAudioFormat.equals(".amr")){
                mAudioRecordAmrManager.pause();
                mState = State.RECORD_PAUSE;
            }
        }
        setRecordViewState(mState);
    }

    public void setAudioRecordViewListener(IAudioRecordViewListener listener) {
        mListener = listener;
    }

    /**
     * Receives the clip path when the user confirms with OK.
     */
    public interface IAudioRecordViewListener {
        void onRecordFinished(String audioPath);
    }
}
