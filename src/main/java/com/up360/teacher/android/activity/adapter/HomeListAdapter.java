/*
 * Fills the rows of the home screen's module list with ParentsSchoolBean items: an icon, a title,
 * a summary, an unread marker and a row of colored tag labels. Read state is not taken from the
 * bean but from a local database lookup keyed by the current user id and the item's content id, so
 * an item counts as read once it has been stored in that table. Tags arrive as a comma-separated
 * string, which initTagText turns into one TextView per part, with setTagBg choosing each
 * background. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.dbcache.DBHelper;

/**
 * 主界面下面的模块列表适配器
 */
public class HomeListAdapter extends AdapterBase<ParentsSchoolBean> {

	public HomeListAdapter(Context con) {
		super(con);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default); 
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default); 
	}


	/**
	 * 初始化标签
	 */
    private void initTagText(LinearLayout layout,String tag,Context context) {
    	// Turns the tag string into one white label of size 12 per part. For example, "心理,安全"
    	// yields two labels, the first with the first tag background and the second with the
    	// fourth. Parts are not trimmed, and an empty part between two commas still becomes an
    	// empty label.
    	String res[]=null;
    	// A string without a comma is wrapped as a one-element array, giving a single label for
    	// the whole tag.
    	if(tag.indexOf(",")!=-1){
    		res = tag.split(",");
    	}else{
    		res = new String[] { tag };
    	}
        // Old children are removed first, because a recycled row would otherwise show the previous
        // item's tags alongside the new ones.
        layout.removeAllViews();
        for (int i=0;i<res.length;i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setPadding(15,2,3,2);
            setTagBg(textView,res[i]);
            textView.setText(res[i]);
            layout.addView(textView);
        }
    }
    

	/**
	 * 设置标签背景
	 */
    private void setTagBg(TextView textView,String value){
    	    // Nine known tag words, matched exactly and case-sensitively, each pick their own
    	    // background. Any other word falls through to the tenth background.
    	    if(value.equals("心理")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg1);
    	    }else if(value.equals("生理")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg2);
    	    }else if(value.equals("行为")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg3);
    	    }else if(value.equals("安全")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg4);
    	    }else if(value.equals("亲子")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg5);
    	    }else if(value.equals("故事")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg6);
    	    }else if(value.equals("益智")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg7);
    	    }else if(value.equals("政策")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg8);
    	    }else if(value.equals("观念")){
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg9);
    	    }else{
    	    	textView.setBackgroundResource(R.drawable.img_tag_bg10);
    	    }
		
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_parent_school, null);
			viewHolder.iconImageView = (ImageView)convertView.findViewById(R.id.item_parent_school_icon_image);
			viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.item_parent_school_title_text);
			viewHolder.contentTextView = (TextView)convertView.findViewById(R.id.item_parent_school_content_text);
			viewHolder.newRemindText =  (TextView)convertView.findViewById(R.id.new_remind_text);
			viewHolder.tagLayout = (LinearLayout)convertView.findViewById(R.id.item_parent_school_tag_layout);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// 数据赋值
		ParentsSchoolBean parentsSchoolBean = getItem(position);
		bitmapUtils.display(viewHolder.iconImageView,parentsSchoolBean.getImage());
		viewHolder.titleTextView.setText(parentsSchoolBean.getTitle());
		viewHolder.contentTextView.setText(parentsSchoolBean.getSummary());
		// A stored row for SystemConstants.USER_ID and this content id marks the item as read. The
		// query runs again each time a row is bound.
		WhereBuilder wb=WhereBuilder.b("userId","=",SystemConstants.USER_ID).and("contentId","=",parentsSchoolBean.getContentId());
	    ParentsSchoolBean dbParentsSchoolBean=DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class,wb);
	    // The title color and the new-item marker are set in both branches, so a recycled row
	    // never keeps the previous item's read state.
	    if (dbParentsSchoolBean!=null) {//已阅读
	    	 viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.light_gray));
	    	 viewHolder.newRemindText.setVisibility(View.GONE);
		}else{//未阅读
			viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.light_black));
			viewHolder.newRemindText.setVisibility(View.VISIBLE);
		}
		// An empty tag string clears the layout instead of producing one empty label.
		if(!parentsSchoolBean.getTag().equals("")){
			initTagText(viewHolder.tagLayout,parentsSchoolBean.getTag(), context);
		}else{
			viewHolder.tagLayout.removeAllViews();
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iconImageView;
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView newRemindText;
		public LinearLayout tagLayout;
		public View line;
	}

}
