/*
 * Shows whether the account has a bound phone number, drawing one of two states from the mobile
 * extra, and opens AlterPhoneNumberActivity to bind or change it. When that screen returns
 * RESULT_OK, this one passes RESULT_OK back to its caller and finishes.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;

public class MyPhoneNumber extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.icon)
	private ImageView icon;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.note)
	private TextView note;
	@ViewInject(R.id.btn)
	private TextView btn;
	/**
	 * Request code for the phone-change screen. onActivityResult matches it by the literal 1.
	 */
	private int REQUEST_CHANGE_PHONE = 1;
	private String operationType;
	private String mobile = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_m_myphone);
		ViewUtils.inject(this);

		// The extras are read before init() runs. getExtras is dereferenced directly, so the
		// starting intent must carry them.
		Bundle bundle = getIntent().getExtras();
        operationType = bundle.getString("operationType");
        mobile = bundle.getString("mobile");
		init();
	}

	@Override
	protected void initData() {
		
	}
  
	@Override
	protected void loadViewLayout() {
		setTitleText("绑定手机号");

		// A null or empty mobile counts as unbound, which shows a solid green button with white
		// text. Otherwise the number is shown in green and the button is outlined.
		if (null == mobile || mobile.equals("")) {
			icon.setImageResource(R.drawable.userinfo_myphone_no_phone);
			phone.setText(Html.fromHtml("<big>您还没有绑定手机号</big>"));
			note.setText("您可以使用绑定的手机号登录向上网，\n并提升向上网账号的安全性");
			btn.setBackgroundResource(R.drawable.round_corner_green_solid);
			btn.setTextColor(Color.WHITE);
			btn.setText("绑定手机号");
		} else {
			icon.setImageResource(R.drawable.userinfo_myphone_binding_success);
			phone.setText(Html.fromHtml("绑定的手机号："
					+ "<big><font color=\"#55b651\">"
					+ mobile + "</font></big>"));
			note.setText("您可以使用已绑定的手机号登录向上网，\n也可以用它来找回向上网密码");
			btn.setBackgroundResource(R.drawable.round_corner_green);
			btn.setTextColor(context.getResources().getColor(R.color.up360_main_color));
			btn.setText("更换手机号");
		}
	}

	@Override
	protected void setListener() {
		
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn:
			Intent intent = new Intent(context, AlterPhoneNumberActivity.class);
			Bundle bundle = new Bundle();
			// Hands the current number on. It may be empty or null when no phone is bound.
			bundle.putString("mobile", mobile);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CHANGE_PHONE);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only a successful change is passed back. A cancelled change leaves this screen open.
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
