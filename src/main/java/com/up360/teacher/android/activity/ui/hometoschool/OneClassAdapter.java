/*
 * Binds each student in the adapter's list to a row that shows the real name and a checked or
 * unchecked image, chosen from the student's selected flag.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.UserInfoBean;

/**
 * 选择学生收件人：一个班级的学生列表，每行显示姓名和是否选中。
 */
public class OneClassAdapter extends AdapterBase<UserInfoBean> {

	public OneClassAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only once and then reused; the holder keeps the looked-up views in the
		// row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_ui_hometoschool_select_student_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean student = getItem(position);
		holder.name.setText(student.getRealName());
		// Both images are set on every bind, so a reused row never keeps the previous student's
		// check state.
		holder.check.setImageResource(student.isSelected() ? R.drawable.img_classes_check_press : R.drawable.img_classes_check_normal);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView check;
	}
}
