/*
 * Lets a teacher pick which Chinese characters and exercises from one textbook lesson go into a
 * homework, then hands the picks back to the screen that opened it. On start it reads the book,
 * unit and lesson from the launching intent and asks the server for lesson content or the unit
 * list. The unit-list reply settles the current unit and lesson, fills the lesson picker and then
 * requests that lesson's content. The content reply loads the adapter and restores the earlier
 * selection. Adapter callbacks keep the two selected counts current, and a confirmed preview
 * returns the selection together with the book, unit and lesson held in mData.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.SelectBookActivity;
import com.up360.teacher.android.activity.ui.homework2.english.LessonControl;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewLandscapeActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

/**
 * Screen state lives in mData and the two counters; the adapter, lesson picker and server
 * callbacks all read and write these shared fields.
 */
public class SelectContent extends BaseActivity implements View.OnClickListener {

    /**
     * Keys for the result intent built when the preview screen confirms; the caller reads the
     * chosen book, unit, lesson and word type under these names.
     */
    public static final String BOOK_GRADE = "book_grade";
    public static final String BOOKID = "book_id";
    public static final String UNITID = "unit_id";
    public static final String LESSONID = "lesson_id";
    public static final String UNIT_NAME = "unit_name";//返回给上级的数据
    public static final String LESSON_NAME = "lesson_name";
    public static final String BOOK_TERM = "book_term";
    public static final String BOOK_NAME = "book_name";
    public static final String WORD_TYPE = "word_type";
    public static final String TERM = "term";

