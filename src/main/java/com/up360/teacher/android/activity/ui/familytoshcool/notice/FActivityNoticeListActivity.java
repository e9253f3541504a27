/*
 * Shows the current user's activity notices from the local message database and opens one in a
 * WebViewActivity when tapped. On load, every notice for userId is marked read before the list is
 * read. The list is kept both in the adapter and in activityNoticeBeans, and the click handler
 * indexes into the field.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HActivityNoticeListAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.WebViewActivity;
import com.up360.teacher.android.bean.ActivityNoticeBean;
import com.up360.teacher.android.dbcache.MsgDbHelper;

import java.util.ArrayList;

/**
 * 活动通知列表
 */
public class FActivityNoticeListActivity extends BaseActivity {

	@ViewInject(R.id.activity_notice_listview)
	private ListView listView;
	
	private HActivityNoticeListAdapter adapter;
	private ArrayList<ActivityNoticeBean> activityNoticeBeans;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_acitivity_notice_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		
		setTitleText("活动通知");
		// The read-state update runs before the query, so the loaded list is taken after the
		// notices are marked.
		MsgDbHelper.getInstance(context).updateActivityNoticeRead(userId);
		activityNoticeBeans = MsgDbHelper.getInstance(context).getActivityNoticeList(userId);
		adapter = new HActivityNoticeListAdapter(context);
		listView.setAdapter(adapter);
		// The field and the adapter must hold the same rows in the same order, because a row
		// position from the ListView is used to index activityNoticeBeans.
		adapter.appendToList(activityNoticeBeans);
		
	}

	@Override
	protected void setListener() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				// arg2 is the tapped row's position. No header is added to this ListView, so the
				// position maps directly to the list index.
				bundle.putString("url", activityNoticeBeans.get(arg2).getUrl());
				bundle.putSerializable("activityNoticeBean", activityNoticeBeans.get(arg2));
				bundle.putString("intentType", "activity_notice_detail");
				activityIntentUtils.turnToActivity(WebViewActivity.class,bundle);
			}
		});
		
	}

	@Override
	protected void initData() {
		
	}

}
