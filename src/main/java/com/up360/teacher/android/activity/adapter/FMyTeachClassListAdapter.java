/*
 * Fills a list of classes, each row showing the class name and, beneath it, the bean's extend
 * text. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

public class FMyTeachClassListAdapter extends AdapterBase<ClassBean> {

	public FMyTeachClassListAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_f_my_teach_class, null);
			viewHolder.classNameText = (TextView) convertView.findViewById(R.id.item_f_my_teach_class);
			viewHolder.selectedStudentNameText = (TextView) convertView.findViewById(R.id.item_f_my_teach_class_selected_text);
			
			// The holder is stored in the tag so that recycled views skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ClassBean classBean = getItem(position);
		
		viewHolder.classNameText.setText(classBean.getClassName());
		// Both branches set the text, so a recycled row never shows another class's extend text.
		if (!"".equals(classBean.getExtend())) {
			viewHolder.selectedStudentNameText.setText(classBean.getExtend());
		} else {
			viewHolder.selectedStudentNameText.setText("");
		}
			
		return convertView;
	}

	class ViewHolder {
		private TextView classNameText;
		private TextView selectedStudentNameText;
	}

}
