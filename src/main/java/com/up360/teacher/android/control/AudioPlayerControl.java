/*
 * Wraps a UPMediaPlayerManager in a three-state machine (stopped, playing, paused) and relays
 * player events to an optional Listener. Play calls toggle: if something is playing they pause it,
 * if it is paused they resume it, and only when stopped do they start a URL. The manager's
 * callbacks drive the state: onPrepared sets playing and onStop sets stopped, while pause and
 * resume set the state directly. Before each start, the duration is looked up and reported through
 * onCalcTimeLength, and the same value is then passed with each time update and on stop.
 */
package com.up360.teacher.android.control;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayerControl implements IAudioPlayerControl {

    /**
     * May be null; every use checks it first.
     */
    private Listener mCallback;
    /**
     * Reset and reloaded from getDuration on each new start, then passed to updatePlayTime and
     * onStop.
     */
    private int mTimeLength;       // total length
    private Context mContext;
    private UPMediaPlayerManager mMediaPlayerManager;

    private final int STATUS_STOP = 2;  // not play
    private final int STATUS_PLAY = 3;  // playing
    private final int STATUS_PAUSE = 4; // pause

    /**
     * Starts as stopped, so the first play(url) goes straight to _play.
     */
    private int mStatus = STATUS_STOP;

    private String mUrl;
    private Map<String, String> mAudioDuration = new HashMap<>();

    public AudioPlayerControl(Context context) {
        mContext = context;
        initData();
    }

    private void initData() {
        mMediaPlayerManager = new UPMediaPlayerManager(mContext);
        // Installed once, in the constructor; these overrides are the only place where preparation
        // and stop change mStatus.
        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onDownloadFinished() {
                if (mCallback != null) {
                    mCallback.finishDownload();
                }
            }

            @Override
            public void updatePlayTime(PlayerInfo info) {
                if (mCallback != null) {
                    mCallback.updatePlayTime(info, mTimeLength);
                }
            }

            @Override
            public void onStart() {
                //not used

            }

            @Override
            public void onPrepared() {
                if (mCallback != null) {
                    mCallback.onStart();
                }
                setStatus(STATUS_PLAY);
            }

            @Override
            public void onStop() {
                if (mCallback != null) {
                    mCallback.onStop(mTimeLength);
                }
                setStatus(STATUS_STOP);
            }

            @Override
            public void onDownload() {
                //not used
            }

            @Override
            public void updateCurrentPosition(int currentPostion) {
                //not used
            }

            @Override
            public void updateSeekBarProgress(int progress, int maxProgress) {
                //not used
            }
        });
    }

    @Override
    public void play() {
        if (mStatus == STATUS_PLAY) {
            pause();
        } else if (mStatus == STATUS_PAUSE) {
            resume();
        }
    }

    @Override
    public void play(String url) {
        if (mStatus == STATUS_PLAY) {
            pause();
        } else if (mStatus == STATUS_PAUSE) {
            resume();
        } else {
            mUrl = url;
            _play(url);
        }
    }

    @Override
    public void play(String url, int milliseconds) {
        UPUtility.loge("jimwind", "!!! seekTo " + milliseconds);
        LogUtils.e(mStatus + "-----play-----");
        if (mStatus == STATUS_PLAY) {
            pause();
        } else {
            mUrl = url;
            _playAsync(url, milliseconds);
        }
    }

    private void _play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Zeroing and then adding gives the same result as assigning the duration of this url.
        mTimeLength = 0;
        mTimeLength += UPMediaPlayerManager.getDuration(mContext, url);
        if (mCallback != null) {
            mCallback.onCalcTimeLength(mTimeLength);
        }

        mMediaPlayerManager.play(url);
    }

    private void _playAsync(String url, int milliseconds) {
        LogUtils.e(url + "-----_playAsync--11---");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mTimeLength = 0;
        mTimeLength += UPMediaPlayerManager.getDuration(mContext, url);
        if (mCallback != null) {
            mCallback.onCalcTimeLength(mTimeLength);
        }

        LogUtils.e(mStatus + "-----_playAsync-----");
        // The seek offset is handed to the manager before playAsync is called for the url.
        mMediaPlayerManager.setmSeek(milliseconds);
        mMediaPlayerManager.playAsync(url);
    }

    @Override
    public boolean stop() {
        if (mMediaPlayerManager.isPlaying() || mMediaPlayerManager.isPause()) {
            mMediaPlayerManager.Stop();
        }
        return true;
    }

    @Override
    public void resume() {
        if (mMediaPlayerManager != null) {
            mMediaPlayerManager.resume();
            setStatus(STATUS_PLAY);
            if (null != mCallback) {
                mCallback.onResume();
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.pause();
            setStatus(STATUS_PAUSE);
            if (null != mCallback) {
                mCallback.onPause();
            }
        }
    }

    private void setStatus(int status) {
        UPUtility.loge("jimwind", "status " + mStatus + "->" + status);
        mStatus = status;
    }


    /**
     * Callbacks come from the manager listener above and from pause and resume; the timeLength
     * values are the duration from the last start.
     */
    public interface Listener {
        void updatePlayTime(PlayerInfo info, int timeLength);

        void onStart();

        void onStop(int timeLength);

        void onResume();

        void onPause();

        //预下载中
        void startDownload();

        //预下载完成
        void finishDownload();

        /**
         * 计算总时间长度
         * @param timeLength 总预计时间长度
         */
        void onCalcTimeLength(int timeLength);
    }

    /**
     * Replaces any earlier listener; passing null turns all callbacks off.
     */
    public void setListener(Listener callback) {
        mCallback = callback;
    }
}
