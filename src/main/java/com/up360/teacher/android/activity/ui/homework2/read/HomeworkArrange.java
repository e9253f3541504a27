/*
 * Builds and submits a read-aloud homework: the teacher picks target classes or a group, a
 * textbook, a reading text, start and end times and a score level, and the homework presenter
 * sends them. initData reads the launch bundle (mode, an existing homework, a clock offset) and
 * then takes one of two routes. A new arrangement asks the server for defaults, while a passed-in
 * homework is copied into the fields. Sub-screens and pickers opened from onClick report back
 * through onActivityResult, which keeps mArticle, mSelectedClasses, mGroup, mGrade and mBookId
 * consistent and drops the chosen text when the book changes. setSaveBtnColor tests the same
 * condition the save branch checks before submitting.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.ui.mine.MHelpCenterActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.UPMenu;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.ReadArticleBean;
import com.up360.teacher.android.config.SystemConstants;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * Activity that also acts as the click listener for every clickable row, so all taps are
 * dispatched by view id in onClick.
 */
public class HomeworkArrange extends BaseActivity implements View.OnClickListener {
    /**
     * MODE_EDIT updates the homework held in mHomeworkId and locks target selection. MODE_OTHER is
     * what an arrange launch becomes when a homework is passed in, so no server defaults are
     * fetched and the arrange-only steps (default-book lookup, clearing the text on a class
     * change, the book-first picker) are skipped.
     */
    public static final int MODE_ARRANGE = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_OTHER = 3;
    /**
     * Score level values sent on save; the type menu maps its positions 1 and 2 to these, and
     * setScoreLevelStatus turns them into the label.
     */
    public final String TYPE_NORMAL = "1";
    public final String TYPE_HARD = "2";
    /**
     * 60 * 30 * 1000 = 1,800,000 ms, that is 30 minutes, given to the end-time popup as the
     * minimum distance from the start time.
     */
    private final static long MIN_END_TIME_MODULUS = 60 * 30 * 1000; // 单位：毫秒msec
    /**
     * May be rewritten in initData from the bundle, and turns from MODE_ARRANGE into MODE_OTHER
     * when a homework is passed in.
     */
    int mMode = MODE_ARRANGE;
    /**
     * Request codes that onActivityResult uses to tell apart the text picker, the class picker and
     * the book picker results.
     */
    private final int REQUEST_CODE_SELECT_READ = 1;
    private final int REQUEST_CODE_SELECT_STUDENT = 2;
    private final int REQUEST_CODE_CHANGE_BOOK = 3;

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMainLayout;
    @ViewInject(R.id.select_read_layout)
    private View vSelectReadLayout;
    @ViewInject(R.id.read_lesson_name)
    private TextView tvReadLessonName;
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;
    @ViewInject(R.id.select_class_layout)
    private View vSelectClass;
    @ViewInject(R.id.classes)
    private TextView tvClasses;
    @ViewInject(R.id.start_time)
    private TextView tvStartTime;
    @ViewInject(R.id.end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.start_time_layout)
    private View vStartTimeLayout;
    @ViewInject(R.id.end_time_layout)
    private View vEndTimeLayout;
    @ViewInject(R.id.book_layout)
    private View vBook;
    @ViewInject(R.id.book)
    private TextView tvBook;
    @ViewInject(R.id.standard_layout)
    private View vStandardLayout;
    @ViewInject(R.id.standard)
    private TextView tvStandard;

    /**
     * Created once in loadViewLayout and reused; each click installs a new time listener before
     * the popup is used again.
     */
    private MyTimeViewPopupWindow mBeginTimeViewPopup;
    private MyTimeViewPopupWindow mEndTimeViewPopup;

