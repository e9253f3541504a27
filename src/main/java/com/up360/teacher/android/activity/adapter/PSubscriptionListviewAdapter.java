/*
 * Lists subscription IDs as rows, each labelled with an age range and school stage from a static
 * table and marked selected or unselected by whether its ID is in subIds.
 */
package com.up360.teacher.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class PSubscriptionListviewAdapter extends AdapterBase<String> {

    /**
     * Shared by all instances and filled once by the static block; keys are the ID strings "1" to
     * "5".
     */
    private static Map<String, String> subscripMap = new HashMap<String, String>();
    /**
     * IDs drawn as selected; only membership is checked, so order and duplicates have no effect.
     */
    private List<String> subIds = new ArrayList<String>();

    public PSubscriptionListviewAdapter(Context con) {
        super(con);
    }

    static {

        subscripMap.put("1", "0-6        周岁(学前阶段)");
        subscripMap.put("2", "6-9        周岁(小学1-3年级)");
        subscripMap.put("3", "9-12      周岁(小学4-6年级)");
        subscripMap.put("4", "12-15    周岁(初中阶段)");
        subscripMap.put("5", "15         周岁以上(高中阶段)");
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_psubscription, null);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_listview_ps_text);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_listview_ps_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String subId = getItem(position);

        // An ID absent from the map gets null from get.
        viewHolder.nameTextView.setText(subscripMap.get(subId));
        if (subIds.contains(subId)) {
            viewHolder.imageView.setBackgroundResource(R.drawable.ps_select_img);
        } else {
            viewHolder.imageView.setBackgroundResource(R.drawable.ps_unselect_img);
        }
        return convertView;
    }

    public List<String> getSubIds() {
        return subIds;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show on the next bind; getSubIds
     * likewise returns this live list.
     */
    public void setSubIds(List<String> subIds) {
        this.subIds = subIds;
    }

    public static class ViewHolder {

        public TextView nameTextView;
        public ImageView imageView;
    }
}
