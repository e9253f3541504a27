/*
 * Shows one colleague's profile from the UserInfoBean passed in the intent: avatar, name, mobile
 * and the classes they teach. initData fills the static fields, shows either the send-message or
 * the invite button depending on the Hx flag, and requests the colleague's classes through
 * AddressBookPresenter. The setMyClass callback then fills the teaching list and sizes it to fit,
 * or hides that section when there are no classes. Button clicks start a phone call, open a
 * one-to-one chat, or send an invite.
 */
package com.up360.teacher.android.activity.ui.addressbook;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AColleagueDeatilTeachListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

public class AColleagueDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.colleague_detail_head_img)
    private CircleImageView headCircleImageView;
    @ViewInject(R.id.colleague_detail_name_text)
    private TextView nameTextView;
    @ViewInject(R.id.colleague_detail_moblie_img)
    private ImageView moblieImageView;
    @ViewInject(R.id.colleague_detail_moblie_text)
    private TextView mobileTextView;
    @ViewInject(R.id.colleague_detail_moblie_layout)
    private RelativeLayout moblieLayout;
    @ViewInject(R.id.colleague_detail_teach_list)
    private ListView listView;
    @ViewInject(R.id.colleague_detail_send_message_btn)
    private Button sendMessageButton;
    @ViewInject(R.id.colleague_detail_invite_btn)
    private Button inviteButton;
    @ViewInject(R.id.moblie_text)
    private TextView moblieText;
    @ViewInject(R.id.teach_info_text)
    private TextView teachTextView;
    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.line3)
    private View line3;
    @ViewInject(R.id.line4)
    private View line4;

    private UserInfoBean userInfoBeans;
    private AddressBookPresenter addressBookPresenter;
    private AColleagueDeatilTeachListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_colleague_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Built here because initData calls getMyClass on it, and its callback writes into the
        // views and the adapter.
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        adapter = new AColleagueDeatilTeachListAdapter(context);
    }

    @Override
    protected void setListener() {
        moblieImageView.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The launching intent must carry a UserInfoBean under "userInfoBean".
        userInfoBeans = (UserInfoBean) getIntent().getExtras().getSerializable("userInfoBean");
        bitmapUtils.display(headCircleImageView, userInfoBeans.getAvatar());
        nameTextView.setText(userInfoBeans.getRealName());
        setTitleText("我的同事");
        // An empty mobile shows a placeholder text and hides the call icon, so onClick cannot dial
        // an empty number.
        if ("".equals(userInfoBeans.getMobile())) {
            mobileTextView.setText("暂无联系方式");
            moblieImageView.setVisibility(View.GONE);
        } else {
            mobileTextView.setText(userInfoBeans.getMobile());
        }
        // Only one of the two buttons is made visible: send-message when isHxUser is "1", invite
        // for any other value.
        if (userInfoBeans.getIsHxUser().equals("1")) {
            sendMessageButton.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setVisibility(View.VISIBLE);
        }
        // The user id is passed as a String. The list is filled later in setMyClass rather than in
        // this method.
        addressBookPresenter.getMyClass(String.valueOf(userInfoBeans.getUserId()), "0", "0", "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.colleague_detail_moblie_img:
                Utils.callPhone(context, userInfoBeans.getMobile());
                break;
            case R.id.colleague_detail_send_message_btn:
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // Chat type 1 marks a one-to-one conversation keyed by the colleague's user id,
                // given as a String. The recipient name and avatar go with it.
                chatMessageBean.setUserId(userInfoBeans.getUserId() + "");
                chatMessageBean.setChatType(1);
                chatMessageBean.setConversationName(userInfoBeans.getRealName());
                chatMessageBean.setToConversavtionName(userInfoBeans.getRealName());
                chatMessageBean.setToAvatar(userInfoBeans.getAvatar());
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
                break;
            case R.id.colleague_detail_invite_btn:
                addressBookPresenter.invite(userInfoBeans.getUserId());
                break;
        }
    }

    // Sizes the list view to fit all of its rows so it shows fully without scrolling.
    private void setListViewHeight(ListView listView, BaseAdapter adapter, int classes) {
        int totalHeight = 0;
        for (int i = 0; i < classes; i++) {
            // Each row is inflated without a recycled view and measured with measure(0, 0), which
            // is unspecified in both directions, so it reports its natural height.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider height is added per row. For example, 3 rows of 60 px with 1 px dividers
        // give 180 + 3 = 183 px.
        params.height = totalHeight + (listView.getDividerHeight() * classes);
        listView.setLayoutParams(params);
    }

    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setMyClass(UserInfoBean userInfoBean) {
            // With no classes, the teaching heading, its two divider lines and the list are all
            // hidden instead of showing an empty list.
            if (userInfoBean.getClasses().size() == 0) {
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                teachTextView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                // The adapter is filled before setListViewHeight because that method asks the
                // adapter for row views. The adapter is attached to the list only after the height
                // is set.
                adapter.clearTo(userInfoBean.getClasses());
                setListViewHeight(listView, adapter, userInfoBean.getClasses().size());
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void setInvite() {
            // A toast confirms the invite sent by the invite button.
            ToastUtil.show(context, "邀请成功");

        }
    };
}
