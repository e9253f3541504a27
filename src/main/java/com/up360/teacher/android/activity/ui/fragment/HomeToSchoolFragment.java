/*
 * Shows the logged-in teacher's home-school message list: a pull-to-refresh list that mixes chat
 * conversations (EMConversation) with system entries (MyConversation) such as requests and
 * notices. Setup in loadViewLayout and setListener runs only when the "isLogin" preference is
 * true; otherwise the fragment shows a go-to-login panel, and onResume builds the list later once
 * the user has logged in. Each refresh creates a conversations presenter, which calls back into
 * iConversationsView with a new list; that list is handed to the adapter and kept in
 * conversationLists. Row taps, the row slide button and the delete dialog all look up items by
 * position in that list. A separate user-info presenter supplies the avatar and the class list for
 * the adapter.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.interfaces.IConversationsView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HAllNoticeAdapter;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FFriendsRequestActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FGroupInviteRequestActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FJionClassCheckActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FActivityNoticeListActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FClassNoticeListActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FUp360NoticeListActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListViewEx;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.MyConversation;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.ConversationsPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IConversationsPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks on the title and login buttons through OnClickListener, and the adapter's per-row
 * slide button through OnSubmitClickListener.
 */
public class HomeToSchoolFragment extends BaseFragment implements View.OnClickListener, HAllNoticeAdapter.OnSubmitClickListener {
    /**
     * Set in onAttach; every other method relies on its preferences, bitmap loader, intent helper
     * and drawer, so none of them can run before the fragment is attached.
     */
    private MainActivity mainActivity;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;
    private View contentView;
    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;
    @ViewInject(R.id.home_to_school_content_layout)
    private RelativeLayout contentLayout;
    @ViewInject(R.id.home_to_school_go_login_layout)
    private RelativeLayout goLoginLayout;
    @ViewInject(R.id.go_login_btn)
    private Button goLoginBtn;
    @ViewInject(R.id.home_to_school_listview)
    private PullToRefreshListViewEx delSlideListView;
    /**
     * Stays null until the first presenter callback; onSubmitClick, createDeleteDialog and
     * setNoMoveIndex index into it using adapter positions, so they assume it holds the same
     * items, in the same order, as the adapter.
     */
    private List<Object> conversationLists;

    /**
     * Replaced on every refreshConversations call; the delete dialog and onSubmitClick reuse the
     * latest instance, so at least one refresh must have run before they do.
     */
    private IConversationsPresenter conversationsPresenter;
    /**
     * Null while setup has been skipped because the user was logged out; onResume uses that null
     * to detect the skip and finish setup.
     */
    private HAllNoticeAdapter adapter;
    private NoticeDBHelper noticeDBHelper;
    private ListView listview;

