/*
 * Lets a teacher pick students from one or more classes for a homework group, with one tab
 * fragment per class created on first use and shown in a shared container when its class row is
 * tapped. Per-class counts live on the ClassBean items in mClasslist: they are seeded from
 * mInitStudents and then updated through each fragment's Listener, and the total label sums them.
 * Confirming builds mMembers and asks the server whether any chosen student is already in a group.
 * The reply leads either straight to submit() or to a prompt that may drop those students first.
 * submit() either saves an existing group on the server or hands the member list back to the
 * caller.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class GroupSelectStudent extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_head_line)
    private View viewHeadLine;
    @ViewInject(R.id.ok)
    private TextView tvOK;
    @ViewInject(R.id.classlist)
    private RecyclerView lvClasses;

    @ViewInject(R.id.total_select_count)
    private TextView tvTotalSelectCount;

    /**
     * Holds one slot per class in mClasslist, at the same index; a slot stays null until that
     * class is first opened in tab(). The array is only created when the class list is non-empty.
     */
    private GroupSelectStudentTabFragment[] fragments;
    private RequestMode mRequestMode;
    /**
     * Server callbacks for the requests made through mRequestMode.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onAddHomeworkGroup(boolean success) {
            if (success) {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onCheckGroupStudent(CheckGroupResultBean bean) {
            if (bean.getExistsFlag() == 0) {
                submit();

            } else if (1 == bean.getExistsFlag()) {
                showCheckGroupPrompt(bean.getUserIds());
            }
        }
    };

    /**
     * Classes passed in by the caller; each item also carries its highlighted state and its
     * selected-student count for the class list row.
     */
    private ArrayList<ClassBean> mClasslist = new ArrayList<>();
    /**
     * Students already chosen when the screen opens, later replaced by the list returned from the
     * selected-students screen. Used to pre-select students in new tabs and to stand in for
     * classes whose tab has not been opened.
     */
    private ArrayList<UserInfoBean> mInitStudents = new ArrayList<>();
    /**
     * Members built from the current selection on confirm; reused by submit() and trimmed by the
     * filter prompt, so it must be filled before either runs.
     */
    private ArrayList<GroupMemberBean> mMembers = new ArrayList<>();
    /**
     * Group being edited; null when picking members for a group not yet created, which changes
     * both the check request and what submit() does.
     */
    private HomeworkGroupBean mGroup;
    private String mGrade;
    private String mSubject;

    GroupClassAdapter mClassAdapter;

    private final int REQUEST_VIEW_SELECTED_STUDENTS = 1;//查看所选学生

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_group_select_student);
        ViewUtils.inject(this);
        // All extras are optional; missing class or student lists leave the lists empty, and with
        // no classes no tabs are built.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mGroup = (HomeworkGroupBean) data.getSerializable("group");
            ArrayList<ClassBean> arrayList = (ArrayList<ClassBean>) data.getSerializable("classes");
            if (arrayList != null) {
                mClasslist.addAll(arrayList);
            }
            ArrayList<UserInfoBean> arrayList2 = (ArrayList<UserInfoBean>) data.getSerializable("students");
            if (arrayList2 != null) {
                mInitStudents.addAll(arrayList2);
            }
            mGrade = data.getString("grade");
            mSubject = data.getString("subject");
        }

        mRequestMode = new RequestMode(context, responseMode);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择学生");
        setTitleLeftText("取消");
        // Removes the title's compound drawables so it shows as plain text.
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void setListener() {
        tvOK.setOnClickListener(this);
        tvTotalSelectCount.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        viewHeadLine.setVisibility(View.GONE);
        mClassAdapter = new GroupClassAdapter(R.layout.activity_ui_hometoschool_select_student_class_item, mClasslist);
        lvClasses.setLayoutManager(new LinearLayoutManager(context));
        lvClasses.setAdapter(mClassAdapter);
        // Only taps on the row's ll_class view reach the child click listener below.
        mClassAdapter.addChildClickViewIds(R.id.ll_class);


        mClassAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one class is highlighted at a time: all flags are cleared before the
                // tapped one is set, then its tab is shown.
                if (view.getId() == R.id.ll_class) {
                    //重置选中
                    for (int i = 0; i < mClasslist.size(); i++) {
                        mClasslist.get(i).setSelected(false);
                    }
                    mClasslist.get(position).setSelected(true);
                    mClassAdapter.notifyDataSetChanged();
                    tab(position);
                }
            }
        });

        // With no classes no fragment array is created and no tab is shown; the size checks in
        // onClick and getSelectedStudents rely on this.
        if (mClasslist.size() > 0) {
            fragments = new GroupSelectStudentTabFragment[mClasslist.size()];
            initPageView();
            tab(0);
        }
    }

    /**
     * Rebuilds each class's highlighted flag and selected count from mInitStudents alone, ignoring
     * any selection made in open tabs. A student counts toward the class whose id equals the id of
     * its first entry in getClasses(), or 0 when it has none. Example: initial students in classes
     * 11, 11 and 12, with listed classes 11, 12 and 13, give counts 2, 1 and 0.
     */
    private void initPageView() {
        //设置初始选中
        for (int i = 0; i < mClasslist.size(); i++) {
            mClasslist.get(i).setSelected(false);
            mClasslist.get(i).setSelectedStudentCount(0);
        }
        mClasslist.get(0).setSelected(true);
        //设置所选学生人数
        for (int i = 0; i < mInitStudents.size(); i++) {
            UserInfoBean student = mInitStudents.get(i);
            for (int j = 0; j < mClasslist.size(); j++) {
                long classId = 0;
                if (student.getClasses() != null && student.getClasses().size() > 0) {
                    classId = student.getClasses().get(0).getClassId();
                }
                if (classId == mClasslist.get(j).getClassId()) {
                    int count = mClasslist.get(j).getSelectedStudentCount();
                    mClasslist.get(j).setSelectedStudentCount(count + 1);
                    break;
                }
            }
        }
        // The total is the full initial list size, so students whose class matches no listed class
        // still count here though no class row shows them.
        setTotalSelectText(mInitStudents.size());
        mClassAdapter.notifyDataSetChanged();
    }

    /**
     * Hides every created tab, then shows the one at position, creating it and adding it to
     * main_fragment on first use so later visits keep its state.
     */
    private void tab(final int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);

        if (fragments[position] == null) {
            fragments[position] = GroupSelectStudentTabFragment.newInstance(mClasslist.get(position), mInitStudents);
            fragments[position].setListener(new GroupSelectStudentTabFragment.Listener() {
                // The listener captures position, so each fragment reports into its own class row.
                // The total is then recomputed from all rows, mixing live counts of opened tabs
                // with seeded counts of the rest.
                @Override
                public void onSelectChange(int selectCount) {
                    //设置已选学生数
                    mClasslist.get(position).setSelectedStudentCount(selectCount);
                    mClassAdapter.notifyDataSetChanged();
                    //重新统计所选学生总数
                    int total = 0;
                    for (int i = 0; i < mClasslist.size(); i++) {
                        total += mClasslist.get(i).getSelectedStudentCount();
                    }
                    setTotalSelectText(total);
                }
            });
            transaction.add(R.id.main_fragment, fragments[position]);
        }
        transaction.show(fragments[position]);
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
    }

    private void log(String msg) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On confirm, each selected student becomes a member with its user id and its first class
        // id, falling back to the student's own class id. The list is then checked on the server
        // before anything is saved.
        if (id == R.id.ok) {
            ArrayList<UserInfoBean> students = getSelectedStudents();
            if (students.size() <= 0) {
                ToastUtil.show(context, "请选择学生");
            } else {
                mMembers.clear();
                for (int i = 0; i < students.size(); i++) {
                    GroupMemberBean member = new GroupMemberBean();
                    member.setuId(students.get(i).getUserId());
                    if (students.get(i).getClasses() != null && students.get(i).getClasses().size() > 0) {
                        member.setClsId(students.get(i).getClasses().get(0).getClassId());
                    } else {
                        member.setClsId(students.get(i).getClassId());
                    }
                    mMembers.add(member);
                }

                if (mGroup != null) {//修改分组成员，则检查是否已存在
                    // Editing sends the group's own id, grade and subject; a new group sends id 0
                    // with the grade and subject from the extras.
                    mRequestMode.checkGroupStudent(mGroup.getGroupId(), mGroup.getGrade()
                            , mGroup.getSubject(), JSON.toJSONString(mMembers));
                } else {
                    mRequestMode.checkGroupStudent(0, mGrade, mSubject, JSON.toJSONString(mMembers));
                }
            }
        } else if (id == R.id.total_select_count) {
            //查看所选学生
            ArrayList<UserInfoBean> list = new ArrayList<>();
            // Gathers the same list as getSelectedStudents() and opens the selected-students
            // screen; an empty selection opens nothing.
            if (mClasslist.size() > 0) {
                for (int i = 0; i < fragments.length; i++) {
                    if (fragments[i] != null) {
                        list.addAll(fragments[i].getSelectedStudents());
                    } else {
                        if (mInitStudents.size() > 0 && mClasslist.get(i).getSelectedStudentCount() > 0) {
                            long classId = mClasslist.get(i).getClassId();
                            for (int j = 0; j < mInitStudents.size(); j++) {
                                UserInfoBean student = mInitStudents.get(j);
                                long studentClassId = 0;
                                if (student.getClasses() != null && student.getClasses().size() > 0) {
                                    studentClassId = student.getClasses().get(0).getClassId();
                                }
                                if (classId == studentClassId) {
                                    list.add(student);
                                }
                            }
                        }
                    }
                }
            }
            if (list.size() == 0) {
                return;
            }
            Intent viewSelectedStudents = new Intent(context, GroupSelectedStudents.class);
            viewSelectedStudents.putExtra("selected_students", list);
            startActivityForResult(viewSelectedStudents, REQUEST_VIEW_SELECTED_STUDENTS);
        }
    }

    private void setTotalSelectText(int count) {
        tvTotalSelectCount.setText("已选择:" + count + "人");
    }

    /**
     * Collects the current selection across all classes. An opened tab reports its own checked
     * students, while an unopened class with a seeded count above zero contributes the initial
     * students whose first class id matches it. Example: with three classes, only the first
     * opened, and two initial students in the second class, the result is the first tab's picks
     * plus those two.
     */
    private ArrayList<UserInfoBean> getSelectedStudents() {
        ArrayList<UserInfoBean> selectedStudentList = new ArrayList<>();
        if (mClasslist.size() > 0) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    selectedStudentList.addAll(fragments[i].getSelectedStudents());
                } else {
                    if (mInitStudents.size() > 0) {
                        long classId = mClasslist.get(i).getClassId();
                        if (mClasslist.get(i).getSelectedStudentCount() > 0) {
                            for (int j = 0; j < mInitStudents.size(); j++) {
                                UserInfoBean student = mInitStudents.get(j);
                                long studentClassId = 0;
                                if (student.getClasses() != null && student.getClasses().size() > 0) {
                                    studentClassId = student.getClasses().get(0).getClassId();
                                }
                                if (classId == studentClassId) {
                                    selectedStudentList.add(student);
                                }
                            }
                        }
                    }
                }
            }

        }
        return selectedStudentList;
    }

    /**
     * With a group, the members are saved on the server and the screen closes in
     * onAddHomeworkGroup; without one, the members go back to the caller under members and the
     * screen closes at once.
     */
    private void submit() {
        if (mGroup != null) {
            mRequestMode.addHomeworkGroup(mGroup.getGroupId(), mGroup.getGrade(),
                    mGroup.getSubject(), mGroup.getGroupName(), JSON.toJSONString(mMembers));
        } else {
            Intent data = new Intent();
            data.putExtra("members", mMembers);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list becomes the new initial selection and per-class counts are reseeded.
        // Every opened tab is then refreshed, and each refresh reports its own count through its
        // listener, which corrects its class row and the total.
        if (requestCode == REQUEST_VIEW_SELECTED_STUDENTS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_students");
                if (list != null) {
                    mInitStudents.clear();
                    mInitStudents.addAll(list);
                }
                //初始化每个班级所选学生数
                if (fragments != null) {
                    initPageView();
                    //刷新班级页面
                    for (int i = 0; i < fragments.length; i++) {
                        if (fragments[i] != null) {
                            fragments[i].refresh(list);
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers to drop the students the server reported as already grouped. Filtering removes every
     * member whose user id is in uids, then submits the rest or, when none remain, only shows a
     * toast and stays open; not filtering submits all members.
     */
    private void showCheckGroupPrompt(final ArrayList<Integer> uids) {
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("其中有" + uids.size() + "个学生已设置过分组，是否过滤？");
        builder.setContentView(view);
        builder.setNegativeButton("过滤", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //过滤掉
                ArrayList<GroupMemberBean> tempList = new ArrayList<>();
                for (int i = 0; i < mMembers.size(); i++) {
                    for (int j = 0; j < uids.size(); j++) {
                        if (mMembers.get(i).getUId() == uids.get(j)) {
                            tempList.add(mMembers.get(i));
                            break;
                        }
                    }
                }
                mMembers.removeAll(tempList);
                if (mMembers.size() == 0) {
                    ToastUtil.show(context, "您所选学生都已设置过分组");
                } else {
                    submit();
                }
            }
        }, 1);
        builder.setPositiveButton("不过滤", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //全部添加
                submit();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        // The dialog is built first but shown only while the activity is still alive; isDestroyed
        // is only checked above API 16 because it needs API 17.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
