/*
 * Grid adapter that shows each string item as the single line of text in a reused cell.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;

/**
 * 选项分布：每格一行文字，如 "选A: 3人"、"未选: 1人"。
 */
public class DistributionAdapter extends AdapterBase<String> {

	public DistributionAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing cell is inflated; a recycled one is reused as is. Inflating without a
			// parent drops the root layout params from the layout file.
			convertView = inflater.inflate(R.layout.item_gridview_text, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(getItem(position));
		return convertView;
	}
}
