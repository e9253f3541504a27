package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.utils.DesUtils;

import java.util.List;

/**
 * The rows of a choice dialog (a ListView in view_popup_list): one line of text per choice, in the
 * order of the list the caller passes; the caller's item click reads its own list at the same index.
 */
public class DialogListviewAdapter extends AdapterBase<String> {

    public DialogListviewAdapter(Context con, List<String> contents) {
        super(con);
        appendToList(contents);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = DesUtils.dip2px(context, 14);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
        }
        textView.setText(getItem(position));
        return textView;
    }
}
