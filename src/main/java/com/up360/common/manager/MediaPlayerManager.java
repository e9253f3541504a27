/*
 * Plays one audio source at a time and creates a new MediaPlayer for each play call, with this
 * object as that player's prepared, completion and error listener. play stops and releases any
 * current player, increments playId, sets the source and prepares asynchronously. onPrepared then
 * starts playback and reports startPlay with that id. Each of the three listeners first checks
 * that the reporting player is still the current one, so events from a replaced or released player
 * are dropped. Completion and error release the player, then report onCompletion or onError
 * followed by onFinish. stop releases the player without any callback.
 */
package com.up360.common.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放网络或本地音频，一次只播放一个。每次 play 分配一个 playId，回调时带回。
 * stop() 是主动停止，不触发回调。
 */
public class MediaPlayerManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public enum PlayStatus {
        /** 播放中（含准备中） */
        PLAYIND,
        /** 未播放 */
        STOP
    }

    public interface PlayCallback {
        void startPlay(int playId);

        void onCompletion(int playId);

        /** 播放结束：播放完成或出错 */
        void onFinish();

        void onError(String error);
    }

    private Context context;
    public MediaPlayer mediaPlayer;
    private PlayCallback playCallback;
    private PlayStatus playStatus = PlayStatus.STOP;
    private int playId = 0;

    public MediaPlayerManager(Context context) {
        this.context = context;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 停止当前播放，开始播放 url
     */
    public void play(String url) {
        stop();
        // playId is incremented before the player exists, so the id later passed to startPlay and
        // onCompletion names this call; after three plays it is 3.
        playId++;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // The status is set before prepareAsync, so it reads PLAYIND during preparation too.
            // If setDataSource throws, this line is skipped and the status stays STOP.
            playStatus = PlayStatus.PLAYIND;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (playCallback != null) {
                // String.valueOf turns a null exception message into the text "null".
                playCallback.onError(String.valueOf(e.getMessage()));
                playCallback.onFinish();
            }
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        if (mediaPlayer != null) {
            // The catch covers IllegalStateException from isPlaying or stop, so release below
            // still runs.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // STOP is set even when there is no player, so calling stop on an idle manager simply
        // leaves STOP.
        playStatus = PlayStatus.STOP;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // mediaPlayer is null after release and is replaced by play, so a late callback from an
        // old player returns here.
        if (mp != mediaPlayer) {
            return;
        }
        mp.start();
        if (playCallback != null) {
            playCallback.startPlay(playId);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        // Release comes before the callbacks, so the status reads STOP inside them, and a play
        // call made from them is not undone afterwards.
        release();
        if (playCallback != null) {
            playCallback.onCompletion(playId);
            playCallback.onFinish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) {
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // onCompletion.
            return true;
        }
        release();
        if (playCallback != null) {
            playCallback.onError("what=" + what + ", extra=" + extra);
            playCallback.onFinish();
        }
        return true;
    }
}
