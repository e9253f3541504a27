/*
 * Screen where a user arriving from a third-party sign-in binds an existing teacher account or
 * registers. initData reads the "dataOrigin" and "likeAccount" intent extras and prefills the
 * account field. The bind button checks that both fields are filled and calls UmengThridLogin with
 * "3" and the trimmed account and password; register calls it with "1" and empty strings. Results
 * come back through iUmengLoginView: success calls loginInstall and opens MainActivity, a match
 * shows a dialog offering a likely account, and a failure stores its code in mDataOrigin.
 * onActivityResult forwards activity results to UMShareAPI.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.IUmengThirdLoginView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UmengThridLoginPresenter;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

public class BindTeacherAccount extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.account)
    private ClearEditText accountEdit;
    @ViewInject(R.id.show_pwd_btn)
    private CheckBox showPwdBtn;
    @ViewInject(R.id.pwd)
    private ClearEditText pwdEdit;
    @ViewInject(R.id.bind)
    private TextView bindBtn;
    @ViewInject(R.id.register)
    private TextView registerBtn;
    @ViewInject(R.id.call_up360)
    private TextView call_up360;
    /**
     * Chooses the platform in onClick: "10" gives QQ, "19" gives WEIXIN, and any other value,
     * including null when the extra is absent, falls back to QQ.
     */
    private String mDataOrigin;
    private IUmengThridLogin umengThirdLogin;

    /**
     * Starts as "" so that setText in initData gets a non-null value when the extra is missing or
     * empty.
     */
    private String likeAccount = "";
    private ILoginPresenter iLoginPresenter;

    private IUmengThirdLoginView iUmengLoginView = new IUmengThirdLoginView() {
        @Override
        public void onSuccess(UserInfoBean userInfoBean) {
              iLoginPresenter.loginInstall(userInfoBean);
             activityIntentUtils.turnToNextActivity(MainActivity.class);
        }

        @Override
        public void onMatch(UserInfoBean userInfoBean) {//账号不存在，你的账号可能是以下
            showPromptDialog(userInfoBean.getLikeAccount());
        }

        @Override
        public void onFailed(String code) {
            // Overwrites the origin, so the next bind or register picks its platform from this
            // code, and a code other than "10" or "19" makes it QQ.
            mDataOrigin = code;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_teacher_account);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("绑定老师账号");
    }

    @Override
    protected void setListener() {
        bindBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        call_up360.setOnClickListener(this);
        // Clearing the account also clears the password, so an old password is not sent with a
        // newly typed account.
        accountEdit.setListener(new ClearEditText.Listener() {
            @Override
            public void clear() {
                pwdEdit.setText("");
            }
        });
        showPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if(isChecked) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    protected void initData() {
        umengThirdLogin = new UmengThridLoginPresenter(context, iUmengLoginView);
        // The anonymous ILoginView overrides nothing; this presenter is used here only for
        // loginInstall on success.
        iLoginPresenter = new LoginPresenterImpl(context,new ILoginView() {
        });
        if (getIntent().hasExtra("dataOrigin")) {
            mDataOrigin = getIntent().getExtras().getString("dataOrigin");
        }
        // An extra that is present but empty leaves likeAccount as "".
        if (getIntent().hasExtra("likeAccount")
                && !TextUtils.isEmpty(getIntent().getExtras().getString("likeAccount"))) {
            likeAccount = getIntent().getExtras().getString("likeAccount");
        }
        accountEdit.setText(likeAccount);
        pwdEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind:
                // Both checks use trimmed text, and the trimmed values are what get sent, so "
                // abc " is sent as "abc".
                if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请填写老师账号/手机/邮箱");
                } else if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入密码");
                } else {
                    SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                    if ("10".equals(mDataOrigin)) {
                        share_media = SHARE_MEDIA.QQ;
                    } else if ("19".equals(mDataOrigin)) {
                        share_media = SHARE_MEDIA.WEIXIN;
                    }
                    umengThirdLogin.UmengThridLogin(false, share_media, "3",
                            accountEdit.getText().toString().trim(),
                            pwdEdit.getText().toString().trim());
                }
                break;
            case R.id.register:
                SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                if ("10".equals(mDataOrigin)) {
                    share_media = SHARE_MEDIA.QQ;
                } else if ("19".equals(mDataOrigin)) {
                    share_media = SHARE_MEDIA.WEIXIN;
                }
                umengThirdLogin.UmengThridLogin(false, share_media, "1", "", "");
                break;
            case R.id.call_up360:
                Utils.callPhone(context, "0000-00000");
                break;
        }
    }

    /**
     * The parameter is final so the button listener can put the suggested account back into the
     * field.
     */
    private void showPromptDialog(final String likeAccount) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_like_account, null);
        TextView tv_title;
        TextView message;
        tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("账号不存在，你的账号可能是");
        message = (TextView) view.findViewById(R.id.message);
        message.setText(Html.fromHtml("<font color=\"#ff0000\">" + likeAccount + "</font>"));
        builder.setContentView(view);
        // Confirming fills the account field with the suggestion and leaves the password as typed.
        builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                accountEdit.setText(likeAccount);
                dialog.dismiss();
            }
        }, 1);
        PromptDialog dialog = builder.create();
        // Activity.isDestroyed exists only from API 17, which is why the SDK check comes first;
        // showing a dialog on a destroyed or finishing activity can fail, so the method returns
        // without showing it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(requestCode+"-------------"+resultCode+"-----"+data);
        // Forwarding the result lets the third-party SDK finish its authorization flow after
        // returning from the external app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
