/*
 * Runs the screen where a teacher assigns, or edits, an online practice homework by choosing
 * target classes or a class group, a textbook, the questions, and a begin and end time, then
 * submitting the whole with a title. Data comes from two asynchronous sources. The user-info
 * presenter delivers the teacher's classes, which initSubjects sorts into per-subject lists. The
 * RequestMode callbacks deliver server time, default classes and a default book. Picker activities
 * return through onActivityResult, which updates the target, mArticle and the book fields and
 * recolours the save button, and a successful save broadcasts a list refresh and finishes with
 * RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.homework2.SelectBookActivity;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineArticleBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The activity is its own click listener: setListener wires the five tappable rows and the save
 * button here, and onClick dispatches on the view id.
 */
public class Arrange extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are bound by ViewUtils.inject in onCreate and stay null until then, so nothing
     * may touch them before init() runs.
     */
    @ViewInject(R.id.select_class_layout)
    private View vSelectClass;
    @ViewInject(R.id.classes)
    private TextView tvClasses;
    @ViewInject(R.id.exercise_layout)
    private View vExercise;
    @ViewInject(R.id.exercise_label)
    private TextView tvExerciseLabel;
    @ViewInject(R.id.exercises)
    private TextView tvExercises;
    @ViewInject(R.id.book_layout)
    private View vBook;
    @ViewInject(R.id.book)
    private TextView tvBook;
    @ViewInject(R.id.begin_time_layout)
    private View vBeginTime;
    @ViewInject(R.id.begin_time)
    private TextView tvBeginTime;
    @ViewInject(R.id.end_time_layout)
    private View vEndTime;
    @ViewInject(R.id.end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;
    @ViewInject(R.id.bottom_line)
    private View vBottomLine;
    @ViewInject(R.id.scroll_layout)
    private LinearLayout llScrollLayout;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;
    @ViewInject(R.id.scroll)
    private ScrollView svScroll;
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottom;
    /**
     * Two reusable popups for devices outside the special brand path. Both are created once in
     * loadViewLayout and re-armed with a minimum time and a current time on each tap.
     */
    private MyTimeViewPopupWindow mBeginTimeViewPopup;
    private MyTimeViewPopupWindow mEndTimeViewPopup;

    /**
     * Distinct codes, 1 to 4, that tell the four picker activities apart in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_CLASSES = 0X01;
    private final int REQUEST_CODE_SELECT_HOMEWORK = 0X02;
    private final int REQUEST_CODE_PREVIEW = 0X03;
    private final int REQUEST_CODE_CHANGE_BOOK = 0X04;
    /**
     * Values of the "mode" extra. ARRANGE asks the server for defaults, and EDIT loads an existing
     * homework and locks the class row. OTHER reuses a homework's questions and book but keeps
     * fresh times and sets no target.
     */
    public static final int MODE_ARRANGE = 0X01;
    public static final int MODE_EDIT = 0X02;
    public static final int MODE_OTHER = 0X03;
    /**
     * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000. The end popup receives it as the
     * second argument of setMinTime, next to the begin time, while the begin popup passes 0 there.
     */
    private final int MIN_END_TIME_MODULUS = 1000 * 60 * 30;
    private RequestMode mRequestMode;
    /**
     * Times are kept as strings in DateShowUtils.sdf format and parsed again whenever they are
     * compared. mBeginMinTime is the earliest begin the popup picker accepts, taken from the
     * server time, the detail's system time or the device time.
     */
    private String mBeginTime = "";
    private String mBeginMinTime = "";
    private String mEndTime = "";
    /**
     * Sent with every arrange request. It stays zero unless EDIT mode copied the id from the
     * homework detail.
     */
    private long mHomeworkId = 0L;
    /**
     * The current class target. After a class-picker result, either this list holds classes and
     * mGroup is null, or mGroup is set and this list is empty.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
    /**
     * Keys of the form subject code, underscore, class code, one for each entry in the four
     * per-subject lists, rebuilt by initSubjects.
     */
    private ArrayList<String> mTeachKeys = new ArrayList<String>();
    /**
     * Holds the book, unit, lesson, term, grade, name and selected questions being assigned. It is
     * created in initData and passed whole to the arrange request.
     */
    private OnlineArticleBean mArticle;
    private String mServerTime = "";
    private HomeworkGroupBean mGroup;
    private String mGrade = "";
    private String mHelpId = "";
    /**
     * Server clock minus device clock, in milliseconds. Example: a server time of 10:00:00 and a
     * device time of 09:58:00 give +120000, so device time plus this value tracks server time.
     */
    private long mD_value;
    /**
     * Subject code "1" to "4". The "subject" extra replaces it, and refreshPage later replaces it
     * with the article's subject.
     */
    private String mSubject = "1";
    private String mSubType = "";
    private long mBookId;
    private String mBookGrade;
    /**
     * Per-subject class lists filled by initSubjects, so a class teaching several subjects sits in
     * several lists. They resolve server class ids, pick default selections and answer
     * isSubjectClassExist.
     */
    private ArrayList<ClassBean> mYuwenClasses = new ArrayList<ClassBean>();
    private ArrayList<ClassBean> mShuxueClasses = new ArrayList<ClassBean>();
    private ArrayList<ClassBean> mYingyuClasses = new ArrayList<ClassBean>();
    private ArrayList<ClassBean> mKexueClasses = new ArrayList<ClassBean>();
    private int mMode = MODE_ARRANGE; // 1 布置，2编辑

    private IUserInfoPresenter userInfoPresenter;
    /**
     * Every class of the teacher as last delivered by the presenter. While this list is empty,
     * onClick takes the no-class path, where an unset grade becomes "3".
     */
    private ArrayList<ClassBean> mClasses = new ArrayList<>();
    private IUserInfoView userInfoView = new IUserInfoView() {

        // Replaces mClasses with the reply and re-sorts it by subject. A null reply leaves
        // mClasses empty and clears all four per-subject lists.
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classes) {
            mClasses.clear();
            if (classes != null) {
                mClasses.addAll(classes);
            }
            initSubjects(mClasses);
        }
    };

    /**
     * Callbacks for mRequestMode, which initData constructs with this object. Only these three
     * replies are acted on here.
     */
    private ResponseMode responseMode = new ResponseMode() {
        // Applies the server's arrange defaults. It resets both times from server time, derives
        // mD_value, picks the matching classes of the current subject, labels the target, and sets
        // or requests a book. A null reply changes nothing.
        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean homework) {
            if (homework != null) {
                mServerTime = homework.getSysTime();
                mHelpId = homework.getHelpId();
                mBeginTime = mServerTime;
                mBeginMinTime = mServerTime;
                try {
                    // If parsing fails, mD_value and mEndTime keep their old values, but the
                    // labels below are still refreshed from whatever the fields hold.
                    Date date = DateShowUtils.sdf.parse(mServerTime);
                    long millis = System.currentTimeMillis();
                    Date serverDate = new Date(millis);
                    // This offset replaces the one read from the extras in initData.
                    mD_value = date.getTime() - serverDate.getTime();
                    // The default end is exactly 24 hours after the begin: a begin at 08:00 gives
                    // an end at 08:00 the next day.
                    String date11 = DateShowUtils.sdf.format(new Date(date.getTime() + 24 * 60 * 60 * 1000));
                    mEndTime = date11;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
                tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));

                mSelectedClasses.clear();
                // Server classes are matched only when the reply's subject equals mSubject, by
                // class id against the per-subject lists from initSubjects. Any id missing there
                // is dropped, and if those lists are still empty when this reply arrives, nothing
                // matches and the default selection below also finds nothing.
                if (homework.getCalsses() != null && mSubject.equals(homework.getSubject())) {
                    for (int i = 0; i < homework.getCalsses().size(); i++) {
                        ClassBean classBean = homework.getCalsses().get(i);
                        if (mSubject.equals("1")) {
                            for (int j = 0; j < mYuwenClasses.size(); j++) {
                                if (mYuwenClasses.get(j).getClassId() == classBean.getClassId()) {
                                    mSelectedClasses.add(mYuwenClasses.get(j));
                                    break;
                                }
                            }
                        } else if (mSubject.equals("2")) {
                            for (int j = 0; j < mShuxueClasses.size(); j++) {
                                if (mShuxueClasses.get(j).getClassId() == classBean.getClassId()) {
                                    mSelectedClasses.add(mShuxueClasses.get(j));
                                    break;
                                }
                            }
                        } else if (mSubject.equals("3")) {
                            for (int j = 0; j < mYingyuClasses.size(); j++) {
                                if (mYingyuClasses.get(j).getClassId() == classBean.getClassId()) {
                                    mSelectedClasses.add(mYingyuClasses.get(j));
                                    break;
                                }
                            }
                        } else if (mSubject.equals("4")) {
                            for (int j = 0; j < mKexueClasses.size(); j++) {
                                if (mKexueClasses.get(j).getClassId() == classBean.getClassId()) {
                                    mSelectedClasses.add(mKexueClasses.get(j));
                                    break;
                                }
                            }
                        }
                    }
                }
                if (mSelectedClasses.size() == 0) {  // 若班级返回为空，则默认为对应学科班级列表第一个年级的全部班级
                    if (mSubject.equals("1")) {
                        initSelectedClass(mYuwenClasses);
                    } else if (mSubject.equals("2")) {
                        initSelectedClass(mShuxueClasses);
                    } else if (mSubject.equals("3")) {
                        initSelectedClass(mYingyuClasses);
                    } else if (mSubject.equals("4")) {
                        initSelectedClass(mKexueClasses);
                    }
                }
                // The grade follows the first selected class. With no selection, mGrade keeps its
                // previous value, possibly empty, and that value is sent to the default-book
                // request below.
                if (mSelectedClasses.size() > 0) {
                    setGrade(mSelectedClasses.get(0).getGrade());
                }

                // For a group reply only the label changes. mGroup stays null, so the save tap
                // still targets mSelectedClasses.
                if ("2".equals(homework.getTargetType())) { // 班群
                    if (homework.getGroups() != null && homework.getGroups().size() > 0) {
                        StringBuilder classData = new StringBuilder();
                        for (GroupBean groupBean : homework.getGroups()) {
                            classData.append(groupBean.getGroupName()).append("、");
                        }
                        tvClasses.setTextColor(0xff333333);
                        // Names are joined with a trailing "、" and the last character is cut, so
                        // "A、B、" becomes "A、B". Both branches guard against an empty builder,
                        // where substring(0, -1) would throw.
                        tvClasses.setText(classData.toString().substring(0, classData.toString().length() - 1));
                    }
                } else { // 班级
                    StringBuilder classData = new StringBuilder();
                    for (int i = 0; i < mSelectedClasses.size(); i++) {
                        classData.append(mSelectedClasses.get(i).getClassName()).append("、");
                    }
                    tvClasses.setTextColor(0xff333333);
                    if (classData.toString().length() > 0) {
                        tvClasses.setText(classData.toString().substring(0, classData.toString().length() - 1));
                    }
                }
                if (homework.getBookId() != 0) { // 若该专题没有教材，则获取默认教材
                    tvBook.setText(HomeworkUtil.getBookTitle(homework.getBookName(), homework.getBookGrade(), homework.getBookTerm()));
                    mBookId = homework.getBookId();
                    mBookGrade = homework.getBookGrade();
                } else {
                    // Uses mGrade as set above. The reply arrives in onGetDefaultBook.
                    mRequestMode.getDefaultBook("1", mSubject, mGrade, mSubType);
                }
            }
        }

        // The refresh broadcast goes out immediately, while setResult(RESULT_OK) and finish run
        // 500 ms later on the handler, after the toast has been posted.
        @Override
        public void onHomeworkArrangeSuccess() {
            ToastUtil.showShortToast(context, getResources().getString(R.string.homework_arrange));
            Runnable toClassHomework = new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            };
            handler.postDelayed(toClassHomework, 500);
            // 发送广播，通知作业列表刷新数据
            Intent intent = new Intent();
            intent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(intent);
        }

        // Overwrites the book label, mBookId and mBookGrade with the server default. It is also
        // reached after a grade change in onActivityResult.
        @Override
        public void onGetDefaultBook(BookBean book) { // 获取默认教材
            tvBook.setText(HomeworkUtil.getBookTitle(book.getBookName(), book.getBookGrade(), book.getBookTerm()));
            mBookId = book.getBookId();
            mBookGrade = book.getBookGrade();
        }
    };

    /**
     * Neither starter puts "mode", "homework" or "d_value", so screens opened through them arrange
     * a new homework with a zero clock offset until the server reply arrives. This variant lets
     * the caller receive RESULT_OK after a successful arrange.
     */
    public static void start(Activity activity, String subject, String sub_type, int requestCode) {
        Intent intent = new Intent(activity, Arrange.class);
        intent.putExtra("subject", subject);
        intent.putExtra("sub_type", sub_type); // 11同步练习；15 练习册
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start with no result delivered back to the caller.
     */
    public static void start(Context context, String subject, String sub_type) {
        Intent intent = new Intent(context, Arrange.class);
        intent.putExtra("subject", subject);
        intent.putExtra("sub_type", sub_type);
        context.startActivity(intent);
    }

    /**
     * Views must be injected before init(), because initData and setListener write to the injected
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_arrange);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        HomeworkDetailBean detail = null;
        if (bundle != null) {
            mSubject = bundle.getString("subject");
            mSubType = bundle.getString("sub_type");
            // Bundle.getInt returns 0 for a missing "mode" key, so a missing or non-positive mode
            // falls back to MODE_ARRANGE.
            mMode = bundle.getInt("mode") > 0 ? bundle.getInt("mode") : MODE_ARRANGE;
            detail = (HomeworkDetailBean) bundle.getSerializable("homework");
            mD_value = bundle.getLong("d_value");
        }
        // 初始化标题
        setTitleText();
        mRequestMode = new RequestMode(context, responseMode);
        mArticle = new OnlineArticleBean();
        // The start time is device time shifted by the offset from the extras, which is 0 if
        // absent. In arrange mode the server reply may later replace both times and the offset.
        long mills = System.currentTimeMillis() + mD_value;
        Date date = new Date(mills);
        mBeginTime = DateShowUtils.sdf.format(date);
        mBeginMinTime = DateShowUtils.sdf.format(date);
        tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
        String date11 = DateShowUtils.sdf.format(new Date(date.getTime() + 24 * 60 * 60 * 1000));
        mEndTime = date11;
        tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));
        // A new arrangement with no detail asks the server for defaults, substituting sub type
        // "11" when none was given. The reply lands in onHomeworkStartArrange.
        if (MODE_ARRANGE == mMode && detail == null) {
            String subType = TextUtils.isEmpty(mSubType) ? "11" : mSubType;
            mRequestMode.getArrangeOnlineHomework(mSubject, "1", subType);
        } else if (detail != null) {
            // 目录部分
            mArticle.setBookId(detail.getBookId());
            mArticle.setUnitId(detail.getUnitId());
            mArticle.setHomeworkName(detail.getHomeworkName());
            mArticle.setLessonId(detail.getLessonId());
            mArticle.setSubject(detail.getSubject());
            mArticle.setTerm(detail.getTerm());
            mArticle.setGrade(detail.getGrade());

            // 题目部分
            for (long questionId : detail.getQuestionIds()) {
                // Each rebuilt question carries only its id, and the detail's sub-question count
                // is stored separately below.
                OnlineHomeworkQuestionBean question = new OnlineHomeworkQuestionBean();
                question.setQuestionId(questionId);
                mArticle.addSelectedHomeworks(question);
            }
            mArticle.setQuestionSubCount(detail.getQuestionSubCount());

            // MODE_OTHER keeps the fresh times and no target. Only EDIT copies the homework's id,
            // times, group and classes.
            if (MODE_OTHER != mMode) {
                if (MODE_EDIT == mMode) {
                    tvSave.setText("保存");
                    mHomeworkId = detail.getHomeworkId();
                    mBeginTime = detail.getStartTime();
                    mBeginMinTime = detail.getSysTime();
                    mEndTime = detail.getEndTime();
                    mGroup = detail.getGroup();
                    // Clearing the row's compound drawables goes together with onClick ignoring
                    // this row in EDIT mode, so the original target cannot be changed.
                    tvClasses.setCompoundDrawables(null, null, null, null);
                    mSelectedClasses.clear();
                    String clzName = "";
                    // Copies id, code, name and seq into new beans, but not the grade, so mGrade
                    // comes from detail.getGrade() instead. Names are joined with "、" only between
                    // items.
                    for (int i = 0; i < detail.getCalsses().size(); i++) {
                        ClassBean cls = new ClassBean();
                        cls.setClassId(detail.getCalsses().get(i).getClassId());
                        cls.setClassCode(detail.getCalsses().get(i).getClassCode());
                        cls.setClassName(detail.getCalsses().get(i).getClassName());
                        cls.setClassSeq(detail.getCalsses().get(i).getClassSeq());
                        mSelectedClasses.add(cls); // 已选中班级列表
                        if (!TextUtils.isEmpty(clzName)) {
                            clzName += "、";
                        }
                        clzName += cls.getClassName();
                    }
                    // A group, when present, is shown instead of the class names. Since mGroup was
                    // set above, saving sends the group with targetType "3".
                    if (detail.getGroup() != null) {
                        tvClasses.setText(detail.getGroup().getGroupName());
                    } else {
                        tvClasses.setText(clzName);
                    }
                    setGrade(detail.getGrade());
                    // These two labels pass mD_value to DateFormat, while every other label update
                    // passes 0.
                    tvBeginTime.setText(DateShowUtils.DateFormat(detail.getStartTime(), mD_value));
                    tvEndTime.setText(DateShowUtils.DateFormat(detail.getEndTime(), mD_value));
                }
            }

            // A zero book id leaves the book label and mBookId untouched, with mBookId still 0, so
            // the exercise row opens the book picker first.
            if (detail.getBookId() != 0) { // 显示作业所用教材
                tvBook.setText(HomeworkUtil.getBookTitle(detail.getBookName(), detail.getBookGrade(), detail.getBookTerm()));
                mBookId = detail.getBookId();
                mBookGrade = detail.getBookGrade();
            }
            // Runs after mSubject was read from the extras, and then replaces it with the
            // article's subject copied from the detail.
            refreshPage();
            setBtnBackground();
        }
    }

    /**
     * 设置顶部标题
     */
    private void setTitleText() {
        // Subject codes outside 1 to 4 give an empty subject name. A sub type other than empty,
        // "11" or "15" leaves the title and the exercise label unchanged.
        String subjectName = "";
        if ("1".equals(mSubject)) {
            subjectName = "语文";
        } else if ("2".equals(mSubject)) {
            subjectName = "数学";
        } else if ("3".equals(mSubject)) {
            subjectName = "英语";
        } else if ("4".equals(mSubject)) {
            subjectName = "科学";
        }
        if (TextUtils.isEmpty(mSubType) || "11".equals(mSubType)) {
            setTitleText(subjectName + "同步练习");
            tvExerciseLabel.setText("同步习题");
        } else if ("15".equals(mSubType)) {
            setTitleText(subjectName + "练习册");
            tvExerciseLabel.setText("练习内容");
        }
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Updates the exercise count and the save colour from mArticle, then takes the subject
        // from the article.
        setQuestionBtnText();
        setSaveBtnColor();
        mSubject = mArticle.getSubject();
    }

    @Override
    protected void loadViewLayout() {
        // Requests the teacher's classes with argument false. The reply feeds initSubjects through
        // userInfoView.
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null); // 去掉小箭头
        // The presenter is created here, before any class-picker result can call getClassesInfo on
        // it again.
        userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
        userInfoPresenter.getClassesInfo(false);

        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");
    }

    @Override
    protected void setListener() {
        vSelectClass.setOnClickListener(this); // 选择班级
        vExercise.setOnClickListener(this); // 布置习题
        vBook.setOnClickListener(this); // 选择教材
        vBeginTime.setOnClickListener(this); // 开始时间
        vEndTime.setOnClickListener(this); // 结束时间
        tvSave.setOnClickListener(this); // 保存布置
    }

    /**
     * 选择教材
     */
    private void selectBook(String grade) {
        // The grade argument is either the current book's grade or the fallback mGrade, depending
        // on the caller. The chosen book returns under REQUEST_CODE_CHANGE_BOOK, and homeworkType
        // "1" matches the type sent to getDefaultBook.
        Intent intent = new Intent(context, SelectBookActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("subject", mSubject);
        intent.putExtra("homeworkType", "1");
        intent.putExtra("homeworkSubType", mSubType);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_BOOK);
    }

    /**
     * 选择习题
     */
    private void selectContent(OnlineArticleBean article, long bookId) {
        // The article is null for a fresh selection, and mArticle when returning from the preview
        // to add more. Results come back under REQUEST_CODE_SELECT_HOMEWORK.
        Intent intent = new Intent(context, SelectContentActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        intent.putExtra("subject", mSubject);
        intent.putExtra("grade", mGrade);
        intent.putExtra("book_id", bookId);
        intent.putExtra("sub_type", mSubType);
        startActivityForResult(intent, REQUEST_CODE_SELECT_HOMEWORK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_class_layout: // 选择班级
                // EDIT mode keeps the homework's original target.
                if (MODE_EDIT == mMode) {
                    return;
                }
                // The current selection and grade are passed so the picker can start from them.
                // Results come back under REQUEST_CODE_SELECT_CLASSES.
                Intent i = new Intent(context, SelectClasses.class);
                i.putExtra("selected_class", mSelectedClasses);
                i.putExtra("grade", mGrade);
                i.putExtra("subject", mSubject);
                startActivityForResult(i, REQUEST_CODE_SELECT_CLASSES);
                break;
            case R.id.exercise_layout: // 布置习题
                // With no classes at all, an unset grade falls back to "3" and no target is
                // required before choosing content.
                if (mClasses.size() == 0) {  //没有班级
                    if (TextUtils.isEmpty(mGrade)) {
                        mGrade = "3";
                    }
                    if (mArticle.getSelectedHomeworks().size() > 0) {
                        Intent intent = new Intent(context, ExercisePreviewActivity.class);
                        intent.putExtra("selected_homework", mArticle.getSelectedHomeworks());
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    } else {
                        if (mBookId == 0) {
                            selectBook(mGrade);
                        } else {
                            selectContent(null, mBookId);
                        }
                    }
                    return;
                }
                // When classes are known but no target is chosen, the teacher is sent to the class
                // picker if the current subject has classes. Otherwise an empty grade becomes "3"
                // and content selection continues without a target.
                if (mSelectedClasses.size() == 0 && mGroup == null) {
                    if (isSubjectClassExist()) {  //当前学科有班级
                        ToastUtil.show(context, "请先选择布置对象");
                        Intent intent = new Intent(context, SelectClasses.class);
                        intent.putExtra("selected_class", mSelectedClasses);
                        intent.putExtra("subject", mSubject);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CLASSES);
                        return;
                    } else if (TextUtils.isEmpty(mGrade)) {
                        mGrade = "3";
                    }
                }

                // Existing questions open the preview. Otherwise a book id of 0 opens the book
                // picker, and any other book id opens content selection for that book.
                if (mArticle.getSelectedHomeworks().size() > 0) {
                    Intent intent = new Intent(context, ExercisePreviewActivity.class);
                    intent.putExtra("selected_homework", mArticle.getSelectedHomeworks());
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                } else {
                    if (mBookId == 0) {
                        selectBook(mGrade);
                    } else {
                        selectContent(null, mBookId);
                    }
                }
                break;
            case R.id.book_layout: // 选择教材
                // Without any classes, the book picker uses mGrade, defaulting to "3", and no
                // target is required.
                if (mClasses.size() == 0) {  //没有班级
                    if (TextUtils.isEmpty(mGrade)) {
                        mGrade = "3";
                    }
                    selectBook(mGrade);
                    return;
                }
                if (mSelectedClasses.size() == 0 && mGroup == null) {
                    if (isSubjectClassExist()) {
                        ToastUtil.show(context, "请先选择布置对象");
                        Intent intent = new Intent(context, SelectClasses.class);
                        intent.putExtra("selected_class", mSelectedClasses);
                        intent.putExtra("subject", mSubject);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CLASSES);
                        return;
                    }
                }

                // Uses the current book's grade rather than the class grade. mBookGrade is still
                // null if no book has been set yet.
                selectBook(mBookGrade);
                break;
            case R.id.begin_time_layout: // 开始时间
                // Devices whose brand string occurs inside the literal use the library
                // TimePickerView without a lower bound. Every other device uses the custom popup
                // with a minimum time.
                String brand = android.os.Build.BRAND;
                if ("jimwind".contains(brand) || "jimwind".contains(brand)) {
                    TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
                    pvTime.setTitle("开始时间");
                    try {
                        pvTime.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime.setCyclic(false);
                    pvTime.setCancelable(true);
                    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // Each pick also resets the end to 24 hours later, and both labels are
                            // formatted with DateShow instead of DateFormat.
                            mBeginTime = DateShowUtils.sdf.format(date);
                            tvBeginTime.setText(DateShowUtils.DateShow(mBeginTime, 0));
                            String date11 = DateShowUtils.sdf.format(new Date(date.getTime() + 24 * 60 * 60 * 1000));
                            mEndTime = date11;
                            tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0));
                        }
                    });
                    pvTime.show();
                } else {
                    try {
                        // The lower bound is mBeginMinTime with a zero margin. If parsing fails,
                        // the rest of this setup is skipped, but the popup is still shown.
                        mBeginTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginMinTime, TimeUtils.dateFormat11), 0);
                        mBeginTimeViewPopup.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    mBeginTimeViewPopup.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
                    mBeginTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                // Picks earlier than mBeginMinTime are ignored without feedback.
                                // An accepted pick resets the end to 24 hours after the new begin,
                                // discarding any end chosen before.
                                Date minTime = DateShowUtils.df_y_M_d_H_m.parse(mBeginMinTime);
                                if (minTime.after(date)) {
                                    return;
                                }
                                mBeginTime = DateShowUtils.sdf.format(date);
                                tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
                                String date11 = DateShowUtils.sdf.format(new Date(date.getTime() + 24 * 60 * 60 * 1000));
                                mEndTime = date11;
                                tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                break;
            case R.id.end_time_layout: // 结束时间
                String arch = Build.BRAND;
                if ("jimwind".contains(arch) || "jimwind".contains(arch)) {
                    TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
                    pvTime.setTitle("结束时间");
                    try {
                        pvTime.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime.setCyclic(false);
                    pvTime.setCancelable(true);
                    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // Validation uses whole minutes from integer division: a gap of 29 min
                            // 59 s gives 29 and is rejected, while exactly 30 min gives 30 and is
                            // accepted. A rejected pick writes the message into the end label, and
                            // mEndTime keeps its old value.
                            String result = "";
                            try {
                                Date beginTime = DateShowUtils.sdf.parse(mBeginTime);
                                long delta = date.getTime() - beginTime.getTime();
                                if (delta < 0) {
                                    result = "结束时间小于开始时间了";
                                } else if (delta / (60 * 1000) < 30) {
                                    result = "请留至少30分钟的练习时间";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (result.equals("")) {
                                mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                                tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0));
                            } else {
                                tvEndTime.setText(result);
                            }
                        }
                    });
                    pvTime.show();
                } else {
                    try {
                        // Passes the current begin time and MIN_END_TIME_MODULUS as the minimum.
                        // The listener below still repeats the 30-minute check.
                        mEndTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginTime, TimeUtils.dateFormat11), MIN_END_TIME_MODULUS);
                        mEndTimeViewPopup.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    mEndTimeViewPopup.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
                    mEndTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                Date beginTime = DateShowUtils.df_y_M_d_H_m.parse(mBeginTime);
                                long delta = date.getTime() - beginTime.getTime();
                                // Picks before the begin time, or fewer than 30 whole minutes
                                // after it, are ignored without feedback. If the begin time cannot
                                // be parsed, the pick is accepted.
                                if (delta < 0) {
                                    return;
                                } else if (delta / (60 * 1000) < 30) {
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                            tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));
                        }
                    });
                }
                break;
            case R.id.save: // 保存布置
                // A group takes precedence: targetType "3" with the group id, otherwise "1" with
                // every selected class id. With no target, or with no question selected, the tap
                // does nothing, which matches the gray state from setSaveBtnColor.
                String targetType = "";
                ArrayList<Long> classes = new ArrayList<Long>();
                if (mGroup != null) {
                    targetType = "3";
                    classes.add(mGroup.getGroupId());
                } else if (mSelectedClasses.size() > 0) {
                    targetType = "1";
                    for (ClassBean clz : mSelectedClasses) {
                        classes.add(clz.getClassId());
                    }
                }
                if (!TextUtils.isEmpty(targetType)) {
                    if (mArticle.getSelectedHomeworks().size() > 0) {
                        ArrayList<Long> questions = new ArrayList<Long>();
                        for (OnlineHomeworkQuestionBean question : mArticle.getSelectedHomeworks()) {
                            questions.add(question.getQuestionId());
                        }
                        showSaveDialog(classes, questions, targetType);
                    }
                }
                break;
        }
    }

    /**
     * Reports whether the per-subject list for mSubject holds any class. An unknown subject code
     * gives false.
     */
    private boolean isSubjectClassExist() {
        if ("1".equals(mSubject)) {
            return mYuwenClasses.size() > 0;
        } else if ("2".equals(mSubject)) {
            return mShuxueClasses.size() > 0;
        } else if ("3".equals(mSubject)) {
            return mYingyuClasses.size() > 0;
        } else if ("4".equals(mSubject)) {
            return mKexueClasses.size() > 0;
        }
        return false;
    }

    /**
     * 返回
     */
    private void back() {
        // Asks for confirmation only when questions are selected, and otherwise leaves at once.
        // Both the title back button and the system back key route here.
        if (mArticle != null && mArticle.getSelectedHomeworks() != null && mArticle.getSelectedHomeworks().size() > 0) {
            PromptDialog.Builder dialog = new PromptDialog.Builder(context);
            View view = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
            TextView title = (TextView) view.findViewById(R.id.msg);
            title.setText("您确定要取消布置吗？");
            dialog.setContentView(view);
            dialog.setNegativeButton("继续布置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, 1);
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, 2);
            dialog.create().show();
        } else {
            finish();
        }
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 保存对话框
     */
    private void showSaveDialog(final ArrayList<Long> classes, final ArrayList<Long> questions, final String targetType) {
        // The title is prefilled from the article. The arrange button accepts it only when
        // non-empty, at most 30 chars by String.length, and free of emoji, and then sends the
        // request, whose success arrives in onHomeworkArrangeSuccess.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_ui_h2_online_arrange_save, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("布置同步练习");
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setText(mArticle.getHomeworkName());
        editText.setSelection(editText.getText().toString().length());
        builder.setContentView(view);
        builder.setNegativeButton("布置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showShortToast(context, "标题不能为空");
                } else if (editText.getText().toString().length() > 30) {
                    ToastUtil.showShortToast(context, "标题不能超过30个字");
                } else {
                    if (Utils.hasEmojiCharacter(editText.getText().toString())) {
                        ToastUtil.showShortToast(context, R.string.not_emoji_please);
                        return;
                    }
                    // Book id and term come from mArticle rather than mBookId, and the sub type
                    // defaults to "11" as in initData.
                    mRequestMode.arrangeOnlineHomework(mSubject, mGrade,
                            mArticle.getBookId(), targetType, classes, questions,
                            mBeginTime, mEndTime, editText.getText().toString(), mHomeworkId, mArticle.getTerm()
                            , TextUtils.isEmpty(mSubType) ? "11" : mSubType, mArticle);

                }
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    /**
     * 设置按钮背景色
     */
    public void setBtnBackground() {
        // Posted 50 ms later so that the views have been measured. When the content is taller than
        // the scroll view, the bottom bar becomes opaque white and the divider shows. Otherwise
        // the bar is fully transparent (alpha 0) and the divider is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (svScroll.getMeasuredHeight() < llScrollLayout.getMeasuredHeight()) {
                    rlBottom.setBackgroundColor(0xffffffff);
                    vBottomLine.setVisibility(View.VISIBLE);
                } else {
                    rlBottom.setBackgroundColor(0x00ffffff);
                    vBottomLine.setVisibility(View.GONE);
                }
            }
        }, 50);
    }

    /**
     * 设置保存按钮颜色
     */
    private void setSaveBtnColor() {
        // Green when at least one question and a target (classes or a group) exist, gray
        // otherwise, the same conditions the save tap checks.
        if (mArticle.getSelectedHomeworks().size() > 0 && (mSelectedClasses.size() > 0 || mGroup != null)) {
            tvSave.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin)
                    , context.getResources().getColor(R.color.green_gradient_end));
        } else {
            tvSave.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn)
                    , context.getResources().getColor(R.color.bg_gray_btn));
        }
    }

    /**
     * 设置题目按钮文字
     */
    private void setQuestionBtnText() {
        // Sums sub-questions as the image count of each question. If any question has no images,
        // the loop stops and the stored questionSubCount is used instead. Example: three questions
        // with 2, 1 and 1 images give 4, shown as "3题(4小题)". With one image each, the count equals
        // 3 and only "3题" shows.
        int itemCount = 0;
        boolean isApp = false;
        if (mArticle.getSelectedHomeworks().size() > 0) {
            for (int i = 0; i < mArticle.getSelectedHomeworks().size(); i++) { // 计算小题数
                if (mArticle.getSelectedHomeworks().get(i).getQuestionImg() == null || mArticle.getSelectedHomeworks().get(i).getQuestionImg().size() <= 0) {
                    isApp = true;
                    break;
                }
                itemCount += mArticle.getSelectedHomeworks().get(i).getQuestionImg().size();
            }
            if (isApp) {
                if (mArticle.getSelectedHomeworks().size() == mArticle.getQuestionSubCount()) {
                    tvExercises.setText(mArticle.getSelectedHomeworks().size() + "题");
                } else {
                    tvExercises.setText(mArticle.getSelectedHomeworks().size() + "题" + "(" + mArticle.getQuestionSubCount() + "小题)");
                }
            } else {
                if (mArticle.getSelectedHomeworks().size() == itemCount) {
                    tvExercises.setText(mArticle.getSelectedHomeworks().size() + "题");
                } else {
                    tvExercises.setText(mArticle.getSelectedHomeworks().size() + "题" + "(" + itemCount + "小题)");
                }
            }
        } else {
            tvExercises.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A class result clears mGroup and a group result clears mSelectedClasses, so only one
        // target survives. A result without a bundle changes nothing.
        if (requestCode == REQUEST_CODE_SELECT_CLASSES) { // 选择班级
            if (resultCode == RESULT_OK) {
                ArrayList<ClassBean> selectClass;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    selectClass = (ArrayList<ClassBean>) bundle.getSerializable("classes");
                    HomeworkGroupBean group = (HomeworkGroupBean) bundle.getSerializable("group");
                    if (selectClass != null && selectClass.size() > 0) {
                        mGroup = null;
                        mSelectedClasses.clear();
                        mSelectedClasses.addAll(selectClass);
                        String clzName = "";
                        for (int i = 0; i < mSelectedClasses.size(); i++) {
                            if (!TextUtils.isEmpty(clzName)) {
                                clzName += "、";
                            }
                            clzName += mSelectedClasses.get(i).getClassName();
                        }

                        // If the teacher's class list has not arrived yet, the picked classes seed
                        // the per-subject lists and the full list is requested again.
                        if (mClasses.size() == 0) {
                            initSubjects(selectClass);
                            userInfoPresenter.getClassesInfo(false);
                        }

                        tvClasses.setText(clzName);
                        if (mSelectedClasses.size() > 0) {
                            String grade = mSelectedClasses.get(0).getGrade();
                            // A grade change in ARRANGE mode drops the chosen content. A default
                            // book is then requested in ARRANGE mode, or in any mode while no book
                            // is set. Example: going from grade "3" to "4" clears the questions
                            // and asks for a grade-4 default book.
                            if (!mGrade.equals(grade)) {
                                if (MODE_ARRANGE == mMode) { // 布置模式
                                    tvExercises.setText("");
                                    mArticle.clear();
                                }
                                setGrade(grade);
                                if (MODE_ARRANGE == mMode || mBookId == 0) {
                                    mRequestMode.getDefaultBook("1", mSubject, mGrade, mSubType);
                                }
                            }
                        }
                    } else if (group != null) {
                        mGroup = group;
                        String grade = group.getGrade();
                        if (!mGrade.equals(grade)) {
                            if (MODE_ARRANGE == mMode) { // 布置模式
                                tvExercises.setText("");
                                mArticle.clear();
                            }
                            setGrade(grade);
                            if (MODE_ARRANGE == mMode || mBookId == 0) {
                                mRequestMode.getDefaultBook("1", mSubject, mGrade, mSubType);
                            }
                        }
                        mSelectedClasses.clear();
                        tvClasses.setText(group.getGroupName()); // 已选中班群
                    }
                    setBtnBackground();
                    setSaveBtnColor();
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_HOMEWORK) { // 选择习题
            // Merges the returned article's questions and book fields into mArticle, then syncs
            // mBookId and mBookGrade with it. RESULT_CLEAR empties the questions but keeps the
            // book.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    OnlineArticleBean article = (OnlineArticleBean) data.getSerializableExtra("online_article");
                    mArticle.addAllSelectedHomeworks(article.getSelectedHomeworks());
                    mArticle.setTerm(article.getTerm());
                    mArticle.setGrade(article.getGrade());
                    mArticle.setBookId(article.getBookId());
                    mArticle.setBookName(article.getBookName());
                    mArticle.setUnitId(article.getUnitId());
                    mArticle.setLessonId(article.getLessonId());
                    mArticle.setSubject(article.getSubject());
                    mArticle.setHomeworkName(article.getHomeworkName());
                    setQuestionBtnText();
                    setSaveBtnColor();
                    mBookId = article.getBookId();
                    mBookGrade = mArticle.getGrade();
                    tvBook.setText(HomeworkUtil.getBookTitle(mArticle.getBookName(), mArticle.getGrade(), mArticle.getTerm()));
                }
            } else if (resultCode == SelectContentActivity.RESULT_CLEAR) {
                mArticle.clearSelectedHomeworks();
                setQuestionBtnText();
                setSaveBtnColor();
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) { // 习题预览
            // RESULT_OK from the preview applies the edited question list. Result 1 and TYPE_CLEAN
            // also apply it, then reopen content selection with the current article so more can be
            // picked.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<OnlineHomeworkQuestionBean> selectedHomeworks = (ArrayList<OnlineHomeworkQuestionBean>) data
                            .getSerializableExtra("select_homework");
                    mArticle.addAllSelectedHomeworks(selectedHomeworks);
                    setQuestionBtnText();
                    setSaveBtnColor();
                }
            } else if (resultCode == 1) { // 选择练习
                ArrayList<OnlineHomeworkQuestionBean> selectedHomeworks = (ArrayList<OnlineHomeworkQuestionBean>) data
                        .getSerializableExtra("select_homework");
                mArticle.addAllSelectedHomeworks(selectedHomeworks); // 选择练习
                setQuestionBtnText();
                setSaveBtnColor();
                selectContent(mArticle, mArticle.getBookId());
            } else if (resultCode == ExercisePreviewActivity.TYPE_CLEAN) {
                if (data != null) {
                    ArrayList<OnlineHomeworkQuestionBean> selectedHomeworks = (ArrayList<OnlineHomeworkQuestionBean>) data
                            .getSerializableExtra("select_homework");
                    mArticle.addAllSelectedHomeworks(selectedHomeworks); // 选择练习
                    setQuestionBtnText();
                    setSaveBtnColor();
                    selectContent(mArticle, mArticle.getBookId());
                }
            }
        } else if (requestCode == REQUEST_CODE_CHANGE_BOOK) { // 修改教材
            // Records the picked book. When it differs from the article's book, the article is
            // cleared and reseeded with grade, book, term and subject, so any chosen questions are
            // dropped.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    OnlineHomeworkTextbookBean article = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                    String grade = data.getStringExtra("grade");
                    if (article != null) {
                        mBookId = article.getBookId();
                        mBookGrade = grade;
                    }
                    if (article.getBookId() != mArticle.getBookId()) {
                        mArticle.clear();
                        mArticle.setGrade(grade);
                        mArticle.setBookId(article.getBookId());
                        mArticle.setTerm(article.getTerm());
                        mArticle.setSubject(mSubject);
                        tvBook.setText(HomeworkUtil.getBookTitle(article.getName(), grade, article.getTerm()));
                        tvExercises.setText("");
                    }
                }
            }
        }
    }

    /**
     * No handler messages are consumed here; returning false leaves them to other handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Orders numeric strings ascending by int value, with equal values comparing as 1. A
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    class SortByValue implements Comparator<String> {

        @Override
        public int compare(String arg0, String arg1) {
            int a = Integer.valueOf(arg0);
            int b = Integer.valueOf(arg1);
            if ((a - b) < 0) {
                return -1;
            } else {
                return 1;
            }
        }

    }

    /**
     * 筛选班级对应的学科
     */
    private void initSubjects(ArrayList<ClassBean> classes) {
        // Rebuilds the four per-subject lists and mTeachKeys from each class's comma-separated
        // subject codes. Example: a class with subjects "1,2" enters the first two lists and
        // yields one key starting "1_" and one starting "2_". The distinct codes are also
        // collected and sorted numerically.
        ArrayList<String> subjects1 = new ArrayList<String>();
        mYuwenClasses.clear();
        mShuxueClasses.clear();
        mYingyuClasses.clear();
        mKexueClasses.clear();
        for (ClassBean cls : classes) {
            String subjects = cls.getSubjects();
            String[] teach_subjects = subjects.split(",");
            for (int i = 0; i < teach_subjects.length; i++) {
                initSubjectClass(teach_subjects[i], cls);
                if (!subjects1.contains(teach_subjects[i])) {
                    subjects1.add(teach_subjects[i]);
                }
            }
        }
        Collections.sort(subjects1, new SortByValue());
        mTeachKeys.clear();
        for (int i = 0; i < mYuwenClasses.size(); i++) {
            mTeachKeys.add("1_" + mYuwenClasses.get(i).getClassCode());
        }
        for (int i = 0; i < mShuxueClasses.size(); i++) {
            mTeachKeys.add("2_" + mShuxueClasses.get(i).getClassCode());
        }
        for (int i = 0; i < mYingyuClasses.size(); i++) {
            mTeachKeys.add("3_" + mYingyuClasses.get(i).getClassCode());
        }
        for (int i = 0; i < mKexueClasses.size(); i++) {
            mTeachKeys.add("4_" + mKexueClasses.get(i).getClassCode());
        }
    }

    /**
     * 筛选班级对应的学科
     */
    private void initSubjectClass(String teach_subject, ClassBean cls) {
        // Codes other than "1" to "4" are ignored.
        if ("1".equals(teach_subject)) {
            mYuwenClasses.add(cls);
        } else if ("2".equals(teach_subject)) {
            mShuxueClasses.add(cls);
        } else if ("3".equals(teach_subject)) {
            mYingyuClasses.add(cls);
        } else if ("4".equals(teach_subject)) {
            mKexueClasses.add(cls);
        }
    }

    /**
     * 设置年级
     */
    private void setGrade(String teach_grades) {
        // Null keeps the previous grade, so a class without a grade does not erase mGrade.
        if (teach_grades != null) {
            mGrade = teach_grades;
        }
    }

    /**
     * 初始班级
     */
    private void initSelectedClass(ArrayList<ClassBean> classes) {
        // Adds every class sharing the first class's grade: grades 3, 3, 4 select the first two.
        // Nothing is added for an empty list or an empty first grade, and the existing
        // mSelectedClasses is appended to, not cleared.
        if (classes != null && classes.size() > 0) {
            String grade = classes.get(0).getGrade();
            if (!TextUtils.isEmpty(grade)) {
                for (int i = 0; i < classes.size(); i++) {
                    if (grade.equals(classes.get(i).getGrade())) {
                        mSelectedClasses.add(classes.get(i));
                    }
                }
            }
        }
    }
}
