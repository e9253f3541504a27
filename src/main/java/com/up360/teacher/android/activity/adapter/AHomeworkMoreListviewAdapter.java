/*
 * Binds homework beans to simple two-column rows: the bean's date string and its finished rate
 * with a percent sign appended, so a rate of 85 shows as "85%".
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkBean;

public class AHomeworkMoreListviewAdapter extends AdapterBase<HomeworkBean> {

	public AHomeworkMoreListviewAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_listview_a_more, null);

			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.item_a_more_date_text);
			viewHolder.rateTextView = (TextView) convertView.findViewById(R.id.item_a_more_rate_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// No header or state is involved, so rebinding a recycled row only needs these two setText
		// calls.
		HomeworkBean homeworkBean = getItem(position);
		viewHolder.dateTextView.setText(homeworkBean.getDate());
		viewHolder.rateTextView.setText(homeworkBean.getFinishedRate()+"%");

		return convertView;
	}

	/**
	 * Cached child views kept in the row tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView dateTextView;
		private TextView rateTextView;
	}
}
