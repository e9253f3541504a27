/*
 * Runs the teacher screen for arranging picture-book reading homework. The teacher picks target
 * classes or a group, a book, start and end times, and whether the Chinese translation is shown,
 * then submits through RequestMode. The state sits in fields: mSelectedClasses or mGroup hold the
 * target, mPictureBook the book, mBeginTime and mEndTime the times as formatted strings, and
 * mD_value the offset between the device and server clocks. initData either asks the server for
 * arrange info, answered in responseMode, or prefills the form from a HomeworkDetailBean. The
 * class picker, book picker and book detail screens start from onClick and report back through
 * onActivityResult, which updates the fields and recolors the save button. A successful save
 * broadcasts a refresh, returns RESULT_OK and closes.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.UPMenu;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.PictureBookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 老师绘本阅读布置界面
 */
public class Arrange extends BaseActivity implements View.OnClickListener {

    /**
     * Viewport of the form; setBtnBackground compares its measured height with llScrollLayout's to
     * tell whether the content overflows.
     */
    @ViewInject(R.id.scroll)
    private ScrollView svScroll;

    @ViewInject(R.id.translate)
    private TextView tvTranslate;

    @ViewInject(R.id.book)
    private TextView tvBook;

    @ViewInject(R.id.classes)
    private TextView tvClasses;

    @ViewInject(R.id.begin_time)
    private TextView tvBeginTime;

    @ViewInject(R.id.end_time)
    private TextView tvEndTime;

    /**
     * Submit button; setSaveBtnColor paints it gray or green, but the color does not block clicks,
     * and the checks live in the save case of onClick.
     */
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;

    @ViewInject(R.id.translate_layout)
    private View vTranslate;

    @ViewInject(R.id.book_content_layout)
    private View vBookContent;

    @ViewInject(R.id.bottom_line)
    private View vBottomLine;

    @ViewInject(R.id.begin_time_layout)
    private View vBeginTime;

    @ViewInject(R.id.end_time_layout)
    private View vEndTime;

    @ViewInject(R.id.select_class_layout)
    private View vSelectClass;

    /**
     * Bottom bar holding the submit button; it is opaque with a divider only when the form content
     * is taller than the scroll viewport.
     */
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottom;

    /**
     * Root layout; the translation menu is added to it as a full-size overlay, and both time
     * popups are shown centered on it.
     */
    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;

    /**
     * Content inside svScroll whose measured height decides the bottom bar style.
     */
    @ViewInject(R.id.scroll_layout)
    private LinearLayout llScrollLayout;

    /**
     * Request codes that onActivityResult uses to tell the class picker, the book picker and the
     * book detail page apart; they must stay distinct.
     */
    private final int REQUEST_CODE_SELECT_CLASSES = 1;
    private final int REQUEST_CODE_SELECT_PICTURE = 2;
    private final static int REQUEST_PICTURE_BOOK_DETAIL = 3;  // 本页面的一个延伸界面请求码
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; both end-time pickers measure the start-to-end gap against
     * it.
     */
    private final int MIN_END_TIME_MODULUS = 30 * 60 * 1000;     // 结束时间可布置的最小时间
    /**
     * Read from the "mode" extra in initData; any value of 0 or less, including a missing extra,
     * falls back to MODE_ARRANGE.
     */
    public static final int MODE_ARRANGE = 1;           // 布置模式
    public static final int MODE_EDIT = 2;              // 编辑模式
    public static final int MODE_OTHER = 3;             // 其他模式

    /**
     * Values stored in mTranslateMode and sent as a string with the homework; setTranslate ignores
     * any other value.
     */
    private final int TYPE_UNTRANSLATE = 0;    //不显示
    private final int TYPE_TRANSLATE = 1;      //显示

