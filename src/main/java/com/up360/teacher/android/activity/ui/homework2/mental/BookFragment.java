/*
 * Lets a teacher build a mental arithmetic exercise from a question bank: it loads a question
 * list, shows it in a RecyclerView, and lets the teacher change the exercise, the question count
 * and single questions before saving. On start it requests either the questions of a given
 * exercise id or a default set for the grade. Each success callback in exerciseResMode goes
 * through parseQuestionRes, which stores the response, splits it into shown and spare questions
 * and refreshes the header. Picking an exercise or a count from the popups sends a new request,
 * whose response lands in the same callbacks. Saving passes the adapter's question ids plus the
 * exercise id, name and grade to the listener set by the host, which must be a SelectContent.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.up360.teacher.android.bean.MentalExerciseListBean;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;
import com.up360.teacher.android.bean.OralCalculationBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题本fragment
 *
 */
public class BookFragment extends BaseFragment implements View.OnClickListener {

    private View contentView;
    /**
     * Set in onAttach by casting the host activity; a host of any other type throws
     * ClassCastException there.
     */
    private SelectContent mainActivity;
    private final String TYPE = "1";
    private final int REQUEST_CODE_PREVIEW = 0x01;
    private final int REQUEST_CODE_SELECT_GRADE = 0x02;
    private ArrayList<OralCalculationBean> mKnowledges = new ArrayList<>();
    private MentalExerciseListBean currExerciseQuestions;
    /**
     * Zero unless passed in. A positive value makes initData load that exercise instead of the
     * grade default.
     */
    private long mExerciseId;
    /**
     * Grade number as a string. It falls back to "3" when absent and is overwritten by each
     * question response and by a grade chosen in the grade picker.
     */
    private String mQuestionGrade;
    /**
     * Upper bound for the count choices in createCountList. It is taken from the server's total
     * for the exercise, or from the question count of an exercise picked in the popup.
     */
    private int maxCount = 100;
    /**
     * Requested number of questions as a bare number string, without the 题 unit. It is sent with
     * every by-exercise request.
     */
    private String currCount = "50";
    private ArrayList<MentalQuestionsListParsedBean> currShowQuestion;
    /**
     * Spare questions from the same response. They are the pool used when the teacher swaps a
     * single question.
     */
    private ArrayList<MentalQuestionsListParsedBean> bufferQuestion;


    public static final String RESULT_EXERCISE = "exercise";
    private KnowledgePopupWindow knowledgePopupWindow;
    private QuestionCountPopupWindow countPopupWindow;
    public static final String CLEAR_ACTION = "com.up360.teacher.android.activity.ui.oralCalculation.BookFragment.clear";
    private SelectContent.saveListener listener;
    @ViewInject(R.id.tv_mental_exercise_name)
    private TextView tvExerciseName;
    @ViewInject(R.id.iv_mental_exercise_name)
    private ImageView ivExercise;
    @ViewInject(R.id.tv_mental_exercise_count)
    private TextView tvQuestionsCount;
    @ViewInject(R.id.iv_mental_exercise_count)
    private ImageView ivCount;
    @ViewInject(R.id.rv_mental_exercise_questions)
    private RecyclerView rvQuestions;
    @ViewInject(R.id.ll_mental_exercise_select_count)
    private LinearLayout llCountSelect;
    @ViewInject(R.id.tv_mental_exercise_select_count)
    private TextView tvSelectCount;
    @ViewInject(R.id.rl_mental_exercise_select)
    private RelativeLayout rlExerciseSelect;
    @ViewInject(R.id.tv_mental_exercise_save)
    private TextView tvSave;

