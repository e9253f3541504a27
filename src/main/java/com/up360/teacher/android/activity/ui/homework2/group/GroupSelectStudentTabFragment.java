/*
 * Shows one class's students as a checkable list for the group picker, with a select-all box for
 * that class. The class and the initial selection arrive as arguments, and the member list is
 * fetched through the address book presenter. When the members arrive, each student is marked
 * selected if its user id is in the initial list. Every change in selection is reported to the
 * host through Listener as this class's selected count, and the host reads the checked students
 * through getSelectedStudents(). refresh() replaces the initial list and re-marks the loaded
 * students.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组选择学生
 */
public class GroupSelectStudentTabFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.total_count)
    private TextView tvTotalCount;
    @ViewInject(R.id.select_all)
    private View vSelectAll;
    @ViewInject(R.id.select_all_icon)
    private ImageView ivSelectAll;
    @ViewInject(R.id.students)
    private RecyclerView lvStudents;

    /**
     * Class id and name from the arguments; the id is used to request the members and is stamped
     * onto every fetched student.
     */
    private long mClassId;
    private String mClassName;
    /**
     * Students selected before this tab opened, or passed in by refresh(); may be null, in which
     * case nothing is pre-selected.
     */
    private ArrayList<UserInfoBean> mInitStudents;
    private Listener mListener;

    private SelectStudentAdapter mAdapter;
    private List<UserInfoBean> mStudents = new ArrayList<>();
    private AddressBookPresenter addressBookPresenter;
    /**
     * The member reply replaces the list with the class's students and re-derives the selection,
     * dropping any toggles made before it arrived.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

        @Override
        public void setClassMemeber(AllClassMembers classMembers) {
            mStudents.clear();
            mStudents.addAll(classMembers.getStudents());
            initView();
        }
    };

    /**
     *  按新的已选学生列表刷新学生选择情况
     */
    public void refresh(ArrayList<UserInfoBean> initStudents){
        // Re-marking only touches students already loaded; before the member list arrives, the new
        // list waits in mInitStudents for the reply.
        mInitStudents = initStudents;//赋值后班级学生列表刷新
        initView();
        if (mListener != null) {
            mListener.onSelectChange(getSelectedStudents().size());
        }
    }

    /**
     * Stores the class and the initial selection in the arguments for onCreate to read.
     */
    public static GroupSelectStudentTabFragment newInstance(ClassBean classBean, ArrayList<UserInfoBean> students) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("classInfo", classBean);
        bundle.putSerializable("students", students);
        GroupSelectStudentTabFragment fragment = new GroupSelectStudentTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ClassBean classBean = (ClassBean) bundle.getSerializable("classInfo");
            if (classBean != null) {
                mClassId = classBean.getClassId();
                mClassName = classBean.getClassName();
            }
            mInitStudents = (ArrayList<UserInfoBean>) bundle.getSerializable("students");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_h2_group_select_student_tabfragment, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * Resets every loaded student to unselected, then selects those whose user id matches an
     * initial student, and sets this class's id and name on each. The select-all box is ticked
     * when the number of initial students in this class, by first class id or else own class id,
     * equals the class size. Example: a class of 30 with 30 matching initial students is ticked;
     * 29 leave it clear.
     */
    private void initView() {
        if (mStudents.size() > 0) {
            for (int i = 0; i < mStudents.size(); i++) {
                mStudents.get(i).setClassId(mClassId);
                mStudents.get(i).setClassName(mClassName);
                mStudents.get(i).setSelected(false);
                if (mInitStudents != null) {
                    for (int j = 0; j < mInitStudents.size(); j++) {//若初始信息中已选中，重置为已选
                        if (mStudents.get(i).getUserId() == mInitStudents.get(j).getUserId()) {
                            mStudents.get(i).setSelected(true);
                            break;
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            tvTotalCount.setText("全部" + mStudents.size() + "人");
        }
        //初始信息中的所选班级是否全选
        int selectCount = 0;
        if (mInitStudents != null && mStudents.size() > 0) {
            for (int i = 0; i < mInitStudents.size(); i++) {
                UserInfoBean student = mInitStudents.get(i);
                long classId = 0;
                if (student.getClasses() != null && student.getClasses().size() > 0) {
                    classId = student.getClasses().get(0).getClassId();
                } else if (student.getClassId() != null) {
                    classId = student.getClassId();
                }
                if (classId == mClassId) {
                    selectCount++;
                }
            }
            if (mStudents.size() == selectCount) {
                setOneClassSelectAll(true);
            } else {
                setOneClassSelectAll(false);
            }
        } else {
            setOneClassSelectAll(false);
        }
    }

    @Override
    protected void loadViewLayout() {
        // Tapping a student row flips that student, reports the new selected count and ticks
        // select-all only when every student is selected.
        mAdapter = new SelectStudentAdapter(R.layout.activity_ui_h2_group_select_student_item, mStudents);
        lvStudents.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvStudents.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_student) {
                    mStudents.get(position).setSelected(!mStudents.get(position).isSelected());//选中、非选中切换
                    mAdapter.notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelectChange(getSelectedStudents().size());
                    }
                    //判断是否单班级全选
                    int selectCount = 0;
                    for (int i = 0; i < mStudents.size(); i++) {
                        if (mStudents.get(i).isSelected()) {
                            selectCount++;
                        }
                    }
                    if (selectCount == mStudents.size()) {
                        setOneClassSelectAll(true);
                    } else {
                        setOneClassSelectAll(false);
                    }
                }
            }
        });

        // The adapter is created before the member request is sent, so the reply's initView can
        // notify it.
        addressBookPresenter = new AddressBookPresenter(context,iAddressBookInfoView);
        addressBookPresenter.getClassMembers(mClassId);
    }

    @Override
    protected void setListener() {
        vSelectAll.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns the checked students in list order; empty when nothing is loaded.
     */
    public ArrayList<UserInfoBean> getSelectedStudents() {
        ArrayList<UserInfoBean> selectedStudentList = new ArrayList<UserInfoBean>();
        if (mStudents.size() > 0) {
            for (int i = 0; i < mStudents.size(); i++) {
                if (mStudents.get(i).isSelected()) {
                    selectedStudentList.add(mStudents.get(i));
                }
            }
        }
        return selectedStudentList;
    }

    @Override
    public void onClick(View v) {
        // The toggle follows the stored select-all state rather than a count: clearing unselects
        // all and reports 0, otherwise all are selected and the class size is reported. Does
        // nothing while no students are loaded.
        if (v.getId() == R.id.select_all) {
            if (mStudents.size() == 0) {
                return;
            }
            if (isOneClassSelectAll()) {
                //取消全选
                setOneClassSelectAll(false);
                for (int i = 0; i < mStudents.size(); i++) {
                    mStudents.get(i).setSelected(false);
                }
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelectChange(0);
                }
            } else {
                //全选
                setOneClassSelectAll(true);
                for (int i = 0; i < mStudents.size(); i++) {
                    mStudents.get(i).setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelectChange(mStudents.size());
                }
            }
        }
    }

    /**
     * The state lives as a string tag on the select-all view; an unset or other tag reads as
     * false.
     */
    private boolean isOneClassSelectAll() {
        if ("true".equals(String.valueOf(vSelectAll.getTag()))) {
            return true;
        } else if ("false".equals(String.valueOf(vSelectAll.getTag()))) {
            return false;
        }
        return false;
    }

    private void setOneClassSelectAll(boolean selectAll) {
        if (selectAll) {
            vSelectAll.setTag("true");
            ivSelectAll.setImageResource(R.drawable.ic_check_box_select);
        } else {
            vSelectAll.setTag("false");
            ivSelectAll.setImageResource(R.drawable.ic_check_box_normal);
        }
    }

    /**
     * Receives this class's full selected count after each change, not the difference.
     */
    public interface Listener {
        void onSelectChange(int selectCount);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
