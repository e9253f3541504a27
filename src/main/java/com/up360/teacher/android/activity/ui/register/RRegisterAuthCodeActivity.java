/*
 * Lets the user enter the 6-digit verification code sent to a mobile number, accept the user
 * agreement, and submit both to bind that number to the account. A two-minute countdown starts on
 * the get-code button as soon as the screen loads. The AGREE flag and the code text together
 * decide whether the next button is enabled, and the text watcher and the checkbox click both
 * update it. The next button calls the presenter's updatePhoneNumber, and the iUserInfoView
 * callback then opens MainActivity or the join-class screen.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.WebViewActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CountDownUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class RRegisterAuthCodeActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.register_authcode_edit)
    private ClearEditText authcodeEditText;
    @ViewInject(R.id.get_authcode_btn)
    private Button getAuthCodeButton;
    @ViewInject(R.id.register_agreement_img)
    private ImageView agreementImageView;
    @ViewInject(R.id.register_agreement_text)
    private TextView agreementTextView;
    /**
     * Agreement checkbox state, read by the text watcher, the checkbox click and check(); it
     * starts true, so the next button can be enabled by the code alone.
     */
    private boolean AGREE = true;
    @ViewInject(R.id.register_service_phone_text)
    private TextView servicePhoneTextView;
    @ViewInject(R.id.register_website_text)
    private TextView websiteTextView;
    @ViewInject(R.id.get_authcode_next_btn)
    private Button nextButton;
    private String operationType;
    private CountDownUtils countDownUtils;
    private IUserInfoPresenter userInfoPresenter;
    private String mobile;
    private UserInfoBean userInfoBean;
    private Button backButton;
    @ViewInject(R.id.telnum_text)
    private TextView telnum_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_authcode);
        // Views must be injected after setContentView and before init(), because the hooks below
        // read these @ViewInject fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        /** 设置文本样式 */
        agreementTextView.setText(Html.fromHtml("阅读并同意<u><font color=\"#63a340\">示例网用户协议</font></u>"));
        servicePhoneTextView.setText(Html.fromHtml("遇到问题？请拨打客服电话：<u><font color=\"#63a340\">000-0000000</font></u>"));
        websiteTextView.setText(Html.fromHtml("官方网站<font color=\"#63a340\">www.portal.example</font>"));

        // iUserInfoView is a field initializer, so it already exists when the presenter is built
        // here.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);

        // The next button starts grey and unclickable until the text watcher sees a valid code.
        nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
        nextButton.setTextColor(getResources().getColor(R.color.gray3));
        nextButton.setClickable(false);
    }

    @Override
    protected void setListener() {
         /** 控件监听 */
        backButton.setOnClickListener(this);
        agreementImageView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        authcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when the trimmed code has exactly 6 characters and AGREE is true;
                // for example "12345" keeps it grey, " 123456 " trims to 6 and enables it.
                if (!"".equals(authcodeEditText.getText().toString().trim()) && AGREE && authcodeEditText.getText().toString().trim().length() == 6) {

                    nextButton.setBackgroundResource(R.drawable.btn_round_corner_bule);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
                    nextButton.setTextColor(getResources().getColor(R.color.gray3));
                    nextButton.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        /** 接收参数 */
        Bundle bundle = getIntent().getExtras();
        // The launching intent must supply operationType, because the equals calls below
        // dereference it.
        operationType = bundle.getString("operationType");
        mobile = bundle.getString("mobile");
        telnum_text.setText(mobile);
        // Both known operation types set the same title and read userInfoBean. Any other value
        // leaves userInfoBean null, and the next button then does nothing.
        if (operationType.equals("register_of_umeng_thrid")) {
            userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
            setTitleText("绑定手机号码");
        } else if (operationType.equals("register_of_login")){
            setTitleText("绑定手机号码");
            userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
            // 注册页面加倒计时
        }
        // 120000 ms counted in 1000 ms steps gives 120 ticks, two minutes, shown on the get-code
        // button.
        countDownUtils = new CountDownUtils(120000, 1000, getAuthCodeButton, true);
        countDownUtils.start();
    }

    /**
     * 控件点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_authcode_btn:
                // 重新获取动态码 -> 返回注册页面
                finish();
                break;
            case R.id.register_agreement_img:
                // 是否同意用户协议复选框
                if (AGREE) {
                    agreementImageView.setBackgroundResource(R.drawable.img_radio_normal);
                    AGREE = false;
                    nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
                    nextButton.setClickable(false);
                } else {
                    agreementImageView.setBackgroundResource(R.drawable.img_radio_press);
                    AGREE = true;
                    if (!"".equals(authcodeEditText.getText().toString().trim()) && authcodeEditText.getText().toString().trim().length() == 6) {
                        nextButton.setBackgroundResource(R.drawable.btn_round_corner_bule);
                        nextButton.setClickable(true);
                    }
                }
                break;
            case R.id.register_agreement_text:
                // 阅读并同意<用户协议>
                Bundle bundle = new Bundle();
                // The agreement page opens in WebViewActivity, with intentType telling it which
                // page this is.
                bundle.putString("url", "http://www.portal.example/help/page.action?id=394");
                bundle.putString("intentType", "user_protocol");
                activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
                break;
            case R.id.get_authcode_next_btn:
                // 下一步：提交验证码绑定手机号码
                if (operationType.equals("register_of_umeng_thrid")) {
                    if (check()) {
                        userInfoPresenter.updatePhoneNumber(authcodeEditText.getText().toString().trim(), mobile);
                    }

                } else if (operationType.equals("register_of_login")){
                    if (check()) {
                        userInfoPresenter.updatePhoneNumber(authcodeEditText.getText().toString().trim(), mobile);
                    }
                }
                break;

            // 返回按钮弹出对话框
            case R.id.title_bar_back_btn:
                showBackDialog();
                break;
        }
    }

    /**
     * 验证数据输入格式
     */
    private boolean check() {
        // Checks the empty code before the agreement, so only one toast shows; length is not
        // checked here.
        boolean isPass = false;
        if ("".equals(authcodeEditText.getText().toString().trim())) {
            ToastUtil.show(context, "请输入验证码");
        } else if (!AGREE) {
            ToastUtil.show(context, "请阅读并同意示例网用户协议");
        } else {
            isPass = true;
        }
        return isPass;
    }

    /**
     * Callback the presenter reaches after the phone update. Users with at least one class go to
     * MainActivity; with none, they go to RJionClassActivity with their schoolId and
     * switchPosition 5.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUpdatePhoneNumber() {
            if (userInfoBean.getClasses().size() > 0) {
                activityIntentUtils.turnToActivity(MainActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("schoolId",userInfoBean.getSchoolId());
                bundle.putInt("switchPosition",5);
                activityIntentUtils.turnToActivity(RJionClassActivity.class,bundle);
            }
        }
    };

    /**
     * 按返回键时弹出返回对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed by default and the
        // dialog is shown instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
