/*
 * Shows a class's address book of teachers and students, with invite, group chat and member detail
 * actions. initData reads the ClassBean from the intent and asks the presenters for the group list
 * and the class members, so the presenters built in loadViewLayout must exist before it runs.
 * Results come back through the two view callbacks: iAddressBookInfoView rebuilds memberList and
 * hands it to the adapter, and iGroupInfoView reveals the group chat entry. memberList is the
 * shared state that the click handler, the invite listener and the sidebar navigation all read by
 * list position.
 */
package com.up360.teacher.android.activity.ui.addressbook;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HClassMemberListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AClassMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @ViewInject(R.id.class_member_listview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.class_member_sidebar)
    private Sidebar sidebar;
    @ViewInject(R.id.class_member_group_chat_layout)
    private LinearLayout groupChatLayout;

    private ListView listView;
    private ClassBean classBean;
    private HClassMemberListviewAdapter adapter;

    /**
     * Indexed by adapter position in onItemClick and the invite listener, so it must hold members
     * in the same order that was last given to the adapter.
     */
    private ArrayList<UserInfoBean> memberList = new ArrayList<>();
    private AddressBookPresenter addressBookPresenter;

    private TextView tabRightBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_classmember_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is handled here.
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Scroll loading is off and onPullUpToRefresh does nothing, so pull-down is the only
        // refresh gesture.
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        // Both presenters must be built here because initData and onClick call them, and the field
        // initializers leave them null.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        // The anonymous view overrides nothing, so this presenter only serves the direct
        // getFromSubTitle call in onClick.
        userInfoPresenter = new UserInfoPresenterImpl(context, new IUserInfoView() {
        });
        adapter = new HClassMemberListviewAdapter(context);
        listView.setAdapter(adapter);
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);

        tabRightBtn = getTabRightButton();
        tabRightBtn.setText("一键邀请");

    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        groupChatLayout.setOnClickListener(this);
        tabRightBtn.setOnClickListener(this);
        adapter.setOnInviteListener(new HClassMemberListviewAdapter.OnInviteListener() {
            @Override
            public void onInviteListener(int position) {
                // A member whose mobile is the empty string cannot be invited, so a toast explains
                // this and no request is sent.
                if (memberList.get(position).getMobile().equals("")) {
                    ToastUtil.show(context, "该用户没有关联手机号码，不能邀请");
                } else {
                    addressBookPresenter.invite(memberList.get(position).getUserId());
                }
            }
        });
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
                                                 @Override
                                                 public void onTouchingChangedListener(String s) {
                                                     if (adapter != null) {
                                                         // Sections are scanned from the last one backwards,
                                                         // so if a letter appears twice the later section
                                                         // wins. Any exception while resolving the position
                                                         // is printed and the selection is left as it was.
                                                         String[] sections = (String[]) adapter.getSections();
                                                         try {
                                                             for (int i = sections.length - 1; i > -1; i--) {
                                                                 if (sections[i].equals(s)) {
                                                                     listView.setSelection(adapter.getPositionForSection(i));
                                                                     break;
                                                                 }
                                                             }
                                                         } catch (Exception e) {
                                                             e.printStackTrace();
                                                         }
                                                     }
                                                 }
                                             }
        );
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the members of the same class, and setClassMemeber then ends
                // the refresh animation.
                addressBookPresenter.getClassMembers(classBean.getClassId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void initData() {
        // The launching intent must carry a serializable ClassBean under "classBean". Every later
        // use of classBean depends on this.
        classBean = (ClassBean) getIntent().getExtras().getSerializable("classBean");
        setTitleText(classBean.getClassName() + "通讯录");
        groupInfoPresenter.getGroupListInfo(false);
        addressBookPresenter.getClassMembers(classBean.getClassId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Teachers and other members follow separate rules. A teacher row matching the logged-in
        // userId does nothing. A teacher with isHxUser "0" and an empty mobile does nothing. An
        // invited non-teacher (isInvite "1") with an empty mobile does nothing. Every other row
        // opens AClassMemberInfoActivity with the member and the class.
        if (memberList.get(position).getUserType().equals("T")) {
            // The numeric userId is turned into a String so it can be compared with the value kept
            // in shared preferences.
            if (!String.valueOf(memberList.get(position).getUserId()).equals(sharedPreferencesUtils.getStringValues("userId"))) {
                if (memberList.get(position).getIsHxUser().equals("0")) {
                    if (!"".equals(memberList.get(position).getMobile())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfoBean", memberList.get(position));
                        bundle.putSerializable("classBean", classBean);
                        activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoBean", memberList.get(position));
                    bundle.putSerializable("classBean", classBean);
                    activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
                }
            }
        } else {
            if (memberList.get(position).getIsInvite().equals("1")) {
                if (!"".equals(memberList.get(position).getMobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoBean", memberList.get(position));
                    bundle.putSerializable("classBean", classBean);
                    activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", memberList.get(position));
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
            }
        }
    }


    /**
     * Joins the map's values with "/" in map iteration order. For example, values "Math" and
     * "English" first build "Math/English/", and cutting at the last "/" gives "Math/English". An
     * empty map returns "".
     */
    public String getLesson(Map<String, String> map) {
        String lesson = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            lesson = lesson + entry.getValue() + "/";
        }
        // The guard skips trimming when nothing was appended, because lastIndexOf would return -1
        // on an empty string.
        if (!"".equals(lesson)) {
            lesson = lesson.substring(0, lesson.lastIndexOf("/"));
        }
        return lesson;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_member_group_chat_layout:
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // Chat type 2 is paired with the class's Hx group id, while the colleague screen
                // uses type 1 with a user id.
                chatMessageBean.setGroupId(classBean.getHxGroupId());
                chatMessageBean.setChatType(2);
                chatMessageBean.setConversationName(classBean.getClassName());
                ClassInfo classInfo = new ClassInfo();
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                classInfo.setToSubTitle("");
                // The sender subtitle comes from the user info presenter for this class id, and
                // the recipient subtitle is left empty.
                classInfo.setFromSubTitle(userInfoPresenter.getFromSubTitle(classBean.getClassId()));
                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
                break;
            // The title bar's right button, set up as "一键邀请" in loadViewLayout, lands here and
            // asks for confirmation before inviting.
            case R.id.title_bar_right_btn:
                showInviteDialog();
                break;
        }
    }

    /**
     * A confirm dialog for inviting the whole class. Only the positive button sends inviteAllClass
     * for the current class id. Both buttons dismiss the dialog.
     */
    public void showInviteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("一键邀请");
        builder.setMessage("确定邀请" + classBean.getClassName() + "中所有未安装\"向上网APP\"的老师和家长");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        addressBookPresenter.inviteAllClass(classBean.getClassId());
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }


    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

        @Override
        public void setClassMemeber(AllClassMembers classMemberBean) {
            // The list is cleared first, so each refresh fully replaces the members instead of
            // adding to them.
            memberList.clear();
            if (classMemberBean.getTeachers() != null) {
                for (UserInfoBean userInfoBeans : classMemberBean.getTeachers()) {
                    // Teachers get the "★" header and type "T", which groups them under one
                    // section. onItemClick relies on type "T" to tell teachers apart.
                    userInfoBeans.setHeader("★");
                    userInfoBeans.setUserType("T");
                    userInfoBeans.setSubject(userInfoBeans.getSubject());
                    userInfoBeans.setRealName(userInfoBeans.getRealName());
                    memberList.add(userInfoBeans);
                }
            }
            if (classMemberBean.getStudents() != null) {
                for (UserInfoBean userInfoBeans : classMemberBean.getStudents()) {
                    userInfoBeans.setRealName(userInfoBeans.getRealName());
                    userInfoBeans.setUserType("S");
                    // Students are typed "S" and get the first letter of their real name as
                    // header, which gives the sidebar its letter sections.
                    userInfoBeans.setHeader(Utils.getFirstLetter(userInfoBeans.getRealName()));
                    memberList.add(userInfoBeans);
                }
            }
            // Sorting runs after both groups are added so that sections are contiguous, and before
            // the adapter is filled so that positions match memberList.
            addressBookPresenter.sortUserInfoBeansByHeader(memberList);
            adapter.setSearch(false);
            adapter.clearTo(memberList);
            // Both refresh indicators are completed on every load. This covers the first load as
            // well as a pull-down.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }

        @Override
        public void setInvite() {
            ToastUtil.show(context, "邀请成功");
        }
    };


    private IUserInfoPresenter userInfoPresenter = null;
    private IGroupInfoPresenter groupInfoPresenter;

    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> groupBeanList) {
            // The group chat entry is shown only if the class's Hx group id matches a group in the
            // list. Nothing here hides it again, so without a match it keeps its layout
            // visibility.
            for (int i = 0; i < groupBeanList.size(); i++) {
                if (groupBeanList.get(i).getHxGroupId().equals(classBean.getHxGroupId())) {
                    groupChatLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
