/*
 * Collects a new password twice and submits it to reset the password for the account and mobile in
 * its arguments, together with the image code from verification. onCreateView() inflates and binds
 * the views, then runs loadViewLayout(), initData() and setListener() in that order. As a result,
 * the presenter and the argument values exist before the save listener can fire. Success comes
 * back through iUserInfoView, which hands control to the hosting AlterPasswordActivity.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

public class AlterPasswordFragment extends BaseFragment {

    @ViewInject(R.id.new_password)
    private EditText etPassword;

    @ViewInject(R.id.new_password_again)
    private EditText etPasswordAgain;

    @ViewInject(R.id.save)
    private TextView tvSave;

    private String mMobile;
    private String mImageCode;
    private IUserInfoPresenter userInfoPresenter;
    private String mAccount;

    /**
     * The values are stored as fragment arguments so they are restored with the fragment;
     * initData() reads them back under the same keys.
     */
    public static AlterPasswordFragment newInstance(String account, String mobile, String imageCode) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("imageCode", imageCode);
        bundle.putString("account",account);
        AlterPasswordFragment fragment = new AlterPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public AlterPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = View.inflate(context, R.layout.fragment_ui_mine_alter_password,null);
        ViewUtils.inject(this,convertView);
        loadViewLayout();
        initData();
        setListener();
        return convertView;
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The presenter reports its results to iUserInfoView, and it is created even when no
        // arguments are present.
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        if (bundle != null) {
            mMobile = bundle.getString("mobile");
            mImageCode = bundle.getString("imageCode");
            mAccount = bundle.getString("account");
        }
    }


    @Override
    protected void setListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing mobile or image code ends the click silently, with no message shown.
                if (TextUtils.isEmpty(mMobile)) {
                    return;
                }

                if (TextUtils.isEmpty(mImageCode)) {
                    return;
                }

                // Each failing check shows one toast and stops, so only the first problem is
                // reported; for example, "abc" and "abd" pass both empty checks and stop at the
                // mismatch.
                if (TextUtils.isEmpty(etPassword.getText().toString())){
                    ToastUtil.showShortToast(context,"密码为6-20位，包含数字或字母");
                    return;
                }

                if (TextUtils.isEmpty(etPasswordAgain.getText().toString())){
                    ToastUtil.showShortToast(context,"请再次输入新密码");
                    return;
                }
                if (!etPassword.getText().toString().equals(etPasswordAgain.getText().toString())){
                    ToastUtil.showShortToast(context,"两次密码不相同");
                    return;
                }

                // The equality check compares the untrimmed text, while the trimmed second entry
                // is the value sent.
                userInfoPresenter.requestRestPasswdInfo(mAccount,mMobile, mImageCode, etPasswordAgain.getText().toString().trim());
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The cast requires the host activity to be AlterPasswordActivity; any other host throws
     * ClassCastException when the reset succeeds.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void resetPassword() {
            ((AlterPasswordActivity)getActivity()).changePasswordSuccess();
        }
    };

}
