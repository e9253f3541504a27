/*
 * Shows a teacher how far each class has got with one offline homework task, and offers the
 * follow-up actions. onCreate reads homeworkId and the type from the extras and builds the
 * presenters, and initData asks for the homework detail. onOfflineGetDetail stores the detail,
 * collects the class ids, sizes the fragment array, updates the status header and the date strip,
 * and then requests the per-class detail for currentSelectDate. onGetOfflineClassListDetailSuccess
 * refills the class list, gathers the students who have completed, and shows the fragment for the
 * selected class through tab. Tapping a day in the date strip repeats that class-list request, and
 * the more popup leads to postpone, edit, delete, arrange-to-other and export.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.group.CheckGroupResultBean;
import com.up360.teacher.android.activity.ui.homework2.group.GroupMemberBean;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.event.offlinehomework.EventCorrectHomework;
import com.up360.teacher.android.bean.event.offlinehomework.EventFinishSubmitHomework;
import com.up360.teacher.android.bean.offlinehomwork.ExcelResultBean;
import com.up360.teacher.android.bean.offlinehomwork.HomeworkMoreClockTaskItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean.ClassesBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassesBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwHomeWorkDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 布置作业完成情况
 */

public class HomeworkCompleteConditionActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_condition)
    private RelativeLayout rlCondition;
    @ViewInject(R.id.classlist)
    private RecyclerView lvClasses;
    @ViewInject(R.id.tv_condition_more_postpone)
    private TextView tvConditionMorePostPone;
    @ViewInject(R.id.tv_condition_more_edit)
    private TextView tvConditionMoreEdit;
    @ViewInject(R.id.tv_condition_more_delete)
    private TextView tvConditionMoreDelete;
    @ViewInject(R.id.tv_condition_more_arrange_other)
    private TextView tvConditionMoreArrangeOther;
    @ViewInject(R.id.tv_condition_more_export_score)
    private TextView tvConditionMoreExportScore;
    /**
     * Overlay that holds the more actions. onClick hides it again after most actions and when the
     * overlay itself is tapped.
     */
    @ViewInject(R.id.rl_more_popup)
    private RelativeLayout rlMorePopup;
    @ViewInject(R.id.tv_warn)
    private TextView tvWarn;
    @ViewInject(R.id.tv_statistics)
    private TextView tvStatistics;
    @ViewInject(R.id.tv_more)
    private TextView tvMore;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStartTime;
    @ViewInject(R.id.tv_content)
    private TextView tvContent;
    @ViewInject(R.id.tv_status)
    private TextView tvStatus;
    @ViewInject(R.id.view_head_line)
    private View viewHeadLine;
    /**
     * Horizontal date strip. It is set up and made visible only when the detail has both a more
     * start time and a more end time.
     */
    @ViewInject(R.id.rv_more_date)
    RecyclerView rvMoreDate;

    private OfflineHwClassAdapter mClassAdapter;
    private MoreClockTaskConditionAdapter mMoreClockTaskAdapter;
    /**
     * Read from the "homeworkId" extra; it stays 0 when the intent has no extras. Every presenter
     * request from this screen sends it.
     */
    private long homeworkId;
    /**
     * Working copy of the end time. The delay dialog moves it forward one day before the request,
     * and setHomeworkDelay writes it back into the detail.
     */
    private String mEndTime;
    private String mGrade;
    private String mSubject;
    private HomeworkGroupBean mGroup;
    private RequestMode mRequestMode;
    private final int REQUEST_VIEW_SELECTED_STUDENTS = 1;

    /**
     * Set by onOfflineGetDetail. Most handlers read it without a null check, so they depend on the
     * detail response having arrived.
     */
    private OffLineHwHomeWorkDetailBean mHomeworkDetail;
    /**
     * Classes taken from the detail. Its size sets the length of the fragments array, and it is
     * passed whole to the statistics screen.
     */
    private ArrayList<OffLineHwClassesBean> mClassList = new ArrayList<>();
    /**
     * Latest class-list response, or null before the first one. The more, warn, statistics and
     * edit actions check for null before acting.
     */
    private OffLineHwClassListDetailBean mOffLineHwClassListDetailBean;  //最新数据
    /**
     * Backs mClassAdapter. It is cleared and refilled in place on each response, so the adapter
     * keeps the same list instance.
     */
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean> mClassDetailList = new ArrayList<>();
    private OffLineHwClassListDetailBean.ClassesBean mOffLineHwClassesBean;  //最新数据
    /**
     * Students across all classes whose status is not "0". They are handed as a list to the
     * correcting screen.
     */
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> mCompleteStudents = new ArrayList<>();
    private ArrayList<UserInfoBean> mInitStudents = new ArrayList<>();
    private ArrayList<GroupMemberBean> mMembers = new ArrayList<>();
    /**
     * Day items between the more start and end times. They back the date strip, and their first 8
     * characters are compared as a day key.
     */
    private List<HomeworkMoreClockTaskItemBean> mListMoreClockTaskItems = new ArrayList<>();
    /**
     * Empty until a day is selected in the strip. It is sent with the class-list, warn and export
     * requests and passed to each fragment.
     */
    private String currentSelectDate = "";
    private String homeworkType;
    /**
     * Position of the class shown last. Each class-list reload calls tab with it, so the same
     * class stays on screen.
     */
    private int mSelectClassIndex = 0;
    /**
     * One slot per class of the detail. tab fills a slot on first visit, and each detail response
     * replaces the whole array.
     */
    private HomeworkCompleteConditionFragment[] fragments;
    /**
     * Both flags are only ever set to true, inside updateTimeShow. They gate the edit and warn
     * actions.
     */
    private boolean isTaskFinish = false; //是否已结束
    private boolean isTaskStart = false; //是否未开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_offline_homework_complete_condition);
        ViewUtils.inject(this);
        // Extras are read before the presenters and init run, so homeworkId and homeworkType are
        // known before any request goes out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homeworkId = bundle.getLong("homeworkId");
            homeworkType = bundle.getString("homework_type");
        }
        // Responses to requests made through mRequestMode arrive in aResponseMode, which is
        // further down.
        mRequestMode = new RequestMode(context, aResponseMode);
        homeworkOfflinePresenter = new OfflineHomeworkPresenter(context, iHomeworkOfflineView);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("完成情况");
    }

    @Override
    protected void setListener() {
        // The online presenter is built here rather than in onCreate. The delete, delay and warn
        // actions all send through it.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        rlCondition.setOnClickListener(this);
        tvWarn.setOnClickListener(this);
        tvStatistics.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvConditionMorePostPone.setOnClickListener(this);
        tvConditionMoreEdit.setOnClickListener(this);
        tvConditionMoreDelete.setOnClickListener(this);
        tvConditionMoreArrangeOther.setOnClickListener(this);
        tvConditionMoreExportScore.setOnClickListener(this);
        rlMorePopup.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The class items are wired to switch the visible fragment. The detail request then starts
        // the whole load chain.
        viewHeadLine.setVisibility(View.GONE);
        mClassAdapter = new OfflineHwClassAdapter(R.layout.activity_ui_hometoschool_select_student_class_item, mClassDetailList);
        lvClasses.setLayoutManager(new LinearLayoutManager(context));
        lvClasses.setAdapter(mClassAdapter);

        mClassAdapter.addChildClickViewIds(R.id.ll_class);
        mClassAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped class as selected in the adapter and swaps in its fragment;
                // position indexes mClassDetailList.
                if (view.getId() == R.id.ll_class) {
                    mClassAdapter.setSelectClassId(mClassDetailList.get(position).getClassId());
                    tab(position);
                }
            }
        });

        // The detail response later triggers the class-list request, so the rest of the screen
        // fills only after this call returns.
        homeworkOfflinePresenter.getOfflineHomeworkDetail(homeworkId);
        // For homework type "97", the postpone and arrange-to-other entries are hidden from the
        // more popup.
        if ("97".equals(homeworkType)) {
            tvConditionMorePostPone.setVisibility(View.GONE);
            tvConditionMoreArrangeOther.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the date strip and preselects today's entry according to the repeat type. Without
     * both more times it returns before making the strip visible.
     */
    private void initMoreTaskView() { //周期任务显示处理
        if (TextUtils.isEmpty(mHomeworkDetail.getMoreStartTime()) || TextUtils.isEmpty(mHomeworkDetail.getMoreEndTime())) {
            return;
        }
        rvMoreDate.setVisibility(View.VISIBLE);
        mMoreClockTaskAdapter = new MoreClockTaskConditionAdapter(R.layout.item_ui_h2_offline_more_clock_task_time, mListMoreClockTaskItems);
        rvMoreDate.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvMoreDate.setAdapter(mMoreClockTaskAdapter);
        mMoreClockTaskAdapter.setClockType(mHomeworkDetail.getRepeatType());
        // Today's day key, taken from the server's sysTime rather than the device clock. It is
        // compared with each item's first 8 characters and later parsed as an int.
        String currentDate = TimeUtils.formatStringDate(TimeUtils.dateFormat11, TimeUtils.yMd, mHomeworkDetail.getSysTime());
        // Appends the computed days to the shared list, which the adapter just created already
        // displays.
        mListMoreClockTaskItems.addAll(DateShowUtils.getDaysBetweenTwoDates(mHomeworkDetail.getSysTime(), mHomeworkDetail.getMoreStartTime(), mHomeworkDetail.getMoreEndTime()));
        LogUtils.e(mHomeworkDetail.getSysTime() + "-------mListMoreClockTaskItems-----" + mListMoreClockTaskItems.size());
        // 按重复类型选中当天对应的日期
        switch (mHomeworkDetail.getRepeatType()) {
            // Repeat type 1 selects the item whose day key equals today, scrolls to it, and
            // converts its dates from dateFormat13 to dateFormat3 for currentSelectDate.
            case 1: {
                for (int i = 0; i < mListMoreClockTaskItems.size(); i++) {
                    if (currentDate.equals(mListMoreClockTaskItems.get(i).getDates().substring(0, 8))) {
                        mMoreClockTaskAdapter.setmSelectPosition(i);
                        rvMoreDate.scrollToPosition(i);
                        currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                        break;
                    }
                }
                break;
            }
            // Repeat type 2 selects today directly when today's item is not a weekend item. When
            // it is a weekend item, the selection shifts back by weekDays minus 5 positions.
            case 2: {
                for (int i = 0; i < mListMoreClockTaskItems.size(); i++) {
                    if (currentDate.equals(mListMoreClockTaskItems.get(i).getDates().substring(0, 8))) {
                        if (mListMoreClockTaskItems.get(i).isWeekEnds()) {
                            // Worked example with weekDays "6": the offset is 1, so from i = 4
                            // item 3 is selected. With "7" the offset is 2. When i is not greater
                            // than the offset, nothing is selected.
                            if (i > (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()) - 5)) {
                                mMoreClockTaskAdapter.setmSelectPosition(i - (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()) - 5));
                                rvMoreDate.scrollToPosition(i - (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()) - 5));
                                currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i - (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()) - 5)).getDates());
                            }
                            break;
                        } else {
                            mMoreClockTaskAdapter.setmSelectPosition(i);
                            rvMoreDate.scrollToPosition(i);
                            currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                        }
                        break;
                    }
                }
                break;
            }
            // Repeat type 3 selects today when today's item is a weekend item. Otherwise it
            // scrolls to today and moves the selection back by weekDays plus 2.
            case 3: {
                for (int i = 0; i < mListMoreClockTaskItems.size(); i++) {
                    if (currentDate.equals(mListMoreClockTaskItems.get(i).getDates().substring(0, 8))) {
                        if (mListMoreClockTaskItems.get(i).isWeekEnds()) {
                            rvMoreDate.scrollToPosition(i);
                            mMoreClockTaskAdapter.setmSelectPosition(i);
                            currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                        } else {
                            rvMoreDate.scrollToPosition(i);
                            // Worked example with weekDays "1" and i = 5: 5 >= 3, so item 5 - 2 -
                            // 1 = 2 is selected and scrolled to. When i is smaller than weekDays +
                            // 2, only the scroll happens.
                            if (i >= Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()) + 2) {
                                mMoreClockTaskAdapter.setmSelectPosition(i - 2 - (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays())));
                                rvMoreDate.scrollToPosition(i - 2 - (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays())));
                                currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i - 2 - (Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()))).getDates());
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Any other repeat type leaves nothing selected, and currentSelectDate keeps its
            // value.
            default: {
            }
        }
        // Redraws the strip so the selection made in the switch above appears.
        mMoreClockTaskAdapter.notifyDataSetChanged();
        mMoreClockTaskAdapter.addChildClickViewIds(R.id.iv_background);
        mMoreClockTaskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Taps are ignored on weekend items under repeat type 2, on non-weekend items
                // under type 3, and on the item already selected.
                if (view.getId() == R.id.iv_background) {
                    if (mHomeworkDetail.getRepeatType() == 2 && mListMoreClockTaskItems.get(i).isWeekEnds()) {
                        return;
                    } else if (mHomeworkDetail.getRepeatType() == 3 && !mListMoreClockTaskItems.get(i).isWeekEnds()) {
                        return;
                    } else if (mMoreClockTaskAdapter.getmSelectPosition() == i) {
                        return;
                    }
                    LogUtils.e(Integer.parseInt(mListMoreClockTaskItems.get(i).getDates().substring(0, 8)) + "----------------" + Integer.parseInt(currentDate));
                    // 只允许选择不晚于当天的日期
                    if (!TextUtils.isEmpty(mListMoreClockTaskItems.get(i).getDates()) && Integer.parseInt(mListMoreClockTaskItems.get(i).getDates().substring(0, 8)) <= Integer.parseInt(currentDate)) {
                        currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                        mMoreClockTaskAdapter.setmSelectPosition(i);
                        // Reloads the class detail for the chosen day. The response calls tab
                        // again, which refreshes the visible fragment with the new date.
                        homeworkOfflinePresenter.getOfflineClassListDetail(homeworkId,arrayListClassIds,currentSelectDate);
                    }

                }
            }
        });
    }


    /**
     * Sets the status badge and time line from the task's start and end. Type "97" uses the more
     * start and end times; other types use the plain start and end times.
     */
    private void updateTimeShow() {
        if ("97".equals(mHomeworkDetail.getHomeworkType())) {
            // The start interval counts as passed when it is negative. The end is then checked the
            // same way: ended, shown as 已结束, or in progress, shown as 进行中.
            if (TimeUtils.getTimeIntervalToCurrentTime(mHomeworkDetail.getMoreStartTime(), TimeUtils.dateFormat11) < 0) {
                if (TimeUtils.getTimeIntervalToCurrentTime(mHomeworkDetail.getMoreEndTime(), TimeUtils.dateFormat11) < 0) {
                    isTaskFinish = true;
                    tvStatus.setText("已结束");
                    tvStatus.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius_2);
                    tvStartTime.setText("结束时间：" + mHomeworkDetail.getMoreEndTime());
                    // An ended task hides the postpone entry.
                    tvConditionMorePostPone.setVisibility(View.GONE);
                } else {
                    tvStatus.setText("进行中");
                    tvStatus.setBackgroundResource(R.drawable.round_corner_14bf5c_solid_radius_2);
                    // The remaining time is measured from the server's sysTime, not from the
                    // device clock.
                    tvStartTime.setText("剩余时间：" + TimeUtils.getTimeIntervalToCurrentDaysValue(mHomeworkDetail.getSysTime(), mHomeworkDetail.getMoreEndTime(), TimeUtils.dateFormat11));
                }
            } else {
                // A start that has not passed marks the task as not started, shown as 未开始. The
                // warn action then only shows a message.
                isTaskStart = true;
                tvStatus.setText("未开始");
                tvStatus.setBackgroundResource(R.drawable.round_corner_f49349_solid_radius_2);
                tvStartTime.setText("开始时间：" + mHomeworkDetail.getMoreStartTime());
            }
            // The date strip is rebuilt on every call for type "97", including the call made after
            // a successful delay.
            initMoreTaskView();
        } else {
            // mEndTime is refreshed from the detail only in this branch, and delayHomework reads
            // the detail's end time as well.
            mEndTime = mHomeworkDetail.getEndTime();
            if (TimeUtils.getTimeIntervalToCurrentTime(mHomeworkDetail.getStartTime(), TimeUtils.dateFormat11) < 0) {
                if (TimeUtils.getTimeIntervalToCurrentTime(mHomeworkDetail.getEndTime(), TimeUtils.dateFormat11) < 0) {
                    isTaskFinish = true;
                    tvStatus.setText("已结束");
                    tvStatus.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius_2);
                    tvStartTime.setText("结束时间：" + mHomeworkDetail.getEndTime());
                    tvConditionMorePostPone.setVisibility(View.GONE);
                } else {
                    tvStatus.setText("进行中");
                    tvStatus.setBackgroundResource(R.drawable.round_corner_14bf5c_solid_radius_2);
                    tvStartTime.setText("剩余时间：" + TimeUtils.getTimeIntervalToCurrentDaysValue(mHomeworkDetail.getSysTime(), mHomeworkDetail.getEndTime(), TimeUtils.dateFormat11));
                }
            } else {
                isTaskStart = true;
                tvStatus.setText("未开始");
                tvStatus.setBackgroundResource(R.drawable.round_corner_f49349_solid_radius_2);
                tvStartTime.setText("开始时间：" + mHomeworkDetail.getStartTime());
            }
        }
    }

    /**
     * Shows the fragment for one class. position must lie within fragments, which is sized from
     * the detail's classes, and within the latest response's classes.
     */
    private void tab(final int position) {
        if (isFinishing() || CollectionUtils.isEmpty(mClassDetailList))
            return;

        mSelectClassIndex = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden first, so only the one for position is visible after
        // commit.
        hideFragment(transaction);
        // Remembered as the current class bean.
        mOffLineHwClassesBean = mClassDetailList.get(position);

        // The first visit creates the fragment with the class, id, type and date and adds it to
        // main_fragment. Later visits push the new class data and date into the existing fragment
        // instead.
        if (fragments[position] == null) {
            fragments[position] = HomeworkCompleteConditionFragment.newInstance(mOffLineHwClassListDetailBean.getClasses().get(position), homeworkId, mHomeworkDetail.getHomeworkType(), currentSelectDate);
            transaction.add(R.id.main_fragment, fragments[position]);
        } else {
            fragments[position].refreshData(mOffLineHwClassListDetailBean.getClasses().get(position),currentSelectDate);
        }
        transaction.show(fragments[position]);
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        // Empty slots are skipped because fragments are created only when their class is first
        // shown.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_condition:
                // Opens the arrangement detail screen and passes the whole detail bean.
                startActivity(new Intent(context, HomeworkArrangeDetailActivity.class).putExtra("OffLineHwHomeWorkDetailBean", mHomeworkDetail));
                break;
            case R.id.rl_more_popup:
                rlMorePopup.setVisibility(View.GONE);
                break;
            case R.id.tv_more:
                // The popup stays closed until class data has arrived, because the edit and warn
                // logic read that data.
                if (mOffLineHwClassListDetailBean == null)
                    return;
                rlMorePopup.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_warn:
                if (mOffLineHwClassListDetailBean == null)
                    return;

                // A task that has not started shows a message and sends no reminder.
                if (isTaskStart) {
                    dialogDilatation("作业未开始");
                    break;
                }
                // Unfinished counts are summed over all classes. For example, 3 and 2 give 5, and
                // the reminder dialog then reports 5 students. A sum of 0 shows the all-finished
                // message instead.
                int count = 0;
                for (ClassesBean item : mOffLineHwClassListDetailBean.getClasses()) {
                    count += item.getUnfinishCount();
                }
                if (count > 0) {
                    warnStudentHomework(count);
                } else {
                    dialogDilatation("全部学生都已完成");
                }
                break;
            case R.id.tv_statistics:
                if (mOffLineHwClassListDetailBean == null)
                    return;
                // Statistics open only when haveAnalysisFlag is 1. Otherwise a message says the
                // analysis appears once a student has completed the task.
                if (mOffLineHwClassListDetailBean != null && mOffLineHwClassListDetailBean.getHaveAnalysisFlag() == 1) {
                    startActivity(new Intent(context, HomeworkStatisticsActivity.class).
                            putExtra("sysTime", mHomeworkDetail.getSysTime()).
                            putExtra("homeworkId", homeworkId).
                            putExtra("homeworkType", homeworkType).
                            putExtra("mClassList", mClassList).
                            putExtra("repeatType", mHomeworkDetail.getRepeatType()).
                            putExtra("moreStartDate", mHomeworkDetail.getMoreStartTime()).
                            putExtra("moreEndDate", mHomeworkDetail.getMoreEndTime()));
                } else {
                    dialogDilatation("有学生完成任务后，才可查看数据分析");
                }
                break;
            case R.id.tv_condition_more_postpone:
                // The popup hides right away. The delay request is sent only from the confirm
                // dialog.
                delayHomework();
                rlMorePopup.setVisibility(View.GONE);
                break;
            case R.id.tv_condition_more_edit:
                // Editing is refused when the task has ended or anyone has finished today. In
                // those cases the popup stays open because break comes before the hide.
                if (isTaskFinish) {
                    dialogDilatation("任务已结束，不能编辑");
                    break;
                }
                if (mOffLineHwClassListDetailBean == null)
                    break;

                if (mOffLineHwClassListDetailBean.getTodayFinishCount() != 0) {
                    dialogDilatation("已有学生完成，不能编辑");
                    break;
                }

                editHomework(mHomeworkDetail);
                rlMorePopup.setVisibility(View.GONE);
                break;
            case R.id.tv_condition_more_delete:
                deleteHomework();
                rlMorePopup.setVisibility(View.GONE);
                break;
            case R.id.tv_condition_more_arrange_other:
                arrangeToOther(mHomeworkDetail);
                rlMorePopup.setVisibility(View.GONE);
                break;
            case R.id.tv_condition_more_export_score:
                // Exports with 0L as the class id and the selected date. The file arrives in
                // onExportScoreExcelSuccess.
                homeworkOfflinePresenter.exportScoreExcel(homeworkId,0L,currentSelectDate);
                rlMorePopup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Confirms and then asks the online presenter to delete with "0". Success lands in
     * setHomeworkDelete, which closes this screen.
     */
    private void deleteHomework() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView content = view.findViewById(R.id.msg);
        content.setText("您确定要删除该任务？");
        builder.setContentView(view);
        builder.setPositiveButton("删除",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        homeworkPresenter.deleteHomework(homeworkId, "0");
                    }
                }, 5);

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }, 4);
        builder.create().show();
    }

    private void editHomework(OffLineHwHomeWorkDetailBean homework) {
        // Opens Arrange in edit mode with the current detail under the "HomeworkDetailEdit" key.
        Intent intent = new Intent(context, Arrange.class);
        intent.putExtra("HomeworkDetailEdit", homework);
        intent.putExtra("mode", Arrange.MODE_EDIT);
        startActivity(intent);
    }


    /**
     * 改派其他班
     *
     * @param homework
     */
    protected void arrangeToOther(OffLineHwHomeWorkDetailBean homework) {
        // Uses the same extra key as editHomework; only the mode differs.
        Intent intent = new Intent(context, Arrange.class);
        intent.putExtra("HomeworkDetailEdit", homework);
        intent.putExtra("mode", Arrange.MODE_ARRANGE);
        startActivity(intent);
    }

    /**
     * 延长练习
     */
    private void delayHomework() {
        Date date = null;
        try {
            // The end time is parsed with DateShowUtils.sdf, and the same format is used when the
            // new end time is written back below.
            date = DateShowUtils.sdf.parse(mHomeworkDetail.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. The preview shows the shifted end in
        // df_Md_Hm2 format.
        String delayDateText = DateShowUtils.df_Md_Hm2.format(new Date(date.getTime()
                + 24 * 60 * 60 * 1000));
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView content = view.findViewById(R.id.msg);
        content.setText("练习延期1天，于" + delayDateText + "结束");
        builder.setContentView(view);
        // In this dialog the positive button cancels and the negative button extends, the reverse
        // of the delete dialog.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }, 5);

        builder.setNegativeButton("延长",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Works from mEndTime rather than the detail. The day is added to
                            // mEndTime before the request, and setHomeworkDelay copies it into the
                            // detail on success.
                            Date date = DateShowUtils.sdf.parse(mEndTime);
                            mEndTime = DateShowUtils.sdf.format(
                                    new Date(date.getTime() + 24 * 60 * 60 * 1000));
                            homeworkPresenter.setHomeworkDelay(homeworkId, mEndTime);
                            dialog.dismiss();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, 4);
        builder.create().show();
    }

    /**
     * Asks to remind the count unfinished students. On send, the request carries every class id
     * and the selected date.
     */
    private void warnStudentHomework(int count) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView content = view.findViewById(R.id.msg);
        String text = "共有" + count + "个学生未完成，提醒他们";
        content.setText(text);
        builder.setContentView(view);
        builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                homeworkPresenter.sendHomworkUnfinishPrompt(homeworkId,arrayListClassIds,currentSelectDate);
            }
        }, 4);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 5);
        PromptDialog dialog = builder.create();

        // The dialog is not shown once the activity is finishing or destroyed. isDestroyed exists
        // only above JELLY_BEAN, hence the version check.
        if (context.isFinishing())
            return;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * With a group set, the members are sent as JSON to be added to that group, and
     * onAddHomeworkGroup finishes the screen on success. Without one, the members return to the
     * caller as the RESULT_OK data.
     */
    private void submit() {
        if (mGroup != null) {
            mRequestMode.addHomeworkGroup(mGroup.getGroupId(), mGroup.getGrade(), mGroup.getSubject(), mGroup.getGroupName(), JSON.toJSONString(mMembers));
        } else {
            Intent intent = new Intent();
            intent.putExtra("members", mMembers);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks whether members already in a group should be dropped before submit. uids holds those
     * members' user ids.
     */
    private void showCheckGroupPrompt(final ArrayList<Integer> uids) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView content = view.findViewById(R.id.msg);
        content.setText("其中有" + uids.size() + "个学生已设置过分组，是否过滤？");
        builder.setContentView(view);
        builder.setNegativeButton("过滤",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Matching members are collected first and then removed in one step, so
                        // the list is not changed while it is looped over. For example, members 1,
                        // 2, 3 with uids [2] leave 1 and 3.
                        ArrayList<GroupMemberBean> rems = new ArrayList<>();
                        for (int i = 0; i < mMembers.size(); i++) {
                            for (int j = 0; j < uids.size(); j++) {
                                if (mMembers.get(i).getUId() == uids.get(j)) {
                                    rems.add(mMembers.get(i));
                                    break;
                                }
                            }
                        }
                        mMembers.removeAll(rems);
                        // When filtering leaves no one, a message is shown and nothing is
                        // submitted.
                        if (mMembers.size() == 0) {
                            dialogDilatation("您所选学生都已设置过分组");
                        } else {
                            submit();
                        }
                    }
                }, 1);

        builder.setPositiveButton("不过滤",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Submits every member unchanged.
                        submit();
                    }
                }, 2);

        PromptDialog dialog = builder.create();
        // Same finishing and destroyed guard as the reminder dialog.
        if (context.isFinishing())
            return;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * One-button notice dialog with the 我知道了 button. Used for every refusal and info message on
     * this screen, behind the same lifecycle guard.
     */
    private void dialogDilatation(String str) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView content = view.findViewById(R.id.msg);
        content.setText(str);
        builder.setShowType(1);
        builder.setContentView(view);
        builder.setBigButton("我知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        dialogInterface.dismiss();
                    }
                }, 4);
        PromptDialog dialog = builder.create();

        if (context.isFinishing())
            return;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }

        dialog.show();
    }

    /**
     * Callbacks from the online presenter for the delay, delete and reminder requests.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkDelay() {
            // Commits the extended end time only after the server has accepted it, then redraws
            // the status and time.
            mHomeworkDetail.setEndTime(mEndTime);
            updateTimeShow();
        }

        @Override
        public void setHomeworkDelete() {
            // Broadcasts the refresh_homework_list action and closes the screen.
            Intent intent = new Intent();
            intent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(intent);
            finish();
        }

        @Override
        public void onSendUnfinishPromptSuccess(String content) {
        }

    };

    /**
     * Callbacks from the offline presenter, which drive the detail, class-list and export loads.
     */
    private IOfflineHomeworkView iHomeworkOfflineView = new IOfflineHomeworkView() {

        @Override
        public void onOfflineGetDetail(OffLineHwHomeWorkDetailBean homework) {
            super.onOfflineGetDetail(homework);

            // Each detail response replaces the class list and the fragment array, then rebuilds
            // arrayListClassIds from the classes.
            mHomeworkDetail = homework;
            tvContent.setText(mHomeworkDetail.getHomeworkName());
            mClassList.clear();
            if (CollectionUtils.isNotEmpty(mHomeworkDetail.getClasses())) {
                mClassList.addAll(mHomeworkDetail.getClasses());
                fragments = new HomeworkCompleteConditionFragment[mClassList.size()];
                // The first class is selected only while no class id is selected (0), so later
                // detail reloads keep the teacher's choice.
                if (mClassAdapter.getSelectClassId() == 0) {
                    mClassAdapter.setSelectClassId(mClassList.get(0).getClassId());
                }
                arrayListClassIds.clear();
                for (OffLineHwClassesBean item : mClassList) {
                    arrayListClassIds.add(item.getClassId());
                }

            }
            // updateTimeShow runs before the class-list request, so for type "97" the date strip
            // has already set currentSelectDate when the request is sent.
            updateTimeShow();
            // 根据情况显示班级列表
            homeworkOfflinePresenter.getOfflineClassListDetail(homeworkId,arrayListClassIds,currentSelectDate);
        }

        @Override
        public void onGetOfflineClassListDetailSuccess(OffLineHwClassListDetailBean bean) {
            // Stores the response, refills the adapter's list in place, and collects every student
            // whose status is not "0" as completed.
            super.onGetOfflineClassListDetailSuccess(bean);
            mOffLineHwClassListDetailBean = bean;
            mClassDetailList.clear();
            if (CollectionUtils.isNotEmpty(mOffLineHwClassListDetailBean.getClasses())) {    //有数据
                mClassDetailList.addAll(mOffLineHwClassListDetailBean.getClasses());
                mCompleteStudents.clear();
                for (ClassesBean item : mClassDetailList) {
                    if (CollectionUtils.isNotEmpty(item.getStudents())) {
                        for (ClassesBean.StudentBean item2 : item.getStudents()) {
                            if (!"0".equals(item2.getStatus())) {
                                mCompleteStudents.add(item2);
                            }
                        }
                    }
                }
            }
            mClassAdapter.notifyDataSetChanged();  //刷新班级列表
            // Reopens the class shown before, so a date change or reload keeps the same tab.
            tab(mSelectClassIndex);

            // Export appears in the more popup only when at least one student has finished today.
            if(mOffLineHwClassListDetailBean.getTodayFinishCount() > 0){
                tvConditionMoreExportScore.setVisibility(View.VISIBLE);
            }else{
                tvConditionMoreExportScore.setVisibility(View.GONE);
            }
        }


        @Override
        public void onExportScoreExcelSuccess(ExcelResultBean bean) {
            super.onExportScoreExcelSuccess(bean);
            // Nothing opens when the response has no url.
            if(bean != null && !TextUtils.isEmpty(bean.getUrl())){
                // The file name is the text after the last "/". For "a/b/score.xls" it is
                // "score.xls", and its MD5 becomes the file id, so equal names give equal ids.
                String fileName = bean.getUrl().substring(bean.getUrl().lastIndexOf("/") + 1);
                ScDiscBean fileBean = new ScDiscBean();
                fileBean.setFileName(fileName);
                fileBean.setFileId(MD5Util.stringToMD5(fileName));
                fileBean.setFileDownUrl(bean.getUrl());
                // The url serves as both download url and path, and the preview screen is opened
                // with the homework flag set.
                fileBean.setFilePath(bean.getUrl());

                startActivity(new Intent(HomeworkCompleteConditionActivity.this, ResourceFilePreviewDetailActivity.class)
                        .putExtra("isFormHomeWork", true).putExtra("ScDiscBean", fileBean));
            }

        }
    };

    private IOnlineHomeworkPresenter homeworkPresenter;
    private IOfflineHomeworkPresenter homeworkOfflinePresenter;

    /**
     * Receives responses for mRequestMode, which submit uses for adding a group.
     */
    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onHomeworkDetail(HomeworkDetailBean homework) {
            super.onHomeworkDetail(homework);
        }

        @Override
        public void onAddHomeworkGroup(boolean result) {
            // A failed add leaves the screen open with no message.
            if (result) {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onCheckGroupStudent(CheckGroupResultBean result) {
            // existsFlag 0 submits directly and 1 asks about filtering. Any other value does
            // nothing.
            if (result.getExistsFlag() == 0) {
                submit();
            } else if (1 == result.getExistsFlag()) {
                showCheckGroupPrompt(result.getUserIds());
            }
        }
    };

    /**
     * Ids of the detail's classes, sent with the class-list and reminder requests. The listener
     * objects above read it only inside callbacks, after this initializer has run.
     */
    private ArrayList<Long> arrayListClassIds = new ArrayList<>(); //班级列表Id


    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Closes this screen on the main thread when a homework submit-finished event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishSubmitHomework(EventFinishSubmitHomework event){
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCorrectHomework(EventCorrectHomework event){
        // The correcting screen opens at the event's student. When no completed student has that
        // userId, it opens at position 0, and it returns at once when no one has completed.
        int currentPosition = 0;
        if(CollectionUtils.isEmpty(mCompleteStudents)){
            return;
        }

        for(int i=0;i<mCompleteStudents.size();i++){
            if(event.userId == mCompleteStudents.get(i).getUserId()){
                currentPosition = i;
                break;
            }
        }
       // The full completed-student list goes along so the correcting screen can move between
       // students, together with the selected date.
       startActivity(new Intent(context, HomeworkCorrectingActivity.class)
        .putExtra("students", mCompleteStudents)
                .putExtra("currentPosition", currentPosition).putExtra("homeworkId", homeworkId)
                .putExtra("homeworkType", homeworkType).putExtra("currentSelectDate",currentSelectDate));

    }
}
