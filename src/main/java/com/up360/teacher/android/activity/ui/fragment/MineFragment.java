/*
 * Shows the teacher's "Mine" page: profile header, level and bean counts, a module grid, and entry
 * rows that each open another screen. initData starts two presenter requests, and the results come
 * back through the iUserInfoView callbacks. onGetMine stores the returned DegreeSunXBean, rebuilds
 * the grid labels and shows or hides rows by its string flags. Later click handlers read that
 * stored bean. A broadcast receiver registered in initData and removed in onDestroy reloads the
 * data when other screens report changes, and pull-to-refresh repeats getMine with a ten-second
 * timeout on the spinner.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.mine.MHelpActivity;
import com.up360.teacher.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.teacher.android.activity.ui.mine.MineActivityManager;
import com.up360.teacher.android.activity.ui.mine.MyLevelActivity;
import com.up360.teacher.android.activity.ui.mine.NewTeacherTask;
import com.up360.teacher.android.activity.ui.mine.SettingActivity;
import com.up360.teacher.android.activity.ui.mine.UPStore;
import com.up360.teacher.android.activity.ui.mine.Up360BeansActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.VpSwipeRefreshLayout;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class MineFragment extends PermissionBaseFragment implements View.OnClickListener {
	/**
	 * Request code for the profile screen; onActivityResult reloads user info only when this code
	 * returns RESULT_OK.
	 */
	private final int REQUEST_EDIT_PERSONAL_INFO = 1;

	@ViewInject(R.id.mine_srl)
	private VpSwipeRefreshLayout mSrl;
	@ViewInject(R.id.level_number)
	private TextView tvLevelNumber;
	@ViewInject(R.id.up360_bean_number)
	private TextView tvUp360BeanNumber;
	@ViewInject(R.id.mine_level)
	private LinearLayout llMineLevel;
	@ViewInject(R.id.mine_up360_bean)
	private LinearLayout llMineUp360Bean;
	@ViewInject(R.id.head_image_layout)
	private RelativeLayout rlHeadImage;
	@ViewInject(R.id.head_icon)
	private CircleImageView headImage;
	@ViewInject(R.id.mine_name)
	private TextView tvName;
	@ViewInject(R.id.mine_school)
	private TextView tvSchool;
	@ViewInject(R.id.module_grid)
	private GridView gvModule;
	@ViewInject(R.id.mine_setting_layout)
	private LinearLayout llSetting;
	@ViewInject(R.id.mine_help_layout)
	private LinearLayout llHelp;
	@ViewInject(R.id.mine_instructor_layout)
	private LinearLayout llInstructor;
	@ViewInject(R.id.mine_usage_letter_layout)
	private LinearLayout llUsageLetter;
	@ViewInject(R.id.ll_mine_up_shopping)
	private LinearLayout llMineUpShopping;

	/**
	 * The bitmap loader is configured in initData with the default head image as the load-failed
	 * fallback.
	 */
	private BitmapUtils mBitmapUtils;
	private UserInfoBean userInfoBean;
	private ModuleAdapter mAdapter;
	private IUserInfoPresenter userInfoPresenter;
	private SharedPreferencesUtils mSPU;
	/**
	 * Stays null until the first non-null onGetMine result; the grid click and adapter check for
	 * null before reading the new-user flag.
	 */
	private DegreeSunXBean mDegreeSunXBean;
	/**
	 * Null until initData registers it and set back to null in onDestroy, so the receiver is
	 * unregistered at most once.
	 */
	private MyReceiver receiver = null;
	/**
	 * Indexed by grid position, so the order must match the list built in onGetMine: task slot,
	 * invite, then mall.
	 */
	private int[] mImages = {R.drawable.mine_box, R.drawable.mine_invite, R.drawable.mine_upshop};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		// Injection fills every @ViewInject field from the inflated view, so it runs before init()
		// and anything that touches those views.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@ViewInject(R.id.line_1)
	private View vLine1;
	@Override
	protected void loadViewLayout() {
		mSrl.setColorSchemeColors(Color.parseColor("#37BB52"));
		mSrl.setSize(SwipeRefreshLayout.DEFAULT);
		mSrl.setProgressBackgroundColorSchemeColor(Color.WHITE);
		// dip2px converts 135dp to pixels for the current screen, so the spinner stops at the same
		// visual depth on any density.
		mSrl.setProgressViewEndTarget(false, DesUtils.dip2px(context, 135f));
	}

	@Override
	protected void initData() {
		mSPU = new SharedPreferencesUtils(context);
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_circle_152);
		// iUserInfoView is a field initializer, so it already exists here; every presenter result
		// is delivered through it.
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		// Both requests are asynchronous; their results arrive in setUserInfo and onGetMine in
		// either order.
		userInfoPresenter.getUserInfo(context, true);
		userInfoPresenter.getMine();
		mAdapter = new ModuleAdapter(context);
		gvModule.setAdapter(mAdapter);
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.up360.teacher.android.broadcast.userinfo_changed");
		filter.addAction("com.up360.teacher.android.broadcast_class_info_changed");
		filter.addAction("com.up360.teacher.android.broadcast.new_user_task");
		// Registered on the host activity rather than the fragment, which is why onDestroy
		// unregisters it through getActivity().
		getActivity().registerReceiver(receiver, filter);

		// The preference defaults to true when the key was never written; the value is only logged
		// here.
		boolean isOpen = mSPU.getBooleanValues("notice_custom_recommend_key", true);
		if (isOpen){
			LogUtils.e("打开了个性化内容");
		}else {
			LogUtils.e("关闭了个性化内容");
		}
	}

	@Override
	protected void setListener() {
		llMineLevel.setOnClickListener(this);
		llMineUp360Bean.setOnClickListener(this);
		rlHeadImage.setOnClickListener(this);
		llSetting.setOnClickListener(this);
		llHelp.setOnClickListener(this);
		llInstructor.setOnClickListener(this);
		llUsageLetter.setOnClickListener(this);
		llMineUpShopping.setOnClickListener(this);
		gvModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first cell's label changes with the flag, but the action depends only on the
				// flag: value "1" fetches the new-teacher task, and anything else opens the
				// manager screen.
				if(position == 0){    //任务管理
					//判断是否新手任务
					if (mDegreeSunXBean!=null&&"1".equals(mDegreeSunXBean.getNewUserAwardFlag())){
						// The task activity is not started here; it is launched once the result
						// reaches onGetNewTeacherTask.
						userInfoPresenter.getNewTeacherTaskMine();
					}else {
						Intent manager = new Intent(context, MineActivityManager.class);
						if (userInfoBean != null) {
							manager.putExtra("subjects", userInfoBean.getSubjects());
						}
						startActivity(manager);
					}
				} else if (position == 1){//邀请老师
					// Position 1 is always the invite cell, because onGetMine puts it right after
					// the inserted first label.
					Intent web = new Intent(context, WebViewActivity.class);
					Bundle b = new Bundle();
					b.putString("title", "老师邀请");
					b.putString("url", mDegreeSunXBean.getNewTeacherInviteUrl());
					web.putExtras(b);
					startActivity(web);
				} else if (position == 2){//向上商城
					Intent up = new Intent(context, UPStore.class);
					startActivity(up);

				}
			}
		});

		mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				userInfoPresenter.getMine();
				// 超时后停止刷新动画
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mSrl != null && mSrl.isRefreshing()) {
							mSrl.setRefreshing(false);
						}
					}
				}, 10000);
			}
		});
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void onGetMine(DegreeSunXBean degreeSunXBean) {
			// The spinner is stopped before the null check, so a failed or empty result still ends
			// the refresh.
			if (mSrl != null && mSrl.isRefreshing()) {
				mSrl.setRefreshing(false);
			}
			if(degreeSunXBean == null){
				return;
			}
			// Assigned before clearTo, so the adapter reads the new flag when it redraws the red
			// dot.
			mDegreeSunXBean = degreeSunXBean;
			tvUp360BeanNumber.setText(String.valueOf(degreeSunXBean.getXbean()));
			tvLevelNumber.setText(degreeSunXBean.getDegreeDisplay());

			/**
			 * degreeSunXBean.getNewUserAwardFlag():1（新手任务）0（活动管理）其他（----）
			 */
			ArrayList<String> list = new ArrayList<String>();
			// Example: flag "1" and mall "1" give [新手任务, 邀请老师, 向上商城] in three columns; flag "0"
			// and mall "0" give [活动管理, 邀请老师] in two.
			list.add("邀请老师");
			//向上商城
			if ("1".equals(mDegreeSunXBean.getAppMenuTeacherMall())){
				list.add("向上商城");
			}
			if ("1".equals(degreeSunXBean.getNewUserAwardFlag())){
				list.add(0,"新手任务");
				mAdapter.clearTo(list);
			}else if ("0".equals(degreeSunXBean.getNewUserAwardFlag())){
				list.add(0,"活动管理");
				mAdapter.clearTo(list);
			}else {
				list.add(0,"----");
				mAdapter.clearTo(list);
			}
			// One column per item keeps the whole grid on a single row.
			gvModule.setNumColumns(list.size());


			/**
			 * 指导老师  1：显示入口，其他：关闭
			 */
			if ("1".equals(degreeSunXBean.getInstructorTeacherFlag())){
				llInstructor.setVisibility(View.VISIBLE);
			}else {
				llInstructor.setVisibility(View.GONE);
			}
			if ("1".equals(degreeSunXBean.getOneLetterFlag())) {
				llUsageLetter.setVisibility(View.VISIBLE);
			} else {
				llUsageLetter.setVisibility(View.GONE);
			}

			/**
			 * 	0：隐藏模块区域，其他：显示*/
			if ("0".equals(mDegreeSunXBean.getAppTeacherMineModuleSwitch())){
				gvModule.setVisibility(View.GONE);
				vLine1.setVisibility(View.GONE);
			}else {
				gvModule.setVisibility(View.VISIBLE);
				vLine1.setVisibility(View.VISIBLE);
			}

			//向上商城  1:显示，其他:不显示
			if ("1".equals(mDegreeSunXBean.getAppMenuTeacherMall())){
				llMineUpShopping.setVisibility(View.VISIBLE);
			}else {
				llMineUpShopping.setVisibility(View.GONE);
			}


		}

		@Override
		public void setUserInfo(UserInfoBean userInfo) {
			// Stored even when null, so later intents simply omit the subjects extra.
			userInfoBean = userInfo;
			if (userInfo == null)
				return;
			// String concatenation means display never receives a null reference; a null avatar
			// becomes the text null.
			mBitmapUtils.display(headImage, "" + userInfo.getAvatar());
			if (TextUtils.isEmpty(userInfo.getRealName())) {
				tvName.setText("请设置姓名");
			} else if (userInfo.getRealName().indexOf("老师") == -1) {
				tvName.setText(userInfo.getRealName() + "老师");
			} else {
				tvName.setText(userInfo.getRealName());
			}

			tvSchool.setText(userInfo.getSchoolName());
			// Chains a class-info request after every successful user-info load.
			userInfoPresenter.getClassesInfo(false);
		}

		@Override
		public void onGetNewTeacherTask(TeacherTaskBean teacherTask) {
			Intent manager = new Intent(context, NewTeacherTask.class);
			manager.putExtra("task",teacherTask);
			if (userInfoBean != null) {
				manager.putExtra("subjects", userInfoBean.getSubjects());
			}
			// Started from the activity, so the result goes to the host's onActivityResult with
			// MainActivity's code, not to this fragment's handler.
			getActivity().startActivityForResult(manager, MainActivity.REQUEST_CODE_NEW_USER_TASK);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mine_level:// 等级

				Intent score = new Intent(context, MyLevelActivity.class);
				startActivity(score);

				break;
			case R.id.mine_up360_bean:// 向上豆

				startActivity(new Intent(context, Up360BeansActivity.class));

				break;
			case R.id.head_image_layout:
				// Without storage permission this only starts the permission request through the
				// inherited storageTask; the user has to tap again to open the profile.
				if (!hasStoragePermission()){
					storageTask();
					return;
				}
				// Started from the fragment, so the result returns to this class's
				// onActivityResult.
				startActivityForResult(new Intent(context, MMyInfomationActivity.class), REQUEST_EDIT_PERSONAL_INFO);
				break;
			case R.id.mine_setting_layout:
				startActivity(new Intent(context, SettingActivity.class));

				break;
			case R.id.mine_help_layout:
				startActivity(new Intent(context, MHelpActivity.class));

				break;
			//指导老师
			case R.id.mine_instructor_layout:
				Intent instructor= new Intent(context, WebViewActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "指导老师");
				b.putString("url", mDegreeSunXBean.getInstructorTeacherUrl());
				instructor.putExtras(b);
				startActivity(instructor);
				break;
			//使用说明
			case R.id.mine_usage_letter_layout:
				Intent usageInstructions= new Intent(context, WebViewActivity.class);
				Bundle usageInstructionBundle = new Bundle();
				usageInstructionBundle.putString("url", mDegreeSunXBean.getOneLetterUrl());
				usageInstructions.putExtras(usageInstructionBundle);
				startActivity(usageInstructions);
			break;
			//向上商城
			case R.id.ll_mine_up_shopping:
				Intent upShopping = new Intent(context, UPStore.class);
				startActivity(upShopping);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check stops a second unregister, which would throw for a receiver that is no
		// longer registered.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Renders the grid labels set by clearTo; the icons and the red dot depend on position, not on
	 * the label text.
	 */
	class ModuleAdapter extends AdapterBase<String> {

		public ModuleAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			HolderView view;
			// Standard view recycling: a new row inflates the layout and caches its children in a
			// HolderView tag, and a reused row reads them back.
			if (convertView == null) {
				view = new HolderView();
				convertView = View.inflate(context, R.layout.item_ui_mine_module, null);
				view.redDot = convertView.findViewById(R.id.red_dot);
				view.image = (ImageView) convertView.findViewById(R.id.image);
				view.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(view);
			} else {
				view = (HolderView) convertView.getTag();
			}

			// The red dot marks only the first cell, and only while the new-user flag is "1";
			// recycled rows are reset to GONE otherwise.
			if (position == 0){
				if (mDegreeSunXBean != null && "1".equals(mDegreeSunXBean.getNewUserAwardFlag())){
					view.redDot.setVisibility(View.VISIBLE);
				} else {
					view.redDot.setVisibility(View.GONE);
				}
			} else {
				view.redDot.setVisibility(View.GONE);
			}

			final String indexBO = getItem(position);
			// The icon comes from mImages[position], which is safe because onGetMine builds at
			// most three labels.
			if (indexBO != null) {
				view.text.setText(indexBO);
				view.image.setImageResource(mImages[position]);
			}
			return convertView;
		}

		class HolderView {
			public View redDot;
			public ImageView image;
			public TextView text;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed profile edit skips the reload; a saved edit reloads with false
		// instead of the initial true.
		if (requestCode == REQUEST_EDIT_PERSONAL_INFO && Activity.RESULT_OK == resultCode){
			userInfoPresenter.getUserInfo(context, false);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled by this fragment.
		return false;
	}

	private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The context parameter hides the fragment's field, so the presenter call below
			// receives the broadcast's context.
			String action = intent.getAction();

			// Each of the three registered actions triggers a reload here.
			if ("com.up360.teacher.android.broadcast_class_info_changed".equals(action)
					|| "com.up360.teacher.android.broadcast.userinfo_changed".equals(action)){
				//班级信息更新后获取用户信息
				userInfoPresenter.getUserInfo(context,false);
			} else if ("com.up360.teacher.android.broadcast.new_user_task".equals(action)){
				// Re-fetching the mine data refreshes the new-user flag, which changes the first
				// grid label and its red dot.
				userInfoPresenter.getMine();
			}
		}
	}
}
