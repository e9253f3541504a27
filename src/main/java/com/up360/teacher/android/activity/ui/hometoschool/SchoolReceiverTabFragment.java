/*
 * Builds the school tab of a notice-receiver picker: grades with their classes as an expandable
 * checklist, the teacher's personal groups, a whole-school checkbox and an all-teachers checkbox.
 * Loading is a chain of presenter callbacks: the stored user info gives the school id, a
 * permission check follows, and school admins then receive the grade and group data, while others
 * see a no-authority panel and a customer service contact. Selection lives in mGradeGroups, as a
 * selected flag per class plus a state and a selected count per grade, and every click handler
 * keeps those three in step. Each click also records mTargetType, and the host activity reads the
 * outcome through getTargetType, isSelectAllTeacher and getAllGrade.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.CustomExpandableListView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.SchoolGroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

/**
 * 学校接受人的层次显示
 */
public class SchoolReceiverTabFragment extends BaseFragment implements OnClickListener {
    /**
     * Every field marked with ViewInject is bound by ViewUtils.inject in onCreateView and stays
     * null until then.
     */
    @ViewInject(R.id.input_schoolinfo)
    private View vInpitSchool;
    @ViewInject(R.id.grade_group)
    private CustomExpandableListView elvGradeGroup;
    @ViewInject(R.id.add_personal_group)
    private TextView tvAddPersonalGroup;
    @ViewInject(R.id.personal_groups)
    private ListView lvPersonalGroups;
    @ViewInject(R.id.select_all_school)
    private CheckBox cbSelectAllSchool;
    @ViewInject(R.id.select_all_teachers)
    private CheckBox cbSelectAllTeachers;
    @ViewInject(R.id.select_teachers)
    private TextView tvSelectTeachers;


    @ViewInject(R.id.customer_service)
    private TextView tvCustomerService;
    @ViewInject(R.id.no_authority)
    private View vNoAuthority;
    @ViewInject(R.id.no_school)
    private View vNoSchool;

    /**
     * Replaced by setUserInfo when the user info is refreshed after joining a class.
     */
    private UserInfoBean mUserInfo;
    private SharedPreferencesUtils mSPU;
    private GradeAdapter mGradeAdapter;
    private PersonalGroupAdapter mGroupAdapter;
    /**
     * Filled only by onGetSchoolGroupInfo, so the adapters and click handlers that read it rely on
     * that callback having run first.
     */
    private ArrayList<GradeBean> mGradeGroups;
    /**
     * Request codes for activities this fragment starts itself; results from the teacher and group
     * pickers go to the host activity under its own codes.
     */
    private final int REQUEST_CODE_ADD_GROUP = 1;
    private final int REQUEST_JOIN_CLASS = 2;
    /**
     * Initial selection from the arguments; a string flag counts as set only when it equals "1".
     */
    private ArrayList<Long> mInitClassIds;
    private String mInitIsAllTeacher;
    private String mInitIsAllClass;

    private IUserInfoPresenter iUserInfoPresenter;
    private ArrayList<GroupBean> mTeacherGroups;

