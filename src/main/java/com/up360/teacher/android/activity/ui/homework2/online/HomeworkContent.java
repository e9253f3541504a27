/*
 * Read-only list of one homework's questions. The ids in the "homework_question_ids" extra are
 * fetched through RequestMode, and responseMode fills the adapter and puts the question and
 * sub-question counts in the title. Tapping an item opens a landscape web view for that question,
 * with the right answer shown and the subject from "homework_subject".
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

/**
 * 同步习题
 */
public class HomeworkContent extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private ContentRecycleAdapter mAdapter;
    private RequestMode mRequestMode;
    /**
     * Subject passed on to each question page; it stays null when the intent has no extras.
     */
    private String mSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_homework_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("同步习题");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, responseMode);
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the list stays empty.
        if (bundle != null) {
            ArrayList homeworkIds = (ArrayList) bundle.getSerializable("homework_question_ids");
            mSubject = bundle.getString("homework_subject");
            mRequestMode.getHomeworkQuestions(homeworkIds);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ContentRecycleAdapter(context, 3);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnH5ClickListener(new ContentRecycleAdapter.H5ClickListener() {
            @Override
            public void OnH5ClickListener(ArrayList<OnlineHomeworkQuestionBean> list, int position) {
                // Describes one question page: the right answer is shown (1) and homework type "1"
                // is used, the same value that HomeworkDetail passes for this homework kind.
                ExerciseH5Bean exerciseH5Bean = new ExerciseH5Bean();
                exerciseH5Bean.setQuestionId(list.get(position).getQuestionId());
                exerciseH5Bean.setIsShowRightAnswer(1);
                exerciseH5Bean.setSubject(mSubject);
                exerciseH5Bean.setUserId(userId);
                exerciseH5Bean.setHomeworkType("1");
                Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                // Intent type 2 together with the bean extra selects how WebViewLandscapeActivity
                // loads the question.
                intent.putExtra("key_intent_type", 2);
                intent.putExtra("key_exercise_h5_bean", exerciseH5Bean);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onHomeworkSelectQuestionsSuccess(ArrayList<OnlineHomeworkQuestionBean> list) {
            // A null or empty response leaves the title and list as they are.
            if (list != null && list.size() > 0) {
                int num = 0;
                for (OnlineHomeworkQuestionBean selectHomeworkBean : list) {
                    num = num + selectHomeworkBean.getQuestionImg().size();
                }
                // When every question has exactly one image, only the question count is shown,
                // e.g. 5 questions with 5 images. With 5 questions and 8 images, the sub-question
                // count 8 is appended as well.
                if (list.size() == num) {
                    setTitleText("同步习题" + "(" + list.size() + "题)");
                } else {
                    setTitleText("同步习题" + "(" + list.size() + "题" + num + "小题)");
                }
                mAdapter.clearTo(list);
            }
        }
    };
}
