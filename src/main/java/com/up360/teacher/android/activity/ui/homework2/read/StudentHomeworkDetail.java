/*
 * Shows a student's reading homework in a ViewPager with one fragment per student, so the teacher
 * can swipe between students, play recordings, read or write a remark, and share a link. initData
 * filters the passed students, builds the fragments and a userId-to-page map, then requests the
 * detail for the starting page. Each later page selection sends a new request. The presenter
 * callback iHomeworkView uses mPageMap to give each response to its fragment. Only a response for
 * the page in mPosition updates mStudentDetail, mCompleteId, mStudentAudios and the remark button,
 * which the click handlers then read.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * 学生朗读详情
 */
public class StudentHomeworkDetail extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private RelativeLayout llMain;
    @ViewInject(R.id.remark_text)
    private TwoSemiCircleView tvRemark;
    @ViewInject(R.id.listen_voice)
    private TwoSemiCircleView tvListenVoice;
    @ViewInject(R.id.audio_view)
    private AudioPlayerView apStudentAudios;
    @ViewInject(R.id.viewpager)
    private ViewPager vpStudent;

    /**
     * Matches the RemarkActivity result in onActivityResult, so a result from any other request
     * does not trigger a reload.
     */
    private final int REQUEST_CODE_REMARK = 1;
    /**
     * Added to the MD5 of the teacher audio URL to name the cached file, so each URL maps to
     * exactly one local file name.
     */
    private final String AUDIO_SUFFIX = ".mp3";

    /**
     * Starts true so the swipe guide is suppressed unless initData reads false from preferences.
     */
    private boolean mGuideShown = true;
    private long mHomeworkId;
    /**
     * Holds only the students kept by the status filter; an index here is the same as the page
     * index and the index into mFragments.
     */
    private ArrayList<OnlineHomeworkClassMemberBean> mStudents = new ArrayList<>();
    private RemarkPopupWindow mRemarkPopupWindow;
    private IOnlineHomeworkPresenter homeworkPresenter;
    private HomeworkStudentBean mStudentDetail;
    private ArrayList<AudioBean> mStudentAudios;
    private UPShareView mShareView;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Maps a student's userId to its page index, so a detail response can be routed back to the
     * right fragment.
     */
    private LongSparseArray<Integer> mPageMap = new LongSparseArray<>();
    /**
     * Taken from the latest detail of the visible student and passed to RemarkActivity with the
     * student and homework id.
     */
    private long mCompleteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_studenthomeworkdetail);
        // Injection must run before init, because loadViewLayout already uses llMain, vpStudent
        // and apStudentAudios.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // The page listener is registered in loadViewLayout before initData, because initData may
        // call setCurrentItem and rely on onPageSelected to send the first request. The presenter
        // is created in initData before that call.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        addShareView();
        vpStudent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // 滑动控制
                if (i1 == 0) {
                    if (mFragments.size() > 1) {
                        isLastPage = i == (mFragments.size() - 1);
                        isFirstPage = i == 0;
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Resets the edge state, so a toast needs two idle stops at an edge after each
                // page change.
                mPageFlag = FLAG_PAGE_FIRST_STOP;// 滑动标记恢复
                // 切换学生时，清理音频播放
                apStudentAudios.stop(false);

                // mPosition is updated before the request, so the callback compares the response
                // with the new page.
                mPosition = i;
                if (mStudents.size() > i) {
                    homeworkPresenter.getReadStudentDetail(mHomeworkId, mStudents.get(i).getUserId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // 滑动控制
                if (i == ViewPager.SCROLL_STATE_IDLE && mFragments.size() > 1) {
                    if (isLastPage) { // 已经是最后一个
                        if ((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP) {
                            ToastUtil.showShortToast(context, "当前已是最后一个");
                        } else {
                            mPageFlag = FLAG_PAGE_LONG_STOP;
                        }
                    }
                    if (isFirstPage) { // 已经是第一个
                        if ((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP) {
                            ToastUtil.showShortToast(context, "当前已是第一个");
                        } else {
                            mPageFlag = FLAG_PAGE_LONG_STOP;
                        }
                    }

                    isLastPage = false;
                    isFirstPage = false;
                }
            }
        });
        mRemarkPopupWindow = new RemarkPopupWindow(llMain, context);
    }

    @Override
    protected void setListener() {
        tvRemark.setOnClickListener(this);
        tvListenVoice.setOnClickListener(this);
        getTabRightView().setOnClickListener(this);
        // Keeps the listen button label in step with playback: "暂停" while playing, "听录音" once
        // stopped.
        apStudentAudios.setListener(new AudioPlayerView.Listener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onStart() {
                tvListenVoice.setText("暂停");
            }

            @Override
            public void onStop(boolean b) {
                // The label is reset only when the flag is false; onStop(true) leaves it
                // unchanged.
                if (!b) {
                    tvListenVoice.setText("听录音");
                }
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDownloadFail() {
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("学生朗读详情");
        // The presenter is given iHomeworkView, so every detail response arrives in
        // onGetReadStudentDetail.
        homeworkPresenter  = new OnlineHomeworkPresenter(context, iHomeworkView);
        getTabRightView().setImageResource(R.drawable.rh_share);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<OnlineHomeworkClassMemberBean> students = (ArrayList<OnlineHomeworkClassMemberBean>) bundle.getSerializable("students");
            mHomeworkId = bundle.getLong("homeworkId");
            // Selects the page shown first; it is compared against each kept student's userId
            // below.
            long userId = bundle.getLong("userId");
            // 只保留状态为1或2的学生
            for (int i = 0; i < students.size(); i++) {
                // Status is compared as a string; students with any other status get no page.
                if ("1".equals(students.get(i).getStatus()) || "2".equals(students.get(i).getStatus())) {
                    mStudents.add(students.get(i));
                }
            }
            // 首次提示
            if (mStudents.size() > 1) {
                // The hint preference is only read when there are several students. With one
                // student mGuideShown stays true, so the swipe guide never shows.
                mGuideShown = mSPU.getBooleanValues("read_homework_student_detail_first_hint", false);
            }
            // Stays 0 when userId is not among the kept students. If several match, the last match
            // wins.
            int i = 0;
            for (int j = 0; j < mStudents.size(); j++) {
                if (mStudents.get(j).getUserId() == userId) {
                    i = j;
                }
                // Each kept student gets a fragment here, before any detail arrives;
                // fragment.setDetail fills it in later.
                mFragments.add(new StudentHomeworkFragment());
                // userId 与 position 关系对照
                mPageMap.append(mStudents.get(j).getUserId(), j);
            }
            // 设置适配器
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpStudent, mFragments);
            // Moving to a non-zero page fires onPageSelected, which sends the request. Page 0 is
            // already current and fires no selection event, so it is requested directly.
            if (i > 0) {
                // 设置开始显示的学生对象
                vpStudent.setCurrentItem(i);
            } else {
                homeworkPresenter.getReadStudentDetail(mHomeworkId, mStudents.get(0).getUserId());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and loss, but setGuide shows the popup at most once per
        // activity.
        setGuide();
    }

    private void setGuide() {
        // The guide shows only while the flag is false. Saving true to preferences suppresses it
        // on later visits.
        if (!mGuideShown) {
            PopupWindow popupWindow = PopupWindowUtils.getLeftRightSlitherPopup(context);
            popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
            mGuideShown = true;
            mSPU.putBooleanValues("read_homework_student_detail_first_hint", mGuideShown);
        }
    }

    @Override
    protected void onPause() {
        // 停止播放
        apStudentAudios.stop(true);
        mRemarkPopupWindow.close();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right_view:
                // Sharing needs a loaded detail for the name and studentUserId; until one arrives,
                // the click does nothing.
                if (mStudentDetail == null) {
                    return;
                }
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("听听" + mStudentDetail.getRealName() + "的朗读，和TA比比谁更棒！");
                shareBean.setContent("向上网语文朗读，自动评分，发音问题一目了然。");
                // The share link is built from the homework id and the student's user id and ends
                // in "/T".
                shareBean.setUrl(SystemConstants.WEBSITE + "/home/share/shareChineseReading/" + mHomeworkId + "/"
                        + mStudentDetail.getStudentUserId() + "/T");
                mShareView.setShareContent(shareBean);
                mShareView.setVisibility(View.VISIBLE);

                OperationUtil.reportEvent(context, "课文朗读_单个学生分享", "event_share_hw_read_student", "userId=" + SystemConstants.USER_ID
                        + "&studentUserId=" + mStudents.get(mPosition).getUserId() + "&homeworkId=" + mHomeworkId);
                break;
            case R.id.remark_text:
                if (mStudentDetail == null) {
                    return;
                }
                // Three cases, checked in order: recorded teacher audio is played, a text remark
                // is shown, and with neither the teacher is sent to RemarkActivity to write one.
                if (!TextUtils.isEmpty(mStudentDetail.getTeacherAudio())) { // 老师已经上传过语音评语
                    mRemarkPopupWindow.visibleAudio();
                    // The cache check looks up the file name in the EnglishSpeakDbHelper record
                    // rather than on disk.
                    String fileName = MD5Util.stringToMD5(mStudentDetail.getTeacherAudio());
                    final String localPath = UPUtility.getDataFileDir(context) + fileName + AUDIO_SUFFIX;
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(fileName + AUDIO_SUFFIX)) {
                        final String teacherAudioFileName = fileName + AUDIO_SUFFIX;
                        String teacherAudioFullNmae = UPUtility.getFullName(context, teacherAudioFileName);
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.download(mStudentDetail.getTeacherAudio(), teacherAudioFullNmae,
                                new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // Records the file after the download, so the next click
                                        // plays from cache without downloading.
                                        EnglishSpeakDbHelper.getInstance(context).addAudioFile(teacherAudioFileName);
                                        mRemarkPopupWindow.play(localPath, mStudentDetail.getTeacherAudioLength());
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        ToastUtil.show(context, "下载失败，请检查网络");
                                    }
                                });
                    } else {
                        mRemarkPopupWindow.play(localPath, mStudentDetail.getTeacherAudioLength());
                    }
                } else if (!TextUtils.isEmpty(mStudentDetail.getTeacherScoreText())) { // 老师已经上传过文字评语
                    mRemarkPopupWindow.visibleText(mStudentDetail.getTeacherScoreText());
                } else {
                    // The result comes back through onActivityResult with REQUEST_CODE_REMARK.
                    Intent intent = new Intent(context, RemarkActivity.class);
                    intent.putExtra("student", mStudents.get(mPosition));
                    intent.putExtra("homeworkId", mHomeworkId);
                    intent.putExtra("completeId", mCompleteId);
                    startActivityForResult(intent, REQUEST_CODE_REMARK);
                }
                break;
            case R.id.listen_voice:
                // The button toggles: a click while playing stops; otherwise all of the visible
                // student's audio paths are played in order under the student's name.
                if (mStudentAudios != null && mStudentAudios.size() > 0) {
                    ArrayList<String> audioUrlList = new ArrayList<>();
                    for (int i = 0; i < mStudentAudios.size(); i++) {
                        audioUrlList.add(mStudentAudios.get(i).getAudioPath());
                    }
                    // 学生音频播放
                    if (apStudentAudios.isPlaying()) {
                        apStudentAudios.stop(false);
                    } else {
                        if (audioUrlList.size() > 0) {
                            apStudentAudios.play(context, audioUrlList, mStudents.get(mPosition).getRealName());
                        } else {
                            ToastUtil.showShortToast(context, "音频文件未找到");
                        }
                    }
                }
                break;
        }
    }

    private void addShareView() {
        // The share view is hidden at first and laid over the whole main layout; the share click
        // fills it and makes it visible.
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        llMain.addView(mShareView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a remark is saved, the current student is reloaded, so the button changes from
        // "写评语" to "看评语".
        if (requestCode == REQUEST_CODE_REMARK && resultCode == RESULT_OK) {
            homeworkPresenter.getReadStudentDetail(mHomeworkId, mStudents.get(mPosition).getUserId());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refurbishUp() {
        // Marks the result OK, so the activity that started this one sees RESULT_OK when it
        // closes.
        setResult(RESULT_OK);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is treated as handled here.
        return false;
    }

    /**
     * 滑动标记
     */
    private static final int FLAG_PAGE_FIRST_STOP = 0x00;
    /**
     * Set after the first idle stop at an edge; a second idle stop with it set shows the edge
     * toast.
     */
    private static final int FLAG_PAGE_LONG_STOP = 0x01;
    private int mPageFlag = FLAG_PAGE_FIRST_STOP;
    /**
     * Index of the visible page, used for mStudents, for the remark and share clicks, and to match
     * responses.
     */
    private int mPosition = 0;
    private boolean isLastPage = false, isFirstPage = false;

    /**
     * 数据监听
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void onGetReadStudentDetail(HomeworkStudentBean homeworkStudentBean) {
            if (homeworkStudentBean != null) {
                // Falls back to -1 when the response's student has no page, so no fragment is
                // touched.
                int position = mPageMap.get(homeworkStudentBean.getStudentUserId(), -1);
                if (position > -1) {
                    // 设置学生姓名
                    homeworkStudentBean.setRealName(mStudents.get(position).getRealName());
                    // 设置班级名称
                    homeworkStudentBean.setClassName(mStudents.get(position).getClassName());
                    // Every entry in mFragments is a StudentHomeworkFragment, so the cast matches
                    // what initData added.
                    StudentHomeworkFragment fragment = (StudentHomeworkFragment) mFragments.get(position);
                    // 绑定Fragment数据
                    fragment.setDetail(homeworkStudentBean);
                }

                // Only a response for the visible page updates the shared detail, completeId and
                // controls. A late response for a page the user already left only fills that
                // page's fragment.
                if (mPosition == position) {
                    mStudentDetail = homeworkStudentBean;
                    mCompleteId = homeworkStudentBean.getCompleteId();
                    mStudentAudios = homeworkStudentBean.getStudentAudios();
                    // 显示标题时，去掉第一句标题的音频
                    if (mStudentDetail.getShowTitleFlag() == 1 && mStudentAudios.size() > 0) {
                        mStudentAudios.remove(0);
                    }

                    // Neither an audio nor a text remark means none exists yet, so the button
                    // offers writing one in green; otherwise it offers viewing in yellow.
                    if (TextUtils.isEmpty(homeworkStudentBean.getTeacherAudio())
                            && TextUtils.isEmpty(homeworkStudentBean.getTeacherScoreText())) {
                        tvRemark.setText("写评语");
                        tvRemark.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
                    } else {
                        tvRemark.setText("看评语");
                        tvRemark.setGradientColor(context.getResources().getColor(R.color.yellow_gradient_begin), context.getResources().getColor(R.color.yellow_gradient_end));
                    }
                }
            }
        }
    };

}
