/*
 * Activity screen for building and submitting a Chinese word homework. The teacher picks classes
 * or a group, a textbook, lesson content (words plus questions) and a begin and end time, and the
 * whole set is sent through RequestMode. initData seeds the times from the device clock shifted by
 * mD_value. It then either asks the server for arrange defaults (a fresh arrangement) or copies
 * fields from a passed HomeworkDetailBean (edit or other mode). The private Data holder and the
 * inherited selection fields (mSelectedClasses, mGroup, mClasses, mMode) are written by
 * BaseArrange callbacks, by onActivityResult from the content picker and preview screens, and by
 * the aResponseMode network callbacks; each of these calls setArrangeButtonState to decide whether
 * save is enabled. A successful save broadcasts a refresh action and finishes the screen.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.BaseArrange;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.mine.MHelpCenterActivity;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every click target registered in setListener, plus the title bar right button, is dispatched
 * through the single onClick switch on view id.
 */
public class Arrange extends BaseArrange implements View.OnClickListener {


    @ViewInject(R.id.select_book_layout)
    private View vSelectBookLayout;
    @ViewInject(R.id.book)
    private TextView tvBook;
    @ViewInject(R.id.select_content_layout)
    private View vSelectContentLayout;
    @ViewInject(R.id.content)
    private TextView tvContent;
    @ViewInject(R.id.select_class_layout)
    private View vSelectClass;
    @ViewInject(R.id.classes)
    private TextView tvClasses;
    @ViewInject(R.id.begin_time)
    private TextView tvBeginTime;
    @ViewInject(R.id.begin_time_layout)
    private View vBeginTime;
    @ViewInject(R.id.end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.end_time_layout)
    private View vEndTime;
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;

    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;


    /**
     * Request codes passed to SelectContent and ExercisePreviewActivity; onActivityResult tells
     * the two returning screens apart by these values.
     */
    private final int REQUEST_SELECT_CONTENT = 4;
    private final int REQUEST_PREVIEW = 5;


    /**
     * Created in initData with aResponseMode, so every server reply for this screen lands in that
     * anonymous ResponseMode below.
     */
    private RequestMode mRequestMode;

    /**
     * Mutable selection state for the homework being built. Content comes from one of two sources:
     * question objects from the picker or preview, or bare questionIds copied from an edited
     * homework; save prefers the objects and falls back to the ids.
     */
    private class Data {
        public long bookId = 0;
        public long unitId = 0;
        public long lessonId = 0;
        public String unitName = "";
        public String lessonName = "";
        public String bookTerm;
        /**
         * Not interpreted here; it is carried from the picker or the edited homework into the
         * preview screen and the arrange request unchanged.
         */
        public int wordType = 0;
        public long homeworkId = 0;
        public String homeworkName = "";
        public String grade = "";
        public String bookGrade = "";
        public String beginTime = "";
        /**
         * Lower bound handed to the begin time picker; it is the starting begin time or the
         * homework's sysTime in edit mode.
         */
        public String beginMinTime = "";
        public String endTime = "";
        public ArrayList<ChineseWordLessonBean.W> words;
        public ArrayList<ChineseWordLessonBean.Q> questions;
        public ArrayList<Long> questionIds;
    }

    private Data mData = new Data();