    /**
     * Subject code passed to the arrange, default-book and class-picker requests;
     * onHomeworkStartArrange replaces it when the server returns a non-empty subject.
     */
    private String mSubject = "3";
    /**
     * Targets when arranging by class; the class picker empties it whenever it sets mGroup, and
     * save prefers mGroup when both are present.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();     // 选择的班级
    /**
     * Grade of the current target; it starts empty, so the first picked class or group with a
     * non-empty grade counts as a grade change in onActivityResult.
     */
    private String mGrade = "";
    private String mBookTerm;                    //  书本的学期用于筛选阅读的绘本
    private int mMode = MODE_ARRANGE;                              // 绘本布置的模式
    /**
     * Holds 0 or 1 through setTranslate; it starts at 0, the hidden value, until the server, the
     * detail or the menu sets it.
     */
    private int mTranslateMode;
    private RequestMode mRequestMode;
    /**
     * Times are kept as strings in DateShowUtils.sdf format and sent as they are on save; the
     * labels show reformatted copies.
     */
    private String mBeginTime = "";
    /**
     * Earliest start the begin popup accepts: the local time shifted by mD_value, the server time
     * from the arrange info, or the detail's system time in edit mode.
     */
    private String mBeginMinTime = "";
    private String mEndTime = "";
    /**
     * Offset in ms from the device clock to the server clock, added to System.currentTimeMillis()
     * for the default start; onHomeworkStartArrange recomputes it as server minus local.
     */
    private long mD_value;
    /**
     * Stays 0 when arranging; it is set from the detail only in edit mode and is sent with every
     * save.
     */
    private long mHomeworkId = 0;                         // 作业ID(用于修改作业)
    /**
     * Book id from the detail, the arrange info or the default book, kept apart from mPictureBook;
     * outside arrange mode, onActivityResult asks for a default book only while it is 0.
     */
    private long mBookId;
    /**
     * Grade and term passed to the book picker as filters; they are taken from a chosen book only
     * when both its grade and its term are non-empty.
     */
    private String mBookGrade;
    private UPMenu mMenu;

