/*
 * Lets a user reset a password by entering a verification code and a new password, then sends the
 * account, mobile number, code and password through the user-info presenter. initData reads the
 * MAccountBean extra, shows the name and a masked phone number, and starts a 120-second countdown
 * on the code button. Text watchers on both fields call onTextChange, which caches the trimmed
 * inputs in authCode and pwd and recolours the submit button. onClick submits only when those
 * cached values are long enough, and the presenter's resetPassword callback then opens the main or
 * login screen depending on the stored login flag.
 */
package com.up360.teacher.android.activity.ui.register;

import android.graphics.Color;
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
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.MAccountBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CountDownUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The annotated views stay null until ViewUtils.inject runs in loadViewLayout.
     */
    @ViewInject(R.id.lab_realname)
    private TextView labRealname;

    @ViewInject(R.id.telnum_mask)
    private TextView labTelnumMask;

    @ViewInject(R.id.get_authcode_btn)
    private Button getAuthCodeBtn;

    @ViewInject(R.id.get_authcode_edit)
    private ClearEditText authCodeEdit;

    @ViewInject(R.id.get_password_edit)
    private ClearEditText passwordEdit;

    @ViewInject(R.id.confirm_info_passwd_togglebtn)
    private ToggleButton passwdButton;

    @ViewInject(R.id.get_authcode_compelete_btn)
    private Button nextButton;

    private CountDownUtils countDownUtils;

    private MAccountBean mAccountBean;

    /**
     * Holds the last trimmed code from onTextChange; it is null until the first edit, and onClick
     * then refuses to submit.
     */
    private String authCode;

    /**
     * Holds the last trimmed password from onTextChange; like authCode, a null value blocks
     * submission.
     */
    private String pwd = null;

    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reset_password);
        // Injection has to happen before any code touches the @ViewInject fields, or those fields
        // are still null.
        ViewUtils.inject(this);
        // iUserInfoView is a field initializer, so it already holds its anonymous instance when
        // this runs.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    @Override
    protected void setListener() {
        nextButton.setOnClickListener(this);
        getAuthCodeBtn.setOnClickListener(this);

        passwdButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // 显示我的密码
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {

                    // 隐藏我的密码
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 切换后将EditText光标置于末尾
                Editable etable = passwordEdit.getText();
                Selection.setSelection(etable, etable.length());
            }
        });

        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers share onTextChange, so the button state always reflects both
                // fields together.
                onTextChange();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextChange();
            }
        });
    }

    /**
     * 验证码和密码输入框输入内容发生变化
     */
    public void onTextChange() {
        authCode = authCodeEdit.getText().toString().trim();
        pwd = passwordEdit.getText().toString().trim();

        // Both trimmed values must be at least 6 characters; code "123456" with password "abc12"
        // (5 chars) leaves the button gray. This only changes the look, and onClick checks the
        // lengths again.
        if (authCode.length() >= 6 && pwd.length() >= 6) {
            nextButton.setBackgroundResource(R.drawable.btn_round_corner_bule);
            nextButton.setTextColor(Color.rgb(255, 255, 255));
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            nextButton.setTextColor(Color.rgb(204, 204, 204));
        }
    }

    @Override
    protected void initData() {
        setTitleText("忘记密码");
        Bundle bundle = this.getIntent().getExtras();
        // The launcher must put a serializable MAccountBean under the key "mAccountBean".
        mAccountBean = (MAccountBean)bundle.getSerializable("mAccountBean");
        labRealname.setText(mAccountBean.getRealName() + ", 您好！");
        // Keeps the first three characters and everything from index 8 on; "12345678901" becomes
        // "123*****901". The number needs at least 8 characters or substring throws.
        String maskNum = mAccountBean.getMobile().substring(0, 3) + "*****"
                + mAccountBean.getMobile().substring(8);
        labTelnumMask.setText(maskNum);

        // 处理倒计时
        countDownUtils = new CountDownUtils<Button>(120*1000,1000, getAuthCodeBtn,true);
        // Counts down 120 * 1000 ms in 1000 ms ticks, driving getAuthCodeBtn.
        countDownUtils.start();
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void resetPassword() {
            // The default is false, so a missing flag sends the user to the login screen.
            Boolean isLogin=sharedPreferencesUtils.getBooleanValues("isLogin",false);
            if (isLogin){
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            }else {
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the code button closes this screen with finish() rather than requesting a
            // code.
            case R.id.get_authcode_btn:
                finish();
                break;
            case R.id.get_authcode_compelete_btn:
                // The gate uses the values cached by onTextChange; the fields are then read again
                // so the request carries the current text.
                if(authCode != null && pwd != null && authCode.length() >= 6 && pwd.length() >= 6){
                    authCode = authCodeEdit.getText().toString().trim();
                    if ("".equals(authCode)){
                        ToastUtil.showToast(ResetPasswordActivity.this, "请输入验证码");
                        return;
                    }
                    pwd = passwordEdit.getText().toString().trim();
                    if ("".equals(pwd)){
                        ToastUtil.showToast(ResetPasswordActivity.this, "密码为6-20位，包含数字或字母");
                        return;
                    }
                    if (pwd.length()<6){
                        ToastUtil.showToast(ResetPasswordActivity.this, "密码为6-20位，包含数字或字母");
                        return;
                    }
                    // Passwords longer than 20 characters are rejected with the same 6-20 message;
                    // for example, a 21-character password shows the toast and nothing is sent.
                    if (pwd.length()>20){
                        ToastUtil.showToast(ResetPasswordActivity.this, "密码为6-20位，包含数字或字母");
                        return;
                    }
                    //开始请求验证码和修改密码接口
                    userInfoPresenter.requestRestPasswdInfo(mAccountBean.getAccount(),mAccountBean.getMobile(),authCode,pwd);
                }
                break;
            // Sends the title bar's right button to the main screen.
            case R.id.title_bar_right_btn:
                activityIntentUtils.turnToNextActivity(MainActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
