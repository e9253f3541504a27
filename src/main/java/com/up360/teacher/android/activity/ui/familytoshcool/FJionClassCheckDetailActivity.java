/*
 * Shows one join-class request passed in as a serialized NoticeBean and lets the teacher accept or
 * refuse it. initData splits the request's contentId into user id, class code and subject, and the
 * buttons send those parts to classInforPresenter with status "1" to accept or "2" to refuse.
 * isAccept remembers which button was pressed so setJionClassCheck can write the matching status
 * to the notice database. Accepting also sends an agree message, flags the address book for update
 * and reloads the group list, and the screen closes after either result.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.AddressBookFragment;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 加入班级审核的详情
 */
public class FJionClassCheckDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.jion_class_check_header_view)
    private CircleImageView headCircleImageView;

    @ViewInject(R.id.jion_class_check_name_text)
    private TextView nameTextView;

    @ViewInject(R.id.jion_class_check_class_content_text)
    private TextView contentTextView;

    @ViewInject(R.id.jion_class_check_class_time_text)
    private TextView timeTextView;

    @ViewInject(R.id.jion_class_check_class_refuse_btn)
    private Button refuseButton;

    @ViewInject(R.id.jion_class_check_class_accept_btn)
    private Button acceptButton;

    private IClassInfoPresenter classInforPresenter;
    private IGroupInfoPresenter groupInfoPresenter;
    private NoticeDBHelper noticeDBHelper;

    private NoticeBean noticeInboxBean;
    /**
     * Set just before each request so the single callback can tell accept from refuse.
     */
    private boolean isAccept = false;
    /**
     * Parts of contentId: [0] user id, [1] class code, [2] subject; e.g. "1001_C7_3" gives
     * {"1001", "C7", "3"}.
     */
    private String[] ids;

    /**
     * 初始化布局
     *
     * @param savedInstanceState 上一次保存的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_jion_class_check_detail);
        ViewUtils.inject(this);
        init();
    }

    /**
     * 处理的消息
     *
     * @param msg 消息对象
     * @return 是或否
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void loadViewLayout() {
        setTitleText("班级审核");
        noticeDBHelper = NoticeDBHelper.install(context);
        classInforPresenter = new ClassInfoPresenterImpl(context, iClassInfoView);
        // Created with an anonymous view that overrides nothing; it is only used to start a group
        // list reload after acceptance.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {});
    }

    /**
     * 布局的所有监听
     */
    @Override
    protected void setListener() {
        acceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        noticeInboxBean = (NoticeBean) getIntent().getExtras().getSerializable("noticeInboxBean");
        // An accepted request hides both buttons, so onClick only sees pending or refused ones.
        if (noticeInboxBean.getIsAccept().equals("1")) {
            acceptButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);
        }

        bitmapUtils.display(headCircleImageView, noticeInboxBean.getSendAvatar());
        nameTextView.setText(noticeInboxBean.getSendRealName());
        contentTextView.setText(noticeInboxBean.getContent());
        timeTextView.setText(TimeUtils.getTimeFormat(noticeInboxBean.getSendTime()));
        ids = noticeInboxBean.getContentId().split("_");
    }

    /**
     * 所有点击事件的集合
     *
     * @param v 触发点击事件的View对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jion_class_check_class_refuse_btn:
                // A refused request ("2") keeps its buttons, but any tap only shows a toast, so it
                // can be neither refused again nor accepted.
                if (noticeInboxBean.getIsAccept().equals("2")) {
                    ToastUtil.show(context,"当前申请已拒绝");
                } else {
                    isAccept = false;
                    // Arguments are class code, subject, user id parsed to a long, then the status
                    // "2".
                    classInforPresenter.jionClassCheck(ids[1], ids[2], Long.parseLong(ids[0]), "2");
                }
                break;
            case R.id.jion_class_check_class_accept_btn:

                if (noticeInboxBean.getIsAccept().equals("2")) {
                    ToastUtil.show(context, "当前申请已拒绝");
                } else {
                    isAccept = true;
                    classInforPresenter.jionClassCheck(ids[1], ids[2], Long.parseLong(ids[0]), "1");
                    // Only acceptance sends the agree message, addressed to the sender's user id.
                    classInforPresenter.sendJionClassAgreeCmdMsg(noticeInboxBean.getSendUserId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加入班级审核返回接口
     */
    private IClassInfoView iClassInfoView = new IClassInfoView() {

        @Override
        public void setJionClassCheck() {
            // isAccept reflects the last button pressed, so the status written here mirrors the
            // status that was sent: "1" for accept, "2" for refuse.
            if (isAccept) {
                noticeDBHelper.updateAcceptStatus("1", noticeInboxBean.getNoticeId());
                AddressBookFragment.isUpdate = true;
                groupInfoPresenter.getGroupListInfo(true);
            } else {
                noticeDBHelper.updateAcceptStatus("2", noticeInboxBean.getNoticeId());
            }
            // Finishing returns to the list screen, whose onResume rereads the notices from the
            // database and shows the new status.
            finish();
        }
    };

}
