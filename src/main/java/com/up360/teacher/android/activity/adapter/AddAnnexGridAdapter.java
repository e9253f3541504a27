/*
 * Builds the attachment grid from static state in Bimp: selectedPhotoPathList holds the chosen
 * paths, bmp holds the thumbnails made so far, and max counts the paths already turned into
 * thumbnails. update decodes every path from max onward, then asks the listener to refresh.
 * getCount and getView show one cell per thumbnail plus a final add cell.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.Bimp;
import com.up360.teacher.android.utils.FileUtil;

/**
 * 布置作业的附件网格：Bimp.bmp 中的每张缩略图一格，最后一格是添加按钮。
 */
public class AddAnnexGridAdapter extends BaseAdapter {

	/** 缩略图生成完后通知界面刷新网格 */
	public interface IRefreshAddImgGridListener {
		void refreshAddImgGridListener();
	}

	private Context context;
	private IRefreshAddImgGridListener listener;

	public AddAnnexGridAdapter(Context context) {
		this.context = context;
	}

	public void setRefreshAddImgGridListener(IRefreshAddImgGridListener listener) {
		this.listener = listener;
	}

	/** 为 Bimp.selectedPhotoPathList 中尚未处理的图片生成缩略图，完成后通知刷新 */
	public void update() {
		// Starting at max means repeated calls decode only new paths; with max 2 and 5 paths,
		// indexes 2 to 4 are decoded and max ends at 5.
		while (Bimp.max < Bimp.selectedPhotoPathList.size()) {
			Bimp.bmp.add(FileUtil.getBitmapOfLocalImage(Bimp.selectedPhotoPathList.get(Bimp.max)));
			Bimp.max++;
		}
		if (listener != null) {
			listener.refreshAddImgGridListener();
		}
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// A null thumbnail falls through to the loading drawable; the position equal to the
		// thumbnail count is the add cell.
		if (position < Bimp.bmp.size() && Bimp.bmp.get(position) != null) {
			imageView.setImageBitmap(Bimp.bmp.get(position));
		} else if (position == Bimp.bmp.size()) {
			imageView.setImageResource(R.drawable.img_gridview_add);
		} else {
			imageView.setImageResource(R.drawable.loading);
		}
		return imageView;
	}
}
