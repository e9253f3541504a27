/*
 * Lists homework items with their completion status and reuses the object-list row layout. Only
 * position 0 shows the section header and top chat layout, titled from that first item's status.
 * Every later row hides both, and each row's name shows the homework name.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkBean;

public class AHomeworkFinishStatusUserListviewAdapter extends AdapterBase<HomeworkBean> {

	public AHomeworkFinishStatusUserListviewAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_a_object, null);

			viewHolder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_status_layout);
			viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.item_a_object_status_text);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_a_object_name_text);
			viewHolder.finishStatusTextView = (TextView) convertView.findViewById(R.id.item_a_object_finish_status_text);
			viewHolder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_layout);
			viewHolder.chatTopLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_top_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeworkBean homeworkBean = getItem(position);
		// Status is matched against the strings "1" (finished) and "0" (unfinished). Any other
		// value sets nothing here, so a recycled row keeps its old header and status text. A null
		// status throws on equals.
		if (homeworkBean.getStatus().equals(String.valueOf(1))) {
			if (position == 0) {
				viewHolder.statusLayout.setVisibility(View.VISIBLE);
				viewHolder.statusTextView.setVisibility(View.VISIBLE);
				viewHolder.statusTextView.setText("已完成");
				viewHolder.chatTopLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.statusLayout.setVisibility(View.GONE);
				viewHolder.statusTextView.setVisibility(View.GONE);
				viewHolder.chatTopLayout.setVisibility(View.GONE);
			}
			viewHolder.finishStatusTextView.setText("已完成");
		}else if(homeworkBean.getStatus().equals(String.valueOf(0))){
			if (position == 0) {
				viewHolder.statusLayout.setVisibility(View.VISIBLE);
				viewHolder.statusTextView.setVisibility(View.VISIBLE);
				viewHolder.statusTextView.setText("未完成");
				viewHolder.chatTopLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.statusLayout.setVisibility(View.GONE);
				viewHolder.statusTextView.setVisibility(View.GONE);
				viewHolder.chatTopLayout.setVisibility(View.GONE);
			}
			viewHolder.finishStatusTextView.setText("未完成");
		}
		// The name is bound whatever the status, so it is always current even when the status text
		// is stale.
		viewHolder.nameTextView.setText(homeworkBean.getHomeworkName());

		return convertView;
	}

	class ViewHolder {
        private RelativeLayout statusLayout;
		private TextView statusTextView;
		private TextView nameTextView;
		private TextView finishStatusTextView;
		private RelativeLayout chatLayout;
        private RelativeLayout chatTopLayout;
	}

}
