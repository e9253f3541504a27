/*
 * Renders a list of parents, showing each one's avatar and real name from a UserInfoBeans item. It
 * uses the usual view-holder pattern: a row is inflated only when no recycled view is supplied,
 * and both fields are rewritten on every bind.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.UserInfoBeans;

/**
 * 家长
 */
public class HParentsListviewAdapter extends AdapterBase<UserInfoBeans> {

	private LayoutInflater inflater;

	public HParentsListviewAdapter(Context con) {
		super(con);
		inflater = LayoutInflater.from(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only for a newly inflated row; recycled rows take them from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_parent_list, null);
			viewHolder.headImageView = (CircleImageView) convertView.findViewById(R.id.parents_icon_image);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_name_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBeans userInfoBeans = getItem(position);
		// Avatar and name are both reassigned on each bind, so a recycled row never keeps the
		// previous parent's data.
		bitmapUtils.display(viewHolder.headImageView, userInfoBeans.getAvatar());
		viewHolder.nameTextView.setText(userInfoBeans.getRealName());
		
		return convertView;		
	}
	
	class ViewHolder {
		CircleImageView headImageView;//家长头像
		TextView nameTextView;//家长姓名
	}
}
