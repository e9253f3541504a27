/*
 * Shows one student's oral-calculation homework result and lets the teacher step through the class
 * list with the title bar's up and down buttons. initData reads the homework id, start index and
 * student list from the intent extras, sets the arrows' alpha for the ends of the list, and
 * requests the detail for the current student. Each step moves studentIndex, requests again and
 * updates the arrows. The presenter's callback fills in the name, finish time, score line,
 * standard badge and corrected count.
 */
package com.up360.teacher.android.activity.ui.oralCalculation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 描述: 口算管理-班级管理和预览-学生作业详情
 */
public class HomeworkStudentDetail extends BaseActivity {

    /**
     * Intent extras keys: homework id, starting index into the list, and a serializable list of
     * students.
     */
    public static final String EXTRA_HOMEWORK_ID = "homework_id";
    public static final String EXTRA_STUDENT_INDEX = "student_index";
    public static final String EXTRA_STUDENTS = "students";

    private long homeworkId;
    /**
     * Index into mStudents; the click guards keep it within 0 and size minus 1.
     */
    private int studentIndex;
    @ViewInject(R.id.homework_name)
    private TextView mHomeworkNameText;
    @ViewInject(R.id.time)
    private TextView mTimeText;
    @ViewInject(R.id.score)
    private TextView mScoreText;
    @ViewInject(R.id.homework_type)
    private TextView mHomeworkType;
    @ViewInject(R.id.up_to_the_standard)
    private TextView upToTheStandard;
    @ViewInject(R.id.revise_error_layout)
    private View reviseErrorLayout;
    @ViewInject(R.id.revise_error)
    private TextView reviseErrorText;

    protected IOnlineHomeworkPresenter homeworkPresenter;
    protected ArrayList<OnlineHomeworkClassMemberBean> mStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_student_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("");
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void setListener() {

        getTabRightLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow stays clickable at index 0 even though dimmed, so this guard is
                // what stops moving below 0.
                if (studentIndex > 0){
                    showPrevStudent();
                }
            }
        });

        getTabRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentIndex < mStudents.size() - 1){
                    showNextStudent();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null){
            homeworkId = b.getLong(EXTRA_HOMEWORK_ID);
            studentIndex = b.getInt(EXTRA_STUDENT_INDEX);
            mStudents = (ArrayList<OnlineHomeworkClassMemberBean>) b.getSerializable(EXTRA_STUDENTS);
            getTabRightLeftView().setImageResource(R.drawable.title_bar_right_up_gray);
            getTabRightLeftView().setPadding(10, 15, 0, 15);
            getTabRightView().setImageResource(R.drawable.title_bar_right_down_gray);
            getTabRightView().setPadding(0, 15, 10, 15);
            // Alpha runs 0 to 255: a single student hides both arrows, and 76 dims the arrow at an
            // end, e.g. with 5 students index 0 dims up and index 4 dims down.
            if (mStudents.size() == 1){
                getTabRightLeftView().setAlpha(0);
                getTabRightView().setAlpha(0);
            }else{
                if (studentIndex == 0){
                    getTabRightLeftView().setAlpha(76);
                }else if (studentIndex == mStudents.size() - 1){
                    getTabRightView().setAlpha(76);
                }
            }

        }
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);

        homeworkPresenter.getOralCalcHomeworkStudentDetail(homeworkId, mStudents.get(studentIndex).getUserId());
    }

    private void showPrevStudent(){
        studentIndex --;
        homeworkPresenter.getOralCalcHomeworkStudentDetail(homeworkId, mStudents.get(studentIndex).getUserId());
        setTitleText(mStudents.get(studentIndex).getRealName());
        if (studentIndex == 0){
            getTabRightLeftView().setAlpha(76);
        }
        // After stepping back there is always a next student, so the down arrow returns to full
        // opacity.
        getTabRightView().setAlpha(255);
    }

    private void showNextStudent(){
        studentIndex ++;
        homeworkPresenter.getOralCalcHomeworkStudentDetail(homeworkId, mStudents.get(studentIndex).getUserId());
        setTitleText(mStudents.get(studentIndex).getRealName());
        if (studentIndex == mStudents.size() - 1){
            getTabRightView().setAlpha(76);
        }
        getTabRightLeftView().setAlpha(255);
    }

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetHomeworkStudentDetail(OnlineHomeworkBean homework) {
            mHomeworkNameText.setText(homework.getHomeworkName());
            mTimeText.setText(homework.getFinishTime() + " 完成");
            // The title is also set here so the first load replaces the empty title from
            // loadViewLayout.
            setTitleText(mStudents.get(studentIndex).getRealName());
            // Score, time used in seconds formatted by TimeUtils.SecondToHMS, then error count,
            // e.g. "95分 …  2错题".
            mScoreText.setText(homework.getScore() + "分    " + TimeUtils.SecondToHMS(homework.getUsedTime()) +  "   " +
                    homework.getErrorCnt() + "错题");
            // Level "1" gives the green 达标 badge; any other value, including null, gives the
            // yellow 未达标 badge.
            upToTheStandard.setText("1".equals(homework.getLevel()) ? "达标" : "未达标");
            upToTheStandard.setBackgroundResource("1".equals(homework.getLevel()) ? R.drawable.round_corner_left_green_radius_30 : R.drawable.round_corner_left_yellow_radius_30);
            // The corrected-count row only appears when there were errors to correct.
            if (homework.getErrorCnt() == 0){
                reviseErrorLayout.setVisibility(View.GONE);
            }else{
                reviseErrorLayout.setVisibility(View.VISIBLE);
                reviseErrorText.setText("已订正" + homework.getRevisedErrorCnt() + "题");
            }

        }
    };
}
