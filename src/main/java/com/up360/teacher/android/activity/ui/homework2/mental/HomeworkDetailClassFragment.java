/*
 * Shows one class's results for a homework. The hosting activity hands in the class bean and
 * homework id, then initData requests that class's data. The response fills a student list grouped
 * under unfinished and finished headers, along with the class average and the required score and
 * time. initUsersTitle tags each student with its group header text, and SelectAdapter shows a
 * header only where that text changes from the row above, so grouping follows the order the server
 * returns. Tapping a finished student opens a detail screen for a result; an OK result flags the
 * host activity and reloads the class.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.report.HomeworkReportActivity;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 作业情况中班级fragment
 */
public class HomeworkDetailClassFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.listview)
    private NoScrollListView lvSelectStudent;

    @ViewInject(R.id.tv_mental_average_score)
    private TextView tvAverage;

    @ViewInject(R.id.tv_mental_standard_request)
    private TextView tvStandard;

    @ViewInject(R.id.rtv_hw_mental_toreport)
    private RoundAngleTextView ratvShare;
    /**
     * Set by setClassBeanAndHomeworkId before the view is created. If it is null, no request is
     * sent and the list stays empty.
     */
    private OnlineHomeworkDetailClassBean mClassBean;

    private SelectAdapter mSelectAdapter;
    /**
     * Request code for the student-detail screen, checked in onActivityResult.
     */
    private final int REQUEST_DETAIL_CLASS_FRAGMENT = 1;
    /**
     * Shared by the response handler, the item-click handler and getFinishedStudents. Item clicks
     * index this list by row position, which relies on the adapter holding the rows in the same
     * order.
     */
    private ArrayList<HomeworkStudentBean> mStudents = new ArrayList<>();
    private long mHomeworkId;
    private RequestMode mReq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.activity_ui_mental_selectstudentfragment_n,
                null);
        // Views are injected before init, so the annotated fields are bound by the time it uses
        // them.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void loadViewLayout() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The detail screen was started from this fragment, so its result arrives here. The
            // host is cast to HomeworkDetailClass, so this fragment must live in that activity. On
            // RESULT_OK it flags the host's result and re-requests this class, so scores and
            // correction counts refresh.
            case REQUEST_DETAIL_CLASS_FRAGMENT:
                if (resultCode == Activity.RESULT_OK) {
                    ((HomeworkDetailClass)getActivity()).refurbishUp();
                    if (mClassBean != null) {
                        ArrayList<Long> classIds = new ArrayList<>();
                        classIds.add(mClassBean.getClassId());
                        mReq.getHomeworkClass(mHomeworkId, classIds);

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // The RequestMode is bound to mResponseMode, so onHomeworkClass below receives the data
        // this request returns.
        mReq = new RequestMode(context, mResponseMode);
        mSelectAdapter = new SelectAdapter(context);
        lvSelectStudent.setAdapter(mSelectAdapter);
        if (mClassBean != null) {
            ArrayList<Long> classIds = new ArrayList<>();
            // The request takes a list of class ids, and only this fragment's class is sent.
            classIds.add(mClassBean.getClassId());
            mReq.getHomeworkClass(mHomeworkId, classIds);
        }
        lvSelectStudent.setFocusable(false);
    }

    /**
     * Must be called before the fragment's view is created, since initData reads both values. The
     * activity calls it right after constructing each fragment.
     */
    public void setClassBeanAndHomeworkId(OnlineHomeworkDetailClassBean classBean, long homeworkId) {
        mHomeworkId = homeworkId;
        mClassBean = classBean;
    }

    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onHomeworkClass(HomeworkClassBean homeworkClassBean) {
            // A null bean is ignored and the previous list stays. A null user list empties the
            // list but still updates the headings and score texts.
            if (homeworkClassBean != null) {
                mStudents.clear();
                if (homeworkClassBean.getUsers() != null)
                mStudents.addAll(homeworkClassBean.getUsers());
                // Group titles must be set before the list reaches the adapter, because the
                // adapter's header logic compares them.
                initUsersTitle();
                // An average time of 0 is treated as no data and shows "--". Otherwise the text is
                // the average score plus the time formatted by TimeUtils.
                if (homeworkClassBean.getAverageUsedTime() == 0) {
                    tvAverage.setText("--");
                } else {
                    tvAverage.setText(homeworkClassBean.getAverageScoreText() + "分," + TimeUtils.SecondToMS4Mental(homeworkClassBean.getAverageUsedTime()));
                }
                tvStandard.setText(homeworkClassBean.getRequireScore() + "分," + TimeUtils.SecondToMS4Mental(homeworkClassBean.getRequireTime()));
                mSelectAdapter.clearTo(mStudents);
            }
        }

        // Failures are ignored, and the fragment keeps whatever it showed before.
        @Override
        public void onFailed(String errorMsg) {
        }
    };

    /**
     * Status "0" counts as unfinished, and "1" or "2" counts as finished. Any other status is
     * counted in neither total but still gets the finished title below. For example, 3 unfinished
     * and 5 finished students give "未完成 (3)" to the first group and "已完成 (5/8)" to the second.
     */
    private void initUsersTitle() {
        int inCount = 0;
        int completeNum = 0;
        for (int i = 0 ; i < mStudents.size(); i++) {
            if ("0".equals(mStudents.get(i).getStatus())) {
                inCount++;
            } else if ("1".equals(mStudents.get(i).getStatus()) || "2".equals(mStudents.get(i).getStatus())) {
                completeNum++;
            }
        }
        for (int i = 0; i < mStudents.size(); i++) {
            if ("0".equals(mStudents.get(i).getStatus())) {
                HomeworkStudentBean bean = mStudents.get(i);
                bean.setMentalTitle("未完成" + " (" + inCount + ")");
                // mClassBean is non-null here, because the request that leads to this call is only
                // sent when it is set.
                if (!TextUtils.isEmpty(mClassBean.getClassName())) {
                    bean.setClassName(mClassBean.getClassName());
                }
            } else {
                HomeworkStudentBean bean = mStudents.get(i);
                bean.setMentalTitle("已完成" + " (" + completeNum + "/" + (inCount + completeNum) + ")");
                if (!TextUtils.isEmpty(mClassBean.getClassName())) {
                    bean.setClassName(mClassBean.getClassName());
                }
            }
        }
    }

    @Override
    protected void setListener() {
        lvSelectStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only finished rows (status "1" or "2") open the detail screen; unfinished rows
                // do nothing.
                if ("1".equals(mStudents.get(position).getStatus()) || "2".equals(mStudents.get(position).getStatus())) {
                    Intent intent = new Intent(context, HomeworkStudentDetail.class);
                    intent.putExtra("homeworkId", mHomeworkId);
                    // The detail screen gets only the finished students, plus the tapped student's
                    // id and that student's row position within the full list.
                    intent.putExtra("students", getFinishedStudents());
                    intent.putExtra("extra_student_id", mStudents.get(position).getUserId());
                    intent.putExtra("extra_student_index", position);
                    // Started from the fragment rather than the activity, so the result comes back
                    // to this fragment's onActivityResult.
                    HomeworkDetailClassFragment.this.startActivityForResult(intent, REQUEST_DETAIL_CLASS_FRAGMENT);
                }
            }
        });
        ratvShare.setOnClickListener(this);
    }

    /**
     * Builds a new list of every student whose status is not "0", keeping their order.
     */
    private ArrayList<HomeworkStudentBean> getFinishedStudents() {
        ArrayList<HomeworkStudentBean> tmpStudents = new ArrayList<>();
        int length = mStudents.size();
        for (int i = 0 ; i < length; i++) {
            if (!"0".equals(mStudents.get(i).getStatus())) {
                tmpStudents.add(mStudents.get(i));
            }
        }
        return tmpStudents;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_hw_mental_toreport:
                // The class id comes from mClassBean, so it must be set before this button is
                // tapped.
                HomeworkReportActivity.start(context,mHomeworkId,mClassBean.getClassId());
                break;
        }
    }

    /**
     * Rows for the student list. Each row's decorations depend on its neighbours, so the list
     * order decides where headers and divider lines appear.
     */
    class SelectAdapter extends AdapterBase<HomeworkStudentBean> {

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_ui_mental_selectstudentdetail_n, null);
                holder.titleBar = (RelativeLayout) convertView.findViewById(R.id.title_bar_layout);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                holder.score = (TextView) convertView.findViewById(R.id.score);
                holder.line = convertView.findViewById(R.id.line);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.space = convertView.findViewById(R.id.space);
                holder.tvUnCorrect = (TextView) convertView.findViewById(R.id.tv_mental_uncorrect);
                holder.img_makeup = (ImageView) convertView.findViewById(R.id.img_makeup);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeworkStudentBean bean = getItem(position);
            HomeworkStudentBean nextBean = null;
            // Reset on every bind because a recycled row may still show the make-up icon; only
            // status "2" turns it back on.
            holder.img_makeup.setVisibility(View.GONE);
            HomeworkStudentBean preBean = position > 0 ? getItem(position - 1) : null;
            if (position < getCount() - 1) {
                nextBean = getItem(position + 1);
            }
            if (bean != null) {
                // A header shows on the first row and wherever the title differs from the row
                // above. Each group header therefore appears once only if same-status students are
                // adjacent.
                if (preBean != null) {
                    if (preBean.getMentalTitle().equals(bean.getMentalTitle())) {
                        holder.titleBar.setVisibility(View.GONE);
                    } else {
                        holder.titleBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.titleBar.setVisibility(View.VISIBLE);
                }

                holder.title.setText(bean.getMentalTitle());

                // Unfinished row: no arrow and no score. Its divider shows only when the next row
                // is also unfinished, so no line is drawn at the group boundary. The score text is
                // cleared because the view may be recycled.
                if ("0".equals(bean.getStatus())) {
                    holder.arrow.setVisibility(View.GONE);
                    holder.space.setVisibility(View.GONE);

                    if (nextBean != null) {
                        if ("0".equals(nextBean.getStatus())) {
                            holder.line.setVisibility(View.VISIBLE);
                        } else {
                            holder.line.setVisibility(View.GONE);
                        }
                    } else {
                        holder.line.setVisibility(View.GONE);
                    }

                    holder.tvUnCorrect.setVisibility(View.GONE);
                    holder.score.setText("");
                } else if ("1".equals(bean.getStatus())) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.space.setVisibility(View.VISIBLE);

                    holder.score.setText(bean.getScore() + "分," + TimeUtils.SecondToMS4Mental(bean.getUsedTime()));

                    if (bean.getRevisedWrongQuesCnt() == bean.getWrongQuesCnt()) {
                        holder.tvUnCorrect.setVisibility(View.GONE);
                    } else {
                        holder.score.setTextColor(0xFFFC6156);
                        holder.tvUnCorrect.setVisibility(View.VISIBLE);
                        holder.tvUnCorrect.setText((bean.getWrongQuesCnt() - bean.getRevisedWrongQuesCnt()) + "题未订正");
                    }
                    // The level check runs last, so the final score colour is red only when the
                    // level is "0" and dark grey otherwise.
                    if ("0".equals(bean.getLevel())) {
                        holder.score.setTextColor(0xFFFC6156);
                    } else {
                        holder.score.setTextColor(0xFF333333);
                    }

                    // Within the finished group, the divider shows before another finished row and
                    // is hidden before an unfinished row or on the last row.
                    if (nextBean != null) {
                        if ("0".equals(nextBean.getStatus())) {
                            holder.line.setVisibility(View.GONE);
                        } else {
                            holder.line.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.line.setVisibility(View.GONE);
                    }
                }  else if ("2".equals(bean.getStatus())) {

                    // Status "2" is drawn like "1" but also shows the make-up icon.
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.space.setVisibility(View.VISIBLE);
                    holder.img_makeup.setVisibility(View.VISIBLE);

                    if (nextBean != null) {
                        if ("0".equals(nextBean.getStatus())) {
                            holder.line.setVisibility(View.GONE);
                        } else {
                            holder.line.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.line.setVisibility(View.GONE);
                    }

                    holder.score.setText(bean.getScore() + "分," + TimeUtils.SecondToMS4Mental(bean.getUsedTime()));

                    if (bean.getRevisedWrongQuesCnt() == bean.getWrongQuesCnt()) {
                        holder.tvUnCorrect.setVisibility(View.GONE);
                    } else {
                        holder.tvUnCorrect.setText((bean.getWrongQuesCnt() - bean.getRevisedWrongQuesCnt()) + "题未订正");
                        holder.tvUnCorrect.setVisibility(View.VISIBLE);
                    }

                    if ("0".equals(bean.getLevel())) {
                        holder.score.setTextColor(0xFFFC6156);
                    } else {
                        holder.score.setTextColor(0xFF333333);
                    }
                } else {
                    // Any other status hides the arrow, spacer, header and divider.
                    holder.arrow.setVisibility(View.GONE);
                    holder.space.setVisibility(View.GONE);
                    holder.titleBar.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }

               // Non-"0" rows are numbered by list position plus one; for example, the row at
               // position 5 reads "6. " followed by the name. Unfinished rows show the bare name.
               if ("0".equals(bean.getStatus())) {
                   holder.name.setText(bean.getRealName());
               } else {
                   holder.name.setText((position + 1) + ". " + bean.getRealName());
               }
                // The first row uses 17 sp text and the rest use 16 sp. The size is set on every
                // bind because views are recycled.
                if (position == 0) {
                    holder.name.setTextSize(17);
                    holder.score.setTextSize(17);
                } else {
                    holder.name.setTextSize(16);
                    holder.score.setTextSize(16);
                }
                // line1 closes the list and shows only under the last row.
                if (position == getCount() - 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                } else {
                    holder.line1.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views on the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            public RelativeLayout titleBar;
            public TextView title;
            public TextView name;
            public TextView score;
            public ImageView arrow;
            public View line;
            public View line1;
            public View space;
            private TextView tvUnCorrect;
            ImageView img_makeup;
        }
    }
}
