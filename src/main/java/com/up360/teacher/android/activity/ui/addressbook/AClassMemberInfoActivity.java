/*
 * Shows one class member's contact card: avatar, name and, depending on the member's user type,
 * either a phone row with chat or invite actions or a list of linked parents fetched through
 * AddressBookPresenter. initData reads the "userInfoBean" and "classBean" extras and chooses the
 * layout. For members whose type is not "T", the parent list arrives in the iAddressBookInfoView
 * callback, which decides between showing the parent list, a single phone row, or neither. Calls
 * and chats started from parent rows index userInfoBeans, which is filled only when that callback
 * receives a non-empty list.
 */
package com.up360.teacher.android.activity.ui.addressbook;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AStudentParentListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class AClassMemberInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ViewUtils.inject in onCreate, before init() uses them.
     */
    @ViewInject(R.id.class_member_detail_hint_text)
    private TextView pageHintTextView;
    @ViewInject(R.id.class_member_detail_head_img)
    private CircleImageView headImageView;
    @ViewInject(R.id.class_member_detail_name_text)
    private TextView nameTextView;
    @ViewInject(R.id.class_member_detail_teach_list)
    private ListView listView;
    @ViewInject(R.id.class_member_detail_subject_text)
    private TextView subjectTextView;
    @ViewInject(R.id.class_member_detail_teach_img)
    private ImageView teachImageView;
    @ViewInject(R.id.class_member_detail_moblie_layout)
    private RelativeLayout mobileLayout;
    @ViewInject(R.id.class_member_detail_moblie_text)
    private TextView moblieTextView;
    @ViewInject(R.id.class_member_detail_moblie_img)
    private ImageView mobileImageView;
    @ViewInject(R.id.class_member_detail_send_message_btn)
    private Button sendMessageButton;
    @ViewInject(R.id.class_member_detail_invite_btn)
    private Button inviteButton;

    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.line3)
    private View line3;

    private UserInfoBean userInfoBean;
    private ClassBean classBean;

    private AStudentParentListAdapter adapter;
    /**
     * Parents shown in the list. This stays null until setStudentParentList receives a non-empty
     * list, and the adapter's row callbacks read it by position.
     */
    private ArrayList<UserInfoBean> userInfoBeans;
    private AddressBookPresenter addressBookPresenter;
    private IUserInfoPresenter iUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_class_member_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // The presenter gets a view with no overrides; in this class it serves only
        // getFromSubTitle when a parent chat is opened.
        iUserInfoPresenter = new UserInfoPresenterImpl(context,new IUserInfoView(){});
        // iAddressBookInfoView is a field initialised when the activity object is constructed, so
        // it is already non-null when passed here.
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        adapter = new AStudentParentListAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        mobileImageView.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        adapter.setOnItemBtnClickListener(new AStudentParentListAdapter.OnItemBtnClickListener() {
            @Override
            public void onMobileClick(int position) {
                // The row position indexes userInfoBeans, the same list handed to adapter.clearTo,
                // so rows and entries line up.
                Utils.callPhone(context, userInfoBeans.get(position).getMobile());
            }

            @Override
            public void onChatClick(int position) {
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setUserId(userInfoBeans.get(position).getUserId() + "");
                chatMessageBean.setChatType(1);
                // Both names join the member's name and the parent's name with "的". For example,
                // member "X" and parent "Y" give "X的Y".
                chatMessageBean.setConversationName(userInfoBean.getRealName()+"的"+userInfoBeans.get(position).getRealName());
                chatMessageBean.setToConversavtionName(userInfoBean.getRealName()+"的"+userInfoBeans.get(position).getRealName());
                chatMessageBean.setToAvatar(userInfoBeans.get(position).getAvatar());

                ClassInfo classInfo=new ClassInfo();
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                // Only entries whose user type is "G" get sub titles; for other entries the
                // ClassInfo holds just the class id and name.
                if(userInfoBeans.get(position).getUserType().equals("G")){
                    classInfo.setToSubTitle(classBean.getClassName());
                    // The sender's sub title is looked up by the presenter from the class id of
                    // the class shown on this page.
                    classInfo.setFromSubTitle(iUserInfoPresenter.getFromSubTitle(classBean. getClassId()));
                }
                chatMessageBean.setClassInfo(classInfo);

                bundle.putSerializable("chatMessageBean", chatMessageBean);
                AClassMemberInfoActivity.this.activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are required: userInfoBean and classBean are used immediately and again by
        // later clicks and callbacks.
        userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
        classBean = (ClassBean) bundle.getSerializable("classBean");
        bitmapUtils.display(headImageView, userInfoBean.getAvatar());
        nameTextView.setText(userInfoBean.getRealName());
        setTitleText(classBean.getClassName() + "通讯录");
        // Type "T" shows a phone row, the subject with "老师" appended, and a chat or invite button.
        // Any other type requests the parent list and hides the subject.
        if (userInfoBean.getUserType().equals("T")) {
            pageHintTextView.setText("联系方式");
            // Only an empty string counts as having no number; in that case the call icon is
            // hidden, so onClick cannot dial an empty number.
            if ("".equals(userInfoBean.getMobile())) {
                moblieTextView.setText("暂无联系方式");
                mobileImageView.setVisibility(View.GONE);
            } else {
                moblieTextView.setText(userInfoBean.getMobile());
            }
            subjectTextView.setText(userInfoBean.getSubject() + "老师");
            // "1" shows the chat button; any other value shows the invite button instead.
            if (userInfoBean.getIsHxUser().equals("1")) {
                sendMessageButton.setVisibility(View.VISIBLE);
            } else {
                inviteButton.setVisibility(View.VISIBLE);
            }
            if (userInfoBean.getIsChargeUser().equals("1")) {
                teachImageView.setVisibility(View.VISIBLE);
            }

        } else {
            // The presenter was built with iAddressBookInfoView, whose setStudentParentList lays
            // out the result of this request.
            addressBookPresenter.getStudentParentList(userInfoBean.getUserId() + "");
            pageHintTextView.setText("家长关系");
            subjectTextView.setVisibility(View.GONE);
        }
    }

    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setStudentParentList(ArrayList<UserInfoBean> userInfoBeanList) {
            // There are three outcomes. With no parents and no mobile number, the phone row and
            // two divider lines are hidden. With no parents but a mobile number, the phone row
            // shows "未知家长", the invite button appears and the list is hidden. With parents, the
            // list replaces both the phone row and the invite button.
            if (userInfoBeanList.size() == 0) {
                if ("".equals(userInfoBean.getMobile())) {
                    mobileLayout.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                } else {
                    mobileLayout.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.VISIBLE);
                    moblieTextView.setText("未知家长");
                    listView.setVisibility(View.GONE);
                }
            } else {
                mobileLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                adapter.clearTo(userInfoBeanList);
                // The list is stored only in the non-empty case, so row callbacks always find
                // entries to index.
                userInfoBeans = userInfoBeanList;
            }
        }

        @Override
        public void setInvite() {
            // Confirms an invite request made from the invite button.
            ToastUtil.show(context, "邀请成功");
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_member_detail_moblie_img:
                // Dials the member's own number; the icon is hidden when that number is empty.
                Utils.callPhone(context, userInfoBean.getMobile());
                break;
            case R.id.class_member_detail_send_message_btn:
                // A direct chat with the member uses chat type 1 and their own name for both
                // conversation names, and unlike a parent chat it attaches no ClassInfo.
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setUserId(userInfoBean.getUserId() + "");
                chatMessageBean.setChatType(1);
                chatMessageBean.setConversationName(userInfoBean.getRealName());
                chatMessageBean.setToConversavtionName(userInfoBean.getRealName());
                chatMessageBean.setToAvatar(userInfoBean.getAvatar());
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
                break;
            case R.id.class_member_detail_invite_btn:
                // The outcome is reported through setInvite, which shows a toast.
                addressBookPresenter.invite(userInfoBean.getUserId());
                break;
        }
    }
}
