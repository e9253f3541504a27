/*
 * Lists the receivers of a notice who have or have not confirmed it, with a tab for each list.
 * There are two entry modes, chosen by intent extras. The get_notice_detail flag copies the
 * teacher lists from NoticeDetailActivity.mNoticeDetail with no request. Otherwise a notice_id and
 * class_object make the presenter fetch that class's students, and the result fills the lists in
 * iNoticeView. mShowConfirmed records the selected tab so an asynchronous result lands on the list
 * being shown, and a data-set observer shows the divider line only when the adapter has rows.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.NoticeDetailBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;

import java.util.ArrayList;

public class NoticeDetailConfirmActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.receivers)
	private ListView lvReceivers;
	@ViewInject(R.id.not_confirm)
	private TextView tvNotConfirm;
	@ViewInject(R.id.confirmed)
	private TextView tvConfirmed;
	@ViewInject(R.id.line)
	private View vLine;
	
	private NoticeConfirmAdapter mConfirmAdapter;
	private ArrayList<UserInfoBean> mConfirmedList = new ArrayList<UserInfoBean>();
	private ArrayList<UserInfoBean> mNotConfirmList = new ArrayList<UserInfoBean>();
	private INoticePresenter iNoticePresenter;
	/**
	 * True while the confirmed tab is selected. onClick sets it, and the class result reads it to
	 * pick which list to show.
	 */
	private boolean mShowConfirmed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_hometoschool_notice_detail_confirm);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
		tvNotConfirm.setOnClickListener(this);
		tvConfirmed.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mConfirmAdapter = new NoticeConfirmAdapter(context, false);
		lvReceivers.setAdapter(mConfirmAdapter);
		// clearTo changes the adapter data and fires this observer. INVISIBLE rather than GONE
		// keeps the divider's space in the layout when the list is empty.
		mConfirmAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if(mConfirmAdapter.getCount() > 0){
					vLine.setVisibility(View.VISIBLE);
				}else{
					vLine.setVisibility(View.INVISIBLE);
				}
			}
		});
		// The presenter is created before the extras are read, because the class branch sends its
		// request at once.
		iNoticePresenter = new NoticePresenterImpl(context, iNoticeView);
		
		Bundle bd = getIntent().getExtras();
		if(bd != null){
			//顶部老师统计，不用调接口
			if(bd.getBoolean("get_notice_detail")){
				// Relies on NoticeDetailActivity having stored a detail first. That screen
				// launches this one in teacher mode only after its mNoticeDetail is set.
				mNotConfirmList.addAll(NoticeDetailActivity.mNoticeDetail.getTeachersNotConfirm());
				mConfirmedList.addAll(NoticeDetailActivity.mNoticeDetail.getTeachersConfirmed());
				mConfirmAdapter.clearTo(mNotConfirmList);
				tvNotConfirm.setText("未确认(" + mNotConfirmList.size() + ")");
				tvConfirmed.setText("已确认(" + mConfirmedList.size() + ")");
				
			}else{
				long noticeId = bd.getLong("notice_id");
				ClassBean classBean = (ClassBean)bd.getSerializable("class_object");
				// Both a nonzero notice id and a class are needed. Otherwise no request is sent
				// and the title stays unset, so the lists remain empty.
				if(noticeId != 0 && classBean != null){
					iNoticePresenter.getNoticeDetail(noticeId, classBean.getClassId());
					setTitleText(classBean.getClassName());
				}
			}
		}
	}
	
	private INoticeView iNoticeView = new INoticeView(){
		// Rebuilds both lists from the class's students. A null list from the server leaves that
		// side empty, with a count of 0.
		@Override
		public void onGetNoticeDetailClassSuccess(NoticeDetailBean detail) {
			mNotConfirmList.clear();
			if (detail.getStudentsNotConfirm() != null) {
				mNotConfirmList.addAll(detail.getStudentsNotConfirm());
			}
			mConfirmedList.clear();
			if (detail.getStudentsConfirmed() != null) {
				mConfirmedList.addAll(detail.getStudentsConfirmed());
			}
			
			// Results land on the list of the tab currently selected. The tab backgrounds are left
			// as they are.
			mConfirmAdapter.clearTo(mShowConfirmed ? mConfirmedList : mNotConfirmList);
			// The counts are refreshed whichever tab is shown. For example, 4 unconfirmed and 26
			// confirmed give 未确认(4) and 已确认(26).
			tvNotConfirm.setText("未确认(" + mNotConfirmList.size() + ")");
			tvConfirmed.setText("已确认(" + mConfirmedList.size() + ")");
		}
	};
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmed:
			// The flag is set before the list is swapped, so a class result that arrives later
			// still fills the confirmed tab the user picked.
			mShowConfirmed = true;
			mConfirmAdapter.clearTo(mConfirmedList);
			tvNotConfirm.setBackgroundResource(R.drawable.round_corner_left_green_stroke_white_solid_radius_5);
			tvNotConfirm.setTextColor(context.getResources().getColor(R.color.up360_main_color));
			tvConfirmed.setBackgroundResource(R.drawable.round_corner_right_green_radius_5);
			tvConfirmed.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case R.id.not_confirm:
			// Switching back resets the flag, so later results again fill the not-confirmed list.
			mShowConfirmed = false;
			mConfirmAdapter.clearTo(mNotConfirmList);
			tvNotConfirm.setBackgroundResource(R.drawable.round_corner_left_green_radius_5);
			tvNotConfirm.setTextColor(context.getResources().getColor(R.color.white));
			tvConfirmed.setBackgroundResource(R.drawable.round_corner_right_green_stroke_white_solid_radius_5);
			tvConfirmed.setTextColor(context.getResources().getColor(R.color.up360_main_color));
			break;
		default:
			break;
		}		
	}

}