    /**
     * Views are injected before init() so the annotated fields are already set before any later
     * setup touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_chineseword_arrange);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("语文拼音识字");
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void setListener() {
        vSelectClass.setOnClickListener(this);
        vSelectBookLayout.setOnClickListener(this);
        vSelectContentLayout.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The two string arguments are passed to the base class as given.
        baseInit("1", "7");

        mRequestMode = new RequestMode(context, aResponseMode);

        // Extras are optional. A missing or non-positive "mode" falls back to MODE_ARRANGE; for
        // example, getInt returns 0 for an absent key, so a plain start means arranging.
        Bundle bundle = getIntent().getExtras();
        HomeworkDetailBean mEditHomeworkInfo = null;
        if (bundle != null) {
            mMode = bundle.getInt("mode") > 0 ? bundle.getInt("mode") : MODE_ARRANGE;
            mEditHomeworkInfo = (HomeworkDetailBean) bundle.getSerializable("homework");
            mD_value = bundle.getLong("d_value");
            if (mEditHomeworkInfo != null) {
                mHelpId = mEditHomeworkInfo.getHelpId();
            }
        }
        // mD_value is the server-minus-device clock offset (0 when the extra is absent), so this
        // approximates server time before any server reply arrives.
        long ts = System.currentTimeMillis() + mD_value;
        Date date = new Date(ts);
        mData.beginTime = DateShowUtils.sdf.format(date);
        mData.beginMinTime = DateShowUtils.sdf.format(date);
        tvBeginTime.setText(DateShowUtils.DateFormat(mData.beginTime, 0));
        // The default end is one day after begin: 24*60*60*1000 = 86,400,000 ms, which still fits
        // in an int before it is added to the long.
        Date date2 = new Date(date.getTime() + 24 * 60 * 60 * 1000);
        mData.endTime = DateShowUtils.sdf.format(date2);
        tvEndTime.setText(DateShowUtils.DateFormat(mData.endTime, 0));
        // A fresh arrangement with no template asks the server for defaults;
        // onHomeworkStartArrange later overwrites these times, the book and the targets.
        if (MODE_ARRANGE == mMode && mEditHomeworkInfo == null) {
            mRequestMode.getArrangeOnlineHomework(mSubject, mHomeworkType, "");
        } else if (mEditHomeworkInfo != null) {
            mData.bookId = mEditHomeworkInfo.getBookId();
            mData.bookGrade = mEditHomeworkInfo.getBookGrade();
            mData.bookTerm = mEditHomeworkInfo.getBookTerm();
            mData.unitId = mEditHomeworkInfo.getUnitId();
            mData.unitName = mEditHomeworkInfo.getUnitName();
            mData.lessonId = mEditHomeworkInfo.getLessonId();
            mData.lessonName = mEditHomeworkInfo.getLessonName();

            // Only ids are available here, not question objects, which is why save and
            // setArrangeButtonState also accept questionIds.
            mData.questionIds = mEditHomeworkInfo.getQuestionIds();
            mData.words = mEditHomeworkInfo.getWords();
            mData.wordType = mEditHomeworkInfo.getWordType();
            tvBook.setText(HomeworkUtil.getBookTitle(mEditHomeworkInfo.getBookName(), mEditHomeworkInfo.getBookGrade(), mEditHomeworkInfo.getBookTerm()));
            tvContent.setText(mEditHomeworkInfo.getHomeworkName());

            // MODE_OTHER reuses the content but keeps the fresh default times and an empty target
            // selection.
            if (MODE_OTHER == mMode) {
            } else if (MODE_EDIT == mMode) {
                tvSave.setText("保存");
                // A non-zero homeworkId is forwarded in the arrange request so the existing
                // homework is the one saved.
                mData.homeworkId = mEditHomeworkInfo.getHomeworkId();
                mData.beginTime = mEditHomeworkInfo.getStartTime();
                mData.beginMinTime = mEditHomeworkInfo.getSysTime();
                mData.endTime = mEditHomeworkInfo.getEndTime();

                mGroup = mEditHomeworkInfo.getGroup();

                // The picker arrow is removed, matching onClick, which ignores class taps in edit
                // mode, so targets cannot change while editing.
                tvClasses.setCompoundDrawables(null, null, null, null);
                mSelectedClasses.clear();
                String nameStr = "";
                // The isEmpty check keeps the separator off the front; for example, classes A and
                // B give "A、B".
                for (int i = 0; i < mEditHomeworkInfo.getCalsses().size(); i++) {
                    ClassBean classBean = new ClassBean();
                    classBean.setClassId(mEditHomeworkInfo.getCalsses().get(i).getClassId());
                    classBean.setClassCode(mEditHomeworkInfo.getCalsses().get(i).getClassCode());
                    classBean.setClassName(mEditHomeworkInfo.getCalsses().get(i).getClassName());
                    classBean.setClassSeq(mEditHomeworkInfo.getCalsses().get(i).getClassSeq());
                    mSelectedClasses.add(classBean);
                    if (!TextUtils.isEmpty(nameStr)) {
                        nameStr += "、";
                    }
                    nameStr += classBean.getClassName();
                }
                // A group name, when present, replaces the joined class names on the label.
                if (mEditHomeworkInfo.getGroup() != null) {
                    tvClasses.setText(mEditHomeworkInfo.getGroup().getGroupName());
                } else {
                    tvClasses.setText(nameStr);
                }
                setGrade(mEditHomeworkInfo.getGrade());

                // Edit mode formats the stored times with the clock offset, while the defaults
                // above use offset 0.
                tvBeginTime.setText(DateShowUtils.DateFormat(mEditHomeworkInfo.getStartTime(), mD_value));
                tvEndTime.setText(DateShowUtils.DateFormat(mEditHomeworkInfo.getEndTime(), mD_value));
                setArrangeButtonState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Begin cannot be picked before beginMinTime.
            case R.id.begin_time_layout:
                selectBeginTime(mMainLayout, mData.beginTime, mData.beginMinTime);
                break;
            case R.id.end_time_layout:
                // The end picker receives the current begin so the chosen end can be related to
                // it.
                selectEndTime(mMainLayout, mData.beginTime, mData.endTime);
                break;
            case R.id.select_class_layout:
                if (MODE_EDIT == mMode) {
                    return;
                }
                selectClass(this, mSelectedClasses, mData.grade, "");
                break;
            case R.id.select_content_layout:
                // With no classes at all, content selection opens directly with request code -1
                // and no preselected items, skipping the target check.
                if (mClasses.size() == 0) {
                    SelectContent.start(this, mData.grade, mData.bookGrade, mData.bookId, mData.unitId, mData.lessonId, -1, null, null);
                    return;
                }
                // Content depends on the target grade, so a class or group must be chosen first;
                // the class picker opens right after the toast.
                if (mSelectedClasses.size() == 0 && mGroup == null) {
                    ToastUtil.show(context, "请先选择布置对象");
                    selectClass(this, mSelectedClasses, mData.grade, "");
                    return;
                }
                // Existing content opens the preview; otherwise the picker opens. Each answer
                // comes back through onActivityResult with the matching request code.
                if ((mData.questions != null && mData.questions.size() > 0) || (mData.questionIds != null && mData.questionIds.size() > 0)) {
                    ExercisePreviewActivity.start(this, mData.wordType, mData.words, mData.questions
                            , mData.questionIds, mData.bookId, mData.unitId, mData.lessonId, REQUEST_PREVIEW);
                } else {
                    SelectContent.start(this, mData.grade, mData.bookGrade, mData.bookId, mData.unitId, mData.lessonId, REQUEST_SELECT_CONTENT, null, null);
                }
                break;
            case R.id.select_book_layout:
                // Without classes the grade is forced to "3" for the book picker; otherwise a
                // target is required first, and the picker uses the current book grade.
                if (mClasses.size() == 0) {
                    mData.grade = "3";
                    selectBook(mData.grade);
                } else {
                    if (mSelectedClasses.size() == 0 && mGroup == null) {
                        ToastUtil.show(context, "请先选择布置对象");
                        selectClass(this, mSelectedClasses, mData.grade, "");
                    } else {
                        selectBook(mData.bookGrade);
                    }
                }
                break;
            case R.id.save:
                // Target encoding: a group sends its id with type "3", selected classes send their
                // ids with type "1", and having neither leaves the type empty, which suppresses
                // the request below.
                ArrayList<Long> classIds = new ArrayList<>();
                String targetType = "3";
                if (mGroup != null) {
                    classIds.add(mGroup.getGroupId());
                } else {
                    if (mSelectedClasses.size() > 0) {
                        for (ClassBean bean : mSelectedClasses) {
                            classIds.add(bean.getClassId());
                        }
                        targetType = "1";
                    } else {
                        targetType = "";
                    }
                }
                // The name falls back to homeworkName (empty unless set) and becomes the lesson
                // name in 《》 brackets; for example, lesson "X" gives "《X》".
                String homeworkName =  mData.homeworkName;
                if(!TextUtils.isEmpty(mData.lessonName)){
                    homeworkName = "《" + mData.lessonName + "》" ;
                }
                ArrayList<Long> wordIds = new ArrayList<>();
                ArrayList<Long> questionIds = new ArrayList<>();
                // Nothing is sent when words is null. Question ids come from the question objects
                // when present, otherwise from the ids copied from an edited homework.
                if (mData.words != null) {
                    for (int i = 0; i < mData.words.size(); i++) {
                        wordIds.add(mData.words.get(i).getLessonWordId());
                    }
                    if (mData.questions != null) {
                        for (int i = 0; i < mData.questions.size(); i++) {
                            questionIds.add(mData.questions.get(i).getQuestionId());
                        }
                    } else {
                        questionIds.addAll(mData.questionIds);
                    }
                    // The result arrives in onArrangeChineseWordHomework; an empty target type
                    // means the tap sends nothing.
                    if (!TextUtils.isEmpty(targetType))
                        mRequestMode.arrangeChineseWordHomework(mData.grade,targetType,classIds,mData.bookId,mData.unitId,mData.lessonId,mData.homeworkId,homeworkName,mData.beginTime,mData.endTime,mData.wordType,wordIds,questionIds);
                }

                break;
            case R.id.title_bar_right_btn:
                // mHelpId is filled from the edited homework or from the arrange info reply; the
                // help page URL is built from the server address and that id.
                if (!TextUtils.isEmpty(mHelpId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=" + mHelpId);
                    bundle.putString("title", "帮助与客服");
                    activityIntentUtils.turnToActivity(MHelpCenterActivity.class, bundle);
                } else {
                    ToastUtil.showShortToast(context, "帮助中心修复中Zzz");
                }
                break;
        }
    }

    /**
     * A null grade is ignored, so the previous value (initially "") stays.
     */
    private void setGrade(String grade) {
        if (grade != null)
            mData.grade = grade;
    }

