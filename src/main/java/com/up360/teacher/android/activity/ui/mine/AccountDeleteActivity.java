/*
 * First step of account deletion: it explains what will be removed and passes the account and
 * mobile on to AccountDeleteCheckActivity. Callers use start to put both values in the intent, and
 * initData reads them back to build the notice.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;

public class AccountDeleteActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.note)
    private TextView tvNote;

    @ViewInject(R.id.delete_account)
    private View btnDeleteAccount;

    private String mMobile;
    private String mAccount;

    /**
     * Either value may be null; initData decides which one to show.
     */
    public static void start(Activity content, String account, String mobile) {
        Intent intent = new Intent(content, AccountDeleteActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("mobile", mobile);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_delete);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("注销账号");
    }

    @Override
    protected void setListener() {
        btnDeleteAccount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAccount = bundle.getString("account");
            mMobile = bundle.getString("mobile");
        }

        // Mobile takes priority over account. A number such as "13812345678" shows as
        // "138****5678". The mobile needs at least four characters, or the substring calls throw.
        // If both values are empty, the note keeps its layout text.
        if (!TextUtils.isEmpty(mMobile)) {
            tvNote.setText("将" + mMobile.substring(0, 3) + "****" + mMobile.substring(mMobile.length() - 4) + "所绑定的账号注销，注销后以下信息将被删除且无法找回：");
        } else if (!TextUtils.isEmpty(mAccount)) {
            tvNote.setText("将注销账号" + mAccount + "，注销后以下信息将被删除且无法找回：");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_account:
                // Both values are forwarded unchanged, including the one that was not shown.
                AccountDeleteCheckActivity.start(this, mAccount, mMobile);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
