/*
 * Hosts the screen for choosing mental-arithmetic content, with two title-bar tabs that switch the
 * main_fragment container between BookFragment (left) and QuestionFragment (right). initData reads
 * the grade, the arrangement type and an optional preview from the intent, defaults the grade to
 * "3", and picks the starting tab. Each fragment is created once, on first selection, then hidden
 * or shown on later switches. The book fragment gets listener, whose onSaveExercise packs the
 * chosen question ids, exercise id, homework name and grade into the result and closes the
 * activity.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsPreviewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectContent extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_INIT_KNOWLEDGE_ID = "init_knowledge_id";

    /**
     * onSaveKnowledge is empty, so only the exercise path produces a result from this activity.
     */
    private saveListener listener = new saveListener() {
        @Override
        public void onSaveKnowledge(long[] knowledgeIds, List<MentalKnowledgeBean.KnowledgesBean> beans) {

        }

        @Override
        public void onSaveExercise(long[] questionId, long exerciseId, String homeworkName, String grade) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLongArray("mental_questions_id", questionId);
            // The arrangement type is fixed at "1", the same value that initData treats as taking
            // the exercise id from the preview and opening the left tab.
            bundle.putString("mental_arrange_type", "1");
            bundle.putLong("mental_question_exerciseid", exerciseId);
            bundle.putString("mental_homework_name", homeworkName);
            // "question_grade" is also the value of RESULT_QUESTION_GRADE and
            // EXTRA_QUESTION_GRADE, so callers read the grade back under the key they sent it
            // with.
            bundle.putString("question_grade", grade);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Callback the fragments use to hand a finished selection back to this activity.
     */
    public interface saveListener {
        void onSaveKnowledge(long[] knowledgeIds, List<MentalKnowledgeBean.KnowledgesBean> beans);

        void onSaveExercise(long[] questionId, long exerciseId, String homeworkName, String grade);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_selectcontent_n);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                finish();
                break;
            // The tab text and its surrounding layout both map to the same tab, so a tap anywhere
            // in the tab area switches it.
            case R.id.title_center_left:
            case R.id.title_center_left_layout:
                cutTabBar(R.id.title_center_left);
                break;
            case R.id.title_center_right:
            case R.id.title_center_right_layout:
                cutTabBar(R.id.title_center_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        titleCenterLeftLayout.setOnClickListener(this);
        titleCenterLeftBtn.setOnClickListener(this);
        titleCenterRightLayout.setOnClickListener(this);
        titleCenterRightBtn.setOnClickListener(this);
        titlebarLeftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGrade = bundle.getString("question_grade");
            mType = bundle.getString(EXTRA_TYPE);
            // When a preview is present, its grade overrides the "question_grade" extra, and
            // selectedKnowldge is built from its knowledge list.
            if (bundle.getSerializable("extra_preview") != null) {
                previewBeans = (MentalQuestionsPreviewBean) bundle.getSerializable("extra_preview");
                selectedKnowldge = MentalUtils.preview2Knowledge(previewBeans.getKnowledges());
                mGrade = previewBeans.getQuestionGrade();
                if ("1".equals(mType)) {
                    // Reads the first knowledge entry, so for type "1" the preview must carry at
                    // least one knowledge or get(0) throws.
                    mExerciseId = previewBeans.getKnowledges().get(0).getExerciseId();
                }
            }
        }
        if (mGrade == null) {
            mGrade = "3";
        }
        // Starting tab: a null or empty type, or "1", opens the left tab; "2" opens the right tab
        // only when a preview exists, otherwise the left one. Any other type value selects no tab,
        // so no fragment is created or shown.
        if (mType == null || mType.equals("")) {
            cutTabBar(R.id.title_center_left);
        } else {
            if (mType.equals("1")) {
                cutTabBar(R.id.title_center_left);
            } else if (mType.equals("2")) {
                if (previewBeans != null) {
                    cutTabBar(R.id.title_center_right);
                } else {
                    cutTabBar(R.id.title_center_left);
                }
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @ViewInject(R.id.main_fragment)
    public FrameLayout main_fragment;
    @ViewInject(R.id.title_bar_left_btn)
    private TextView titlebarLeftBtn;

    @ViewInject(R.id.title_center_left)
    private TextView titleCenterLeftBtn;

    @ViewInject(R.id.title_center_left_layout)
    private View titleCenterLeftLayout;

    @ViewInject(R.id.title_center_right)
    private TextView titleCenterRightBtn;

    @ViewInject(R.id.title_center_right_layout)
    private View titleCenterRightLayout;

    private BookFragment bookFragment;
    private QuestionFragment questionFragment;

    public static final String EXTRA_KNOWLEDGES = "knowledges";
    public static final String EXTRA_EXERCISE_ID = "exerciseId";
    public static final String EXTRA_TYPE = "type";
    public static final String RESULT_QUESTION_GRADE = "question_grade";
    /**
     * Same string as RESULT_QUESTION_GRADE, so the grade uses one key for both input and result.
     */
    public static final String EXTRA_QUESTION_GRADE = "question_grade";
    public static final String EXTRA_INIT_EXERCISE_ID = "init_exercise_id";

    private ArrayList<MentalKnowledgeBean.KnowledgesBean> mKnowledges = new ArrayList<>();
    /**
     * Built from the preview's knowledge list by MentalUtils.preview2Knowledge, and passed to
     * QuestionFragment only when the type is "2".
     */
    private HashMap<Long, Integer> selectedKnowldge = new HashMap<>();
    private String mGrade;

    private MentalQuestionsPreviewBean previewBeans;
    private String mType;
    private long mExerciseId;
    /**
     * Passed to QuestionFragment; nothing here assigns it, so it keeps its default of 0.
     */
    private long mInitKnowledgeId;

    /**
     * The selected tab gets the solid green background with white text; the other tab gets the
     * outlined background with the main colour. Then the content follows the same tab id.
     */
    private void cutTabBar(int viewId) {
        titleCenterLeftBtn.setBackgroundResource(viewId == R.id.title_center_left ? R.drawable.round_corner_left_solid_37bb52_radius_4 : R.drawable.round_corner_left_stroke_37bb52_solid_white_radius_4);
        titleCenterLeftBtn.setTextColor(viewId == R.id.title_center_left ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.up360_main_color));
        titleCenterRightBtn.setBackgroundResource(viewId == R.id.title_center_right ? R.drawable.round_corner_right_solid_37bb52_radius_4 : R.drawable.round_corner_right_stroke_37bb52_solid_white_radius_4);
        titleCenterRightBtn.setTextColor(viewId == R.id.title_center_right ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.up360_main_color));
        switchContent(viewId);
    }

    /**
     * Both existing fragments are hidden first, then only the chosen one is shown, so at most one
     * is ever visible. Arguments are read only when a fragment is first created, so later changes
     * to mGrade or mExerciseId do not reach a fragment that already exists. An unknown id commits
     * with everything hidden.
     */
    private void switchContent(int viewId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (viewId) {
            case R.id.title_center_left:
                if (bookFragment == null) {
                    bookFragment = BookFragment.newInstance(mGrade, mExerciseId);
                    // The save listener is attached only to the book fragment here.
                    bookFragment.setSaveListener(listener);
                    transaction.add(R.id.main_fragment, bookFragment);
                }
                transaction.show(bookFragment);
                break;
            case R.id.title_center_right:
                if (questionFragment == null) {
                    boolean state = "2".equals(mType);
                    // Preselected knowledge is passed only for type "2"; any other type opens the
                    // question tab with null.
                    questionFragment = QuestionFragment.newInstance(mGrade, state ? selectedKnowldge : null, mInitKnowledgeId);

                    transaction.add(R.id.main_fragment, questionFragment);
                }
                transaction.show(questionFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Null checks are needed because each fragment exists only after its tab has been selected
     * once.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (bookFragment != null) {
            transaction.hide(bookFragment);
        }
        if (questionFragment != null) {
            transaction.hide(questionFragment);
        }
    }

}
