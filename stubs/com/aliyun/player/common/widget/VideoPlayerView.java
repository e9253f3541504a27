// Stand-in for VideoPlayerView of the Aliyun player demo module (not served): a full-width video
// view that plays a UrlSource with android.media.MediaPlayer on a SurfaceView, with a back button
// in its top left corner (close(), or toPortrait() while the screen is in landscape).
package com.aliyun.player.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

public class VideoPlayerView extends FrameLayout {
    private static final String TAG = "VideoPlayerView";

    public interface OnBackBtnClickListener {
        /** Back pressed in portrait: the screen should close. */
        void close();

        /** Back pressed in landscape: the screen should turn to portrait. */
        void toPortrait();
    }

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mPlayer;
    private boolean mAutoPlay = false;
    private boolean mPrepared = false;
    private IPlayer.OnRenderingStartListener mOnFirstFrameStartListener;
    private OnBackBtnClickListener mBackBtnClickListener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });

        ImageView backBtn = new ImageView(context);
        backBtn.setImageResource(android.R.drawable.ic_menu_revert);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(backBtn, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackBtnClickListener == null) {
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mBackBtnClickListener.toPortrait();
                } else {
                    mBackBtnClickListener.close();
                }
            }
        });
    }

    /** true starts playback as soon as the source is ready. */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /** Replaces what is played and starts loading it. */
    public void setLocalSource(UrlSource source) {
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mAutoPlay) {
                    mp.start();
                }
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mOnFirstFrameStartListener != null) {
                    mOnFirstFrameStartListener.onRenderingStart();
                }
                return false;
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "playback error " + what + "/" + extra);
                return true;
            }
        });
        if (mSurfaceHolder != null) {
            mPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mPlayer.setDataSource(source.getUri());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + source.getUri(), e);
        }
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        mOnFirstFrameStartListener = listener;
    }

    public void setBackBtnClickListener(OnBackBtnClickListener listener) {
        mBackBtnClickListener = listener;
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Stops playback and frees the player. */
    public void onDestroy() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
