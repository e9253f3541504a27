/*
 * Shows notice rows from a Cursor with title, content, isRead and insertTime columns. newView
 * inflates the notice layout and caches its four TextViews in a ViewHolder tag. bindView fills
 * them for the cursor's current row, showing an unread marker and a formatted insert time.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.TimeUtils;

public class GGroupNoticeAdapter extends CursorAdapter {
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public GGroupNoticeAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.p_img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.p_img_default);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.titleView.setText(cursor.getString(cursor.getColumnIndex("title")));
        viewHolder.contentTextView.setText(cursor.getString(cursor.getColumnIndex("content")));

        // isRead is read as text and must be non-null. Only "0" shows the unread marker; any other
        // value hides it.
        if(cursor.getString(cursor.getColumnIndex("isRead")).equals("0")) {
            viewHolder.unReadTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unReadTextView.setVisibility(View.GONE);
        }

        // insertTime is read as a long and formatted by TimeUtils.getTimeFormat.
        viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(cursor.getLong(cursor.getColumnIndex("insertTime"))));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_listview_notice, null);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_notice_title_text);
        viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.item_notice_content_text);
        viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.item_notice_sendtime_text);
        viewHolder.unReadTextView = (TextView) convertView.findViewById(R.id.item_notice_unread_text);
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView contentTextView;
        TextView unReadTextView;
        TextView timeTextView;
    }
}
