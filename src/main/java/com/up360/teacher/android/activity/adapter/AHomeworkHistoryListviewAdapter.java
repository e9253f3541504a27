/*
 * Binds homework beans to list rows and adds a group header above the first row of each group,
 * with grouping chosen by the flag string. A row decides whether to show its header by comparing
 * its bean with the bean one position earlier, so the list must already be sorted so that each
 * group is contiguous. Each branch resets the name colour, strike-through and header visibility,
 * because a recycled row still carries the state of the item it showed before.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkBean;

public class AHomeworkHistoryListviewAdapter extends AdapterBase<HomeworkBean> {
	
	/**
	 * Read by getFlag().equals on every bind, so setFlag must be called before the list shows any
	 * rows; a value other than "1" or "2" leaves the header, name styling and date text as the
	 * recycled view had them.
	 */
	private String flag;// 1:已布置历史作业--根据开始时间分组 2:布置历史作业--根据是否过期分组

	public AHomeworkHistoryListviewAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_listview_a_homework_history, null);

			viewHolder.line = convertView.findViewById(R.id.line1);
			// Hidden once at inflation and never shown again, so recycled rows need no reset for
			// it.
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.groupLayout = (RelativeLayout)convertView.findViewById(R.id.item_homework_history_group_layout);
			// Alpha 30 out of 255 makes the header background nearly transparent.
			viewHolder.groupLayout.getBackground().setAlpha(30);
			viewHolder.homeworkCountText = (TextView) convertView.findViewById(R.id.homework_count_text);
			viewHolder.annexImageView = (ImageView) convertView.findViewById(R.id.homework_arrow_image);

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
		
		final HomeworkBean homeworkBean = getItem(position);
		// Start-time grouping: with start times A, A, B, rows 0 and 2 show headers and row 1 hides
		// its own.
		if (getFlag().equals("1")) {//已布置
			if (position==0) {//第一个作业时显示
				viewHolder.groupLayout.setVisibility(View.VISIBLE);
				// The header count comes from this bean's own getCount, not from counting the rows
				// in the group.
				viewHolder.homeworkCountText.setText(Html.fromHtml(homeworkBean.getStartTime()+"布置了<font color=\"#63a309\">"+homeworkBean.getCount()+"</font>项作业"));
			} else {//判断上一个和现在这个
				String startTimePrevious = getItem(position-1).getStartTime();
				if (startTimePrevious.equals(homeworkBean.getStartTime())) {//上一个和现在这个是同一天
					viewHolder.groupLayout.setVisibility(View.GONE);
				} else {//不是同一天，现在这个为某一天的作业的第一个，
					viewHolder.groupLayout.setVisibility(View.VISIBLE);
					viewHolder.homeworkCountText.setText(Html.fromHtml(homeworkBean.getStartTime()+"布置了<font color=\"#63a309\">"+homeworkBean.getCount()+"</font>项作业"));
				}
			}
			
			// Reset to black because this row may last have shown an expired item in dark gray.
			viewHolder.homeworkNameText.setTextColor(context.getResources().getColor(R.color.black));
			// Clears strike-through left by a recycled expired row; other paint flags are kept.
			viewHolder.homeworkNameText.getPaint().setFlags(viewHolder.homeworkNameText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.homeworkDateText.setText(Html.fromHtml(homeworkBean.getEndTime()+"<font color=\"#787878\">截止</font>"));
		} else if (getFlag().equals("2")) {//未过期或者已过期
			// Expired grouping assumes unexpired items come first: with [open, open, expired,
			// expired], headers appear at rows 0 and 2.
			if (homeworkBean.isExpired()) {//已过期
				if (position>0) {//判断上一个和现在这个属于同一组
					boolean flagExpired = getItem(position-1).isExpired();
					// The previous item's flag is compared with this one's, and this one is known
					// to be expired, so the header appears only where an unexpired item is
					// followed by an expired one.
					if (flagExpired==homeworkBean.isExpired()) {//属于同一组的
						viewHolder.groupLayout.setVisibility(View.GONE);
					} else {//不属于一组，为过期作业的第一个
						viewHolder.groupLayout.setVisibility(View.VISIBLE);
						viewHolder.homeworkCountText.setText(Html.fromHtml("已过期共有<font color=\"#63a309\">"+homeworkBean.getCount()+"</font>项作业"));
					}
				} else if (position == 0) {//第一个为已过期作业，则为开始的一个
					viewHolder.groupLayout.setVisibility(View.VISIBLE);
					viewHolder.homeworkCountText.setText(Html.fromHtml("已过期共有<font color=\"#63a309\">"+homeworkBean.getCount()+"</font>项作业"));
				} else {
					viewHolder.groupLayout.setVisibility(View.GONE);
				}
				viewHolder.homeworkNameText.setTextColor(context.getResources().getColor(R.color.dark_gray));
				// This replaces every paint flag with just strike-through and anti-alias, unlike
				// the unexpired branch, which clears only the strike-through bit.
				viewHolder.homeworkNameText
						.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				viewHolder.homeworkDateText.setText(Html.fromHtml("<font color=\"#787878\">"+homeworkBean.getEndTime()+"截止</font>"));
			} else if (!homeworkBean.isExpired()) {//未过期
				// Unexpired items get a header only at row 0, so an unexpired item placed after
				// expired ones gets no header.
				if (position==0) {//第一个作业时显示
					viewHolder.groupLayout.setVisibility(View.VISIBLE);
					viewHolder.homeworkCountText.setText(Html.fromHtml("未过期共有<font color=\"#63a309\">"+homeworkBean.getCount()+"</font>项作业"));
				} else {
					viewHolder.groupLayout.setVisibility(View.GONE);
				}
				viewHolder.homeworkNameText.setTextColor(context.getResources().getColor(R.color.black));
				viewHolder.homeworkNameText.getPaint().setFlags(viewHolder.homeworkNameText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.homeworkDateText.setText(Html.fromHtml(homeworkBean.getEndTime()+"<font color=\"#787878\">截止</font>"));
			}
		}
		
		viewHolder.homeworkNameText.setText(homeworkBean.getHomeworkName());
		viewHolder.homeworkObjectText.setText(homeworkBean.getObject());
		
		// An empty memo hides the memo icon; any other text shows it.
		if(homeworkBean.getMemo().equals("")){
			viewHolder.memoImageView.setVisibility(View.GONE);
		}else{
			viewHolder.memoImageView.setVisibility(View.VISIBLE);
		}
		
		if(homeworkBean.getImages().size() == 0){
			viewHolder.annexImageView.setVisibility(View.GONE);
		}else{
			viewHolder.annexImageView.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" shows the upload icon.
		if (homeworkBean.getImageFlag().equals("1")) {
			viewHolder.uploadImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.uploadImageView.setVisibility(View.GONE);
		}
		
		// Set visible on every bind so a recycled row always shows the finish state.
		viewHolder.homeworkFinishStateText.setVisibility(View.VISIBLE);
		// With 3 unfinished students the text is "3人 未完成" in orange; with 0 it is "全部完成" in green.
		if (homeworkBean.getUnfinishedCount() > 0) {
			viewHolder.homeworkFinishStateText.setText(homeworkBean.getUnfinishedCount()+"人 未完成");
			viewHolder.homeworkFinishStateText.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			viewHolder.homeworkFinishStateText.setText("全部完成");
			viewHolder.homeworkFinishStateText.setTextColor(context.getResources().getColor(R.color.green));
		}
		
		// consumes clicks on the group header
		viewHolder.groupLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * 设置标记
	 * @param flag 1:已布置历史作业--根据开始时间分组 2:布置历史作业--根据是否过期分组
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Holds the row's child views, stored as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView homeworkCountText;
		private ImageView arrowImageView;

		private TextView homeworkNameText;
		private TextView homeworkObjectText;
		private TextView homeworkDateText;
		private TextView homeworkFinishStateText;
		private ImageView memoImageView;
		private ImageView annexImageView;
		private ImageView uploadImageView;
		
		private View line;
		private RelativeLayout groupLayout;
	}
}