    /**
     * Save is enabled only with non-empty question objects or ids, non-empty words, and at least
     * one class or a group. For example, 5 words, questions null, 3 questionIds and one class
     * enable it; the same with 0 words disables it.
     */
    private void setArrangeButtonState() {
        if (((mData.questions != null && mData.questions.size() > 0) || (mData.questionIds != null && mData.questionIds.size() > 0)) && mData.words != null && mData.words.size() > 0 && (mSelectedClasses.size() > 0 || mGroup != null)) {
            arrangeBtnEnable(tvSave, true);
        } else {
            arrangeBtnEnable(tvSave, false);
        }
    }

    /**
     * Once all three lists are null, the next content tap opens the picker instead of the preview,
     * and save cannot send.
     */
    private void clearContent() {
        tvContent.setText("");
        mData.words = null;
        mData.questionIds = null;
        mData.questions = null;
    }

    /**
     * Reacts only to a different book; the lesson and all content are reset because they belonged
     * to the previous book.
     */
    @Override
    protected void onBookSelect(OnlineHomeworkTextbookBean book, String grade) {
        if (book != null && book.getBookId() != mData.bookId) {
            tvBook.setText(HomeworkUtil.getBookTitle(book.getName(), grade, book.getTerm()));
            mData.bookId = book.getBookId();
            mData.bookGrade = grade;
            mData.lessonId = 0;
            mData.lessonName = "";
            mData.bookTerm = book.getTerm();
            clearContent();
        }
    }

