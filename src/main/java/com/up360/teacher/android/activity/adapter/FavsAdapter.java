/*
 * Binds cursor rows with image, summary, title, isRead and tag columns to an article list item
 * through CursorAdapter's newView/bindView split. newView inflates the layout and caches its views
 * in a ViewHolder tag, and bindView fills them from the cursor's current row. Read rows get a grey
 * title and no new-item marker. Comma-separated tags become coloured labels. The divider of the
 * last row runs to the left edge.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.LogUtil;

public class FavsAdapter extends CursorAdapter {
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public FavsAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one label per comma-separated tag, e.g. "心理,安全" gives two labels. The layout is
     * cleared first because row views are reused. String.split drops trailing empty pieces, so
     * "心理," yields one label.
     */
    private void initTagText(LinearLayout layout, String tag, Context context) {
        String[] tags;
        if(tag.indexOf(",") != -1) {
            tags = tag.split(",");
        } else {
            tags = new String[]{tag};
        }
        layout.removeAllViews();
        for(int i = 0; i < tags.length; i++) {
            TextView tagTextView = new TextView(context);
            tagTextView.setTextColor(Color.WHITE);
            tagTextView.setTextSize(12);
            // setPadding takes pixels, while setTextSize(12) is in sp.
            tagTextView.setPadding(15, 2, 3, 2);
            setTagBg(tagTextView, tags[i]);
            tagTextView.setText(tags[i]);
            layout.addView(tagTextView);
        }

    }

    /**
     * Each of nine known tag words gets its own background; any other word falls back to
     * img_tag_bg10.
     */
    private void setTagBg(TextView tagTextView, String tag) {
        if(tag.equals("心理")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg1);
        } else if(tag.equals("生理")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg2);
        } else if(tag.equals("行为")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg3);
        } else if(tag.equals("安全")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg4);
        } else if(tag.equals("亲子")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg5);
        } else if(tag.equals("故事")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg6);
        } else if(tag.equals("益智")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg7);
        } else if(tag.equals("政策")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg8);
        } else if(tag.equals("观念")) {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg9);
        } else {
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg10);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        bitmapUtils.display(viewHolder.iconImageView, cursor.getString(cursor.getColumnIndex("image")));
        String content = cursor.getString(cursor.getColumnIndex("summary"));
        viewHolder.contentTextView.setText(content);

        String title = cursor.getString(cursor.getColumnIndex("title"));
        // The title column must be non-null. Titles longer than 12 characters are cut to their
        // first 12, with no ellipsis.
        if(title.length() > 12) {
            viewHolder.titleTextView.setText(title.substring(0, 12));
        } else {
            viewHolder.titleTextView.setText(title);
        }
        // Only isRead == 1 counts as read; any other value shows a black title and the new-item
        // marker.
        if(cursor.getInt(cursor.getColumnIndex("isRead")) == 1) {
            viewHolder.titleTextView.setTextColor(this.context.getResources().getColor(R.color.light_gray));
            viewHolder.newRemindText.setVisibility(View.GONE);
        } else {
            viewHolder.titleTextView.setTextColor(this.context.getResources().getColor(R.color.black));
            viewHolder.newRemindText.setVisibility(View.VISIBLE);
        }

        String tag = cursor.getString(cursor.getColumnIndex("tag"));
        // A null or empty tag still clears the layout, so labels from a reused row don't linger.
        if(tag == null || tag.equals("")) {
            viewHolder.tagLayout.removeAllViews();
        } else {
            initTagText(viewHolder.tagLayout, tag, this.context);
        }
        // The cast requires the divider's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
        // The last row's divider gets a left margin of 0 and every other row's gets 20 pixels.
        if(cursor.isLast()) {
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = 20;
        }
        viewHolder.line.setLayoutParams(lp);
        LogUtil.d("bindview", content);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_listview_parent_school, null);
        viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.item_parent_school_icon_image);
        viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.item_parent_school_title_text);
        viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.item_parent_school_content_text);
        viewHolder.newRemindText = (TextView) convertView.findViewById(R.id.new_remind_text);
        viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.item_parent_school_tag_layout);
        viewHolder.line = convertView.findViewById(R.id.line);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class ViewHolder {
        public ImageView iconImageView;
        public TextView titleTextView;
        public TextView contentTextView;
        public TextView newRemindText;
        public LinearLayout tagLayout;
        public View line;
    }
}
