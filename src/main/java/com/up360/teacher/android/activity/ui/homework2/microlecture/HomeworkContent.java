/*
 * Read-only view of an assigned microlecture homework, showing its lesson and every question in
 * it. The homework arrives in the "homework" extra, and initData requests its questions by
 * microlecture id and question ids. The response loads QuestionAdapter in view mode and marks
 * every returned question as selected. Through the adapter callback, a tapped question opens
 * WebViewLandscapeActivity with an ExerciseH5Bean to show its answer, and the video entry plays
 * the lesson video once it has loaded.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewLandscapeActivity;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.MicrolectureLessonDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class HomeworkContent extends BaseActivity {

    protected HomeworkDetailBean mHomework;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private MicrolectureLessonBean mMicrolectureLessonBean;

    private RequestMode mRequestMode;
    private QuestionAdapter mAdapter;
    /**
     * Unlike the preview screen, the selection here is rebuilt from the response itself rather
     * than from ids passed in, so every question the server returns shows as selected. For
     * example, a response with questions 11 and 12 yields the list [11, 12].
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetMicrolectureQuestions(MicrolectureLessonDetailBean bean) {
            mMicrolectureLessonBean = bean.getMicrolecture();
            mAdapter.clearTo(bean.getMicrolecture(), bean.getQuestions());
            ArrayList<Long> questionIds = new ArrayList<>();
            for (int i = 0; i < bean.getQuestions().size(); i++) {
                questionIds.add(bean.getQuestions().get(i).getQuestionId());
            }
            mAdapter.setSelectState(questionIds);
        }
    };
    /**
     * Subject code sent in the ExerciseH5Bean; in this class it is assigned only here.
     */
    private String mSubject = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_microlecture_homework_content);
        ViewUtils.inject(this);
        // The request helper and adapter are built before init(). setListener and initData both
        // dereference mAdapter, and initData also uses mRequestMode, so both must exist before
        // those hooks run.
        mRequestMode = new RequestMode(context, mResponseMode);
        mAdapter = new QuestionAdapter(context, density, QuestionAdapter.PAGE_TYPE_VIEW);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("微课内容");
    }

    @Override
    protected void setListener() {
        mAdapter.setCallback(new QuestionAdapter.Callback() {
            @Override
            public void showExercises(ArrayList<Long> questionIds, ArrayList<Long> subQuestionIds, int index) {
                // 查看解析
                ExerciseH5Bean bean = new ExerciseH5Bean();
                bean.setUserId(userId);
                bean.setSubject(mSubject);
                // index picks which entry of questionIds is shown and must lie within that list's
                // bounds. The bean also asks the page to reveal the correct answer by passing 1.
                bean.setQuestionId(questionIds.get(index));
                bean.setIsShowRightAnswer(1);
                if ("2".equals(mSubject)) {
                    bean.setHomeworkType("8");
                } else if ("1".equals(mSubject)) {
                    bean.setHomeworkType("8");
                } else {
                    bean.setHomeworkType("8");
                }
                Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                // The web page reads its mode from key_intent_type and its parameters from
                // key_exercise_h5_bean.
                intent.putExtra("key_intent_type", 2);
                intent.putExtra("key_exercise_h5_bean", bean);
                startActivity(intent);
            }

            @Override
            public void onSelectChanged(int questionCount, int subQuestionCount) {

            }

            @Override
            public void watchVideo() {
                // Guarded because the lesson is only set once the questions response has arrived.
                if (mMicrolectureLessonBean != null) {
                    VideoPlay.start(HomeworkContent.this, mMicrolectureLessonBean.getVideoUrl());
                }
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomework = (HomeworkDetailBean) bundle.getSerializable("homework");
            // Without a homework extra nothing is requested, and the list stays empty.
            if (mHomework != null) {
                LogUtils.e(mHomework.getMicrolectureId() + "====");
                mRequestMode.getMicrolectureQuestions(mHomework.getMicrolectureId(), mHomework.getQuestionIds());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
