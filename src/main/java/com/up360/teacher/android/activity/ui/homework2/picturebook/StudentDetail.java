/*
 * Shows one swipeable page per student for a picture-book homework. initData reads the student
 * list, the homework id and a selected user id from the launching intent. It keeps only students
 * whose status is "1" or "2", builds a StudentDetailFragment for each and opens the pager on the
 * selected student. A one-time left/right swipe hint is shown from onWindowFocusChanged, gated by
 * mGuideShown and a stored preference flag.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.utils.PopupWindowUtils;

import java.util.ArrayList;

/**
 * 学生练习详情
 */
public class StudentDetail extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.main_layout)
    private LinearLayout llMain;
    @ViewInject(R.id.viewpager)
    private ViewPager vpStudent;

    private long mHomeworkId;
    private int mPosition = 0;

    /**
     * Guards setGuide: while true, the hint is not shown in this activity instance.
     */
    private boolean mGuideShown = true;

    private ArrayList<HomeworkStudentBean> mStudents = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Maps each kept student's user id to the index of that student's page in mFragments and the
     * pager.
     */
    private LongSparseArray<Integer> mPageMap = new LongSparseArray<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_picture_book_student_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        vpStudent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("学生练习详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<HomeworkStudentBean> students = (ArrayList<HomeworkStudentBean>) extras.getSerializable("students");
            mHomeworkId = extras.getLong("homeworkId");
            long userId = extras.getLong("studentUserId");
            // Filters on the status string, so a student with any other status, or a null status,
            // gets no page.
            for (int i = 0; i < students.size(); i++) {
                if ("1".equals(students.get(i).getStatus()) ||
                        "2".equals(students.get(i).getStatus())) {
                    mStudents.add(students.get(i));
                }
            }
            // The swipe hint is considered only when there is more than one page. Otherwise
            // mGuideShown stays true and setGuide does nothing. With several pages it is false until
            // the stored flag has been set once.
            if (mStudents.size() > 1) {
                mGuideShown = mSPU.getBooleanValues("check_picture_book_detail_first_hint", false);
            }

            int position = 0;
            // mStudents, mFragments and the pager share one index, so page i shows
            // mStudents.get(i). If several students have the requested user id, the last match is
            // selected; if none matches, position stays 0.
            for (int i = 0; i < mStudents.size(); i++) {
                if (mStudents.get(i).getUserId() == userId) {
                    mPosition = i;
                    position = i;
                }

                StudentDetailFragment fragment =
                        StudentDetailFragment.newInstance(mStudents.get(i), mHomeworkId);
                mFragments.add(fragment);
                mPageMap.append(mStudents.get(i).getUserId(), i);
            }
            // Created only after every fragment has been added, so the adapter receives the full
            // page list.
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpStudent, mFragments);
            // Page 0 is the pager's starting page, so a jump is needed only for a later student; a
            // match at index 3 opens the fourth page.
            if (position > 0) {
                vpStudent.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can arrive many times. setGuide sets mGuideShown on its first run and stores
        // the flag, so the hint pops up at most once here and not in later launches. By this point
        // llMain is attached to a window, which showAtLocation needs.
        setGuide();
    }

    private void setGuide() {
        if (!mGuideShown) {
            // The flag is written right after the popup is shown, so a later launch reads true in
            // initData and skips the hint.
            PopupWindow window = PopupWindowUtils.getLeftRightSlitherPopup(context);
            window.showAtLocation(llMain, Gravity.CENTER, 0, 0);
            mGuideShown = true;
            mSPU.putBooleanValues("check_picture_book_detail_first_hint", true);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
