/*
 * Lets a teacher set up and submit an arranged exercise: a target (classes of one grade, or a
 * single group), a question set, a start and end time, a per-question time limit and a required
 * score. initData sets default times and asks the user-info presenter for the login state and the
 * class list. The class callback filters and groups the classes, then either restores a homework
 * passed in the intent or asks the homework presenter for defaults, which arrive in
 * setHomeworkArrangeInfo. Sub-screens opened with startActivityForResult update the shared fields,
 * setArrangeButtonState enables submit only when all parts are set, and the arrange response
 * broadcasts a refresh and closes the screen.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class HomeworkArrange extends BaseActivity implements View.OnClickListener {

    /**
     * Modes come from the "mental_arrange_mode" intent extra; MODE_EDIT locks the target, relabels
     * the submit button and sends the existing homeworkId, while MODE_ARRANGE keeps chosen content
     * when the target's first class name changes.
     */
    public static final int MODE_ARRANGE = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_CREATE = 3;

    /**
     * Request codes for the three sub-screens; onActivityResult branches on these values, so each
     * must stay distinct.
     */
    private final int REQUEST_CODE_SELECT_TARGET = 1;
    private final int REQUEST_SELECT_CONTENT = 2;
    private final int REQUEST_EDIT_CONTENT = 3;

    /**
     * Stays MODE_CREATE only when the intent has no extras; with extras but no mode key,
     * Bundle.getInt returns 0, which matches none of the three modes.
     */
    private int arrangeMode = MODE_CREATE;

    @ViewInject(R.id.begin_time_layout)
    private LinearLayout begin_time_layout;

    @ViewInject(R.id.rl_mental_arrange_main)
    private RelativeLayout rlMainLayout;

    private MyTimeViewPopupWindow mBeginTimeViewPopup;
    /**
     * Earliest start allowed by the popup picker: the initial start time from initData, formatted
     * with DateShowUtils.sdf and never changed afterwards.
     */
    private String mBeginMinTime;

    @ViewInject(R.id.end_time_layout)
    private LinearLayout end_time_layout;

    @ViewInject(R.id.homework_time_begin)
    private TextView homework_time_begin;

    @ViewInject(R.id.homework_time_end)
    private TextView homework_time_end;

    @ViewInject(R.id.select_content)
    private TextView selectContentBtn;

    @ViewInject(R.id.content_title)
    private TextView contentTitleText;

    @ViewInject(R.id.arrange)
    private RoundAngleTextView mArrangeBtn;

    @ViewInject(R.id.classes)
    private TextView mClassTextView;

    /**
     * Server time from the arrangement defaults; once it arrives it replaces the locally computed
     * start time.
     */
    private String mServerTime = "";
    /**
     * Start and end are kept as strings in DateShowUtils.sdf format and parsed again whenever a
     * picker opens or a check runs.
     */
    private String mBeginTime;
    private String mEndTime;

    /**
     * Question count used both for the label and for the total time sent on submit
     * (timePerQuestion * totalQuestionCount).
     */
    private int totalQuestionCount = 0;

    private OptionsPickerView<String> selectTimePerQuestion;
    /**
     * Labels and values are filled in parallel in loadViewLayout, so index i holds value i + 1
     * seconds for i from 0 to 59.
     */
    private ArrayList<String> timePerQuestionItems = new ArrayList<>();
    private ArrayList<Integer> timePerQuestionValues = new ArrayList<>();
    /**
     * -1 means no time limit chosen yet; setArrangeButtonState keeps submit disabled until this is
     * above zero.
     */
    private int timePerQuestion = -1;

    private OptionsPickerView<String> selectStandScore;
    /**
     * Parallel score lists holding 60 to 100, so index i holds score 60 + i.
     */
    private ArrayList<String> standScoreItems = new ArrayList<>();
    private ArrayList<Integer> standScoreValues = new ArrayList<>();
    /**
     * -1 means no score chosen; the picker's preselected option does not set this, only a pick or
     * a restored value does.
     */
    private int standScore = -1;

    private MyTimeViewPopupWindow mEndTimeViewPopup;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, passed to the end picker together with the start time as its
     * lower bound.
     */
    private static final long MIN_END_TIME_MODULUS = 30 * 60 * 1000;
    /**
     * Millisecond offset read from the "d_value" extra and added to the device clock for every
     * default start time; 0 when absent.
     */
    private long mD_value = 0;

    /**
     * Teacher classes whose comma-separated subject list contains "2"; every target and grade
     * below is derived from this list.
     */
    private ArrayList<ClassBean>  shuxue = new ArrayList<>();
    /**
     * Distinct grades of the classes in shuxue, sorted; filled with "1" to "6" when shuxue is
     * empty.
     */
    private ArrayList<String> shuxue_grade = new ArrayList<>();
    /**
     * Grade sent on submit; "0" from initSelectedGrade marks a grade the teacher has no class in,
     * and is then replaced by the first entry of shuxue_grade.
     */
    private String mGradeId;
    private String mQuestionGradeId; // 题目的年级
    private ArrayList<ClassBean> mClassesList;
    /**
     * Classes of the current grade only, rebuilt by getClassForSelectByGrade.
     */
    private ArrayList<ClassBean> mForSelectClasses = new ArrayList<>();
    /**
     * Chosen target classes; kept empty while a group is the target, so the two targets never both
     * apply.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
    /**
     * Content type string; "1" and "2" are the values branched on here, and "1" is the reset value
     * when content is cleared.
     */
    private String mType;
    /**
     * Chosen question ids; non-null and non-empty is one condition for enabling submit, and it
     * decides whether the content button opens the check or the select screen.
     */
    private long[] selectedIds;
    private long mExerciseId;
    private long mInitExerciseId;
    /**
     * -1 until restored from a passed homework; submit sends it only in MODE_EDIT and sends 0
     * otherwise.
     */
    private long homeworkId = -1;
    private String homeworkName="测试";
    private boolean mPreviewed;
    private long mInitKnowledgeId;

    @ViewInject(R.id.ll_mental_arrange_target)
    private LinearLayout llArrangeTarget;

    @ViewInject(R.id.questioncount_layout)
    private LinearLayout llQuestionContent;

    @ViewInject(R.id.score_standard_layout)
    private LinearLayout llRequireScore;

    @ViewInject(R.id.score_standard)
    private TextView scoreStandardText;

    @ViewInject(R.id.use_time_standard_layout)
    private LinearLayout llRequireTime;

    @ViewInject(R.id.use_time_standard)
    private TextView useTimeStandardText;

    private IUserInfoPresenter userInfoPresenter;
    /**
     * Created at the end of initData and used only by the arrange click, so it always exists
     * before the button can be pressed.
     */
    private RequestMode arrangeReqMode;
    /**
     * Homework passed in the "homework" extra; when present its settings are restored instead of
     * asking the server for defaults.
     */
    private OnlineHomeworkBean mHomeworDetailFromOther;
    /**
     * Group target; when set, submit sends classType "3" with this group's id alone.
     */
    private HomeworkGroupBean mGroup;
    private IOnlineHomeworkPresenter homeworkPresenter;

    /**
     * Callbacks from the user-info presenter started in initData; the class-list callback decides
     * how the rest of the screen is filled.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            // Login is read from shared preferences, not from the delivered bean; a logged-out
            // user gets a prompt and the screen closes.
            boolean isLogin = sharedPreferencesUtils.getBooleanValues("isLogin", false);
            if (!isLogin) {
                ToastUtil.show(context, context.getResources().getString(R.string.prompt_msg_1));
                finish();
                return;
            }
        }

        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classes) {
            // Builds shuxue by appending; classes are kept in server order, and each class is
            // added once because the inner loop breaks on its first "2".
            mClassesList = classes;
            for (ClassBean classBean : mClassesList) {
                // getSubjects must be non-null here; "1,2,5" splits into three entries and matches
                // on the second.
                String[] subjects = classBean.getSubjects().split(",");
                for (int i = 0; i < subjects.length; i++) {
                    if ("2".equals(subjects[i])) {
                        shuxue.add(classBean);
                        break;
                    }
                }
            }
            // Builds the distinct grade list; e.g. classes in grades "3","3","5" give ["3","5"]
            // before sorting.
            shuxue_grade.clear();
            for (int i = 0; i < shuxue.size(); i++) {
                ClassBean item = shuxue.get(i);
                boolean isEquel = false;
                for (int j = 0; j < shuxue_grade.size(); j++) {
                    if (item.getGrade().equals(shuxue_grade.get(j))) {
                        isEquel = true;
                    }
                }
                if (!isEquel) {
                    shuxue_grade.add(item.getGrade());
                }
            }
            // With no matching class, grades "1" to "6" are offered so grade-based screens still
            // have choices.
            if (shuxue.size() == 0) {
                for (int i = 1; i <= 6; i++) {
                    shuxue_grade.add(i + "");
                }
            } else { Collections.sort(shuxue_grade, new SchoolUtils.SortByGrade());}

            // Without matching classes no homework presenter is created, so neither the restore
            // path nor the server defaults run, and content type and question grade get fixed
            // fallbacks.
            if (shuxue == null || shuxue.size() == 0) {
                mType = "1";
                mQuestionGradeId = "3";
            } else {
                // Uses whatever grade is set so far; both paths below rebuild the list again once
                // the real grade is known.
                getClassForSelectByGrade(mGradeId);
                mQuestionGradeId = mGradeId;
                homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
                // A passed homework is restored locally; otherwise the server is asked for
                // arrangement defaults, delivered to setHomeworkArrangeInfo.
                if (mHomeworDetailFromOther != null) {
                    initHomeworkArrangeInfo();
                } else {
                    homeworkPresenter.startArrangeOnlineHomework(0L, "5");
                }
            }
        }
    };

    /**
     * Receives the arrangement defaults requested in onGetClassesInfoSuccess; the presenter
     * sending them is created only after shuxue was found non-empty, so shuxue_grade has at least
     * one entry here.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkArrangeInfo(OnlineHomeworkArrangeInfoBean result) {
            // The server clock becomes the start, and the end is set 24 hours later: 24 * 60 * 60
            // * 1000 = 86,400,000 ms, which fits in an int.
            mServerTime = result.getSysTime();
            mBeginTime = mServerTime;

            String showBeginTime = DateShowUtils.DateFormat(mBeginTime, 0);
            homework_time_begin.setText(showBeginTime);
            try {
                // A parse failure is only logged, leaving the end time and its label as set by
                // initData.
                long endTime = DateShowUtils.sdf.parse(mServerTime).getTime();
                long nextTime = endTime + 1000 * 60 * 60 * 24;
                mEndTime = DateShowUtils.sdf.format(new Date(nextTime));
                String showEndTime = DateShowUtils.DateFormat(mEndTime, 0);
                homework_time_end.setText(showEndTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Picker index is value minus one: 15 seconds selects index 14.
            if (result.getRequireTimeOneQue() > 0) {
                timePerQuestion = result.getRequireTimeOneQue();
                // 选项下标从0开始，对应每题1秒
                selectTimePerQuestion.setSelectOptions(timePerQuestion - 1);
                useTimeStandardText.setText("每题" + timePerQuestion + "秒");
            }
            // A non-empty type means the server returned saved settings, so count, time, score,
            // type, grade and classes are restored; otherwise defaults are chosen from the
            // teacher's classes.
            if (result.getType() != null && !result.getType().equals("")) {
                totalQuestionCount = result.getQuestionCount();
                // Time is restored only when both count and total time are positive, and the
                // per-question value comes from the server field, not from total / count.
                if (totalQuestionCount > 0 && result.getRequireTime() > 0) {
                    timePerQuestion = result.getRequireTimeOneQue();
                    setStandTimeView();
                }
                if (result.getRequireScore() > 0) {
                    standScore = result.getRequireScore();
                    setStandScoreView();
                }
                mType = result.getType();
                // A grade outside the teacher's grades becomes "0"; the question grade still keeps
                // the server value unless that value is null or empty.
                mGradeId = initSelectedGrade(result.getGrade());
                mQuestionGradeId = result.getGrade();//保存题目的年级
                {
                    if (mQuestionGradeId == null || mQuestionGradeId.equals("")) {
                        mQuestionGradeId = mGradeId;
                    }
                }
                // Saved classes are shown only for a known grade; for "0" the first sorted grade
                // is used and no classes are preselected.
                if (!mGradeId.equals("0")) {
                    //显示已做布置的班级
                    if (result.getCalsses() != null) {
                        initSelectedClass2(result.getCalsses());
                    }
                } else {
                    mGradeId = shuxue_grade.get(0);
                }
                getClassForSelectByGrade(mGradeId);
            } else {
                // Default target: the first class in shuxue plus every later class of the same
                // grade, sorted for display.
                mSelectedClasses.clear();
                mGradeId = initSelectedGrade(result.getGrade());
                if (shuxue.size() > 0) {
                    ClassBean classBean = shuxue.get(0);
                    // Grade falls back to the first class's grade only when the server grade is
                    // unknown; a known server grade is kept even if it differs from the first
                    // class's grade.
                    if (mGradeId.equals("0")) {
                        mGradeId = classBean.getGrade();
                        mQuestionGradeId = mGradeId;
                        getClassForSelectByGrade(mGradeId);
                    }
                    mSelectedClasses.add(classBean);
                    for (int i = 1; i < shuxue.size(); i++) {
                        ClassBean item = shuxue.get(i);
                        if (item.getGrade().equals(classBean.getGrade())) {
                            mSelectedClasses.add(shuxue.get(i));
                        }
                    }
                    Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
                    showClassList();
                }

            }
        }
    };

    /**
     * Arrangement response handlers; both re-enable the button that the arrange click disabled
     * before sending.
     */
    private ResponseMode arrangeResMode = new ResponseMode() {
        @Override
        public void onMentalArrangeSuccess() {
            super.onMentalArrangeSuccess();
            ToastUtil.showShortToast(context, getResources().getString(R.string.homework_arrange));
            // Success broadcasts "com.up360.teacher.refresh_homework_list" so listeners can
            // reload, then returns RESULT_OK to the caller and closes.
            arrangeBtnEnable(true);
            Intent intent = new Intent();
            intent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(intent);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onMentalArrangeFailure() {
            super.onMentalArrangeFailure();
            arrangeBtnEnable(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_homeworkarrange_n);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Routes every click registered in setListener; the local selectedIds shadows the field and is
     * read from it before use.
     */
    @Override
    public void onClick(View v) {
        long[] selectedIds;
        Intent intent = null;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.select_content:
            case R.id.questioncount_layout: // 题目内容
                // Choosing content needs a target first when the teacher has classes: the class
                // picker opens instead and the content screen is not shown.
                if (mSelectedClasses.size() == 0 && mGroup == null && shuxue.size() > 0) {
                    ToastUtil.show(context, "请先选择布置对象");
                    intent = new Intent(context, SelectClasses.class);
                    intent.putExtra("selected_class", mSelectedClasses);
                    intent.putExtra("grade", mGradeId);
                    intent.putExtra("subject", "2");
                    startActivityForResult(intent, REQUEST_CODE_SELECT_TARGET);
                    return;
                }
                // Existing question ids open the check screen with the ids, type and exercise id;
                // without ids the select screen opens with the question grade and type.
                bundle = new Bundle();
                selectedIds = this.selectedIds;
                if (selectedIds != null && selectedIds.length > 0) {
                    bundle.putString("mental_arrange_type", mType);
                    bundle.putLongArray("mental_questions_id", this.selectedIds);
                    bundle.putLong("mental_question_exerciseid", mExerciseId);
                    activityIntentUtils.turnToActivityForReuslt(this, QuestionCheckActivity.class, bundle, REQUEST_EDIT_CONTENT);
                } else {
                    bundle.putString("question_grade", mQuestionGradeId);
                    bundle.putString("type", mType);
                    activityIntentUtils.turnToActivityForReuslt(this, SelectContent.class, bundle, REQUEST_SELECT_CONTENT);
                }
                break;

            // Only a missing target is checked here; other fields are covered by
            // setArrangeButtonState, which keeps the button disabled until they are set.
            case R.id.arrange:
                String errorMassage = "";
                if (mSelectedClasses.size() == 0 && mGroup == null) {
                    errorMassage += "请选择布置对象";
                }
                if (!errorMassage.equals("")) {
                    ToastUtil.show(context, errorMassage);
                    return;
                }
                ArrayList<Long> classIds = new ArrayList<>();
                // classType "1" sends the ids of the selected classes; "3" sends one group id
                // instead.
                String classType = "1";//班级布置
                if (mGroup != null) {//分组中选择的
                    classType = "3";
                    classIds.add(mGroup.getGroupId());
                } else {
                    //获取选中的班级
                    if (mSelectedClasses.size() > 0) {
                        for (int i = 0; i < mSelectedClasses.size(); i++) {
                            classIds.add(mSelectedClasses.get(i).getClassId());
                        }
                    }
                }

                // Disabled before sending so a second tap cannot submit twice; the response
                // handlers enable it again.
                arrangeBtnEnable(false);

                // Total time is per-question time times count, e.g. 5 s * 20 questions = 100;
                // homeworkId is sent only in MODE_EDIT.
                arrangeReqMode.arrageMentalHomework(mGradeId, mType, classType, classIds, (arrangeMode == MODE_EDIT) ? homeworkId : 0, homeworkName, mBeginTime, mEndTime, timePerQuestion * totalQuestionCount,
                        standScore, totalQuestionCount, MentalUtils.arrayIds2String(this.selectedIds), mExerciseId);
                break;
            case R.id.begin_time_layout:
                // When Build.BRAND is a substring of the fixed literal, the library TimePickerView
                // is used; every other device uses the popup picker with a minimum time.
                if ("jimwind".contains(Build.BRAND) || "jimwind".contains(Build.BRAND)) {
                    final TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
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
                            // Choosing a start always moves the end to exactly 24 hours later,
                            // discarding any end chosen earlier.
                            mBeginTime = DateShowUtils.sdf.format(date);
                            homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0));
                            long nextTime = date.getTime() + 1000 * 60 * 60 * 24;
                            mEndTime = DateShowUtils.sdf.format(new Date(nextTime));
                            homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
                        }
                    });
                    pvTime.show();
                } else {
                    try {
                        // The popup's lower bound is the initial start time, so starts earlier
                        // than when the screen opened cannot be picked.
                        mBeginTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginMinTime, TimeUtils.dateFormat11), 0);
                        mBeginTimeViewPopup.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mBeginTimeViewPopup.showAtLocation(rlMainLayout, Gravity.CENTER, 0, 0);
                    // The listener is set again on each open, so only the most recent one is
                    // active.
                    mBeginTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {//判断选择时间没有小于当前时间
                                Date last = DateShowUtils.df_y_M_d_H_m.parse(mBeginMinTime);

                                // A date before the minimum is ignored without a message, leaving
                                // start and end unchanged.
                                if (last.after(date)) {
                                    return;
                                }
                                mBeginTime = DateShowUtils.sdf.format(date);
                                final String showBeginTime = DateShowUtils.DateFormat(mBeginTime, 0);
                                homework_time_begin.setText(showBeginTime);

                                // As on the other picker path, the end becomes start plus
                                // 86,400,000 ms.
                                long nextTime = date.getTime() + 1000 * 60 * 60 * 24;
                                mEndTime = DateShowUtils.sdf.format(new Date(nextTime));
                                final String showEndTime = DateShowUtils.DateFormat(mEndTime, 0);
                                homework_time_end.setText(showEndTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                break;

            // End time needs at least 30 minutes after the start; the picker path shows a message
            // and the popup path drops the choice.
            case R.id.end_time_layout:
                if ("jimwind".contains(Build.BRAND) || "jimwind".contains(Build.BRAND)) {
                    final TimePickerView pvTime1 = new TimePickerView(context, TimePickerView.Type.ALL);
                    pvTime1.setTitle("结束时间");
                    try {
                        pvTime1.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime1.setCyclic(false);
                    pvTime1.setCancelable(true);
                    pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            String str;
                            try {
                                Date start = DateShowUtils.sdf.parse(mBeginTime);
                                long minus = date.getTime() - start.getTime();
                                // Minutes are found by integer division: 29 min 59 s gives 29 and
                                // is refused, exactly 30 min is accepted.
                                if (minus < 0) {
                                    str = "结束时间小于开始时间了";
                                } else if (minus / (60 * 1000) < 30) {
                                    str = "请留至少30分钟的练习时间";
                                } else {
                                    str = "";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                str = "";
                            }
                            // On refusal the message is written into the end-time label while
                            // mEndTime keeps its last valid value; a parse failure counts as
                            // accepted.
                            if (str.equals("")) {
                                mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                                homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
                            } else {
                                homework_time_end.setText(str);
                            }

                        }
                    });
                    pvTime1.show();
                } else {
                    try {
                        // The start time and the 30-minute constant are both passed to the popup
                        // as its lower bound.
                        mEndTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginTime, TimeUtils.dateFormat11), MIN_END_TIME_MODULUS);
                        mEndTimeViewPopup.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mEndTimeViewPopup.showAtLocation(rlMainLayout, Gravity.CENTER, 0, 0);
                    mEndTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            // Same check as the picker path: a choice before the start or under 30
                            // minutes after it is dropped silently.
                            try {
                                Date start = DateShowUtils.df_y_M_d_H_m.parse(mBeginTime);
                                long minus = date.getTime() - start.getTime();
                                if (minus < 0) {
                                    return;
                                } else if (minus / (60 * 1000) < 30) {//间隔不足30分钟
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Reached also when the start fails to parse, so the chosen end is
                            // then kept without a check.
                            mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                            homework_time_end.setText(DateShowUtils.DateFormat(mEndTime, 0));

                        }
                    });
                }
                break;
            // In MODE_EDIT the target cannot change; otherwise the class picker opens with the
            // current classes, subject "2" and grade.
            case R.id.ll_mental_arrange_target://布置目标，班级或者小组
                if (arrangeMode == MODE_EDIT) {
                    return;
                }
                selectedIds = this.selectedIds;
                // The warning only informs; content is actually cleared in onActivityResult when
                // the new first class name starts with a different character.
                if ((selectedIds != null && selectedIds.length > 0 && mSelectedClasses.size() > 0 && mHomeworDetailFromOther == null) || mGroup != null) {
                    ToastUtil.show(context, "更改布置年级，会清空已选内容！");
                }
                intent = new Intent(context, SelectClasses.class);
                intent.putExtra("selected_class", mSelectedClasses);
                intent.putExtra("subject", "2");
                intent.putExtra("grade", mGradeId);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TARGET);

                break;
            case R.id.score_standard_layout:
            case R.id.score_standard:
                // Both the row and its text open the same picker, whose listener is set in
                // loadViewLayout.
                selectStandScore.show();
                break;
            case R.id.use_time_standard_layout:
            case R.id.use_time_standard:
                selectTimePerQuestion.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two option pickers and the two time popups once; onClick and the restore code
     * rely on these fields existing.
     */
    @Override
    protected void loadViewLayout() {
        setTitleLeftText(R.string.cancle);
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        setTitleText("数学口算练习");

        selectTimePerQuestion = new OptionsPickerView<String>(context);
        // Options 1 to 60 seconds; the listener maps a picked index back through
        // timePerQuestionValues.
        for (int i = 1; i <= 60; i++) {
            timePerQuestionValues.add(i);
            timePerQuestionItems.add("每题" + i + "秒");
        }
        selectTimePerQuestion.setPicker(timePerQuestionItems);
        selectTimePerQuestion.setCyclic(false);
        selectTimePerQuestion.setTitle("用时");
        selectTimePerQuestion.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Both label branches produce the same text, e.g. index 9 shows the label for 10
                // seconds.
                timePerQuestion = timePerQuestionValues.get(options1);
                if (totalQuestionCount > 0) {
                    useTimeStandardText.setText("每题" + timePerQuestion + "秒");
                } else {
                    useTimeStandardText.setText(timePerQuestionItems.get(options1));
                }
                setArrangeButtonState();
            }
        });
        selectStandScore = new OptionsPickerView<String>(context);
        // Scores 60 to 100 make 41 options; setSelectOptions(30) highlights 90 (60 + 30) without
        // setting standScore.
        for (int i = 60; i <= 100; i++) {
            standScoreValues.add(i);
            standScoreItems.add(i + "分");
        }
        selectStandScore.setPicker(standScoreItems);
        selectStandScore.setCyclic(false);
        selectStandScore.setTitle("成绩");
        selectStandScore.setSelectOptions(30);
        selectStandScore.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                standScore = standScoreValues.get(options1);
                scoreStandardText.setText(standScoreItems.get(options1));
                setArrangeButtonState();
            }
        });

        // One popup per time field; listeners are set each time a popup is opened in onClick.
        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");
    }

    /**
     * Registers this activity for every clickable row and its text, and routes the title's left
     * button through the same cancel rule as Back.
     */
    @Override
    protected void setListener() {
        selectContentBtn.setOnClickListener(this);
        mArrangeBtn.setOnClickListener(this);
        begin_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        useTimeStandardText.setOnClickListener(this);
        scoreStandardText.setOnClickListener(this);
        llArrangeTarget.setOnClickListener(this);
        llQuestionContent.setOnClickListener(this);
        llRequireScore.setOnClickListener(this);
        llRequireTime.setOnClickListener(this);
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        tabTitleLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once when no question ids and no exercise id are set; otherwise asks
                // for confirmation.
                if ((selectedIds == null || selectedIds.length == 0) && mExerciseId == 0) {//选择且内容为空的时候，直接cancelfinish
                    finish();
                } else {
                    showEnsureDialog();
                }
            }
        });
    }

    /**
     * Confirmation before leaving: the positive button dismisses and closes the screen, the
     * negative one dismisses and stays.
     */
    private void showEnsureDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("您确定要取消布置吗?");
        builder.setContentView(view);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 2);
        builder.setNegativeButton("继续布置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 1);
        builder.create().show();
    }

    /**
     * Same rule as the title button: nothing chosen closes directly, chosen content asks first.
     */
    @Override
    public void onBackPressed() {
        if ((selectedIds == null || selectedIds.length == 0) && mExerciseId == 0) {//选择且内容为空的时候，直接cancelfinish
            finish();
        } else {
            showEnsureDialog();
        }
    }

    /**
     * Reads intent extras, sets default times and starts the user and class requests whose
     * callbacks fill the rest of the screen.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomeworDetailFromOther = (OnlineHomeworkBean) bundle.getSerializable("homework");
            mD_value = bundle.getLong("d_value");
            // getInt returns 0 when the key is missing, replacing the MODE_CREATE default.
            arrangeMode = bundle.getInt("mental_arrange_mode");
        }
        // Edit mode clears the drawables on the class text and relabels the submit button; the
        // target click is also ignored in this mode.
        if (arrangeMode == MODE_EDIT) {
            mClassTextView.setCompoundDrawables(null, null, null, null);
            mArrangeBtn.setText("保存");
        }

        if (mHomeworDetailFromOther != null) {
            mGroup = mHomeworDetailFromOther.getGroup();
        }
        // Default start is device time plus mD_value; the same moment is stored as the earliest
        // start for the popup picker.
        long curTimeMillis = System.currentTimeMillis();
        long nextTimeMillis = curTimeMillis + mD_value;
        Date nextDate = new Date(nextTimeMillis);
        mBeginTime = DateShowUtils.sdf.format(nextDate);
        mBeginMinTime = DateShowUtils.sdf.format(nextDate);
        String showBeginTime = DateShowUtils.DateFormat(mBeginTime, 0);
        homework_time_begin.setText(showBeginTime);
        // Default end is 24 hours after the start: 86,400,000 ms later.
        long nextTime = nextDate.getTime() + 1000 * 60 * 60 * 24;
        mEndTime = DateShowUtils.sdf.format(new Date(nextTime));
        String showEndTime = DateShowUtils.DateFormat(mEndTime, 0);
        homework_time_end.setText(showEndTime);

        // Both requests run before arrangeReqMode is created; their callbacks drive the restore or
        // default path.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getUserInfo(context, false);
        userInfoPresenter.getClassesInfo(false);
        arrangeReqMode = new RequestMode(context, arrangeResMode);
    }

    /**
     * Returns the grade itself when it is one of shuxue_grade, else "0"; a null grade matches
     * nothing and also gives "0".
     */
    private String initSelectedGrade(String grade) {
        boolean isExist = false;
        for (int j = 0; j < shuxue_grade.size(); j++) {
            if (shuxue_grade.get(j).equals(grade)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            grade = "0";
        }
        return grade;
    }

    /**
     * Rebuilds the selection from a passed homework's classes, keeping only ids found in shuxue;
     * each kept class gets a new ClassBean holding id, name and code, then the list is sorted and
     * shown.
     */
    private void initSelectedClass1(ArrayList<OnlineHomeworkDetailClassBean> calsses) {
        mSelectedClasses.clear();
        for (int i = 0; i < calsses.size(); i++) {
            long cid = calsses.get(i).getClassId();
            boolean isExitr = false;
            for (int j = 0; j < shuxue.size(); j++) {
                if (cid == shuxue.get(j).getClassId()) {
                    isExitr = true;
                    break;
                }

            }
            // Classes outside the teacher's list are dropped, so a saved homework for 3 classes
            // where one is no longer listed shows only 2.
            if (isExitr) {
                ClassBean bean = new ClassBean();
                bean.setClassId(calsses.get(i).getClassId());
                bean.setClassName(calsses.get(i).getClassName());
                bean.setClassCode(calsses.get(i).getClassCode());
                mSelectedClasses.add(bean);
            }
        }
        Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
        showClassList();
    }

    /**
     * Same filter and copy as initSelectedClass1, for the ClassBean list returned with the server
     * defaults.
     */
    private void initSelectedClass2(ArrayList<ClassBean> calsses) {
        mSelectedClasses.clear();
        for (int i = 0; i < calsses.size(); i++) {
            long cid = calsses.get(i).getClassId();
            boolean isExitr = false;
            for (int j = 0; j < shuxue.size(); j++) {
                if (cid == shuxue.get(j).getClassId()) {
                    isExitr = true;
                    break;
                }

            }
            if (isExitr) {
                ClassBean bean = new ClassBean();
                bean.setClassId(calsses.get(i).getClassId());
                bean.setClassName(calsses.get(i).getClassName());
                bean.setClassCode(calsses.get(i).getClassCode());
                mSelectedClasses.add(bean);
            }
        }
        Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
        showClassList();
    }

    /**
     * Restores count, time, score, name, ids, type and grade from the passed homework, then resets
     * the time window from the current clock.
     */
    private void initHomeworkArrangeInfo() {
        if (mHomeworDetailFromOther.getQuestionCount() > 0 && mHomeworDetailFromOther.getRequireTime() > 0) {//布置设置用时
            totalQuestionCount = mHomeworDetailFromOther.getQuestionCount();
            // Integer division: 110 s over 20 questions gives 5 s per question, so a later submit
            // sends 5 * 20 = 100.
            timePerQuestion = mHomeworDetailFromOther.getRequireTime() / mHomeworDetailFromOther.getQuestionCount();
            setStandTimeView();
        }
        if (mHomeworDetailFromOther.getRequireScore() > 0) {
            standScore = mHomeworDetailFromOther.getRequireScore();
            setStandScoreView();
        }
        homeworkName = mHomeworDetailFromOther.getHomeworkName();
        homeworkId = mHomeworDetailFromOther.getHomeworkId();
        mExerciseId = mHomeworDetailFromOther.getExerciseId();
        mPreviewed = false;
        mType = mHomeworDetailFromOther.getType();
        // Unknown grades become "0" and are replaced by the first sorted grade; the question grade
        // keeps the homework's value unless it is null or empty.
        mGradeId = initSelectedGrade(mHomeworDetailFromOther.getGrade());

        {
            mQuestionGradeId = mHomeworDetailFromOther.getGrade();
            if (mQuestionGradeId == null || mQuestionGradeId.equals("")) {
                mQuestionGradeId = mGradeId;
            }
        }
        // Saved classes or the group name are shown only outside MODE_ARRANGE; in MODE_ARRANGE the
        // target starts empty.
        if (!mGradeId.equals("0")) {
            //显示已做布置的班级
            if (mHomeworDetailFromOther.getCalsses() != null && arrangeMode != MODE_ARRANGE) {
                if (mHomeworDetailFromOther.getGroup() != null) {
                    mClassTextView.setText(mHomeworDetailFromOther.getGroup().getGroupName());
                } else {
                    initSelectedClass1(mHomeworDetailFromOther.getCalsses());
                }
            }
        } else {
            mGradeId = shuxue_grade.get(0);
            showClassList();
        }
        // Rebuilt after the grade is final so the selectable classes match it.
        getClassForSelectByGrade(mGradeId);
        {//选择题目
            // Ids from the homework fill selectedIds; with type "2" they are read again without
            // this non-empty check.
            if (mHomeworDetailFromOther.getQuestionIds() != null && mHomeworDetailFromOther.getQuestionIds().size() > 0) {
                selectedIds = MentalUtils.longObjects2long(mHomeworDetailFromOther.getQuestionIds().toArray(new Long[0]));
            }
            if (mType.equals("1")) {
                mExerciseId = mHomeworDetailFromOther.getExerciseId();
                selectContentBtn.setText("");
                contentTitleText.setText("");
            } else if (mType.equals("2")) {
                selectedIds = MentalUtils.longObjects2long(mHomeworDetailFromOther.getQuestionIds().toArray(new Long[0]));
                contentTitleText.setText("");
            }
            // This label is replaced by setContentView below, which recounts from selectedIds and
            // leaves the label empty when there are none.
            selectContentBtn.setText(totalQuestionCount + "题");
            long curTimeMillis = System.currentTimeMillis();
            Date now = new Date(curTimeMillis);
            // The saved homework's times are not kept: start becomes now plus mD_value and the end
            // 24 hours later.
            mBeginTime = DateShowUtils.sdf.format(new Date(now.getTime() + mD_value));
            homework_time_begin.setText(DateShowUtils.DateFormat(mBeginTime, 0));
            long nextTime = now.getTime() + mD_value + 1000 * 60 * 60 * 24;
            mEndTime = DateShowUtils.sdf.format(new Date(nextTime));
            homework_time_end.setText(DateShowUtils.DateFormat(mEndTime, 0));

            setContentView();
        }

    }

    /**
     * Keeps the shuxue classes whose grade equals the given one; a null or unknown grade leaves
     * the list empty.
     */
    private void getClassForSelectByGrade(String grade) {
        mForSelectClasses.clear();
        for (int i = 0; i < shuxue.size(); i++) {
            ClassBean bean = shuxue.get(i);
            if (bean.getGrade().equals(grade)) {
                mForSelectClasses.add(bean);
            }
        }
    }

    /**
     * Applies results from the class picker, the content select screen and the content check
     * screen, each guarded by RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_TARGET) {//选择布置班级界面返回选择的班级
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Classes take precedence: when both classes and a group come back, the group
                    // is ignored.
                    ArrayList<ClassBean> selectedClasses = (ArrayList<ClassBean>) bundle.getSerializable("classes");
                    HomeworkGroupBean group = (HomeworkGroupBean) bundle.getSerializable("group");
                    if (selectedClasses != null && selectedClasses.size() > 0) {
                        // A change of target is detected by the first character of the first class
                        // name; outside MODE_ARRANGE it clears chosen content and resets the type
                        // to "1".
                        if (mSelectedClasses.size() > 0 && !selectedClasses.get(0).getClassName().substring(0, 1).equals(mSelectedClasses.get(0).getClassName().substring(0, 1))) {
                            if (arrangeMode != MODE_ARRANGE) {
                                selectedIds = null;
                                selectContentBtn.setText("");
                                arrangeBtnEnable(false);
                                mType = "1";
                            }
                        }
                        // Grade and question grade are taken from the first returned class, and
                        // any group target is dropped.
                        mGradeId = selectedClasses.get(0).getGrade();
                        mQuestionGradeId = selectedClasses.get(0).getGrade();//保存题目的年级
                        mGroup = null;
                        mSelectedClasses.clear();
                        mSelectedClasses.addAll(selectedClasses);
                        // Class names are joined with "、" for the label, e.g. two classes give
                        // "A、B".
                        String indicator = "";
                        for (int i = 0; i < mSelectedClasses.size(); i++) {
                            if (!TextUtils.isEmpty(indicator)) {
                                indicator += "、";
                            }
                            indicator += mSelectedClasses.get(i).getClassName();
                        }
                        mClassTextView.setText(indicator);
                    } else if (group != null) {
                        mGroup = group;
                        mGradeId = group.getGrade();
                        mSelectedClasses.clear();
                        mClassTextView.setText(group.getGroupName());
                    }
                    // Rechecked after either target change, since a target is one condition for
                    // enabling submit.
                    setArrangeButtonState();
                }
            }
        } else if (requestCode == REQUEST_SELECT_CONTENT) {//选择题目界面返回
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The select screen returns ids, type, name, exercise id and question grade;
                    // setContentView then recounts and updates the button.
                    selectedIds = bundle.getLongArray("mental_questions_id");
                    mType = bundle.getString("mental_arrange_type");
                    homeworkName = bundle.getString("mental_homework_name");
                    mExerciseId = bundle.getLong("mental_question_exerciseid");
                    mInitKnowledgeId = 0;
                    mQuestionGradeId = bundle.getString("question_grade");//保存题目的年级
                    setContentView();
                }
            }
        } else if (requestCode == REQUEST_EDIT_CONTENT) {
            // OK with extras replaces the content like the select screen; OK without extras means
            // the content was removed, so ids and label are cleared and submit disabled.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    selectedIds = bundle.getLongArray("mental_questions_id");
                    mType = bundle.getString("mental_arrange_type");
                    homeworkName = bundle.getString("mental_homework_name");
                    mExerciseId = bundle.getLong("mental_question_exerciseid");
                    mInitExerciseId = 0;
                    mInitKnowledgeId = 0;
                    mQuestionGradeId = bundle.getString("question_grade");//保存题目的年级
                    setContentView();
                } else {
                    selectedIds = null;
                    selectContentBtn.setText("");
                    arrangeBtnEnable(false);
                    mType = "1";
                }
            }
        }

    }


    /**
     * Shows the selected class names joined with "、", or the placeholder when none, and then
     * rechecks the submit button.
     */
    private void showClassList() {
        String showText = "";
        if (mSelectedClasses.size() == 0) {
            showText = "请选择";
            mClassTextView.setText(showText);
        } else if (mSelectedClasses.size() > 2) {
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (!TextUtils.isEmpty(showText)) {
                    showText += "、";
                }
                showText += mSelectedClasses.get(i).getClassName();
            }
            mClassTextView.setText(showText);
        } else {
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (i != 0) {
                    showText += "、";
                }
                showText += mSelectedClasses.get(i).getClassName();
            }
            mClassTextView.setText(showText);
        }

        setArrangeButtonState();
    }

    /**
     * Submit needs a target (classes or group), at least one question id, a time above zero and a
     * score above zero; any missing part disables it.
     */
    private void setArrangeButtonState() {
        if ((mSelectedClasses.size() > 0 || mGroup != null) && selectedIds != null && selectedIds.length > 0 && timePerQuestion > 0 && standScore > 0) {
            arrangeBtnEnable(true);
        } else {
            arrangeBtnEnable(false);
        }
    }

    /**
     * Switches both the enabled state and the gradient colours, so the button's look always
     * matches whether it can be pressed.
     */
    private void arrangeBtnEnable(boolean b) {
        if (b) {
            mArrangeBtn.setEnabled(true);
            mArrangeBtn.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
        } else {
            mArrangeBtn.setEnabled(false);
            mArrangeBtn.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn), context.getResources().getColor(R.color.bg_gray_btn));
        }
    }


    /**
     * Derives the question count from selectedIds (null gives 0), updates the content label and
     * time label, then rechecks submit.
     */
    private void setContentView() {
        totalQuestionCount = selectedIds == null ? 0 : selectedIds.length;
        if (totalQuestionCount > 0) {
            selectContentBtn.setText(totalQuestionCount + "题");
            selectContentBtn.setTextColor(context.getResources().getColor(R.color.up360_main_color));
        } else {
            selectContentBtn.setText("");
        }
        setStandTimeView();
        setArrangeButtonState();
    }

    /**
     * Finds the picker index holding timePerQuestion and selects and shows it; values outside 1 to
     * 60, such as -1, change nothing.
     */
    private void setStandTimeView() {
        for (int i = 0; i < timePerQuestionValues.size(); i++) {
            if (timePerQuestionValues.get(i) == timePerQuestion) {
                selectTimePerQuestion.setSelectOptions(i);
                if (totalQuestionCount > 0) {
                    useTimeStandardText.setText(timePerQuestionItems.get(i));
                } else {
                    useTimeStandardText.setText(timePerQuestionItems.get(i));
                }
                break;
            }
        }
    }

    /**
     * Same lookup for the score: 85 selects index 25, while values outside 60 to 100 leave picker
     * and label unchanged.
     */
    private void setStandScoreView() {
        for (int i = 0; i < standScoreValues.size(); i++) {
            if (standScoreValues.get(i) == standScore) {
                selectStandScore.setSelectOptions(i);
                scoreStandardText.setText(standScoreItems.get(i));
                break;
            }
        }
    }

    /**
     * No messages are handled here; returning false reports every message as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
