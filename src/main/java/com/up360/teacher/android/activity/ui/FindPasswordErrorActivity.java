/*
 * Screen shown when identity cannot be verified during password recovery, offering a call button
 * and links that open MainActivity. onCreate hands setup to the inherited init after the
 * superclass call. Clicks on the injected views are routed through the single onClick switch.
 */
package com.up360.teacher.android.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;

/**
 * 
 * Description : 找回密码错误页面 
 * 
 */
public class FindPasswordErrorActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tel_btn)
	private Button telButton;// 电话按钮

	@ViewInject(R.id.go_homepage_link)
	private TextView goLink;// 去首页链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_find_password_error);
		// Injection fills the ViewInject fields from the layout just set, so it must follow
		// setContentView; until it runs, telButton and goLink are null.
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener() {
		telButton.setOnClickListener(this);
		goLink.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("无法验证身份");
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_btn:
			// ACTION_CALL places the call directly, with no dialer confirmation, and requires the
			// CALL_PHONE permission; without it, startActivity throws a SecurityException.
			Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000000000"));
			startActivity(mIntent);
			break;
		case R.id.go_homepage_link:
			activityIntentUtils.turnToNextActivity(MainActivity.class);
			break;
		case R.id.title_bar_right_btn:
			activityIntentUtils.turnToNextActivity(MainActivity.class);// 直接跳转首页
			break;
		}
	}

}