    private IUserInfoPresenter userInfoPresenter;
    /**
     * Start and end times are kept as strings in DateShowUtils.sdf format, parsed back whenever a
     * picker opens and sent unchanged on save.
     */
    private String mBeginTime;
    /**
     * Lower bound for the start-time popup, taken from the local or server clock or from the
     * homework's system time when editing.
     */
    private String mBeginMinTime;
    private String mEndTime;
    private String mGrade = "1";// 默认一年级，如果要选择课文，必须先选择班级，确定年级
    /**
     * Read type returned by the text picker or copied from the homework. Type "4" changes how the
     * label and name are built and skips the book-first picker, and the value is reset to "1" when
     * a class change drops the chosen text.
     */
    private String mType = "1";
    /**
     * Targets are either these classes or mGroup. Results from the class picker set one and clear
     * the other, and on save a non-null group wins.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
    private HomeworkGroupBean mGroup;
    private UPMenu mTypeMenu;
    private String mScoreLevelType = TYPE_NORMAL; // 评分标准
    /**
     * Zero means no textbook yet, which routes the text row to the book picker first and makes a
     * class or group result request a default book.
     */
    private long mBookId = 0;
    private String mBookGrade = ""; //用于切换教材
    private ReadArticleBean mArticle;
    /**
     * Filled from the class info callback with classes whose subject list contains "1";
     * mYuwenGrades holds their distinct grades, sorted.
     */
    private ArrayList<ClassBean> mYuwenClasses = new ArrayList<ClassBean>();
    private ArrayList<String> mYuwenGrades = new ArrayList<String>();
    private IOnlineHomeworkPresenter homeworkPresenter;
    private RequestMode mRequestMode;
    /**
     * Zero for a new homework; edit mode copies the homework's id so save sends it back.
     */
    private long mHomeworkId = 0L;
    private String mServerTime = "";
    /**
     * Server time minus local time in ms, read from the bundle or recomputed when server defaults
     * arrive, and added to the local clock for the first provisional times.
     */
    private long mD_value = 0;
    private TextView mRight;
    private String mHelpId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_rh_homeworkarrange);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        // Right title button gets a help icon; setListener wires it to onClick, which opens the
        // help page only when mHelpId is set.
        mRight = getTabRightButton();
        Drawable right = getResources().getDrawable(R.drawable.rh_help);
        mRight.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);

        // Row 0 of the menu is the title entry, so the listener reacts only to positions 1 and 2;
        // tapping row 0 leaves the menu open.
        mTypeMenu = new UPMenu(context, null);
        mTypeMenu.setVisibility(View.GONE);
        mTypeMenu.setItemParams(0XFF7A7A7A, 16, 0XFF007AFF, 20);
        ArrayList<String> strs = new ArrayList<>();
        strs.add("评分标准");
        strs.add("普通(全省平均水平)");
        strs.add("较高(重点学校水平)");
        mTypeMenu.setItemParams(0XFF8F8E94, 13, 0XFF0076FF, 20);
        mTypeMenu.setMenuData(strs, null);
        mTypeMenu.setListener(new UPMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int pos) {
                if (1 == pos) {
                    mScoreLevelType = TYPE_NORMAL;
                    setScoreLevelStatus();
                    mTypeMenu.setVisibility(View.GONE);
                } else if (2 == pos) {
                    mScoreLevelType = TYPE_HARD;
                    setScoreLevelStatus();
                    mTypeMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBottomButtonClick() {

            }
        });
        // A tap outside the items hides the menu without changing the score level.
        mTypeMenu.setOnBackgroundListener(new UPMenu.MenuBackgroundClickListener() {
            @Override
            public void onBackgroundClick() {
                mTypeMenu.setVisibility(View.GONE);
            }
        });
        // Added to the root layout so it overlays the form; hidden until the standard row is
        // tapped, and back() hides it before anything else.
        rlMainLayout.addView(mTypeMenu);

        // Both popups are created once; their minimum time and current value are set each time
        // they open.
        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");

        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void setListener() {
        // Every row and button routes to onClick, where the view id selects the action.
        vSelectClass.setOnClickListener(this);
        vSelectReadLayout.setOnClickListener(this);
        vBook.setOnClickListener(this);
        vStandardLayout.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        mRight.setOnClickListener(this);
        vStartTimeLayout.setOnClickListener(this);
        vEndTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("语文课文朗读");
        // Reads the "mode", "homework" and "d_value" extras; without a bundle the screen stays in
        // arrange mode with no homework and a zero clock offset.
        Bundle bundle = getIntent().getExtras();
        OnlineHomeworkBean userHomework = null;
        if (null != bundle) {
            mMode = bundle.getInt("mode", MODE_ARRANGE);
            userHomework = (OnlineHomeworkBean) bundle.getSerializable("homework");
            // Bundle.getLong yields 0 when the key is missing, so the provisional times then use
            // the plain local clock.
            mD_value = bundle.getLong("d_value");
            if (null != userHomework) {
                mHelpId = userHomework.getHelpId();// 获取帮助中心ID
            }

        }
        // Class info is requested here and arrives in iUserInfoView, which fills mYuwenClasses;
        // server defaults that filter targets against that list depend on it having arrived first.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false);
        mRequestMode = new RequestMode(context, responseMode);
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        // Provisional times: start is now shifted by the server offset and end is one day later.
        // For example a start of 10:00 gives an end of 10:00 the next day (1 * 24 * 60 * 60 * 1000
        // = 86,400,000 ms, which fits in an int).
        long time = System.currentTimeMillis();
        time += mD_value;
        Date nowDate = new Date(time);
        mBeginTime = DateShowUtils.sdf.format(nowDate);
        mBeginMinTime = DateShowUtils.sdf.format(nowDate);
        tvStartTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
        time = nowDate.getTime() + 1 * 24 * 60 * 60 * 1000;
        mEndTime = DateShowUtils.sdf.format(new Date(time));
        tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));
        // Arrange mode without a homework asks the server for defaults, which arrive in
        // setHomeworkArrangeInfo. Any passed homework is copied below. Edit mode without a
        // homework does neither and keeps the provisional times.
        if (MODE_ARRANGE == mMode && null == userHomework) {
            homeworkPresenter.startArrangeOnlineHomework(mHomeworkId, "4");
        } else if (null != userHomework) {
            // Rebuilds a ReadArticleBean from the homework so the text picker and the save branch
            // see the same shape they get from a freshly picked text.
            mArticle = new ReadArticleBean();
            mArticle.setBookId(userHomework.getBookId());
            mArticle.setUnitId(userHomework.getUnitId());
            mArticle.setUnitName(userHomework.getUnitName());
            mArticle.setHomeworkContent(userHomework.getHomeworkContent());
            if (!TextUtils.isEmpty(userHomework.getScoreLevelType())) {
                mScoreLevelType = userHomework.getScoreLevelType();
                setScoreLevelStatus();
            }
            mArticle.setLessonId(userHomework.getLessonId());
            if (!TextUtils.isEmpty(userHomework.getParagraphIndexs())) {
                // Paragraph indexes arrive comma separated, for example "3,1" becomes [3, 1]; they
                // are sorted only when saving. Integer.valueOf throws on a piece that is not a
                // number.
                String[] ps = userHomework.getParagraphIndexs().split(",");
                ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < ps.length; i++) {
                    list.add(Integer.valueOf(ps[i]));
                }
                mArticle.setParagraphIndexes(list);
            }
            // For type "4" the name is the homework name with its first 《 and first 》 removed, so
            // "《X》" becomes "X"; other types use the lesson name.
            if ("4".equals(userHomework.getReadType())) {
                String name = userHomework.getHomeworkName();
                name = name.replaceFirst("《", "");
                name = name.replaceFirst("》", "");
                mArticle.setName(name);
            } else {
                mArticle.setName(userHomework.getLessonName());
            }
            mArticle.setReadId(userHomework.getReadId());
            mArticle.setPageList(userHomework.getPageList());
            mArticle.setReadType(userHomework.getReadType());
            mType = userHomework.getReadType();
            // An arrange launch that carries a homework switches to MODE_OTHER and shows its name,
            // but keeps the provisional times and no targets.
            if (MODE_ARRANGE == mMode) {
                mMode = MODE_OTHER;
                tvReadLessonName.setText(userHomework.getHomeworkName());
            } else if (MODE_EDIT == mMode) {
                tvSave.setText("保存");
                mHomeworkId = userHomework.getHomeworkId();
                mBeginTime = userHomework.getStartTime();
                mBeginMinTime = userHomework.getSysTime();
                mEndTime = userHomework.getEndTime();
                tvClasses.setCompoundDrawables(null, null, null, null);
                mSelectedClasses.clear();
                String classNames = "";
                // A group, when present, is the target. Otherwise each class is copied into
                // mSelectedClasses and the names are joined with "、", so classes A and B show as
                // "A、B".
                if (null != userHomework.getGroup()) {
                    classNames = userHomework.getGroup().getGroupName();
                    mGroup = userHomework.getGroup();
                } else {
                    for (int i = 0; i < userHomework.getCalsses().size(); i++) {
                        ClassBean classBean = new ClassBean();
                        classBean.setClassId(userHomework.getCalsses().get(i).getClassId());
                        classBean.setClassCode(userHomework.getCalsses().get(i).getClassCode());
                        classBean.setClassName(userHomework.getCalsses().get(i).getClassName());
                        classBean.setClassSeq(userHomework.getCalsses().get(i).getClassSeq());
                        mSelectedClasses.add(classBean);
                        if (!TextUtils.isEmpty(classNames)) {
                            classNames += "、";
                        }
                        classNames += classBean.getClassName();
                    }
                }
                tvClasses.setText(classNames);
                tvReadLessonName.setText(userHomework.getHomeworkName());
                // These two labels pass mD_value to DateFormat, while the other time labels in
                // this class pass 0.
                tvStartTime.setText(DateShowUtils.DateFormat(userHomework.getStartTime(), mD_value));
                tvEndTime.setText(DateShowUtils.DateFormat(userHomework.getEndTime(), mD_value));
            }
            mGrade = userHomework.getGrade();
            // Book fields are copied only for a nonzero book id; otherwise mBookId stays 0 and the
            // book row keeps its layout text.
            if (userHomework.getBookId() != 0) {
                mBookId = userHomework.getBookId();
                mBookGrade = userHomework.getBookGrade();
                tvBook.setText(HomeworkUtil.getBookTitle(userHomework.getBookName(), userHomework.getBookGrade(), userHomework.getBookTerm()));
            }
        }
        // Fallback for a homework that carried empty times: uses the local clock without the
        // offset, end one day after start.
        if (TextUtils.isEmpty(mBeginTime)) {
            long time2 = System.currentTimeMillis();
            Date date = new Date(time2);
            mBeginTime = DateShowUtils.sdf.format(date);
            mBeginMinTime = DateShowUtils.sdf.format(date);
        }
        if (TextUtils.isEmpty(mEndTime)) {
            long time2 = System.currentTimeMillis();
            Date date = new Date(time2);
            long time3 = date.getTime() + 24 * 60 * 60 * 1000;
            mEndTime = DateShowUtils.sdf.format(new Date(time3));
        }
        // Sets the save button's initial look from whatever text and targets were copied above.
        setSaveBtnColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_read_layout:
                // With no target yet and at least one Chinese-class grade known, the teacher is
                // sent to the class picker first. If class info has not arrived or gave no such
                // grades, the check is skipped and a text or book picker opens without a target.
                if (0 == mSelectedClasses.size()
                        && null == mGroup
                        && 0 != mYuwenGrades.size()) {
                    ToastUtil.show(context, "请先选择布置对象");
                    Intent intent = new Intent(context, SelectClasses.class);
                    intent.putExtra("selected_class", mSelectedClasses);
                    intent.putExtra("grade", mGrade);
                    intent.putExtra("subject", "1");
                    startActivityForResult(intent, REQUEST_CODE_SELECT_STUDENT);
                } else {
                    // When arranging with no textbook yet (except type "4"), the book picker opens
                    // first, and its result is handled as a book change.
                    if (MODE_ARRANGE == mMode && 0 == mBookId && !"4".equals(mType)) {
                        Intent intent = new Intent(context, SelectBookActivity.class);
                        intent.putExtra("grade", mBookGrade);
                        startActivityForResult(intent, REQUEST_CODE_CHANGE_BOOK);
                    } else {
                        // The current text is passed so the picker can start from it, and its book
                        // id is preferred over mBookId when a text exists.
                        Intent intent = new Intent(context, SelectReadActivity.class);
                        intent.putExtra("grade", mGrade);
                        intent.putExtra("article", mArticle);
                        intent.putExtra("bookId", mArticle != null ? mArticle.getBookId() : mBookId);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_READ);
                    }
                }

                break;
            case R.id.title_bar_right_btn:
                // The help page address is the server address plus mHelpId; without an id only a
                // toast is shown.
                if (!TextUtils.isEmpty(mHelpId)) {//需要判断是否有帮助中心ID
                    Bundle bundle = new Bundle();
                    bundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=" + mHelpId);
                    bundle.putString("title", "帮助与客服");
                    activityIntentUtils.turnToActivity(MHelpCenterActivity.class, bundle);
                } else {
                    ToastUtil.showShortToast(context, "帮助中心修复中Zzz");
                }
                break;
            case R.id.select_class_layout:
                // Targets cannot change while editing, so the tap is ignored.
                if (MODE_EDIT == mMode) {
                    return;
                }
                // && binds tighter than ||, so the warning shows when a text and at least one
                // class are chosen, or when a group is set; the actual clearing happens in
                // onActivityResult.
                if (MODE_ARRANGE == mMode && (null != mArticle && 0 < mSelectedClasses.size() || null != mGroup)) {
                    ToastUtil.show(context, "更改布置年级，会清空已选内容！");
                }
                Intent intent = new Intent(context, SelectClasses.class);
                intent.putExtra("selected_class", mSelectedClasses);
                intent.putExtra("grade", mGrade);
                intent.putExtra("subject", "1");
                startActivityForResult(intent, REQUEST_CODE_SELECT_STUDENT);
                break;
            case R.id.standard_layout:
                // Only shows the menu; the choice is applied by the menu listener set in
                // loadViewLayout.
                mTypeMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.start_time_layout:
                // Uses TimePickerView when the device brand string is contained in the literal,
                // otherwise the custom popup. Only the popup path enforces mBeginMinTime.
                String brand = Build.BRAND;
                if (
                "jimwind".contains(brand) ||
                        "jimwind".contains(brand)
                        ) {
                    TimePickerView timePickerView = new TimePickerView(context, TimePickerView.Type.ALL);
                    timePickerView.setTitle("开始时间");
                    try {
                        timePickerView.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);
                    //时间选择后回调
                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // Choosing a start always resets the end to one day later, discarding
                            // any end chosen before.
                            mBeginTime = DateShowUtils.sdf.format(date);
                            tvStartTime.setText(DateShowUtils.DateShow(mBeginTime, 0));
                            long time = date.getTime() + 1 * 24 * 60 * 60 * 1000;
                            mEndTime = DateShowUtils.sdf.format(new Date(time));
                            tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0));

                        }
                    });
                    timePickerView.show();
                } else {
                    try {
                        // The popup gets mBeginMinTime as its lower bound with no extra offset; a
                        // parse failure is only printed and the popup still opens.
                        mBeginTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginMinTime, TimeUtils.dateFormat11), 0);
                        mBeginTimeViewPopup.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mBeginTimeViewPopup.showAtLocation(rlMainLayout, Gravity.CENTER, 0, 0);
                    mBeginTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                // Picks earlier than mBeginMinTime are ignored, leaving both times
                                // unchanged; this parse uses df_y_M_d_H_m while most others use
                                // sdf.
                                Date beginDate = DateShowUtils.df_y_M_d_H_m.parse(mBeginMinTime);
                                if (beginDate.after(date)) {
                                    return;
                                }
                                mBeginTime = DateShowUtils.sdf.format(date);
                                tvStartTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
                                // As in the other start path, the end moves to exactly one day
                                // after the new start.
                                long time = date.getTime() + 1 * 24 * 60 * 60 * 1000;
                                mEndTime = DateShowUtils.sdf.format(new Date(time));
                                tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.end_time_layout:
                String bnd = Build.BRAND;
                if (
                "jimwind".contains(bnd) ||
                        "jimwind".contains(bnd)
                        ) {
                    TimePickerView timePickerView = new TimePickerView(context, TimePickerView.Type.ALL);
                    timePickerView.setTitle("结束时间");
                    try {
                        timePickerView.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);
                    //时间选择后回调
                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // An end before the start or less than 30 whole minutes after it shows
                            // the message in the end label and keeps mEndTime. For example start
                            // 10:00 and pick 10:20 gives 1,200,000 ms, which is 20 minutes, so the
                            // message shows. A parse failure leaves errorMsg empty and the pick is
                            // taken.
                            String errorMsg = "";
                            try {
                                Date beginDate = DateShowUtils.sdf.parse(mBeginTime);
                                long ms = date.getTime() - beginDate.getTime();
                                if (ms < 0) {
                                    errorMsg = "结束时间小于开始时间了";
                                } else if ((ms / (1000 * 60)) < 30) {
                                    errorMsg = "请留至少30分钟的练习时间";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (errorMsg.equals("")) {
                                mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                                tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0));
                            } else {
                                tvEndTime.setText(errorMsg);
                            }
                        }
                    });
                    timePickerView.show();
                } else {
                    try {
                        // The lower bound is the current start plus MIN_END_TIME_MODULUS, so the
                        // popup starts 30 minutes after the start.
                        mEndTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginTime, TimeUtils.dateFormat11), MIN_END_TIME_MODULUS);
                        mEndTimeViewPopup.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mEndTimeViewPopup.showAtLocation(rlMainLayout, Gravity.CENTER, 0, 0);
                    mEndTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                // A parse failure is caught and execution falls through to store
                                // the pick, so only a parsed start time can reject it.
                                Date beginDate = DateShowUtils.df_y_M_d_H_m.parse(mBeginTime);
                                long ms = date.getTime() - beginDate.getTime();
                                if (ms < 0) {
                                    return;
                                }
                                // Whole minutes come from integer division, so a 29 min 59 s gap
                                // gives 29 and is dropped. Rejected picks leave mEndTime unchanged.
                                if ((ms / (1000 * 60)) < 30) {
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
            case R.id.save:
                // Submits only with a text and a target, the same test setSaveBtnColor uses;
                // otherwise the tap does nothing and shows no message.
                if (null != mArticle
                        && (0 < mSelectedClasses.size()
                        || null != mGroup)) {
                    // Target type "1" sends class ids, "3" sends the single group id; a group wins
                    // even if classes remain in the list.
                    String type = "1";
                    ArrayList<Long> targets = new ArrayList<Long>();
                    if (null != mGroup) {
                        type = "3";
                        targets.add(mGroup.getGroupId());
                    } else if (mSelectedClasses.size() > 0) {
                        for (int s = 0; s < mSelectedClasses.size(); s++) {
                            targets.add(mSelectedClasses.get(s).getClassId());
                        }
                    }
                    // Indexes are sorted and comma joined, for example [3, 1, 2] becomes "1,2,3";
                    // an empty or null list sends "", which matches the clearing done when every
                    // paragraph was selected.
                    String parIndexes = "";
                    if (null != mArticle.getParagraphIndexes()
                            && 0 != mArticle.getParagraphIndexes().size()) {
                        Integer[] array = new Integer[mArticle.getParagraphIndexes().size()];
                        for (int j = 0; j < array.length; j++) {
                            array[j] = mArticle.getParagraphIndexes().get(j);
                        }
                        Arrays.sort(array);
                        for (Integer element : array) {
                            if (!TextUtils.isEmpty(parIndexes)) {
                                parIndexes += ",";
                            }
                            parIndexes += element;
                        }
                    }
                    // The homework name sent is the label text as shown; success comes back
                    // through onSaveReadHomework.
                    homeworkPresenter.arrangeReadHomework(mGrade,
                            mArticle.getBookId(), mArticle.getUnitId(), mArticle.getLessonId(), type,
                            targets, mHomeworkId, tvReadLessonName.getText().toString(),
                            mBeginTime, mEndTime, mType,
                            mArticle.getReadId(), parIndexes, mArticle.getHomeworkContent(),
                            mScoreLevelType);
                }
                break;
            case R.id.book_layout:
                // Opens the book picker directly; a chosen book clears the current text in
                // onActivityResult.
                Intent intent2 = new Intent(context, SelectBookActivity.class);
                intent2.putExtra("grade", mBookGrade);
                startActivityForResult(intent2, REQUEST_CODE_CHANGE_BOOK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_READ) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    // Both the text and its read type are replaced by the picker's result.
                    mArticle = (ReadArticleBean) bundle.getSerializable("article");
                    mType = bundle.getString("type");
                    if ("1".equals(mType)
                            || "2".equals(mType)) {
                        // If the selected count equals the paragraph count of the first page, the
                        // selection is cleared to mean the whole text, and "节选" is appended only
                        // for a partial pick. For example 5 of 5 gives no suffix, 2 of 5 gives the
                        // suffix.
                        if (mArticle.getParagraphIndexes().size() == mArticle.getPageList().get(0).getParagraphList().size()) {
                            mArticle.getParagraphIndexes().clear();
                        }
                        tvReadLessonName.setText("《" + mArticle.getName() + "》" + (mArticle.getParagraphIndexes().size() > 0 ? "节选" : ""));
                    } else if ("4".equals(mType)) {
                        tvReadLessonName.setText(mArticle.getName());
                    } else {
                        tvReadLessonName.setText("《" + mArticle.getName() + "》");
                    }
                    // Book id, grade and title follow the picked text so the book row matches it.
                    mBookId = mArticle.getBookId();
                    mBookGrade = mArticle.getGrade();
                    tvBook.setText(HomeworkUtil.getBookTitle(mArticle.getBookName(), mBookGrade, mArticle.getTerm()));
                    setSaveBtnColor();
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_STUDENT) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    ArrayList<ClassBean> classes = (ArrayList<ClassBean>) bundle.getSerializable("classes");
                    HomeworkGroupBean group = (HomeworkGroupBean) bundle.getSerializable("group");
                    // A group result replaces the class targets; mGrade follows the group's grade.
                    if (null != group) {
                        mGroup = group;
                        String grade = group.getGrade();
                        // A default book is requested when the grade changes or no book is set
                        // yet, but only in arrange mode.
                        if (null == mGrade || !mGrade.equals(grade) || 0 == mBookId) {
                            mGrade = grade;
                            if (MODE_ARRANGE == mMode) {
                                mRequestMode.getDefaultBook("4", "1", grade);
                            }
                        }
                        mSelectedClasses.clear();
                        tvClasses.setText(mGroup.getGroupName());
                    } else {
                        if (null != classes && classes.size() > 0) {
                            if (MODE_ARRANGE == mMode) {
                                // In arrange mode, if the first new class name starts with a
                                // different character than the first previous one, the chosen text
                                // is dropped and the type reset, because it may not fit the new
                                // classes.
                                if (null != mSelectedClasses && 0 < mSelectedClasses.size()
                                        && !classes.get(0).getClassName().substring(0, 1).equals(
                                        mSelectedClasses.get(0).getClassName().substring(0, 1))) {
                                    mArticle = null;
                                    mType = "1";
                                    tvReadLessonName.setText("");
                                    setSaveBtnColor();
                                }
                            }
                            // Classes replace any group, and the label is rebuilt by joining the
                            // names with "、".
                            mGroup = null;
                            mSelectedClasses.clear();
                            mSelectedClasses.addAll(classes);
                            String classesName = "";
                            for (int i = 0; i < mSelectedClasses.size(); i++) {
                                if (!TextUtils.isEmpty(classesName)) {
                                    classesName += "、";
                                }
                                classesName += mSelectedClasses.get(i).getClassName();
                            }
                            tvClasses.setText(classesName);
                            if (mSelectedClasses.size() > 0) {
                                // The grade is taken from the first selected class.
                                String grade = mSelectedClasses.get(0).getGrade();
                                if (null == mGrade || !mGrade.equals(grade) || 0 == mBookId) {
                                    mGrade = grade;
                                    if (MODE_ARRANGE == mMode) {
                                        mRequestMode.getDefaultBook("4", "1", mGrade);
                                    }
                                }
                            }
                        }
                    }
                    // Recolors the save button after either kind of target result, valid or not.
                    setSaveBtnColor();
                }
            }
        } else if (requestCode == REQUEST_CODE_CHANGE_BOOK) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A new book clears the chosen text, since a text from the old book no longer
                    // matches it; the grade comes from the separate "grade" extra.
                    OnlineHomeworkTextbookBean book = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                    String grade = data.getStringExtra("grade");
                    if (book != null) {
                        tvBook.setText(HomeworkUtil.getBookTitle(book.getName(), grade, book.getTerm()));
                        mBookId = book.getBookId();
                        mBookGrade = grade;
                        tvReadLessonName.setText("");
                        mArticle = null;
                        setSaveBtnColor();
                    }
                }
            }
        }
        // The base class sees every result after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void backBtnOnclick(View v) {
        back();
    }

    /**
     * Back first closes the score menu; with a text chosen it asks for confirmation, otherwise it
     * finishes at once.
     */
    private void back() {
        if (mTypeMenu.getVisibility() == View.VISIBLE) {
            mTypeMenu.setVisibility(View.GONE);
        } else {
            if (null != mArticle) {
                PromptDialog.Builder cBuilder = new PromptDialog.Builder(context);
                View contentView = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
                TextView cMsgTextView = (TextView) contentView.findViewById(R.id.msg);
                cMsgTextView.setText("您确定要取消布置吗？");
                cBuilder.setContentView(contentView);
                // The negative button only dismisses the dialog and keeps the form; the positive
                // button dismisses and finishes the activity.
                cBuilder.setNegativeButton("继续布置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 1);
                cBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, 2);
                PromptDialog cDialog = cBuilder.create();
                cDialog.show();
            } else {
                finish();
            }
        }
    }

    private void setSaveBtnColor() {
        // Same readiness test as the save branch: a text plus either classes or a group gives the
        // green gradient, anything else the gray one.
        if (null != mArticle && (mSelectedClasses.size() > 0 || null != mGroup)) {
            tvSave.setGradientColor(
                    context.getResources().getColor(R.color.green_gradient_begin),
                    context.getResources().getColor(R.color.green_gradient_end));
        } else {
            tvSave.setGradientColor(
                    context.getResources().getColor(R.color.bg_gray_btn),
                    context.getResources().getColor(R.color.bg_gray_btn));
        }
    }

    /**
     * This screen handles no messages and reports each one as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> data) {
            // The login check runs before any data is used; a logged-out user gets a toast and the
            // screen closes.
            if (!mSPU.getBooleanValues("isLogin", false)) {
                Toast.makeText(HomeworkArrange.this, context.getResources().getString(R.string.prompt_msg_1), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (null == data) {
                return;
            }
            for (ClassBean classBean : data) {
                // Subject ids are comma separated; a class is kept when any id equals "1", and the
                // break stops it being added twice.
                String[] subjectIds = classBean.getSubjects().split(",");
                for (int j = 0; j < subjectIds.length; j++) {
                    if ("1".equals(subjectIds[j])) {
                        mYuwenClasses.add(classBean);
                        break;
                    }
                }
            }

            // Distinct grades are gathered from the kept classes and ordered with the SchoolUtils
            // grade comparator.
            mYuwenGrades.clear();
            for (int j = 0; j < mYuwenClasses.size(); j++) {
                if (!mYuwenGrades.contains(mYuwenClasses.get(j).getGrade())) {
                    mYuwenGrades.add(mYuwenClasses.get(j).getGrade());
                }
            }
            if (0 != mYuwenGrades.size()) {
                Collections.sort(mYuwenGrades, SchoolUtils.getSortByGradeInstance());
            }

        }
    };

    private void setScoreLevelStatus() {
        // Any other value leaves the label as it was.
        if (TYPE_NORMAL.equals(mScoreLevelType)) {
            tvStandard.setText("普通");
        } else if (TYPE_HARD.equals(mScoreLevelType)) {
            tvStandard.setText("较高");
        }
    }

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void setHomeworkArrangeInfo(OnlineHomeworkArrangeInfoBean info) {
            // Server defaults replace the start time, its lower bound, help id and grade. mD_value
            // becomes server minus local time, for example server 10:05:00 and local 10:00:00 give
            // 300,000 ms.
            mServerTime = info.getSysTime();
            mHelpId = info.getHelpId();// 获取帮助中心ID
            mBeginTime = mServerTime;
            mBeginMinTime = mServerTime;
            mGrade = info.getGrade();
            try {
                Date date = DateShowUtils.sdf.parse(mServerTime);
                long localtime = System.currentTimeMillis();

                java.util.Date dt = new java.util.Date(localtime);
                mD_value = date.getTime() - dt.getTime();
                // End is one day after server time; if parsing fails, mEndTime keeps its
                // provisional value.
                long time = date.getTime() + 1 * 24 * 60 * 60 * 1000;
                mEndTime = DateShowUtils.sdf.format(new Date(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvStartTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
            tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));

            if (!TextUtils.isEmpty(info.getScoreLevelType())) {
                mScoreLevelType = info.getScoreLevelType();
                setScoreLevelStatus();
            }

            // Target type "1" keeps only classes also found in mYuwenClasses; if class info has
            // not arrived yet, none match and no class is selected.
            if ("1".equals(info.getTargetType())) {
                if (null != info.getCalsses()) {
                    mSelectedClasses.clear();
                    for (int j = 0; j < info.getCalsses().size(); j++) {
                        long classId = info.getCalsses().get(j).getClassId();
                        boolean isExist = false;
                        for (int k = 0; k < mYuwenClasses.size(); k++) {
                            if (classId == mYuwenClasses.get(k).getClassId()) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) {
                            ClassBean classBean = new ClassBean();
                            classBean.setClassId(info.getCalsses().get(j).getClassId());
                            classBean.setClassName(info.getCalsses().get(j).getClassName());
                            classBean.setClassCode(info.getCalsses().get(j).getClassCode());
                            mSelectedClasses.add(classBean);
                        }
                    }
                }
                showClassInfo();
            } else if ("2".equals(info.getTargetType())) {
                if (null != info.getGroups() && info.getGroups().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (GroupBean group : info.getGroups()) {
                        sb.append(group.getGroupName() + "、");
                    }
                    tvClasses.setTextColor(0xFF333333);
                    tvClasses.setText(sb.toString().substring(0, sb.toString().length() - 1));
                }
            } else {
                // Any other type selects the first Chinese class plus every other one of the same
                // grade.
                mSelectedClasses.clear();
                if (mYuwenClasses.size() > 0) {
                    ClassBean classBean = mYuwenClasses.get(0);
                    mSelectedClasses.add(classBean);
                    for (int j = 1; j < mYuwenClasses.size(); j++) {
                        if (classBean.getGrade().equals(mYuwenClasses.get(j).getGrade())) {
                            mSelectedClasses.add(mYuwenClasses.get(j));
                        }
                    }
                    showClassInfo();
                }
            }


            // A nonzero book id is used as given; otherwise a default book for mGrade is requested
            // and arrives in onGetDefaultBook.
            if (info.getBookId() != 0) {
                tvBook.setText(HomeworkUtil.getBookTitle(info.getBookName(), info.getBookGrade(), info.getBookTerm()));
                mBookId = info.getBookId();
                mBookGrade = info.getBookGrade();
            } else {
                mRequestMode.getDefaultBook("4", "1", mGrade);
            }
        }

        @Override
        public void onSaveReadHomework() {
            ToastUtil.showShortToast(context, getResources().getString(R.string.homework_arrange));
            Intent intent = new Intent();
            intent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(intent);
            setResult(RESULT_OK);
            finish();
        }

    };

    /**
     * Sorts mSelectedClasses in place with SchoolUtils.SortByClass, then joins the names with "、";
     * an empty list leaves the label unchanged.
     */
    private void showClassInfo() {
        if (mSelectedClasses.size() > 0) {
            Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
            StringBuilder sb = new StringBuilder();
            for (ClassBean classBean : mSelectedClasses) {
                sb.append(classBean.getClassName() + "、");
            }
            tvClasses.setTextColor(0xFF333333);
            tvClasses.setText(sb.toString().substring(0, sb.toString().length() - 1));
        }
    }

    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onGetDefaultBook(BookBean book) {
            tvBook.setText(HomeworkUtil.getBookTitle(book.getBookName(), book.getBookGrade(), book.getBookTerm()));
            mBookId = book.getBookId();
            mBookGrade = book.getBookGrade();
        }
    };
}
