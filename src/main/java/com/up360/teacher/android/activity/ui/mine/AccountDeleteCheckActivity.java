/*
 * Confirms the user's identity before an account is deleted, using either an SMS code or the
 * account password. start() passes the account and mobile as extras, and initData() shows the SMS
 * page when a mobile is present and otherwise the password page. That visible page later decides
 * which field is required and which error text is shown. Getting a code goes through
 * ValidatePopupWindow, whose success callback stores the image code and call number used by the
 * voice-call dialog and starts a 60-second countdown driven by handler messages. Request results
 * come back through aResponseMode, and a successful deletion logs the user out.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.login.ValidatePopupWindow;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.NoDoubleClickListener;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

/**
 * <p>账号删除确认</p>
 */
public class AccountDeleteCheckActivity extends BaseActivity {

    /**
     * Password page, made visible by initData() only when the mobile is empty and the account is
     * not; its visibility is later read to pick the required field and the error text.
     */
    @ViewInject(R.id.page_one)
    private View vPageOne;

    @ViewInject(R.id.account)
    private TextView tvAccount;

    @ViewInject(R.id.password)
    private ClearEditText cetPassword;

    /**
     * SMS page, made visible when a mobile number is passed; it takes precedence over the password
     * page, so initData() shows at most one of the two.
     */
    @ViewInject(R.id.page_two)
    private View vPageTwo;

    @ViewInject(R.id.phone_label)
    private TextView tvPhoneLabel;

    @ViewInject(R.id.phone)
    private TextView tvPhone;

    @ViewInject(R.id.get_code)
    private TextView getCodeBtn;

    @ViewInject(R.id.msg_authcode)
    private ClearEditText cetMsgAuthCode;

    /**
     * Link offering a voice-call code; it is hidden while a code request or countdown is running,
     * and shown again when the countdown ends or the voice-code request fails.
     */
    @ViewInject(R.id.get_call)
    private TextView tvGetCall;

    @ViewInject(R.id.delete_account)
    private View btnDeleteAccount;

    @ViewInject(R.id.main_layout)
    private View mainLayout;

    private ValidatePopupWindow validatePopup;//短信语音验证码弹窗

    /**
     * Message id shared by countDown() and handleMessage() for each countdown tick.
     */
    private final int MSG_COUNT_DOWN = 1;
    private String mAccount;
    private String mMobile;
    private int countTime;//倒计时时间

    /**
     * Created in setListener() with aResponseMode as its callback, so results of getValidateCall
     * and deleteAccount arrive in that object.
     */
    private RequestMode mReq;
    private String mImageCode = "";//图形验证码code
    private String mCall = "";//验证码来电手机号

    /**
     * Launches this screen; a non-empty mobile extra selects SMS verification over the password.
     */
    public static void start(Activity activity, String account, String mobile) {
        Intent intent = new Intent(activity, AccountDeleteCheckActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_delete_check);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {
        setTitleText("身份验证");
        mReq = new RequestMode(context, aResponseMode);

        // On success the callback switches the label to the sent wording, starts the countdown,
        // and keeps the image code and incoming-call number for a later voice-call request.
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
        // All three clickable views share one listener, which dispatches on the view id.
        getCodeBtn.setOnClickListener(noDoubleClickListener);
        tvGetCall.setOnClickListener(noDoubleClickListener);
        btnDeleteAccount.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAccount = bundle.getString("account");
            mMobile = bundle.getString("mobile");
        }

        // The mobile wins when both extras are present; if both are empty, neither page is made
        // visible.
        if (!TextUtils.isEmpty(mMobile)) {
            vPageTwo.setVisibility(View.VISIBLE);
            // An 11-digit number is split 3-4-4 for display, so 13812345678 becomes "138 1234
            // 5678"; other lengths are shown as given.
            if (mMobile.length() == 11) {
                tvPhone.setText(mMobile.substring(0, 3) + " " + mMobile.substring(3, 7) + " " + mMobile.substring(7, 11));
            } else {
                tvPhone.setText(mMobile);
            }
        } else if (!TextUtils.isEmpty(mAccount)) {
            vPageOne.setVisibility(View.VISIBLE);
            tvAccount.setText(mAccount);
        }
    }

