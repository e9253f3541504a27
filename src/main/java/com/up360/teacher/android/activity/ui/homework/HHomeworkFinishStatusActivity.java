/*
 * Shows how a homework has been completed, with a circle chart in the list header and one row per
 * assigned object. initData sends the homeworkId and endTime extras to the presenter. The callback
 * stores the returned record, builds a CircleLoadHandler from the finished rate and unfinished
 * count, and fills the rows. Tapping a row opens a per-object screen with that object's id lists
 * and name, and logs an analytics event.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AHomeworkFinishStatusListAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleChartView;
import com.up360.teacher.android.activity.view.CircleLoadHandler;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;

public class HHomeworkFinishStatusActivity extends BaseActivity {

	@ViewInject(R.id.homework_finish_status_list)
	private ListView listView;

	private CircleChartView circleChart;

	private IHomeworkPresenter homeworkPresenter;

	private CircleLoadHandler circleLoadHandler;

	private AHomeworkFinishStatusListAdapter adapter;

	private View headView;

	/**
	 * Null until the finish-status callback runs; the click handler checks it before indexing into
	 * its objects.
	 */
	private HomeworkBean homeworkData;

	private String endTime;

	private int homeworkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_finish_status);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		headView = inflater.inflate(R.layout.view_head_a_finish_status, null);
		circleChart = (CircleChartView) headView
				.findViewById(R.id.finish_status_corcleChart);
		// The chart is given the screen width held by the base class.
		circleChart.setWidthScreen(widthScreen);

		adapter = new AHomeworkFinishStatusListAdapter(context);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);

		homeworkPresenter = new HomeworkPresenter(context, iHomeworkView);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position 0 is the header view
				if(position != 0){
					if(homeworkData != null){
						Bundle bundle = new Bundle();
						// The header shifts every row down by one, so list position 3 maps to
						// getObjects() index 2.
						bundle.putIntegerArrayList("homeworkIds", homeworkData.getObjects().get(position-1).getHomeworkIds());
						bundle.putIntegerArrayList("homeworkObjectIds", homeworkData.getObjects().get(position-1).getHomeworkObjectIds());
						bundle.putString("objectName", homeworkData.getObjects().get(position-1).getObjectName());
						activityIntentUtils.turnToActivity(HHomeworkFinishStatusObjectAcivity.class, bundle);
						MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CHECK_JOB_COMPLETE);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle =  getIntent().getExtras();
		endTime = bundle.getString("endTime");
		// If reading the id throws, the request goes out with -1 instead.
		try{
			homeworkId = bundle.getInt("homeworkId");
		}
		catch (Exception e)
		{
			homeworkId = -1;
		}
		setTitleText("作业完成情况");
		homeworkPresenter.getHomeworkFinsihStatus(homeworkId, endTime, "2");
	}

	private IHomeworkView iHomeworkView = new IHomeworkView() {

		@Override
		public void setHomeworkFinsihStatus(HomeworkBean homeworkBean) {
			homeworkData = homeworkBean;
			// getFinishedRate is a string parsed as a whole number, so "75" works but a decimal or
			// empty string throws NumberFormatException.
			circleLoadHandler = new CircleLoadHandler(Integer
					.parseInt(homeworkBean.getFinishedRate()), homeworkBean
					.getUnfinishedCount(), circleChart);
			// Rows come from the same objects list the click handler indexes, which keeps row and
			// data positions aligned.
			adapter.clearTo(homeworkBean.getObjects());
		}
	};
}
