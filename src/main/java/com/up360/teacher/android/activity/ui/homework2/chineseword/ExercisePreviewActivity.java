/*
 * Shows the words and questions a teacher has picked for a Chinese word exercise, then returns
 * whatever is still selected to the screen that opened it. start() packs the picks and the lesson
 * ids into the intent. initData either fills the QuestionAdapter straight from those lists or
 * fetches questions by id through RequestMode and fills it in the response handler. The buttons
 * and the adapter's emptiness callbacks end the screen the same way: they walk the adapter's rows,
 * keep items whose local select flag is set, and hand them back through setResult.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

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
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class ExercisePreviewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.save)
    private TextView tvSave;
    @ViewInject(R.id.continue_select)
    private TextView tvContinue;

    private Data mData = new Data();

    private QuestionAdapter mAdapter;

    int mWordType;
    ArrayList<ChineseWordLessonBean.W> mWords;
    ArrayList<ChineseWordLessonBean.Q> mQuestions;

    //从云端拉取题目
    private RequestMode mRequestMode;
    /**
     * Receives fetched questions and marks every fetched question and every passed-in word as
     * selected before display, so the preview opens with everything chosen and all of it lands in
     * the result unless the teacher deselects it.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onGetChineseWordQuestions(ArrayList<ChineseWordLessonBean.Q> questions) {
            mQuestions = questions;
            for (int i = 0; i < mQuestions.size(); i++) {
                mQuestions.get(i).setSelectLocal(true);
            }
            if (mWords != null) {
                for (int i = 0; i < mWords.size(); i++) {
                    mWords.get(i).setSelectLocal(true);
                }
            }
            mAdapter.clearTo(mWordType, mWords, mQuestions);
        }
    };

    /**
     * The lists travel as Serializable extras that initData reads back with getSerializable under
     * the same keys; the caller gets the outcome in onActivityResult under requestCode.
     */
    public static void start(Activity activity, int wordType, ArrayList<ChineseWordLessonBean.W> words,
                             ArrayList<ChineseWordLessonBean.Q> questions,
                             ArrayList<Long> questionIds,
                             long bookId, long unitId, long lessonId,
                             int requestCode) {
        Intent intent = new Intent(activity, ExercisePreviewActivity.class);
        intent.putExtra("wordType", wordType);
        intent.putExtra("words", words);
        intent.putExtra("questions", questions);
        intent.putExtra("questionIds", questionIds);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("lessonId", lessonId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_chinese_word_exercise_preview);
        // Fills the @ViewInject fields from the layout just set, so they are bound before any
        // later setup reads them.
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
        // Binds the request helper to aResponseMode, so a question fetch ends in
        // onGetChineseWordQuestions above.
        mRequestMode = new RequestMode(context, aResponseMode);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManager);
        // Preview mode is the variant whose rows can be deselected and which reports the selection
        // callbacks below.
        mAdapter = new QuestionAdapter(context, density, QuestionAdapter.PAGE_TYPE_PREVIEW);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setCallback(new QuestionAdapter.Callback() {
            @Override
            public void preview(ArrayList<ChineseWordLessonBean.W> words, int index, int type) {
                // Hanzi mode previews the given words from the tapped index; pinyin mode previews
                // the whole lesson by its ids; in any other mode the tap does nothing.
                if (mAdapter.isHanzi()) {
                    ChineseWordPreview.start(ExercisePreviewActivity.this, words, index, type);
                } else if (mAdapter.isPinyin()) {
                    PinyinPreview.start(ExercisePreviewActivity.this, mData.bookId, mData.unitId, mData.lessonId);
                }
            }

            @Override
            public void showExercises(ArrayList<ChineseWordLessonBean.Q> questions, long startId) {

            }

            @Override
            public void onWordSelectChanged(int wordsSize) {
                // Removing the last word or question ends the screen at once, returning what is
                // left as if "continue" had been pressed.
                if (wordsSize == 0) {
                    //跳转到选择页面
                    toSelect();
                }
            }

            @Override
            public void onQuestionSelectChanged(int questionsSize) {
                if (questionsSize == 0) {
                    //跳转到选择页面
                    toSelect();
                }
            }

            @Override
            public void onSelectChanged(int wordsSize, int questionsSize) {
                // Either list reaching zero is enough; for example 3 words and 0 questions still
                // triggers the return.
                if (wordsSize == 0 || questionsSize == 0) {
                    //跳转到选择页面
                    toSelect();
                }
            }
        });
        mAdapter.setRemoveCallback(new QuestionAdapter.RemoveCallback() {
            @Override
            public void scrollTo(int position) {
                // The adapter reports a row position after a removal, and the list scrolls
                // smoothly to it.
                mRecycleView.smoothScrollToPosition(position);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mWordType = bundle.getInt("wordType");
            mWords = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("words");
            mQuestions = (ArrayList<ChineseWordLessonBean.Q>) bundle.getSerializable("questions");
            ArrayList<Long> questionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
            mData.bookId = bundle.getLong("bookId");
            mData.unitId = bundle.getLong("unitId");
            mData.lessonId = bundle.getLong("lessonId");

            // Only when both lists arrive non-empty is the adapter filled directly; otherwise
            // questions are fetched by id and the words passed in are shown once the response
            // arrives. With no ids either, the list stays empty.
            if (mQuestions != null && mQuestions.size() > 0 && mWords != null && mWords.size() > 0) {
                mAdapter.clearTo(mWordType, mWords, mQuestions);
            } else {
                if (questionIds != null && questionIds.size() > 0) {
                    mRequestMode.getChineseWordQuestions(questionIds);
                }
            }
        }
    }

    /**
     * Gathers the still-selected items and finishes with RESULT_OK, the same result the "continue"
     * button gives.
     */
    private void toSelect() {
        ArrayList<ChineseWordLessonBean.W> selectedWords = new ArrayList<>();
        ArrayList<ChineseWordLessonBean.Q> selecteQuestions = new ArrayList<>();
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            // A words row holds a list of words, each with its own flag, while a question row
            // holds one question.
            if (mAdapter.getDatas().get(i).getItemType() == QuestionAdapter.TYPE_WORDS) {
                for (int j = 0; j < mAdapter.getDatas().get(i).getWords().size(); j++) {
                    if (mAdapter.getDatas().get(i).getWords().get(j).isSelectLocal()) {
                        selectedWords.add(mAdapter.getDatas().get(i).getWords().get(j));
                    }
                }
            } else if (mAdapter.getDatas().get(i).getItemType() == QuestionAdapter.TYPE_QUESTION) {
                if (mAdapter.getDatas().get(i).getQuestion().isSelectLocal()) {
                    selecteQuestions.add(mAdapter.getDatas().get(i).getQuestion());
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("words", selectedWords);
        intent.putExtra("questions", selecteQuestions);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both buttons gather the selection the same way and differ only in the result code set
        // below.
        switch (v.getId()) {
            case R.id.continue_select:
            case R.id.save:
                ArrayList<ChineseWordLessonBean.W> selectedWords = new ArrayList<>();
                ArrayList<ChineseWordLessonBean.Q> selecteQuestions = new ArrayList<>();
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    if (mAdapter.getDatas().get(i).getItemType() == QuestionAdapter.TYPE_WORDS) {
                        for (int j = 0; j < mAdapter.getDatas().get(i).getWords().size(); j++) {
                            if (mAdapter.getDatas().get(i).getWords().get(j).isSelectLocal()) {
                                selectedWords.add(mAdapter.getDatas().get(i).getWords().get(j));
                            }
                        }
                    } else if (mAdapter.getDatas().get(i).getItemType() == QuestionAdapter.TYPE_QUESTION) {
                        if (mAdapter.getDatas().get(i).getQuestion().isSelectLocal()) {
                            selecteQuestions.add(mAdapter.getDatas().get(i).getQuestion());
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("words", selectedWords);
                intent.putExtra("questions", selecteQuestions);
                // "Continue" returns RESULT_OK and "save" returns 1, the value of
                // Activity.RESULT_FIRST_USER, so the caller can tell "pick more" apart from
                // "save".
                if (v.getId() == R.id.continue_select) {
                    setResult(Activity.RESULT_OK, intent);
                } else if (v.getId() == R.id.save) {
                    setResult(1, intent);
                }
                finish();
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled by this screen.
        return false;
    }

    /**
     * Holds the lesson ids from the intent; on this screen they are read only for the pinyin
     * preview.
     */
    class Data {
        long bookId, unitId, lessonId;
    }
}
