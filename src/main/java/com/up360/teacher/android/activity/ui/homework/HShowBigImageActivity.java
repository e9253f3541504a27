/*
 * Shows a loading image and titles the screen with the one-based position of the chosen picture
 * within the "homeworkImageBeans" list.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.widget.ImageView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.HomeworkImageBean;

import java.util.ArrayList;

/**
 * 作业附件大图：显示 "homeworkImageBeans" 中第 "position" 张，标题为 "n/总数"。
 */
public class HShowBigImageActivity extends BaseActivity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		setContentView(imageView);
		init();
	}

	@Override
	protected void loadViewLayout() {
		imageView.setImageResource(R.drawable.loading);
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ArrayList<HomeworkImageBean> images = (ArrayList<HomeworkImageBean>) extras.getSerializable("homeworkImageBeans");
			// getInt returns 0 when "position" is missing, so the title then reads as the first
			// picture.
			int position = extras.getInt("position");
			if (images != null) {
				// Position 2 in a list of 5 gives the title "3/5"; without the list no title is
				// set.
				setTitle((position + 1) + "/" + images.size());
			}
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		return false;
	}
}
