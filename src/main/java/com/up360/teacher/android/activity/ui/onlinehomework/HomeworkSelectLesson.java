/*
 * Lets a teacher pick lessons from a textbook and collect questions for each lesson of an online
 * homework, then hands the whole selection back to the calling screen. The presenter loads the
 * textbooks, the textbook callback picks the flagged book and asks for its units, and the units
 * callback flattens them into one list of lesson rows, restoring earlier selections by lesson id.
 * Tapping a row opens the question picker for that lesson, and its result updates that row and the
 * running total. mStoreLessonsWhenArranging keeps selections across books: before leaving for
 * another screen, the current book's stored entries are dropped and replaced by this book's rows
 * that have questions.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.SchoolUtils;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class HomeworkSelectLesson extends BaseActivity implements View.OnClickListener {
    /**
     * The views below are bound by ViewUtils.inject in onCreate, so they stay null until
     * setContentView and inject have both run.
     */
    @ViewInject(R.id.textbook_layout)
    private LinearLayout textbook_layout;
    @ViewInject(R.id.textbook)
    private TextView textbook;
    @ViewInject(R.id.lesson_listview)
    private ListView mListView;
    @ViewInject(R.id.network_error)
    private RelativeLayout network_error;
    @ViewInject(R.id.already_select_layout)
    private LinearLayout already_select_layout;
    @ViewInject(R.id.already_select_count)
    private TextView already_select_count;
    @ViewInject(R.id.finish_select_questions)
    private TextView finish_select_questions;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout bottom_layout;

    /**
     * Built in onCreate after init(), so any units callback that calls notifyDataSetChanged must
     * arrive after onCreate has finished.
     */
    private AdapterLessonList adapter;
    /**
     * Shares the debug switch of the homework list fragment, so verbose logging here turns on and
     * off with that screen.
     */
    private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
    private String TAG = "homeworkonline";

    /**
     * Subject and grade are stored as strings because the presenter and the intents take strings,
     * and they are parsed back with Integer.valueOf where a number is needed.
     */
    private String mSubjectId = "";
    private String mGrade = "";
    private String mTerm = "";
    private String mHomeworkName = "";
    /**
     * Candidate homework name built on each row tap, copied into mHomeworkName only when the
     * picker returns at least one question.
     */
    private String mHomeworkName_Temp = "";
    /**
     * Book whose units are shown now; it starts at 0 and is set from the flagged book or from the
     * textbook picker.
     */
    private Long mBookId = (long) 0;
    /**
     * Initial book, lesson and unit ids come from the caller; the book id goes to getTextbook and
     * the lesson id decides which row the list scrolls to.
     */
    private Long mInitBookId = (long) 0;
    private Long mInitUnitId = (long) 0;
    private Long mInitLessonId = (long) 0;

    /**
     * Request codes that onActivityResult uses to tell apart the textbook picker, the question
     * picker and the selected-question list.
     */
    private final int REQUEST_TEXTBOOK = 1;
    private final int REQUEST_QUESTION = 2;
    private final int REQUEST_MODIFY_SELECTED_QUESTION = 3;

    /**
     * Result keys under which the question picker returns its two question lists.
     */
    public static final String QUESTION_BANK_UP360_EX = "bank1question_ex";
    public static final String QUESTION_BANK_PERSONAL_EX = "bank3question_ex";

    /**
     * Keys for the result intent sent back to the caller, and partly for the bundles sent to the
     * child screens.
     */
    public static final String SUBJECTID = "subjectid";
    public static final String GRADE = "gradeid";
    public static final String TERM = "term";
    public static final String BOOKID = "bookid";
    public static final String HOMEWORK_NAME = "homework_name";
    public static final String LESSONID = "lessonid";

    public static final String QUESTION_DATA = "question_data";
    public static final String UNITID = "unitid";

    public static final String QUESTION_FINISH_SELECT = "finish_select_question";


    /**
     * Total of both question lists over all stored lessons; showBottom uses it to enable the
     * finish button and the selected-list link.
     */
    private int mSelectCount = 0;  //已经选择习题数量
    private Long mUnitIdSelected = (long) 0;
    private Long mLessonIdSelected = (long) 0;
    /**
     * Index into mLessons of the row last tapped; onActivityResult writes the picker's result into
     * that row, so it is -1 only until the first tap.
     */
    private int mPositionSelected = -1;

    private IOnlineHomeworkPresenter homeworkPresenter;
    private ArrayList<OnlineHomeworkTextbookBean> mBooks = new ArrayList<>();
    private ArrayList<OnlineHomeworkTextbookUnitBean> mUnits = new ArrayList<>();
    /**
     * Flat list of rows for the current book, one per lesson, with unit name and question
     * selections attached; the adapter reads it directly.
     */
    private ArrayList<OnlineHomeworkTextbookLesson> mLessons = new ArrayList<>();
    private ArrayList<OnlineHomeworkTextbookLesson> mStoreLessonsWhenArranging = new ArrayList<>();   //用来暂存用户选择的所有题目

    /**
     * Presenter callbacks: textbook data leads to a units request, units data rebuilds the list,
     * and any failure swaps in the network error view.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void setHomeworkTextbook(
                ArrayList<OnlineHomeworkTextbookBean> data) {
            // A response arrived, so the error view is hidden and the list, textbook bar and
            // bottom bar come back.
            setViewVisibility(false);
            mBooks = data;
            // The first book flagged as selected wins; if none is flagged, mBookId and the title
            // keep their previous values and units are still requested for that id.
            for (int i = 0; i < mBooks.size(); i++) {
                if (mBooks.get(i).isSelectedFlag()) {
                    mBookId = mBooks.get(i).getBookId();
                    mTerm = mBooks.get(i).getTerm();
                    // Title reads as book name, a space, then grade name and term name, e.g. name,
                    // grade text and term text run together after the space.
                    textbook.setText(mBooks.get(i).getName() + " " + SchoolUtils.getGradeName(Integer.valueOf(mGrade)) + SchoolUtils.getTermName(Integer.valueOf(mBooks.get(i).getTerm())));
                    break;
                }
            }
            if (DEBUG) Log.d(TAG, "mBookId = " + String.valueOf(mBookId));
            // Units are fetched only once a book is known, so setHomeworkUnits always follows this
            // callback.
            homeworkPresenter.getUnits(mBookId);
        }

        @Override
        public void setHomeworkUnits(
                ArrayList<OnlineHomeworkTextbookUnitBean> data) {
            setViewVisibility(false);
            mUnits = data;
            // Rows of the previous book are cleared first; without this, switching books would
            // append to the old list.
            mLessons.clear();
            for (int i = 0; i < mUnits.size(); i++) {
                OnlineHomeworkTextbookUnitBean unit = mUnits.get(i);
                if (unit.getLessons() != null) {
                    for (int j = 0; j < unit.getLessons().size(); j++) {
                        OnlineHomeworkTextbookLesson lesson = new OnlineHomeworkTextbookLesson();
                        lesson.setBookId(mBookId);
                        lesson.setUnitId(unit.getUnitId());
                        lesson.setUnitName(unit.getUnitName());
                        lesson.setLessonId(unit.getLessons().get(j).getLessonId());
                        lesson.setLessonName(unit.getLessons().get(j).getLessonName());
                        // Only the first lesson of each unit shows the unit header, so a unit with
                        // lessons L1, L2, L3 gives rows with flags true, false, false.
                        if (j == 0)
                            lesson.setShowUnit(true);
                        else lesson.setShowUnit(false);
                        // Restores selections made earlier by matching lesson id against the
                        // stored list, so returning to a book shows its previous counts; the first
                        // match wins.
                        for (int k = 0; k < mStoreLessonsWhenArranging.size(); k++) {
                            if (lesson.getLessonId().equals(mStoreLessonsWhenArranging.get(k).getLessonId())) {
                                lesson.setSelectQuestionCount(mStoreLessonsWhenArranging.get(k).getSelectQuestionCount());
                                lesson.setUp360Questions(mStoreLessonsWhenArranging.get(k).getUp360Questions());
                                lesson.setPersonalQuestions(mStoreLessonsWhenArranging.get(k).getPersonalQuestions());
                                break;
                            }
                        }
                        mLessons.add(lesson);
                    }
                } else {
                    // A unit without a lesson list adds no rows and is only logged.
                    Log.e(TAG, "单元<" + unit.getUnitName() + ">的课程是空的");
                }
            }
            adapter.notifyDataSetChanged();

            // Scrolls to the row of the caller's initial lesson; if that lesson is not in this
            // book, position stays 0 and the list shows its top.
            int position = 0;
            for (int i = 0; i < mLessons.size(); i++) {
                if (mLessons.get(i).getLessonId().equals(mInitLessonId)) {
                    position = i;
                    break;
                }
            }

            mListView.setSelection(position);
        }

        @Override
        public void onFailed(String msg) {
            // Failure only logs when debugging and shows the error view; nothing is retried here.
            if (DEBUG) Log.e(TAG, "failed msg = " + msg + " @" + toString());
            setViewVisibility(true);
        }
    };

    @Override
    protected void loadViewLayout() {
        // Reads mGrade, mSubjectId and mInitBookId, so those must already be set from the extras
        // before this runs.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        homeworkPresenter.getTextbook(mGrade, mSubjectId, "1",mInitBookId);
        setTitleText("选择课文");
        setTitleLeftText("取消");
        // Removes any icon next to the title text so only the text shows.
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
    }


    @Override
    protected void setListener() {
        // The three clickable areas route to onClick, which tells them apart by view id.
        textbook_layout.setOnClickListener(this);
        finish_select_questions.setOnClickListener(this);
        already_select_layout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oh_homework_select_lesson);
        ViewUtils.inject(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Grade and subject arrive as ints and are kept as strings; if they are missing,
            // getInt gives 0, which becomes "0".
            mGrade = String.valueOf(bundle.getInt("gradeid"));
            mSubjectId = String.valueOf(bundle.getInt("subjectid"));
            mTerm = bundle.getString("term");
            mHomeworkName = bundle.getString("homework_name");
            mInitBookId = bundle.getLong("bookid");
            mInitLessonId = bundle.getLong("lessonid");
            if (DEBUG)
                Log.e("AAA", "mSubjectId = " + mSubjectId + " mGrade = " + mGrade + " mBookId = " + mInitBookId + " mTerm = " + mTerm + " mHomeworkName = " + mHomeworkName + " mInitLessonId = " + mInitLessonId + " @onCreate" + this);
            // Selections from an earlier visit arrive as a serialized list of lesson rows and seed
            // the store, so they reappear when units load.
            Serializable lessons = bundle.getSerializable("question_data");
            if (lessons != null) {
                mStoreLessonsWhenArranging.clear();
                mStoreLessonsWhenArranging.addAll((ArrayList<OnlineHomeworkTextbookLesson>) lessons);
                for (int i = 0; i < mStoreLessonsWhenArranging.size(); i++) {
                    // Each lesson adds the sizes of both question lists, a null list counting 0;
                    // e.g. one lesson with 2 and 1 plus another with null and 2 gives a total of
                    // 5.
                    mSelectCount += (mStoreLessonsWhenArranging.get(i).getUp360Questions() != null ? mStoreLessonsWhenArranging.get(i).getUp360Questions().size() : 0) + (mStoreLessonsWhenArranging.get(i).getPersonalQuestions() != null ? mStoreLessonsWhenArranging.get(i).getPersonalQuestions().size() : 0);
                }
            }

        }

        init();
        // Sets the bottom bar from the restored total before any lesson is tapped.
        showBottom();
        adapter = new AdapterLessonList();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers which row is being edited so the picker's result can be written back
                // into it.
                mPositionSelected = position;
                mUnitIdSelected = mLessons.get(position).getUnitId();
                mLessonIdSelected = mLessons.get(position).getLessonId();
                // For subject "3" the name carries the unit and the lesson, e.g. 《unit》lesson; for
                // other subjects only 《lesson》.
                if (mSubjectId.equals("3")) {
                    mHomeworkName_Temp = "《" + mLessons.get(position).getUnitName() + "》" + mLessons.get(position).getLessonName();
                } else {
                    mHomeworkName_Temp = "《" + mLessons.get(position).getLessonName() + "》";
                }

                Log.e(TAG, "select question of lesson<" + mLessons.get(position).getLessonName() + ">");

                Bundle bundle = new Bundle();
                bundle.putLong(BOOKID, mBookId);
                bundle.putLong(UNITID, mUnitIdSelected);
                bundle.putLong(LESSONID, mLessonIdSelected);
                // The picker gets the running total over all books plus this lesson's current
                // lists, so it can show and change the existing selection.
                bundle.putInt("all_count", mSelectCount);
                if (mLessons.get(position).getUp360Questions() != null)
                    bundle.putSerializable("up360_selected_question", mLessons.get(position).getUp360Questions());
                if (mLessons.get(position).getPersonalQuestions() != null)
                    bundle.putSerializable("personal_selected_question", mLessons.get(position).getPersonalQuestions());

                // The result comes back in onActivityResult under REQUEST_QUESTION, with RESULT_OK
                // or RESULT_FIRST_USER.
                activityIntentUtils.turnToActivityForReuslt(HomeworkSelectLesson.this, HomeworkSelectQuestion.class, bundle, REQUEST_QUESTION);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; false leaves them to other handlers.
        return false;
    }

    @Override
    protected void initData() {

    }

    /**
     * Merges this book's rows into the store and returns everything to the caller, then closes.
     */
    private void FinishSelectQuestion() {
        // Removes every stored entry of the current book; i-- keeps the index on the element that
        // shifted into the removed slot. E.g. entries of books [7, 7, 9] with mBookId 7 leave [9].
        for (int i = 0; i < mStoreLessonsWhenArranging.size(); i++) {
            if (mStoreLessonsWhenArranging.get(i).getBookId().equals(mBookId)) {
                mStoreLessonsWhenArranging.remove(i);
                i--;
            }
        }

        // Only rows with at least one question are stored, so clearing all of a lesson's questions
        // drops it from the result.
        for (int i = 0; i < mLessons.size(); i++) {
            if (mLessons.get(i).getSelectQuestionCount() > 0) {
                mStoreLessonsWhenArranging.add(mLessons.get(i));
            }
        }

        Log.e(TAG, "homework name = " + mHomeworkName);

        Intent intent = new Intent();
        intent.putExtra(SUBJECTID, mSubjectId);
        intent.putExtra(GRADE, mGrade);
        intent.putExtra(BOOKID, mBookId);
        intent.putExtra(TERM, mTerm);
        intent.putExtra(HOMEWORK_NAME, mHomeworkName);
        // The store also keeps selections from other books, so the caller receives questions from
        // every book visited.
        intent.putExtra(QUESTION_DATA, mStoreLessonsWhenArranging);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Does the same merge as FinishSelectQuestion, then opens the selected-question list instead
     * of returning to the caller.
     */
    private void ViewSelectedQuestions() {
        for (int i = 0; i < mStoreLessonsWhenArranging.size(); i++) {
            if (mStoreLessonsWhenArranging.get(i).getBookId().equals(mBookId)) {
                mStoreLessonsWhenArranging.remove(i);
                i--;
            }
        }
        for (int i = 0; i < mLessons.size(); i++) {
            if (mLessons.get(i).getSelectQuestionCount() > 0) {
                mStoreLessonsWhenArranging.add(mLessons.get(i));
            }
        }
        Bundle bundle = new Bundle();
        // Subject and grade go out as ints here, while the result intents send them as strings.
        bundle.putInt("subject_id", Integer.valueOf(mSubjectId));
        bundle.putInt("grade", Integer.valueOf(mGrade));
        bundle.putLong("book_id", mBookId);
        bundle.putString("term", mTerm);
        bundle.putString("homework_name", mHomeworkName);
        bundle.putSerializable("question_data", mStoreLessonsWhenArranging);
        // If that screen returns with question data, REQUEST_MODIFY_SELECTED_QUESTION passes its
        // result on and closes this screen.
        activityIntentUtils.turnToActivityForReuslt(HomeworkSelectLesson.this, HomeworkSelectedQuestionList.class, bundle, REQUEST_MODIFY_SELECTED_QUESTION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textbook_layout:
                // Saves this book's selections before switching books, since setHomeworkUnits
                // rebuilds mLessons from the store alone.
                for (int i = 0; i < mStoreLessonsWhenArranging.size(); i++) {
                    if (mStoreLessonsWhenArranging.get(i).getBookId().equals(mBookId)) {
                        mStoreLessonsWhenArranging.remove(i);
                        i--;
                    }
                }

                for (int i = 0; i < mLessons.size(); i++) {
                    if (mLessons.get(i).getSelectQuestionCount() > 0) {
                        mStoreLessonsWhenArranging.add(mLessons.get(i));
                    }
                }
                Bundle bundle = new Bundle();
                // The textbook picker gets the full book list and returns the chosen index as
                // "position".
                bundle.putSerializable("book", mBooks);
                bundle.putLong("bookid", mBookId);
                bundle.putString("gradeid", mGrade);
                bundle.putString("subjectid", mSubjectId);
                activityIntentUtils.turnToActivityForReuslt(HomeworkSelectLesson.this, HomeworkSelectTextbook.class, bundle, REQUEST_TEXTBOOK);
                break;
            case R.id.already_select_layout:
                ViewSelectedQuestions();
                break;
            case R.id.finish_select_questions:
                FinishSelectQuestion();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("homeworkonlinepages", "requestCode = " + requestCode + ", resultCode = " + resultCode);
        int isSelect = -1;
        // The index is range-checked against mBooks; for a valid one the book id, term and title
        // change and units are reloaded, which goes through setHomeworkUnits.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TEXTBOOK) {
            isSelect = data.getExtras().getInt("position");
            if (isSelect >= 0 && isSelect < mBooks.size()) {
                mBookId = mBooks.get(isSelect).getBookId();
                mTerm = mBooks.get(isSelect).getTerm();
                textbook.setText(mBooks.get(isSelect).getName() + " " + SchoolUtils.getGradeName(Integer.valueOf(mGrade)) + SchoolUtils.getTermName(Integer.valueOf(mBooks.get(isSelect).getTerm())));
                homeworkPresenter.getUnits(mBookId);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_QUESTION) {
            Bundle bundle = data.getExtras();
            // Subtracts the row's old list sizes before adding the new ones so the total counts
            // each lesson once. E.g. total 10, old lists 3 and 1, new lists 2 and 0: 10 - 4 + 2 =
            // 8.
            if (mLessons.get(mPositionSelected).getUp360Questions() != null)
                mSelectCount -= mLessons.get(mPositionSelected).getUp360Questions().size();
            if (mLessons.get(mPositionSelected).getPersonalQuestions() != null)
                mSelectCount -= mLessons.get(mPositionSelected).getPersonalQuestions().size();

            ArrayList<OnlineHomeworkQuestionBean> bankup360 = (ArrayList<OnlineHomeworkQuestionBean>) bundle.getSerializable(QUESTION_BANK_UP360_EX);
            ArrayList<OnlineHomeworkQuestionBean> bankpersonal = (ArrayList<OnlineHomeworkQuestionBean>) bundle.getSerializable(QUESTION_BANK_PERSONAL_EX);
            mSelectCount += bankup360.size() + bankpersonal.size();
            // The homework name follows the last lesson given questions; a lesson left empty does
            // not change it.
            if (bankup360.size() + bankpersonal.size() > 0)
                mHomeworkName = mHomeworkName_Temp;

            // The row's count, used by the adapter and by the merge filters, is set to the sum of
            // the two returned lists.
            mLessons.get(mPositionSelected).setSelectQuestionCount(bankup360.size() + bankpersonal.size());
            mLessons.get(mPositionSelected).setUp360Questions(bankup360);
            mLessons.get(mPositionSelected).setPersonalQuestions(bankpersonal);
            adapter.notifyDataSetChanged();
            showBottom();

            // The picker can ask to finish right away, which merges and returns to the caller as
            // the finish button does.
            if (bundle.getBoolean("finish_select_question", false)) {
                FinishSelectQuestion();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFY_SELECTED_QUESTION) {
            Bundle bundle = data.getExtras();
            // The selected-question list returns its possibly edited state, and this screen adopts
            // it.
            mSubjectId = bundle.getString("subject_id");
            mGrade = bundle.getString("grade");
            mBookId = bundle.getLong("book_id");
            mTerm = bundle.getString(TERM);
            mHomeworkName = bundle.getString(HOMEWORK_NAME);
            Log.e("homeworkonlinepages", "selected lesson name = " + mHomeworkName);
            Serializable q = bundle.getSerializable(QUESTION_DATA);
            // With question data present, the edited store is forwarded to the caller and this
            // screen closes; without it, the fields are updated and the screen stays open.
            if (q != null) {
                mStoreLessonsWhenArranging.clear();
                mStoreLessonsWhenArranging.addAll((ArrayList<OnlineHomeworkTextbookLesson>) q);
                Intent intent = new Intent();
                intent.putExtra(SUBJECTID, mSubjectId);
                intent.putExtra(GRADE, mGrade);
                intent.putExtra(TERM, mTerm);
                intent.putExtra(BOOKID, mBookId);
                intent.putExtra(HOMEWORK_NAME, mHomeworkName);
                intent.putExtra(QUESTION_DATA, mStoreLessonsWhenArranging);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (resultCode == RESULT_FIRST_USER && requestCode == REQUEST_QUESTION) {
            Bundle bundle = data.getExtras();
            if (mLessons.get(mPositionSelected).getUp360Questions() != null)
                mSelectCount -= mLessons.get(mPositionSelected).getUp360Questions().size();
            if (mLessons.get(mPositionSelected).getPersonalQuestions() != null)
                mSelectCount -= mLessons.get(mPositionSelected).getPersonalQuestions().size();

            ArrayList<OnlineHomeworkQuestionBean> bankup360 = (ArrayList<OnlineHomeworkQuestionBean>) bundle.getSerializable(QUESTION_BANK_UP360_EX);
            ArrayList<OnlineHomeworkQuestionBean> bankpersonal = (ArrayList<OnlineHomeworkQuestionBean>) bundle.getSerializable(QUESTION_BANK_PERSONAL_EX);
            if (bankup360.size() + bankpersonal.size() > 0)
                mHomeworkName = mHomeworkName_Temp;

            mSelectCount += bankup360.size() + bankpersonal.size();

            mLessons.get(mPositionSelected).setSelectQuestionCount(bankup360.size() + bankpersonal.size());
            mLessons.get(mPositionSelected).setUp360Questions(bankup360);
            mLessons.get(mPositionSelected).setPersonalQuestions(bankpersonal);
            adapter.notifyDataSetChanged();
            showBottom();

            // This merge repeats what ViewSelectedQuestions does at its start, so the store
            // already holds the new row before that screen opens.
            for (int i = 0; i < mStoreLessonsWhenArranging.size(); i++) {
                if (mStoreLessonsWhenArranging.get(i).getBookId().equals(mBookId)) {
                    mStoreLessonsWhenArranging.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < mLessons.size(); i++) {
                if (mLessons.get(i).getSelectQuestionCount() > 0)
                    mStoreLessonsWhenArranging.add(mLessons.get(i));
            }

            ViewSelectedQuestions();
        }
    }

    /**
     * Five is the threshold: a total of 4 leaves finish disabled in its grey style, and 5 enables
     * it with its active background.
     */
    private void showBottom() {
        if (mSelectCount >= 5) {
            finish_select_questions.setClickable(true);
            finish_select_questions.setBackgroundColor(0xff63a309);
        } else {
            finish_select_questions.setClickable(false);
            finish_select_questions.setBackgroundColor(0xffa6a6a6);
        }

        // With nothing selected, the selected-count area ignores taps, so the selected-question
        // list cannot be opened empty.
        if (mSelectCount == 0)
            already_select_layout.setClickable(false);
        else
            already_select_layout.setClickable(true);

        // Shows the total between two fixed words, with the number in its own color.
        already_select_count.setText(Html.fromHtml("<font color=\"#787878\">已选 </font>" + "<font color=\"#ff7701\">" + mSelectCount + "</font>" + "<font color=\"#787878\"> 题" + "</font>"));
    }

    @Override
    public void backBtnOnclick(View view) {
        // Both back paths close without setResult, so the caller gets RESULT_CANCELED and
        // selections made here are not returned.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks for confirmation only when a row of the current book has questions; otherwise it closes
     * at once.
     */
    private void onCancel() {
        boolean is_selected_question_at_this_book = false;
        for (int i = 0; i < mLessons.size(); i++) {
            if (mLessons.get(i).getSelectQuestionCount() > 0) {
                is_selected_question_at_this_book = true;
                break;
            }
        }
        if (is_selected_question_at_this_book) {
            new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("取消在这本教材中选择的习题吗?")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        } else {
            finish();
        }
    }

    /**
     * true shows only the network error view; false shows the list, textbook bar and bottom bar
     * and hides the error.
     */
    private void setViewVisibility(boolean is_exception) {
        if (is_exception) {
            network_error.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            textbook_layout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        } else {
            network_error.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            textbook_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders mLessons rows: the unit header appears only on a unit's first lesson, and the count
     * badge only when questions are selected.
     */
    class AdapterLessonList extends BaseAdapter {

        @Override
        public int getCount() {
            return mLessons.size();
        }

        @Override
        public Object getItem(int position) {
            return mLessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, since the click handler uses the position to index mLessons.
            return position;
        }
        /**
         * Holds the holder of the row being bound; each recycled view keeps its own holder in its
         * tag.
         */
        private ViewHolder viewHolder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the list sets the layout params when the row is
                // added.
                convertView = inflater.inflate(R.layout.item_listview_homework_online_select_lesson, null);
                viewHolder.unit = (TextView) convertView.findViewById(R.id.unit_text);
                viewHolder.lesson = (TextView) convertView.findViewById(R.id.lesson_text);
                viewHolder.top_space = convertView.findViewById(R.id.top_space);
                viewHolder.select_count = (TextView) convertView.findViewById(R.id.select_count);
                viewHolder.unit_layout = (LinearLayout) convertView.findViewById(R.id.unit_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OnlineHomeworkTextbookLesson lesson = mLessons.get(position);
            viewHolder.unit.setText(lesson.getUnitName());
            int count = lesson.getSelectQuestionCount();
            // A count of 0 hides the badge; e.g. 3 shows "3题".
            if (count > 0) {
                viewHolder.select_count.setVisibility(View.VISIBLE);
                viewHolder.select_count.setText(String.valueOf(count) + "题");
            } else {
                viewHolder.select_count.setVisibility(View.GONE);
            }
            viewHolder.lesson.setText(lesson.getLessonName());
            // Set on every bind because recycled rows keep the visibility they had for their
            // previous lesson.
            if (lesson.isShowUnit()) {
                viewHolder.unit_layout.setVisibility(View.VISIBLE);
                viewHolder.top_space.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unit_layout.setVisibility(View.GONE);
                viewHolder.top_space.setVisibility(View.GONE);
            }
            // setOnClickListener marks a view clickable even with a null listener, so taps on the
            // unit header and spacer are absorbed instead of selecting the lesson row.
            viewHolder.unit_layout.setOnClickListener(null);
            viewHolder.top_space.setOnClickListener(null);
            // The very first row never shows the top spacer, even though it always starts a unit.
            if (position == 0) {
                viewHolder.top_space.setVisibility(View.GONE);
            }
            return convertView;
        }
        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        public class ViewHolder{
            public TextView unit;
            public TextView lesson;
            public LinearLayout unit_layout;
            public View top_space;
            public TextView select_count;
        }

    }

}
