/*
 * Shows one student's result for a homework: a header with name, class, score, time used, level
 * and wrong-answer counts, and below it a list of the student's wrong questions. newInstance packs
 * the student bean and homework id into the arguments, and onCreate unpacks them. initData fills
 * the header and sends a request for the error list. The reply arrives in errorListResMode, whose
 * questions are converted by MentalParseUtils and bound into the StudentErrorAdapter created in
 * loadViewLayout.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.MentalQuestionsListBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.TimeUtils;

/**
 * 学生练习详情
 */
public class HomeworkStudentDetailFragment extends BaseFragment {

    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    public static final String EXTRA_STUDENT_INDEX = "extra_student_index";
    public static final String EXTRA_STUDENT_ID = "extra_student_id";
    public static final String EXTRA_STUDENTS = "students";


    @ViewInject(R.id.ll_mental_student_main)
    private LinearLayout llMain;
    @ViewInject(R.id.error_count)
    private TextView tvErrorCount;
    @ViewInject(R.id.finish_score)
    private TextView tvLevel;
    @ViewInject(R.id.class_name)
    private TextView tvClass;
    @ViewInject(R.id.finish_time)
    private TextView tvFinishTime;
    @ViewInject(R.id.score_student)
    private TextView tvScore;
    @ViewInject(R.id.student_name)
    private TextView tvName;
    @ViewInject(R.id.v_mental_student_line)
    private View vLine;
    @ViewInject(R.id.error_uncorrection_tips)
    private TextView tvUnCorrectedTips;
    @ViewInject(R.id.error_uncorrection)
    private TextView tvUnCorrectedCount;
    @ViewInject(R.id.score_edit_layout)
    private View vStatus;
    @ViewInject(R.id.rv_mental_student_error)
    private RecyclerView rvErrorList;


    private long homeworkId;
    private HomeworkStudentBean mStudent;
    private StudentErrorAdapter errorAdapter;

    private RequestMode errorListReqMode;


    /**
     * Values go into the arguments so the framework can recreate the fragment with the same
     * student and homework id; the student is stored under the key "student".
     */
    public static HomeworkStudentDetailFragment newInstance(HomeworkStudentBean student,
                                                            long homeworkId){
        Bundle args = new Bundle();
        args.putSerializable("student", student);
        args.putLong(EXTRA_HOMEWORK_ID, homeworkId);
        HomeworkStudentDetailFragment fragment = new HomeworkStudentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // With no arguments, mStudent stays null and homeworkId stays 0.
        if (args != null) {
            mStudent = (HomeworkStudentBean) args.getSerializable("student");
            homeworkId = args.getLong(EXTRA_HOMEWORK_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ui_mental_student_detail, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }



    @Override
    protected void initData() {
        // errorListResMode is set in a field initializer, so it already exists when the request
        // mode is built here.
        errorListReqMode = new RequestMode(context, errorListResMode);
        setStudentInfos(mStudent);
    }

    /**
     * Fills the header from the bean and requests this student's wrong-question list for the
     * homework; the visible list is filled later by the response callback.
     */
    public void setStudentInfos(HomeworkStudentBean student){
        tvFinishTime.setText("完成时间："+student.getCompleteTime());
        tvScore.setText("练习成绩："+student.getScore()+"分,"+TimeUtils.SecondToMS4Mental(student.getUsedTime()));
        tvClass.setText("("+student.getClassName()+")");
        tvName.setText(student.getRealName());
        vStatus.setVisibility(View.VISIBLE);
        // Level "1" means the standard is met; any other value, null included, shows it as not
        // met.
        tvLevel.setText("1".equals(student.getLevel())?"达标":"未达标");
        tvErrorCount.setText("他的答案（"+student.getWrongQuesCnt()+"道错题，");
        // When every wrong question has been revised, the count is replaced by "已订正" and the tips
        // text closes the bracket. Otherwise the remaining count is shown: for example, 5 wrong
        // and 2 revised gives "3题".
        if (student.getWrongQuesCnt() == student.getRevisedWrongQuesCnt()){
            tvUnCorrectedCount.setText("已订正");
            tvUnCorrectedTips.setText("）");
        } else{
            tvUnCorrectedCount.setText(student.getWrongQuesCnt()-student.getRevisedWrongQuesCnt()+"题");
        }
        errorListReqMode.getMentalStudentErrorList(homeworkId,student.getUserId());

        // With no wrong questions the whole error summary is hidden, including the "已订正" text set
        // above for the 0 == 0 case.
        if (student.getWrongQuesCnt() == 0){
            tvErrorCount.setVisibility(View.GONE);
            tvUnCorrectedCount.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            tvUnCorrectedTips.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadViewLayout() {
        // Vertical scrolling is switched off in the layout manager so the list does not take
        // vertical drags itself.
        rvErrorList.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvErrorList.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by the line_mental_error drawable instead of the default divider.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                context,DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration)itemDecoration).setDrawable(ContextCompat.getDrawable(context,
                R.drawable.line_mental_error));
        rvErrorList.addItemDecoration(itemDecoration);
        errorAdapter = new StudentErrorAdapter(context);
        rvErrorList.setAdapter(errorAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives the reply to getMentalStudentErrorList and expects errorAdapter to have been
     * created in loadViewLayout already.
     */
    private ResponseMode errorListResMode = new ResponseMode(){
        @Override
        public void onGetMentalStudentErrorList(MentalQuestionsListBean questionsListBean) {
            super.onGetMentalStudentErrorList(questionsListBean);
            // The raw questions are converted into the adapter's item form before binding.
            errorAdapter.bindData(MentalParseUtils.parseMentalQuestions4Error(
                  questionsListBean.getQuestions()));

        }
    };
}
