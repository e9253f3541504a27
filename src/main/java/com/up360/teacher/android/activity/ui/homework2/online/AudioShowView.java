/*
 * A row showing an audio clip's duration with play and remove buttons; it plays nothing itself and
 * only forwards both clicks to a Listener. setAudioPath stores the URL and the duration in
 * milliseconds that onPlay passes on, formats the time, and picks one of two colour styles from
 * status "0" or "1".
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class AudioShowView extends LinearLayout implements View.OnClickListener {

    private View mParentView;

    private ImageView mPlayBtn;
    private TextView mTimeText;
    private ImageView btnRemove;
    private View vControlLayout;

    /**
     * Empty URL and zero duration until setAudioPath is called; onPlay passes whatever is stored.
     */
    private String mAudioUrl = "";
    private int mDuration = 0;

    private Listener mListener;

    public interface Listener{
        void onPlay(String audioUrl, int duration);
        void onRemove();
    }

    /**
     * Parallel arrays: index 0 is the style for status "0", index 1 for status "1".
     */
    private final int[] RES_BG = {R.drawable.two_semi_circle_solid_ffedf6ec_stroke_ff55b651, R.drawable.two_semi_circle_yellow_light_solid};
    private final int[] RES_BTN_NORMAL = {R.drawable.h2s_play, R.drawable.tb_wrong_explain_play};
    private final int[] TEXT_COLOR = {0xFF37BB52, 0xFFF5A623};

    public AudioShowView(Context context) {
        this(context, null);
    }

    public AudioShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with a null root, so addView gives it default LinearLayout params.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_5, null);
        addView(mParentView);

        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        vControlLayout = mParentView.findViewById(R.id.control_layout);

        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
        btnRemove = (ImageView) mParentView.findViewById(R.id.remove);
    }

    private void setListener() {
        mPlayBtn.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        switch (v.getId()){
            case R.id.play_btn:
                if (mListener != null){
                    mListener.onPlay(mAudioUrl, mDuration);
                }
                break;
            case R.id.remove:
                if (mListener != null){
                    mListener.onRemove();
                }
                break;
        }
    }

    /**
     * Duration is in milliseconds and is truncated to whole seconds, e.g. 75500 gives 75 s, shown
     * as 01'15''. Any status other than "0" or "1" keeps the previous colours and icon.
     */
    public void setAudioPath(String audioUrl, int duration, String status) {
        mAudioUrl = audioUrl;
        mDuration = duration;
        mTimeText.setText(String.format("%02d'%02d''", (mDuration/1000)/60, (mDuration/1000)%60));
        if ("0".equals(status)){
            vControlLayout.setBackgroundResource(RES_BG[0]);
            mTimeText.setTextColor(TEXT_COLOR[0]);
            mPlayBtn.setImageResource(RES_BTN_NORMAL[0]);
        }else if ("1".equals(status)){
            vControlLayout.setBackgroundResource(RES_BG[1]);
            mTimeText.setTextColor(TEXT_COLOR[1]);
            mPlayBtn.setImageResource(RES_BTN_NORMAL[1]);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
