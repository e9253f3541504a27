/*
 * Binds each ClassBean to one row of the class-list layout, showing only its name: the headmaster
 * text stays hidden and the detail text is cleared.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;

/**
 * 班级列表：每行显示班级名称。
 */
public class HClassListListviewAdapter extends AdapterBase<ClassBean> {

    public HClassListListviewAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // Hiding the headmaster view only when a row is inflated is enough, because a reused row
        // comes back with it already hidden.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_myclass, null);
            convertView.findViewById(R.id.item_myclass_headmaster_text).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.item_myclass_name_text)).setText(getItem(position).getClassName());
        ((TextView) convertView.findViewById(R.id.item_myclass_detail_text)).setText("");
        return convertView;
    }
}
