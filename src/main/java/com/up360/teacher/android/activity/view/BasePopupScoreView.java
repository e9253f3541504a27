/*
 * Abstract base for popup score views: subclasses display a score and audio, and report button
 * presses as an int type to the listener registered through setListener.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BasePopupScoreView extends RelativeLayout {
    protected ScoreViewButtonClickListener mListener;
    public BasePopupScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * score is shown against fullScore, with two audio paths passed in for the subclass to use.
     */
    public abstract void showScoreAndNote(int score, int fullScore, String audioPath2Play, String audioPath);
    public interface ScoreViewButtonClickListener{
        void onClick(int type);
    }

    public void setListener(ScoreViewButtonClickListener listener) {
        this.mListener = listener;
    }
}
