/*
 * Drives the screen where a teacher arranges or edits a practice set of frequently missed
 * questions for one subject. initData picks the mode from the intent. It either asks the server
 * for default arrangement info, which comes back in onHomeworkStartArrange, or it copies an
 * existing homework's book, questions and, in edit mode, its targets and times. onClick opens the
 * class picker, the unit picker, the exercise preview and the time pickers. onActivityResult
 * writes their results back into mArticle, mSelectedClasses or mGroup, mBookId and mGrade. Save
 * sends everything through mRequestMode, and onHomeworkArrangeSuccess closes the screen.
 */
package com.up360.teacher.android.activity.ui.homework2.online.hfm;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HighFreMisQuestionBean;
import com.up360.teacher.android.bean.HighFreMisSimpleQuestionBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineArticleBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class HighFreMisArrange extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so each must be
     * distinct.
     */
    private final int REQUEST_CODE_SELECT_CLASSES = 1;
    private final int REQUEST_UNIT = 2;
    private final int REQUEST_EXERCISE_PREVIEW = 3;
    public static final int MODE_ARRANGE = 1;          //新布置
    public static final int MODE_EDIT = 2;             //编辑
    /**
     * Used when a homework bean is passed in but it is not an edit. Questions and book are copied,
     * the subjects row is hidden, fresh default times are kept and mHomeworkId stays 0, so the
     * save creates a new homework.
     */
    public static final int MODE_OTHER = 3;
    /**
     * The value is in milliseconds: 1800000 / 60000 = 30 minutes. It is passed to the end-time
     * popup as the gap above the begin time.
     */
    private final int MIN_END_TIME_MODULUS = 1800000;  //结束时间至少比开始时间晚30分钟
    private IUserInfoPresenter userInfoPresenter;

    /**
     * Server clock string from onHomeworkStartArrange. It seeds both mBeginTime and mBeginMinTime.
     */
    private String mServerTime = "";
    private String mGrade = "";
    private String mHelpId = "";
    private String mSubject = "1";
    private int mMode = MODE_ARRANGE;
    private long mBookId;
    private String mBookGrade;
    private String mBeginTime = "";
    /**
     * Earliest begin time the non-brand picker accepts. It is the server time for a new
     * arrangement, or the bean's sysTime in edit mode.
     */
    private String mBeginMinTime = "";
    private String mEndTime = "";
    /**
     * Offset in milliseconds added to the device clock to get server time. It comes from the
     * intent or is computed as server minus device in onHomeworkStartArrange.
     */
    private long mD_value;
    /**
     * Zero means a new homework. In edit mode it holds the bean's id and is passed to
     * arrangeOnlineHomework on save.
     */
    private long mHomeworkId = 0;

    private MyTimeViewPopupWindow mBeginTimeViewPopup;
    private MyTimeViewPopupWindow mEndTimeViewPopup;

    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;
    @ViewInject(R.id.bottom_line)
    private View vBottomLine;
    @ViewInject(R.id.scroll_layout)
    private LinearLayout llScrollLayout;
    @ViewInject(R.id.scroll)
    private ScrollView svScroll;
    @ViewInject(R.id.subjects_layout)
    private LinearLayout llSubjectsLayout;
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottom;
    @ViewInject(R.id.select_class_layout)
    private View vSelectClass;
    @ViewInject(R.id.classes)
    private TextView tvClasses;
    @ViewInject(R.id.exercise_layout)
    private View vExercise;
    @ViewInject(R.id.exercises)
    private TextView tvExercises;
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

    /**
     * Holds the chosen book name, term, subject and the question list. The save button colour, the
     * question count text and the save request all read it.
     */
    private OnlineArticleBean mArticle;

    /**
     * Group target. When it is non-null the save sends its id with target type "3" instead of the
     * class ids. Picking classes sets it back to null.
     */
    private HomeworkGroupBean mGroup;
    /**
     * Classes the homework will be sent to. It is empty when a group is chosen instead.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
    /**
     * The teacher's classes that teach mSubject. When it is empty, the exercise row skips the
     * check for a chosen target.
     */
    private ArrayList<ClassBean> mClasses = new ArrayList<>();

    /**
     * Receives the class list requested in initData and in onActivityResult.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classBeans) {
            // The list is rebuilt from scratch on each callback. A subject missing from the intent
            // leaves it empty.
            mClasses.clear();
            if (classBeans != null && !TextUtils.isEmpty(mSubject)) {
                for (ClassBean bean : classBeans) {
                    // Matching is a substring test on the subjects string. For example, subjects
                    // "1,3" with mSubject "1" is kept, while a blank subjects value is dropped.
                    if (!TextUtils.isEmpty(bean.getSubjects()) && bean.getSubjects().contains(mSubject)) {
                        mClasses.add(bean);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_hfm_arrange);
        // ViewUtils.inject fills the @ViewInject fields from the layout set on the line above, so
        // it has to follow setContentView.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // This placeholder title is replaced in initData by a title that starts with the subject
        // name whenever the intent has extras.
        setTitleText("高频错题");
        setTitleLeftText("取消");
        this.getTabTitleTextView().setCompoundDrawables(null,null,null,null);
        // The two popups are built once and reused. Each click on a time row only resets the
        // popup's min time, current time and listener before showing it.
        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");
    }

    @Override
    protected void setListener() {
        vSelectClass.setOnClickListener(this);
        vExercise.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }

    /**
     * Reads the mode, subject, optional homework bean and time offset from the intent. It then
     * starts the class-list request and sets default times. Finally it either asks the server for
     * arrangement defaults or copies the bean into the screen state.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        HomeworkDetailBean bean = null;
        if (bundle != null) {
            mSubject = bundle.getString("subject");
            setTitleText(HomeworkUtil.getSubjectName(mSubject) + "高频错题");
            // A missing or non-positive "mode" extra falls back to MODE_ARRANGE.
            mMode = bundle.getInt("mode") > 0 ? bundle.getInt("mode") : MODE_ARRANGE;
            bean = (HomeworkDetailBean) bundle.getSerializable("homework");
            mD_value = bundle.getLong("d_value");
        }
        // mRequestMode is created here, before any request below is sent. Responses go to
        // aResponseMode.
        mRequestMode = new RequestMode(context, aResponseMode);
        mArticle = new OnlineArticleBean();
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false);

        // Default window in server time: begin = now + offset, end = begin + 86400000 ms (one
        // day). For example, a begin of 09:00 gives an end of 09:00 the next day.
        long time = System.currentTimeMillis() + mD_value;
        Date date = new Date(time);
        mBeginTime = DateShowUtils.sdf.format(date);
        mBeginMinTime = DateShowUtils.sdf.format(date);
        // Passing 0 as the offset here is deliberate. mBeginTime has already had mD_value added on
        // the line above.
        tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0l));
        mEndTime = DateShowUtils.sdf.format(new Date(date.getTime() + 86400000L));
        tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0l));
        // A fresh arrangement with no bean asks the server for defaults, which arrive in
        // onHomeworkStartArrange. Any bean, whatever the mode, is copied instead.
        if (MODE_ARRANGE == mMode && bean == null) {
            mRequestMode.getArrangeOnlineHomework(mSubject, "1", "12");
        } else if (bean != null) {
            mArticle.setBookId(bean.getBookId());
            mArticle.setUnitId(bean.getUnitId());
            mArticle.setHomeworkName(bean.getHomeworkName());
            mArticle.setLessonId(bean.getLessonId());
            mArticle.setSubject(bean.getSubject());
            mArticle.setTerm(bean.getTerm());
            mArticle.setGrade(bean.getGrade());
            // Only the question and sub-question ids are carried over into new
            // HighFreMisQuestionBean objects. The sub id is what the save and the preview send.
            for (HighFreMisSimpleQuestionBean questionBean : bean.getQuestions()) {
                HighFreMisQuestionBean questionBean1 = new HighFreMisQuestionBean();
                questionBean1.setQuestionId(questionBean.getQuestionId());
                questionBean1.setQuestionSubId(questionBean.getQuestionSubId());
                mArticle.addHighFreMisQuestion(questionBean1);
            }
            if (MODE_OTHER == mMode) {
                llSubjectsLayout.setVisibility(View.GONE);
            }else if (MODE_EDIT == mMode) {
                llSubjectsLayout.setVisibility(View.GONE);
                mHomeworkId = bean.getHomeworkId();
                mBeginTime = bean.getStartTime();
                // The bean's sysTime becomes the lower bound for the begin picker. A start time
                // that is already past cannot be picked again.
                mBeginMinTime = bean.getSysTime();
                mEndTime = bean.getEndTime();
                mGroup = bean.getGroup();
                String classNameStr = "";
                tvClasses.setCompoundDrawables(null, null, null, null);
                mSelectedClasses.clear();
                // Each class is copied field by field into a new ClassBean, while the names are
                // joined with "、". For classes "A" and "B" the result is "A、B".
                for (int i = 0; i < bean.getCalsses().size(); i++) {
                    ClassBean classBean = new ClassBean();
                    classBean.setClassId(bean.getCalsses().get(i).getClassId());
                    classBean.setClassCode(bean.getCalsses().get(i).getClassCode());
                    classBean.setClassName(bean.getCalsses().get(i).getClassName());
                    classBean.setClassSeq(bean.getCalsses().get(i).getClassSeq());
                    mSelectedClasses.add(classBean);
                    if (!TextUtils.isEmpty(classNameStr)) {
                        classNameStr += "、";
                    }
                    classNameStr += classBean.getClassName();
                }
                // When a group is present its name is shown instead of the joined class names. The
                // copied classes still stay in mSelectedClasses.
                if (bean.getGroup() != null) {
                    tvClasses.setText(bean.getGroup().getGroupName());
                } else {
                    tvClasses.setText(classNameStr);
                }
                setGrade(bean.getGrade());
                // The stored times are formatted with mD_value, unlike the defaults above, which
                // were already shifted and use 0.
                tvBeginTime.setText(DateShowUtils.DateFormat(bean.getStartTime(), mD_value));
                tvEndTime.setText(DateShowUtils.DateFormat(bean.getEndTime(), mD_value));
            }
            if (bean.getBookId() != 0) {
                mBookId = bean.getBookId();
                mBookGrade = bean.getBookGrade();
            }
            // refreshPage overwrites mSubject with the article's subject, which comes from the
            // bean here.
            refreshPage();
            setBtnBackground();
        }
    }



    /**
     * A null grade is ignored, so mGrade keeps its previous value, which starts as "".
     */
    private void setGrade(String grade) {
        if (grade != null) {
            mGrade = grade;
        }
    }

    /**
     * Updates the question count and save colour, then takes the subject from mArticle. Callers
     * must have set the article's subject first, or mSubject becomes whatever the article holds.
     */
    private void refreshPage() {
        setQuestionBtnText();
        setSaveBtnColor();
        mSubject = mArticle.getSubject();
    }

    /**
     * Green only when there is at least one question and a target, either classes or a group. The
     * save click itself checks only the question count.
     */
    private void setSaveBtnColor() {
        if (mArticle.getHighFreMisQuestions().size() > 0 && (mSelectedClasses.size() > 0 || mGroup != null)) {
            tvSave.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin),
                    context.getResources().getColor(R.color.green_gradient_end));
        } else {
            tvSave.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn),
                    context.getResources().getColor(R.color.bg_gray_btn));
        }
    }

    private void setQuestionBtnText(){
        if (mArticle.getHighFreMisQuestions().size() > 0) {
            // Shows the count with the "题" suffix. For example, 5 questions gives "5题".
            tvExercises.setText(mArticle.getHighFreMisQuestions().size() + "题");
        } else {
            tvExercises.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_class_layout:
                // Targets are fixed in edit mode, so taps on the class row do nothing.
                if (MODE_EDIT == mMode ) {
                    return;
                }
                Intent intent = new Intent(context, SelectClasses.class);
                intent.putExtra("selected_class", mSelectedClasses);
                intent.putExtra("grade", mGrade);
                intent.putExtra("subject", mSubject);
                startActivityForResult(intent, REQUEST_CODE_SELECT_CLASSES);

                break;
            case R.id.begin_time_layout:
                // The branch is chosen by whether the device brand string is contained in this
                // literal. Those devices get a TimePickerView, which has no minimum time; all
                // others get the custom popup, which has one.
                if ("jimwind".contains(Build.BRAND) || "jimwind".contains(Build.BRAND)) {
                    TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
                    pvTime.setTitle("开始时间");
                    try {
                        // A parse failure is only logged, and the picker opens at its own default
                        // time.
                        pvTime.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime.setCyclic(false);
                    pvTime.setCancelable(true);
                    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            mBeginTime = DateShowUtils.sdf.format(date);
                            tvBeginTime.setText(DateShowUtils.DateShow(mBeginTime, 0l));
                            // Picking a begin time always resets the end to exactly one day later,
                            // discarding any end already chosen.
                            mEndTime = DateShowUtils.sdf.format(new Date(date.getTime() + 86400000L));
                            tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0l));
                        }
                    });
                    pvTime.show();
                } else {
                    try {
                        // The popup is given mBeginMinTime as its lower bound with no extra gap.
                        // The listener below checks the same bound again.
                        mBeginTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginMinTime, TimeUtils.dateFormat11),0);
                        mBeginTimeViewPopup.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mBeginTimeViewPopup.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
                    mBeginTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                // A pick earlier than mBeginMinTime is dropped silently, leaving
                                // the begin and end times unchanged.
                                if (DateShowUtils.df_y_M_d_H_m.parse(mBeginMinTime).after(date)) {
                                    return;
                                }
                                mBeginTime = DateShowUtils.sdf.format(date);
                                tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0l));
                                // As in the other picker, the end is reset to begin + 86400000 ms.
                                // For example, a begin of 14:30 gives an end of 14:30 the next
                                // day.
                                mEndTime = DateShowUtils.sdf.format(new Date(date.getTime() + 86400000L));
                                tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0l));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.end_time_layout:
                if ("jimwind".contains(Build.BRAND) || "jimwind".contains(Build.BRAND)) {
                    TimePickerView pvTime2 = new TimePickerView(context, TimePickerView.Type.ALL);
                    pvTime2.setTitle("结束时间");
                    try {
                        pvTime2.setTime((DateShowUtils.sdf.parse(mEndTime)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime2.setCyclic(false);
                    pvTime2.setCancelable(true);
                    pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            String strErr = ""; //错误提示
                            try {
                                Date d_beginFormat = DateShowUtils.sdf.parse(mBeginTime);
                                // Gap between the picked end and the begin, in milliseconds. For
                                // example, begin 08:00 and end 08:20 gives 1200000 / 60000 = 20
                                // minutes, which is under 30, so the error text is set.
                                long s = date.getTime() - d_beginFormat.getTime();
                                if (s < 0) {
                                    strErr = "结束时间小于开始时间了";
                                } else if (s / 60000L < 30) {
                                    strErr = "请留至少30分钟的练习时间";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // On an error only the label shows the message and mEndTime keeps its
                            // old value. The save therefore sends the last accepted end.
                            if (strErr.equals("")) {
                                mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                                tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0l));
                            } else {
                                tvEndTime.setText(strErr);
                            }
                        }
                    });
                    pvTime2.show();
                } else {
                    try {
                        // The end popup's minimum is the begin time plus MIN_END_TIME_MODULUS (30
                        // minutes). The listener below repeats the check on the picked date.
                        mEndTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginTime, TimeUtils.dateFormat11),MIN_END_TIME_MODULUS);
                        mEndTimeViewPopup.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mEndTimeViewPopup.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
                    mEndTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                // This parse uses df_y_M_d_H_m, while mBeginTime is written with
                                // sdf. If it throws, both checks are skipped and the pick is
                                // accepted.
                                Date d_beginFormat = DateShowUtils.df_y_M_d_H_m.parse(mBeginTime);
                                long s = date.getTime() - d_beginFormat.getTime();
                                // An end before the begin is dropped silently, with no message.
                                if (s < 0) {
                                    return;
                                }
                                // Integer division floors the gap. At 29 min 59 s this gives 29,
                                // which is below 30, so the pick is dropped.
                                if (s / 60000L < 30) {
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                            tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0l));
                        }
                    });
                }
                break;
            case R.id.exercise_layout:
                // When the teacher's class list is empty, the target check is skipped and the
                // picker opens directly. The grade falls back to "3" if none has been set.
                if (mClasses.size() == 0) {
                    if (TextUtils.isEmpty(mGrade)) {
                        mGrade = "3";
                    }
                    // With questions already chosen, the preview opens with their sub ids.
                    // Otherwise the unit picker opens so questions can be chosen.
                    if (mArticle.getHighFreMisQuestions().size() > 0) {
                        ArrayList<Long> questionsSubId = new ArrayList<>();
                        for (int i = 0; i < mArticle.getHighFreMisQuestions().size(); i++) {
                            questionsSubId.add(mArticle.getHighFreMisQuestions().get(i).getQuestionSubId());
                        }
                        Intent intentExercisePreview = new Intent(context, ExercisePreviewActivity.class);
                        intentExercisePreview.putExtra("bookId", mBookId);
                        intentExercisePreview.putExtra("questionIds", questionsSubId);
                        startActivityForResult(intentExercisePreview, REQUEST_EXERCISE_PREVIEW);
                    } else {
                        Intent  intentUnit = new Intent(context, UnitActivity.class);
                        intentUnit.putExtra("bookId", mBookId);
                        intentUnit.putExtra("grade", mGrade);
                        intentUnit.putExtra("bookGrade", mBookGrade);
                        intentUnit.putExtra("bookName", mArticle.getBookName());
                        intentUnit.putExtra("term", mArticle.getTerm());
                        intentUnit.putExtra("subject", mSubject);
                        startActivityForResult(intentUnit, REQUEST_UNIT);
                    }
                    return;
                }
                // Both the classes and the group are empty, so the class picker opens instead.
                // This intent carries no grade, unlike the one from the class row.
                if (mSelectedClasses.size() == 0 && mGroup == null) {
                    ToastUtil.show(context, "请先选择布置对象");
                    Intent intentClass = new Intent(context, SelectClasses.class);
                    intentClass.putExtra("selected_class", mSelectedClasses);
                    intentClass.putExtra("subject", mSubject);
                    startActivityForResult(intentClass, REQUEST_CODE_SELECT_CLASSES);
                } else {
                    // Same routing as above, except that this unit-picker intent also passes
                    // homeworkType "1".
                    if (mArticle.getHighFreMisQuestions().size() > 0) {
                        ArrayList<Long> questionsSubId = new ArrayList<>();
                        for (int i = 0; i < mArticle.getHighFreMisQuestions().size(); i++) {
                            questionsSubId.add(mArticle.getHighFreMisQuestions().get(i).getQuestionSubId());
                        }
                        Intent intentExercisePreview = new Intent(context, ExercisePreviewActivity.class);
                        intentExercisePreview.putExtra("bookId", mBookId);
                        intentExercisePreview.putExtra("questionIds", questionsSubId);
                        startActivityForResult(intentExercisePreview, REQUEST_EXERCISE_PREVIEW);
                    } else {
                        Intent intentUnit = new Intent(context, UnitActivity.class);
                        intentUnit.putExtra("bookId", mBookId);
                        intentUnit.putExtra("grade", mGrade);
                        intentUnit.putExtra("bookGrade", mBookGrade);
                        intentUnit.putExtra("bookName", mArticle.getBookName());
                        intentUnit.putExtra("term", mArticle.getTerm());
                        intentUnit.putExtra("subject", mSubject);
                        intentUnit.putExtra("homeworkType", "1");
                        startActivityForResult(intentUnit, REQUEST_UNIT);
                    }
                }
                break;
            case R.id.save:
                // Nothing happens without questions. Targets are not checked here, so an empty
                // class list can be sent with type "1".
                if (mArticle.getHighFreMisQuestions().size() > 0) {
                    // Type "3" sends the single group id. Type "1" sends every selected class id.
                    String targetType = "3";
                    ArrayList<Long> targetIds = new ArrayList<>();
                    if (mGroup != null) {
                        targetIds.add(mGroup.getGroupId());
                    } else {
                        if (mSelectedClasses.size() > 0) {
                            for (ClassBean bean : mSelectedClasses) {
                                targetIds.add(bean.getClassId());
                            }
                        }
                        targetType = "1";
                    }
                    ArrayList<Long> questionIds = new ArrayList<>();
                    for (HighFreMisQuestionBean questionBean : mArticle.getHighFreMisQuestions()) {
                        // The sub-question id is what the server receives as the question id.
                        questionIds.add(questionBean.getQuestionSubId());
                    }
                    showSaveDialog(targetIds, questionIds, targetType);
                }
                break;
        }
    }

    /**
     * Asks for a title and, on confirm, sends the arrangement. The dialog is not dismissed on
     * success; onHomeworkArrangeSuccess finishes the activity instead.
     */
    private void showSaveDialog(final ArrayList<Long> targetIds, final ArrayList<Long> questionIds,  final String targetType) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_ui_h2_online_arrange_save, null);
        ((TextView)view.findViewById(R.id.title)).setText("练习标题");
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        // Default title: the begin time re-formatted from dateFormat to dateFormat13, then the
        // subject name and a fixed suffix. It is shown inside 《》.
        String title =  TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat13, mBeginTime) + HomeworkUtil.getSubjectName(mSubject) + "强化练习";
        editText.setText("《" + title + "》");
        // Puts the cursor at the end of the prefilled title.
        editText.setSelection(editText.getText().toString().length());
        builder.setContentView(view);
        // The confirm action is wired to the negative button and cancel to the positive one. The
        // trailing ints are passed through to PromptDialog.Builder as given.
        builder.setNegativeButton("布置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showShortToast(context, "标题不能为空");
                    return;
                }
                // The limit uses String.length, which counts UTF-16 units and includes the 《》
                // brackets of the default title.
                if (editText.getText().toString().length() > 30) {
                    ToastUtil.showShortToast(context, "标题不能超过30个字");
                    return;
                }
                if (Utils.hasEmojiCharacter(editText.getText().toString())) {
                    ToastUtil.showShortToast(context, R.string.not_emoji_please);
                    return;
                }
                // mHomeworkId is 0 for a new homework or the existing id in edit mode. Times are
                // sent as server-time strings held in mBeginTime and mEndTime.
                mRequestMode.arrangeOnlineHomework(mSubject, mGrade, mBookId,
                        targetType, targetIds, questionIds, mBeginTime, mEndTime, editText.getText().toString(), mHomeworkId,
                        mArticle.getTerm(), "12", mArticle);
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles three returns: the class picker, the unit picker and the exercise preview. Each
        // updates the shared state and then refreshes the labels and the save colour.
        if (requestCode == REQUEST_CODE_SELECT_CLASSES) {   //班级
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<ClassBean> classBeans = (ArrayList<ClassBean>) bundle.getSerializable("classes");
                    HomeworkGroupBean groupBean = (HomeworkGroupBean) bundle.getSerializable("group");
                    // A non-empty class list wins over a group in the same result. Choosing
                    // classes clears mGroup, so only one kind of target is kept.
                    if (classBeans != null && classBeans.size() > 0) {
                        mGroup = null;
                        mSelectedClasses.clear();
                        mSelectedClasses.addAll(classBeans);
                        String classNameStr = "";
                        for (int i = 0; i < mSelectedClasses.size(); i++) {
                            if (!TextUtils.isEmpty(classNameStr)) {
                                classNameStr += "、";
                            }
                            classNameStr += mSelectedClasses.get(i).getClassName();
                        }
                        // If the teacher's class list has not been loaded yet, it is requested
                        // again. The exercise row depends on it being filled.
                        if(mClasses.size() == 0){
                            userInfoPresenter.getClassesInfo(false);
                        }
                        tvClasses.setText(classNameStr);
                        if (mSelectedClasses.size() > 0) {
                            // The grade comes from the first chosen class. A different grade
                            // clears the questions in arrange mode, and the default book is
                            // reloaded when arranging or when no book is set.
                            String grade = mSelectedClasses.get(0).getGrade();
                            // A null grade never equals mGrade, so this branch runs, but setGrade
                            // then keeps the old grade.
                            if (!mGrade.equals(grade)) {
                                if (MODE_ARRANGE == mMode) {
                                    tvExercises.setText("");
                                    mArticle.clear();
                                }
                                setGrade(grade);
                                if (MODE_ARRANGE == mMode || mBookId == 0) {
                                    // The reply arrives in onGetDefaultBook and replaces mBookId,
                                    // the term, the book name and mBookGrade.
                                    mRequestMode.getDefaultBook("1", mSubject, mGrade, "12");
                                }
                            }
                        }
                    } else if (groupBean != null) {
                        mGroup = groupBean;
                        String grade = groupBean.getGrade();
                        if (!mGrade.equals(grade)) {
                            if (MODE_ARRANGE == mMode) {
                                tvExercises.setText("");
                                mArticle.clear();
                            }
                            setGrade(grade);
                            if (MODE_ARRANGE == mMode || mBookId == 0) {
                                mRequestMode.getDefaultBook("1", mSubject, mGrade, "12");
                            }
                        }
                        // Choosing a group empties the class list, so the save sends only the
                        // group id.
                        mSelectedClasses.clear();
                        tvClasses.setText(groupBean.getGroupName());
                    }
                    setBtnBackground();
                    setSaveBtnColor();
                }
            }
        } else if (requestCode == REQUEST_UNIT) {
            // The unit picker returns with a result code defined on ExercisePreviewActivity. Only
            // RESULT_QUESTION_SEND is handled, and any other code leaves the state unchanged.
            if (resultCode == ExercisePreviewActivity.RESULT_QUESTION_SEND) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        mBookId = bundle.getLong("bookId");
                        mArticle.setTerm(bundle.getString("term"));
                        ArrayList<HighFreMisQuestionBean> questionList = (ArrayList<HighFreMisQuestionBean>)bundle.getSerializable("sendQuestion");
                        // The whole question list is replaced, not merged, along with the book id
                        // and term.
                        mArticle.setHighFreMisQuestions(questionList);
                        setQuestionBtnText();
                        setSaveBtnColor();
                    }
                }
            }
        }else if (requestCode == REQUEST_EXERCISE_PREVIEW) {
            switch (resultCode) {
                // CLEAR saves the returned list and then reopens the unit picker so questions can
                // be chosen again.
                case ExercisePreviewActivity.RESULT_QUESTION_CLEAR:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            mBookId = bundle.getLong("bookId");
                            mArticle.setTerm(bundle.getString("term"));
                            ArrayList<HighFreMisQuestionBean> questionList = (ArrayList<HighFreMisQuestionBean>)bundle.getSerializable("sendQuestion");
                            mArticle.setHighFreMisQuestions(questionList);
                            setQuestionBtnText();
                            setSaveBtnColor();
                            Intent intent = new Intent(context, UnitActivity.class);
                            intent.putExtra("bookId", mBookId);
                            intent.putExtra("grade", mGrade);
                            intent.putExtra("subject", mSubject);
                            startActivityForResult(intent, REQUEST_UNIT);
                        }
                    }
                    break;
                // SEND only stores the returned book, term and questions.
                case ExercisePreviewActivity.RESULT_QUESTION_SEND:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            mBookId = bundle.getLong("bookId");
                            mArticle.setTerm(bundle.getString("term"));
                            ArrayList<HighFreMisQuestionBean> questionList = (ArrayList<HighFreMisQuestionBean>)bundle.getSerializable("sendQuestion");
                            mArticle.setHighFreMisQuestions(questionList);
                            setQuestionBtnText();
                            setSaveBtnColor();
                        }
                    }
                    break;
                // CHANGE reopens the unit picker without touching the current questions.
                case ExercisePreviewActivity.RESULT_QUESTION_CHANGE:
                    Intent intent = new Intent(context, UnitActivity.class);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("grade", mGrade);
                    intent.putExtra("subject", mSubject);
                    startActivityForResult(intent, REQUEST_UNIT);
                    break;
            }
        }
    }

    /**
     * Set in initData. Every request on this screen goes through it, and every reply comes back on
     * aResponseMode.
     */
    private RequestMode mRequestMode;
    /**
     * Server replies for arrangement defaults, the arrange result and the default book. All of
     * them write into the activity's shared fields.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean bean) {
            if (bean != null) {
                mServerTime = bean.getSysTime();
                mHelpId = bean.getHelpId();
                // The server clock becomes both the default begin time and the earliest allowed
                // begin time.
                mBeginTime = mServerTime;
                mBeginMinTime = mServerTime;
                mArticle.setBookName(bean.getBookName());
                mArticle.setTerm(bean.getBookTerm());
                setGrade(bean.getGrade());
                //计算时间差
                try {
                    Date d1 = DateShowUtils.sdf.parse(mServerTime);
                    long now = System.currentTimeMillis();
                    Date d2 = new Date(now);
                    // mD_value is server minus device time. For example, a server time of 10:05:00
                    // with a device time of 10:00:00 gives 300000 ms. If the parse fails, mD_value
                    // and mEndTime keep their values from initData.
                    mD_value = d1.getTime() - d2.getTime();
                    //明天
                    Date tomorrow = new Date(d1.getTime() + 86400000L);
                    mEndTime = DateShowUtils.sdf.format(tomorrow);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0l));
                tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0l));
                if (!TextUtils.isEmpty(bean.getSubject())) {
                    mSubject = bean.getSubject();
                }
                // Target type "2" only shows the group names. mGroup is not set, so the save
                // colour and the exercise row still see no target.
                if ("2".equals(bean.getTargetType())) {
                    if (bean.getGroups() != null && bean.getGroups().size() > 0) {
                        StringBuilder groupNameStr = new StringBuilder();
                        for (GroupBean groupBean : bean.getGroups()) {
                            groupNameStr.append(groupBean.getGroupName());
                            groupNameStr.append("、");
                        }
                        tvClasses.setTextColor(0xff333333);
                        // Each name is followed by "、", so dropping the last character removes the
                        // trailing separator. For groups "A" and "B" the text is "A、B".
                        tvClasses.setText(groupNameStr.toString().substring(0, groupNameStr.toString().length() - 1));
                    }
                } else if ("1".equals(bean.getTargetType())) { //班级
                    if (bean.getCalsses() != null) {
                        mSelectedClasses.clear();
                        for (ClassBean classCloudBean : bean.getCalsses()) {
                            // Only server classes found in mClasses under the same id and teaching
                            // mSubject are kept. If the class list has not arrived yet, none are
                            // selected.
                            for (ClassBean classBean : mClasses) {
                                if (classCloudBean.getClassId() == classBean.getClassId() && classBean.getSubjects().contains(mSubject)) {
                                    mSelectedClasses.add(classBean);
                                    break;
                                }
                            }
                        }
                    }
                    showClassInfo();
                } else {
                    // With no server target, the first class and every later class of the same
                    // grade are selected. For example, grades 3, 4, 3 select the first and third
                    // classes.
                    if (mClasses.size() > 0) {
                        // Classes are appended without clearing the list first.
                        mSelectedClasses.add(mClasses.get(0));
                        ClassBean classBean = mClasses.get(0);
                        for (int i = 1; i < mClasses.size(); i++) {
                            if (classBean.getGrade().equals(mClasses.get(i).getGrade())) {
                                mSelectedClasses.add(mClasses.get(i));
                            }
                        }
                    }
                    showClassInfo();
                }
                if (bean.getBookId() != 0) {
                    mBookId = bean.getBookId();
                    mBookGrade = bean.getBookGrade();
                }
                setBtnBackground();
            }
        }

        // On success the screen shows a toast and broadcasts the refresh action for the homework
        // list. It then returns RESULT_OK to the caller and closes.
        @Override
        public void onHomeworkArrangeSuccess() {
            ToastUtil.showShortToast(context, getResources().getString(R.string.homework_arrange));
            Intent aIntent = new Intent();
            aIntent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(aIntent);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onGetDefaultBook(BookBean bookBean) {
            // The fields of bookBean are read with no null check.
            mBookId = bookBean.getBookId();
            mArticle.setTerm(bookBean.getBookTerm());
            mArticle.setBookName(bookBean.getBookName());
            mBookGrade = bookBean.getBookGrade();
        }
    };

    /**
     * The check is delayed by 50 ms so the views have been measured. When the content is taller
     * than the scroll viewport, the bottom bar gets a white background and a divider; otherwise
     * the divider is hidden.
     */
    public void setBtnBackground() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (svScroll.getMeasuredHeight() < llScrollLayout.getMeasuredHeight()){
                    rlBottom.setBackgroundColor(Color.WHITE);
                    vBottomLine.setVisibility(View.VISIBLE);
                }else {
                    rlBottom.setBackgroundColor(0xffffff);
                    vBottomLine.setVisibility(View.GONE);
                }
            }
        }, 50);
    }


    /**
     * Sorts the selected classes in place with SchoolUtils.SortByClass, then shows their joined
     * names. With no classes selected, the label is left unchanged.
     */
    private void showClassInfo() {
        if (mSelectedClasses.size() > 0) {
            Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
            StringBuilder classNameStr = new StringBuilder();
            for (ClassBean bean : mSelectedClasses) {
                classNameStr.append(bean.getClassName());
                classNameStr.append("、");
            }
            tvClasses.setTextColor(0xff333333);
            // Removes the trailing "、" added after the last name.
            tvClasses.setText(classNameStr.toString().substring(0, classNameStr.toString().length() - 1));
        }
    }

    /**
     * Returning false reports that no message is handled here.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
