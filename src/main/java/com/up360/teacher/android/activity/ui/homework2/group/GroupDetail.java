/*
 * Shows one homework group's students in a three-column grid and lets the teacher rename the
 * group, re-pick its members or delete it. The group and the class list arrive as intent extras.
 * initData fetches the members through RequestMode, and aResponseMode's callbacks refill
 * mGroupStudents, redraw the "name(count人)" label and close the screen after a delete. Member
 * editing is handed to GroupSelectStudent, and a RESULT_OK from it triggers a fresh member fetch.
 * Pressing OK hands the group back to the caller.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.dialog.DialogFragmentTitleEdit;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @用途：h2 分组管理
 */

public class GroupDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for GroupSelectStudent; its value is also used as the result code after a
     * successful delete.
     */
    private final int REQUEST_CODE_SELECT_STUDENTS = 1;

    @ViewInject(R.id.ok)
    private TextView tvOK;

    @ViewInject(R.id.setting)
    private TextView tvSetting;

    @ViewInject(R.id.view_head_line)
    private View viewHeadLine;

    @ViewInject(R.id.rv_students)
    private RecyclerView rvStudents;

    @ViewInject(R.id.tv_delete_group)
    private TextView tvDeleteGroup;

    @ViewInject(R.id.rl_group_name)
    RelativeLayout rlGroupName;

    @ViewInject(R.id.tv_group_name)
    private TextView tvGroupName;
    /**
     * Starts empty so that OK does nothing when no group extra was supplied. It is also the name
     * shown in the label and compared against when renaming.
     */
    private String mGroupName = "";

    /**
     * Stays zero when no group was passed, and initData then skips the member fetch.
     */
    private long mGroupId;
    private RequestMode mRequestMode;
    private HomeworkGroupBean mGroup;
    /**
     * Backing list of mAdapter. It is cleared and refilled in place and never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private ArrayList<UserInfoBean> mGroupStudents = new ArrayList<UserInfoBean>();
    private StudentAdapter mAdapter;
    /**
     * Classes from the caller, passed on unchanged to GroupSelectStudent.
     */
    private ArrayList<ClassBean> mClasses = new ArrayList<ClassBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_group_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("分组管理");
    }

    @Override
    protected void setListener() {
        tvSetting.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        rlGroupName.setOnClickListener(this);
        tvDeleteGroup.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        viewHeadLine.setVisibility(View.GONE);
        // The adapter and grid are set up before any request goes out, so the response callback
        // always finds mAdapter ready.
        mAdapter = new StudentAdapter(R.layout.activity_ui_h2_group_detail_student, mGroupStudents);
        rvStudents.setLayoutManager(new GridLayoutManager(context, 3));
        rvStudents.setAdapter(mAdapter);
        mRequestMode = new RequestMode(context, aResponseMode);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGroup = (HomeworkGroupBean) bundle.getSerializable("group");
            if (mGroup != null) {
                mGroupId = mGroup.getGroupId();
                mGroupName = mGroup.getGroupName();
            }
            ArrayList<ClassBean> classes = (ArrayList<ClassBean>) bundle.getSerializable("classes");
            mClasses.clear();
            if (classes != null) {
                mClasses.addAll(classes);
            }
            log("groupId " + mGroupId);
            // Members are only requested for an existing group. The label below uses the list's
            // current size, and onGetHomeworkGroupStudents rewrites it once members arrive.
            if (mGroupId != 0) {
                mRequestMode.getHomeworkGroupStudents(mGroupId);
            }
            tvGroupName.setText(mGroupName + "(" + mGroupStudents.size() + "人)");
        }
        mAdapter.notifyDataSetChanged();
    }

    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onGetHomeworkGroupStudents(ArrayList<UserInfoBean> students) {
            // Replaces the whole member list with the server's result. A null result leaves it
            // empty, so the label reads for example "name(0人)".
            mGroupStudents.clear();
            if (students != null) {
                mGroupStudents.addAll(students);
            }
            tvGroupName.setText(mGroupName + "(" + mGroupStudents.size() + "人)");
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddHomeworkGroup(boolean isSuccess) {
            if (isSuccess){
                tvGroupName.setText(mGroupName + "(" + mGroupStudents.size() + "人)");
            }
        }

        @Override
        public void onDeleteHomeworkGroup(boolean isSuccess) {
            // Closes with result code 1 (the request constant) rather than RESULT_OK. This lets
            // the caller tell a deletion apart from the OK path, which returns the group.
            if (isSuccess){
                setResult(REQUEST_CODE_SELECT_STUDENTS);
                finish();
            }
        }
    };

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ok:
                // OK is refused while the name is empty. Otherwise mGroup, including any rename,
                // goes back under the key "group".
                if (!TextUtils.isEmpty(mGroupName)) {
                    intent = new Intent();
                    intent.putExtra("group", mGroup);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.rl_group_name:
                // The edit dialog opens pre-filled with the current name.
                DialogFragmentTitleEdit dialogFragmentTitleEdit = new DialogFragmentTitleEdit(context, mGroupName);
                dialogFragmentTitleEdit.setOnButtonClickListener(new DialogFragmentTitleEdit.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                        dialogFragmentTitleEdit.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(String content) {
                        // An unchanged name sends nothing. Otherwise the whole current member list
                        // is resent with the new name. Each member's class comes from its first
                        // entry in getClasses, falling back to getClassId when that list is null
                        // or empty.
                        if (!mGroupName.equals(content)) {
                            mGroupName = content;
                            ArrayList<GroupMemberBean> aGroupMemberBeen = new ArrayList<GroupMemberBean>();
                            for (int i = 0; i < mGroupStudents.size(); i++) {
                                GroupMemberBean mGroupMemberBean = new GroupMemberBean();
                                mGroupMemberBean.setuId(mGroupStudents.get(i).getUserId());
                                if (mGroupStudents.get(i).getClasses() != null && mGroupStudents.get(i).getClasses().size() > 0) {
                                    mGroupMemberBean.setClsId(mGroupStudents.get(i).getClasses().get(0).getClassId());
                                } else {
                                    mGroupMemberBean.setClsId(mGroupStudents.get(i).getClassId());
                                }
                                aGroupMemberBeen.add(mGroupMemberBean);
                            }
                            mGroup.setGroupName(content);
                            // Passes the existing group id, whereas AddGroupActivity passes 0 when
                            // it creates a group.
                            mRequestMode.addHomeworkGroup(mGroupId,
                                    mGroup.getGrade(),
                                    mGroup.getSubject(),
                                    mGroup.getGroupName(),
                                    JSON.toJSONString(aGroupMemberBeen));
                        }
                        dialogFragmentTitleEdit.dismiss();
                    }
                });
                dialogFragmentTitleEdit.show(getSupportFragmentManager(), "");
                break;
            case R.id.setting:
                // Hands the current members, the group and the classes to GroupSelectStudent; its
                // RESULT_OK is handled in onActivityResult.
                intent = new Intent(context, GroupSelectStudent.class);
                intent.putExtra("students", mGroupStudents);
                intent.putExtra("group", mGroup);
                intent.putExtra("classes", mClasses);
                startActivityForResult(intent, REQUEST_CODE_SELECT_STUDENTS);
                break;
            case R.id.tv_delete_group:
                showPromptDialog();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SELECT_STUDENTS == requestCode) {
            if (resultCode == RESULT_OK) {
                // No returned data is read here; the member list is simply reloaded from the
                // server for the same group id.
                mRequestMode.getHomeworkGroupStudents(mGroupId);
            }
        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button sends the delete request,
     * and the outcome arrives in onDeleteHomeworkGroup.
     */
    private void showPromptDialog(){
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view  = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        ((TextView) view.findViewById(R.id.msg)).setText("你确定要删除该分组？");
        builder.setContentView(view);
        builder.setNegativeButton("保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },5);

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mRequestMode.deleteHomeworkGroup(mGroupId);
            }
        },4);

        PromptDialog nullWarningDialog = builder.create();
        // The dialog is not shown once the activity is finishing or destroyed. isDestroyed exists
        // only from API 17, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        nullWarningDialog.show();
    }

    /**
     * Binds one student cell: the real name, the first class's name and the avatar loaded by Glide
     * with a default head image as placeholder. When the student has no class, the name is set to
     * empty text so a recycled cell drops its old class name.
     */
    class StudentAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

        public StudentAdapter(int layoutResId, List<UserInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfoBean item) {
            helper.setText(R.id.name, item.getRealName());
            if (item.getClasses() != null && item.getClasses().size() > 0) {
                helper.setText(R.id.class_name, item.getClasses().get(0).getClassName());
            } else {
                helper.setText(R.id.class_name, "");
            }
            Glide.with(context).load(item.getAvatar()).placeholder(R.drawable.default_head_teacher_circle_120).into((ImageView) helper.getView(R.id.head_icon));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void log(String log) {
    }
}
