/*
 * Shows how each student did on one online homework across the given classes, and lets the teacher
 * message a student's parent or remind parents of unfinished work. initData reads the homework id,
 * state, class name and class ids from the intent and asks homeworkPresenter for the class data;
 * iHomeworkView.setHomeworkClass then fills the AdapterStudent rows and decides whether to show
 * the reminder bar. A tap on a row's chat area stores that student in homeworkClassMemberBean and
 * requests the parent list; iAddressBookInfoView either opens FChatActivity for a single parent or
 * shows a selection dialog. The presenters and adapter built in loadViewLayout must exist before
 * setListener and initData use them.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.SlideListView;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.OnlineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;

/**
 * homework details of class
 * 
 */
@SuppressLint("NewApi")
public class HomeworkClass extends BaseActivity {
	/**
	 * Shared debug flag; it only gates the log line in onFailed.
	 */
	private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
	private String TAG = "homeworkonline";
	private Context mContext;
	@ViewInject(R.id.student_list)
	private SlideListView student_list;
	@ViewInject(R.id.prompt_layout)
	private LinearLayout prompt_layout;
	@ViewInject(R.id.prompt_text)
	private TextView prompt_text;
	@ViewInject(R.id.network_error)
	private RelativeLayout network_error;
	
	private AdapterStudent mAdapter;
	/**
	 * Stays -1 until initData reads the extra; only the value 1 lets setHomeworkClass show the
	 * reminder bar.
	 */
	private int mHomeworkState = -1;
	private String mClassName = "";
	/**
	 * Filled from the "classIds" extra and sent with both the class-data request and the reminder
	 * request.
	 */
	private ArrayList<Long> mClassIds = new ArrayList<Long>();
	/**
	 * Replaced by the list from setHomeworkClass and handed to the adapter, so a row position from
	 * the adapter indexes the same student here.
	 */
	ArrayList<OnlineHomeworkClassMemberBean> mStudents =  new ArrayList<OnlineHomeworkClassMemberBean>();
	private Long mHomeworkId;
	
	/**
	 * Unfinished count reported by the server, shown in the reminder bar and the confirm dialog.
	 */
	private int mUnfinishCount;;
	/**
	 * Status codes compared with getStatus(); overtime "2" is drawn the same as unfinished "0".
	 */
	private final String STATE_UNFINISH = "0";
	private final String STATE_FINISHED_ONTIME = "1";
	private final String STATE_FINISHED_OVERTIME = "2";
	
	private IOnlineHomeworkPresenter homeworkPresenter;
	
