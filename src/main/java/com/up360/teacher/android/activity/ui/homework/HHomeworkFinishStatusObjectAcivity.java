/*
 * Lists each student's completion state for the homework and target ids handed in through the
 * intent, and lets the teacher open one student's homework, remind parents of students with
 * unfinished work, or look up a student's parents. Requests go out through a HomeworkPresenter and
 * a ClassInfoPresenterImpl, and their answers come back through the iHomeworkView and
 * classInfoView callbacks. homeworkUserList is the shared state: the adapter is refilled from it
 * and every click handler reads it by list position, so the two must stay in step. initData calls
 * homeworkPresenter, so loadViewLayout, which creates it, has to run before initData.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AHomeworkFinishStatusObjectListAdapter;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.SlideListView;
import com.up360.teacher.android.bean.HomeworkObejctBean;
import com.up360.teacher.android.bean.HomeworkUserBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;

import java.io.Serializable;
import java.util.ArrayList;

public class HHomeworkFinishStatusObjectAcivity extends BaseActivity implements View.OnClickListener, AHomeworkFinishStatusObjectListAdapter.OnChatClickListener {
    @ViewInject(R.id.homework_finish_status_object_listview)
    private SlideListView listView;
    private AHomeworkFinishStatusObjectListAdapter adapter;

    @ViewInject(R.id.homework_finish_status_object_count_text)
    private TextView remindTextView;
    @ViewInject(R.id.homework_finish_status_object_remind_layout)
    private RelativeLayout remindLayout;

    @ViewInject(R.id.homework_guide_9_image)
    private ImageView guide9Image;

    private IHomeworkPresenter homeworkPresenter;
    /**
     * Ids read from the intent extras in initData and passed unchanged to the finish-status
     * request.
     */
    private ArrayList<Integer> homeworkIds;
    private ArrayList<Integer> homeworkObjectIds;
    private String objectName;

    /**
     * Students received so far; the adapter is refilled from this same list, so a row position
     * maps to the entry at that index.
     */
    private ArrayList<HomeworkUserBean> homeworkUserList = new ArrayList<HomeworkUserBean>();


    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkFinishStatusObject(HomeworkObejctBean homeworkObejctBean) {
            // When the answer carries no student data, the list and adapter stay as they were, but
            // the banner below is still updated from the count.
            if (homeworkObejctBean.getDatas() != null) {
                homeworkUserList.addAll(homeworkObejctBean.getDatas());
                adapter.clearTo(homeworkUserList);
            }
            // The banner follows the count sent with the answer, not the list size; for a count of
            // 3 the text shows 3 in orange, and a count of 0 or less hides the banner.
            if (homeworkObejctBean.getCount() > 0) {
                if (remindLayout.getVisibility() == View.GONE) {
                    remindLayout.setVisibility(View.VISIBLE);
                }
                remindTextView.setText(Html.fromHtml("共<font color=\"#ff7701\">" + homeworkObejctBean.getCount() + "</font>人未完成作业，立即提醒家长"));
            } else {
                remindLayout.setVisibility(View.GONE);
            }
        }
    };


    private IClassInfoPresenter classInforPresenter;
    private View dialogView;
    private ListView dialogListview;
    /**
     * Holds the parent names in the same order as parenstList, so a dialog row index points to the
     * matching parent entry.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    private ArrayList<com.up360.teacher.android.bean.UserInfoBean> parenstList = new ArrayList<com.up360.teacher.android.bean.UserInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_finish_status_object);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // On the first visit for the current USER_ID the guide image replaces the list; the flag
        // is written false at once, so later visits go straight to the list. Tapping the guide in
        // onClick swaps them back.
        if (sharedPreferencesUtils.getBooleanValues("guide_AHomeworkFinishStatusObjectAcivity" + SystemConstants.USER_ID, true)) {
            listView.setVisibility(View.GONE);
            guide9Image.setVisibility(View.VISIBLE);
            sharedPreferencesUtils.putBooleanValues("guide_AHomeworkFinishStatusObjectAcivity" + SystemConstants.USER_ID, false);
        }
        adapter = new AHomeworkFinishStatusObjectListAdapter(context);
        adapter.setChatClickListener(this);
        listView.setAdapter(adapter);
        // Each presenter reports back through the callback object passed here; the adapter is
        // created above so it exists before the first answer calls clearTo.
        homeworkPresenter = new HomeworkPresenter(context, iHomeworkView);
        classInforPresenter = new ClassInfoPresenterImpl(context, classInfoView);
    }

    @Override
    protected void setListener() {
        remindLayout.setOnClickListener(this);
        guide9Image.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the analytics event differs by row; both cases open the same student
                // screen.
                if(homeworkUserList.get(position).getUnfinishedCount() == 0){
                    //完成作业数
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_COMPLETED_STUDENT);
                }else{
                    //未完成作业数
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_NO_COMPLETED_STUDENT);
                }
                Bundle bundle = new Bundle();
                // The student screen reads this entry back with getSerializable under the same key
                // and casts it to HomeworkUserBean, so key and type must match there.
                bundle.putSerializable("homeworkUser", (Serializable) homeworkUserList.get(position));
                activityIntentUtils.turnToActivity(HHomeworkFinishStatusUserActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        // Expects extras holding both id lists and the object name; the title and the request are
        // built from them.
        Bundle bundle = getIntent().getExtras();
        homeworkIds = bundle.getIntegerArrayList("homeworkIds");
        homeworkObjectIds = bundle.getIntegerArrayList("homeworkObjectIds");
        objectName = bundle.getString("objectName");
        setTitleText(objectName + "作业完成率");
        homeworkPresenter.getHomeworkFinishStatusObject(homeworkIds, homeworkObjectIds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_finish_status_object_remind_layout:
                // Gathers every student with at least one unfinished item; this full list is what
                // the reminder goes to, whatever names the message shows.
                ArrayList<Long> studentUserIds = new ArrayList<Long>();
                for (int i = 0; i < homeworkUserList.size(); i++) {
                    if (homeworkUserList.get(i).getUnfinishedCount() > 0) {
                        studentUserIds.add(homeworkUserList.get(i).getUserId());
                    }
                }
                String name = "";
                // With several students, the message names at most the first two rows, and only
                // those that are unfinished. Example: rows A (2 unfinished) and B (0) give "A,",
                // trimmed to "A"; if neither is unfinished no comma exists and the name stays
                // empty.
                if (homeworkUserList.size() != 1) {
                    for (int i = 0; i < 2 && i < homeworkUserList.size(); i++) {
                        if (homeworkUserList.get(i).getUnfinishedCount() > 0) {
                            name += homeworkUserList.get(i).getRealName() + ",";
                        }
                    }
                    if (name.lastIndexOf(",") >= 0) {
                        name = name.substring(0, name.lastIndexOf(","));
                    }
                    sendRemindDialog("您确定给" + name + "等学生的家长发送未完成作业的通知", studentUserIds);
                } else {
                    // With exactly one student the message uses that student's name directly,
                    // without checking the unfinished count.
                    name = homeworkUserList.get(0).getRealName();
                    sendRemindDialog("您确定给" + name + "的家长发送未完成作业的通知", studentUserIds);
                }
                //所有家长提醒
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ALL_REMINDERS);
                break;
            case R.id.homework_guide_9_image:
                guide9Image.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirm/cancel dialog; only the confirm button sends the reminder for the given
     * student ids through the presenter, and both buttons dismiss it.
     */
    public void sendRemindDialog(String message, final ArrayList<Long> studentUserIds) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("未完成提醒");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                homeworkPresenter.sendRemind(1, studentUserIds);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onChatClick(int position) {
        // Looks up the parents of the tapped row's student; the result arrives later in
        // classInfoView.setStudentParentList.
        classInforPresenter.getStudentParentList(homeworkUserList.get(position).getUserId());
        MobclickAgent.onEvent(context, UmengIdConstants.UMENG_SELECT_CHAT);
    }

    /**
     * Shows the parent names from dialogContentList. Choosing any name clears both lists, so the
     * next lookup starts empty. setStudentParentList also clears both lists before filling them.
     */
    private void createSelectParentDialog() {
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        // Kept final so the row click listener below can close this same dialog.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请选择孩子家长");
        builder.setContentView(dialogView);
        builder.create().show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parenstList.clear();
                dialogContentList.clear();
                builder.dimiss();
            }
        });
    }

    private IClassInfoView classInfoView = new IClassInfoView() {

        @Override
        public void setStudentParentList(ArrayList<com.up360.teacher.android.bean.UserInfoBean> parentList) {
            // The condition holds only for two or more parents; with none or one, nothing is shown
            // here.
            if (parentList.size() != 1 && parentList.size() > 0) {
                // 学生的多个家长时，显示选择界面
                parenstList.clear();
                dialogContentList.clear();
                parenstList.addAll(parentList);
                for (int i = 0; i < parentList.size(); i++) {
                    dialogContentList.add(parentList.get(i).getRealName());
                }
                // Both lists are filled before the dialog is built, because its adapter is given
                // dialogContentList when it is created.
                createSelectParentDialog();
            }
        }

    };
}
