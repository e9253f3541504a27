/*
 * Renders UserInfoBean items as selectable identity rows showing real name, school, a check image
 * taken from isChecked, and an optional subject line. Views are inflated once per row and cached
 * in a ViewHolder stored as the view tag. Each bind then resets every property that varies, so a
 * reused row keeps nothing from its previous item. The check image reflects the bean only when the
 * row is bound again.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UserInfoBean;

/**
 * Description	:选择身份信息列表、有checkbox
 */
public class RSelectIdentityInfoListAdapter extends AdapterBase<UserInfoBean>{

	public RSelectIdentityInfoListAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView ==null){
			viewHolder =new  ViewHolder();
			convertView=inflater.inflate(R.layout.item_listview_r_select_identityinfo,null);
			viewHolder.nameTextView =(TextView)convertView.findViewById(R.id.item_select_identity_name_text);
			viewHolder.schoolTextView =(TextView)convertView.findViewById(R.id.item_select_identity_school_text);
			viewHolder.checkImage =(ImageView)convertView.findViewById(R.id.item_select_identity_check_img);
			viewHolder.teachText =(TextView)convertView.findViewById(R.id.item_select_identity_teach_text);
			viewHolder.teachHintText =(TextView)convertView.findViewById(R.id.item_select_identity_hint_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		UserInfoBean userInfoBean = getItem(position);
		viewHolder.nameTextView.setText(userInfoBean.getRealName());
		viewHolder.schoolTextView.setText(userInfoBean.getSchoolName());
		// Both branches set the background because a reused row could still show the previous
		// item's check state.
		if(userInfoBean.isChecked()){
			viewHolder.checkImage.setBackgroundResource(R.drawable.img_classes_check_press);
		}else{
			viewHolder.checkImage.setBackgroundResource(R.drawable.img_classes_check_normal);
		}
		// A null or empty subject hides both the subject text and its hint; otherwise both are
		// shown, so the hint never appears without a subject.
		if(userInfoBean.getSubject() == null || "".equals(userInfoBean.getSubject())){
			viewHolder.teachHintText.setVisibility(View.GONE);
			viewHolder.teachText.setVisibility(View.GONE);
		}else{
			viewHolder.teachText.setVisibility(View.VISIBLE);
			viewHolder.teachText.setText(userInfoBean.getSubject());
			viewHolder.teachHintText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		/**姓名*/
		private TextView nameTextView;
		/**学校名称*/
		private TextView schoolTextView;
		/**教授科目*/
		private TextView teachText;
		/**教授提示*/
		private TextView teachHintText;
		/**是否选择*/
		private ImageView checkImage;

	}

}
