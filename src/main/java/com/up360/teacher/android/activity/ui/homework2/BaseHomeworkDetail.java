/*
 * Shows one homework assignment to a teacher and offers actions on it: edit, delete, a one-day
 * delay, arranging it to other classes, and reminding students who have not finished. onCreate
 * runs init, which looks up the views, reads the id and type from the intent, starts the detail
 * request and attaches the click listeners. The detail comes back through mResponseMode into
 * initPage. initPage stores mHomework, mEndTime, mClassIds and mUnfinishCount, which the click
 * handlers read later. Delete and delay go through homeworkPresenter, whose results arrive in
 * iHomeworkView. Subclasses supply what happens on a class row, the content area, edit and
 * arrange, and report changes to the launching screen through the RESULT_ codes.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * An abstract activity: subclasses must implement openClassDetail, openHomeworkContent, edit and
 * arrangeToOther, and may override openWrongExercises. The screen that launched it reads
 * RESULT_DELETE, RESULT_EDIT or RESULT_ARRANGE_TO_OTHER to learn what changed.
 */
public abstract class BaseHomeworkDetail extends BaseActivity implements
        View.OnClickListener {

    // 编辑
    protected final int REQUEST_EDIT = 1;
    // 布置到其他班级
    protected final int REQUEST_OTHER_CLASS = 2;
    // 安排到其他班级
    public static final int RESULT_ARRANGE_TO_OTHER = 3;
    //删除作业
    public static final int RESULT_DELETE = 4;
    //修改成功
    public static final int RESULT_EDIT = 2;
    // 作业id
    protected long mHomeworkId;
    //编辑按钮
    @ViewInject(R.id.edit)
    private TextView tvEdit;
    //删除按钮
    @ViewInject(R.id.delete)
    private TextView tvDelete;
    //延期按钮
    @ViewInject(R.id.delay)
    private TextView tvDelay;
    //布置到其他班级按钮
    @ViewInject(R.id.arrange_to_other_class)
    private TextView tvArrangeToOtherClass;
    //作业内容布局
    @ViewInject(R.id.homework_content_layout)
    private RelativeLayout rlHomeworkContentLayout;
    /**
     * For types "99" and "97" this shows the homework text with blank lines removed; for every
     * other type it shows the homework name.
     */
    @ViewInject(R.id.homework_content)
    private TextView tvHomeworkContent;
    /**
     * Shows "未开始", "进行中" or "已结束", picked in initPage by comparing the device clock with the start
     * and end times, each with its own colour and border drawable.
     */
    @ViewInject(R.id.homework_status)
    private TextView tvHomeworkStatus;
    //备注
    @ViewInject(R.id.note)
    private TextView tvNote;
    //有人未完成时显示，点击发送未完成提醒
    @ViewInject(R.id.remind_text)
    private TextView tvRemind;
    //班级列表
    @ViewInject(R.id.class_list)
    private ListView lvClassList;
    //开始时间/完成时间/发布时间
    @ViewInject(R.id.homework_time)
    private TextView tvHomeworkTime;
    //错题练习数量及其布局
    @ViewInject(R.id.wrong_exercise)
    private TextView tvWrongExercise;
    /**
     * Made visible only for types "1", "6", "2", "7" and "8"; tapping it calls openWrongExercises.
     */
    @ViewInject(R.id.wrong_exercise_layout)
    private View vWrongExerciseLayout;

    /**
     * Set only in initPage. The click handlers and setArrangeBtn read it, so they depend on the
     * detail response having arrived first.
     */
    protected HomeworkDetailBean mHomework; // 作业详情bean
    /**
     * Defaults to "99" and is replaced by the "homework_type" extra when the intent has extras. It
     * decides the title, the content layout, the request type and which permission key controls
     * the arrange button.
     */
    private String mHomeworkType = "99";
    /**
     * Filled by initPage with the sorted class list; each row shows a class's finish/publish
     * counts and average score.
     */
    private ClassInfoAdapter mAdapter;
    /**
     * Rebuilt on every initPage in the same sorted order as the list, then sent with the
     * unfinished reminder so it covers every class of this homework.
     */
    private ArrayList<Long> mClassIds = new ArrayList<>();
    /**
     * Server time minus device time in milliseconds. For example, a server clock 5 s ahead gives
     * 5000. It stays 0 if the server time fails to parse.
     */
    protected long mD_value = 0;
    /**
     * Total published minus total finished over all classes, worked out in initPage and inserted
     * into the reminder dialog text.
     */
    private int mUnfinishCount = 0;

    /**
     * The layout must be set before init, because loadViewLayout looks up every view in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_basehomeworkdetail);
        init();
        LogUtils.e("-------------------------------" + getClass());
    }

    /**
     * Order matters: views first, then initData, which attaches the adapter to lvClassList and
     * fires the request, then the listeners that use those views.
     */
    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    /**
     * Assigns every view field directly with findViewById against the layout set in onCreate, so
     * the fields are filled before initData and setListener use them.
     */
    @Override
    protected void loadViewLayout() {
        rlHomeworkContentLayout = (RelativeLayout) findViewById(R.id.homework_content_layout);
        tvHomeworkContent = (TextView) findViewById(R.id.homework_content);
        tvHomeworkStatus = (TextView) findViewById(R.id.homework_status);
        tvNote = (TextView) findViewById(R.id.note);
        tvRemind = (TextView) findViewById(R.id.remind_text);
        lvClassList = (ListView) findViewById(R.id.class_list);
        tvHomeworkTime = (TextView) findViewById(R.id.homework_time);
        tvEdit = (TextView) findViewById(R.id.edit);
        tvDelete = (TextView) findViewById(R.id.delete);
        tvDelay = (TextView) findViewById(R.id.delay);
        tvArrangeToOtherClass = (TextView) findViewById(R.id.arrange_to_other_class);
        vWrongExerciseLayout = findViewById(R.id.wrong_exercise_layout);
        tvWrongExercise = (TextView) findViewById(R.id.wrong_exercise);
    }

    /**
     * This activity is the single listener for all buttons, and onClick tells them apart by view
     * id. List rows pass only their position to the subclass's openClassDetail.
     */
    @Override
    protected void setListener() {
        rlHomeworkContentLayout.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvDelay.setOnClickListener(this);
        tvArrangeToOtherClass.setOnClickListener(this);
        tvRemind.setOnClickListener(this);
        lvClassList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                openClassDetail(position);
            }
        });
        vWrongExerciseLayout.setOnClickListener(this);
    }

    /**
     * Builds the request and presenter objects and attaches the adapter before firing the detail
     * request, because the response fills that adapter. A missing "homeworkId" extra gives 0.
     */
    @Override
    protected void initData() {
        Bundle bl = getIntent().getExtras();
        if (bl != null) {
            mHomeworkType = bl.getString("homework_type");
        }
        // The title starts as the type name alone; initPage later puts the subject name in front
        // of it.
        setTitleText(HomeworkUtil.getTypeName(mHomeworkType));
        mReq = new RequestMode(context, mResponseMode);
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        mAdapter = new ClassInfoAdapter(context);
        lvClassList.setAdapter(mAdapter);
        mHomeworkId = getIntent().getLongExtra("homeworkId", 0);
        // The result arrives later through mResponseMode: onHomeworkDetail fills the page, and
        // onHomeworkDetailFailed closes it.
        mReq.getHomeworkDetail(mHomeworkId, mHomeworkType);
    }

    /**
     * 成功接收接口
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        // The activity closes with RESULT_DELETE so the previous screen can react to the removal.
        @Override
        public void setHomeworkDelete() {
            setResult(RESULT_DELETE);
            finish();
        }

        // mEndTime was already moved one day ahead in the delay dialog, so the time block shows
        // the new end. Copying it into mHomework afterwards makes the next delay count from the
        // new end rather than the old one.
        @Override
        public void setHomeworkDelay() {
            setResult(RESULT_EDIT);
            tvHomeworkTime.setText("开始时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat,
                    TimeUtils.dateFormat9, mHomework.getStartTime())
                    + "\n结束时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat,
                    TimeUtils.dateFormat9, mEndTime)
                    + "\n布置时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat,
                    TimeUtils.dateFormat9, mHomework.getReleaseTime()));
            ToastUtil.showShortToast(context, "修改成功");
            mHomework.setEndTime(mEndTime);
        }

        // Nothing is done after the reminder is sent.
        @Override
        public void onSendUnfinishPromptSuccess(String msg) {

        }
    };
    /**
     * Created in initData; it carries the delete, delay and unfinished-reminder requests, and its
     * results come back to iHomeworkView.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;

    /**
     * The page closes only when the edit or other-class screen returns RESULT_OK. Any other result
     * code leaves it open with its current data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑成功后，返回上一页
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_EDIT);
                finish();
            }
        }
        // 布置到其他班级成功后，返回上一页
        else if (requestCode == REQUEST_OTHER_CLASS) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_ARRANGE_TO_OTHER);
                finish();
            }
        }
    }


    /**
     * 数据返回接口
     */
    private RequestMode mReq;
    /**
     * onHomeworkDetail passes the bean to initPage; on failure the page closes, since there is
     * nothing to show.
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onHomeworkDetail(HomeworkDetailBean homework) {
            initPage(homework);
        }

        @Override
        public void onHomeworkDetailFailed() {
            finish();
        }
    };

    /**
     * Starts as the server's end time. When a delay is confirmed it becomes that end plus one day,
     * formatted with DateShowUtils.sdf, before the request is sent.
     */
    private String mEndTime;

    /**
     * 数据返回
     *
     * @param homework 作业详情bean
     */
    private void initPage(HomeworkDetailBean homework) {
        // A null bean leaves the page as it is.
        if (homework != null) {
            String subject = HomeworkUtil.getSubjectName(homework.getSubject());
            String homeworkType = HomeworkUtil.getTypeName(mHomeworkType);
            setTitleText(subject + homeworkType);
            mHomework = homework;
            mEndTime = homework.getEndTime();

            try {
                // Works out mD_value from the server's sysTime and the device clock; a parse
                // failure is only logged.
                Date play = DateShowUtils.sdf.parse(homework.getSysTime());
                long currenttime = System.currentTimeMillis();
                Date curren = new Date(currenttime);
                mD_value = play.getTime() - curren.getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }


            // Types "99" and "97" show the raw content with empty lines removed. For example,
            // "a\n\nb" splits into ["a","","b"] and becomes "a\nb". String.split drops trailing
            // empty pieces, so the last piece kept never gets a newline after it.
            if ("99".equals(mHomeworkType) || "97".equals(mHomeworkType)) {
                String content = homework.getHomeworkContent();
                String[] split = content.split("\\n");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        sb.append(split[i]);
                        if (i != split.length - 1)
                            sb.append("\n");
                    }
                }
                tvHomeworkContent.setText(sb.toString());
                // Any flag other than "1", "2" or "3" hides the note.
                String offHomeworkFlag = homework.getOffHomeworkFlag();
                // 作业提交方式：flag 1:家长检查确认；flag 2：提交照片；flag
                // 3：提交录音;
                if ("1".equals(offHomeworkFlag)) {
                    tvNote.setText("提交方式：家长检查确认");
                    tvNote.setVisibility(View.VISIBLE);
                } else if ("2".equals(offHomeworkFlag)) {
                    tvNote.setText("提交方式：提交照片");
                    tvNote.setVisibility(View.VISIBLE);
                } else if ("3".equals(offHomeworkFlag)) {
                    tvNote.setText("提交方式：提交录音");
                    tvNote.setVisibility(View.VISIBLE);
                } else {
                    tvNote.setVisibility(View.GONE);
                }
            } else if ("1".equals(mHomeworkType) || "6".equals(mHomeworkType)
                    || "2".equals(mHomeworkType) || "7".equals(mHomeworkType)
                    || "8".equals(mHomeworkType) || "8".equals(mHomeworkType)) {
                // These types show the homework name and the wrong-exercise row. A count above 0
                // shows as, for example, "3题"; zero or less leaves the text blank.
                tvNote.setVisibility(View.GONE);
                tvHomeworkContent.setText(homework.getHomeworkName());
                vWrongExerciseLayout.setVisibility(View.VISIBLE);
                if (mHomework.getHwWrongQuesCnt() > 0) {
                    tvWrongExercise.setText(String.valueOf(mHomework
                            .getHwWrongQuesCnt()) + "题");
                } else {
                    tvWrongExercise.setText("");
                }
            } else {
                // All other types show only the name and hide the note; the wrong-exercise row
                // keeps whatever visibility it had.
                tvNote.setVisibility(View.GONE);
                tvHomeworkContent.setText(homework.getHomeworkName());
            }

            // Sorting before the adapter and mClassIds are filled keeps the list rows and the id
            // list in the same order.
            ArrayList<HomeworkClassBean> calsses = homework.getCalsses();
            Collections.sort(calsses, new HomeworkClassBean.SortByClassSeq());
            mAdapter.clearTo(calsses);

            // Totals over all classes. For example, classes at 25/30 and 20/20 give finish 45 and
            // publish 50, so the reminder shows and mUnfinishCount becomes 5.
            int finishCount = 0;
            int publishCount = 0;
            mClassIds.clear();

            for (HomeworkClassBean classItem : calsses) {
                finishCount += classItem.getFinishCount();
                publishCount += classItem.getPublishCount();
                mClassIds.add(classItem.getClassId());
            }
            if (publishCount > finishCount) {
                tvRemind.setVisibility(View.VISIBLE);
            } else {
                tvRemind.setVisibility(View.GONE);
            }
            mUnfinishCount = publishCount - finishCount;

            // Status comes from the device clock against the start and end times: before the
            // start, before the end, or after it. Each branch sets which of edit, delay and remind
            // stay visible.
            long currentTime = System.currentTimeMillis();
            if (currentTime - TimeUtils.getLongDate(homework.getStartTime(),
                    TimeUtils.dateFormat) < 0) {
                tvHomeworkStatus.setText("未开始");
                tvHomeworkStatus.setTextColor(0xff557fcd);
                tvHomeworkStatus
                        .setBackgroundResource(R.drawable.round_corner_stroke_557fcd);
                // A homework that has not started hides the reminder even when publish exceeds
                // finish.
                tvRemind.setVisibility(View.GONE);
                tvEdit.setVisibility(View.VISIBLE);
                tvDelay.setVisibility(View.VISIBLE);
            } else if (currentTime
                    - TimeUtils.getLongDate(homework.getEndTime(),
                    TimeUtils.dateFormat) < 0) {
                tvHomeworkStatus.setText("进行中");
                tvHomeworkStatus.setTextColor(0xffff9500);
                tvHomeworkStatus
                        .setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
                tvDelay.setVisibility(View.VISIBLE);
                // 是否有学生完成,有一个完成就不能修改，所有班级都没有完成才能修改
                for (HomeworkClassBean classItem : calsses) {
                    if (classItem.getFinishCount() > 0) {
                        tvEdit.setVisibility(View.GONE);
                        break;
                    } else {
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tvHomeworkStatus.setText("已结束");
                tvHomeworkStatus.setTextColor(0xffaaaaaa);
                tvHomeworkStatus
                        .setBackgroundResource(R.drawable.round_corner_stroke_aaaaaa);
                // Once ended, the homework can no longer be edited or delayed.
                tvEdit.setVisibility(View.GONE);
                tvDelay.setVisibility(View.GONE);
            }
            // setArrangeBtn reads mHomework's sub type, so it must run after mHomework is assigned
            // above.
            setArrangeBtn();
            // Runs after the adapter is filled, so the list height is worked out from the rows
            // that now exist.
            UPUtility.setListViewHeightBasedOnChildren(lvClassList);

            // The same three-line block is rebuilt in setHomeworkDelay after a delay succeeds.
            tvHomeworkTime.setText("开始时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat,
                    TimeUtils.dateFormat9, homework.getStartTime())
                    + "\n结束时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat,
                    TimeUtils.dateFormat9, homework.getEndTime())
                    + "\n布置时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat,
                    TimeUtils.dateFormat9, homework.getReleaseTime()));
        }
    }

    // 根据权限显示布置到其他班级按钮
    private void setArrangeBtn() {
        // Each type is checked against its own permission key from mSPU. "1" shows the arrange
        // button; anything else makes it INVISIBLE, which still takes up its space. A type, or a
        // type-"1" sub type, that matches no branch leaves the button's visibility unchanged.
        if ("5".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_calc"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("7".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_ch_word"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("2".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_en"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("8".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_microlecture"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("8".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_math_microlecture"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("8".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_chinese_microlecture"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("99".equals(mHomeworkType) || "97".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_off"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("6".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_pic_book"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("4".equals(mHomeworkType)) {
            if ("1".equals(mSPU.getStringValues("hw_read"))) {
                tvArrangeToOtherClass.setVisibility(View.VISIBLE);
            } else {
                tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
            }
        } else if ("1".equals(mHomeworkType)) {
            // Type "1" is split further by sub type: "11", "15" and "12" each have their own
            // permission key.
            if ("11".equals(mHomework.getHomeworkSubType())) {
                if ("1".equals(mSPU.getStringValues("hw_sync"))) {
                    tvArrangeToOtherClass.setVisibility(View.VISIBLE);
                } else {
                    tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
                }
            } else if ("15".equals(mHomework.getHomeworkSubType())) {
                if ("1".equals(mSPU.getStringValues("hw_exercise"))) {
                    tvArrangeToOtherClass.setVisibility(View.VISIBLE);
                } else {
                    tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
                }
            } else if ("12".equals(mHomework.getHomeworkSubType())) {
                if ("1".equals(mSPU.getStringValues("hw_high_error"))) {
                    tvArrangeToOtherClass.setVisibility(View.VISIBLE);
                } else {
                    tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing here; a subclass that shows the wrong-exercise row can override it to open that
     * screen.
     */
    protected void openWrongExercises() {

    }

    /**
     * Every case except delete, delay and remind passes mHomework to a subclass hook. Delete,
     * delay and remind first open a confirmation dialog built from dialog_prompt_content_35_35.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_content_layout:
                //查看详情
                openHomeworkContent(mHomework);
                break;
            case R.id.edit:
                //编辑
                edit(mHomework);
                break;
            case R.id.delete:
                //删除作业，调用接口,返回上一页
                PromptDialog.Builder picDialogBuilder = new PromptDialog.Builder(
                        context);
                View vDialog = inflater.inflate(
                        R.layout.dialog_prompt_content_35_35, null);
                ((TextView) vDialog.findViewById(R.id.msg)).setText("您确定要删除该练习？");
                picDialogBuilder.setContentView(vDialog);
                // The cancel action sits on the positive button and the destructive action on the
                // negative one; the same layout is used in every dialog here.
                picDialogBuilder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, 2);
                picDialogBuilder.setNegativeButton("删除",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog stays open here. Success arrives in
                                // setHomeworkDelete, which closes the whole activity with
                                // RESULT_DELETE.
                                homeworkPresenter.deleteHomework(mHomeworkId, "0");
                            }
                        }, 1);
                PromptDialog picDialog = picDialogBuilder.create();
                picDialog.show();
                break;
            case R.id.delay:
                //延期
                Date date = null;
                try {
                    date = DateShowUtils.sdf.parse(mHomework.getEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String format = DateShowUtils.df_Md_Hm2.format(new Date(date.getTime() + 1 * 24 * 60 * 60 * 1000));
                PromptDialog.Builder picDialogBuilder1 = new PromptDialog.Builder(
                        context);
                View vDialog1 = inflater.inflate(
                        R.layout.dialog_prompt_content_35_35, null);
                ((TextView) vDialog1.findViewById(R.id.msg)).setText("练习延期1天，于" + format + "结束");
                picDialogBuilder1.setContentView(vDialog1);
                picDialogBuilder1.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, 2);
                picDialogBuilder1.setNegativeButton("延长",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The end time is parsed again here rather than reused from the
                                // preview, so the new end is always the stored mHomework end plus
                                // one day.
                                try {
                                    // mEndTime is advanced before the request so the success
                                    // callback can display it. Each request adds one day to the
                                    // end last confirmed by the server.
                                    Date date = DateShowUtils.sdf.parse(mHomework.getEndTime());
                                    mEndTime = DateShowUtils.sdf.format(new Date(date.getTime() + 1 * 24 * 60 * 60 * 1000));
                                    homeworkPresenter.setHomeworkDelay(mHomeworkId, mEndTime);
                                    dialog.dismiss();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1);
                PromptDialog picDialog1 = picDialogBuilder1.create();
                picDialog1.show();
                break;
            case R.id.arrange_to_other_class:
                //布置到其他班级
                arrangeToOther(mHomework);
                break;
            case R.id.remind_text:
                // Reachable only when tvRemind is visible, which initPage allows only after the
                // start and while someone is unfinished.
                showPromptDialog();
                break;
            case R.id.wrong_exercise_layout:
                //错题练习
                openWrongExercises();
                break;
            default:
                break;
        }
    }

    /**
     * The message fills the homework_not_finish_remind2 format with mUnfinishCount. "发送" dismisses
     * the dialog, then sends the reminder for every id in mClassIds with an empty third argument.
     */
    private void showPromptDialog() {
        String msgStr = String.format(
                context.getString(R.string.homework_not_finish_remind2),
                mUnfinishCount);
        PromptDialog.Builder picDialogBuilder = new PromptDialog.Builder(
                context);
        View vDialog = inflater.inflate(R.layout.dialog_prompt_content_35_35,
                null);
        ((TextView) vDialog.findViewById(R.id.msg)).setText(msgStr);
        picDialogBuilder.setContentView(vDialog);
        picDialogBuilder.setNegativeButton("发送",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds, "");
                    }
                }, 1);
        picDialogBuilder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
        PromptDialog picDialog = picDialogBuilder.create();
        // Showing a dialog on a finishing or destroyed activity fails, so it is skipped then.
        // isDestroyed exists only from API 17, hence the SDK_INT > JELLY_BEAN check.
        if (!context.isFinishing()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (context.isDestroyed()) {

                } else {
                    picDialog.show();
                }
            } else {
                picDialog.show();
            }
        }
    }

    /**
     * No messages are handled here; returning false leaves any message unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

     /**
     * 点击班级时跳转
     *
     * @param position 班级位置
     */
    protected abstract void openClassDetail(int position);


    /**
     * Uses the view-holder pattern: a row view is inflated only when no recycled view is given,
     * and its two TextViews are kept in the tag so they are not looked up again.
     */
    class ClassInfoAdapter extends AdapterBase<HomeworkClassBean> {
        public ClassInfoAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_ui_h2_basehomeworkdetail,
                        null);
                holder.classStatus = (TextView) convertView
                        .findViewById(R.id.class_status);
                holder.averageScore = (TextView) convertView
                        .findViewById(R.id.average_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null item leaves the recycled row showing whatever it held before.
            HomeworkClassBean item = getItem(position);

            if (item != null) {
                // Renders "name[finish/publish]" with the finish count in colour. For example,
                // class "A" with 25 of 30 done shows "A[25/30]".
                holder.classStatus.setText(Html.fromHtml(item.getClassName()
                        + "[<font color='#55b651'>" + item.getFinishCount()
                        + "</font>/" + item.getPublishCount() + "]"));
                // A score appears only once someone has finished. Levels "1", "2" and "3" each get
                // their own colour, and "4" or any other level gets the default dark colour. Empty
                // score text always shows blank, and without a level the text uses the default
                // colour.
                if (item.getFinishCount() > 0) {
                    if (!TextUtils.isEmpty(item.getAverageScoreLevel())) {
                        if (TextUtils.isEmpty(item.getAverageScoreText())) {
                            holder.averageScore.setText("");
                        } else if ("1".equals(item.getAverageScoreLevel())) {
                            holder.averageScore.setText(Html.fromHtml("<font color='#FF334E'>" + item.getAverageScoreText() + "</font>"));
                        } else if ("2".equals(item.getAverageScoreLevel())) {
                            holder.averageScore.setText(Html.fromHtml("<font color='#FF6200'>" + item.getAverageScoreText() + "</font>"));
                        } else if ("3".equals(item.getAverageScoreLevel())) {
                            holder.averageScore.setText(Html.fromHtml("<font color='#FFB000'>" + item.getAverageScoreText() + "</font>"));
                        } else if ("4".equals(item.getAverageScoreLevel())) {
                            holder.averageScore.setText(Html.fromHtml("<font color='#333333'>" + item.getAverageScoreText() + "</font>"));
                        } else {
                            holder.averageScore.setText(Html.fromHtml("<font color='#333333'>" + item.getAverageScoreText() + "</font>"));
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getAverageScoreText())) {
                            holder.averageScore.setText(Html.fromHtml("<font color='#333333'>" + item.getAverageScoreText() + "</font>"));
                        } else {
                            holder.averageScore.setText("");
                        }
                    }
                } else {
                    holder.averageScore.setText("");
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView classStatus;//班级完成状态
            public TextView averageScore;//班级平均分
        }
    }

    /**
     * Called when the content area is tapped, with mHomework, which is null until the detail has
     * loaded.
     */
    protected abstract void openHomeworkContent(HomeworkDetailBean homework);

    /**
     * 编辑作业
     *
     * @param homework 作业详情bean
     */
    protected abstract void edit(HomeworkDetailBean homework);

    /**
     * 布置到其他班级
     *
     * @param homework 作业详情bean
     */
    protected abstract void arrangeToOther(HomeworkDetailBean homework);
}
