/*
 * Shows the students in one completion state of an offline homework as a list, with an empty-state
 * picture and message when there are none. The student list, status and date come from the
 * newInstance arguments read in onCreate, or later from refresh(). Either way, refreshView copies
 * the supplied list into the adapter's own list and redraws. Tapping a row when the status is not
 * 0 posts an EventCorrectHomework with that student's user id on the default EventBus.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.event.offlinehomework.EventCorrectHomework;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;
import com.up360.teacher.android.utils.Check;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeworkCompleteConditionDetailFragment extends BaseFragment {

    /**
     * Supplied list, kept by reference; mStudents is the adapter's backing list and is refilled
     * from this on every refreshView, so positions in both match.
     */
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> mInitStudents;
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> mStudents = new ArrayList<>();
    /**
     * 0 marks the list of students who have not finished: an empty list then means everyone
     * finished, and rows ignore taps; any other value is treated as the finished list.
     */
    private int mCompleteStatus;
    private long homeworkId;
    private String homeworkType;
    private String currentSelectDate = "";
    private HomeworkCompleteConditionDetailAdapter mAdapter;

    @ViewInject(R.id.rv_students)
    private RecyclerView rvStudents;

    @ViewInject(R.id.ll_error)
    private LinearLayout llError;
    @ViewInject(R.id.iv_error)
    private ImageView ivError;
    @ViewInject(R.id.tv_error)
    private TextView tvError;


    /**
     * Swaps in a new list, status and date and redraws at once; refreshView uses the adapter and
     * the injected views, so this may only be called after the view has been created.
     */
    public void refresh(ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> students, int completeStatus, String selectDate){
        mInitStudents = students;
        mCompleteStatus = completeStatus;
        currentSelectDate = selectDate;
        refreshView();
    }

    /**
     * onCreate reads back the keys written here; the list is stored as a Serializable in the
     * arguments bundle.
     */
    public static HomeworkCompleteConditionDetailFragment newInstance(ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> students, int completeStatus, long homeworkId, String homeworkType, String currentSelectDate){
        Bundle args = new Bundle();
        args.putSerializable("students", students);
        args.putInt("completeStatus", completeStatus);
        args.putLong("homeworkId", homeworkId);
        args.putString("homeworkType", homeworkType);
        args.putString("currentSelectDate", currentSelectDate);
        HomeworkCompleteConditionDetailFragment fragment = new HomeworkCompleteConditionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            mInitStudents = (ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean>) args.getSerializable("students");
            mCompleteStatus = args.getInt("completeStatus");
            homeworkId = args.getLong("homeworkId");
            homeworkType = args.getString("homeworkType");
            currentSelectDate = args.getString("currentSelectDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ui_h2_homework_complete_condition_detail, container, false);
        // Fills the @ViewInject fields from root before init() runs, so anything init reaches can
        // use rvStudents and the error views.
        ViewUtils.inject(this, root);
        init();
        return root;

    }

    @Override
    protected void loadViewLayout() {
        // The adapter holds mStudents itself, which is why refreshView clears and refills that
        // list instead of replacing it.
        mAdapter = new HomeworkCompleteConditionDetailAdapter(R.layout.item_ui_h2_homework_complete_condition_detail, mStudents);
        rvStudents.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStudents.setAdapter(mAdapter);

        refreshView();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (mCompleteStatus==0){
                    return;
                }
                if (Check.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_root:
                        // Indexes mInitStudents with the adapter position, which lines up because
                        // mStudents is a straight copy made at the last refresh.
                        EventBus.getDefault().post(new EventCorrectHomework(mInitStudents.get(position).getUserId()));
                        break;
                }

            }
        });
    }

    /**
     * For example, a null or empty supplied list with status 0 hides the list and shows the
     * message that all students finished, while with status 1 it shows the message that no student
     * has finished yet.
     */
    private void refreshView(){
        mStudents.clear();
        if (mInitStudents!=null) {
            mStudents.addAll(mInitStudents);
        }
        mAdapter.notifyDataSetChanged();

        if(mStudents.size() > 0) {
            llError.setVisibility(View.GONE);
            rvStudents.setVisibility(View.VISIBLE);
        } else {
            llError.setVisibility(View.VISIBLE);
            rvStudents.setVisibility(View.GONE);
            if (mCompleteStatus==0){
                tvError.setText("全部学生都完成了任务");
                ivError.setImageResource(R.drawable.icon_bg_error_all_student_complete);
            } else {
                tvError.setText("还没有学生完成任务");
                ivError.setImageResource(R.drawable.icon_bg_error_no_student_complete);
            }
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Returns false, so no message is handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