    /**
     * No messages are handled here; returning false leaves them to any other handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * A grade change in arrange mode, or while no book is set, clears the content and requests the
     * default book for the new grade; the reply arrives in onGetDefaultBook. The label and button
     * state are refreshed in every case.
     */
    @Override
    protected void onClassSelect(String text, String grade) {
        if (!mData.grade.equals(grade)) {
            setGrade(grade);
            if (MODE_ARRANGE == mMode || mData.bookId == 0) {
                clearContent();
                mRequestMode.getDefaultBook(mHomeworkType, mSubject, mData.grade);
            }
        }
        tvClasses.setText(text);
        setArrangeButtonState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_CONTENT) {
            if (resultCode == RESULT_OK) {
                // Unchecked casts of the serializable extras returned by the content picker.
                ArrayList<ChineseWordLessonBean.W> words = (ArrayList<ChineseWordLessonBean.W>) data.getSerializableExtra("words");
                ArrayList<ChineseWordLessonBean.Q> questions = (ArrayList<ChineseWordLessonBean.Q>) data.getSerializableExtra("questions");
                long bookId = data.getExtras().getLong("book_id");
                // The book label is redrawn only when the picker returned a different book id.
                if (bookId != mData.bookId) {
                    mData.bookId = bookId;
                    String bookName = data.getExtras().getString("book_name");
                    String bookGrade = data.getExtras().getString("book_grade");
                    String bookTerm = data.getExtras().getString("book_term");
                    tvBook.setText(HomeworkUtil.getBookTitle(bookName, bookGrade, bookTerm));
                }
                // The term is read from the "term" key, separate from the "book_term" value used
                // only for the label.
                mData.bookTerm = data.getExtras().getString("term");
                mData.unitId = data.getExtras().getLong("unit_id");
                mData.lessonId = data.getExtras().getLong("lesson_id");

                mData.unitName = data.getExtras().getString("unit_name");
                mData.lessonName = data.getExtras().getString("lesson_name");
                mData.wordType = data.getExtras().getInt("word_type");
                tvContent.setText("《" + mData.lessonName + "》");
                mData.words = words;
                mData.questions = questions;
                // questionIds is dropped so save builds its ids from the freshly chosen question
                // objects.
                mData.questionIds = null;
                setArrangeButtonState();
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // Preview accepted: the returned lists are stored, and if either is empty all content
            // is cleared. The picker then reopens with the returned lists preselected; for
            // example, 4 words and 0 questions clear mData but still pass the 4 words to the
            // picker.
            if (resultCode == RESULT_OK) {

                Bundle bundle = data.getExtras();
                ArrayList<ChineseWordLessonBean.W> words = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("words");
                final ArrayList<ChineseWordLessonBean.Q> questions = (ArrayList<ChineseWordLessonBean.Q>) bundle.getSerializable("questions");
                mData.words = words;
                mData.questions = questions;
                setArrangeButtonState();
                if (words == null || words.size() == 0) {
                    clearContent();
                }
                if (questions == null || questions.size() == 0) {
                    clearContent();
                }
                SelectContent.start(this, mData.grade, mData.bookGrade, mData.bookId, mData.unitId, mData.lessonId, REQUEST_SELECT_CONTENT, words, questions);
            } else if (resultCode == 1) {
                Bundle bundle = data.getExtras();
                ArrayList<ChineseWordLessonBean.W> words = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("words");
                final ArrayList<ChineseWordLessonBean.Q> questions = (ArrayList<ChineseWordLessonBean.Q>) bundle.getSerializable("questions");
                mData.words = words;
                mData.questions = questions;
                setArrangeButtonState();
            }
        }
    }

