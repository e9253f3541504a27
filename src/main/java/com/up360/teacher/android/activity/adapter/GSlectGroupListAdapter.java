/*
 * Lists GroupBean groups with a check mark. Whether a row is checked comes from selectIds, a
 * public list of hx group ids that the adapter only reads. After changing selectIds, the owner has
 * to refresh the adapter for the rows to redraw.
 */
package com.up360.teacher.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.GroupBean;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class GSlectGroupListAdapter extends AdapterBase<GroupBean> {
    /**
     * Matched with contains against each group's getHxGroupId(); a duplicate id changes nothing in
     * the display.
     */
    public ArrayList<String> selectIds = new ArrayList<String>();

    public GSlectGroupListAdapter(Context con) {
        super(con);
    }


    class ViewHolder {
        public TextView classNameTextView;
        public ImageView imageView;
        public CheckBox checkBox;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_listview_h_select_notice_object, null);
            viewHolder.classNameTextView = (TextView) convertView.findViewById(R.id.item_sn_classname_text);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_sn_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GroupBean groupBean = getItem(position);
        viewHolder.classNameTextView.setText(groupBean.getGroupName());
        // Both branches set the image and background, so a reused row never keeps the previous
        // group's state. Selected rows get the pressed check and a light grey background; the rest
        // get the normal check and white.
        if (selectIds.contains(groupBean.getHxGroupId())) {
            viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_press);
            convertView.setBackgroundColor(Color.rgb(245,245,245));
        } else {
            viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
