/*
 * Shows one swipeable page per student whose homework status is "1" or "2", opening on the student
 * whose user id came in the launch extras. A title-bar button shares the current student's
 * spoken-English result through a full-screen share view, unless that student was marked as not
 * shareable. The page-change listener uses isFirstPage, isLastPage and mPageFlag to toast only
 * when the user stops on an end page a second time. A one-time swipe guide is shown on window
 * focus and remembered in preferences.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.read.RemarkPopupWindow;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：英语口语学生详情页面
 */
public class StudentDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the page being shown. It is used to pause the previous fragment when the page
     * changes, and to build the share title and URL.
     */
    private int mPosition = 0;
    /**
     * True means the swipe guide is not shown. initData sets it from the stored preference only
     * when more than one student is listed.
     */
    private boolean mGuideShown = true;
    @ViewInject(R.id.rl_main)
    private RelativeLayout llMain;
    private ArrayList<HomeworkStudentBean> mStudents = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @ViewInject(R.id.viewpager)
    private ViewPager vpStudent;
    @ViewInject(R.id.main_layout)
    private View vMainLayout;
    private long mHomeworkId;
    private RemarkPopupWindow mRemarkPopupWindow;
    private UPShareView mShareView;
    /**
     * Maps each student's user id to the index of their page.
     */
    private LongSparseArray<Integer> mPageMap = new LongSparseArray<>();
    /**
     * Per-student share permission filled through setCanShare. A missing key counts as shareable
     * in onClick.
     */
    private HashMap<Long, Boolean> canShareMap = new HashMap<>();
    private int currPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_english_student_detail);
        // ViewUtils.inject fills the @ViewInject fields from the layout, so it has to come after
        // setContentView creates those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        mRemarkPopupWindow = new RemarkPopupWindow(vMainLayout,context);
    }

    @Override
    protected void setListener() {
        getTabRightView().setImageResource(R.drawable.rh_share);
        getTabRightView().setOnClickListener(this);
        addShareView();
        vpStudent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a settled page (zero pixel offset) counts. With a single page neither flag
                // is ever set, so no edge toast appears.
                if(positionOffsetPixels == 0){
                    if(mFragments.size()>1){
                        isLastPage = position == mFragments.size() - 1;
                        isFirstPage = position == 0;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A new page resets the flag, so the next idle stop on an end page only arms the
                // toast.
                mPageFlag = FLAG_PAGE_FIRST_STOP;
                if(mPosition>=0||mPosition<mFragments.size())((StudentDetailFragment)mFragments.get(mPosition)).pause();
                mPosition = position;
                currPosition  = position;
                LogUtil.e("jimwind","mPosition is "+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with three pages: after swiping to index 2, the first idle sets
                // LONG_STOP with no toast. A further swipe past the end settles back on 2, and
                // this second idle shows the "last one" toast. Both edge flags are cleared after
                // each idle stop.
                if(state == ViewPager.SCROLL_STATE_IDLE&&mFragments.size()>1){
                    if(isLastPage){
                        if((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP){
                            ToastUtil.showShortToast(context, "当前已是最后一个");
                        }else{
                            mPageFlag = FLAG_PAGE_LONG_STOP;
                        }
                    }
                    if(isFirstPage){
                        if((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP){
                            ToastUtil.showShortToast(context, "当前已是第一个");
                        }else{
                            mPageFlag = FLAG_PAGE_LONG_STOP;
                        }
                    }
                    isLastPage = false;
                    isFirstPage = false;
                }
            }

        });
    }

    @Override
    protected void initData() {
        setTitleText("学生练习详情");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Only students with status "1" or "2" are kept; all others get no page.
            ArrayList<HomeworkStudentBean> students = (ArrayList<HomeworkStudentBean>) bundle.getSerializable("students");
            mHomeworkId = bundle.getLong("homeworkId");
            long studentUserId = bundle.getLong("studentUserId");
            for(int i=0;i<students.size();i++){
                if("1".equals(students.get(i).getStatus())||"2".equals(students.get(i).getStatus()))
                mStudents.add(students.get(i));
            }
            if(mStudents.size()>1){
                // A false preference means the swipe guide has not been shown yet. With one
                // student or fewer, mGuideShown stays true and the guide is never shown.
                mGuideShown = mSPU.getBooleanValues("check_english_student_detail_first_hint",false);
            }
            int index=0;
            // If no user id matches, index stays 0. If several match, the last one wins.
            for(int i=0;i<mStudents.size();i++){
                if(mStudents.get(i).getUserId() == studentUserId){
                    index = i;
                    mPosition = i;
                }
                StudentDetailFragment studentDetailFragment = StudentDetailFragment.newInstance(mStudents.get(i),mHomeworkId);
                mFragments.add(studentDetailFragment);
                mPageMap.append(mStudents.get(i).getUserId(),i);
            }
            new TabBarFragmentAdapter(getSupportFragmentManager(),vpStudent,mFragments);
            // The pager starts on item 0, so it is moved only when the target is a later page.
            if(index>0) vpStudent.setCurrentItem(index);
        }
    }
    /**
     * The share view fills the whole main layout and stays hidden until the share button is
     * pressed.
     */
    private void addShareView() {
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llMain.addView(mShareView, layoutParams);
    }

    /**
     * Records whether the given student's content may be shared. A later call for the same id
     * replaces the earlier value.
     */
    public void setCanShare(long studentId,boolean canShare){
        canShareMap.put(studentId, canShare);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_bar_right_view:
                if(mPosition>=0&&mPosition<mStudents.size()){
                    HomeworkStudentBean student = mStudents.get(currPosition);
                    // Sharing is blocked only when an entry exists and is false. A missing entry
                    // falls through to sharing.
                    if(canShareMap.containsKey(student.getUserId())){
                        if(!canShareMap.get(student.getUserId())){
                            ToastUtil.show(context, "该练习内容不支持分享，只能分享口语音频");
                            return;
                        }
                    }
                    LogUtil.e("liangpingyy","first is "+String.valueOf(canShareMap.containsKey(student.getUserId()))+" result is "+String.valueOf(canShareMap.get(student.getUserId())));
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle("听听" + mStudents.get(mPosition).getRealName() + "的口语，和TA比比谁更棒！");
                    shareBean.setContent("好好学习，天天向上");
                    // With homeworkId 5 and userId 42, the URL ends in
                    // "/home/share/shareEnglishReading/5/42".
                    shareBean.setUrl(SystemConstants.WEBSITE + "/home/share/shareEnglishReading/" + mHomeworkId + "/" + mStudents.get(mPosition).getUserId());
                    mShareView.setShareContent(shareBean);
                    mShareView.setVisibility(View.VISIBLE);
                    // Logs a share event carrying the teacher id, the student id and the homework
                    // id as a query-style string.
                    OperationUtil.reportEvent(context,
                            "口语作业_单个学生分享",
                            "event_share_hw_english_student",
                            "userId=" + SystemConstants.USER_ID + "&studentUserId=" + mStudents.get(mPosition).getUserId() + "&homeworkId=" + mHomeworkId);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change. setGuide's mGuideShown check keeps the guide to a
        // single showing.
        setGuide();
    }
    /**
     * Shows the left-right swipe popup centred on the main layout. It then saves the preference,
     * so later launches skip the guide.
     */
    private void setGuide() {
        if(!mGuideShown){
            PopupWindow vSlither = PopupWindowUtils.getLeftRightSlitherPopup(context);
            vSlither.showAtLocation(llMain, Gravity.CENTER, 0, 0);
            mGuideShown = true;
            mSPU.putBooleanValues("check_english_student_detail_first_hint",true);
        }
    }

    /**
     * Builds the remark popup again if loadViewLayout's instance is missing, so callers always get
     * a non-null window.
     */
    public RemarkPopupWindow getRemarkPopupWindow(){
        if(mRemarkPopupWindow==null)mRemarkPopupWindow = new RemarkPopupWindow(vMainLayout,context);
        return mRemarkPopupWindow;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that no message is handled here.
        return false;
    }
    //是否是第一页停稳的page
    private boolean isFirstPage;
    //是否是最后一页停稳的page
    private boolean isLastPage;
    /**
     * Bit flag: FIRST_STOP (0) until the first idle stop on an end page, then LONG_STOP (1). It is
     * tested with a bit mask.
     */
    private int mPageFlag = FLAG_PAGE_FIRST_STOP;
    private static final int FLAG_PAGE_FIRST_STOP=0x00;
    private static final int FLAG_PAGE_LONG_STOP=0x01;
}
