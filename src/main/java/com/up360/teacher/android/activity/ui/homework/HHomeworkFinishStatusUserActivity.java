/*
 * Shows one student's homework items, taken from the HomeworkUserBean passed under "homeworkUser",
 * and lets the teacher open a homework's detail or remind that student's parents. The banner is
 * set from the bean's unfinished count at start, while the list arrives later through
 * iHomeworkView.setHomeworkFinishStatusUser. initData uses homeworkPresenter, so loadViewLayout,
 * which creates it, must run first.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AHomeworkFinishStatusUserListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkUserBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;

import java.util.ArrayList;

public class HHomeworkFinishStatusUserActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.homework_finish_status_usert_listview)
    private ListView listView;
    private AHomeworkFinishStatusUserListviewAdapter adapter;

    @ViewInject(R.id.homework_finish_status_user_count_text)
    private TextView remindTextView;
    @ViewInject(R.id.homework_finish_status_user_remind_layout)
    private RelativeLayout remindLayout;

    private HomeworkUserBean homeworkUserBean;

    private IHomeworkPresenter homeworkPresenter;
    /**
     * Homework items received so far; row clicks read from this list by position.
     */
    private ArrayList<HomeworkBean> homeworkBeans = new ArrayList<HomeworkBean>();
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkFinishStatusUser(ArrayList<HomeworkBean> homeworkList) {
            // The adapter shows only the latest delivery while homeworkBeans keeps every delivery
            // appended, so positions match as long as a single answer arrives.
            homeworkBeans.addAll(homeworkList);
            adapter.clearTo(homeworkList);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_finish_status_user);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        adapter = new AHomeworkFinishStatusUserListviewAdapter(context);
        listView.setAdapter(adapter);
        homeworkPresenter = new HomeworkPresenter(context, iHomeworkView);
    }

    @Override
    protected void setListener() {
        remindLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Passes just the homework id of the tapped row to the detail screen.
                bundle.putInt("homeworkId", homeworkBeans.get(position).getHomeworkId());
                activityIntentUtils.turnToActivity(HHomeworkDetailActivity.class, bundle);
                //作业详情
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_HOMEWORK_DETAIL);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Reads the bean the class screen put under the same key; the bundle and bean must be
        // present or building the title and request fails.
        homeworkUserBean = (HomeworkUserBean) bundle.getSerializable("homeworkUser");
        setTitleText(homeworkUserBean.getRealName() + "的作业");
        // Requests the homework items for the ids carried by the bean.
        homeworkPresenter.getHomeworkFinishStatusUser(homeworkUserBean.getListIds());

        // Example: an unfinished count of 2 shows the banner with 2 in orange; 0 hides it, so no
        // reminder can be started from this screen.
        if (homeworkUserBean.getUnfinishedCount() > 0) {
            remindLayout.setVisibility(View.VISIBLE);
            remindTextView.setText(Html.fromHtml("共<font color=\"#ff7701\">" + homeworkUserBean.getUnfinishedCount() + "</font>项未完成作业，立即提醒家长"));
        } else {
            remindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_finish_status_user_remind_layout:
                ArrayList<Long> studentUserIds = new ArrayList<Long>();
                // Unlike the class screen, the reminder here targets only this one student.
                studentUserIds.add(homeworkUserBean.getUserId());
                sendRemindDialog("您确定给" + homeworkUserBean.getRealName() + "的家长发送未完成作业的通知", studentUserIds);
                //学生单个家长提醒
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_NO_REMINDER);
                break;

            default:
                break;
        }
    }


    /**
     * Same confirm dialog as the class screen: confirm sends the reminder for these ids, and
     * either button dismisses it.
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


}
