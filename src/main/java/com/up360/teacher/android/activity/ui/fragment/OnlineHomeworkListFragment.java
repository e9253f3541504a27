/*
 * Shows a teacher's homework history as a paged pull-to-refresh list inside MainActivity. When the
 * user is logged out, has no class, or teaches no usable subject, it shows a prompt instead of the
 * list. When logged in, loadViewLayout asks for user info, and that callback creates the homework
 * presenters and requests the first page of 10. Each page callback appends the items and moves
 * lastHomeworkArrangeTime, the release-time cursor for the next page. homeworkLists and the
 * adapter's list are kept in step. mListPositionForDelete, set on item click or long click, tells
 * the delete callbacks which row to drop from both. Results from the arrange and detail screens
 * either delete that row locally or reload from the start.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HomeworkOnlineHistoryListviewAdapter;
import com.up360.teacher.android.activity.adapter.PopupListview2Adapter;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HomeworkArrange;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.CustomPopup;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkTodayBean;
import com.up360.teacher.android.bean.PopupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as its own click listener for the prompt and title buttons; the ViewPager page callbacks
 * it implements have empty bodies.
 */
@SuppressLint("NewApi")
public class OnlineHomeworkListFragment extends BaseFragment  implements ViewPager.OnPageChangeListener,View.OnClickListener{
	/**
	 * Set in onAttach by casting the host activity; its bitmapUtils, sharedPreferencesUtils,
	 * inflater, activityIntentUtils and drawer are used throughout.
	 */
	private MainActivity mainActivity;
	@ViewInject(R.id.set_head_image_v)
	public CircleImageView set_head_image_v;	//头像框
	@ViewInject(R.id.title_bar_left_btn)
	private RelativeLayout titleLeftBtn;
	@ViewInject(R.id.title_bar_right_btn)
	private TextView title_bar_right_btn;
	
	@ViewInject(R.id.bind_class_btn)
	private Button goBindClassBtn;
	@ViewInject(R.id.bind_class_of_special_subject_btn)
	private Button goBindClassOfSpecialSubjectBtn;
	@ViewInject(R.id.bind_class_of_english_subject_btn)
	private Button goBindClassOfEnglishSubjectBtn;
	@ViewInject(R.id.arrange_homework_btn)
	private Button goArrangeHomeworkBtn;
	@ViewInject(R.id.go_login_btn)
	private Button goLoginBtn;
	@ViewInject(R.id.homework_prompt_layout)
	private LinearLayout promptLayout;
	@ViewInject(R.id.homework_network_prompt_layout)
	private LinearLayout networkPromptLayout;
	@ViewInject(R.id.title_bar_layout)
	private RelativeLayout titleBarLayout;
	/**
	 * Dropdown menu for choosing which kind of homework to arrange. It is created, together with
	 * its list, only in the logged-in branch of loadViewLayout, so it stays null for logged-out
	 * users and setListener checks for null before wiring it.
	 */
	private CustomPopup customPopup;
	private View titleRightPopup;
	private ListView popupListView;
	private PopupListview2Adapter popupListviewAdapter;
	/**
	 * Holds the three menu entries added in loadViewLayout; their order fixes the positions 0, 1
	 * and 2 handled by the popup item click listener.
	 */
	private ArrayList<PopupBean> popupDataList;

	private PullToRefreshListView pullToRefreshListView;
	
	@ViewInject(R.id.homework_prompt_text)
	private TextView promptTextView;
	private ListView listView;
	private HomeworkOnlineHistoryListviewAdapter adapter;
	public ActivityIntentUtils activityIntentUtils;
	@ViewInject(R.id.homework_online_go_add_class)
	private RelativeLayout homework_online_go_add_class;
	@ViewInject(R.id.homework_online_go_add_class_of_special_subject)
	private RelativeLayout homework_online_go_add_class_of_special_subject;
	@ViewInject(R.id.homework_online_go_add_class_of_english_subject)
	private RelativeLayout homework_online_go_add_class_of_english_subject;
	@ViewInject(R.id.homework_online_go_arrange_homework)
	private RelativeLayout homework_online_go_arrange_homework;
	@ViewInject(R.id.homework_online_go_login_layout)
	private RelativeLayout homework_online_go_login_layout;
	
