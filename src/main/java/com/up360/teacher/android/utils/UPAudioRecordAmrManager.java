/*
 * Records microphone audio as AMR-NB in segments, one file for each span between start or resume
 * and the next pause or stop, and joins the segments into one file on stop. Each record call
 * appends its file path to mTempAudioFiles and schedules updateThread on mHandler. That tick runs
 * once a second: it counts mSecond, reports it to the listener and, on the first tick of each
 * segment, checks that the segment file exists and is non-empty before going on. Reaching
 * mMaxSecond makes the tick call stop itself, and failures go through exception, which releases
 * the recorder and drops the segment list. Set the listener before recording, since the failure
 * paths call it directly.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.up360.teacher.android.config.SystemConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UPAudioRecordAmrManager {
    private final String SUFFIX_AMR = ".amr";
    /**
     * Delay between timer ticks in milliseconds, so mSecond counts whole seconds of recording.
     */
    private final Long TIMER_PERIOD = 1000l;
    private Context mContext;
    private MediaRecorder mMediaRecorder;
    private IUPRecordListener mRecordListener;
    /**
     * Seconds recorded across all segments since start; resume compares it against mMaxSecond, so
     * the cap applies to the total, not to one segment.
     */
    private int mSecond = 0;
    /**
     * False until the first tick of the current segment has checked its file; start and resume
     * clear it, and record's failure branches set it.
     */
    private boolean isPermissionChecked = false;

    /**
     * Segment paths in recording order; mergeAudioFiles copies the first one whole and strips the
     * header from the rest, so the order must be kept.
     */
    private ArrayList<String> mTempAudioFiles = new ArrayList<>();

    /**
     * New cap in seconds, read by the next tick and by resume.
     */
    public void setMaxRecordSecond(int max_second) {
        mMaxSecond = max_second;
    }

    /**
     * Default cap of 300 seconds, five minutes.
     */
    private int mMaxSecond = 300;

    public UPAudioRecordAmrManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the directory tree on first use so MediaRecorder and the merge step can create files
     * inside it.
     */
    private String getRootDir() {
        File file = new File(RECORD_ROOT_DIR);
        if (!file.exists())
            file.mkdirs();
        return RECORD_ROOT_DIR;
    }

    /**
     * Resets the count, the check flag and the segment list, so earlier unmerged segments are no
     * longer merged; the file name comes from the current time.
     */
    public void start() {
        isPermissionChecked = false;
        mSecond = 0;
        mTempAudioFiles.clear();
        record(getRootDir() + "/" + TimeUtils.getCurrentTime(TimeUtils.df_filename) + SUFFIX_AMR);
    }

    //恢复录制
    public void resume() {
        // Clearing the flag makes the first tick of the new segment check its file again.
        isPermissionChecked = false;
        // Once the total reaches the cap, a toast is shown and no new segment is started.
        if (mSecond >= mMaxSecond) {
            ToastUtil.show(mContext, "录音已超时");
            return;
        }
        record(getRootDir() + "/" + TimeUtils.getCurrentTime(TimeUtils.df_filename) + SUFFIX_AMR);
    }

    /**
     * Pause ends the current segment. The recorder is released and rebuilt by the next record
     * call, while mSecond and the segment list are kept for resume. The pending timer tick is
     * removed here, and the next record call schedules it again.
     */
    public void pause() {
        mHandler.removeCallbacks(updateThread);
        if (mMediaRecorder != null) {

            try {
                // The catch lets release and the onPause callback still run when stop throws
                // IllegalStateException.
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        if (mRecordListener != null) {
            mRecordListener.onPause();
        }
    }

    /**
     * Ends the current segment and hands the merged path to onStop. Example: 3 s recorded, pause,
     * 2 s more, stop gives two segment paths merged into one file. When called while paused the
     * recorder is already null, so mSecond is not reset here, but the segments are still merged.
     * Merging happens only when a listener is set.
     */
    public void stop() {
        mHandler.removeCallbacks(updateThread);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            mSecond = 0;
        }

        if (mRecordListener != null) {
            mRecordListener.onStop(mergeAudioFiles(mTempAudioFiles));
        }
    }

    /**
     * Releases without stopping and clears the segment list, so a later stop merges nothing from
     * before the failure.
     */
    private void exception() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            mSecond = 0;
        }
        mTempAudioFiles.clear();
        if (mRecordListener != null) {
            mRecordListener.onException();
        }
    }

    /**
     * Created without a looper argument, so it binds to the constructing thread's looper and every
     * tick runs on that thread.
     */
    Handler mHandler = new Handler();
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            // After pause, stop or exception the recorder is null, so a stray tick ends the chain
            // here.
            if (mMediaRecorder != null) {
                // Example with the default cap: a tick at 299 raises it to 300 and reports it, and
                // the next tick sees 300 and calls stop, one period after the last update.
                if (mSecond < mMaxSecond) {
                    mSecond++;

                    // Runs once per segment, about one second after it started.
                    if (!isPermissionChecked) {
                        isPermissionChecked = true;
                        boolean success = true;
                        // The last entry is the current segment, because record appends its path
                        // right after start succeeds.
                        File file = new File(mTempAudioFiles.get(mTempAudioFiles.size() - 1));

                        if (!file.exists()) {
                            LogUtil.e("jimwind", "文件不存在");
                            success = false;
                        } else {
                            try {
                                FileInputStream fis = new FileInputStream(file);
                                int length;
                                try {
                                    length = fis.available();
                                } finally {
                                    fis.close();
                                }
                                byte[] buffer = new byte[length];
                                // A zero-length file after a second of recording counts as a
                                // failed check.
                                if (length == 0) {
                                    LogUtil.e("jimwind", "文件长度为0");
                                    success = false;
                                }
                            } catch (FileNotFoundException e) {
                                success = false;
                                e.printStackTrace();
                            } catch (IOException e) {
                                success = false;
                                e.printStackTrace();
                            }

                        }

                        // Both outcomes are reported; a failure then goes through exception, which
                        // clears the segments and calls onException.
                        mRecordListener.onPermissionCheckFinish(success);

                        if (!success) {
                            exception();
                            return;
                        }
                    }

                    if (mRecordListener != null) {
                        mRecordListener.onRecordTimeUpdate(mSecond);
                    }
                    // Re-arms the tick; pause and stop remove it again.
                    mHandler.postDelayed(updateThread, TIMER_PERIOD);
                } else {
                    //录音时长超过最大值，停止录音
                    stop();
                }

            }
        }
    };


    /**
     * Creates the recorder when none exists; in the flows shown, pause, stop and exception all
     * null it, so each segment gets a fresh one. The setters follow MediaRecorder's required
     * order: source, format, encoder, output file, then prepare and start. The path is added only
     * after start succeeds, so a failed segment never enters the list. The tick is scheduled only
     * inside the try, so a failure leaves no timer running.
     */
    private void record(String filePath) {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mTempAudioFiles.add(filePath);

            //开启定时器，记录录音秒数
            mHandler.postDelayed(updateThread, TIMER_PERIOD);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Marks the check as done and reports it as failed, after onException, through the
            // same callback the timer uses.
            isPermissionChecked = true;
            exception();
            mRecordListener.onPermissionCheckFinish(false);
        } catch (IOException e) {
            e.printStackTrace();
            isPermissionChecked = true;
            exception();
            mRecordListener.onPermissionCheckFinish(false);
        } catch (Throwable e) {
            e.printStackTrace();
            isPermissionChecked = true;
            exception();
            mRecordListener.onPermissionCheckFinish(false);
        }


    }

    public void setUPRecordListener(IUPRecordListener listener) {
        this.mRecordListener = listener;
    }


    /**
     * onStop receives the merged file path; the tick-driven callbacks run on mHandler's thread.
     */
    public interface IUPRecordListener {
        void onPause();

        void onStop(String outPutFile);

        void onResume();

        void onRecordTimeUpdate(int second);

        void onPermissionCheckFinish(boolean isSuccess);

        void onException();
    }


    /**
     * Segment and merged files share this directory under the app's storage path.
     */
    private final String RECORD_ROOT_DIR = SystemConstants.APP_SDCARD_PATH + "voice/";

    /**
     * Writes a new timestamped file: the first segment whole, and each later one without its first
     * 6 bytes. Example: segments of 1206 and 806 bytes give 1206 + 800 = 2006 bytes. It then
     * deletes the segment files and clears the list passed in, so mTempAudioFiles is empty
     * afterwards.
     */
    private String mergeAudioFiles(ArrayList<String> audioFiles) {
        String path = getRootDir() + "/" + TimeUtils.getCurrentTime(TimeUtils.df_filename) + SUFFIX_AMR;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < audioFiles.size(); i++) {
            File audioFile = new File(audioFiles.get(i));
            try {
                FileInputStream fis = new FileInputStream(audioFile);
                int length = fis.available();
                byte[] buffer = new byte[length];
                if (i == 0) {
                    while (fis.read(buffer) != -1) {
                        fos.write(buffer, 0, length);
                    }
                } else {
                    while (fis.read(buffer) != -1) {
                        // 后续文件跳过开头6字节的AMR文件头
                        fos.write(buffer, 6, length - 6);
                    }
                }
                fos.flush();
                fis.close();
                System.out.println("合成文件长度：" + file.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Source segments are deleted once writing ends, whether or not each one was copied.
        for (int i = 0; i < audioFiles.size(); i++) {
            FileUtil.delFile(audioFiles.get(i));
        }
        audioFiles.clear();
        return path;
    }

}
