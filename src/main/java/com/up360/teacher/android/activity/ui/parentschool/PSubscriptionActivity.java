/*
 * Lets the user pick which subscription entries they follow, and saves the choice per user in
 * shared preferences after every tap. initData loads the saved ids and calls findById, which
 * builds the list, hands subIds to the adapter and fills it from getSubList. Each tap moves one id
 * into or out of subIds, swaps the row's check image and writes the whole list back.
 */
package com.up360.teacher.android.activity.ui.parentschool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.PSubscriptionListviewAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.config.SystemConstants;

import java.util.ArrayList;
import java.util.List;

public class PSubscriptionActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Ids the user currently follows; edited in place by the click handler and persisted by
	 * saveMySubIds.
	 */
	private List<String> subIds;
	private PSubscriptionListviewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_p_subcription);
	}

	@Override
	protected void initData() {
		subIds = new ArrayList<String>();
		subIds = getMySubIds();
		findById();
	}

	@Override
	protected void setListener() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private void findById() {
		setTitleText(R.string.dingyue);
		listView = (ListView) findViewById(R.id.subscription_listview);
		adapter = new PSubscriptionListviewAdapter(this);
		adapter.setSubIds(subIds);
		listView.setAdapter(adapter);
		adapter.appendToList(getSubList());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's id is found by position in the adapter's full id list, so that list's
				// order must match the rows shown.
				PSubscriptionListviewAdapter.ViewHolder viewHolder = (PSubscriptionListviewAdapter.ViewHolder) view.getTag();
				List<String> allIds = adapter.getList();
				String subId = allIds.get(position);

				// the last remaining subscription cannot be removed
				if (subIds.size() == 1 && subIds.contains(subId)) {
					return;
				} else if (subIds.contains(subId)) {
					viewHolder.imageView
							.setBackgroundResource(R.drawable.ps_unselect_img);
					subIds.remove(subId);
				} else {
					viewHolder.imageView
							.setBackgroundResource(R.drawable.ps_select_img);
					subIds.add(subId);
				}

				// Written after every change, so the stored preferences track subIds tap by tap.
				saveMySubIds(subIds);
			}
		});
	}
	/**
	 * @Description 保存我的订阅
	 * @param subIds
	 */
	private void saveMySubIds(List<String> subIds) {
		// Stored under "ages" followed by the user id, so user 42 gives key "ages42". The value is
		// the JSON array, such as ["1","3"], and an empty list is written as the marker "setNull"
		// instead of "[]".
		String subIdsStr = JSON.toJSONString(subIds);
		String key = "ages" + SystemConstants.USER_ID;
		if(subIds.size()==0){
			subIdsStr="setNull";
		}
		sharedPreferencesUtils.putStringValues(key, subIdsStr);
	}

}
