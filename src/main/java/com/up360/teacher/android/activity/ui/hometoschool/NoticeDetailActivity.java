/*
 * Shows one home-to-school notice: its sender, send time, text, first audio clip and pictures,
 * then who has and has not confirmed it. The notice passed in the intent fills the header at once,
 * and a presenter request loads the receiver detail, which arrives in iNoticeView. That callback
 * picks a layout. It can show a receiver list with not-confirmed and confirmed tabs, a per-class
 * list whose rows open NoticeDetailConfirmActivity, or, when there is one class and no direct
 * receivers, a second class-level request whose result fills the receiver list. The last loaded
 * detail is kept in the static mNoticeDetail, which NoticeDetailConfirmActivity reads for the
 * teacher statistics.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.offlinehomework.ShowBigImageActivity;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.NoticeDetailBean;
import com.up360.teacher.android.bean.NoticeObjectBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.receivers)
	private ListView lvReceivers;
	@ViewInject(R.id.classes)
	private ListView lvClasses;
	@ViewInject(R.id.remind)
	private View remindBtn;
	
	TextView tvSender;
	TextView tvTime;
	/**
	 * One header view shared by lvReceivers and lvClasses. Only one of the two lists is visible at
	 * a time.
	 */
	private View mHeadView;
	private TextView tvNotice;
	private AudioPlayerView mAudioPlayerView;
	private PictureAttachmentView mPictureAttachmentView;
	
	private View vSwitchLayout;
	private TextView tvNotConfirm;
	private TextView tvConfirmed;
	private View vTeacherLayout;
	private TextView tvTeacherConfirmStatus;
	
	private NoticeConfirmAdapter mConfirmAdapter;
	private ClassAdapter mClassAdapter;
	/**
	 * Receiver lists rebuilt by each detail callback. onClick swaps the adapter between them when
	 * the tabs are clicked.
	 */
	private ArrayList<UserInfoBean> mConfirmedList = new ArrayList<UserInfoBean>();
	private ArrayList<UserInfoBean> mNotConfirmList = new ArrayList<UserInfoBean>();

	private INoticePresenter iNoticePresenter;
	NoticeObjectBean mNotice = null;
	/**
	 * Holds the server's flag so that switching back to the not-confirmed tab can show the button
	 * again after the confirmed tab hid it.
	 */
	private boolean isShowRemindBtn = false;	//是否显示提醒按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_hometoschool_notice_detail);
		ViewUtils.inject(this);
		// The header and all its child views are looked up before init() runs, so the fields are
		// set by the time any later setup touches them.
		mHeadView = inflater.inflate(
				R.layout.activity_ui_hometoschool_notice_detail_head, null);
		tvSender = (TextView) mHeadView.findViewById(R.id.sender);
		tvTime = (TextView) mHeadView.findViewById(R.id.send_time);
		tvNotice = (TextView) mHeadView.findViewById(R.id.notice_text);
		mAudioPlayerView = (AudioPlayerView) mHeadView.findViewById(R.id.notice_audio);
		mPictureAttachmentView = (PictureAttachmentView) mHeadView.findViewById(R.id.notice_pictures);
		
		vSwitchLayout = mHeadView.findViewById(R.id.switch_layout);
		tvNotConfirm = (TextView) mHeadView.findViewById(R.id.not_confirm);
		tvConfirmed = (TextView) mHeadView.findViewById(R.id.confirmed);
		vTeacherLayout = mHeadView.findViewById(R.id.teacher_layout);
		tvTeacherConfirmStatus = (TextView) mHeadView.findViewById(R.id.teacher_confirm_status);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("通知详情");
	}

	@Override
	protected void setListener() {
		tvNotConfirm.setOnClickListener(this);
		tvConfirmed.setOnClickListener(this);
		lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// lvClasses has the header at position 0, so list positions are one ahead of
				// adapter indexes. For example, the first class row is position 1, which gives
				// index 0, and a tap on the header gives -1 and is ignored.
				position--; // 有head的情况
				if(position < 0){
					return;
				}
				Intent it = new Intent(context, NoticeDetailConfirmActivity.class);
				// Passes 0 when no notice was given. NoticeDetailConfirmActivity makes no request
				// when notice_id is 0.
				it.putExtra("notice_id", mNotice == null ? 0L : mNotice.getNoticeId());
				it.putExtra("class_object", mClassAdapter.getItem(position));
				startActivity(it);
			}
		});
		remindBtn.setOnClickListener(this);
		vTeacherLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mNotice = (NoticeObjectBean) bundle.getSerializable("notice");
		}
		iNoticePresenter = new NoticePresenterImpl(context, iNoticeView);
		if(mNotice != null){
			// The detail request is asynchronous, so the header fields below are filled from the
			// intent's notice while it is pending.
			iNoticePresenter.getNoticeDetail(mNotice.getNoticeId());
			tvSender.setText(Html.fromHtml("发布老师：&nbsp;<font color=\"#333333\">" + mNotice.getSenderRealName() + "</font>"));
			tvTime.setText(Html.fromHtml("发布时间：&nbsp;<font color=\"#333333\">" + mNotice.getSendTime() + "</font>"));
			if (!TextUtils.isEmpty(mNotice.getContent())) {
				tvNotice.setVisibility(View.VISIBLE);
				tvNotice.setText(mNotice.getContent());
			}
			if (mNotice.getAttach() != null) {
				// Only the first audio attachment is played, even if the list holds several.
				if (mNotice.getAttach().getAudio() != null && mNotice.getAttach().getAudio().size() > 0) {
					AudioBean audio = mNotice.getAttach().getAudio().get(0);
					mAudioPlayerView.setVisibility(View.VISIBLE);
					mAudioPlayerView.setAudioPath(audio.getUrl(), audio.getLength());
				} else {
					mAudioPlayerView.setVisibility(View.GONE);
				}

				if (mNotice.getAttach().getImage() != null && mNotice.getAttach().getImage().size() > 0) {
					mPictureAttachmentView.setVisibility(View.VISIBLE);
					mPictureAttachmentView.setData(mNotice.getAttach().getImage(), false);
					mPictureAttachmentView.setListener(new PictureAttachmentView.Listener() {
						@Override
						public void view(int curIndex, boolean isEditMode) {
							Bundle bd = new Bundle();
							bd.putInt("picture_index", curIndex);
							bd.putSerializable("picture_list", mNotice.getAttach().getImage());
							bd.putBoolean("is_edit_mode", false);
							Intent it = new Intent(context,
									ShowBigImageActivity.class);
							it.putExtras(bd);
							context.startActivity(it);
						}

						@Override
						public void add() {
						}
					});
				} else {
					mPictureAttachmentView.setVisibility(View.GONE);
				}
			}
		}
		mConfirmAdapter = new NoticeConfirmAdapter(context, true);
		// The same head view is added to both lists so it appears above whichever list is visible.
		// The class-list branch hides lvReceivers and takes the head view off it.
		lvReceivers.addHeaderView(mHeadView);
		lvReceivers.setAdapter(mConfirmAdapter);
		mClassAdapter = new ClassAdapter(context);
		lvClasses.addHeaderView(mHeadView);
		lvClasses.setAdapter(mClassAdapter);
	}
	
	private INoticeView iNoticeView = new INoticeView(){
		@Override
		public void onGetNoticeDetailSuccess(NoticeDetailBean detail) {
			// Stored in the static field before anything else, so the teacher_layout click and
			// NoticeDetailConfirmActivity can use this detail.
			mNoticeDetail = detail;
			mNotConfirmList.clear();
			// Teachers are flagged with setTeacher(true) and placed before students. For example,
			// 2 unconfirmed teachers and 5 unconfirmed students give a 7-entry list labelled
			// 未确认(7).
			if(detail.getTeachersNotConfirm() != null){
				ArrayList<UserInfoBean> teachers = detail.getTeachersNotConfirm();
				for (int i = 0; i < teachers.size(); i++) {
					teachers.get(i).setTeacher(true);
				}
				mNotConfirmList.addAll(teachers);
			}
			if (detail.getStudentsNotConfirm() != null) {
				// Students are sorted by class name in place, before they are copied, so each
				// class's students sit together after the teachers.
				UPUtility.sortChildrenByClassName(detail.getStudentsNotConfirm());
				mNotConfirmList.addAll(detail.getStudentsNotConfirm());
			}
			mConfirmedList.clear();
			if(detail.getTeachersConfirmed() != null){
				ArrayList<UserInfoBean> teachers = detail.getTeachersConfirmed();
				for (int i = 0; i < teachers.size(); i++) {
					teachers.get(i).setTeacher(true);
				}
				mConfirmedList.addAll(teachers);
			}
			if (detail.getStudentsConfirmed() != null) {
				UPUtility.sortChildrenByClassName(detail.getStudentsConfirmed());
				mConfirmedList.addAll(detail.getStudentsConfirmed());
			}

			// The tab labels show the two list sizes, and the adapter starts on the not-confirmed
			// list. When both lists are empty, the tabs and the receiver list are hidden.
			if(mNotConfirmList.size() > 0 || mConfirmedList.size() > 0){
				lvReceivers.setVisibility(View.VISIBLE);
				mConfirmAdapter.clearTo(mNotConfirmList);
				vSwitchLayout.setVisibility(View.VISIBLE);
				tvNotConfirm.setText("未确认(" + mNotConfirmList.size() + ")");
				tvConfirmed.setText("已确认(" + mConfirmedList.size() + ")");
				
			}else{
				vSwitchLayout.setVisibility(View.GONE);
				lvReceivers.setVisibility(View.GONE);
			}
			// 多老师通知
			if(detail.isSelectAllTeachers()){
				vTeacherLayout.setVisibility(View.VISIBLE);
				tvTeacherConfirmStatus.setText(Html.fromHtml("<font color=\"#ff9500\">" + detail.getRecvCntConfirmedTea() + "</font>/" + detail.getRecvCntTea()));
			}else{
				vTeacherLayout.setVisibility(View.GONE);
			}
			// 班级列表
			if(detail.getClassList() != null && detail.getClassList().size() > 0){
				// A single class with no direct receivers starts a second request for that class.
				// Its students arrive in onGetNoticeDetailClassSuccess, which fills lvReceivers.
				// Otherwise the class list replaces the receiver list and its tabs.
				if(detail.getClassList().size() == 1 && mNotConfirmList.size()==0 && mConfirmedList.size()==0){
					iNoticePresenter.getNoticeDetail(mNotice.getNoticeId(), detail.getClassList().get(0).getClassId());
				}else{
					mClassAdapter.clearTo(detail.getClassList());
					// 头部移交给班级列表：先从接收人列表中移除并解除其父视图
					lvReceivers.removeHeaderView(mHeadView);
					lvReceivers.setAdapter(mConfirmAdapter);
					lvClasses.setVisibility(View.VISIBLE);
					lvReceivers.setVisibility(View.GONE);
					vSwitchLayout.setVisibility(View.GONE);
				}
			}else{
				// With no class list, the teacher row is hidden too, even if isSelectAllTeachers
				// turned it on above.
				lvClasses.setVisibility(View.GONE);
				vTeacherLayout.setVisibility(View.GONE);
			}
			// 是否显示重新推送按钮
			if("1".equals(detail.getIsShowRemindBtn())){
				remindBtn.setVisibility(View.VISIBLE);
				isShowRemindBtn = true;
			}else{
				remindBtn.setVisibility(View.GONE);
				isShowRemindBtn = false;
			}
		}

		@Override
		public void onGetNoticeDetailClassSuccess(NoticeDetailBean detail) {
			// The class-level result holds students only. They are neither sorted nor flagged as
			// teachers, and the list starts on the not-confirmed entries without changing the tab
			// backgrounds.
			mNotConfirmList.clear();
			if (detail.getStudentsNotConfirm() != null) {
				mNotConfirmList.addAll(detail.getStudentsNotConfirm());
			}
			mConfirmedList.clear();
			if (detail.getStudentsConfirmed() != null) {
				mConfirmedList.addAll(detail.getStudentsConfirmed());
			}

			mConfirmAdapter.clearTo(mNotConfirmList);
			vSwitchLayout.setVisibility(View.VISIBLE);
			tvNotConfirm.setText("未确认(" + mNotConfirmList.size() + ")");
			tvConfirmed.setText("已确认(" + mConfirmedList.size() + ")");
			lvReceivers.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNoticeRepush(boolean suc) {
			if (suc){
				remindBtn.setVisibility(View.GONE);
			} else {
				remindBtn.setVisibility(View.VISIBLE);
			}
		}
	};
	
	//班级列表adapter
	class ClassAdapter extends AdapterBase<ClassBean>{

		public ClassAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.activity_ui_hometoschool_notice_detail_class, null);
				holder = new ViewHolder();
				holder.className = (TextView) convertView.findViewById(R.id.class_name);
				holder.confirmStatus = (TextView) convertView.findViewById(R.id.confirm_status);
				holder.line = convertView.findViewById(R.id.line);
				holder.baseLine = convertView.findViewById(R.id.base_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ClassBean bean = getItem(position);
			holder.className.setText(bean.getClassName());
			// The confirmed count is in orange before the slash. For example, 12 of 30 receivers
			// shows as 12/30.
			holder.confirmStatus.setText(Html.fromHtml("<font color=\"#ff9500\">" + bean.getRecvCntConfirmedClass() + "</font>/" + bean.getRecvCntClass()));
			// The last row swaps the inner separator for a full-width base line. Any other row
			// shows the inner separator.
			if (position == getCount() - 1) {
				holder.line.setVisibility(View.GONE);
				holder.baseLine.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.baseLine.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView className;
			TextView confirmStatus;
			View line; 
			View baseLine;
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reminders only concern unconfirmed receivers, so the remind button is hidden while the
		// confirmed tab is shown.
		case R.id.confirmed:
			mConfirmAdapter.clearTo(mConfirmedList);
			tvNotConfirm.setBackgroundResource(R.drawable.round_corner_left_green_stroke_white_solid_radius_5);
			tvNotConfirm.setTextColor(context.getResources().getColor(R.color.up360_main_color));
			tvConfirmed.setBackgroundResource(R.drawable.round_corner_right_green_radius_5);
			tvConfirmed.setTextColor(context.getResources().getColor(R.color.white));
			remindBtn.setVisibility(View.GONE);
			break;
		case R.id.not_confirm:
			mConfirmAdapter.clearTo(mNotConfirmList);
			tvNotConfirm.setBackgroundResource(R.drawable.round_corner_left_green_radius_5);
			tvNotConfirm.setTextColor(context.getResources().getColor(R.color.white));
			tvConfirmed.setBackgroundResource(R.drawable.round_corner_right_green_stroke_white_solid_radius_5);
			tvConfirmed.setTextColor(context.getResources().getColor(R.color.up360_main_color));
			// Shows the button again only if the last detail load allowed it.
			if(isShowRemindBtn){
				remindBtn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.remind:
			// The button is hidden as soon as the request is sent, which stops repeat taps.
			// onNoticeRepush restores it on failure.
			iNoticePresenter.repushNotice(mNotice.getNoticeId());
			remindBtn.setVisibility(View.GONE);
			break;
		case R.id.teacher_layout:
			// The target screen reads its teacher lists from the static mNoticeDetail, so nothing
			// opens until a detail load has succeeded.
			if(mNoticeDetail == null){
				return;
			}
			Intent it = new Intent(context, NoticeDetailConfirmActivity.class);
			it.putExtra("get_notice_detail", true);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Stops audio playback when the screen leaves the foreground.
		if (mAudioPlayerView != null) {
			mAudioPlayerView.stop();
		}
		super.onPause();
	}

	/**
	 * Static, so it is shared with NoticeDetailConfirmActivity and outlives this screen. Each
	 * successful detail load replaces it.
	 */
	public static NoticeDetailBean mNoticeDetail;
}
