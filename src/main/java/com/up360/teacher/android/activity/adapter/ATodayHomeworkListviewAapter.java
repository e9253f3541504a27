/*
 * Binds the day's homework beans to rows that reuse the homework history row layout. Only the
 * name, target, due date, memo, attachment and upload views are filled in. The group header, count
 * text and finish state text are left as the layout declares them.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkBean;

public class ATodayHomeworkListviewAapter extends AdapterBase<HomeworkBean> {

	public ATodayHomeworkListviewAapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_listview_a_homework_history, null);

			// The history layout's group header views are not looked up here, so they show
			// whatever visibility and content the layout sets by default.
			viewHolder.homeworkNameText = (TextView) convertView.findViewById(R.id.item_homework_name_text);
			viewHolder.homeworkObjectText = (TextView) convertView
					.findViewById(R.id.item_homework_object_text);
			viewHolder.homeworkDateText = (TextView) convertView
					.findViewById(R.id.item_homework_date_text);
			viewHolder.homeworkFinishStateText = (TextView) convertView
					.findViewById(R.id.item_homework_finish_state_text);
			viewHolder.memoImageView = (ImageView) convertView
					.findViewById(R.id.item_homework_memo_image);
			viewHolder.annexImageView = (ImageView) convertView
					.findViewById(R.id.item_homework_annex_image);
			viewHolder.uploadImageView = (ImageView) convertView
					.findViewById(R.id.item_homework_upload_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HomeworkBean homeworkBean = getItem(position);
		viewHolder.homeworkNameText.setText(homeworkBean.getHomeworkName());
		viewHolder.homeworkObjectText.setText(homeworkBean.getObject());
		
		// The end time is followed by a gray "截止" label, the same format the history adapter uses
		// for unexpired items.
		viewHolder.homeworkDateText.setText(Html.fromHtml(homeworkBean.getEndTime() + "<font color=\"#787878\">截止</font>"));
		
		
		// An empty memo hides the memo icon; any other text shows it.
		if(homeworkBean.getMemo().equals("")){
			viewHolder.memoImageView.setVisibility(View.GONE);
		}else{
			viewHolder.memoImageView.setVisibility(View.VISIBLE);
		}
		
		// An empty image list hides the attachment icon, and a list with at least one entry shows
		// it.
		if(homeworkBean.getImages().size() == 0){
			viewHolder.annexImageView.setVisibility(View.GONE);
		}else{
			viewHolder.annexImageView.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" shows the upload icon, and every other value hides it.
		if (homeworkBean.getImageFlag().equals("1")) {
			viewHolder.uploadImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.uploadImageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds the row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView homeworkNameText;
		private TextView homeworkObjectText;
		private TextView homeworkDateText;
		private TextView homeworkFinishStateText;
		private ImageView memoImageView;
		private ImageView annexImageView;
		private ImageView uploadImageView;
	}
}
