/*
 * Plays one video, described by the ScDiscBean passed in the intent, in an Aliyun player view with
 * its own play button, seek bar and position labels. loadViewLayout reads the bean and wires the
 * delete and back buttons. initData then either plays a plain file path at once, or, for a cloud
 * file, reuses a cached STS token that is still valid or asks the presenter for a new one. The
 * presenter's success callback caches the token and then plays. initVideoOrVoice presigns the URL,
 * sets the source and registers the player callbacks, which share the isFinisPlay flag with the
 * play button. Confirming delete posts an EventBus event with the file path and closes the screen.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.activity.view.AliyunVodPlayerBottomControlView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkDeleteResource;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.SpUtils;
import com.up360.teacher.android.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class PreviewVideoActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.video_player_view)
    AliyunVodPlayerBottomControlView mVideoView;

    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.tv_total_position)
    TextView tvTotalPosition;
    @BindView(R.id.seek_bar_video)
    SeekBar seekBarVideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.title_bar_back_btn)
    Button btnBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * True when playback has reached its end, set on completion, when the reported position equals
     * the duration, or on a seek past the duration. The next play tap then calls rePlay instead of
     * start, and that tap clears the flag.
     */
    private boolean isFinisPlay = false;
    private ScDiscBean mScDiscBean;
    /**
     * STS token for the disc id, taken from the SpUtils cache or from the presenter callback. It
     * is needed before a cloud URL can be presigned.
     */
    private RespStsTokenBean mRespStsTokenBean;
    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;

    /**
     * Read from the intent in initData, defaulting to true. When false, the delete icon is hidden.
     */
    private boolean isCanEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        // Fills the @BindView fields before init() runs, so the view code reached from init finds
        // them set.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Presenter callback that receives a fresh STS token. It stores the token in the field and
     * under the disc id in SpUtils, so later opens, including image previews of the same disc, can
     * reuse it.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {

        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respBean) {
            super.getStsTokenByBucketSuccess(respBean);
            mRespStsTokenBean = respBean;
            LogUtils.e(respBean.toString());
            SpUtils.putObject(mScDiscBean.getDiscId(),respBean);
            // mVideoView is null once onDestroy has run, so a token that arrives after the screen
            // closed does not start playback.
            if(mVideoView != null){
                initVideoOrVoice();
            }

        }
    };

    @Override
    protected void loadViewLayout() {
        // The bean must be present: initData and deleteList dereference it without a null check.
        mScDiscBean = (ScDiscBean) getIntent().getSerializableExtra("ScDiscBean");
        titleBarText.setTextColor(ContextCompat.getColor(this,R.color.black));
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightView.setImageResource(R.drawable.icon_remove_green);
        // The green remove icon opens the delete confirmation instead of deleting straight away.
        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteList();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The presenter reports results through iSchoolCloudStorageView above.
        iSchoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context,iSchoolCloudStorageView);
        isCanEdit = getIntent().getBooleanExtra("isCanEdit",true);
        // An empty disc id means a file path that can be played as it is, with no token needed.
        if(TextUtils.isEmpty(mScDiscBean.getDiscId())){
            initVideoOrVoice();
        }else{
            mRespStsTokenBean = (RespStsTokenBean) SpUtils.getObject(mScDiscBean.getDiscId());
            // A fresh token is requested when none is cached or when SCOssUtils judges its
            // expiration passed. Playback then starts from the success callback, not from here.
            if(mRespStsTokenBean == null || !SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())){
                iSchoolCloudStoragePresenter.getStsTokenByBucket("",mScDiscBean.getDiscId(),true);
            }else{
                initVideoOrVoice();
            }
        }
        if(!isCanEdit){
            titleBarRightView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is handled here.
        return false;
    }

    private void initVideoOrVoice(){
        // Playback starts as soon as the source is set, which is why the first-frame callback
        // switches the button to the pause icon.
        mVideoView.setAutoPlay(true);
        mVideoView.setOperatorPlay(true);
        mVideoView.needOnlyFullScreenPlay(false);
        try {
            String fileUrl;
            if(TextUtils.isEmpty(mScDiscBean.getDiscId())){
                fileUrl = mScDiscBean.getFilePath();
            }else{
                // The cloud URL is presigned with the token's bucket and stays valid for 3600
                // seconds.
                fileUrl = SCOssUtils.getmOss(mScDiscBean.getDiscId()).presignConstrainedObjectURL(
                        mRespStsTokenBean.getBucketName(),
                        mScDiscBean.getFilePath(), 3600L);
            }
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(fileUrl);
            mVideoView.setLocalSource(urlSource);
        } catch (ClientException e) {
            e.printStackTrace();
            // On a presign failure the player shows its error state and a toast. The listeners
            // below are still registered.
            mVideoView.showErrorHiddenBack();
            ToastUtil.show(context, "视频加载失败");
        }

        // The seek bar progress uses the same units as the player position and duration, and
        // TimeFormater.formatMs formats the labels from those values.
        mVideoView.setOnVideoPositionListener(new AliyunVodPlayerBottomControlView.OnVideoPositionListener() {
            @Override
            public void onVideoPosition(int position) {
                seekBarVideo.setProgress(position);
                tvCurrentPosition.setText(TimeFormater.formatMs(position));
                // Only an exact match with the duration marks the end here. Completion is also
                // caught by the completion listener below.
                if(position == mVideoView.getDuration()){
                    isFinisPlay = true;
                }
            }
        });

        mVideoView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {

            }
        });

        mVideoView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Any player error switches the view to its error display.
                mVideoView.showErrorHiddenBack();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses when playing. Otherwise it restarts from the beginning if the end was
                // reached, or resumes with start.
                if(mVideoView.isPlaying()){
                    mVideoView.pause();
                    ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                }else{
                    if(isFinisPlay){
                        mVideoView.rePlay();
                    }else{
                        mVideoView.start();
                    }
                    ivPlay.setImageResource(R.drawable.icon_sc_video_pause);
                }
                // The flag is reset after every tap, including a pause, so a later tap resumes
                // normally.
                isFinisPlay = false;
            }
        });
        mVideoView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Checks for null because onDestroy clears mVideoView and a late callback could
                // arrive afterwards.
                if(mVideoView != null){
                    isFinisPlay = true;
                    mVideoView.showReplayHiddenBack();
                    ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                }
            }
        });

        mVideoView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if(mVideoView != null){
                    mVideoView.resetTipsView();
                    ivPlay.setImageResource(R.drawable.icon_sc_video_pause);
                    // The duration is read at the first rendered frame, when it is known, and
                    // becomes the seek bar maximum and total-time label.
                    seekBarVideo.setMax(mVideoView.getDuration());
                    tvTotalPosition.setText(TimeFormater.formatMs(mVideoView.getDuration()));
                }
            }
        });

        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek is applied only once the duration is positive. The target is clamped to
                // the duration: with a duration of 60000, a progress of 30000 seeks to 30000 and
                // shows the pause icon.
                if(mVideoView != null && mVideoView.getDuration() > 0){
                    mVideoView.seekTo(seekBar.getProgress() > mVideoView.getDuration() ? mVideoView.getDuration() : seekBar.getProgress());
                    if(seekBar.getProgress() > mVideoView.getDuration()){
                        isFinisPlay = true;
                        ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                    }else{
                        ivPlay.setImageResource(R.drawable.icon_sc_video_pause);
                    }
                }
            }
        });
        // Shows the formatted zero position until the first position update arrives.
        tvCurrentPosition.setText(TimeFormater.formatMs(0));
    }

    /**
     * Asks for confirmation before removing the video. "点错了" only closes the dialog, while the
     * delete button closes it and then the screen.
     */
    private void deleteList(){
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_35_20_title,null);
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText("确认删除");
        final TextView msg = (TextView) contentView.findViewById(R.id.msg);
        msg.setText("确认删除该视频吗?");
        builder.setContentView(contentView);
        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },4);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The activity deletes nothing itself. Whoever receives
                // EventHomeworkDeleteResource removes the resource identified by the file path.
                EventBus.getDefault().post(new EventHomeworkDeleteResource(mScDiscBean.getFilePath()));
                finish();
            }
        },5);
        PromptDialog dialog = builder.create();
        // Showing a dialog for a finishing or destroyed activity fails. isDestroyed exists only
        // above API 16 (JELLY_BEAN), so older devices check isFinishing alone.
        if(!context.isFinishing()){
            if (Build.VERSION.SDK_INT> Build.VERSION_CODES.JELLY_BEAN) {
                if(!context.isDestroyed()){
                    dialog.show();
                }
            }else {
                dialog.show();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView != null){
            // Passes the resume on to the player view.
            mVideoView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mVideoView != null){
            if(mVideoView.isPlaying()){
                // Leaving the screen pauses playback and resets the button to the play icon, so
                // returning shows a paused player.
                mVideoView.pause();
            }
            ivPlay.setImageResource(R.drawable.icon_sc_video_play);
        }

    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Releases the player and nulls the field. The callbacks above check for null, so late
            // events are ignored.
            mVideoView.onDestroy();
            mVideoView = null;
        }
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(mVideoView != null){
            // When the player view returns false for a key, the activity returns false too and
            // skips its default handling, such as back.
            if (!mVideoView.onKeyDown(keyCode, event)) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