    @ViewInject(R.id.load_null)
    private LinearLayout loadNullLayout;
    @ViewInject(R.id.recommend_layout)
    public LinearLayout netWorkStateHintLayout;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home_to_school, container, false);
        // Injection must come first, because loadViewLayout and setListener use the injected
        // views.
        ViewUtils.inject(this, contentView);
        loadViewLayout();
        setListener();
        return contentView;
    }
    /**
     * Presenter callback that swaps in a fresh list, toggles between the list and the empty-state
     * view, and closes any pull-refresh in progress.
     */
    private IConversationsView iConversationsView = new IConversationsView() {
        @Override
        public void refreshConversationsList(List<Object> conversationLists) {
            super.refreshConversationsList(conversationLists);
            HomeToSchoolFragment.this.conversationLists = new ArrayList<>();
            HomeToSchoolFragment.this.conversationLists = conversationLists;
            // An empty result hides the list and shows the load_null layout; a non-empty one does
            // the reverse.
            if(HomeToSchoolFragment.this.conversationLists.size()==0){
                delSlideListView.setVisibility(View.GONE);
                loadNullLayout.setVisibility(View.VISIBLE);
            }else{
                loadNullLayout.setVisibility(View.GONE);
                delSlideListView.setVisibility(View.VISIBLE);
            }
            adapter.clearTo(HomeToSchoolFragment.this.conversationLists);
            // Runs after the adapter gets the new list, so the no-move index refers to positions
            // in the list that is now shown.
            setNoMoveIndex();
            // Both refresh states are ended even though scroll loading is disabled in
            // loadViewLayout, so neither indicator is left spinning.
            delSlideListView.onPullDownRefreshComplete();
            delSlideListView.onPullUpRefreshComplete();
            delSlideListView
                    .setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            // Updates the unread total shown by the main activity after every reload.
            mainActivity.getUnreadMsgCountTotal();
        }

    };
    private IUserInfoPresenter iUserInfoPresenter = null;
    /**
     * Receives the loaded user, sets the header avatar and passes the user's classes to the
     * adapter.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView(){
        @Override
        public void setUserInfo(UserInfoBean userBean) {
            setUserBean(userBean);
            adapter.setClassBeans(userBean.getClasses());
        }
    };

    /**
     * A null bean leaves the avatar unchanged. Appending "" turns a null avatar into the string
     * "null" rather than passing null to the loader.
     */
    public void setUserBean(UserInfoBean userBean){
        if (userBean != null) {
            if(userBean.getDataOrigin().equals("10")||userBean.getDataOrigin().equals("11")||userBean.getDataOrigin().equals("12")){
                mainActivity.bitmapUtils.display(
                        set_head_image_v, userBean.getAvatar() + "");
            }else{
                mainActivity.bitmapUtils.display(
                        set_head_image_v, userBean.getAvatar() + "");

            }
        }
    }

    @Override
    protected void loadViewLayout() {
        // When logged out, the adapter, database helper and presenter stay null, and onResume
        // repeats this method after login.
        if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            noticeDBHelper = NoticeDBHelper.install(mainActivity);
            adapter = new HAllNoticeAdapter(mainActivity);
            adapter.setOnSubmitClickListener(this);
            adapter.setDesity(mainActivity.density);
            iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
            iUserInfoPresenter.getUserInfo(context, false);
            // Only pull-down refresh is used; scrolling to the end loads nothing more.
            delSlideListView.setScrollLoadEnabled(false);
            // Tells the list which child view in each row is the slide-out button that triggers
            // onSubmitClick.
            delSlideListView.setMoveButtonID(R.id.item_submit_layout);
            // The adapter is set on the inner ListView; the click listeners in setListener are
            // attached to this same view.
            listview = delSlideListView.getRefreshableView();
            listview.setAdapter(adapter);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            // A null adapter means the view was created while logged out, so the list and its
            // listeners are built here. Calling setListener again only re-registers the same click
            // listener on the two buttons.
            if(adapter == null){
                loadViewLayout();
                setListener();
            }
            contentLayout.setVisibility(View.VISIBLE);
            goLoginLayout.setVisibility(View.GONE);
            // Conversations are reloaded on every resume, so changes made on other screens show up
            // when the user returns.
            refreshConversations();
        }else{
            contentLayout.setVisibility(View.GONE);
            goLoginLayout.setVisibility(View.VISIBLE);
            // Clears the header avatar while logged out.
            mainActivity.bitmapUtils.display(set_head_image_v, "");
        }
    }
    @Override
    protected void initData() {
    }
    @Override
    protected void setListener() {
        goLoginBtn.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        // The list listeners need listview, which only exists after the logged-in setup.
        if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            titleLeftBtn.setOnClickListener(this);
            listview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Bundle bundle = new Bundle();
                            // Chat rows open FChatActivity with a ChatMessageBean built from the
                            // conversation's last message.
                            if (adapter.getItem(position) instanceof EMConversation) {
                                EMConversation conversation = (EMConversation) adapter.getItem(position);
                                String username = conversation.getUserName();
                                EMMessage lastMessage = conversation.getLastMessage();
                                // A conversation whose id equals the current user's name only
                                // shows a toast ("cannot chat with yourself") and opens nothing.
                                if (username.equals(MyApplication.getInstance().getUserName()))
                                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                                else {
                                    ChatMessageBean chatMessageBean = new ChatMessageBean();
                                    JSONObject classInfoObject = null;
                                    try {
                                        // A missing "classInfo" attribute throws EaseMobException,
                                        // which is caught, leaving classInfo null so no class info
                                        // is set on the bean.
                                        classInfoObject = lastMessage.getJSONObjectAttribute("classInfo");
                                    } catch (EaseMobException e) {
                                        e.printStackTrace();
                                    }
                                    ClassInfo classInfo = null;
                                    if (classInfoObject != null) {
                                        classInfo = JSON.parseObject(classInfoObject.toString(), ClassInfo.class);
                                    }
                                    // Group chats use chat type 2. The conversation id becomes the
                                    // group id, and the name comes from the "groupName" attribute,
                                    // falling back to the id.
                                    if (conversation.getIsGroup()) {
                                        if (classInfo != null) {
                                            chatMessageBean.setClassInfo(classInfo);
                                        }
                                        chatMessageBean.setChatType(2);
                                        chatMessageBean.setConversationName(lastMessage.getStringAttribute("groupName", username));
                                        chatMessageBean.setGroupId(username);
                                    } else {
                                        String conversationName = "";
                                        String avatar = "";
                                        // For single chats the peer's name and avatar come from
                                        // whichever side of the last message is the other person:
                                        // the "from" attributes on a received message, the "to"
                                        // attributes on a sent one. In both cases the conversation
                                        // id is the fallback name.
                                        if (lastMessage.direct == EMMessage.Direct.RECEIVE) {
                                            conversationName = lastMessage.getStringAttribute("fromConversavtionName", username);
                                            avatar = lastMessage.getStringAttribute("fromAvatar", "");
                                            if (classInfo != null) {
                                                // Subtitles are swapped so "from" describes this
                                                // user; for example, a received message with
                                                // fromSubTitle "A" and toSubTitle "B" produces
                                                // fromSubTitle "B" and toSubTitle "A".
                                                ClassInfo other = new ClassInfo();
                                                other.setClassId(classInfo.getClassId());
                                                other.setClassName(classInfo.getClassName());
                                                other.setFromSubTitle(classInfo.getToSubTitle());
                                                other.setToSubTitle(classInfo.getFromSubTitle());
                                                chatMessageBean.setClassInfo(other);
                                            }
                                        } else {
                                            conversationName = lastMessage.getStringAttribute("toConversavtionName", username);
                                            avatar = lastMessage.getStringAttribute("toAvatar", "");
                                            if (classInfo != null) {
                                                chatMessageBean.setClassInfo(classInfo);
                                            }
                                        }
                                        // Single chats use chat type 1, with the peer id stored as
                                        // the user id.
                                        chatMessageBean.setChatType(1);
                                        chatMessageBean.setConversationName(conversationName);
                                        chatMessageBean.setToConversavtionName(conversationName);
                                        chatMessageBean.setToAvatar(avatar);
                                        chatMessageBean.setUserId(username);
                                    }
                                    bundle.putSerializable("chatMessageBean", chatMessageBean);
                                    mainActivity.activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
                                }
                            } else if (adapter.getItem(position) instanceof MyConversation) {
                                MyConversation myConversation = (MyConversation) adapter.getItem(position);
                                if (myConversation.getType() == 1) {
                                    mainActivity.activityIntentUtils.turnToActivity(FFriendsRequestActivity.class);
                                } else if (myConversation.getType() == 3) {
                                    mainActivity.activityIntentUtils.turnToActivity(FGroupInviteRequestActivity.class);
                                } else if (myConversation.getType() == 4) {
                                    mainActivity.activityIntentUtils.turnToActivity(FActivityNoticeListActivity.class);
                                } else if (myConversation.getType() == 5) {
                                    mainActivity.activityIntentUtils.turnToActivity(FJionClassCheckActivity.class);
                                } else if (myConversation.getType() == 6) {
                                    bundle.putInt("noticeType", 1);
                                    mainActivity.activityIntentUtils.turnToActivity(FClassNoticeListActivity.class, bundle);
                                } else if (myConversation.getType() == 7) {
                                    mainActivity.activityIntentUtils.turnToActivity(FUp360NoticeListActivity.class);
                                } else if (myConversation.getType() == 8) {
                                    bundle.putInt("noticeType", 8);
                                    mainActivity.activityIntentUtils.turnToActivity(FClassNoticeListActivity.class, bundle);
                                }
                            }
                        }
                    });

            // Returning true consumes the long press, so it does nothing and does not also fire
            // the item click.
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    return true;
                }
            });
            delSlideListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshConversations();
                }

                // Left empty because scroll loading is disabled; only pull-down refresh reloads.
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
        }

    }

    /**
     * Results arrive asynchronously in iConversationsView.refreshConversationsList, not as a
     * return value.
     */
    public void refreshConversations(){
        conversationsPresenter = new ConversationsPresenterImpl(mainActivity, iConversationsView);
        conversationsPresenter.getAllConversations();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false);
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                // The title's left button opens the main activity's side drawer.
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.go_login_btn:
                mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 确认删除会话的对话框
     */
    public void createDeleteDialog(final int pos){
        // pos is read from conversationLists only when the user confirms, so it must still refer
        // to the same item at that time.
        final CustomDialog.Builder builder = new CustomDialog.Builder(
                mainActivity);
        builder.setTitle("删除会话");
        builder.setMessage("确定删除此会话？");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int position) {
                        dialog.dismiss();
                        // Only chat rows are deleted: the conversation is removed from the chat
                        // SDK, invite messages stored under the same user name are deleted, and
                        // the row is dropped from the list before the adapter is notified.
                        if (conversationLists.get(pos) instanceof EMConversation) {
                            EMConversation tobeDeleteCons = (EMConversation) conversationLists.get(pos);
                            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
                            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mainActivity);
                            inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
                            conversationLists.remove(tobeDeleteCons);
                            adapter.notifyDataSetChanged();
                        }
                        // 更新消息未读数
                        mainActivity.getUnreadMsgCountTotal();
                        // The unread count and the full reload run on every confirm, even when the
                        // row was not a chat conversation.
                        conversationsPresenter.getAllConversations();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onSubmitClick(int position) {
        // Closes the slid-open row before acting on it.
        delSlideListView.reset();
        // For system rows the button marks the whole category read: it sets that category's
        // preference flag to false and updates the stored statuses. Type 5 passes 7 as the second
        // argument, type 6 passes 1, type 7 passes 2 and type 8 passes 8.
        if(conversationLists.get(position) instanceof MyConversation){
            MyConversation myConversation = (MyConversation)conversationLists.get(position);
            switch (myConversation.getType()) {
                // Group invites are stored in MsgDbHelper under "groupInviteMsg" rather than in
                // noticeDBHelper, so they are cleared there.
                case 3:
                    mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_GROUP_INVITE, false);
                    MsgDbHelper.getInstance(context).readAllInvite("groupInviteMsg");
                    break;
                case 5:
                    mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_JION_CLASS_CHECK, false);
                    noticeDBHelper.updateAllStatus(1, 7);
                    break;
                case 6:
                    mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL, false);
                    noticeDBHelper.updateAllStatus(1, 1);
                    break;
                case 7:
                    mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_UP360, false);
                    noticeDBHelper.updateAllStatus(1, 2);
                    break;
                case 8:
                    mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL, false);
                    noticeDBHelper.updateAllStatus(1, 8);
                    break;
                default:
                    break;
            }
            // Refreshes the unread badge and asks the presenter for a new list; its callback calls
            // setNoMoveIndex again on the reloaded list.
            mainActivity.getUnreadMsgCountTotal();
            conversationsPresenter.getAllConversations();
            setNoMoveIndex();
        }else if(conversationLists.get(position) instanceof EMConversation){
            createDeleteDialog(position);
        }
    }

    /**
     * Passes each index holding a type 4 row (activity notices) to setNo_move_index. For example,
     * with a type 4 row at index 2, setNo_move_index(2) is called; with none, nothing is called.
     */
    private void setNoMoveIndex(){
        for(int i=0;i<conversationLists.size();i++){
            if(conversationLists.get(i) instanceof MyConversation){
                MyConversation con = (MyConversation)conversationLists.get(i);
                if(con.getType() == 4){
                    delSlideListView.setNo_move_index(i);
                }
            }
        }
    }
}
