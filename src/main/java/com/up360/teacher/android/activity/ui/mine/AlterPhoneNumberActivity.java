/*
 * Lets the user bind a phone number, or replace the one already bound, after checking it with an
 * SMS or voice code. Tapping the code button validates the typed number and opens a
 * ValidatePopupWindow. When the popup succeeds, its callback stores the image code and the call-in
 * number and starts a 60-second countdown, which runs on MSG_COUNT_DOWN messages handled in
 * handleMessage. Save sends the number and code through RequestMode, and its replies arrive in
 * aResponseMode: a free number triggers a user-info refresh, while an occupied one opens a rebind
 * dialog. When the presenter delivers fresh user info through iUserInfoView, the activity returns
 * RESULT_OK and finishes.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.login.ValidatePopupWindow;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.BindOrChgPhoneNumBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 修改手机号
 */
public class AlterPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.phone_number)
    private EditText etPhone;
    @ViewInject(R.id.identifying_code)
    private EditText etIdentifyingCode;
    @ViewInject(R.id.identifying_code_text)
    private TextView tvIdentifyingCode;
    @ViewInject(R.id.sound_identifying_code)
    private TextView tvSoundIdentifyingCode;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout llBottom;
    @ViewInject(R.id.save)
    private TextView tvSave;
    @ViewInject(R.id.hint_text)
    private TextView tvHint;
    @ViewInject(R.id.main_layout)
    private LinearLayout llMain;

    private IUserInfoPresenter userInfoPresenter;
    private RequestMode mRequestMode;
    /**
     * This is the "what" value the countdown messages carry; handleMessage ignores any other
     * value.
     */
    private final int MSG_COUNT_DOWN = 1;
    /**
     * Seconds left on the code button; countdown sets it to 60 and each countdown message takes
     * one off.
     */
    private int countTime;

    /**
     * The number already bound, read from the "mobile" extra; empty or null means a first binding.
     * If the typed number matches it, both sending a code and saving are refused.
     */
    private String oldMobile;
    private ValidatePopupWindow mValidatePopup;
    /**
     * The image code and phone number the popup returns on success; the voice-code dialog reuses
     * both, so they stay null until a code request has succeeded.
     */
    private String mImageCode;
    private String mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_alter_phone_number);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Both objects report back through the anonymous listeners declared at the bottom of the
        // class, which is how server replies reach the UI.
        mRequestMode = new RequestMode(context, aResponseMode);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    /**
     * Shown when the server reports the number as occupied; msg is the server's explanation. The
     * cancel button only dismisses the dialog, while "continue binding" resends the same typed
     * number and code as a rebind request, whose answer arrives in onRebindPhoneNum.
     */
    private void showRebindDialog(String msg) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View mView = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView tv = (TextView) mView.findViewById(R.id.msg);
        tv.setText(msg);
        builder.setContentView(mView);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("继续绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 确定按钮点击事件
                mRequestMode.rebindPhoneNum(etPhone.getText().toString().trim(), etIdentifyingCode.getText().toString().trim());
            }
        }, 1);
        builder.create().show();
    }

    @Override
    protected void setListener() {
        tvIdentifyingCode.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSoundIdentifyingCode.setOnClickListener(this);

        mValidatePopup = new ValidatePopupWindow(context);
        // The popup handles the image-code step, and the countdown starts only after it reports
        // success, so a failed or dismissed popup leaves the button enabled.
        mValidatePopup.setListener(new ValidatePopupWindow.Listener() {
            @Override
            public void onGetMsgAuthCodeSuccess(String imgCode, String call) {
                countdown();
                mImageCode = imgCode;
                mCall = call;
            }
        });
    }

    @Override
    protected void initData() {
        // With no extras, oldMobile stays null and the title and hint keep their layout defaults,
        // so the screen behaves as a first binding.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldMobile = bundle.getString("mobile");
            if(TextUtils.isEmpty(oldMobile)){
                setTitleText("绑定手机");
                tvHint.setText("绑定手机后，可使用该手机号登录");
            }else{
                setTitleText("更换手机");
                tvHint.setText("更改手机后，请使用新手机登录");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The isFinishing check stops the self-rescheduling chain once the activity is closing.
        // Each message takes one second off: starting from 60, the first message shows 59S. The
        // message that brings the count to 0 re-enables the button as "get again" and shows the
        // bottom voice-code area.
        if (msg.what == MSG_COUNT_DOWN && !isFinishing()) {
            countTime--;
            if (countTime > 0) {
                tvIdentifyingCode.setText(countTime + "S");
                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            } else {
                llBottom.setVisibility(View.VISIBLE);
                tvIdentifyingCode.setEnabled(true);
                tvIdentifyingCode.setText("重新获取");
            }
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    private void countdown() {
        // Disabling the button blocks a second request while the countdown runs; the first tick is
        // posted with no delay, so the label changes at once.
        tvIdentifyingCode.setEnabled(false);
        countTime = 60;
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identifying_code_text:
                String input = etPhone.getText().toString().trim();
                // A number equal to the bound one is rejected first. After that, an empty number
                // gets the enter-number toast, and any length other than exactly 11 characters
                // gets the format toast; the digits themselves are not checked.
                if (!TextUtils.isEmpty(oldMobile) && oldMobile.equals(input)) {
                    ToastUtil.show(context, "更改手机与绑定手机相同");
                    return;
                }
                if (!TextUtils.isEmpty(input)) {
                    if (input.length() == 11) {
                        mValidatePopup.setPhoneNumber(etPhone.getText().toString().trim());
                        mValidatePopup.showAtLocation(llMain, Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtil.show(context, "手机号码格式不正确");
                    }
                } else {
                    ToastUtil.showShortToast(context, "请输入手机号码");
                }
                break;
            // Checks run in this order: number present, different from the bound one, code
            // present, then length 11. The first failure shows its toast and stops, and only a
            // fully valid form sends the bind-or-change request.
            case R.id.save:
                String phone = etPhone.getText().toString().trim();
                String identifyCode = etIdentifyingCode.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.show(context, "请输入手机号");
                    return;
                }
                if (!TextUtils.isEmpty(oldMobile) && oldMobile.equals(phone)) {
                    ToastUtil.show(context, "更改手机与绑定手机相同");
                    return;
                }
                if(TextUtils.isEmpty(identifyCode)){
                    ToastUtil.show(context, "请输入验证码");
                    return;
                }
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11) {
                        mRequestMode.bindOrChgUsrPhoneNum(phone, identifyCode);
                    } else {
                        ToastUtil.show(context, "手机号码格式不正确");
                    }
                } else {
                    ToastUtil.showShortToast(context, "请输入手机号码");
                }
                break;
            case R.id.sound_identifying_code:
                showCallPromptDialog();
                break;
        }
    }

    /**
     * Asks for confirmation before requesting a voice call; the message shows mCall in bold red as
     * the number that will call.
     */
    private void showCallPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View mView = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg = (TextView) mView.findViewById(R.id.msg);
        msg.setText(Html.fromHtml("我们将给您拨打电话告知验证码，请放心接听<font color=\"#FC6156\"><b>" + mCall + "</b></font>的来电"));
        builder.setContentView(mView);
        builder.setNegativeButton("现在接听", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Hiding the bottom area keeps the voice option out of reach until onSendVcodeVms
                // reports a failure or the countdown ends.
                mRequestMode.getValidateCall(mImageCode, etPhone.getText().toString());
                llBottom.setVisibility(View.GONE);
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }, 2);
        final PromptDialog dialog = builder.create();
        // The dialog is built first but shown only while the activity is still alive. isDestroyed
        // exists only on API levels above Jelly Bean, hence the version guard.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * Last step of every successful path: the presenter's user-info result counts as confirmation,
     * so the activity reports RESULT_OK and closes.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            setResult(RESULT_OK);
            finish();
        }

    };
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onSendVcodeVms(boolean isSuccess) {
            // A failure brings the voice option back. A success restarts the countdown, and
            // removing pending ticks first stops two message chains from running and counting down
            // twice per second.
            if (!isSuccess) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                handler.removeMessages(MSG_COUNT_DOWN);
                countdown();
            }
        }

        @Override
        public void onBindOrChgUsrPhoneNum(BindOrChgPhoneNumBean resultBean) {
            // The flag tells whether the number was free ("0") or already taken ("1"). A free
            // number ends with a user-info refresh, and a taken one asks whether to rebind. A null
            // bean or any other flag does nothing and leaves the form as it is.
            super.onBindOrChgUsrPhoneNum(resultBean);
            //0表示该手机号码未被占用、1表示该手机号码已被占用
            if (resultBean != null && "0".equals(resultBean.getMobileOccupiedFalg())) {
                userInfoPresenter.getUserInfo(context, true);
            } else if (resultBean != null && "1".equals(resultBean.getMobileOccupiedFalg())) {
                showRebindDialog(resultBean.getMobileOccupiedMsg());
            }
        }

        @Override
        public void onRebindPhoneNum(boolean success) {
            super.onRebindPhoneNum(success);
            // A failed rebind leaves the form open, and this code shows no message.
            if(success){
                userInfoPresenter.getUserInfo(context, true);
            }
        }
    };

}