    /**
     * 验证码倒计时
     */
    private void countDown() {
        // The first message is sent with no delay and handleMessage() decrements before it
        // displays, so the first label reads 59 and the button comes back about 59 seconds later.
        getCodeBtn.setEnabled(false);
        countTime = 60;
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 0);
    }

    //语音验证码dialog
    private void showCallPromptDialog() {
        // Builds a confirmation dialog naming the number in mCall, which the popup callback filled
        // in; confirming requests a voice call with the stored image code and hides the link until
        // it reappears.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View dialogPrompt = inflater.inflate(R.layout.dialog_prompt_content_31_19, null);
        TextView msg = (TextView) dialogPrompt.findViewById(R.id.msg);
        msg.setText(Html.fromHtml("我们将给您拨打电话告知验证码，请放心接听<font color=\"#FC6156\"><b>" + mCall + "</b></font>的来电"));
        builder.setContentView(dialogPrompt);
        builder.setNegativeButton(
                "现在接听",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mReq.getValidateCall(mImageCode, mMobile);
                        tvGetCall.setVisibility(View.GONE);
                    }
                }, 1);
        builder.setPositiveButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);

        PromptDialog dialog = builder.create();
        // The dialog is not shown if the activity is finishing, or, on API 17 and above, if it is
        // already destroyed; isDestroyed() only exists from API 17, hence the version guard.
        if (context.isFinishing()) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * 点击拨打电话
     */
    public void call(View view) {
        // Opens the dialer through Utils.callPhone; the View parameter matches the signature
        // Android uses for onClick handlers.
        Utils.callPhone(context, "000-00000000");
    }

    /**
     * Handles clicks on the code button, the voice-call link and the delete button by view id.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.get_code://验证码
                    validatePopup.setPhoneNumber(mMobile);
                    validatePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    tvGetCall.setVisibility(View.GONE);
                    break;

                case R.id.get_call://我收不到验证码
                    showCallPromptDialog();
                    break;

                case R.id.delete_account://删除账号
                    // Only the field of the visible page is required, so with the SMS page shown
                    // an empty password is accepted, and vice versa.
                    if (vPageOne.getVisibility() == View.VISIBLE &&
                            TextUtils.isEmpty(cetPassword.getText().toString().trim())) {
                        ToastUtil.show(context, "请输入密码");
                    } else if (vPageTwo.getVisibility() == View.VISIBLE &&
                            TextUtils.isEmpty(cetMsgAuthCode.getText().toString().trim())) {
                        ToastUtil.show(context, "请输入短信验证码");
                    } else {
                        // Both fields are sent whichever page is visible, and USER_ID is
                        // concatenated with "" to make it a String.
                        mReq.deleteAccount(SystemConstants.USER_ID + "",cetPassword.getText().toString().trim(),
                                cetMsgAuthCode.getText().toString().trim());
                    }
                    break;
            }
        }
    };

    /**
     * Drives the countdown: each MSG_COUNT_DOWN decrements countTime and, while it stays above
     * zero, updates the label and schedules the next tick one second later.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNT_DOWN:
                // Once the activity is finishing, no further tick is scheduled, which ends the
                // loop.
                if (!isFinishing()) {
                    countTime--;
                    if (countTime > 0) {
                        getCodeBtn.setText(countTime + "秒后重发");
                        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    } else {
                        // At zero the button is re-enabled, its text reset and the voice-call link
                        // shown; from 60, the ticks display 59 down to 1 and the 60th tick reaches
                        // this branch.
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setText("获取验证码");
                        tvGetCall.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Receives the results of requests made through mReq.
     */
    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onSendVcodeVms(boolean resultStatus) {
            // A failed voice-code request shows the link again so the user can retry; success
            // starts the same countdown used for SMS codes.
            if (!resultStatus) {
                tvGetCall.setVisibility(View.VISIBLE);
            } else {
                countDown();
            }
        }

        @Override
        public void onDeleteAccount(boolean result) {
            // On success the user is logged out through UPUtility.exitLogin; on failure the error
            // text follows whichever page is visible, matching the field that was required.
            if (result) {
                UPUtility.exitLogin(AccountDeleteCheckActivity.this, context);
            } else {
                if (vPageOne.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(context, "密码不正确");
                } else if (vPageTwo.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(context, "短信验证码不正确");
                }

            }
        }
    };
}
