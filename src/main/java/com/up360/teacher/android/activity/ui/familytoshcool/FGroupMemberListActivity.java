/*
 * Loads a group's members from "/05/13" and shows them in a list that can be searched and indexed
 * by a sidebar. Teachers are filed under a star header and other members under the first letter of
 * their group nickname. Each member also gets a grade, a move permission relative to the logged-in
 * user, and a per-header count, and the list is then sorted by header so the sidebar sections line
 * up. Tapping a member returns the nickname when the "choosePerson" extra is present; otherwise it
 * opens a profile or a chat depending on chatType. Another screen can set the static isChange flag
 * to make onResume reload the list.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.MemberAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.activity.view.SearchRelativeLayout;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表
 * 
 */
public class FGroupMemberListActivity extends BaseActivity implements View.OnClickListener {

	private MemberAdapter adapter;
	private ListView listView;
	/**
	 * Holds the unfiltered members; search results are built from it and it is restored when the
	 * query is cleared.
	 */
	private List<UserInfoBean> memberList=new ArrayList<UserInfoBean>();
	private String groupId;
	private String groupName="";

	/**
	 * Static so that another activity can request a reload; onResume consumes it and resets it to
	 * false.
	 */
	public static boolean isChange = false;
	public SearchRelativeLayout queryLayout;
	/**
	 * Taken from the "chatType" extra, defaulting to 0; for any value other than 1 or 2, a tap
	 * outside choose mode does nothing.
	 */
	private int chatType;
	private Sidebar sidebar;
	public boolean choosePerson = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member_list);
		 init();
	}

	@Override
	protected void loadViewLayout() {
		// The presence of the extra alone enables choose mode, whatever its value.
		if (getIntent().hasExtra("choosePerson"))
			choosePerson = true;
		loadExceptionView = new LoadExceptionView(this);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		queryLayout = (SearchRelativeLayout) findViewById(R.id.search_layout);
		queryLayout.setQueryHint("搜索");
		queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {

			@Override
			public void change(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// A blank query restores the full list and the sidebar; otherwise the sidebar is
				// hidden, because its section positions only match the full sorted list.
				if (str.trim().equals("")) {
					adapter.setSearch(false);
					sidebar.setVisibility(View.VISIBLE);
					adapter.clearTo(memberList);
				} else {
					List<UserInfoBean> filterList = getFilter(str);
					adapter.setSearch(true);
					sidebar.setVisibility(View.GONE);
					adapter.clearTo(filterList);
				}
			}
		});
		adapter = new MemberAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from the adapter's current list, so while a search is active the position
				// refers to the filtered results.
				UserInfoBean user = adapter.getList().get(position);
				Bundle bundle = new Bundle();
				if (choosePerson) {
					Intent intent = new Intent();
					intent.putExtra("name", user.getGroupNickName());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (chatType == 2) {
						// In profile mode your own entry opens your own info page, while any other
						// member opens a person card for this group with operateType 2.
						if (user.getUserId() == Long.parseLong(userId)) {
							activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
						} else {
							bundle.putString("userId", user.getUserId()+"");
							bundle.putString("groupId", groupId + "");
							bundle.putInt("operateType", 2);
							activityIntentUtils.turnToActivity(FGroupPersonCardActivity.class, bundle);
						}
					} else if (chatType == 1) {
						// In chat mode the own-user check compares with SystemConstants.USER_ID
						// instead of the userId string used above.
						if (user.getUserId() == SystemConstants.USER_ID) {
							ToastUtil.show(FGroupMemberListActivity.this,"不能和自己聊天");
						} else {
							ChatMessageBean chatMessageBean = new ChatMessageBean();
							chatMessageBean.setUserId(user.getUserId()+"");
							chatMessageBean.setChatType(1);
							chatMessageBean.setConversationName(user.getRealName());
							chatMessageBean.setToConversavtionName(user.getRealName());
							chatMessageBean.setToAvatar(user.getAvatar());
							bundle.putSerializable("chatMessageBean", chatMessageBean);
							activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
						}
					}
				}
			}
		});
	}
	@Override
	protected void setListener() {
		sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {

			@Override
			public void onTouchingChangedListener(String headerString) {
				if (adapter != null) {
					String[] adapterSections = (String[]) adapter.getSections();
					try {
						// Scans the sections from the end, so when headers repeat, the last
						// matching section is the one selected.
						for (int i = adapterSections.length - 1; i > -1; i--) {
							if (adapterSections[i].equals(headerString)) {
								listView.setSelection(adapter.getPositionForSection(i));
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 刷新界面
	 */
	public void refresh() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理handler消息
	 */
	public boolean handleMessage(android.os.Message msg) {
		// The loading or error view is closed before any result is examined.
		loadExceptionView.closeLoadExceptionView();
		switch (msg.what) {
			case R.id.getGroupMemberList:
				ResponseResult<AllClassMembers> allBeans = (ResponseResult<AllClassMembers>) msg.obj;
				if (allBeans.getResult() == 1) {
					//初始化数据
					AllClassMembers allClassMembers = allBeans.getData();
					for(UserInfoBean userInfoBeans : allClassMembers.getTeachers()){
						// Every teacher gets the star header, which the sort places ahead of all
						// letter headers.
						userInfoBeans.setHeader("\u2605");
						setGradeLevel(userInfoBeans);
						memberList.add(userInfoBeans);
					}
					for(UserInfoBean userInfoBeans : allClassMembers.getUsers()){
						// For non-teachers the real name is overwritten with the group nickname,
						// so chat titles show the nickname.
						userInfoBeans.setRealName(userInfoBeans.getGroupNickName());
						userInfoBeans.setHeader(StringUtils.getFirstLetter(userInfoBeans.getGroupNickName(), "", false));
						setGradeLevel(userInfoBeans);
						memberList.add(userInfoBeans);
					}
					// The order matters: permissions are set first, then the count pass sorts
					// memberList, and the adapter receives the sorted list.
					refreshMemberList(memberList);
					refreshMemberListForCount(memberList);
					adapter.setSearch(false);
					adapter.clearTo(memberList);
				} else if (allBeans.getResult() == 100) {
					loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
					loadExceptionView.getLoadNullLayout().setOnClickListener(this);
				}
				break;

		}
		return false;
	}

	/**
	 * 点击屏幕，重新加载
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.load_null:
				requestGroupMemberList(groupId);
				break;
		}
	}

	/**
	 * 验证权限
	 */
	private void refreshMemberList(List<UserInfoBean> memberList) {
		// 查找当前登录的用户
		UserInfoBean currentUser = null;
		for (UserInfoBean user : memberList) {
			// The logged-in user is found by matching SystemConstants.USER_ID; if no member
			// matches, every canBeMove flag is left as it was.
			if (user.getUserId() == SystemConstants.USER_ID) {
				currentUser = user;
				break;
			}
		}
		if (currentUser != null) {
			for (UserInfoBean userInfoBeans : memberList) {
				// A member can be moved only when their grade is strictly below the current
				// user's. For example, a manager (grade 2) can move students (1) but not other
				// managers (2) or the master (3).
				if (currentUser.getGrade() > userInfoBeans.getGrade()) {
					userInfoBeans.setCanBeMove(true);
				} else {
					userInfoBeans.setCanBeMove(false);
				}
			}
			// Reset after the loop because the user's own grade is never below itself, which keeps
			// the user from being able to move themselves.
			currentUser.setCanBeMove(false);
		}
	}

	/**
	 * 统计每个字母中的头像个数
	 */
	private void refreshMemberListForCount(List<UserInfoBean> memberList) {

		// Maps each header to the number of members sharing it; null and empty headers are not
		// counted and keep their existing headerNum. For example, three members under "A" each get
		// headerNum 3.
		Map<String, Integer> headerMap = new HashMap<String, Integer>();
		for (UserInfoBean user : memberList) {
			if (user.getHeader() != null && !"".equals(user.getHeader())) {
				if(headerMap.containsKey(user.getHeader())) {
					int count = headerMap.get(user.getHeader());
					headerMap.put(user.getHeader(), count + 1);
				} else {
					headerMap.put(user.getHeader(), 1);
				}
			}
		}

		for (UserInfoBean user : memberList) {
			if(headerMap.containsKey(user.getHeader())) {
				user.setHeaderNum(headerMap.get(user.getHeader()).intValue());
			}
		}

		sortUserInfoBeansByHeader(memberList);
	}

	/**
	 * 设置身份等级
	 * 学生:1
	 * 群管理员:2
	 * 群主:3
	 */
	public void setGradeLevel(UserInfoBean userInfoBeans){
		// isManager is checked first, so a member flagged as both manager and master gets grade 2.
		if(userInfoBeans.getIsManager().equals("1")){
			userInfoBeans.setGrade(2);
		}else if(userInfoBeans.getIsMaster().equals("1")){
			userInfoBeans.setGrade(3);
		}else{
			userInfoBeans.setGrade(1);
		}
	}

	@Override
	protected void initData() {
		// The member request is sent only when a groupId extra is present.
		if (getIntent().hasExtra("groupId")) {
			groupId = getIntent().getExtras().getString("groupId");
			requestGroupMemberList(groupId);
		}
		chatType = getIntent().getIntExtra("chatType", 0);
		if (getIntent().hasExtra("groupName")) {
			groupName = getIntent().getStringExtra("groupName");
			setTitleText(groupName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isChange) {
			// Cleared before the request because handleMessage appends to memberList instead of
			// replacing it.
			if(memberList !=null){
				memberList.clear();
			}
			requestGroupMemberList(groupId);
			isChange = false;
		}
	}

	/**
	 * 获取群成员列表
	 */
	private void requestGroupMemberList(String groupId) {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("groupId", groupId);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/13", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<AllClassMembers>>(this, requestParams, "/05/13", R.id.getGroupMemberList, handler, new TypeReference<ResponseResult<AllClassMembers>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 搜索
	 */
	public List<UserInfoBean> getFilter(String s) {
		List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
		for (int i = 0; i < memberList.size(); i++) {
			// A plain substring match on group nickname or mobile, in memberList order, so the
			// results keep the sorted order.
			if ((memberList.get(i).getGroupNickName()).indexOf(s) >= 0 || (memberList.get(i).getMobile()).indexOf(s) >= 0) {
				userList.add(memberList.get(i));
			}
		}
		return userList;
	}


	private void sortUserInfoBeansByHeader(List<UserInfoBean> memberList){
		//根据Header排序，老师图标为★,学生昵称为A-Z，其他图标为＃
		Collections.sort(memberList, new Comparator<UserInfoBean>() {
			@Override
			public int compare(UserInfoBean user1, UserInfoBean user2) {
				String header1 = user1.getHeader();
				String header2 = user2.getHeader();
				// Only the first character of each header is compared. Collections.sort is stable,
				// so members with the same header keep the order they were added in.
				char h1 = getRightChar(header1);
				char h2 = getRightChar(header2);
				return (h1 == h2 ? 0 : (h1 > h2 ? 1 : -1));
			}

			private char getRightChar(String header) {
				// The star maps to '\0' so teachers sort first. "#" maps to 100, which is above
				// 'A' through 'Z' (65–90), so those entries follow the letter headers.
				char right = '\0';
				if (header.equals("\u2605")) {
					right = '\0';
				} else if (header.equals("#")) {
					right = 100;
				} else {
					right = header.charAt(0);
				}
				return right;
			}
		});

	}
}
