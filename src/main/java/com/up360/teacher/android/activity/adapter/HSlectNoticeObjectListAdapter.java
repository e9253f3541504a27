/*
 * Renders the class list used to choose who receives a notice, one row per ClassBean with its name
 * and a check icon. Selection is held in each bean's checked flag and only read here. Whatever
 * code toggles that flag has to refresh the list for the icon and row background to change.
 */
package com.up360.teacher.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

/**
 * 选择通知对象
 */
@SuppressLint("UseSparseArrays")
public class HSlectNoticeObjectListAdapter extends AdapterBase<ClassBean>{

	private LayoutInflater inflater;

	public HSlectNoticeObjectListAdapter(Context con) {
		super(con);
		inflater = LayoutInflater.from(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_h_select_notice_object, null);

			viewHolder.classNameTextView = (TextView) convertView.findViewById(R.id.item_sn_classname_text);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_sn_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassBean classBean = getItem(position);
		viewHolder.classNameTextView.setText(classBean.getClassName());
		// Both branches set the icon and the row background, so a recycled row always matches its
		// current bean; checked rows get a light grey background, rgb(245, 245, 245), instead of
		// white.
		if(classBean.isChecked()){
			viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_press);
			convertView.setBackgroundColor(Color.rgb(245, 245, 245));
		}else{
			viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_normal);
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	
	/**
	 * Public, unlike the other adapters' holders, so code outside this class can reach these
	 * views.
	 */
	public class ViewHolder {
		public TextView classNameTextView;
		public ImageView imageView;
	}

}
