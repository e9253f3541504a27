/*
 * Plays media through Android's MediaPlayer on a SurfaceView child and reports back through the
 * IPlayer listener types and ErrorInfo. setLocalSource releases any old player, builds a new one
 * and prepares it asynchronously. A start before preparation only sets startWhenPrepared;
 * onPrepared then starts playback if that flag or autoPlay is set. While playing, positionTask
 * reposts itself on the main thread to report the position. Pause, completion, the two show
 * methods and release stop it. The surface and the player can arrive in either order, so each one
 * attaches the display when it appears. onDestroy releases the player.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

/**
 * 视频/音频播放视图：播放 UrlSource（本地路径或网址），由页面自己的按钮和进度条控制
 * （start/pause/rePlay/seekTo），播放中每 500 ms 通过 OnVideoPositionListener 报告位置（毫秒）。
 */
public class AliyunVodPlayerBottomControlView extends FrameLayout {

    public interface OnVideoPositionListener {
        void onVideoPosition(int position);
    }

    /**
     * Bound to the main looper, so positionTask and the position callbacks it makes run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null while no surface exists; kept so that a player made later can be attached to it.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private UrlSource source;
    /**
     * True only between onPrepared and the next release. Every call that needs a prepared player
     * checks it.
     */
    private boolean prepared;
    private boolean autoPlay;
    /**
     * Set when start() comes before preparation. pause and release clear it, so a later onPrepared
     * does not start playback.
     */
    private boolean startWhenPrepared;
    private OnVideoPositionListener onVideoPositionListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends as soon as the player is gone, unprepared or not playing, so pausing
            // stops the reports even without removing the callback.
            if (player != null && prepared && player.isPlaying()) {
                if (onVideoPositionListener != null) {
                    onVideoPositionListener.onVideoPosition(player.getCurrentPosition());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public AliyunVodPlayerBottomControlView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The surface is created asynchronously and may arrive before or after setLocalSource;
        // both paths call setDisplay.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    // Detaching on destroy leaves the player holding no reference to a surface
                    // that no longer exists.
                    player.setDisplay(null);
                }
            }
        });
    }

    /** true：资源准备好后立即播放 */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 播放由页面的按钮操作（本视图不显示自己的控制条） */
    public void setOperatorPlay(boolean operatorPlay) {
    }

    /** false：竖屏内嵌播放，不强制全屏 */
    public void needOnlyFullScreenPlay(boolean onlyFullScreen) {
    }

    /** 换成要播放的资源并开始加载 */
    public void setLocalSource(UrlSource urlSource) {
        // The previous player is released first, which also clears prepared and startWhenPrepared,
        // so no state from the old source carries over. autoPlay is kept.
        release();
        source = urlSource;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before start() so that start plays at once instead of deferring again.
                prepared = true;
                if (onFirstFrameStartListener != null) {
                    // This fires when preparation finishes, not when a frame is actually rendered.
                    onFirstFrameStartListener.onRenderingStart();
                }
                if (autoPlay || startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Position reports stop. One final report of the duration then lets a progress bar
                // reach its end.
                handler.removeCallbacks(positionTask);
                if (onVideoPositionListener != null) {
                    onVideoPositionListener.onVideoPosition(getDuration());
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onErrorListener != null) {
                    // what becomes the code and extra is stored as text.
                    ErrorInfo info = new ErrorInfo();
                    info.setCode(what);
                    info.setExtra(String.valueOf(extra));
                    onErrorListener.onError(info);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        if (surfaceHolder != null) {
            // If the surface already exists it is attached now; otherwise surfaceCreated attaches
            // it later.
            player.setDisplay(surfaceHolder);
        }
        try {
            // setDataSource(String) accepts both a file path and a network address.
            player.setDataSource(urlSource.getUri());
            player.prepareAsync();
        } catch (Exception e) {
            // On failure the ErrorInfo carries only the exception message. The player stays
            // unprepared, so a later start() only sets startWhenPrepared.
            if (onErrorListener != null) {
                ErrorInfo info = new ErrorInfo();
                info.setExtra(e.getMessage());
                onErrorListener.onError(info);
            }
        }
    }

    /** 已设置的资源，未设置时为 null */
    public UrlSource getMediaInfo() {
        return source;
    }

    public void start() {
        // With no source set, the call does nothing.
        if (player == null) {
            return;
        }
        // Before preparation the request is remembered rather than dropped; onPrepared calls
        // start() again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        // Removing before posting keeps a single position loop, even when start is called while
        // already playing.
        handler.removeCallbacks(positionTask);
        handler.post(positionTask);
    }

    /** 播放结束后从头再播 */
    public void rePlay() {
        if (player != null && prepared) {
            // Seeks to the beginning only once prepared; before that, start() just defers.
            player.seekTo(0);
        }
        start();
    }

    public void pause() {
        // Clearing the flag cancels a start that is still waiting for preparation.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(positionTask);
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** 时长（毫秒），未准备好时为 0 */
    public int getDuration() {
        // Callers that divide by the duration should check for this 0.
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void seekTo(int position) {
        // A seek before preparation is dropped, not queued.
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public void setOnVideoPositionListener(OnVideoPositionListener listener) {
        onVideoPositionListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    /** 出错后：停在当前画面，由页面的播放按钮重试 */
    public void showErrorHiddenBack() {
        // Only stops the position reports; the player's state is left as it is.
        handler.removeCallbacks(positionTask);
    }

    /** 播放完：停在最后一帧，由页面的播放按钮重播 */
    public void showReplayHiddenBack() {
        // Only stops the position reports; the player's state is left as it is.
        handler.removeCallbacks(positionTask);
    }

    /** 首帧出现后清除提示 */
    public void resetTipsView() {
    }

    public void onResume() {
    }

    /** 本视图不处理按键，交给页面 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void onDestroy() {
        release();
    }

    private void release() {
        handler.removeCallbacks(positionTask);
        if (player != null) {
            // After this the player is null, so every control call does nothing until
            // setLocalSource makes a new one.
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }
}
