/*
 * Runs the app's main screen: a bottom tab bar whose taps swap four lazily created fragments
 * inside one container, plus the startup work for a logged-in user. For a logged-in user, creation
 * registers receivers, requests user info and an update check. The update reply in handleMessage
 * starts a popup chain: update popup, push-permission prompt, index popup, then level-up popup,
 * and each stage calls the next only when it shows nothing. User-info replies may route to profile
 * completion or to a protocol dialog whose acceptance fetches user info again. Receivers keep the
 * unread badge and the is_show_notification preference in step with screen and home-key events,
 * and onDestroy unregisters all five of them.
 */
package com.up360.teacher.android.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.login.RegisterFinish;
import com.up360.teacher.android.activity.ui.fragment.Home2SchoolFragment;
import com.up360.teacher.android.activity.ui.fragment.HomepageFragment;
import com.up360.teacher.android.activity.ui.fragment.Homework2Fragment;
import com.up360.teacher.android.activity.ui.fragment.MineFragment;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.mine.LevelUpPopupWindow;
import com.up360.teacher.android.activity.view.IndexPopup;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.ActivityNotificationBean;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.bean.InviteMsgBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.event.EventSCUploadSuccess;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.runnable.BaiduLoginRunnable;
import com.up360.teacher.android.service.PushService;
import com.up360.teacher.android.service.UP360IntentService;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.DownloadApkInstallUtil;
import com.up360.teacher.android.utils.NotificationUtils;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mSPU, userId, density, inflater, inputMethodManager, handler and activityIntentUtils are used
 * below but not declared in this class, so they come from PermissionBaseActivity or its ancestors.
 */
