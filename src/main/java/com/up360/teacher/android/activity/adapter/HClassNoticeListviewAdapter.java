/*
 * Renders a chat-style list of class notices, choosing a right-hand layout for notices the current
 * user sent and a left-hand layout for notices from others. getExView compares each notice's
 * sender id with the id given to setUserId, so setUserId should be called before rows are bound.
 * That comparison picks the layout, the avatar source, whether the full image or the thumbnail is
 * shown, and the text of the recipients line. Avatar taps open a person card and image taps open a
 * full-size viewer, both through the hosting BaseActivity. The send time is shortened to just the
 * time for notices dated today.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FGroupPersonCardActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FNoticeShowBigImageActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 班级通知
 *
 */
public class HClassNoticeListviewAdapter extends AdapterBase<NoticeBean> {

	private LayoutInflater layoutInflater;
	/**
	 * Starts empty, and a sender id built with String.valueOf is compared against it, so until
	 * setUserId runs rows are treated as coming from other senders.
	 */
	private String myUserId = "";
	/**
	 * Fixed once in the constructor, so a list kept open past midnight still compares send dates
	 * against the day the adapter was created.
	 */
	private String today = "";

	public void setUserId(String userId){
		myUserId = userId;
	}
	
	public HClassNoticeListviewAdapter(Context con) {
		super(con);
		layoutInflater = LayoutInflater.from(con);
		// Sets the placeholder shown when an avatar or attached image fails to load.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
		long time = System.currentTimeMillis();  
		final SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd"); 
		Date date = new Date(time);
		today = format.format(date);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final NoticeBean noticeInbox = getItem(position);
		final String sendUserId = String.valueOf(noticeInbox.getSendUserId());
		final String sendAvater = noticeInbox.getSendAvatar();
		// A recycled view is reused only if its holder was built for the same side; for example, a
		// right-hand row recycled for another sender's notice has isOwn true against false, so the
		// left layout is inflated instead.
		if (convertView == null || ((ViewHolder) convertView.getTag()).isOwn != myUserId.equals(sendUserId)) {
			viewHolder = new ViewHolder();
			viewHolder.isOwn = myUserId.equals(sendUserId);
			if(myUserId.equals(sendUserId)){
				convertView = layoutInflater.inflate(R.layout.item_listview_notice_chat_r, null);
			}else{
				convertView = layoutInflater.inflate(R.layout.item_listview_notice_chat_l, null);
			}
			viewHolder.item_notice_image = (CircleImageView) convertView.findViewById(R.id.item_notice_image);
			viewHolder.usernameView = (TextView) convertView.findViewById(R.id.item_notice_username_text);
			viewHolder.classesTextView = (TextView) convertView.findViewById(R.id.item_notice_classes_text);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.item_notice_content_text);
			viewHolder.dateTimeView = (TextView) convertView.findViewById(R.id.item_notice_datetime_text);

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_notice_file_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Own notices take the avatar from stored preferences and show the full image; others show
		// the sender's avatar and the thumbnail. Visibility is set in every branch because a
		// reused row may still carry the previous notice's state.
		if(myUserId.equals(sendUserId)){
			bitmapUtils.display(viewHolder.item_notice_image, sharedPreferencesUtils.getStringValues("avatar"));
			if(!"".equals(noticeInbox.getImage())){
				viewHolder.imageView.setVisibility(View.VISIBLE);
				bitmapUtils.display(viewHolder.imageView, noticeInbox.getImage());
			}else{
				viewHolder.imageView.setVisibility(View.GONE);
			}
		}else{
			bitmapUtils.display(viewHolder.item_notice_image, sendAvater);
			if(!"".equals(noticeInbox.getImageThumb())){
				viewHolder.imageView.setVisibility(View.VISIBLE);
				bitmapUtils.display(viewHolder.imageView, noticeInbox.getImageThumb());
			}else{
				viewHolder.imageView.setVisibility(View.GONE);
			}
		}
		
		// Listeners are rebound on every bind so they capture this row's sender; tapping your own
		// avatar does nothing, while another sender's opens the card with operateType 4 and that
		// sender's id.
		viewHolder.item_notice_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity parent = (BaseActivity) context;
				if(!myUserId.equals(sendUserId)){
					Bundle bundle = new Bundle();
					bundle.putInt("operateType", 4);
					bundle.putString("userId", sendUserId);
					parent.activityIntentUtils.turnToActivity(FGroupPersonCardActivity.class, bundle);
				}
			}
		});
		// Passes getImage to the viewer, so rows that display the thumbnail still open the full
		// image.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity parent = (BaseActivity) context;
				Bundle bundle = new Bundle();
				bundle.putString("picturePath", noticeInbox.getImage());
				parent.activityIntentUtils.turnToActivity(FNoticeShowBigImageActivity.class, bundle);
			}
		});

		viewHolder.usernameView.setText(new StringBuilder().append(noticeInbox.getSendRealName()).append("老师").toString());
		if(myUserId.equals(sendUserId)){
			// A recipient list longer than 14 characters moves to the line after the label; with
			// 20 characters the label stands alone and the list follows on the next line.
			if(noticeInbox.getObjects().length()>14){
				viewHolder.classesTextView.setText("通知对象:\n" + noticeInbox.getObjects());
			}else{
				viewHolder.classesTextView.setText("通知对象:" + noticeInbox.getObjects());
			}
		}else{
			// For notices from others this line holds a greeting built from the current user's
			// stored realName instead of the recipient list.
			viewHolder.classesTextView.setText(new StringBuilder().append(sharedPreferencesUtils.getStringValues("realName")).append("老师：您好!").toString());
		}
		String content = noticeInbox.getContent();
		if(content == null){
			content = "";
		}
		String datetime = noticeInbox.getSendTime();
		if(datetime == null){
			datetime = "";
		}
		// sendTime is expected as "yyyy-MM-dd" plus a time. Characters 0–9 are the date and
		// character 11 onward is the time. When the date equals today, only the time is shown.
		// Values shorter than 15 characters leave the date view empty.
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
		// Null content was already turned into an empty string, so trim cannot throw here.
		viewHolder.contentTextView.setText(content.trim());

		return convertView;
	}

	/**
	 * isOwn records which of the two layouts the holder's views came from, which the reuse check
	 * in getExView relies on.
	 */
	class ViewHolder {
		CircleImageView item_notice_image;
		TextView dateTimeView;
		TextView classesTextView;
		TextView usernameView;
		TextView contentTextView;
		ImageView imageView;
		boolean isOwn;
	}
}
