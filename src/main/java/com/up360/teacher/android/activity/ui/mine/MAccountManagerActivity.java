/*
 * Shows the logged-in teacher's account details and opens the auth-code screen to change the phone
 * number or password. Each onResume checks the login flag in shared preferences; if set, it loads
 * the account for the stored user id through the presenter, otherwise it opens the login screen.
 * The presenter's reply lands in iUserInfoView, which stores the bean, fills the rows and hides
 * the email row and any third-party binding row that is not bound. The phone-number action needs
 * that stored bean and does nothing before it has arrived.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.GetImageAuthCodeActivity;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.bean.MAccountBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

/**
 * 程序说明 : 账号管理
 */
public class MAccountManagerActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.account_mg_third_layout)
	private LinearLayout thirdLayout;
	@ViewInject(R.id.change_passwd_layout)
	private RelativeLayout changePasswdLayout;
	@ViewInject(R.id.change_mobile_layout)
	private RelativeLayout change_mobile_layout;
	@ViewInject(R.id.account_mg_third_weixin_layout)
	private RelativeLayout weixinLayout;
	@ViewInject(R.id.account_mg_third_qq_layout)
	private RelativeLayout qqLayout;
	@ViewInject(R.id.m_mobile_text)
	private TextView m_mobile_text;
	@ViewInject(R.id.m_email_text)
	private TextView m_email_text;
	@ViewInject(R.id.title_bar_text)
	private TextView title_bar_text;
	@ViewInject(R.id.m_account_text)
	private TextView m_account_text;
	@ViewInject(R.id.m_qq_text)
	private TextView m_qq_text;
	@ViewInject(R.id.m_weixin_text)
	private TextView m_weixin_text;

	@ViewInject(R.id.account_mg_third_layout_line_view)
	private View lineView;

	@ViewInject(R.id.email_line)
	private View emailLine;

	@ViewInject(R.id.email_layout)
	private RelativeLayout emailLayout;

	@ViewInject(R.id.page_hint_text)
	private TextView pageHintText;

	private IUserInfoPresenter userInfoPresenter;
	private String userId;
	/**
	 * Null until the presenter reports the account; onClick checks it before reading the mobile
	 * number.
	 */
	private MAccountBean accountBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_account);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			userId = sharedPreferencesUtils.getStringValues("userId");
			// The stored user id is parsed as a long, so it must be numeric; the presenter is
			// created in loadViewLayout, which runs before the first onResume.
			userInfoPresenter.getAccountInfo(Long.parseLong(userId));
		} else {
			this.activityIntentUtils.turnToActivity(LoginActivity.class);
		}
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("账户与安全");
		userInfoPresenter = new UserInfoPresenterImpl(this.context,
				iUserInfoView);
	}

	@Override
	protected void setListener() {
		change_mobile_layout.setOnClickListener(this);
		changePasswdLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.change_mobile_layout:
			bundle.putString("operationType", "get_authcode_update_phonenumber");
			// Without a loaded account there is no current number to pass, so the click is
			// ignored.
			if (accountBean == null) {
				break;
			}
			bundle.putString("mobile", accountBean.getMobile());
			this.activityIntentUtils.turnToActivity(
					GetImageAuthCodeActivity.class, bundle);
			break;
		case R.id.change_passwd_layout:
			bundle.putString("operationType", "get_authcode_update_pwd");
			this.activityIntentUtils.turnToActivity(
					GetImageAuthCodeActivity.class, bundle);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		data.getExtras();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void onGetMAccount(MAccountBean acBean) {
			accountBean = acBean;
			String mAccount = accountBean.getAccount();
			// Blank or whitespace-only values show the "未绑定" label instead of an empty field.
			if (mAccount == null || mAccount.trim().equals("")) {
				mAccount = "未绑定";
			}
			String mEmail = accountBean.getEmail();
			// An empty email hides the email row and its divider, while a present one shows them
			// again, since the callback can run on every resume.
			if (mEmail == null || mEmail.trim().equals("")) {
				mEmail = "未绑定";
				emailLine.setVisibility(View.GONE);
				emailLayout.setVisibility(View.GONE);
			} else {
				emailLine.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
			}
			m_account_text.setText(mAccount);
			m_email_text.setText(mEmail);
			m_mobile_text.setText(accountBean.getMobile());
			String[] arr = accountBean.getBindings();
			// Only the binding codes found in the list get the "已绑定" label; every other code is
			// skipped.
			String isBind = "已绑定";
			for (int i = 0; i < arr.length; i++) {// "10"代表QQ，"11"代表微信
				String temp = arr[i];
				if (temp.equals("10")) {
					m_qq_text.setText(isBind);
				} else if (temp.equals("11")) {
					m_weixin_text.setText(isBind);
				}
			}

			// A row whose text was not set by the loop is hidden together with the divider between
			// the QQ and WeChat rows.
			if (m_qq_text.getText().equals("")) {
				qqLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			if (m_weixin_text.getText().equals("")) {
				weixinLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}

			// With neither QQ nor WeChat bound, the whole third-party section and its hint are
			// hidden.
			if (m_qq_text.getText().equals("")
					&& m_weixin_text.getText().equals("")) {
				pageHintText.setVisibility(View.GONE);
				thirdLayout.setVisibility(View.GONE);
			}

		}

	};
}
