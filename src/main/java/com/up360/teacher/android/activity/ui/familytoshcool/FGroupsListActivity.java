/*
 * Shows the teacher's groups in a pull-to-refresh list and opens a different screen when a group
 * is tapped, chosen by the chatType extra. Group data comes from groupInfoPresenter, whose results
 * arrive in iGroupInfoView and replace the adapter contents. User info from userInfoPresenter
 * gives the adapter the teacher's classes and supplies class subtitles for chats. The list reloads
 * on creation, on pull-down, on taps on the load-fail or load-null views, and on resume when the
 * static isChange flag is set. In chat and detail modes a title-bar button opens a dialog for
 * joining or creating a group.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.adapter.GroupAdapter;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.MCreateGroupActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表
 */
public class FGroupsListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.list)
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Holds the rows shown in the list; the item click handler reads the tapped group from its
     * list by position, so a click resolves against the data last passed to clearTo.
     */
    private GroupAdapter<GroupBean> groupAdapter;
    private IGroupInfoPresenter groupInfoPresenter;
    private TextView tabRightBtn;

    /**
     * Public and static so any code can request a refresh; onResume reloads the list once when it
     * is true and then clears it.
     */
    public static boolean isChange = false;

    /**
     * Dialog menu labels, filled in initData only for chatType 2 or 3; the dialog's click handler
     * relies on this order: position 0 joins, 1 creates, 2 cancels.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();

    private View dialogView;
    private ListView dialogListview;
    private int chatType; //点击群组后：1、成员列表 2、聊天 3、群组详情

    private String loadNull = "当前没有群组";

    /**
     * 初始化布局
     * @param savedInstanceState 上一次保存的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        init();
    }

    /**
     * 初始化布局
     */
    @Override
    protected void loadViewLayout() {
        ViewUtils.inject(this);
        loadExceptionView = new LoadExceptionView(FGroupsListActivity.this);

        groupAdapter = new GroupAdapter<GroupBean>(this);
        // User info supplies the adapter's class list through iUserInfoView, and the class
        // subtitle looked up when a class group chat is opened.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getUserInfo(context, false);
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);

        // Only pull-down refresh is used here; scroll loading is off and setHasMoreData(false)
        // follows every load.
        pullToRefreshListView.setScrollLoadEnabled(false);
        ListView groupListView = pullToRefreshListView.getRefreshableView();
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupBean group = groupAdapter.getList().get(position);
                Bundle bundle = new Bundle();
                // chatType is read from the intent in initData and checked at click time; any
                // value other than 1, 2 or 3 makes the tap do nothing.
                if(chatType == 2){
                    ChatMessageBean chatMessageBean = new ChatMessageBean();
                    chatMessageBean.setGroupId(group.getHxGroupId());
                    chatMessageBean.setChatType(2);
                    chatMessageBean.setConversationName(group.getGroupName());
                    // Only groups of type "1" tied to a non-zero class id carry class info into
                    // the chat; for example a group with classId 0 opens as a plain group chat
                    // with no ClassInfo.
                    if(group.getGroupType().equals("1")&&group.getClassId()!=0){
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.setClassId(group.getClassId());
                        classInfo.setClassName(group.getGroupName());
                        classInfo.setToSubTitle("");
                        // The subtitle is looked up by class id through userInfoPresenter, the
                        // same presenter whose user info request started in loadViewLayout.
                        classInfo.setFromSubTitle(userInfoPresenter.getFromSubTitle(group.getClassId()));
                        chatMessageBean.setClassInfo(classInfo);
                    }

                    bundle.putSerializable("chatMessageBean",chatMessageBean);
                    activityIntentUtils.turnToActivity(FChatActivity.class,bundle);
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CHAT_INTERFACE);
                }else if(chatType == 1){ //跳转到成员列表
                    long groupId = group.getGroupId();
                    bundle.putInt("chatType", 1);
                    // The long group id is passed as a string, e.g. 42 becomes "42"; the detail
                    // branch below converts the same way with String.valueOf.
                    bundle.putString("groupId", groupId + "");
                    bundle.putString("groupName", group.getGroupName());
                    activityIntentUtils.turnToActivity(FGroupMemberListActivity.class, bundle);
                }else if(chatType == 3){ // 跳转到群组详情
                    bundle.putString("groupId", String.valueOf(group.getGroupId()));
                    activityIntentUtils.turnToActivity(FChatGroupDetailsActivity.class, bundle);
                }
            }
        });
        // 设置最后更新时间
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        groupListView.setAdapter(groupAdapter);
        // Initial load; the same call with true is used for every reload on this screen.
        groupInfoPresenter.getGroupListInfo(true);
    }

    public void back(View v) {
        finish();
    }

    /**
     * 处理的消息
     * @param msg  消息对象
     * @return  是或否
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isChange) {
            groupInfoPresenter.getGroupListInfo(true);
            // Clearing the flag after the reload means a later resume without a new change does
            // not fetch again.
            isChange = false;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // A missing extra defaults to 2, the chat mode.
        chatType = getIntent().getIntExtra("chatType",2);
        // Only chat and detail modes get the add button and its menu; mode 1 is titled as an
        // address book and has no dialog.
        if(chatType==2||chatType == 3){
            tabRightBtn = getTabRightButton();
            tabRightBtn.setBackgroundResource(R.drawable.img_m_add_class);
            tabRightBtn.setOnClickListener(this);
            dialogContentList.add("加入群组");
            dialogContentList.add("创建自定义群");
            dialogContentList.add("取消");
            setTitleText("我的群组");
        }else {
            setTitleText("通讯录");
        }


    }

    /**
     * 布局的所有监听
     */
    @Override
    protected void setListener() {
        // Pull-down is the only gesture that reloads; pull-up is left empty because scroll loading
        // is disabled.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                groupInfoPresenter.getGroupListInfo(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 群组列表加载返回接口
     */
    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> groups) {
            // A null or empty result shows the empty view instead. The adapter is emptied in
            // that case.
            if (groups != null&&groups.size()>0) {
                groupAdapter.clearTo(groups);
            } else {
                groupAdapter.clearTo(new ArrayList<GroupBean>());
                loadExceptionView.showLoadNullView(null,"");
                loadExceptionView.getNullText().setBackgroundResource(R.drawable.img_group_list_null);
            }
            // Both refresh indicators are completed on every result, so the spinner stops whether
            // the list was filled or emptied; there is never more data because each result
            // replaces the whole list through clearTo.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(false);
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }
    };

    /**
     * Declared after the listeners that use it, but assigned in loadViewLayout before any user
     * info request is made.
     */
    private IUserInfoPresenter userInfoPresenter= null;
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBeans) {
            // Only the class list is taken from the user info, and it is handed to the adapter.
            groupAdapter.setClassBeans(userInfoBeans.getClasses());
        }
    };

    /**
     * 所有点击事件的集合
     * @param view 触发点击事件的View对象
     */
    @Override
    public void onClick(View view) {
        // Clicks on views with the ids load_fail or load_null both retry the group list load.
        switch (view.getId()) {
            case R.id.title_bar_right_btn:
                createDialog();
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_GROUP_OPERATIONS);
                break;
            case R.id.load_fail:
                groupInfoPresenter.getGroupListInfo(true);
                break;
            case R.id.load_null:
                groupInfoPresenter.getGroupListInfo(true);
                break;
            default:
                break;
        }
    }

    private void createDialog() {
        // A new dialog view and adapter are built on each tap, so the menu reflects
        // dialogContentList at that moment.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("更多");
        builder.setContentView(dialogView);
        builder.create().show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions follow the order of dialogContentList; the create branch passes an
                // empty bundle.
                if(position==0){
                    activityIntentUtils.turnToActivity(FQueryGroupActivity.class);
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_JOIN_GROUP);
                }else if(position==1){
                    activityIntentUtils.turnToActivity(MCreateGroupActivity.class,bundle);
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CREATE_CUSTOM_GROUP);
                }else if(position==2){
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CANCLE);
                }
                // The dialog is dismissed after any choice, including cancel.
                builder.dimiss();
            }
        });
    }
}
