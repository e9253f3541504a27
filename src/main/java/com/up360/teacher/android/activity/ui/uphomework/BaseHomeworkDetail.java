/*
 * Shows one online homework in a detail screen and lets the teacher edit it, extend it, delete it
 * or send reminders. initData creates the presenter and requests the detail by id. The presenter
 * answers through the iHomeworkView callbacks, and initHomeworkDetail copies the bean into
 * protected fields that subclasses read. It works out the homework state from the server time,
 * fills the class and specified-student progress, and collects the class ids that reminders go to.
 * Edit mode is a UI toggle that onClick, CancelEdit and back share: the tab title reads "取消" while
 * editing. Subclasses supply the adapter, the score display, the content and class pickers, and
 * the change check and submit for edits.
 */
package com.up360.teacher.android.activity.ui.uphomework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HomeworkDetailClassAdapter;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailPartStudentsBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Subclasses must implement createClassAdapter (which must set mAdapter), setAverageScore,
 * isEditChanged and the on*Click hooks. These hooks are the only actions that leave the shared
 * detail and edit flow.
 */
public abstract class BaseHomeworkDetail extends BaseActivity implements View.OnClickListener {

    protected IOnlineHomeworkPresenter homeworkPresenter;

    /**
     * The last bean delivered by the presenter. It is kept so that back() can run
     * initHomeworkDetail again and throw away unsaved edits.
     */
    protected OnlineHomeworkBean mHomeworkDetailObject;

    protected TextView mSelectContentTextView;

    protected String mHomeworkContent;
    protected Long mUnitId;
    protected int mUnitSeq;
    protected Long mLessonId;
    protected String mTerm;
    protected Long mBookId;
    protected long mReadId;
    protected String mReadType;
    protected String mParagraphIndexs;
    protected String mRequest;
    protected String mImage;
    protected long mImageId;
    /**
     * Result codes passed to setResult. RESULT_EDIT is used after a successful arrange and also on
     * exit after a delay; RESULT_DELETE is used after deletion.
     */
    public static final int RESULT_EDIT = 2;
    public static final int RESULT_ARRANGE_TO_OTHER = 3;
    public static final int RESULT_DELETE = 4;
    private TextView mHomeworkTimeStateText;
    protected TextView mHomeworkTitleText;
    private LinearLayout mHomeworkStateLayout;
    private View mSpecifiedStudentFinishStateView;
    protected String mHomeworkTitle;
    /**
     * Stays 0 until the detail loads. Delete, delay and remind all send this id.
     */
    protected Long mHomeworkId = 0l;
    /**
     * Both times are kept in DateShowUtils.sdf text form. The pickers, the delay dialog and
     * setHomeworkDelay parse them back, so they must stay in that format.
     */
    protected String mBeginTime = "";
    protected String mEndTime = "";
    // End time sent with the last delay request
    private String mDelayEndTime;
    private LinearLayout mClassLayout;
    private TextView mClassesTextView;
    protected int mGradeId = 0;

    protected String mUnitSeqName = "";
    protected String mUnitName = "";
    protected String mLessonName = "";

    private String mServerTime = "";
    /**
     * Server clock minus local clock, in milliseconds. For example, server 10:00:05 against local
     * 10:00:00 gives 5000. It is added to System.currentTimeMillis() to estimate server "now", and
     * stays 0 if the server time cannot be parsed.
     */
    protected long mD_value = 0;
    /**
     * 0 is not started, 1 is in progress and 2 is ended, as set in initHomeworkDetail. When a
     * boundary falls exactly on the server time, no branch matches and the previous value is kept.
     */
    protected int mHomeworkState = 0;
    private TextView mDelayBtn;

    private RelativeLayout network_error;
    private ImageView mAddClassImageView;
    private TextView mArrangeToOtherClass;

    /**
     * Class ids that the remind request targets. This covers the homework's classes plus any class
     * of a specified student, with no duplicates.
     */
    private ArrayList<Long> mClassIds = new ArrayList<Long>();
    /**
     * Both lists are filled with the same ClassBean instances when the detail loads.
     * mTheHomeworkSelectedClasses is the loaded baseline that edit-done compares the current
     * selection against.
     */
    protected ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
    protected ArrayList<ClassBean> mTheHomeworkSelectedClasses = new ArrayList<ClassBean>();
    protected ArrayList<OnlineHomeworkDetailClassBean> mClasses;
    protected OnlineHomeworkDetailPartStudentsBean mPartStudents;//指定学生完成情况
    /**
     * Students not yet finished. It is shown in the remind dialog and decides whether the remind
     * button is hidden.
     */
    private int mUnfinishCount = 0;//未完成人数
    /**
     * Set once a delay succeeds, so that leaving the screen reports RESULT_EDIT and the caller
     * refreshes.
     */
    private boolean isDelayed = false;


