/*
 * Lists a student's parents by name, with a phone icon and a chat icon that each appear only when
 * the parent's data allows. Clicks on those icons are passed to a single listener registered
 * through setOnItemBtnClickListener, with the row position, so the caller can look up the item
 * itself.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UserInfoBean;

public class AStudentParentListAdapter extends AdapterBase<UserInfoBean> {
	
	public AStudentParentListAdapter(Context con) {
		super(con);
	}
	
	/**
	 * Receives the clicked row's position, not the bean, so the caller resolves it against the
	 * same list the adapter holds.
	 */
	public interface OnItemBtnClickListener {
		void onMobileClick(int position);
		void onChatClick(int position);
	}
	
	/**
	 * Called directly from the icon click handlers, so it must be set before any icon can be
	 * tapped.
	 */
	private OnItemBtnClickListener onItemBtnClickListener;
	
	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_list_addressbook_student_parent, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_addressbook_parent_name_text);
			viewHolder.mobileImageView = (ImageView) convertView.findViewById(R.id.item_addressbook_parent_mobile_img);
			viewHolder.chatImageView = (ImageView) convertView.findViewById(R.id.item_addressbook_parent_chat_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserInfoBean userInfoBeans = getItem(position);
		
		viewHolder.nameTextView.setText(userInfoBeans.getRealName());
		// An empty mobile string hides the phone icon; a recycled row may keep an older click
		// listener on it, but the hidden icon cannot be tapped.
		if ("".equals(userInfoBeans.getMobile())) {
			viewHolder.mobileImageView.setVisibility(View.GONE);
		} else {
			viewHolder.mobileImageView.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind so the captured position matches the item
			// now shown in this row.
			viewHolder.mobileImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemBtnClickListener.onMobileClick(position);
				}
			});
		}
		
		// Only the exact string "1" from getIsHxUser shows the chat icon and wires its click.
		if (userInfoBeans.getIsHxUser().equals("1")) {
			viewHolder.chatImageView.setVisibility(View.VISIBLE);
			viewHolder.chatImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemBtnClickListener.onChatClick(position);
				}
			});
		} else {
			viewHolder.chatImageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
		this.onItemBtnClickListener = onItemBtnClickListener;
	}

	class ViewHolder {
		private TextView nameTextView;
		private ImageView mobileImageView;
		private ImageView chatImageView;
	}
}
