/*
 * Handles the screen where a teacher enters a verification code to bind or change a mobile number.
 * initData reads the "mobile" extra, picks the title and row visibility, and starts a countdown on
 * the code button. Each edit of the code field runs onTextChange, which restyles both buttons.
 * Submitting sends the code and mobile through the presenter, and the presenter's
 * setUpdatePhoneNumber callback closes the screen. onTextChange reads mobile and countDownUtils,
 * so initData must set both before its own call to it.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CountDownUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class MChangeMobileActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.telnum_text)
	private TextView telnum_text;
	@ViewInject(R.id.telnum_lab)
	private TextView telnum_lab;

	@ViewInject(R.id.authcode_edit)
	private ClearEditText authcode_edit;
	@ViewInject(R.id.get_authcode_btn)
	private Button getAuthCodeBtn;
	@ViewInject(R.id.change_mobile_btn)
	private Button change_mobile_btn;
	/**
	 * Created and started in initData and cancelled in onDestroy. onTextChange checks isRunning()
	 * so it does not restyle the code button during the countdown.
	 */
	private CountDownUtils countDownUtils;
	private String authCode;
	/**
	 * Comes from the launching intent's "mobile" extra. An empty value means binding a new number.
	 * Both buttons turn green only when its length is exactly 11.
	 */
	private String mobile;
	private IUserInfoPresenter userInfoPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_changemobile);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The null check covers an activity destroyed before initData created the countdown.
		// Cancelling stops further ticks from touching the button after the screen is gone.
		if (countDownUtils != null) {
			countDownUtils.cancel();
		}
		super.onDestroy();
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
	protected void loadViewLayout() {
		// iUserInfoView is a field initializer, so it already exists when the presenter is built
		// here.
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
	}

	@Override
	protected void setListener() {
		getAuthCodeBtn.setOnClickListener(this);
		change_mobile_btn.setOnClickListener(this);
		authcode_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-runs the styling rules in onTextChange.
				onTextChange();
			}
		});
	}

	@Override
	protected void initData() {
		mobile = getIntent().getExtras().getString("mobile");
		// With no current number, the current-number label and text are hidden and the title reads
		// as binding. Otherwise the title reads as changing the number.
		if (mobile.isEmpty()) {
			telnum_lab.setVisibility(View.GONE);
			telnum_text.setVisibility(View.GONE);
			setTitleText("绑定手机号");
		} else {
			setTitleText("更换手机号");
		}
		telnum_text.setText(mobile);
		// The countdown starts as soon as the screen opens. Until it finishes, onTextChange skips
		// the code button and leaves its look to the countdown.
		countDownUtils = new CountDownUtils(120000, 1000, getAuthCodeBtn, true);
		countDownUtils.start();
		onTextChange();
	}

	public void onTextChange() {
		// The trimmed code is cached in authCode. For example, "  " trims to empty and keeps the
		// submit button gray.
		authCode = authcode_edit.getText().toString().trim();
		if (!countDownUtils.isRunning()) {
			if (mobile.length() == 11) {
				getAuthCodeBtn.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
				getAuthCodeBtn.setTextColor(Color.rgb(255, 255, 255));
			} else {
				getAuthCodeBtn.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
				getAuthCodeBtn.setTextColor(Color.rgb(204, 204, 204));
			}
		}
		// This only sets colours: clicks on the submit button are still handled in onClick
		// whatever its style.
		if (authCode.length() > 0 && mobile.length() == 11) {
			change_mobile_btn.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
			change_mobile_btn.setTextColor(Color.rgb(255, 255, 255));
		} else {
			change_mobile_btn.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
			change_mobile_btn.setTextColor(Color.rgb(204, 204, 204));
		}
	}

	@Override
	public void onClick(View v) {
		String code = authcode_edit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.get_authcode_btn:
			// A tap on the code button only closes this screen.
			finish();
			break;
		case R.id.change_mobile_btn:
			// An empty trimmed code shows a toast and returns before the presenter is called.
			if (code.length() == 0) {
				ToastUtil.showToast(context, "请输入验证码");
				return;
			}
			userInfoPresenter.updatePhoneNumber(code, mobile);

			break;
		}
	}
	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUpdatePhoneNumber() {
			finish();
		}
	};
}
