/*
 * Shows the questions chosen for one homework and lets the teacher deselect some, add more, or
 * finish. Input arrives in one of two forms. Lessons that already hold question lists are
 * flattened into one list for the adapter. Question ids are fetched through the presenter, and its
 * callback regroups the returned questions into lessons. The buttons rebuild the lesson grouping
 * from the adapter's selected items before passing it on. The selected count sets the title and
 * gates the finish button; it changes through the adapter listener, the image viewer's result and
 * clear-all.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.OnlineHomeworkQuestionAdapter;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *@Description：用来展示某个作业已选习题
 */
public class HomeworkSelectedQuestionList extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.clear_all)
    private TextView clear_all;
    @ViewInject(R.id.network_error)
    private RelativeLayout network_error;
    @ViewInject(R.id.to_select)
    private TextView to_select;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout bottom_layout;
    @ViewInject(R.id.finish)
    private TextView finish;
    @ViewInject(R.id.question_list)
    private ListView question_list;
    /**
     * Created in onCreate before init(), so initData and the presenter callback can fill it
     * through clearTo.
     */
    private OnlineHomeworkQuestionAdapter mAdapter;
    private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
    private String TAG = "homeworkonline";

    /**
     * Request code for the lesson picker; its result is copied straight into this screen's own
     * result.
     */
    private final int REQUEST_SELECT_QUESTION = 1;
    /**
     * Extra keys for this screen's incoming data and for the result of finish; the lesson picker
     * exchange uses lower-case literal keys instead.
     */
    public final static String SUBJECT_ID = "subject_id";
    public final static String GRADE = "grade";
    public final static String TERM = "term";
    public final static String BOOK_ID = "book_id";
    public final static String HOMEWORK_NAME = "homework_name";
    public final static String QUESTION_IDS = "question_ids";
    public final static String QUESTION_DATA = "question_data";
    /**
     * Request code for the image viewer opened from a row; the adapter is given it too.
     */
    public final static int REQUEST_SELECT_QUESTION_OF_LIST = 2;

    private int mSubjectId = 0;

    private int mGradeId = 0;
    /**
     * Created in loadViewLayout; initData calls it on the question-id path, so loadViewLayout must
     * have run first.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * Selected questions grouped per lesson, with separate lists per owner type; this grouping is
     * what goes out as question data.
     */
    private ArrayList<OnlineHomeworkTextbookLesson> mStoreLessonsWhenArranging = new ArrayList();
    private ArrayList<Long> mQuestionIds = new ArrayList();
    /**
     * Flat list shown by the adapter and handed to the image viewer; its positions are matched
     * one-to-one with the viewer's returned list.
     */
    private ArrayList<OnlineHomeworkQuestionBean> mQuestionList = new ArrayList();

    /**
     * Number of selected questions shown in the title; the finish button needs at least five.
     */
    private int mSelectCount = 0;
    private String mHomeworkName = "";
    private String mTerm = "";
    private Long mBookId = 0L;


    @Override
    protected void initData() {
        // With no extras nothing is loaded and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSubjectId = bundle.getInt(SUBJECT_ID);
            mGradeId = bundle.getInt(GRADE);
            mBookId = bundle.getLong(BOOK_ID);
            mTerm = bundle.getString(TERM);
            mHomeworkName = bundle.getString(HOMEWORK_NAME);

            if (DEBUG) {
                Log.e("AAA", "mSubjectId = " + mSubjectId + " mGradeId = " + mGradeId + " mTerm = " + mTerm + " mBookId = " + mBookId + " mHomeworkName = " + mHomeworkName + " initData@" + this);
            }

            Serializable question_data = bundle.getSerializable(QUESTION_DATA);
            // Grouped data takes priority; an empty grouped list falls through to the id path,
            // just like a missing one.
            if (question_data != null && ((ArrayList) question_data).size() > 0) {
                if (DEBUG) {
                    Log.e(TAG, "QUESTION_DATA has Data");
                }
                mStoreLessonsWhenArranging.clear();
                mStoreLessonsWhenArranging.addAll((ArrayList) question_data);
                initViewFromQuestionData();
            } else {
                if (DEBUG) {
                    Log.e(TAG, "QUESTION_IDS");
                }
                Serializable q_ids = bundle.getSerializable(QUESTION_IDS);
                if (q_ids != null) {
                    mQuestionIds = (ArrayList<Long>) q_ids;
                    // Questions come back asynchronously through
                    // iHomeworkView.setHomeworkQuestion.
                    homeworkPresenter.getHomeworkQuestions(mQuestionIds);
                }
            }
        }
    }

    /**
     * Flattens lessons in order, putting each lesson's up360Questions before its
     * personalQuestions, and stamps every question with its lesson id so restoreQuestionData can
     * regroup it later. For example, lessons A (2 + 1 questions) and B (0 + 1) give a list of 4 in
     * the order A, A, A, B and a count of 4.
     */
    private void initViewFromQuestionData() {
        mQuestionList.clear();
        for (int i = 0; i < mStoreLessonsWhenArranging.size(); i++) {
            Long lessonId = mStoreLessonsWhenArranging.get(i).getLessonId();
            ArrayList<OnlineHomeworkQuestionBean> up360 = mStoreLessonsWhenArranging.get(i).getUp360Questions();
            ArrayList<OnlineHomeworkQuestionBean> personal = mStoreLessonsWhenArranging.get(i).getPersonalQuestions();

            if (up360 != null) {
                for (int j = 0; j < up360.size(); j++) {
                    up360.get(j).setLessonId(lessonId);
                    mQuestionList.add(up360.get(j));
                }
            }

            if (personal != null) {
                for (int k = 0; k < personal.size(); k++) {
                    personal.get(k).setLessonId(lessonId);
                    mQuestionList.add(personal.get(k));
                }
            }
        }
        // Every flattened question counts as selected at the start.
        mSelectCount = mQuestionList.size();
        showBottomView();
        setTitleText("已选习题（" + mSelectCount + "）");
        mAdapter.clearTo(mQuestionList);
    }

    /**
     * Display step for the fetched path; the callback has already filled mQuestionList.
     */
    private void initViewFromServer() {
        mSelectCount = mQuestionList.size();
        showBottomView();
        setTitleText("已选习题（" + mSelectCount + "）");
        mAdapter.clearTo(mQuestionList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oh_homework_selected_questions);
        ViewUtils.inject(this);

        // The adapter must exist before init(), since initData may fill it immediately.
        mAdapter = new OnlineHomeworkQuestionAdapter(context, REQUEST_SELECT_QUESTION_OF_LIST, this);
        // Each toggle in a row reports through listener, which keeps mSelectCount in step.
        mAdapter.setOnSelectedQuestionChangeListener(listener);
        mAdapter.setListView(question_list);

        question_list.setAdapter(mAdapter);

        init();
    }

    /**
     * @Description：恢复数据
     */
    private void restoreQuestionData(ArrayList<OnlineHomeworkQuestionBean> questions) {

        // Appends each question to the stored lesson with the same lesson id, creating that lesson
        // if none matches. Owner type "0" goes to up360Questions, "1" to personalQuestions, and
        // "2" is only logged. For example, ids [7, 7, 9] with types "0", "1", "0" on an empty
        // store give lesson 7 with one question in each list and count 2, then lesson 9 with count
        // 1.
        boolean isLessonExist = false;
        for (int i = 0; i < questions.size(); i++) {
            Long lessonId = questions.get(i).getLessonId();
            // Every question passed in is marked selected, whatever its state before.
            questions.get(i).setSelect(true);
            String bank = questions.get(i).getOwnerType();

            for (int j = 0; j < mStoreLessonsWhenArranging.size(); j++) {

                if (mStoreLessonsWhenArranging.get(j).getLessonId().equals(lessonId)) {
                    //已存在,则添加到相应的组中
                    isLessonExist = true;
                    if (bank.equals("0")) {
                        // A null or empty list is replaced by a new one holding this question.
                        if (mStoreLessonsWhenArranging.get(j).getUp360Questions() != null && mStoreLessonsWhenArranging.get(j).getUp360Questions().size() != 0) {
                            mStoreLessonsWhenArranging.get(j).getUp360Questions().add(questions.get(i));
                        } else {
                            ArrayList<OnlineHomeworkQuestionBean> qs = new ArrayList<>();
                            qs.add(questions.get(i));
                            mStoreLessonsWhenArranging.get(j).setUp360Questions(qs);
                        }
                        //次数+1
                        int count = mStoreLessonsWhenArranging.get(j).getSelectQuestionCount() + 1;
                        mStoreLessonsWhenArranging.get(j).setSelectQuestionCount(count);
                    } else if (bank.equals("1")) {
                        if (mStoreLessonsWhenArranging.get(j).getPersonalQuestions() != null && mStoreLessonsWhenArranging.get(j).getPersonalQuestions().size() != 0) {
                            mStoreLessonsWhenArranging.get(j).getPersonalQuestions().add(questions.get(i));
                        } else {
                            ArrayList<OnlineHomeworkQuestionBean> qs = new ArrayList<>();
                            qs.add(questions.get(i));
                            mStoreLessonsWhenArranging.get(j).setPersonalQuestions(qs);
                        }
                        //次数+1
                        int count = mStoreLessonsWhenArranging.get(j).getSelectQuestionCount() + 1;
                        mStoreLessonsWhenArranging.get(j).setSelectQuestionCount(count);
                    } else if (bank.equals("2")) {
                        Log.e(TAG, "不支持学校库习题");
                    }
                    // The first lesson with a matching id ends the search.
                    break;
                }

            }

            if (isLessonExist) {
                // 此课存在，重置
                isLessonExist = false;
                continue;
            } else {
                // 不存在，添加新记录
                OnlineHomeworkTextbookLesson lesson = new OnlineHomeworkTextbookLesson();
                lesson.setBookId(questions.get(i).getBookId());
                lesson.setUnitId(questions.get(i).getUnitId());
                lesson.setLessonId(questions.get(i).getLessonId());
                lesson.setSelectQuestionCount(1);
                ArrayList<OnlineHomeworkQuestionBean> qs = new ArrayList<>();
                qs.add(questions.get(i));
                if (bank.equals("0")) {
                    lesson.setUp360Questions(qs);
                } else if (bank.equals("1")) {
                    lesson.setPersonalQuestions(qs);
                } else if (bank.equals("2")) {
                    Log.e(TAG, "不支持学校库习题");
                    // Skips adding the lesson, so no lesson is created for a type "2" question.
                    continue;
                }
                mStoreLessonsWhenArranging.add(lesson);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false: this screen handles no messages.
        return false;
    }

    /**
     * Rebuilds the grouping from scratch using only adapter rows still marked selected, so
     * deselected questions drop out of what is sent onward.
     */
    private void DoStoreLessonsHasSelectedQuestion() {
        mStoreLessonsWhenArranging.clear();
        ArrayList<OnlineHomeworkQuestionBean> qs = new ArrayList<>();
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            OnlineHomeworkQuestionBean question = mAdapter.getList().get(i);
            if (question.isSelect()) {
                qs.add(question);
            }
        }

        restoreQuestionData(qs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_all:
                // Clears the flag on every item. getChildAt indexes only rows currently laid out
                // and null rows are skipped, so only those rows get their icons redrawn here.
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    View child = question_list.getChildAt(i);
                    mAdapter.getList().get(i).setSelect(false);
                    if (child != null) {
                        ImageView img_round = (ImageView) child.findViewById(R.id.img_round);
                        ImageView img_select = (ImageView) child.findViewById(R.id.img_select);
                        if (img_round != null && img_select != null) {
                            img_round.setImageResource(R.drawable.item_round_corner_gray);
                            img_select.setImageResource(R.drawable.img_classes_check_normal);
                        }
                    }
                }
                // A count of zero disables finish.
                mSelectCount = 0;
                setTitleText("已选习题（" + mSelectCount + "）");
                showBottomView();
                break;
            case R.id.to_select:
                // The grouping is rebuilt before it goes to the lesson picker, whose answer
                // returns under REQUEST_SELECT_QUESTION.
                DoStoreLessonsHasSelectedQuestion();
                Bundle bundle = new Bundle();
                Log.e("AAA", "mBookId = " + mBookId + " mTerm = " + mTerm + " to_select@" + this);
                // The picker reads these lower-case keys, and onActivityResult reads the same keys
                // back from its result.
                bundle.putInt("subjectid", mSubjectId);
                bundle.putInt("gradeid", mGradeId);
                bundle.putLong("bookid", mBookId);
                bundle.putString("term", mTerm);
                bundle.putString("homework_name", mHomeworkName);
                bundle.putSerializable("question_data", mStoreLessonsWhenArranging);
                activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectLesson.class, bundle, REQUEST_SELECT_QUESTION);
                break;
            case R.id.finish:
                // The result uses the public constant keys, the same ones initData reads.
                DoStoreLessonsHasSelectedQuestion();
                Intent intent = new Intent();
                intent.putExtra(SUBJECT_ID, mSubjectId);
                intent.putExtra(GRADE, mGradeId);
                intent.putExtra(BOOK_ID, mBookId);
                intent.putExtra(TERM, mTerm);
                intent.putExtra(HOMEWORK_NAME, mHomeworkName);
                Log.e("AAA", "mSubjectId = " + mSubjectId + " mGradeId = " + mGradeId + " mBookId = " + mBookId + " mTerm = " + mTerm+" mHomeworkName = "+mHomeworkName);
                intent.putExtra(QUESTION_DATA, mStoreLessonsWhenArranging);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        setTitleText("已选习题");
    }

    @Override
    protected void setListener() {
        clear_all.setOnClickListener(this);
        to_select.setOnClickListener(this);
        finish.setOnClickListener(this);
        // Opens the image viewer at the clicked row with the whole flat list; its edited selection
        // returns under REQUEST_SELECT_QUESTION_OF_LIST.
        question_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击事件,查看大图
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putInt("index", 0);
                bundle.putSerializable("questions", mQuestionList);
                bundle.putBoolean("for_select", true);
                Intent intent = new Intent(context, HomeworkQuestionImages.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_QUESTION_OF_LIST);
            }
        });
    }


    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkQuestion(ArrayList<OnlineHomeworkQuestionBean> questions) {
            // Success brings back the list and bottom bar that onFailed hides.
            network_error.setVisibility(View.GONE);
            question_list.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            //直接显示
            mQuestionList.clear();
            // mQuestionList holds the same objects passed to restoreQuestionData, so the selected
            // flags set there show in the displayed list too.
            mQuestionList.addAll(questions);
            // 恢复数据
            restoreQuestionData(questions);
            // 显示
            initViewFromServer();
        }

        @Override
        public void onFailed(String msg) {
            // The error view replaces the list and bottom bar until a later success.
            network_error.setVisibility(View.VISIBLE);
            question_list.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("homeworkonlinepages", "--- requestCode = " + requestCode + " resultCode = " + resultCode + " @" + this);
        // A picker result ends this screen too, forwarding the picker's values and grouping
        // unchanged to this screen's caller under the constant keys.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_QUESTION) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                mSubjectId = bundle.getInt("subjectid");
                mGradeId = bundle.getInt("gradeid");
                mBookId = bundle.getLong("bookid");
                mTerm = bundle.getString("term");
                mHomeworkName = bundle.getString("homework_name");
                Serializable questions = bundle.getSerializable("question_data");
                // Without question data the previous grouping is kept and forwarded.
                if (questions != null) {
                    mStoreLessonsWhenArranging.clear();
                    mStoreLessonsWhenArranging.addAll((ArrayList) questions);
                }
                Intent intent = new Intent();
                intent.putExtra(SUBJECT_ID, mSubjectId);
                intent.putExtra(BOOK_ID, mBookId);
                intent.putExtra(GRADE, mGradeId);
                intent.putExtra(TERM, mTerm);
                intent.putExtra(HOMEWORK_NAME, mHomeworkName);
                intent.putExtra(QUESTION_DATA, mStoreLessonsWhenArranging);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_QUESTION_OF_LIST) {
            Serializable s = data.getExtras().getSerializable("questions");
            if (s != null) {
                ArrayList<OnlineHomeworkQuestionBean> qs = (ArrayList<OnlineHomeworkQuestionBean>) s;
                // 恢复数据
                if (qs.size() == mQuestionList.size()) {
                    int count_before = 0;
                    int count_after = 0;
                    for (int i = 0; i < qs.size(); i++) {
                        if (mQuestionList.get(i).isSelect()) {
                            count_before++;
                        }
                        if (qs.get(i).isSelect()) {
                            count_after++;
                        }
                        mQuestionList.get(i).setSelect(qs.get(i).isSelect());
                    }
                    mAdapter.notifyDataSetChanged();
                    // The count moves through one listener call per changed selection, so the
                    // title and finish button update as they do for a row tap. For example, 6
                    // selected before and 4 after gives two calls with false, lowering
                    // mSelectCount by 2.
                    if (count_before > count_after) {
                        for (int i = 0; i < count_before - count_after; i++) {
                            listener.onSelectedQuestionAdd(false);
                        }
                    } else {
                        for (int i = 0; i < count_after - count_before; i++) {
                            listener.onSelectedQuestionAdd(true);
                        }
                    }

                }

            }
        }
    }

    /**
     * Called by the adapter and by the image-viewer result; each call moves the count by one, then
     * refreshes the title and the finish button.
     */
    OnlineHomeworkQuestionAdapter.OnSelectedQuestionChangeListener listener = new OnlineHomeworkQuestionAdapter.OnSelectedQuestionChangeListener() {
        @Override
        public void onSelectedQuestionAdd(boolean isAdd) {
            if (isAdd) {
                mSelectCount++;
            } else {
                mSelectCount--;
            }
            setTitleText("已选习题（" + mSelectCount + "）");
            showBottomView();
        }
    };

    // 至少选5道题才能点击完成
    private void showBottomView() {
        // For example, 4 selected leaves finish unclickable and 5 makes it clickable; the
        // background colour switches along with it.
        if (mSelectCount < 5) {
            finish.setClickable(false);
            finish.setBackgroundColor(0xffa6a6a6);
        } else {
            finish.setClickable(true);
            finish.setBackgroundColor(0xff63a309);
        }

    }

}
