/*
 * Collects and confirms a teacher's registration details, starting from a UserInfoBean and an
 * operation type passed in the intent extras, then submits them through the user-info presenter.
 * The screen pre-fills account, password, name and school from that bean. The school row can open
 * a school picker: first a Baidu location request is started, then the location callback opens
 * RSelectSchoolActivity, and onActivityResult writes the chosen school back into both the schoolId
 * field and the bean. Submission validates the inputs, builds a RegisterBean and waits for
 * setRegisterView, which navigates onward and triggers a login install.
 */
package com.up360.teacher.android.activity.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.BaiduLoactionUtis;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 确认注册信息
 */
public class RConfirmInfoActivity extends BaseActivity implements View.OnClickListener,BaiduLoactionUtis.OnLocationListener {
    /**
     * Request code passed when opening the school picker; onActivityResult does not compare it, so
     * any RESULT_OK result is read as a school choice.
     */
    private final int SELECT_SCHOOL = 0;
    @ViewInject(R.id.confirm_info_school_layout)
    private RelativeLayout schoolLayout;
    @ViewInject(R.id.confirm_info_name_edit)
    private ClearEditText nameEditText;
    @ViewInject(R.id.confirm_info_account_text)
    private TextView accountTextView;
    @ViewInject(R.id.confirm_info_passwd_edit)
    private ClearEditText passwdEditText;
    @ViewInject(R.id.confirm_info_school_text)
    private TextView schoolTextView;
    @ViewInject(R.id.confirm_info_passwd_togglebtn)
    private ToggleButton passwdToggleButton;
    @ViewInject(R.id.confirm_info_finish_btn)
    private Button finishButton;
    @ViewInject(R.id.confirm_info_no_info_btn)
    private Button noInfoButton;
    @ViewInject(R.id.img_right_arrow)
    private ImageView rightArrowImage;
    @ViewInject(R.id.passwd_layout)
    private RelativeLayout passwdLayout;
    private LocationClient mLocationClient;
    private ILoginPresenter loginPresenter;
    private IUserInfoPresenter userInfoPresenter;
    /**
     * Starts as the bean's school id in initData and is replaced by the picker result; this value,
     * not the bean's, goes into the RegisterBean.
     */
    private String schoolId;
    /**
     * Selects the flow: "register_of_new" enforces the password length checks, while
     * "register_of_umeng_thrid" hides the password row and adds openid and dataOrigin to outgoing
     * data.
     */
    private String operationType;
    /**
     * Read from the extras and only forwarded to RPerfectInfoActivity by the no-info button.
     */
    private String passwd;
    private String openid;
    private String dataOrigin;

