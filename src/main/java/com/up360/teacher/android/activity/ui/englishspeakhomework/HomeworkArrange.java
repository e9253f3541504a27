/*
 * Lets a teacher arrange a spoken-English homework: pick one grade, its classes, the content and a
 * start and end time, then submit. In initData the teacher's classes are requested. The callback
 * keeps the classes whose subjects include code "3", builds the sorted list of their grades, and
 * only then asks the homework presenter for arrange info. setHomeworkArrangeInfo sets server-based
 * default times and pre-fills grade, book, unit, lesson and classes, either from a homework passed
 * in for re-arranging or from the server's defaults. The select screens return through
 * onActivityResult, and a successful submit ends the activity with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.activity.view.DateTimePickerDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentIdsBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.EnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SchoolUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class HomeworkArrange extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.begin_time_layout)
    private LinearLayout begin_time_layout;

    @ViewInject(R.id.end_time_layout)
    private LinearLayout end_time_layout;

    @ViewInject(R.id.homework_time_begin)
    private TextView homework_time_begin;

    @ViewInject(R.id.homework_time_end)
    private TextView homework_time_end;

    @ViewInject(R.id.gview_grade)
    private GridView gview_grade;
    //添加班级
    @ViewInject(R.id.homework_online_go_add_class_of_english_subject)
    private RelativeLayout homework_online_go_add_class_of_english_subject;

    @ViewInject(R.id.bind_class_of_english_subject_btn)
    private Button goBindClassOfEnglishSubjectBtn;
    @ViewInject(R.id.line_below_grade)
    private View line_below_grade;
    @ViewInject(R.id.grade_layout)
    private LinearLayout grade_layout;
    @ViewInject(R.id.arrange)
    private TextView mArrangeBtn;
    @ViewInject(R.id.classes_layout)
    private View mClassLayout;
    @ViewInject(R.id.classes)
    private TextView mClassTextView;
    @ViewInject(R.id.select_content)
    private TextView mSelectContentView;
    /**
     * Request code for the content picker, matched in onActivityResult to read the chosen content
     * ids, book, unit, lesson, names and term.
     */
    private final int REQUEST_SELECT_CONTENT = 1;
    /**
     * Request code for the class picker; its result replaces mSelectedClasses completely.
     */
    private final int REQUEST_SELECT_CLASS = 2;

    private IUserInfoPresenter userInfoPresenter;
    private IOnlineHomeworkPresenter homeworkPresenter;
    private IEnglishSpeakHomeworkPresenter mEnglishPresenter;

    /**
     * Every class the teacher has, as returned by the user info presenter; may be null or empty,
     * which shows the add-class prompt.
     */
    private ArrayList<ClassBean> mClassesList;
    /**
     * Read from the launching extras; stays -1 when there are no extras.
     */
    private int mSendType = -1;
    /**
     * Grade as a string, first taken from the lowest grade in yingyu_grade, then overwritten by
     * the grade in the server's arrange info.
     */
    private String mInitGradeId = "";
    private String mSchoolId;
    /**
     * Start and end times as strings in the DateShowUtils.sdf format; they are sent to the
     * presenter exactly as stored.
     */
    private String mBeginTime;
    private String mEndTime;
    private String mServerTime = "";
    /**
     * Server time minus device time in milliseconds, measured once when the arrange info arrives.
     */
    private long mD_value = 0;
    /**
     * Classes that carry subject code "3"; the only source for the per-grade class lists.
     */
    private ArrayList<ClassBean> yingyu = new ArrayList<>();
    /**
     * Distinct grades of yingyu as strings, sorted in ascending numeric order; the grade grid
     * shows exactly this list.
     */
    private ArrayList<String> yingyu_grade = new ArrayList<>();
    /**
     * Selected grade as a number; 0 means none chosen yet, which lets the grade adapter pick
     * position 0 when it draws.
     */
    private int mGradeId = 0;
    private GradeAdapter mGradeAdapter;
    /**
     * Classes of the current grade that the class picker offers; refilled on each grade change.
     */
    private ArrayList<ClassBean> mForSelectClasses = new ArrayList<>();
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
    /**
     * Content chosen in the picker; null means nothing chosen yet, and it also decides whether
     * leaving or switching grade asks for confirmation.
     */
    private EnglishSpeakHomeworkContentIdsBean mContentIds;

    /*重新布置*/
    private Long mHomeworkId = null;
    /**
     * Homework passed in for re-arranging; it stays an empty bean when the extras carry none.
     */
    private OnlineHomeworkBean mHomeworDetailFromOther = new OnlineHomeworkBean();
    private String mHomeworkName = "";
    private Long mBookId = 0L;
    private Long mUnitId = 0L;
    private Long mLessonId = 0L;
    private String mUnitName = "";
    private String mLessonName = "";
    private String mTerm = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_englishspeak_homework_arrange);
        ViewUtils.inject(this);
        // The adapter must exist before init() runs, because the class callback fills it with
        // grades.
        mGradeAdapter = new GradeAdapter(context);
        gview_grade.setAdapter(mGradeAdapter);

        init();
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 for a missing key, so without a "homeworkId" extra this
            // gives 0, and 0 counts as a first arrangement, not a re-arrangement.
            mHomeworkId = bundle.getLong("homeworkId");
            if (bundle.getSerializable("homeworkdetail") != null) {
                mHomeworDetailFromOther = (OnlineHomeworkBean) bundle.getSerializable("homeworkdetail");
            }
            mSendType = bundle.getInt("sendType");
        }

        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // Only this request is made here; the homework and English presenters are created later,
        // in the callback, once at least one matching class exists.
        userInfoPresenter.getClassesInfo(false); // the teacher's classes come with the classes info
    }

    /**
     * Rebuilds mForSelectClasses from yingyu by comparing each class's grade string with the
     * number as text. For example, grade 3 keeps the classes whose getGrade() is "3".
     */
    private void getClassForSelectByGrade(int grade) {
        mForSelectClasses.clear();
        for (int i = 0; i < yingyu.size(); i++) {
            if (yingyu.get(i).getGrade().equals(String.valueOf(grade))) {
                mForSelectClasses.add(yingyu.get(i));
            }
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesUserInfoSuccess(UserInfoBean userInfoBeans) {
            // Each step below depends on the one before: filter classes, collect grades, fill the
            // grid, then request arrange info. setHomeworkArrangeInfo reads yingyu_grade, so the
            // list must be filled before the request goes out.
            mClassesList = userInfoBeans.getClasses();
            mSchoolId = userInfoBeans.getSchoolId();
            if (mClassesList == null || mClassesList.size() == 0) {
                homework_online_go_add_class_of_english_subject.setVisibility(View.VISIBLE);
            } else if (mClassesList != null) {
                for (ClassBean cls : mClassesList) {

                    // Subjects arrive as a comma-separated string. String.valueOf turns a null
                    // into the text "null", which matches no code, so such a class is skipped
                    // rather than failing.
                    Set<String> teach_set = new java.util.HashSet<String>(java.util.Arrays.asList(String.valueOf(cls.getSubjects()).split(",")));

                    for (String key : teach_set) {
                        if (key.equals("3")) {
                            yingyu.add(cls);
                            // Break so that a class listing code "3" more than once is still added
                            // only once.
                            break;
                        }
                    }
                }

                // The teacher has classes, but none carry code "3", so the add-class prompt is
                // shown and no presenter is created.
                if(yingyu.size()==0){
                homework_online_go_add_class_of_english_subject.setVisibility(View.VISIBLE);
                    return;
                }

                // Collects each grade once, in first-seen order, before sorting. For example,
                // classes in grades "3", "5", "3" give ["3","5"].
                for (int i = 0; i < yingyu.size(); i++) {
                    ClassBean cls = yingyu.get(i);
                    boolean isGradeExist = false;
                    for (int j = 0; j < yingyu_grade.size(); j++) {
                        if (cls.getGrade().equals(yingyu_grade.get(j))) {
                            isGradeExist = true;
                            break;
                        }
                    }
                    if (!isGradeExist) {
                        yingyu_grade.add(cls.getGrade());
                    }
                }
                // Sorts numerically, not as text: grades "10" and "9" end up as 9, 10, where a
                // string sort would give "10", "9".
                Collections.sort(yingyu_grade, new SortByGrade());

                mGradeAdapter.clearTo(yingyu_grade);
                mGradeAdapter.notifyDataSetChanged();

                // With a single grade there is nothing to pick, so the grid and its divider are
                // hidden; mGradeId is still set from that grade later.
                if (yingyu_grade.size() == 1) {
                    grade_layout.setVisibility(View.GONE);
                    line_below_grade.setVisibility(View.GONE);
                }

                if (yingyu.size() > 0) {

                    // Starting grade until the server's arrange info replaces it.
                    mInitGradeId = yingyu_grade.get(0);
                    homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
                    homeworkPresenter.startArrangeOnlineHomework(0L, "2");
                    mEnglishPresenter = new EnglishSpeakHomeworkPresenter(context, iEnglishView);
                }
            }
        }
    };


    /**
     * Draws each grade string as a grade name and highlights the one equal to mGradeId. Drawing
     * can also set mGradeId.
     */
    class GradeAdapter extends AdapterBase<String> {

        public GradeAdapter(Context con) {
            super(con);
        }

        class ViewHolder {
            public TextView grade;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A new row is inflated only when no recycled view is given; a recycled row reuses
                // its holder through the view tag.
                convertView = inflater.inflate(R.layout.item_gridview_text, null);
                viewHolder.grade = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String grade = getItem(position);
            // Each item must be an integer string, because Integer.valueOf throws on anything
            // else.
            viewHolder.grade.setText(SchoolUtils.getGradeName(Integer.valueOf(grade)));

            if (grade.equals(String.valueOf(mGradeId))) {//选中
                viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
                viewHolder.grade.setTextColor(Color.WHITE);
            } else {
                viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_gray);
                viewHolder.grade.setTextColor(HomeworkArrange.this.getResources().getColor(R.color.gray));
            }

            // When no grade is chosen yet (mGradeId 0), drawing position 0 marks the first grade
            // selected and stores it in mGradeId. The selection therefore appears as a side effect
            // of the grid drawing.
            if (position == 0 && mGradeId == 0) {
                viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
                viewHolder.grade.setTextColor(Color.WHITE);
                mGradeId = Integer.valueOf(grade);
            }

            return convertView;
        }

    }

    private IEnglishSpeakHomeworkView iEnglishView = new IEnglishSpeakHomeworkView() {
        @Override
        public void onArrangeHomeworkSuccess() {
            setResult(RESULT_OK);
            finish();
        }
    };


    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkArrangeInfo(OnlineHomeworkArrangeInfoBean homework) {
            mServerTime = homework.getSysTime();
            mBeginTime = mServerTime;
            homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0L));
            long end_time = 0;
            try {
                // Parsing can throw ParseException. The start text is set before this try, but
                // then mEndTime stays unset and the end label keeps its old text.
                Date serverDate = DateShowUtils.sdf.parse(mServerTime);
                //求服务器时间与本机当前时间差值
                long cur_time = System.currentTimeMillis();
                Date curDate = new Date(cur_time);
                mD_value = serverDate.getTime() - curDate.getTime();

                // The default window is one day: 86400000 ms = 24 × 60 × 60 × 1000, added to the
                // server time.
                end_time = serverDate.getTime() + 86400000;
                mEndTime = DateShowUtils.sdf.format(new Date(end_time));
                homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0L));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            boolean is_teach_this_grade = false;
            mInitGradeId = homework.getGrade();

            //重新布置
            if (mHomeworkId != null && (mHomeworkId != null && !mHomeworkId.equals(0L))) {

                // Re-arranging copies name, content, book, unit, lesson, grade and term from the
                // passed homework. The grade is parsed with Integer.valueOf and is not checked
                // against the grades the teacher teaches.
                mHomeworkName = mHomeworDetailFromOther.getHomeworkName();
                mContentIds = mHomeworDetailFromOther.getEnglishNonExtraIds();
                mBookId = mHomeworDetailFromOther.getBookId();
                mUnitId = mHomeworDetailFromOther.getUnitId();
                mLessonId = mHomeworDetailFromOther.getLessonId();

                mGradeId = Integer.valueOf(mHomeworDetailFromOther.getGrade());
                mTerm = mHomeworDetailFromOther.getTerm();

                if (mHomeworDetailFromOther.getCalsses() != null) {
                    mSelectedClasses.clear();

                    for (int i = 0; i < mHomeworDetailFromOther.getCalsses().size(); i++) {
                        // Only id, name and code are copied into new ClassBean objects; other
                        // class fields are not carried over.
                        ClassBean cls = new ClassBean();
                        cls.setClassId(mHomeworDetailFromOther.getCalsses().get(i).getClassId());
                        cls.setClassName(mHomeworDetailFromOther.getCalsses().get(i).getClassName());
                        cls.setClassCode(mHomeworDetailFromOther.getCalsses().get(i).getClassCode());
                        mSelectedClasses.add(cls);
                    }
                    // Sorted by class name so that showClassList names the first two
                    // alphabetically.
                    Collections.sort(mSelectedClasses, new SortByClass());
                    showClassList();
                }

                // Content counts as chosen because mContentIds came from the passed homework.
                mSelectContentView.setText("已选择");
                mSelectContentView.setTextColor(0xff63a309);

                mUnitName = mHomeworDetailFromOther.getUnitName();
                mLessonName = mHomeworDetailFromOther.getLessonName();
            } else {

                /*初次布置*/
                mGradeId = mInitGradeId.equals("") ? 0 : Integer.valueOf(mInitGradeId);
                if (mGradeId != 0) {
                    for (int i = 0; i < yingyu_grade.size(); i++) {
                        if (yingyu_grade.get(i).equals(String.valueOf(mGradeId))) {//教了本年级
                            is_teach_this_grade = true;
                            break;
                        }
                    }
                }
                // The server's grade is dropped when the teacher does not teach it. For example,
                // server grade 4 with yingyu_grade ["3","5"] resets mGradeId to 0, and the first
                // taught grade is used below.
                if (!is_teach_this_grade) {
                    mGradeId = 0;
                }

                if (mGradeId != 0) {

                    // Book, unit and lesson are copied only when present, so null values keep the
                    // default 0L.
                    if (homework.getBookId() != null && is_teach_this_grade) {
                        mBookId = homework.getBookId();
                    }

                    if (homework.getUnitId() != null && is_teach_this_grade) {
                        mUnitId = homework.getUnitId();
                    }

                    if (homework.getLessonId() != null && is_teach_this_grade) {
                        mLessonId = homework.getLessonId();
                    }


                    // Classes from the server's info are preselected even though they are not
                    // filtered against yingyu.
                    if (homework.getCalsses() != null) {
                        mSelectedClasses.clear();

                        for (int i = 0; i < homework.getCalsses().size(); i++) {
                            ClassBean cls = new ClassBean();
                            cls.setClassId(homework.getCalsses().get(i).getClassId());
                            cls.setClassName(homework.getCalsses().get(i).getClassName());
                            cls.setClassCode(homework.getCalsses().get(i).getClassCode());
                            mSelectedClasses.add(cls);
                        }
                        Collections.sort(mSelectedClasses, new SortByClass());
                        showClassList();
                    }

                } else {
                    // Falls back to the lowest taught grade; yingyu_grade is non-empty here
                    // because the request is only sent when English classes exist.
                    mGradeId = Integer.valueOf(yingyu_grade.get(0));//上传布置年级
                }
            }

            // Redraws the grid so the highlight follows the grade chosen above.
            mGradeAdapter.notifyDataSetChanged();

            // Refills the selectable classes for the final grade and updates the button state.
            getClassForSelectByGrade(mGradeId);
            setArrangeBtnBackground();
        }
    };

    /**
     * Orders grade strings by their integer value. It returns 1 only when lhs is greater, and -1
     * otherwise.
     */
    class SortByGrade implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {

            return Integer.valueOf(String.valueOf(lhs)).compareTo(Integer.valueOf(String.valueOf(rhs))) > 0 ? 1 : -1;
        }
    }

    /**
     * Orders classes by name with String.compareTo, so the order follows character codes.
     */
    public static class SortByClass implements Comparator<ClassBean> {

        public int compare(ClassBean class1, ClassBean class2) {
            String header1 = class1.getClassName();
            String header2 = class2.getClassName();
            return header1.compareTo(header2);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrange:
                // Collects a prompt for each missing piece. The request is sent only when the
                // prompt stays empty: at least one class, non-empty content, and neither time
                // label showing one of the error texts set by the pickers.
                String msg = "";
                if (mSelectedClasses.size() == 0) {
                    msg += "选择班级，";
                }
                if(mContentIds == null || mContentIds.isNull()){
                    msg += "选择题目，";
                }
                // Validity is read from the labels, because the end-time picker writes its error
                // text into homework_time_end instead of keeping a separate flag.
                if (homework_time_end.getText().toString().equals("time error") ||
                        homework_time_end.getText().toString().equals("不能选过去的时间") ||
                        homework_time_end.getText().toString().equals("结束时间小于开始时间了") ||
                        homework_time_end.getText().toString().equals("请留至少一天作业时间") ||
                        homework_time_begin.getText().toString().equals("time error") ||
                        homework_time_begin.getText().toString().equals("不能选过去的时间") ||
                        homework_time_begin.getText().toString().equals("结束时间小于开始时间了") ||
                        homework_time_begin.getText().toString().equals("请留至少一天作业时间")) {
                    msg += "确认时间， ";
                }

                if(msg.equals("")){
                    ArrayList<Long> classIds = new ArrayList<>();
                    for (int i = 0; i < mSelectedClasses.size(); i++) {
                        // Class ids are parsed with Long.valueOf and are sent in the order of
                        // mSelectedClasses.
                        classIds.add(Long.valueOf(mSelectedClasses.get(i).getClassId()));
                    }

                    // The title is "unit-lesson" when both names are non-empty, and otherwise the
                    // homework name. For example, unit "Unit 1" and lesson "Lesson 2" give "Unit
                    // 1-Lesson 2".
                    String title = mHomeworkName;//开始是homeworkname
                    if (!mUnitName.equals("") && !mLessonName.equals("")) {
                        title = mUnitName + "-" + mLessonName;
                    }

                    mEnglishPresenter.arrangeHomework(String.valueOf(mGradeId),
                            mTerm,
                            mBookId,
                            mUnitId,
                            mLessonId,
                            classIds,
                            0L,
                            title,
                            mBeginTime,
                            mEndTime,
                            mContentIds.getWords(),
                            mContentIds.getSentences(),
                            mContentIds.getDialogs(),
                            null);
                }
                        break;
                    case R.id.classes_layout:
                        // Passes both the current selection and the classes of the current grade,
                        // so the picker works on one grade only.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selectedclass", mSelectedClasses);
                        bundle.putSerializable("forselectclass", mForSelectClasses);
                        activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectClasses.class, bundle, REQUEST_SELECT_CLASS);
                        break;
                    case R.id.select_content:
                        // The current grade, book, unit, lesson and content go to the content
                        // picker so it can start from them.
                        bundle = new Bundle();
                        bundle.putInt("gradeid", mGradeId);
                        bundle.putLong("bookid", mBookId);
                        bundle.putLong("unitid", mUnitId);
                        bundle.putLong("lessonid", mLessonId);
                        bundle.putSerializable("content_ids", mContentIds);
                        activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectLesson.class, bundle, REQUEST_SELECT_CONTENT);
                        break;
                    case R.id.begin_time_layout:
                        new DateTimePickerDialog(context, "开始时间", mBeginTime, new IOnDateTimeSetListener() {
                            @Override
                            public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth) {

                            }

                            @Override
                            public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute) {
                                // The picker gives parts that are joined into the sdf string with
                                // seconds fixed at 00. A new start always moves the end to start
                                // plus 24 hours, replacing any earlier end or error label.
                                mBeginTime = year + "-" + monthOfYear + "-" + dayOfMonth + " " + hour + ":" + minute + ":00";
                                homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0L));
                                try {
                                    Date d = DateShowUtils.sdf.parse(mBeginTime);
                                    long end_time = d.getTime() + 86400000;
                                    mEndTime = DateShowUtils.sdf.format(new Date(end_time));
                                    homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0L));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                        break;
                    case R.id.end_time_layout:
                        new DateTimePickerDialog(context, "结束时间", mEndTime, new IOnDateTimeSetListener() {
                            @Override
                            public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth) {

            }

            @Override
            public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute) {
                // The end is checked against the stored start: a negative gap gives one message,
                // and a gap of under 23 whole hours gives another. Integer division truncates, so
                // 22 h 59 min counts as 22 and is rejected, while exactly 23 h is accepted. Even
                // when rejected, mEndTime keeps the picked value and only the label shows the
                // message.
                mEndTime = year + "-" + monthOfYear + "-" + dayOfMonth + " " + hour + ":" + minute + ":00";
                String msg = "";
                try {
                    Date b = DateShowUtils.sdf.parse(mBeginTime);
                    Date e = DateShowUtils.sdf.parse(mEndTime);
                    long diff = e.getTime() - b.getTime();
                    if (diff < 0) {
                        msg = "结束时间小于开始时间了";
                    } else if (diff / (1000 * 3600) < 23) {//时间间隔小于23小时则提示
                        msg = "请留至少一天作业时间";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (msg.equals("")) {
                    homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0L));
                } else {
                    homework_time_end.setText(msg);
                }
                            }
                        }).show();
                break;
            case R.id.bind_class_of_english_subject_btn:
                Bundle bundle2 = new Bundle();
                // The join-class screen gets the school id saved from the user info callback.
                bundle2.putString("schoolId", mSchoolId);
                activityIntentUtils.turnToNextActivity(RJionClassActivity.class, bundle2);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleLeftText(R.string.cancle);
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        // The title text is set directly, and the title's compound drawables are cleared.
        setTitleText("布置口语作业");
    }

    @Override
    protected void setListener() {
        begin_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        mArrangeBtn.setOnClickListener(this);

        gview_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // Nothing happens when the grade tapped is already selected. Once content is
                // chosen, switching needs confirmation because switchGrade clears it.
                if (mGradeId != Integer.valueOf(yingyu_grade.get(position))) {

                    if (mContentIds != null) {
                        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("切换年级将会清空已选信息")
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mGradeId = Integer.valueOf(yingyu_grade.get(position));
                                        mGradeAdapter.notifyDataSetChanged();

                                        switchGrade();
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
                    } else {
                        mGradeId = Integer.valueOf(yingyu_grade.get(position));
                        mGradeAdapter.notifyDataSetChanged();
                        switchGrade();
                    }
                }
            }
        });

        mClassLayout.setOnClickListener(this);
        mSelectContentView.setOnClickListener(this);
        goBindClassOfEnglishSubjectBtn.setOnClickListener(this);
    }

    /*切换年级*/
    private void switchGrade() {

        // Switching grade resets classes and content and refills the selectable classes from
        // yingyu for the new mGradeId, so no choice from the old grade carries over. Book, unit,
        // lesson and term are kept.
        mSelectedClasses.clear();
        mForSelectClasses.clear();

        for (int i = 0; i < yingyu.size(); i++) {
            if (yingyu.get(i).getGrade().equals(String.valueOf(mGradeId))) {//班级
                mForSelectClasses.add(yingyu.get(i));
            }
        }

        mContentIds = null;
        mClassTextView.setText("请选择");
        mClassTextView.setTextColor(0xffa6a6a6);
        mSelectContentView.setText("请选择");
        mSelectContentView.setTextColor(0xffa6a6a6);
        setArrangeBtnBackground();
    }

    /**
     * Up to two classes are joined with "、". For more, the first two names are followed by the
     * count. For example, 3 classes A, B, C give "A、B等3个班级". With an empty list the text becomes
     * empty.
     */
    private void showClassList() {
        if (mSelectedClasses.size() <= 2) {
            String cls = "";
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (i != 0) {
                    cls += "、";
                }
                cls += mSelectedClasses.get(i).getClassName();
            }
            mClassTextView.setText(cls);
        } else {
            mClassTextView.setText(mSelectedClasses.get(0).getClassName() + "、" + mSelectedClasses.get(1).getClassName() +
                    "等" + mSelectedClasses.size() + "个" + "班级");
        }
        mClassTextView.setTextColor(0xff63a309);
    }

    private void setArrangeBtnBackground() {
        // The button shows the enabled color only when content is non-empty and at least one class
        // is chosen. onClick does its own checks, so this only changes appearance.
        if (mContentIds != null && !mContentIds.isNull() && mSelectedClasses.size() > 0) {
            mArrangeBtn.setBackgroundColor(0xff63a309);
        } else {
            mArrangeBtn.setBackgroundColor(0xffa6a6a6);
        }
    }

    private void back() {

        // Once content is chosen, leaving asks for confirmation; otherwise the activity closes at
        // once.
        if (mContentIds != null) {

            new AlertDialog.Builder(HomeworkArrange.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("你确定要放弃布置吗？")
                    .setPositiveButton(Html.fromHtml("确定"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    HomeworkArrange.this.finish();
                                }
                            }).setNegativeButton(Html.fromHtml("取消"), null).show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only with RESULT_OK, so cancelling a picker keeps the current
        // selection.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CLASS) {
            mSelectedClasses.clear();
            // The extra must hold a Collection of ClassBean; the unchecked cast fails only when an
            // element is used.
            mSelectedClasses.addAll((Collection<? extends ClassBean>) data.getExtras().getSerializable("selectedclass"));
            showClassList();
            setArrangeBtnBackground();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CONTENT) {
            mContentIds = (EnglishSpeakHomeworkContentIdsBean)data.getExtras().getSerializable("selected_content_ids");
            mBookId = data.getExtras().getLong("bookid");
            mUnitId = data.getExtras().getLong("unitid");
            mLessonId = data.getExtras().getLong("lessonid");

            mUnitName = data.getExtras().getString("unitname");
            mLessonName = data.getExtras().getString("lessonname");
            mTerm = data.getExtras().getString("term");
            // The picker may return content that counts as empty through isNull(), which shows the
            // unselected label again.
            if (!mContentIds.isNull()) {
                mSelectContentView.setText("已选择");
                mSelectContentView.setTextColor(0xff63a309);
            } else {
                mSelectContentView.setText("请选择");
                mSelectContentView.setTextColor(0xffa6a6a6);
            }
            setArrangeBtnBackground();
        }
    }

}
