/*
 * Shows an account that already exists, using the UserInfoBean passed in the intent: avatar,
 * account name and plaintext password. It lets the user log in with those credentials or go to
 * LoginActivity. A status of "0" shows a disabled-account overlay instead of logging in. When
 * login succeeds, iLoginView records the first-login time if none is stored and starts the
 * class-group setup. It then sends users without a school name to RPerfectInfoActivity and
 * everyone else to MainActivity.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.UnExaminationView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.utils.TimeUtils;

public class RRegisteredActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.registered_head_image)
    private CircleImageView headImg;
    @ViewInject(R.id.registered_username_text)
    private TextView userNameText;
    @ViewInject(R.id.registered_passwd_text)
    private TextView passwdText;
    @ViewInject(R.id.registered_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.registered_switch_login_btn)
    private Button switchLoginBtn;
    private UserInfoBean userInfoBean;
    private ILoginPresenter iLoginPresenter;
    @ViewInject(R.id.registered_disable_layout)
    private UnExaminationView diableView;
    private IGroupInfoPresenter groupInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_registered);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("已注册");

        // The title's left side becomes a cancel text, and the tab title's compound drawables are
        // cleared so no icon shows beside it.
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);

        // Both listener fields are initialized at construction, so they are non-null when the
        // presenters take them.
        iLoginPresenter = new LoginPresenterImpl(context, iLoginView);
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
    }

    @Override
    protected void setListener() {
        loginBtn.setOnClickListener(this);
        switchLoginBtn.setOnClickListener(this);
        // Taps on the title view go through onClick, where the cancel case leads to LoginActivity.
        getTabTitleTextView().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The intent must carry a serialized UserInfoBean; every later step reads it.
        userInfoBean = (UserInfoBean) getIntent().getExtras().getSerializable("userInfoBean");

        bitmapUtils.display(headImg, userInfoBean.getAvatar());
        userNameText.setText(userInfoBean.getAccount());
        passwdText.setText(userInfoBean.getPasswordPlaintext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registered_login_btn:

                // Status "0" blocks login and shows the disabled overlay. getStatus() must not be
                // null for this equals call.
                if (userInfoBean.getStatus().equals("0")) {
                    diableView.setTitle("登录失败");
                    diableView.setPagetHintText("你的手机号码已被禁用");
                    diableView.setCallText("如有疑问，请拨打示例网免费电话");
                    diableView.setVisibility(View.VISIBLE);
                } else {
                    // Logs in with the account and plaintext password from the bean; the result
                    // arrives in iLoginView.login.
                    iLoginPresenter.login(userInfoBean.getAccount(), userInfoBean.getPasswordPlaintext());
                }
                break;
            case R.id.registered_switch_login_btn:
                // Switching account and cancelling both lead to LoginActivity.
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
            case R.id.title_bar_back_btn:
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
        }
    }

    /** listener start */

    private ILoginView iLoginView = new ILoginView() {

        @Override
        public void login(com.up360.teacher.android.bean.UserInfoBean userInfoBeans) {

            //用户第一次登陆的时间
            if ("".equals(sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))) {
                // Written only when the stored value is empty, so later logins keep the first
                // timestamp.
                sharedPreferencesUtils.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
            }
            // Class-group setup starts before navigation; iGroupInfoView handles no callbacks
            // here.
            groupInfoPresenter.initClassGroup();

            // An empty school name means the profile is incomplete. RPerfectInfoActivity gets
            // isRegister false with the mobile account and real name to pre-fill.
            if ("".equals(userInfoBeans.getSchoolName())) {
                Bundle bundle = new Bundle();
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
     * An empty implementation, present only because GroupInfoPresenterImpl requires a view to
     * construct.
     */
    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {

    };

    /** listener end */
}
