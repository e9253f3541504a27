/*
 * Renders the notice inbox list, one row per class or system notice, with a title, the notice
 * title as preview text, a formatted send time and an unread badge. The unread count is read from
 * NoticeDBHelper for the row's class each time a row is bound. The badge is drawn by
 * Utils.showMsgNum using the density passed to setDensity, so that setter should be called before
 * the list is shown.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.Utils;

/**
 * 通知消息
 *
 */
public class HNoticeInboxListviewAdapter extends AdapterBase<NoticeBean> {

	private LayoutInflater layoutInflater;
	/**
	 * Obtained once through install in the constructor and then queried for every bound row.
	 */
	private NoticeDBHelper noticeDBHelper;
	/**
	 * Defaults to 0 until setDensity is called; it is only passed on to Utils.showMsgNum.
	 */
	private float density;

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public HNoticeInboxListviewAdapter(Context con) {
		super(con);
		layoutInflater = LayoutInflater.from(con);
		noticeDBHelper = NoticeDBHelper.install(con);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_listview_notice, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.item_notice_title_text);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.item_notice_content_text);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.item_notice_sendtime_text);
			viewHolder.unReadCountTextView = (TextView) convertView
					.findViewById(R.id.item_notice_unread_cout_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeBean noticeBean = getItem(position);
		
		// Type 1 builds the title from the class name plus a fixed suffix, and type 2 uses a fixed
		// system title. Other types set no title, so a reused row keeps the previous title.
		switch(noticeBean.getNoticeType()){
		case 1:
			viewHolder.titleView.setText(new StringBuilder().append(noticeBean.getClassName()).append("通知").toString());
			break;
		case 2:
			viewHolder.titleView.setText("系统通知");
			break;
		}
		viewHolder.contentTextView.setText(noticeBean.getTitle());

		// Runs a database query for every bound row on the calling thread. classId must be numeric
		// text, because Long.parseLong throws NumberFormatException otherwise.
		int unReadCount = noticeDBHelper.queryUnReadCountOfClass(Long.parseLong(noticeBean.getClassId()));
		Utils.showMsgNum(viewHolder.unReadCountTextView, unReadCount, density);
		
		viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(noticeBean.getSendTime()));
		
		return convertView;
	}
	
	class ViewHolder {
		TextView titleView;
		TextView contentTextView;
		TextView timeTextView;
		TextView unReadCountTextView;
	}
}
