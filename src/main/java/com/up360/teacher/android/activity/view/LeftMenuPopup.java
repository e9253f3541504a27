/*
 * Drives a left slide-out menu shown in a full-screen PopupWindow over MainActivity. A panel three
 * quarters of the screen wide sits beside a translucent mask, and ShowMenuAsyncTask moves the
 * panel's left margin between -maxWidth and 0, dismissing the window once it is fully closed.
 * show() opens the window, starts the slide and requests user info through the presenter. The
 * setUserInfo callback fills avatar, name and class count, and hide() copies the avatar into
 * MainActivity's fragment headers. Row clicks highlight the chosen row via resetBackground and
 * open the matching screen, or the login screen when not logged in.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.mine.MMyClassActivity;
import com.up360.teacher.android.activity.ui.mine.MMyClassErrorActivity;
import com.up360.teacher.android.activity.ui.mine.MMyFavsActivity;
import com.up360.teacher.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.teacher.android.activity.ui.mine.MSettingActivity;
import com.up360.teacher.android.activity.ui.parentschool.PSubscriptionActivity;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

public class LeftMenuPopup implements View.OnClickListener{
	private MainActivity mainActivity;
	private RelativeLayout mask;
	private LinearLayout.LayoutParams maskParams;
	private RelativeLayout menu;
	private LinearLayout.LayoutParams menuParams;
	//任务
	private ShowMenuAsyncTask task=null;
	//变量
	private int maxWidth=0;
	private View view=null;
	private int screenWidth;
	private int screenHeight;
	/**
	 * popupInstance and controller refer to the same PopupWindow, since createPopupWindow assigns
	 * this field and returns it to the constructor.
	 */
	public PopupWindow popupInstance;
	private PopupWindow controller;
	/**
	 * Slide direction flag, true after show() and false after hide(); onProgressUpdate dismisses
	 * the window only while it is false.
	 */
	private boolean isShow=false;
	private Context context;
	public static boolean isUserInfoChange=false;
	/**
	 * Pixels per step when sliding in; hide() passes -2*speed, so closing moves 60 pixels per
	 * step.
	 */
	private static final int speed=30;
	public Handler handler;
	/**我的信息*/
	@ViewInject(R.id.mine_headpic_layout)private RelativeLayout headPicLayout;
	@ViewInject(R.id.mine_name_text)private TextView nameTextView;
	@ViewInject(R.id.login_text)private TextView loginTextView;
	@ViewInject(R.id.set_head_image_view)private CircleImageView set_head_image_view;
	@ViewInject(R.id.mine_class_layout)private RelativeLayout mine_child_layout;
	@ViewInject(R.id.mine_subscription_layout)private RelativeLayout subsriptionLayout;
	@ViewInject(R.id.mine_collect_layout)private RelativeLayout mine_collect_layout;
	@ViewInject(R.id.mine_setting_layout)private RelativeLayout mine_setting_layout;
	@ViewInject(R.id.mine_class_num_text)private TextView mine_class_num_text;
	@ViewInject(R.id.child_right_arrow)private ImageView child_right_arrow;
	@ViewInject(R.id.mark_right_arrow)private ImageView mark_right_arrow;
	@ViewInject(R.id.star_right_arrow)private ImageView star_right_arrow;
	@ViewInject(R.id.setting_right_arrow)private ImageView setting_right_arrow;
	@ViewInject(R.id.img_myset_class)private ImageView img_myset_class ;
	@ViewInject(R.id.img_myset_mark)private ImageView img_myset_mark ;
	@ViewInject(R.id.img_myset_star)private ImageView img_myset_star ;
	@ViewInject(R.id.img_myset_setting)private ImageView img_myset_setting ;
	@ViewInject(R.id.txt_myset_class)private TextView txt_myset_class ;
	@ViewInject(R.id.txt_myset_mark)private TextView txt_myset_mark ;
	@ViewInject(R.id.txt_myset_star)private TextView txt_myset_star ;
	@ViewInject(R.id.txt_myset_setting)private TextView txt_myset_setting;
	/**检查用户身份*/
	private String userType;
	/**用户信息*/
	private  UserInfoBeans userInfoBeans;
	/**接口*/
	private IUserInfoView iUserInfoView=new IUserInfoView() {

		@Override
		public void setUserInfo(UserInfoBeans userInfo) {
			// hide() reads this bean when the user is logged in and skips the fragment avatars
			// until this callback has delivered one.
			userInfoBeans=userInfo;
			// The avatar is displayed for every dataOrigin value. The name gets the 老师 suffix for
			// user type T and the plain name for G, and is left unchanged for any other type.
			if(userInfoBeans!=null){
					if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11")
							|| userInfoBeans.getDataOrigin().equals("12")){
						((MainActivity)mainActivity).bitmapUtils
								.display(set_head_image_view, userInfoBeans.getAvatar() + "");
					}else{
						((MainActivity)mainActivity).bitmapUtils
								.display(set_head_image_view, userInfoBeans.getAvatar() + "");
					}

				if(userType.equals("T")){
					nameTextView.setText(userInfoBeans.getRealName() + "老师");//教师需显示老师
				}else if(userType.equals("G")){
					nameTextView.setText(userInfoBeans.getRealName());
				}
			}
			// Cleared first so an earlier count never lingers; text is set only for a non-empty
			// class list, e.g. 3 classes show 3个.
			mine_class_num_text.setText("");
			if(userInfoBeans != null && userInfoBeans.getClasses() != null){
				int cnt = userInfoBeans.getClasses().size();
				if(cnt > 0){
					mine_class_num_text.setText(cnt+"个");
				}
			}
		}
	};
	private IUserInfoPresenter iUserInfoPresenter=null;
	//构造函数
	public LeftMenuPopup(Context context,int showWidth,int showHight){
		this.context=context;
		this.screenWidth=showWidth;
		this.screenHeight=showHight;
		// The popup must be built first: initPopupWindow inflates the layout and injects the
		// annotated view fields that loadViewLayout and setListener then use.
		this.controller=initPopupWindow();
		loadViewLayout();
		setListener();
		initData();
	}
	//加载布局
	protected void loadViewLayout(){
		// The context must be a MainActivity or this cast throws; preferences, intent helper,
		// bitmap loader and fragments are all reached through it.
		mainActivity = (MainActivity) context;
		userType=mainActivity.sharedPreferencesUtils.getStringValues("userType");
		if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
			mine_child_layout.setVisibility(View.VISIBLE);
			nameTextView.setVisibility(View.GONE);
		}else{
			// When logged in, userType from preferences must be non-null because equals is called
			// on it. Either known type keeps the class row visible, and the login link gives way
			// to the name.
			if(userType.equals("G")){
				mine_child_layout.setVisibility(View.VISIBLE);
			}else if(userType.equals("T")){
				mine_child_layout.setVisibility(View.VISIBLE);
			}
			loginTextView.setVisibility(View.GONE);
			nameTextView.setVisibility(View.VISIBLE);
		}
	}

	//加载数据
	protected void initData(){

	}
	//设置事件
	protected void setListener(){
		mine_child_layout.setOnClickListener(this);
		mine_collect_layout.setOnClickListener(this);
		mine_setting_layout.setOnClickListener(this);
		headPicLayout.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		subsriptionLayout.setOnClickListener(this);
	}
	//加载信息
	public void initMyInfo(){
		// Created lazily once and reused; resetBackground refreshes through it only after this
		// method has run.
		if(iUserInfoPresenter==null){
			iUserInfoPresenter=new UserInfoPresenterImpl(context,iUserInfoView);
		}
		if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){//已经登录
				// The result returns through iUserInfoView.setUserInfo, which fills the header and
				// class count.
				iUserInfoPresenter.getUserInfo(context,false);
		}else{//未登录
			set_head_image_view.setBackgroundResource(R.drawable.img_default);
		}
	}
	/**
	* leftmenu显示
	 */
	public void show(View v){
		view=v;
		// The window is shown only if not already showing, so a repeated show() just restarts the
		// slide.
		if(!controller.isShowing()){
			controller.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		}
		//重置menu宽度和左外边距
		menuParams.width=maxWidth;
		// Resetting to fully off-screen means the slide always starts from the closed position,
		// whatever margin a previous animation left.
		menuParams.leftMargin=-maxWidth;
		//启动任务
		task=new ShowMenuAsyncTask();
		// For a 720 px wide screen, maxWidth is 540 and the margin steps -510, -480, … , -30, then
		// snaps to 0, with a 10 ms pause per step.
		task.execute(speed);
		isShow=true;
		initMyInfo();
	}
	/**
	* leftmenu关闭
	 */
	public void hide(){
		// task is null until show() has run, so hide() expects a prior show(). cancel(false) does
		// not stop the running loop, but a cancelled AsyncTask drops its publishProgress updates
		// and skips onPostExecute, so only the new closing task moves the panel.
		task.cancel(false);
		task=new ShowMenuAsyncTask();
		task.execute(-2*speed);
		isShow=false;
		// Avatar copying needs a login and a bean already delivered by setUserInfo. Each fragment
		// is updated only when MainActivity holds it, and its view must contain set_head_image_v.
		if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false) && userInfoBeans!=null){
			if(mainActivity.homeToSchoolFragment!=null){
				View homeToSchoolView = mainActivity.homeToSchoolFragment.getView();
				CircleImageView head_image_h = (CircleImageView) homeToSchoolView.findViewById(R.id.set_head_image_v);
				if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")){
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_h, userInfoBeans.getAvatar() + "");
				}else{
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_h, userInfoBeans.getAvatar() + "");
				}
			}
			if(mainActivity.parentsSchoolFragment!=null){
				View parentsSchoolView = mainActivity.parentsSchoolFragment.getView();
				CircleImageView head_image_p = (CircleImageView) parentsSchoolView.findViewById(R.id.set_head_image_v);
				if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")){
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_p, userInfoBeans.getAvatar() + "");
				}else{
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_p, userInfoBeans.getAvatar() + "");
				}
			}
			if(mainActivity.addressBookFragment!=null){
				View addressBookView = mainActivity.addressBookFragment.getView();
				CircleImageView head_image_a = (CircleImageView) addressBookView.findViewById(R.id.set_head_image_v);
				if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")){
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_a, userInfoBeans.getAvatar() + "");
				}else{
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_a, userInfoBeans.getAvatar() + "");
				}
			}
			if(mainActivity.homeworkFragment!=null){
				View homeworkView = mainActivity.homeworkFragment.getView();
				CircleImageView head_image_w = (CircleImageView) homeworkView.findViewById(R.id.set_head_image_v);
				if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")){
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_w, userInfoBeans.getAvatar() + "");
				}else{
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_w, userInfoBeans.getAvatar() + "");
				}
			}
			if(mainActivity.discoveryFragment!=null){
				View discoveryView = mainActivity.discoveryFragment.getView();
				CircleImageView head_image_w = (CircleImageView) discoveryView.findViewById(R.id.set_head_image_v);
				if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")){
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_w, userInfoBeans.getAvatar() + "");
				}else{
					((MainActivity)mainActivity).bitmapUtils
							.display(head_image_w, userInfoBeans.getAvatar() + "");
				}
			}
		}
	}
	/**
	* PopupWindow初始化
	 */
	private PopupWindow initPopupWindow(){
		View popView=LayoutInflater.from(context).inflate(R.layout.activity_leftmenu, null);
		// Fills the @ViewInject fields from the popup layout; every later method relies on them
		// being set here.
		ViewUtils.inject(this,popView); 
		PopupWindow popupWindow=createPopupWindow(popView);
		menu=(RelativeLayout) popView.findViewById(R.id.menu);
		mask=(RelativeLayout) popView.findViewById(R.id.mask);
		//半透明
		mask.getBackground().setAlpha(153);
		menuParams=(LinearLayout.LayoutParams) menu.getLayoutParams();
		maskParams=(LinearLayout.LayoutParams) mask.getLayoutParams();
		// The panel takes three quarters of the screen width, e.g. 720 px gives 540 px, and this
		// value bounds both slide directions.
		maxWidth=(int) (screenWidth*0.75);
		// On widths up to 600 px the avatar is fixed at 60x60 px and the name text at size 20.
		if(screenWidth <= 600){//手机界面
			ViewGroup.LayoutParams param=set_head_image_view.getLayoutParams();
			param.width = 60;
			param.height = 60;
			set_head_image_view.setLayoutParams(param);
			nameTextView.setTextSize(20);
		}
		// The mask spans the full screen width beside the panel, so touches outside the panel land
		// on it.
		maskParams.width=screenWidth;
		mask.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event on the mask, starting with the first down event, begins closing
				// and is consumed.
				hide();
				return true;
			}
		});
		return popupWindow;
	}

	/**
	* 生成popupWindow，用于作后续展示使用
	 */
	private PopupWindow createPopupWindow(View popView) {
		// The window covers the full given size, and the focusable flag lets it receive key
		// events.
		popupInstance=new PopupWindow(popView, screenWidth, screenHeight, true);
		popupInstance.setFocusable(true);
		// A transparent background drawable is set, which PopupWindow needs for outside-touch and
		// back-key dismissal.
		popupInstance.setBackgroundDrawable(new ColorDrawable(0)); 
		popupInstance.setOutsideTouchable(true);
		popupInstance.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
		return popupInstance;
	}

	//异步任务
	class ShowMenuAsyncTask extends AsyncTask<Integer, Integer	,Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			// Starts from the current margin, so hiding mid-slide continues from where the panel
			// is.
			int lm=menuParams.leftMargin;
			while(true){
				if(params[0] > 0){
					// Opening: once the distance to 0 is below two steps the margin snaps to 0, so
					// it never overshoots.
					if(Math.abs(lm) < params[0]*2){
						lm=0;
						this.publishProgress(lm);
						break;
					}
					lm+=params[0];
				}else {
					// Closing: once fewer than two steps remain to -maxWidth it snaps there, e.g.
					// with maxWidth 540 and step -60 the margins go -60, … , -480, then -540.
					if(maxWidth - Math.abs(lm) < Math.abs(params[0])*2){
						lm=-maxWidth;
						this.publishProgress(lm);
						break;
					}
					lm+=params[0];
				}
				
				if(params[0] > 0 && lm >= 0 || params[0] < 0 && lm <= -maxWidth){
					break;
				}
				this.publishProgress(lm);
	            try {
	                Thread.sleep(10);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
			}
			
			return lm;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Layout changes must run on the UI thread, so the margin is applied here rather than
			// in doInBackground.
			menuParams.leftMargin=values[0];
			menu.setLayoutParams(menuParams);
			// When a closing slide reaches the hidden position, the task cancels itself so
			// onPostExecute is skipped, and the window is dismissed.
			if(!isShow){
				if(values[0] <= -maxWidth){
					this.cancel(false);
					popupInstance.dismiss();
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs only for a task that was not cancelled, and reapplies the final margin returned
			// by doInBackground.
			menuParams.leftMargin=result;
			menu.setLayoutParams(menuParams);
		}
	}

	@Override
	public void onClick(View v) {
		int white=context.getResources().getColor(R.color.white);
		int black=context.getResources().getColor(R.color.black);
		int green=context.getResources().getColor(R.color.green);
		switch(v.getId()){
		// Head and name share one action: the info screen when logged in, the login screen
		// otherwise.
		case R.id.mine_headpic_layout://头像
		case R.id.mine_name_text://名字--修改信息
			if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false)){
				mainActivity.activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
			}else{
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			}
			break;
		case R.id.login_text://未登录--登录
			mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			break;
		case R.id.mine_class_layout://我的班级
			// Each row click first clears all highlights, then marks only its own row green with
			// white text.
			resetBackground();
			img_myset_class.setBackgroundResource(R.drawable.myset_class_w);
			((RelativeLayout) img_myset_class.getParent()).setBackgroundColor(green);
			txt_myset_class.setTextColor(white);
			mine_class_num_text.setTextColor(white);

			if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false)){
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			}else if(userInfoBeans!=null){
				Bundle bundle = new Bundle();
				bundle.putString("schoolId",userInfoBeans.getSchoolId());
				if(userInfoBeans.getClasses() == null){
					mainActivity.activityIntentUtils.turnToActivity(MMyClassErrorActivity.class,bundle);
					return;
				}
				int cnt = userInfoBeans.getClasses().size();
				if(cnt == 0){
					mainActivity.activityIntentUtils.turnToActivity(MMyClassErrorActivity.class,bundle);
					return;
				}

				mainActivity.activityIntentUtils.turnToActivity(MMyClassActivity.class);
			}

			break;
		case R.id.mine_subscription_layout://已关注的公众号
			resetBackground();
			img_myset_mark.setBackgroundResource(R.drawable.myset_mark_w);
			((RelativeLayout) img_myset_mark.getParent()).setBackgroundColor(green);
			txt_myset_mark.setTextColor(white);
			//启动
			mainActivity.activityIntentUtils.turnToActivity(PSubscriptionActivity.class);


			break;
		case R.id.mine_collect_layout://收藏
			resetBackground();
			img_myset_star.setBackgroundResource(R.drawable.myset_star_w);
			((RelativeLayout) img_myset_star.getParent()).setBackgroundColor(green);
			txt_myset_star.setTextColor(white);
			mainActivity.activityIntentUtils.turnToActivity(MMyFavsActivity.class);
			break;
		case R.id.mine_setting_layout://设置
			resetBackground();
			img_myset_setting.setBackgroundResource(R.drawable.myset_setting_w);
			((RelativeLayout) img_myset_setting.getParent()).setBackgroundColor(green);
			txt_myset_setting.setTextColor(white);

			if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false)){
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			}else{
				mainActivity.activityIntentUtils.turnToActivity(MSettingActivity.class);
			}
			break;
		default:
			break;
		}
	}

	public void resetBackground(){
		// Also refreshes user info on each row click, but only once initMyInfo has created the
		// presenter.
		if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false) && iUserInfoPresenter != null){
			iUserInfoPresenter.getUserInfo(context,false);
		}
		//重置
		img_myset_class.setBackgroundResource(R.drawable.myset_class);
		img_myset_mark.setBackgroundResource(R.drawable.myset_mark);
		img_myset_star.setBackgroundResource(R.drawable.myset_star);
		img_myset_setting.setBackgroundResource(R.drawable.myset_setting);

		int white=context.getResources().getColor(R.color.white);
		int black=context.getResources().getColor(R.color.black);
		((RelativeLayout) img_myset_class.getParent()).setBackgroundColor(white);
		((RelativeLayout) img_myset_mark.getParent()).setBackgroundColor(white);
		((RelativeLayout) img_myset_star.getParent()).setBackgroundColor(white);
		((RelativeLayout) img_myset_setting.getParent()).setBackgroundColor(white);

		// Every row returns to a white background with black text, class count included, so the
		// caller's highlight is the only one left.
		txt_myset_class.setTextColor(black);
		txt_myset_mark.setTextColor(black);
		txt_myset_star.setTextColor(black);
		txt_myset_setting.setTextColor(black);

		mine_class_num_text.setTextColor(black);
	}
}
