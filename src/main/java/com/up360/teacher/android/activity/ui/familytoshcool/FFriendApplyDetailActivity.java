/*
 * Shows one friend request, which arrives in the launching intent under "applyMsg", and lets the
 * teacher accept it, refuse it, or open the requester's profile card. initData reads the
 * InviteMsgBean, fills the panel through refreshPanel, and builds the callback that closes the
 * screen once ChatUtils.friendsOprate reports success. If the extra is absent or null, applyMsg
 * stays null, so the panel stays blank and every click is ignored.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.InviteMsgBean;
import com.up360.teacher.android.utils.ChatUtils;
import com.up360.teacher.android.utils.TimeUtils;

public class FFriendApplyDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_accept)
    private Button btn_accept;
    @ViewInject(R.id.btn_refuse)
    private Button btn_refuse;

    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.group_name)
    private TextView group_name;
    @ViewInject(R.id.group_reason)
    private TextView group_reason;

    @ViewInject(R.id.time_tv)
    private TextView time_tv;

    @ViewInject(R.id.apply_title)
    private TextView apply_title;
    @ViewInject(R.id.header_view)
    private ImageView header_view;

    @ViewInject(R.id.head_layout)
    private RelativeLayout head_layout;

    /**
     * Created in initData and shared by the accept and refuse buttons. success closes this screen,
     * while fail leaves it open so the user can try again.
     */
    ChatUtils.FriendsCallBack friendsBack;
    private InviteMsgBean applyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void setListener() {
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        head_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("好友申请");
        // The shared layout's group-name row is hidden because a friend request has no group. The
        // title is cleared so it stays empty unless refreshPanel fills it.
        group_name.setVisibility(View.GONE);
        apply_title.setText("");
        if (getIntent().hasExtra("applyMsg")) {
            applyMsg = (InviteMsgBean) getIntent().getSerializableExtra("applyMsg");
            if (applyMsg != null) {
                refreshPanel(applyMsg);
            }
        }

        friendsBack = new ChatUtils.FriendsCallBack() {
            @Override
            public void success() {
                finish();
            }

            @Override
            public void fail() {

            }
        };
    }

    @Override
    public void onClick(View v) {
        // All three click targets need the request, so nothing happens until initData has loaded
        // one.
        if (applyMsg != null) {
            switch (v.getId()) {
                case R.id.head_layout:// 头像信息
                    Bundle bundle = new Bundle();
                    // The profile card is opened with operateType 3 and the requester's id, not
                    // the teacher's.
                    bundle.putInt("operateType", 3);
                    bundle.putString("userId", applyMsg.getUserId());
                    activityIntentUtils.turnToActivity(FGroupPersonCardActivity.class, bundle);
                    break;
                case R.id.btn_refuse:
                    // Refusal passes operation code 2 and acceptance passes 1. Both use the userId
                    // field from BaseActivity as the acting user and the same friendsBack.
                    ChatUtils.friendsOprate(userId, applyMsg, context, 2, friendsBack);
                    break;
                case R.id.btn_accept:
                    ChatUtils.friendsOprate(userId, applyMsg, context, 1, friendsBack);
                    break;
                default:
                    break;
            }
        }
    }

    public void refreshPanel(InviteMsgBean applyMsg) {
        bitmapUtils.display(header_view, applyMsg.getAvatar());
        group_reason.setText(applyMsg.getReason());
        // The stored insert time goes through Long.valueOf and then TimeUtils.getTimeFormat for
        // display.
        time_tv.setText(TimeUtils.getTimeFormat(Long.valueOf(applyMsg.getInsertTime())));
        name_tv.setText(applyMsg.getUserName());
        // The title is the requester's name followed by "的好友请求" ("'s friend request").
        apply_title.setText(applyMsg.getUserName() + "的好友请求");
    }
}
