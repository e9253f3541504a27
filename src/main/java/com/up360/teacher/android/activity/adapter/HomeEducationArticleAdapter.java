/*
 * Binds article beans to list rows for a home-education list. Each row shows a title, a summary, a
 * type label looked up in the article-type list given at construction, a read count and an image
 * shown through bitmapUtils. getExView inflates a row once and keeps its child views in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups. Articles already read
 * are drawn in a dimmer color.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.teacher.android.bean.ParentsSchoolBean;

import java.util.ArrayList;

public class HomeEducationArticleAdapter extends AdapterBase<ParentsSchoolBean> {

	/**
	 * Type id and name pairs used only by getTypeName. The field holds the caller's list itself,
	 * so changes the caller makes to that list show up on the next bind.
	 */
	private ArrayList<ParentsSchoolArticleTypeBean> mArticleTypes;

	public HomeEducationArticleAdapter(Context con , ArrayList<ParentsSchoolArticleTypeBean> articleTypes) {
		super(con);
		mArticleTypes = articleTypes ;
		// The same grid placeholder is used while an image loads and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default); 
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default); 
	}

	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_home_education_article, null);
			viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.article_title);
			viewHolder.contentTextView = (TextView)convertView.findViewById(R.id.article_content);
			viewHolder.typeTextView = (TextView)convertView.findViewById(R.id.article_type);
			viewHolder.readCountTextView = (TextView)convertView.findViewById(R.id.read_count);
			viewHolder.articleImageView = (ImageView)convertView.findViewById(R.id.article_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// 数据赋值
		ParentsSchoolBean data = getItem(position);
		
		// Both text colors are set in each branch because a recycled row may still carry the
		// colors of the article it showed before.
		if (data.isRead()) {
			
			viewHolder.titleTextView.setTextColor(0xffcccccc);
			viewHolder.contentTextView.setTextColor(0xffcccccc);
			
		} else {

			viewHolder.titleTextView.setTextColor(0xff333333);
			viewHolder.contentTextView.setTextColor(0xff8a8a8a);

		}
		
		viewHolder.titleTextView.setText(data.getTitle());
		viewHolder.contentTextView.setText(data.getSummary());
		viewHolder.typeTextView.setText(getTypeName(data.getTypeId()));
		// The read count is appended directly to the fixed label, so a count of 25 shows the label
		// followed by 25.
		viewHolder.readCountTextView.setText("阅读量:"+data.getViewCount());
		bitmapUtils.display(viewHolder.articleImageView,data.getImage());
		return convertView;
	}
	
	/**
	 * Scans the list in order and returns the name of the first type whose id matches. When
	 * nothing matches, or the type list is empty, the fixed unknown-type label is returned.
	 */
	private String getTypeName(Long typeId) {
		String str = "未知类型";
		for (int i = 0; i < mArticleTypes.size(); i++) {
			if(typeId == mArticleTypes.get(i).getTypeId()) {
				str = mArticleTypes.get(i).getTypeName();
				break;
			}
		}
		return str ;
	}

	class ViewHolder {
		private TextView titleTextView;
		private TextView contentTextView;
		private TextView typeTextView;
		private TextView readCountTextView;
		private ImageView articleImageView;
	}
	
}
