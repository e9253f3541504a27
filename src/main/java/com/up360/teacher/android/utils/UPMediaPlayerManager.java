/*
 * Plays one audio URL, or a list of URLs presented as one continuous track, through MediaPlayer.
 * playAsync builds a fresh player for each URL and prepares it asynchronously. onPrepared applies
 * any pending seek, starts playback and starts updateThread, which reports the position every 100
 * ms. For list items after the first, mPreviousPosition is added so the reported time is
 * cumulative. onCompletion releases the player and either moves currentPlayFileIndex to the next
 * URL or ends the list with onStop. Set the listener before playing, since the callbacks call it
 * directly.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.up360.teacher.android.bean.PlayerInfo;

import java.io.IOException;
import java.util.ArrayList;

public class UPMediaPlayerManager implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private final Long TIMER_PERIOD = 100l; // 进度前台线程更新间隔
    private final int AUDIOS_PLAY_START = 0, // 列表音频，从第一个开始播放
            AUDIOS_PLAY_STOP = -1; // 列表音频，播放结束
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private IUPPlayerListener mPlayerListener;
    private PlayerInfo mPlayerInfo;

    /**
     * 播放器状态
     */
    public static enum State {
        PLAY, // 正在播放
        PAUSE, // 暂停
        STOP // 停止
    }


    /**
     * Read by isPause and resume; set by pause, resume, stop, setmSeek and the positioned list
     * play.
     */
    private State mPlayState;

    // 列表音频，记录当前播放第几个音频
    private int currentPlayFileIndex = -1;
    private boolean mIsPreparing = false; // 是否正在初始化
    /**
     * Holds the caller's list itself, so play(String) clearing it also empties the caller's list.
     */
    private ArrayList<String> mUrls;
    /**
     * Bound to the constructing thread's looper, so ticks run on that thread.
     */
    Handler handler_delay = new Handler();
    /**
     * Milliseconds played by earlier list items, added to the position of items after the first.
     */
    private int mPreviousPosition = 0;

    public UPMediaPlayerManager(Context context) {
        mPlayState = State.STOP;
        mContext = context;
    }

    /**
     * Forwards to the listener; the listener must already be set.
     */
    public void Download() {
        mPlayerListener.onDownload();
    }

    public void DownloadFinished() {
        mPlayerListener.onDownloadFinished();
    }

    /**
     * Reposts itself every 100 ms and ends only at a tick that finds mMediaPlayer null, so pause
     * keeps it running while it reports an unchanged position. Example: on the second item, with
     * mPreviousPosition 30000 and the player at 4500, it reports 34500, which formatVoiceTime
     * shows as 0 min 34 s.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                if (currentPlayFileIndex == AUDIOS_PLAY_STOP) {
                    int currentPosition = mMediaPlayer.getCurrentPosition();
                    mPlayerInfo = formatVoiceTime(currentPosition);
                    mPlayerInfo.setCurrentPosition(currentPosition);
                    mPlayerListener.updateCurrentPosition(currentPosition);
                } else {
                    int currentPosition = mMediaPlayer.getCurrentPosition();
                    // The first item has no earlier time to add.
                    if (currentPlayFileIndex == AUDIOS_PLAY_START) {
                        mPlayerInfo = formatVoiceTime(currentPosition);
                        mPlayerInfo.setCurrentPosition(currentPosition);
                        mPlayerListener.updateCurrentPosition(currentPosition);
                    } else {
                        currentPosition += mPreviousPosition;
                        mPlayerInfo = formatVoiceTime(currentPosition);
                        mPlayerInfo.setCurrentPosition(currentPosition);
                        mPlayerListener.updateCurrentPosition(currentPosition);
                    }
                }
                log("mPreviousPosition " + mPreviousPosition + " getCurrentPosition" + mMediaPlayer.getCurrentPosition());
                // The PlayerInfo carries minute, second, the total from setDuration and the
                // position.
                mPlayerListener.updatePlayTime(mPlayerInfo);
                handler_delay.postDelayed(updateThread, TIMER_PERIOD);
            } else {
                log("mediaPlayer is null");
            }
        }
    };

    /**
     * Order matters: the listener and ticker start first, a pending seek is applied once and then
     * cleared, playback starts, and clearing mIsPreparing lets the next playAsync through.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayerListener.onPrepared();
        handler_delay.post(updateThread);

        if (mSeek > 0) {
            mp.seekTo(mSeek);
            mSeek = 0;
        }

        mp.start();
        mIsPreparing = false;
    }

    /**
     * Total length in milliseconds as set by setDuration or setDurationList; it is never read from
     * the player.
     */
    private int duration;

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (currentPlayFileIndex >= 0 && mPlayerInfo != null) {
            mPlayerInfo.setCurrentPosition(mPlayerInfo.getCurrentPosition());
        }

        // Fires once per finished item, before the player is released.
        if (iuPlayerCompleteListener != null) {
            iuPlayerCompleteListener.onPlayComplete();
        }

        mp.release();
        // stop nulls the player and clears mIsPreparing, which the playAsync call below needs, or
        // it would return early.
        stop();
        // 对播放列表做处理
        if (currentPlayFileIndex >= 0 && mPlayerInfo != null) {
            currentPlayFileIndex++;
            if (currentPlayFileIndex < mUrls.size()) {// 继续播放
                // Carries the last reported cumulative position forward. Example: item 0 last
                // reported 12000, so item 1 is reported from 12000.
                mPreviousPosition = mPlayerInfo.getCurrentPosition();
                playAsync(mUrls.get(currentPlayFileIndex));
            } else {// 当前列表已经播放完毕
                currentPlayFileIndex = AUDIOS_PLAY_STOP;
                mPreviousPosition = 0;
                mPlayerListener.onStop();// 反馈播放就全部结束
            }
        } else {
            // Single playback, or an item that never ticked, ends with onStop.
            mPlayerListener.onStop();
        }

    }

    public boolean isPlaying(){
        if(mMediaPlayer != null){
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPause() {
        return mPlayState == State.PAUSE;
    }

    /**
     * A null or empty list is logged and ignored without touching the current player.
     */
    public void play(ArrayList<String> urls) {
        mUrls = urls;
        if (mUrls == null || mUrls.size() == 0) {
            Log.e("UPMediaPlayerManager", "no playlist");
            return;
        }
        currentPlayFileIndex = 0;
        playAsync(mUrls.get(0));
    }

    //播放多个音频地址时用的方法，需要传当前播放的位置以及已经历时了的时间
    public void play(ArrayList<String> urls, int position, int seek, int previousPosition) {
        if (urls == null || urls.size() == 0) {
            return;
        }

        if (position >= urls.size()) {
            return;
        }

        this.mUrls = urls;
        mPreviousPosition = 0;
        currentPlayFileIndex = position;
        mPlayState = State.PLAY;
        mSeek = seek;
        mPreviousPosition = previousPosition;
        playAsync(mUrls.get(currentPlayFileIndex));
    }

    /**
     * Pending seek in milliseconds; onPrepared applies it only when positive, then clears it.
     */
    private int mSeek;

    public int getmSeek() {
        return mSeek;
    }

    public void setmSeek(int mSeek) {
        this.mSeek = mSeek;
        // A positive seek also marks the state as PLAY.
        if (mSeek > 0) {
            mPlayState = State.PLAY;
        }
    }

    /**
     * 最简单的一种播放
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Clearing the list ends list mode for later completions.
        if (mUrls != null) {
            mUrls.clear();
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mIsPreparing = false;
        }
        // MediaPlayer.create returns null on failure, which leaves mMediaPlayer null and later
        // calls do nothing.
        mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(url));
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

    }

    /**
     * 异步的方式装载流媒体文件
     */
    public void playAsync(String url) {
        // 过滤没完成初始化的状态
        if (mIsPreparing) {

            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Only one player exists at a time, so the previous one is released first.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            // Set only after prepareAsync returns, so any exception above leaves the flag false.
            mIsPreparing = true;
        } catch (IllegalArgumentException e) {
            mIsPreparing = false;
            e.printStackTrace();
        } catch (SecurityException e) {
            mIsPreparing = false;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mIsPreparing = false;
            e.printStackTrace();
        } catch (IOException e) {
            mIsPreparing = false;
            Log.e("jimwind", "[IOE] playAsync url " + url);
            e.printStackTrace();
            // An unreadable URL is handled like a finished item, so a list moves on to the next
            // URL.
            onCompletion(mMediaPlayer);
        }

    }


    /**
     * The public variant also notifies the listener; the private stop stays silent so onCompletion
     * can decide what to report.
     */
    public void Stop() {
        stop();
        mPlayerListener.onStop();
    }

    /**
     * Does nothing when there is no player, so the state fields keep their values.
     */
    private void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayState = State.STOP;
            mSeek = 0;
            mIsPreparing = false;
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPlayState = State.PAUSE;
        }
    }

    /**
     * Restarts only from PAUSE, so calling resume while stopped or playing has no effect.
     */
    public void resume() {
        if (mMediaPlayer != null && isPause()) {
            mMediaPlayer.start();
            mPlayState = State.PLAY;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showShortToast(mContext, "音频加载失败");
        // Returning false makes MediaPlayer call onCompletion next, so a failed item still
        // advances the list.
        return false;
    }

    /**
     * The body is empty, so every log message is discarded.
     */
    private void log(String msg) {

    }

    public void setUPPlayerListener(IUPPlayerListener listener) {
        mPlayerListener = listener;
    }

    /**
     * Truncates to whole seconds. Example: 125400 ms gives 125 s, shown as 2 min 5 s.
     */
    public PlayerInfo formatVoiceTime(int currentPositon) {
        PlayerInfo soundPlay = new PlayerInfo();

        int totalSeconds = currentPositon / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        soundPlay.setMinute(minutes);
        soundPlay.setSecond(seconds);
        soundPlay.setDuration(getDuration());

        return soundPlay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 获取音频文件时长
     */
    public int getDuration(String voiceUrl) {
        int duration = 0;
        MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(voiceUrl));
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
            mp = null;
        }
        return duration;
    }

    public static int getDuration(Context context, String audioUrl) {
        UPUtility.loge("jimwind", "getDuration audioUrl = " + audioUrl);
        int duration = 0;
        // An empty URL gives 0 without creating a player.
        if (TextUtils.isEmpty(audioUrl)) {
            return duration;
        }
        try {
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audioUrl));
            if (mp != null) {
                duration = mp.getDuration();
                mp.stop();
                mp.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            UPUtility.loge("jimwind", "duration " + duration);
            // Returning inside finally yields whatever duration was read, or 0, even after an
            // exception.
            return duration;
        }
    }


    /**
     * 自定义音频播放完的监听器，用于一个音频播放完之后执行相应的其他动作
     */
    public static interface IUPlayerCompleteListener {
        /**
         * 一个音频播放完的回调函数
         */
        void onPlayComplete();
    }

    private IUPlayerCompleteListener iuPlayerCompleteListener;

    public void setIuPlayerCompleteListener(IUPlayerCompleteListener iuPlayerCompleteListener) {
        this.iuPlayerCompleteListener = iuPlayerCompleteListener;
    }



    /**
     * 自定义播放器监听器，回调
     */
    public static interface IUPPlayerListener {
        void onDownload();

        void onDownloadFinished();

        void onPrepared();

        void onStart();

        void onStop();

        /**
         * Receives the cumulative position in milliseconds during list playback.
         */
        void updateCurrentPosition(int currentTime);

        void updatePlayTime(PlayerInfo playerInfo);

        void updateSeekBarProgress(int currentPosition, int maxPosition);
    }

    /**
     * Returns AUDIOS_PLAY_STOP when no list item is playing.
     */
    public int getCurrentPlayFileIndex() {
        return currentPlayFileIndex;
    }



    /**
     * 列表播放：总时长为各段时长之和
     */
    public void setDurationList(ArrayList<Integer> durations) {
        // Example: [30000, 45000] gives 75000; an empty list gives 0, and a null element throws
        // NullPointerException on unboxing.
        int sum = 0;
        for (Integer d : durations) {
            sum += d;
        }
        setDuration(sum);
    }
}