    private TextView mBeginTimeText;
    private TextView mEndTimeText;
    private TextView mPublishTimeText;

    private TextView mEditHomeworkBtn;
    protected TextView mEditHomeworkDoneBtn;
    private TextView mDeleteBtn;
    private TextView mRemindBtn;
    private ListView mClassFinishStateListView;
    private TextView mHomeworkTotalFinishStateText;
    protected HomeworkDetailClassAdapter mAdapter;

    private ImageView mBeginTimeRightArrowImage;
    private ImageView mEndTimeRightArrowImage;
    /**
     * Request codes for starting other screens. REQUEST_MAX equals the highest code defined here.
     */
    protected final int REQUEST_SELECT_CLASS = 1;
    protected final int REQUEST_ARRANGE_TO_OTHER = 2;
    protected final int REQUEST_VIEW_CLASS_FINISH_STATE = 3;
    protected final int REQUEST_SELECT_CONTENT = 4;
    protected final int REQUEST_MAX = 4;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Looks up every view field. It must run before setListener and initData, because both use
        // these views without null checks.
        setTitleText("练习详情");

        mHomeworkTitleText = (TextView) findViewById(R.id.homework_detail_title_text);
        mHomeworkTimeStateText = (TextView) findViewById(R.id.homwork_remain_time);
        mHomeworkStateLayout = (LinearLayout) findViewById(R.id.homework_detail_state_layout);
        mHomeworkTotalFinishStateText = (TextView) findViewById(R.id.total_state);
        mRemindBtn = (TextView) findViewById(R.id.remind);
        mClassFinishStateListView = (ListView) findViewById(R.id.listview_finish_state);
        mSpecifiedStudentFinishStateView = findViewById(R.id.specified_finish_state);

        mBeginTimeText = (TextView) findViewById(R.id.homework_time_begin);
        mBeginTimeRightArrowImage = (ImageView) findViewById(R.id.img_right_arrow_begin);
        mEndTimeText = (TextView) findViewById(R.id.homework_time_end);
        mEndTimeRightArrowImage = (ImageView) findViewById(R.id.img_right_arrow_end);
        mPublishTimeText = (TextView) findViewById(R.id.homework_publish_time);

        mDeleteBtn = (TextView) findViewById(R.id.delete);
        mArrangeToOtherClass = (TextView) findViewById(R.id.arrange_to_other);
        mDelayBtn = (TextView) findViewById(R.id.homework_delay);
        mEditHomeworkBtn = (TextView) findViewById(R.id.homework_edit);
        mEditHomeworkDoneBtn = (TextView) findViewById(R.id.homework_edit_done);
        mClassLayout = (LinearLayout) findViewById(R.id.classes_layout);
        mClassesTextView = (TextView) findViewById(R.id.classes);
        mAddClassImageView = (ImageView) findViewById(R.id.addclasses);
        network_error = (RelativeLayout) findViewById(R.id.network_error);


