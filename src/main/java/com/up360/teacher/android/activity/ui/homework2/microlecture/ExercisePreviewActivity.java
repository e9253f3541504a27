/*
 * Shows the questions a teacher has picked for one microlecture and hands the possibly trimmed
 * selection back to the caller. The caller passes a microlecture id and the chosen question ids.
 * initData asks RequestMode for those questions, and the response fills QuestionAdapter in preview
 * mode and marks the passed ids as selected. The adapter callback and both buttons end the screen
 * the same way: they return the adapter's current selected ids under the "questionIds" extra, and
 * the result code tells the caller which path was taken.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.MicrolectureLessonDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class ExercisePreviewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.continue_select)
    private TextView tvContinue;
    @ViewInject(R.id.save)
    private TextView tvSave;

    /**
     * Ids received from the caller, kept so the response can re-apply them as the selection after
     * the adapter is refilled.
     */
    private ArrayList<Long> mQuestionIds;
    private RequestMode mRequestMode;
    private QuestionAdapter mAdapter;
    /**
     * Lesson from the last questions response. It stays null until that response arrives, which is
     * why watchVideo checks it.
     */
    private MicrolectureLessonBean mMicrolectureLesson;

    /**
     * 启动已选题目预览页
     */
    public static void start(Activity activity, long microlectureId, ArrayList<Long> questionIds, int requestCode) {
        Intent intent = new Intent(activity, ExercisePreviewActivity.class);
        intent.putExtra("microlectureId", microlectureId);
        intent.putExtra("questionIds", questionIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_microlecture_exercise_preview);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("已选内容");
    }

    @Override
    protected void setListener() {
        tvContinue.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, mResponseMode);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new QuestionAdapter(context, density, QuestionAdapter.PAGE_TYPE_PREVIEW);
        mRecycleView.setAdapter(mAdapter);

        mAdapter.setCallback(new QuestionAdapter.Callback() {
            @Override
            public void showExercises(ArrayList<Long> questionIds, ArrayList<Long> subQuestionIds, int index) {
            }

            @Override
            public void onSelectChanged(int questionCount, int subQuestionCount) {
                // Once the last question is deselected the preview has nothing left to show, so
                // the screen returns RESULT_OK with whatever the adapter reports as selected and
                // closes itself.
                if (questionCount == 0) {
                    ArrayList<Long> questionIds = mAdapter.getSelectedQuestionIds();
                    Intent intent = new Intent();
                    intent.putExtra("questionIds", questionIds);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void watchVideo() {
                if (mMicrolectureLesson != null) {
                    VideoPlay.start(ExercisePreviewActivity.this, mMicrolectureLesson.getVideoUrl());
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            long microlectureId = bundle.getLong("microlectureId");
            mQuestionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
            // No request is sent for a null or empty id list, so the list simply stays blank in
            // that case.
            if (mQuestionIds != null && mQuestionIds.size() > 0) {
                mRequestMode.getMicrolectureQuestions(microlectureId, mQuestionIds);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_select || v.getId() == R.id.save) {
            ArrayList<Long> questionIds = mAdapter.getSelectedQuestionIds();
            Intent intent = new Intent();
            intent.putExtra("questionIds", questionIds);
            // Both buttons return the same payload and differ only in result code. Continue gives
            // RESULT_OK (-1) and save gives 1, which equals Activity.RESULT_FIRST_USER, so the
            // caller can tell the two apart.
            if (v.getId() == R.id.continue_select) {
                setResult(Activity.RESULT_OK, intent);
            } else if (v.getId() == R.id.save) {
                setResult(1, intent);
            }
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetMicrolectureQuestions(MicrolectureLessonDetailBean bean) {
            // The lesson is stored before the adapter is refilled so watchVideo can reach its
            // video URL. setSelectState runs after clearTo so the selection applies to the freshly
            // loaded questions.
            mMicrolectureLesson = bean.getMicrolecture();
            mAdapter.clearTo(bean.getMicrolecture(), bean.getQuestions());
            mAdapter.setSelectState(mQuestionIds);
        }
    };
}
