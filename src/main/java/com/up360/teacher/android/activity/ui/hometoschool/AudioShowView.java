/*
 * A compound view that shows an audio clip's length and, when its play button is tapped, passes
 * the stored address and length to its listener; it plays nothing itself.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * 语音播放
 */
public class AudioShowView extends LinearLayout implements View.OnClickListener {

    private View mParentView;

    private ImageView mPlayBtn;
    private TextView mTimeText;

    private int mDuration;
    /**
     * Stays empty until setAudioPath is called; a tap before that sends the empty string and a
     * length of 0.
     */
    private String mAudioUrl = "";

    private AudioShowView.Listener mListener;

    public AudioShowView(Context context) {
        this(context, null);
    }

    public AudioShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflated layout becomes this view's only child, and the button and label are found
        // inside it.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_4, null);
        addView(mParentView);
        loadViewLayout();
        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // Without a listener a tap does nothing.
                if (mListener != null) {
                    mListener.onPlay(mAudioUrl, mDuration);
                }
                break;
        }
    }

    private void loadViewLayout() {
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
    }

    private void setListener() {
        mPlayBtn.setOnClickListener(this);
    }

    public void setAudioPath(String audioUrl, int duration) {
        mAudioUrl = audioUrl;
        mDuration = duration;
        // The duration is in milliseconds; 61000 shows as 01'01''.
        mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
    }

    public interface Listener {
        public void onPlay(String audioUrl, int duration);
    }

    public void setListener(AudioShowView.Listener listener) {
        this.mListener = listener;
    }

}