        mSelectContentTextView = (TextView) findViewById(R.id.select_content);
    }

    @Override
    protected void setListener() {
        // The list gets whatever classOnItemClick holds at this moment. initHomeworkDetail later
        // removes this listener when the homework has not started.
        mClassFinishStateListView.setOnItemClickListener(classOnItemClick);
        mSelectContentTextView.setOnClickListener(this);
        mEditHomeworkBtn.setOnClickListener(this);
        mEditHomeworkDoneBtn.setOnClickListener(this);
        mAddClassImageView.setOnClickListener(this);
        mArrangeToOtherClass.setOnClickListener(this);
        mBeginTimeText.setOnClickListener(this);
        mEndTimeText.setOnClickListener(this);
        mRemindBtn.setOnClickListener(this);
        mSpecifiedStudentFinishStateView.setOnClickListener(this);
        mDelayBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    /**
     * Click handler for a row of the class progress list. It is read only in setListener, so it
     * must be assigned before that runs.
     */
    protected AdapterView.OnItemClickListener classOnItemClick;

    /**
     * Must assign mAdapter. initHomeworkDetail calls it right before setAdapter and then calls
     * mAdapter.clearTo.
     */
    protected abstract void createClassAdapter();

    /**
     * Receives presenter results. Detail, delay, delete and arrange success each drive a UI update
     * or a finish with a result code.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void setHomeworkDetail(OnlineHomeworkBean homework) {
            // Stored before it is shown so that the same bean can be reapplied when edits are
            // discarded.
            mHomeworkDetailObject = homework;
            initHomeworkDetail(homework);
        }

        @Override
        public void setHomeworkDelay() {
            // A successful delay request also hides the network error view.
            network_error.setVisibility(View.GONE);
            isDelayed = true;//是否有延时操作标记
            // Applies the end time that onClick sent. Until this success callback runs, mEndTime
            // keeps the old end.
            mEndTime = mDelayEndTime;
            //更新结束显示时间
            Date nowTime = new Date(System.currentTimeMillis() + mD_value);
            try {
                Date beginTime = DateShowUtils.sdf.parse(mBeginTime);
                Date endTime = DateShowUtils.sdf.parse(mEndTime);

                // Only redraws when the homework is currently in progress. Otherwise the labels
                // keep their old text, while mEndTime is already updated.
                if (endTime.compareTo(nowTime) > 0 && beginTime.compareTo(nowTime) < 0) {
                    //Homework is going on
                    String remainTiem = "";
                    // Picks the largest whole unit. For example, 90,000,000 ms left is 1 day, so
                    // it shows days. 5,400,000 ms gives 0 days but 1 hour, so it shows hours.
                    // 1,500,000 ms shows 25 minutes. Integer division drops the remainder.
                    long rtd = (endTime.getTime() - nowTime.getTime()) / (1000 * 60 * 60 * 24);
                    if (rtd >= 1) {
                        remainTiem = "剩余" + rtd + "天";
                    } else {
                        rtd = (endTime.getTime() - nowTime.getTime()) / (1000 * 60 * 60);
                        if (rtd >= 1) {
                            remainTiem = "剩余" + String.valueOf(rtd) + "小时";
                        } else {
                            rtd = (endTime.getTime() - nowTime.getTime()) / (1000 * 60);
                            remainTiem = "剩余" + String.valueOf(rtd) + "分钟";
                        }
                    }

                    mHomeworkTimeStateText.setText(remainTiem);
                    mHomeworkTimeStateText.setBackgroundResource(R.drawable.tv_bg_yellow);
                    mBeginTimeText.setText(DateShowUtils.df_yMdHm.format(beginTime));
                    mEndTimeText.setText(DateShowUtils.df_yMdHm.format(endTime));
                }

            } catch (Exception e) {

            }

        }

        @Override
        public void setHomeworkDelete() {
            setResult(RESULT_DELETE);
            finish();
        }

        @Override
        public void onHomeworkArrangeSuccess() {
            setResult(RESULT_EDIT);
            finish();
        }

        @Override
        public void onFailed(int cmdType) {
            // Only command type 1 (getting the detail) is handled. It toasts and closes the
            // screen, because nothing can be shown without the detail. Other failures are ignored
            // here.
            if (cmdType == 1) {
                ToastUtil.show(context, "获取练习详情失败，请稍后再试！");
                finish();
            }
        }
    };

    /**
     * Implemented by subclasses to render the average score into the given layout and text view.
     * It is called for the specified-students row.
     */
    protected abstract void setAverageScore(View scoreLayout,TextView textViewAverage, int average);

    /**
     * Copies the bean into the fields, sets state-dependent visibility, fills the class list and
     * its totals, then the specified-students row, and finally lets subclasses add their own
     * detail. It runs on first load and again when edits are discarded, so every list it fills is
     * cleared first.
     */
    private void initHomeworkDetail(OnlineHomeworkBean homework) {
        mHomeworkTitle = homework.getHomeworkName();
        mHomeworkTitleText.setText(mHomeworkTitle);
        // 开始时间和结束时间
        mBeginTime = homework.getStartTime();
        mEndTime = homework.getEndTime();
        String classesText = "";
        mClasses = homework.getCalsses();
        mPartStudents=homework.getPartStudents();
        mUnitSeq = homework.getUnitSeq();
        mUnitSeqName = homework.getUnitSeqName() == null ? "" : homework.getUnitSeqName();
        mUnitName = homework.getUnitName() == null ? "" : homework.getUnitName();
        mLessonName = homework.getLessonName() == null ? "" : homework.getLessonName();
        mHomeworkId = homework.getHomeworkId();
        // The bean's grade is converted to an int here.
        mGradeId = Integer.valueOf(homework.getGrade());
        mReadType = homework.getReadType();
        mReadId = homework.getReadId();
        mParagraphIndexs = homework.getParagraphIndexs();
        mRequest = homework.getRequest();
        mImage = homework.getImage();
        mImageId = homework.getImageId();
        mHomeworkContent = homework.getHomeworkContent();
        // These two return values are not stored.
        homework.getRequireTime();
        homework.getRequireScore();

        mServerTime = homework.getSysTime();
        //服务器时间与本地时间间隔
        try {
            Date serverTime = DateShowUtils.sdf.parse(mServerTime);
            long sec = System.currentTimeMillis();
            Date local = new Date(sec);
            // The server-to-local offset is worked out once per detail load and reused by
            // setHomeworkDelay.
            mD_value = serverTime.getTime() - local.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nowTime = new Date(System.currentTimeMillis() + mD_value);

        try {
            Date sysTime = DateShowUtils.sdf.parse(homework.getSysTime());
            Date releaseTime = DateShowUtils.sdf.parse(homework.getReleaseTime());
            Date beginTime = DateShowUtils.sdf.parse(homework.getStartTime());
            Date endTime = DateShowUtils.sdf.parse(homework.getEndTime());
            // The state is judged against the server time carried in the bean, not the device
            // clock, so a wrong device clock does not change it.
            if (endTime.compareTo(sysTime) > 0 && beginTime.compareTo(sysTime) < 0) {
                //Homework is going on
                String remainTiem = "";
                // Same day, hour and minute cascade as in setHomeworkDelay. For example, 7,200,000
                // ms left shows 2 hours.
                long rtd = (endTime.getTime() - sysTime.getTime()) / (1000 * 60 * 60 * 24);
                if (rtd >= 1) {
                    remainTiem = "剩余" + rtd + "天";
                } else {
                    rtd = (endTime.getTime() - sysTime.getTime()) / (1000 * 60 * 60);
                    if (rtd >= 1) {
                        remainTiem = "剩余" + String.valueOf(rtd) + "小时";
                    } else {
                        rtd = (endTime.getTime() - sysTime.getTime()) / (1000 * 60);
                        remainTiem = "剩余" + String.valueOf(rtd) + "分钟";
                    }
                }

                mHomeworkState = 1;
                mHomeworkTimeStateText.setText(remainTiem);
                mHomeworkTimeStateText.setBackgroundResource(R.drawable.tv_bg_yellow);
                mRemindBtn.setVisibility(View.VISIBLE);
                mDelayBtn.setVisibility(View.VISIBLE);
            } else if (beginTime.compareTo(sysTime) > 0) {
                mHomeworkState = 0;
                mHomeworkTimeStateText.setText("未开始");
                mHomeworkTimeStateText.setBackgroundResource(R.drawable.tv_bg_blue);
                // Before the start there is no progress to open, so the class rows and the
                // specified-students row lose their click handlers. Editing is offered instead.
                mClassFinishStateListView.setOnItemClickListener(null);
                mSpecifiedStudentFinishStateView.setOnClickListener(null);
                mDelayBtn.setVisibility(View.GONE);
                mRemindBtn.setVisibility(View.GONE);
                mEditHomeworkBtn.setVisibility(View.VISIBLE);
                mEditHomeworkDoneBtn.setVisibility(View.GONE);
            } else if (endTime.compareTo(sysTime) < 0) {
                mHomeworkState = 2;
                mHomeworkTimeStateText.setText("已结束");
                mHomeworkTimeStateText.setBackgroundResource(R.drawable.tv_bg_gray);
                mRemindBtn.setVisibility(View.GONE);
                mEditHomeworkBtn.setVisibility(View.GONE);
                mEditHomeworkDoneBtn.setVisibility(View.GONE);
                mDelayBtn.setVisibility(View.GONE);
            }
            mPublishTimeText.setText(DateShowUtils.df_yMdHm.format(releaseTime));
            mBeginTimeText.setText(DateShowUtils.df_yMdHm.format(beginTime));
            mEndTimeText.setText(DateShowUtils.df_yMdHm.format(endTime));

            // Any parse failure in this block skips the time labels, state setup and adapter
            // creation. The code below still runs.
            createClassAdapter();
            mClassFinishStateListView.setAdapter(mAdapter);
        } catch (Exception e) {
            //时间格式转换
        }
        // Cleared so that a repeat call, such as after discarding edits, does not duplicate
        // classes.
        mSelectedClasses.clear();
        mTheHomeworkSelectedClasses.clear();
        int finishTotal = 0;
        int publishTotal = 0;

        if (mClasses != null) {
            mAdapter.clearTo(mClasses);
            UPUtility.setListViewHeightBasedOnChildren(mClassFinishStateListView);

            // More than two classes are shortened. Classes A, B and C show as "A、B等3个班级", while
            // one or two show all names joined by "、".
            if (mClasses.size() > 2) {
                classesText = mClasses.get(0).getClassName() + "、" + mClasses.get(1).getClassName() + "等" + mClasses.size() + "个班级";
                mClassesTextView.setText(classesText);
            } else {
                for (int i = 0; i < mClasses.size(); i++) {
                    if (i != 0) {
                        classesText += "、";
                    }
                    classesText += mClasses.get(i).getClassName();
                }
                mClassesTextView.setText(classesText);
            }

            // Sums the finish and publish counts of all classes. For example, 3/40 and 5/38 give 8
            // finished and 78 published.
            int pFinishCount = 0;
            int pPublishCount = 0;
            for (int i = 0; i < mClasses.size(); i++) {
                pFinishCount += mClasses.get(i).getFinishCount();
                pPublishCount += mClasses.get(i).getPublishCount();
            }
            finishTotal += pFinishCount;
            publishTotal += pPublishCount;

            for (int i = 0; i < mClasses.size(); i++) {
                // Each copy is added to both lists. The baseline and the working list therefore
                // hold the same objects, and only list membership can differ.
                ClassBean cb = new ClassBean();
                cb.setClassId(mClasses.get(i).getClassId());
                cb.setClassName(mClasses.get(i).getClassName());
                cb.setClassCode(mClasses.get(i).getClassCode());
                mSelectedClasses.add(cb);

                mTheHomeworkSelectedClasses.add(cb);
            }
            // Editing stays possible during the homework only while nobody has finished, in either
            // the classes or the specified students.
            if (finishTotal == 0 && mHomeworkState == 1
                    && (mPartStudents == null || mPartStudents.getPartStuFinishCount() == 0)) {
                mEditHomeworkBtn.setVisibility(View.VISIBLE);
                mEditHomeworkDoneBtn.setVisibility(View.GONE);
            }

            mClassIds.clear();
            for (int i = 0; i < mClasses.size(); i++) {

                mClassIds.add(mClasses.get(i).getClassId());
            }
            // Counts only the class students. The specified-students block below recomputes it
            // from the combined totals.
            mUnfinishCount = pPublishCount - pFinishCount;
            // Remind is hidden here only if there are no specified students. Otherwise their block
            // decides.
            if (mUnfinishCount == 0 && mPartStudents == null) {
                mRemindBtn.setVisibility(View.GONE);
            }
        }

        //指定学生的完成情况
        if (mPartStudents != null) {

            // The specified-students row is a fixed layout view, not an adapter row. A holder is
            // filled by hand for it each time.
            View view = this.findViewById(R.id.specified_finish_state);
            ViewHolder holder = new ViewHolder();
            holder.textview_class = (TextView) view.findViewById(R.id.textview_class);
            holder.textview_finish_count = (TextView) view.findViewById(R.id.textview_finish_count);
            holder.textview_average = (TextView) view.findViewById(R.id.textview_average);
            holder.progress_finish_count = (ProgressBar) view.findViewById(R.id.progress_finish_count);

            holder.right_arrow = (LinearLayout) view.findViewById(R.id.right_arrow_layout);
            holder.score_layout = (LinearLayout) view.findViewById(R.id.score_layout);

            //指定学生
            view.setVisibility(View.VISIBLE);
            int pFinishCount = mPartStudents.getPartStuFinishCount();
            int pPublishCount = mPartStudents.getPartStuPublishCount();

            holder.textview_class.setText("指定学生");
            holder.textview_finish_count.setText("[ " + pFinishCount + "/" + pPublishCount + " ]");
            // Delegated because how the average is shown depends on the subclass.
            setAverageScore(holder.score_layout,holder.textview_average, mPartStudents.getPartStuAverageScore());

            // Publish count is the bar maximum and finish count the progress. For example, 4 of 10
            // fills 40%.
            holder.progress_finish_count.setMax(pPublishCount);
            holder.progress_finish_count.setProgress(pFinishCount);
            // The arrow marks the row as openable. It is hidden before the start, to match the
            // click handler removed earlier.
            if (mHomeworkState != 0) {
                holder.right_arrow.setVisibility(View.VISIBLE);
            } else {
                holder.right_arrow.setVisibility(View.GONE);
            }

            finishTotal += pFinishCount;
            publishTotal += pPublishCount;
            // Re-checked with the specified students included. This can show the edit button but
            // never hides it.
            if (finishTotal == 0 && mHomeworkState == 1) {
                mEditHomeworkBtn.setVisibility(View.VISIBLE);
                mEditHomeworkDoneBtn.setVisibility(View.GONE);
            }

            // When specified students exist, their class ids and unfinished count are added to
            // the class-based ones. Remind then targets both groups.
            if (mClasses == null) {
                mClassIds.clear();
            }
            // contains() keeps each class id once, even if several specified students share a
            // class that is already listed.
            for (int i = 0; i < mPartStudents.getPartStuClasseIds().size(); i++) {
                if (!mClassIds.contains(mPartStudents.getPartStuClasseIds().get(i))) {
                    mClassIds.add(mPartStudents.getPartStuClasseIds().get(i));
                }
            }
            // Unfinished count over both groups. For example, classes 8/78 plus specified students
            // 2/5 give 10/83, which leaves 73.
            mUnfinishCount = publishTotal - finishTotal;
            if (mUnfinishCount == 0) {
                mRemindBtn.setVisibility(View.GONE);
            }
        }

        // The total line includes the specified students whenever they exist.
        mHomeworkTotalFinishStateText.setText(" [ " + finishTotal + "/" + publishTotal + " ]");

        mTerm=homework.getTerm();
        mBookId=homework.getBookId();
        mUnitId=homework.getUnitId();
        mLessonId=homework.getLessonId();

        // Hook for subclasses. It runs last, so every field above is already set.
        initMoreDetail(homework);
    }

    /**
     * Default display for the content picker: marks content as selected in the main color.
     * Subclasses may override it.
     */
    protected void initMoreDetail(OnlineHomeworkBean homework){
        mSelectContentTextView.setText("已选择");
        mSelectContentTextView.setTextColor(getResources().getColor(R.color.up360_main_color));
    }

    /**
     * Holds the views of the specified-students row. Its private fields are still reachable from
     * the enclosing activity.
     */
    public class ViewHolder {
        private TextView textview_class;
        private TextView textview_finish_count;
        private TextView textview_average;
        private ProgressBar progress_finish_count;
        private LinearLayout right_arrow;
        private LinearLayout score_layout;
    }


    @Override
    protected void initData() {
        // The presenter must exist before any click, because every action in onClick goes through
        // it.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        // The caller must pass a long extra named "homeworkId". The detail request is made
        // immediately.
        Long homeworkId = getIntent().getExtras().getLong("homeworkId");
        homeworkPresenter.getHomeworkDetail(homeworkId);

        // Times can only be picked in edit mode. The homework_edit case turns these on and
        // CancelEdit turns them off.
        mBeginTimeText.setClickable(false);
        mEndTimeText.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addclasses:
                onAddClassesClick();
                break;
            case R.id.arrange_to_other:
                onArrangeToOtherClick();
                break;
            case R.id.specified_finish_state://查看指定学生完成情况
                onPartStudentClick();
                break;
            case R.id.delete:
                // Deletion needs confirmation. On success, setHomeworkDelete returns RESULT_DELETE
                // and closes the screen.
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提醒")
                        .setMessage("您确定要删除本次练习？")
                        .setPositiveButton(Html.fromHtml("<font color=\"#55b651\">删除</font>"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        homeworkPresenter.deleteHomework(mHomeworkId, "0");
                                    }
                                })
                        .setNegativeButton(Html.fromHtml("<font color=\"#55b651\">取消</font>"),
                                null)
                        .show();
                break;
            case R.id.homework_delay:
                Date endTime_thisDay = null;
                try {
                    // The message shows the current end plus 86,400,000 ms, one day, as a date
                    // only.
                    endTime_thisDay = DateShowUtils.sdf.parse(mEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If parsing fails, endTime_thisDay stays null before this line.
                String tomorrow = DateShowUtils.df_CN_y_M_d.format(new Date(endTime_thisDay.getTime() + 24 * 60 * 60 * 1000));
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提醒")
                        .setMessage("练习延长1天，于" + tomorrow + "结束")
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        try {
                                            Date endTime = DateShowUtils.sdf
                                                    .parse(mEndTime);
                                            // The advanced end is sent; setHomeworkDelay takes it
                                            // into mEndTime and redraws from it, so a failed
                                            // request leaves mEndTime as it was.
                                            mDelayEndTime = DateShowUtils.sdf.format(new Date(endTime.getTime() + (24 * 60 * 60 * 1000)));
                                            homeworkPresenter.setHomeworkDelay(mHomeworkId, mDelayEndTime);

                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
                break;
            case R.id.homework_edit:
                // Enters edit mode. It shows the done button, the class selector and the time
                // arrows, hides the state area, and turns the tab title into "取消", which back()
                // uses to detect edit mode.
                mEditHomeworkDoneBtn.setVisibility(View.VISIBLE);
                mClassLayout.setVisibility(View.VISIBLE);
                mHomeworkStateLayout.setVisibility(View.GONE);
                mBeginTimeRightArrowImage.setVisibility(View.VISIBLE);
                mEndTimeRightArrowImage.setVisibility(View.VISIBLE);
                mBeginTimeText.setClickable(true);
                mEndTimeText.setClickable(true);
                getTabTitleTextView().setText("取消");
                getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


                onEditClick();
                break;
            case R.id.homework_edit_done:
                // Collected before the comparison below sorts mSelectedClasses, so the list keeps
                // the current selection order.
                ArrayList<Long> selectClassIds = new ArrayList<Long>();
                for (int i = 0; i < mSelectedClasses.size(); i++) {
                    selectClassIds.add(mSelectedClasses.get(i).getClassId());
                }
                //判断班级和列表是否有变化
                boolean isEq = true;

                // Both lists are sorted in place by SchoolUtils.SortByClass and then compared by
                // class id in pairs. A different size alone counts as changed.
                if (mSelectedClasses.size() == mTheHomeworkSelectedClasses.size()) {//班级个数相同

                    Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
                    Collections.sort(mTheHomeworkSelectedClasses, new SchoolUtils.SortByClass());

                    for (int i = 0; i < mSelectedClasses.size(); i++) {
                        if (mSelectedClasses.get(i).getClassId() != mTheHomeworkSelectedClasses.get(i).getClassId()) {
                            isEq = false;
                            break;
                        }
                    }
                } else {
                    isEq = false;
                }

                // When the subclass reports no change, done simply leaves edit mode.
                if (!isEditChanged()) {
                    CancelEdit();
                } else {
                    String invalidInfo = "";
                    // The pickers write their error text into the time labels instead of into
                    // mBeginTime/mEndTime. A label still holding one of these messages blocks the
                    // submit.
                    if (mEndTimeText.getText().toString()
                            .equals("time error")
                            || mEndTimeText.getText().toString()
                            .equals("不能选过去的时间")
                            || mEndTimeText.getText().toString()
                            .equals("结束时间小于开始时间了")
                            ||mEndTimeText.getText().toString()
                            .equals("请留至少30分钟的练习时间")
                            || mBeginTimeText.getText().toString()
                            .equals("time error")
                            || mBeginTimeText.getText().toString()
                            .equals("不能选过去的时间")
                            || mBeginTimeText.getText().toString()
                            .equals("结束时间小于开始时间了")
                            || mBeginTimeText.getText().toString()
                            .equals("请留至少30分钟的练习时间")) {
                        invalidInfo += "确认时间,";
                    }

                    if (invalidInfo.equals("")) {
                        //班级未变化时不提交班级列表
                        if (isEq) {
                            // When the class set is unchanged, an empty list is passed on, so the
                            // class list is not sent.
                            selectClassIds.clear();
                        }
                        onEditDoneClick(selectClassIds);
                    } else {
                        invalidInfo = "请:" + invalidInfo;
                        new AlertDialog.Builder(context,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setIconAttribute(
                                        android.R.attr.alertDialogIcon)
                                .setTitle("提示").setMessage(invalidInfo)
                                .setNeutralButton(R.string.ok, null).show();
                    }
                }
                break;

            case R.id.select_content:
                onSelectContentClick();
                break;
            case R.id.homework_time_begin:
                // The picker starts at the current begin time. If parsing fails, it opens with its
                // own default.
                TimePickerView beginPicker = new TimePickerView(context, TimePickerView.Type.ALL);
                try {
                    beginPicker.setTime(DateShowUtils.sdf.parse(mBeginTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                beginPicker.setCyclic(false);
                beginPicker.setCancelable(true);
                //时间选择后回调
                beginPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mBeginTime = DateShowUtils.sdf.format(date);
                        mBeginTimeText.setText(DateShowUtils.DateShow(mBeginTime, 0));

                        // Choosing a begin time resets the end to exactly one day later,
                        // 86,400,000 ms. Any earlier end choice is overwritten.
                        long endTimeD = date.getTime() + 1 * 24 * 60 * 60
                                * 1000;
                        Date endTd = new Date(endTimeD);

                        mEndTime = DateShowUtils.sdf.format(endTd);
                        mEndTimeText.setText(DateShowUtils
                                .DateShow(mEndTime, 0));
                    }
                });
                beginPicker.show();
                break;
            case R.id.homework_time_end:
                // The end picker starts at the current end time.
                TimePickerView endPicker = new TimePickerView(context, TimePickerView.Type.ALL);
                try {
                    endPicker.setTime(DateShowUtils.sdf.parse(mEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                endPicker.setCyclic(false);
                endPicker.setCancelable(true);
                //时间选择后回调
                endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String invalidInfo = "";
                        try {
                            Date beginTime = null;
                            beginTime = DateShowUtils.sdf
                                    .parse(mBeginTime);

                            // Difference between the chosen end and the begin, in ms. For example,
                            // a begin at 08:00 and a chosen end at 08:20 give 20 minutes, which is
                            // under 30 and rejected. An end before the begin is rejected first.
                            long validEndTime = date.getTime()
                                    - beginTime.getTime();

                            if (validEndTime < 0) {
                                invalidInfo += "结束时间小于开始时间了";
                            } else if (validEndTime / (60 * 1000) < 30) {
                                invalidInfo += "请留至少30分钟的练习时间";
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (invalidInfo.equals("")) {
                            mEndTime = DateShowUtils.sdf.format(new Date(date.getTime()));
                            mEndTimeText.setText(DateShowUtils.DateShow(mEndTime, 0));
                        } else
                            mEndTimeText.setText(invalidInfo);
                    }
                });
                endPicker.show();
                break;
            case R.id.remind:
                // The dialog text comes from a string resource formatted with the unfinished
                // count.
                String info = String.format(context.getString(R.string.homework_not_finish_remind), mUnfinishCount);
                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(Html.fromHtml("<font color=\"#000000\">发送提醒</font>"))
                        .setMessage(info)
                        .setPositiveButton(Html.fromHtml("<font color=\"#55b651\">确定</font>"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Sends the reminder to every class in mClassIds, which
                                        // covers the class students and the classes of specified
                                        // students.
                                        homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds, "");
                                    }
                                })
                        .setNegativeButton(Html.fromHtml("<font color=\"#000000\">取消</font>"),
                                null)
                        .show();
                break;
            default:
                break;
        }
    }

    protected abstract void onPartStudentClick();

    protected abstract void onSelectContentClick();

    protected abstract void onAddClassesClick();

    protected abstract void onArrangeToOtherClick();

    protected abstract void onEditClick();

    protected abstract void onEditDoneClick(ArrayList<Long> selectClassIds);

    /**
     * Shows mSelectedClasses in the same short form as the initial load. For example, four classes
     * show the first two names and "等4个班级". An empty list gives empty text.
     */
    protected void showClassList() {
        String classesText = "";
        if (mSelectedClasses.size() > 2) {
            classesText = mSelectedClasses.get(0).getClassName()
                    + "、"
                    + mSelectedClasses.get(1).getClassName() + "等"
                    + mSelectedClasses.size() + "个班级";
            mClassesTextView.setText(classesText);
        } else {
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (i != 0) {
                    classesText += "、";
                }
                classesText += mSelectedClasses.get(i).getClassName();
            }
            mClassesTextView.setText(classesText);
        }
    }

    /**
     * Subclasses report whether anything was edited. Edit-done and back() both use it to decide
     * between leaving edit mode and submitting or confirming.
     */
    protected abstract boolean isEditChanged();

    /**
     * Undoes everything the homework_edit case changed and restores the back icon. Picked values
     * in mBeginTime/mEndTime are not reset here.
     */
    protected void CancelEdit() {
        mEditHomeworkDoneBtn.setVisibility(View.GONE);
        mClassLayout.setVisibility(View.GONE);
        mHomeworkStateLayout.setVisibility(View.VISIBLE);
        mBeginTimeRightArrowImage.setVisibility(View.GONE);
        mEndTimeRightArrowImage.setVisibility(View.GONE);
        mBeginTimeText.setClickable(false);
        mEndTimeText.setClickable(false);
        getTabTitleTextView().setText("");
        getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(
                context.getResources().getDrawable(R.drawable.btn_back), null,
                null, null);
    }

    /**
     * In edit mode, back leaves edit mode, asking first if there are changes. Otherwise it closes
     * the screen.
     */
    private void back() {
        if (getTabTitleTextView().getText().toString().equals("取消")) {
            if (isEditChanged()) {
                new AlertDialog.Builder(BaseHomeworkDetail.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提醒")
                        .setMessage("确定放弃对练习的修改吗？")
                        .setPositiveButton(Html.fromHtml("<font color=\"#55b651\">确定</font>"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Reapplies the stored bean, which resets times, classes
                                        // and the other fields to the server values before leaving
                                        // edit mode.
                                        initHomeworkDetail(mHomeworkDetailObject);
                                        CancelEdit();
                                    }
                                })
                        .setNegativeButton(Html.fromHtml("<font color=\"#55b651\">取消</font>"),
                                null)
                        .show();
            } else {
                CancelEdit();
            }
        } else {
            // A successful delay changed the homework, so the caller gets RESULT_EDIT.
            if (isDelayed) {
                setResult(RESULT_EDIT);
            }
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
}
