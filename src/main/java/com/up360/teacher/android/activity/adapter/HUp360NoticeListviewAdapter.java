/*
 * Renders notice cards with an optional title, optional image, HTML content and send time. A
 * notice with an image gets a "more" link that opens FNoticeDetailActivity with the whole
 * serialized bean, and its content is limited to 4 lines. Without an image the link and image are
 * hidden and up to 100 lines are allowed. Send times from today are shortened to just the time,
 * with today fixed when the adapter is constructed. Visibility, line limits and text are set on
 * every bind because rows are recycled.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FNoticeDetailActivity;
import com.up360.teacher.android.activity.view.AutoAdjustHeightImageView;
import com.up360.teacher.android.bean.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知消息
 *
 */
public class HUp360NoticeListviewAdapter extends AdapterBase<NoticeBean> {

	private LayoutInflater layoutInflater;
	private String today = "";
	/**
	 * Kept so the "more" listener can cast it to BaseActivity and launch the detail screen.
	 */
	private Context context;
	
	public HUp360NoticeListviewAdapter(Context con) {
		super(con);
		context = con;
		layoutInflater = LayoutInflater.from(con);
		// The same drawable is used as both the loading and the failure placeholder, so a card
		// never shows an empty image area while loading.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_activity_notice_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_activity_notice_default);
		long time = System.currentTimeMillis();  
		final SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd"); 
		Date date = new Date(time);
		// Computed once, so the date comparison below uses the day the adapter was built.
		today = format.format(date);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final NoticeBean noticeInbox = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_listview_up360_notice, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_notice_title_text);
			viewHolder.imageView = (AutoAdjustHeightImageView) convertView.findViewById(R.id.item_image);
			viewHolder.classesTextView = (TextView) convertView.findViewById(R.id.item_notice_classes_text);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.item_notice_content_text);
			viewHolder.dateTimeView = (TextView) convertView.findViewById(R.id.item_notice_datetime_text);
			viewHolder.more = (TextView) convertView.findViewById(R.id.item_notice_more);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String title = noticeInbox.getTitle();
		// Null, empty or whitespace-only titles hide the view; other titles are shown trimmed.
		if(title != null && title.trim().length() > 0){
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setText(title.trim());
		}else{
			viewHolder.titleView.setVisibility(View.GONE);
		}
		noticeInbox.getClassName();
		String content = noticeInbox.getContent();
		if(content == null){
			content = "";
		}
		
		String imageUrl = noticeInbox.getImage();
		// Null and empty image values are treated alike and take the no-image branch.
		if(imageUrl != null && !imageUrl.equals("")){
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.more.setVisibility(View.VISIBLE);
			bitmapUtils.display(viewHolder.imageView, imageUrl);
			viewHolder.contentTextView.setMaxLines(4);
			// Bound only in the image branch, and the link is hidden in the other branch. The bean
			// goes in under the key "noticeInbox", and putSerializable requires NoticeBean to be
			// Serializable.
			viewHolder.more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("noticeInbox", noticeInbox);
					((BaseActivity) context).activityIntentUtils.turnToActivity(FNoticeDetailActivity.class, bundle);
				}
			});
		}else{
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.more.setVisibility(View.GONE);
			// Restores a high line limit because a reused row may still carry the 4-line limit
			// from an image notice.
			viewHolder.contentTextView.setMaxLines(100);
		}
		
		
		String datetime = noticeInbox.getSendTime(); 
		if(datetime == null){
			datetime = "";
		}
		// Characters 0–9 are compared with today's "yyyy-MM-dd". When they match, only the part
		// from character 11 onward is shown. Values shorter than 15 characters leave the view empty.
		if(datetime.length() >= 15){
			String d = datetime.substring(0, 10);
			String t = datetime.substring(11);
			if(d.equals(today)){
				viewHolder.dateTimeView.setText(t);
			}else{
				viewHolder.dateTimeView.setText(datetime);
			}
		}else{
			viewHolder.dateTimeView.setText("");
		}
		// Content is parsed as HTML after trimming, and null content was already turned into an
		// empty string.
		viewHolder.contentTextView.setText(Html.fromHtml(content.trim()));

		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView dateTimeView;
		TextView classesTextView;
		TextView contentTextView;
		TextView more;
		AutoAdjustHeightImageView imageView;
	}
}
