/*
 * Connects a login screen to a LoginModel: the three request methods forward to the model, and an
 * inner OnLoginListener turns the model's outcomes into ILoginView calls.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.model.impl.LoginModelImpl;
import com.up360.teacher.android.model.interfaces.LoginModel;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.OnLoginListener;

public class LoginPresenterImpl implements ILoginPresenter {
    private Context context;
    private LoginModel loginModel;
    private ILoginView iLoginView;

    public LoginPresenterImpl(Context context, ILoginView iLoginView) {
        this.context = context;
        this.iLoginView = iLoginView;
        // iLoginListener is declared further down, but field initializers run before the
        // constructor body, so it is already built when it is handed to the model here.
        this.loginModel = new LoginModelImpl(context, iLoginListener);
    }

    @Override
    public void login(String username, String password) {
        loginModel.login(username, password);
    }

    @Override
    public void loginRegister() {
        loginModel.loginRegister();
    }

    @Override
    public void loginInstall(UserInfoBean userInfo) {
        loginModel.loginInstall(userInfo);
    }

    /**
     * The anonymous listener reads iLoginView from the enclosing presenter at call time. Success
     * and a matched user both carry a UserInfoBean, while failure carries nothing.
     */
    private OnLoginListener iLoginListener = new OnLoginListener() {

        @Override
        public void onSuccess(UserInfoBean userInfo) {
            iLoginView.login(userInfo);
        }

        @Override
        public void onMatchUser(UserInfoBean userInfo) {
            iLoginView.match(userInfo);
        }

        @Override
        public void onFaild() {
            iLoginView.faild();
        }

    };
}