public class MainActivity extends PermissionBaseActivity implements
		View.OnClickListener {

	// 协议版本
	private static String sProtocol = "";

	/**
	 * Checked in onActivityResult: a RESULT_OK for REQUEST_CREATE_NOTICE opens tab 1,
	 * REQUEST_CODE_NEW_USER_TASK refreshes the home page and with result code 2 also opens tab 6,
	 * and a RESULT_OK for REQUEST_ARRANGE_HOMEWORK opens tab 6.
	 */
	public static final int REQUEST_CREATE_NOTICE = 15;
	public static final int REQUEST_CODE_NEW_USER_TASK = 16; // 新手任务
	public static final int REQUEST_ARRANGE_HOMEWORK = 17; // 布置作业

	@ViewInject(R.id.tab_bar_homepage_layout)
	private View tabHomepageLayout;
	@ViewInject(R.id.tab_bar_homepage_img)
	private ImageView tabHomepageImage;
	@ViewInject(R.id.tab_bar_homepage_text)
	private TextView tabHomepageText;

	@ViewInject(R.id.tab_bar_home_to_school_layout)
	private LinearLayout tabHomeToSchoolLayout;
	@ViewInject(R.id.tab_bar_homework_online_arrangement_layout)
	private LinearLayout tabOnLineHomeworkLayout;

	@ViewInject(R.id.tab_bar_mine_layout)
	private LinearLayout tabMineLayout;
	@ViewInject(R.id.tab_bar_more_layout)
	private LinearLayout moreLayout;
	@ViewInject(R.id.tab_bar_home_to_school_img)
	private ImageView tabHomeToSchoolImage;
	@ViewInject(R.id.tab_bar_home_to_school_text)
	private TextView tabHomeToSchoolText;

	@ViewInject(R.id.tab_bar_homework_online_arrangement_img)
	private ImageView tabOnLineHomeworkImage;
	@ViewInject(R.id.tab_bar_homework_online_arrangement_text)
	private TextView tabOnLineHomeworkText;

	@ViewInject(R.id.tab_bar_mine_img)
	private ImageView tabMineImage;
	@ViewInject(R.id.tab_bar_mine_text)
	private TextView tabMineText;

	/**
	 * Unread badge, filled by getUnreadMsgCountTotal from the notice database and hidden whenever
	 * no user is logged in.
	 */
	@ViewInject(R.id.chat_message_remind_text)
	private TextView chatMessageRemindText;

	/**
	 * Copied into each InviteMsgBean saved from a getSinpleInfo reply in handleMessage.
	 */
	private String reason = "";// 申请的理由
	/**
	 * Service class handed to the push SDK's PushManager.initialize in loadViewLayout.
	 */
	private Class userPushService = PushService.class;
	/** Set by the registration screens, so that the start after registering knows where it came from. */
	public static boolean fromRegister = false;

	private ReceiveNetWorkStateBroadcast netWorkStateBroadcast;
	private RefreshNoticeInboxListBroadcast noticeInboxListBroadcast;
	/**
	 * Time of the last back press that did not exit; onKeyDown measures the next press against it.
	 */
	private long clickBackTime;

	private ScreenBroadcastReceiver screenBroadcastReceiver;

	private HomeKeyrBroadcastReceiver homeKeyrReceiver;

	private NoticeDBHelper noticeDBHelper;
	/**
	 * Static handle to the newest MainActivity, set first in onCreate; the callbacks cast it to
	 * Activity to check isFinishing and isDestroyed, and toasts and broadcasts go through it.
	 */
	public static Context context;

	/**
	 * Latest user info from setUserInfo; null until the first reply arrives.
	 */
	public UserInfoBean userInfoBean;

	private IndexPopup mIndexPopup;

	// 当前要跳转的首页
	private int switchPosition = 1;

	// 各个Tab的Fragment
	private HomepageFragment homepageFragment;
	/**
	 * Each fragment field stays null until switchContent first selects its tab, and hideFragment
	 * skips the null ones.
	 */
	public Home2SchoolFragment homeToSchoolFragment;
	public MineFragment mineFragment;
	/**
	 * Locked closed in onCreate; it is also the anchor view on which the index and level-up popups
	 * are centred.
	 */
	@ViewInject(R.id.left_main_bg_layout)
	public DrawerLayout mineDrawerLayout;
	@ViewInject(R.id.main_fragment)
	public FrameLayout main_fragment;
	public Homework2Fragment onlinehomeworkFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// With refresh_main_activity set to 0, the hourly check in onResume fires on the first
		// resume, since now minus 0 is far above 3600 seconds.
		mSPU.putLongValues("refresh_main_activity", 0L);
		mSPU.putLongValues("refresh_article_new", 0L);
		mSPU.putLongValues("refresh_article_list", 0L);

		setContentView(R.layout.activity_main);
		// The injection must come before the drawer call below, because mineDrawerLayout and every
		// other @ViewInject field is filled in here.
		ViewUtils.inject(this);

		// 默认锁定抽屉
		mineDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		init();
		// eventSCUploadSuccess relies on this presenter, which exists only from the end of
		// onCreate onwards.
		schoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context, iSchoolCloudStorageView);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Sends the base-info request for everyone; receivers, presenters, the update check and push
	 * setup are only set up for a logged-in user. Without login every receiver field stays null,
	 * which unregisterBroadcast tolerates in onDestroy.
	 */
	@Override
	protected void loadViewLayout() {
		mSPU.putBooleanValues("firstLogin", false);
		noticeDBHelper = NoticeDBHelper.install(context);
		mIndexPopup = new IndexPopup(context);
		new RequestMode(context, aResponseMode).getBaseInfo(); // 获取基础配置（作业开关、离线作业配置、服务器地址）

		// An empty stored userId leaves SystemConstants.USER_ID at whatever it already held.
		if (mSPU.getBooleanValues("isLogin", false)) {
			if (!TextUtils.isEmpty(mSPU
					.getStringValues("userId")))
				SystemConstants.USER_ID = Long.parseLong(mSPU
						.getStringValues("userId"));

			// The two custom broadcasts go through Utils.registeBroadcast, while the system screen
			// and close-dialog broadcasts are registered directly with registerReceiver.
			noticeInboxListBroadcast = new RefreshNoticeInboxListBroadcast();
			Utils.registeBroadcast(context, noticeInboxListBroadcast,
					"com.up360.teacher.android.broadcast.refreshnoticelist");
			netWorkStateBroadcast = new ReceiveNetWorkStateBroadcast();
			Utils.registeBroadcast(context, netWorkStateBroadcast,
					"com.up360.teacher.android.broadcast.networkstate");

			// 注册屏幕唤醒时的广播
			IntentFilter screenFilter = new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenFilter.addAction(Intent.ACTION_USER_PRESENT);
			screenBroadcastReceiver = new ScreenBroadcastReceiver();
			registerReceiver(screenBroadcastReceiver, screenFilter);

			homeKeyrReceiver = new HomeKeyrBroadcastReceiver();
			// ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra, which HomeKeyrBroadcastReceiver
			// checks for the home key.
			final IntentFilter filterHomePage = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(homeKeyrReceiver, filterHomePage);

			// The null check keeps MyReceiver from being registered twice on the same instance.
			if (receiver == null) {
				receiver = new MyReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.up360.teacher.android.broadcast.userinfo_changed");
				filter.addAction("com.up360.teacher.android.broadcast_class_info_changed");
				filter.addAction("com.up360.teacher.android.broadcast.new_user_task");
				filter.addAction("com.up360.teacher.intent.getui_get_client_id");
				registerReceiver(receiver, filter);
			}

			// iUserInfoPresenter is created only in this branch; the popup chain, the view
			// callbacks, onActivityResult and MyReceiver all call it.
			iUserInfoPresenter = new UserInfoPresenterImpl(context,
					iUserInfoView);
			iUserInfoPresenter.checkSupportGotoPermissionSetting();
			iUserInfoPresenter.getChineseReadingReadTime();
			iUserInfoPresenter.getUserInfo(context, true); // 用户信息 -> setUserInfo（隐私协议、完善资料）

			// mReq is what the protocol dialog's agree button uses. handleMessage's
			// R.id.getUpdateVersion case parses an update reply and starts the popup chain.
			mReq = new RequestMode(context, aResponseMode);
			updateVersionUtil = new DownloadApkInstallUtil(context, handler);
			updateVersionUtil.requestUpdateVersion();
			// Push: Baidu binds, then the device is registered again; the Getui client id comes back through UP360IntentService and is registered too
			new Thread(new BaiduLoginRunnable(context)).start();
			PushManager.getInstance().initialize(getApplicationContext(), userPushService);
			PushManager.getInstance().registerPushIntentService(getApplicationContext(), UP360IntentService.class);
		} else {
			chatMessageRemindText.setVisibility(View.GONE);
		}
	}

	// 按优先级依次弹窗：推送权限、首页弹窗、等级升级弹窗
	private void popup(int p) {
		// Stages of the popup chain: 2 checks push permission, 3 asks for the index popup
		// (answered in onIndexPopup), 4 asks for the level-up popup (answered in
		// onGetUpgradePopup). Any other value does nothing.
		if (2 == p) {
			long curr_sec = System.currentTimeMillis();

			long check_push_authority_sec = mSPU
					.getLongValues("check_push_authority");
			// The permission check runs at most once per 3 * 24 * 60 * 60 = 259200 seconds.
			// Example: stored time T and now T + 260000000 ms gives 260000 s, so the new time is
			// stored and notifications are checked. If they are disabled the dialog is shown and
			// the chain stops there.
			if (((curr_sec - check_push_authority_sec) / 1000) > 3 * 24 * 60 * 60) {
				mSPU.putLongValues("check_push_authority", curr_sec);
				if (!NotificationUtils.isNotificationEnabled(context)) {
					UPUtility.showPushMsgPermissionDialog(context);
				} else {
					popup(3);
				}
			} else {
				popup(3);
			}
		} else if (3 == p) {
			// 首页弹窗
			iUserInfoPresenter.getIndexPopup();
		} else if (4 == p) {
			// 等级升级弹窗
			iUserInfoPresenter.getUpgradePopup();
		}
	}

	@Override
	protected void setListener() {
		tabHomepageLayout.setOnClickListener(this);
		tabHomeToSchoolLayout.setOnClickListener(this);
		tabMineLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		tabOnLineHomeworkLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A userId that is not a valid long resets USER_ID to 0 instead of throwing.
		String userStr = mSPU.getStringValues("userId");
		if (!TextUtils.isEmpty(userStr)) {
			try {
				SystemConstants.USER_ID = Long.parseLong(userStr);
			} catch (Exception e) {
				SystemConstants.USER_ID = 0L;
			}
		}
		// With no extras getExtras returns null, getInt throws, and the catch picks the home page
		// (7). Extras without switchPosition give 0, which highlights no tab and matches no case
		// in switchContent, so no fragment is shown.
		Bundle bundle = getIntent().getExtras();
		try {
			switchPosition = bundle.getInt("switchPosition");
		} catch (Exception e) {
			switchPosition = 7;
		}
		cutTabBar(switchPosition);
	}

	/**
	 * 距上次弹窗是否已超过弹窗间隔天数
	 *
	 * @return
	 */
	private boolean isShowPopup(long systemTime, long days) {
		// Both times are cut to the start of their day, counted in whole UTC days from the epoch.
		// Example with days = 3: last popup on day 100 at 23:00 and now on day 103 at 01:00 gives
		// 103 >= 100 + 3, so true; on day 102 it is false. With days = 0 the result is always
		// true.
		long lastPopupTime = mSPU
				.getLongValues("shared_index_popup_time" + userId);
		systemTime = systemTime - systemTime % (24 * 60 * 60 * 1000);
		lastPopupTime = lastPopupTime
				- lastPopupTime % (24 * 60 * 60 * 1000);
		// 按天比较是否超过间隔天数
		return systemTime >= lastPopupTime + days * 24 * 60 * 60 * 1000;
	}

	/**
	 * 用户信息回调
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUserInfo(UserInfoBean userInfo, boolean isPatrol) {
			// Class info is requested on every user-info reply with the same isPatrol flag;
			// onGetClassesUserInfoSuccess refreshes the home page only for patrol replies.
			userInfoBean = userInfo;
			LogUtils.e(isPatrol + "_------------1122-------"
					+ userInfo.getSchoolId());
			// 获取班级信息
			iUserInfoPresenter.getClassesInfo(isPatrol);
			String subjects = userInfoBean.getSubjects();

			// Only an empty string routes to RegisterFinish; null subjects do not match. The
			// result returns as REQUEST_PERSONAL_INFO, and a RESULT_OK makes onActivityResult
			// fetch user info again.
			if ("".equals(subjects)) {
				Bundle bundle = new Bundle();
				String sName = TextUtils.isEmpty(userInfoBean.getRealName()) ? ""
						: userInfoBean.getRealName();
				String sicon = TextUtils.isEmpty(userInfoBean.getAvatar()) ? ""
						: userInfoBean.getAvatar();
				bundle.putString("teacher_name", sName);
				bundle.putString("teacher_icon", sicon);
				activityIntentUtils.turnToActivityForReuslt(MainActivity.this,
						RegisterFinish.class, bundle,
						REQUEST_PERSONAL_INFO);
			}
			// A bugTags value of "1" sends the start_bugtags broadcast, which this class does not
			// receive itself.
			if ("1".equals(userInfo.getBugTags())) {
				Intent intent = new Intent("start_bugtags");
				context.sendBroadcast(intent);
			}
			// sProtocol is static, so it lasts across MainActivity instances in one process, and
			// the dialog appears once for each new flag other than "1". Example: flag "0" with
			// sProtocol "" shows the dialog and stores "0"; a second "0" shows nothing; after
			// agreeing, the refetch returning "1" just stores "1".
			if (!"1".equals(userInfo.getProtocolFlag())) {
				if (!sProtocol.equals(userInfo.getProtocolFlag())) {
					sProtocol = userInfo.getProtocolFlag();
					showProtocolDialog();
				}
			} else {
				sProtocol = userInfo.getProtocolFlag();
			}
		}

		@Override
		public void onScanQRCodeResult(String type) {
			// Any type other than "success" shows the prompt_msg_2 string.
			if (type.equals("success")) {
				Toast.makeText(context, "扫描二维码成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.prompt_msg_2),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetClassesUserInfoSuccess(UserInfoBean userInfo,
				boolean isPatrol) {
			if (isPatrol && homepageFragment != null) {
				homepageFragment.refresh();
			}
		}

		@Override
		public void onIndexPopup(ActivityNotificationBean activityNotificationBean) {
			// 首页弹窗
			if (activityNotificationBean != null) {
				// Only the first pop in the list is considered; a null bean or an empty list goes
				// straight to the level-up stage.
				if (activityNotificationBean.getPops() != null
						&& activityNotificationBean.getPops().size() > 0) {
					final ActivityNotificationBean.PopBean popBean = activityNotificationBean
							.getPops().get(0);
					long systemTime = System.currentTimeMillis();
					// A popup is shown when its frequency in days has passed (see isShowPopup) or
					// when its id differs from the last one shown, so a new popId appears even on
					// the same day. The time is stored under a per-user key, the id under one
					// shared key.
					long popId = mSPU
							.getLongValues("shared_index_popup_id");
					// 是否超过弹窗间隔||是否不同的弹窗
					if ((isShowPopup(systemTime, popBean.getFrequency()) || (popBean
							.getPopId() != popId))) {
						// Time and id are saved before display, so a popup that never reaches
						// onReady still counts as shown.
						mSPU.putLongValues(
								"shared_index_popup_time" + userId,
								systemTime);
						mSPU.putLongValues("shared_index_popup_id",
								popBean.getPopId());
						// The image and the button each open their own module code and URL through
						// UPUtility.openModule, then dismiss the popup.
						mIndexPopup.setListener(new IndexPopup.Listener() {
							// 点击打开相应信息
							@Override
							public void onClickImgListener() {
								UPUtility.openModule(context,
										popBean.getModuleCodeImg(),
										popBean.getUrlImg());
								mIndexPopup.dismiss();
							}

							// 点击打开相应信息
							@Override
							public void onClickBtnListener() {
								UPUtility.openModule(context,
										popBean.getModuleCodeBtn(),
										popBean.getUrlBtn());
								mIndexPopup.dismiss();
							}

							// 显示IndexPopup
							@Override
							public void onReady() {
								// isDestroyed exists from API 17, hence the check for SDK_INT
								// above JELLY_BEAN (16). Both checks keep the window from
								// attaching to an activity that is going away.
								if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
									if (((Activity) context).isDestroyed()) {
										return;
									}
								}
								if (((Activity) context).isFinishing()) {
									return;
								}
								mIndexPopup
										.showAtLocation(
												mineDrawerLayout,
												Gravity.CENTER, 0, 0);
							}

						});

						// setData hands over the pop, and display happens in onReady. When this
						// branch is taken the level-up stage is not requested.
						mIndexPopup.setData(popBean);
					} else {
						// 等级升级弹窗
						popup(4);
					}

				} else {
					// 等级升级弹窗
					popup(4);
				}
			} else {
				// 等级升级弹窗
				popup(4);
			}
		}

		/**
		 * 用户是否等级升级
		 * @param degreeSunXBean
		 */
		@Override
		public void onGetUpgradePopup(DegreeSunXBean degreeSunXBean) {
			// 等级升级弹窗
			if (degreeSunXBean != null
					&& "1".equals(degreeSunXBean.getStatus())) {
				// The window is built and filled before the lifecycle checks but shown only on a
				// live activity. A null bean or any status other than "1" ends the chain here.
				LevelUpPopupWindow levelUpPopupWindow = new LevelUpPopupWindow(context);
				levelUpPopupWindow.setLevel(degreeSunXBean.getDegreeDisplay(),
						String.valueOf(degreeSunXBean.getSunToNextDegree()));
				if (((Activity) context).isFinishing()) {
					return;
				}
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
					if (((Activity) context).isDestroyed()) {
						return;
					}
				}
				levelUpPopupWindow.showAtLocation(mineDrawerLayout,
						Gravity.CENTER, 0, 0);
			}
		}
	};

	/**
	 * Created and registered in loadViewLayout only while still null; unregistered in onDestroy.
	 */
	private MyReceiver receiver = null;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// A successful lookup stores a pending invite: the looked-up user as userId, the current
		// userId as isfrom, and "0" for read, accept, comes and self. It then redraws the badge; a
		// failure shows the server message as a toast.
		case R.id.getSinpleInfo:
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {

				UserInfoBean userInfoBean = (UserInfoBean) responseResult
						.getData();
				InviteMsgBean msg2Save = new InviteMsgBean();
				msg2Save.setReason(reason);
				msg2Save.setUserId(userInfoBean.getUserId() + "");
				msg2Save.setIsfrom(userId);
				msg2Save.setIsRead("0");
				msg2Save.setIsAccept("0");
				msg2Save.setComes("0");
				msg2Save.setIsMySelf("0");
				msg2Save.setAvatar(userInfoBean.getAvatar());
				msg2Save.setUserName(userInfoBean.getRealName());
				msg2Save.setRealName(userInfoBean.getRealName());

				MsgDbHelper.getInstance(context).saveInviteMsg(msg2Save);
				refreshMainActivity();
			} else {
				ToastUtil.show(MainActivity.this, responseResult.getMsg());
			}
			break;
		case R.id.getUpdateVersion:
			ResponseResult result = (ResponseResult) msg.obj;
			if (result.getResult() == 1) {
				// The raw update JSON is cached under shared_update_version_info before parsing.
				mSPU.putStringValues("shared_update_version_info",
						(String) result.getData());
				UpdateVersion updateVersion = JSON.parseObject(
						(String) result.getData(), UpdateVersion.class);

				String lastUpdateVersion = mSPU
						.getStringValues("shared_update_version");
				// Anchors are joined with commas, e.g. ["a", "b", "c"] becomes "a,b,c". An empty
				// list stores an empty string, and a null list leaves the stored value unchanged.
				String anchorsStr = "";
				if (updateVersion.getAnchors() != null) {
					for (int i = 0; i < updateVersion.getAnchors().size(); i++) {
						if (!TextUtils.isEmpty(anchorsStr)) {
							anchorsStr += ",";
						}
						anchorsStr += updateVersion.getAnchors().get(i);
					}

					UPUtility.loge("nightowl", "anchors :" + anchorsStr);
					mSPU.putStringValues("shared_update_version_anchors", anchorsStr);
				}

				// When the server version is lower than the installed one, neither the update
				// popup nor popup(2) runs.
				if (StringUtils.compareVersion(updateVersion.getVersion(),
						AppUtils.getAppVersionName()) >= 0) {
					// For a newer server version, an isForcedUpdate of "1" shows the popup every
					// time. An equal version always continues the popup chain. "0" shows it only the
					// first time a given version is seen, because that version is stored below.
					// Any other value never shows it. When the popup is shown, popup(2) is not
					// reached, so the later popups are skipped.
					boolean isNeedUpdate = true;
					if ("1".equals(updateVersion.getIsForcedUpdate())) {
						isNeedUpdate = true;
					} else if ("0".equals(updateVersion.getIsForcedUpdate())) {
						if (TextUtils.isEmpty(lastUpdateVersion)
								|| !lastUpdateVersion.equals(updateVersion
								.getVersion())) {
							isNeedUpdate = true;
							mSPU.putStringValues("shared_update_version",
									updateVersion.getVersion());
						} else {
							isNeedUpdate = false;
						}
					} else {
						isNeedUpdate = false;
					}
					if (isNeedUpdate && StringUtils.compareVersion(updateVersion.getVersion(),
							AppUtils.getAppVersionName()) > 0) {
						// A newer version with neither normalDevice nor specialDevice shows
						// nothing and does not continue the chain.
						if (updateVersion.getNormalDevice() != null
								|| updateVersion.getSpecialDevice() != null) {
							mUpdatePopup = new DownloadApkInstallPopupUtil(
									context, updateVersion);
							// break leaves the switch, so a finishing or destroyed activity gets
							// no update popup and no further popups.
							if (isFinishing()) {
								break;
							}
							if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
								if (isDestroyed()) {
									break;
								}
							}
							mUpdatePopup.show();
						}
					} else {
						popup(2);
					}
				}
			} else if (result.getResult() == 0) {
				// A result of 0 clears the stored anchors; 0 and any other result besides 1 still
				// continue the popup chain.
				mSPU.putStringValues("shared_update_version_anchors", "");
				popup(2);
			} else {
				popup(2);
			}
			break;
		}
		return false;
	}

	@Override
	protected void onResumeFragments() {

		super.onResumeFragments();
	}

	private void switchContent(int selectedPosition) {
		// All existing fragments are hidden first, then the chosen one is added on first use or
		// shown again, all in one committed transaction. Positions 1, 2, 6 and 7 map to
		// home-to-school, mine, homework and home page; any other value leaves every fragment
		// hidden.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		hideFragment(ft);

		switch (selectedPosition) {
			case 1:
				if (homeToSchoolFragment == null) {
					homeToSchoolFragment = new Home2SchoolFragment();
					ft.add(R.id.main_fragment, homeToSchoolFragment);
				} else {
					// Only the home-to-school fragment is refreshed when shown again; the others
					// keep their state.
					homeToSchoolFragment.refresh();
				}
				ft.show(homeToSchoolFragment);
				break;
			case 2:
				if (mineFragment == null) {
					mineFragment = new MineFragment();
					ft.add(R.id.main_fragment, mineFragment);
				}
				ft.show(mineFragment);
				break;
			case 6:
				if (onlinehomeworkFragment == null) {
					onlinehomeworkFragment = new Homework2Fragment();
					ft.add(R.id.main_fragment, onlinehomeworkFragment);
				}
				ft.show(onlinehomeworkFragment);
				break;
			// 首页
			case 7:
				if (homepageFragment == null) {
					homepageFragment = new HomepageFragment();
					ft.add(R.id.main_fragment, homepageFragment);
				}
				ft.show(homepageFragment);
				break;
			default:
				break;
		}
		ft.commit();
	}

	private void hideFragment(FragmentTransaction ft) {
		if (homepageFragment != null) {
			ft.hide(homepageFragment);
		}
		if (homeToSchoolFragment != null) {
			ft.hide(homeToSchoolFragment);
		}
		if (onlinehomeworkFragment != null) {
			ft.hide(onlinehomeworkFragment);
		}
		if (mineFragment != null) {
			ft.hide(mineFragment);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps map to positions 7, 1, 2 and 6, and the more layout also leads to 6. Position 4
		// matches no case in switchContent, and cutTabBar turns 5 into 7. Analytics events are
		// logged for the home-to-school and mine taps.
		switch (v.getId()) {
		case R.id.tab_bar_homepage_layout: // 首页
			cutTabBar(7);
			break;
		case R.id.tab_bar_home_to_school_layout:
			cutTabBar(1);
			MobclickAgent.onEvent(context,
					UmengIdConstants.UMENG_SCHOOL_CONNECTION);
			break;
		case R.id.tab_bar_mine_layout:
			cutTabBar(2);
			MobclickAgent.onEvent(context,
					UmengIdConstants.UMENG_SCHOOL_CONNECTION);
			break;
		case R.id.tab_bar_addressbook_layout:
			cutTabBar(4);
			break;
		case R.id.tab_bar_discovery_layout:
			cutTabBar(5);
			break;
		case R.id.tab_bar_homework_online_arrangement_layout: // 作业
		case R.id.tab_bar_more_layout:
			cutTabBar(6);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_PERSONAL_INFO comes back from RegisterFinish, and a RESULT_OK fetches user info
		// again, which runs setUserInfo once more.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_PERSONAL_INFO) {
			// 获取用户信息
			iUserInfoPresenter.getUserInfo(context, true);
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CREATE_NOTICE) {
			cutTabBar(1);
		} else if (requestCode == REQUEST_CODE_NEW_USER_TASK) {
			if (resultCode == 2) {
				if (homepageFragment != null) {
					homepageFragment.refresh();
				}
				cutTabBar(6);
			} else if (resultCode == Activity.RESULT_OK) {
				if (homepageFragment != null) {
					homepageFragment.refresh();
				}
			}
		} else if (requestCode == REQUEST_ARRANGE_HOMEWORK) {
			if (resultCode == Activity.RESULT_OK) {
				cutTabBar(6);
			}
		}
	}

	/**
	 * 短时间内连按两次返回键时发送退出广播并关闭当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	// Example: a press at time t stores t; a second press at t + 300 ms falls within 500 ms, so
	// the exit broadcast with operate=finish is sent and this activity finishes. A second press at
	// t + 700 ms only stores the new time. Returning true keeps a single press from doing anything
	// else.
	if (keyCode == KeyEvent.KEYCODE_BACK) {

		long currenttime = System.currentTimeMillis();
		if ((currenttime - clickBackTime) > 500) {
			clickBackTime = System.currentTimeMillis();
		} else {

			Intent action = new Intent();
			action.setAction("com.up360.teacher.android.broadcast.exitfinishactivity");
			action.putExtra("operate",
					"finish");
			context.sendBroadcast(action);
			finish();
		}
		return true;
	}

	return false;

	}

	/**
	 * 底部切换tab
	 */
	private void cutTabBar(int position) {
		// 5 was the discovery tab of older versions; WelcomeActivity and the push 98 still send it for the home page.
		if (position == 5) position = 7;
		// Each tab's icon and text take the pressed style only when the position matches, so at
		// most one tab looks selected; positions 0 and 4 leave all four in the normal style.
		tabHomepageImage.setBackgroundResource(position == 7 ? R.drawable.tab_bar_homepage_press
				: R.drawable.tab_bar_homepage_normal);
		tabHomeToSchoolImage
				.setBackgroundResource(position == 1 ? R.drawable.tab_bar_hometoschool_press
						: R.drawable.tab_bar_hometoschool_noraml);
		tabOnLineHomeworkImage
				.setBackgroundResource(position == 6 ? R.drawable.tab_bar_homework_press
						: R.drawable.tab_bar_homework_normal);
		tabMineImage.setBackgroundResource(position == 2 ? R.drawable.tab_bar_mine_press
				: R.drawable.tab_bar_mine_normal);


		tabHomepageText
				.setTextColor(getResources().getColor(
						position == 7 ? R.color.tab_text_press_color
								: R.color.tab_text_normal_color));
		tabHomeToSchoolText
				.setTextColor(getResources().getColor(
						position == 1 ? R.color.tab_text_press_color
								: R.color.tab_text_normal_color));
		tabOnLineHomeworkText
				.setTextColor(getResources().getColor(
						position == 6 ? R.color.tab_text_press_color
								: R.color.tab_text_normal_color));
		tabMineText.setTextColor(getResources().getColor(
				position == 2 ? R.color.tab_text_press_color
						: R.color.tab_text_normal_color));

		// switchContent gets the normalised position, so 5 opens the home page.
		switchContent(position);
	}

	/**
	 * 网络状态广播
	 **/
	private class ReceiveNetWorkStateBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			action.equals("com.up360.teacher.android.broadcast.networkstate");
		}
	}

	/**
	 * 更新公告收件箱数量
	 */
	private class RefreshNoticeInboxListBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("com.up360.teacher.android.broadcast.refreshnoticelist")) {
				// A refreshnoticelist broadcast redraws the unread badge from the notice database.
				refreshMainActivity();
			}
		}
	}

	public int getUnreadMsgCountTotal() {
		// Reads the unread notice count from the database and draws it on the badge, scaled by
		// density; refreshMainActivity calls it.
		int unreadMsgCountTotal = noticeDBHelper.getUnReadCount();
		Utils.showMsgNum(chatMessageRemindText, unreadMsgCountTotal, density);
		return unreadMsgCountTotal;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isruning_main stays true from the first resume until onDestroy, including while the
		// activity sits in the background.
		mSPU.putBooleanValues("isruning_main", true);
		// 展示未读消息
		if (mSPU.getBooleanValues("isLogin", false)) {
			long curr_sec = System.currentTimeMillis();

			long refresh_main_activity_sec = mSPU
					.getLongValues("refresh_main_activity");

			// Refreshes at most once an hour. Example: stored time T and a resume at T + 3700000
			// ms gives 3700 s > 3600, so the time is stored and the badge redrawn; at T + 1800000
			// ms nothing happens.
			if (((curr_sec - refresh_main_activity_sec) / 1000) > 60 * 60) {
				Log.e("nightowl",
						"[MainActivity onResume], than refresh conversation list after 3600s, "
								+ "now is " + curr_sec);
				mSPU.putLongValues("refresh_main_activity",
						curr_sec);
				refreshMainActivity();
			}
		} else {
			chatMessageRemindText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The five receivers are unregistered one by one; any that were never created are null and
		// skipped.
		mSPU.putBooleanValues("isruning_main", false);
		unregisterBroadcast(noticeInboxListBroadcast);
		unregisterBroadcast(netWorkStateBroadcast);
		unregisterBroadcast(screenBroadcastReceiver);
		unregisterBroadcast(homeKeyrReceiver);
		unregisterBroadcast(receiver);
		// Notification display goes back to the user's system setting as the activity ends.
		resetNotificationSetting();
	}

	/** While the screen is on the user sees the app, so a logged-in user gets no push notification. */
	private void closeNotificationSetting() {
		if (mSPU.getBooleanValues("isLogin", false)) {
			mSPU.putBooleanValues("is_show_notification", false);
		}
	}

	/**
	 * Copies SHARED_ISSHOW_NOTIFICATION_SYSTEM, default true, into is_show_notification for a
	 * logged-in user. It is called on screen off, on the home key and in onDestroy.
	 */
	private void resetNotificationSetting() {
		if (mSPU.getBooleanValues("isLogin", false)) {
			mSPU.putBooleanValues("is_show_notification", mSPU.getBooleanValues(
					SharedConstant.SHARED_ISSHOW_NOTIFICATION_SYSTEM, true));
		}
	}

	/**
	 * 取消注册广播
	 *
	 * @param mBroadcastReceiver
	 */
	private void unregisterBroadcast(BroadcastReceiver mBroadcastReceiver) {
		// Any exception is ignored, such as the IllegalArgumentException the platform throws for a
		// receiver that is not registered.
		if (mBroadcastReceiver != null) {
			try {
				unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * 刷新界面
	 */
	public void refreshMainActivity() {
		getUnreadMsgCountTotal();
		System.out.println("refreshMainActivity------------->");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down the keyboard of the focused view is hidden, and the event is still
		// passed on to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private class HomeKeyrBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			// Only the "homekey" reason restores notifications; other reasons and a missing reason
			// are ignored.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if (reason != null) {
					if (reason.equals("homekey")) {
						resetNotificationSetting();
					}
				}
			}
		}

	}

	/**
	 * 用于注册Intent.ACTION_SCREEN_ON 和 Intent.ACTION_SCREEN_OFF的广播
	 *
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Screen on suppresses notifications and screen off restores them. ACTION_USER_PRESENT
			// is registered but changes nothing.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				closeNotificationSetting();

			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				resetNotificationSetting();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			}
		}

	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// userinfo_changed and new_user_task refresh the home page if it exists, the client-id
			// action registers the login, and class_info_changed only logs.
			String action = intent.getAction();
			if (action
					.equals("com.up360.teacher.android.broadcast.userinfo_changed")) {
				LogUtils.e("----------loginRegister----1-------");
				if (homepageFragment != null) {
					homepageFragment.refresh();
				}
			} else if ("com.up360.teacher.android.broadcast.new_user_task".equals(action)) {
				LogUtils.e("----------loginRegister----2-------");
				if (homepageFragment != null) {
					homepageFragment.refresh();
				}
			} else if ("com.up360.teacher.intent.getui_get_client_id"
					.equals(action)) {
				// Each client id broadcast builds a new login presenter with an empty view and
				// registers the login (on this activity: HttpNewUtils posts from an Activity, and
				// the receiver's context need not be one). It then reloads classes without the patrol flag.
				ILoginPresenter iLoginPresenter = new LoginPresenterImpl(
						MainActivity.this, new ILoginView() {
				});
				LogUtils.e("----------loginRegister----3-------");
				iLoginPresenter.loginRegister();
				iUserInfoPresenter
						.getClassesInfo(false);

			} else if ("com.up360.teacher.android.broadcast_class_info_changed"
					.equals(action)) {

				LogUtils.e("----------loginRegister-----4------");

			}
		}
	}

	/**
	 * Request code for RegisterFinish, started from setUserInfo when subjects are empty.
	 */
	public static final int REQUEST_PERSONAL_INFO = 12;

	/**
	 * Null until the logged-in branch of loadViewLayout creates it.
	 */
	private IUserInfoPresenter iUserInfoPresenter = null;
	private RequestMode mReq;
	private DownloadApkInstallUtil updateVersionUtil;
	/**
	 * Update popup, built in handleMessage when a newer version has device data to install.
	 */
	private DownloadApkInstallPopupUtil mUpdatePopup;

    /**
     * Shared by the base-info request and mReq, and only onRequestProtocol is overridden. A
     * successful protocol request fetches user info again, and setUserInfo then stores the new
     * flag in sProtocol.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
		@Override
		public void onRequestProtocol(boolean isSuccess) {
			if (isSuccess) {
				iUserInfoPresenter.getUserInfo(context, true);
			}
		}
	};

	/**
	 * 用户隐私协框
	 */
	private void showProtocolDialog() {
		// The two links open the service agreement and privacy pages in WebViewActivity, picked by
		// page_type. The disagree listener only shows a toast; the agree listener dismisses the
		// dialog and sends requestProtocol through mReq.
		final PromptDialog.Builder builder = new PromptDialog.Builder(context);
		View v = inflater.inflate(R.layout.dialog_prompt_protocol, null);
		v.findViewById(R.id.protocol1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("page_type", "protocol");
				intent.putExtra("title", "向上网老师软件用户服务协议");
				startActivity(intent);
			}
		});
		v.findViewById(R.id.protocol2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("page_type", "privacy");
				intent.putExtra("title", "向上网用户隐私保护政策");
				startActivity(intent);
			}
		});
		builder.setContentView(v);
		builder.setShowType(11);
		builder.setPositiveButton("不同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				ToastUtil.show(context, "您需要同意才能继续使用产品和服务");
			}
		}, 2);
		builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				mReq.requestProtocol();
			}
		}, 1);
		// The dialog is built before the lifecycle check, so a finishing or destroyed activity
		// simply drops it unshown.
		final PromptDialog dialog = builder.create();
		// Activity已结束或销毁时不显示
		if (((Activity) context).isFinishing()) {
			return;
		}
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
			if (((Activity) context).isDestroyed()) {
				return;
			}
		}
		dialog.setBackKeyDisable();
		dialog.show();
	}

    /**
     * Only events whose type is "upload" act: the finished entry is removed by file URL from the
     * application's in-progress upload list. Then the server gets the file path and the MD5 with
     * double quotes stripped, e.g. "\"9f3c\"" becomes 9f3c. Other event types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSCUploadSuccess(final EventSCUploadSuccess eventSCUploadSuccess) {
		LogUtils.e("---main----eventSCUploadSuccess  完成---------1------"+eventSCUploadSuccess.toString()+"========="+MyApplication.getInstance().getListUpload().size());
		if("upload".equals(eventSCUploadSuccess.getDownOrUploadOrComplete())){
			//上传成功

			//删除刚刚上传完成的那一项(集合：正在上传中的文件list)
			MyApplication.getInstance().removeListUploadItem(eventSCUploadSuccess.getFileUrl());
			//通知服务器(传入服务器需要的参数)
			schoolCloudStoragePresenter.uploading(eventSCUploadSuccess.getFilePath(),eventSCUploadSuccess.getFileMd5().replace("\"", ""));
		}

    }
	/**
	 * Created at the end of onCreate, after init, with iSchoolCloudStorageView as its callback.
	 */
	ISchoolCloudStoragePresenter schoolCloudStoragePresenter ;

	/**
	 * Both callbacks only call the base implementations.
	 */
	ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView(){
		@Override
		public void uploadingSuccess() {
			super.uploadingSuccess();
		}
		@Override
		public void onFail() {
			super.onFail();
		}
	};


}
