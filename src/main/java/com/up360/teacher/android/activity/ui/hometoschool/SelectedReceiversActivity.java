/*
 * Lists the receivers passed in under "selected_receivers" and lets the user delete entries one by
 * one. The right title button returns the remaining list under the same key with RESULT_OK. The
 * title shows the current count.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.UserInfoBean;

import java.util.ArrayList;

public class SelectedReceiversActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.receivers)
	private ListView lvReceivers;

	ReceiverAdapter mAdapter;
	/**
	 * Filled from the intent and edited in place by the delete buttons. It is what the confirm
	 * button returns, and stays null if no extra was passed.
	 */
	private ArrayList<UserInfoBean> mSelectedReceivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_hometoschool_selected_receivers);
		ViewUtils.inject(SelectedReceiversActivity.this);
		init();
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void setListener() {
		setTitleLeftText("取消");
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		getTabRightButton().setText("确定");
		getTabRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns the possibly shortened list. The caller reads it under
				// "selected_receivers".
				intent.putExtra("selected_receivers", mSelectedReceivers);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The adapter is created before the extras are read, so getCount can still supply 0 to the
		// title when nothing was passed.
		mAdapter = new ReceiverAdapter(context);
		lvReceivers.setAdapter(mAdapter);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mSelectedReceivers = (ArrayList<UserInfoBean>)bundle.getSerializable("selected_receivers");
			if (null != mSelectedReceivers) {
				mAdapter.clearTo(mSelectedReceivers);
			}
		}
		// Four receivers give "已选择: 4人".
		setTitleText("已选择: " + mAdapter.getCount() + "人");
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	class ReceiverAdapter extends AdapterBase<UserInfoBean> {

		public ReceiverAdapter(Context ctx) {
			super(ctx);
			// The placeholder avatar is used both while an image loads and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_student_rectangle_72);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_student_rectangle_72);
		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_ui_hometoschool_selected_receivers_item, null);
				holder = new ViewHolder();
				holder.icon = (RoundAngleImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.classname = (TextView) convertView.findViewById(R.id.class_name);
				holder.delete = convertView.findViewById(R.id.delete);
				holder.line = convertView.findViewById(R.id.line);
				holder.baseLine = convertView.findViewById(R.id.base_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserInfoBean userInfoBean = getItem(position);
			bitmapUtils.display(holder.icon, userInfoBean.getAvatar());
			holder.name.setText(userInfoBean.getRealName());
			if (!TextUtils.isEmpty(userInfoBean.getClassName())) {
				holder.classname.setText("(" + userInfoBean.getClassName() + ")");
			} else {
				holder.classname.setText("");
			}
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured when the row was bound, then feeds the
					// shortened list back to the adapter. Deleting row 1 of 3 leaves two entries
					// and the title "已选择: 2人".
					mSelectedReceivers.remove(position);
					mAdapter.clearTo(mSelectedReceivers);
					setTitleText("已选择: " + mAdapter.getCount() + "人");
				}
			});
			// The last row shows the base line instead of the inner divider.
			if (position == getCount() - 1) {
				holder.line.setVisibility(View.GONE);
				holder.baseLine.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.baseLine.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			RoundAngleImageView icon;
			TextView name;
			TextView classname;
			View delete;
			View line;
			View baseLine;
		}

	}

}
