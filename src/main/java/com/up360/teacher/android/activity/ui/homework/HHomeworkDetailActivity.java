/*
 * Shows one homework's details. initData requests the record using the homeworkId extra, and the
 * presenter's callback fills the text fields, the photo toggle and the attachment grid. The record
 * is kept so that a tap on a grid cell can open the large-image screen. That screen receives the
 * cell's position and the whole image list.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AAnnextGridAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomGridView;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;

public class HHomeworkDetailActivity extends BaseActivity {

	@ViewInject(R.id.homework_detail_title_text)
	private TextView homeworkNameText;

	@ViewInject(R.id.homework_detail_subject_text)
	private TextView subjectText;

	@ViewInject(R.id.homework_detail_object_text)
	private TextView objectText;

	@ViewInject(R.id.homework_detail_date_text)
	private TextView dateText;

	@ViewInject(R.id.homework_detail_require_text)
	private TextView requireText;

	@ViewInject(R.id.homework_detail_annex_gridview)
	private CustomGridView gridView;

	@ViewInject(R.id.arrangement_detail_photo_togglebtn)
	private ToggleButton toggleButton;

	private AAnnextGridAdapter adapter;

	private IHomeworkPresenter homeworkPresenter;
	
	/**
	 * Null until setHomeworkDeail runs; the grid click handler reads its image list.
	 */
	private HomeworkBean homeworkBea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_homework_detail);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// Created here so the presenter exists when initData sends the detail request.
		homeworkPresenter = new HomeworkPresenter(context, iHomeworkView);
		setTitleText("作业详情");
		adapter = new AAnnextGridAdapter(context);
		gridView.setAdapter(adapter);

	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				// The index and the full image list go together, so the next screen gets both the
				// tapped position and every image that index points into.
				bundle.putInt("position", arg2);
				bundle.putSerializable("homeworkImageBeans",
						homeworkBea.getImages());
				activityIntentUtils.turnToActivity(HShowBigImageActivity.class,
						bundle);

			}
		});
	}

	@Override
	protected void initData() {
		// The id comes from the launching intent's extras as an int.
		int homeworkId = getIntent().getExtras().getInt("homeworkId");
		homeworkPresenter.getHomeworkDetail(homeworkId);
	}

	private IHomeworkView iHomeworkView = new IHomeworkView() {

		@Override
		public void setHomeworkDeail(HomeworkBean homeworkBean) {
			
		    // Stored first so the grid's click handler reads the same record whose images fill the
		    // grid below.
		    HHomeworkDetailActivity.this.homeworkBea = homeworkBean;
			homeworkNameText.setText(homeworkBean.getHomeworkName());
			subjectText.setText(homeworkBean.getSubject());
			objectText.setText(homeworkBean.getObject());
			dateText.setText(homeworkBean.getEndTime());
			requireText.setText(homeworkBean.getMemo());
			
			// Only the exact string "1" turns the photo toggle on; any other flag value turns it
			// off.
			if(homeworkBean.getImageFlag().equals("1")){
				toggleButton.setChecked(true);
			}else{
				toggleButton.setChecked(false);
			}
			adapter.clearTo(homeworkBean.getImages());
			
		}
	};

}
