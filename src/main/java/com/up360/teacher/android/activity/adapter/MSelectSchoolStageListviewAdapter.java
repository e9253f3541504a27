/*
 * Lists school stages by name and marks with a right arrow the stage whose id matches the one
 * given at construction. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.SchoolStageBean;

public class MSelectSchoolStageListviewAdapter extends AdapterBase<SchoolStageBean> {
	
	private LayoutInflater inflater; 
	/**
	 * Id of the stage to mark. equals is called on it for every bind, so it must not be null.
	 */
	private String schoolStageId;

	public MSelectSchoolStageListviewAdapter(Context con, String schoolStageId) {
		super(con);
		inflater =LayoutInflater.from(con);
		this.schoolStageId = schoolStageId;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_relation, null);
			viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.item_relation_text);
			viewHolder.arrowImageView = (ImageView)convertView.findViewById(R.id.img_right_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// 数据赋值
		SchoolStageBean schoolStageBean = getItem(position);
		viewHolder.nameTextView.setText(schoolStageBean.getSchoolStage());
		// Arrow visibility is set in both branches so a recycled row does not keep the arrow of
		// another stage.
		if(this.schoolStageId.equals(schoolStageBean.getSchoolStageId())){
			viewHolder.arrowImageView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.arrowImageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		private TextView nameTextView;
		private ImageView arrowImageView;
	}

}
