/*
 * Fills a list with one row per ClassBean, showing the class name and its student count, and
 * reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

public class AddressBookListAdapter extends AdapterBase<ClassBean> {

	public AddressBookListAdapter(Context con) {
		super(con);
		
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated and their views looked up only when no recycled view is passed in.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_addressbook_myclass,null);
			holder.classNameTextView = (TextView) convertView
					.findViewById(R.id.item_addressbook_class_name_text);
			holder.countTextView = (TextView) convertView
					.findViewById(R.id.item_addressbook_class_count_text);
			holder.line=convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassBean bean=getItem(position);
		holder.classNameTextView.setText(bean.getClassName());
		// A count of 35 is shown as "(35人)".
		holder.countTextView.setText("("+bean.getClassStuCount()+"人)");
		// The divider is hidden for the first row. Every other row shows it.
		if(position==0){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView classNameTextView;
		private TextView countTextView;
		/**
		 * The divider view whose visibility getExView sets on every bind.
		 */
		private View line;
	}
}
