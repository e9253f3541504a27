/*
 * Wraps an Android MediaPlayer for audio playback and reports to a single OnPlayerListener.
 * startPlayer builds a player synchronously from a uri. startPlayerAsync prepares a url in the
 * background, and its onPrepared starts playback and a Handler loop that sends the current
 * position as a PlayerInfo every 100 ms. When currentFilePosition is 0 or more, onCompletion moves
 * on to the next entry of audioUrls, which gives sequential playback; otherwise it reports onStop.
 * The listener must be set before any start, because failures, buffering and completion call it
 * without a null check.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.up360.teacher.android.bean.PlayerInfo;

import java.io.IOException;
import java.util.ArrayList;

public class MediaPlayerManager implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer;
    /**
     * Interval in milliseconds between progress updates posted by updateThread.
     */
    private final Long TIMER_PERIOD = 100L;
    private Context context;
    /**
     * Set false once preparation has been started, and back to true in onPrepared. Exposed through
     * isButtonClickable.
     */
    private boolean isClickable = true;

    public boolean isButtonClickable() {
        return isClickable;
    }

    private int duration;
    private PlayerInfo playerInfo;
    private OnPlayerListener onPlayerListener;

    public MediaPlayerManager(Context context) {
        this.context = context;
        playerInfo = new PlayerInfo();
    }

    /**
     * 根据url播放
     */
    public void startPlayer(String url) {
        // MediaPlayer.create returns null on failure, and that case is reported as onStop.
        mediaPlayer = MediaPlayer.create(context, Uri.parse(url));
        if (mediaPlayer == null) {
            onPlayerListener.onStop();
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        isClickable = false;
    }


    /**
     * 根据网络url播放
     */
    public void startPlayerAsync(String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            isClickable = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Every failure path reports onStop. isClickable is left unchanged because it is set
            // only after prepareAsync returns.
            onPlayerListener.onStop();
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayerListener.onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayerListener.onStop();
        } catch (IOException e) {
            e.printStackTrace();
            onPlayerListener.onStop();
        }
    }


    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * stop can throw IllegalStateException in some player states. It is swallowed so that release
     * still runs. Nulling the field ends the progress loop at its next tick and makes later calls
     * no-ops.
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 音频定位
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // updateThread reposts itself every TIMER_PERIOD while mediaPlayer is non-null.
        handler_delay.post(updateThread);
        isClickable = true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
        }
        mediaPlayer.release();
        // stop() clears the field, which also ends the progress loop before the next file, if any,
        // is started.
        stop();
        // For example, with 3 urls and position 2, the increment gives 3, which is not below 3, so
        // the position resets to -1 and onStop is reported. audioUrls must be set whenever the
        // position is 0 or more.
        if(currentFilePosition>=0){
            currentFilePosition++;
            if(currentFilePosition<audioUrls.size()){
                startPlayerAsync(audioUrls.get(currentFilePosition));
            }else{//已播放完毕
                currentFilePosition = -1;
                onPlayerListener.onStop();
            }
        }else{//不是连播
            onPlayerListener.onStop();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        // i is the buffered percentage from MediaPlayer, forwarded unchanged.
        onPlayerListener.updateSeekBarProgress(i);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 返回播放时长
     */
    public PlayerInfo formatVoiceTime(int currentPosition) {
        PlayerInfo playerInfo = new PlayerInfo();
        // 已经播放的秒数
        int second = currentPosition / 1000;
        int minute = second / 60;// 分钟
        if (minute > 0) {
            second = second - minute * 60;
        }
        playerInfo.setMinute(minute);
        playerInfo.setSecond(second);
        playerInfo.setDuration(getDuration());
        return playerInfo;
    }

    private int currentFilePosition=-1;
    private ArrayList<String> audioUrls;

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }

    public void setAudioUrls(ArrayList<String> audioUrls){
        this.audioUrls=audioUrls;
    }

    /**
     * 根据url 获取本地音频资源的时长
     */
    public int getDuration(String url){
        int duration = 0;
        MediaPlayer pss = MediaPlayer.create(context, Uri.parse(url));
        if(pss != null){
            duration = pss.getDuration();
            try {
                pss.stop();
            } catch (IllegalStateException e) {
            }
            pss.release();
        }
        return duration;
    }

    public interface OnPlayerListener {
        void onPrepared();
        void onStart();
        void onStop();
        void updatePlayTime(PlayerInfo playerInfo);
        void updateSeekBarProgress(int second);
    }

    private final int AUDIOS_PLAY_START = 0;
    private final int AUDIOS_PLAY_STOP = -1;

    /**
     * Handler() binds to the Looper of the thread that constructs the manager, so updates run on
     * that thread.
     */
    Handler handler_delay = new Handler();
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();// 获得当前音频播放的位数
                playerInfo = formatVoiceTime(currentPosition);
                playerInfo.setCurrentPosition(currentPosition);
                onPlayerListener.updatePlayTime(playerInfo);
                handler_delay.postDelayed(updateThread, TIMER_PERIOD);
            } else {
                Log.e("devlog", "mediaPlayer is null");
            }
        }
    };

    /**
     * Resumes a paused player. IllegalStateException from an unprepared or released state is
     * ignored.
     */
    public void start(){
        if(mediaPlayer != null){
            try{
                mediaPlayer.start();
            }catch(IllegalStateException e){}
        }
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }
}
