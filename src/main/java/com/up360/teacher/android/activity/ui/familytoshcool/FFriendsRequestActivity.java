/*
 * Lists the friend invitations that MsgDbHelper stores locally for the signed-in user. The teacher
 * can accept one inline, open a pending one in detail, or clear them all. loadViewLayout reads
 * userId from shared preferences, builds the adapter whose button callback accepts an invite and
 * reloads on success, and marks all "inviteMsg" entries as read. refresh reloads the whole list
 * from the database at start, on restart, after an inline accept and after clearing. The title-bar
 * right button opens a two-item dialog whose first item deletes every invite for the user.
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
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.adapter.RequestAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.InviteMsgBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

public class FFriendsRequestActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.list)
    private ListView listView;
    private RequestAdapter requestAdapter;
    private View dialogView;
    private ListView dialogListview;
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    private TextView tabRightBtn;
    /**
     * Read once in loadViewLayout. Every database query, delete and accept call here is keyed by
     * it, so loadViewLayout must run before initData calls refresh.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_list);
        ViewUtils.inject(this);
        init();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message hides the loading or exception overlay. The result is read but nothing on
        // this screen depends on it.
        loadExceptionView.closeLoadExceptionView();
        ResponseResult<List<GroupBean>> bean = (ResponseResult<List<GroupBean>>) msg.obj;
        bean.getResult();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from another screen, so that a request handled in
        // FFriendApplyDetailActivity shows its new state here.
        refresh();
    }

    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(this);
        userId = sharedPreferencesUtils.getStringValues("userId");
        setTitleText("新朋友");
        // tabRightBtn is assigned here and used by setListener, so this method has to run before
        // setListener.
        tabRightBtn = getTabRightButton();
        tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);

        requestAdapter = new RequestAdapter(context);
        requestAdapter.setButtonCallback(new RequestAdapter.ButtonCallback() {
            @Override
            public void onclick(InviteMsgBean inviteMsg) {
                // The inline accept uses operation code 1, the same code the detail screen uses
                // for acceptance. On success the list reloads, so the row shows its new state.
                ChatUtils.friendsOprate(userId, inviteMsg, context, 1, new ChatUtils.FriendsCallBack() {
                    @Override
                    public void success() {
                        refresh();
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
        listView.setAdapter(requestAdapter);

        // Opening the list marks every stored invite under the "inviteMsg" key as read.
        MsgDbHelper.getInstance(context).readAllInvite("inviteMsg");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                InviteMsgBean groupMsg = requestAdapter.getItem(position);
                // Only pending requests (isAccept "0") open the detail screen. Rows that are
                // already accepted or refused ignore taps.
                if (groupMsg.getIsAccept().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyMsg", groupMsg);
                    activityIntentUtils.turnToActivity(FFriendApplyDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
        // The order of these entries matters: createDialog treats position 0 as "清空消息" (clear
        // messages), and any other position, here "取消" (cancel), only closes the dialog.
        dialogContentList.add("清空消息");
        dialogContentList.add("取消");
    }

    public void refresh() {
        List<InviteMsgBean> inviteMsgList = MsgDbHelper.getInstance(context).getAllInviteMsg(userId);
        // clearTo replaces the adapter's contents with the fresh query result, not appending to
        // it.
        requestAdapter.clearTo(inviteMsgList);
    }

    @Override
    protected void setListener() {
        tabRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_btn:

                createDialog();
                break;
            default:
                break;
        }
    }

    private void createDialog() {

        // A new popup view and adapter are built on each tap, so the dialog always lists
        // dialogContentList as it is at that moment.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("更多");
        builder.setContentView(dialogView);
        builder.create().show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 deletes every InviteMsgBean row for this userId and then reloads,
                // which leaves the list empty. Every tap, including this one, dismisses the
                // dialog.
                if (position == 0) {
                    MsgDbHelper.getInstance(context).deleteInviteMsg(InviteMsgBean.class, userId);
                    refresh();
                }
                builder.dimiss();
            }
        });
    }
}