	private ConnectionChangeReceiver connectionChangeReceiver;
	/**
	 * Value handed in through setResultRequest and read in onResume: 772 shows the English-class
	 * prompt, 0 hides it, and any other value leaves it as it is.
	 */
	private int mResultRequestMainActivity=0x00;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * arrange or detail screen returned.
	 */
	private final int REQUEST_ARRANGE_ONLINE_HOMEWORK = 1;
	private final int REQUEST_ARRANGE_OFFLINE_HOMEWORK = 2;
	private final int REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL = 3;
	private final int REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL = 4;
	private final int REQUEST_ARRANGE_ENGLISH_HOMEWORK = 5;
	private final int REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL = 6;
	/**
	 * Type codes compared with getHomeworkType(); only "1" and "2" are tested, so any other value,
	 * not just "99", is handled as offline homework.
	 */
	private final String HOMEWORK_TYPE_ONLINE = "1";
	private final String HOMEWORK_TYPE_ENGLISHSPEAK = "2";
	private final String HOMEWORK_TYPE_OFFLINE = "99";
	private IOnlineHomeworkPresenter homeworkPresenter;
	private IOfflineHomeworkPresenter offline_homeworkPresenter;
	/**
	 * Paging cursor: the release time of the last loaded item, sent with each request; the empty
	 * string asks for the newest page and is restored on every full reload.
	 */
	private String lastHomeworkArrangeTime = "";	// 上次布置时间
	/**
	 * Kept in the same order as the adapter's list and indexed by list position for detail and
	 * delete actions; both lists are cleared, appended and trimmed together.
	 */
	private ArrayList<OnlineHomeworkBean> homeworkLists = new ArrayList<OnlineHomeworkBean>();					// 用于保存作业的集合
	/**
	 * Stays -1 until a row is clicked or long-pressed; the delete callbacks remove this index from
	 * both lists.
	 */
	private int mListPositionForDelete=-1;
	private IUserInfoPresenter iUserInfoPresenter= null ;
	/**
	 * Set by setNeedRefresh and cleared by Reflash after it reloads, so one request yields one
	 * reload on the next resume.
	 */
	private boolean mNeedRefresh=false;
	public static final String TAG = "homeworkonline";
	private static final String TAG_MAIN = "homeworkmain";
	public static final String TAG_PAGES = "homeworkonlinepages";
	/**
	 * Gates most debug logging here; the long-click log is written regardless.
	 */
	public static boolean DEBUG = false;
	private String mSchoolId;
	/**
	 * Set true during the class scan in setUserInfo when any class lists subject "3".
	 */
	private boolean mTeacherEnglishSubject = false;
	/**
	 * 用户信息回调
	 */
	private IUserInfoView iUserInfoView= new IUserInfoView() {
		// Picks the screen state from the user's classes: with none it shows the join-class
		// prompt, otherwise it scans each class's comma-separated subject codes. For example,
		// subjects "1,3" mark the class arrangeable at "1"; then "3" also sets
		// mTeacherEnglishSubject and breaks, and the outer loop stops because both flags are set.
		// Only when some code is 1 to 4 are the presenters created and the first 10 items
		// requested. Reflash and the pull listeners use homeworkPresenter, so they depend on this
		// branch having run.
		@Override
		public void setUserInfo(UserInfoBean userInfo) {
			if (userInfo != null) {
				if(userInfo.getDataOrigin().equals("10") ||
					userInfo.getDataOrigin().equals("11") ||
					userInfo.getDataOrigin().equals("12")){
					mainActivity.bitmapUtils.display(set_head_image_v,userInfo.getAvatar() + "");
				}else{
					mainActivity.bitmapUtils.display(set_head_image_v,userInfo.getAvatar() + "");
				}
				if (userInfo.getClasses().size() == 0){
					if (DEBUG) Log.e(TAG_MAIN, "need to teach class");
					title_bar_right_btn.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.GONE);
					homework_online_go_add_class.setVisibility(View.VISIBLE);
				}else {
					boolean hasClassForArrange = false;
					// Reset before the scan so a later call with no English class does not keep an
					// earlier true.
					mTeacherEnglishSubject = false;
					for (int i = 0; i < userInfo.getClasses().size(); i ++){
						if (DEBUG) Log.e(TAG_MAIN, userInfo.getClasses().get(i).getSubjects().toString());
						if (DEBUG) Log.e(TAG_MAIN, userInfo.getClasses().get(i).getSubject());
						for (String subject : userInfo.getClasses().get(i).getSubjects().split(",")){
							if (subject.equals("3")){
								mTeacherEnglishSubject = true;
								hasClassForArrange = true;
								break;
							}else if (subject.equals("1") ||
								subject.equals("2") ||
								subject.equals("3") ||
								subject.equals("4")){
								hasClassForArrange = true;
							}
						}
						if (hasClassForArrange && mTeacherEnglishSubject) break;
					}
					if (hasClassForArrange){
						if (DEBUG) Log.e(TAG_MAIN, "you can arrange homework");
						pullToRefreshListView.setVisibility(View.VISIBLE);
						// 第一次加载数据
						homeworkPresenter = new OnlineHomeworkPresenter(mainActivity,iHomeworkView);
						// The cursor is still empty on this first load, so the newest 10 items are
						// requested.
						homeworkPresenter.getHomeworkHistory(lastHomeworkArrangeTime,10);
						offline_homeworkPresenter = new OfflineHomeworkPresenter(mainActivity,iOfflineHomeworkView);
					}else {
						if (DEBUG) Log.e(TAG_MAIN, "need to teach yuwen | shuxue | yingyu | kexue");
						pullToRefreshListView.setVisibility(View.GONE);
						homework_online_go_add_class_of_special_subject.setVisibility(View.VISIBLE);
						title_bar_right_btn.setVisibility(View.GONE);
					}
				}
				// Kept for the join-class screens, which receive it as the schoolId extra.
				mSchoolId = userInfo.getSchoolId();
			}
		}
	};
	/**
	 * 作业回调
	 */
	private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
		//总加载数据
		@Override
		public void setHomeworkList(ArrayList<OnlineHomeworkBean> homeworkList) {
			// Handles one page: the last item's release time becomes the next cursor, so if the
			// last of 10 items was released at time T, the next pull-up continues from T.
			if(homeworkList != null && homeworkList.size() > 0){
				lastHomeworkArrangeTime = homeworkList.get(homeworkList.size()-1).getReleaseTime();
			}
			homeworkLists.addAll(homeworkList);
			// An empty overall result shows the arrange-homework prompt in place of a list.
			if (homeworkLists.size() == 0 ){
				homework_online_go_arrange_homework.setVisibility(View.VISIBLE);
			}else {
				// With at most 10 items loaded, only the first page is present, so the newest item
				// at index 0 is checked. Today's date is formatted and reparsed with df_y_M_d so
				// time of day is dropped before comparing. A parse failure is only printed and
				// leaves the prompt as it was.
				if (homeworkLists.size() <= 10) {
					// 最新的一条作业早于今天时显示提示
					String recent_releasetime = homeworkLists.get(0).getReleaseTime();
					try {
						Date date = DateShowUtils.df_y_M_d.parse(recent_releasetime);
						String cur_date = DateShowUtils.df_y_M_d.format(new Date());
						Date curDate = DateShowUtils.df_y_M_d.parse(cur_date);
						if (date.before(curDate)) {
							promptLayout.setVisibility(View.VISIBLE);
						} else {
							promptLayout.setVisibility(View.GONE);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			// The adapter gets only the new page while homeworkLists already holds everything,
			// keeping both lists the same length.
			adapter.appendToList(homeworkList);
			boolean hasMoreData = false;
			// A full page of 10 means more may follow; a page of 7, for example, marks the end
			// through setHasMoreData(false).
			if (homeworkList.size() >= 10){
				hasMoreData = true;
			}else if (homeworkList.size() < 10){
				hasMoreData = false;
			}
			// Both refresh indicators are closed because this one callback answers both pull-down
			// and pull-up requests.
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setHasMoreData(hasMoreData);
		}

		@Override
		public void onFailed(String msg) {
			if (DEBUG) Log.e(TAG, "failed msg = " + msg + " @" + this);
			// On failure the loaded lists are left untouched; only the prompt is hidden and the
			// refresh indicators are closed.
			promptLayout.setVisibility(View.GONE);
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
		}

		@Override
		public void setHomeworkTodayCount(OnlineHomeworkTodayBean today) {//今天是否有新的作业
			// today must be non-null; this can override the prompt visibility set by
			// setHomeworkList.
			if (today.getCount() == 0){
				promptLayout.setVisibility(View.VISIBLE);
			}else {
				promptLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void setHomeworkDelete() {
			// Relies on mListPositionForDelete from the last click or long click; removing from
			// both lists keeps their positions aligned for later taps.
			homeworkLists.remove(mListPositionForDelete);
			adapter.getList().remove(mListPositionForDelete);
			adapter.notifyDataSetChanged();
		}
	};
	private IOfflineHomeworkView iOfflineHomeworkView = new IOfflineHomeworkView() {
		@Override
		public void deleteHomeworkSuccess(String msg) {
			// Same removal as the online delete callback; msg is not read, and onActivityResult
			// calls this with an empty string.
			homeworkLists.remove(mListPositionForDelete);
			adapter.getList().remove(mListPositionForDelete);
			adapter.notifyDataSetChanged();
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homework_online,
				container, false);
		// The pull list, inner list and adapter are looked up by hand; ViewUtils.inject then fills
		// the @ViewInject fields from this view before init() runs.
		pullToRefreshListView=(PullToRefreshListView) view.findViewById(R.id.homework_online_listivew);
		pullToRefreshListView.setScrollLoadEnabled(true);
		activityIntentUtils = new ActivityIntentUtils(context);
		
		listView=pullToRefreshListView.getRefreshableView();
		adapter=new HomeworkOnlineHistoryListviewAdapter(context);
		listView.setAdapter(adapter);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	/**
	 * Drops the arrange menu below the anchor with an x offset of screen width minus 160 dp; on a
	 * 1080-pixel-wide screen at density 3 that is 1080 − 480 = 600 pixels. The host window is then
	 * dimmed to 70% alpha, which the popup's dismiss listener restores to 1.
	 */
	private void showHomeworkMenu(View anchor) {
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metric);

		int xpos = (int) (manager.getDefaultDisplay().getWidth() - 160 * metric.density);
		if (DEBUG) Log.e(TAG, "window width = " + manager.getDefaultDisplay().getWidth() +
				" window height = " + manager.getDefaultDisplay().getHeight() +
				" metric.widthPixels = " + metric.widthPixels +
				" metric.heightPixels = " + metric.heightPixels +
				" metric.density = " + metric.density +
				" metric.densityDpi = " + metric.densityDpi +
				" popupwindow width = " + customPopup.getWidth()
		);
		if (DEBUG) Log.e(TAG, "popmenu xpos = " + xpos);
		customPopup.showAsDropDown(anchor, xpos, 0);

		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.7f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		this.mainActivity = (MainActivity) activity;

	}
	@Override
	public boolean handleMessage(Message msg) {
		// Reads the message code but acts on none, returning false to report the message as not
		// handled.
		int state=msg.what;
		return false;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// The two class-binding buttons share one branch that passes only schoolId; the English
		// button below adds an empty operationType extra as well.
		case R.id.bind_class_btn://去加入班级
        case R.id.bind_class_of_special_subject_btn:
			bundle=new Bundle();
			bundle.putString("schoolId", mSchoolId);
			activityIntentUtils.turnToActivity(RJionClassActivity.class,bundle);
			break;
		case R.id.title_bar_left_btn:
			mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		// Tapping the prompt layout or the arrange button opens the same menu as the title-bar
		// button.
		case R.id.homework_prompt_layout:
			showHomeworkMenu(titleBarLayout);
			break;
		case R.id.bind_class_of_english_subject_btn:
			bundle=new Bundle();
			bundle.putString("schoolId", mSchoolId);
			bundle.putString("operationType", "");
			activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
			break;
		case R.id.arrange_homework_btn://去布置作业
			showHomeworkMenu(titleBarLayout);
			break;
		case R.id.go_login_btn://去登陆
			mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void loadViewLayout() {
		
		// Logged-out users get only the login prompt, with no presenters, menu or receiver.
		// Logged-in users start the user-info request that drives setUserInfo, and also get the
		// arrange menu and a connectivity receiver that onDestroy unregisters.
		if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){//是否登录
			//显示 未登录显示布局
			homework_online_go_login_layout.setVisibility(View.VISIBLE);
			title_bar_right_btn.setVisibility(View.GONE);
		}else{
			// 获取用户信息，判断是否有班级/科目
			iUserInfoPresenter = new UserInfoPresenterImpl(mainActivity,iUserInfoView);
			iUserInfoPresenter.getUserInfo(mainActivity,false);
			// 右上角加号菜单
			popupDataList=new ArrayList<PopupBean>();
			customPopup = new CustomPopup(mainActivity);
			titleRightPopup = mainActivity.inflater.inflate(R.layout.view_popup_homework_menu, null);// 内容视图
			popupListView=(ListView) titleRightPopup.findViewById(R.id.hts_popup_listview);
			 popupListView.setBackgroundResource(R.drawable.title_popup_menu_bg);
			popupListviewAdapter=new PopupListview2Adapter(mainActivity);
			// The content view is installed with wrap-content size, so the popup's size follows
			// the menu entries.
			customPopup.install(titleRightPopup,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 菜单弹窗
            PopupBean popupBean = new PopupBean();
            popupBean.setLogoId(R.drawable.homework_menu_online);
            popupBean.setContent("同步作业");
            popupDataList.add(popupBean);
            PopupBean popupBean1 = new PopupBean();
            popupBean1.setLogoId(R.drawable.homework_menu_offline);
            popupBean1.setContent("线下作业");
            popupDataList.add(popupBean1);
            PopupBean popupBean2 = new PopupBean();
			popupBean2.setLogoId(R.drawable.homework_menu_englishspeak);
			popupBean2.setContent("口语作业");
			popupDataList.add(popupBean2);
            popupListviewAdapter.appendToList(popupDataList);
            popupListView.setAdapter(popupListviewAdapter);
            // 注册广播，监听网络连接状态变化
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            connectionChangeReceiver = new ConnectionChangeReceiver();
            // Registered on the activity rather than the fragment, and it stays registered until
            // onDestroy.
            mainActivity.registerReceiver(connectionChangeReceiver, filter);
		}
	}

    @Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		// listView and pullToRefreshListView come from onCreateView; the popup list and popup are
		// null when logged out, hence the guards further down.
		goLoginBtn.setOnClickListener(this);
		promptLayout.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);
		goBindClassBtn.setOnClickListener(this);
		goBindClassOfSpecialSubjectBtn.setOnClickListener(this);
		goArrangeHomeworkBtn.setOnClickListener(this);
		listView.setOnItemClickListener(listener);
		listView.setOnItemLongClickListener(homeworkOnLongClick);
		title_bar_right_btn.setOnClickListener(arrangeClick);
		goBindClassOfEnglishSubjectBtn.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the cursor and clearing both lists makes the reply replace the list
				// instead of extending it.
				lastHomeworkArrangeTime = "";
				homeworkPresenter.getHomeworkHistory(lastHomeworkArrangeTime, 10);
				homeworkLists.clear();
				adapter.clear();
				pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Continues from the release time of the last row shown; with an empty adapter the
				// previous cursor is sent again.
				if (adapter.getList().size() > 0){
					lastHomeworkArrangeTime = adapter.getList().get(adapter.getList().size() - 1).getReleaseTime();
				}
				homeworkPresenter.getHomeworkHistory(lastHomeworkArrangeTime, 10);
			}
		});
		if (popupListView != null)
	    popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Positions follow the order of popupDataList; each arrange screen has its own
				// request code so onActivityResult knows which one finished.
				switch (position) {
				case 0://同步作业
					intent = new Intent(context, HomeworkArrange.class);
					startActivityForResult(intent, REQUEST_ARRANGE_ONLINE_HOMEWORK);
					break;
				case 1://线下作业
					intent = new Intent(context, com.up360.teacher.android.activity.ui.offlinehomework.HomeworkArrange.class);
					startActivityForResult(intent, REQUEST_ARRANGE_OFFLINE_HOMEWORK);
					break;
				case 2://口语作业
					intent = new Intent(context, com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkArrange.class);
					startActivityForResult(intent, REQUEST_ARRANGE_ENGLISH_HOMEWORK);
					break;
				default:
					break;
				}
				// Dismissing the popup also runs its dismiss listener, which restores full window
				// alpha.
				customPopup.dismiss();
			}
		});
		if (customPopup != null)
		customPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});

	}
	/**
	 * Opens the detail screen matching the row's type, with homeworkId in the extras, and records
	 * the position so a delete result from that screen removes the right row. The id comes from
	 * homeworkLists and the type from the adapter, which hold the same item at each position.
	 */
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle=new Bundle();
			bundle.putLong("homeworkId",homeworkLists.get(position).getHomeworkId());
			Intent intent = null;
			mListPositionForDelete = position;
			OnlineHomeworkBean homework = adapter.getItem(position);
			if (homework.getHomeworkType().equals(HOMEWORK_TYPE_ONLINE)){
				intent = new Intent(context, HomeworkDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL);
			}else if (homework.getHomeworkType().equals(HOMEWORK_TYPE_ENGLISHSPEAK))
			{
				intent = new Intent(context, com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL);
			}
			else {
				intent = new Intent(context, com.up360.teacher.android.activity.ui.offlinehomework.HomeworkDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent,REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL);
			}
		}
	};
	/**
	 * Asks for confirmation before deleting. Names and contents longer than 10 characters are cut
	 * to 10 plus "...", so a 14-character name shows its first 10 characters. Online and speaking
	 * homework are labelled by name, others by content. Returning true consumes the long press so
	 * the item click does not also fire.
	 */
	AdapterView.OnItemLongClickListener homeworkOnLongClick=new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			mListPositionForDelete = position;
			Log.e(TAG_MAIN, "mListPositionDelete = " + mListPositionForDelete);
			final Long homeworkId = homeworkLists.get(position).getHomeworkId();
			String homeworkname;
			if(homeworkLists.get(position).getHomeworkName()!=null && homeworkLists.get(position).getHomeworkName().length()>10){
				homeworkname=homeworkLists.get(position).getHomeworkName().substring(0, 10)+"...";
			}else {
				homeworkname=homeworkLists.get(position).getHomeworkName();
			}
			String s;
			if(homeworkLists.get(position).getHomeworkContent()!=null && homeworkLists.get(position).getHomeworkContent().length()>10){
				s=homeworkLists.get(position).getHomeworkContent().substring(0, 10)+"...";
			}else {
				s=homeworkLists.get(position).getHomeworkContent();
			}

			final String homeworkType = homeworkLists.get(position).getHomeworkType();
			new AlertDialog.Builder(mainActivity, AlertDialog.THEME_HOLO_LIGHT)
			.setIconAttribute(android.R.attr.alertDialogIcon)
			.setTitle("提醒").setMessage("你确定要删除作业:" + (homeworkType.equals(HOMEWORK_TYPE_ONLINE) || homeworkType.equals(HOMEWORK_TYPE_ENGLISHSPEAK) ? homeworkname : s)+ "?")
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Deletion goes to the presenter matching the type; its success callback then
					// removes the row at mListPositionForDelete.
					if (!homeworkType.equals(HOMEWORK_TYPE_ONLINE) && !homeworkType.equals(HOMEWORK_TYPE_ENGLISHSPEAK)){
						offline_homeworkPresenter.deleteHomework(homeworkId, "1");
					}else {
						homeworkPresenter.deleteHomework(homeworkId, "1");
					}
				}
			}).setNegativeButton(R.string.cancel, null).show();
			return true;
		}
	};
	/**
	 * Only sets a flag; the reload runs in Reflash on the next onResume while logged in.
	 */
	public void setNeedRefresh(){
		mNeedRefresh=true;
	}
	/**
	 * Does nothing unless setNeedRefresh was called; otherwise it reloads the first page from an
	 * empty cursor, hides the arrange prompt, and clears the flag so later resumes do not reload
	 * again.
	 */
	private void Reflash(){
		if(!mNeedRefresh){
			return;
		}
		lastHomeworkArrangeTime = "";
		homeworkLists.clear();
		adapter.clear();
		homeworkPresenter.getHomeworkHistory(lastHomeworkArrangeTime, 10);
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		homework_online_go_arrange_homework.setVisibility(View.GONE);
		mNeedRefresh=false;
	}
	/**
	 * Stored for onResume, which reads it on every resume without resetting it.
	 */
	public void setResultRequest(int data) {
		mResultRequestMainActivity = data;
	}
	View.OnClickListener arrangeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showHomeworkMenu(titleBarLayout);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Applies the value from setResultRequest first. Then it either resets the screen to the
		// logged-out state, clearing the avatar and hiding the class and arrange prompts, or runs
		// Reflash.
		switch(mResultRequestMainActivity){
			case 0:
				homework_online_go_add_class_of_english_subject.setVisibility(View.GONE);
				break;
			case 772:
				homework_online_go_add_class_of_english_subject.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){//是否登录
			mainActivity.bitmapUtils.display(set_head_image_v,"");
			//显示 未登录显示布局
            homework_online_go_login_layout.setVisibility(View.VISIBLE);
			homework_online_go_add_class.setVisibility(View.GONE);
			homework_online_go_add_class_of_special_subject.setVisibility(View.GONE);
			homework_online_go_arrange_homework.setVisibility(View.GONE);
			title_bar_right_btn.setVisibility(View.GONE);
		}else{
			Reflash();
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4 from a detail screen means that homework was deleted, so the row at
		// mListPositionForDelete is dropped locally without a reload; offline detail uses the
		// offline callback. Codes 2 or 3 from any detail screen, or RESULT_OK from any arrange
		// screen, trigger a full reload of the first page.
		if (resultCode == 4 && requestCode == REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL ){
			if (DEBUG) Log.e(TAG_MAIN, "return from online homework detail & delete the homework");
			iHomeworkView.setHomeworkDelete();
		}else if (resultCode == 4 && requestCode == REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL){
			if (DEBUG) Log.e(TAG_MAIN, "return from offline homework detail & delete the homework");
			iOfflineHomeworkView.deleteHomeworkSuccess("");
		}else if (resultCode == 4 && requestCode == REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL){
			iHomeworkView.setHomeworkDelete();
		}
		else if (((resultCode == 2 && requestCode == REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL) ||
		 		(resultCode == 3 && requestCode == REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL) ||
		 		(resultCode == Activity.RESULT_OK && requestCode == REQUEST_ARRANGE_ONLINE_HOMEWORK) ||
				(resultCode == 2 && requestCode == REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL) ||
				(resultCode == 3 && requestCode == REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL) ||
				(resultCode == Activity.RESULT_OK && requestCode == REQUEST_ARRANGE_OFFLINE_HOMEWORK) ||
				(resultCode == 2 && requestCode == REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL) ||
				(resultCode == 3 && requestCode == REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL) ||
				(resultCode == Activity.RESULT_OK && requestCode == REQUEST_ARRANGE_ENGLISH_HOMEWORK)) ){
			lastHomeworkArrangeTime = "";
			homeworkPresenter.getHomeworkHistory(lastHomeworkArrangeTime, 10);
			homeworkLists.clear();
			adapter.clear();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
			homework_online_go_arrange_homework.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the network prompt only when neither mobile nor Wi-Fi is connected; either one being
	 * connected hides it.
	 */
	class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// 设备可能没有移动网络或 WiFi，此时对应信息为 null
			if((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())){
				networkPromptLayout.setVisibility(View.VISIBLE);
			}else {
				networkPromptLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only after the logged-in branch of loadViewLayout, so it is
		// unregistered only when set.
		if(connectionChangeReceiver!=null)
			mainActivity.unregisterReceiver(connectionChangeReceiver);
	}
}
