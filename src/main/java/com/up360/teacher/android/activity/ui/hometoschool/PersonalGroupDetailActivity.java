/*
 * Shows one personal teacher group and returns the teachers the user ticks. initData reads the
 * group id, name and preselected teacher ids from the intent, then asks the presenter for the
 * group detail. When the detail arrives in iNoticeView, each member's selected flag is set and the
 * list is filled. The Setting screen, a rename on confirm and deletion all go through the same
 * presenter. A successful add reloads the detail. Confirm returns RESULT_OK with the ticked
 * teachers, and a successful delete returns result code 1.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.LogUtil;

import java.util.ArrayList;

public class PersonalGroupDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.group_name)
    private EditText etGroupName;
    @ViewInject(R.id.delete_group)
    private TextView tvDeleteGroup;
    @ViewInject(R.id.setting)
    private TextView tvSetting;
    @ViewInject(R.id.select_all_teachers)
    private CheckBox cbSelectAllTeachers;
    @ViewInject(R.id.teachers)
    private ListView lvTeachers;
    //已选教师数
    @ViewInject(R.id.select_count)
    private TextView tvSelectCount;
    private TeacherAdapter mAdapter;
    private INoticePresenter iNoticePresenter;
    //选择教师
    private final int REQUEST_CODE_SELECT_TEACHERS = 1;
    /**
     * Stays 0 when the intent has no "group_id", and then no detail is ever fetched.
     */
    private long mGroupId;
    /**
     * Stays "" until the server detail arrives, so renaming on confirm is only detected after that
     * load.
     */
    private String mGroupName = "";
    //传过来的已选教师
    private ArrayList<Long> mInitTeacherIds;
    //服务器返回来的所有教师
    private ArrayList<UserInfoBean> mGroupTeachers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_personal_group_detail);
        // The @ViewInject fields are null until this runs, so it must come before init().
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("常用分组");
    }

    @Override
    protected void setListener() {
        // Writes the box's new state into every bean and redraws. Each row then shows that state
        // through setChecked in getExView. The selected-count label is left as it was.
        cbSelectAllTeachers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = ((CheckBox) v).isChecked();
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.getItem(i).setSelected(select);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        tvSetting.setOnClickListener(this);
        tvDeleteGroup.setOnClickListener(this);

        getTabRightButton().setText("确定");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果修改了名字，则提交分组
                if (!TextUtils.isEmpty(mGroupName)
                        && !mGroupName.equals(etGroupName.getText().toString().trim())) {
                    // Renaming only happens after the server name has loaded, since mGroupName is
                    // "" until then. It sends every listed teacher as a member, ticked or not. The
                    // comparison and the submitted text both use the trimmed name. finish() runs
                    // without waiting for the request.
                    ArrayList<Long> memberIds = new ArrayList<Long>();
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        memberIds.add(mAdapter.getItem(i).getUserId());
                    }
                    iNoticePresenter.addPersonalGroup(mGroupId, etGroupName.getText().toString().trim(), memberIds);
                }

                //上一步传的选择对象
                ArrayList<UserInfoBean> selectTeachers = new ArrayList<UserInfoBean>();
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.getItem(i).isSelected()) {
                        selectTeachers.add(mAdapter.getItem(i));
                    }
                }
                // 返回结果
                Intent intent = new Intent();
                intent.putExtra("group_id", mGroupId);
                intent.putExtra("group_name", etGroupName.getText().toString().trim());
                intent.putExtra("selected_teachers", selectTeachers);
                // RESULT_OK (-1) lets the caller tell a confirm apart from a deletion, which
                // returns 1.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        setTitleLeftText("取消");
        getTitleLeft().setCompoundDrawables(null, null, null, null);
        getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ids were passed in, it finishes without setResult, so the caller gets
                // RESULT_CANCELED.
                if (mInitTeacherIds != null && mInitTeacherIds.size() > 0) {
                    cleanReceiversPrompt();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mAdapter = new TeacherAdapter(context);
        lvTeachers.setAdapter(mAdapter);
        iNoticePresenter = new NoticePresenterImpl(context, iNoticeView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong gives 0 when the key is absent.
            mGroupId = extras.getLong("group_id");
            String groupName = extras.getString("group_name");
            mInitTeacherIds = (ArrayList<Long>) extras.getSerializable("teacher_ids");
            log("groupId " + mGroupId);
            if (mGroupId != 0) {
                iNoticePresenter.getPersonalGroupDetail(mGroupId);
            }
            // Shows the passed name right away. onGetNoticeGroupDetailSuccess overwrites it with
            // the server's name.
            etGroupName.setText(groupName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_group:
                //确认删除提示
                showPromptDialog();
                break;
            case R.id.setting:
                Intent intent = new Intent(context, SelectTeachersActivity.class);
                // Null if the group detail has not loaded yet.
                intent.putExtra("teachers", mGroupTeachers);
                intent.putExtra("title", "设置");
                startActivityForResult(intent, REQUEST_CODE_SELECT_TEACHERS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mInitTeacherIds != null && mInitTeacherIds.size() > 0) {
            cleanReceiversPrompt();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_TEACHERS:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        ArrayList<UserInfoBean> selectTeachers = (ArrayList<UserInfoBean>) extras.getSerializable("selected_teachers");
                        ArrayList<Long> memberIds = new ArrayList<Long>();
                        for (int i = 0; i < selectTeachers.size(); i++) {
                            memberIds.add(selectTeachers.get(i).getUserId());
                        }
                        // Sends the chosen teachers as the whole member list, with the name
                        // untrimmed. On success onAddNoticeGroupSuccess reloads the detail, which
                        // rebuilds the ticks from mInitTeacherIds.
                        iNoticePresenter.addPersonalGroup(mGroupId, etGroupName.getText().toString(), memberIds);
                    }
                }
                break;
            default:
                break;
        }
    }

    class TeacherAdapter extends AdapterBase<UserInfoBean> {
        public TeacherAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the tag, so the views are found only once
            // per inflated row.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_personal_group_detail_teacher, null);
                holder.selectTeacher = (CheckBox) convertView.findViewById(R.id.select_teacher);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserInfoBean bean = getItem(position);
            holder.selectTeacher.setText(bean.getRealName());
            // A new listener is set on each bind so it points at the current position. It is set
            // before setChecked below, and the isPressed check skips that programmatic change, so
            // only a user tap writes back to the bean and refreshes the count.
            holder.selectTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isPressed()) {
                        LogUtil.e("devlog", "onCheckedChanged " + isChecked);
                        getItem(position).setSelected(isChecked);
                        checkAll();
                    }
                }
            });
            holder.selectTeacher.setChecked(bean.isSelected());
            // The last row hides its divider line.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            public CheckBox selectTeacher;
            public View line;
        }
    }

    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content, null);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.msg);
        tvMessage.setText("你确定要删除该分组？");
        builder.setContentView(contentView);
        // Deletion completes in onDeleteNoticeGroupSuccess, which closes this screen.
        builder.setNegativeButton("删除",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        iNoticePresenter.deletePersonalGroup(mGroupId);
                    }
                }, 1);
        builder.setPositiveButton("保留", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        // Does not show the dialog on a finishing or destroyed activity. isDestroyed exists only
        // from API 17, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {// Build.VERSION_CODES.JELLY_BEAN = 16;
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    private void cleanReceiversPrompt() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.msg);
        tvMessage.setText("您确定要清空收件人？");
        builder.setContentView(contentView);
        // Leaves without setResult, so the caller gets RESULT_CANCELED and the passed selection is
        // dropped.
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 1);
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        // Same guard as in showPromptDialog before showing.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {// Build.VERSION_CODES.JELLY_BEAN = 16;
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    private INoticeView iNoticeView = new INoticeView() {
        @Override
        public void onGetNoticeGroupDetailSuccess(GroupBean groupBean) {
            // Setting mGroupName here enables rename detection on confirm.
            mGroupName = groupBean.getGroupName();
            etGroupName.setText(groupBean.getGroupName());
            mGroupTeachers = groupBean.getMembers();
            //根据服务器返回的数据和传过来的选中ids设置选中状态
            if (mInitTeacherIds != null && mGroupTeachers != null) {
                for (int i = 0; i < mGroupTeachers.size(); i++) {
                    for (int j = 0; j < mInitTeacherIds.size(); j++) {
                        if (mGroupTeachers.get(i).getUserId() == (mInitTeacherIds.get(j))) {
                            mGroupTeachers.get(i).setSelected(true);
                            break;
                        }
                    }
                }
            } else if (mGroupTeachers != null) {
                for (int i = 0; i < mGroupTeachers.size(); i++) {
                    mGroupTeachers.get(i).setSelected(true);
                }
            }
            mAdapter.clearTo(mGroupTeachers);
            checkAll();
        }

        @Override
        public void onDeleteNoticeGroupSuccess() {
            Intent intent = new Intent();
            intent.putExtra("group_id", mGroupId);
            // Code 1 differs from RESULT_OK (-1), so the caller can tell a deletion from a
            // confirm.
            setResult(1, intent);
            finish();
        }

        @Override
        public void onAddNoticeGroupSuccess() {
            // Reloading refreshes the list, the ticks and the count after the member change.
            iNoticePresenter.getPersonalGroupDetail(mGroupId);
        }
    };

    /**
     * Syncs the select-all box and the count label with the beans. For example, 3 ticked of 5
     * unticks the box and shows 3.
     */
    private void checkAll() {
        int checked = 0;
        int total = mAdapter.getCount();
        for (int i = 0; i < total; i++) {
            UserInfoBean bean = mAdapter.getItem(i);
            if (bean.isSelected()) {
                checked++;
            }
        }
        // For an empty list 0 == 0, so the box is ticked.
        if (checked == total) {
            cbSelectAllTeachers.setChecked(true);
        } else if (checked < total) {
            cbSelectAllTeachers.setChecked(false);
        }
        tvSelectCount.setText("已选接收人（" + checked + "）");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Discards its argument, so the groupId trace in initData prints nothing.
     */
    private void log(String msg) {
    }

}
