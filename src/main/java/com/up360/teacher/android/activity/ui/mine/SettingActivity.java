/*
 * Runs the teacher's settings screen, which shows the account phone and login name, the app
 * version and cache size, and a recommendation-notice switch, plus entries for phone and password
 * changes, cache clearing, account deletion, notice settings and logout. Account details arrive
 * later through the presenter into iUserInfoView, which stores accountBean; until then the phone,
 * password and account-deletion taps are ignored. The version check started in initData is
 * answered in handleMessage, which sets the update red dot and keeps the parsed bean for the About
 * screen. Cache size is read during setup and again whenever the clearing popup is dismissed, and
 * results from the phone and password screens either reload the account or log the user out.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.AppInfoBean;
import com.up360.teacher.android.bean.MAccountBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CacheUtils;
import com.up360.teacher.android.utils.DownloadApkInstallUtil;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private View mainLayout;
    @ViewInject(R.id.phone)
    private TextView tvPhone;
    @ViewInject(R.id.account)
    private TextView tvAccount;
    @ViewInject(R.id.version_code)
    private TextView tvVersionCode;
    @ViewInject(R.id.exit_layout)
    private TextView tvExit;
    @ViewInject(R.id.cache)
    private TextView tvCache;
    @ViewInject(R.id.phone_layout)
    private RelativeLayout rlPhone;
    @ViewInject(R.id.change_password)
    private RelativeLayout rlChangePassword;
    @ViewInject(R.id.delete_cache_layout)
    private RelativeLayout rlDeleteCache;
    @ViewInject(R.id.about_up360_layout)
    private RelativeLayout rlAboutUp360;
    @ViewInject(R.id.delete_account)
    private RelativeLayout rlDeleteAccount;
    @ViewInject(R.id.layout_notice_setting)
    private RelativeLayout layoutNoticeSetting;
    @ViewInject(R.id.tb_mine_custom_recommend_switch)
    private ToggleButton tbCustomRecommend;
    @ViewInject(R.id.update_version_red_dot)
    private ImageView ivRedDot;


    /**
     * Popup that performs the cache clearing; it is built in loadViewLayout, anchored on
     * mainLayout, and its dismissal triggers a fresh size read.
     */
    private ClearCacheDialog mClearCacheDialog;
    private DownloadApkInstallUtil updateVersionUtil;
    /**
     * Latest server version info, null until a reply with result 1 has been parsed; it is passed
     * to the About screen even while still null.
     */
    private UpdateVersion updateVesionBean;

    /**
     * Null until the presenter delivers account info; the phone, password and account-deletion
     * clicks check it before using its mobile or account.
     */
    private MAccountBean accountBean;
    private IUserInfoPresenter userInfoPresenter;

    /**
     * Request codes that let onActivityResult tell the phone screen's result from the password
     * screen's.
     */
    private int REQUEST_CHANGE_PHONE = 1;
    private int REQUEST_ALTER_PASSWORD = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_setting);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        // Account info is requested only when a login flag is stored; the stored userId string is
        // parsed as a long and kept for the reload after a phone change.
        if(mSPU.getBooleanValues("isLogin",false)){
            userId = sharedPreferencesUtils.getStringValues("userId");
            userInfoPresenter.getAccountInfo(Long.parseLong(userId));
        }
        AppInfoBean info = Utils.getAppInfo(context);
        String versionCode = info.getVersionName();
        tvVersionCode.setText(getString(R.string.app_name)+" "+versionCode);
        // If the size cannot be read, the label keeps its layout text, whereas showCache writes
        // "0MB" in the same case.
        try {
            String cacheSize=CacheUtils.getTotalCacheSize(context);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClearCacheDialog = new ClearCacheDialog(context,mainLayout);
        // The popup closes itself once its worker has cleared the cache; only then is the new
        // size known.
        mClearCacheDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showCache();
            }
        });

    }

    @Override
    protected void setListener() {
        rlPhone.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        rlDeleteCache.setOnClickListener(this);
        rlDeleteAccount.setOnClickListener(this);
        rlAboutUp360.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        layoutNoticeSetting.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        this.setTitleText("设置");
        updateVersionUtil = new DownloadApkInstallUtil(context,handler);
        updateVersionUtil.requestUpdateVersion();

        // The switch defaults to on when the preference has never been written.
        boolean mRecommendSwitch = mSPU.getBooleanValues("notice_custom_recommend_key", true);
        tbCustomRecommend.setChecked(mRecommendSwitch);
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back; each later flip is saved at once.
        tbCustomRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSPU.putBooleanValues("notice_custom_recommend_key", isChecked);
            }
        });
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetMAccount(MAccountBean acBean) {
            // A null bean is ignored, so the labels keep whatever they showed before.
            if(acBean!=null){
                accountBean = acBean;
                String phone = acBean.getMobile();
                // A null, empty or whitespace-only mobile is replaced by a green prompt text
                // instead of a number.
                if(phone==null || phone.trim().equals("")){
                    tvPhone.setTextColor(0xff37bb52);
                    phone = "绑定手机更安全";
                }
                tvPhone.setText(phone);
                tvAccount.setText(acBean.getAccount()!=null?acBean.getAccount():"");
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Other message ids fall through untouched, and the method returns false in every case.
        if (msg.what == R.id.getUpdateVersion) {
            ResponseResult result = (ResponseResult) msg.obj;
            // Only result 1 is parsed; any other result leaves the red dot and the stored bean as
            // they were.
            if (result.getResult() == 1) {
                updateVesionBean = JSON.parseObject((String) result.getData(), UpdateVersion.class);
                String isForcedUpdate = updateVesionBean.getIsForcedUpdate();
                // The dot shows only when the update is not forced ("0") and compareVersion gives
                // a positive value for the server version against the installed version name; a
                // forced update, or a server version that does not compare higher, hides it.
                if ("0".equals(isForcedUpdate) && StringUtils.compareVersion(updateVesionBean.getVersion(), AppUtils.getAppVersionName()) > 0) {
                    ivRedDot.setVisibility(View.VISIBLE);
                } else {
                    ivRedDot.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.phone_layout://修改手机号
                // Taps that arrive before account info has loaded do nothing.
                if(accountBean==null) break;
                Intent it = new Intent(context,AlterPhoneNumberActivity.class);
                Bundle b = new Bundle();
                b.putString("mobile",accountBean.getMobile());
                it.putExtras(b);
                startActivityForResult(it,REQUEST_CHANGE_PHONE);
                break;
            case R.id.change_password://修改密码
                if(accountBean==null) break;
                Intent pit = new Intent(context,AlterPasswordActivity.class);
                Bundle pb = new Bundle();
                pb.putString("mobile",accountBean.getMobile());
                pb.putString("account",accountBean.getAccount());
                pit.putExtras(pb);
                startActivityForResult(pit,REQUEST_ALTER_PASSWORD);
                break;
            case R.id.exit_layout://退出
                createExitDialog();
                break;
            case R.id.about_up360_layout://关于
                Intent intent = new Intent(context, AboutUp360Activity.class);
                // The extra may be null if no version reply has been parsed yet.
                intent.putExtra("updateVersion", updateVesionBean);
                startActivity(intent);
                break;
            case R.id.delete_cache_layout://清除缓存
                createDeleteCacheDialog();
                break;
            case R.id.delete_account://注销账号
                if(accountBean==null) break;
                // Account deletion is launched with the current account name and mobile; its
                // result is not handled here.
                AccountDeleteActivity.start(this, accountBean.getAccount(), accountBean.getMobile());
                break;
            case R.id.layout_notice_setting:// 消息提醒
                startActivity(new Intent(context, MMessageSettingActivity.class));
                break;
            default:
                break;
        }
    }

    private void createDeleteCacheDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        View tView = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        TextView msgTV = (TextView)tView.findViewById(R.id.msg);
        msgTV.setText("您确定清除本地缓存？");
        builder.setContentView(tView);
        // The clearing action sits on the negative button: it opens the clearing popup and then
        // closes this prompt, so the size refresh waits for the popup's own dismissal.
        builder.setNegativeButton("清除缓存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mClearCacheDialog.showSelf();
                dialog.dismiss();
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        final PromptDialog dialog = builder.create();
        // isDestroyed exists only from API 17, so it is checked only above JELLY_BEAN (16); on
        // either guard the dialog is dropped instead of shown on a dead activity.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
            if(context.isDestroyed()){
                return;
            }
        }
        if(context.isFinishing()){
            return;
        }
        dialog.show();
    }

    /**
     * Recomputes the label after clearing; any exception from the size read shows "0MB".
     */
    private void showCache(){
        try {
            tvCache.setText(CacheUtils.getTotalCacheSize(context));
        } catch (Exception e) {
            tvCache.setText("0MB");
        }

    }

    /**
     * Same prompt layout and guards as the cache dialog; the confirm action on the negative button
     * calls UPUtility.exitLogin before closing the prompt.
     */
    public void createExitDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        View tView = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        TextView msgTV = (TextView)tView.findViewById(R.id.msg);
        msgTV.setText("您确定退出登录？");
        builder.setContentView(tView);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UPUtility.exitLogin(SettingActivity.this,context);
                dialog.dismiss();
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        final PromptDialog dialog = builder.create();
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
            if(context.isDestroyed()){
                return;
            }
        }
        if(context.isFinishing()){
            return;
        }
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful phone change requests account info again with the userId saved in
        // loadViewLayout, so the label shows the new number.
        if(requestCode == REQUEST_CHANGE_PHONE){
            if(resultCode == Activity.RESULT_OK){
                userInfoPresenter.getAccountInfo(Long.parseLong(userId));
            }
        }else if(requestCode==REQUEST_ALTER_PASSWORD){
            // A successful password change logs the user out at once.
            if(resultCode == Activity.RESULT_OK){
                UPUtility.exitLogin(SettingActivity.this, context);
            }
        }
    }
}