    /**
     * Request codes that onActivityResult uses to tell the book picker, the preview screen and the
     * landscape exercise web view apart.
     */
    private final int REQUEST_CHANGE_BOOK = 1;
    private final int REQUEST_PREVIEW = 2;
    private final int REQUEST_WEB_VIEW_LANDSCAPE = 3;
    /**
     * Subject code sent to the book picker; the exercise bean is also given "1", and "7" is passed
     * as the homework type in every request.
     */
    private final String mSubject = "1";
    
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.empty)
    private EmptyView mEmpty;
    @ViewInject(R.id.preview_disable)
    private View vPreviewDisable;

    @ViewInject(R.id.select_count)
    private TextView tvSelectCount;
    @ViewInject(R.id.preview)
    private TwoSemiCircleView tvPreview;

    @ViewInject(R.id.select_lesson_layout)
    private View vSelectLessonLayout;

    @ViewInject(R.id.lesson_name)
    private TextView tvLessonName;
    @ViewInject(R.id.lesson_arrow)
    private ImageView ivLessonArrow;

    /**
     * Current book, unit and lesson, plus any selection passed in at launch; the launch extras,
     * the lesson picker, the book picker and the server replies all overwrite parts of it.
     */
    private Data mData = new Data();
    /**
     * Counts reported by the adapter callbacks; total() reads both to decide whether preview is
     * allowed.
     */
    private int mWordCountSelected = 0;
    private int mQuestionCountSelected = 0;
    private LessonControl mLessonControl;
    private RequestMode mRequestMode;
    private QuestionAdapter mAdapter;
    /**
     * True when opened by the two-argument preview start; initData then issues no server request.
     */
    private boolean mSystemPreview;

    /**
     * Opens the screen for a result with the book, unit, lesson and previously chosen words and
     * questions; passing 0 for unitId or lessonId makes initData request content by book instead
     * of by lesson.
     */
    public static void start(Activity srcActivity, String grade, String bookGrade, long bookId, long unitId, long lessonId, int requestCode, ArrayList<ChineseWordLessonBean.W> words, ArrayList<ChineseWordLessonBean.Q> questions) {
        Intent intent = new Intent(srcActivity, SelectContent.class);
        intent.putExtra("grade", grade);
        intent.putExtra("bookGrade", bookGrade);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("initWords", words);
        intent.putExtra("initQuestions", questions);
        srcActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen without a result, passing only a lesson id and the system-preview flag, so
     * grade, book and unit stay at their defaults.
     */
    public static void start(Activity srcActivity, long lessonId, boolean systemPreviewOne) {
        Intent intent = new Intent(srcActivity, SelectContent.class);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("systemPreview", systemPreviewOne);
        srcActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_chineseword_select_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

        setTitleText("选择内容");
    }
    
    @Override
    protected void setListener() {
        
        tvPreview.setOnClickListener(this);
        vSelectLessonLayout.setOnClickListener(this);
        // The lesson picker's listener reports three events: a request to change the book, a
        // lesson choice and its own dismissal, which resets the arrow icon.
        mLessonControl = new LessonControl(context, 2);
        mLessonControl.setListener(new LessonControl.Listener() {
            @Override
            public void changeBook() {
                Intent intent = new Intent(context, SelectBookActivity.class);
                // Prefers the book's grade and falls back to the grade passed at launch when the
                // book grade is null or empty.
                intent.putExtra("grade", TextUtils.isEmpty(mData.bookGrade) ? mData.grade : mData.bookGrade);
                intent.putExtra("subject", mSubject);
                intent.putExtra("homeworkType", "7");
                startActivityForResult(intent, REQUEST_CHANGE_BOOK);
            }

            @Override
            public void onLessonSelected(OnlineHomeworkTextbookUnitBean unit, OnlineHomeworkTextbookLessonBean lesson) {
                
                // Reloads only when the unit or the lesson actually differs, so picking the
                // current lesson again keeps the user's selection.
                if(mData.unitId != unit.getUnitId() || mData.lessonId != lesson.getLessonId()){
                    mData.unitId = unit.getUnitId();
                    mData.unitName = unit.getUnitName();
                    mData.lessonId = lesson.getLessonId();
                    mData.lessonName = lesson.getLessonName();
                    // The launch selection belongs to the old lesson; clearing it makes the
                    // content reply fall back to selecting the new lesson's words only.
                    mData.initQuestions = null;
                    mData.initWords = null;
                    setLessonName();
                    mRequestMode.getChineseWordLessonContent(mData.bookId, mData.unitId, mData.lessonId);
                }
            }

            @Override
            public void onDismiss() {
                
                ivLessonArrow.setImageResource(R.drawable.rh_green_down_arrow);
            }
        });
    }

    /**
     * Refreshes the footer text and the overlay that blocks preview, based on the two selected
     * counts.
     */
    private void total(){
        
        // Words are checked before questions, so 0 words and 0 questions shows the word prompt; 3
        // words and 0 questions shows the exercise prompt.
        if(mWordCountSelected == 0){
            tvSelectCount.setText("至少选择1个生字");
            tvSelectCount.setTextColor(0xFFFF9500);
            vPreviewDisable.setVisibility(View.VISIBLE);
        }else if(mQuestionCountSelected == 0){
            tvSelectCount.setText("至少选择1道习题");
            tvSelectCount.setTextColor(0xFFFF9500);
            vPreviewDisable.setVisibility(View.VISIBLE);
        }else {
            // With 4 words and 2 questions the text reads 已选 4 字，2 题, with both numbers bold,
            // enlarged and grey, and the overlay hidden so preview can be tapped.
            Spanned content = Html.fromHtml("已选 <b><big><font color='#666666'>" 
                    + mWordCountSelected + "</font></big></b> 字，<b><big><font color='#666666'>" 
                    + mQuestionCountSelected + "</font></big></b> 题");
            tvSelectCount.setText(content);
            tvSelectCount.setTextColor(0xFF999999);
            vPreviewDisable.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        // The request object must exist before the launch extras are read below, since that step
        // may send a request at once.
        mRequestMode = new RequestMode(context, responseMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The adapter owns the list rows and their selection flags; this screen only reacts to its
        // callbacks and reads its data when previewing.
        mAdapter = new QuestionAdapter(context, density, QuestionAdapter.PAGE_TYPE_SELECT);
        mRecycleView.setFocusableInTouchMode(false);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setCallback(new QuestionAdapter.Callback() {
            // Called when both counts change together, for example after a bulk selection change
            // in the adapter.
            @Override
            public void onSelectChanged(int wordCount, int questionCount) {
                mWordCountSelected = wordCount;
                mQuestionCountSelected = questionCount;
                total();
            }

            @Override
            public void onWordSelectChanged(int wordCount) {
                mWordCountSelected = wordCount;
                total();
            }

            @Override
            public void onQuestionSelectChanged(int questionCount) {
                mQuestionCountSelected = questionCount;
                total();
            }

            @Override
            public void preview(ArrayList<ChineseWordLessonBean.W> words, int index, int wordType) {

                // Character mode previews the clicked word list from the given index; pinyin mode
                // opens a preview keyed only by book, unit and lesson and ignores the word list.
                if (mAdapter.isHanzi()) {
                    //汉字预览
                    ChineseWordPreview.start(SelectContent.this, words, index, wordType);
                } else if (mAdapter.isPinyin()) {
                    //拼音预览
                    PinyinPreview.start(SelectContent.this, mData.bookId, mData.unitId, mData.lessonId);
                }
            }

            @Override
            public void showExercises(ArrayList<ChineseWordLessonBean.Q> questions, long questionId) {

                // Builds the web view request from the adapter's question list. For ids 11, 12 and
                // 13 with 11 and 13 selected and questionId 12, all ids are 11, 12, 13, selected
                // are 11 and 13, and current is 1. If no id matches, current stays 0.
                ExerciseH5Bean exerciseBean = new ExerciseH5Bean();
                ArrayList<Long> allQuestionsId = new ArrayList<>();
                ArrayList<Long> selectedQuestionsId = new ArrayList<>();
                int current = 0;
                for (int i = 0; i < questions.size(); i++) {
                    allQuestionsId.add(questions.get(i).getQuestionId());
                    if (questions.get(i).isSelectLocal()) {
                        selectedQuestionsId.add(questions.get(i).getQuestionId());
                    }
                    if (questionId == questions.get(i).getQuestionId()) {
                        current = i;
                    }
                }
                exerciseBean.setSubject("1");
                exerciseBean.setUserId(userId);
                exerciseBean.setAllQuestionsId(allQuestionsId);
                exerciseBean.setSelectedQuestionsId(selectedQuestionsId);
                exerciseBean.setCurrentQuestionIndex(current);
                exerciseBean.setHomeworkType("7");

                Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                intent.putExtra("key_intent_type", 1);
                intent.putExtra("key_exercise_h5_bean", exerciseBean);
                startActivityForResult(intent, REQUEST_WEB_VIEW_LANDSCAPE);
            }
        });

        // Extras missing from the bundle read as null or 0, so the two-argument start leaves
        // bookId and unitId at 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSystemPreview = bundle.getBoolean("systemPreview");
            mData.grade = bundle.getString("grade");
            mData.bookId = bundle.getLong("bookId");
            mData.bookGrade = bundle.getString("bookGrade");
            mData.unitId = bundle.getLong("unitId");
            mData.lessonId = bundle.getLong("lessonId");
            // The launch selection is kept until the first content reply so it can be applied once
            // the adapter has the lesson's rows.
            mData.initWords = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("initWords");
            mData.initQuestions = (ArrayList<ChineseWordLessonBean.Q>) bundle.getSerializable("initQuestions");

            if (!mSystemPreview) {
                // Without a full unit and lesson, content is fetched by book and the server picks
                // the lesson; otherwise the unit list comes first and its reply requests the
                // lesson content.
                if (mData.unitId == 0 || mData.lessonId == 0) {
                    mRequestMode.getChineseWordLessonContentByBook(mData.bookId, mData.grade);
                } else {
                    mRequestMode.getUnits(mData.bookId, "7");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.select_lesson_layout:

                // Shows the picker anchored under the lesson bar and flips the arrow up; the
                // listener's onDismiss flips it back down.
                mLessonControl.show(vSelectLessonLayout);
                ivLessonArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;
            case R.id.preview:

                // Gathers the current picks from the adapter rows to hand to the preview screen.
                ArrayList<ChineseWordLessonBean.W> words = new ArrayList<>();
                ArrayList<ChineseWordLessonBean.Q> questions = new ArrayList<>();
                // Rows are either word groups or single questions; each type adds to its own list.
                for (int j = 0; j < mAdapter.getDatas().size(); j++) {
                    if (mAdapter.getDatas().get(j).getItemType() == QuestionAdapter.TYPE_WORDS) {
                        //生字
                        if (mAdapter.isHanzi()) {
                            //汉字
                            for (int k = 0; k < mAdapter.getDatas().get(j).getWords().size(); k++) {
                                if (mAdapter.getDatas().get(j).getWords().get(k).isSelectLocal()) {
                                    words.add(mAdapter.getDatas().get(j).getWords().get(k));
                                }
                            }
                        }

                        // In pinyin mode every word of the group is added, whether or not it is
                        // selected, unlike character mode above.
                        if (mAdapter.isPinyin()) {
                            //拼音
                            for (int k = 0; k < mAdapter.getDatas().get(j).getWords().size(); k++) {
                                words.add(mAdapter.getDatas().get(j).getWords().get(k));
                            }
                        }
                    } else if (mAdapter.getDatas().get(j).getItemType() == QuestionAdapter.TYPE_QUESTION) {
                        //习题
                        if (mAdapter.getDatas().get(j).getQuestion().isSelectLocal()) {
                            questions.add(mAdapter.getDatas().get(j).getQuestion());
                        }
                    }
                }

                // The preview screen is opened for a result; its reply either updates the
                // selection here or confirms the whole choice.
                ExercisePreviewActivity.start(this, mAdapter.getWordType(), words, questions, null, mData.bookId, mData.unitId, mData.lessonId, REQUEST_PREVIEW);

                break;
        }
    }

    /**
     * Plain holder for the screen's current choice; the string fields stay null until a server
     * reply or the book picker sets them.
     */
    private class Data {
        String grade;
        String bookGrade;
        long bookId;
        long unitId;
        long lessonId;
        String unitName;
        String lessonName;
        String bookTerm;
        String bookName;
        int wordType;

        ArrayList<ChineseWordLessonBean.W> initWords;
        ArrayList<ChineseWordLessonBean.Q> initQuestions;
    }

    /**
     * Shows at most 30 characters: a 35-character name shows its first 30 followed by "...". A
     * null or empty name leaves the previous label unchanged.
     */
    private void setLessonName() {

        String lessonName = mData.lessonName;
        if (!TextUtils.isEmpty(lessonName)) {
            if (lessonName.length() > 30) {
                tvLessonName.setText(lessonName.substring(0, 30) + "...");
            } else {
                tvLessonName.setText(lessonName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择新的教材
        if (requestCode == REQUEST_CHANGE_BOOK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                OnlineHomeworkTextbookBean book = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                String bookGrade = data.getStringExtra("grade");
                if (book.getBookId() != mData.bookId || mData.initWords == null || mData.initQuestions == null) {
                    mLessonControl.setBookName(book.getName(), bookGrade, book.getTerm());
                    mData.bookId = book.getBookId();
                    mData.bookName = book.getName();
                    mData.bookGrade = bookGrade;
                    mData.bookTerm = book.getTerm();
                    // Zeroing unit and lesson makes the unit-list reply pick the first unit that
                    // has lessons, and its first lesson.
                    mData.unitId = 0;
                    mData.unitName = "";
                    mData.lessonId = 0;
                    mData.lessonName = "";
                    mData.initWords = null;
                    mData.initQuestions = null;
                    // The unit-list reply then loads the content for the chosen lesson, so content
                    // is not requested directly here.
                    mRequestMode.getUnits(book.getBookId(), "7");
                }
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // RESULT_OK means the user changed picks inside preview; the returned lists are
            // written back as selection state without leaving this screen.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                ArrayList<ChineseWordLessonBean.W> words = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("words");
                ArrayList<ChineseWordLessonBean.Q> questions = (ArrayList<ChineseWordLessonBean.Q>) bundle.getSerializable("questions");
                mAdapter.setSelectState(words, questions);
            } else if (resultCode == 1) {
                Bundle bundle = data.getExtras();
                ArrayList<ChineseWordLessonBean.W> words = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("words");
                ArrayList<ChineseWordLessonBean.Q> questions = (ArrayList<ChineseWordLessonBean.Q>) bundle.getSerializable("questions");

                Intent intent = new Intent();
                intent.putExtra("words", words);
                intent.putExtra("questions", questions);

                intent.putExtra(BOOKID, mData.bookId);
                intent.putExtra(UNITID, mData.unitId);
                intent.putExtra(LESSONID, mData.lessonId);
                intent.putExtra(UNIT_NAME, mData.unitName);
                intent.putExtra(LESSON_NAME, mData.lessonName);
                intent.putExtra(BOOK_TERM, mData.bookTerm);
                intent.putExtra(BOOK_GRADE, mData.bookGrade);
                intent.putExtra(BOOK_NAME, mData.bookName);
                intent.putExtra(WORD_TYPE, mData.wordType);

                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == REQUEST_WEB_VIEW_LANDSCAPE) {

            // The web view returns the ids still selected; each is matched against the adapter's
            // question rows to find the question objects.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Long> selectedQuestionIds = (ArrayList<Long>) data.getSerializableExtra("selected_question_ids");

                ArrayList<QuestionAdapter.Data> adapterDatas = mAdapter.getDatas();

                ArrayList<ChineseWordLessonBean.Q> selectedQuestions = new ArrayList<>();
                for (int i = 0; i < selectedQuestionIds.size(); i++) {
                    // Word rows have no question, so the null check skips them; the inner break
                    // stops at the first row whose question id matches.
                    for (int j = 0; j < adapterDatas.size(); j++) {
                        if (adapterDatas.get(j).getQuestion() != null && selectedQuestionIds.get(i) == adapterDatas.get(j).getQuestion().getQuestionId()) {
                            selectedQuestions.add(adapterDatas.get(j).getQuestion());
                            break;
                        }
                    }
                }
                // Only question state is passed, words are given as null, and the footer is
                // refreshed here directly.
                mAdapter.setSelectState(null, selectedQuestions);
                total();
            }
        }
    }

    /**
     * Server replies arrive here and move the screen through unit list, then lesson content.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onHomeworkUnitsSuccess(ArrayList<OnlineHomeworkTextbookUnitBean> units) {

            if (units != null && units.size() > 0) {
                // Unit and lesson both 0 means a new book; the first unit with at least one lesson
                // is chosen, along with its first lesson. If no unit has lessons, both stay 0.
                if (mData.unitId == 0 && mData.lessonId == 0) {
                    for (int j = 0; j < units.size(); j++) {
                        if (units.get(j).getLessons().size() > 0) {
                            mData.unitId = units.get(j).getUnitId();
                            mData.unitName = units.get(j).getUnitName();
                            mData.lessonId = units.get(j).getLessons().get(0).getLessonId();
                            mData.lessonName = units.get(j).getLessons().get(0).getLessonName();
                            break;
                        }
                    }
                } else {
                    // Looks up the names for the known unit and lesson ids; the labelled break
                    // leaves both loops once the lesson is found, and the ids stay as they were if
                    // nothing matches.
                    unitLoop:
                    for (int j = 0; j < units.size(); j++) {
                        if (mData.unitId == units.get(j).getUnitId()) {
                            mData.unitName = units.get(j).getUnitName();
                            for (int k = 0; k < units.get(j).getLessons().size(); k++) {
                                if (mData.lessonId == units.get(j).getLessons().get(k).getLessonId()) {
                                    mData.lessonName = units.get(j).getLessons().get(k).getLessonName();
                                    break unitLoop;
                                }
                            }
                        }

                    }
                }
                setLessonName();
                // Gives the picker the full unit list and marks the current choice before the
                // lesson content is requested.
                mLessonControl.setData(units, mData.unitId, mData.lessonId);
                mRequestMode.getChineseWordLessonContent(mData.bookId, mData.unitId, mData.lessonId);
            }
        }

        @Override
        public void onGetChineseWordLessonContent(ChineseWordLessonBean result) {

            // The reply's unit, lesson and word type overwrite the local choice, so the values
            // returned later to the caller follow the server.
            if (result != null) {
                mData.unitId = result.getUnitId();
                mData.unitName = result.getUnitName();
                mData.lessonId = result.getLessonId();
                mData.lessonName = result.getLessonName();
                mData.wordType = result.getWordType();

                mData.bookName = result.getBookName();
                mData.bookTerm = result.getBookTerm();

                setLessonName();// 当前课程

                mLessonControl.setBookName(result.getBookName(), result.getBookGrade(), result.getBookTerm());// 当前教材

                // The empty view shows only when both words and questions are null or empty; one
                // non-empty list is enough to hide it.
                if ((result.getWords() == null || result.getWords().size() == 0) && (result.getQuestions() == null || result.getQuestions().size() == 0)) {
                    mEmpty.setVisibility(View.VISIBLE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                }

                // The adapter is reset to this lesson's rows before any selection state is
                // applied.
                mAdapter.clearTo(result.getWordType(), result.getWords(), result.getQuestions());
                
                //设置默认选中状态
                if(mData.initWords != null && mData.initQuestions != null){
                    mAdapter.setSelectState(mData.initWords, mData.initQuestions);
                }else {
                    mAdapter.setSelectState(result.getWords(), null);
                }
            }
        }

        @Override
        public void onGetChineseWordLessonContentByBook(ChineseWordLessonBean result) {
            if (result != null) {
                // 课程
                mData.unitId = result.getUnitId();
                mData.unitName = result.getUnitName();
                mData.lessonId = result.getLessonId();
                mData.lessonName = result.getLessonName();
                mData.wordType = result.getWordType();

                setLessonName();

                // 教材
                mLessonControl.setBookName(result.getBookName(), result.getBookGrade(), result.getBookTerm());
                // Because unit and lesson are now set, the unit-list reply takes the lookup branch
                // and then requests this lesson's content again.
                mRequestMode.getUnits(mData.bookId, "7");

                // Same empty check and selection defaults as the lesson content reply, so the list
                // is shown before the unit list returns.
                if ((result.getWords() == null || result.getWords().size() == 0) && (result.getQuestions() == null || result.getQuestions().size() == 0)) {
                    mEmpty.setVisibility(View.VISIBLE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                }

                mAdapter.clearTo(result.getWordType(), result.getWords(), result.getQuestions());
                
                //设置默认选中状态
                if(mData.initWords != null && mData.initQuestions != null){
                    mAdapter.setSelectState(mData.initWords, mData.initQuestions);
                }else {
                    mAdapter.setSelectState(result.getWords(), null);
                }
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
