/*
 * Shows one message, chosen from the launching intent's extras, under a fixed title; it handles no
 * messages.
 */
package com.up360.teacher.android.activity.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * 模块维护提示页。extras: "status" 为 "0"（维护中）或 "3"（需要升级），或 "moduleName"（该模块维护中）。
 */
public class MaintenanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_maintenance);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("系统维护");
	}

	@Override
	protected void initData() {
		Bundle b = getIntent().getExtras();
		// With no extras both values are null, so the screen falls back to the general maintenance
		// text.
		String status = b == null ? null : b.getString("status");
		String moduleName = b == null ? null : b.getString("moduleName");
		String text;
		// Status "3" wins over a module name; any other status, "0" included, leaves the choice to
		// moduleName, so moduleName "作业" gives "作业正在维护中，请稍后再试".
		if ("3".equals(status)) {
			text = "当前版本过低，请升级到最新版本后查看";
		} else if (moduleName != null) {
			text = moduleName + "正在维护中，请稍后再试";
		} else {
			text = "系统正在维护中，请稍后再试";
		}
		((TextView) findViewById(R.id.maintenance_text)).setText(text);
	}

	@Override
	protected void setListener() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
