/*
 * Shows the words and questions of an existing Chinese word homework in read-only form. initData
 * takes the homework from the "homework" extra and requests its questions by id. The response
 * handler then fills the adapter with the homework's word type, its words and the fetched
 * questions. Tapping an exercise opens it in a landscape web view with the right answers shown.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewLandscapeActivity;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class HomeworkContent extends BaseActivity {

    protected HomeworkDetailBean mHomework;

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    /**
     * Sent as the exercise subject to the web view; it goes along with homework type "7" set
     * below.
     */
    private final String mSubject = "1";
    private QuestionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_chinese_word_homework_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("练习内容");
    }

    private RequestMode mRequestMode;
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onGetChineseWordQuestions(ArrayList<ChineseWordLessonBean.Q> questions) {
            // Words and word type come from the stored homework, while only the questions come
            // from the network.
            mAdapter.clearTo(mHomework.getWordType(), mHomework.getWords(), questions);
        }
    };

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, aResponseMode);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // View mode is used here, and the selection callbacks below are left empty.
        mAdapter = new QuestionAdapter(context, density, QuestionAdapter.PAGE_TYPE_VIEW);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallback(new QuestionAdapter.Callback() {
            @Override
            public void preview(ArrayList<ChineseWordLessonBean.W> words, int index, int type) {
                if (mAdapter.isHanzi()) {
                    ChineseWordPreview.start(HomeworkContent.this, words, index, type);
                } else if (mAdapter.isPinyin()) {
                    PinyinPreview.start(HomeworkContent.this, mHomework.getBookId(), mHomework.getUnitId(), mHomework.getLessonId());
                }
            }

            @Override
            public void showExercises(ArrayList<ChineseWordLessonBean.Q> questions, long startId) {
                // Builds the web view payload for the current user, starting at the tapped
                // question's id, with answer display turned on.
                ExerciseH5Bean exerciseH5Bean = new ExerciseH5Bean();
                exerciseH5Bean.setUserId(userId);
                exerciseH5Bean.setSubject(mSubject);
                exerciseH5Bean.setQuestionId(startId);
                exerciseH5Bean.setIsShowRightAnswer(1);
                exerciseH5Bean.setHomeworkType("7");
                Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                intent.putExtra("key_intent_type", 2);
                intent.putExtra("key_exercise_h5_bean", exerciseH5Bean);
                startActivity(intent);
            }

            @Override
            public void onWordSelectChanged(int wordsSize) {

            }

            @Override
            public void onQuestionSelectChanged(int questionsSize) {

            }

            @Override
            public void onSelectChanged(int wordsSize, int questionsSize) {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomework = (HomeworkDetailBean) bundle.getSerializable("homework");
            // With no bundle or no homework the request is skipped and the list stays empty.
            if (mHomework != null) {
                mRequestMode.getChineseWordQuestions(mHomework.getQuestionIds());
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
