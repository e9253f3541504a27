/*
 * Shows the other teachers of a class so the signed-in head teacher can pick one to take the class
 * over, or choose to find a teacher by phone number instead. The class arrives as the "classBean"
 * extra. The address-book presenter fetches the class members and calls back setClassMemeber,
 * which filters and sorts them into mTeacherList and the adapter. Tapping a teacher or the phone
 * option opens MAssignmentChargeTeacherToActivity for a result. A RESULT_OK coming back from it
 * closes this screen with RESULT_OK as well.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转移班主任 -- 老师列表
 */
public class MAssignmentChargeTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the transfer screen. onActivityResult never compares against it, so it only
     * labels the request.
     */
    private final int REQUEST_CODE_ASSIGNMENT_CHARGE_TEACHER = 1;
    @ViewInject(R.id.teacher_list_title)
    private View          mListTitleView;
    @ViewInject(R.id.teachers)
    private ListView      mTeacherListView;
    @ViewInject(R.id.assignment_by_phone)
    private View          mAssignmentByPhone;
    private ArrayList<UserInfoBean> mTeacherList = new ArrayList<>();
    private TeacherListAdapter mAdapter;
    private AddressBookPresenter addressBookPresenter;
    private ClassBean classBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_assignment_charge_teacher);
        ViewUtils.inject(this);
        // init() runs before the presenter call below because getClassMembers reads classBean,
        // which initData reads from the intent extras.
        init();
        mAdapter = new TeacherListAdapter(this);
        mTeacherListView.setAdapter(mAdapter);
        // The presenter reports back through iAddressBookInfoView, a field set up when the
        // activity is constructed, so it already exists at this point.
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        addressBookPresenter.getClassMembers(classBean.getClassId());
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("转移班主任");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void setListener() {
        mAssignmentByPhone.setOnClickListener(this);
        mTeacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mTeacherList directly. This matches the visible rows because
                // the list is sorted in place before being handed to the adapter. The teacher goes
                // under "userInfoBeans", the key the next screen reads to pre-fill the target
                // teacher.
                bundle.putSerializable("userInfoBeans", (Serializable) mTeacherList.get(position));
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivityForReuslt(MAssignmentChargeTeacherActivity.this,
                        MAssignmentChargeTeacherToActivity.class, bundle, REQUEST_CODE_ASSIGNMENT_CHARGE_TEACHER);
            }
        });
    }

    @Override
    protected void initData() {
        classBean = (ClassBean) getIntent().getExtras().getSerializable("classBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assignment_by_phone:
                Bundle bundle = new Bundle();
                // The "userInfoBeans" key that the next screen reads stays unset here, so that
                // screen gets no teacher and opens on phone-number entry.
                bundle.putSerializable("userInfoBean",null);
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivityForReuslt(MAssignmentChargeTeacherActivity.this,
                        MAssignmentChargeTeacherToActivity.class, bundle, REQUEST_CODE_ASSIGNMENT_CHARGE_TEACHER);
                break;
            default:
                break;
        }
    }

    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setClassMemeber(AllClassMembers classMemberBean) {
            // The list is rebuilt from scratch on each callback, so a repeated load does not
            // duplicate entries.
            mTeacherList.clear();
            if (classMemberBean.getTeachers() != null) {
                for (UserInfoBean userInfoBeans : classMemberBean.getTeachers()) {
                    // Drops the signed-in teacher by comparing the userId, turned into a string,
                    // with the stored "userId". For example, userId 1024 becomes "1024" and is
                    // skipped if that is the stored value.
                    if (!String.valueOf(userInfoBeans.getUserId()).equals(sharedPreferencesUtils.getStringValues("userId"))) {
                        // Every kept teacher gets the same header "★" and user type "T" before the
                        // header-based sort below.
                        userInfoBeans.setHeader("★");
                        userInfoBeans.setUserType("T");
                        userInfoBeans.setSubject(userInfoBeans.getSubject());
                        userInfoBeans.setRealName(userInfoBeans.getRealName());
                        mTeacherList.add(userInfoBeans);
                    }
                }
            }
            // The list heading is hidden when no other teacher remains, leaving only the
            // phone-number option visible.
            if (mTeacherList.size() == 0) {
                mListTitleView.setVisibility(View.GONE);
            } else {
                mListTitleView.setVisibility(View.VISIBLE);
            }
            // Sorting mTeacherList itself, rather than a copy, keeps it in the same order as the
            // adapter rows that the click handler indexes by position.
            addressBookPresenter.sortUserInfoBeansByHeader(mTeacherList);
            mAdapter.clearTo(mTeacherList);
        }

        @Override
        public void setInvite() {
            ToastUtil.show(context, "邀请成功");
        }
    };

    class TeacherListAdapter extends AdapterBase<UserInfoBean> {
        public TeacherListAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: child views are looked up once at inflation and kept in the row's
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_m_teacher, null);
                viewHolder.teacherIcon = (CircleImageView) convertView.findViewById(R.id.teacher_icon);
                viewHolder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
                viewHolder.teacherInfo = (TextView) convertView.findViewById(R.id.teacher_info);
                viewHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The separator line is hidden on the first row and shown on every other row. It must
            // be set each time because a recycled row keeps its previous visibility.
            if (position == 0) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            UserInfoBean user = getItem(position);
            bitmapUtils.display(viewHolder.teacherIcon, user.getAvatar());
            viewHolder.teacherName.setText(user.getRealName());
            viewHolder.teacherInfo.setText("任教 " + user.getSubject());
            return convertView;
        }

        class ViewHolder {
            private CircleImageView teacherIcon;
            private TextView        teacherName;
            private TextView        teacherInfo;
            private View line;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, follows a completed transfer. This list then
        // closes and passes RESULT_OK up to its own caller. Any other result leaves the list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
