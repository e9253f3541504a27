/*
 * Runs a teacher's class-management screen. It reads the class bean and counts from the launching
 * intent, then requests the current user's info; when that arrives, initClassCharger picks which
 * charge-teacher and quit/dismiss actions to show. Clicks toggle the join and contacts flags, send
 * student accounts, open a sub-screen to remove teachers or transfer the charge role, or confirm
 * dismissing or leaving through one shared dialog builder. Server callbacks in two listener
 * objects update the class bean and icons. On leaving, mIsChange and mChargeUserId decide the
 * result code, and the possibly modified class goes back under "myclass".
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.MHelpCenterActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 描述：班级管理
 */
public class ClassManageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.class_manage_group_send)
    private RelativeLayout rlGroupSend;
    @ViewInject(R.id.class_manage_class_name)
    private TextView tvClassName;
    @ViewInject(R.id.class_manage_code)
    private TextView tvClassCode;
    @ViewInject(R.id.class_manage_join_flag)
    private ImageView ivJoinFlag;
    @ViewInject(R.id.class_manage_invite)
    private TextView tvClassInvite;
    @ViewInject(R.id.view_address_list_flag)
    private ImageView ivViewAddressListLabel;
    @ViewInject(R.id.view_address_list_label)
    private TextView tvViewAddressListLabel;
    @ViewInject(R.id.class_manage_roll_out_teacher)
    private RelativeLayout rlRollOutTeacher;
    @ViewInject(R.id.class_manage_charger_transfer)
    private RelativeLayout rlChargerTransfer;
    @ViewInject(R.id.charger_transfer_text)
    private TextView tvChargerTransferText;
    @ViewInject(R.id.quit_class)
    private TextView tvQuitClass;
    @ViewInject(R.id.import_all_student)
    private RelativeLayout rlImportAllStudent;


    //成员
    private boolean mIsChargeUser;
    /**
     * Set by setUserInfo; initClassCharger reads its auth value, so the action rows stay in their
     * layout defaults until user info arrives.
     */
    private UserInfoBean mTeacher;
    /**
     * Read from the "classes" extra and changed in place by the success callbacks, so the bean
     * returned to the caller carries the new flags and charge teacher.
     */
    private ClassBean mClass;
    private String mSchoolId;
    private long mClassId;
    /**
     * Shown in the group-send dialog as the number of students without a phone; zero hides that
     * message line.
     */
    private int mMobileNum;
    private String mChargeName;
    /**
     * Stays empty until this user becomes charge teacher or hands the role on; a non-empty value
     * makes the title back button return NEW_TEACHER_USER.
     */
    private String mChargeUserId;
    /**
     * One builder serves every confirmation dialog; each use sets its own content view and both
     * buttons before create(), so earlier settings are overwritten.
     */
    private PromptDialog.Builder mBuilder;
    private RequestMode mRequestMode;
    private IUserInfoPresenter userInfoPresenter;
    private String mHelpId;
    /**
     * The modify-success callbacks carry no value, so these two fields remember which flag value
     * was last requested and apply it on success.
     */
    private String mPendingJoinFlag;
    private String mPendingContactsFlag;

    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to tell the
     * removal screen's reply from the transfer screen's.
     */
    private final int KICK_OUT_TEACHER = 1;
    private final int CHARGER_TEACHER = 2;

    /**
     * Result codes passed to the caller through setResult; NEW_TEACHER_USER also carries the new
     * charge user's id and the class.
     */
    public static final int CLASS_DISMISS = 1;  // 班级已解散
    public static final int CLASS_REMOVE_SELF = 2;  // 已退出班级
    public static final int NEW_TEACHER_USER = 5;  // 班主任有更新

    /**
     * Set when the class or charge teacher has changed; chooses RESULT_OK over RESULT_CANCELED
     * when the screen is left.
     */
    private boolean mIsChange = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_class_manage);
        // Injection must come before any use of the annotated view fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Html.fromHtml renders the bracketed hint in grey beside the main label.
        tvClassInvite.setText(Html.fromHtml("班级邀请码&nbsp;&nbsp<font color=\"#999999\">(学生凭码加入)</font>"));
        tvViewAddressListLabel.setText(Html.fromHtml("允许家长查看&nbsp;&nbsp<font color=\"#999999\">(班通讯录)</font>"));
    }

    @Override
    protected void setListener() {
        rlGroupSend.setOnClickListener(this);
        ivJoinFlag.setOnClickListener(this);
        ivViewAddressListLabel.setOnClickListener(this);
        rlRollOutTeacher.setOnClickListener(this);
        rlChargerTransfer.setOnClickListener(this);
        tvQuitClass.setOnClickListener(this);
        rlImportAllStudent.setOnClickListener(this);
        // The title back button has three outcomes: a new charge user gives NEW_TEACHER_USER with
        // the new id, any other change gives RESULT_OK, and no change gives RESULT_CANCELED; the
        // class bean is attached in every case.
        getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsChange){  // 如果数据有变化
                    if(!TextUtils.isEmpty(mChargeUserId)){  // 有新的班主任
                        Intent intent = new Intent();
                        intent.putExtra("newChargeUserId", mChargeUserId);
                        intent.putExtra("myclass",mClass);
                        setResult(NEW_TEACHER_USER,intent);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("myclass",mClass);
                        setResult(Activity.RESULT_OK,intent);
                    }
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("myclass",mClass);
                    setResult(Activity.RESULT_CANCELED,intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("班级管理");
        // The presenter reports to iUserInfoView and RequestMode reports to responseMode; both
        // listeners write back into this activity's fields.
        userInfoPresenter = new UserInfoPresenterImpl(this, iUserInfoView);
        mRequestMode = new RequestMode(context, responseMode);
        mBuilder = new PromptDialog.Builder(context);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras mClass stays null; the two flag toggles in onClick check for that
            // before using it.
            mClass = (ClassBean) b.getSerializable("classes");
            mMobileNum = b.getInt("mobileNum");
            mIsChargeUser = b.getBoolean("isChargeUser", false);
            mChargeName = b.getString("chargeName");
            mHelpId = b.getString("helpId");
            if (mClass != null) {
                tvClassName.setText(mClass.getClassName());
                tvClassCode.setText(mClass.getClassCode());
                mClassId = mClass.getClassId();
                // Only the exact string "0" shows the closed icon; "1", any other value or null
                // shows the open icon.
                if ("0".equals(mClass.getJoinFlag())) {
                    ivJoinFlag.setImageResource(R.drawable.close_icon);
                } else {
                    ivJoinFlag.setImageResource(R.drawable.open_icon);
                }
                if ("0".equals(mClass.getContactsFlag())) {
                    ivViewAddressListLabel.setImageResource(R.drawable.close_icon);
                } else {
                    ivViewAddressListLabel.setImageResource(R.drawable.open_icon);
                }
            }
        }
        // Its reply arrives in setUserInfo, which is where the charge-teacher rows are laid out.
        userInfoPresenter.getUserInfo(context, false);
    }

    /**
     * Sets the transfer row and the quit button's label from the user's auth value, mIsChargeUser
     * and whether the class has a charge teacher. onClick branches on the label text itself, so
     * these strings also decide which action a click performs and must match the ones compared
     * there.
     */
    private void initClassCharger() {
        // Auth "3": the quit button always reads leave; a charge user sees transfer with a grey
        // hint, others see "become charge teacher" only when the class has no charge teacher,
        // otherwise the row is hidden.
        if ("3".equals(mTeacher.getAuth())) {
            tvQuitClass.setText("退出班级");
            if (mIsChargeUser) {
                rlChargerTransfer.setVisibility(View.VISIBLE);
                tvChargerTransferText.setText(Html.fromHtml("转让班主任<font color=\"#999999\">（管理权限）</font>"));
            } else {
                if (!TextUtils.isEmpty(mClass.getChargeTeacherUserId())) {
                    rlChargerTransfer.setVisibility(View.GONE);
                } else {
                    rlChargerTransfer.setVisibility(View.VISIBLE);
                    tvChargerTransferText.setText("成为班主任");
                }
            }
        } else {
            // Any other auth: a charge user gets the plain transfer label and a dismiss button;
            // everyone else gets leave, with the row shown only when no charge teacher is set.
            if (mIsChargeUser) {
                rlChargerTransfer.setVisibility(View.VISIBLE);
                tvChargerTransferText.setText("转让班主任");
                tvQuitClass.setText("解散班级");
            } else {
                if (!TextUtils.isEmpty(mClass.getChargeTeacherUserId())) {
                    rlChargerTransfer.setVisibility(View.GONE);
                    tvQuitClass.setText("退出班级");
                } else {
                    rlChargerTransfer.setVisibility(View.VISIBLE);
                    tvChargerTransferText.setText("成为班主任");
                    tvQuitClass.setText("退出班级");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets only RESULT_OK or RESULT_CANCELED with the class bean, then
        // finishes before the key is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mIsChange){  // 如果数据有变化
                Intent intent = new Intent();
                intent.putExtra("myclass",mClass);
                setResult(Activity.RESULT_OK,intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra("myclass",mClass);
                setResult(Activity.RESULT_CANCELED,intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a removal, RESULT_OK marks the class changed; NOT_IN_CLASS means this user was
        // removed, so CLASS_REMOVE_SELF is passed up and the screen closes.
        if (requestCode == KICK_OUT_TEACHER) {
            if (resultCode == Activity.RESULT_OK) {
                mIsChange = true;
            }else if(resultCode == KickOutAndChargerTeacherActivity.NOT_IN_CLASS){  // 自己已被移出班级
                setResult(CLASS_REMOVE_SELF);
                finish();
            }
        } else if (requestCode == CHARGER_TEACHER) {
            if (resultCode == Activity.RESULT_OK) {
                // On a transfer, a non-empty new id is stored on the bean, this user loses the
                // charge role and the rows are redrawn; the charge name is updated on its own
                // whenever the extra is present.
                if (data != null) {
                    if(!TextUtils.isEmpty(data.getStringExtra("newChargeUserId"))){
                        mChargeUserId = data.getStringExtra("newChargeUserId");
                        mIsChange = true;
                        mClass.setChargeTeacherUserId(mChargeUserId);
                        mIsChargeUser = false;
                        initClassCharger();
                    }
                    if (data.hasExtra("chargeName")) {
                        mChargeName = data.getStringExtra("chargeName");
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch either starts a server request whose reply lands in iUserInfoView or
        // responseMode, or opens another screen whose reply lands in onActivityResult.
        switch (v.getId()) {
            case R.id.class_manage_group_send:  // 群发账号密码
                View v0 = inflater.inflate(R.layout.dialog_class_manage, null);
                ((TextView) v0.findViewById(R.id.title)).setText("您确定要群发账号密码吗？");
                TextView tv0 = (TextView) v0.findViewById(R.id.message);
                // For example, mMobileNum = 3 shows a line saying 3 students have no phone and
                // cannot be sent their account and password.
                if (mMobileNum == 0) {
                    tv0.setVisibility(View.GONE);
                } else {
                    tv0.setText("其中有" + mMobileNum + "名学生没有手机号，不能发送账号密码");
                }
                ImageView iv0 = (ImageView) v0.findViewById(R.id.icon);
                iv0.setImageResource(R.drawable.class_manage_group_send);
                iv0.setVisibility(View.VISIBLE);
                mBuilder.setContentView(v0);
                mBuilder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends accounts for the current class id; the matching callback
                        // onGetStudentsAccountSend does nothing.
                        userInfoPresenter.getStudentsAccountSend(mClassId);
                        dialog.dismiss();
                    }
                }, 1);
                mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
                mBuilder.create().show();
                break;
            case R.id.class_manage_join_flag:  // 加入班级的方式
                if (mClass != null) {
                    // Requests the opposite of the current flag, so "0" asks for "1" and anything
                    // else asks for "0"; bean and icon change only in onGetJoinFlagModifySuccess.
                    if ("0".equals(mClass.getJoinFlag())) {
                        mPendingJoinFlag = "1";
                        userInfoPresenter.getJoinFlagModify(mClassId, "1");
                    } else {
                        mPendingJoinFlag = "0";
                        userInfoPresenter.getJoinFlagModify(mClassId, "0");
                    }
                }
                break;
            case R.id.view_address_list_flag:  // 是否允许家长查看班级通讯录
                if (mClass != null) {
                    if ("0".equals(mClass.getContactsFlag())) {
                        mPendingContactsFlag = "1";
                        // The contacts flag goes through RequestMode, so its reply arrives in
                        // responseMode.onModifyClassContactsFlag rather than the presenter's view.
                        mRequestMode.modifyClassContactsFlag(mClassId, "1");
                    } else {
                        mPendingContactsFlag = "0";
                        mRequestMode.modifyClassContactsFlag(mClassId, "0");
                    }
                }
                break;
            case R.id.class_manage_roll_out_teacher:  // 移除老师
                // Only the charge teacher can open the removal screen; others get a toast that
                // names the charge teacher when mChargeName is known.
                if (mIsChargeUser) {
                    Intent intent = new Intent(context, KickOutAndChargerTeacherActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("classes", mClass);
                    bundle.putString("status", "kick_out_teacher");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, KICK_OUT_TEACHER);
                } else {
                    if (!TextUtils.isEmpty(mChargeName)) {
                        ToastUtil.show(context, "移除老师是班主任“" + mChargeName + "”的特权");
                    } else {
                        ToastUtil.show(context, "移除老师是班主任的特权");
                    }
                }
                break;
            case R.id.class_manage_charger_transfer:  // 转让班主任
                String s = tvChargerTransferText.getText().toString().trim();
                // The row's label, set by initClassCharger, decides between claiming the charge
                // role here and opening the transfer screen.
                if ("成为班主任".equals(s)) {
                    View v1 = inflater.inflate(R.layout.dialog_class_manage, null);
                    ((TextView) v1.findViewById(R.id.title)).setText("您确定要成为班主任？");
                    ((TextView) v1.findViewById(R.id.message)).setText("班主任享有班级管理权限");
                    mBuilder.setContentView(v1);
                    mBuilder.setNegativeButton("成为班主任", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Success arrives in onGetClassChargerGetSuccess, which makes this
                            // user the charge teacher.
                            userInfoPresenter.getClassChargerGet(mClassId);
                            dialog.dismiss();
                        }
                    }, 1);
                    mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, 2);
                    mBuilder.create().show();
                } else {
                    Intent intent = new Intent(context, KickOutAndChargerTeacherActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("classes", mClass);
                    bundle.putString("status", "charger_transfer");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CHARGER_TEACHER);
                }
                break;
            case R.id.quit_class:  // 解散班级、退出班级
                String s1 = tvQuitClass.getText().toString().trim();
                // A dismiss label appears only for a charge user without auth "3"; every other
                // case offers leaving instead.
                if ("解散班级".equals(s1)) {
                    View v2 = inflater.inflate(R.layout.dialog_class_manage, null);
                    ((TextView) v2.findViewById(R.id.title)).setText("您确定要解散班级？");
                    ((TextView) v2.findViewById(R.id.message)).setText("班群中所有老师和同学都会被解散");
                    mBuilder.setContentView(v2);
                    mBuilder.setNegativeButton("解散班级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userInfoPresenter.getClassDismiss(mClassId);
                            dialog.dismiss();
                        }
                    }, 1);
                    mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, 2);
                    mBuilder.create().show();
                } else {
                    View v2 = inflater.inflate(R.layout.dialog_class_manage_no_message, null);
                    ((TextView) v2.findViewById(R.id.title)).setText("您确定要退出班级？");
                    mBuilder.setContentView(v2);
                    mBuilder.setNegativeButton("退出班级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving removes this user from the class, with the inherited userId
                            // parsed as a long and an empty string as the last argument.
                            userInfoPresenter.getTeacherRemove(mClassId, Long.parseLong(userId), "");
                            dialog.dismiss();
                        }
                    }, 1);
                    mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, 2);
                    mBuilder.create().show();
                }
                break;
            case R.id.import_all_student:  // 批量导入学生
                Bundle bundle = new Bundle();
                // Opens the help page for batch student import, built from the server address and
                // the help id passed in by the caller.
                bundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=" + mHelpId);
                bundle.putString("title", "帮助中心");
                activityIntentUtils.turnToActivity(MHelpCenterActivity.class, bundle);
                // Records the click as an analytics event tagged with the current user id.
                OperationUtil.reportEvent(context, "班级管理_批量导入学生点击", "event_classmanage_import_students", "userId=" + SystemConstants.USER_ID);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    /**
     * Receives the presenter's replies; each success handler updates mClass and the views, or sets
     * a result and closes the screen.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void setUserInfo(UserInfoBean user) {
            // Stored even when null, but the charge rows are laid out only for a non-null user.
            mTeacher = user;
            if (user != null) {
                mSchoolId = user.getSchoolId();
                initClassCharger();
            }
        }

        @Override
        public void onGetJoinFlagModifySuccess() {
            // Applies the value last requested, so repeated successes for the same request agree.
            if ("1".equals(mPendingJoinFlag)) {
                mClass.setJoinFlag("1");
                ivJoinFlag.setImageResource(R.drawable.open_icon);
            } else {
                mClass.setJoinFlag("0");
                ivJoinFlag.setImageResource(R.drawable.close_icon);
            }
            // Asks the presenter to reload class info after the flag change.
            userInfoPresenter.getClassesInfo(true);
        }

        @Override
        public void onGetClassChargerGetSuccess(boolean isSuccess) {
            if (isSuccess) {
                // The current user becomes charge teacher; setting mIsChange and mChargeUserId
                // makes the title back button return NEW_TEACHER_USER.
                mChargeUserId = userId;
                mClass.setChargeTeacherUserId(userId);
                mIsChargeUser = true;
                mIsChange = true;
                initClassCharger();
            }
        }

        @Override
        public void onGetClassDismissSuccess(boolean isSuccess) {
            // A dismissed class returns CLASS_DISMISS with no data intent and closes the screen.
            if (isSuccess) {
                ToastUtil.show(context, "班级解散成功");
                setResult(CLASS_DISMISS);
                finish();
            }
        }

        @Override
        public void onGetStudentsAccountSend(ClassBean c) {

        }

        @Override
        public void onGetRemoveTeacherSuccess(boolean isSuccess) {
            // Leaving returns CLASS_REMOVE_SELF, the same code used when the removal screen
            // reports this user is no longer in the class.
            if (isSuccess) {
                ToastUtil.show(context, "退出成功");
                setResult(CLASS_REMOVE_SELF);
                finish();
            }
        }
    };

    /**
     * Receives RequestMode replies; only the contacts-flag change is handled here.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onModifyClassContactsFlag() {
            // Applies the last requested contacts flag to the bean and icon, in the same way as
            // the join flag, then reloads class info.
            if ("1".equals(mPendingContactsFlag)) {
                mClass.setContactsFlag("1");
                ivViewAddressListLabel.setImageResource(R.drawable.open_icon);
            } else {
                mClass.setContactsFlag("0");
                ivViewAddressListLabel.setImageResource(R.drawable.close_icon);
            }
            userInfoPresenter.getClassesInfo(true);
        }

    };
}
