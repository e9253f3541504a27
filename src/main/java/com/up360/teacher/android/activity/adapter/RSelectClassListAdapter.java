/*
 * Renders ClassBean items into rows that use the grade list's layout, showing only the class name.
 * The count text is hidden when a row is first inflated, and reused rows keep their cached
 * ViewHolder through the view tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

/**
 * Description	:选择所带年级、班级列表
 */
public class RSelectClassListAdapter extends AdapterBase<ClassBean>{

	public RSelectClassListAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView ==null){
			viewHolder =new  ViewHolder();
			convertView=inflater.inflate(R.layout.item_listview_r_jion_class, null);
			viewHolder.classNameTextView = (TextView)convertView.findViewById(R.id.item_jion_class_grade_name_text);
			viewHolder.countTextView = (TextView)convertView.findViewById(R.id.item_jion_class_count_text);
			// Hiding happens only at inflation, yet it holds for reused rows too, because nothing
			// in the bind step makes the count visible again.
			viewHolder.countTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		ClassBean classBean = getItem(position);
		viewHolder.classNameTextView.setText(classBean.getClassName());
		return convertView;
	}
	
	private class ViewHolder{
		/**班级名称*/
		private TextView classNameTextView;
		/**班级人数*/
		private TextView countTextView;
	}

}