    private RequestMode exerciseReqMode;
    /**
     * Callbacks for all requests made through exerciseReqMode. Both question callbacks go through
     * parseQuestionRes, so the first load and later loads refresh the view the same way.
     */
    private ResponseMode exerciseResMode = new ResponseMode() {

        @Override
        public void onGetMentalKnowledgeSuccess(MentalKnowledgeBean knowledgeBean) {
            super.onGetMentalKnowledgeSuccess(knowledgeBean);
            // Stored before the popup is built, because initKnowledgeWindow needs both this and
            // currExerciseQuestions. If no question list has loaded yet, no popup is created and
            // nothing opens.
            currKnowledgeBean = knowledgeBean;
            initKnowledgeWindow();
            // The popup is opened only if it exists and is not already open. The negative offset of 8.5dp
            // pulls it up so it overlaps the bottom edge of the selector row.
            if (knowledgePopupWindow != null && !knowledgePopupWindow.isShowing()) {
                knowledgePopupWindow.showAsDropDown(rlExerciseSelect, 0, -DesUtils.dip2px(context, 8.5f));
            }
        }

        @Override
        public void onGetDefaultMentalQuestion(MentalExerciseListBean exerciseListBean) {
            super.onGetDefaultMentalQuestion(exerciseListBean);
            parseQuestionRes(exerciseListBean);
            // Set after parsing, so the count choices follow the total the server reports rather
            // than the requested count.
            maxCount = exerciseListBean.getAllQuestionCount();
        }

        @Override
        public void onGetMentalQuestionsByExercise(MentalExerciseListBean exerciseListBean) {
            super.onGetMentalQuestionsByExercise(exerciseListBean);
            parseQuestionRes(exerciseListBean);
            maxCount = exerciseListBean.getAllQuestionCount();
        }

        @Override
        public void onGetDefaultQuestionsFailure() {
            super.onGetDefaultQuestionsFailure();
            // A failed default load leaves nothing to show, so the host activity is closed after
            // the toast.
            ToastUtil.show(context, "当前系统出现问题，请稍后重试！");

            mainActivity.finish();
        }
    };
    private MentalKnowledgeBean currKnowledgeBean;
    private MentalQuestionListAdapter questionListAdapter;
    private MentalKnowledgeBean.KnowledgesBean.ExercisesBean currExercise;

    public BookFragment() {
    }


    /**
     * Grade and exercise id travel in the arguments bundle because arguments are restored when the
     * fragment is recreated.
     */
    public static BookFragment newInstance(String questionGrade, long exerciseId) {
        Bundle bundle = new Bundle();
        bundle.putString("questionGrade", questionGrade);
        bundle.putLong("exerciseId", exerciseId);
        BookFragment fragment = new BookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before save is tapped; without it, save just closes the host activity.
     */
    public void setSaveListener(SelectContent.saveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mQuestionGrade = arguments.getString("questionGrade");
            mExerciseId = arguments.getLong("exerciseId");
        }

        if (TextUtils.isEmpty(mQuestionGrade)) {
            mQuestionGrade = "3";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.activity_ui_mental_bookfragment_n, container, false);
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that is not a SelectContent fails this cast.
        mainActivity = (SelectContent) activity;
    }

    private void getExerciseQuestions(long exerciseId, String count) {
        exerciseReqMode.getMentalQuestionsByExercise(exerciseId, count);
    }

    /**
     * Handles both the default and the by-exercise response. The grade comes from the response, so
     * later knowledge and grade requests use the grade of the loaded exercise. tvQuestionsCount
     * gets the bare count, while tvSelectCount gets it with the 题 suffix.
     */
    private void parseQuestionRes(MentalExerciseListBean exerciseListBean) {
        currExerciseQuestions = exerciseListBean;
        currShowQuestion = MentalParseUtils.parseMentalQuestions(exerciseListBean.getQuestions());
        bufferQuestion = MentalParseUtils.parseMentalQuestions(exerciseListBean.getQuestionsAdditional());
        mQuestionGrade = exerciseListBean.getQuestionGrade();
        questionListAdapter.bindData(currShowQuestion);
        tvQuestionsCount.setText(String.valueOf(exerciseListBean.getQuestionCount()));
        tvExerciseName.setText(exerciseListBean.getExerciseName());
        tvSelectCount.setText(exerciseListBean.getQuestionCount() + "题");
    }


