/*
 * Shows one read-aloud homework and lets the teacher act on it: after loading it by id, it fills
 * in the name, scoring level, status, times and a completion list per class, and offers edit,
 * delete, delay by one day, publish to other classes and a reminder to students who have not
 * finished. Control starts in initData, which reads "homeworkId" from the intent and asks the
 * presenter for the detail. The presenter answers through the iHomeworkView callbacks, which store
 * the bean, end time, server–phone clock offset, class ids and unfinished count that the click
 * handlers read later. Edit and publish-to-others open HomeworkArrange for a result and close this
 * screen with a matching result code when it returns RESULT_OK. Delete and delay go through
 * confirmation dialogs to the presenter, whose success callbacks close the screen or redraw the
 * times.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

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

/**
 * 课文朗读作业详情
 */
public class HomeworkDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes this screen hands its caller: RESULT_EDIT after an edit returns OK or a delay
     * succeeds, RESULT_ARRANGE_TO_OTHER after publishing returns OK, RESULT_DELETE after deletion
     * succeeds.
     */
    public static final int RESULT_EDIT = 2;
    public static final int RESULT_ARRANGE_TO_OTHER = 3;
    public static final int RESULT_DELETE = 4;

    /**
     * Created in initData with iHomeworkView as its callback target; every server request of this
     * screen goes through it.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;

    @ViewInject(R.id.see_lesson_layout)    // 查看文章
    private RelativeLayout rlSeeLesson;
    @ViewInject(R.id.class_list)    // 班级列表
    private ListView lvClassList;
    @ViewInject(R.id.lesson_name)    // 课文名
    private TextView tvLessonName;
    @ViewInject(R.id.note)    // 备注
    private TextView tvNote;
    @ViewInject(R.id.homework_status)    // 状态
    private TextView tvHomeworkStatus;
    @ViewInject(R.id.homework_time)    // 时间
    private TextView tvHomeworkTime;
    @ViewInject(R.id.edit_text)    // 编辑
    private TextView tvEdit;
    @ViewInject(R.id.delete_text)    // 删除
    private TextView tvDelete;
    @ViewInject(R.id.delay_text)    // 延期
    private TextView tvDelay;
    @ViewInject(R.id.arrange_to_other_class)    // 发布到其他班
    private TextView tvArrangeToOtherClass;
    @ViewInject(R.id.remind_text)
    private TextView tvRemindText;
    /**
     * Its rows are replaced with the sorted class list on each detail load.
     */
    private ClassInfoAdapter mAdapter;

    /**
     * Request codes for startActivityForResult; onActivityResult picks its action by these values.
     */
    private final int REQUEST_EDIT = 1;    //编辑
    private final int REQUEST_OTHER_CLASS = 2;    //布置到其他班
    private final int REQUEST_DETAIL_CLASS = 3;//查看班级作业完成情况

    /**
     * Read once in initData and passed to every presenter call and to the class detail screen.
     */
    private long mHomeworkId;        //作业id
    /**
     * Null until setHomeworkDetail runs; the click handlers read it, so they depend on the first
     * load having finished.
     */
    private OnlineHomeworkBean mHomework;
    /**
     * Rebuilt on every detail load from the sorted classes; the reminder is sent to all these ids.
     */
    private ArrayList<Long> mClassIds=new ArrayList<>();    // 班级id的集合
    /**
     * End time in DateShowUtils.sdf format. setHomeworkDelay takes the end time sent by the delay
     * dialog into it and redraws the times.
     */
    private String mEndTime;
    // End time sent with the last delay request
    private String mDelayEndTime;
    /**
     * Server time minus phone time in milliseconds, taken from the detail's sysTime and passed to
     * HomeworkArrange as "d_value". Example: server 10:00:05 against phone 10:00:00 gives 5000. If
     * sysTime fails to parse, the previous value stays.
     */
    private long mD_value=0;
    /**
     * Sum of publishCount minus sum of finishCount over all classes, shown in the reminder dialog.
     * Example: classes at 25/30 and 20/20 give 50 - 45 = 5.
     */
    private int mUnfinishCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_homeworkdetail);
        // Must run before init, because setListener and initData use the annotated view fields,
        // which are null until injected.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        loadViewLayout();
        // initData runs before setListener, so the adapter is in place and the load is already
        // requested before any click is wired.
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void setListener() {
        rlSeeLesson.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvDelay.setOnClickListener(this);
        tvArrangeToOtherClass.setOnClickListener(this);
        tvRemindText.setOnClickListener(this);
        lvClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the full class list, the tapped position, that class's id and the
                // homework id; on RESULT_OK onActivityResult reloads this detail.
                Intent intent = new Intent(context, HomeworkDetailClass.class);
                intent.putExtra("classes",mHomework.getCalsses());
                intent.putExtra("position",position);
                intent.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
                intent.putExtra("homeworkId", mHomeworkId);
                startActivityForResult(intent, REQUEST_DETAIL_CLASS);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("语文课文朗读");
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        mAdapter = new ClassInfoAdapter(context);
        lvClassList.setAdapter(mAdapter);
        // The intent must carry extras; getLong yields 0 if "homeworkId" is absent.
        mHomeworkId = getIntent().getExtras().getLong("homeworkId");
        // Asynchronous: the answer arrives in setHomeworkDetail or onHomeworkDetailFailed.
        homeworkPresenter.getHomeworkDetail(mHomeworkId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Edit and publish close this screen and forward a result code; the class screen instead
        // triggers a reload. Any other result leaves the screen unchanged.
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_EDIT);
                finish();
            }
        } else if (requestCode == REQUEST_OTHER_CLASS) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_ARRANGE_TO_OTHER);
                finish();
            }
        } else if (requestCode == REQUEST_DETAIL_CLASS) {
            if (resultCode == RESULT_OK) {
                // Reloading reruns setHomeworkDetail, which recomputes status, buttons, rows and
                // counts.
                homeworkPresenter.getHomeworkDetail(mHomeworkId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_lesson_layout:
                Intent intent_see = new Intent(context, ReadContentActivity.class);
                intent_see.putExtra("homework", mHomework);
                startActivity(intent_see);
                break;
            case R.id.edit_text:
                Intent intent_edit = new Intent(context, HomeworkArrange.class);
                intent_edit.putExtra("homework", mHomework);
                intent_edit.putExtra("mode", HomeworkArrange.MODE_EDIT);
                // Edit and publish-to-others open the same screen with the bean and clock offset;
                // only the mode differs.
                intent_edit.putExtra("d_value",mD_value);
                startActivityForResult(intent_edit, REQUEST_EDIT);
                break;
            case R.id.delete_text:
                PromptDialog.Builder builder_delete = new PromptDialog.Builder(context);
                View dialog_content = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
                ((TextView) dialog_content.findViewById(R.id.msg)).setText("您确定要删除该练习？");
                builder_delete.setContentView(dialog_content);
                // In these dialogs the positive slot is the cancel button and the negative slot
                // performs the action.
                builder_delete.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
                builder_delete.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only sends the request; the screen closes with RESULT_DELETE in
                        // setHomeworkDelete once the presenter reports success.
                        homeworkPresenter.deleteHomework(mHomeworkId, "0");
                    }
                }, 1);
                PromptDialog dialog = builder_delete.create();
                dialog.show();
                break;
            case R.id.delay_text:
                // Parses the current end only to preview the new one in df_Md_Hm2 format. 3600 *
                // 1000 * 24 is 86,400,000 ms, one day, which still fits in an int.
                Date end_date = null;
                try {
                    end_date = DateShowUtils.sdf.parse(mEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String delayText = DateShowUtils.df_Md_Hm2.format(new Date(end_date.getTime()+3600 * 1000 * 24));
                PromptDialog.Builder builder_delay = new PromptDialog.Builder(context);
                View dialog_delay_content = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
                ((TextView) dialog_delay_content.findViewById(R.id.msg)).setText("练习延期1天，于"+ delayText +"结束");
                builder_delay.setContentView(dialog_delay_content);
                builder_delay.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
                builder_delay.setNegativeButton("延长", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Parses mEndTime again at confirm time, so the request is built from
                            // the end time current at that moment.
                            Date end_date = DateShowUtils.sdf.parse(mEndTime);
                            // The request is sent one day after the current end; each successful
                            // confirmation adds one more day. For example, an end of 12-01 18:00
                            // becomes 12-02 18:00.
                            mDelayEndTime = DateShowUtils.sdf.format(new Date(end_date.getTime() + 3600 * 1000 * 24));
                            // mEndTime is not changed here; setHomeworkDelay copies mDelayEndTime
                            // into it only after the server accepts.
                            homeworkPresenter.setHomeworkDelay(mHomeworkId, mDelayEndTime);
                            // Dismissed only after the request is sent; on a ParseException
                            // nothing is sent and the dialog stays up.
                            dialog.dismiss();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
                PromptDialog dialog_delay = builder_delay.create();
                dialog_delay.show();
                break;
            case R.id.arrange_to_other_class:
                Intent intent_add = new Intent(context, HomeworkArrange.class);
                intent_add.putExtra("homework", mHomework);
                intent_add.putExtra("mode", HomeworkArrange.MODE_ARRANGE);
                intent_add.putExtra("d_value",mD_value);
                startActivityForResult(intent_add, REQUEST_OTHER_CLASS);
                break;
            case R.id.remind_text:
                showPromptDialog();
                break;
        }
    }

    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View dialog_content = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        // Puts mUnfinishCount from the last detail load into the format string resource.
        String remind_text = String.format(context.getString(R.string.homework_not_finish_remind2),mUnfinishCount);
        ((TextView) dialog_content.findViewById(R.id.msg)).setText(remind_text);
        builder.setContentView(dialog_content);
        builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Goes to every class in mClassIds; on success onSendUnfinishPromptSuccess hides
                // the remind button.
                homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds,"");
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        PromptDialog dialog = builder.create();
        // Showing a dialog on a finishing or destroyed activity can throw, so it returns early.
        // isDestroyed exists only from API 17, hence the check for a level above JELLY_BEAN (16).
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; false reports each as unhandled.
        return false;
    }

    /**
     * Presenter callbacks; each one runs after its matching request finishes.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void setHomeworkDetail(OnlineHomeworkBean homeworkBean) {//作业详情
            // A null bean leaves the screen and all stored state as they were.
            if (null != homeworkBean) {
                mHomework = homeworkBean;
                // The end time starts from the server's value; successful delays replace it later.
                mEndTime = homeworkBean.getEndTime();
                try {
                    Date sys_date = DateShowUtils.sdf.parse(homeworkBean.getSysTime());
                    long l = System.currentTimeMillis();
                    Date phone_date = new Date(l);
                    mD_value = sys_date.getTime() - phone_date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvLessonName.setText(homeworkBean.getHomeworkName());
                long curTime = System.currentTimeMillis();
                // A missing level defaults to "1", which shows as 普通; any other value shows 较高.
                if (TextUtils.isEmpty(mHomework.getScoreLevelType())) {
                    mHomework.setScoreLevelType("1");
                }
                tvNote.setVisibility(View.VISIBLE);
                tvNote.setText("评分标准：" + (("1".equals(mHomework.getScoreLevelType())) ? "普通" : "较高"));
                ArrayList<OnlineHomeworkDetailClassBean> classInfos = homeworkBean.getCalsses();
                // Status comes from the phone clock, not corrected by mD_value, against start and
                // end parsed with dateFormat. Before start gives not started, before end gives in
                // progress, otherwise ended. Example: start 12-01 08:00, end 12-02 08:00, phone
                // 12-01 10:00 gives in progress.
                if (curTime - TimeUtils.getLongDate(homeworkBean.getStartTime(), TimeUtils.dateFormat) < 0) {
                    tvHomeworkStatus.setText("未开始");
                    tvHomeworkStatus.setTextColor(0xff557fcd);
                    tvHomeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_557fcd);
                    // Not started: there is nothing to remind yet, and edit and delay are offered.
                    tvRemindText.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.VISIBLE);
                    tvDelay.setVisibility(View.VISIBLE);
                    // Read types other than "1", "2" and "4" hide edit and publish-to-others; the
                    // same check repeats in each state.
                    if (!"1".equals(homeworkBean.getReadType())&&!"2".equals(homeworkBean.getReadType())&&!"4".equals(homeworkBean.getReadType())){
                        tvEdit.setVisibility(View.GONE);
                        tvArrangeToOtherClass.setVisibility(View.GONE);
                    }
                } else if (curTime - TimeUtils.getLongDate(homeworkBean.getEndTime(), TimeUtils.dateFormat) < 0) {
                    tvHomeworkStatus.setText("进行中");
                    tvHomeworkStatus.setTextColor(0xffff9500);
                    tvHomeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
                    // The reminder button shows only while the server's remindFlag is not "1".
                    if("1".equals(homeworkBean.getRemindFlag())){//已提醒
                        tvRemindText.setVisibility(View.GONE);
                    }else{//未提醒
                        tvRemindText.setVisibility(View.VISIBLE);
                    }
                    tvDelay.setVisibility(View.VISIBLE);
                    // Edit stays visible only if no class has a finished student; the loop stops
                    // at the first class with finishCount > 0. With no classes, edit keeps its
                    // earlier visibility.
                    for (OnlineHomeworkDetailClassBean classInfo : classInfos) {
                        if (classInfo.getFinishCount() > 0) {
                            tvEdit.setVisibility(View.GONE);
                            break;
                        } else {
                            tvEdit.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!"1".equals(homeworkBean.getReadType())&&!"2".equals(homeworkBean.getReadType())&&!"4".equals(homeworkBean.getReadType())){
                        tvEdit.setVisibility(View.GONE);
                        tvArrangeToOtherClass.setVisibility(View.GONE);
                    }
                } else {
                    tvHomeworkStatus.setText("已结束");
                    tvHomeworkStatus.setTextColor(0xffaaaaaa);
                    tvHomeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_aaaaaa);
                    if("1".equals(homeworkBean.getRemindFlag())){//已提醒
                        tvRemindText.setVisibility(View.GONE);
                    }else{//未提醒
                        tvRemindText.setVisibility(View.VISIBLE);
                    }
                    // Ended: edit and delay are removed, and publishing to others may still be
                    // shown.
                    tvEdit.setVisibility(View.GONE);
                    tvDelay.setVisibility(View.GONE);
                    if (!"1".equals(homeworkBean.getReadType())&&!"2".equals(homeworkBean.getReadType())&&!"4".equals(homeworkBean.getReadType())){
                        tvArrangeToOtherClass.setVisibility(View.GONE);
                    }
                }
                // Sorted in place with the bean's comparator before the adapter takes the list.
                Collections.sort(classInfos, new OnlineHomeworkDetailClassBean.SortByHomeworkDetailClass());
                mAdapter.clearTo(classInfos);
                int countAll = 0;
                int countFinish = 0;
                // Cleared before refilling so repeated loads do not pile up duplicate ids.
                mClassIds.clear();
                for (int i = 0; i < classInfos.size(); i++) {
                    mClassIds.add(classInfos.get(i).getClassId());
                    countFinish += classInfos.get(i).getFinishCount();
                    countAll += classInfos.get(i).getPublishCount();
                }
                mUnfinishCount=countAll-countFinish;
                // Called after clearTo so it works on the new rows.
                UPUtility.setListViewHeightBasedOnChildren(lvClassList);
                // Times arrive in dateFormat and are shown in dateFormat9.
                tvHomeworkTime.setText("开始时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, homeworkBean.getStartTime()) + "\n结束时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, homeworkBean.getEndTime()) + "\n布置时间: " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, homeworkBean.getReleaseTime()));
                // Runs last, so this stored "hw_read" flag decides the publish button in every
                // state, replacing the GONE set by the read-type checks above.
                if ("1".equals(mSPU.getStringValues("hw_read"))) {
                    tvArrangeToOtherClass.setVisibility(View.VISIBLE);
                } else {
                    tvArrangeToOtherClass.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onHomeworkDetailFailed() {//作业详情失败
            // A failed load closes the screen without setting a result.
            finish();
        }

        @Override
        public void setHomeworkDelay() {//延后
            // Adopts the sent end time only after success, so the next delay counts from it.
            // Example: two delays from 12-01 18:00 end at 12-03 18:00. Only the time text is
            // redrawn; status and buttons stay as computed at load.
            mEndTime = mDelayEndTime;
            // Delivered to the caller when this screen later finishes.
            setResult(RESULT_EDIT);
            tvHomeworkTime.setText("开始时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, mHomework.getStartTime())
                    + "\n结束时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, mEndTime)
                    + "\n布置时间: "
                    + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat9, mHomework.getReleaseTime()));
            ToastUtil.showShortToast(context,"修改成功");
        }

        @Override
        public void setHomeworkDelete() {//删除
            // Close with RESULT_DELETE so the caller knows this homework is gone.
            setResult(RESULT_DELETE);
            finish();
        }

        @Override
        public void onSendUnfinishPromptSuccess(String msg) {//未完成提醒
            // Only the button is hidden; the next reload shows it again unless the server's
            // remindFlag is then "1".
            tvRemindText.setVisibility(View.GONE);
        }

    };

    /**
     * Each row shows the class name with finished/published counts and the class average score
     * coloured by its level.
     */
    class ClassInfoAdapter extends AdapterBase<OnlineHomeworkDetailClassBean> {

        public ClassInfoAdapter(Context context) {
            super(context);
        }

        class ViewHolder {
            public TextView classStatus;
            public TextView averageScore;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder in a recycled row so findViewById runs only when a row is first
            // inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_ui_readhomework_homeworkdetail, null);
                holder.classStatus = (TextView) convertView.findViewById(R.id.class_status);
                holder.averageScore = (TextView) convertView.findViewById(R.id.average_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OnlineHomeworkDetailClassBean item = getItem(position);
            if (item!=null){
                // The finished count is green inside brackets. Example: a class with 25 of 30 done
                // shows "name[25/30]" with 25 in green.
                holder.classStatus.setText(Html.fromHtml(item.getClassName() + "[<font color='#55b651'>" + item.getFinishCount() + "</font>/" + item.getPublishCount() + "]"));
                // Levels "1", "2" and "3" get red, orange and amber text; "4" and any other level
                // get dark grey. Empty text is set to "" so a recycled row does not keep the
                // previous class's score.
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
                } else if (TextUtils.isEmpty(item.getAverageScoreText())) {
                    holder.averageScore.setText("");
                } else {
                    holder.averageScore.setText(Html.fromHtml("<font color='#333333'>" + item.getAverageScoreText() + "</font>"));
                }
            }

            return convertView;
        }
    }

}
