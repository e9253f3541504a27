/*
 * Shows the detail screen of one mental-arithmetic practice homework and lets the teacher edit,
 * delay, delete, re-arrange it or remind unfinished students. initData reads the homework id from
 * the Intent and asks the presenter for the detail; the presenter answers through iHomeworkView,
 * whose setHomeworkDetail fills the views and stores mHomework, mEndTime, mClassIds and
 * mUnfinishCount. Click handlers read that shared state, so they depend on a detail having loaded
 * first. Successful edits, delays, deletes and re-arrangements are reported to the calling screen
 * through the RESULT_* codes, usually followed by finish().
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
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

public class HomeworkDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes returned to the caller: RESULT_DELETE after a delete succeeds, RESULT_EDIT
     * after an edit or a delay, RESULT_ARRANGE_TO_OTHER after arranging to another class.
     */
    public static final int RESULT_DELETE = 4;
    public static final int RESULT_EDIT = 2;
    public static final int RESULT_ARRANGE_TO_OTHER = 3;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they are a separate
     * channel from the RESULT_* values, so equal numbers across the two groups do not collide.
     */
    private final int REQUEST_EDIT = 1;
    private final int REQUEST_OTHER_CLASS = 2;
    private final int REQUEST_DETAIL_CLASS = 3;


    // 班级id
    private ArrayList<Long> mClassIds = new ArrayList<Long>();

    /**
     * Created in initData with iHomeworkView as its callback, so every server answer arrives
     * through that anonymous object.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;

    /**
     * These fields are filled by ViewUtils.inject in onCreate, which must run after setContentView
     * so the ids exist in the inflated layout.
     */
    @ViewInject(R.id.rl_mental_detail_error)
    private RelativeLayout rlError;   @ViewInject(R.id.tv_mental_detail_error)    private TextView tvErrorCount;
    @ViewInject(R.id.see_lesson_layout)
    private RelativeLayout rlSeeLesson;   @ViewInject(R.id.lesson_name)     private TextView tvLessonName;
    @ViewInject(R.id.homework_status)     private TextView tvHomeworkStatus;
    @ViewInject(R.id.remind_text)   private TextView tvRemindText;
    @ViewInject(R.id.homework_edit)    private TextView tvEdit;
    @ViewInject(R.id.delete)    private TextView tvDelete;
    @ViewInject(R.id.homework_delay)
    private TextView tvDelay;   @ViewInject(R.id.note)      private TextView tvNote;
    @ViewInject(R.id.listview_finish_state)   private ListView lvClassList;
    @ViewInject(R.id.arrange_to_other)   private TextView tvArrangeToOtherClass;
    @ViewInject(R.id.homework_time)     private TextView tvHomeworkTime;



    /**
     * Set only by setHomeworkDetail with a non-null bean; the click handlers and the item listener
     * dereference it.
     */
    private OnlineHomeworkBean mHomework;
    private ClassInfoAdapter mAdapter;

    /**
     * Base for the one-day delay: first the server end time, then replaced by mDelayEndTime each
     * time a delay succeeds.
     */
    private String mEndTime;

    // End time sent with the last delay request
    private String mDelayEndTime;

    /**
     * Id read from the "homeworkId" extra and sent with every presenter request on this screen.
     */
    private long mHomeworkId;

    // 系统时间 与 本机时间 的差时间
    private long mD_value = 0;

    // 未完成学生总数
    private int mUnfinishCount = 0;

    /**
     * Presenter callback; each method runs when the matching request (detail, delete, delay,
     * unfinished prompt) answers.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void setHomeworkDetail(OnlineHomeworkBean homework) {
            // A null bean is ignored, leaving the views as they were.
            if (homework != null) {
                mHomework = homework;
                mEndTime = homework.getEndTime();

                // 计算系统时间与本机时间的时差
                try {
                    // If the server time can't be parsed, the exception is only printed and
                    // mD_value keeps its previous value, 0 on the first load.
                    Date d1 = DateShowUtils.sdf.parse(homework.getSysTime());
                    long tim = System.currentTimeMillis();
                    Date d2 = new Date(tim);
                    mD_value = d1.getTime() - d2.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvLessonName.setText(homework.getHomeworkName());

                // 设置口算默认值 未选时
                if (TextUtils.isEmpty(mHomework.getScoreLevelType())) {
                    // Stores "1" into the bean itself, so HomeworkArrange later receives the
                    // filled-in level type.
                    mHomework.setScoreLevelType("1");
                }
                tvNote.setVisibility(View.VISIBLE);
                // Builds the target line; the per-question seconds use integer division, e.g. 125
                // seconds over 20 questions shows 6.
                String t1 = "达标: " + TimeUtils.SecondToMS4Mental(mHomework.getRequireTime());
                String t2 = "（每题" + (mHomework.getRequireTime() / homework.getQuestionCount()) + "秒），";
                String t3 = mHomework.getRequireScore() + "分";
                tvNote.setText(t1 + t2 + t3);

                // A null class list becomes an empty one so the sort, adapter and summing loop
                // below still run.
                ArrayList<OnlineHomeworkDetailClassBean> classes = homework.getCalsses();
                if (classes == null) {
                    classes = new ArrayList<OnlineHomeworkDetailClassBean>();
                }
                // Status is judged against the device clock, without the mD_value offset.
                long currentTime = System.currentTimeMillis();
                // 时间差
                long time_difference = currentTime - TimeUtils.getLongDate(homework.getStartTime(), TimeUtils.dateFormat);
                // Start still in the future: not started, reminder hidden, edit and delay both
                // offered.
                if (time_difference < 0){ // 未开始
                    tvHomeworkStatus.setText("未开始");
                    tvHomeworkStatus.setTextColor(0xff557fcd);
                    tvHomeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_557fcd);
                    tvRemindText.setVisibility(View.GONE);// 隐藏提示
                    tvEdit.setVisibility(View.VISIBLE);
                    tvDelay.setVisibility(View.VISIBLE);
                }else {
                    // Started, so the same test is repeated against the end time to split running
                    // from ended.
                    time_difference = currentTime - TimeUtils.getLongDate(homework.getEndTime(), TimeUtils.dateFormat);
                    if (time_difference < 0){ // 进行中
                        tvHomeworkStatus.setText("进行中");
                        tvHomeworkStatus.setTextColor(0xFFff9500);
                        tvHomeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
                        // The reminder link appears only when no reminder has been sent yet and
                        // remind() finds a class with unfinished students.
                        if ("1".equals(homework.getRemindFlag())){ // 已经发送提示
                            tvRemindText.setVisibility(View.GONE);
                        } else {
                            if (remind()){ // 有未完成作答班级
                                tvRemindText.setVisibility(View.VISIBLE);
                            } else { // 所有班级都已完成，
                                tvRemindText.setVisibility(View.GONE);
                            }
                        }
                        tvDelay.setVisibility(View.VISIBLE);// 可延期
                        if (classes != null){
                            // Edit stays visible only while no class has a finisher; the first
                            // class with finishCount above 0 hides it and stops the loop. With an
                            // empty list the loop never runs and tvEdit keeps its earlier
                            // visibility.
                            for (OnlineHomeworkDetailClassBean classBean : classes) {
                                if (classBean.getFinishCount() > 0){ // 有学生已完成
                                    tvEdit.setVisibility(View.GONE);// 不可编辑
                                    break;
                                }
                                tvEdit.setVisibility(View.VISIBLE);// 可编辑
                            }
                        }
                    }else { // 已结束
                        // Ended: status turns grey and both edit and delay are hidden, while the
                        // reminder rule stays the same as for a running homework.
                        tvHomeworkStatus.setText("已结束");
                        tvHomeworkStatus.setTextColor(0xFFAAAAAA);
                        tvHomeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_aaaaaa);
                        if ("1".equals(homework.getRemindFlag())){ // 已经发送提示
                            tvRemindText.setVisibility(View.GONE);
                        } else {
                            if (remind()){ // 有未完成作答班级
                                tvRemindText.setVisibility(View.VISIBLE);
                            } else { // 所有班级都已完成，
                                tvRemindText.setVisibility(View.GONE);
                            }
                        }
                        tvEdit.setVisibility(View.GONE);// 不可编辑
                        tvDelay.setVisibility(View.GONE);// 不可延期
                    }
                }

                // 排序
                Collections.sort(classes, new OnlineHomeworkDetailClassBean.SortByHomeworkDetailClass());

                // The sorted list is handed to the adapter, so rows appear in comparator order.
                mAdapter.clearTo(classes);

                // Sums finished and published counts over all classes, e.g. classes at 25/30 and
                // 40/40 give fc 65, pc 70 and mUnfinishCount 5, the number shown in the reminder
                // dialog; mClassIds collects every class id for the send request.
                int fc = 0;
                int pc = 0;
                mClassIds.clear();
                for (int i = 0; i < classes.size(); i++) {
                    mClassIds.add(classes.get(i).getClassId());
                    fc += classes.get(i).getFinishCount();
                    pc += classes.get(i).getPublishCount();
                }
                mUnfinishCount = pc - fc;

                // Recomputes the ListView height from its rows after the data changed.
                UPUtility.setListViewHeightBasedOnChildren(lvClassList);

                // A zero wrong-question count leaves the text as the layout set it.
                if (homework.getHwWrongQuesCnt() != 0) {
                    tvErrorCount.setText(homework.getHwWrongQuesCnt() + "题");
                }

                // Each of the three server times is converted from dateFormat to the dateFormat9
                // display pattern.
                tvHomeworkTime.setText("开始时间: " +
                        TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, homework.getStartTime())
                        + "\n结束时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, homework.getEndTime())
                        + "\n布置时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, homework.getReleaseTime()));

                // The arrange-to-other button shows only when the "hw_calc" preference is "1";
                // INVISIBLE keeps its space in the layout.
                if ("1".equals(mSPU.getStringValues("hw_calc"))) {
                    tvArrangeToOtherClass.setVisibility(View.VISIBLE);
                } else {
                    tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
                }

            }
        }

        @Override
        public void onHomeworkDetailFailed() {
            // A failed load closes the screen, since nothing else here works without mHomework.
            finish();
        }

        @Override
        public void setHomeworkDelete() {
            // Tells the caller the homework was removed before closing.
            setResult(RESULT_DELETE);
            finish();
        }

        @Override
        public void setHomeworkDelay() {
            // mEndTime takes the end time sent from the confirm button, so the time block
            // below shows the new end. RESULT_EDIT tells the caller the homework changed.
            mEndTime = mDelayEndTime;
            setResult(RESULT_EDIT);

            // Only the time block is rebuilt; the status label and mHomework keep the values from
            // the last load.
            tvHomeworkTime.setText("开始时间: " +
                    TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, mHomework.getStartTime())
                    + "\n结束时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, mEndTime)
                    + "\n布置时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, mHomework.getReleaseTime()));

            ToastUtil.showShortToast(context, "修改成功");
        }

        @Override
        public void onSendUnfinishPromptSuccess(String message) {
            // Hides the reminder link once the prompt was sent.
            tvRemindText.setVisibility(View.GONE);
        }
    };




    /**
     * 判断班级排列中是否有 未完成学生
     */
    private boolean remind() {
        // Returns true as soon as any class has finishCount different from publishCount, e.g. 28
        // of 30; false for no homework, a null list or an empty list.
        if (mHomework != null && (mHomework.getCalsses() != null && mHomework.getCalsses().size() != 0)) {
            int len = mHomework.getCalsses().size();
            for (int i = 0; i < len; i++) {
                int finishCount = mHomework.getCalsses().get(i).getFinishCount();//已完成操作的 人员数
                int publishCount = mHomework.getCalsses().get(i).getPublishCount();//发布的 人员数
                if (finishCount != publishCount) {
                    return true;
                }
            }
        }
        return false;
    }








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ViewUtils.inject, and inject must precede init because init
        // uses the injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mental_homeworkdetail_n);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // Order matters: the title is set, then initData creates the adapter and presenter and
        // starts loading, then listeners are attached.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("数学口算练习");
    }

    @Override
    protected void setListener() {
        rlSeeLesson.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvDelay.setOnClickListener(this);
        tvArrangeToOtherClass.setOnClickListener(this);
        tvRemindText.setOnClickListener(this);
        // A row tap opens HomeworkDetailClass with the whole class list, the tapped position, that
        // class's id and the homework id; an OK result reloads this screen.
        lvClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HomeworkDetailClass.class);
                intent.putExtra("classes", mHomework.getCalsses());
                intent.putExtra("position", position);
                intent.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
                intent.putExtra("homeworkId", mHomeworkId);

                startActivityForResult(intent, REQUEST_DETAIL_CLASS);
            }
        });
        rlError.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("数学口算练习");
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        mAdapter = new ClassInfoAdapter(context);
        lvClassList.setAdapter(mAdapter);

        // getExtras() is used directly, so the caller must start this activity with a "homeworkId"
        // extra.
        long homeworkId = getIntent().getExtras().getLong("homeworkId");
        mHomeworkId = homeworkId;
        homeworkPresenter.getHomeworkDetail(mHomeworkId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Edit and arrange-to-other results pass a matching code up and close this screen; a
        // class-detail OK result reloads the detail and stays. Any non-OK result is ignored.
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) { // 修改后的结果
                setResult(RESULT_EDIT);
                finish();
            }
        } else if (requestCode == REQUEST_OTHER_CLASS) {
            if (resultCode == RESULT_OK) { // 修改后的结果
                setResult(RESULT_ARRANGE_TO_OTHER);
                finish();
            }
        } else if (requestCode == REQUEST_DETAIL_CLASS) {
            if (resultCode == RESULT_OK) { // 班级编辑后的结果
                homeworkPresenter.getHomeworkDetail(mHomeworkId);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; every branch except the error list reads mHomework or
        // its data.
        switch (v.getId()) {
            case R.id.see_lesson_layout: // 跳转习题列表
                Intent intent = new Intent(context, QuestionList.class);
                Bundle bundle = new Bundle();
                bundle.putLong("mental_question_exerciseid", mHomework.getExerciseId());
                bundle.putString("mental_arrange_type", mHomework.getType());
                // Question ids are passed only when present, converted from the Long list to a
                // primitive long array.
                if (mHomework.getQuestionIds() != null){
                    bundle.putLongArray("mental_questions_id", MentalUtils.longObjects2long(mHomework.getQuestionIds().toArray(new Long[0])));
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.homework_edit: // 编辑
                // Edit and arrange-to-other open the same HomeworkArrange screen, differing only
                // in mode; both pass the homework and the server/device time offset.
                Intent arrange1 = new Intent(context, HomeworkArrange.class);
                arrange1.putExtra("homework", mHomework);
                arrange1.putExtra("mental_arrange_mode", HomeworkArrange.MODE_EDIT);
                arrange1.putExtra("d_value", mD_value);// 时间差
                startActivityForResult(arrange1, REQUEST_EDIT);
                break;
            case R.id.arrange_to_other: //布置到其它班
                Intent arrangeToOtherClass = new Intent(context, HomeworkArrange.class);
                arrangeToOtherClass.putExtra("homework", mHomework);
                arrangeToOtherClass.putExtra("mental_arrange_mode", HomeworkArrange.MODE_ARRANGE);
                arrangeToOtherClass.putExtra("d_value", mD_value);// 时间差
                startActivityForResult(arrangeToOtherClass, REQUEST_OTHER_CLASS);
                break;
            case R.id.homework_delay: // 延期一天
                // Parses the current end time and adds 1000*60*60*24 = 86,400,000 ms for the
                // dialog text, formatted with df_Md_Hm2 for display only.
                Date date = null;
                try {
                    date = DateShowUtils.sdf.parse(mEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String endTime = DateShowUtils.df_Md_Hm2.format(new Date(date.getTime() + 1000 * 60 * 60 * 24));
                PromptDialog.Builder builder1 = new PromptDialog.Builder(context);
                View inflate = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
                TextView textView = (TextView) inflate.findViewById(R.id.msg);
                textView.setText("练习延期1天，于" + endTime + "结束");
                builder1.setContentView(inflate);

                // The positive button is labelled as cancel and only closes the dialog; the
                // negative button performs the delay.
                builder1.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);

                builder1.setNegativeButton("延长", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Date date = DateShowUtils.sdf.parse(mEndTime);
                            // Re-parses the current end time at confirm time and sends it advanced
                            // one day. Each successful confirm therefore adds one more day.
                            mDelayEndTime = DateShowUtils.sdf.format(new Date(date.getTime() + 1000 * 60 * 60 * 24));
                            // On success setHomeworkDelay copies mDelayEndTime into mEndTime, so a
                            // second delay starts from the new end. The dialog is dismissed only
                            // when parsing succeeded.
                            homeworkPresenter.setHomeworkDelay(mHomeworkId, mDelayEndTime);
                            dialog.dismiss();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
                builder1.create().show();
                break;
            case R.id.delete://删除
                // Delete asks for confirmation first; a successful delete reaches
                // setHomeworkDelete, which returns RESULT_DELETE and finishes.
                PromptDialog.Builder builder = new PromptDialog.Builder(context);
                View deleteContentView = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
                TextView deleteTextView = (TextView) deleteContentView.findViewById(R.id.msg);
                deleteTextView.setText("您确定要删除该练习？");
                builder.setContentView(deleteContentView);
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
                builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        homeworkPresenter.deleteHomework(mHomeworkId, "0");
                    }
                }, 1);
                builder.create().show();
                break;
            case R.id.rl_mental_detail_error: // 查看错题
                // The error list needs only the homework id, so it doesn't depend on mHomework.
                Intent errorListIntent = new Intent(context, ErrorQuestionActivity.class);
                errorListIntent.putExtra("mental_homework_id", mHomeworkId);
                startActivity(errorListIntent);
                break;

            case R.id.remind_text: // 未完成人数提醒
                showPromptDialog();
                break;
        }
    }

    /**
     * Shows the reminder dialog with mUnfinishCount filled into the string resource; sending
     * targets every class in mClassIds.
     */
    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View promptContent = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        String format = String.format(context.getString(R.string.homework_not_finish_remind2), mUnfinishCount);
        ((TextView)promptContent.findViewById(R.id.msg)).setText(format);

        builder.setContentView(promptContent);
        builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds, "");
            }
        }, 1);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog promptDialog = builder.create();
        // A dialog must not be shown on a finishing or destroyed activity; isDestroyed exists only
        // above JELLY_BEAN, hence the version check.
        if (context.isFinishing()){
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        promptDialog.show();

    }




    /**
     * Renders one row per class: name with finished/published counts, and a pass rate coloured by
     * average level.
     */
    class ClassInfoAdapter extends AdapterBase<OnlineHomeworkDetailClassBean> {

        public ClassInfoAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored in the view tag, inflating only
            // when no view is offered.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_ui_readhomework_homeworkdetail, null);
                holder.classStatus = (TextView)convertView.findViewById(R.id.class_status);
                holder.averageScore = (TextView)convertView.findViewById(R.id.average_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            OnlineHomeworkDetailClassBean classBean = getItem(position);
            if (classBean != null) {
                // Class name followed by finished/published, finished in green, e.g.
                // "name[25/30]".
                holder.classStatus.setText(Html.fromHtml(classBean.getClassName() +
                        "[<font color='#55b651'>" + classBean.getFinishCount() + "</font>/" + classBean.getPublishCount() + "]"));
                // With no finishers the rate is left blank, which also keeps the division below
                // from running with a zero divisor.
                if (classBean.getFinishCount() == 0) { // 没人完成
                    holder.averageScore.setText("");
                } else {
                    // Integer percentage of finishers who reached the target, e.g. 7 of 9 gives
                    // 700/9 = 77%. Levels "1" to "3" pick red, orange and amber; "4" and any other
                    // value use dark grey.
                    String string = "达标率:" + classBean.getLevelUpCount() * 100 / classBean.getFinishCount()+ "%";
                    if ("1".equals(classBean.getAverageScoreLevel())) {
                        holder.averageScore.setText(Html.fromHtml("<font color='#FF334E'>" + string +  "</font>"));
                    } else if ("2".equals(classBean.getAverageScoreLevel())) {
                        holder.averageScore.setText(Html.fromHtml("<font color='#FF6200'>" + string +  "</font>"));
                    } else if ("3".equals(classBean.getAverageScoreLevel())) {
                        holder.averageScore.setText(Html.fromHtml("<font color='#FFB000'>" + string +  "</font>"));
                    } else if ("4".equals(classBean.getAverageScoreLevel())) {
                        holder.averageScore.setText(Html.fromHtml("<font color='#333333'>" + string +  "</font>"));
                    } else {
                        holder.averageScore.setText(Html.fromHtml("<font color='#333333'>" + string +  "</font>"));
                    }
                }
            }

            return convertView;
        }

        /**
         * Holds the two row TextViews so findViewById runs only when a row is inflated.
         */
        class ViewHolder {
            public TextView classStatus;
            public TextView averageScore;
        }
    }
}
