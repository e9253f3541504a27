/*
 * Runs a two-page teacher sign-up screen. On page one the user enters a phone number and password,
 * and `next` asks the presenter to check the number. The `onCheckPhoneNumber` callback then offers
 * a login or moves to page two. On page two, `ValidatePopupWindow` gates the SMS code behind an
 * image code. A successful send starts a 60-second countdown driven by handler messages, and a
 * voice-call code is offered when that countdown ends or a voice send fails. After registration
 * the account is stored and user info fetched. `RegisterFinish` may then be opened for a result,
 * and `RESULT_OK` from it leads to `MainActivity`.
 */
package com.up360.teacher.android.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

/**
 * 功能描述：注册老师账号
 */
public class RegisterTeacherAccount extends BaseActivity implements View.OnClickListener {

    // 手机号码
    @ViewInject(R.id.phone)
    private TextView phoneTextView;

    // 账号
    @ViewInject(R.id.account)
    private ClearEditText cetAccount;
    // 密码
    @ViewInject(R.id.pwd)
    private ClearEditText cetPassword;
    // 短信验证码
    @ViewInject(R.id.msg_authcode)
    private ClearEditText cetMsgAuthCode;

    // 主布局
    @ViewInject(R.id.main_layout)
    private View mainLayout;

    /**
     * Shows the password rule hint, with part of it coloured by `loadViewLayout`.
     */
    @ViewInject(R.id.pwdmatch)
    private TextView pwdMatchTextView;

    // 下一步
    @ViewInject(R.id.next)
    private TextView nextBtn;

    // 获取验证码
    @ViewInject(R.id.get_code)
    private TextView getCodeBtn;

    // 注册完成
    @ViewInject(R.id.register_finish)
    private TextView registerFinishBtn;

    // 第一个页面
    @ViewInject(R.id.register_page_one)
    private View registerPageOne;
    // 第二个页面
    @ViewInject(R.id.register_page_two)
    private View registerPageTwo;

    // 显示密码选择框
    @ViewInject(R.id.show_pwd_btn)
    private CheckBox showPwdBtn;
    // 获取语音呼叫
    @ViewInject(R.id.get_call)
    private TextView tvGetCall;

    /**
     * Label above the formatted phone number; it switches to the "sent to" wording once the popup
     * reports the SMS code was sent.
     */
    @ViewInject(R.id.phone_label)
    private TextView tvPhoneLabel;

    /**
     * Tapping this dials the fixed support number through `Utils.callPhone`.
     */
    @ViewInject(R.id.call_up360)
    private TextView call_up360;

    @ViewInject(R.id.protocol)
    private CheckBox cbProtocol;  //用户服务协议checkbox


    /**
     * Handler message `what` for countdown ticks, consumed in `handleMessage`.
     */
    private final int MSG_COUNT_DOWN = 1;

    /**
     * Seconds left on the resend countdown; `countDown` sets it to 60 and each tick decrements it.
     */
    private int countTime;

    /**
     * Built once in `setListener` and reused for every "get code" tap; its callback supplies
     * `mImageCode` and `mCall`.
     */
    private ValidatePopupWindow validatePopup;

    /**
     * Its results come back through `iUserInfoView`.
     */
    private IUserInfoPresenter userInfoPresenter;

    /**
     * Request code for `RegisterFinish`, checked in `onActivityResult`.
     */
    private final int REQUEST_CODE_PERSONAL_INFO = 1;

    /**
     * Sends the voice-call code request; the outcome arrives in `aResponseMode.onSendVcodeVms`.
     */
    private RequestMode mRequestMode;

