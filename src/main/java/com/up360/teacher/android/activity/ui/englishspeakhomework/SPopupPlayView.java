/*
 * A full-screen popup that plays a student's recorded homework audio, with class, student, unit
 * and lesson labels and an overall grade. show fills the labels, hands the clip paths, total
 * length and per-clip durations to an AudioPlayerViewEx, and starts playback. The close icon stops
 * playback and hides the popup, while close and pause act only on the player and leave visibility
 * unchanged.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.AudioPlayerViewEx;

import java.util.ArrayList;

public class SPopupPlayView extends RelativeLayout implements View.OnClickListener {
    private ImageView mCloseImageView;
    private View mParentView;
    private TextView mClassTextView;
    private TextView mNameTextView;
    private TextView mUnitTextView;
    private TextView mLessonTextView;
    private AudioPlayerViewEx mPlayerView;

    private View mOverallScoreLayout;
    private TextView mOverallText;

    public SPopupPlayView(Context context) {
        this(context, null);
    }

    public SPopupPlayView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflated with a null root, so addView gives default params, which are then widened to
        // cover the whole popup.
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_play, null);
        addView(mParentView);
        //调整父容器的布局属性，这样parentView就基本上把该覆盖的一切全覆盖了
        LayoutParams params = (LayoutParams) mParentView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);

        loadViewLayout();
    }

    public SPopupPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadViewLayout() {
        mClassTextView = (TextView) mParentView.findViewById(R.id.class_info);
        mNameTextView = (TextView) mParentView.findViewById(R.id.student_name);
        mUnitTextView = (TextView) mParentView.findViewById(R.id.unit_name);
        mLessonTextView = (TextView) mParentView.findViewById(R.id.lesson_name);

        mPlayerView = (AudioPlayerViewEx) mParentView.findViewById(R.id.homework_voice_player);
        mCloseImageView = (ImageView) mParentView.findViewById(R.id.close);
        mOverallText = (TextView) mParentView.findViewById(R.id.overall);
        mOverallScoreLayout = mParentView.findViewById(R.id.score_layout);
        mCloseImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                // Stops playback before hiding so audio does not keep playing behind a hidden
                // popup.
                mPlayerView.stop();
                setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Paths, total length and durations are all set before play is called, so playback starts with
     * the new clips. The score goes to setOverall, which may leave the earlier grade in place.
     */
    public void show(String className,
                     String studentName,
                     String unitName,
                     String lessonName,
                     int overallScore,
                     ArrayList<String> localPaths,
                     int totalMillisecond,
                     ArrayList<Integer> audioDurations) {
        setVisibility(View.VISIBLE);

        mClassTextView.setText(className);
        mNameTextView.setText(studentName);
        mUnitTextView.setText(unitName);
        mLessonTextView.setText(lessonName);

        mPlayerView.setAudioLocalPaths(localPaths);
        mPlayerView.setTotalMillisecond(totalMillisecond);
        mPlayerView.setDurations(audioDurations);
        setOverall(overallScore);
        mPlayerView.play();
    }

    /**
     * Stops audio without hiding the popup; hiding is left to the caller.
     */
    public void close() {
        mPlayerView.stop();
    }

    public void pause() {
        mPlayerView.pause();
    }

    /**
     * Maps a score of 4, 3, 2 or 1 to A, B, C or D on green, blue, yellow or red. Any other score
     * changes nothing, so the popup keeps the grade and colour from the previous show call; e.g. a
     * 0 after a 4 still shows A on green.
     */
    private void setOverall(int score) {
        if (score == 4) {
            mOverallText.setText("A");
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_green);
        } else if (score == 3) {
            mOverallText.setText("B");
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_blue);
        } else if (score == 2) {
            mOverallText.setText("C");
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_yellow);
        } else if (score == 1) {
            mOverallText.setText("D");
            mOverallScoreLayout.setBackgroundResource(R.drawable.round_corner_left_red);
        }
    }
}
