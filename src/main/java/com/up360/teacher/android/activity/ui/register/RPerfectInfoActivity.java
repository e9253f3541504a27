/*
 * Collects a teacher's real name and school, then either registers a new account or changes the
 * school of an existing one, depending on the isRegister extra. Tapping the school row starts a
 * Baidu location fix; whatever the outcome, the callback opens the school picker for a result, and
 * the picked school fills schoolId and the label. The finish button is enabled only while both the
 * name and the school label are non-empty. A tap runs further name checks before calling the user
 * or school presenter. Their callbacks pick the next screen, and after registration the new user
 * is also logged in.
 */
package com.up360.teacher.android.activity.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.ISchoolInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.SchoolInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.ISchoolInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.BaiduLoactionUtis;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class RPerfectInfoActivity extends BaseActivity implements
        View.OnClickListener, BaiduLoactionUtis.OnLocationListener {

    @ViewInject(R.id.prefect_info_name_edit)
    private ClearEditText nameEditText;
    @ViewInject(R.id.prefect_info_school_layout)
    private RelativeLayout schoolLayout;
    @ViewInject(R.id.prefect_info_school_text)
    private TextView schoolTextView;

    @ViewInject(R.id.prefect_info_finish_btn)
    private Button finishButton;

    private BaiduLoactionUtis baiduLoactionUtis;
    private LocationClient mLocationClient;

    private String phoneNumber;

    /**
     * Request code for the school picker; onActivityResult does not check it.
     */
    private final int SELECT_SCHOOL = 0;

    /**
     * Empty until a school is picked; the finish handler refuses to submit while it is empty.
     */
    private String schoolId = "";

    /**
     * True for a new account, which goes through the register call; false for an existing user
     * changing school, which goes through modifySchool.
     */
    private boolean isRegister = false;

    private ILoginPresenter loginPresenter;

    /**
     * These four are read only when isRegister is true; an operationType of
     * register_of_umeng_thrid adds the third-party origin and openid to the registration.
     */
    private String operationType;
    private String passwd;
    private String dataOrigin;
    private String openid;

    private ISchoolInfoPresenter schoolInfoPresenter;

    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_perfect_info);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("完善资料");
        // Login presenter with an empty view; it is used only to log in the account returned by
        // registration.
        loginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        baiduLoactionUtis = new BaiduLoactionUtis(context);
        // The client is started from the school row tap, and it is stopped on a successful fix and
        // in onStop.
        mLocationClient = baiduLoactionUtis.installLocation();
        baiduLoactionUtis.setOnLocationListener(this);
        // Disabled until validateFinish sees both a name and a school label.
        finishButton.setEnabled(false);
        finishButton
                .setBackgroundResource(R.drawable.btn_round_corner_gray_button);
        schoolInfoPresenter = new SchoolInfoPresenterImpl(context,
                iSchoolInfoView);
    }

    @Override
    protected void setListener() {
        finishButton.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);

        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit; the same check runs again after a school is picked.
                validateFinish();
            }
        });

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getBoolean defaults to false, so a missing extra means the modify-school path.
        isRegister = bundle.getBoolean("isRegister");
        phoneNumber = bundle.getString("phoneNumber");
        if (isRegister) {
            operationType = bundle.getString("operationType");
            passwd = bundle.getString("passwd");
            dataOrigin = bundle.getString("dataOrigin");
            openid = bundle.getString("openid");
        }
        try {
            String name = bundle.getString("name");
            // A null name leaves the field empty, since TextView treats null text as empty.
            nameEditText.setText(name);
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prefect_info_school_layout:
                // Options have to be set before start(); the location callback then opens the
                // school picker.
                InitLocation();
                mLocationClient.start();
                break;
            case R.id.prefect_info_finish_btn:
                String name = nameEditText.getText().toString().trim();
                // Checks run in order: empty, under 2 characters, over 10, then non-Chinese. A
                // 1-character name stops at the length check, while "ab" passes both length checks
                // but fails the Chinese check.
                if ("".equals(name)) {
                    nameEditText.setFocusable(true);
                    ToastUtil.showToast(this, "请输入姓名");
                } else if (name.length() < 2) {
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                } else if (name.length() > 10) {
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                } else if (!InputValidateUtils.isChinese(name)) {
                    ToastUtil.showToast(this, "姓名中不能包含数字、字母或特殊字符");
                } else {
                    // The button state depends on the school label, not on schoolId, so the id is
                    // checked separately before submitting.
                    if ("".equals(schoolId)) {
                        ToastUtil.showToast(this, "请选择学校");
                        return;
                    }

                    if (isRegister) {
                        RegisterBean registerBean = new RegisterBean();
                        registerBean.setMobile(phoneNumber);
                        registerBean.setPassword(passwd);
                        registerBean.setRealName(name);
                        registerBean.setSchoolId(schoolId);
                        // Only third-party sign-ups carry dataOrigin and openid; plain phone
                        // registrations leave them unset.
                        if (operationType.equals("register_of_umeng_thrid")) {
                            registerBean.setDataOrigin(dataOrigin);
                            registerBean.setOpenid(openid);
                        }
                        userInfoPresenter.register(registerBean);
                    } else {
                        // schoolId has to hold a decimal number for parseLong; success arrives in
                        // onModSchoolSuccess.
                        schoolInfoPresenter.modifySchool(
                                Long.parseLong(schoolId), name);
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK result is read as carrying a
        // schoolBean extra.
        switch (resultCode) {
            case RESULT_OK:
                SchoolBean schoolBean = (SchoolBean) data
                        .getSerializableExtra("schoolBean");
                schoolId = schoolBean.getSchoolId();
                schoolTextView.setText(schoolBean.getSchoolName());
                // Run again because the name may already be filled, in which case picking a school
                // is what enables the button.
                validateFinish();
                break;
            default:
                break;
        }
    }

    private void InitLocation() {
        // Requests high-accuracy fixes in gcj02 coordinates, repeated every 5000 ms, with address
        // details so that province, city and area can be filled.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void getLocationListener(boolean isSuccess, String province,
                                    String city, String area) {
        // The school list opens either way; the location only pre-fills it
        Bundle bundle = new Bundle();
        if (isSuccess) {
            // Stopping the periodic client keeps later fixes from calling back and opening the
            // picker again.
            mLocationClient.stop();
            bundle.putString("province", province);
            bundle.putString("city", city);
            bundle.putString("area", area);
            activityIntentUtils.turnToActivityForReuslt(this,
                    RSelectSchoolActivity.class, bundle, SELECT_SCHOOL);
        } else {
            // Without a fix the picker gets an empty bundle, so no region is pre-filled.
            activityIntentUtils.turnToActivityForReuslt(this,
                    RSelectSchoolActivity.class, bundle, SELECT_SCHOOL);
        }
    }

    private void validateFinish() {
        // Uses the school label rather than schoolId; in this code the label is set only by
        // onActivityResult.
        if ("".equals(nameEditText.getText().toString().trim())
                || "".equals(schoolTextView.getText().toString().trim())) {
            finishButton.setEnabled(false);
            finishButton.setTextColor(getResources().getColor(R.color.gray3));
            finishButton
                    .setBackgroundResource(R.drawable.btn_round_corner_gray_button);
        } else {
            finishButton.setEnabled(true);
            finishButton.setTextColor(getResources().getColor(R.color.white));
            finishButton
                    .setBackgroundResource(R.drawable.btn_round_corner_bule);
        }
    }

    private ISchoolInfoView iSchoolInfoView = new ISchoolInfoView() {

        @Override
        public void onModSchoolSuccess() {
            // An existing user with a new school goes to the success screen, flagged to offer
            // joining a class.
            Bundle bundle = new Bundle();
            bundle.putString("schoolId", schoolId);
            bundle.putBoolean("isJoinClass", true);
            activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class,
                    bundle);
        }

    };

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setRegisterView(com.up360.teacher.android.bean.UserInfoBean userInfoBeans) {
            // A new account with no classes is sent on to join one; an account that already has
            // classes goes straight to the main screen.
            if (userInfoBeans.getClasses().size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("schoolId", schoolId);
                bundle.putBoolean("isJoinClass", true);
                activityIntentUtils.turnToActivity(
                        RRegisterSuccessActivity.class, bundle);
            } else {
                activityIntentUtils.turnToActivity(MainActivity.class);
            }

            // The mobile number becomes the user name before the account is handed to the login
            // presenter.
            userInfoBeans.setUserName(userInfoBeans.getMobile());
            loginPresenter.loginInstall(userInfoBeans);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates whenever the screen is no longer visible.
        mLocationClient.stop();
    }
}