	public static final String EXTRA_HOMEWORK_ID = "homeworkId";
	public static final String EXTRA_HOMEWORK_STATE = "homeworkState";
	public static final String EXTRA_CLASS_NAME = "className";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oh_homework_class);
		mContext = this;
		// Fills the @ViewInject fields; until it runs they are null, so the click listener below
		// must come after it.
		ViewUtils.inject(this);
		init();
		prompt_layout.setOnClickListener(promptClick);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false, so no message is reported as handled.
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// Built with an empty view callback; it is used only for getFromSubTitle when opening a
		// chat.
		iUserInfoPresenter = new UserInfoPresenterImpl(mContext, new IUserInfoView() {});
		addressBookPresenter = new AddressBookPresenter(mContext, iAddressBookInfoView);
		homeworkPresenter = new OnlineHomeworkPresenter(mContext, iHomeworkView);
		mAdapter = new AdapterStudent(mContext);
		student_list.setAdapter(mAdapter);
		// Placeholder title; initData replaces it with the class name.
		setTitleText("完成情况");
	}

	@Override
	protected void setListener() {
       mAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
			@Override
			public void onChatClick(int position) {
				// Kept in a field because the parent list arrives later through
				// setStudentParentList, which builds the conversation name from this student.
				homeworkClassMemberBean = mStudents.get(position);
				addressBookPresenter.getStudentParentList(String.valueOf(homeworkClassMemberBean.getUserId()));
			}
		});
	}

	@Override
	protected void initData() {
		// getExtras() is dereferenced directly, so the intent must carry extras; a missing id or
		// state reads as 0.
		mHomeworkId = getIntent().getExtras().getLong(EXTRA_HOMEWORK_ID);
		mHomeworkState = getIntent().getExtras().getInt(EXTRA_HOMEWORK_STATE);
		mClassName = getIntent().getExtras().getString(EXTRA_CLASS_NAME);
		// With no class name, a fixed label is used in the title.
		if(mClassName==null)
			mClassName = "指定学生";
		setTitleText(mClassName +"作业完成情况");
		mClassIds.clear();
		// The "classIds" extra is required: a null array fails at .length.
		long[] cls_ids = getIntent().getExtras().getLongArray("classIds");
		for(int i=0;i<cls_ids.length;i++){
			mClassIds.add(cls_ids[i]);
		}
		// The result comes back through iHomeworkView.setHomeworkClass or onFailed.
		homeworkPresenter.getHomeworkClass(mHomeworkId, mClassIds);
	}
	/**
	 * list view adapter
	 * 
	 *
	 */
	public class AdapterStudent extends AdapterBase<OnlineHomeworkClassMemberBean> {
		/**
		 * Must be set before any row's chat area is clicked, since the row click calls it
		 * unchecked.
		 */
		private OnItemBtnClickListener onItemBtnClickListener;

		public AdapterStudent(Context con) {
			super(con);
		}
		/**
		 * Caches the row's views in the view tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			private TextView student_name;
			private TextView use_time;
			private TextView score;
			private RelativeLayout chatLayout;
			private View line;
			private View space;
			private View fen;
		}
		public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
			this.onItemBtnClickListener=onItemBtnClickListener;
		}
		@Override
		protected View getExView(final int position, View convertView,ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_homework_online_class_student, null);
				viewHolder.student_name = (TextView) convertView.findViewById(R.id.student_name);
				viewHolder.use_time = (TextView) convertView.findViewById(R.id.use_time);
				viewHolder.score = (TextView) convertView.findViewById(R.id.score);
				viewHolder.chatLayout=(RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_layout);
				viewHolder.line = convertView.findViewById(R.id.line);
				viewHolder.space = convertView.findViewById(R.id.space);
				viewHolder.fen = convertView.findViewById(R.id.fen);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			final OnlineHomeworkClassMemberBean student = getItem(position);
			viewHolder.student_name.setText(student.getRealName());
			// A thin line joins rows with the same status as the row above; a spacer marks a
			// status change. Example: statuses 1,1,0 give row 0 and row 1 a line and row 2 a
			// spacer. The list order from the server sets the groups.
			if(position == 0){
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.space.setVisibility(View.GONE);
			}else{
				OnlineHomeworkClassMemberBean s = getItem(position-1);
				if(student.getStatus().equals(s.getStatus())){
					viewHolder.line.setVisibility(View.VISIBLE);
					viewHolder.space.setVisibility(View.GONE);
				}else{
					viewHolder.line.setVisibility(View.GONE);
					viewHolder.space.setVisibility(View.VISIBLE);
				}
			}
			// Unfinished and overtime both show the orange "未完成" text, with the time and the score
			// unit hidden.
			if(STATE_UNFINISH.equals(student.getStatus()) || STATE_FINISHED_OVERTIME.equals(student.getStatus())){
				viewHolder.score.setText("未完成");
				viewHolder.score.setTextColor(0xFFF5A623);
				viewHolder.score.setTextSize(14);
				viewHolder.use_time.setVisibility(View.GONE);
				viewHolder.fen.setVisibility(View.GONE);
			}else if(STATE_FINISHED_ONTIME.equals(student.getStatus())){
				viewHolder.fen.setVisibility(View.VISIBLE);
				viewHolder.score.setTextSize(18);
				int score = student.getScore();
				viewHolder.use_time.setVisibility(View.VISIBLE);
				// The red default stays for scores below 60; for example 85 falls in 80–89 and
				// turns blue, 95 turns green.
				viewHolder.score.setTextColor(0xFFFC6156);
				if(score>=60 && score<80){
					viewHolder.score.setTextColor(0xFFF5A623);
				}else if(score>=80 && score<90){
					viewHolder.score.setTextColor(0xFF4A90E2);
				}else if(score >=90){
					viewHolder.score.setTextColor(0xFF63A309);
				}
				viewHolder.score.setText(String.valueOf(score));
				// usedTime is in milliseconds; integer division drops the remainder below one
				// second.
				Long use_time = student.getUsedTime()/1000;
				String usetime = "用时：";
				Log.e("UsedTime","use time "+student.getUsedTime());
				Long h = 0L;
				Long m = 0L;
				Long s = 0L;
				// Splits the seconds into hours, minutes and seconds. Example: 3725000 ms gives
				// 3725 s, so h=1, m=(3725-3600)/60=2, s=3725-3600-120=5, and the text
				// "用时：1小时2分5秒".
				if(use_time/3600 >= 1){
					h = use_time/3600;
					m = (use_time-(h*3600))/60;
					s = use_time-(h*3600)-(m*60);
				}else if(use_time/60 >= 1){
					m = use_time/60;
					s = use_time -(m*60);
				}else if(use_time >= 1){
					s = use_time;
				}
				// Long.equals compares values; units that are zero are left out, so 0 seconds
				// leaves only the prefix.
				if(!h.equals(0L)){
					usetime = usetime+String.valueOf(h)+"小时";
				}
				if(!m.equals(0L)){
					usetime = usetime+String.valueOf(m)+"分";
				}
				if(!s.equals(0L)){
					usetime = usetime+String.valueOf(s)+"秒";
				}
				viewHolder.use_time.setText(usetime);
			}
			// A new listener is bound on every getExView so it captures this row's current
			// position, not the position of the row the recycled view first showed.
			viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemBtnClickListener.onChatClick(position);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * item btn callback
	 * 
	 *
	 */
	public interface OnItemBtnClickListener {
		void onChatClick(int position);
	}

	/**
	 * Student whose parent is being contacted; set in onChatClick before the parent request, read
	 * when the chat is built.
	 */
	private OnlineHomeworkClassMemberBean homeworkClassMemberBean;
	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
		
		@Override
		public void setStudentParentList(
				ArrayList<com.up360.teacher.android.bean.UserInfoBean> userInfoBeanList) {
			// Replaces any earlier result, so the list always matches the latest request.
			parenstList.clear();
			parenstList.addAll(userInfoBeanList);
			// Exactly one parent opens the chat directly, more than one opens a chooser, and an
			// empty list does nothing.
			if(parenstList.size() == 1){
				Bundle bundle = new Bundle();
				ChatMessageBean chatMessageBean = new ChatMessageBean();
				chatMessageBean.setUserId(parenstList.get(0).getUserId() + "");
				chatMessageBean.setChatType(1);
				// The conversation is named "<student>的<parent>", for example the student's name
				// followed by 的 and the parent's name.
				chatMessageBean.setConversationName(homeworkClassMemberBean.getRealName()+"的" + parenstList.get(0).getRealName());
				chatMessageBean.setToConversavtionName(homeworkClassMemberBean.getRealName()+"的" + parenstList.get(0).getRealName() );
				chatMessageBean.setToAvatar(parenstList.get(0).getAvatar());
				ClassInfo classInfo = new ClassInfo();
				classInfo.setClassId(parenstList.get(0).getClassId());
				// For user type "G" the subject title is looked up by the parent's class id and
				// stored on the class info.
				if(parenstList.get(0).getUserType().equals("G")){
					classInfo.setFromSubTitle(iUserInfoPresenter.getFromSubTitle(parenstList.get(0).getClassId())); // 设置主动发的科目
				}
				chatMessageBean.setClassInfo(classInfo);
				bundle.putSerializable("chatMessageBean", chatMessageBean);
				activityIntentUtils.turnToActivity(FChatActivity.class,bundle);
			}else if(parenstList.size() > 0){
				// Names are added in the same order as parenstList, so a dialog position also
				// indexes parenstList.
				dialogContentList.clear();
				for(int i=0;i<userInfoBeanList.size();i++){
					dialogContentList.add(userInfoBeanList.get(i).getRealName()); 
				}
				createSelectParentDialog();
			}
		}
	};
	private ArrayList<String> dialogContentList = new ArrayList<String>();
	private ArrayList<com.up360.teacher.android.bean.UserInfoBean>  parenstList =  new ArrayList<com.up360.teacher.android.bean.UserInfoBean>();
	private AddressBookPresenter addressBookPresenter;
	private View dialogView;
	private ListView dialogListview;
	
	private void createSelectParentDialog() {
		// Inflates a fresh list view each time, so each call gets its own dialog content.
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView)dialogView.findViewById(R.id.view_popup_listview);
		
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,dialogContentList);
		
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择孩子家长");
		builder.setContentView(dialogView);
		builder.setCancelable(true);
		builder.create().show();
		
		// Builds the same chat bean as the single-parent case, using the picked position in
		// parenstList.
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				ChatMessageBean chatMessageBean = new ChatMessageBean();
				chatMessageBean.setUserId(parenstList.get(position).getUserId() + "");
				chatMessageBean.setChatType(1);
				chatMessageBean.setConversationName(homeworkClassMemberBean.getRealName()+"的" + parenstList.get(position).getRealName());
				chatMessageBean.setToConversavtionName(homeworkClassMemberBean.getRealName()+"的" + parenstList.get(position).getRealName());
				chatMessageBean.setToAvatar(parenstList.get(position).getAvatar());
				ClassInfo classInfo = new ClassInfo();
				classInfo.setClassId(parenstList.get(position).getClassId());
				if(parenstList.get(position).getUserType().equals("G")){
					classInfo.setFromSubTitle(iUserInfoPresenter.getFromSubTitle(parenstList.get(position).getClassId())); // 设置主动发的科目
				}
				chatMessageBean.setClassInfo(classInfo);
				bundle.putSerializable("chatMessageBean", chatMessageBean);
				activityIntentUtils.turnToActivity(FChatActivity.class,bundle);
				// Clears both lists after launching, then closes the dialog through the builder.
				parenstList.clear();
				dialogContentList.clear();
				builder.dimiss();
			}

		});
	}
	private IUserInfoPresenter iUserInfoPresenter;
	
	/**
	 * Asks for confirmation, quoting mUnfinishCount, before sending a reminder for this homework
	 * and these classes.
	 */
	View.OnClickListener promptClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle(Html.fromHtml("<font color=\"#000000\">发送提醒</font>"))
			.setMessage("有"+mUnfinishCount+"个学生还未完成作业，\n您确定要给这些学生家长发送提醒吗？")
			.setPositiveButton(Html.fromHtml("<font color=\"#63a309\">发送</font>"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId,mClassIds,"");
				}
			}).setNegativeButton(Html.fromHtml("<font color=\"#000000\">取消</font>"), null).show();

		}
	};
	
	private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
		@Override
		public void setHomeworkClass(OnlineHomeworkClassBean cls) {
			// A success hides the error view and shows the list, which resets the layout after an
			// earlier onFailed.
			network_error.setVisibility(View.GONE);
			prompt_layout.setVisibility(View.VISIBLE);
			student_list.setVisibility(View.VISIBLE);
			mStudents = cls.getUsers();
			mAdapter.clearTo(mStudents);
			mUnfinishCount = cls.getUnfinishedCount();
			// The bar stays only when some students are unfinished and the state is 1; for example
			// 3 unfinished gives "共有3人未完成作业…", while 0 unfinished hides it.
			if(mUnfinishCount!=0 && mHomeworkState == 1){
				prompt_layout.setVisibility(View.VISIBLE);
				prompt_text.setText(Html.fromHtml("共有<font color=\"#f74c31\">"+mUnfinishCount+"</font>人未完成作业，立即通知家长"));
			}else{
				prompt_layout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailed(String msg) {
			if(DEBUG){
				Log.e(TAG, "failed msg = "+msg);
			}
			// On failure only the error view stays visible; the reminder bar and list are hidden.
			network_error.setVisibility(View.VISIBLE);
			prompt_layout.setVisibility(View.GONE);
			student_list.setVisibility(View.GONE);
		}
	};
	

}
