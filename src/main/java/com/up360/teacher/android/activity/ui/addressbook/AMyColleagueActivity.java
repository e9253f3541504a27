/*
 * Shows the teacher's colleagues as a list sorted by first letter, with a sidebar that jumps to a
 * letter, a live search by name or phone number, an invite per row, an invite-all dialog, and a
 * detail screen opened on tap. The presenter loads the colleagues, and its setMyColleague callback
 * replaces the full list and refills the adapter. The adapter shows either the full list
 * (userInfoBeans) or the filtered list (searchResult), and adapter.isSearch() decides which one
 * row positions refer to. setListener uses the adapter and the title button that loadViewLayout
 * creates, so loadViewLayout must run first.
 */
package com.up360.teacher.android.activity.ui.addressbook;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AMyColleagueListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.SearchRelativeLayout;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class AMyColleagueActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.my_colleague_list)
	private PullToRefreshListView pullToRefreshListView;
    /**
     * The inner list of pullToRefreshListView, fetched in loadViewLayout; the adapter, the jumps
     * and the item clicks all act on it.
     */
    private ListView listView;
	@ViewInject(R.id.my_colleague_sidebar)
	private Sidebar sidebar;
	@ViewInject(R.id.search_layout)
	public SearchRelativeLayout queryLayout;

	private AMyColleagueListAdapter adapter;
	/**
	 * The full colleague list, replaced on every load. Search results are taken from it, and rows
	 * index into it while not in search mode.
	 */
	private ArrayList<UserInfoBean> userInfoBeans;
	/**
	 * The last filtered list; rows index into it only while the adapter is in search mode.
	 */
	private ArrayList<UserInfoBean> searchResult;

	private TextView tabRightBtn;

	private AddressBookPresenter addressBookPresenter;

	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView(){

		@Override
		public void setMyColleague(ArrayList<UserInfoBean> userInfoBeans) {
			// Each colleague gets a header taken from the first letter of the real name, which the
			// sort and the sidebar sections go by.
			for(int i=0;i<userInfoBeans.size();i++){

				userInfoBeans.get(i).setHeader(Utils.getFirstLetter(userInfoBeans.get(i).getRealName()));
			}
			// The new list replaces the old one and is sorted by header before the adapter gets
			// it, so an earlier search result can still hold beans from the old list.
			AMyColleagueActivity.this.userInfoBeans = userInfoBeans;
			addressBookPresenter.sortUserInfoBeansByHeader(AMyColleagueActivity.this.userInfoBeans);
			adapter.clearTo(AMyColleagueActivity.this.userInfoBeans);

			// Both refresh indicators are ended because this callback serves both the first load
			// and a pull-down refresh.
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		}

		@Override
		public void setInvite() {
			ToastUtil.show(context, "邀请成功");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_a_my_colleague);
		// The views are injected before init so that the fields annotated with ViewInject are set
		// when the layout and listener code runs.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("我的同事");
		// Scroll loading is off, and onPullUpToRefresh is empty, so only pull-down refresh reloads
		// the list.
		pullToRefreshListView.setScrollLoadEnabled(false);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		adapter = new AMyColleagueListAdapter(context);
		listView.setAdapter(adapter);
		queryLayout.setQueryHint("姓名/手机号");
		tabRightBtn = getTabRightButton();
		tabRightBtn.setText("一键邀请");
		addressBookPresenter = new AddressBookPresenter(context,iAddressBookInfoView);
		// The first load starts here. The list stays empty until setMyColleague is called.
		addressBookPresenter.getMyColleague();
	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
		sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {

			@Override
			public void onTouchingChangedListener(String s) {
				if (adapter != null) {
					String[] sections = (String[]) adapter.getSections();
					// 滚动ListView到指定字母的位置
					try {
						// Sections are scanned from last to first and the list jumps to the first
						// match. A letter with no section leaves the list where it is, and any
						// exception is only printed.
						for (int i = sections.length - 1; i > -1; i--) {
							if (sections[i].equals(s)) {
								listView.setSelection(adapter.getPositionForSection(i));
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		adapter.setOnInviteListener(new AMyColleagueListAdapter.OnInviteListener() {
			@Override
			public void onInviteListener(int position) {
				// The tapped position indexes the list the adapter is showing. A colleague with an
				// empty mobile gets a toast instead of an invite.
				if (adapter.isSearch()) {
					if (searchResult.get(position).getMobile().equals("")) {
						ToastUtil.show(context, "该用户没有关联手机号码，不能邀请");
					} else {
						addressBookPresenter.invite(searchResult.get(position).getUserId());
					}
				} else {
					if (userInfoBeans.get(position).getMobile().equals("")) {
						ToastUtil.show(context, "该用户没有关联手机号码，不能邀请");
					} else {
						addressBookPresenter.invite(userInfoBeans.get(position).getUserId());
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (adapter.isSearch()) {
					onListItemClick(searchResult, arg2);
				} else {
					onListItemClick(userInfoBeans, arg2);
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down leaves search mode, shows the sidebar again, clears the query and
				// reloads from the presenter.
				adapter.setSearch(false);
				sidebar.setVisibility(View.VISIBLE);
				queryLayout.clearEditText();
				addressBookPresenter.getMyColleague();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {
			@Override
			public void change(CharSequence s, int start, int before, int count) {
				// An empty query restores the full list and the sidebar. For example, "ab"
				// searches by name, "1" shows the full list, and "12" searches phone numbers.
				if ("".equals(s.toString())) {
					adapter.setSearch(false);
					sidebar.setVisibility(View.VISIBLE);
					adapter.clearTo(userInfoBeans);
				} else {
					sidebar.setVisibility(View.GONE);
					// A single-digit query shows the full list outside search mode. Digits are
					// searched only from two characters on, while any non-numeric text is
					// searched at once.
					if (!StringUtils.isNumeric(s.toString()) || s.toString().length() >= 2) {
						adapter.setSearch(true);
						searchResult = search(s.toString());
						adapter.clearTo(searchResult);
					} else {
						adapter.setSearch(false);
						adapter.clearTo(userInfoBeans);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the title bar's right button is handled here; it opens the invite-all
			// confirmation.
			case R.id.title_bar_right_btn:
				showInviteDialog();
				break;
		}
	}

	public void showInviteDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("一键邀请");
		builder.setMessage("确定邀请我的同事中所有未安装\"向上网APP\"的老师");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The invite-all request is sent before the dialog closes; "cancel" only
						// closes it.
						addressBookPresenter.inviteAllColleague();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void onListItemClick(ArrayList<UserInfoBean> userInfoBeans,int position){
		// A detail screen opens only for someone other than the logged-in user, whose id is
		// compared as a string with the stored "userId". The row must also have an IsHxUser value
		// other than "0" or a non-empty mobile. A row with "0" and an empty mobile does nothing.
		if(!String.valueOf(userInfoBeans.get(position).getUserId()).equals(sharedPreferencesUtils.getStringValues("userId")) &&
				(!userInfoBeans.get(position).getIsHxUser().equals("0") || !"".equals(userInfoBeans.get(position).getMobile()))){
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfoBean", userInfoBeans.get(position));
			activityIntentUtils.turnToActivity(AColleagueDetailActivity.class,bundle);
		}
	}

	private ArrayList<UserInfoBean> search(String keyWords){
		ArrayList<UserInfoBean> userInfos = new ArrayList<UserInfoBean>();
		// A numeric keyword matches any part of a mobile: "23" matches any number containing "23".
		// The search type 0 and the keyword are passed to the adapter. Any other keyword matches
		// any part of the real name with type 1. Null fields never match, and results keep the
		// sorted order.
		if (StringUtils.isNumeric(keyWords)) {
			for (int i = 0; i < userInfoBeans.size(); i++) {
				if (userInfoBeans.get(i).getMobile() != null && userInfoBeans.get(i).getMobile().indexOf(keyWords) >= 0) {
					userInfos.add(userInfoBeans.get(i));
				}
			}
			adapter.setSearchType(0);
			adapter.setKeyWords(keyWords);
		} else {
			for (int i = 0; i < userInfoBeans.size(); i++) {
				if (userInfoBeans.get(i).getRealName() != null && userInfoBeans.get(i).getRealName().indexOf(keyWords) >= 0) {
					userInfos.add(userInfoBeans.get(i));
				}
			}
			adapter.setSearchType(1);
		}
		return userInfos;
	}
}
