/*
 * Supplies rows for a grade-selection list: each GradeBean from the inherited item list becomes
 * one row showing only its grade name. A ViewHolder kept in the view's tag avoids repeated
 * lookups.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.GradeBean;

/**
 * Description	:加入班级选择年级列表
 */
public class RJionClassListAdapter extends AdapterBase<GradeBean>{

	public RJionClassListAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row is available for reuse, so the layout is inflated once,
		// its text views are looked up and the holder is stored as the tag. Reused rows read the
		// holder back from the tag instead.
		if(convertView ==null){
			viewHolder =new  ViewHolder();
			convertView=inflater.inflate(R.layout.item_listview_r_jion_class, null);
			viewHolder.gradeNameTextView = (TextView)convertView.findViewById(R.id.item_jion_class_grade_name_text);
			viewHolder.countTextView = (TextView)convertView.findViewById(R.id.item_jion_class_count_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		GradeBean gradeBean = getItem(position);
		viewHolder.gradeNameTextView.setText(gradeBean.getGradeName());
		return convertView;
	}
	
	private class ViewHolder{
		/**年级名称*/
		private TextView gradeNameTextView;
		/**班级人数*/
		private TextView countTextView;
	}

}
