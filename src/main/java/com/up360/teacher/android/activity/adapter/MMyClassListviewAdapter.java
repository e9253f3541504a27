/*
 * Binds the teacher's classes to list rows showing the class name, the taught subject and a
 * head-teacher badge. The badge appears only when the class's charge-teacher id equals the
 * "userId" value stored in shared preferences. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

public class MMyClassListviewAdapter extends AdapterBase<ClassBean> {
	
	/**
	 * This inflater is built from the constructor context and hides the base adapter's field of
	 * the same name. getExView inflates rows through this field.
	 */
	private LayoutInflater inflater; 
	private ActivityIntentUtils activityIntentUtils;
	private SharedPreferencesUtils sharedPreferencesUtils;
	private IUserInfoPresenter userInfoPresenter;
	
	public MMyClassListviewAdapter(Context con) {
		super(con);
		inflater =LayoutInflater.from(con);
		activityIntentUtils = new ActivityIntentUtils(con);
		sharedPreferencesUtils = new SharedPreferencesUtils(con);
		userInfoPresenter = new UserInfoPresenterImpl(con, new IUserInfoView() {
		});
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_myclass, null);
			viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.item_myclass_name_text);
			viewHolder.detailTextView = (TextView)convertView.findViewById(R.id.item_myclass_detail_text);
			viewHolder.chatImage = (ImageView)convertView.findViewById(R.id.item_myclass_chat_img);
			viewHolder.headMasterText = (TextView)convertView.findViewById(R.id.item_myclass_headmaster_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// 数据赋值
		ClassBean classBean = getItem(position);
		viewHolder.nameTextView.setText(classBean.getClassName());
		// The detail line is the subject with the fixed teaching prefix in front.
		viewHolder.detailTextView.setText("任教"+classBean.getSubject());
		// 如果是班主任在右上角标记班主任标识 否则不显示
		if(classBean.getChargeTeacherUserId() != null && classBean.getChargeTeacherUserId().equals(sharedPreferencesUtils.getStringValues("userId"))){
			viewHolder.headMasterText.setVisibility(View.VISIBLE);
		}else {
			viewHolder.headMasterText.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		private TextView nameTextView;
		private TextView detailTextView;
		private ImageView chatImage;
		private TextView headMasterText;
	}

}
