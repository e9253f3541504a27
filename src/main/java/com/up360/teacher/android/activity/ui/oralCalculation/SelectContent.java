/*
 * Hosts the two content tabs for oral-calculation homework, a book tab and a question tab backed
 * by QuestionFragment, behind a two-button title bar. The intent's extras set the grade, the start
 * tab and the earlier selection, and these feed the fragments when they are first created.
 * Switching tabs restyles both buttons and then hides every created fragment before showing the
 * chosen one. Each fragment is created lazily and added to the container once. Results are set on
 * this activity by QuestionFragment, which then finishes it.
 */
package com.up360.teacher.android.activity.ui.oralCalculation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.OralCalculationBean;

import java.util.ArrayList;

public class SelectContent extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_TYPE = "type";
    /**
     * RESULT_QUESTION_GRADE and EXTRA_QUESTION_GRADE share one key, so the grade returned by the
     * question tab can be fed back in as the next start grade.
     */
    public static final String RESULT_QUESTION_GRADE = "question_grade";
    public static final String EXTRA_QUESTION_GRADE = "question_grade";
    public static final String EXTRA_KNOWLEDGES = "knowledges";
    public static final String EXTRA_EXERCISE_ID = "exerciseId";
    public static final String EXTRA_INIT_KNOWLEDGE_ID = "init_knowledge_id";
    public static final String EXTRA_INIT_EXERCISE_ID = "init_exercise_id";

    /**
     * Stays an empty list when no selection is passed in, so QuestionFragment then carries over no
     * counts.
     */
    private ArrayList<OralCalculationBean> mKnowledges = new ArrayList<>();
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

    private String mType;
    private String mGrade;
    private long mExerciseId;
    private long mInitExerciseId;
    private long mInitKnowledgeId;

    /**
     * Each fragment is created at most once, on the first visit to its tab, and afterwards is only
     * hidden or shown.
     */
    private BookFragment bookFragment;
    private QuestionFragment questionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_selectcontent);

        ViewUtils.inject(this);

        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                finish();
                break;
            case R.id.title_center_left:
            // A tab switches whether its label or the layout around the label is tapped.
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

            mGrade = bundle.getString(EXTRA_QUESTION_GRADE);
            mType = bundle.getString(EXTRA_TYPE);
            // The list is replaced only when the extra is present, which keeps the empty default
            // otherwise.
            if (bundle.getSerializable(EXTRA_KNOWLEDGES) != null) {
                mKnowledges = (ArrayList<OralCalculationBean>) bundle.getSerializable(EXTRA_KNOWLEDGES);
            }
            // Missing ids read as 0, because getLong returns 0 for an absent key.
            mExerciseId = bundle.getLong(EXTRA_EXERCISE_ID);
            mInitExerciseId = bundle.getLong(EXTRA_INIT_EXERCISE_ID);
            mInitKnowledgeId = bundle.getLong(EXTRA_INIT_KNOWLEDGE_ID);
        }
        if (mGrade == null) {
            // Without a grade extra the screen opens on grade "3".
            mGrade = "3";
        }
        // Type "1" opens the book tab, "2" opens the question tab, and a null or empty type opens
        // the book tab. Any other non-empty value selects no tab, so no fragment is shown.
        if (mType != null && !mType.equals("")) {
            if (mType.equals("1")) {
                cutTabBar(R.id.title_center_left);
            } else if (mType.equals("2")) {
                cutTabBar(R.id.title_center_right);
            }
        } else {
            cutTabBar(R.id.title_center_left);
        }
    }

    private void cutTabBar(int newBtnId) {

        // The selected button becomes white with the main-color text, and the other becomes a
        // green outline with white text.
        titleCenterLeftBtn.setBackgroundResource(newBtnId == R.id.title_center_left ? R.drawable.btn_semi_circle_left_solid_white : R.drawable.btn_semi_circle_left_solid_green_stroke_white);
        titleCenterLeftBtn.setTextColor(newBtnId == R.id.title_center_left ? context.getResources().getColor(R.color.up360_main_color) : context.getResources().getColor(R.color.white));
        titleCenterRightBtn.setBackgroundResource(newBtnId == R.id.title_center_right ? R.drawable.btn_semi_circle_right_solid_white : R.drawable.btn_semi_circle_right_solid_green_stroke_white);
        titleCenterRightBtn.setTextColor(newBtnId == R.id.title_center_right ? context.getResources().getColor(R.color.up360_main_color) : context.getResources().getColor(R.color.white));

        switchContent(newBtnId);

    }

    /**
     * Hiding both fragments first means only the chosen one stays visible. The arguments are fixed
     * when a fragment is created, so values read later do not reach a fragment that already
     * exists.
     */
    private void switchContent(int index) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case R.id.title_center_left:
                if (bookFragment == null) {
                    bookFragment = BookFragment.newInstance(mGrade, mExerciseId, mInitExerciseId);
                    transaction.add(R.id.main_fragment, bookFragment);
                }
                transaction.show(bookFragment);
                break;
            case R.id.title_center_right:
                if (questionFragment == null) {
                    questionFragment = QuestionFragment.newInstance(mGrade, mKnowledges, mInitKnowledgeId);
                    transaction.add(R.id.main_fragment, questionFragment);
                }
                transaction.show(questionFragment);
                break;
            default:

                break;
        }
        // commit queues the transaction, and the fragment manager applies it afterwards rather
        // than during this call.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {

        if (bookFragment != null) {
            transaction.hide(bookFragment);
        }
        if (questionFragment != null) {
            transaction.hide(questionFragment);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {

    }
}
