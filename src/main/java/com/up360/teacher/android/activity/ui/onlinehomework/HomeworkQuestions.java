/*
 * Lists the homework questions whose ids arrive in the launch extras under QUESTION_IDS, fetching
 * them through OnlineHomeworkPresenter and showing them in a ListView. Results come back through
 * iHomeworkView, which fills the adapter and mQuestions together, or swaps the list for the error
 * view on failure. Tapping a row opens HomeworkQuestionImages at that question's first image with
 * the whole list.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.OnlineHomeworkQuestionAdapter;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;

import java.util.ArrayList;

public class HomeworkQuestions extends BaseActivity{
	public static final String QUESTION_IDS = "question_ids";
	@ViewInject(R.id.question_list)
	private ListView question_list;
	@ViewInject(R.id.network_error)
	private RelativeLayout network_error;
	private Context mContext;
	private IOnlineHomeworkPresenter homeworkPresenter;
	private OnlineHomeworkQuestionAdapter mAdapter;
	private ArrayList<OnlineHomeworkQuestionBean> mQuestions;

	/**
	 * Shares the debug switch of OnlineHomeworkListFragment for the log lines here.
	 */
	private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
	private String TAG = "homeworkonline";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oh_homework_questions);
		mContext= this;
		ViewUtils.inject(this);
		init();
		mQuestions = new ArrayList<>();
		mAdapter = new OnlineHomeworkQuestionAdapter(mContext, 1);
		question_list.setAdapter(mAdapter);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width less 20, scaled by density; e.g. 720 px at density 2 gives (720-20)*2 =
		// 1400.
		screenWidth = (int) ((dm.widthPixels - 20) * dm.density);
	}
	/**
	 * Filled from the default display in onCreate before screenWidth is derived from it.
	 */
	final DisplayMetrics dm = new DisplayMetrics();
	int screenWidth;

	@Override
	protected void loadViewLayout() {
		homeworkPresenter =new OnlineHomeworkPresenter(mContext, iHomeworkView);
		setTitleText("查看习题");
	}

	@Override
	protected void setListener() {
		question_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Log.e("DebugUser", "position = " +position);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// Index 0 opens the question's first image; no "for_select" is put, so the image
				// screen reads false and hides its select icon.
				bundle.putInt("index", 0);
				bundle.putSerializable("questions", mQuestions);
				activityIntentUtils.turnToActivity(HomeworkQuestionImages.class, bundle);
			}
		});
	}

	@Override
	protected void initData() {
		//request questions by question ids
		if(getIntent().getExtras()!=null){
			ArrayList<Long> q_ids =(ArrayList<Long>)getIntent().getExtras().getSerializable(QUESTION_IDS);
			// Without extras or ids nothing is requested and the list stays empty.
			if(q_ids!=null){
				homeworkPresenter.getHomeworkQuestions(q_ids);
				if(DEBUG) Log.e(TAG,"q_ids not null, request ->");
			}
		}
	}

	private IOnlineHomeworkView iHomeworkView =new IOnlineHomeworkView() {

		@Override
		public void setHomeworkQuestion(ArrayList<OnlineHomeworkQuestionBean> question) {
			network_error.setVisibility(View.GONE);
			question_list.setVisibility(View.VISIBLE);
			// mQuestions is refilled alongside the adapter so row positions match the list passed
			// to the image screen.
			mAdapter.clearTo(question);
			mQuestions.clear();
			mQuestions.addAll(question);
		}

		@Override
		public void onFailed(final String msg) {
			if(DEBUG) Log.e(TAG,"failed msg = "+msg +" @"+this);
			// On failure the list is hidden and only the network error view shows.
			network_error.setVisibility(View.VISIBLE);
			question_list.setVisibility(View.GONE);
		}
	};

	@Override
	public boolean handleMessage(final Message msg) {
		return false;
	}
}
