/*
 * Shows grades as expandable groups with their classes as children, and keeps each checkbox state
 * in the GradeBean and ClassBean objects themselves. The adapter holds the caller's list, so the
 * caller sees every change a click makes. Checking or unchecking a grade sets all of its classes
 * to match. Toggling a class re-marks its grade as checked only when every class in it is checked.
 * After each click the adapter refreshes and calls OnSetSelectCount, which must be set before the
 * first click, because it is called without a null check.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;

import java.util.ArrayList;

public class FSelectClassExListAdapter extends BaseExpandableListAdapter {

	/**
	 * Shared with the caller and changed in place by the click handlers.
	 */
	private ArrayList<GradeBean> gradeBeans;
	private LayoutInflater inflater;
	private OnSetSelectCount onSetSelectCount;
	
	public FSelectClassExListAdapter(Context context, ArrayList<GradeBean> gradeBeans) {
		this.gradeBeans = gradeBeans;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getGroupCount() {
		return gradeBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return gradeBeans.get(groupPosition).getClasses().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gradeBeans.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return gradeBeans.get(groupPosition).getClasses().get(childPosition);
	}

	/**
	 * Ids are plain positions, so they stay stable only as long as the list is not reordered.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_f_grade, null);
			groupViewHolder.gradeNameText = (TextView) convertView.findViewById(R.id.item_grade_name_text);
			groupViewHolder.checkImage = (ImageView) convertView.findViewById(R.id.item_grade_check_img);
			groupViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.item_grade_arrow_img);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		groupViewHolder.gradeNameText.setText(gradeBeans.get(groupPosition).getGradeName());
		if (gradeBeans.get(groupPosition).isChecked()) {
			groupViewHolder.checkImage.setImageResource(R.drawable.img_classes_check_press);
		} else {
			groupViewHolder.checkImage.setImageResource(R.drawable.img_classes_check_normal);
		}
		// An expanded group shows the down arrow, a collapsed group shows the up arrow.
		if (isExpanded) {
			groupViewHolder.arrowImage.setBackgroundResource(R.drawable.img_f_arrow_down);
		} else {
			groupViewHolder.arrowImage.setBackgroundResource(R.drawable.img_f_arrow_up);
		}
		
		// 全年级选中逻辑
		groupViewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gradeBeans.get(groupPosition).isChecked()) {
					gradeBeans.get(groupPosition).setChecked(false);
				} else {
					gradeBeans.get(groupPosition).setChecked(true);
				}
				for (int i = 0; i < gradeBeans.get(groupPosition).getClasses().size(); i++) {
					gradeBeans.get(groupPosition).getClasses().get(i).setChecked(gradeBeans.get(groupPosition).isChecked());
				}
				
				// Redraws the rows so the child checkboxes show the copied state, then reports the
				// new selection.
				notifyDataSetChanged();
				onSetSelectCount.setSelectCount();
			}
		});
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_h_select_notice_object, null);
			childViewHolder.checkImage = (ImageView) convertView.findViewById(R.id.item_sn_img);
			childViewHolder.classNameText = (TextView) convertView.findViewById(R.id.item_sn_classname_text);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		childViewHolder.classNameText.setText(gradeBeans.get(groupPosition).getClasses().get(childPosition).getClassName());
		if (gradeBeans.get(groupPosition).getClasses().get(childPosition).isChecked()) {
			childViewHolder.checkImage.setBackgroundResource(R.drawable.img_classes_check_press);
			// Checked classes get a light grey row background and unchecked ones white, so
			// recycled views are always repainted.
			convertView.setBackgroundColor(Color.rgb(245, 245, 245));
		} else {
			childViewHolder.checkImage.setBackgroundResource(R.drawable.img_classes_check_normal);
			convertView.setBackgroundColor(Color.WHITE);
		
		}
		
		// Tapping anywhere on a class row toggles that class, e.g. in a grade of three classes
		// with two already checked, checking the third makes all three checked and so checks the
		// grade, while unchecking any class unchecks it.
		convertView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (gradeBeans.get(groupPosition).getClasses().get(childPosition).isChecked()) {
					gradeBeans.get(groupPosition).getClasses().get(childPosition).setChecked(false);
				} else {
					gradeBeans.get(groupPosition).getClasses().get(childPosition).setChecked(true);
				}
				
				// Starts true and becomes false at the first unchecked class found.
				boolean childrenAllIsChecked = true;
				for (int i = 0; i < gradeBeans.get(groupPosition).getClasses().size(); i++) {
					if (!gradeBeans.get(groupPosition).getClasses().get(i).isChecked()) {
						childrenAllIsChecked = false;
					}
				}
				gradeBeans.get(groupPosition).setChecked(childrenAllIsChecked);
				
				notifyDataSetChanged();
				onSetSelectCount.setSelectCount();
			}});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setGradeBeans(ArrayList<GradeBean> gradeBeans) {
		this.gradeBeans = gradeBeans;
	}
	
	class GroupViewHolder {
		TextView gradeNameText;
		ImageView checkImage;
		ImageView arrowImage;
	}
	
	class ChildViewHolder {
		ImageView checkImage;
		TextView classNameText;
	}

	/**
	 * Called after every check change so that the owner can recount the selected classes from the
	 * shared beans.
	 */
	public interface OnSetSelectCount{
		public void setSelectCount();
	}
	
	public void setOnSetSelectCount(OnSetSelectCount onSetSelectCount) {
		this.onSetSelectCount = onSetSelectCount;
	}
}
