/*
 * Shows the students already picked for a group homework, lets the teacher remove any of them, and
 * returns the remaining list to the caller as the activity result. The caller's list arrives as a
 * serializable extra under EXTRA_SELECTED_STUDENTS. initData copies it into mSelectedStudents, the
 * one list that both the adapter's delete buttons and the confirm button work on. Each delete
 * removes a student by row position, rebinds the adapter to the list and refreshes the count in
 * the title. Confirm puts the current list under the same key and finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class GroupSelectedStudents extends BaseActivity implements OnClickListener{
	/**
	 * Key used both to read the incoming list and to write the result, so the caller reads the
	 * edited list back under the same name it passed in.
	 */
	public static final String EXTRA_SELECTED_STUDENTS = "selected_students";
	@ViewInject(R.id.receivers)
	private ListView lvReceivers;
	StudentAdapter mAdapter;
	
	/**
	 * Owned by the activity, and the adapter is always refilled from it, so row positions match
	 * the indices of this list.
	 */
	private ArrayList<UserInfoBean> mSelectedStudents = new ArrayList<UserInfoBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_h2_group_selected_students);
		// Injection runs before init() so that lvReceivers is bound before any setup that reads
		// it.
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
		// The left title button is relabelled as cancel. The right button is the only place in
		// this code that sets a result, so leaving any other way sends no list back.
		setTitleLeftText("取消");
		// Clears any drawables around the title so that only the count text shows.
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		getTabRightButton().setText("确定");
		getTabRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Returns the list as it stands after any deletions; an empty list is still
				// returned with RESULT_OK.
				i.putExtra(EXTRA_SELECTED_STUDENTS, mSelectedStudents);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		mAdapter = new StudentAdapter(context);
		lvReceivers.setAdapter(mAdapter);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Cleared first so the list holds only the incoming students. When the extra is
			// absent, the list stays empty and the adapter is bound to an empty list.
			mSelectedStudents.clear();
			if (bundle.getSerializable(EXTRA_SELECTED_STUDENTS) != null) {
				mSelectedStudents.addAll((ArrayList<UserInfoBean>) bundle.getSerializable(EXTRA_SELECTED_STUDENTS));
			}
			mAdapter.clearTo(mSelectedStudents);
		}
		// Runs whether or not extras exist. With three students the title reads 已选择(3人); with no
		// extras the count is 0.
		setTitleText("已选择("+mAdapter.getCount()+"人)");
	}

	@Override
	public void onClick(View v) {
	}
	
	class StudentAdapter extends AdapterBase<UserInfoBean>{

		public StudentAdapter(Context context) {
			super(context);
			// The same default student head image is used while the avatar loads and when it fails
			// to load.
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_student_rectangle_72);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_student_rectangle_72);
		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_ui_hometoschool_selected_receivers_item, null);
				holder = new ViewHolder();
				holder.icon = (RoundAngleImageView)convertView.findViewById(R.id.icon);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.classname = (TextView)convertView.findViewById(R.id.class_name);
				holder.delete = convertView.findViewById(R.id.delete);
				holder.line = convertView.findViewById(R.id.line);
				holder.baseLine = convertView.findViewById(R.id.base_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserInfoBean item = getItem(position);
			bitmapUtils.display(holder.icon, item.getAvatar());
			holder.name.setText(item.getRealName());
			// The class name is wrapped in parentheses only when present. The else branch clears
			// text left over from a recycled row.
			if(!TextUtils.isEmpty(item.getClassName())){
				holder.classname.setText("("+item.getClassName()+")");
			}else {
				holder.classname.setText("");
			}
			
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by row index, which matches mSelectedStudents because the adapter is
					// filled from that list. The adapter is then refilled from the list and the
					// title count recomputed.
					mSelectedStudents.remove(position);
					mAdapter.clearTo(mSelectedStudents);
					setTitleText("已选择("+mAdapter.getCount()+"人)");
				}
			});
			
			// The last row shows the base line instead of the separator line. Both views are set
			// in each branch because a recycled row may carry the other state.
			if(position == getCount()-1){
				holder.line.setVisibility(View.GONE);
				holder.baseLine.setVisibility(View.VISIBLE);
			}else {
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