    private UserInfoBean userInfoBean;
    /**
     * Read from the extras only in the "register_of_umeng_thrid" flow.
     */
    private boolean isFristLogin=false;
    private BaiduLoactionUtis baiduLoactionUtis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_confirm_info);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("确认你的资料");
        // Created with an empty view because only loginInstall is called on it, after registration
        // succeeds.
        loginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);

        //百度定位
        baiduLoactionUtis = new BaiduLoactionUtis(context);
        // The client is configured and started only from the school row click, and stopped in
        // onStop.
        mLocationClient = baiduLoactionUtis.installLocation();
        // Location results come back through getLocationListener.
        baiduLoactionUtis.setOnLocationListener(this);
    }

    @Override
    protected void setListener() {
        finishButton.setOnClickListener(this);
        noInfoButton.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        //密码可见切换
        passwdToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //密码可见
                    passwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //密码不可见
                    passwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                Editable etable = passwdEditText.getText();
                Selection.setSelection(etable, etable.length());
            }
        });

        passwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // On empty text the substring start is -1 and throws; the empty catch makes
                // clearing the field a no-op here.
                try {
                    String temp = edt.toString();
                    // Only the newly typed last character is checked, e.g. "abc#" ends in '#'
                    // (35), outside all three ASCII ranges, so it is toasted and removed, leaving
                    // "abc".
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    char[] temC = tem.toCharArray();
                    int mid = temC[0];
                    // 数字
                    if (mid >= 48 && mid <= 57) {
                        return;
                    }
                    // 大写字母
                    if (mid >= 65 && mid <= 90) {
                        return;
                    }
                    // 小写字母
                    if (mid >= 97 && mid <= 122) {
                        return;
                    }
                    ToastUtil.show(context, "密码为6-20位，包含数字或字母");
                    // Deleting edits the same Editable and fires this watcher again on the
                    // shortened text.
                    edt.delete(temp.length() - 1, temp.length());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Assumes the extras exist and carry "userInfoBean" and "operationType"; either missing
        // would throw below.
        Bundle bundle = getIntent().getExtras();
        userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
        operationType = bundle.getString("operationType");
        passwd = bundle.getString("passwd");
        if (operationType.equals("register_of_umeng_thrid")) {
            openid = bundle.getString("openid");
            dataOrigin = bundle.getString("dataOrigin");
            isFristLogin=bundle.getBoolean("isFristLogin");
            // Third-party accounts do not enter a password, so the row is hidden.
            passwdLayout.setVisibility(View.GONE);
        }
        schoolId = userInfoBean.getSchoolId();
        accountTextView.setText(userInfoBean.getAccount());
        passwdEditText.setText(userInfoBean.getPasswordPlaintext());
        nameEditText.setText(userInfoBean.getRealName());
        schoolTextView.setText(userInfoBean.getSchoolName());
        // Same test as the school row click: with a school name and at least one class, the arrow
        // is hidden and the row ignores clicks.
        if(!"".equals(userInfoBean.getSchoolName())&&userInfoBean.getClasses().size()>0){
            //学校信息或班级信息为空才允许获取定位
            rightArrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_info_school_layout:
                //存在学校信息和班级信息时不允许修改学校信息
                if (!"".equals(userInfoBean.getSchoolName()) && (!"".equals(userInfoBean.getSchoolName())
                        && userInfoBean.getClasses().size() != 0)) {
                    return;
               }else{
                    //用户信息为空或者存在一个不存在则请求定位服务,到搜索学校界面
                    InitLocation();
                    mLocationClient.start();
                }

                break;
            case R.id.confirm_info_finish_btn:
                //完成信息,注册
                String pwd = passwdEditText.getText().toString().trim();
                String name=nameEditText.getText().toString().trim();
                // Length rules apply only to new registrations; e.g. "abc12" has length 5 and is
                // rejected. The third-party path sends whatever the hidden field holds.
                if(operationType.equals("register_of_new")){
                    if("".equals(pwd)){
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    }

                    if (pwd.length() < 6) {
                        ToastUtil.showToast(this, "密码为6-20位，包含数字或字母");
                        return;
                    }

                    if (pwd.length() > 20) {
                        ToastUtil.showToast(this, "密码为6-20位，包含数字或字母");
                        return;
                    }
                }

                // Name checks run in order: empty, shorter than 2, longer than 10, then
                // non-Chinese characters; the first failure stops submission.
                if ("".equals(name)) {
                    nameEditText.setFocusable(true);
                    ToastUtil.showToast(this, "请输入姓名");
                    return;
                }

                if(name.length()<2){
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return;
                }
                if(name.length()>10){
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return;
                }
                if(!InputValidateUtils.isChinese(name)){
                    ToastUtil.showToast(this, "姓名中不能包含数字、字母或特殊字符");
                    return;
                }
                // The bean's school name is updated by onActivityResult, so picking a school
                // satisfies this check.
                if("".equals(userInfoBean.getSchoolName())){
                    ToastUtil.showToast(this, "请选择学校");
                    return;
                }
                // User id and mobile come from the incoming bean; password, name and school come
                // from the screen state.
                RegisterBean registerBean = new RegisterBean();
                registerBean.setUserId(userInfoBean.getUserId());
                registerBean.setMobile(userInfoBean.getMobile());
                registerBean.setPassword(pwd);
                registerBean.setRealName(name);
                registerBean.setSchoolId(schoolId);
                if (operationType.equals("register_of_umeng_thrid")) {
                    registerBean.setDataOrigin(dataOrigin);
                    registerBean.setOpenid(openid);
                }
                // The result arrives asynchronously in iUserInfoView.setRegisterView.
                userInfoPresenter.register(registerBean);
                break;
            case R.id.confirm_info_no_info_btn:
                //待完善资料
                Bundle bundle = new Bundle();
                // isRegister true tells the next screen this comes from the register flow; the
                // third-party fields are added only for that operation type.
                bundle.putBoolean("isRegister", true);
                bundle.putString("phoneNumber", userInfoBean.getMobile());
                bundle.putString("operationType", operationType);
                bundle.putString("passwd",passwd);
                if (operationType.equals("register_of_umeng_thrid")) {
                    bundle.putString("dataOrigin", dataOrigin);
                    bundle.putString("openid", openid);
                }
                activityIntentUtils.turnToActivity(RPerfectInfoActivity.class, bundle);
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setRegisterView(com.up360.teacher.android.bean.UserInfoBean userInfoBeans) {

            // Decides by the classes in the returned bean: none leads to the success page with a
            // join-class flag, otherwise straight to MainActivity.
            if (userInfoBeans.getClasses().size() == 0) {
                //没有班级
                Bundle bundle = new Bundle();
                // Uses the local bean's school id, which reflects any school picked in this
                // screen.
                bundle.putString("schoolId", userInfoBean.getSchoolId());
                bundle.putBoolean("isJoinClass", true);
                activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
            } else {
                activityIntentUtils.turnToActivity(MainActivity.class);
            }
            // The mobile number is used as the login user name before the login install is run.
            userInfoBeans.setUserName(userInfoBeans.getMobile());
            loginPresenter.loginInstall(userInfoBeans);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave schoolId and the bean unchanged; an OK result must carry a
        // "schoolBean" extra.
        if (resultCode == Activity.RESULT_OK) {
            SchoolBean schoolBean = (SchoolBean) data.getSerializableExtra("schoolBean");
            schoolId = schoolBean.getSchoolId();
            schoolTextView.setText(schoolBean.getSchoolName());
            userInfoBean.setSchoolName(schoolBean.getSchoolName());
             // Keeps the bean in step with the field so the submit check and the school row test
             // see the new school.
             userInfoBean.setSchoolId(schoolId);
        }
    }

    /**
     * @description 初始化LocationClientOption
     */
    private void InitLocation() {
        // Rebuilt on every school row click and applied to the shared client before it starts.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
    }

    /**
     * @description 回调函数获取定位信息
     */
    public void getLocationListener(boolean isSuccess,String province,String city,String area){
        // Both branches open the school picker with the same request code; on failure the bundle
        // stays empty, so the picker gets no province, city or area.
        Bundle bundle=new Bundle();
        if(isSuccess){
            bundle.putString("province", province);
            bundle.putString("city", city);
            bundle.putString("area", area);
            activityIntentUtils.turnToActivityForReuslt(this,
                    RSelectSchoolActivity.class, bundle, SELECT_SCHOOL);
        }else{
            //定位失败直接不传递信息跳转过去
            activityIntentUtils.turnToActivityForReuslt(this,
                    RSelectSchoolActivity.class, bundle, SELECT_SCHOOL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location requests that were started with a 5000 ms scan span once the screen is no
        // longer visible.
        mLocationClient.stop();
    }
}