    /**
     * Packs the initial selection into the arguments so that onCreate can restore it; classIds may
     * be null, which leaves no class preselected unless isAllClass is "1".
     */
    public static SchoolReceiverTabFragment newInstance(String isAllTeacher, String isAllClass, ArrayList<Long> classIds, String targetType) {
        SchoolReceiverTabFragment fragment = new SchoolReceiverTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("class_ids", classIds);
        bundle.putString("is_all_teacher", isAllTeacher);
        bundle.putString("is_all_class", isAllClass);
        bundle.putString("target_type", targetType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the serializable list written by newInstance; Bundle.getString
            // yields null for any missing key.
            mInitClassIds = (ArrayList<Long>) bundle.getSerializable("class_ids");
            mInitIsAllTeacher = bundle.getString("is_all_teacher");
            mInitIsAllClass = bundle.getString("is_all_class");
            mTargetType = bundle.getString("target_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_hometoschool_school_receiver_tabfragment, container, false);
        // Injection has to come before init() so that the views are bound by the time init() uses
        // them.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be SelectNoticeReceiversActivity, or this cast throws ClassCastException
        // when the fragment is attached.
        mMainActivity = (SelectNoticeReceiversActivity) context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.select_teachers:
                intent = new Intent(context, SelectTeachersActivity.class);
                intent.putExtra("title", "选择接收人");
                // Started from the host activity, so the result reaches the host and not this
                // fragment's onActivityResult; the target type is switched to teachers as soon as
                // the picker opens.
                mMainActivity.startActivityForResult(intent, SelectNoticeReceiversActivity.REQUEST_CODE_SELECT_TEACHERS);
                mTargetType = NoticeConstant.TARGET_TYPE_TEACHERS;
                break;
            case R.id.add_personal_group:
                startActivityForResult(new Intent(context, AddPersonalGroupActivity.class), REQUEST_CODE_ADD_GROUP);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        mGradeAdapter = new GradeAdapter();
        // Passing null removes the default expand arrow; getGroupView draws its own up and down
        // arrow instead.
        elvGradeGroup.setGroupIndicator(null);
        tvAddPersonalGroup.setOnClickListener(this);
        mGroupAdapter = new PersonalGroupAdapter(context);
        lvPersonalGroups.setAdapter(mGroupAdapter);
    }

    @Override
    protected void initData() {
        // The callback object is already set here, because field initializers run at construction,
        // well before initData.
        iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        mSPU = new SharedPreferencesUtils(context);
        String userInfoData = mSPU.getStringValues("userInfo");
        UserInfoBean userInfoBean = JSON.parseObject(userInfoData, UserInfoBean.class);
        mUserInfo = userInfoBean;
        // A user without a school id gets the join-class panel, and the permission and school data
        // requests are skipped.
        if (TextUtils.isEmpty(mUserInfo.getSchoolId())) {
            noSchool();
        } else {
            iUserInfoPresenter.getTeacherPermission();
        }
    }

    /**
     * Shows the no-school panel and makes the input row open AddClassActivity, whose OK result is
     * handled under REQUEST_JOIN_CLASS in onActivityResult.
     */
    private void noSchool() {
        vNoSchool.setVisibility(View.VISIBLE);
        vInpitSchool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddClassActivity.class);
                startActivityForResult(intent, REQUEST_JOIN_CLASS);
            }
        });
    }

    /**
     * Presenter callbacks that drive the loading chain: permission, then school groups or customer
     * service, plus the refresh after joining a class.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetTeacherPermission(UserInfoBean userInfoBean) {
            if (mUserInfo != null) {
                // Admin status comes from the freshly returned bean, but the school id still comes
                // from the stored mUserInfo.
                if (userInfoBean.isSchoolAdmin()) {
                    iUserInfoPresenter.getSchoolGroup(mUserInfo.getSchoolId());
                } else {
                    vNoAuthority.setVisibility(View.VISIBLE);
                    iUserInfoPresenter.getSchoolCustomerService();
                }
            }
        }

        @Override
        public void setUserInfo(UserInfoBean info) {
            // Reached after a class is joined; a user who now has a school id hides the no-school
            // panel and restarts the permission chain.
            mUserInfo = info;
            if (TextUtils.isEmpty(mUserInfo.getSchoolId())) {
                noSchool();
            } else {
                vNoSchool.setVisibility(View.GONE);
                iUserInfoPresenter.getTeacherPermission();
            }
        }

        @Override
        public void onGetClassesUserInfoSuccess(UserInfoBean info) {
            // Broadcasts that user info changed, so that any other screen listening for this
            // action can refresh.
            Intent intent = new Intent("com.up360.teacher.android.broadcast.userinfo_changed");
            context.sendBroadcast(intent);
        }

        @Override
        public void onGetSchoolGroupInfo(SchoolGroupBean schoolGroupBean) {
            cbSelectAllTeachers.setText("全校老师（" + schoolGroupBean.getSchoolTeacherCount() + "人）");
            cbSelectAllTeachers.setVisibility(View.VISIBLE);
            // The fetched list replaces any earlier one, so a reload throws away selections made
            // in the meantime and rebuilds them from the initial arguments.
            mGradeGroups = schoolGroupBean.getGrades();
            for (int i = 0; i < mGradeGroups.size(); i++) {
                // With all classes requested, only classes that have students are preselected. A
                // grade with four classes, one of them empty, ends with count 3 and state NONE,
                // and its header reads "(3/4)".
                if ("1".equals(mInitIsAllClass)) {
                    mGradeGroups.get(i).setClassSelectState(GradeBean.State.ALL);
                    GradeBean gradeBean = mGradeGroups.get(i);
                    int selCount = 0;
                    for (int j = 0; j < gradeBean.getClasses().size(); j++) {
                        ClassBean clBean = gradeBean.getClasses().get(j);
                        if (clBean.getClassStuCount() > 0) {
                            clBean.setSelected(true);
                            selCount++;
                        }
                    }
                    mGradeGroups.get(i).setClassSelectCount(selCount);
                    if (selCount < mGradeGroups.get(i).getClasses().size()) {
                        mGradeGroups.get(i).setClassSelectState(GradeBean.State.NONE);
                    }
                } else {
                    GradeBean gradeBean = mGradeGroups.get(i);
                    // Otherwise a class is preselected when its id matches any id in
                    // mInitClassIds, and the grade counts as fully selected only when every one of
                    // its classes matched.
                    if (mInitClassIds != null && mInitClassIds.size() > 0) {
                        for (int j = 0; j < gradeBean.getClasses().size(); j++) {
                            ClassBean clBean = gradeBean.getClasses().get(j);
                            for (int k = 0; k < mInitClassIds.size(); k++) {
                                if (clBean.getClassId() == mInitClassIds.get(k)) {
                                    clBean.setSelected(true);
                                }
                            }
                        }
                        int selCount = 0;
                        for (int j = 0; j < gradeBean.getClasses().size(); j++) {
                            ClassBean clBean = gradeBean.getClasses().get(j);
                            if (clBean.isSelected()) {
                                selCount++;
                            }
                        }
                        if (selCount == gradeBean.getClasses().size()) {
                            gradeBean.setClassSelectState(GradeBean.State.ALL);
                        } else {
                            gradeBean.setClassSelectState(GradeBean.State.NONE);
                        }
                        gradeBean.setClassSelectCount(selCount);
                    } else {
                        // Without initial ids the grade starts empty, though class flags already
                        // set in the fetched data are left untouched.
                        gradeBean.setClassSelectState(GradeBean.State.NONE);
                        gradeBean.setClassSelectCount(0);
                    }
                }

            }
            // Checking the all-teachers box here also runs checkAllClass, which ticks the
            // whole-school box only if every grade ended up fully selected.
            if ("1".equals(mInitIsAllTeacher)) {
                cbSelectAllTeachers.setChecked(true);
                checkAllClass();
            }
            // The adapter is attached only now, after mGradeGroups exists and carries its
            // selection state; getGroupCount would throw on a null list.
            elvGradeGroup.setAdapter(mGradeAdapter);
            mTeacherGroups = schoolGroupBean.getTeacherGroups();
            // The add-group entry is shown only while there are fewer than five groups, and the
            // list height is then set from its rows.
            checkPersonalGroup();
            mGroupAdapter.clearTo(mTeacherGroups);
            UPUtility.setListViewHeightBasedOnChildren(lvPersonalGroups);
            cbSelectAllSchool.setVisibility(View.VISIBLE);
            // The select-teachers row is made focusable and given focus, so it holds focus rather
            // than one of the lists.
            tvSelectTeachers.setFocusable(true);
            tvSelectTeachers.setFocusableInTouchMode(true);
            tvSelectTeachers.requestFocus();
        }

        @Override
        public void onGetSchoolCustomerService(final UserInfoBean userInfoBean) {
            // Shows the contact's name with the number in orange; tapping the text dials that
            // number through Utils.callPhone.
            tvCustomerService.setText(Html.fromHtml(userInfoBean.getRealName() + "：<font color=\"#ff9500\">" + userInfoBean.getMobile() + "</font>"));
            tvCustomerService.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callPhone(context, userInfoBean.getMobile());
                }
            });
        }

    };

    private SelectNoticeReceiversActivity mMainActivity;
    /**
     * Holds "" until onCreate reads the arguments, and null there if the argument is missing; each
     * selection click then overwrites it with the kind of target last touched.
     */
    private String mTargetType = "";

    public String getTargetType() {
        return mTargetType;
    }

    public boolean isSelectAllTeacher() {
        return cbSelectAllTeachers.isChecked() ? true : false;
    }

    /**
     * Returns the live list, so the host sees every selection change made here, and gets null if
     * school data never arrived.
     */
    public ArrayList<GradeBean> getAllGrade() {
        return mGradeGroups;
    }

    @Override
    protected void setListener() {
        tvSelectTeachers.setOnClickListener(this);
        tvAddPersonalGroup.setOnClickListener(this);
        // Tapping a personal group opens its detail page through the host, and the target type
        // switches to my-groups.
        lvPersonalGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PersonalGroupDetailActivity.class);
                intent.putExtra("group_id", mGroupAdapter.getItem(position).getGroupId());
                intent.putExtra("group_name", mGroupAdapter.getItem(position).getGroupName());
                // This request is also delivered to the host activity, not to this fragment.
                mMainActivity.startActivityForResult(intent, SelectNoticeReceiversActivity.REQUEST_CODE_SELECT_GROUPS);
                mTargetType = NoticeConstant.TARGET_TYPE_MY_GROUPS;
            }
        });
        cbSelectAllSchool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole-school box onto every grade and class: checked gives each grade
                // state ALL and a count equal to its class count, unchecked gives NONE, 0 and no
                // selected class.
                for (int i = 0; i < mGradeGroups.size(); i++) {
                    GradeBean gradeBean = mGradeGroups.get(i);
                    CheckBox cb = (CheckBox) v;
                    gradeBean.setClassSelectState(cb.isChecked() ? GradeBean.State.ALL : GradeBean.State.NONE);
                    mGradeGroups.get(i).setClassSelectCount(cb.isChecked() ? mGradeGroups.get(i).getClasses().size() : 0);
                    for (int j = 0; j < mGradeGroups.get(i).getClasses().size(); j++) {
                        mGradeGroups.get(i).getClasses().get(j).setSelected(cb.isChecked() ? true : false);
                    }
                }
                mGradeAdapter.notifyDataSetChanged();
                // The all-teachers box follows the whole-school box, and the target type becomes
                // school either way.
                cbSelectAllTeachers.setChecked(((CheckBox) v).isChecked() ? true : false);
                mTargetType = NoticeConstant.TARGET_TYPE_SCHOOL;
            }
        });
        cbSelectAllTeachers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking all-teachers also clears the whole-school box; checking it
                // re-evaluates the school box, which gets ticked only when every class is already
                // selected.
                if (!((CheckBox) v).isChecked()) {
                    cbSelectAllSchool.setChecked(false);
                } else {
                    checkAllClass();
                }
                mTargetType = NoticeConstant.TARGET_TYPE_SCHOOL;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a personal group is added, the school groups are fetched again with the school id
        // from stored user info, which rebuilds both the group list and the grade list.
        if (REQUEST_CODE_ADD_GROUP == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                iUserInfoPresenter.getSchoolGroup(userInfoBean.getSchoolId());
            }
        } else if (requestCode == REQUEST_JOIN_CLASS && resultCode == Activity.RESULT_OK) {
            // After a class is joined, user info and class info are fetched again, and setUserInfo
            // then resumes the loading chain.
            iUserInfoPresenter.getUserInfo(context, true);
            iUserInfoPresenter.getClassesInfo(true);
        }
    }

    /**
     * 所有年级的班级都已选中时勾选全校复选框，否则取消勾选
     */
    public boolean checkAllClass() {
        boolean isChecked = true;
        for (int i = 0; i < mGradeGroups.size(); i++) {
            if (mGradeGroups.get(i).getClasses().size() > mGradeGroups.get(i).getClassSelectCount()) {
                isChecked = false;
                break;
            }
        }
        cbSelectAllSchool.setChecked(isChecked);
        return isChecked;
    }

    /**
     * Called from outside to drop a group that was deleted elsewhere; only the first entry with
     * that id goes, and the add entry and list height are refreshed even when nothing matched.
     */
    public void removeGroup(long groupId) {
        if (mTeacherGroups != null) {
            for (int i = 0; i < mTeacherGroups.size(); i++) {
                if (mTeacherGroups.get(i).getGroupId() == groupId) {
                    mTeacherGroups.remove(i);
                    break;
                }
            }
        }
        checkPersonalGroup();
        mGroupAdapter.clearTo(mTeacherGroups);
        UPUtility.setListViewHeightBasedOnChildren(lvPersonalGroups);
    }

    private void checkPersonalGroup() {
        if (mTeacherGroups != null) {
            // Five groups is the limit: the add entry is hidden at five or more, and shown when
            // the list is null.
            if (mTeacherGroups.size() < 5) {
                tvAddPersonalGroup.setVisibility(View.VISIBLE);
            } else {
                tvAddPersonalGroup.setVisibility(View.GONE);
            }
        } else {
            tvAddPersonalGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads mGradeGroups directly, so every method assumes the list is set. Ids are plain
     * positions, hence hasStableIds returns false.
     */
    class GradeAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return mGradeGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mGradeGroups.get(groupPosition).getClasses().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGradeGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mGradeGroups.get(groupPosition).getClasses().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            GradeBean gradeBean = (GradeBean) getGroup(groupPosition);
            // Rows are recycled: a new row is inflated and its views cached in the holder only
            // when there is no old row to reuse.
            if (convertView == null) {
                holder = new GroupViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_schoolreceiver_group, null);
                holder.gradeSelect = convertView.findViewById(R.id.grade_select);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
                holder.txtGrade = (TextView) convertView.findViewById(R.id.grade);
                holder.expandIndicateIcon = (ImageView) convertView.findViewById(R.id.expand_indicate_icon);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            if (isExpanded) {
                holder.expandIndicateIcon.setImageResource(R.drawable.img_f_arrow_up);
            } else {
                holder.expandIndicateIcon.setImageResource(R.drawable.img_f_arrow_down);
            }
            // Any state other than ALL is written back into the bean as NONE, so only two states
            // reach the header icon and the later click logic.
            if (gradeBean.getClassSelectState() == GradeBean.State.ALL) {
                holder.selectIcon.setImageResource(R.drawable.radio_btn_check_yes);
            } else {
                gradeBean.setClassSelectState(GradeBean.State.NONE);
                holder.selectIcon.setImageResource(R.drawable.radio_btn_check_no);
            }
            // The header text is the grade name with the selected and total class counts, for
            // example "(2/5)".
            holder.txtGrade.setText(gradeBean.getGradeName() + "（" + gradeBean.getClassSelectCount() + "/" + gradeBean.getClasses().size() + "）");
            // A fresh listener on each bind ties the recycled header to its current position.
            holder.gradeSelect.setOnClickListener(new GroupClick(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            final ClassBean schoolClass = (ClassBean) getChild(groupPosition, childPosition);
            if (convertView == null) {
                holder = new ChildViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_schoolreceiver_child, null);
                holder.cbClass = (CheckBox) convertView.findViewById(R.id.school_class);
                holder.line = convertView.findViewById(R.id.line);
                holder.baseLine = convertView.findViewById(R.id.base_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // The student count sits in a smaller font after a non-breaking space, for example a
            // class name followed by "(32人)".
            holder.cbClass.setText(Html.fromHtml(schoolClass.getClassName() + "&nbsp;<small>（" + schoolClass.getClassStuCount() + "人）</small>"));
            holder.cbClass.setChecked(schoolClass.isSelected());
            holder.cbClass.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A class tap stores the new flag, recounts that grade's selected classes, and
                    // sets the grade to ALL only when the count equals its class total.
                    mTargetType = NoticeConstant.TARGET_TYPE_SCHOOL;
                    schoolClass.setSelected(((CheckBox) v).isChecked() ? true : false);
                    int selCount = 0;
                    for (int j = 0; j < mGradeGroups.get(groupPosition).getClasses().size(); j++) {
                        if (mGradeGroups.get(groupPosition).getClasses().get(j).isSelected()) {
                            selCount++;
                        }
                    }
                    if (selCount == mGradeGroups.get(groupPosition).getClasses().size()) {
                        mGradeGroups.get(groupPosition).setClassSelectState(GradeBean.State.ALL);
                    } else {
                        mGradeGroups.get(groupPosition).setClassSelectState(GradeBean.State.NONE);
                    }
                    mGradeGroups.get(groupPosition).setClassSelectCount(selCount);
                    mGradeAdapter.notifyDataSetChanged();
                    // The whole-school box is re-evaluated only while all-teachers is checked;
                    // otherwise it keeps its current state.
                    if (cbSelectAllTeachers.isChecked()) {
                        checkAllClass();
                    }
                }
            });
            // The last class in a grade shows the bottom base line, and every other class shows
            // the separator line instead.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.line.setVisibility(View.GONE);
                holder.baseLine.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.baseLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false makes rows unselectable as children; selection runs only through
            // each row's own checkbox listener.
            return false;
        }

        class GroupViewHolder {
            ImageView selectIcon;
            ImageView expandIndicateIcon;
            TextView txtGrade;
            View gradeSelect;
        }

        class ChildViewHolder {
            CheckBox cbClass;
            View line;
            View baseLine;
        }

        /**
         * Header click handler bound to one grade position. toggle() changes the grade state
         * first, and the branches then make every class flag and the count agree with the
         * resulting state.
         */
        class GroupClick implements OnClickListener {
            private int groupPosition;

            GroupClick(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View v) {
                mTargetType = NoticeConstant.TARGET_TYPE_SCHOOL;
                mGradeGroups.get(groupPosition).toggle();
                int classCount = mGradeGroups.get(groupPosition).getClasses().size();
                if (mGradeGroups.get(groupPosition).getClassSelectState() == GradeBean.State.ALL) {
                    for (int i = 0; i < classCount; i++) {
                        mGradeGroups.get(groupPosition).getClasses().get(i).setSelected(true);
                    }
                    mGradeGroups.get(groupPosition).setClassSelectCount(classCount);
                } else if (mGradeGroups.get(groupPosition).getClassSelectState() == GradeBean.State.NONE) {
                    for (int i = 0; i < classCount; i++) {
                        mGradeGroups.get(groupPosition).getClasses().get(i).setSelected(false);
                    }
                    mGradeGroups.get(groupPosition).setClassSelectCount(0);
                }
                mGradeAdapter.notifyDataSetChanged();
                // As with class taps, the whole-school box is re-evaluated only while the
                // all-teachers box is checked.
                if (cbSelectAllTeachers.isChecked()) {
                    checkAllClass();
                }
            }
        }

    }

    /**
     * Lists the teacher's personal groups by name only; the inflater and getItem used here come
     * from AdapterBase.
     */
    class PersonalGroupAdapter extends AdapterBase<GroupBean> {

        public PersonalGroupAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_schoolreceiver_personalgroup, null);
                holder = new ViewHolder();
                holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GroupBean action = getItem(position);

            holder.groupName.setText(action.getGroupName());
            return convertView;
        }

        class ViewHolder {
            TextView groupName;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
