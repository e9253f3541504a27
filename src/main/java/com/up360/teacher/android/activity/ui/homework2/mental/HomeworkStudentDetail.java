/*
 * Shows one student's answer details per page in a swipeable pager, for a student list passed in
 * through the intent extras. initData reads the extras, builds one HomeworkStudentDetailFragment
 * per student and opens the pager at the student whose user id matches the extra id. A page-change
 * listener tracks when the pager rests on the first or last page and shows a toast when the
 * teacher keeps swiping past that end. On window focus, a left/right swipe hint popup is shown
 * once, and a shared preference flag keeps it from showing again.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 学生练习详情列表
 */
public class HomeworkStudentDetail extends BaseActivity {

    /**
     * Intent extra keys filled by the caller; EXTRA_STUDENTS must hold a serializable ArrayList of
     * HomeworkStudentBean.
     */
    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    public static final String EXTRA_STUDENT_INDEX = "extra_student_index";
    public static final String EXTRA_STUDENT_ID = "extra_student_id";
    public static final String EXTRA_STUDENTS = "students";

    @ViewInject(R.id.ll_mental_student_main)
    private LinearLayout llMain;
    @ViewInject(R.id.vp_mental_student_detail)
    private ViewPager vpStudents;

    private long homeworkId;
    private int studentIndex;
    private long studentId;

    private ArrayList<HomeworkStudentBean> mStudents;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * True only while the swipe hint is still due; read from preferences in initData and cleared
     * once setGuide shows the popup.
     */
    private boolean isShowGuid = false;

    /**
     * Set by onPageScrolled when the pager rests on an end page, then read and cleared by
     * onPageScrollStateChanged when scrolling goes idle.
     */
    private boolean isLastPage = false;
    private boolean isFirstPage = false;
    /**
     * Holds FLAG_PAGE_FIRST_STOP or FLAG_PAGE_LONG_STOP and is reset on every page change, so the
     * first settle on an end page only arms the toast.
     */
    private int mPageFlag = 0;//0滑动停住 1滑动过度
    private final static int FLAG_PAGE_FIRST_STOP = 0;
    private final static int FLAG_PAGE_LONG_STOP = 1;
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mental_student_detail_n);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        setTitleText("学生答题详情");

        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity closes and skips the rest of
        // the setup.
        if (bundle != null) {
            homeworkId = bundle.getLong(EXTRA_HOMEWORK_ID);
            studentIndex = bundle.getInt(EXTRA_STUDENT_INDEX);
            studentId = bundle.getLong(EXTRA_STUDENT_ID);
            mStudents = (ArrayList<HomeworkStudentBean>) bundle.getSerializable(EXTRA_STUDENTS);
        } else {
            finish();
            return;
        }

        // The swipe hint only matters with more than one page; otherwise isShowGuid stays false.
        if (mStudents.size() > 1) {
            isShowGuid = mSPU.getBooleanValues("online_homework_mental_first_hint", true);
        }
        int currentItem = 0;
        // Fragments are created in list order, so page index equals list index. If several
        // students share studentId the last match wins, and with no match the pager starts on page
        // 0.
        for (int i = 0; i < mStudents.size(); i++) {
            if (mStudents.get(i).getUserId() == studentId) {
                currentItem = i;
            }
            HomeworkStudentDetailFragment fragment = HomeworkStudentDetailFragment.newInstance(
                    mStudents.get(i), homeworkId);
            mFragments.add(fragment);
        }
        // The adapter object is not kept here; it receives the pager and the fragment list.
        new TabBarFragmentAdapter(getSupportFragmentManager(), vpStudents, mFragments);

        // Page 0 is already the pager's default, so only a later page needs setCurrentItem.
        if (currentItem > 0) {
            vpStudents.setCurrentItem(currentItem);
        }
    }

    @Override
    protected void loadViewLayout() {

        vpStudents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 pixels means the pager rests exactly on position rather than
                // mid-swipe, so only then is the end check valid.
                if (positionOffsetPixels == 0) {
                    if (mFragments.size() > 1) {
                        isLastPage = position == mFragments.size() - 1;
                        isFirstPage = position == 0;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                //滑动停住后重置
                mPageFlag = FLAG_PAGE_FIRST_STOP;
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With three pages, swiping onto page 2 calls onPageSelected (flag 0), then on
                // idle isLastPage is true and the flag becomes FLAG_PAGE_LONG_STOP with no toast.
                // A further swipe past page 2 selects no page, so the flag stays set and the next
                // idle shows "当前已是最后一个". Page 0 follows the same steps.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mFragments.size() > 1) {
                        if (isLastPage) {
                            if ((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP) {
                                ToastUtil.showShortToast(context, "当前已是最后一个");
                            } else {
                                mPageFlag = FLAG_PAGE_LONG_STOP;
                            }
                        }
                        if (isFirstPage) {
                            if ((mPageFlag & FLAG_PAGE_LONG_STOP) == FLAG_PAGE_LONG_STOP) {
                                ToastUtil.showShortToast(context, "当前已是第一个");
                            } else {
                                mPageFlag = FLAG_PAGE_LONG_STOP;
                            }
                        }
                        // Cleared so the next idle only reacts if onPageScrolled again sees the
                        // pager resting on an end page.
                        isLastPage = false;
                        isFirstPage = false;
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on focus changes so the popup is shown once the window can host it; setGuide itself
        // stops repeats.
        setGuide();
    }

    private void setGuide() {
        if (isShowGuid && mStudents.size() > 1) {
            PopupWindowUtils.getLeftRightSlitherPopup(context).showAtLocation(llMain, Gravity.CENTER, 0, 0);
            // Cleared both in memory and in preferences, so later focus changes and later launches
            // skip the hint.
            isShowGuid = false;
            mSPU.putBooleanValues("online_homework_mental_first_hint", false);
        }
    }
}
