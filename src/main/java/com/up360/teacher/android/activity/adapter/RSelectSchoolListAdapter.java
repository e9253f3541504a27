/*
 * Lists schools with a group header above the first school of each run sharing the same head text.
 * A row's header is decided by comparing its head text with the previous row's, so equal head
 * values must be adjacent in the data for each group to get one header. Rows reuse their views
 * through a ViewHolder kept in the view tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.SchoolBean;

/**
 * <p>描述：选择学校列表适配器</p>
 */

public class RSelectSchoolListAdapter extends AdapterBase<SchoolBean> {

    public RSelectSchoolListAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_r_select_school, null);

            holder.headLayout = (LinearLayout) convertView.findViewById(R.id.item_select_school_head_layout);
            holder.headTextView = (TextView) convertView.findViewById(R.id.item_select_school_head_text);
            holder.schoolNameTextView = (TextView) convertView.findViewById(R.id.item_select_school_name_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolBean item = getItem(position);
        // Row 0 has no predecessor, so it shows its header whenever head text is present. An empty
        // head at row 0 falls to the else branch and is hidden without reading position -1. For
        // example, heads A, A, B show headers on rows 0 and 2.
        if (position == 0 && !"".equals(item.getHeadFirst())) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headTextView.setText(item.getHeadFirst());
        } else {
            if (!"".equals(item.getHeadFirst())) {
                SchoolBean itemLast = getItem(position - 1);
                if (item.getHeadFirst().equals(itemLast.getHeadFirst())) {
                    holder.headLayout.setVisibility(View.GONE);
                } else {
                    holder.headLayout.setVisibility(View.VISIBLE);
                    holder.headTextView.setText(item.getHeadFirst());
                }
            } else {
                holder.headLayout.setVisibility(View.GONE);
            }
        }
        // Surrounding whitespace is trimmed before display.
        holder.schoolNameTextView.setText(item.getSchoolName().toString().trim());
        return convertView;
    }

    private class ViewHolder {

        private LinearLayout headLayout;
        private TextView headTextView;
        private TextView schoolNameTextView;
    }
}