    /**
     * Group target; when non-null it takes priority over mSelectedClasses on save, and it enables
     * the green save color even with no classes.
     */
    private HomeworkGroupBean mGroup;
    /**
     * Chosen book; null or id 0 means no book, which grays the save button, makes save a no-op and
     * skips the leave prompt.
     */
    private PictureBookBean mPictureBook;
    private MyTimeViewPopupWindow mBeginTimeViewPopup;
    private MyTimeViewPopupWindow mEndTimeViewPopup;
    private IUserInfoPresenter userInfoPresenter;
    /**
     * Filled asynchronously by userInfoView, which appends on each successful fetch;
     * onHomeworkStartArrange matches server classes against it, so it selects nothing until the
     * list is filled.
     */
    private ArrayList<ClassBean> mYinyuClasses = new ArrayList<>();    // 老师所教的所有英语班级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_picture_book_arrange);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("绘本阅读");
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null,null,null,null);
        mMenu = new UPMenu(context, null);
        mMenu.setVisibility(View.GONE);
        mMenu.setItemParams(0xFF8F8E94, 13, 0xFF0076FF, 20);
        // Row 0 is a header; rows 1 and 2 map to shown and hidden in the listener set in
        // setListener.
        ArrayList<String> menuData = new ArrayList<>();
        menuData.add("中文翻译");
        menuData.add("显示");
        menuData.add("不显示");
        mMenu.setMenuData(menuData, "");
        // Added last and sized to match the parent, so it covers the whole page while visible.
        mMainLayout.addView(mMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
        // Asynchronous; the result lands in userInfoView and fills mYinyuClasses.
        userInfoPresenter.getClassesInfo(false);

        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");
    }

    @Override
    protected void setListener() {
        vSelectClass.setOnClickListener(this);
        vTranslate.setOnClickListener(this);
        vBookContent.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        mMenu.setListener(new UPMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Position 0 is the header row, which returns early and leaves the menu open; only
                // the two real choices close it.
                switch (position){
                    case 1:        //显示
                        setTranslate(TYPE_TRANSLATE);
                        break;
                    case 2:     //不显示
                        setTranslate(TYPE_UNTRANSLATE);
                        break;
                    default:
                        return;
                }
                mMenu.setVisibility(View.GONE);
            }

            @Override
            public void onBottomButtonClick() {

            }
        });
    }

    @Override
    protected void initData() {
        HomeworkDetailBean detailBean = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so no extra or a 0 gives MODE_ARRANGE, while 2
            // gives MODE_EDIT.
            mMode = 0 < bundle.getInt("mode") ? bundle.getInt("mode") : MODE_ARRANGE;
            detailBean = (HomeworkDetailBean) bundle.getSerializable("homework");
            mD_value = bundle.getLong("d_value");
        }

        mRequestMode = new RequestMode(context, responseMode);
        // Example: an offset of +60000 puts the default start one minute ahead of the device
        // clock, and mBeginMinTime gets the same value, so the begin popup rejects earlier starts.
        long beginTime = System.currentTimeMillis() + mD_value;
        Date date = new Date(beginTime);
        mBeginTime = DateShowUtils.sdf.format(date);
        mBeginMinTime = DateShowUtils.sdf.format(date);
        tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));

        // 24 * 3600 * 1000 = 86,400,000 ms, so a 09:15 start gives a 09:15 end on the next day.
        beginTime = date.getTime() + 24 * 3600 * 1000;
        mEndTime = DateShowUtils.sdf.format(new Date(beginTime));
        tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));

        // Only a fresh arrangement with no detail asks the server; the answer comes back in
        // onHomeworkStartArrange.
        if (MODE_ARRANGE == mMode && detailBean == null) {
            mRequestMode.getArrangeOnlineHomework(mSubject, "6", "");
        } else if (detailBean != null) {
            mPictureBook = new PictureBookBean();
            setTranslate(detailBean.getShowTextFlag());
            mPictureBook.setBookId(detailBean.getBookId());
            mPictureBook.setBookName(detailBean.getBookName());
            mPictureBook.setTerm(detailBean.getBookTerm());
            mBookTerm=detailBean.getBookTerm();
            // The book grade falls back to the homework grade when it is empty.
            if(!TextUtils.isEmpty(detailBean.getBookGrade())) {
                mBookGrade = detailBean.getBookGrade();
            }else {
                mBookGrade=detailBean.getGrade();
            }
            // Only edit mode reaches this block.
            if (MODE_OTHER != mMode && MODE_EDIT == mMode) {
                tvSave.setText("保存");
                mHomeworkId = detailBean.getHomeworkId();
                mBeginTime = detailBean.getStartTime();
                // The detail's system time becomes the earliest allowed start, so an edited
                // homework cannot be moved before it.
                mBeginMinTime = detailBean.getSysTime();
                mEndTime = detailBean.getEndTime();
                mGroup = detailBean.getGroup();
                // Clearing the compound drawables removes the class row's icons; onClick also
                // ignores class-row clicks in edit mode.
                tvClasses.setCompoundDrawables(null, null, null, null);
                mSelectedClasses.clear();
                String className = "";
                // Copies only the id, code, name and sequence into fresh ClassBeans, so the copies
                // take no grade from the detail; names are joined with 、, e.g. A and B give A、B.
                for (int i = 0; i < detailBean.getCalsses().size(); i++) {
                    ClassBean classBean = new ClassBean();
                    classBean.setClassId(detailBean.getCalsses().get(i).getClassId());
                    classBean.setClassCode(detailBean.getCalsses().get(i).getClassCode());
                    classBean.setClassName(detailBean.getCalsses().get(i).getClassName());
                    classBean.setClassSeq(detailBean.getCalsses().get(i).getClassSeq());
                    mSelectedClasses.add(classBean);
                    if (!TextUtils.isEmpty(className)) {
                        className = className + "、";
                    }
                    className = className + classBean.getClassName();
                }
                // A group name wins over the joined class names for the label, though
                // mSelectedClasses is still filled.
                if (detailBean.getGroup() != null) {
                    tvClasses.setText(detailBean.getGroup().getGroupName());
                } else {
                    tvClasses.setText(className);
                }

                setGrade(detailBean.getGrade());
                // The labels here are formatted with the mD_value offset, while every other call
                // in this screen passes 0.
                tvBeginTime.setText(DateShowUtils.DateFormat(detailBean.getStartTime(), mD_value));
                tvEndTime.setText(DateShowUtils.DateFormat(detailBean.getEndTime(), mD_value));
            }
            // A non-zero book id is what lets onActivityResult skip the default-book request in
            // edit mode. Here mBookGrade is taken from the detail only when its book grade is set.
            if (detailBean.getBookId() != 0) {
                mBookId = detailBean.getBookId();
                if (!TextUtils.isEmpty(detailBean.getBookGrade())) {
                    mBookGrade = detailBean.getBookGrade();
                }
            }
            // refreshPage reads mPictureBook, which this branch has already created.
            refreshPage();
            setBtnBackground();
        }
    }

    /**
     * Stores mode only if it is 0 or 1; any other value keeps the previous choice, and the label
     * is refreshed from whatever mTranslateMode then holds.
     */
    private void setTranslate(int mode){
        if(mode==TYPE_UNTRANSLATE || mode ==TYPE_TRANSLATE){
            mTranslateMode=mode;
        }

        if(mTranslateMode==TYPE_UNTRANSLATE){
            tvTranslate.setText("不显示");
        }else if(mTranslateMode==TYPE_TRANSLATE){
            tvTranslate.setText("显示");
        }else {
            tvTranslate.setText("");
        }
    }

    /**
     * Shows the book name wrapped in 《》, or a blank when the name is empty, then recolors the save
     * button; mPictureBook must be non-null.
     */
    private void refreshPage() {
        if(!TextUtils.isEmpty(mPictureBook.getBookName())){
            tvBook.setText("《"+mPictureBook.getBookName()+"》");
        }else {
            tvBook.setText("");
        }

        setSaveBtnColor();
    }


    /**
     * 设置底部提交按钮
     */
    public void setBtnBackground() {
        // Delayed by 50 ms so the heights are read after the layout pass that follows the content
        // change.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the content is taller than the viewport, the bar gets an opaque white
                // background and a divider; otherwise it is transparent with no divider.
                if (svScroll.getMeasuredHeight() < llScrollLayout.getMeasuredHeight()) {
                    rlBottom.setBackgroundColor(0xFFFFFFFF);
                    vBottomLine.setVisibility(View.VISIBLE);
                } else {
                    rlBottom.setBackgroundColor(0x00FFFFFF);
                    vBottomLine.setVisibility(View.GONE);
                }
            }
        }, 50);
    }


    /**
     * Keeps only classes whose subject list contains "3", the same code as the default mSubject,
     * then sorts them with SchoolUtils.SortByClass, so index 0 is the first class in that order.
     */
    private IUserInfoView userInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classList) {
            if (classList != null) {
                for (ClassBean record : classList) {
                    if (record.getSubjects().contains("3")) {
                        mYinyuClasses.add(record);
                    }
                }

            }
            Collections.sort(mYinyuClasses, new SchoolUtils.SortByClass());
        }
    };

    /**
     * Ignores null, so a missing grade never wipes the current one; an empty string is still
     * stored.
     */
    private void setGrade(String grade){
        if(grade!=null){
            mGrade=grade;
        }
    }

    /**
     * Green only with a book whose id is non-zero and with at least one class or a group; gray
     * otherwise. It only sets the color and does not block the click.
     */
    private void setSaveBtnColor() {
        if (mPictureBook == null || mPictureBook.getBookId() == 0
                || (mSelectedClasses.size() <= 0 && mGroup == null)) {
            tvSave.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn),
                    context.getResources().getColor(R.color.bg_gray_btn));

        } else {
            tvSave.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin),
                    context.getResources().getColor(R.color.green_gradient_end));

        }
    }

    /**
     * 显示 班级。
     */
    private void showClassInfo() {
        // Joins names with 、 and drops the trailing one, e.g. A、B、 becomes A、B, and takes the
        // grade from the first class. An empty list leaves the label and grade untouched.
        if (mSelectedClasses.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ClassBean classBean : mSelectedClasses) {
                stringBuilder.append(classBean.getClassName() + "、");
            }
            tvClasses.setTextColor(0xFF333333);
            tvClasses.setText(stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));

            setGrade(mSelectedClasses.get(0).getGrade());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.translate_layout:
                mMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.book_content_layout:
                // Without any English class, an unset grade falls back to "3" and the book picker
                // opens with no target selected.
                if (mYinyuClasses.size() == 0 && TextUtils.isEmpty(mGrade)) {
                    mGrade="3";
                }
                // 没有英语班级时直接进入绘本选择
                if (mYinyuClasses.size() == 0 || mSelectedClasses.size() > 0 || mGroup != null) {
                    // A chosen book opens its detail page first; an OK result from that page
                    // reopens the book picker through onActivityResult.
                    if (mPictureBook != null && mPictureBook.getBookId() != 0) {
                        Intent intent = new Intent(context, PictureBookDetail.class);
                        intent.putExtra("bookId", mPictureBook.getBookId());
                        intent.putExtra("isChange", "flag_arrange");
                        startActivityForResult(intent,REQUEST_PICTURE_BOOK_DETAIL);
                    } else {
                        Intent intent = new Intent(context, SelectActivity.class);
                        intent.putExtra("bookGrade", mBookGrade);
                        intent.putExtra("bookTerm", mBookTerm);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
                    }
                } else {
                    // With English classes but no target, the teacher is sent to the class picker,
                    // whose result is handled under REQUEST_CODE_SELECT_CLASSES.
                    ToastUtil.show(context, "请先选择布置对象");
                    Intent intent = new Intent(context, SelectClasses.class);
                    intent.putExtra("selected_class", mSelectedClasses);
                    intent.putExtra("subject", mSubject);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_CLASSES);
                }
                break;
            case R.id.select_class_layout:
                // Targets are fixed once a homework is being edited.
                if (MODE_EDIT == mMode) {
                    return;
                }
                // This only warns; the book is actually cleared in onActivityResult, and only in
                // arrange mode when the grade changes.
                if ((mPictureBook != null && mPictureBook.getBookId() != 0 && mSelectedClasses.size() > 0) || mGroup != null) {
                    ToastUtil.show(context, "更改布置年级，会清空已选内容！");
                }
                Intent intent = new Intent(context, SelectClasses.class);
                intent.putExtra("selected_class", mSelectedClasses);
                intent.putExtra("grade", mGrade);
                intent.putExtra("subject", mSubject);
                intent.putExtra("title", "");
                startActivityForResult(intent, REQUEST_CODE_SELECT_CLASSES);
                break;
            case R.id.begin_time_layout:
                // Devices whose Build.BRAND is contained in the fixed literal use TimePickerView,
                // which sets no minimum start; all others use the popup bounded by mBeginMinTime.
                if ("jimwind".contains(Build.BRAND) || "jimwind".contains(Build.BRAND)) {
                    TimePickerView beginPicker = new TimePickerView(context, TimePickerView.Type.ALL);
                    beginPicker.setTitle("开始时间");
                    try {
                        beginPicker.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    beginPicker.setCyclic(false);
                    beginPicker.setCancelable(true);
                    beginPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // Any new start resets the end to exactly 24 h later, discarding an
                            // end chosen earlier.
                            mBeginTime = DateShowUtils.sdf.format(date);
                            tvBeginTime.setText(DateShowUtils.DateShow(mBeginTime, 0));

                            long time=date.getTime()+1000*60*60*24;
                            mEndTime=DateShowUtils.sdf.format(new Date(time));
                            tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0));
                        }
                    });
                    beginPicker.show();
                } else {
                    try {
                        // The popup minimum is mBeginMinTime with no extra margin; a parse failure
                        // is only logged, and the popup still opens.
                        mBeginTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginMinTime, TimeUtils.dateFormat11), 0);
                        mBeginTimeViewPopup.setTime(DateShowUtils.sdf.parse(mBeginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mBeginTimeViewPopup.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
                    mBeginTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                // A pick before mBeginMinTime is dropped with no message, and the
                                // old start stays; if the parse fails, the pick is dropped too,
                                // since the assignments sit inside the try.
                                Date mTime = DateShowUtils.df_y_M_d_H_m.parse(mBeginMinTime);
                                if (mTime.after(date)) {    // 开始时间选择落后于当前系统时间
                                    return;
                                }
                                mBeginTime = DateShowUtils.sdf.format(date);
                                tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));

                                long time=date.getTime()+1000*60*60*24;
                                mEndTime=DateShowUtils.sdf.format(new Date(time));
                                tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                break;
            case R.id.end_time_layout:
                if ("jimwind".contains(Build.BRAND) || "jimwind".contains(Build.BRAND)) {
                    TimePickerView endPicker = new TimePickerView(context, TimePickerView.Type.ALL);
                    endPicker.setTitle("结束时间");
                    try {
                        endPicker.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    endPicker.setCyclic(false);
                    endPicker.setCancelable(true);
                    endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // t holds an error text; an empty t means the date passes.
                            String t = "";
                            try {
                                Date sDate = DateShowUtils.sdf.parse(mBeginTime);
                                // Example: start 10:00, pick 10:20 gives 1,200,000 ms, which is
                                // below 1,800,000, so the label shows the 30-minute message.
                                long d_value = date.getTime() - sDate.getTime();     // 开始和结束时间之间的值
                                if (0 > d_value) {    // 开始时间选择落后于结束时间
                                    t = "结束时间小于开始时间了";
                                } else if (MIN_END_TIME_MODULUS > d_value) {  // 开始和结束时间间隔小于30分钟
                                    t = "请留至少30分钟的练习时间";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // On error only the label shows the message; mEndTime keeps its old
                            // value, and that is what save sends. A parse failure leaves t empty,
                            // so the date is accepted without the checks.
                            if (t.equals("")) {
                                mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                                tvEndTime.setText(DateShowUtils.DateShow(mEndTime, 0));
                            } else {
                                tvEndTime.setText(t);
                            }
                        }
                    });
                    endPicker.show();
                } else {
                    try {
                        // The popup minimum is the start plus MIN_END_TIME_MODULUS.
                        mEndTimeViewPopup.setMinTime(TimeUtils.getLongDate(mBeginTime, TimeUtils.dateFormat11), MIN_END_TIME_MODULUS);
                        mEndTimeViewPopup.setTime(DateShowUtils.sdf.parse(mEndTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mEndTimeViewPopup.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
                    mEndTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                        @Override
                        public void onTime(Date date) {
                            try {
                                Date sDate = DateShowUtils.df_y_M_d_H_m.parse(mBeginTime);
                                long d_value = date.getTime() - sDate.getTime();     // 开始和结束时间之间的值
                                if (0 > d_value) {    // 开始时间选择落后于结束时间
                                    return;
                                } else if (MIN_END_TIME_MODULUS / (60 * 1000) - 1 > d_value / (60 * 1000)) {  // 开始和结束时间间隔小于29分钟
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // If mBeginTime cannot be parsed, the catch falls through to here and
                            // the date is accepted unchecked.
                            mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                            tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));
                        }
                    });
                }
                break;
            case R.id.save:
                // Without a book, save does nothing and shows no message.
                if (mPictureBook == null || mPictureBook.getBookId() == 0) {
                    break;
                }
                ArrayList<Long> filterId = new ArrayList<>();
                String type = "";
                // A group wins and sends its id with type "3"; otherwise every class id is sent
                // with type "1"; with neither, type stays empty and nothing is sent.
                if (mGroup != null) {
                    filterId.add(mGroup.getGroupId());
                    type = "3";
                } else if (mSelectedClasses.size() > 0) {
                    for (ClassBean classBean : mSelectedClasses) {
                        filterId.add(classBean.getClassId());
                    }
                    type = "1";
                }
                if (!TextUtils.isEmpty(type)) {
                    if(!TextUtils.isEmpty(mPictureBook.getBookName()) && mPictureBook.getBookName().length()>0){
                        int count=mPictureBook.getBookName().length();
                        // Wraps the name only when it neither starts with 《 nor ends with 》, e.g.
                        // Cat becomes 《Cat》, and a second save keeps a single pair.
                        if(!"《".equals(mPictureBook.getBookName().substring(0,1)) && !"》".equals(mPictureBook.getBookName().substring(count-1,count))){
                            mPictureBook.setBookName("《"+mPictureBook.getBookName()+"》");
                        }

                    }

                    // The server's answer comes back in responseMode.onHomeworkArrangeSuccess;
                    // mHomeworkId is 0 for a new homework and the existing id in edit mode.
                    mRequestMode.arrangePictureBookHomework(mGrade, mPictureBook.getBookId(), type,
                            filterId, mHomeworkId, mPictureBook.getBookName(), mBeginTime,mEndTime,String.valueOf(mTranslateMode));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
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
     * Asks for confirmation only when a book is chosen; with no book, or book id 0, the screen
     * closes at once even if classes or times were changed.
     */
    private void back() {
        if (mPictureBook != null && mPictureBook.getBookId() != 0) {
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            View contentView = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
            TextView msgTextView = (TextView) contentView.findViewById(R.id.msg);
            msgTextView.setText("您确定要取消布置吗？");
            builder.setContentView(contentView);
            builder.setNegativeButton("继续布置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, 1);
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, 2);
            builder.create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CLASSES) {    // 选择班级
            if (resultCode == RESULT_OK) {
                // An OK result from the class picker is expected to carry an intent, since data is
                // read without a null check.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    ArrayList<ClassBean> classList = (ArrayList<ClassBean>) extras.getSerializable("classes");
                    HomeworkGroupBean groupBean = (HomeworkGroupBean) extras.getSerializable("group");
                    // A non-empty class list replaces any group; the group branch runs only when
                    // the list is absent or empty.
                    if (classList != null && classList.size() > 0) {
                        mGroup = null;
                        mSelectedClasses.clear();
                        mSelectedClasses.addAll(classList);
                        String className = "";
                        for (int i = 0; i < mSelectedClasses.size(); i++) {
                            if (!TextUtils.isEmpty(className)) {
                                className = className + "、";
                            }
                            className = className + mSelectedClasses.get(i).getClassName();
                        }
                        // Refetches the English classes if the first fetch produced none.
                        if (mYinyuClasses.size() == 0) {
                            userInfoPresenter.getClassesInfo(false);
                        }
                        tvClasses.setText(className);
                        if (mSelectedClasses.size() > 0) {
                            String grade = mSelectedClasses.get(0).getGrade();
                            // On a grade change, arrange mode drops the book and resets
                            // translation to hidden. The default book is fetched in arrange mode,
                            // or in other modes only when no book id is known. A null grade counts
                            // as a change, but setGrade keeps the old one.
                            if (!mGrade.equals(grade)) {
                                if (MODE_ARRANGE == mMode) {
                                    setTranslate(0);
                                    mPictureBook = null;
                                    tvBook.setText("");
                                }
                                setGrade(grade);
                                if (MODE_ARRANGE == mMode || mBookId == 0) {
                                    mRequestMode.getDefaultBook("6", mSubject, mGrade);
                                }
                            }
                        }
                    } else if (groupBean != null) {
                        mGroup = groupBean;
                        String grade = groupBean.getGrade();
                        if (!mGrade.equals(grade)) {
                            if (MODE_ARRANGE == mMode) {
                                setTranslate(0);
                                mPictureBook = null;
                                tvBook.setText("");
                            }
                            setGrade(grade);
                            if (MODE_ARRANGE == mMode || mBookId == 0) {
                                mRequestMode.getDefaultBook("6", mSubject, mGrade);
                            }
                        }
                        // Classes are cleared so that save sends the group id.
                        mSelectedClasses.clear();
                        tvClasses.setText(groupBean.getGroupName());
                    }
                    // A target change can alter both the form height and the save conditions, so
                    // both are refreshed.
                    setBtnBackground();
                    setSaveBtnColor();
                }

            }
        } else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {    // 选择绘本
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing book extra sets mPictureBook to null and skips the UI update, so
                    // the save button and the leave prompt then act as if no book were chosen.
                    mPictureBook = (PictureBookBean) data.getSerializableExtra("book");
                    if (mPictureBook != null) {
                        if(!TextUtils.isEmpty(mPictureBook.getBookName())){
                            tvBook.setText("《"+mPictureBook.getBookName()+"》");
                        }else {
                            tvBook.setText("");
                        }
                        // The filters for the next picker update only when both grade and term are
                        // non-empty.
                        if (!TextUtils.isEmpty(mPictureBook.getGrade()) && !TextUtils.isEmpty(mPictureBook.getTerm())) {
                            mBookGrade = mPictureBook.getGrade();
                            mBookTerm = mPictureBook.getTerm();
                        }
                        setBtnBackground();
                        setSaveBtnColor();
                    }
                }
            }
        }else if (requestCode==REQUEST_PICTURE_BOOK_DETAIL){
            if (resultCode==RESULT_OK){
                // An OK result with data from the detail page means changing the book: the picker
                // reopens with the current filters, and mPictureBook stays until a new book
                // returns.
                if(null != data){      // 跳到绘本选择界面
                    Intent intent = new Intent(context, SelectActivity.class);
                    intent.putExtra("bookGrade",mBookGrade);
                    intent.putExtra("bookTerm",mBookTerm);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
                }
            }
        }
    }

    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean data) {
            if (data == null) {
                return;
            }
            // The server time replaces both the start and its minimum.
            String time=data.getSysTime();
            mBeginTime=time;
            mBeginMinTime=time;
            mBookId=data.getBookId();
            if(!TextUtils.isEmpty(data.getBookGrade())){
                mBookGrade=data.getBookGrade();
            }else {
                mBookGrade=data.getGrade();
            }
            setTranslate(data.getShowTextFlag());
            mBookTerm=data.getBookTerm();
            setGrade(data.getGrade());
            try {
                Date begin_time=DateShowUtils.sdf.parse(time);
                long nowTime=System.currentTimeMillis();
                Date now_time=new Date(nowTime);
                // The offset is recomputed, e.g. server 10:00:30 against device 10:00:00 gives
                // +30000.
                mD_value=begin_time.getTime()-now_time.getTime();
                Long end_time=begin_time.getTime()+24*3600*1000;
                Date date=new Date(end_time);
                mEndTime=DateShowUtils.sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvBeginTime.setText(DateShowUtils.DateFormat(mBeginTime, 0));
            tvEndTime.setText(DateShowUtils.DateFormat(mEndTime, 0));

            if (!TextUtils.isEmpty(data.getSubject())) {
                mSubject = data.getSubject();
            }

            // Type "1" keeps server classes that also exist in mYinyuClasses by id and adds the
            // local objects; if the English list is still empty, nothing is selected.
            if ("1".equals(data.getTargetType())) {    //班级
                if (data.getCalsses() != null) {
                    mSelectedClasses.clear();
                    for (ClassBean classBean : data.getCalsses()) {
                        for (ClassBean yinyuClass : mYinyuClasses) {
                            if (classBean.getClassId() == yinyuClass.getClassId()) {
                                mSelectedClasses.add(yinyuClass);
                                break;
                            }
                        }
                    }
                }

                showClassInfo();
            } else if ("2".equals(data.getTargetType())) {       //小组
                // Type "2" only puts the joined group names on the label; neither mGroup nor
                // mSelectedClasses is set here.
                if (data.getGroups() != null && data.getGroups().size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (GroupBean groupBean : data.getGroups()) {
                        stringBuilder.append(groupBean.getGroupName() + "、");
                    }
                    tvClasses.setTextColor(0xFF333333);
                    tvClasses.setText(stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
                }
            } else {     // 无有效传值
                mSelectedClasses.clear();
                if (mYinyuClasses.size() > 0) { // 选择第一个班级及同年级的班级
                    ClassBean classBean = mYinyuClasses.get(0);
                    mSelectedClasses.add(classBean);
                    // Example: a sorted list [A grade 3, B grade 4, C grade 3] selects A and C.
                    for (int i = 1; i < mYinyuClasses.size(); i++) {
                        if (classBean.getGrade().equals(mYinyuClasses.get(i).getGrade())) {
                            mSelectedClasses.add(mYinyuClasses.get(i));
                        }
                    }
                    showClassInfo();
                }
            }
        }

        @Override
        public void onHomeworkArrangeSuccess() {
            ToastUtil.showShortToast(context, getResources().getString(R.string.homework_arrange));

            Intent intent = new Intent();
            intent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(intent);
            setResult(RESULT_OK);
            finish();
        }


        @Override
        public void onGetDefaultBook(BookBean data) {
            mBookId = data.getBookId();
            if(!TextUtils.isEmpty(data.getBookGrade())) {
                mBookGrade = data.getBookGrade();
            }else {
                if(mSelectedClasses.size()>0) {   // 班级
                    mBookGrade = mSelectedClasses.get(0).getGrade();
                }
            }

            mBookTerm=data.getBookTerm();
        }
    };
}
