/*
 * Hosts a two-step password change in one frame_layout. initData() adds a phone-verification
 * fragment for the passed mobile and titles the screen for verification. changeFragment() later
 * adds an AlterPasswordFragment for the stored account, built with the mobile and image code it
 * receives, and retitles the screen. When the new password is saved, AlterPasswordFragment calls
 * changePasswordSuccess(), which clears the stored password and finishes the activity.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;

public class AlterPasswordActivity extends BaseActivity {

    private VerifyPhoneNumberFragment mVerifyPhoneFragment;//手机号验证
    private AlterPasswordFragment mPasswordFragment;
    private String mMobile;
    private String mAccount;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_alter_password);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {
    }

    public void changeFragment(String mobile, String imageCode) {
        setTitleText("修改密码");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The new fragment is added over the verification fragment, which is not removed; mAccount
        // comes from the launch extras read in initData().
        mPasswordFragment =  AlterPasswordFragment.newInstance(mAccount, mobile,imageCode);
        transaction.add(R.id.frame_layout, mPasswordFragment);
        transaction.show(mPasswordFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        setTitleText("验证身份");
        Bundle bundle = getIntent().getExtras();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Without extras, no fragment is added and the container stays empty.
        if (bundle != null) {
            mMobile = bundle.getString("mobile");
            mAccount = bundle.getString("account");
            mVerifyPhoneFragment = VerifyPhoneNumberFragment.newInstance(mMobile);
            transaction.add(R.id.frame_layout, mVerifyPhoneFragment);
            transaction.show(mVerifyPhoneFragment);
            transaction.commit();
        }
    }

    public void changePasswordSuccess(){
        //重置当前密码
        mSPU.putStringValues("userpwd","");
        // RESULT_OK tells the launching screen that the change succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
