/*
 * Lets the teacher tick colleagues from the address book and hands the ticked ones back to the
 * calling screen. The caller may pass a preselection under "teachers" and a title under "title".
 * AddressBookPresenter delivers the colleagues to iAddressBookInfoView.setMyColleague, which fills
 * mTeachers, drops the signed-in user, sorts by header, pre-ticks matches and feeds
 * TeacherAdapter. Selection lives in each bean's isSelected flag. Searching only swaps in a list
 * of the same bean objects, so ticks made while filtered still count. The OK button returns
 * "selected_teachers"; tapping the count opens SelectedReceiversActivity, whose result is passed
 * straight on.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectTeachersActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.select_my_colleague_list)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.title_bar_layout)
	private RelativeLayout titleBarLayout;
	@ViewInject(R.id.search_layout)
	private SearchView queryLayout;
	@ViewInject(R.id.select_colleague_sidebar)
	private Sidebar sidebar;
	@ViewInject(R.id.select_colleague_search_img)
	private ImageView searchImg;
	@ViewInject(R.id.total_select_count)
	private TextView tvTotalSelectCount;
	@ViewInject(R.id.ok)
	private TextView tvOK;

	private ListView mListView;
	private AddressBookPresenter addressBookPresenter;
	TeacherAdapter mAdapter;
	/**
	 * Every colleague except the signed-in user, sorted by header. Counting, OK and the cancel
	 * prompt all read the isSelected flags here, not the adapter's possibly filtered list.
	 */
	public ArrayList<UserInfoBean> mTeachers = new ArrayList<>();
	/**
	 * Preselection from the caller, matched by userId in setMyColleague. A non-empty list here is
	 * also what makes the cancel paths ask before closing.
	 */
	private ArrayList<UserInfoBean> mInitTeachers;
	private final int REQUEST_CODE_VIEW_SELECTED_TEACHERS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_hometoschool_select_teachers);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Unchecked cast. A missing extra leaves this null, so nothing is pre-ticked and the
			// count label starts at 0.
			mInitTeachers = (ArrayList<UserInfoBean>) bundle.getSerializable("teachers");
			String title = bundle.getString("title");
			if (!TextUtils.isEmpty(title)) {
				setTitleText(title);
			}
		}
		// xUtils fills the @ViewInject fields from the layout just set, so this has to come after
		// setContentView and before any use of those fields.
		ViewUtils.inject(SelectTeachersActivity.this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleLeftText("取消");
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		mListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new TeacherAdapter(context);
		mListView.setAdapter(mAdapter);
		addressBookPresenter = new AddressBookPresenter(context,
				iAddressBookInfoView);
		// The colleague list comes back through iAddressBookInfoView.setMyColleague rather than as
		// a return value.
		addressBookPresenter.getMyColleague();
		// Shows the preselection size before any data arrives; for example, 3 initial teachers
		// give "已选择：3人".
		if (null != mInitTeachers) {
			setTotalSelectText(mInitTeachers.size());
		} else {
			setTotalSelectText(0);
		}
	}

	@Override
	protected void setListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down reruns the fetch. setMyColleague clears and rebuilds
						// mTeachers, then ends the refresh indicators.
						addressBookPresenter.getMyColleague();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
			@Override
			public void onTouchingChangedListener(String s) {
				if (mAdapter != null) {
					// getSections rebuilds positionOfSection on every call, so it must run before
					// getPositionForSection below.
					String[] sections = (String[]) mAdapter.getSections();
					try {
						// getSections leaves null headers out; the catch keeps a sidebar touch
						// from crashing the screen.
						for (int i = sections.length - 1; i > -1; i--) {
							if (sections[i].equals(s)) {
								mListView.setSelection(mAdapter
										.getPositionForSection(i));
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Empty text restores the full list and the sidebar. Any other text switches the adapter
		// to search mode and hides the sidebar. A single digit returns early, so the list keeps
		// its previous rows; "12" or any letter goes on to filter.
		queryLayout.setmTextChageCallback(new SearchView.TextChageCallback() {
			@Override
			public void change(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					mAdapter.setSearch(false);
					sidebar.setVisibility(View.VISIBLE);
					mAdapter.clearTo(mTeachers);
				} else {
					mAdapter.setSearch(true);// 表示正在搜索
					sidebar.setVisibility(View.GONE);
					if (StringUtils.isNumeric(s.toString())
							&& s.toString().length() < 2) {
						return;
					}
					mAdapter.clearTo(search(s.toString()));

				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
			}
		});
		tvOK.setOnClickListener(this);
		tvTotalSelectCount.setOnClickListener(this);
		getTitleLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed. With a non-empty preselection and at least one tick,
				// the user must confirm. Otherwise the screen closes with no result set.
				if (null != mInitTeachers && mInitTeachers.size() > 0 && getSelectedTeachers().size() > 0) {
					showPromptDialog();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		setTitleLeftText("取消");
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Both branches collect ticked beans from mTeachers, so rows hidden by an active search are
	 * included.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				ArrayList<UserInfoBean> selectedList = new ArrayList<>();
				for (int i = 0; i < mTeachers.size(); i++) {
					if (mTeachers.get(i).isSelected()) {
						selectedList.add(mTeachers.get(i));
					}
				}
				Intent intent = new Intent();
				intent.putExtra("selected_teachers", selectedList);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.total_select_count:
				// The reviewer's answer arrives in onActivityResult under
				// REQUEST_CODE_VIEW_SELECTED_TEACHERS.
				selectedList = new ArrayList<>();
				for (int i = 0; i < mTeachers.size(); i++) {
					if (mTeachers.get(i).isSelected()) {
						selectedList.add(mTeachers.get(i));
					}
				}
				intent = new Intent(context, SelectedReceiversActivity.class);
				intent.putExtra("selected_receivers", selectedList);
				startActivityForResult(intent, REQUEST_CODE_VIEW_SELECTED_TEACHERS);
				break;
		}
	}

	/**
	 * Same filter as onClick. Within this class it is read only by the two cancel paths.
	 */
	private ArrayList<UserInfoBean> getSelectedTeachers() {
		ArrayList<UserInfoBean> selectedList = new ArrayList<>();
		for (int i = 0; i < mTeachers.size(); i++) {
			if (mTeachers.get(i).isSelected()) {
				selectedList.add(mTeachers.get(i));
			}
		}
		return selectedList;
	}

	@Override
	public void onBackPressed() {
		if (null != mInitTeachers && mInitTeachers.size() > 0 && getSelectedTeachers().size() > 0) {
			showPromptDialog();
		} else {
			finish();
		}
	}

	private void showPromptDialog(){
		PromptDialog.Builder builder = new PromptDialog.Builder(
				context);
		View view = inflater
				.inflate(R.layout.dialog_prompt_content_35_20, null);
		TextView tv = (TextView) view.findViewById(R.id.msg);
		tv.setText("您确定要清空收件人？");
		builder.setContentView(view);
		// "确定" sits in the negative slot and closes the screen without a result. "取消" in the
		// positive slot only dismisses the dialog.
		builder.setNegativeButton(
				"确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							final DialogInterface dialog,
							int which) {
						dialog.dismiss();
						finish();
					}
				}, 1);
		builder.setPositiveButton(
				"取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
					}
				}, 2);
		PromptDialog dialog = builder
				.create();
		// Showing a dialog on a finishing or destroyed activity window fails. Activity.isDestroyed
		// exists only from API 17, which is what the check above JELLY_BEAN (16) guards.
		if (context.isFinishing()) {
			return;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			if (context.isDestroyed()) {
				return;
			}
		}
		dialog.show();
	}

	private void setTotalSelectText(int size) {
		// Html.fromHtml enlarges the number part; size 5 renders "已选择：" followed by a bigger "5人".
		tvTotalSelectCount.setText(Html.fromHtml("已选择：<big>" + size + "人</big>"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the list returned by SelectedReceiversActivity, which may have had entries
		// deleted, directly to this screen's caller and closes. The isSelected flags in mTeachers
		// are not touched. Without RESULT_OK this screen simply stays open.
		if (requestCode == REQUEST_CODE_VIEW_SELECTED_TEACHERS && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				ArrayList<UserInfoBean> selectedTeachers = (ArrayList<UserInfoBean>)bundle.getSerializable("selected_receivers");
				Intent intent = new Intent();
				intent.putExtra("selected_teachers", selectedTeachers);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
		@Override
		public void setMyColleague(ArrayList<UserInfoBean> users) {
			mTeachers.clear();
			for (int i = 0; i < users.size(); i++) {
				// Each bean's header is the first letter of its real name, as computed by
				// Utils.getFirstLetter.
				users.get(i).setHeader(
						Utils.getFirstLetter(users.get(i).getRealName()));
				// Excludes the signed-in user. Long.parseLong throws NumberFormatException if the
				// stored "userId" is not a number.
				if (users.get(i).getUserId() != Long.parseLong(mSPU.getStringValues("userId"))) {
					mTeachers.add(users.get(i));
				}
			}
			// Sorting keeps equal headers adjacent. The adapter's header rows and getSections
			// depend on that order.
			addressBookPresenter.sortUserInfoBeansByHeader(mTeachers);
			ArrayList<String> mHear = new ArrayList<String>();
			for (int i = 0; i < mTeachers.size(); i++) {
				// Pre-ticks each colleague whose userId appears in the preselection and stops at
				// the first match.
				if (null != mInitTeachers) {
					for (int j = 0; j < mInitTeachers.size(); j++) {
						if (mTeachers.get(i).getUserId() == mInitTeachers.get(j).getUserId()) {
							mTeachers.get(i).setSelected(true);
							break;
						}
					}
				}
				// Collects each distinct header once, in list order, leaving out "★", to supply
				// the sidebar letters.
				if (!mHear.contains(mTeachers.get(i).getHeader())
						&& !"★".equals(mTeachers.get(i).getHeader())) {
					mHear.add(mTeachers.get(i).getHeader());
				}
			}
			titleBarLayout.measure(0, 0);
			queryLayout.measure(0, 0);
			mAdapter.clearTo(mTeachers);
			SearchUtils.setSidebarCenter(context, heightScreen, mHear,
					searchImg, sidebar, 0);
			// Finishes both refresh indicators whether or not a pull started the fetch, then
			// stamps the update time.
			searchImg.setVisibility(View.GONE);
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime(TimeUtils.dateFormat));
		}
	};

	/**
	 * Draws colleague rows with letter headers, dividers and a tick box. Its SectionIndexer side
	 * lets the sidebar jump to a letter.
	 */
	class TeacherAdapter extends AdapterBase<UserInfoBean> implements
			SectionIndexer {

		/**
		 * Both maps are rebuilt on every getSections call and are null until its first call.
		 */
		private SparseIntArray positionOfSection;
		private SparseIntArray sectionOfPosition;
		private boolean isSearch = false;
		/**
		 * 0 after a numeric (mobile) search and 1 after a name search, as set by search().
		 */
		private int searchType;
		private ViewHolder viewHolder = null;
		private String keyWords;
		private Context context;

		public TeacherAdapter(Context context) {
			super(context);
			this.context = context;
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_ui_hometoschool_select_teacher_item, null);
				viewHolder.check = (ImageView) convertView
						.findViewById(R.id.check);
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.icon = (RoundAngleImageView) convertView
						.findViewById(R.id.icon);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.headLayout = (LinearLayout) convertView
						.findViewById(R.id.header_layout);
				viewHolder.head = (TextView) convertView
						.findViewById(R.id.header);
				viewHolder.line = (TextView) convertView.findViewById(R.id.line);
				viewHolder.mobile = (TextView) convertView
						.findViewById(R.id.mobile);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final UserInfoBean user = getItem(position);
			String header = user.getHeader();

			// Search results show no letter headers. A name search also hides the mobile field.
			if (isSearch) {
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.headLayout.setVisibility(View.GONE);
				if (searchType != 0) {
					viewHolder.mobile.setVisibility(View.GONE);
				}
			} else {
				viewHolder.mobile.setVisibility(View.GONE);
				// A header is shown on the first row and wherever the header changes. With headers
				// A, A, B, rows 0 and 2 show one and row 1 does not; an empty header shows none.
				if (position == 0
						|| (header != null && !header
								.equals(getItem(position - 1).getHeader()))) {
					if ("".equals(header)) {
						viewHolder.headLayout.setVisibility(View.GONE);
					} else {
						viewHolder.headLayout.setVisibility(View.VISIBLE);
						viewHolder.head.setText(header);
					}
				} else {
					viewHolder.headLayout.setVisibility(View.GONE);
					viewHolder.line.setVisibility(View.VISIBLE);
				}
			}
			// Runs after the branches above and overrides their line setting. The divider is
			// hidden on the last row of each header group and on the final row; for A, A, B only
			// row 0 keeps it.
			if (position < getCount() - 1) {

				if (!header.equals(getItem(position + 1).getHeader())) {
					viewHolder.line.setVisibility(View.GONE);
				} else {
					viewHolder.line.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.line.setVisibility(View.GONE);
			}

			bitmapUtils.display(viewHolder.icon, user.getAvatar());
			viewHolder.name.setText(StringUtils.getStringLength(
					user.getRealName(), 6));
			// Ticked rows get the pressed tick image and a light grey (245,245,245) background;
			// unticked rows get white.
			if (user.isSelected()) {
				viewHolder.check
						.setBackgroundResource(R.drawable.img_classes_check_press);
				convertView.setBackgroundColor(Color.rgb(245, 245, 245));
			} else {
				viewHolder.check
						.setBackgroundResource(R.drawable.img_classes_check_normal);
				convertView.setBackgroundColor(Color.WHITE);
			}
			// Toggles the shared bean and redraws. The count is then taken over mTeachers, so
			// ticks on rows hidden by a search stay counted.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (user.isSelected()) {
						user.setSelected(false);
					} else {
						user.setSelected(true);
					}
					notifyDataSetChanged();
					int selectedCount = 0;
					for (int i = 0; i < mTeachers.size(); i++) {
						if (mTeachers.get(i).isSelected()) {
							selectedCount++;
						}
					}
					setTotalSelectText(selectedCount);
				}
			});
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to the
			// top of the list.
			return positionOfSection.get(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			return sectionOfPosition.get(position);
		}

		/**
		 * Section 0 is the search_header string and is pinned to position 0. Each later change of
		 * a non-null header, starting at position 1, opens a new section; a null header keeps the
		 * current one. For headers A, A, B this gives [search_header, A, B], with A starting at
		 * position 1 and B at 2, and position 0 in section 0.
		 */
		@Override
		public Object[] getSections() {
			positionOfSection = new SparseIntArray();
			sectionOfPosition = new SparseIntArray();
			int count = getCount();
			List<String> list = new ArrayList<String>();
			list.add(context.getString(R.string.search_header));
			positionOfSection.put(0, 0);
			sectionOfPosition.put(0, 0);
			for (int i = 1; i < count; i++) {
				String letter = getItem(i).getHeader();
				int section = list.size() - 1;
				if (letter != null && !letter.equals(list.get(section))) {
					list.add(letter);
					section++;
					positionOfSection.put(section, i);
				}
				sectionOfPosition.put(i, section);
			}
			return list.toArray(new String[list.size()]);
		}

		class ViewHolder {

			private RoundAngleImageView icon;
			private TextView name;
			private LinearLayout headLayout;
			private TextView line;
			private TextView head;
			private ImageView check;
			private TextView mobile;
		}

		public boolean isSearch() {
			return isSearch;
		}

		public void setSearch(boolean isSearch) {
			this.isSearch = isSearch;
		}

		public int getSearchType() {
			return searchType;
		}

		public void setSearchType(int searchType) {
			this.searchType = searchType;
		}

		public String getKeyWords() {
			return keyWords;
		}

		public void setKeyWords(String keyWords) {
			this.keyWords = keyWords;
		}

	}

	/**
	 * A numeric query does a case-sensitive substring match on the mobile number, so "12" matches
	 * any mobile containing "12". Other text matches the real name the same way. The result holds
	 * the same bean objects as mTeachers.
	 */
	private ArrayList<UserInfoBean> search(String str) {
		ArrayList<UserInfoBean> infos = new ArrayList<UserInfoBean>();
		if (StringUtils.isNumeric(str)) {
			for (int i = 0; i < mTeachers.size(); i++) {
				if (mTeachers.get(i).getMobile() != null
						&& mTeachers.get(i).getMobile().indexOf(str) >= 0) {
					infos.add(mTeachers.get(i));
				}
			}
			mAdapter.setSearchType(0);
			mAdapter.setKeyWords(str);
		} else {
			for (int i = 0; i < mTeachers.size(); i++) {
				if (mTeachers.get(i).getRealName() != null
						&& mTeachers.get(i).getRealName().indexOf(str) >= 0) {
					infos.add(mTeachers.get(i));
				}
			}
			mAdapter.setSearchType(1);
		}
		return infos;
	}

}
