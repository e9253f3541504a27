/*
 * Lists the students of one class for one homework. The activity calls setClassBeanAndHomeworkId
 * before the view exists, and initData then asks OnlineHomeworkPresenter for that class's members.
 * The result arrives in iHomeworkView.setHomeworkClass, which orders the members by score level
 * and status, tags each with a group heading through initUsersTitle, puts an average-score row
 * first through initAverage and passes the list to SelectAdapter. The adapter draws a heading only
 * where it differs from the previous row's heading. Tapping a finished student opens
 * StudentHomeworkDetail, and an OK result from that screen marks the activity result and reloads
 * the class.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.report.HomeworkReportActivity;
import com.up360.teacher.android.bean.OnlineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;

import java.util.ArrayList;

public class HomeworkDetailClassFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    private ListView lvSelectStudent;
    @ViewInject(R.id.ll_hw_read_toreport)
    private LinearLayout llToReport;

    private SelectAdapter mSelectAdapter;

    /**
     * Display list: the average row at index 0, then finished students, then unfinished ones. The
     * click handler indexes it by list position, so it must match what the adapter was given.
     */
    private ArrayList<OnlineHomeworkClassMemberBean> mStudents = new ArrayList<OnlineHomeworkClassMemberBean>();

    /**
     * Set through setClassBeanAndHomeworkId before the view is created; while it is null, no
     * member request is made.
     */
    private OnlineHomeworkDetailClassBean mClassBean;
    private long mHomeworkId;

    private IOnlineHomeworkPresenter homeworkPresenter;

    @Override
    protected void loadViewLayout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.activity_ui_readhomework_selectstudentfragment, null);
        // Injection comes before init, so the list and report views are set when the setup code
        // uses them.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private final int REQUEST_DETAIL_CLASS_FRAGMENT = 1;//学生作业详情返回

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished detail screen that returned OK triggers a refresh. The reload passes an
        // extra "1" argument, unlike the first load in initData.
        if (requestCode == REQUEST_DETAIL_CLASS_FRAGMENT
                && resultCode == Activity.RESULT_OK) {
            ((HomeworkDetailClass) getActivity()).refurbishUp();
            if (mClassBean != null) {
                ArrayList<Long> classIds = new ArrayList<Long>();
                classIds.add(mClassBean.getClassId());
                homeworkPresenter.getHomeworkClass(mHomeworkId, classIds, "1");
            }
        }
    }

    @Override
    protected void initData() {
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);

        mSelectAdapter = new SelectAdapter(context);
        lvSelectStudent.setAdapter(mSelectAdapter);
        if (mClassBean != null) {
            ArrayList<Long> classIds = new ArrayList<Long>();
            classIds.add(mClassBean.getClassId());
            // Asks for a single class; the answer comes back through
            // iHomeworkView.setHomeworkClass.
            homeworkPresenter.getHomeworkClass(mHomeworkId, classIds);
        }
    }


    public void setClassBeanAndHomeworkId(OnlineHomeworkDetailClassBean classBean, long homeworkId) {
        this.mHomeworkId = homeworkId;
        this.mClassBean = classBean;
    }

    @Override
    protected void setListener() {
        lvSelectStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入学生作业详情
                if ("1".equals(mStudents.get(position).getStatus()) || "2".equals(mStudents.get(position).getStatus())) {
                    Intent intent = new Intent(context, StudentHomeworkDetail.class);
                    intent.putExtra("homeworkId", mHomeworkId);
                    intent.putExtra("students", mStudents);
                    intent.putExtra("userId", mStudents.get(position).getUserId());
                    HomeworkDetailClassFragment.this.startActivityForResult(intent, REQUEST_DETAIL_CLASS_FRAGMENT);
                }
            }
        });

        llToReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mClassBean's class id, so this assumes the class bean was set.
                HomeworkReportActivity.start(context, mHomeworkId, mClassBean.getClassId());
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class SelectAdapter extends AdapterBase<OnlineHomeworkClassMemberBean> {

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_ui_readhomework_selectstudentdetail, null);
                holder = new ViewHolder();
                holder.titleBar = (RelativeLayout) convertView.findViewById(R.id.title_bar_layout);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                holder.score = (TextView) convertView.findViewById(R.id.score);
                holder.line = convertView.findViewById(R.id.line);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.space = convertView.findViewById(R.id.space);
                holder.img_makeup = (ImageView) convertView.findViewById(R.id.img_makeup);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OnlineHomeworkClassMemberBean memberBean = getItem(position);
            // Rows are recycled, so the title bar and makeup icon are reset on every bind before
            // the status branches set them again.
            holder.titleBar.setVisibility(View.VISIBLE);
            holder.img_makeup.setVisibility(View.GONE);

            // The heading is shown only on the first row of each group: any row whose readTitle
            // equals the previous row's hides it.
            if (position > 0) {
                OnlineHomeworkClassMemberBean memberBean1 = getItem(position - 1);
                //如果标题一样
                if (memberBean.getReadTitle().equals(memberBean1.getReadTitle())) {
                    holder.titleBar.setVisibility(View.GONE);
                }
            }
            if (memberBean != null) {
                //设置阅卷情况
                holder.title.setText(memberBean.getReadTitle());
                //设置小箭头
                if ("0".equals(memberBean.getStatus())) {
                    holder.arrow.setVisibility(View.GONE);
                    holder.space.setVisibility(View.GONE);
                    holder.line.setVisibility(View.VISIBLE);
                } else if ("1".equals(memberBean.getStatus())) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.space.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else if ("2".equals(memberBean.getStatus())) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.space.setVisibility(View.VISIBLE);
                    holder.img_makeup.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.arrow.setVisibility(View.GONE);
                    holder.space.setVisibility(View.GONE);
                    holder.titleBar.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
                //设置名字
                if ("3".equals(memberBean.getStatus()) || "0".equals(memberBean.getStatus())) {
                    holder.name.setText(memberBean.getRealName());
                } else {
                    holder.name.setText(position + ". " + memberBean.getRealName());
                }

                //设置分数颜色
                if ("1".equals(memberBean.getScoreLevel())) {
                    holder.score.setTextColor(0xffff334e);
                } else if ("2".equals(memberBean.getScoreLevel())) {
                    holder.score.setTextColor(0xffff6200);
                } else if ("3".equals(memberBean.getScoreLevel())) {
                    holder.score.setTextColor(0xffffb000);
                } else if ("4".equals(memberBean.getScoreLevel())) {
                    holder.score.setTextColor(0xff333333);
                } else {
                    holder.score.setTextColor(0xff333333);
                }
                //设置分数
                if (position == 0) {
                    holder.name.setTextSize(17);
                    holder.score.setTextSize(17);
                    holder.score.setText(memberBean.getScoreText());
                } else {
                    holder.name.setTextSize(16);
                    holder.score.setTextSize(16);
                    if ("0".equals(memberBean.getStatus())) {
                        holder.score.setText("未完成");
                    } else
                        holder.score.setText(memberBean.getScoreText());
                }
                // The bottom divider line1 appears only under the last row.
                if (position == getCount() - 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                } else {
                    holder.line1.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView title;
            public TextView name;
            public TextView score;
            public ImageView arrow;
            public View line, line1, space;
            public RelativeLayout titleBar;
            ImageView img_makeup;
        }
    }

    /**
     * Builds the synthetic average row. It prefers the values from the response, then falls back
     * to mClassBean's averages, and for the text finally to "--". Status "3" makes the adapter
     * hide its heading and makes taps ignore it. It runs after grouping, so it gets no heading and
     * is not counted.
     */
    private void initAverage(String scoreLevel, String scoreText) {
        //添加平均分的一位
        OnlineHomeworkClassMemberBean memberBean = new OnlineHomeworkClassMemberBean();
        if (!TextUtils.isEmpty(scoreLevel)) {
            memberBean.setScoreLevel(scoreLevel);
        } else {
            memberBean.setScoreLevel(mClassBean.getAverageScoreLevel());
        }
        if (!TextUtils.isEmpty(scoreText)) {
            memberBean.setScoreText(scoreText);
        } else {
            if (!TextUtils.isEmpty(mClassBean.getAverageScoreText())) {
                memberBean.setScoreText(mClassBean.getAverageScoreText());
            } else
                memberBean.setScoreText("--");
        }
        memberBean.setRealName("平均分");
        memberBean.setStatus("3");//平均分
        mStudents.add(0, memberBean);
    }

    //初始化用户s，让它们分组
    private void initUsersTitle() {
        // Counts unfinished students (status "0") and finished ones (status "1" or "2") for the
        // heading text. Example: 3 finished and 2 unfinished give headings "已完成 (3/5)" and "未完成
        // (2)".
        int finishSize = 0;
        int unfinishSize = 0;
        for (int i = 0; i < mStudents.size(); i++) {
            if ("0".equals(mStudents.get(i).getStatus())) {
                unfinishSize += 1;
            } else if ("1".equals(mStudents.get(i).getStatus()) || "2".equals(mStudents.get(i).getStatus())) {
                finishSize += 1;
            }
        }

        ArrayList<OnlineHomeworkClassMemberBean> unfinishs = new ArrayList<OnlineHomeworkClassMemberBean>();
        ArrayList<OnlineHomeworkClassMemberBean> finishs = new ArrayList<OnlineHomeworkClassMemberBean>();
        for (int i = 0; i < mStudents.size(); i++) {
            if ("0".equals(mStudents.get(i).getStatus())) {
                OnlineHomeworkClassMemberBean memberBean = mStudents.get(i);
                memberBean.setReadTitle("未完成 (" + unfinishSize + ")");
                if (!TextUtils.isEmpty(mClassBean.getClassName())) {
                    memberBean.setClassName(mClassBean.getClassName());
                }
                unfinishs.add(memberBean);
            } else {
                OnlineHomeworkClassMemberBean memberBean = mStudents.get(i);
                memberBean.setReadTitle("已完成 (" + finishSize + "/" + getSum(finishSize, unfinishSize) + ")");
                if (!TextUtils.isEmpty(mClassBean.getClassName())) {
                    memberBean.setClassName(mClassBean.getClassName());
                }
                finishs.add(memberBean);
            }
        }
        // Rebuilds the list with the finished group first, keeping the order each member had
        // within its group.
        mStudents.clear();
        mStudents.addAll(finishs);
        mStudents.addAll(unfinishs);
    }

    private int getSum(int sum1, int sum2) {
        return sum1 + sum2;
    }

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkClass(OnlineHomeworkClassBean homeworkClass) {
            if (homeworkClass != null) {
                ArrayList<OnlineHomeworkClassMemberBean> members = homeworkClass.getUsers();
                mStudents.clear();
                //按分数等级从高到低排列，未完成的放最后
                for (int i = 0; i < members.size(); i++) {
                    if ("4".equals(members.get(i).getScoreLevel())) {
                        mStudents.add(members.get(i));
                    }
                }
                for (int i = 0; i < members.size(); i++) {
                    if ("3".equals(members.get(i).getScoreLevel())) {
                        mStudents.add(members.get(i));
                    }
                }
                for (int i = 0; i < members.size(); i++) {
                    if ("2".equals(members.get(i).getScoreLevel())) {
                        mStudents.add(members.get(i));
                    }
                }
                for (int i = 0; i < members.size(); i++) {
                    if ("1".equals(members.get(i).getScoreLevel())) {
                        mStudents.add(members.get(i));
                    }
                }
                for (int i = 0; i < members.size(); i++) {
                    if ("0".equals(members.get(i).getStatus())) {
                        mStudents.add(members.get(i));
                    }
                }

                //分组之后拼接总数
                initUsersTitle();
                //添加平均分的一位
                initAverage(homeworkClass.getAverageScoreLevel(), homeworkClass.getAverageScoreText());
                // The adapter is refilled only after grouping and the average row are done, so
                // position 0 is the average row when the rows are drawn.
                mSelectAdapter.clearTo(mStudents);
            }
        }
    };
}
