/*
 * Shows one cloud-disk file full screen: either a swipeable gallery of images passed as a list, or
 * a single video or audio file passed as one bean, with a menu to download, assign as homework,
 * delete, rename or move it. Setup reads intent extras in loadViewLayout and initData. It then
 * makes sure a storage token for the file's disc is cached and unexpired, fetching one through the
 * presenter if not, before initAllViewData fills either the ViewPager2 or the player.
 * mCurrentScDiscBean is the shared state: it tracks the file on screen and is the target of every
 * menu action. Server results come back through iSchoolCloudStorageView, which posts list-refresh
 * events and updates the gallery after a delete.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.PhotoImageAdapter;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.Arrange;
import com.up360.teacher.android.activity.view.AliyunVodPlayerBottomControlView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.EventFinishAllScActivity;
import com.up360.teacher.android.bean.event.EventNeedRefreshFileList;
import com.up360.teacher.android.bean.event.EventRefreshDownComplete;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.SpUtils;
import com.up360.teacher.android.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云盘图片预览
 */
public class SCPreviewImageActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife in onCreate. loadViewLayout makes either the image pager or the
     * video/voice container visible, and inside the container either the video block or the voice
     * block.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_bar_back_btn)
    Button btnBack;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;

    @BindView(R.id.viewpager)
    ViewPager2 viewPager2;

    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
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


    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.iv_play_voice)
    ImageView ivPlayVoice;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;
    @BindView(R.id.seek_bar_voice)
    SeekBar seekBarVoice;
    @BindView(R.id.ll_video_voice)
    LinearLayout llVideoVoice;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Index of the tapped image in the caller's list, from the "position" extra. The pager opens
     * on it, so it must be a valid index into listPics or the get in initImages throws.
     */
    private int mPosition;

    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;
    /**
     * Set only when a single video or voice file is previewed. When null, the activity runs in
     * image-gallery mode; initAllViewData and deleteSuccess branch on it.
     */
    private ScDiscBean mScDiscBean;

    /**
     * Token for the file's disc, taken from the SpUtils cache or fetched through the presenter.
     * Its bucket name is needed to sign the playback URL in initVideoOrVoice.
     */
    private RespStsTokenBean mRespStsTokenBean;

    /**
     * True once playback has reached the end, so both play buttons call rePlay instead of start.
     * Each tap on a play button clears it.
     */
    private boolean isFinisPlay = false;
    private PhotoImageAdapter photoImageAdapter;
    /**
     * File currently on screen: the single media file, or the image selected in the pager.
     * Download, homework, delete, rename and move all act on this bean.
     */
    private ScDiscBean mCurrentScDiscBean;
    /**
     * Replaced in initData by the "listPics" extra, so this initial empty list is only seen before
     * initData runs.
     */
    private ArrayList<ScDiscBean> mListPhotoFileItem = new ArrayList<>();

    /**
     * Entry flags read from intent extras. showDealPopup uses them to hide entries, and the delete
     * and rename/move handlers use them to decide whether the permission dialog is needed.
     */
    private boolean isFromSearch = false;
    private boolean isFromFileDownLoad = false;
    private boolean isHavePermission = false;
    private boolean isFromHomeWork = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_preview_image);
        // Binding must come before init so the view fields are non-null when loadViewLayout and
        // initData touch them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reads the entry flags and the single-file extra, then configures the screen. typeId "1"
     * shows the video block; any other type shows the voice block on a white page with
     * black-tinted icons; no bean shows the image pager. initData reads mScDiscBean, so this must
     * run before it.
     */
    @Override
    protected void loadViewLayout() {
        isFromSearch = getIntent().getBooleanExtra("intent_is_from_search", false);
        isFromFileDownLoad = getIntent().getBooleanExtra("intent_is_from_down_load", false);

        mScDiscBean = (ScDiscBean) getIntent().getSerializableExtra("ScDiscBean");
        if (null != mScDiscBean) {

            llVideoVoice.setVisibility(View.VISIBLE);
            if ("1".equals(mScDiscBean.getTypeId())) {
                rlVideo.setVisibility(View.VISIBLE);
            } else {

                llVoice.setVisibility(View.VISIBLE);
                // The player view stays in the layout as INVISIBLE rather than GONE, because it
                // still plays the audio and reports positions to the voice controls.
                mVideoView.setVisibility(View.INVISIBLE);
                llRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                btnBack.setVisibility(View.GONE);
                titleBarRightView.setColorFilter(ContextCompat.getColor(context, R.color.black));
                ivBack.setColorFilter(ContextCompat.getColor(context, R.color.black));
                ivBack.setVisibility(View.VISIBLE);
                ivBack.setImageResource(R.drawable.back);

                tvFileName.setText(mScDiscBean.getFileName());

            }
        } else {
            viewPager2.setVisibility(View.VISIBLE);
            titleBarRightView.setColorFilter(ContextCompat.getColor(context, R.color.white));
        }

        titleBarText.setTextColor(ContextCompat.getColor(this, R.color.white));

        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightView.setImageResource(R.drawable.icon_sc_menu_more);
        titleBarRightView.setPadding(5, 5, 40, 5);


        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDealPopup();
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
        // The "isFormHomeWork" extra key is read exactly as spelled here, so callers must put it
        // under the same key.
        isHavePermission = getIntent().getBooleanExtra("isHavePermission", false);
        isFromHomeWork = getIntent().getBooleanExtra("isFormHomeWork", false);

        // Creates the presenter with the callback object below. Replies to token, rename and
        // delete requests all arrive on that object.
        iSchoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context, iSchoolCloudStorageView);
        if (mListPhotoFileItem != null) {
            mListPhotoFileItem.clear();
        }
        mPosition = getIntent().getIntExtra("position", 0); //原始点击的位置
        // In gallery mode this extra must be a non-empty list, or the get(0) below throws. In
        // single-file mode it may be absent, leaving the field null.
        mListPhotoFileItem = (ArrayList<ScDiscBean>) getIntent().getSerializableExtra("listPics");

        LogUtils.e(mScDiscBean + "------initData--------" + isFromFileDownLoad);

        // The token is looked up for the current bean's disc: in gallery mode the first image's
        // disc, otherwise the single file's disc.
        if (null == mScDiscBean) {
            mCurrentScDiscBean = mListPhotoFileItem.get(0);
        } else {
            mCurrentScDiscBean = mScDiscBean;
        }

        // Tokens are cached per disc id. A cached token is reused until isOssValid rejects its
        // expiration; then a new one is requested, and initAllViewData waits for
        // getStsTokenByBucketSuccess instead of running here.
        mRespStsTokenBean = (RespStsTokenBean) SpUtils.getObject(mCurrentScDiscBean.getDiscId());
        if (null == mRespStsTokenBean || !SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())) {
            iSchoolCloudStoragePresenter.getStsTokenByBucket("", mCurrentScDiscBean.getDiscId(), true);
        } else {
            initAllViewData();
        }
    }

    //初始化图片和音视频
    private void initAllViewData() {
        // Runs only once mRespStsTokenBean holds a usable token. It is called either directly from
        // initData or from the token callback.
        if (null == mScDiscBean) {
            initImages();
        } else {
            initVideoOrVoice();
        }
    }

    //视频和音视频播放数据
    private void initVideoOrVoice() {


        mCurrentScDiscBean = mScDiscBean;

        mVideoView.setAutoPlay(true);
        mVideoView.setOperatorPlay(true);
        mVideoView.needOnlyFullScreenPlay(false);
        try {

            String videoUrl ;
            // Downloaded files play from local storage under the logged-in user's path. Cloud
            // files play from an OSS URL signed for the token's bucket, with an expiry of 3600
            // seconds.
            if (isFromFileDownLoad) {
                videoUrl = SCFileUtils.getSCStoragePath(mCurrentScDiscBean.getFilePath(), MyApplication.getInstance().getLoginUserId());
            } else {
                videoUrl = SCOssUtils.getmOss(mScDiscBean.getDiscId()).presignConstrainedObjectURL(mRespStsTokenBean.getBucketName(), mScDiscBean.getFilePath(), 3600);
            }

            // The playable URL is stored on the bean, so the download and homework actions pass
            // along the bean with it.
            mCurrentScDiscBean.setImageThumpUrl(videoUrl);
            mCurrentScDiscBean.setFileDownUrl(videoUrl);

            LogUtils.e("----videoUrl-------" + videoUrl);

            UrlSource source = new UrlSource();
            source.setUri(videoUrl);
            mVideoView.setLocalSource(source);
        } catch (ClientException e) {
            e.printStackTrace();
        }

        // Progress is written to both the video and voice controls because only one of them is
        // visible. When the reported position equals the duration, playback counts as finished:
        // for example, position 90000 with duration 90000 sets isFinisPlay.
        mVideoView.setOnVideoPositionListener(new AliyunVodPlayerBottomControlView.OnVideoPositionListener() {
            @Override
            public void onVideoPosition(int position) {
                LogUtils.e("-----onVideoPosition--------" + position + "=====" + mVideoView.getDuration());
                seekBarVideo.setProgress(position);
                tvCurrentPosition.setText(TimeFormater.formatMs(position));

                seekBarVoice.setProgress(position);
                tvVoiceTime.setText(TimeFormater.formatMs(position) + " / " + TimeFormater.formatMs(mVideoView.getDuration()));
                if (position == mVideoView.getDuration()) {
                    isFinisPlay = true;
                }
            }
        });

        mVideoView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                LogUtils.e("---------------" + infoBean.getCode() + "====" + infoBean.getExtraMsg());
            }
        });
        mVideoView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.e("---------------" + errorInfo.getCode() + "====" + errorInfo.getExtra());
                // On a player error the view shows its error state; the flags and icons here are
                // left unchanged.
                mVideoView.showErrorHiddenBack();
            }
        });
        //播放按钮
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and swaps the icon. After the end has been reached, rePlay is
                // called instead of start. The white tint is reapplied after each icon change.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                } else {
                    if (isFinisPlay) {
                        mVideoView.rePlay();
                    } else {
                        mVideoView.start();
                    }
                    ivPlay.setImageResource(R.drawable.icon_sc_video_pause);
                }
                // Cleared on every tap, so a later pause and resume uses start rather than rePlay.
                isFinisPlay = false;
                ivPlay.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }
        });
        // Same toggle for the voice layout's button. It has no tint, because the voice page uses
        // dark icons.
        ivPlayVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPlayVoice.setImageResource(R.drawable.icon_sc_video_play);
                } else {
                    if (isFinisPlay) {
                        mVideoView.rePlay();
                    } else {
                        mVideoView.start();
                    }
                    ivPlayVoice.setImageResource(R.drawable.icon_sc_video_pause);
                }
                isFinisPlay = false;
            }
        });
        mVideoView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // onDestroy sets mVideoView to null, so player callbacks that arrive afterwards
                // return here.
                if (mVideoView == null) {
                    return;
                }
                // Marks the end so the next tap replays, and resets both play icons to the play
                // state.
                isFinisPlay = true;
                mVideoView.showReplayHiddenBack();
                ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                ivPlay.setColorFilter(ContextCompat.getColor(context, R.color.white));

                ivPlayVoice.setImageResource(R.drawable.icon_sc_video_play);
            }
        });
        mVideoView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (mVideoView == null) {
                    return;
                }
                mVideoView.resetTipsView();

                ivPlay.setColorFilter(ContextCompat.getColor(context, R.color.white));
                ivPlay.setImageResource(R.drawable.icon_sc_video_pause);

                // From the first frame on, the seek-bar maximums and the total-time labels follow
                // the player's duration.
                seekBarVideo.setMax(mVideoView.getDuration());
                tvTotalPosition.setText(TimeFormater.formatMs(mVideoView.getDuration()));


                ivPlayVoice.setImageResource(R.drawable.icon_sc_video_pause);

                seekBarVoice.setMax(mVideoView.getDuration());
                tvVoiceTime.setText(TimeFormater.formatMs(0) + " / " + TimeFormater.formatMs(mVideoView.getDuration()));

            }
        });
        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.e("----------onProgressChanged------------" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.e("----------onStartTrackingTouch------------" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.e("----------onStopTrackingTouch------------" + seekBar.getProgress());
                // Until the player reports a positive duration, releasing the bar does nothing.
                if (mVideoView == null || mVideoView.getDuration() <= 0) {
                    return;
                }
                // Clamps the target to the duration. For example, with a duration of 60000 ms, a
                // progress of 65000 seeks to 60000 and marks playback finished, so the next tap
                // replays.
                mVideoView.seekTo(seekBar.getProgress() > mVideoView.getDuration() ? mVideoView.getDuration() : seekBar.getProgress());

                if (seekBar.getProgress() > mVideoView.getDuration()) {
                    isFinisPlay = true;
                    ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                } else {
                    ivPlay.setImageResource(R.drawable.icon_sc_video_pause);
                }
                ivPlay.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }
        });
        seekBarVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.e("----------onProgressChanged------------" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.e("----------onStartTrackingTouch------------" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.e("----------onStopTrackingTouch------------" + seekBar.getProgress());
                if (mVideoView == null || mVideoView.getDuration() <= 0) {
                    return;
                }
                // Same clamping as the video bar, but it updates the voice play icon instead.
                mVideoView.seekTo(seekBar.getProgress() > mVideoView.getDuration() ? mVideoView.getDuration() : seekBar.getProgress());

                if (seekBar.getProgress() > mVideoView.getDuration()) {
                    isFinisPlay = true;
                    ivPlayVoice.setImageResource(R.drawable.icon_sc_video_play);
                } else {
                    ivPlayVoice.setImageResource(R.drawable.icon_sc_video_pause);
                }
            }
        });


        // Zero labels are shown until the first progress or first-frame callback replaces them.
        tvCurrentPosition.setText(TimeFormater.formatMs(0));
        tvVoiceTime.setText(TimeFormater.formatMs(0) + " / " + TimeFormater.formatMs(0));
    }

    /**
     * 图片数据
     */
    private void initImages() {

        mCurrentScDiscBean = mListPhotoFileItem.get(0);

        photoImageAdapter = new PhotoImageAdapter(R.layout.item_photo_images, mListPhotoFileItem);
        photoImageAdapter.setFromLocal(isFromFileDownLoad);
        viewPager2.setAdapter(photoImageAdapter);
        // The pager opens on the tapped image. mCurrentPosition and mCurrentScDiscBean are set
        // from mPosition directly, so the title and actions are correct even before any page
        // callback fires.
        viewPager2.setCurrentItem(mPosition);

        mCurrentPosition = mPosition;
        mCurrentScDiscBean = mListPhotoFileItem.get(mCurrentPosition);

        // Position shown 1-based: mPosition 2 in a list of 10 gives "3/10".
        titleBarText.setText((mPosition + 1) + "/" + mListPhotoFileItem.size());

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the index, title and current bean in step with the pager, since
                // deleteSuccess and every menu action read them.
                mCurrentPosition = position;

                titleBarText.setText((position + 1) + "/" + mListPhotoFileItem.size());

                mCurrentScDiscBean = mListPhotoFileItem.get(mCurrentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Index of the selected page in mListPhotoFileItem. deleteSuccess removes the image at this
     * index.
     */
    private int mCurrentPosition = 0;


    /**
     * Presenter callbacks. Each success answers a request made in initData, renameFileName or
     * deleteFiles.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            mRespStsTokenBean = respStsTokenBean;

            LogUtils.e(respStsTokenBean.toString());

            // Cached under the same disc-id key that initData looks up, so later previews on this
            // disc can skip the request.
            SpUtils.putObject(mCurrentScDiscBean.getDiscId(), respStsTokenBean);

            initAllViewData();
        }


        @Override
        public void fileReNameSuccess() {
            super.fileReNameSuccess();
            // Screens listening for EventNeedRefreshFileList reload their file lists to show the
            // new name.
            EventBus.getDefault().post(new EventNeedRefreshFileList());
            ToastUtils.showLong("重命名成功");
        }

        @Override
        public void deleteFilesSuccess() {
            super.deleteFilesSuccess();
            EventBus.getDefault().post(new EventNeedRefreshFileList());
            if (null != mCurrentScDiscBean) {
                // The server copy is gone, so any downloaded copy of the same path for this user
                // is deleted as well.
                SCFileUtils.deleteLocal(context, mCurrentScDiscBean.getFilePath(), MyApplication.getInstance().getLoginUserId());
            }
            ToastUtils.showLong("删除成功");
            deleteSuccess();
        }
    };

    /**
     * A single media file closes the activity. In gallery mode the deleted image is removed and
     * the pager stays on the same index, or on the new last one. For example, deleting index 2 of
     * three images leaves two, the index clamps to 1 and the title reads "2/2". Deleting the only
     * image finishes the activity.
     */
    private void deleteSuccess() {
        if (null != mScDiscBean) {
            finish();
        } else {
            if (null != mListPhotoFileItem) {
                mListPhotoFileItem.remove(mCurrentPosition);
            }

            if (mListPhotoFileItem.size() > 0) {
                if (mCurrentPosition >= mListPhotoFileItem.size()) {
                    mCurrentPosition = mListPhotoFileItem.size() - 1;
                }
                mCurrentScDiscBean = mListPhotoFileItem.get(mCurrentPosition);
                viewPager2.setCurrentItem(mCurrentPosition);
                titleBarText.setText((mCurrentPosition + 1) + "/" + mListPhotoFileItem.size());
                photoImageAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are not consumed here.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Lets the player view restore its own state when the activity returns to the
            // foreground.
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
        // Playback pauses on leaving, and the icon of the control for this file type is reset to
        // play to match.
        if (mVideoView != null && mCurrentScDiscBean != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }


            if ("1".equals(mCurrentScDiscBean.getTypeId())) {
                ivPlay.setImageResource(R.drawable.icon_sc_video_play);
                ivPlay.setColorFilter(ContextCompat.getColor(context, R.color.white));
            } else {
                ivPlayVoice.setImageResource(R.drawable.icon_sc_video_play);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // The player is released, then set to null so late callbacks and lifecycle methods see
            // it and skip.
            mVideoView.onDestroy();
            mVideoView = null;
        }
        super.onDestroy();
    }

    /**
     * The player view gets each key first. If it returns false, the key is reported as unhandled
     * and the activity's default handling, such as back, is skipped. With no player, handled stays
     * true and default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (mVideoView != null) {
            handled = mVideoView.onKeyDown(keyCode, event);
        }
        if (!handled) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a full-screen dimmed menu whose entries depend on the entry flags. Files opened from
     * downloads keep only delete and, unless hidden later, nothing else. Otherwise, a transfer
     * record with status "3" whose local file exists hides download, or suppresses the menu
     * entirely when opened from search; with no record, search hides delete, rename and move. The
     * homework flag then hides everything except download.
     */
    private void showDealPopup() {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transf_80));
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.popup_sc_image, null);
        LinearLayout llDown = view.findViewById(R.id.ll_down);
        LinearLayout llHomeWork = view.findViewById(R.id.ll_home_work);
        LinearLayout llDelete = view.findViewById(R.id.ll_delete);
        LinearLayout llRename = view.findViewById(R.id.ll_rename);
        LinearLayout llMove = view.findViewById(R.id.ll_move);

        if (isFromFileDownLoad) {
            llDown.setVisibility(View.GONE);
            llRename.setVisibility(View.GONE);
            llMove.setVisibility(View.GONE);
            llHomeWork.setVisibility(View.GONE);
        } else {
            TransferItemDao dao = new TransferItemDao(context);
            // Transfer records are looked up by the file's cloud path, then mapped to the user's
            // local storage path to check the file exists.
            TransferItemBean b = dao.getTransferItemByFileUrl(mCurrentScDiscBean.getFilePath());
            if (null != b) {
                File file = new File(SCFileUtils.getSCStoragePath(b.getFileUrl(), MyApplication.getInstance().getLoginUserId()));
                if ("3".equals(b.getFileStatus()) && file.exists()) {
                    if (isFromSearch) {
                        // Returns before the popup is shown, so no menu appears in this case.
                        return;
                    }

                    llDown.setVisibility(View.GONE);
                }
            } else {
                if (isFromSearch) {
                    llDelete.setVisibility(View.GONE);
                    llRename.setVisibility(View.GONE);
                    llMove.setVisibility(View.GONE);
                }
            }
        }

        if (isFromHomeWork) {
            llDelete.setVisibility(View.GONE);
            llRename.setVisibility(View.GONE);
            llMove.setVisibility(View.GONE);
            llHomeWork.setVisibility(View.GONE);
        }


        llDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                fileDown();
            }
        });
        //布置作业
        llHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                List<ScDiscBean> mHomeworkScList = new ArrayList<>();
                // CollectionUtils treats a null list as empty. When the adapter has a URL for this
                // image's path, the full and thumbnail URLs are copied onto the bean so the
                // homework screen receives links.
                if (CollectionUtils.isNotEmpty(mListPhotoFileItem)) {
                    if (!TextUtils.isEmpty(photoImageAdapter.getMapUrl().get(mCurrentScDiscBean.getFilePath()))) {

                        mCurrentScDiscBean.setImageThumpUrl(photoImageAdapter.getMapThumbUrl().get(mCurrentScDiscBean.getFilePath()));
                        mCurrentScDiscBean.setFileDownUrl(photoImageAdapter.getMapUrl().get(mCurrentScDiscBean.getFilePath()));
                    }
                }

                mHomeworkScList.add(mCurrentScDiscBean);
                Intent intent = new Intent(context, Arrange.class);
                // The homework screen gets a one-item list holding just the current file.
                intent.putExtra("mHomeworkScList", (ArrayList) mHomeworkScList);
                startActivity(intent);

                // Shared folder state is cleared, and EventFinishAllScActivity is posted;
                // eventFinishFolder below handles it by finishing this activity.
                MyApplication.folderList.clear();
                MyApplication.mapScDiscFileList.clear();
                EventBus.getDefault().post(new EventFinishAllScActivity());
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A downloaded copy can be deleted without cloud permission. Rename and move
                // require isHavePermission in every case.
                if (isHavePermission || isFromFileDownLoad) {
                    fileDelete();
                } else {
                    dialogNoPermission();
                }
            }
        });
        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (isHavePermission) {
                    fileRename();
                } else {
                    dialogNoPermission();
                }
            }
        });
        llMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (isHavePermission) {
                    fileMove();
                } else {
                    dialogNoPermission();
                }
            }
        });

        popupWindow.setContentView(view);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Touches that no menu entry consumes reach this listener and dismiss the popup. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
    }

    /**
     * Shows a one-button notice. The finishing and destroyed checks stop show() being called on an
     * activity whose window is going away. isDestroyed needs an API level above JELLY_BEAN, hence
     * the version guard.
     */
    private void dialogNoPermission() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35_title, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("没有权限");
        TextView tvMsg = view.findViewById(R.id.msg);
        tvMsg.setText("你还未被设置云盘权限，请联系本校管理员老师");

        builder.setShowType(1);
        builder.setContentView(view);
        builder.setBigButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 4);

        PromptDialog mPromptDialog = builder.create();

        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        mPromptDialog.show();
    }

    //移动
    private void fileMove() {
        // The shared moveFolderList is reset to a single starting entry. The same entry is passed
        // to SCFileMoveActivity together with the one file to move.
        MyApplication.moveFolderList.clear();
        IntentFolder m = new IntentFolder("-1", "0", isFromHomeWork);
        MyApplication.moveFolderList.add(m);

        List<ScDiscBean> list = new ArrayList<ScDiscBean>();
        list.add(mCurrentScDiscBean);

        Intent intent = new Intent(this, SCFileMoveActivity.class);
        intent.putExtra("intent_move_file_list", (Serializable) list);
        intent.putExtra("intent_file_dir", m);
        startActivity(intent);
    }

    //重命名
    private void fileRename() {
        String fileName = mCurrentScDiscBean.getFileName();
        // Splits at the last dot so only the base name is editable: "notes.v2.jpg" gives
        // "notes.v2" and ".jpg". A name with no dot becomes wholly editable, and no suffix is
        // re-added.
        int dotIndex = fileName.lastIndexOf(".");
        // 无扩展名时整个文件名作为可编辑部分
        if (dotIndex < 0) {
            dotIndex = fileName.length();
        }
        String mSuffixName = fileName.substring(dotIndex);
        dialogCreateOrRenameFolder(fileName.substring(0, dotIndex), mCurrentScDiscBean.getFileId(), mSuffixName);
    }

    //下载
    private void fileDown() {
        // The download screen receives a one-item list with the current bean. For media files that
        // bean carries the signed URL set in initVideoOrVoice.
        List<ScDiscBean> group = new ArrayList<ScDiscBean>();
        group.add(mCurrentScDiscBean);
        Intent intentDown = new Intent(this, SCUpDownListActivity.class);
        intentDown.putExtra("mListDownLoadFiles", (Serializable) group);
        startActivity(intentDown);
    }

    //删除
    private void fileDelete() {
        // Delete always goes through the confirmation dialog first.
        deleteList();
    }


    //删除弹框
    private void deleteList() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20_title, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("确认删除");
        TextView msg = view.findViewById(R.id.msg);
        msg.setText("确认删除文件吗，此操作不可恢复");

        builder.setContentView(view);
        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 4);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Downloaded files are removed locally and the view updates at once. Cloud files
                // are deleted through the presenter, and the view waits for deleteFilesSuccess.
                if (isFromFileDownLoad) {
                    SCFileUtils.deleteLocal(context, mCurrentScDiscBean.getFilePath(), MyApplication.getInstance().getLoginUserId());
                    EventBus.getDefault().post(new EventRefreshDownComplete());
                    deleteSuccess();
                } else {
                    deleteFiles();
                }
            }
        }, 5);

        PromptDialog mPromptDialog = builder.create();

        // Same lifecycle guard as dialogNoPermission, so show() is never called on a finishing or
        // destroyed activity.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        mPromptDialog.show();
    }

    private void deleteFiles() {
        LogUtils.e("----------deleteFiles------------" + mCurrentScDiscBean.toString());
        List<ScDiscBean> list = new ArrayList<ScDiscBean>();
        list.add(mCurrentScDiscBean);
        // Deletes the file on its own disc; the gallery or activity updates in deleteFilesSuccess.
        // A heartbeat tagged "delete" is also sent, with a random string beginning "delete_".
        iSchoolCloudStoragePresenter.deleteFiles(mCurrentScDiscBean.getDiscId(), list);
        iSchoolCloudStoragePresenter.cloudDiskHeartBeat("delete", StringUtils.getRandomStringWithStartSuffix("delete_", 45));
    }

    //创建文件夹或者重命名文件夹
    private void dialogCreateOrRenameFolder(final String oldFolderName, final String folderId, final String endSuffix) {
        // Serves both creating and renaming. An empty old name gives a new-folder dialog with a
        // default name and an 18-character limit. Otherwise the old name is prefilled, and
        // endSuffix is re-attached on confirm so the extension is never part of the edit. In this
        // class it is called only by fileRename.
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setShowType(5);
        View view = inflater.inflate(R.layout.dialog_prompt_content_edit, null);
        TextView title = view.findViewById(R.id.title);
        final EditText editText = view.findViewById(R.id.et_content);
        editText.setText(TextUtils.isEmpty(oldFolderName) ? "新建文件夹" : oldFolderName);
        if (TextUtils.isEmpty(oldFolderName)) {
            editText.setHint("最多18个字");
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        }
        title.setText(TextUtils.isEmpty(oldFolderName) ? "新建文件夹" : "重命名");


        builder.setContentView(view);
        // The negative slot holds the confirm action, which sends the edited name plus suffix; the
        // positive slot only cancels.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String contentName = editText.getText().toString();
                renameFileName(contentName + endSuffix, folderId);
                dialog.dismiss();
            }
        }, 4);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 5);

        final PromptDialog mPromptDialog = builder.create();
        // Posted 100 ms later so it runs after show() below, once the EditText is on screen. It
        // then selects the whole name and opens the keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.setSelection(editText.getText().length());
                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                KeyboardUtils.showSoftInput(editText);
            }
        }, 100);

        mPromptDialog.show();
    }

    /**
     * Sends the rename for the file id; success is reported through fileReNameSuccess.
     */
    private void renameFileName(String fileName, String fileId) {
        LogUtils.e("----------renameFileName------------" + fileName);
        iSchoolCloudStoragePresenter.fileReName(fileId, fileName);
    }

    /**
     * Closes this preview when EventFinishAllScActivity is posted, for example after the homework
     * action. The event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishFolder(EventFinishAllScActivity eventFinishAllScActivity) {
        LogUtils.e("-------------预览----------------");
        finish();
    }
}
