/*
 * Gives one grid cell per attachment in the adapter's list. Each cell is an ImageView, reusing
 * convertView when it already is one, and it always shows the loading drawable whatever the item.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkImageBean;

/**
 * 作业详情的附件图片网格：每张附件一格。
 */
public class AAnnextGridAdapter extends AdapterBase<HomeworkImageBean> {

	public AAnnextGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setImageResource(R.drawable.loading);
		return imageView;
	}
}
