/*
 * Screen shown when the teacher has no class bound. When its data is set up it reads the stored
 * "userInfo" JSON from preferences and either sends the user to the login screen or keeps the
 * user's school id. Pressing the bind button opens the join-class screen and passes that school id
 * in a bundle under "schoolId".
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.bean.UserInfoBean;

public class MMyClassErrorActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.bind_class_btn)
	private Button bind_class_btn;

	/**
	 * Stays null until initData parses a stored user; onClick passes it on unchanged, so the
	 * join-class screen can receive a null school id.
	 */
	private String schoolId = null;
	private UserInfoBean userInfoBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_m_children_error);
		// Injection has to run after setContentView so the @ViewInject field finds bind_class_btn
		// in the inflated layout before setListener uses it.
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener() {
		bind_class_btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("没有绑定班级");
		try {
			//判断注册与否
			if (sharedPreferencesUtils.getStringValues("userInfo").equals("")) {
				activityIntentUtils.turnToActivity(LoginActivity.class);
			} else {
				userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBean.class);
				schoolId = userInfoBeans.getSchoolId(); // 查询学校id
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// A new bundle is built on every click; only the bind button case uses it.
		Bundle bundle = new Bundle();
		bundle.putString("schoolId", schoolId);
		switch (v.getId()) {
		// 添加班级
		case R.id.bind_class_btn:
			activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
			break;
		default:
			break;
		}
	}

}
