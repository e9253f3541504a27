/*
 * Shows a captcha picture, collects an account or phone number plus the typed captcha, and asks
 * the presenter to send an SMS code. The operationType extra decides the title and hint, the
 * empty-field message, and which screen follows. onResume and the refresh button fetch a new
 * picture, which arrives through setVerifyImage. The next button stores the lower-cased captcha in
 * imageAuthCode and then calls one of two presenter methods. For password reset it first looks the
 * account up by name, and setUserInfoByAccount then requests the code for that account's mobile.
 * The other flows request the code straight away, and setAuthCode opens the next screen.
 */
package com.up360.teacher.android.activity.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.mine.MChangeMobileActivity;
import com.up360.teacher.android.activity.ui.register.RGetMessagePhoneNumberActivity;
import com.up360.teacher.android.activity.ui.register.RRegisterAuthCodeActivity;
import com.up360.teacher.android.activity.ui.register.ResetPasswordActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.MAccountBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

/**
 * 获取图形验证码界面
 */
public class GetImageAuthCodeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.get_image_authcode_refresh_btn)
    private ImageView refreshBtn;
    @ViewInject(R.id.get_image_authcode_next_btn)
    private Button nextButton;
    @ViewInject(R.id.get_image_authcode_phone_edit)
    private ClearEditText accountEdit;
    @ViewInject(R.id.get_image_authcode_edit)
    private ClearEditText verifyImageEdit;
    @ViewInject(R.id.get_image_authcode_image)
    private ImageView verifyImage;
    @ViewInject(R.id.get_image_authcode_top_layout)
    private RelativeLayout topLayout;
    @ViewInject(R.id.get_image_authcode_phone_number_text)
    private TextView phoneNumberText;
    @ViewInject(R.id.get_image_authcode_tel_text)
    private TextView telLink;

    /**
     * Built in loadViewLayout with iUserInfoView as the target of its results, so every presenter
     * reply lands in that anonymous object below.
     */
    private IUserInfoPresenter userInfoPresenter;
    /**
     * Set only by setUserInfoByAccount during password reset and handed on to
     * ResetPasswordActivity once the SMS code has been sent.
     */
    private MAccountBean mAccountBean;
    private UserInfoBean userInfoBean;
    /**
     * Must be supplied as an extra by the caller, because initData, onClick and setAuthCode all
     * call equals on it directly.
     */
    private String operationType;
    /**
     * openid and dataOrigin are read only for register_of_umeng_thrid and passed on only when
     * isFristLogin is true.
     */
    private String openid;
    private String dataOrigin;
    /**
     * Only read for register_of_umeng_thrid; when false, a userInfoBean extra is expected and
     * forwarded instead of openid and dataOrigin.
     */
    private boolean isFristLogin = false;
    /**
     * Kept as a field because the password-reset flow sends it later, from setUserInfoByAccount,
     * after the account lookup returns.
     */
    private String imageAuthCode = "";
    /**
     * The current number, filled only in the change-phone flow and shown in the top layout.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_image_authcode);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // A captcha picture that fails to load shows this drawable instead.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_img_authcode_fail);
    }

    @Override
    protected void setListener() {
        refreshBtn.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        telLink.setOnClickListener(this);
        // Both watchers re-run onTextChange after every edit, so the next button's look always
        // reflects both fields together.
        accountEdit.addTextChangedListener(new TextWatcher() {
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
        verifyImageEdit.addTextChangedListener(new TextWatcher() {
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

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        operationType = bundle.getString("operationType");
        // For example, LoginActivity's register link sends register_of_new, which matches none of
        // the named values and lands in the last else, giving the SMS-code title.
        if (operationType.equals("get_authcode_update_pwd")) {
            setTitleText("忘记密码");
            accountEdit.setHint("请输入手机号码/邮箱/账号");
        } else if (operationType.equals("get_authcode_update_phonenumber")) {
            mobile = bundle.getString("mobile");
            setTitleText("更换手机号");
            accountEdit.setHint("请输入你的手机号码");
            topLayout.setVisibility(View.VISIBLE);
            phoneNumberText.setText(mobile);
        } else {
            accountEdit.setHint("请输入你的手机号码");
            // register_of_umeng_thrid and register_of_login both bind a phone, so they share the
            // title and differ only in which extras they read.
            if (operationType.equals("register_of_umeng_thrid")) {
                openid = bundle.getString("openid");
                dataOrigin = bundle.getString("dataOrigin");
                isFristLogin = bundle.getBoolean("isFristLogin");
                if (!isFristLogin) {
                    userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                }
                setTitleText("绑定手机号码");
            } else if (operationType.equals("register_of_login")) {
                setTitleText("绑定手机号码");
                userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
            } else {
                setTitleText("获取短信验证码");
            }
        }

        // Html.fromHtml renders the number underlined so it reads as a link; clicking it dials in
        // onClick.
        telLink.setText(Html.fromHtml("<u>0100-12345</u>"));
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every return to the foreground, so coming back from a later screen shows a
        // new picture rather than one already used.
        userInfoPresenter.getVerifyImage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_image_authcode_refresh_btn://刷新按钮
                userInfoPresenter.getVerifyImage();
                break;
            case R.id.get_image_authcode_next_btn://验证按钮
                // Trimmed and lower-cased before any check; an empty result stops with a toast
                // before the account field is even looked at.
                imageAuthCode = verifyImageEdit.getText().toString().trim().toLowerCase();
                if ("".equals(imageAuthCode)) {
                    ToastUtil.show(context, "请输入验证码");
                    return;
                }
                // Password reset accepts a phone, email or account name, so no code is requested
                // here; the lookup result comes back through setUserInfoByAccount.
                if (operationType.equals("get_authcode_update_pwd")) {
                    if ("".equals(accountEdit.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入账号");
                        return;
                    }
                    userInfoPresenter.getUserInfoByAccount(accountEdit.getText().toString().trim());
                } else if (operationType.equals("get_authcode_update_phonenumber")) {
                    if ("".equals(accountEdit.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入新手机号码");
                        return;
                    }
                    // Same request as the final branch below; the two differ only in the toast
                    // shown for an empty field.
                    userInfoPresenter.getAuthCode(accountEdit.getText().toString().trim(), imageAuthCode);
                } else {
                    if ("".equals(accountEdit.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入手机号码");
                        return;
                    }
                    userInfoPresenter.getAuthCode(accountEdit.getText().toString().trim(), imageAuthCode);
                }
                break;
            case R.id.get_image_authcode_tel_text:
                Utils.callPhone(context, "010012345");
                break;
            default:
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setAuthCode(String authCode) {
            Bundle bundle = new Bundle();
            if (operationType.equals("get_authcode_update_pwd")) {
                bundle.putSerializable("mAccountBean", mAccountBean);
                activityIntentUtils.turnToActivity(ResetPasswordActivity.class, bundle);
            } else if (operationType.equals("get_authcode_update_phonenumber")) {
                bundle.putString("mobile", accountEdit.getText().toString().trim());
                activityIntentUtils.turnToNextActivity(MChangeMobileActivity.class, bundle);
            } else {
                bundle.putString("operationType", operationType);
                bundle.putString("mobile", accountEdit.getText().toString().trim());

                // A first-time third-party user goes on with openid and dataOrigin, while a
                // returning one goes to RRegisterAuthCodeActivity with the user bean.
                if (operationType.equals("register_of_umeng_thrid")) {
                    if (!isFristLogin) {
                        bundle.putSerializable("userInfoBean", userInfoBean);
                        activityIntentUtils.turnToActivity(RRegisterAuthCodeActivity.class, bundle);
                    } else {
                        bundle.putString("dataOrigin", dataOrigin);
                        bundle.putString("openid", openid);
                        bundle.putString("authCode", authCode);
                        activityIntentUtils.turnToActivity(RGetMessagePhoneNumberActivity.class, bundle);
                    }
                } else if (operationType.equals("register_of_login")) {
                    bundle.putSerializable("userInfoBean", userInfoBean);
                    activityIntentUtils.turnToActivity(RRegisterAuthCodeActivity.class, bundle);
                } else {
                    bundle.putString("authCode", authCode);
                    activityIntentUtils.turnToActivity(RGetMessagePhoneNumberActivity.class, bundle);
                }
            }
            // Clearing the captcha also greys the next button through the watcher, since a picture
            // is not reused for a second request.
            verifyImageEdit.setText("");
        }

        @Override
        public void setVerifyImage(String image, String verifyCode) {
            // Evicting the cached bitmap for this address forces a fresh download, so a refresh
            // that returns the same address still shows the new picture.
            bitmapUtils.clearCache(image);
            bitmapUtils.display(verifyImage, image);
        }

        @Override
        public void setUserInfoByAccount(MAccountBean accountBean) {
            // A null bean or an empty mobile both lead to FindPasswordErrorActivity; otherwise the
            // code goes to the account's own mobile with the stored captcha.
            mAccountBean = accountBean;
            if (mAccountBean != null) {
                if (mAccountBean.getMobile().equals("")) {
                    activityIntentUtils.turnToNextActivity(FindPasswordErrorActivity.class);
                } else {
                    userInfoPresenter.getAuthCode(mAccountBean.getMobile(), imageAuthCode);
                }
            } else {
                activityIntentUtils.turnToNextActivity(FindPasswordErrorActivity.class);
            }
            verifyImageEdit.setText("");
        }
    };

    /**
     * 输入框内容变化监听
     **/
    public void onTextChange() {
        // This only restyles the button and never disables it, so onClick keeps its own empty
        // checks; for example, a 3-character captcha leaves it grey but still clickable.
        if (accountEdit.getText().toString().trim().length() > 0
                && verifyImageEdit.getText().toString().trim().toLowerCase().length() >= 4) {
            nextButton.setBackgroundResource(R.drawable.btn_round_corner_bule);
            nextButton.setTextColor(Color.rgb(255, 255, 255));
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            nextButton.setTextColor(Color.rgb(204, 204, 204));
        }
    }

}
