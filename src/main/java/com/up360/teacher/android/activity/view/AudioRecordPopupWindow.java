/*
 * A full-screen popup that records MP3 audio, shows a spinning animation and a running timer, and
 * hands the finished file to a Listener or deletes it. startRecord starts the MP3Recorder and a
 * once-per-second ticker; the recorder's callbacks are passed as messages to mp3RecorderHandler,
 * which moves the state from start to recording or back to none and decides what to do with the
 * file. mStatus is shared by the click handlers, dismiss and the ticker, and dismiss refuses to
 * close the window while isRecording() is true. A recording ends in one of three ways: the record
 * button is pressed again, the ticker reaches maxTime, or the cancel text is tapped, and
 * cancelling sets flags that make the finish handler delete the file.
 */
package com.up360.teacher.android.activity.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.czt.mp3recorder.MP3Recorder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.io.IOException;

public class AudioRecordPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Message codes sent from the recorder callbacks to mp3RecorderHandler.
     */
    private final int MSG_RECORD_FINISH = 0xFF01;
    private final int MSG_RECORD_PERMISSION = 0xFF02;
    private final int MSG_RECORD_ING = 0xFF03;

    /**
     * States: STATUS_START_RECORD is set after the recorder starts and before its permission check
     * reports back; STATUS_RECORDING is set only after that check passes.
     */
    private final int STATUS_NONE = 1;
    private final int STATUS_START_RECORD = 2;
    private final int STATUS_RECORDING = 3;

    private View mParentView;
    private Context mContext;
    private ImageView mRecordAnimImage;
    private Animation mRecordAnim;
    private TextView mRecordTimeText;
    private TextView mRecordBtn;
    private TextView tvRecordNote;
    private TextView tvCancel;


    private MP3Recorder mMP3Recorder;

    private int mStatus = STATUS_NONE;
    private Listener mListener;
    private String mAudioRecordFile;

    /**
     * Minimum length in seconds, compared with mSecond when the recording finishes; maxTime is
     * also in seconds.
     */
    private int minTime = 10;//录音最短时间
    private int maxTime = 15*60;//15分钟
    private PowerManager.WakeLock mWakeLock = null;//电源锁
    /**
     * isCancel makes a finished recording be deleted instead of saved; isClickCancel additionally
     * suppresses the too-short warning when the user cancels on purpose. The record button clears
     * both.
     */
    private boolean isCancel = false;
    private boolean isClickCancel = false;
    public AudioRecordPopupWindow(Context context) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParentView = inflater.inflate(R.layout.popup_audio_record, null);

        setContentView(mParentView);

        // 设置弹出窗体可点击
        setFocusable(true);
        // A non-null background is set so the focusable popup can react to outside touches and the
        // back key.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mRecordTimeText = (TextView) mParentView.findViewById(R.id.record_time);
        mRecordBtn = (TextView)mParentView.findViewById(R.id.record_btn);
        mRecordAnimImage = (ImageView)mParentView.findViewById(R.id.record_anim);
        mRecordAnim= AnimationUtils.loadAnimation(mContext, R.anim.rounding);
        tvRecordNote= (TextView)mParentView.findViewById(R.id.record_note);
        tvCancel= (TextView)mParentView.findViewById(R.id.tv_cancel);
        mMP3Recorder = new MP3Recorder(context);

        mRecordBtn.setOnClickListener(this);

        // Each recorder callback only posts a message, so state and view changes take place in
        // mp3RecorderHandler on the thread that created this window.
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String fileName) {
                UPUtility.loge("rec_dev", "onMP3RecordFinished " + fileName);
                // Stored before the message is sent so the handler can save or delete this path.
                mAudioRecordFile = UPUtility.getFullName(AudioRecordPopupWindow.this.mContext, fileName);
                mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_FINISH);
            }

            @Override
            public void onPermissionCheckFinish(boolean isPermission) {
                UPUtility.loge("rec_dev", "permission check " + isPermission);
                if(!isPermission){
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_PERMISSION);
                }else{
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_ING);
                }
            }

            @Override
            public void onMP3RecordFailed(int falureType) {

            }
        });

        setStatus(STATUS_NONE);

        // Tapping the backdrop closes the popup only when no recording is in progress.
        mParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecording()) {
                    dismiss();
                }
            }
        });

        // Both cancel flags are set before stopping so the finish message that follows deletes the
        // file without a too-short warning.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                isClickCancel=true;
                if (isRecording()){
                    cancel();
                }
                dismiss();
            }
        });
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
        resetRecordTimeView();
    }

    /**
     * Takes a full wake lock at most once, so repeated calls while recording do not stack locks.
     */
    private void acquireWakeLock(){
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "audio_record_popup");
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock(){
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        UPUtility.loge("rec_dev", "onClick status " + mStatus);
        // With a Listener set, the first press is passed to it, and the Listener is expected to
        // call startRecord; a press during STATUS_START_RECORD does nothing.
        if(v.getId() == R.id.record_btn){
            isCancel = false;
            isClickCancel = false;
            if(mStatus == STATUS_NONE){
                if(mListener != null){
                    mListener.onRecordBtnClick();
                }else{
                    startRecord();
                }
            }else if(mStatus == STATUS_RECORDING){
                mMP3Recorder.stop();
                setStatus(STATUS_NONE);
            }
        }
    }

    public void startRecord(){
        // Without the record permission, a dialog is shown and the state stays STATUS_NONE.
        if(mContext.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            UPUtility.showRecordPermissionDialog(mContext);
            return;
        }

        mMP3Recorder.setRecordFile(new File(UPUtility.getFullName(mContext, TimeUtils.getCurrentTime(TimeUtils.df_filename) + ".mp3")));
        try {
            mSecond = 0;
            mMP3Recorder.start();

            long now = SystemClock.uptimeMillis();
            // The first tick is lined up on the next whole second of uptime; for example now =
            // 12345 gives next = 12345 + (1000 - 345) = 13000.
            long next = now + (1000 - now % 1000);

            mCalHandler.postAtTime(mTicker, next);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only if start() did not throw; the move to STATUS_RECORDING waits for the
        // permission callback.
        setStatus(STATUS_START_RECORD);
    }

    /**
     * Sets mStatus and updates the views to match; STATUS_NONE also releases the wake lock and
     * resets the timer text, and STATUS_RECORDING takes the wake lock.
     */
    private void setStatus(int status){
        UPUtility.loge("rec_dev", "status " + mStatus + " -> " + status);
        mStatus = status;
        switch (status){
            case STATUS_NONE:
                mRecordAnimImage.clearAnimation();
                mRecordAnimImage.setVisibility(View.INVISIBLE);
                releaseWakeLock();
                mRecordBtn.setBackgroundResource(R.drawable.record_notice);
                mRecordTimeText.setVisibility(View.INVISIBLE);
                tvRecordNote.setText("点击开始录音");
                resetRecordTimeView();
                break;
            case STATUS_START_RECORD:
                UPUtility.loge("rec_dev", "start record");
                break;
            case STATUS_RECORDING:
                UPUtility.loge("rec_dev", "recording ...");
                mRecordAnimImage.startAnimation(mRecordAnim);
                mRecordBtn.setBackgroundResource(R.drawable.recording);
                acquireWakeLock();
                mRecordTimeText.setVisibility(View.VISIBLE);
                tvRecordNote.setText("录音中...");
                break;
        }
    }

    public boolean isRecording(){
        return mStatus == STATUS_RECORDING || mStatus == STATUS_START_RECORD;
    }

    /**
     * Stops the recorder only if a recording was active and marks it cancelled so the finished
     * file is deleted, then calls super.dismiss() directly, because the overridden dismiss would
     * call back into this method.
     */
    private void cancel(){
        if(mStatus != STATUS_NONE){
            isCancel = true;
            mMP3Recorder.stop();
            resetRecordTimeView();
        }
        setStatus(STATUS_NONE);
        super.dismiss();
    }

    private void resetRecordTimeView(){
        mRecordTimeText.setText("00:00/" + TimeUtils.SecondToMS4Mental(maxTime, ":"));
    }

    /**
     * Closing during a recording is refused with a toast; otherwise it goes through cancel(),
     * which also resets the state.
     */
    @Override
    public void dismiss() {
        if(isRecording()){
            ToastUtil.show(mContext, "正在录音...");
        }else{
           cancel();
        }
    }

    /**
     * Ends an active recording without setting the cancel flags, so the finished file is still
     * checked against minTime and saved.
     */
    public void stop(){
        if(mStatus == STATUS_RECORDING || mStatus == STATUS_START_RECORD){
            mMP3Recorder.stop();
            setStatus(STATUS_NONE);
        }
    }

    public interface Listener{
        void onRecordBtnClick();
        void onSave(String path);
    }

    private Handler mp3RecorderHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_RECORD_FINISH:
                    // A recording shorter than minTime is deleted unless the user cancelled; for
                    // example mSecond = 7 with minTime = 10 gives a warning toast and the file is
                    // deleted.
                    if(mSecond<minTime&&!isClickCancel){
                        ToastUtil.show(mContext,"录音时长不能小于"+minTime+"秒");
                        FileUtil.delFile(mAudioRecordFile);//小于最短时长将文件删除
                    }else{
                        // A long-enough recording is saved only when a Listener exists and the
                        // recording was not cancelled.
                        if(mListener != null&&!isCancel){
                            mListener.onSave(mAudioRecordFile);
                        }else{
                            FileUtil.delFile(mAudioRecordFile);//未保存录音进行文件删除释放空间
                        }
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
        };
    };



    /**
     * Whole seconds recorded so far; it is reset in startRecord and advanced by mTicker.
     */
    private int mSecond = 0;
    private Handler mCalHandler = new Handler();
    // 每次的时间间隔，默认为1000（1s）
    private final Runnable mTicker = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            long next = now + (1000 - now % 1000);
            LogUtils.e("tick_dev",now+"");
            if(mMP3Recorder.isRecording()){
                if (mSecond <maxTime) {
                    mSecond++;
                    mCalHandler.postAtTime(mTicker, next);
                    // Elapsed time as mm:ss followed by the maximum; for example mSecond = 75
                    // gives 01:15 before the slash.
                    mRecordTimeText.setText(String.format("%02d:%02d/"+ TimeUtils.SecondToMS4Mental(maxTime, ":"), mSecond / 60, mSecond % 60));
                }else{
                    mMP3Recorder.stop();
                    setStatus(STATUS_NONE);
                }
            }
        }
    };
}
