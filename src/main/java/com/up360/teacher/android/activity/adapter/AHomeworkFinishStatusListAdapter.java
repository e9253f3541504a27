/*
 * Lists homework targets, each showing its name and how many people have not finished, with view
 * lookups cached in a holder stored as the view tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkObejctBean;

public class AHomeworkFinishStatusListAdapter extends AdapterBase<HomeworkObejctBean> {

	public AHomeworkFinishStatusListAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_a_finish_status, null);

			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_finish_status_name_text);
			viewHolder.countTextView = (TextView) convertView.findViewById(R.id.item_finish_status_count_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeworkObejctBean homeworkBean = getItem(position);
		viewHolder.nameTextView.setText(homeworkBean.getObjectName());
		// The number is red-orange and the suffix grey. For example, 5 renders as "5" followed by
		// "  人未完成".
		String count = "<html><font color=\"#f74c31\">" + homeworkBean.getUnfinishedCount() + "</font><font color=\"#787878\">  人未完成</font></html>";
		viewHolder.countTextView.setText(Html.fromHtml(count));

		return convertView;
	}

	class ViewHolder {
		private TextView nameTextView;
		private TextView countTextView;
	}

}
