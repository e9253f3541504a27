/*
 * Drives the personal-center drawer panel, which shows the teacher's profile, class count, points,
 * rank and sign-in state. Each time the drawer opens, a logged-in user's data is requested from
 * UserInfoPresenterImpl, and the results come back through the iUserInfoView callbacks that fill
 * the views. A logged-out user sees the views reset to login-button defaults instead. Taps route
 * to other screens, most of them gated on the stored isLogin flag, and several are launched for a
 * result with request codes 5 to 8 on the host, so the context must be an Activity.
 * setMineDrawerLayout must be called before the drawer opens or the login and class rows are
 * tapped, since those paths use mineDrawerLayout.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.RankInfoBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class PersonalCenterView extends RelativeLayout implements
		View.OnClickListener, DrawerLayout.DrawerListener {

	private Context context;
	private View parentView;

	@ViewInject(R.id.personal_center_head_layout)
	private FrameLayout headLayout;

	@ViewInject(R.id.personal_center_head_image)
	private CircleImageView headImage;

	@ViewInject(R.id.personal_center_rank_img)
	private TextView rankText;

	@ViewInject(R.id.personal_center_info_layout)
	private RelativeLayout personalInfoLayout;

	@ViewInject(R.id.personal_center_name_text)
	private TextView nameTextView;

	@ViewInject(R.id.personal_center_school_text)
	private TextView schoolTextView;

	@ViewInject(R.id.personal_center_name_edit_img)
	private ImageView nameEditImage;

	@ViewInject(R.id.personal_center_login_btn)
	private Button loginBtn;

	@ViewInject(R.id.personal_center_my_class_layout)
	private RelativeLayout myClassLayout;

	@ViewInject(R.id.personal_center_my_class_count_text)
	private TextView myClassCountText;

	@ViewInject(R.id.personal_center_sign_layout)
	private RelativeLayout signLayout;

	@ViewInject(R.id.personal_center_sign_status_text)
	private TextView signStatusText;

	@ViewInject(R.id.personal_center_setting_layout)
	private RelativeLayout settingLayout;

	@ViewInject(R.id.personal_center_top_layout)
	private View mTopLayout;

	@ViewInject(R.id.personal_center_integral_layout)
	private RelativeLayout integralLayout;

	@ViewInject(R.id.help_layout)
	private View mHelpLayout;

	@ViewInject(R.id.personal_center_integral_count_text)
	private TextView integralCountText;

	private ActivityIntentUtils activityIntentUtils;
	private SharedPreferencesUtils sharedPreferencesUtils;
	/**
	 * Null until setMineDrawerLayout; the login and class-error branches close it after
	 * navigating.
	 */
	private DrawerLayout mineDrawerLayout;
	/**
	 * Holds the most recent value from setUserInfo, which may be null, and is read by the my-class
	 * branch.
	 */
	private UserInfoBean userInfoBean;
	private BitmapUtils bitmapUtils;
	private IUserInfoPresenter userInfoPresenter;

	public PersonalCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates without a root and then adds the result as the only child, so the layout's
		// views live inside this RelativeLayout.
		parentView = LayoutInflater.from(context).inflate(
				R.layout.view_personal_center, null);
		addView(parentView);
		// Injection runs after addView so the annotated fields resolve to views inside the
		// inflated tree.
		ViewUtils.inject(this);
		loadViewLayout();
		setListener();
	}

	private void loadViewLayout() {
		activityIntentUtils = new ActivityIntentUtils(context);
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);

		// iUserInfoView is a field initializer, and those run before the constructor body, so it
		// is already non-null here even though it is declared below.
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
	}

	private void setListener() {
		mTopLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		myClassLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		mHelpLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.help_layout:
				activityIntentUtils.turnToActivity(MHelpActivity.class);
				break;
			case R.id.personal_center_top_layout:
			// The top area, avatar and info block all open the profile screen with request code 8.
			case R.id.personal_center_head_image:
			case R.id.personal_center_info_layout:
				if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
					ToastUtil.show(context,"请先登录");
					return;
				}
				Bundle bundleinfo = new Bundle();
				activityIntentUtils.turnToActivityForReuslt(
						(Activity) context, MMyInfomationActivity.class,
						bundleinfo, 8);

				break;
			case R.id.personal_center_login_btn:
				// Login is not gated, and the drawer closes so the panel is hidden once the user
				// comes back.
				activityIntentUtils.turnToNextActivity(LoginActivity.class);
				mineDrawerLayout.closeDrawer(Gravity.LEFT);
				break;
			case R.id.personal_center_my_class_layout:
				if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
					ToastUtil.show(context,"请先登录");
					return;
				}
				// Before the first setUserInfo callback the bean is null, so the tap does nothing.
				if (userInfoBean == null) {
					return;
				}
				Bundle bundle2 = new Bundle();
				bundle2.putString("schoolId", userInfoBean.getSchoolId());
				// A null class list and an empty one both lead to the error screen with the school
				// id; only a non-empty list opens MMyClassActivity with request code 6.
				if (userInfoBean.getClasses() == null) {
					activityIntentUtils.turnToActivity(MMyClassErrorActivity.class,bundle2);
					mineDrawerLayout.closeDrawer(Gravity.LEFT);
					return;
				}

				if (userInfoBean.getClasses().size() == 0) {
					activityIntentUtils.turnToActivity(MMyClassErrorActivity.class,bundle2);
					mineDrawerLayout.closeDrawer(Gravity.LEFT);
					return;
				}
				activityIntentUtils.turnToActivityForReuslt((Activity)context, MMyClassActivity.class, bundle2,6);
				break;
			case R.id.personal_center_sign_layout:
				if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
					ToastUtil.show(context,"请先登录");
					return;
				}
				userInfoPresenter.sign();
				// Clicking stays off until setSign turns it back on, so repeated taps cannot send
				// more sign requests while one is pending.
				signLayout.setClickable(false);
				break;
			case R.id.personal_center_integral_layout:
				if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
					ToastUtil.show(context,"请先登录");
					return;
				}
				Bundle bundle = new Bundle();
				// Passes the points text currently shown, which is "0" when logged out.
				bundle.putString("point", integralCountText.getText().toString());
				activityIntentUtils.turnToActivityForReuslt((Activity)context, MMyAccumulatePointsActivity.class, bundle,5);
				break;
			case R.id.personal_center_setting_layout:
				// Settings open without a login check; request code 7 receives MSettingActivity's
				// RESULT_OK after a logout.
				Bundle bundleSetting = new Bundle();
				activityIntentUtils.turnToActivityForReuslt(
						(Activity) context, MSettingActivity.class,
						bundleSetting, 7);
				break;
			default:
				break;
		}

	}

	@Override
	public void onDrawerClosed(View arg0) {
	}

	@Override
	public void onDrawerOpened(View arg0) {
		// Data is re-requested on every open, so the panel reflects changes made on other screens.
		if(sharedPreferencesUtils.getBooleanValues("isLogin", false)){
			userInfoPresenter.getUserInfo(context,false);
			userInfoPresenter.getRankInfo();
		} else{
			rankText.setVisibility(View.GONE);
			personalInfoLayout.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
			// Resets the sign row to its enabled, not-yet-signed look.
			setSignStatus("0");
			integralCountText.setText("0");
			integralCountText.setTextColor(Color.parseColor("#787878"));
			myClassCountText.setText("0个");
			bitmapUtils.display(headImage, "");
		}
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
	}

	@Override
	public void onDrawerStateChanged(int arg0) {
	}

	public void setMineDrawerLayout(DrawerLayout mineDrawerLayout) {
		this.mineDrawerLayout = mineDrawerLayout;
		// Registers this view as the drawer's listener, and that registration is what makes
		// onDrawerOpened run.
		mineDrawerLayout.setDrawerListener(this);
	}

	/**
	 * Only "0" and "1" change the row, and any other non-null value leaves the current look in
	 * place; status must not be null because equals is called on it.
	 */
	private void setSignStatus(String status) {
		if (status.equals("0")) {
			signStatusText.setText("签到赚积分");
			signStatusText.setTextColor(Color.parseColor("#f5a623"));
			signStatusText.setBackgroundResource(R.drawable.round_corner_text_bg2);
			signLayout.setEnabled(true);
		} else if (status.equals("1")) {
			signStatusText.setText("今天已签到");
			signStatusText.setTextColor(Color.parseColor("#c8c7cc"));
			signStatusText.setBackgroundResource(R.drawable.round_corner_text_bg1);
			signLayout.setEnabled(false);
		}
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setUserInfo(UserInfoBean userInfoBeans) {
			// The bean is stored before the null check, so a null reply clears the cached bean and
			// later my-class taps return early.
			userInfoBean = userInfoBeans;
			if (userInfoBeans != null) {
				personalInfoLayout.setVisibility(View.VISIBLE);
				rankText.setVisibility(View.VISIBLE);
				loginBtn.setVisibility(View.GONE);
				bitmapUtils.display(headImage, userInfoBeans.getAvatar() + "");
				// An empty real name shows a prompt to set one; otherwise the name is followed by
				// the teacher suffix.
				if(userInfoBeans.getRealName().equals("")){
					nameTextView.setText("请设置姓名");
				}else{
					nameTextView.setText(userInfoBeans.getRealName() + "老师");
				}
				schoolTextView.setText(userInfoBeans.getSchoolName());
			}
			// The class count is updated whenever user info arrives; a missing class list
			// counts as zero.
			if (userInfoBeans != null) {
				// For example, a list of three classes shows "3个", and a null list shows "0个".
				myClassCountText.setText((userInfoBeans.getClasses() != null ? userInfoBeans.getClasses().size() : 0) + "个");
			}
		}

		@Override
		public void setRankInfo(RankInfoBean rankInfoBean) {
			// Fills the sign state, points and rank from the same RankInfoBean that getRankInfo
			// returns.
			setSignStatus(rankInfoBean.getIsSign());
			integralCountText.setText(rankInfoBean.getCredit());
			rankText.setText(rankInfoBean.getRank());
		}

		@Override
		public void setSign(RankInfoBean rankInfoBean) {
			setSignStatus(rankInfoBean.getIsSign());
			// Show the points gained by signing in, derived from the previously shown total
			if(!"".equals(integralCountText.getText().toString())){
				// For example, a shown total of "120" and a new credit of "125" give "+5"; both
				// strings must parse as integers or parseInt throws.
				ToastUtil.show(context, "签到成功，您的积分+" + (Integer.parseInt(rankInfoBean.getCredit()) - Integer.parseInt(integralCountText.getText().toString())));
			}else {
				// When no total was shown yet, the whole credit is reported as the gain.
				ToastUtil.show(context, "签到成功，您的积分+" + rankInfoBean.getCredit());
			}
			integralCountText.setText(rankInfoBean.getCredit());
			rankText.setText(rankInfoBean.getRank());
			// Turns clicking back on after it was switched off in onClick, so a later sign-in
			// attempt is possible.
			signLayout.setClickable(true);
		}
	};
}
