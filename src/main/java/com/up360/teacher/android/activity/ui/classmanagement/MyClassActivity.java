/*
 * Shows one class to a teacher: a grid with one slot per available subject, filled with that
 * subject's teacher or left as an add-teacher slot, plus a student list sorted and sectioned by
 * first letter, a banner for pending teacher applications, and an invite-share sheet. initData
 * reads the class from the launching intent and sends three requests: members, apply list and
 * invite link. Pull-to-refresh sends the same three. The two presenter callback objects fill the
 * shared fields (mTeachers, memberList, mApplyList, mShareBean, mIsChargeUser, mChargeName) that
 * the click handlers later pass to child screens. Child screens are started for a result; on
 * success this screen reloads members and sets RESULT_OK itself so its caller can refresh too.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.popup.UPShare;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SearchUtils;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.UPSwipeRefreshLayout;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ApplyListBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.JSONKeyValueBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.JsonParseUtils;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also serves as the click listener for the add-student, invite-student and apply-banner views
 * registered in setListener; onClick tells them apart by view id.
 */
public class MyClassActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.refresh)
    private UPSwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.teachers)
    private GridView gvTeachers;
    @ViewInject(R.id.students)
    private ListView lvStudents;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;

    //侧边栏相关控件
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.search_img)
    private ImageView searchImg;
    @ViewInject(R.id.address_book_sidebar)
    private Sidebar sidebar;

    @ViewInject(R.id.my_class_apply_number)
    private TextView tvApplyNum;
    @ViewInject(R.id.my_class_apply_text)
    private TextView tvApplyText;
    @ViewInject(R.id.my_class_apply_layout)
    private RelativeLayout rlApplyLayout;
    @ViewInject(R.id.student_title)
    private TextView tvStudentTitle;
    @ViewInject(R.id.add_student)
    private TextView tvAddStudent;
    @ViewInject(R.id.invite_student)
    private TextView tvInviteStudent;

    /**
     * Request codes for the child screens, matched in onActivityResult. The value 5 of
     * REQUEST_CODE_ADD_TEACHER is also compared against the result code that ClassManageActivity
     * returns.
     */
    private final int REQUEST_CODE_CLASS_MANAGE = 1;
    private final int REQUEST_CODE_STUDENT_DETAIL = 2;
    private final int REQUEST_CODE_ADD_STUDENT = 3;
    private final int REQUEST_CODE_TEACHER_APPLY = 4;
    private final int REQUEST_CODE_ADD_TEACHER = 5;

    /**
     * The class being shown, taken from the "myclass" extra and possibly replaced by a result from
     * ClassManageActivity. Most handlers dereference it, so it must be set before members load or
     * the user taps anything.
     */
    private ClassBean mClass;
    /**
     * One entry per available subject, in server order. Each entry is filled with the matching
     * teacher's name, avatar and id when one exists; otherwise its real name stays empty.
     */
    private ArrayList<UserInfoBean> mTeachers = new ArrayList<>();
    private ArrayList<UserInfoBean> memberList = new ArrayList<>();
    private ApplyListBean mApplyList;
    private TeacherAdapter mTeacherAdapter;
    private AddressBookAdapter addressBookAdapter;
    private AddressBookPresenter addressBookPresenter;
    private IUserInfoPresenter userInfoPresenter;

    private boolean mIsChargeUser;
    private String mChargeName;
    private MyClassHintPopup mHintPopupWindow;
    /**
     * Stored value of the "my_class_hint" preference; 0 means the hint popup has not been shown
     * yet.
     */
    private long mHintPopup;
    private int mMobileNum;

    /**
     * Stays null until onGetTeacherInvite runs; the invite button checks it to decide between
     * re-requesting and sharing.
     */
    private ShareBean mShareBean;
    private UPShare mUPShare;
    private String mHelpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject must run before init(), because every @ViewInject field stays null
        // until xUtils injects it, and the setup methods use those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_my_class);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Sorts in place by the first character of each header. The star header maps to 0 so it sorts
     * before letters, and "#" maps to 100, which is above 'A'–'Z' (65–90), so it sorts after them.
     * Example: headers B, #, ★, A become ★, A, B, #. Collections.sort is stable, so students with
     * the same letter keep their server order. A null header would throw in equals.
     */
    private void sortUserInfoBeansByHeader(List<UserInfoBean> memberList) {
        Collections.sort(memberList, new Comparator<UserInfoBean>() {
            @Override
            public int compare(final UserInfoBean member1, final UserInfoBean member2) {
                String header1 = member1.getHeader();
                String header2 = member2.getHeader();
                char left = getRightChar(header1);
                char right = getRightChar(header2);
                if (left == right) {
                    return 0;
                } else if (left > right) {
                    return 1;
                } else {
                    return -1;
                }
            }

            private char getRightChar(String header) {
                if (header.equals("\u2605"))
                    return 0;
                if (header.equals("#"))
                    return 100;
                return header.charAt(0);
            }
        });
    }

    /**
     * Uses window focus so mMainLayout is attached before the popup is anchored to it. The popup
     * appears only when the stored flag is still 0 and no popup was made in this instance, so
     * later focus changes do not show it again. Writing 1 to the preference stops it on future
     * launches.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mHintPopup == 0 && mHintPopupWindow == null){
            mHintPopupWindow = new MyClassHintPopup(context);
            if (mHintPopupWindow.isShowing()) {
                return;
            }
            mHintPopupWindow.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
            sharedPreferencesUtils.putLongValues("my_class_hint",1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that no message was consumed here.
        return false;
    }

    @Override
    protected void loadViewLayout() {
        mUPShare =new UPShare(context);
        sidebar.setTextColor(R.color.text_black);
        mSwipeRefreshLayout.setColorSchemeColors(0xff37bb52);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        //进度条背景色，默认白色
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Sets how far down the refresh spinner travels: 135dp converted to pixels for this
        // screen's density.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, DesUtils.dip2px(context,135));
    }

    @Override
    protected void setListener() {
        lvStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the sorted memberList, so the position maps straight to the
                // tapped student.
                UserInfoBean student = addressBookAdapter.getItem(position);
                Intent intent = new Intent(context, StudentDetailActivity.class);
                intent.putExtra("classId", mClass.getClassId());
                intent.putExtra("student", student);
                startActivityForResult(intent, REQUEST_CODE_STUDENT_DETAIL);
            }
        });

        gvTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoBean teacher = mTeacherAdapter.getItem(position);
                // Only empty subject slots, those with no teacher name, react to a tap; they open
                // AddTeacherActivity for that subject id. Slots that already have a teacher do
                // nothing.
                if(TextUtils.isEmpty(teacher.getRealName())){
                    Intent intent = new Intent(context, AddTeacherActivity.class);
                    intent.putExtra("myclass",mClass);
                    intent.putExtra("subject_id",teacher.getSubject());
                    startActivityForResult(intent, REQUEST_CODE_ADD_TEACHER);
                }
            }
        });


        getTabRightButton().setText("班级管理");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the charge-teacher state that setClassMemeber worked out, so opening this
                // before members load sends the defaults, false and null.
                Intent intent=new Intent(context, ClassManageActivity.class);
                intent.putExtra("classes",mClass);
                intent.putExtra("mobileNum",mMobileNum);
                intent.putExtra("chargeName",mChargeName);
                intent.putExtra("isChargeUser",mIsChargeUser);
                intent.putExtra("helpId",mHelpId);
                startActivityForResult(intent,REQUEST_CODE_CLASS_MANAGE);
            }
        });
        tvAddStudent.setOnClickListener(this);
        tvInviteStudent.setOnClickListener(this);
        rlApplyLayout.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Re-issues the same three requests as initData. The spinner is stopped in
                // setClassMemeber, so if the member request never returns, the spinner keeps
                // running.
                if(mClass != null) {
                    setTitleText(mClass.getClassName());
                    addressBookPresenter.getClassMembers(mClass.getClassId());
                    userInfoPresenter.getTeacherApplyList(mClass.getClassId());
                    userInfoPresenter.getTeacherInvite("1",mClass.getClassId(),"");
                }
            }
        });

        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String s) {
                if (addressBookAdapter != null) {
                    // getSections rebuilds the section-to-position map on every call, so it must
                    // run before getPositionForSection. The search runs from the last section
                    // backward and jumps to the first match it meets. A letter with no section
                    // leaves the list where it is.
                    String[] sections = (String[]) addressBookAdapter.getSections();
                    try {
                        for (int i = sections.length - 1; i > -1; i--) {
                            if (sections[i].equals(s)) {
                                lvStudents.setSelection(addressBookAdapter.getPositionForSection(i));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Presenters are built with the callback objects declared below; results arrive through
        // those objects, not as return values.
        addressBookPresenter = new AddressBookPresenter(context,iAddressBookInfoView);
        userInfoPresenter = new UserInfoPresenterImpl(this,iUserInfoView);
        mTeacherAdapter = new TeacherAdapter(context);
        gvTeachers.setAdapter(mTeacherAdapter);
        // Read before the first window focus so onWindowFocusChanged can decide whether to show
        // the hint.
        mHintPopup = sharedPreferencesUtils.getLongValues("my_class_hint");
        // Both adapters are attached before any request is sent, so callbacks always have an
        // adapter to fill.
        addressBookAdapter = new AddressBookAdapter(context);
        lvStudents.setAdapter(addressBookAdapter);
        mSwipeRefreshLayout.setListView(lvStudents);

        Bundle bundle = getIntent().getExtras();
        // Without extras or a "myclass" extra, nothing is requested and the lists stay empty.
        if(bundle != null) {
            mClass = (ClassBean) bundle.getSerializable("myclass");
            mHelpId = bundle.getString("helpId");
            if (mClass != null) {
                setTitleText(mClass.getClassName());
                addressBookPresenter.getClassMembers(mClass.getClassId());
                userInfoPresenter.getTeacherApplyList(mClass.getClassId());
                userInfoPresenter.getTeacherInvite("1",mClass.getClassId(),"");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.add_student:
                intent = new Intent(context, AddStudentActivity.class);
                intent.putExtra("class_id", mClass.getClassId());
                intent.putExtra("helpId", mHelpId);
                startActivityForResult(intent, REQUEST_CODE_ADD_STUDENT);
                OperationUtil.reportEvent(context, "班级管理_单个添加学生点击", "event_classmanage_add_student", "userId=" + SystemConstants.USER_ID);
                break;
            case R.id.invite_student:
                // With no share data yet, a tap only re-requests the invite link; the user must
                // tap again after onGetTeacherInvite has built mShareBean. The analytics event is
                // reported in both cases.
                if(mShareBean == null){
                    userInfoPresenter.getTeacherInvite("1",mClass.getClassId(),"");
                }else{
                    mUPShare.setShareContent(mShareBean,3,"邀请成为"+mClass.getClassName()+"的学生");
                    mUPShare.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
                }
                OperationUtil.reportEvent(context, "班级管理_邀请学生", "event_share_classmanage_invite_student", "userId=" + SystemConstants.USER_ID);
                break;
            case R.id.my_class_apply_layout:
                // Collects the subjects that the signed-in teacher fills in the grid by comparing
                // each slot's user id with the parsed userId. Example: if the user holds the "1"
                // and "3" slots, mySubjects is ["1", "3"].
                ArrayList<String> mySubjects = new ArrayList<String>();
                for(int i = 0; i < mTeachers.size(); i++){
                    if(mTeachers.get(i).getUserId() == Long.parseLong(userId)){
                        mySubjects.add(mTeachers.get(i).getSubject());
                    }
                }

                intent = new Intent(context, TeacherApplyListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("className",mClass.getClassName());
                bundle.putSerializable("apply_list", mApplyList);
                bundle.putSerializable("mySubjects", mySubjects);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_TEACHER_APPLY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        // Any returned class replaces mClass before the result code is checked, so reloads below
        // use the updated class.
        if(req == REQUEST_CODE_CLASS_MANAGE){
            if(data != null && data.getSerializableExtra("myclass") != null){
                mClass = (ClassBean) data.getSerializableExtra("myclass");
            }
            if (res == RESULT_OK) {
                addressBookPresenter.getClassMembers(mClass.getClassId());
            }else if(res == 1){
                setResult(RESULT_OK);
                finish();
            }else if (res == 2) {
                setResult(RESULT_OK);
                finish();
            }else if (res == REQUEST_CODE_ADD_TEACHER) {
                if(data != null){
                    if(!TextUtils.isEmpty(data.getStringExtra("newChargeUserId"))){
                        mClass.setChargeTeacherUserId(data.getStringExtra("newChargeUserId"));
                    }
                    addressBookPresenter.getClassMembers(mClass.getClassId());
                    setResult(RESULT_OK);
                }
            }
        }else if (req == REQUEST_CODE_STUDENT_DETAIL){
            if (res == RESULT_OK) {
                addressBookPresenter.getClassMembers(mClass.getClassId());
                setResult(RESULT_OK);
            }
        }else if (req == REQUEST_CODE_ADD_STUDENT){
            if (res == RESULT_OK) {
                addressBookPresenter.getClassMembers(mClass.getClassId());
                setResult(RESULT_OK);
            }
        }else if(req == REQUEST_CODE_TEACHER_APPLY){
            // An accepted or changed application reloads both members and the apply list so the
            // banner count updates; result 1 closes this screen.
            if (res == RESULT_OK){
                addressBookPresenter.getClassMembers(mClass.getClassId());
                userInfoPresenter.getTeacherApplyList(mClass.getClassId());
                setResult(RESULT_OK);
            }else if(res == 1){
                setResult(RESULT_OK);
                finish();
            }
        }else if (req == REQUEST_CODE_ADD_TEACHER){
            if (res == RESULT_OK) {
                addressBookPresenter.getClassMembers(mClass.getClassId());
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Receives class members from AddressBookPresenter and rebuilds both the teacher grid and the
     * student list from scratch on every call.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

        @Override
        public void setClassMemeber(AllClassMembers members) {
            // Only a pull-to-refresh load stops the spinner and sets RESULT_OK; the first load
            // from initData does neither.
            if(mSwipeRefreshLayout!=null &&mSwipeRefreshLayout.isRefreshing()){
                mSwipeRefreshLayout.setRefreshing(false);
                setResult(RESULT_OK);
            }

            // Builds one empty slot per comma-separated subject id. Example: "1,2,3" gives three
            // slots, each with only its subject set.
            String[] subjects = members.getAvailableSubjects().split(",");
            mTeachers.clear();
            for (int i = 0; i < subjects.length; i++){
                UserInfoBean bean = new UserInfoBean();
                bean.setSubject(subjects[i]);
                mTeachers.add(bean);
            }

            // Shows the empty slots first; the same list is pushed again after teachers are merged
            // in.
            mTeacherAdapter.clearTo(mTeachers);
            if(members.getTeachers() != null){
                for(int i = 0; i < members.getTeachers().size(); i++) {
                    UserInfoBean bean = members.getTeachers().get(i);
                    // A teacher's subjects come as JSON key/value pairs whose keys are subject
                    // ids. A teacher with two subjects fills two slots, and a later teacher with
                    // the same subject overwrites an earlier one.
                    ArrayList<JSONKeyValueBean> list = JsonParseUtils.parseKeyValueJson(bean.getSubjects());
                    for(int j = 0; j < list.size(); j++) {
                        for(int k = 0; k < mTeachers.size(); k++) {
                            if (mTeachers.get(k).getSubject().equals(list.get(j).getKey())) {
                                mTeachers.get(k).setRealName(bean.getRealName());
                                mTeachers.get(k).setAvatar(bean.getAvatar());
                                mTeachers.get(k).setUserId(bean.getUserId());
                            }
                        }
                    }

                    if ("1".equals(members.getTeachers().get(i).getIsChargeUser())) {
                        mChargeName = members.getTeachers().get(i).getRealName();
                    }
                    // mIsChargeUser becomes false only when the signed-in teacher's flag is
                    // exactly "0". Any other value makes it true. If the user is not in the
                    // teacher list, the previous value stays.
                    if (Long.parseLong(userId) == members.getTeachers().get(i).getUserId()) {
                        if ("0".equals(members.getTeachers().get(i).getIsChargeUser())) {
                            mIsChargeUser = false;
                        } else {
                            mIsChargeUser = true;
                        }
                    }
                }
            }

            mTeacherAdapter.clearTo(mTeachers);

            memberList.clear();
            if (members.getStudents() != null) {
                // Each student is tagged "S" and given a first-letter header, which
                // sortUserInfoBeansByHeader and the adapter's sectioning rely on.
                for (UserInfoBean item : members.getStudents()) {
                    String realName = item.getRealName();
                    item.setRealName(realName);
                    item.setUserType("S");
                    item.setHeader(Utils.getFirstLetter(realName));
                    memberList.add(item);
                }
            }

            sortUserInfoBeansByHeader(memberList);

            addressBookAdapter.clearTo(memberList);
            // Unique section letters in sorted order, skipping the star header, used to size and
            // place the sidebar.
            ArrayList<String> headerList = new ArrayList<>();
            for(UserInfoBean item:memberList){
                String header = item.getHeader();
                if(!headerList.contains(header) && !"\u2605".equals(header)){
                    headerList.add(header);
                }
            }

            // 计算侧边栏中心
            titleBarLayout.measure(0, 0);
            SearchUtils.setSidebarCenter(
                    context,
                    heightScreen,
                    headerList,
                    searchImg,
                    sidebar,
                    titleBarLayout.getMeasuredHeight()
            );
            searchImg.setVisibility(View.GONE);
        }
    };

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetTeacherApplyList(ApplyListBean bean){
            // A null bean leaves the banner as it was; a non-empty list shows the first
            // applicant's name and subjects, plus the total count.
            if (bean != null) {
                if (bean.getTeachers() != null && bean.getTeachers().size() > 0) {
                    mApplyList = bean;
                    rlApplyLayout.setVisibility(View.VISIBLE);
                    tvApplyText.setText(bean.getTeachers().get(0).getRealName() +"老师申请成为"+ CommonUtils.getSubjectText(bean.getTeachers().get(0).getSubjects()));
                    tvApplyNum.setText(String.valueOf(bean.getTeachers().size()));
                }else{
                    rlApplyLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onGetTeacherInvite(ShareBean bean) {
            mShareBean = new ShareBean();
            mShareBean.setTitle(mClass.getClassName() + "的同学们，向上网集合啦！");
            mShareBean.setContent("我在向上网布置网络练习，快来加入班级做练习吧。");
            mShareBean.setUrl(bean.getInviteUrl());
            mShareBean.setUrlShort(bean.getInviteUrl());
            mShareBean.setSms(mClass.getClassName() + "的同学们，我在向上网布置了练习，快来加入班级做练习吧。");
        }
    };

    /**
     * Maps subject ids "1"–"4" to their drawables; any other id, including null, falls back to the
     * Chinese icon.
     */
    private int getSubjectResId(String subjectId){
        if("1".equals(subjectId)){
            return R.drawable.cm_chinese_icon;
        }else if("2".equals(subjectId)){
            return R.drawable.cm_math_icon;
        }else if("3".equals(subjectId)){
            return R.drawable.cm_english_icon;
        }else if("4".equals(subjectId)){
            return R.drawable.cm_science_icon;
        }else{
            return R.drawable.cm_chinese_icon;
        }
    }

    /**
     * Renders mTeachers: a slot with no teacher shows the subject name with "老师" and an add icon,
     * and a filled slot loads the teacher's avatar.
     */
    class TeacherAdapter extends AdapterBase<UserInfoBean> {

        public TeacherAdapter(Context ctx) {
            super(ctx);
            // The default images show while an avatar loads or when it fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_circle_120);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_circle_120);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder recycling: views are looked up once per inflated row and reused
            // through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_cm_my_class_teacher_item, null);
                holder = new ViewHolder();
                holder.teacherIcon = (CircleImageView) convertView.findViewById(R.id.teacher_icon);
                holder.subjectIcon = (ImageView) convertView.findViewById(R.id.subject_icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserInfoBean myTeacher = getItem(position);
            if(TextUtils.isEmpty(myTeacher.getRealName())){
                holder.name.setText(CommonUtils.getSubjectName(myTeacher.getSubject())+"老师");
                holder.teacherIcon.setImageResource(R.drawable.cm_add_teacher);
            }else{
                holder.name.setText(myTeacher.getRealName());
                bitmapUtils.display(holder.teacherIcon,myTeacher.getAvatar());
            }

            // The subject badge is set on every bind, because recycled rows may still show another
            // subject's badge.
            holder.subjectIcon.setImageResource(getSubjectResId(myTeacher.getSubject()));
            return convertView;
        }

        class ViewHolder {
            CircleImageView teacherIcon;
            ImageView subjectIcon;
            TextView name;
        }
    }

    /**
     * Renders the sorted member list with letter section headers and supplies section positions to
     * the sidebar.
     */
    class AddressBookAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {

        private SparseIntArray positionOfSection;
        private SparseIntArray sectionOfPosition;
        private SharedPreferencesUtils sharedPreferencesUtils;
        public AddressBookAdapter(Context con) {
            super(con);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
            sharedPreferencesUtils = new SharedPreferencesUtils(con);
        }

        @Override
        public Object[] getSections() {
            positionOfSection = new SparseIntArray();
            sectionOfPosition = new SparseIntArray();
            int count = getCount();
            List<String> list = new ArrayList<>();
            list.add("1");
            positionOfSection.put(0, 0);
            sectionOfPosition.put(0, 0);
            for (int i = 0; i < count; i++) {
                String header = getItem(i).getHeader();
                if (header != null && !header.equals(list.get(list.size() - 1))) {
                    list.add(header);
                    positionOfSection.put(list.size() - 1, i);
                }
                sectionOfPosition.put(i,list.size() - 1);
            }

            return list.toArray(new String[list.size()]);
        }

        @Override
        public int getPositionForSection(int section) {
            // SparseIntArray.get returns 0 for a missing key, so an unknown section jumps to the
            // top.
            return positionOfSection.get(section);
        }


        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_addressbook_class_member, null);
                holder.headerLayout = (LinearLayout) view.findViewById(R.id.class_member_header_layout);
                holder.firstLine = view.findViewById(R.id.class_member_first_line);
                holder.header = (TextView) view.findViewById(R.id.class_member_header);
                holder.no_activation = view.findViewById(R.id.no_activation);
                holder.icon = (RoundAngleImageView) view.findViewById(R.id.class_member_icon);
                holder.name = (TextView) view.findViewById(R.id.class_member_name);
                holder.classTeacher = (TextView) view.findViewById(R.id.class_member_class_teacher);//班主任
                holder.line = view.findViewById(R.id.class_member_line);
                holder.baseLine = view.findViewById(R.id.base_line);
                holder.infoLayout = (RelativeLayout) view.findViewById(R.id.class_member_info_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            UserInfoBean contact = getItem(position);
            bitmapUtils.display(holder.icon,contact.getAvatar());
            String realname = contact.getRealName();
            String header = contact.getHeader();
            // Teacher rows ("T") show a single "老师" header only at position 0. This screen only
            // adds students tagged "S", so that branch applies only if teachers are mixed into the
            // list.
            if (contact.getUserType().equals("T")) {
                if (position == 0) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.header.setText("老师");
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(contact.getSubject())){
                    holder.name.setText(realname);
                }else{
                    holder.name.setText(realname + "（" + contact.getSubject() + "）");
                }

            }else {
                // A student row shows its letter header only when it starts a new letter group:
                // the first row, or a header that differs from the row above. Empty and star
                // headers never show a section header.
                if(!TextUtils.isEmpty(header) && !"\u2605".equals(header)){
                    if(position >= 1 ) {
                        String lastHeader = getItem(position - 1).getHeader();
                        if(!header.equals(lastHeader)){
                            holder.headerLayout.setVisibility(View.VISIBLE);
                            holder.header.setText(header + "（学生）");
                        }else {
                            holder.headerLayout.setVisibility(View.GONE);
                        }
                    }else {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header.setText(header + "（学生）");
                    }
                }else {
                    holder.headerLayout.setVisibility(View.GONE);
                }
                holder.name.setText(realname);
            }


            // The class-teacher tag shows only when the flag is exactly "1".
            if (contact.getIsChargeUser() != null && contact.getIsChargeUser().equals("1")) {
                holder.classTeacher.setVisibility(View.VISIBLE);
            }else {
                holder.classTeacher.setVisibility(View.GONE);
            }

            if ("1".equals(contact.getIsInvite())) {
                holder.no_activation.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, keeps the marker's space, so names line up whether or not
                // the marker shows.
                holder.no_activation.setVisibility(View.INVISIBLE);
            }

            // The divider under a row shows only when the next row has the same header, so no
            // divider is drawn just above a new section header or under the last row.
            int nextPosition = position + 1;
            if (this.getCount() > nextPosition) {
                String nextHeader = getItem(nextPosition).getHeader();
                if (!header.equals(nextHeader)) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            } else {
                holder.line.setVisibility(View.GONE);
            }

            // The bottom line shows only under the last row, and the top line is hidden on the
            // first row, so the list has exactly one border at each edge.
            if (position == this.getCount() - 1) {
               holder.baseLine.setVisibility(View.VISIBLE);
            } else {
                holder.baseLine.setVisibility(View.GONE);
            }

            if (position == 0) {
                holder.firstLine.setVisibility(View.GONE);
            } else {
                holder.firstLine.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        class ViewHolder {
            public LinearLayout headerLayout;
            public View firstLine;
            public TextView header;
            public RoundAngleImageView icon;
            public TextView name;
            public TextView classTeacher;
            public View line;
            public View baseLine;
            public RelativeLayout infoLayout;
            public View no_activation;
        }

    }
}
