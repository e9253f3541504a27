/*
 * Verifies the SMS code sent to a mobile number and collects a password, then asks the server
 * which accounts match that number. Mobile, expected code and operation type arrive in the intent
 * extras. A 120-second countdown runs on the resend view. Both text fields re-run
 * nextBtnStatusAuth, which enables the next button only for a 6 to 20 character password and a 6
 * character code. After a local code comparison, the presenter call answers in
 * setMessagePhoneNumber, which routes to one of three screens depending on which result field is
 * filled.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.GetMessagePhoneNumBean;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CountDownUtils;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 输入用户信息授权码
 */
public class RGetMessagePhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.get_authcode_next_btn)
    private Button nextBtn;
    @ViewInject(R.id.get_msg_phone_authcode_btn)
    private TextView getAuthCodeBtn;
    @ViewInject(R.id.get_msg_phone_authcode_edit)
    private ClearEditText authCodeEdit;
    @ViewInject(R.id.get_msg_phone_passwd_edit)
    private ClearEditText passwdEdit;
    @ViewInject(R.id.get_msg_phone_passwd_togglebtn)
    private ToggleButton passwdToggleButton;
    @ViewInject(R.id.get_msg_phone_num_text)
    private TextView phoneNumberText;
    private IUserInfoPresenter userInfoPresenter;
    private ILoginPresenter loginPresenter;
    private String mobile;
    private String authCode;
    private String operationType;
    private CountDownUtils countDownUtils;
    /**
     * Empty by default so the presenter call gets "" outside the third-party flow.
     */
    private String dataOrigin = "";
    private String openid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_get_message_phonenumber);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("输入验证码");
        loginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        //倒计时
        countDownUtils = new CountDownUtils<TextView>(120000L, 1000, getAuthCodeBtn, true);
        countDownUtils.start();
    }

    @Override
    protected void setListener() {
        nextBtn.setOnClickListener(this);
        getAuthCodeBtn.setOnClickListener(this);
        //密码可见切换
        passwdToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //密码可见
                    passwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //密码不可见
                    passwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Editable etable = passwdEdit.getText();
                Selection.setSelection(etable, etable.length());
            }
        });
        passwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password and code both feed the same enable check, so editing either refreshes
                // the button.
                nextBtnStatusAuth();
            }
        });
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextBtnStatusAuth();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        operationType = bundle.getString("operationType");
        mobile = bundle.getString("mobile");
        // Masks the middle four digits, e.g. "13812345678" becomes "138****5678"; the mobile must
        // have at least 7 characters or substring throws.
        phoneNumberText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
        // The expected code is handed in by the previous screen and compared locally before any
        // server call.
        authCode = bundle.getString("authCode");
        if (operationType.equals("register_of_umeng_thrid")) {
            openid = bundle.getString("openid");
            dataOrigin = bundle.getString("dataOrigin");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_authcode_next_btn:
                //进入下一页
                //判断密码格式
                if (!authPasswd(passwdEdit.getText().toString().trim())) {
                    return;
                }
                if (!authCode.equals(authCodeEdit.getText().toString().trim())) {
                    //短信验证码错误
                    ToastUtil.show(context, "手机验证码错误，请重新输入");
                    return;
                }
                // The same trimmed code and password that passed the checks are sent, with the
                // third-party fields or empty strings.
                userInfoPresenter.getMessagePhoneNumber(mobile, authCodeEdit.getText().toString().trim(), passwdEdit.getText().toString().trim(), dataOrigin, openid);
                break;
            case R.id.get_msg_phone_authcode_btn:
                //重新获取验证码
                finish();//结束交互
                break;
            default:
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setMessagePhoneNumber(GetMessagePhoneNumBean messagePhoneNumBean) {
            Bundle bundle = new Bundle();
            // Third-party fields are added to the bundle whichever screen is chosen below.
            if (operationType.equals("register_of_umeng_thrid")) {
                bundle.putString("dataOrigin", dataOrigin);
                bundle.putString("openid", openid);
                bundle.putBoolean("isFristLogin", true);
            }
            // Checked in priority order: new user, then an account using this mobile, then contact
            // users; if none is set, nothing happens.
            if (messagePhoneNumBean.getNewUser() != null) {
                bundle.putBoolean("isRegister", false);
                bundle.putString("phoneNumber", mobile);
                activityIntentUtils.turnToActivity(RPerfectInfoActivity.class, bundle);
                // The login install for the new user runs right after starting
                // RPerfectInfoActivity.
                loginPresenter.loginInstall(messagePhoneNumBean.getNewUser());
            } else if (messagePhoneNumBean.getMobileAsAccountUser() != null) {
                bundle.putString("operationType", operationType);
                bundle.putSerializable("userInfoBean", messagePhoneNumBean.getMobileAsAccountUser());
                activityIntentUtils.turnToActivity(RRegisteredActivity.class, bundle);
            } else if (messagePhoneNumBean.getMobileAsContactUsers() != null && messagePhoneNumBean.getMobileAsContactUsers().size() > 0) {
                //选择身份信息
                bundle.putString("operationType", operationType);
                bundle.putString("phoneNumber", mobile);
                bundle.putSerializable("userInfoBeans", messagePhoneNumBean.getMobileAsContactUsers());
                bundle.putString("passwd", passwdEdit.getText().toString().trim());
                activityIntentUtils.turnToActivity(RSelectIdentityInfoActivity.class, bundle);
            }
        }
    };

    /**
     * 判断我的下一步是否可用
     */
    private void nextBtnStatusAuth() {
        String passwdStr = passwdEdit.getText().toString().trim();
        String authStr = authCodeEdit.getText().toString().trim();
        // E.g. password "abc123" and code "123456" enable the button; code "12345" fails the
        // length test and disables it. authPasswd can toast here on each keystroke.
        if ("".equals(passwdStr) || passwdStr.length() > 20 || passwdStr.length() < 6 || !authPasswd(passwdStr) || "".equals(authStr) || authStr.length() != 6) {
            nextBtn.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            nextBtn.setTextColor(getResources().getColor(R.color.gray3));
            // Not clickable, so onClick is not reached until both inputs pass.
            nextBtn.setClickable(false);
        } else {
            nextBtn.setBackgroundResource(R.drawable.btn_round_corner_bule);
            nextBtn.setTextColor(getResources().getColor(R.color.white));
            nextBtn.setClickable(true);
        }
    }

    /**
     * Returns true at the first ASCII digit or letter: "#a" fails on '#' (35) and then passes on
     * 'a' (97). An empty string skips the loop and returns false after the toast; a null one
     * throws inside the try and returns false with no toast.
     */
    private boolean authPasswd(String passwd) {
        try {
            for (int i = 0; i < passwd.length(); i++) {
                int mid = passwd.charAt(i);
                // 数字
                if (mid >= 48 && mid <= 57) {
                    return true;
                }
                // 大写字母
                if (mid >= 65 && mid <= 90) {
                    return true;
                }
                // 小写字母
                if (mid >= 97 && mid <= 122) {
                    return true;
                }
            }
            ToastUtil.show(context, "密码为6-20位，包含数字或字母");
        } catch (Exception e) {
        }
        return false;
    }
}