    /**
     * Image code the user typed in the popup; the voice-call request reuses it. It stays empty
     * until the popup reports success.
     */
    private String mImageCode = "";
    /**
     * Value returned with the image code, shown in bold in the voice-call dialog; empty until the
     * popup succeeds.
     */
    private String mCall = "";
    /**
     * View Logic
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        // Registration succeeded. The first-login time is written only if none is stored yet, so
        // it keeps the earliest value. The typed account and password are then saved under
        // "userName" and "userpwd", and `MainActivity` is flagged. Finally user info is requested,
        // and that reply lands in `setUserInfo`.
        @Override
        public void setRegisterView(UserInfoBean userInfo) {
            if(TextUtils.isEmpty(mSPU.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))) {
                mSPU
                        .putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
            }
            mSPU.putStringValues("userName", cetAccount.getText().toString().trim());
            mSPU.putStringValues("userpwd", cetPassword.getText().toString().trim());
            MainActivity.fromRegister = true;
            userInfoPresenter.getUserInfo(context, true);
        }

        // `RegisterFinish` is opened only when the returned subjects are empty; otherwise nothing
        // happens here.
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            if(TextUtils.isEmpty(userInfo.getSubjects())) {
                Intent intent = new Intent(context, RegisterFinish.class);
                startActivityForResult(intent, REQUEST_CODE_PERSONAL_INFO);
            }
        }

        // `next` is re-enabled whatever the status, undoing the lock set in `onClick`. A null
        // status leaves the user on page one with no dialog.
        @Override
        public void onCheckPhoneNumber(final StatusBean status) {
            if (status != null) {
                showPromptDialog(status);
            }

            nextBtn.setClickable(true);
        }
    };

    /**
     * 回调
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        // On failure the voice-call link is shown so the user can retry; on success the countdown
        // restarts and the get-code button is disabled.
        @Override
        public void onSendVcodeVms(boolean result) {
            if (!result) {
                tvGetCall.setVisibility(View.VISIBLE);
            } else {
                countDown();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_teacher_account);
        ViewUtils.inject(this);

        init();
    }

    /**
     * Each tick decrements `countTime` and reschedules itself one second later while the count is
     * still positive. Trace: `countDown` sets 60 and posts the first tick with no delay, so the
     * button shows 59 at once. The 60th tick reaches 0, re-enables the button and reveals the
     * voice-call link. Returning false leaves the message unconsumed.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_COUNT_DOWN) {
            // Once the activity is finishing, no further tick is scheduled, which ends the chain.
            if (isFinishing()) {
                return false;
            }

            if (--countTime > 0) {
                getCodeBtn.setText(countTime + "秒后重发");
                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
            } else {
                getCodeBtn.setEnabled(true);
                getCodeBtn.setText("获取验证码");
                tvGetCall.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("注册老师账号");
        // `Html.fromHtml` lets only the rule part of the hint be coloured.
        String txt1 = "密码必须是<font color=\"#55b651\">6-20位，可由数字和字母组成</font>";
        pwdMatchTextView.setText(Html.fromHtml(txt1));

        String phone = "未收到？<font color=\"#55b651\">试试语音获取</font>";
        tvGetCall.setText(Html.fromHtml(phone));
    }

    @Override
    protected void setListener() {
        // Checking the box swaps masked input for plain text; unchecking restores the mask.
        showPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cetPassword.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    cetPassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
            }
        });

        nextBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        registerFinishBtn.setOnClickListener(this);
        tvGetCall.setOnClickListener(this);
        call_up360.setOnClickListener(this);

        // After the popup sends the SMS code, the label changes and the countdown starts. The
        // image code and call value are then kept for a possible voice-call request.
        validatePopup = new ValidatePopupWindow(context);
        validatePopup.setListener(new ValidatePopupWindow.Listener() {
            @Override
            public void onGetMsgAuthCodeSuccess(String imageCode, String call) {
                tvPhoneLabel.setText("验证码已发送至");
                countDown();
                mImageCode = imageCode;
                mCall = call;
            }
        });
    }

    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);

        mRequestMode = new RequestMode(context, aResponseMode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_up360:
                Utils.callPhone(context, "0000-00000");
                break;

            case R.id.get_code:  //获取验证码
                // The popup needs the phone number before it is shown, and showing it fetches a
                // fresh image code.
                validatePopup.setPhoneNumber(cetAccount.getText().toString().trim());
                validatePopup
                        .showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                break;

            case R.id.next://下一步
                // The keyboard is hidden first, then checks run in order: the trimmed phone must
                // be exactly 11 characters, the password must pass `CommonUtils.matchPwd`, and the
                // protocol box must be checked. For example, a 10-digit number fails the first
                // check and the rest are skipped. When all pass, `next` is made unclickable until
                // `onCheckPhoneNumber` re-enables it, so repeated taps cannot send duplicate
                // checks.
                inputMethodManager.hideSoftInputFromWindow(cetPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (TextUtils.isEmpty(cetAccount.getText().toString().trim()) || cetAccount.getText().toString().trim().length() != 11) {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else if (!CommonUtils.matchPwd(cetPassword.getText().toString())) {
                    Toast.makeText(context, "密码必须是6-20位，可由数字和字母组成", Toast.LENGTH_LONG).show();
                } else if(!cbProtocol.isChecked()) {
                    ToastUtil.show(context, "注册需同意用户服务及隐私协议");
                } else {
                    nextBtn.setClickable(false);
                    userInfoPresenter.checkPhoneNumber(cetAccount.getText().toString().trim());
                }
                break;

            case R.id.get_call://获取呼叫验证码
                showCallPromptDialog();
                break;
            case R.id.register_finish://注册完成
                // An empty SMS code is rejected first, then an unchecked protocol box. The
                // account, the literal "1", the trimmed code and the trimmed password are passed
                // to `register`, whose success comes back in `setRegisterView`.
                if (TextUtils.isEmpty(cetMsgAuthCode.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入短信验证码");
                } else if(!cbProtocol.isChecked()) {
                    ToastUtil.show(context, "注册需同意用户服务及隐私协议");
                } else {
                    userInfoPresenter.register(cetAccount.getText().toString(), "1", cetMsgAuthCode.getText().toString().trim(), cetPassword.getText().toString().trim());
                }

                break;
        }
    }

    /*
    判断手机号码的注册情况
     */
    private void showPromptDialog(final StatusBean status) {
        // Three outcomes follow from the status. "1" means the number is already registered, and
        // the dialog offers login with the typed number. "0" with a non-empty account shows the
        // existing real name and account, offering login with that account or continuing to page
        // two. Any other status goes straight to page two.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);

        //手机号码已经注册
        if ("1".equals(status.getStatus())) {
            View view = inflater.inflate(R.layout.dialog_prompt_content, null);
            TextView msg = (TextView)view.findViewById(R.id.msg);
            msg.setText("该手机号码已注册，请直接登录");

            builder.setContentView(view);

            builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("account", cetAccount.getText().toString().trim());
                    activityIntentUtils.turnToActivity(Login.class, bundle);
                }
            }, 1);

            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, 2);

            PromptDialog promptDialog = builder.create();

            // `isDestroyed` exists only from API 17, hence the version guard; a dialog is not
            // shown over a destroyed or finishing activity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                return;
            }

            if (context.isFinishing()) {
                return;
            }

            promptDialog.show();
        } else if ("0".equals(status.getStatus()) && status.getAccount()!= null && !"".equals(status.getAccount())) {
            builder.setTitle("通过手机" + cetAccount.getText().toString().trim() + "\n查询到您可能已有示例网账号\n请确认是不是您的账号?");
            builder.setMessage(Html.fromHtml("<font color=\"#ff0000\">[" + status.getRealName() + "]" + status.getAccount() + "</font>"));

            builder.setNegativeButton("立即登录", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("account", status.getAccount());
                    activityIntentUtils.turnToActivity(Login.class, bundle);
                }
            }, 1);

            builder.setPositiveButton("继续注册", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showPageTwo();
                }
            }, 2);

            PromptDialog promptDialog = builder.create();

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                return;
            }

            if (context.isFinishing()) {
                return;
            }

            promptDialog.show();
        } else {
            showPageTwo();
        }
    }

    /*
    语音获取验证码提示框
     */
    private void showCallPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);

        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg = (TextView)view.findViewById(R.id.msg);
        // `mCall` is inserted into the HTML message and rendered red and bold.
        msg.setText(Html.fromHtml("我们将给您拨打电话告知验证码，请放心接听<font color=\"#FC6156\"><b>" + mCall + "</b></font>的来电"));

        builder.setContentView(view);

        builder.setNegativeButton("现在接听", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request reuses the image code from the popup. The link is then hidden until
                // a failed send or the end of a countdown shows it again.
                mRequestMode.getValidateCall(mImageCode, cetAccount.getText().toString());
                tvGetCall.setVisibility(View.GONE);
            }
        }, 1);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        PromptDialog promptDialog = builder.create();

        if (context.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }

        promptDialog.show();
    }

    /*
    切换到第2个页面
     */
    private void showPageTwo() {
        // Moving to page two clears the SMS code, hides the voice link and unchecks the protocol
        // box, so agreement must be given again here. An 11-character number is shown as 3-4-4,
        // e.g. "13812345678" becomes "138 1234 5678"; other lengths are shown unchanged.
        registerPageOne.setVisibility(View.GONE);
        cetMsgAuthCode.setText("");
        tvGetCall.setVisibility(View.GONE);
        registerPageTwo.setVisibility(View.VISIBLE);
        cbProtocol.setChecked(false);
        String mobile = cetAccount.getText().toString().trim();
        if (mobile.length() == 11) {
            phoneTextView.setText(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7, 11));
        } else {
            phoneTextView.setText(mobile);
        }
    }

    private void countDown() {
        // The first tick is posted with no delay so the button text changes immediately.
        getCodeBtn.setEnabled(false);
        countTime = 60;
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 0);
    }

    private void back() {
        // From page two, back returns to page one and re-checks the protocol box; otherwise it
        // closes the activity. Both the system back key and the title back button route here.
        if (registerPageOne.getVisibility() == View.GONE && registerPageTwo.getVisibility() == View.VISIBLE) {
            registerPageOne.setVisibility(View.VISIBLE);
            registerPageTwo.setVisibility(View.GONE);
            cbProtocol.setChecked(true);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only `RESULT_OK` from `RegisterFinish` moves on to the main screen; other results leave
        // this screen open.
        if (requestCode == REQUEST_CODE_PERSONAL_INFO) {
            if (resultCode == RESULT_OK) {
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            }
        }
    }

    //用户服务协议
    public void protocol1(View view) {
        // The `page_type` extra selects which agreement the web view shows.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("page_type", "protocol");
        intent.putExtra("title", "示例网老师软件用户服务协议");
        startActivity(intent);
    }

    //隐私保护协议
    public void protocol2(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("page_type", "privacy");
        intent.putExtra("title", "示例网用户隐私保护政策");
        startActivity(intent);
    }

}
