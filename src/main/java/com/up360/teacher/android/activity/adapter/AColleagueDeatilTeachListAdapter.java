/*
 * Lists the classes a colleague teaches: class name, subject shortened through
 * StringUtils.getStringLength with a limit of 8, and an image marking the class they are in charge
 * of. Rows reuse inflated views through a holder in the view tag, and the inflater comes from
 * AdapterBase.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.utils.StringUtils;

public class AColleagueDeatilTeachListAdapter extends AdapterBase<ClassBean> {

	public AColleagueDeatilTeachListAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_addressbook_teach, null);

			viewHolder.className = (TextView) convertView.findViewById(R.id.item_addressbook_class_name_text);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_addressbook_class_teacher_image);
			viewHolder.subjectTextView = (TextView) convertView.findViewById(R.id.item_addressbook_subject_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ClassBean classBean = getItem(position);
		// A null item skips every setter, so a recycled row would keep showing the previous class.
		if(classBean != null) {
			viewHolder.className.setText(classBean.getClassName());
			viewHolder.subjectTextView.setText(StringUtils.getStringLength(classBean.getSubject(), 8));

			System.out.println("classBean.getIsChargeUser()-------------->" + classBean.getIsChargeUser());
			// Only the exact string "1" shows the image. A null value would throw on equals.
			if (classBean.getIsChargeUser().equals("1")) {
				viewHolder.imageView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView className;// 班级名称
		private ImageView imageView;
		private TextView subjectTextView;// 我教课程
	}

}
