/*
 * Runs the settings screen. Taps on its rows open the message, account, help and about screens,
 * and the message and account rows first check the stored isLogin flag. During setup it asks
 * DownloadApkInstallUtil for version info; the reply comes back through handleMessage and, when it
 * reports a non-forced update, shows a badge and lets a tap on the version row open the upgrade
 * dialog. Logging out runs through createExitDialog, which logs out of the chat SDK, tells the
 * server through requestExit when a network is up, signs out of the third-party login that matches
 * the stored user, then broadcasts an exit action and finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.WebViewActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UmengThridLoginPresenter;
import com.up360.teacher.android.utils.DownloadApkInstallUtil;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.HashMap;

public class MSettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.s_message_notice_layout)
	private RelativeLayout s_message_notice_layout;

	@ViewInject(R.id.s_account_mgr_layout)
	private RelativeLayout s_account_mgr_layout;

	@ViewInject(R.id.s_feedback_layout)
	private RelativeLayout s_feedback_layout;

	@ViewInject(R.id.s_about_us_layout)
	private RelativeLayout s_about_us_layout;

	@ViewInject(R.id.s_delete_cache_layout)
	private RelativeLayout s_delete_cache_layout;

	@ViewInject(R.id.s_version_update_layout)
	private RelativeLayout s_version_update_layout;

	@ViewInject(R.id.img_new_ver)
	private ImageView img_new_ver;

	@ViewInject(R.id.exit_layout)
	private Button exitButton;

	@ViewInject(R.id.s_version_text)
	private TextView versionTextView;

	/**
	 * Created in initData; its version reply is read in handleMessage under R.id.getUpdateVersion.
	 */
	private DownloadApkInstallUtil updateVersionUtil;

	/**
	 * Stays false until a successful, non-forced update reply arrives, and onClick checks it
	 * before reading updateVesionBean, which is null until then.
	 */
	private boolean bNewVersion = false;

	private ResponseResult<UpdateVersion> updateVesionBean;

	/**
	 * Created only in loadViewLayout when the user is logged in; otherwise the exit button that
	 * leads to its use is hidden.
	 */
	private IUmengThridLogin iUmengThridLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Injection runs before init() so the @ViewInject fields are filled before any setup code
		// reads them.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void onClick(View v) {
		// Only the about-us branch puts values into this bundle; the other branches ignore it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.s_message_notice_layout:
				// isLogin defaults to false, so a missing preference counts as logged out and the
				// tap only shows a toast.
				if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
					ToastUtil.show(context,"请先登录");
					return;
				}
				activityIntentUtils.turnToActivity(MMessageSettingActivity.class);
				break;

			case R.id.s_account_mgr_layout:
				if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
					ToastUtil.show(context,"请先登录");
					return;
				}
				activityIntentUtils.turnToActivity(MAccountManagerActivity.class);
				break;

			case R.id.s_delete_cache_layout:
				createDeleteCacheDialog();
				break;

			case R.id.s_feedback_layout:
				activityIntentUtils.turnToActivity(MHelpActivity.class);
				break;
			case R.id.s_about_us_layout:
				bundle.putString("url", "http://mobile2.edu-portal.example/support/about/teching.html");
				bundle.putString("intentType","about_us");
				activityIntentUtils.turnToActivity(WebViewActivity.class,bundle);
				break;
			case R.id.s_version_update_layout:
				// Without a pending non-forced update the tap does nothing.
				if (bNewVersion == true) {
					updateVersionUtil.onCreateDialog(
							updateVesionBean.getData().getAppUrl(), "升级提醒",
							"检测有新的版本，现在是否立即体验", "否", "是");
				}
				break;
			case R.id.exit_layout:
				createExitDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void createDeleteCacheDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("清除缓存");
		builder.setMessage("将会清除本地数据，是否继续？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("继续",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		ResponseResult<String> result;
		switch (msg.what) {
			case R.id.getExitLogin:
				result = (ResponseResult<String>) msg.obj;
				result.getResult();
				break;
			case R.id.getUpdateVersion:
				updateVesionBean = (ResponseResult<UpdateVersion>) msg.obj;
				// For example, result 1 with isForcedUpdate "0" shows the badge and arms the
				// upgrade dialog, while isForcedUpdate "1" or any other result leaves both off.
				if (updateVesionBean.getResult() == 1
						&& updateVesionBean.getData().getIsForcedUpdate()
						.equals("0")) {
					bNewVersion = true;
					img_new_ver.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// Logged-out users get no exit button, and the third-party login presenter is built only
		// for logged-in users.
		if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
			exitButton.setVisibility(View.GONE);
		} else{
			iUmengThridLogin = new UmengThridLoginPresenter(context, null);
		}

		// Shows the installed version name with a "V" prefix.
		versionTextView.setText("V" + Utils.getAppInfo(context).getVersionName());
	}

	@Override
	protected void initData() {
		setTitleText("设置");
		// Handing over the activity's handler lets the version reply come back into handleMessage.
		updateVersionUtil = new DownloadApkInstallUtil(context, handler);
		updateVersionUtil.requestUpdateVersion();
	}

	@Override
	protected void setListener() {
		s_feedback_layout.setOnClickListener(this);
		s_about_us_layout.setOnClickListener(this);
		s_delete_cache_layout.setOnClickListener(this);
		s_message_notice_layout.setOnClickListener(this);
		s_account_mgr_layout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		s_version_update_layout.setOnClickListener(this);
	}

	public void createExitDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("退出当前帐号");
		builder.setMessage("确定要退出吗？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EMChatManager
								.getInstance()
								.logout();
						// The server is told only when a connection is active, but the local
						// logout below goes ahead either way.
						if (Utils.isNetworkAvailable(context)
								|| Utils.isWiFiActive(context)) {
							requestExit(); // 告诉服务器退出登陆
						}
						// Reads the stored user JSON; when it yields null, the third-party
						// sign-out is skipped.
						UserInfoBean userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"),UserInfoBean.class);
						if(userInfoBeans != null){
							// dataOrigin "10" maps to QQ, "12" to Sina and "11" to WeChat; any
							// other value signs out of no platform.
							if(userInfoBeans.getDataOrigin().equals("10")){
								iUmengThridLogin.UmengThridLoginOut(SHARE_MEDIA.QQ);
							}else if(userInfoBeans.getDataOrigin().equals("12")){
								iUmengThridLogin.UmengThridLoginOut(SHARE_MEDIA.SINA);
							}else if(userInfoBeans.getDataOrigin().equals("11")){
								iUmengThridLogin.UmengThridLoginOut(SHARE_MEDIA.WEIXIN);
							}
						}
						dialog.dismiss();
						// Sends the exit broadcast action so receivers registered for it can react
						// before this screen closes.
						Utils.sendBoradcast(context, "com.up360.teacher.android.broadcast.exitfinishactivity");
						// PersonalCenterView starts this screen for a result with request code 7,
						// so the caller gets RESULT_OK after a logout.
						setResult(RESULT_OK);
						finish();
					}
				});

		builder.create().show();
	}

	private void requestExit() {

		// The channel id and user id come from stored preferences; both are sent as strings.
		HashMap<String,Object> paramters=new HashMap<String,Object>();
		paramters.put("channelId", sharedPreferencesUtils.getStringValues("channel_id"));
		paramters.put("appUserId",sharedPreferencesUtils.getStringValues("user_id"));
		paramters.put("appId","YOUR_APP_ID");
		// Wraps the parameters in the JSON envelope for API path "/001/01/2", and the result is
		// sent as the "moJson" body field.
		String json= JsonBuildUtils.getConsMapJson("/001/01/2", paramters,this);
		RequestParams requestParams=new RequestParams();
		requestParams.addBodyParameter("moJson",json);
		// The reply is parsed as ResponseResult<String> and posted to the handler under
		// R.id.getExitLogin.
		HttpNewUtils<ResponseResult<String>> httpNewUtils=new HttpNewUtils(context, requestParams, "/001/01/2", R.id.getExitLogin, handler, new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}
}
