/*
 * Full-screen activity that plays one video from the address passed in the "url" extra, or from a
 * fixed default address when the extra is missing or empty. onCreate inflates the layout and
 * injects the annotated views before init runs. initData then attaches the source with autoplay on
 * and keeps a loading view up until the first frame renders. The player is paused in onPause and
 * released on the close button, on back and in onDestroy; start is the entry point callers use.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.common.view.videoplayer.tipsview.LoadingView;
import com.aliyun.player.common.widget.VideoPlayerView;
import com.aliyun.player.source.UrlSource;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;

public class VideoPlay extends BaseActivity {

    @ViewInject(R.id.video_player_view)
    private VideoPlayerView mVideoPlayerView;

    @ViewInject(R.id.loading)
    private LoadingView mNetLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_h2_microlecture_videoplay);
        // Must run before init, because initData reads the injected player and loading views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String url = "";
        // With no extras the url stays empty and the default below is used.
        if (bundle != null) {
            url = bundle.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://video.example/3X0JH-01-KK01-FAN.mp4";
        }
        if(mNetLoadingView.getVisibility() != View.VISIBLE) {
            mNetLoadingView.setVisibility(View.VISIBLE);
        }

        // 设置要播放的视频
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        // Autoplay makes the player begin as soon as the source is set, so no separate start call
        // follows here.
        mVideoPlayerView.setAutoPlay(true);
        mVideoPlayerView.setLocalSource(urlSource);
        mVideoPlayerView.setBackBtnClickListener(new VideoPlayerView.OnBackBtnClickListener() {
            @Override
            public void close() {
                // Releases the player before finishing so playback stops at once.
                mVideoPlayerView.onDestroy();
                finish();
            }

            @Override
            public void toPortrait() {

            }
        });


        mVideoPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Hides the loading view only once a frame is drawn, not when the source is set.
                mNetLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onBackPressed() {
        mVideoPlayerView.onDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if(mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Puts the url under the same "url" key that initData reads.
     */
    public static void start(Activity activity, String url){
        Intent intent = new Intent(activity, VideoPlay.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
