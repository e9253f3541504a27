/*
 * Login screen that accepts a name and password, or QQ or WeChat login through the Umeng
 * presenter, and links to registration, password reset and a parent-app download page.
 * Registration and password reset both open GetImageAuthCodeActivity, differing only in the
 * operationType extra. Both kinds of login end in iLoginView.login. That method records the first
 * login time once and sets up class groups. It then routes the user to phone binding, to profile
 * completion, or to the main screen. A layout listener scrolls the page while the soft keyboard is
 * open so the login button stays visible, and both the finish button and back go to
 * WelcomeActivity.
 */
package com.up360.teacher.android.activity.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.ui.register.RPerfectInfoActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UmengThridLoginPresenter;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.utils.DownloadApkInstallUtil;
import com.up360.teacher.android.utils.TimeUtils;

/**
 * LoginActivity(登陆页面)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.finish_btn)
    private ImageView finishButton;
    @ViewInject(R.id.qq_login_img)
    private ImageView qqLoginBtn;
    @ViewInject(R.id.wechat_login_img)
    private ImageView weChatLoginBtn;
    @ViewInject(R.id.login_btn)
    private Button loginButton;
    @ViewInject(R.id.login_user_edit)
    private ClearEditText userEditText;
    @ViewInject(R.id.login_passwd_edit)
    private ClearEditText passEditText;
    @ViewInject(R.id.login_register_text)
    private TextView registerTextView;
    @ViewInject(R.id.login_find_passwd_text)
    private TextView findPasswdTextView;
    @ViewInject(R.id.login_download_text)
    private TextView downloadTextView;
    @ViewInject(R.id.login_up360_address)
    private TextView addressTextView;
    @ViewInject(R.id.login_main_layout)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.username_icon_img)
    private ImageView userIconImg;
    @ViewInject(R.id.passwd_icon_img)
    private ImageView passwdIconImg;

    private DownloadApkInstallUtil downloadApkInstallUtil;
    private IGroupInfoPresenter groupInfoPresenter;
    private ILoginPresenter iLoginPresenter;
    private IUmengThridLogin umengThridLogin;

    private final String TAG = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        // Registered once on the outer layout, with the login button as the view to keep above the
        // keyboard.
        controlKeyboardLayout(mainLayout, loginButton);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        downloadApkInstallUtil = new DownloadApkInstallUtil(context,handler);
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        iLoginPresenter = new LoginPresenterImpl(context, iLoginView);
        // A successful third-party login runs loginInstall and then reuses iLoginView.login, so it
        // follows the same routing as a password login.
        umengThridLogin = new UmengThridLoginPresenter(context, new com.up360.teacher.android.activity.interfaces.IUmengThirdLoginView() {
            @Override
            public void onSuccess(UserInfoBean u) {
                iLoginPresenter.loginInstall(u);
                iLoginView.login(u);
            }
        });

        downloadTextView.setText(Html.fromHtml("如果您是家长，请下载<u><font color=\"#63a340\">向上网家长版</font></u>"));
        addressTextView.setText(Html.fromHtml("官方网站  <font color=\"#63a340\">www.school-portal.example</font>"));
        // The saved user name is prefilled unless the stored value reads as the string "null"; the
        // cursor is then moved to its end.
        if (!sharedPreferencesUtils.getStringValues("userName").equals("null")) {
            userEditText.setText(sharedPreferencesUtils.getStringValues("userName"));
            userEditText.setSelection(sharedPreferencesUtils.getStringValues("userName").length());//调整光标位置到末尾
        }
        // The focus callbacks only swap each field's left icon between its pressed and normal
        // drawables.
        userEditText.setFocusCallback(new ClearEditText.FocusCallback() {
            @Override
            public void focus(boolean hasFocus) {
                if (hasFocus) {
                    userIconImg.setBackgroundResource(R.drawable.login_edit_user_left_icon_press);
                }else{
                    userIconImg.setBackgroundResource(R.drawable.login_edit_user_left_icon_normal);
                }
            }
        });

        passEditText.setFocusCallback(new ClearEditText.FocusCallback() {
            @Override
            public void focus(boolean hasFocus) {
                if (hasFocus) {
                    passwdIconImg.setBackgroundResource(R.drawable.login_edit_paswd_left_icon_press);
                }else{
                    passwdIconImg.setBackgroundResource(R.drawable.login_edit_paswd_left_icon_normal);
                }
            }
        });
        // Enter on key-down triggers the same login as the button, and the ACTION_DOWN check keeps
        // the matching key-up from logging in a second time. Returning false leaves the key event
        // unconsumed.
        passEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    iLoginPresenter.login(userEditText.getText().toString().trim(), passEditText.getText().toString().trim());
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        loginButton.setOnClickListener(this);
        findPasswdTextView.setOnClickListener(this);
        weChatLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        downloadTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new bundle is built on every click, but only the register and forgot-password cases
        // put anything in it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.finish_btn://完成
                activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
                break;
            case R.id.login_btn://登录
                iLoginPresenter.login(userEditText.getText().toString().trim(), passEditText.getText().toString().trim());
                break;
            case R.id.login_register_text://注册
                // These operationType strings must match the values compared in
                // GetImageAuthCodeActivity, where register_of_new falls into the final SMS-code
                // branch.
                bundle.putString("operationType", "register_of_new");
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
                break;
            case R.id.login_find_passwd_text://忘记密码
                bundle.putString("operationType", "get_authcode_update_pwd");
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
                break;
            case R.id.login_download_text://下载家长版链接
                {
                    // Opens the download page in whichever app handles a VIEW intent for that URI.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://parent-app.example/download");
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                }
            case R.id.wechat_login_img:
                umengThridLogin.UmengThridLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_login_img:
                umengThridLogin.UmengThridLogin(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * 解决输入框遮挡登陆按钮问题
     *
     * @param root         最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // A global layout callback runs on every layout pass, including when the soft keyboard
        // opens or closes, so the scroll is recomputed each time.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被软键盘遮挡的区域，不包括状态栏高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;

                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            // Example: a root height of 1920 and rect.bottom of 1100 give 820
                            // hidden pixels, so the keyboard counts as open. A button at y 1000
                            // that is 120 tall then needs a scroll of 1120 - 1100 = 20.
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标,location 0为x坐标，1为y坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            // 滚动高度大于0方可滚动，否则不可滚动
                            if (srollHeight > 0) {
                                // A zero or negative value means the button is already visible, so
                                // the layout is left where it is.
                                root.scrollTo(0, srollHeight);
                            }
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });

    }

    /**
     * Overrides nothing, so results sent by groupInfoPresenter keep the base behaviour of
     * IGroupInfoView.
     */
    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
    };

    private ILoginView iLoginView = new ILoginView() {
        @Override
        public void login(UserInfoBean userInfoBeans) {
            // The base login runs first; the first-login time is written only while the stored
            // value is empty, so later logins keep the original time.
            super.login(userInfoBeans);
            if ("".equals(sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))) {
                sharedPreferencesUtils.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME,
                        TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
            }
            groupInfoPresenter.initClassGroup();
            Bundle bundle = new Bundle();
            // The checks run in order: an empty bound mobile sends the user to phone binding with
            // the bean, an empty school name opens profile completion as a non-register case, and
            // only a user with both goes to MainActivity.
            if ("".equals(userInfoBeans.getMobileAsAccount())) {//手机未绑定，则去绑定
                bundle.putString("operationType", "register_of_login");
                bundle.putSerializable("userInfoBean", userInfoBeans);
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
                //完善资料
            } else if ("".equals(userInfoBeans.getSchoolName())) {
                bundle.putBoolean("isRegister", false);
                bundle.putString("phoneNumber", userInfoBeans.getMobileAsAccount());
                bundle.putString("name", userInfoBeans.getRealName());
                activityIntentUtils.turnToActivity(RPerfectInfoActivity.class, bundle);
            } else {
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            }
        }
    };

    /**
     * 响应back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens WelcomeActivity and still passes the event to the superclass for its default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

}