    /**
     * The picked value replaces the begin time, and the label uses DateShow with no offset, unlike
     * the DateFormat calls used during setup.
     */
    @Override
    protected void onBeginTimeSelect(String beginTime) {
        mData.beginTime = beginTime;
        tvBeginTime.setText(DateShowUtils.DateShow(mData.beginTime, 0));
    }

    @Override
    protected void onEndTimeSelect(String endTime) {
        mData.endTime = endTime;
        tvEndTime.setText(DateShowUtils.DateShow(mData.endTime, 0));
    }

    /**
     * Server reply handlers; they run after requests made through mRequestMode.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean onlineHomeworkArrangeInfoBean) {
            if (onlineHomeworkArrangeInfoBean != null) {
                mHelpId = onlineHomeworkArrangeInfoBean.getHelpId();
                String begin = onlineHomeworkArrangeInfoBean.getSysTime();
                mData.beginTime = begin;
                mData.beginMinTime = begin;
                mData.bookId = onlineHomeworkArrangeInfoBean.getBookId();
                mData.bookTerm = onlineHomeworkArrangeInfoBean.getBookTerm();
                // The book grade falls back to the general grade when the reply has none, though
                // the label below still uses the raw book grade.
                if (!TextUtils.isEmpty(onlineHomeworkArrangeInfoBean.getBookGrade())) {
                    mData.bookGrade = onlineHomeworkArrangeInfoBean.getBookGrade();
                } else {
                    mData.bookGrade = onlineHomeworkArrangeInfoBean.getGrade();
                }
                tvBook.setText(HomeworkUtil.getBookTitle(onlineHomeworkArrangeInfoBean.getBookName(), onlineHomeworkArrangeInfoBean.getBookGrade(), onlineHomeworkArrangeInfoBean.getBookTerm()));
                setGrade(onlineHomeworkArrangeInfoBean.getGrade());
                try {
                    Date b = DateShowUtils.sdf.parse(begin);
                    long start11 = System.currentTimeMillis();
                    Date date = new Date(start11);
                    // Offset = server time minus device time; for example, server 10:00:05 against
                    // device 10:00:00 gives 5000 ms. On a parse failure, mD_value and the end time
                    // keep their earlier values.
                    mD_value = b.getTime() - date.getTime();
                    Date endDate = new Date(b.getTime() + 24 * 60 * 60 * 1000);
                    mData.endTime = DateShowUtils.sdf.format(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvBeginTime.setText(DateShowUtils.DateFormat(mData.beginTime, 0));
                tvEndTime.setText(DateShowUtils.DateFormat(mData.endTime, 0));
                //班级回填
                if ("1".equals(onlineHomeworkArrangeInfoBean.getTargetType())) {
                    if (onlineHomeworkArrangeInfoBean.getCalsses() != null) {
                        mSelectedClasses.clear();
                        for (ClassBean target : onlineHomeworkArrangeInfoBean.getCalsses()) {
                            for (ClassBean item : mClasses) {
                                if (target.getClassId() == item.getClassId()) {
                                    mSelectedClasses.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    if (mSelectedClasses.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (ClassBean item : mSelectedClasses) {
                            sb.append(item.getClassName()).append("、");
                        }
                        tvClasses.setTextColor(0xFF333333);
                        tvClasses.setText(sb.toString().substring(0, sb.toString().length() - 1));
                    }
                } else if ("2".equals(onlineHomeworkArrangeInfoBean.getTargetType())) {
                    if (onlineHomeworkArrangeInfoBean.getGroups() != null && onlineHomeworkArrangeInfoBean.getGroups().size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (GroupBean groupItem : onlineHomeworkArrangeInfoBean.getGroups()) {
                            sb.append(groupItem.getGroupName()).append("、");
                        }
                        tvClasses.setTextColor(0xFF333333);
                        tvClasses.setText(sb.toString().substring(0, sb.toString().length() - 1));
                    }
                }
                // No default book: the first class's grade is taken and every class with that
                // grade is selected. For example, grades [2,3,2] select the first and third
                // classes with grade "2"; with no classes the grade is "3". The default book for
                // that grade is then requested.
                if (mData.bookId == 0) {
                    if (mClasses.size() > 0) {
                        mData.bookGrade = mClasses.get(0).getGrade();
                        mSelectedClasses.clear();
                        mSelectedClasses.add(mClasses.get(0));
                        for (int i = 1; i < mClasses.size(); i++) {
                            if (mData.bookGrade.equals(mClasses.get(i).getGrade())) {
                                mSelectedClasses.add(mClasses.get(i));
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        for (ClassBean item : mSelectedClasses) {
                            sb.append(item.getClassName()).append("、");
                        }
                        tvClasses.setTextColor(0xFF333333);
                        tvClasses.setText(sb.toString().substring(0, sb.toString().length() - 1));
                    } else {
                        mData.bookGrade = "3";
                    }
                    setGrade(mData.bookGrade);
                    mRequestMode.getDefaultBook(mHomeworkType, mSubject, mData.bookGrade);
                }
            }
        }

        @Override
        public void onArrangeChineseWordHomework(boolean result) {
            if(result){
                Intent intent = new Intent();
                intent.setAction("com.up360.teacher.refresh_homework_list");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }

        }

        @Override
        public void onGetDefaultBook(BookBean bookBean) {

            mData.bookGrade = bookBean.getBookGrade();
            mData.bookId = bookBean.getBookId();
            mData.bookTerm = bookBean.getBookTerm();
            tvBook.setText(HomeworkUtil.getBookTitle(bookBean.getBookName(), mData.bookGrade,mData.bookTerm));
            mData.lessonId = 0;
            mData.lessonName = "";
            setArrangeButtonState();

        }

    };

}