    /**
     * Always offers 25, then each of 50 to 100 in steps of ten that does not exceed maxCount. For
     * example, maxCount 75 gives 25题, 50题, 60题 and 70题, and maxCount 10 still gives only 25题.
     */
    private List<String> createCountList(int maxCount) {
        List<String> countList = new ArrayList<>();
        countList.add("25题");
        if (maxCount >= 50) {
            countList.add("50题");
        }
        if (maxCount >= 60) {
            countList.add("60题");
        }
        if (maxCount >= 70) {
            countList.add("70题");
        }
        if (maxCount >= 80) {
            countList.add("80题");
        }
        if (maxCount >= 90) {
            countList.add("90题");
        }
        if (maxCount >= 100) {
            countList.add("100题");
        }
        return countList;
    }

    private void initKnowledgeWindow() {
        // The popup is built once, and only after both the knowledge tree and a question list are
        // present. Later calls only refresh its data with the latest knowledge tree and question
        // list.
        if (knowledgePopupWindow == null && currKnowledgeBean != null && currExerciseQuestions != null) {
            knowledgePopupWindow = new KnowledgePopupWindow(context);
            knowledgePopupWindow.setData(currKnowledgeBean.getKnowledges(), currExerciseQuestions);
            knowledgePopupWindow.setGrade(MentalUtils.gradeNum2Name(mQuestionGrade));
            knowledgePopupWindow.setListener(new KnowledgePopupWindow.Listener() {
                @Override
                public void changeGrade() {
                    Intent intent = new Intent(context, MentalSelectGradeActivity.class);
                    intent.putExtra("mental_grade_selected", mQuestionGrade);
                    // The picked grade comes back in onActivityResult under
                    // REQUEST_CODE_SELECT_GRADE.
                    startActivityForResult(intent, REQUEST_CODE_SELECT_GRADE);
                }

                @Override
                public void selectKnowledge(MentalKnowledgeBean.KnowledgesBean knowledgesBean, MentalKnowledgeBean.KnowledgesBean.ExercisesBean exercisesBean) {
                    tvExerciseName.setText(exercisesBean.getExerciseName());
                    currExercise = exercisesBean;
                    // Switching exercise sets maxCount to that exercise's question count. It then
                    // passes maxCount and the old currCount to MentalUtils.getQuestionCount, whose
                    // result becomes the new count before the request; the response later replaces
                    // maxCount with the server total.
                    maxCount = exercisesBean.getQuestionCount();
                    currCount = MentalUtils.getQuestionCount(maxCount, currCount) + "";
                    // Shows the bare number until the response arrives and parseQuestionRes
                    // rewrites it with the 题 suffix.
                    tvSelectCount.setText(currCount);
                    getExerciseQuestions(exercisesBean.getExerciseId(), currCount);
                }
            });
            knowledgePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Turns the arrow back down whenever the popup closes, to match the up arrow
                    // set when it opens.
                    ivExercise.setImageResource(R.drawable.rh_green_down_arrow);
                }
            });
        } else if (knowledgePopupWindow != null && currKnowledgeBean != null) {
            knowledgePopupWindow.setData(currKnowledgeBean.getKnowledges(), currExerciseQuestions);
        }
    }

    private void initCountWindow() {
        // Created once, on first use; onClick resets its data on every open.
        if (countPopupWindow == null) {
            countPopupWindow = new QuestionCountPopupWindow(context);
            countPopupWindow.setCountSelectedListener(new QuestionCountPopupWindow.questionsCountSelectListener() {
                @Override
                public void onSelected(String questionsCount) {
                    countPopupWindow.dismiss();
                    tvSelectCount.setText(questionsCount);
                    // Drops the last character, the 题 unit, so "60题" becomes "60" for the request.
                    currCount = questionsCount.substring(0, questionsCount.length() - 1);
                    // An exercise picked in the popup takes precedence over the one from the last
                    // response. If no question list has loaded yet, no request is sent.
                    if (currExercise != null && currExerciseQuestions != null) {
                        getExerciseQuestions(currExercise.getExerciseId(), currCount);
                    } else if (currExerciseQuestions != null) {
                        getExerciseQuestions(currExerciseQuestions.getExerciseId(), currCount);
                    }
                }
            });
            countPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivCount.setImageResource(R.drawable.rh_green_down_arrow);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mental_exercise_save:
                // Saving needs both a listener and a loaded question list; otherwise the host
                // activity is simply closed. The exercise name is wrapped in 《》 before it is
                // passed on.
                if (listener != null && currExerciseQuestions != null) {
                    listener.onSaveExercise(questionListAdapter.getAllIds(), currExerciseQuestions.getExerciseId(), "《" + currExerciseQuestions.getExerciseName() + "》", currExerciseQuestions.getQuestionGrade());
                } else {
                    mainActivity.finish();
                }

                break;
            case R.id.ll_mental_exercise_select_count:
                initCountWindow();
                ivCount.setImageResource(R.drawable.rh_green_up_arrow);
                // The count choices are rebuilt on each open so that they follow the current
                // maxCount.
                countPopupWindow.setData(createCountList(maxCount));
                countPopupWindow.showAsDropDown(rlExerciseSelect, 0, -DesUtils.dip2px(context, 8.5f));
                break;
            case R.id.rl_mental_exercise_select:
                ivExercise.setImageResource(R.drawable.rh_green_up_arrow);
                // Opening the exercise selector always requests the knowledge tree again for the
                // current grade. The popup is shown from onGetMentalKnowledgeSuccess when the
                // response arrives.
                getKnowledges();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLEAR_ACTION);
        // The request object is built with exerciseResMode, so every request below reports back
        // through those callbacks.
        exerciseReqMode = new RequestMode(context, exerciseResMode);
        questionListAdapter = new MentalQuestionListAdapter(context);
        rvQuestions.setLayoutManager(new LinearLayoutManager(context));
        rvQuestions.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration mDivider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_mental));
        rvQuestions.addItemDecoration(mDivider);
        rvQuestions.setAdapter(questionListAdapter);
        questionListAdapter.setListener(new MentalQuestionListAdapter.changeQuestionListener() {
            @Override
            public void changeQuestion(MentalQuestionsListParsedBean bean, int position) {
                // Swaps one question for a replacement taken from bufferQuestion. A null result
                // means there is no replacement left, and the teacher is told so.
                MentalQuestionsListParsedBean mentalQuestionsBean = MentalUtils.changeQuestions(bufferQuestion, bean);
                if (mentalQuestionsBean != null) {
                    questionListAdapter.changeQuestion(mentalQuestionsBean, position);
                } else {
                    ToastUtil.show(context, "您已选出本知识点的全部题目");
                }

            }
        });
        // With no exercise id, the default question set for mQuestionGrade is loaded instead.
        if (mExerciseId > 0) {
            getExerciseQuestions(mExerciseId, currCount);
        } else {
            getDefaultQuestions();
        }
    }

    private void getDefaultQuestions() {
        exerciseReqMode.getDefaultMentalQuestion(mQuestionGrade);
    }

    private void getKnowledges() {
        exerciseReqMode.getKnowledgeByGrade(mQuestionGrade);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {

        rlExerciseSelect.setOnClickListener(this);
        llCountSelect.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed grade pick is handled. The picker returns a grade name, which is shown
        // in the popup and converted back to a number before the knowledge tree is reloaded for
        // that grade.
        if (requestCode == REQUEST_CODE_SELECT_GRADE && resultCode == Activity.RESULT_OK) {
            String grade = data.getStringExtra("mental_grade_selected");
            knowledgePopupWindow.setGrade(grade);
            mQuestionGrade = MentalUtils.gradeName2Num(grade);
            getKnowledges();
        }
    }
}
