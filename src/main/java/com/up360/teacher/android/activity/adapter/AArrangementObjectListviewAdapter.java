/*
 * Lists possible homework targets. Each item wraps either a GroupBean or a ClassBean, and each row
 * shows a section tag, a name and a check mark. The tag appears only on the first item of a run of
 * the same kind, found by comparing with the previous item. The check mark reflects whether the
 * item's id is in selectIds. The caller owns that list and must refresh the list after changing
 * it.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;

import java.util.ArrayList;

public class AArrangementObjectListviewAdapter extends AdapterBase<HomeworkObejctBean> {

	private LayoutInflater inflater;
	/**
	 * Group and class ids share this list as strings, so both kinds are matched through
	 * String.valueOf.
	 */
	public ArrayList<String> selectIds = new ArrayList<String>();

	public AArrangementObjectListviewAdapter(Context con) {
		super(con);
		this.inflater = LayoutInflater.from(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_a_select_arrangement_object, null);

			viewHolder.tagTextView = (TextView) convertView.findViewById(R.id.item_tag_text);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_sn_name_text);
			viewHolder.checkImageView = (ImageView) convertView.findViewById(R.id.item_check_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeworkObejctBean arrangementObejctBean = getItem(position);
		// instanceof is false for null, so this branch runs only when a group bean is present. Tag
		// example: at position 3 the "班级群" tag is shown, then hidden again if item 2 also held a
		// group bean, so only the first row of each run carries it.
		if (arrangementObejctBean.getGroupBean() instanceof GroupBean) {
			if (position > 0) {
				viewHolder.tagTextView.setVisibility(View.VISIBLE);
				viewHolder.tagTextView.setText("班级群");

				HomeworkObejctBean arrangementObejctBean2 = getItem(position - 1);
				if (arrangementObejctBean2.getGroupBean() instanceof GroupBean) {
					viewHolder.tagTextView.setVisibility(View.GONE);
				}

			} else if (position == 0) {
				viewHolder.tagTextView.setVisibility(View.VISIBLE);
				viewHolder.tagTextView.setText("班级群");
			} else {
				viewHolder.tagTextView.setVisibility(View.GONE);
			}
			viewHolder.nameTextView.setText(arrangementObejctBean.getGroupBean().getGroupName());
			if (selectIds.contains(String.valueOf(arrangementObejctBean.getGroupBean().getGroupId()))) {
				viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_press);
			} else {
				viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_normal);
			}
		}


		// The same run-header logic applies to classes, with the tag "向上网班级". An item holding both
		// beans passes through both branches, and this one wins for tag, name and check. An item
		// with neither bean leaves a recycled row's old content untouched.
		if (arrangementObejctBean.getClassBean() instanceof ClassBean) {
			if (position > 0) {
				viewHolder.tagTextView.setVisibility(View.VISIBLE);
				viewHolder.tagTextView.setText("向上网班级");

				HomeworkObejctBean arrangementObejctBean2 = getItem(position - 1);
				if (arrangementObejctBean2.getClassBean() instanceof ClassBean) {
					viewHolder.tagTextView.setVisibility(View.GONE);
				}

			} else if (position == 0) {
				viewHolder.tagTextView.setVisibility(View.VISIBLE);
				viewHolder.tagTextView.setText("向上网班级");
			} else {
				viewHolder.tagTextView.setVisibility(View.GONE);
			}
			viewHolder.nameTextView.setText(arrangementObejctBean.getClassBean().getClassName());
			if (selectIds.contains(String.valueOf(arrangementObejctBean.getClassBean().getClassId()))) {
				viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_press);
			} else {
				viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_normal);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tagTextView;
		private TextView nameTextView;
		private ImageView checkImageView;
	}

}
