/*
 * Lets a user prove they own a phone number by requesting a verification code and then entering
 * it. The number comes from the fragment arguments when one is given, and is then shown grouped.
 * Otherwise the user types it into an input row. Requesting a code opens a popup; when that
 * succeeds, it stores the image code and the call-in number and starts a countdown driven by
 * handler messages, and the voice-call option appears when the countdown ends. Pressing next sends
 * the number and code to the presenter, whose callback hands both to the host activity.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.login.ValidatePopupWindow;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 验证手机号界面
 */

public class VerifyPhoneNumberFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Identifies a countdown tick in handleMessage; countDown removes pending messages with this
     * value before posting a new one.
     */
    private final int MSG_COUNT_DOWN = 1;
    /**
     * Set to 60 by countDown and lowered by one on each tick.
     */
    private int countTime;                          //倒计时时间
    @ViewInject(R.id.phone_layout)
    private LinearLayout llPhone;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout llBottom;
    @ViewInject(R.id.sound_identifying_code)
    private TextView tvSoundCode;                   //发送语音验证
    @ViewInject(R.id.identifying_code_text)
    private TextView tvIdentifyingCode;             //获取验证码
    /**
     * Number given through newInstance; when it is empty, the typed number is used in its place
     * everywhere.
     */
    private String mMobile;                         //手机号
    @ViewInject(R.id.phone_number_text)
    private TextView tvPhoneNumber;                 //手机号
    @ViewInject(R.id.phone_number_layout)
    private LinearLayout llPhoneNumber;
    @ViewInject(R.id.phone_number)
    private EditText etPhoneNumber;
    @ViewInject(R.id.identifying_code)
    private EditText etIdentifyingCode;
    private AlterPasswordActivity mActivity;
    @ViewInject(R.id.main_layout)
    private LinearLayout llMain;
    @ViewInject(R.id.next)
    private TextView tvNext;                        //下一步
    /**
     * Number the voice call will come from, supplied by the popup on success and shown in bold in
     * the call prompt.
     */
    private String mCall;
    /**
     * Image code from the popup, sent again with the voice-call request.
     */
    private String mImageCode;
    private ValidatePopupWindow mValidatePopup;
    private IUserInfoPresenter userInfoPresenter;
    private RequestMode mRequestMode;

    /**
     * Stores the number under "mobile", where initData reads it back; an empty number makes the
     * fragment show the input row.
     */
    public static VerifyPhoneNumberFragment newInstance(String mobile) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        VerifyPhoneNumberFragment fragment = new VerifyPhoneNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ui_mine_verify_phone_number, container, false);
        ViewUtils.inject(this, view);
        // These steps run after injection and in this order: setListener gives a listener to the
        // popup that loadViewLayout creates, and initData fills views that injection binds.
        loadViewLayout();
        initData();
        setListener();
        return view;
    }

    @Override
    protected void loadViewLayout() {
        mValidatePopup = new ValidatePopupWindow(context);
        mRequestMode = new RequestMode(context, responseMode);
    }

    @Override
    protected void initData() {
        // The cast means the host must be AlterPasswordActivity, whose changeFragment receives the
        // verified number; any other host fails here with a ClassCastException.
        mActivity = (AlterPasswordActivity) getActivity();
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        Bundle args = getArguments();
        // Without arguments, neither row's visibility is changed.
        if (args == null) return;
        mMobile = args.getString("mobile");
        if (TextUtils.isEmpty(mMobile)) {
            llPhoneNumber.setVisibility(View.GONE);
            llPhone.setVisibility(View.VISIBLE);
            return;
        }
        // Groups an 11-character number as 3-4-4: inserting at 3 turns "12345678901" into "123
        // 45678901", and index 8 then falls after the next four digits, giving "123 4567 8901".
        // Other lengths leave the text view untouched.
        if (mMobile.length() == 11) {
            StringBuilder temp = new StringBuilder(mMobile);
            temp.insert(3, " ");
            temp.insert(8, " ");
            tvPhoneNumber.setText(temp);
        }
        llPhoneNumber.setVisibility(View.VISIBLE);
        llPhone.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        tvIdentifyingCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvSoundCode.setOnClickListener(this);
        mValidatePopup.setListener(new ValidatePopupWindow.Listener() {
            @Override
            public void onGetMsgAuthCodeSuccess(String imageCode, String call) {
                countDown();
                mImageCode = imageCode;
                mCall = call;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNT_DOWN:
                // Once the host is finishing, no further tick is posted, so the countdown stops.
                if (mActivity.isFinishing()) {
                    break;
                }
                countTime--;
                // Starting from 60, the first tick (posted at once by countDown) shows "59s"; the
                // sixtieth tick brings the count to zero and takes the else branch.
                if (countTime > 0) {
                    tvIdentifyingCode.setText(countTime + "s");
                    handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                } else {
                    // At zero, the voice-call row appears as a fallback and the button can request
                    // a code again.
                    llBottom.setVisibility(View.VISIBLE);
                    tvIdentifyingCode.setEnabled(true);
                    tvIdentifyingCode.setText("获取验证码");
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identifying_code_text:
                // The popup gets the passed-in number if there is one, else the trimmed typed
                // text; with neither, only a toast appears.
                if (!TextUtils.isEmpty(mMobile)) {
                    mValidatePopup.setPhoneNumber(mMobile);
                    mValidatePopup.showAtLocation(llMain, Gravity.CENTER, 0, 0);
                } else {
                    if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                        mValidatePopup.setPhoneNumber(etPhoneNumber.getText().toString().trim());
                        mValidatePopup.showAtLocation(llMain, Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtil.showShortToast(context, "请输入手机号码");
                    }

                }
                break;
            case R.id.sound_identifying_code:
                showCallPromptDialog();
                break;
            case R.id.next:
                // The typed number is required only while its row is visible. The 11-character
                // check applies only to a typed number, never to a passed-in one.
                if (llPhone.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    ToastUtil.showShortToast(context, "请输入手机号");
                } else if (TextUtils.isEmpty(etIdentifyingCode.getText().toString())) {
                    ToastUtil.showShortToast(context, "请先输入验证码");
                } else {
                    if (!TextUtils.isEmpty(mMobile)) {
                        userInfoPresenter.ValidateAuthCode(mMobile, etIdentifyingCode.getText().toString());
                    } else if (!TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                        if (etPhoneNumber.getText().toString().length() == 11) {
                            userInfoPresenter.ValidateAuthCode(etPhoneNumber.getText().toString(), etIdentifyingCode.getText().toString());
                        } else {
                            ToastUtil.showShortToast(context, "手机号码格式不正确");
                        }
                    }
                }
                break;
        }
    }

    private void showCallPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        final TextView tv = (TextView) layout.findViewById(R.id.msg);
        tv.setText(Html.fromHtml("我们将给您拨打电话告知验证码，请放心接听<font color=\"#FC6156\"><b>" + mCall
                + "</b></font>的来电"));
        builder.setContentView(layout);
        builder.setNegativeButton("现在接听", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The call uses the passed-in number, else the typed one. The bottom layout is
                // hidden in either case.
                if (!TextUtils.isEmpty(mMobile)) {
                    mRequestMode.getValidateCall(mImageCode, mMobile);
                } else {
                    mRequestMode.getValidateCall(mImageCode, etPhoneNumber.getText().toString().trim());
                }
                llBottom.setVisibility(View.GONE);
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        // No dialog is shown over a finishing host, nor, above API 16 where isDestroyed exists,
        // over a destroyed one.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    //倒计时
    private void countDown() {
        tvIdentifyingCode.setEnabled(false);
        countTime = 60;
        // Removing pending ticks first keeps a repeated request from running two chains that would
        // each decrement countTime. The first tick is posted with no delay.
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 0);
    }

    /**
     * On failure, the bottom row (hidden when the call was requested) comes back so the user can
     * try again; on success, the countdown restarts.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onSendVcodeVms(boolean success) {
            if (!success) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                countDown();
            }
        }
    };


    /**
     * Called once the presenter accepts the code; it sends the number and code to the host's
     * changeFragment, taking the number from the argument or the typed field.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setValidateAuthCode() {
            if (!TextUtils.isEmpty(mMobile)) {
                mActivity.changeFragment(mMobile, etIdentifyingCode.getText().toString());
            }
            if (!TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                mActivity.changeFragment(etPhoneNumber.getText().toString(), etIdentifyingCode.getText().toString());
            }
        }
    };
}
