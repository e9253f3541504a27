/*
 * Shows the image paths of the PictureBean list from the "photo_list" extra as text cells in a
 * three-column grid. Tapping a cell appends that picture's path to the shared
 * Bimp.selectedPhotoPathList and finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册内选图：列出 "photo_list" 中的图片，点选一张加入布置作业的已选图片（最多 9 张）后返回。
 */
public class HSelectPhotoGridActivity extends BaseActivity {

	private GridView gridView;
	private List<PictureBean> photoList = new ArrayList<PictureBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gridView = new GridView(this);
		setContentView(gridView);
		init();
	}

	@Override
	protected void loadViewLayout() {
		gridView.setNumColumns(3);
	}

	@Override
	protected void initData() {
		// Without the extra the list stays empty and the grid shows nothing.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("photo_list") != null) {
			photoList = (List<PictureBean>) getIntent().getExtras().getSerializable("photo_list");
		}
		List<String> paths = new ArrayList<String>();
		// Grid positions match photoList indexes one to one, which the click handler relies on.
		for (PictureBean bean : photoList) {
			paths.add(bean.getImagePath());
		}
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With nine paths already in the shared list, a tap adds nothing but still returns
				// RESULT_OK, so callers must check the list rather than the result code.
				if (Bimp.selectedPhotoPathList.size() < 9) {
					Bimp.selectedPhotoPathList.add(photoList.get(position).getImagePath());
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		// This screen handles no handler messages.
		return false;
	}
}
