/*
 * Binds activity notice rows: a banner image, a title, a start-to-end date range and a participant
 * count. The constructor sets one default drawable for both loading and failed banner images, and
 * each bind fills every shown field from the notice at that position. Recycled rows reuse the
 * holder stored in the view's tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.AutoAdjustHeightImageView;
import com.up360.teacher.android.bean.ActivityNoticeBean;
import com.up360.teacher.android.utils.TimeUtils;

public class HActivityNoticeListAdapter extends AdapterBase<ActivityNoticeBean> {

    
    public HActivityNoticeListAdapter(Context con) {
        super(con); 
        // The same notice drawable is used while the banner loads and when it fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_activity_notice_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_activity_notice_default);
        
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_listview_activity_notice, null);
            viewHolder.imageView = (AutoAdjustHeightImageView) convertView
                    .findViewById(R.id.item_activity_notice_image);
            viewHolder.tagImageView = (ImageView) convertView
                    .findViewById(R.id.item_activity_notice_tag_img);
            viewHolder.dateTextView = (TextView) convertView
                    .findViewById(R.id.item_activity_notice_date_text);
            viewHolder.titleTextView = (TextView) convertView
                    .findViewById(R.id.item_activity_notice_title_text);
            viewHolder.countTextView = (TextView) convertView
                    .findViewById(R.id.item_activity_notice_count_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ActivityNoticeBean activityNoticeBean = getItem(position);
        bitmapUtils.display(viewHolder.imageView, activityNoticeBean.getImage());
        // An empty keyword leaves the bare name; keyword "A" with name "B" gives "[A]B".
        if ("".equals(activityNoticeBean.getKeyword())) {
            viewHolder.titleTextView.setText(activityNoticeBean.getName());
        }else {
            viewHolder.titleTextView.setText("[" + activityNoticeBean.getKeyword() + "]" + activityNoticeBean.getName());
        }
        
        // Start and end times each pass through TimeUtils.formatStringDate with dateFormat and
        // dateFormat7, and the two results are joined by "~".
        viewHolder.dateTextView.setText(TimeUtils.formatStringDate(
                TimeUtils.dateFormat, TimeUtils.dateFormat7,
                activityNoticeBean.getStartTime()) + "~" + TimeUtils.formatStringDate(
                        TimeUtils.dateFormat, TimeUtils.dateFormat7,
                        activityNoticeBean.getEndTime()));
        // Html.fromHtml renders only the count in the #63a309 font color, with the text around it
        // in the view's own color.
        viewHolder.countTextView.setText(Html.fromHtml("已有<font color = \"#63a309\">" + activityNoticeBean.getCount() + "</font>人参加"));
        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private AutoAdjustHeightImageView imageView;
        private ImageView tagImageView;
        private TextView dateTextView;
        private TextView titleTextView;
        private TextView countTextView;
    }
}
