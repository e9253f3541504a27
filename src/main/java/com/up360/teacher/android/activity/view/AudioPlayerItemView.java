/*
 * A single audio clip row with a play button and an optional delete button. It uses either a
 * linear seek bar with elapsed and total time, or a round progress view with compact time text,
 * chosen by the showSeekbar XML attribute. Taps go out through IPlayListener with the row's
 * position. The player manager calls back into the IUPPlayerListener methods to swap the button
 * image, show a loading spinner, update the time text and move progress. Progress updates are
 * skipped until setTotalMillisecond supplies a positive total, and setPlayButtonNormalImage
 * switches the idle button between a custom image with text and the default drawable.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

public class AudioPlayerItemView extends RelativeLayout implements View.OnClickListener, UPMediaPlayerManager.IUPPlayerListener {
    private View mParentView;
    private IPlayListener mActivityListener;
    private TextView mPlayBtn;
    private LinearLayout mLeftTimeLayout;
    private TextView mPlayTimeLeftText;
    private TextView mAudioDurationLeftText;
    private ImageView mDeleteBtn;
    private ImageView mLoadingImage;
    private RelativeLayout mSeekBarLayout;
    private RoundSeekBarView mRoundSeekBar;
    private TextView mPlayTimeText;
    private TextView mAudioDurationText;
    private SeekBar mSeekBar;
    private int mPosition;
    private boolean mIsShowSeekbar = false;
    private int mTotalMillisecond = 0;
    private boolean mIsShowTime = true;
    private Context mContext;
    private int mPlayBtnNormalImage = 0;
    private String mPlayBtnText = "";
    public AudioPlayerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_player, null);
        addView(mParentView);
        TypedArray array = getContext()
            .obtainStyledAttributes(attrs, R.styleable.VoicePalyerStyle);
        // The attribute is read before loadViewLayout, which uses it to choose the visible time
        // layout; it defaults to false.
        mIsShowSeekbar = array.getBoolean(R.styleable.VoicePalyerStyle_showSeekbar, false);
        array.recycle();
        loadViewLayout();
        setListener();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * When isShowTime is false the duration text is left unset, and stop() also skips restoring
     * it.
     */
    public void setTotalMillisecond(int totalMillisecond, boolean isShowTime) {
        mTotalMillisecond = totalMillisecond;
        mIsShowTime = isShowTime;
        if (isShowTime) {
            // For example, 125000 ms gives minute 2 and second 5.
            setAudioDuration(totalMillisecond / 1000 / 60, totalMillisecond / 1000 % 60);
        }
    }

    /**
     * The seek-bar layout shows the total as mm'ss'' and resets elapsed to 00'00''. The compact
     * layout drops zero minutes, so 45 s shows 45'' and 125 s shows 02'05''.
     */
    private void setAudioDuration(int minute, int second) {
        if(mIsShowSeekbar) {
            mPlayTimeText.setText("00'00''");
            mAudioDurationText.setText(String.format("%02d\'%02d\'\'", minute, second));
        } else {
            if(minute == 0) {
                mAudioDurationLeftText.setText(String.format("%02d\'\'", second));
            } else {
                mAudioDurationLeftText.setText(String.format("%02d\'%02d\'\'", minute, second));
            }
        }
    }

    /**
     * A non-zero image id becomes the idle button look, used both here and by stop(). Zero falls
     * back to the default idle drawable.
     */
    public void setPlayButtonNormalImage(int normalImage, String text) {
        mPlayBtnNormalImage = normalImage;
        mPlayBtnText = text;
        if (mPlayBtnNormalImage != 0) {
            mPlayBtn.setBackgroundResource(mPlayBtnNormalImage);
            mPlayBtn.setText(mPlayBtnText);
        } else {
            setPlayBtnState(false);
        }
    }

    public interface IPlayListener {
        void play(int position);

        void delete(int position);
    }

    /**
     * setActivityListener must be called before a tap reaches here, since the listener is used
     * without a check.
     */
    public void play() {
        mActivityListener.play(mPosition);
    }

    public void delete() {
        mActivityListener.delete(mPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                play();
                break;
            case R.id.delete_btn:
                delete();
        }
    }

    public void setActivityListener(IPlayListener listener) {
        mActivityListener = listener;
    }

    private void loadViewLayout() {
        mPlayBtn = (TextView) mParentView.findViewById(R.id.play_btn);
        mDeleteBtn = (ImageView) mParentView.findViewById(R.id.delete_btn);
        mLoadingImage = (ImageView) mParentView.findViewById(R.id.loading);
        mSeekBarLayout = (RelativeLayout) mParentView.findViewById(R.id.seekbar_layout);
        View lineSpaceView = mParentView.findViewById(R.id.linespace);
        mPlayTimeText = (TextView) mParentView.findViewById(R.id.time);
        mAudioDurationText = (TextView) mParentView.findViewById(R.id.duration);
        mSeekBar = (SeekBar) mParentView.findViewById(R.id.seekbar);

        mLeftTimeLayout = (LinearLayout) mParentView.findViewById(R.id.time_left_layout);
        mPlayTimeLeftText = (TextView) mParentView.findViewById(R.id.time_left);
        mAudioDurationLeftText = (TextView) mParentView.findViewById(R.id.duration_left);
        mRoundSeekBar = (RoundSeekBarView) mParentView.findViewById(R.id.round_seekbar);

        // In seek-bar mode the compact time layout keeps its layout-defined visibility; otherwise
        // it is shown and the seek bar and divider are removed.
        if(mIsShowSeekbar) {
            mSeekBarLayout.setVisibility(VISIBLE);
            lineSpaceView.setVisibility(VISIBLE);
        } else {
            mLeftTimeLayout.setVisibility(VISIBLE);
            mSeekBarLayout.setVisibility(GONE);
            lineSpaceView.setVisibility(GONE);
        }
    }

    private void setListener() {
        mPlayBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    /**
     * Restores the idle button, zeroes both progress views and resets the time text for the active
     * layout.
     */
    private void stop() {
        if (mPlayBtnNormalImage != 0) {
            mPlayBtn.setBackgroundResource(mPlayBtnNormalImage);
            mPlayBtn.setText(mPlayBtnText);
        } else {
            setPlayBtnState(false);
        }

        if (mIsShowSeekbar) {
            mSeekBar.setProgress(0);
            mPlayTimeText.setText("00'00''");
        } else {
            // The elapsed text is hidden here and shown again by onPrepared when mIsShowTime is
            // set.
            mPlayTimeLeftText.setVisibility(GONE);
            mPlayTimeLeftText.setText("");
            if (mIsShowTime) {
                setAudioDuration(mTotalMillisecond / 1000 / 60, mTotalMillisecond / 1000 % 60);
            }

        }
        mRoundSeekBar.setProgress(0);
    }

    @Override
    public void updatePlayTime(PlayerInfo playerInfo) {
        if(mIsShowSeekbar) {
            mPlayTimeText.setText(String.format("%02d\'%02d\'\'", playerInfo.getMinute(), playerInfo.getSecond()));
        } else {
            if(playerInfo.getMinute() == 0) {
                // The elapsed text ends with "/" so it reads as elapsed/total beside the duration
                // text, for example 07''/45''.
                mPlayTimeLeftText.setText(String.format("%02d\'\'", playerInfo.getSecond()) + "/");
            } else {
                mPlayTimeLeftText.setText(String.format("%02d\'%02d\'\'/",playerInfo.getMinute(), playerInfo.getSecond()));
            }
        }
    }

    @Override
    public void updateSeekBarProgress(int curr, int total) {
        // A zero total would divide by zero, so progress is reset instead.
        if(total == 0) {
            mSeekBar.setProgress(0);
            return;
        }
        // Progress is scaled to the bar's max; with max 100, curr 3000 of 12000 gives 25. The
        // product curr times max must fit in an int.
        mSeekBar.setProgress(mSeekBar.getMax() * curr / total);
    }

    @Override
    public void onStop() {
        stop();
    }

    @Override
    public void onStart() {
        setPlayBtnState(true);
    }

    @Override
    public void onPrepared() {
        setPlayBtnState(true);
        if (mIsShowTime) {
            mPlayTimeLeftText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDownload() {
        // With the default button, a separate spinner image animates. With a custom image, the
        // button itself shows the rotating drawable and loses its text until setPlayBtnState or
        // stop replaces it.
        if(mPlayBtnNormalImage == 0) {
            mLoadingImage.setVisibility(VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            mLoadingImage.startAnimation(operatingAnim);
        } else {
            mPlayBtn.setBackgroundResource(R.drawable.progress_bar_rotate_bg);
            mPlayBtn.setText("");
        }
    }

    @Override
    public void onDownloadFinished() {
        if(mPlayBtnNormalImage == 0) {
            mLoadingImage.setVisibility(GONE);
            mLoadingImage.clearAnimation();
        }
    }

    @Override
    public void updateCurrentPosition(int position) {
        // Positions are ignored until a positive total is set, which also guards the division. The
        // round view gets the same fraction scaled to its own total.
        if(mTotalMillisecond > 0) {
            if(mIsShowSeekbar) {
                updateSeekBarProgress(position, mTotalMillisecond);
            } else {
                mRoundSeekBar.setProgress(mRoundSeekBar.getmTotalProgress() * position / mTotalMillisecond);
            }

        }
    }

    public void setDeleteBtnVisible(boolean visible) {
        mDeleteBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Either state clears the button text, so custom text returns only through stop() or
     * setPlayButtonNormalImage.
     */
    public void setPlayBtnState(boolean playing) {
        if (playing) {
            mPlayBtn.setBackgroundResource(R.drawable.audio_player_stop);
        } else {
            mPlayBtn.setBackgroundResource(R.drawable.voice_palyer_img);
        }
        mPlayBtn.setText("");
    }

    private void log(String msg) {
        Log.e("PLAY", msg);
    }
}
