/*
 * Lists the homework the teacher assigned today and opens the detail screen for a tapped row.
 * After layout injection, loadViewLayout sets up the adapter, shows a first-run guide once per
 * user, and asks the presenter for homework dated today. The presenter answers through
 * iHomeworkView, which fills both the adapter and homeworkBeans; the row click reads homeworkBeans
 * by position to get the id. The two guide images form a short chain: tapping the first shows the
 * second, and tapping the second hides it.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.ATodayHomeworkListviewAapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 我对外布置的作业列表界面
 */
public class HTodayHomeworkListActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.today_homework_list)
	private ListView listView;
	private ATodayHomeworkListviewAapter adapter;
	@ViewInject(R.id.add_homework_img)
	private ImageView addImageView;

	@ViewInject(R.id.homework_guide_5_img)
	private ImageView guide5Image;

	@ViewInject(R.id.homework_guide_6_img)
	private ImageView guide6Image;

	private IHomeworkPresenter homeworkPresenter;
	private ArrayList<HomeworkBean> homeworkBeans = new ArrayList<HomeworkBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_toady_homework);
		// Injection must come before init, since the view fields set by @ViewInject are used by
		// the setup methods.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("今日布置的作业");
		// 初始化Adapter
		adapter = new ATodayHomeworkListviewAapter(context);
		listView.setAdapter(adapter);

		// The key includes the user id, so each user sees the guide once; it defaults to true and
		// is written false right after it is shown.
		if (sharedPreferencesUtils.getBooleanValues("guide_ATodayHomeworkListActivity"+SystemConstants.USER_ID, true)) {
			guide5Image.setVisibility(View.VISIBLE);
			sharedPreferencesUtils.putBooleanValues("guide_ATodayHomeworkListActivity"+SystemConstants.USER_ID, false);
		}
		homeworkPresenter = new HomeworkPresenter(this.context,
				iHomeworkView);
		// The current date formatted with dateFormat3 selects today's homework; the results arrive
		// later in iHomeworkView.
		homeworkPresenter.queryHomeworkOfDate(TimeUtils.getCurrentTime(TimeUtils.dateFormat3), "1");
	}

	@Override
	protected void setListener() {
		addImageView.setOnClickListener(this);
		guide5Image.setOnClickListener(this);
		guide6Image.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list position indexes homeworkBeans, which is filled from the same list
				// handed to the adapter.
				bundle.putInt("homeworkId",
						homeworkBeans.get(position).getHomeworkId());
				activityIntentUtils.turnToActivity(
						HHomeworkDetailActivity.class, bundle);

			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_homework_img:
			activityIntentUtils
					.turnToActivity(HArrangementHomeworkActivity.class);
			break;
		case R.id.homework_guide_5_img:
			guide5Image.setVisibility(View.GONE);
			guide6Image.setVisibility(View.VISIBLE);
			break;
		case R.id.homework_guide_6_img:
			guide6Image.setVisibility(View.GONE);
			break;
		}

	}

	private IHomeworkView iHomeworkView = new IHomeworkView() {

		@Override
		public void setQueryHomeworkDate(ArrayList<HomeworkBean> homeworkList) {
			// The adapter takes the result list while homeworkBeans keeps the beans for the click
			// handler to look up ids.
			adapter.clearTo(homeworkList);
			homeworkBeans.addAll(homeworkList);
		}
	};

}
