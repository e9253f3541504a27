/*
 * Shows a profile card for one other user, opened in one of four modes given by the "operateType"
 * extra. initData reads the extras and sends one HTTP POST through HttpNewUtils. The reply comes
 * back to handleMessage, keyed by the request id. handleMessage stores the result in the shared
 * user field, tints the header by user type and calls refreshPanel, which sets which controls are
 * visible. In mode 2 the whole group member list is fetched and each member is graded by role;
 * comparing the viewer's grade with the target's decides whether the more icon appears. That icon
 * opens a confirm dialog, and confirming posts a removal request; on success the activity marks
 * three other screens as changed and finishes.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.FriendsBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.dbcache.DBHelper;
import com.up360.teacher.android.dbcache.FriendsDbHelper;
import com.up360.teacher.android.utils.ChatUtils;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat, call and head-layout clicks do nothing while user is still null.
 */
public class FGroupPersonCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.set_head_image_view)
    CircleImageView head_image_view;
    @ViewInject(R.id.btn_chat)
    Button btn_chat;
    @ViewInject(R.id.btn_call)
    Button btn_call;
    @ViewInject(R.id.more_iv)
    ImageView more_iv;
    @ViewInject(R.id.btn_add)
    Button btn_add;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.group_nick_tv)
    TextView group_nick_tv;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @ViewInject(R.id.group_nick_layout)
    RelativeLayout group_nick_layout;
    @ViewInject(R.id.head_layout)
    private LinearLayout headLayout;

    /**
     * Null until a reply arrives. It is set by whichever handleMessage branch succeeds and is read
     * by refreshPanel, the click handlers and moveOutGroup.
     */
    private UserInfoBean user;
    /**
     * Request code for the nickname editor; onActivityResult matches on it.
     */
    private int CHANGE_GROUP_NICK = 1;
    /**
     * Entry mode from the extras. Values 1 to 4 choose both the fetch path and the panel layout.
     * Any other value sends no request, so user stays null and the card stays empty.
     */
    private int operateType = 0;
    /**
     * Filled with teachers first and then users from the group list reply; nothing in this class
     * ever clears it.
     */
    private List<UserInfoBean> memberList = new ArrayList<>();
    /**
     * Target id as text from the "userId" extra. Matching is by string, against
     * String.valueOf(getUserId()), so "1024" matches id 1024 but "01024" does not.
     */
    private String otherId = "";
    /**
     * Only set in modes 1 and 2, otherwise null. It is passed on in the chat message bean.
     */
    private ClassInfo classInfo;

    @ViewInject(R.id.s_head_layout)
    private LinearLayout sHeadLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_card);
        // Injection has to follow setContentView so that each @ViewInject field resolves against
        // the inflated layout before init runs.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        operateType = bundle.getInt("operateType");
        otherId = bundle.getString("userId");
        // Mode 2 needs the group's member list so that it can work out roles. Modes 1, 3 and 4
        // fetch one user's info directly; only mode 1 also keeps classInfo.
        if (operateType == 2) {
            classInfo = (ClassInfo) bundle.getSerializable("classInfo");
            String groupId = bundle.getString("groupId");
            requestGroupMemberList(groupId);
        } else if (operateType == 1) {
            classInfo = (ClassInfo) bundle.getSerializable("classInfo");
            getChatPersonInfo(otherId);
        } else if (operateType == 4) {
            getChatPersonInfo(otherId);
        } else if (operateType == 3) {
            getChatPersonInfo(otherId);
        }
    }

    /**
     * msg.what is the request id handed to HttpNewUtils, and msg.obj holds the ResponseResult
     * parsed from the reply.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case R.id.getSearchFriend:
                ResponseResult<UserInfoBean> searchResult = (ResponseResult) msg.obj;
                // A result of 1 means success. Otherwise the server message is shown as a toast if
                // it is not empty, and user keeps its earlier value.
                if (searchResult.getResult()== 1) {
                    user = searchResult.getData();
                } else {
                    if (!"".equals(searchResult.getMsg())) ToastUtil.show(this, searchResult.getMsg());
                }
                // In this search branch a user whose id is 0 counts as not found. The chat and
                // call bar and the more icon are then hidden, and only the add button is shown.
                if (user != null && user.getUserId()!=0){
                    // Any user type other than "T", including a different case, gets the
                    // person_card_bg_g background.
                    if (!user.getUserType().equals("T")) {
                        headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
                    } else {
                        headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
                    }
                    refreshPanel();
                } else {
                    bottom_layout.setVisibility(View.GONE);
                    more_iv.setVisibility(View.GONE);
                    btn_add.setVisibility(View.VISIBLE);
                    btn_add.setText("前往邀请");
                }
                break;
            case R.id.getSinpleInfo:
                ResponseResult<UserInfoBean> userResult = (ResponseResult<UserInfoBean>) msg.obj;
                if (userResult.getResult() == 1) {
                    user = userResult.getData();
                } else {
                    if (!"".equals(userResult.getMsg())) ToastUtil.show(this, userResult.getMsg());
                }


                // Unlike the search branch, there is no zero-id check here; any non-null user gets
                // a background and a panel refresh.
                if (user != null) {
                    if (!user.getUserType().equals("T")) {
                        headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
                    } else {
                        headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
                    }
                    refreshPanel();
                }
                break;

            case R.id.getGroupMemberList:
                ResponseResult<AllClassMembers> allBeans = (ResponseResult<AllClassMembers>) msg.obj;
                    if (allBeans.getResult() == 1) {
                        AllClassMembers allClassMembers = allBeans.getData();
                        // Teachers are graded before they are added. Every member gets the group
                        // id from the reply, though getUserFromMemberList later overwrites the
                        // target's group id with the viewer's.
                        for (UserInfoBean userInfoBeans : allClassMembers.getTeachers()) {
                            setGradeLevel(userInfoBeans);
                            userInfoBeans.setGroupId(allClassMembers.getGroupId());
                            memberList.add(userInfoBeans);
                        }

                        for (UserInfoBean userInfoBeans : allClassMembers.getUsers()) {
                            userInfoBeans.setGroupId(allClassMembers.getGroupId());
                            // For group users the real name is replaced by the group nickname.
                            // Chat and the panel therefore show the name used inside the group.
                            userInfoBeans.setRealName(userInfoBeans.getGroupNickName());
                            setGradeLevel(userInfoBeans);
                            memberList.add(userInfoBeans);
                        }
                        boolean isExist = false;
                        // The scan does not stop at the first match. It only answers whether the
                        // target is in the list at all; if not, a toast appears and the more icon
                        // is hidden.
                        for (int i = 0; i < memberList.size(); i++) {
                            if (String.valueOf(memberList.get(i).getUserId()).equals(otherId)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            ToastUtil.show(context, "群成员不存在，或已删除");
                            more_iv.setVisibility(View.GONE);
                        }

                        // This returns null when the viewer is not in the list, even if the target
                        // is. In that case user stays null, and the refresh after the if/else is
                        // skipped.
                        user = getUserFromMemberList(memberList, otherId);
                        if (user != null) {
                            if (!user.getUserType().equals("T")) {
                                headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
                            } else {
                                headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
                            }
                        }
                    } else {
                        if (!"".equals(allBeans.getMsg())) ToastUtil.show(this, allBeans.getMsg());
                    }
                    if (user != null) {
                        refreshPanel();
                    }
                break;

            case R.id.getMoveOutGroup:
                ResponseResult<String> result = (ResponseResult) msg.obj;
                    // After a successful removal, static isChange flags are set on the member
                    // list, group list and group details screens before this card closes.
                    if(result.getResult()==1){
                        ToastUtil.show(FGroupPersonCardActivity.this, "踢出成功");
                        FGroupMemberListActivity.isChange = true;
                        FGroupsListActivity.isChange = true;
                        FChatGroupDetailsActivity.isChange = true;
                        FGroupPersonCardActivity.this.finish();
                    }else{
                        if (!"".equals(result.getMsg())) ToastUtil.show(this, result.getMsg());
                    }
                break;
        }
        return false;
    }

    /**
     * Requires a non-null user; every caller checks that first. The panel depends on operateType
     * together with whether the card shows the viewer's own account.
     */
    public void refreshPanel() {
        if (operateType == 2) {
            more_iv.setVisibility(View.GONE);
            // On the viewer's own card the bottom bar and the add button are hidden. The more
            // icon, already hidden above, stays hidden too.
            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            } else {
                if (isFriends(user.getUserId() + "")) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    btn_add.setVisibility(View.GONE);
                } else {
                    bottom_layout.setVisibility(View.VISIBLE);
                    btn_add.setVisibility(View.GONE);
                }
                // canBeMove was set by getUserFromMemberList. It is true only when the viewer's
                // grade is strictly higher than the target's.
                if (user.isCanBeMove()) {
                    more_iv.setVisibility(View.VISIBLE);
                } else {
                    more_iv.setVisibility(View.GONE);
                }
            }
            // Mode 2 shows the group nickname. The other modes show the real name.
            group_nick_tv.setText(user.getGroupNickName());
        } else if (operateType == 1) {
            bottom_layout.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            group_nick_tv.setText(user.getRealName());
            // Each non-group mode ends by hiding every action on the viewer's own card.
            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                more_iv.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            }
        } else if (operateType == 4) {
            bottom_layout.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            group_nick_tv.setText(user.getRealName());
            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                more_iv.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            }
        } else if (operateType == 3) {
            bottom_layout.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            group_nick_tv.setText(user.getRealName());
            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                more_iv.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            }
            // Mode 3 also checks the local friends store, keyed on the target and the viewer's
            // userId.
            if (FriendsDbHelper.getInstance(context).isMyFriends(String.valueOf(user.getUserId()), userId)) {
                btn_add.setVisibility(View.GONE);
            }

        }
        // The avatar loads in every mode once user is known.
        bitmapUtils.display(head_image_view, user.getAvatar());
    }

    @Override
    protected void setListener() {
        btn_chat.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        more_iv.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        back.setOnClickListener(this);
        // The whole header is clickable, not just the nickname row; the head_layout case in
        // onClick filters by user.
        headLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle and intent are made on each click. Only branches that navigate fill them.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_layout:
                // Only the viewer's own card opens the group-nickname editor. The groupId passed
                // is the one copied from the current member in getUserFromMemberList. Does nothing
                // until user has loaded.
                if (user != null && user.getUserId() == SystemConstants.USER_ID) {
                    bundle.putString("nickName", user.getGroupNickName());
                    bundle.putInt("groupId", user.getGroupId());
                    intent.setClass(this, FGroupNickChangeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CHANGE_GROUP_NICK);
                }
                break;
            case R.id.btn_chat:
                if (user != null) {
                    // The chat bean carries classInfo, which is null in modes 3 and 4. The whisper
                    // analytics event is recorded only in mode 1.
                    ChatMessageBean chatMessageBean = new ChatMessageBean();
                    chatMessageBean.setUserId(user.getUserId() + "");
                    chatMessageBean.setChatType(1);// 私聊
                    chatMessageBean.setConversationName(user.getRealName());
                    chatMessageBean.setToConversavtionName(user.getRealName());
                    chatMessageBean.setToAvatar(user.getAvatar());
                    chatMessageBean.setClassInfo(classInfo);
                    bundle.putSerializable("chatMessageBean", chatMessageBean);
                    activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
                    if (operateType == 1) {
                        MobclickAgent.onEvent(context,UmengIdConstants.UMENG_WHISPER);
                    }

                }
                break;
            case R.id.btn_call:
                // Does nothing until user has loaded. The call and whisper analytics events are
                // recorded only in mode 1.
                if (user != null) {
                    Utils.callPhone(context, user.getMobile());
                    if (operateType == 1) {
                        MobclickAgent.onEvent(context,UmengIdConstants.UMENG_CALL);
                    }
                }
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.more_iv:
                // Only mode 2 reacts; opreateBaseRole ignores the other modes.
                opreateBaseRole();

                break;
            case R.id.btn_add:
                if (user != null && user.getUserId() != 0 || operateType != 3) {
                    ChatUtils.addContact(userId, this.context, user);
                } else {
                    Utils.sendSMS(context, otherId, getSmsBody("G"));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Mode 2 is the only mode in which the more icon can become visible, through refreshPanel.
     */
    private void opreateBaseRole() {
        if (operateType == 2) {
            createExitDialog();
        }
    }

    /**
     * Reached only from the confirm dialog, so user is already set. It posts to "/05/18" with the
     * group id copied from the viewer's membership and the target's id. The reply returns as
     * getMoveOutGroup.
     */
    private void moveOutGroup() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("groupId", user.getGroupId());
        paramsMap.put("delUserId", user.getUserId());
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/18", paramsMap, this));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils( this, requestParams,
               "/05/18", R.id.getMoveOutGroup, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, and the editor is expected to return
        // "returnValue" in its extras. Only the label is updated here.
        if (resultCode == RESULT_OK && requestCode == CHANGE_GROUP_NICK) {
            String value = data.getExtras().getString("returnValue");
            group_nick_tv.setText(value);
        }
    }

    /**
     * Nothing is sent until the positive button is pressed. That button dismisses the dialog and
     * then calls moveOutGroup; the negative button only dismisses it.
     */
    public void createExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("踢出成员");
        builder.setMessage("踢出该成员将失去与他的联系，确定踢出吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                moveOutGroup();
            }
        });
        builder.create().show();
    }

    /**
     * Looks up the local database for a FriendsBean row whose isfrom is the viewer's userId and
     * whose userId is the given id. Any matching row counts as a friend.
     */
    public boolean isFriends(String otherId) {
        WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId);
        wb.and("userId", "=", otherId);
        FriendsBean friendsBean = DBHelper.getInstance(context).getFirstByQuery(FriendsBean.class, wb);
        if (friendsBean != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the group id to "/05/13"; the reply returns to handleMessage as getGroupMemberList.
     */
    private void requestGroupMemberList(String groupId) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("groupId", groupId);
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/13", paramsMap, this));
        HttpNewUtils<ResponseResult<AllClassMembers>> httpNewUtils = new HttpNewUtils( this, requestParams,
                "/05/13", R.id.getGroupMemberList, handler, new TypeReference<ResponseResult<AllClassMembers>>() {
        });
        httpNewUtils.httpPost();
    }


    /**
     * Works in two passes. The first finds the viewer by SystemConstants.USER_ID. The second finds
     * the target, marks it removable only if the viewer's grade is strictly higher, and copies the
     * viewer's group id onto it. For example, a master (3) viewing a manager (2) gives true, while
     * a manager viewing another manager (2 and 2) gives false. A viewer looking at their own card
     * gets false.
     */
    private UserInfoBean getUserFromMemberList(List<UserInfoBean> memberList, String otherId) {
        UserInfoBean currentUser = null;
        for (UserInfoBean user : memberList) {
            if (user.getUserId() == SystemConstants.USER_ID) {
                currentUser = user;
                break;
            }
        }
        if (currentUser != null) {
            for (UserInfoBean user : memberList) {
                if (otherId.equals(user.getUserId() + "")) {
                    if (currentUser.getGrade() > user.getGrade()) {
                        user.setCanBeMove(true);
                    } else {
                        user.setCanBeMove(false);
                    }
                    user.setGroupId(currentUser.getGroupId());
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * isManager is checked first, so a member with both flags set to "1" gets grade 2, not 3.
     * isMaster is read only when isManager is not "1". isManager must not be null, since equals is
     * called on it.
     */
    public void setGradeLevel(UserInfoBean userInfoBeans) {
        if (userInfoBeans.getIsManager().equals("1")) {
            userInfoBeans.setGrade(2);
        } else if (userInfoBeans.getIsMaster().equals("1")) {
            userInfoBeans.setGrade(3);
        } else {
            userInfoBeans.setGrade(1);
        }
    }

    /**
     * Posts to "/04/1" with isCurUser set to "0" and the target's id. The reply returns as
     * getSinpleInfo.
     */
    private void getChatPersonInfo(String otherId) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("isCurUser", "0");
        paramsMap.put("userId", otherId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/04/1", paramsMap, this));
        HttpNewUtils<ResponseResult<UserInfoBean>> httpNewUtils = new HttpNewUtils( this, requestParams,
                "/04/1", R.id.getSinpleInfo, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Looks a user up by account through "/06/3". The reply returns as getSearchFriend, where an
     * id of 0 counts as not found.
     */
    private void searchPersonInfo(String phone) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("account", phone);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/06/3", paramsMap, this));
        HttpNewUtils<ResponseResult<UserInfoBean>> httpNewUtils = new HttpNewUtils(this, requestParams,
                "/06/3", R.id.getSearchFriend, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.httpPost();
    }


}
