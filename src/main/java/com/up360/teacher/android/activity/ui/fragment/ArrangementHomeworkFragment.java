/*
 * Shows the teacher's homework tab: without a login it shows only a login prompt, otherwise it
 * asks the presenters for homework finish rates, for today's and the total homework count, and for
 * the group list and then the class list. Results come back through the three anonymous view
 * callbacks, which switch layouts on and off. Finish rates are copied into homeworkLists and
 * turned into one CircleChartView page each in the ViewPager, plus a trailing placeholder page
 * that opens the "more" screen. The static flags isUpdate and updateGroup make onResume request
 * the data again, and onDestroy resets them.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.WelcomeActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.homework.HArrangementHistoryListActivity;
import com.up360.teacher.android.activity.ui.homework.HArrangementHomeworkActivity;
import com.up360.teacher.android.activity.ui.homework.HHomeworkFinishStatusActivity;
import com.up360.teacher.android.activity.ui.homework.HHomeworkMoreActivity;
import com.up360.teacher.android.activity.view.CircleChartView;
import com.up360.teacher.android.activity.view.CircleLoadHandler;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;
import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业的Fragment
 */
public class ArrangementHomeworkFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Clickable row that opens the history list; hidden together with the pager when the total
	 * homework count is zero.
	 */
	@ViewInject(R.id.homework_arrangment_layout)
	private RelativeLayout homeworkLayout;

	// 日期
	@ViewInject(R.id.homework_date_layout)
	private RelativeLayout dateLayout;

	// 日期
	@ViewInject(R.id.homework_date_text)
	private TextView dateTextView;
	// 提示
	@ViewInject(R.id.homework_prompt_layout)
	private RelativeLayout promptLayout;

	// 提示
	@ViewInject(R.id.homework_prompt_text)
	private TextView promptTextView;

	// 布置作业
	@ViewInject(R.id.title_bar_right_btn)
	private ImageView arrangementBtn;

	// 前一个按钮
	@ViewInject(R.id.homework_last_image)
	private ImageView lastImage;

	// 后一个
	@ViewInject(R.id.homework_next_image)
	private ImageView nextImageView;
	/**
	 * Filled from the total count as HTML with the number in red, for example "共5项作业".
	 */
	@ViewInject(R.id.homework_arrangment_num_text)
	private TextView arrangmentNumTextView;

	/**
	 * Assigned in onAttach; the fields widthScreen, heightScreen and sharedPreferencesUtils are
	 * read from it throughout.
	 */
	private MainActivity mainActivity;
	@ViewInject(R.id.homework_viewpager)
	private ViewPager viewPager;

	/**
	 * One chart per entry of homeworkLists, placeholder included, so page index and list index
	 * always match; rebuilt on every finish-rate result.
	 */
	private ArrayList<CircleChartView> viewPageItems;
	/**
	 * Only scratch storage for the chart being built in the loop; it ends up holding the last
	 * page's chart.
	 */
	private CircleChartView circleChartView;
	private ViewPageAdapter viewPageAdapter;
	// true 需要在onResume中刷新作业数据
	public static boolean isUpdate = false;
	// true 需要在onResume中刷新班级信息
	public static boolean updateGroup = false;

	/**
	 * Created only in the logged-in branch of loadViewLayout; onResume uses it only after checking
	 * the same login flag.
	 */
	private IHomeworkPresenter homeworkPresenter;
	private CircleLoadHandler circleLoadHandler;
	private TimeUtils timeUtils;
	/**
	 * Parallel to the pager pages; after initViewPageItem its last element is the placeholder with
	 * rate "-1".
	 */
	private ArrayList<HomeworkBean> homeworkLists = new ArrayList<HomeworkBean>();
	/**
	 * Receives presenter results; finish rates rebuild the pager, while the count result decides
	 * which layouts are visible.
	 */
	private IHomeworkView iHomeworkView = new IHomeworkView() {

		// 获取作业完成率
		@Override
		public void setHomeworkFinishRate(ArrayList<HomeworkBean> homeworkList) {
			// Clearing before addAll makes a repeated result replace the old entries, including
			// the previous placeholder, instead of piling up.
			homeworkLists.clear();
			homeworkLists.addAll(homeworkList);
			initViewPageItem();
		}

		// 获取布置作业数量
		@Override
		public void setQueryHomeworkCount(HomeworkBean homeworkBean) {
			// 隐藏和显示
			if (homeworkBean.getTotalCount() == 0) {
				// With no homework at all, everything but the "no homework" image is hidden,
				// including the prompt and the history row.
				noArrangementImage.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				promptLayout.setVisibility(View.GONE);
				homeworkLayout.setVisibility(View.GONE);
			} else {
				noArrangementImage.setVisibility(View.GONE);
				dateLayout.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				// The count was queried for today's date, so a zero here with a nonzero total
				// means nothing was assigned today and the red reminder is shown.
				if (homeworkBean.getCount() == 0) {
					promptLayout.setVisibility(View.VISIBLE);
					promptTextView
							.setText(Html
									.fromHtml("您今天还<font color=\"#f74c31\">未布置作业，</font>赶紧来给学生布置作业吧！"));
				} else {
					promptLayout.setVisibility(View.GONE);
				}
				homeworkLayout.setVisibility(View.VISIBLE);
			}
			// 设置数量View
			arrangmentNumTextView
					.setText((Html.fromHtml("共<font color=\"#f74c31\">"
							+ homeworkBean.getTotalCount() + "</font>项作业")));
		}
	};
	/**
	 * Two-step help overlay; the first tap swaps guide1Image for guide2Image, the second tap
	 * closes the overlay.
	 */
	@ViewInject(R.id.homework_guide_layout)
	private RelativeLayout guideLayout;
	@ViewInject(R.id.homework_guide_1_img)
	private ImageView guide1Image;
	@ViewInject(R.id.homework_guide_2_img)
	private ImageView guide2Image;
	/**
	 * Index of the page currently shown; reset to 0 when the pager is rebuilt and updated in
	 * onPageSelected, and read by the arrow buttons.
	 */
	private int position;

	// 没有作业图片
	@ViewInject(R.id.homework_no_arrangement_image)
	private ImageView noArrangementImage;

	private IClassInfoPresenter classInforPresenter;

	private IGroupInfoPresenter groupInfoPresenter;
	/**
	 * Replaced by each group result and read later by the class callback; starts empty so the size
	 * check works before any group result.
	 */
	private List<GroupBean> groupBeans = new ArrayList<GroupBean>();
	@ViewInject(R.id.home_to_school_go_login_layout)
	private RelativeLayout goLoginLayout;
	@ViewInject(R.id.go_login_btn)
	private Button goLoginBtn;
	@ViewInject(R.id.homework_no_classgroup_layout)
	private RelativeLayout noClassLayout;
	@ViewInject(R.id.homework_scroll)
	private ScrollView scrollView;
	@ViewInject(R.id.homework_create_classgroup_btn)
	private Button createGroupButton;
	@ViewInject(R.id.homework_no_classgroup_image)
	private ImageView noClassImageView;
	private ActivityIntentUtils activityIntentUtils;

	/**
	 * The group result is only the first half of a chain: it stores the groups and then asks for
	 * the classes.
	 */
	private IGroupInfoView iGroupInfoView = new IGroupInfoView() {

		// 获取班组信息
		@Override
		public void setGroupListInfo(List<GroupBean> groupList) {
			groupBeans = groupList;
			// Requesting classes only after groups arrive ensures groupBeans is current when
			// setClassListInfo compares both sizes.
			classInforPresenter.getClassListInfo(mainActivity);
		}
	};

	private IClassInfoView iClassInfoView = new IClassInfoView() {

		// 获取班级信息
		@Override
		public void setClassListInfo(List<ClassBean> classList) {
			// Only when there are neither groups nor classes is the "create class" screen shown;
			// one group and zero classes, for example, still shows the homework view.
			if (groupBeans.size() == 0 && classList.size() == 0) {
				noClassLayout.setVisibility(View.VISIBLE);
				Utils.setImagePrams(noClassImageView, mainActivity.widthScreen,
						mainActivity.heightScreen);
				scrollView.setVisibility(View.GONE);
				promptLayout.setVisibility(View.GONE);
				arrangementBtn.setVisibility(View.GONE);
				promptLayout.setVisibility(View.GONE);
			} else {
				scrollView.setVisibility(View.VISIBLE);
				arrangementBtn.setVisibility(View.VISIBLE);
				noClassLayout.setVisibility(View.GONE);
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homework, container,
				false);
		// Fills the @ViewInject fields from the inflated layout, so it has to come before init(),
		// which uses them.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// Every clickable view routes to onClick below, which tells them apart by view id.
		viewPager.setOnPageChangeListener(this);
		arrangementBtn.setOnClickListener(this);
		homeworkLayout.setOnClickListener(this);
		lastImage.setOnClickListener(this);
		nextImageView.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		goLoginBtn.setOnClickListener(this);
		createGroupButton.setOnClickListener(this);

	}

	@Override
	protected void loadViewLayout() {
		// Built before the login check because the go-login button in the logged-out state also
		// uses it.
		activityIntentUtils = new ActivityIntentUtils(mainActivity);
		// Logged out: show the login prompt, hide the assign button, and create no presenters, so
		// none of the callbacks will fire.
		if (!mainActivity.sharedPreferencesUtils.getBooleanValues(
				"isLogin", false)) {
			goLoginLayout.setVisibility(View.VISIBLE);
			arrangementBtn.setVisibility(View.GONE);
		} else {
			timeUtils = new TimeUtils();
			// 是否加载过指引图片
			if (mainActivity.sharedPreferencesUtils.getBooleanValues(
					"guide_ArrangementHomeworkFragment"
							+ SystemConstants.USER_ID, true)) {
				// The flag key includes the user id and defaults to true, so each user sees the
				// overlay once; it is made partly transparent at alpha 200 of 255.
				guideLayout.getBackground().setAlpha(200);
				guideLayout.setVisibility(View.VISIBLE);
				guide1Image.setVisibility(View.VISIBLE);
				mainActivity.sharedPreferencesUtils.putBooleanValues(
						"guide_ArrangementHomeworkFragment"
								+ SystemConstants.USER_ID, false);
			}
			// Both requests below answer through iHomeworkView, one to setHomeworkFinishRate and
			// the other to setQueryHomeworkCount.
			homeworkPresenter = new HomeworkPresenter(mainActivity,
					iHomeworkView);
			// 得到作业完成率
			homeworkPresenter.getHomeworkFinishRate("", 7, "2");

			// 获取布置作业数量
			homeworkPresenter.queryHomeworkCount(
					TimeUtils.getCurrentTime(TimeUtils.dateFormat3), "1");

			goLoginLayout.setVisibility(View.GONE);
			arrangementBtn.setVisibility(View.VISIBLE);

			// The class presenter must exist before the group request, because the group callback
			// calls it.
			classInforPresenter = new ClassInfoPresenterImpl(mainActivity,
					iClassInfoView);

			groupInfoPresenter = new GroupInfoPresenterImpl(mainActivity,
					iGroupInfoView);

			// Starts the group-then-class chain that decides between the homework view and the
			// "create class" view.
			groupInfoPresenter.getGroupListInfo(false);
		}

	}

	/**
	 * Builds one chart per finish-rate entry plus the placeholder, installs a new adapter and
	 * shows page 0.
	 */
	private void initViewPageItem() {
		viewPageItems = new ArrayList<CircleChartView>();
		// 末尾追加一个占位项，对应“更多”页
		HomeworkBean homeworkBean = new HomeworkBean();
		// The placeholder rate must stay a numeric string, since it is passed to Integer.parseInt
		// when its page is selected.
		homeworkBean.setFinishedRate("-1");
		homeworkBean.setUnfinishedCount(-1);
		homeworkLists.add(homeworkBean);
		// Three results plus the placeholder give four entries and four chart pages.
		for (int i = 0; i < homeworkLists.size(); i++) {

			circleChartView = new CircleChartView(mainActivity,
					mainActivity.widthScreen);
			// Each chart is sized as a fixed fraction of the screen width and height, so its size
			// depends on the device.
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (mainActivity.widthScreen * 0.20833333f),
					(int) (mainActivity.heightScreen * 0.20833333f));
			circleChartView.setLayoutParams(params);
			viewPageItems.add(circleChartView);
		}
		viewPageAdapter = new ViewPageAdapter(viewPageItems);
		viewPager.setAdapter(viewPageAdapter);
		// The adapter is new, so the page index, position and arrows are reset together to match.
		viewPager.setCurrentItem(0);
		position = 0;
		showArrowtImage(0);
		// 第一个圆
		circleLoadHandler = new CircleLoadHandler(0, Integer
				.parseInt(homeworkLists.get(0).getFinishedRate()), homeworkLists.get(0).getUnfinishedCount(),
				viewPageItems);

		// Entries without a date, such as the placeholder, show empty date text instead of
		// "null截止".
		if (null != homeworkLists.get(0).getDate()) {
			dateTextView.setText(homeworkLists.get(0).getDate() + "截止");
		} else {
			dateTextView.setText("");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Runs for swipes and also for the setCurrentItem calls made by the arrow clicks; it keeps
		// position, date, arrows and the animated chart in step with the page.
		this.position = position;
		if (null != homeworkLists.get(position).getDate()) {
			dateTextView.setText(homeworkLists.get(position).getDate() + "截止");
		} else {
			dateTextView.setText("");
		}
		showArrowtImage(position);
		// 当前View
		circleLoadHandler = new CircleLoadHandler(position, Integer
				.parseInt(homeworkLists.get(position).getFinishedRate()), homeworkLists
				.get(position).getUnfinishedCount(), viewPageItems);

	}

	@Override
	public void onClick(View v) {
		// Dispatches by id; ids not listed fall to the default case and do nothing.
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			// 跳入布置作业界面
			activityIntentUtils
					.turnToActivity(HArrangementHomeworkActivity.class);
			// 友盟事件统计
			MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ASSIGNMENT);
			break;

		// 点击上一个箭头按钮
		case R.id.homework_last_image:
			// 检查显示
			showArrowtImage(position);
			// The guard stops the move at page 0; moving triggers onPageSelected, which refreshes
			// the arrows for the new page.
			if (position > 0) {
				viewPager.setCurrentItem(position - 1);
			}

			break;

		// 点击下一个箭头按钮
		case R.id.homework_next_image:
			// 检查显示
			showArrowtImage(position);
			// homeworkLists.size() - 1 is the index of the last page, because the list and the
			// pages are parallel.
			if (position < homeworkLists.size() - 1) {
				viewPager.setCurrentItem(position + 1);
			}

			break;

		// 点击布置列表
		case R.id.homework_arrangment_layout:
			activityIntentUtils
					.turnToActivity(HArrangementHistoryListActivity.class);
			// 友盟事件统计
			MobclickAgent.onEvent(context,
					UmengIdConstants.UMENG_FINISH_ASSIGNMENTS);

			MobclickAgent.onEvent(context,
					UmengIdConstants.UMENG_TO_ASSIGNMENGTS_TIME);

			break;

		// 点击指引图片
		case R.id.homework_guide_layout:
			// guide2Image is checked first: if the checks were swapped, the first tap would show
			// guide 2 and then close the overlay at once.
			if (guide2Image.getVisibility() == View.VISIBLE) {
				guideLayout.setVisibility(View.GONE);
			}
			if (guide1Image.getVisibility() == View.VISIBLE) {
				guide1Image.setVisibility(View.GONE);
				guide2Image.setVisibility(View.VISIBLE);
			}

			break;

		// 创建班级
		case R.id.homework_create_classgroup_btn:
			// Makes onResume ask for the class list again when returning from AddClassActivity;
			// the flag stays set until onDestroy.
			updateGroup = true;
			activityIntentUtils
					.turnToActivity(AddClassActivity.class);
			break;

		// 去登录
		case R.id.go_login_btn:
			activityIntentUtils
					.turnToActivity(WelcomeActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * 根据当前ViewPageItem显示前一个箭头or后一个箭头
	 * 
	 * @param position
	 */
	private void showArrowtImage(int position) {
		// 判断显示
		if (position == 0) {
			// With only the placeholder, size 1, both arrows hide at page 0; with four entries,
			// page 3 hides only the next arrow.
			lastImage.setVisibility(View.GONE);
			nextImageView.setVisibility(homeworkLists.size() > 1 ? View.VISIBLE : View.GONE);
		} else if (position == homeworkLists.size() - 1) {
			nextImageView.setVisibility(View.GONE);
			lastImage.setVisibility(View.VISIBLE);
		} else {
			// Middle pages show both arrows.
			if (nextImageView.getVisibility() == View.GONE) {
				nextImageView.setVisibility(View.VISIBLE);
			}
			if (lastImage.getVisibility() == View.GONE) {
				lastImage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only for logged-in users, and only for the data whose flag is set.
		if (mainActivity.sharedPreferencesUtils.getBooleanValues(
				"isLogin", false)) {
			if (updateGroup) {
				// 获取班级信息
				classInforPresenter.getClassListInfo(mainActivity);
			}
			// isUpdate is not cleared here, so every resume repeats both requests until onDestroy.
			if (isUpdate) {
				// 得到作业完成率
				homeworkPresenter.getHomeworkFinishRate("", 7, "2");

				// 获取布置作业数量
				homeworkPresenter.queryHomeworkCount(
						TimeUtils.getCurrentTime(TimeUtils.dateFormat3), "1");

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flags are static and outlive this instance, so they are reset to keep a new fragment
		// from refreshing without reason.
		isUpdate = false;
		updateGroup = false;
	}

	/**
	 * Pages are the prebuilt chart views themselves, so isViewFromObject compares identities.
	 */
	private class ViewPageAdapter extends PagerAdapter {

		private List<CircleChartView> views;

		public ViewPageAdapter(List<CircleChartView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added; the view stays in the list for
			// reuse.
			CircleChartView view = views.get(position);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = views.get(position);
			// The listener is reattached on every instantiation; the final position chooses
			// between the "more" screen for the last page and the finish-status screen, which gets
			// the entry's date as "endTime".
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 最后一项跳入更多作业，其余跳入完成情况列表
					if (position == homeworkLists.size() - 1) {
						activityIntentUtils
								.turnToActivity(HHomeworkMoreActivity.class);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("endTime",
								homeworkLists.get(position).getDate());
						activityIntentUtils.turnToActivity(
								HHomeworkFinishStatusActivity.class, bundle);
						// 友盟事件统计
						MobclickAgent.onEvent(context,
								UmengIdConstants.UMENG_JOB_COMPLETE);
					}

				}
			});
			// The same view object is added to the container and returned as the page key, as
			// isViewFromObject expects.
			container.addView(views.get(position));

			return views.get(position);
		}

	}

}
