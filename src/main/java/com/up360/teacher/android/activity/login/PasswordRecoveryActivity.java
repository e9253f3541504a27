/*
 * Guides a teacher through password recovery inside one activity by swapping layouts over a single
 * shared input field. The field holds the account name first, then the SMS code, then the new
 * password. typePage records which of these is active, and the next button, the text watcher and
 * the back handling all branch on it. The account lookup goes through the user-info presenter: a
 * mobile number leads to the SMS page, a missing one to the manual-help page, and a confirmed code
 * to the password page. Saving the password logs in with the account name and new password, then
 * opens the main screen.
 */
package com.up360.teacher.android.activity.login;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.ValidateAccountBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.Utils;

public class PasswordRecoveryActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.password_recovery_main)
    private RelativeLayout main;


    @ViewInject(R.id.no_phone_number_layout)
    private RelativeLayout no_phone_number_layout;
    @ViewInject(R.id.pwd_edittext)
    private EditText etPassword;

    //您的手机号布局
    @ViewInject(R.id.your_number_layout)
    private LinearLayout your_number_layout;

    /**
     * Not injected: loadViewLayout takes it from the base class title bar, so loadViewLayout must
     * have run before setListener attaches its click listener.
     */
    private TextView backBtn;
    @ViewInject(R.id.number_title)
    private TextView number_title;

    //您的手机号
    @ViewInject(R.id.your_number)
    private TextView your_number;
    //发送验证码
    @ViewInject(R.id.sms_et_layout)
    private LinearLayout sms_et_layout;

    //发送验证码 文字更改
    @ViewInject(R.id.sms_time)
    private TextView sms_time;


    //返回按钮 和输入tab切换
    private final int USER_PAGE = 0, SMS_PAGE = 1, PASSWORD_PAGE = 2,
            ARTIFICIAL_RETRIEVE_PAGE = 3; //人工找回密码界面


    //验证框内右侧图片 隐藏和展示
    private final int SHOW_PASSWORD = 1, HINT_PASSWORD = 2;
    @ViewInject(R.id.number_hint_img)
    private ImageView hint_img;
    /**
     * Decides what the next tap on hint_img does: SHOW_PASSWORD makes the typed text visible and
     * switches to HINT_PASSWORD, which masks it again on the following tap.
     */
    private int hintType;


    //找回密码界面
    @ViewInject(R.id.account_password_et_layout)
    private LinearLayout account_password;

    @ViewInject(R.id.number_clear_img)
    private ImageView clear_img;

    @ViewInject(R.id.sms_clear)
    private ImageView sms_clear;



    @ViewInject(R.id.psw_r_btn)
    private TextView recovertBtn;
    @ViewInject(R.id.artificial_retrieve)
    private LinearLayout artificial_retrieve;

    @ViewInject(R.id.call_up360)
    private TextView call_up360;

    @ViewInject(R.id.call_phone_up360)
    private TextView call_phone_up360;
    /**
     * Compared with the "error" extra of the launching intent; when they are equal the activity
     * opens directly on the manual-help page.
     */
    public static final String NOT_FIND_PHONE = "not_find_phone";

    //输入框提示
    @ViewInject(R.id.psw_r_hint)
    private TextView hint;
    /**
     * Current step, always one of USER_PAGE, SMS_PAGE, PASSWORD_PAGE or ARTIFICIAL_RETRIEVE_PAGE;
     * the presenter callbacks and backHint are the places that change it.
     */
    private int typePage;

    private IUserInfoPresenter userInfoPresenter;
    private ILoginPresenter iLoginPresenter;
    /**
     * validate keeps the SMS code entered on the SMS page and phoneNumber the account's mobile;
     * both are sent again together with the new password.
     */
    private String validate, phoneNumber;
    /**
     * Set only when the lookup returned a mobile; while it is null, pressing save on the password
     * page sends nothing.
     */
    private ValidateAccountBean accountBeans;
    /**
     * Kept after the account step so the login after a successful reset uses it, and so stepping
     * back from the SMS page can put it back into the field.
     */
    private String usernameText;
    /**
     * Stored just before the new-password request so the success callback can log in with the same
     * value.
     */
    private String pwdText;

    //手机验证接听Textview layout
    @ViewInject(R.id.get_call)
    private TextView tvGetCall;

    private  ValidatePopupWindow validatePopup;

    private final int MSG_COUNT_DOWN = 1;
    /**
     * Seconds left before the code can be requested again.
     */
    private int countTime;

    /**
     * Filled by the popup's success callback; until then the voice-call dialog and request use
     * empty strings.
     */
    private String mImageCode="",mCall="";
    private RequestMode mRequestMode;

    /**
     * Rebuilt each time the password page is shown.
     */
    private SpannableString msp = null;

    /**
     * Each MSG_COUNT_DOWN tick lowers countTime and schedules the next tick one second later while
     * time remains. Starting from 60, the first tick shows 59, and the tick that reaches 0
     * re-enables the resend button and reveals the voice-call link, about 59 seconds after
     * countDown. No further ticks are handled once the activity is finishing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_COUNT_DOWN && !isFinishing()) {
            countTime--;
            if (countTime > 0) {
                sms_time.setText((countTime + "秒后重发"));
                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            } else {
                sms_time.setEnabled(true);
                sms_time.setText("获取验证码");
                tvGetCall.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        backBtn = getTabTitleTextView();
        tvGetCall.setText(Html.fromHtml("未收到？<font color=\"#55b651\">试试语音获取</font>"));
    }

    @Override
    protected void setListener() {
        clear_img.setOnClickListener(this);
        sms_clear.setOnClickListener(this);
        recovertBtn.setOnClickListener(this);
        hint_img.setOnClickListener(this);
        call_up360.setOnClickListener(this);
        sms_time.setOnClickListener(this);
        call_phone_up360.setOnClickListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHint();
            }
        });
        tvGetCall.setOnClickListener(this);
        // Shows the clear icon for the current page only while the field has text. On the account
        // page an empty field also hides the hint text. The manual-help page has no branch, so
        // nothing changes there.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    if (typePage == USER_PAGE) {
                        clear_img.setVisibility(View.GONE);
                        hint.setVisibility(View.GONE);
                    } else if (typePage == SMS_PAGE) {
                        sms_clear.setVisibility(View.GONE);
                    } else if (typePage == PASSWORD_PAGE) {
                        clear_img.setVisibility(View.GONE);
                    }
                } else {
                    if (typePage == USER_PAGE) {
                        clear_img.setVisibility(View.VISIBLE);
                    } else if (typePage == SMS_PAGE) {
                        sms_clear.setVisibility(View.VISIBLE);
                    } else if (typePage == PASSWORD_PAGE) {
                        clear_img.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Created once and reused for every resend. On success it retitles the number area, starts
        // the countdown and stores the image code and call number that the voice-call option
        // needs.
        validatePopup = new ValidatePopupWindow(this);
        validatePopup.setListener(new ValidatePopupWindow.Listener(){

            @Override
            public void onGetMsgAuthCodeSuccess(String image,String call) {
                number_title.setText("验证码已发送至");
                countDown();
                mImageCode = image;
                mCall = call;
            }
        });
    }

    @Override
    protected void initData() {
        // aResponseMode is a field initializer, so it already exists when this runs; it receives
        // the result of the voice-call request.
        mRequestMode = new RequestMode(context,aResponseMode);
        initData(true);
    }

    /**
     * Resets the shared field to the account step. With true it builds both presenters and reads
     * the intent extras; with false, as backHint calls it, it only puts the saved account name
     * back into the field.
     */
    protected void initData(boolean initPresenters) {
        setTitleText("找回密码");
        recovertBtn.setText("下一步");
        etPassword.setHint("老师账号/手机/邮箱");
        typePage = USER_PAGE;

        hint_img.setVisibility(View.GONE);
        hintType = SHOW_PASSWORD;
        hint_img.setVisibility(View.GONE);
        hintType = SHOW_PASSWORD;
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            clear_img.setVisibility(View.GONE);
        } else {
            clear_img.setVisibility(View.VISIBLE);
        }
        if(initPresenters){
            userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
            iLoginPresenter = new LoginPresenterImpl(context,iLoginView);
            Bundle bundle=getIntent().getExtras();
            if(null!=bundle){
                String status=bundle.getString("error");
                String operationType=bundle.getString("operationType");
                String mobile=bundle.getString("mobile");
                // A NOT_FIND_PHONE error switches to manual help, and the return skips the
                // operation check below.
                if (!TextUtils.isEmpty(status) && status.equals(NOT_FIND_PHONE)) {
                    artificial_retrieve.setVisibility(View.VISIBLE);
                    no_phone_number_layout.setVisibility(View.GONE);
                    typePage = ARTIFICIAL_RETRIEVE_PAGE;
                    return;
                }else if(!TextUtils.isEmpty(operationType) && operationType.equals("get_authcode_update_pwd") && !TextUtils.isEmpty(mobile)){
                    usernameText = mobile;
                    userInfoPresenter.getValidateAccount(mobile);
                }
            }
        }else{
            etPassword.setText(usernameText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_clear_img:
            case R.id.sms_clear:
                etPassword.setText("");
                break;
            case R.id.psw_r_btn:
                // Each step checks the trimmed field before calling the presenter. This method
                // never advances typePage; the callbacks in iUserInfoView do.
                if (typePage == USER_PAGE) {
                    if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                        Toast.makeText(context, "请输入需要找回的账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    usernameText = etPassword.getText().toString().trim();
                    userInfoPresenter.getValidateAccount(etPassword.getText().toString().trim());
                } else if (typePage == SMS_PAGE) {
                    if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    validate = etPassword.getText().toString().trim();
                    userInfoPresenter.ValidateAuthCode(phoneNumber,validate);
                } else if (typePage == PASSWORD_PAGE) {
                    // Not trimmed, unlike the account and the code, so leading or trailing spaces
                    // reach matchPwd as typed.
                    String pwd = etPassword.getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (CommonUtils.matchPwd(pwd)) {
                        if(accountBeans!= null){
                            pwdText = pwd;
                            userInfoPresenter.getNewPassword(phoneNumber,validate,pwd,accountBeans.getUserId()+"");
                        }
                    } else {
                        Toast.makeText(context, "密码必须是6-20位，可由数字和字母组成", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.number_hint_img:
                // Changing the input type switches between plain and masked text, and the icon is
                // swapped to match.
                if (hintType == SHOW_PASSWORD) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hint_img.setImageResource(R.drawable.pwd_show);
                    hintType = HINT_PASSWORD;
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hint_img.setImageResource(R.drawable.pwd_hide);
                    hintType = SHOW_PASSWORD;
                }
                // Puts the cursor back at the end of the existing text after the input type
                // changes.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.call_up360:
            case R.id.call_phone_up360:
                Utils.callPhone(context, "0000-00000");
                break;
            case R.id.sms_time:
                // The number is passed on every tap because it is only known after the account
                // lookup.
                validatePopup.setPhoneNumber(phoneNumber);
                validatePopup.showAtLocation(main,Gravity.CENTER,0,0);
                break;
            case R.id.get_call://手机获取验证码
                showCallPromptDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Presenter callbacks that move the flow between pages.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetValidateAccount(ValidateAccountBean validateAccountBean) {
            if (validateAccountBean != null) {
                // An account found without a mobile cannot receive a code, so the user is sent to
                // manual help; a null bean is ignored.
                if (TextUtils.isEmpty(validateAccountBean.getMobile())) {
                    artificial_retrieve.setVisibility(View.VISIBLE);
                    no_phone_number_layout.setVisibility(View.GONE);
                    typePage = ARTIFICIAL_RETRIEVE_PAGE;
                } else {
                    // The user id is saved to shared preferences before the SMS step starts.
                    sharedPreferencesUtils.putStringValues("userId", validateAccountBean.getUserId() + "");
                    accountBeans = validateAccountBean;
                    phoneNumber = validateAccountBean.getMobile();
                    initSMSPage(phoneNumber);
                }
            }
        }

        @Override
        public void onGetValidateAccountFail(ValidateAccountBean validateAccountBean) {
            // Shows the similar account the server suggested. The dialog button copies it into the
            // field so the user only has to press next again.
            showPromptDialog(validateAccountBean.getLikeAccount());
        }

        @Override
        public void setValidateAuthCode(){
            initPasswordPage();
        }

        @Override
        public void onGetNewPassworidSuccess(UserInfoBean userInfo) {
            if(userInfo!=null){
                // Logs in with the account name (typed, or the mobile from the extras) and the
                // password just saved; a null result does nothing.
                iLoginPresenter.login(usernameText,pwdText);
            }

        }
    };


    /**
     * Shows the number and turns the shared field into a numeric code input. It clears any text
     * but keeps the button label already set.
     */
    private void initSMSPage(String phoneNumber) {
        your_number_layout.setVisibility(View.VISIBLE);
        sms_et_layout.setVisibility(View.VISIBLE);
        this.account_password.setVisibility(View.GONE);
        // At every call here the parameter and the field hold the same number. An 11-character
        // number such as "12345678901" becomes "123 45678901" after the first insert, then "123
        // 4567 8901", because index 8 already counts the first space.
        if (this.phoneNumber.length() == 11) {
            StringBuilder builder = new StringBuilder(this.phoneNumber);
            builder.insert(3, " ");
            builder.insert(8, " ");
            your_number.setText(builder.toString());
        } else {
            your_number.setText(phoneNumber);
        }
        number_title.setText("接收验证码的手机");
        etPassword.setText("");
        etPassword.setHint("请输入验证码");
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The voice link stays hidden until the countdown ends or a voice request fails.
        tvGetCall.setVisibility(View.GONE);
        typePage = SMS_PAGE;
    }

    /**
     * Switches the shared field to masked password entry and resets the toggle to SHOW_PASSWORD,
     * matching the masked state.
     */
    private void initPasswordPage() {
        your_number_layout.setVisibility(View.GONE);
        sms_et_layout.setVisibility(View.GONE);
        this.account_password.setVisibility(View.VISIBLE);
        clear_img.setVisibility(View.GONE);
        hint_img.setVisibility(View.VISIBLE);
        hint_img.setImageResource(R.drawable.pwd_hide);
        hintType = SHOW_PASSWORD;
        hint.setVisibility(View.VISIBLE);
        etPassword.setText("");
        etPassword.setHint("请输入新密码");
        typePage = PASSWORD_PAGE;
        recovertBtn.setText("保存");
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Colouring starts at index 5, the space after "密码必须是", so only the rule text after it is
        // highlighted.
        msp = new SpannableString("密码必须是 6-20位，可由数字和字母组成");
        msp.setSpan(new ForegroundColorSpan(0xff37bb52), 5, msp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setText(msp);
        tvGetCall.setVisibility(View.GONE);
    }


    /**
     * Lists a similar existing account after a failed lookup.
     */
    private void showPromptDialog(final String username){
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View promptView = inflater.inflate(R.layout.dialog_prompt_like_account,null);
        ((TextView) promptView.findViewById(R.id.title)).setText("账号不存在，你的账号可能是");
        ((TextView) promptView.findViewById(R.id.message)).setText(Html.fromHtml("<font color=\"#ff0000\">"+username+"</font>"));
        builder.setContentView(promptView);
        builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etPassword.setText(username);
                dialog.dismiss();
            }
        }, 1);
        PromptDialog dialog = builder.create();
        // The dialog is built first but is only shown if the activity is still alive.
        if(context.isFinishing()){
            return;
        }
        // isDestroyed exists only from API 17, hence the SDK check before calling it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()){
            return;
        }
        dialog.show();
    }

    /**
     * Confirms that a voice call should read out the code, naming the number that will call.
     */
    private void showCallPromptDialog(){
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View promptView = inflater.inflate(R.layout.dialog_prompt_content_35_20,null);
        ((TextView) promptView.findViewById(R.id.msg)).setText(Html.fromHtml("我们将给您拨打电话告知验证码，请放心接听<font color=\"#FC6156\"><b>"+mCall+"</b></font>的来电"));
        builder.setContentView(promptView);
        builder.setNegativeButton("现在接听", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the image code from the popup; the result arrives in
                // aResponseMode.onSendVcodeVms, which shows the link again or starts the
                // countdown.
                mRequestMode.getValidateCall(mImageCode,phoneNumber);
                tvGetCall.setVisibility(View.GONE);
            }
        }, 1);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        if(context.isFinishing()){
            return;
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()){
            return;
        }
        dialog.show();
    }

    /**
     * Runs after the automatic login that follows a successful reset.
     */
    private ILoginView iLoginView = new ILoginView() {
        @Override
        public void login(UserInfoBean userInfoBean) {
            // The first-login time is written only if none is stored yet.
            if(TextUtils.isEmpty(mSPU.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))){
                mSPU.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
            }
            activityIntentUtils.turnToNextActivity(MainActivity.class);
        }
    };

    /**
     * Disables the resend button and posts the first tick with no delay, which handleMessage then
     * repeats every second.
     */
    private void countDown() {
        countTime = 60;
        sms_time.setEnabled(false);
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 0);
    }
    private ResponseMode aResponseMode = new ResponseMode(){
        @Override
        public void onSendVcodeVms(boolean sucess){
            // On failure the voice link is shown again so the user can retry; on success the
            // resend countdown starts.
            if(!sucess){
                tvGetCall.setVisibility(View.VISIBLE);
            }else{
                countDown();
            }
        }
    };

    /**
     * Steps back one page. Only the account page closes the activity.
     */
    private void backHint() {
        if (typePage == PASSWORD_PAGE) {

            account_password.setVisibility(View.GONE);
            hint_img.setVisibility(View.GONE);
            hint.setVisibility(View.GONE);
            // Returning from the password page shows the SMS page with an empty field, so the code
            // must be typed again.
            initSMSPage(phoneNumber);
        } else if (typePage == SMS_PAGE) {
            your_number_layout.setVisibility(View.GONE);
            sms_et_layout.setVisibility(View.GONE);
            this.account_password.setVisibility(View.VISIBLE);
            // Restores the account text without rebuilding the presenters or reading the extras
            // again.
            initData(false);
        } else if (typePage == USER_PAGE) {
            finish();
        } else if (typePage == ARTIFICIAL_RETRIEVE_PAGE) {
            artificial_retrieve.setVisibility(View.GONE);
            no_phone_number_layout.setVisibility(View.VISIBLE);
            // The manual-help page leads back to the account step rather than closing, even when
            // the extras opened it directly.
            typePage = USER_PAGE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key uses the same step-back logic as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backHint();
        }
        return false;
    }

}
