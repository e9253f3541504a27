/*
 * Shows one assigned student's offline homework submission at a time and records the teacher's
 * correction: a text remark, a score level and an optional voice comment. On start it reads the
 * homework id, the student list, the start position, the type and the date from the intent. It
 * then asks the presenter for that student's detail, and the detail callback fills the screen
 * through refreshStudentContent. Submitting first uploads any local recording through RequestMode.
 * The upload callback calls correctHomeWork once every pending recording has a URL. mAudioBean and
 * mUploadLocalAudios carry the teacher's recording across recording, refresh, upload and submit.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.PhotoHomeWorkGridAdapter;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.view.AudioRecordPopupWindow;
import com.up360.teacher.android.activity.view.dialog.CustomLoadingDialog;
import com.up360.teacher.android.activity.view.dialog.DialogFragmentQuickRemark;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.BaseInfoBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwCorrectedDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.utils.NoDoubleClickListener;
import com.up360.teacher.android.utils.PermissionUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 单个被布置学生的批改界面
 */
public class HomeworkCorrectingActivity extends PermissionBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.view_head_line)
    View viewHeadLine;
    @BindView(R.id.tv_complete_time)
    TextView tvCompleteTime;
    @BindView(R.id.apv_home_work)
    AudioPlayerView apvHomeWork;
    @BindView(R.id.rv_questions)
    RecyclerView rvQuestions;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_remark_content)
    EditText etRemarkContent;
    @BindView(R.id.apv_voice_evaluate)
    AudioPlayerView apvVoiceEvaluate;
    @BindView(R.id.tv_quick_remark_length)
    TextView tvQuickRemarkLength;
    @BindView(R.id.rv_scores)
    RecyclerView rvScores;
    @BindView(R.id.ll_voice_evaluate)
    LinearLayout llVoiceEvaluate;
    @BindView(R.id.ll_quick_remark)
    LinearLayout llQuickRemark;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.ll_corrected)
    LinearLayout llCorrected;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Teacher recordings that submit depends on. A bean with a local path and no full URL is still
     * pending upload; onUploadAudio matches results by the MD5 name that uploadLocalAudios stores
     * on each pending bean.
     */
    private ArrayList<AudioBean> mUploadLocalAudios = new ArrayList<>();
    /**
     * The teacher voice comment for the shown student. Null means no voice comment, which makes
     * correctHomeWork take the branch that requires a score or a remark.
     */
    private AudioBean mAudioBean;
    private UserInfoBean userInfo;
    private BaseInfoBean.HomeworkConfigsBean mHomeworkConfig;
    private BaseInfoBean.HomeworkConfigsBean.HomeworkConfigInfo mHomeworkConfigInfo;
    private RequestMode mRequestMode;
    /**
     * 布置编号
     */
    private long homeworkId;
    private IOfflineHomeworkPresenter homeworkOfflinePresenter;
    private OffLineHwCorrectedDetailBean mOffLineHwCorrectedDetailBean;
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> mInitStudents;
    private OffLineHwClassListDetailBean.ClassesBean.StudentBean mHomeworkStudentBean;
    private HomeworkAnswerQuestionAdapter mHomeworkAnswerQuestionAdapter;
    private List<OffLineHwCorrectedDetailBean.QuestionListBean> questionListBeanList = new ArrayList<>();
    private PhotoHomeWorkGridAdapter mPhotoHomeWorkGridAdapter;
    /**
     * Image-only subset of mSelectedPhotos, rebuilt on each tap so the preview screen gets only
     * pictures.
     */
    private ArrayList<PictureBean> intentPictureBeans = new ArrayList<>();
    /**
     * Images and videos of the shown submission; the grid adapter is built over this same list, so
     * changes here are shown after notifyDataSetChanged.
     */
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();
    private CustomLoadingDialog mCustomDialog;
    private AudioRecordPopupWindow mAudioRecordPopupWindow;
    /**
     * Index into mInitStudents, taken from the intent; the detail callback raises it by one, so
     * after a load it points just past the shown student.
     */
    private int mCurrentPosition = 0;
    private List<BaseInfoBean.HomeworkConfigsBean.HomeworkConfigInfo.AppraiseBean.LevelBean> levelBeanList;
    private HomeworkEvaluateAdapter homeworkEvaluateAdapter;
    /**
     * Date passed with each detail request; empty unless the intent supplies it.
     */
    private String currentSelectDate = "";
    private String homeworkType;

    /**
     * The student audio and teacher audio URLs are kept only so pauseVoice can stop the matching
     * player.
     */
    private String audioUrlStudent;
    private String audioUrlTeacher;

    /**
     * Cached size of mInitStudents, set in onCreate; the next button only acts when it is above 1.
     */
    private int mStudentSize = 1;

    /**
     * Presenter callbacks; the detail callback is the only place the screen is redrawn for a new
     * student.
     */
    private IOfflineHomeworkView iHomeworkOfflineView = new IOfflineHomeworkView() {
        @Override
        public void onOfflineHomeworkCorrectedDetailSuccess(OffLineHwCorrectedDetailBean offLineHwCorrectedDetailBean) {
            super.onOfflineHomeworkCorrectedDetailSuccess(offLineHwCorrectedDetailBean);
            mOffLineHwCorrectedDetailBean = offLineHwCorrectedDetailBean;

            // After loading index p this becomes p + 1, which the next button turns into the
            // following student with a modulo.
            mCurrentPosition++;
            // Media lists and the teacher recording from the previous student are dropped before
            // the new detail is drawn.
            intentPictureBeans.clear();
            mSelectedPhotos.clear();
            mUploadLocalAudios.clear();
            mAudioBean = null;

            // The title shows the student set by changeStudent, not a name read from the loaded
            // detail.
            setTitleText(mHomeworkStudentBean.getRealName());

            //--------------批改状态--------------------------------
            refreshStudentContent();
        }

        @Override
        public void onCorrectHomeworkSuccess() {
            super.onCorrectHomeworkSuccess();
            ToastUtil.show(context, "批改成功");
            // Reveals the corrected section so the screen reflects the saved correction without
            // reloading.
            llCorrected.setVisibility(View.VISIBLE);
        }

    };
    /**
     * Receives audio upload results; each result fills in the URLs of the matching pending bean.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onUploadAudio(AudioBean bean) {
            //声音上传
            if (bean != null) {
                // A result with neither URL is not recorded, so the count below never reaches the
                // list size and nothing is submitted for it.
                if (TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getFullUrl())) {
                    ToastUtil.showShortToast(context, "服务端宕机了 没保存进去呢_(:3 」∠)_");
                    return;
                }
                for (int i = 0; i < mUploadLocalAudios.size(); i++) {
                    // fileIndex is matched against the MD5 of the local path set in
                    // uploadLocalAudios; the first match is updated and the search stops.
                    if (bean.getFileIndex().equals(mUploadLocalAudios.get(i).getAudioMd5LocalName())) {
                        mUploadLocalAudios.get(i).setFullUrl(bean.getFullUrl());
                        mUploadLocalAudios.get(i).setUrl(bean.getUrl());
                        break;
                    }
                }
                // Counts beans that now have a full URL; mAudioBean takes the URL of the last such
                // bean, so a recording added later wins over an earlier server one.
                int count = 0;
                for (int i = 0; i < mUploadLocalAudios.size(); i++) {
                    if (!TextUtils.isEmpty(mUploadLocalAudios.get(i).getFullUrl())) {
                        count++;
                        mAudioBean.setFullUrl(mUploadLocalAudios.get(i).getFullUrl());
                    }
                }

                LogUtils.e(count + "-------onUploadAudio-----2--------" + mUploadLocalAudios.size());

                // Submits only when every bean has a URL. For example, one local recording
                // uploaded gives count 1 of size 1, so correctHomeWork runs; with two pending and
                // one returned, it waits.
                if (count == mUploadLocalAudios.size()) {
                    correctHomeWork();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_offline_homework_correcting);
        ButterKnife.bind(this);

        // Without extras the fields keep their defaults, but the student list must be supplied
        // because its size is read just below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homeworkId = bundle.getLong("homeworkId");
            mInitStudents = (ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean>) bundle.getSerializable("students");
            mCurrentPosition = bundle.getInt("currentPosition");
            homeworkType = bundle.getString("homeworkType");
            currentSelectDate = bundle.getString("currentSelectDate");
        }

        // The "students" extra is required: its size drives the wrap-around of the next button.
        mStudentSize = mInitStudents.size();

        // The logged-in user is read from the JSON stored under "userInfo"; only its real name is
        // used here, to label recordings.
        userInfo = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
        homeworkOfflinePresenter = new OfflineHomeworkPresenter(context, iHomeworkOfflineView);
        mRequestMode = new RequestMode(context, responseMode);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("布置内容");

    }

    /**
     * A single click handler for the back button, the next button, the complete button, the voice
     * comment row and the quick remark row, dispatched by view id.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_next:
                    // With one student there is no one to move to. With three students shown at
                    // index 2, the position is 3 and 3 % 3 = 0 wraps to the first.
                    if (mStudentSize > 1) {
                        changeStudent(mCurrentPosition % mStudentSize);
                    }
                    break;
                case R.id.tv_complete:
                    // Playback stops before submit. The dialog is created first so
                    // uploadLocalAudios can set its loading text.
                    pauseVoice();
                    mCustomDialog = new CustomLoadingDialog(context);
                    uploadLocalAudios();

                    break;
                case R.id.ll_voice_evaluate:
                    openRecordView();
                    break;

                case R.id.ll_quick_remark:
                    // The chosen quick remark replaces the whole remark text rather than being
                    // appended.
                    DialogFragmentQuickRemark dialogFragmentQuickRemark = new DialogFragmentQuickRemark(context);
                    dialogFragmentQuickRemark.setHomeworkType(homeworkType);
                    dialogFragmentQuickRemark.show(getSupportFragmentManager(), "");
                    dialogFragmentQuickRemark.setOnButtonClickListener(new DialogFragmentQuickRemark.OnButtonClickListener() {
                        @Override
                        public void onConfirmButtonClick(String content) {
                            etRemarkContent.setText(content);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(noDoubleClickListener);
        tvNext.setOnClickListener(noDoubleClickListener);
        tvComplete.setOnClickListener(noDoubleClickListener);
        llVoiceEvaluate.setOnClickListener(noDoubleClickListener);
        llQuickRemark.setOnClickListener(noDoubleClickListener);
        // The recording popup is created here and reused for every recording; openRecordView only
        // shows it.
        mAudioRecordPopupWindow = new AudioRecordPopupWindow(context);
        mAudioRecordPopupWindow.setListener(new AudioRecordPopupWindow.Listener() {
            @Override
            public void onSave(String recordPath) {
                LogUtils.e("-----------recordPath--------------" + recordPath);
                mAudioRecordPopupWindow.dismiss();

                // Each save builds a fresh bean from the local file. It has a path but no URL yet,
                // so uploadLocalAudios will pick it up on submit.
                mAudioBean = new AudioBean();
                mAudioBean.setAudioPath(recordPath);
                mAudioBean.setAudioLength(UPMediaPlayerManager.getDuration(context, recordPath));

                if (!TextUtils.isEmpty(userInfo.getRealName())) {
                    // Any occurrence of the teacher title word is removed from the name before the
                    // suffix is added, so the word appears once in the label.
                    mAudioBean.setFileName(userInfo.getRealName().replace("老师", "") + "老师的录音");
                }

                if (!mUploadLocalAudios.contains(mAudioBean)) {
                    mUploadLocalAudios.add(mAudioBean);
                }
                // The player gets the local path, so the new recording can be played before it is
                // uploaded.
                apvVoiceEvaluate.setVisibility(View.VISIBLE);
                ScDiscBean scDiscBean = new ScDiscBean();
                scDiscBean.setTotalDuration(mAudioBean.getAudioLength());
                scDiscBean.setFileDownUrl(recordPath);
                scDiscBean.setFileName(mAudioBean.getFileName());
                apvVoiceEvaluate.setHomeWorkResourceFocus(scDiscBean);
                apvVoiceEvaluate.showOrHideDelete(true);

                // Stored so pauseVoice can stop this recording by path.
                audioUrlTeacher = recordPath;
            }

            @Override
            public void onRecordBtnClick() {
                // Recording only starts after the microphone permission check grants it.
                requestMicrophonePermission();
            }
        });

        etRemarkContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows typed length against the configured maximum, e.g. "12/200". This depends
                // on mHomeworkConfigInfo, which initEvaluateAdapter sets when a config is stored.
                if (mHomeworkConfigInfo != null) {
                    tvQuickRemarkLength.setText(s.length() + "/" + mHomeworkConfigInfo.getAppraise().getQuickComments().getContentLength());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any playback left running when the screen returns is stopped.
        pauseVoice();
    }

    /**
     * Stops both players by the URL each last loaded. The null checks cover calls made before
     * views are bound.
     */
    private void pauseVoice() {
        //老师评语播放暂停
        if (null != apvVoiceEvaluate) {
            apvVoiceEvaluate.stop(audioUrlTeacher);
        }

        //学生作业播放暂停
        if (null != apvHomeWork) {
            apvHomeWork.stop(audioUrlStudent);
        }
    }

    @Override
    protected void initData() {
        viewHeadLine.setVisibility(View.GONE);
        // changeStudent is called before the adapters are created, while refreshStudentContent
        // uses them; the detail must not be drawn until initEvaluateAdapter, initPhotos and
        // initAskQuestionAdapter have run.
        changeStudent(mCurrentPosition);
        initEvaluateAdapter();
        initPhotos();
        initAskQuestionAdapter();


    }

    private void refreshStudentContent() {
        // Returns without changes if no detail has arrived or the activity is closing.
        if (null == mOffLineHwCorrectedDetailBean || isFinishing()) {
            return;
        }
        // The media grid is rebuilt from scratch for each student.
        mSelectedPhotos.clear();

        tvCompleteTime.setText("完成时间：" + mOffLineHwCorrectedDetailBean.getCompleteTime());

        etRemarkContent.setText(TextUtils.isEmpty(mOffLineHwCorrectedDetailBean.getTeacherScoreContent()) ?
                "" : mOffLineHwCorrectedDetailBean.getTeacherScoreContent());


        // The saved score id preselects a level; 0 is treated as no score, both here and in
        // correctHomeWork.
        homeworkEvaluateAdapter.setSelectId(mOffLineHwCorrectedDetailBean.getTeacherScoreId());
        // The corrected section shows when any of a remark, a teacher audio or a score exists.
        if (TextUtils.isEmpty(mOffLineHwCorrectedDetailBean.getTeacherScoreContent())
                && TextUtils.isEmpty(mOffLineHwCorrectedDetailBean.getTeacherAudio())
                && mOffLineHwCorrectedDetailBean.getTeacherScoreId() == 0) {
            llCorrected.setVisibility(View.GONE);
        } else {
            llCorrected.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mOffLineHwCorrectedDetailBean.getTeacherAudio())) {//录音
            apvVoiceEvaluate.setVisibility(View.GONE);
        } else {
            audioUrlTeacher = mOffLineHwCorrectedDetailBean.getTeacherAudio();
            apvVoiceEvaluate.setVisibility(View.VISIBLE);

            // The saved teacher audio becomes mAudioBean with a full URL and no local path.
            // uploadLocalAudios therefore skips it, and submit resends the same URL.
            mAudioBean = new AudioBean();
            mAudioBean.setFullUrl(mOffLineHwCorrectedDetailBean.getTeacherAudio());

            mAudioBean.setAudioLength(mOffLineHwCorrectedDetailBean.getTeacherAudioLength());
            if (!TextUtils.isEmpty(userInfo.getRealName())) {
                mAudioBean.setFileName(userInfo.getRealName().replace("老师", "") + "老师的录音");
            }

            if (!mUploadLocalAudios.contains(mAudioBean)) {
                mUploadLocalAudios.add(mAudioBean);
            }

            ScDiscBean scDiscBean = new ScDiscBean();
            scDiscBean.setTotalDuration(mOffLineHwCorrectedDetailBean.getTeacherAudioLength());
            scDiscBean.setFileDownUrl(mOffLineHwCorrectedDetailBean.getTeacherAudio());
            scDiscBean.setFilePath(mOffLineHwCorrectedDetailBean.getTeacherAudio());
            scDiscBean.setFileName(mAudioBean.getFileName());
            apvVoiceEvaluate.setHomeWorkResourceFocus(scDiscBean);
            apvVoiceEvaluate.showOrHideDelete(true);
            apvVoiceEvaluate.setOnAudioPlayClickListener(new AudioPlayerView.OnAudioPlayClickListener() {
                @Override
                public void onDelete() {
                    // Deleting clears mAudioBean, so the next submit takes the no-audio branch.
                    // The bean leaves mUploadLocalAudios too, so a deleted recording is not uploaded.
                    apvVoiceEvaluate.stop(scDiscBean.getFileDownUrl());
                    mUploadLocalAudios.remove(mAudioBean);
                    mAudioBean = null;
                    apvVoiceEvaluate.setVisibility(View.GONE);
                }

                @Override
                public void onGetTotalTime(int totalTime) {
                    // The length reported by the player only fills a missing length; a length
                    // already known from the detail is kept.
                    if (null != mAudioBean) {
                        if (mAudioBean.getAudioLength() == 0) {
                            mAudioBean.setAudioLength(totalTime);
                        }
                    }
                }

                @Override
                public void onStart(String path) {

                }

                @Override
                public void onPause(String path) {

                }
            });
        }

        // Only the first student audio is shown, and its delete control is hidden so it cannot be
        // removed.
        if (CollectionUtils.isNotEmpty(mOffLineHwCorrectedDetailBean.getAudioList())) {//音频list
            LogUtils.e("--------音频不为空----------" + mOffLineHwCorrectedDetailBean.getAudioList().size());
            apvHomeWork.setVisibility(View.VISIBLE);
            apvHomeWork.showOrHideDelete(false);
            audioUrlStudent = mOffLineHwCorrectedDetailBean.getAudioList().get(0).getUrl();
            ScDiscBean scDiscBean = new ScDiscBean();
            scDiscBean.setTotalDuration(mOffLineHwCorrectedDetailBean.getAudioList().get(0).getLength());
            scDiscBean.setFileDownUrl(mOffLineHwCorrectedDetailBean.getAudioList().get(0).getUrl());
            scDiscBean.setFilePath(mOffLineHwCorrectedDetailBean.getAudioList().get(0).getUrl());
            scDiscBean.setFileName(mOffLineHwCorrectedDetailBean.getAudioList().get(0).getName());
            apvHomeWork.setHomeWorkResourceFocus(scDiscBean);
        } else {
            apvHomeWork.setVisibility(View.GONE);
        }

        if (CollectionUtils.isNotEmpty(mOffLineHwCorrectedDetailBean.getQuestionList())) {//问题list
            LogUtils.e("--------问题不为空----------" + mOffLineHwCorrectedDetailBean.getQuestionList().size());
            rvQuestions.setVisibility(View.VISIBLE);
            // The adapter was built over questionListBeanList, so the list is refilled in place
            // rather than replaced.
            questionListBeanList.clear();
            questionListBeanList.addAll(mOffLineHwCorrectedDetailBean.getQuestionList());
            mHomeworkAnswerQuestionAdapter.notifyDataSetChanged();
        } else {
            rvQuestions.setVisibility(View.GONE);
        }

        if (CollectionUtils.isNotEmpty(mOffLineHwCorrectedDetailBean.getImageList())) {
            LogUtils.e("--------图片不为空----------" + mOffLineHwCorrectedDetailBean.getImageList().size());
            // Images and videos both become PictureBean items, and the mime type set here later
            // decides which preview opens.
            for (OffLineHwCorrectedDetailBean.ImageListBean imageListBean : mOffLineHwCorrectedDetailBean.getImageList()) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setUrlThumb(imageListBean.getUrl());
                pictureBean.setImagePath(imageListBean.getUrl());
                pictureBean.setFilePath(imageListBean.getUrl());
                pictureBean.setMimeType("image/*");
                if (!mSelectedPhotos.contains(pictureBean)) {
                    mSelectedPhotos.add(pictureBean);
                }

            }
        }


        if (CollectionUtils.isNotEmpty(mOffLineHwCorrectedDetailBean.getVideoList())) {
            LogUtils.e("--------视频不为空----------" + mOffLineHwCorrectedDetailBean.getVideoList().size());
            for (OffLineHwCorrectedDetailBean.VideoListBean videoListBean : mOffLineHwCorrectedDetailBean.getVideoList()) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setUrlThumb(videoListBean.getUrl());
                pictureBean.setImagePath(videoListBean.getUrl());
                pictureBean.setFilePath(videoListBean.getUrl());
                pictureBean.setMimeType("video/*");
                if (!mSelectedPhotos.contains(pictureBean)) {
                    mSelectedPhotos.add(pictureBean);
                }
            }
        }

        // The grid hides when the submission has neither images nor videos.
        if (mSelectedPhotos.size() > 0) {
            rvPhoto.setVisibility(View.VISIBLE);
            mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
        } else {
            rvPhoto.setVisibility(View.GONE);
        }


    }

    private void initEvaluateAdapter() {
        LogUtils.e("--------homeworkType-------" + homeworkType);
        // Reads the offline config from preferences and uses its clock config for score levels and
        // the remark length limit. Without a stored config there are no levels and no limit.
        mHomeworkConfig = (BaseInfoBean.HomeworkConfigsBean) mSPU.getObject("homework_offline_config");
        if (null != mHomeworkConfig) {
            mHomeworkConfigInfo = mHomeworkConfig.getClockConfig();
            levelBeanList = mHomeworkConfigInfo.getAppraise().getLevel();

            tvQuickRemarkLength.setText("0/" + mHomeworkConfigInfo.getAppraise().getQuickComments().getContentLength());
            // The length filter makes the counter maximum a hard cap on typing.
            etRemarkContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mHomeworkConfigInfo.getAppraise().getQuickComments().getContentLength())});
        }
        // levelBeanList stays null when no config was stored, and the adapter is built over it
        // either way.
        homeworkEvaluateAdapter = new HomeworkEvaluateAdapter(R.layout.item_ui_h2_offline_homework_evaluate, levelBeanList);
        rvScores.setLayoutManager(new GridLayoutManager(context, 4));
        rvScores.setAdapter(homeworkEvaluateAdapter);

        homeworkEvaluateAdapter.addChildClickViewIds(R.id.tv_evaluate);

        homeworkEvaluateAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_evaluate:
                        // Tapping a level selects it by id; correctHomeWork reads the id back
                        // through getSelectId.
                        homeworkEvaluateAdapter.setSelectId(levelBeanList.get(position).getId());
                        break;
                }
            }
        });

    }

    private void initAskQuestionAdapter() {
        mHomeworkAnswerQuestionAdapter = new HomeworkAnswerQuestionAdapter(R.layout.item_ui_h2_offline_complete_questions, questionListBeanList);
        rvQuestions.setLayoutManager(new LinearLayoutManager(context));
        rvQuestions.setAdapter(mHomeworkAnswerQuestionAdapter);
    }

    /**
     * Stops any playback, then asks for the student at the given index; the screen changes only
     * when the detail callback arrives.
     */
    private void changeStudent(int position) {
        pauseVoice();

        mHomeworkStudentBean = mInitStudents.get(position);
        homeworkOfflinePresenter.getCorrectHomeworkDetail(homeworkId, mHomeworkStudentBean.getUserId(), currentSelectDate);

    }

    private void initPhotos() {
        mPhotoHomeWorkGridAdapter = new PhotoHomeWorkGridAdapter(R.layout.item_ui_h2_offline_image_video, mSelectedPhotos);
        rvPhoto.setLayoutManager(new GridLayoutManager(HomeworkCorrectingActivity.this, 3));
        // Delete icons are hidden, so this grid is view-only even though a delete handler exists.
        mPhotoHomeWorkGridAdapter.setShowDelete(false);
        rvPhoto.setAdapter(mPhotoHomeWorkGridAdapter);

        mPhotoHomeWorkGridAdapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_photo);
        mPhotoHomeWorkGridAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("2131297630-------------" + view.getId());
                switch (view.getId()) {
                    case R.id.iv_delete:
                        mSelectedPhotos.remove(position);
                        mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_photo:
                        intentPictureBeans.clear();
                        // Items without a mime type open nothing.
                        String type = mSelectedPhotos.get(position).getMimeType();
                        if (TextUtils.isEmpty(type)) {
                            return;
                        }
                        if (type.startsWith("video")) {
                            ScDiscBean scDiscBean = new ScDiscBean();
                            scDiscBean.setDiscId(mSelectedPhotos.get(position).getDiscId());
                            scDiscBean.setFilePath(mSelectedPhotos.get(position).getImagePath());
                            // Videos open a non-editable preview with the item's path.
                            startActivity(new Intent(HomeworkCorrectingActivity.this, PreviewVideoActivity.class)
                                    .putExtra("ScDiscBean", scDiscBean)
                                    .putExtra("isCanEdit", false));

                        } else if (type.startsWith("image")) {
                            int pos = 0;
                            // Builds the image-only list and finds the tapped image in it. For
                            // example, with [video, image A, image B] and a tap on B at position
                            // 2, the list is [A, B] and pos is 1.
                            for (PictureBean media : mSelectedPhotos) {
                                String mediaType = media.getMimeType();
                                if (TextUtils.isEmpty(mediaType)) {
                                    continue;
                                }
                                if (mediaType.startsWith("image")) {
                                    intentPictureBeans.add(media);
                                    if (media.getImagePath().equals(mSelectedPhotos.get(position).getImagePath())) {
                                        pos = intentPictureBeans.size() - 1;
                                    }
                                }
                            }
                            //查看大图
                            Bundle args = new Bundle();
                            args.putInt("position", pos);
                            args.putSerializable("listPics", intentPictureBeans);
                            Intent intent = new Intent(context, PreviewImageActivity.class).putExtra("isCanEdit", false);
                            intent.putExtras(args);

                            startActivity(intent);

                        }
                        break;
                }
            }
        });

    }

    private void correctHomeWork() {
        // A recording without a URL goes back through upload, and onUploadAudio calls this again
        // once the URL is set.
        if (null != mAudioBean) {
            if (TextUtils.isEmpty(mAudioBean.getFullUrl())) {
                uploadLocalAudios();
            } else {
                String audioUrl = mAudioBean.getFullUrl();
                // The stored length is sent as the duration; it may still be 0 if neither the
                // detail nor the player supplied one.
                long duration = mAudioBean.getAudioLength();
                //布置编号,作业类型,完成编号,点评内容,点评星级分,点评音频地址,点评音频时长,点评时间
                homeworkOfflinePresenter.correctHomework(homeworkId, homeworkType, mOffLineHwCorrectedDetailBean.getCompleteId(), etRemarkContent.getText().toString(), homeworkEvaluateAdapter.getSelectId(), audioUrl, duration, TimeUtils.getCurrentTime(TimeUtils.dateFormat11));
            }
        } else {
            // With no voice comment, a score or a non-blank remark is needed; whitespace alone
            // counts as empty.
            if (homeworkEvaluateAdapter.getSelectId() == 0 && TextUtils.isEmpty(etRemarkContent.getText().toString().trim())) {
                ToastUtil.show(context, "还未进行点评！");
            } else {
                //布置编号,作业类型,完成编号,点评内容,点评星级分,点评音频地址,点评音频时长,点评时间
                homeworkOfflinePresenter.correctHomework(homeworkId, homeworkType, mOffLineHwCorrectedDetailBean.getCompleteId(), etRemarkContent.getText().toString(), homeworkEvaluateAdapter.getSelectId(), "", 0L, TimeUtils.getCurrentTime(TimeUtils.dateFormat11));
            }
        }

    }

    /**
     * 展示录音view
     */
    private void openRecordView() {
        // Stops playback and hides the keyboard so the popup is not covered; the popup is only
        // shown if it is not already open.
        pauseVoice();
        hideIM();
        if (!mAudioRecordPopupWindow.isShowing()) {
            mAudioRecordPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideIM() {
        // Only acts when a view holds focus; its window token is what the keyboard is hidden from.
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 上传评论生成的录音文件
     */
    private void uploadLocalAudios() {

        // Collects beans with a local path and no full URL, tags each with the MD5 of its path,
        // and uploads them in one batch. For example, [saved server audio, new recording] uploads
        // one file. With nothing pending it submits directly.
        LogUtils.e("-----------uploadLocalAudios------------");
        int size = 0;
        ArrayList<AudioBean> mLocalAudios = new ArrayList<>();
        if (mUploadLocalAudios.size() > 0) {
            for (int i = 0; i < mUploadLocalAudios.size(); i++) {
                if (!TextUtils.isEmpty(mUploadLocalAudios.get(i).getAudioPath()) && (TextUtils.isEmpty(mUploadLocalAudios.get(i).getFullUrl()))) {
                    size++;
                    mUploadLocalAudios.get(i).setAudioMd5LocalName(com.lidroid.xutils.util.MD5Util.stringToMD5(mUploadLocalAudios.get(i).getAudioPath()));
                    mLocalAudios.add(mUploadLocalAudios.get(i));
                }
            }
        }
        if (size > 0) {
            if (null != mCustomDialog) {
                mCustomDialog.setLoadingText("音频上传中");
            }

            // The upload result comes back through responseMode.onUploadAudio, which takes over
            // and submits when done.
            mRequestMode.uploadAudioFiles(4, mLocalAudios, false);
        } else {
            correctHomeWork();
        }
    }

    @Override
    @AfterPermissionGranted(1154)
    public void microphoneTask() {
        if (hasMicroPhonePermission()) {
            // With permission already held, recording starts at once through the result code 1.
            grantedMicrophonePermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_microphone),
                    1154, PermissionUtils.MICROPHONE);
        }
    }

    private void requestMicrophonePermission() {
        microphoneTask();
    }

    /**
     * 允许录音
     */
    @Override
    protected void grantedMicrophonePermission(int grandResult) {
        super.grantedMicrophonePermission(grandResult);
        if (grandResult == 1) {
            mAudioRecordPopupWindow.startRecord();
        } else {
            ToastUtil.show(context, "需要使用麦克风权限才能使用录音功能");
        }
    }

    /**
     * Returns false for every message, so no message is handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
