/*
 * Shows the existing teacher identities found for a phone number and lets the user bind to one of
 * them or decline all. initData loads the identities from the intent, builds a per-identity class
 * and subject summary, and masks the phone number for display. Row taps keep at most one identity
 * checked and store it in userInfoBean, which the binding button reads. An identity without a
 * school goes to a confirmation screen. Otherwise a register request is sent, and its presenter
 * callback opens the success screen and logs in. For the "register_of_umeng_thrid" operation type,
 * openid and dataOrigin are carried along each path.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.RSelectIdentityInfoListAdapter;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class RSelectIdentityInfoActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.select_identity_binding_btn)
    private Button bindingBtn;
    @ViewInject(R.id.select_identity_no_btn)
    private Button noBtn;
    @ViewInject(R.id.select_identity_info_listview)
    private ListView listView;
    @ViewInject(R.id.select_identity_phone_num_text)
    private TextView phoneNumText;

    private ArrayList<UserInfoBean> userInfoBeans;
    private RSelectIdentityInfoListAdapter adapter;
    private String operationType;
    private String phoneNumber;
    private String passwd;
    private String openid;
    private String dataOrigin;
    /**
     * Read only for the third-party operation type and forwarded only on the confirmation path.
     */
    private boolean isFristLogin = false;
    private IUserInfoPresenter userInfoPresenter;
    private ILoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_select_identity_info);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择已有教师身份");
        adapter = new RSelectIdentityInfoListAdapter(context);
        listView.setAdapter(adapter);

        // The login view overrides nothing, so login results produce no callbacks on this screen.
        loginPresenter = new LoginPresenterImpl(context,new ILoginView(){});
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    private IUserInfoView iUserInfoView = new IUserInfoView(){
        @Override
        public void setRegisterView(com.up360.teacher.android.bean.UserInfoBean userInfoBeans) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isJoinClass", false);
            activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
            userInfoBeans.setUserName(userInfoBeans.getMobile());
            loginPresenter.loginInstall(userInfoBeans);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private UserInfoBean userInfoBean;
    @Override
    protected void setListener() {
        noBtn.setOnClickListener(this);
        bindingBtn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping a checked row unchecks it. Tapping any other row checks it and unchecks
                // all the others, so at most one row is checked at a time.
                if(userInfoBeans.get(arg2).isChecked()){
                    userInfoBeans.get(arg2).setChecked(false);
                }else{
                    for (int i = 0; i < userInfoBeans.size(); i++) {
                        if(arg2 == i){
                            userInfoBeans.get(i).setChecked(true);
                        }else{
                            userInfoBeans.get(i).setChecked(false);
                        }

                    }
                }

                // Refills the adapter so that the check marks redraw.
                adapter.clearTo(userInfoBeans);
                // Holds the checked row, or null when none is checked, which the binding button then uses.
                userInfoBean = userInfoBeans.get(arg2).isChecked() ? userInfoBeans.get(arg2) : null;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        userInfoBeans = (ArrayList<UserInfoBean>) bundle.getSerializable("userInfoBeans");
        operationType = bundle.getString("operationType");
        phoneNumber = bundle.getString("phoneNumber");
        passwd = bundle.getString("passwd");
        // The third-party extras are read only for this operation type. In the other cases openid
        // and dataOrigin stay null.
        if(operationType.equals("register_of_umeng_thrid")){
            openid = bundle.getString("openid");
            dataOrigin = bundle.getString("dataOrigin");
            isFristLogin = bundle.getBoolean("isFristLogin");
        }

        // Builds each identity's summary as one "className  subject" line per class, joined by
        // newlines. Two classes give "301班  语文\n302班  数学". The trailing newline is then cut off.
        for (int i = 0; i < userInfoBeans.size(); i++) {
            String subjects = "";
            for (int j = 0; j < userInfoBeans.get(i).getClasses().size(); j++) {
                subjects+=userInfoBeans.get(i).getClasses().get(j).getClassName() + "  " +userInfoBeans.get(i).getClasses().get(j).getSubject()+"\n";

            }
            // Only the last newline is removed. An identity with no classes keeps an empty
            // summary.
            if(subjects.indexOf("\n")>0){
                subjects = subjects.substring(0, subjects.lastIndexOf("\n"));
            }
            userInfoBeans.get(i).setSubject(subjects);
        }

        adapter.appendToList(userInfoBeans);

        // Keeps the first three characters and everything from index 7 on. "12345678901" shows as
        // "123****8901". The number must have at least 7 characters, or substring throws
        // StringIndexOutOfBoundsException.
        phoneNumText.setText(phoneNumber.substring(0, 3)+"****"+phoneNumber.substring(7, phoneNumber.length()));
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built for each click, so nothing carries over between the two buttons.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.select_identity_no_btn:// 都不是，完善个人信息
                // Declining every identity goes to the profile completion screen with the phone
                // number, password and operation type, plus the third-party extras when they
                // apply.
                bundle.putBoolean("isRegister", true);
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("operationType", operationType);
                bundle.putString("passwd", passwd);
                if(operationType.equals("register_of_umeng_thrid")){
                    bundle.putString("dataOrigin", dataOrigin);
                    bundle.putString("openid", openid);
                }
                activityIntentUtils.turnToActivity(RPerfectInfoActivity.class, bundle);
                break;
            case R.id.select_identity_binding_btn://选中绑定账号
                //需要判断哪个被选中了
                if (userInfoBean == null) {
                    ToastUtil.show(context, "请选择要绑定的老师");
                } else {
                    // A selected identity with a null or empty schoolId is not registered here. It
                    // is handed to the confirmation screen together with the password and the
                    // operation data.
                    if(userInfoBean.getSchoolId()==null || "".equals(userInfoBean.getSchoolId())){
                        bundle.putString("operationType", operationType);
                        if(operationType.equals("register_of_umeng_thrid")){
                            bundle.putString("dataOrigin", dataOrigin);
                            bundle.putString("openid", openid);
                            bundle.putBoolean("isFristLogin", isFristLogin);
                        }
                        bundle.putSerializable("userInfoBean", userInfoBean);
                        bundle.putString("passwd", passwd);
                        activityIntentUtils.turnToActivity(RConfirmInfoActivity.class, bundle);
                        // Returning here skips the register request below.
                        return;
                    }
                    // Registers against the selected identity's userId, mobile, real name and
                    // school, using the password passed in rather than any stored one.
                    RegisterBean registerBean = new RegisterBean();
                    registerBean.setUserId(userInfoBean.getUserId());
                    registerBean.setMobile(userInfoBean.getMobile());
                    registerBean.setPassword(passwd);
                    registerBean.setRealName(userInfoBean.getRealName());
                    registerBean.setSchoolId(userInfoBean.getSchoolId());
                    if(operationType.equals("register_of_umeng_thrid")){
                        registerBean.setDataOrigin(dataOrigin);
                        registerBean.setOpenid(openid);
                    }
                    // On success the presenter calls setRegisterView, which moves on to the
                    // success screen and logs in.
                    userInfoPresenter.register(registerBean);
                }

                break;
            default:
                break;
        }
    }
}
