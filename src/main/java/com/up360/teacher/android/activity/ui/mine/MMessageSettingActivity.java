package com.up360.teacher.android.activity.ui.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;

public class MMessageSettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tb_mine_msg_notify_push_switch)
    private ToggleButton tbNotifyPush;

    private UserInfoPresenterImpl userInfoPresenter;
    /**
     * Holds the latest toggle state for the success callback to save. If the switch flips again
     * before a reply, the saved value follows the newer toggle.
     */
    private boolean mIsChecked = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void loadViewLayout() {
        // The layout is set and views injected here instead of in onCreate. This still happens
        // inside init(), before initData uses tbNotifyPush.
        setContentView(R.layout.activity_message_setting);
        ViewUtils.inject(this);
        setTitleText("消息与提醒");
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        boolean checked = sharedPreferencesUtils.getBooleanValues("notice_push_switch_key", true);
        // The listener is attached after setChecked, so restoring the saved state does not send a
        // request to the server.
        tbNotifyPush.setChecked(checked);
        tbNotifyPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mIsChecked = isChecked;
                // userId is stored as a string and parsed to a long. "1" means on and "0" means
                // off.
                userInfoPresenter.setCommonSetting(Long.parseLong(sharedPreferencesUtils.getStringValues("userId")), mIsChecked ? "1" : "0");
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns the package versionName prefixed with "V". If the package info lookup throws, it
     * falls back to the can_not_find_version_name string.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return "V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.can_not_find_version_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setCommonSettingSuccess() {
            super.setCommonSettingSuccess();
            // The local preference changes only after the server accepts the setting. After a
            // failed request, the next launch still starts from the old saved state.
            if (mIsChecked) {
                sharedPreferencesUtils.putBooleanValues("notice_push_switch_key", true);
            } else {
                sharedPreferencesUtils.putBooleanValues("notice_push_switch_key", false);
            }
        }
    };

}
