/*
 * Full-screen popup that plays one voice recording, with a play/stop toggle and a countdown of the
 * remaining time. play shows the popup and checks for a disk cache file keyed by the MD5 of the
 * URL; if the file is missing, it is downloaded first and played once the download succeeds.
 * Playback state lives in mStatus, and setStatus keeps the button, background, text colour and
 * wave animation in step with it. Every dismissal goes through close, which stops the player.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;

public class AudioPlayerPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mParentView;
    private String mAudioUrl;
    private int mDuration;
    private ImageView mPlayBtn;
    private TextView mTimeText;
    private View mControlLayout;
    /**
     * There are only two states, and mStatus starts in the stopped one.
     */
    private final int STATUS_STOP = 1;
    private final int STATUS_PLAYING = 2;
    private int mStatus = STATUS_STOP;
    private UPMediaPlayerManager mUPMediaPlayerManager;
    /**
     * Frame animation that runs while playing; it stays null until the first switch to playing.
     */
    private AnimationDrawable adPlay;
    private ImageView ivAnimation;
    private ImageView close;

    public AudioPlayerPopup(View parentView, Context context) {
        super(context);
        mParentView = parentView;
        mContext = context;

        mUPMediaPlayerManager = new UPMediaPlayerManager(context);

        initView();
        setListener();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.activity_ui_hometoschool_audioplayer_popup, null);
        setContentView(pView);
        setFocusable(true);
        // A non-null background lets the focusable popup close on the back key or an outside
        // touch, and both of these route through dismiss.
        setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mControlLayout = pView.findViewById(R.id.control_layout);
        close = (ImageView) pView.findViewById(R.id.close);
        mTimeText = (TextView) pView.findViewById(R.id.time);
        mPlayBtn = (ImageView) pView.findViewById(R.id.play_btn);

        ivAnimation = (ImageView) pView.findViewById(R.id.animation);
    }

    /**
     * Shows the popup, then plays at once if the cached copy exists, or otherwise shows a loading
     * text and downloads. It needs a non-null URL and a parent view already attached to a window.
     */
    public void play(String audioUrl, int duration) {
        showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        mAudioUrl = audioUrl;
        mDuration = duration;
        // The extension is the URL's last four characters, e.g. ".amr" for ".../a.amr"; a URL of
        // four characters or fewer gets none. The cache name is the URL's MD5 plus this extension,
        // so the same URL always maps to the same file.
        String ext = "";
        if (audioUrl.length() > 4){
            ext = audioUrl.substring(audioUrl.length()-4);
        }
        String fullLocal = UPUtility.getDiskCacheReord(mContext) + "/" + MD5Util.stringToMD5(audioUrl) + ext;
        File localFile = new File(fullLocal);
        if (localFile.exists()){
            // Duration is in milliseconds and shown as minutes'seconds''; 75000 gives 01'15''.
            mTimeText.setText(String.format("%02d'%02d''",
                    mDuration / 1000 / 60,
                    mDuration / 1000 % 60));
            setStatus(STATUS_PLAYING);
            mUPMediaPlayerManager.playAsync(audioUrl);
        } else {
            mTimeText.setText("加载中...");
            download(audioUrl, fullLocal);
        }
    }

    // 下载录音
    private void download(String url, final String fullLocal) {
        HttpUtils http = new HttpUtils();
        http.download(url, fullLocal, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // If the download finishes after the popup has closed, the file stays on disk but
                // is not played.
                if (!isShowing()) return;
                mTimeText.setText(String.format("%02d'%02d''",
                        mDuration / 1000 / 60,
                        mDuration / 1000 % 60));
                setStatus(STATUS_PLAYING);
                mUPMediaPlayerManager.playAsync(fullLocal);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The popup stays open and shows the error code in place of the time.
                mTimeText.setText("加载失败(" + e.getExceptionCode() + ")");
            }
        });
    }

    private void setListener() {
        mUPMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void updateCurrentPosition(int i) {
                // Shows the remaining time, not the elapsed time: with mDuration 75000 and
                // position 5000 the text reads 01'10''.
                mTimeText.setText(String.format("%02d'%02d''",
                        (mDuration - i) / 1000 / 60,
                        (mDuration - i) / 1000 % 60));
            }
            @Override
            public void updateSeekBarProgress(int i, int i1) {

            }


            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // When playback ends, the button goes back to play and the label back to the full
                // duration.
                setStatus(STATUS_STOP);
                mTimeText.setText(String.format("%02d'%02d''",
                        mDuration / 1000 / 60,
                        mDuration / 1000 % 60));
            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }
        });

        close.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                setStatus(STATUS_STOP);
                mUPMediaPlayerManager.Stop();
                this.dismiss();
                break;
            case R.id.play_btn:
                // Toggle: from stopped it plays mAudioUrl again, and from playing it stops the
                // player.
                if (mStatus == STATUS_STOP){
                    setStatus(STATUS_PLAYING);
                    mUPMediaPlayerManager.playAsync(mAudioUrl);
                } else {
                    setStatus(STATUS_STOP);
                    mUPMediaPlayerManager.Stop();
                }
                break;
        }
    }
    /**
     * Stores the state and restyles the controls; the stop branch swaps in a static image and
     * stops any running animation.
     */
    private void setStatus(int status){
        mStatus = status;
        switch (status){
            case STATUS_STOP:
                mPlayBtn.setImageResource(R.drawable.h2s_play);
                ivAnimation.setImageResource(R.drawable.h2s_audio_show_view);
                mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_green_light_solid);
                mTimeText.setTextColor(mContext.getResources().getColor(R.color.up360_main_color));
                if(adPlay != null){
                    adPlay.stop();
                }
                break;
            case STATUS_PLAYING:
                mPlayBtn.setImageResource(R.drawable.h2s_pause);
                mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_yellow_stroke);
                mTimeText.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
                ivAnimation.setImageResource(R.drawable.audio_play_animation);
                // The animation drawable comes from the image that was just set, so it must be
                // fetched after setImageResource.
                adPlay = (AnimationDrawable) ivAnimation.getDrawable();
                adPlay.start();

                break;
        }
    }
    /**
     * Stops playback and hides the window. It calls super.dismiss because dismiss is overridden to
     * call close, so calling it here would loop.
     */
    public void close(){
        setStatus(STATUS_STOP);
        mUPMediaPlayerManager.Stop();
        super.dismiss();
    }

    @Override
    public void dismiss() {
        close();
    }

}
