/*
 * Renders the notice outbox list, reusing the inbox row layout but filling its warning image
 * instead of an unread badge. Each row shows the recipient list, shortened to 10 characters, and a
 * formatted send time. It then either shows the notice title or a failure text with the warning
 * icon, depending on the send status.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.utils.TimeUtils;

/**
 * 通知消息
 *
 */
public class HNoticeOutboxListviewAdapter extends AdapterBase<NoticeBean> {

	private LayoutInflater layoutInflater;
	
	public HNoticeOutboxListviewAdapter(Context con) {
		super(con);
		layoutInflater = LayoutInflater.from(con);
	}
	
	@Override
	protected View getExView(int position, View itemView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (itemView == null) {
			viewHolder = new ViewHolder();
			// Same layout as the inbox list; this adapter fills the warning image and never
			// touches the unread badge.
			itemView = layoutInflater.inflate(
					R.layout.item_listview_notice, null);
			viewHolder.titleView = (TextView) itemView
					.findViewById(R.id.item_notice_title_text);
			viewHolder.contentTextView = (TextView) itemView
					.findViewById(R.id.item_notice_content_text);
			viewHolder.timeTextView = (TextView) itemView
					.findViewById(R.id.item_notice_sendtime_text);
			viewHolder.warningImageView = (ImageView) itemView
					.findViewById(R.id.item_notice_warning_image);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) itemView.getTag();
		}
		NoticeBean noticeOutboxBean = getItem(position);
		// Recipient lists over 10 characters are cut to their first 10 plus "...", so 12
		// characters become 10 followed by the ellipsis.
		if(noticeOutboxBean.getObjects().length()>10){
			viewHolder.titleView.setText(noticeOutboxBean.getObjects().substring(0, 10)+"...");
		}else{
			viewHolder.titleView.setText(noticeOutboxBean.getObjects());
		}
		viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(noticeOutboxBean.getSendTime()));
		// Status 1 shows the title and hides the warning; status 2 shows the failure text and the
		// warning. Any other status changes neither view, so a reused row keeps its previous
		// content.
		if(noticeOutboxBean.getSendStatus() == 1){
			viewHolder.contentTextView.setText(noticeOutboxBean.getTitle());
			viewHolder.warningImageView.setVisibility(View.GONE);
		}else if(noticeOutboxBean.getSendStatus() == 2){
			viewHolder.contentTextView.setText("发送失败");
			viewHolder.warningImageView.setVisibility(View.VISIBLE);
		}
		return itemView;
	}

	class ViewHolder {
		TextView titleView;
		TextView contentTextView;
		TextView timeTextView;
		ImageView warningImageView;
	}
}
