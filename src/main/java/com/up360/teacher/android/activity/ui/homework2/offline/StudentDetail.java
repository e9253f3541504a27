/*
 * Shows one offline homework as a swipeable pager with one detail page per student, and lets the
 * teacher share a student's page or open, play or write that student's remark. initData keeps the
 * students with status "1" or "2" from the intent, builds one StudentDetailFragment per student,
 * and opens on the requested student. mPosition tracks the current page and is read by the page
 * listener, the remark button styling, both click actions, onPause and onActivityResult. Remark
 * audio is downloaded once into the data directory under an MD5 of its URL plus ".mp3", and a
 * database record marks it as cached.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.RemarkActivity;
import com.up360.teacher.android.activity.ui.homework2.read.RemarkPopupWindow;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;

public class StudentDetail extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private RelativeLayout llMain;
    @ViewInject(R.id.viewpager)
    private ViewPager vpStudent;
    @ViewInject(R.id.remark)
    private TwoSemiCircleView tvRemark;

    /**
     * Request code for RemarkActivity; onActivityResult checks it before reloading the current
     * page.
     */
    private final int REQUEST_CODE_REMARK = 1;
    /**
     * Appended to the MD5 of the remark audio URL to form both the cache file name and the name
     * recorded in the database.
     */
    private final String AUDIO_SUFFIX = ".mp3";

    /**
     * Values for mPageFlag. FIRST_STOP is restored on every page selection. LONG_STOP means the
     * pager has already settled once on an edge page, so the next settle at an edge shows a toast.
     */
    private static final int FLAG_PAGE_FIRST_STOP = 0x00;
    private static final int FLAG_PAGE_LONG_STOP = 0x01;//已在首页或末页停顿过一次

    /**
     * Starts true so setGuide does nothing unless initData reads the preference as false.
     */
    private boolean mGuideShown = true;
    private long mHomeworkId;

    private ArrayList<HomeworkStudentBean> mStudents = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Maps each kept student's user id to its page index, filled in list order by initData.
     */
    private LongSparseArray<Integer> mPageMap = new LongSparseArray<>();
    private int mPosition = 0;
    private RemarkPopupWindow mRemarkPopupWindow;
    /**
     * Set by onPageScrolled when a scroll rests at zero pixel offset on the last or first page,
     * then read and cleared at each idle state.
     */
    private boolean isLastPage = false;
    private boolean isFirstPage = false;
    private int mPageFlag = 0x00;
    private UPShareView mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_student_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        // Created before initData and the listeners, so the remark click and onPause always have a
        // popup to use.
        mRemarkPopupWindow = new RemarkPopupWindow(llMain, context);
        addShareView();
    }

    @Override
    protected void setListener() {
        tvRemark.setOnClickListener(this);
        getTabRightView().setOnClickListener(this);
        vpStudent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset means the page is fully aligned. Edges are tracked only with
                // more than one page, so a single student never triggers the edge toasts.
                if (positionOffsetPixels == 0) {
                    if (mFragments.size() > 1) {
                        isLastPage = position == mFragments.size() - 1;
                        isFirstPage = position == 0;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPageFlag = FLAG_PAGE_FIRST_STOP;
                ((StudentDetailFragment)mFragments.get(mPosition)).stopAudio();
                mPosition = position;
                // The new student's id matches the student at the updated mPosition, so the remark
                // button is always restyled for the new page.
                setRemakeStyle(mStudents.get(position).getUserId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with three pages: after swiping to page 2, the first idle sets
                // LONG_STOP, since onPageSelected reset the flag. A later drag that stays on page
                // 2 reports position 2 with zero offset, so the next idle finds LONG_STOP and
                // shows the last-one toast.
                if (state == ViewPager.SCROLL_STATE_IDLE && mFragments.size() > 1) {
                    if (isLastPage) {
                        //已经是最后一页了
                        if ((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP) {
                            ToastUtil.showShortToast(context, "当前已是最后一个");
                        } else {
                            mPageFlag = FLAG_PAGE_LONG_STOP;
                        }
                    }

                    if (isFirstPage) {
                        //已经是第一页了
                        if ((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP) {
                            ToastUtil.showShortToast(context, "当前已是第一个");
                        } else {
                            mPageFlag = FLAG_PAGE_LONG_STOP;
                        }
                    }
                    // Cleared after each idle, so an edge must be reported again by onPageScrolled
                    // before the next idle counts it.
                    isLastPage = false;
                    isFirstPage = false;
                }
            }
        });
    }

    /**
     * Restyles only when userId belongs to the current page's student, so calls for other pages
     * change nothing. An existing text or audio remark gives the yellow "view remark" style;
     * otherwise the green "write remark" style is used.
     */
    public void setRemakeStyle(long userId) {
        if (mStudents.get(mPosition).getUserId() == userId) {
            tvRemark.setVisibility(View.VISIBLE);
            HomeworkStudentBean homeworkStudent = ((StudentDetailFragment) mFragments.get(mPosition)).getHomeworkStudent();
            if (!TextUtils.isEmpty(homeworkStudent.getTeacherScoreText()) || !TextUtils.isEmpty(homeworkStudent.getTeacherAudio())) {
                tvRemark.setText("看评语");
                tvRemark.setGradientColor(context.getResources().getColor(R.color.yellow_gradient_begin), context.getResources().getColor(R.color.yellow_gradient_end));
            } else {
                tvRemark.setText("写评语");
                tvRemark.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
            }
        }
    }

    @Override
    protected void initData() {
        setTitleText("学生练习详情");
        getTabRightView().setImageResource(R.drawable.rh_share);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Students with any other status get no page. The kept students stay in their original
            // order.
            ArrayList<HomeworkStudentBean> students = (ArrayList<HomeworkStudentBean>) bundle.getSerializable("students");
            mHomeworkId = bundle.getLong("homeworkId");
            long userId = bundle.getLong("studentUserId");
            for (int i = 0; i < students.size(); i++) {
                if ("1".equals(students.get(i).getStatus()) || "2".equals(students.get(i).getStatus())) {
                    mStudents.add(students.get(i));
                }
            }
            // mGuideShown starts true, so the swipe hint is never offered with a single page. With
            // more pages it shows until the preference records that it was seen.
            if (mStudents.size() > 1) {
                mGuideShown = mSPU.getBooleanValues("offline_homework_student_detail_first_hint", false);
            }
            int selection = 0;
            // If the requested user id matches more than one student, the last match sets
            // mPosition and selection.
            for (int i = 0; i < mStudents.size(); i++) {
                if (mStudents.get(i).getUserId() == userId) {
                    mPosition = i;
                    selection = i;
                }
                StudentDetailFragment fragment = StudentDetailFragment.newInstance(mStudents.get(i), mHomeworkId);
                mFragments.add(fragment);
                mPageMap.append(mStudents.get(i).getUserId(), i);
            }
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpStudent, mFragments);
            // The pager starts on page 0, so it is moved only for a later page. mPosition was
            // already set in the loop.
            if (selection > 0) {
                vpStudent.setCurrentItem(selection);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, but mGuideShown limits the hint to one showing, and the
        // stored preference stops it on later launches.
        setGuide();
    }

    private void setGuide() {
        if (!mGuideShown) {
            // Shown from the focus callback rather than onCreate because showing a popup needs the
            // anchor view to be attached to a window.
            PopupWindowUtils.getLeftRightSlitherPopup(context).showAtLocation(llMain, Gravity.CENTER, 0, 0);
            mGuideShown = true;
            mSPU.putBooleanValues("offline_homework_student_detail_first_hint", true);
        }
    }

    @Override
    protected void onPause() {
        mRemarkPopupWindow.close();
        // With no kept students there are no fragments, and mPosition stays 0, so this guard skips
        // the audio stop.
        if (mPosition < mFragments.size()) {
            ((StudentDetailFragment)mFragments.get(mPosition)).stopAudio();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_view:
                // Same guard for an empty page list: sharing is skipped when there is no page.
                if (mPosition >= mFragments.size()) {
                    break;
                }
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("看看" + ((StudentDetailFragment) mFragments.get(mPosition)).getHomeworkStudent().getRealName() + "的练习，和TA比比谁更棒！");
                shareBean.setContent("向上网让学习更有趣、更有效。");
                // The share link carries the homework id and the student user id taken from the
                // current fragment's bean.
                shareBean.setUrl(
                		SystemConstants.WEBSITE + "/home/activity/commonIndex#/linetask?homeworkId=" + mHomeworkId + "&userId="
                                + ((StudentDetailFragment) mFragments.get(mPosition)).getHomeworkStudent().getStudentUserId()
                );
                mShareView.setShareContent(shareBean);
                mShareView.setVisibility(View.VISIBLE);
                // Reports the share with the teacher's user id, the student's user id and the
                // homework id.
                OperationUtil.reportEvent(context,
                        "线下练习_单个学生分享",
                        "event_share_hw_offline_student",
                        "userId=" + SystemConstants.USER_ID + "&studentUserId="+mStudents.get(mPosition).getUserId() + "&homeworkId=" + mHomeworkId);
                break;
            case R.id.remark:
                final HomeworkStudentBean homeworkStudent = ((StudentDetailFragment) mFragments.get(mPosition)).getHomeworkStudent();
                if (homeworkStudent != null) {
                    // An audio remark takes priority over a text remark. With neither, the teacher
                    // is sent to RemarkActivity to write one.
                    if (!TextUtils.isEmpty(homeworkStudent.getTeacherAudio())) {
                        mRemarkPopupWindow.visibleAudio();
                        final String audioMd5 = MD5Util.stringToMD5(homeworkStudent.getTeacherAudio());
                        final String teacherAudioPath = UPUtility.getDataFileDir(context) + audioMd5 + AUDIO_SUFFIX;
                        // Checks the database record rather than the file itself before deciding
                        // whether to download.
                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(audioMd5 + AUDIO_SUFFIX)) {
                            final String fileName = audioMd5 + AUDIO_SUFFIX;
                            // The download target comes from getFullName with the same file name,
                            // while playback uses teacherAudioPath built above.
                            String fullName = UPUtility.getFullName(context, fileName);
                            HttpUtils httpUtils = new HttpUtils();
                            httpUtils.download(homeworkStudent.getTeacherAudio(), fullName, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // The file is recorded only after a successful download, so a
                                    // failed download is tried again on the next tap.
                                    EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
                                    mRemarkPopupWindow.play(teacherAudioPath, homeworkStudent.getTeacherAudioLength());
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // On failure nothing is recorded or played; the user only sees
                                    // a network error toast.
                                    ToastUtil.show(context, "下载失败，请检查网络");
                                }
                            });
                        } else {
                            mRemarkPopupWindow.play(teacherAudioPath, homeworkStudent.getTeacherAudioLength());
                        }
                    } else if (!TextUtils.isEmpty(homeworkStudent.getTeacherScoreText())) {
                        mRemarkPopupWindow.visibleText(homeworkStudent.getTeacherScoreText());
                    } else {
                        Intent intent = new Intent(context, RemarkActivity.class);
                        intent.putExtra("student", mStudents.get(mPosition));
                        intent.putExtra("homeworkId", mHomeworkId);
                        intent.putExtra("completeId", homeworkStudent.getCompleteId());
                        intent.putExtra("homework_type", "99");
                        // The result is handled in onActivityResult, which reloads the page so the
                        // new remark shows.
                        startActivityForResult(intent, REQUEST_CODE_REMARK);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void addShareView() {
        // The share panel fills the main layout and stays hidden until the share button sets it
        // visible.
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        llMain.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful remark edit reloads data, and only for the fragment at the current
        // mPosition.
        if (requestCode == REQUEST_CODE_REMARK && resultCode == Activity.RESULT_OK) {
            ((StudentDetailFragment) mFragments.get(mPosition)).reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means this activity handles no messages itself.
        return false;
    }
}
