/*
 * Runs the teacher login screen, offering account and password sign-in plus WeChat or QQ sign-in
 * through Umeng. Stored credentials under the keys "userName" and "userpwd" prefill the fields,
 * and an "account" intent extra can replace them. Each login action first checks that the fields
 * are filled and the agreement checkbox is ticked, then asks isNeedPhoneStatePermission before
 * calling a presenter. The presenters report back through the two anonymous view callbacks at the
 * end, and either success opens MainActivity. onActivityResult hands results to UMShareAPI so the
 * third-party sign-in can complete.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.easemob.chatuidemo.db.TransferDbOpenHelper;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.IUmengThirdLoginView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UmengThridLoginPresenter;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class Login extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.username)
    private ClearEditText cetUserName;
    @ViewInject(R.id.pwd)
    private ClearEditText cetPwd;
    @ViewInject(R.id.register)
    private TextView registerBtn;
    @ViewInject(R.id.forget_pwd)
    private TextView forget_pwd;
    @ViewInject(R.id.login)
    private TextView loginBtn;
    @ViewInject(R.id.show_pwd_btn)
    private CheckBox showPwdBtn;
    @ViewInject(R.id.wechat)
    private TextView wechatBtn;
    @ViewInject(R.id.qq)
    private TextView qqBtn;
    @ViewInject(R.id.protocol)
    private CheckBox cbProtocol;
    /**
     * Time in milliseconds of the last back press that started a double-press window; it starts at
     * 0, so the first press always opens a window.
     */
    private long clickBackTime;

    /**
     * Created in initData and shared by both callbacks: password login goes through it, and
     * third-party success calls its loginInstall.
     */
    private ILoginPresenter iLoginPresenter;
    private IUmengThridLogin umengThirdLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_login);
        ViewUtils.inject(this);
        init();
        TransferDbOpenHelper.setInstance(null);
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void onResume() {
        // Undoes the setClickable(false) set when a WeChat or QQ attempt starts, so returning to
        // the screen unlocks those buttons even without an onFailed call.
        super.onResume();
        wechatBtn.setClickable(true);
        qqBtn.setClickable(true);
        // Repeats the prefill from initData on each resume, restoring values that the stored keys
        // hold at that moment.
        if(!TextUtils.isEmpty(mSPU.getStringValues("userName"))) {
            cetUserName.setText(mSPU.getStringValues("userName"));
            cetUserName.setSelection(mSPU.getStringValues("userName").length());
        }
        if(!TextUtils.isEmpty(mSPU.getStringValues("userpwd"))) {
            cetPwd.setText(mSPU.getStringValues("userpwd"));
            cetPwd.setSelection(mSPU.getStringValues("userpwd").length());
        }
    }

    @Override
    protected void setListener() {
        // Clearing the account also wipes both stored credentials and the password field, so a
        // later resume cannot bring back the old pair.
        cetUserName.setListener(new ClearEditText.Listener() {
            @Override
            public void clear() {
                mSPU.putStringValues("userName", "");
                mSPU.putStringValues("userpwd", "");
                cetPwd.setText("");
            }
        });
        cetPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN fires the login, so a single Enter press starts one attempt,
                // not one for the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //处理事件
                    onClick(loginBtn);
                }
                // Returning false leaves the key event unconsumed, so the field still gets its
                // normal Enter handling.
                return false;
            }
        });
        showPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    cetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iLoginPresenter = new LoginPresenterImpl(context, iLoginView);
        umengThirdLogin = new UmengThridLoginPresenter(context, iThridLoginView);
        Bundle bundle = getIntent().getExtras();
        // An account passed in the intent wins: stored credentials are blanked, so the checks
        // below find them empty and do not overwrite the passed account.
        if(bundle != null && !TextUtils.isEmpty(bundle.getString("account"))) {
            cetUserName.setText(bundle.getString("account"));
            cetPwd.setText("");
            mSPU.putStringValues("userName", "");
            mSPU.putStringValues("userpwd", "");
        }
        if(!TextUtils.isEmpty(mSPU.getStringValues("userName"))) {
            cetUserName.setText(mSPU.getStringValues("userName"));
            cetUserName.setSelection(mSPU.getStringValues("userName").length());
        }
        if(!TextUtils.isEmpty(mSPU.getStringValues("userpwd"))) {
            cetPwd.setText(mSPU.getStringValues("userpwd"));
            cetPwd.setSelection(mSPU.getStringValues("userpwd").length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // The checks run in a fixed order: empty account, then empty password (both after
                // trimming), then the keyboard is hidden, then the agreement box. Only then does
                // the permission check run, and the trimmed values are what the presenter
                // receives.
                if (TextUtils.isEmpty(cetUserName.getText().toString().trim())) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(cetPwd.getText().toString().trim())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                KeyboardUtils.hideSoftInput(context);
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show(context, "需同意用户服务及隐私协议");
                    return;
                }
                // Without the phone-state permission, this tap only starts the permission request
                // and sends no login, so the user has to tap again afterwards.
                if (isNeedPhoneStatePermission()) {
                    iLoginPresenter.login(cetUserName.getText().toString().trim(), cetPwd.getText().toString().trim());
                }
                break;
            case R.id.register:
                KeyboardUtils.hideSoftInput(context);
                if (isNeedPhoneStatePermission()) {
                    activityIntentUtils.turnToActivity(RegisterTeacherAccount.class);
                }
                break;
            case R.id.forget_pwd:
                KeyboardUtils.hideSoftInput(context);
                if (isNeedPhoneStatePermission()) {
                    activityIntentUtils.turnToActivity(PasswordRecoveryActivity.class);
                }
                break;
            case R.id.wechat:
                KeyboardUtils.hideSoftInput(context);
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show(context, "需同意用户服务及隐私协议");
                    return;
                }
                // The button is disabled only once the Umeng call has started, which blocks repeat
                // taps; onFailed or onResume enables it again.
                if (isNeedPhoneStatePermission()) {
                    umengThirdLogin.UmengThridLogin(true, SHARE_MEDIA.WEIXIN, "2", "", "");
                    wechatBtn.setClickable(false);
                }

                break;
            case R.id.qq:
                KeyboardUtils.hideSoftInput(context);
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show(context, "需同意用户服务及隐私协议");
                    return;
                }
                if (isNeedPhoneStatePermission()) {
                    // Same flow as WeChat, with the QQ platform and the same remaining arguments.
                    umengThirdLogin.UmengThridLogin(true, SHARE_MEDIA.QQ, "2", "", "");
                    qqBtn.setClickable(false);
                }
                break;
        }
    }

    /**
     * Shows a dialog suggesting the account the server matched. The text is HTML-escaped before
     * being wrapped in the red font tag, so markup characters in the account appear literally.
     */
    private void showPromptDialog(final String account) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = inflater.inflate(R.layout.dialog_prompt_like_account, null);
        ((TextView) layout.findViewById(R.id.title)).setText("账号不存在，你的账号可能是");
        ((TextView) layout.findViewById(R.id.message)).setText(Html.fromHtml("<font color=\"#ff0000\">" + TextUtils.htmlEncode(account) + "</font>"));
        builder.setContentView(layout);
        builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Accepting the suggestion puts it in the account field and clears the password,
                // so the user must type the password for the new account.
                cetUserName.setText(account);
                cetPwd.setText("");
                dialog.dismiss();
            }
        }, 1);
        PromptDialog dialog = builder.create();
        // && binds tighter than ||, so this reads (SDK above 16 and destroyed) or finishing.
        // isDestroyed is only called where it exists, and a closing activity never gets a dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()
                || context.isFinishing()) {
            return;
        } else {
            dialog.show();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 500 ms. For example, a press at 10000 ms with the field at
        // 0 gives a gap over 500, so 10000 is stored; a press at 10300 gives a gap of 300, so the
        // activity finishes. Returning true consumes every back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - clickBackTime > 500) {
                clickBackTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The View argument is unused; the extras tell WebViewActivity which page type and title to
     * show, here the service agreement.
     */
    public void protocol1(View v) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("page_type", "protocol");
        intent.putExtra("title", "向上网老师软件用户服务协议");
        startActivity(intent);
    }

    /**
     * Same as protocol1 but for the privacy policy page.
     */
    public void protocol2(View v) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("page_type", "privacy");
        intent.putExtra("title", "向上网用户隐私保护政策");
        startActivity(intent);
    }

    /**
     * Returns whether READ_PHONE_STATE is already held, and when it is not, starts phoneStateTask
     * as a side effect. So true means "go ahead now", despite the method's name.
     */
    private boolean isNeedPhoneStatePermission(){
        boolean hasPermission = hasReadPhoneStatePermission();
        if(!hasPermission){
            phoneStateTask();
        }
        return hasPermission;
    }

    private IUmengThirdLoginView iThridLoginView = new IUmengThirdLoginView() {
        @Override
        public void onSuccess(UserInfoBean userInfo) {
            // A third-party success is handed to loginInstall, which is not used on the password
            // path, before switching to MainActivity.
            iLoginPresenter.loginInstall(userInfo);
            activityIntentUtils.turnToNextActivity(MainActivity.class);
        }

        @Override
        public void onFailed(String s) {
            wechatBtn.setClickable(true);
            qqBtn.setClickable(true);
        }
    };

    private ILoginView iLoginView = new ILoginView() {

        @Override
        public void login(final UserInfoBean userInfo) {
            LogUtils.e("----------login-----------" + userInfo.getUserId());
            // The first-login time is written only while the key is empty, so later logins keep
            // the earliest timestamp.
            if (TextUtils.isEmpty(mSPU.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))) {
                mSPU.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
            }
            TransferItemDao transferItemDao = new TransferItemDao(context);
            transferItemDao.isDataBaseOrTableExit(context);
            activityIntentUtils.turnToNextActivity(MainActivity.class);
        }

        @Override
        public void match(UserInfoBean userInfo) {
            // The dialog appears only when the server returned a similar account; otherwise this
            // callback does nothing.
            if (userInfo.getLikeAccount() != null) {
                showPromptDialog(userInfo.getLikeAccount());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(requestCode +"-------------" +resultCode +"-----" +data);
        // The super call comes first, then the result goes to Umeng, which needs it to finish a
        // WeChat or QQ authorization started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
