/*
 * Shows the app name and installed version, and links to the service agreement and privacy policy
 * pages. It also reports an optional update passed in by the caller. If the intent carries a
 * non-forced UpdateVersion that is newer than the installed version, initData sets bNewVersion and
 * changes the version row to a "new version" notice with an arrow. Tapping the update row opens
 * the download popup only while bNewVersion is true.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.bean.AppInfoBean;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.DownloadApkInstallUtil;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.Utils;

public class AboutUp360Activity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.app_name)
	private TextView tvAppName;
	@ViewInject(R.id.version_code)
	private TextView tvVersionCode;
	@ViewInject(R.id.update_layout)
	private RelativeLayout rlUpdate;
	@ViewInject(R.id.main_layout)
	private RelativeLayout rlMain;
	@ViewInject(R.id.ll_mine_about_protocol)
	private LinearLayout llProtocol;
	@ViewInject(R.id.ll_mine_about_privacy_protection)
	private LinearLayout llPrivacyProtection;
	@ViewInject(R.id.arrow)
	private ImageView ivArrow;

	private DownloadApkInstallUtil updateVersionUtil;
	private UpdateVersion mUpdateVersion;
	/**
	 * Set only in initData; it decides whether the update row reacts to taps.
	 */
	private boolean bNewVersion = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_mine_about_up360);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
		rlUpdate.setOnClickListener(new View.OnClickListener() {
			// Without a qualifying update this click does nothing.
			@Override
			public void onClick(View v) {
				if (bNewVersion) {
					// rlMain is passed as the view the popup is shown against.
					DownloadApkInstallPopupUtil popupUtil = new DownloadApkInstallPopupUtil(context, rlMain);
					popupUtil.show();
				}
			}
		});
		llProtocol.setOnClickListener(this);
		llPrivacyProtection.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("关于");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mUpdateVersion = (UpdateVersion) extras
					.getSerializable("updateVersion");
			if (mUpdateVersion != null) {
				// Both checks must pass. isForcedUpdate must be exactly "0", and
				// StringUtils.compareVersion of the offered version against the installed version
				// name must be positive. Otherwise the version row keeps its layout text.
				if ("0".equals(mUpdateVersion.getIsForcedUpdate()) && StringUtils.compareVersion(mUpdateVersion.getVersion(), AppUtils.getAppVersionName()) > 0) {
					bNewVersion = true;
					// Opaque ARGB color for the "new version" text.
					tvVersionCode.setTextColor(0xFF37BB52);
					tvVersionCode.setText("发现新版本 " + mUpdateVersion.getVersion());
					ivArrow.setVisibility(View.VISIBLE);
				}
			}
		}
		AppInfoBean infoBean = Utils.getAppInfo(context);
		// This label takes its version from Utils.getAppInfo, not from the AppUtils value used in
		// the comparison above.
		tvAppName.setText(getString(R.string.app_name) + " " + infoBean.getVersionName());
		updateVersionUtil = new DownloadApkInstallUtil(context, handler);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both entries open the same WebViewActivity; only the page_type key and the title differ.
		switch (v.getId()) {
			case R.id.ll_mine_about_protocol:
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("page_type", "protocol");
				intent.putExtra("title", "向上网老师软件用户服务协议");
				startActivity(intent);
				break;
			case R.id.ll_mine_about_privacy_protection:
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("page_type", "privacy");
				intent.putExtra("title", "向上网用户隐私保护政策");
				startActivity(intent);
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
