/*
 * Shows one English speaking homework to a teacher and lets them edit, delay, delete, send
 * reminders about or re-arrange it. initData asks OnlineHomeworkPresenter for the homework named
 * by the "homeworkId" extra, and the iHomeworkView callback hands the bean to initHomeworkDetail.
 * That method fills the views, sets mHomeworkState (0 not started, 1 in progress, 2 ended) from
 * server time, and keeps copies of the classes and content ids as a baseline. The edit button
 * opens an edit mode that back() recognises by the tab title text, and isEditChanged compares the
 * edits against that baseline. Saving goes through EnglishSpeakHomeworkPresenter.arrangeHomework,
 * and the screen reports its outcome to the caller through the RESULT_* codes.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HomeworkDetailClassAdapter;
import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.DateTimePickerDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentIdsBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentTextsBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailPartStudentsBean;
import com.up360.teacher.android.presenter.EnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DateShowUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@SuppressLint("NewApi")
public class HomeworkDetail extends BaseActivity implements View.OnClickListener {

	/**
	 * Result codes sent back to the caller. RESULT_EDIT follows a successful re-arrange, or
	 * leaving after a delay. RESULT_ARRANGE_TO_OTHER follows HomeworkArrange returning RESULT_OK.
	 * RESULT_DELETE follows a delete.
	 */
	public static final int RESULT_EDIT = 2;
	public static final int RESULT_ARRANGE_TO_OTHER = 3;
	public static final int RESULT_DELETE = 4;

	@ViewInject(R.id.delete)
	private TextView mDeleteBtn;
	@ViewInject(R.id.remind)
	private TextView mRemindBtn;
	@ViewInject(R.id.addclasses)
	private ImageView mAddClassImageView;
	@ViewInject(R.id.homework_edit)
	private TextView mEditHomeworkBtn;
	@ViewInject(R.id.select_content)
	private TextView mSelectContentTextView;
	@ViewInject(R.id.homework_detail_title_text)
	private TextView mHomeworkTitleText;
	@ViewInject(R.id.classes)
	private TextView mClassesTextView;
	@ViewInject(R.id.homework_publish_time)
	private TextView mPublishTimeText;
	@ViewInject(R.id.homework_time_begin)
	private TextView mBeginTimeText;
	@ViewInject(R.id.homework_time_end)
	private TextView mEndTimeText;
	@ViewInject(R.id.homwork_remain_time)
	private TextView mHomeworkTimeStateText;
	@ViewInject(R.id.homework_edit_done)
	private TextView mEditHomeworkDoneBtn;
	@ViewInject(R.id.total_state)
	private TextView mHomeworkTotalFinishStateText;
	@ViewInject(R.id.img_right_arrow_begin)
	private ImageView mBeginTimeRightArrowImage;
	@ViewInject(R.id.img_right_arrow_end)
	private ImageView mEndTimeRightArrowImage;
	@ViewInject(R.id.arrange_to_other)
	private TextView mArrangeToOtherClass;
	@ViewInject(R.id.homework_delay)
	private TextView mDelayBtn;

	@ViewInject(R.id.specified_finish_state)
	private View mSpecifiedStudentFinishStateView;
	@ViewInject(R.id.homework_detail_state_layout)
	private LinearLayout mHomeworkStateLayout;
	@ViewInject(R.id.classes_layout)
	private LinearLayout mClassLayout;
	@ViewInject(R.id.network_error)
	private RelativeLayout network_error;

	/**
	 * Both presenters are built in initData with the two view callbacks below, so their results
	 * come back through iHomeworkView and iEnglishView.
	 */
	private IOnlineHomeworkPresenter homeworkPresenter;
	private IEnglishSpeakHomeworkPresenter mEnglishPresenter;

	@ViewInject(R.id.listview_finish_state)
	private ListView mClassFinishStateListView;
	/**
	 * Part-student group of the homework. It may be null, and when set it drives the "指定学生" row,
	 * the reminder targets and the unfinished count.
	 */
	private OnlineHomeworkDetailPartStudentsBean mPartStudents;

	private HomeworkDetailClassAdapter mAdapter;
	/**
	 * Per-class finish data from the loaded homework, shown by mAdapter. The list click handler
	 * indexes it by row position.
	 */
	private ArrayList<OnlineHomeworkDetailClassBean> mClasses;

	private String mUnitSeqName = "";
	private String mUnitName = "";
	private String mLessonName = "";
	/**
	 * Server time as sent with the homework. mD_value is server time minus device time in
	 * milliseconds, so System.currentTimeMillis() + mD_value estimates the server's current time.
	 */
	private String mServerTime = "";
	private long mD_value = 0;
	/**
	 * 0 = not started, 1 = in progress, 2 = ended. Set in initHomeworkDetail and passed on to
	 * HomeworkClass and the class adapter.
	 */
	private int mHomeworkState = 0;

	private String mHomeworkTitle;

	/**
	 * Class ids that the unfinished reminder is sent to: every listed class plus any part-student
	 * class not already present.
	 */
	private ArrayList<Long> mClassIds = new ArrayList<Long>();

	private Long mHomeworkId = 0l;
	/**
	 * Homework as loaded. It is the baseline for start and end times in isEditChanged, is
	 * re-applied when edits are discarded, and is handed to HomeworkArrange.
	 */
	private OnlineHomeworkBean mHomeworkDetailObject;

	/**
	 * Start and end in DateShowUtils.sdf form. The pickers and the delay action overwrite them
	 * directly, and edit-done sends them as they stand.
	 */
	private String mBeginTime = "";
	private String mEndTime = "";

	/**
	 * Both lists are filled with the same ClassBean objects on load. mSelectedClasses is replaced
	 * by the class picker, while mTheHomeworkSelectedClasses keeps the loaded set for comparison.
	 */
	private ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
	private ArrayList<ClassBean> mTheHomeworkSelectedClasses = new ArrayList<ClassBean>();

	/**
	 * Request codes matched in onActivityResult. Code 3 is not used here.
	 */
	private final int REQUEST_SELECT_CONTENT = 1;
	private final int REQUEST_SELECT_CLASS = 2;
	private final int REQUEST_ARRANGE_TO_OTHER = 4;
	private final int REQUEST_VIEW_CLASS_FINISH_STATE = 5;

	/**
	 * mHomeworkContentIds holds the current selection, and mTheHomeworkContentIds the loaded one
	 * that isEditChanged compares against. mHomeworkContentTexts holds the extra text content from
	 * the loaded homework.
	 */
	private EnglishSpeakHomeworkContentIdsBean mHomeworkContentIds;
	private EnglishSpeakHomeworkContentTextsBean mHomeworkContentTexts;
	private EnglishSpeakHomeworkContentIdsBean mTheHomeworkContentIds;
	private String mTerm;
	private Long mBookId;
	private Long mUnitId;

	private int mUnitSeq;

	private Long mLessonId;
	private int mGradeId = 0;
	private int mUnfinishCount = 0;
	/**
	 * Set once a delay succeeds, so that leaving through back() reports RESULT_EDIT.
	 */
	private boolean isDelayed = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishspeak_homework_detail);
		// Injection looks the @ViewInject ids up in the content view, so it must come after
		// setContentView.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * Returns false, so no message is handled here.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Opens HomeworkClass for the tapped class. It passes that class alone as a one-element
	 * classIds array. A RESULT_OK from there reloads the detail, so counts changed in that screen
	 * show up.
	 */
	AdapterView.OnItemClickListener classOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OnlineHomeworkDetailClassBean cls = mClasses.get(position);
			Bundle bundle = new Bundle();
			bundle.putLong("homeworkId", mHomeworkId);
			bundle.putInt("homeworkState", mHomeworkState);
			bundle.putString("className", cls.getClassName());
			long[] classIds = new long[1];
			classIds[0] = cls.getClassId();
			bundle.putLongArray("classIds", classIds);
			activityIntentUtils.turnToActivityForReuslt(HomeworkDetail.this,
					HomeworkClass.class, bundle,
					REQUEST_VIEW_CLASS_FINISH_STATE);
		}
	};

	@Override
	protected void loadViewLayout() {
		setTitleText("作业详情");
	}

	@Override
	protected void setListener() {
		mClassFinishStateListView.setOnItemClickListener(classOnItemClick);
		mSelectContentTextView.setOnClickListener(this);
		mEditHomeworkBtn.setOnClickListener(this);
		mEditHomeworkDoneBtn.setOnClickListener(this);
		mAddClassImageView.setOnClickListener(this);
		mArrangeToOtherClass.setOnClickListener(this);
		mBeginTimeText.setOnClickListener(this);
		mEndTimeText.setOnClickListener(this);
		mRemindBtn.setOnClickListener(this);
		mSpecifiedStudentFinishStateView.setOnClickListener(this);
		mDelayBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The detail is requested by the id from the launching intent. The views are filled only
		// when setHomeworkDetail is called back, so fields such as mHomeworkDetailObject stay null
		// until then.
		homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
		mEnglishPresenter = new EnglishSpeakHomeworkPresenter(context,
				iEnglishView);

		homeworkPresenter.getHomeworkDetail(getIntent().getExtras().getLong(
				"homeworkId"));

		// Times can be tapped only in edit mode; the homework_edit case turns this on and leaving
		// edit mode turns it off.
		mBeginTimeText.setClickable(false);
		mEndTimeText.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_content:
			// Outside edit mode, where the done button is GONE, or when the homework has extra
			// texts, the content is only shown in HomeworkSelectedContent. Otherwise
			// HomeworkSelectLesson lets the teacher pick content, which comes back under
			// REQUEST_SELECT_CONTENT.
			if (mEditHomeworkDoneBtn.getVisibility() == View.GONE
					|| mHomeworkContentTexts != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("english_content_ids",
						mHomeworkContentIds);
				bundle.putSerializable("english_content_texts",
						mHomeworkContentTexts);
				bundle.putLong("bookid", mBookId);
				bundle.putLong("unitid", mUnitId);
				bundle.putLong("lessonid", mLessonId);
				bundle.putInt("unitSeq", mUnitSeq);
				bundle.putString("unitSeqName", mUnitSeqName);
				bundle.putString("unitName", mUnitName);
				bundle.putString("lessonName", mLessonName);
				activityIntentUtils.turnToActivity(
						HomeworkSelectedContent.class, bundle
								);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("gradeid", mGradeId);
				bundle.putLong("bookid", mBookId);
				bundle.putLong("unitid", mUnitId);
				bundle.putLong("lessonid", mLessonId);
				bundle.putSerializable("content_ids", mHomeworkContentIds);
				activityIntentUtils.turnToActivityForReuslt(HomeworkDetail.this,
						HomeworkSelectLesson.class, bundle,
						REQUEST_SELECT_CONTENT);
			}

			break;
		case R.id.homework_time_begin:
			// Picking a start also moves the end to exactly 24 hours later, so a new start always
			// comes with a one-day window.
			new DateTimePickerDialog(context, "开始时间", mBeginTime,
					new IOnDateTimeSetListener() {

						@Override
						public void onDateTimeSet(int year,
								String monthOfYear, String dayOfMonth) {

						}

						@Override
						public void onDateTimeSet(int year,
								String monthOfYear, String dayOfMonth,
								String hour, String minute) {
							// Builds the "year-month-day hour:minute:00" string that
							// DateShowUtils.sdf parses right below and elsewhere.
							mBeginTime = year + "-" + monthOfYear + "-"
									+ dayOfMonth + " " + hour + ":" + minute
									+ ":00";
							mBeginTimeText.setText(DateShowUtils.DateShow(
									mBeginTime, 0));
							Date d;
							try {
								d = DateShowUtils.sdf.parse(mBeginTime);
								// 86400000 ms = 24 × 3600 × 1000, one day.
								long end_time = d.getTime() + 86400000;
								mEndTime = DateShowUtils.sdf.format(new Date(
										end_time));
								mEndTimeText.setText(DateShowUtils.DateShow(
										mEndTime, 0));
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}
					}).show();
			break;
		case R.id.homework_time_end:
			// The end picker checks the new end against mBeginTime. On a problem it puts a message
			// in the end field instead of the time, while mEndTime still holds the picked value.
			new DateTimePickerDialog(context, "结束时间", mEndTime,
					new IOnDateTimeSetListener() {

						@Override
						public void onDateTimeSet(int year,
								String monthOfYear, String dayOfMonth) {

						}

						@Override
						public void onDateTimeSet(int year,
								String monthOfYear, String dayOfMonth,
								String hour, String minute) {
							mEndTime = year + "-" + monthOfYear + "-"
									+ dayOfMonth + " " + hour + ":" + minute
									+ ":00";
							Date b, e;
							String msg = "";
							try {
								b = DateShowUtils.sdf.parse(mBeginTime);
								e = DateShowUtils.sdf.parse(mEndTime);
								long diff = e.getTime() - b.getTime();
								// Hours are cut down by integer division. A 22.5 hour span is
								// 81,000,000 ms, and 81,000,000 / 3,600,000 = 22, which is below
								// 23 and is rejected. A span of 23 full hours or more is accepted.
								if (diff < 0) msg = "结束时间小于开始时间了";
								else if(diff/(1000*60*60) < 23 ) msg = "请留至少一天作业时间";
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							// An empty msg means the span is valid. Otherwise the message text
							// stays in the field, and edit-done looks for exactly these texts to
							// block saving.
							if (msg.equals("")){
								mEndTimeText.setText(DateShowUtils.DateShow(
										mEndTime, 0));
							} else {
								mEndTimeText.setText(msg);
							}
						}
					}).show();
			break;
		case R.id.remind:
			// The dialog shows mUnfinishCount as worked out in initHomeworkDetail. Confirming
			// sends the prompt for mClassIds with an empty third argument.
			new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(Html
							.fromHtml("<font color=\"#000000\">发送提醒</font>"))
					.setMessage(
							"有" + mUnfinishCount
									+ "个学生还未完成作业，\n您确定要给这些学生家长发送提醒吗？")
					.setPositiveButton(
							Html.fromHtml("<font color=\"#63a309\">发送</font>"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									homeworkPresenter
											.sendHomworkUnfinishPrompt(
													mHomeworkId, mClassIds, "");
								}
							})
					.setNegativeButton(
							Html.fromHtml("<font color=\"#000000\">取消</font>"),
							null).show();
			break;
		case R.id.specified_finish_state:
			Bundle bundle = new Bundle();
			bundle.putLong("homeworkId", mHomeworkId);

			// Copies the part-student class ids into a long[] for HomeworkClass. This handler is
			// removed for homework that has not started, so it only runs when mPartStudents was
			// set.
			int cls_count = mPartStudents.getPartStuClasseIds().size();
			bundle.putInt("homeworkState", mHomeworkState);

			long[] cls_ids = new long[cls_count];

			for (int i = 0; i < cls_count; i++) {
				cls_ids[i] = mPartStudents.getPartStuClasseIds().get(i);
			}

			bundle.putLongArray("classIds", cls_ids);
			activityIntentUtils.turnToActivity(HomeworkClass.class,
					bundle);
			break;
		case R.id.addclasses:
			// The current selection and grade go to the class picker, and the chosen list replaces
			// mSelectedClasses in onActivityResult.
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("selectedclass", mSelectedClasses);
			bundle1.putInt("selectedgrade", mGradeId);
			activityIntentUtils.turnToActivityForReuslt(HomeworkDetail.this,
					HomeworkSelectClasses.class, bundle1,
					REQUEST_SELECT_CLASS);
			break;
		case R.id.delete:
			new AlertDialog.Builder(HomeworkDetail.this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("提醒")
					.setMessage("您确定要删除本次作业？")
					.setPositiveButton(
							Html.fromHtml("<font color=\"#63a309\">删除</font>"),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
									homeworkPresenter.deleteHomework(
											mHomeworkId, "0");
								}
							})
					.setNegativeButton(
							Html.fromHtml("<font color=\"#63a309\">取消</font>"),
							null).show();
			break;
		case R.id.arrange_to_other:
			// Starts HomeworkArrange with this homework. A RESULT_OK makes this screen finish with
			// RESULT_ARRANGE_TO_OTHER.
			Bundle bundle2 = new Bundle();
			bundle2.putLong("homeworkId", mHomeworkId);
			bundle2.putSerializable("homeworkdetail", mHomeworkDetailObject);
			Intent intent = new Intent(context, HomeworkArrange.class);
			intent.putExtras(bundle2);
			startActivityForResult(intent, REQUEST_ARRANGE_TO_OTHER);
			break;
		case R.id.homework_delay:

			Date d = null;
			try {
				d = DateShowUtils.sdf.parse(mEndTime);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// The preview date is the current end plus one day, shown in the Chinese
			// year-month-day format. For example, an end at 18:00 moves to 18:00 on the next day.
			String endDateTime = DateShowUtils.df_CN_y_M_d.format(new Date(d
					.getTime() + 86400000));

			new AlertDialog.Builder(HomeworkDetail.this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("提醒")
					.setMessage("作业延长1天，于" + endDateTime + "结束")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {

									// The end time is re-parsed on confirm and moved one day
									// forward before the request is sent. mEndTime therefore
									// already holds the new value when setHomeworkDelay is called
									// back.
									Date d = null;
									try {
										d = DateShowUtils.sdf.parse(mEndTime);
										mEndTime = DateShowUtils.sdf
												.format(new Date(d.getTime()
														+ 86400000));
										homeworkPresenter.setHomeworkDelay(
												mHomeworkId, mEndTime);
									} catch (ParseException e) {
										e.printStackTrace();
									}

								}
							}).setNegativeButton(R.string.cancel, null).show();

			break;
		case R.id.homework_edit:

			// Enters edit mode: the done button and class row appear, the state block hides, and
			// the time arrows appear.
			mEditHomeworkDoneBtn.setVisibility(View.VISIBLE);
			mClassLayout.setVisibility(View.VISIBLE);
			mHomeworkStateLayout.setVisibility(View.GONE);
			mBeginTimeRightArrowImage.setVisibility(View.VISIBLE);
			mEndTimeRightArrowImage.setVisibility(View.VISIBLE);

			mBeginTimeText.setClickable(true);
			mEndTimeText.setClickable(true);

			// The "取消" title is the edit-mode marker that back() tests. Clearing the drawable
			// removes the back icon while editing.
			getTabTitleTextView().setText("取消");
			getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);

			break;
		case R.id.homework_edit_done:
			// These ids are sent only when the class set differs from the loaded one. The
			// sort-and-compare below matches the check inside isEditChanged, and both sort the two
			// lists in place.
			ArrayList<Long> classIds = new ArrayList<Long>();
			for (int i = 0; i < mSelectedClasses.size(); i++) {
				classIds.add(mSelectedClasses.get(i).getClassId());
			}

			boolean isSelectedClassesChanged = false;
			if (mSelectedClasses.size() == mTheHomeworkSelectedClasses.size()) {

				Collections.sort(mSelectedClasses, new HomeworkArrange.SortByClass());
				Collections.sort(mTheHomeworkSelectedClasses, new HomeworkArrange.SortByClass());
				for (int i = 0; i < mSelectedClasses.size(); i++) {
					if (mSelectedClasses.get(i).getClassId() != mTheHomeworkSelectedClasses
							.get(i).getClassId()) {
						isSelectedClassesChanged = true;
						break;
					}
				}
			} else {
				isSelectedClassesChanged = true;
			}

			// Saving with nothing changed just leaves edit mode, the same as CancelEdit.
			if (isEditChanged()) {
				String msg = "";

				// These are the error texts a time field can show in place of a time. If either
				// field shows one, saving is refused and a "请:确认时间," prompt is shown.
				if (mEndTimeText.getText().toString().equals("time error")
						|| mEndTimeText.getText().toString()
								.equals("不能选过去的时间") || mEndTimeText.getText().toString()
								.equals("结束时间小于开始时间了") || mEndTimeText.getText().toString()
								.equals("请留至少一天作业时间") || 
								mBeginTimeText.getText().toString()
								.equals("time error")
						|| mBeginTimeText.getText().toString()
								.equals("不能选过去的时间") ||
						mBeginTimeText.getText().toString()
						.equals("结束时间小于开始时间了") ||
								mBeginTimeText.getText().toString()
								.equals("请留至少一天作业时间")) {

					msg += "确认时间,";
				}
				
				if(msg.equals("")){
				// The loaded homework name is kept unless both unit and lesson names are known.
				// For example, unit "Unit 1" and lesson "Lesson 2" give "Unit 1-Lesson 2".
				String title = mHomeworkTitle;
				if(!mUnitName.equals("") && !mLessonName.equals(""))
					title = mUnitName + "-" + mLessonName;

				// An empty class list tells the presenter the classes are unchanged.
				if (!isSelectedClassesChanged) {
					classIds.clear();
				}

				// With no content-id selection, the extra text sentences are sent in the last
				// argument. Otherwise words, sentences and dialogs are sent and the texts argument
				// is null.
				if (mHomeworkContentIds == null) {
					mEnglishPresenter.arrangeHomework(mGradeId + "", mTerm,
							mBookId, mUnitId, mLessonId, classIds,
							mHomeworkId, title, mBeginTime, mEndTime,
							null, null, null,
							mHomeworkContentTexts.getSentences());
				} else {
					mEnglishPresenter.arrangeHomework(mGradeId + "", mTerm,
							mBookId, mUnitId, mLessonId, classIds,
							mHomeworkId, title, mBeginTime, mEndTime,
							mHomeworkContentIds.getWords(),
							mHomeworkContentIds.getSentences(),
							mHomeworkContentIds.getDialogs(), null);
				}
				
				}else{
					msg = "请:"+ msg;
					new AlertDialog.Builder(context,
							AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(
								android.R.attr.alertDialogIcon).setTitle("提示")
								.setMessage(msg).setNeutralButton(R.string.ok, null).show();
				}
				
			} else {
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
				mClassLayout.setVisibility(View.GONE);
				mHomeworkStateLayout.setVisibility(View.VISIBLE);
				mBeginTimeRightArrowImage.setVisibility(View.GONE);
				mEndTimeRightArrowImage.setVisibility(View.GONE);

				mBeginTimeText.setClickable(false);
				mEndTimeText.setClickable(false);

				getTabTitleTextView().setText("");
				getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(
						context.getResources().getDrawable(R.drawable.btn_back),
						null, null, null);
			}
			break;
		}
	}

	/**
	 * Callbacks from OnlineHomeworkPresenter: detail loaded, delay done, and delete done.
	 */
	IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

		@Override
		public void setHomeworkDetail(OnlineHomeworkBean homework) {
			mHomeworkDetailObject = homework;
			initHomeworkDetail(homework);
		}

		@Override
		public void setHomeworkDelay() {
			// After a delay it hides the error view and redraws the remaining time against the
			// estimated server clock. The labels are updated only while the homework is in
			// progress.
			network_error.setVisibility(View.GONE);
			isDelayed = true;
			Date d1 = new Date(System.currentTimeMillis() + mD_value);
			try {
				Date begin_d = DateShowUtils.sdf.parse(mBeginTime);
				Date end_d = DateShowUtils.sdf.parse(mEndTime);
				String homework_state_text = "";

				// Same day, hour and minute breakdown as in initHomeworkDetail, but measured from
				// d1, the device clock shifted by mD_value.
				if (end_d.compareTo(d1) > 0) { // 未结束
					if (begin_d.compareTo(d1) < 0) { // 已开始
						long remain_day = (end_d.getTime() - d1.getTime())
								/ (24 * 3600000);
						if (remain_day >= 1) {
							homework_state_text = "剩余" + remain_day + "天";
						} else {
							long remain = (end_d.getTime() - d1.getTime())
									/ (3600000);

							if (remain >= 1) {
								homework_state_text = "剩余"
										+ String.valueOf(remain) + "小时";
							} else {
								remain = (end_d.getTime() - d1.getTime())
										/ (60000);
								homework_state_text = "剩余"
										+ String.valueOf(remain) + "分钟";
							}
						}

						mHomeworkTimeStateText.setText(homework_state_text);
						mHomeworkTimeStateText
								.setBackgroundResource(R.drawable.tv_bg_yellow);
						mBeginTimeText.setText(DateShowUtils.df_yMdHm
								.format(begin_d));
						mEndTimeText.setText(DateShowUtils.df_yMdHm
								.format(end_d));
					}
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void setHomeworkDelete() {
			// Tells the caller the homework is gone and closes the screen.
			setResult(RESULT_DELETE);
			finish();
		}
	};

	/**
	 * Fills every view from the homework and resets the editable state to it. back() also calls it
	 * to discard edits, so it must rebuild the class lists and content ids from the bean each
	 * time.
	 */
	private void initHomeworkDetail(OnlineHomeworkBean homework) {
		mHomeworkTitle = homework.getHomeworkName();
		mHomeworkTitleText.setText(mHomeworkTitle);

		mBeginTime = homework.getStartTime();
		mEndTime = homework.getEndTime();

		mClasses = homework.getCalsses();
		mPartStudents = homework.getPartStudents();
		mUnitSeq = homework.getUnitSeq();
		mUnitSeqName = (homework.getUnitSeqName() == null ? "" : homework
				.getUnitSeqName());
		mUnitName = (homework.getUnitName() == null ? "" : homework
				.getUnitName());
		mLessonName = (homework.getLessonName() == null ? "" : homework
				.getLessonName());
		mHomeworkId = homework.getHomeworkId();
		mGradeId = Integer.valueOf(homework.getGrade());

		// The offset is kept for later use in setHomeworkDelay. If the server time does not parse,
		// the previous offset stays.
		mServerTime = homework.getSysTime();
		try {
			Date serverDate = DateShowUtils.sdf.parse(mServerTime);
			long cur_time = System.currentTimeMillis();
			Date curDate = new Date(cur_time);
			mD_value = serverDate.getTime() - curDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date d1 = new Date(System.currentTimeMillis() + mD_value);
		try {
			Date curDate = DateShowUtils.sdf.parse(homework.getSysTime());
			Date d2 = DateShowUtils.sdf.parse(homework.getReleaseTime());
			Date begin_d = DateShowUtils.sdf.parse(homework.getStartTime());
			Date end_d = DateShowUtils.sdf.parse(homework.getEndTime());
			String homework_state_text = "";

			// Remaining time is shown in the largest whole unit. 30 hours gives 1 day, "剩余1天". 5 h
			// 40 min gives 0 days and 5 hours, "剩余5小时". 40 minutes gives 0 hours, "剩余40分钟".
			if (end_d.compareTo(curDate) > 0 && begin_d.compareTo(curDate) < 0) { // 进行中
				long remainDay = (end_d.getTime() - curDate.getTime())
						/ (24 * 3600000);
				if (remainDay >= 1) {
					homework_state_text = "剩余" + remainDay + "天";
				} else {
					long remain = (end_d.getTime() - curDate.getTime())
							/ (3600000);

					if (remain >= 1) {
						homework_state_text = "剩余" + String.valueOf(remain)
								+ "小时";
					} else {
						remain = (end_d.getTime() - curDate.getTime())
								/ (60000);
						homework_state_text = "剩余" + String.valueOf(remain)
								+ "分钟";
					}
				}

				this.mHomeworkState = 1;
				mHomeworkTimeStateText.setText(homework_state_text);
				mHomeworkTimeStateText
						.setBackgroundResource(R.drawable.tv_bg_yellow);
				mRemindBtn.setVisibility(View.VISIBLE);
				mDelayBtn.setVisibility(View.VISIBLE);
			} else if (begin_d.compareTo(curDate) > 0) { // 未开始
				this.mHomeworkState = 0;
				mHomeworkTimeStateText.setText("未开始");
				mHomeworkTimeStateText
						.setBackgroundResource(R.drawable.tv_bg_blue);

				mClassFinishStateListView.setOnItemClickListener(null);
				mSpecifiedStudentFinishStateView.setOnClickListener(null);

				mDelayBtn.setVisibility(View.GONE);
				mRemindBtn.setVisibility(View.GONE);
				mEditHomeworkBtn.setVisibility(View.VISIBLE);
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
			} else if (end_d.compareTo(curDate) < 0) { // 已结束
				this.mHomeworkState = 2;
				mHomeworkTimeStateText.setText("已结束");
				mHomeworkTimeStateText.setBackgroundResource(R.drawable.tv_bg_gray);

				mRemindBtn.setVisibility(View.GONE);
				mEditHomeworkBtn.setVisibility(View.GONE);
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
				mDelayBtn.setVisibility(View.GONE);
			}
			mPublishTimeText.setText(DateShowUtils.df_yMdHm.format(d2));
			mBeginTimeText.setText(DateShowUtils.df_yMdHm.format(begin_d));
			mEndTimeText.setText(DateShowUtils.df_yMdHm.format(end_d));

			// The adapter is rebuilt for each load so that it uses the state just worked out. Any
			// parse failure above skips the rest of this block.
			mAdapter = new HomeworkDetailClassAdapter(context,
					this.mHomeworkState, 2);
			
			mClassFinishStateListView.setAdapter(mAdapter);
		} catch (Exception e) {

		}

		int allFinishCount = 0;
		int allPublishCount = 0;

		mSelectedClasses.clear();
		mTheHomeworkSelectedClasses.clear();

		if (mClasses != null) {
			int finishCount = 0, publishCount = 0;
			mAdapter.clearTo(mClasses);

			com.up360.teacher.android.utils.UPUtility
					.setListViewHeightBasedOnChildren(mClassFinishStateListView);

			// Two classes or fewer are joined with "、". With five classes the label reads
			// "<first>、<second>等5个班级".
			if (mClasses.size() <= 2) {
				String cls = "";
				for (int i = 0; i < mClasses.size(); i++) {
					if (i != 0) {
						cls += "、";
					}

					cls += mClasses.get(i).getClassName();
				}

				mClassesTextView.setText(cls);
			} else
				mClassesTextView.setText(mClasses.get(0).getClassName() + "、"
						+ mClasses.get(1).getClassName() + "等"
						+ mClasses.size() + "个班级");

			// Finished and published counts are summed over all classes. They feed the total label
			// and the unfinished count.
			for (int i = 0; i < mClasses.size(); i++) {
				finishCount += mClasses.get(i).getFinishCount();
				publishCount += mClasses.get(i).getPublishCount();
			}

			allFinishCount += finishCount;
			allPublishCount += publishCount;

			// The same ClassBean object goes into both lists, so they start equal and
			// isEditChanged sees no class change.
			for (int i = 0; i < mClasses.size(); i++) {
				ClassBean cls_obj = new ClassBean();
				cls_obj.setClassId(mClasses.get(i).getClassId());
				cls_obj.setClassName(mClasses.get(i).getClassName());
				cls_obj.setClassCode(mClasses.get(i).getClassCode());
				mSelectedClasses.add(cls_obj);
				mTheHomeworkSelectedClasses.add(cls_obj);
			}

			// Editing is offered while the homework is in progress only if no student has
			// finished, either in the classes or in the part-student group.
			if (allFinishCount == 0 && mHomeworkState == 1
					&& (mPartStudents == null || mPartStudents.getPartStuFinishCount() == 0)) {
				mEditHomeworkBtn.setVisibility(View.VISIBLE);
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
			}

			// mClassIds is the target list for unfinished reminders. When mPartStudents is set,
			// the block below adds the part-student class ids and totals mUnfinishCount over
			// both. The reminder then covers all of them.
			mClassIds.clear();
			for (int i = 0; i < mClasses.size(); i++) {
				mClassIds.add(mClasses.get(i).getClassId());
			}

			// The assignment sets mUnfinishCount to the class-only total. The remind button hides
			// only when that is zero and there is no part-student group. When there is one, the
			// block below recomputes the count over both.
			if ((mUnfinishCount = publishCount - finishCount) == 0
					&& mPartStudents == null) {
				mRemindBtn.setVisibility(View.GONE);
			}
		}

		// Builds the part-student row by hand on the included layout, using the ViewHolder only to
		// hold its child views.
		if (mPartStudents != null) {
			View view = findViewById(R.id.specified_finish_state);
			HomeworkDetail.ViewHolder viewHolder = new HomeworkDetail.ViewHolder();
			viewHolder.textview_class = (TextView) view
					.findViewById(R.id.textview_class);
			viewHolder.textview_finish_count = (TextView) view
					.findViewById(R.id.textview_finish_count);
			viewHolder.textview_average = (TextView) view
					.findViewById(R.id.textview_average);
			viewHolder.progress_finish_count = (ProgressBar) view
					.findViewById(R.id.progress_finish_count);
			viewHolder.right_arrow = (LinearLayout) view
					.findViewById(R.id.right_arrow_layout);
			viewHolder.score_layout = (LinearLayout) view
					.findViewById(R.id.score_layout);

			view.setVisibility(View.VISIBLE);

			int finishCount = mPartStudents.getPartStuFinishCount();
			int publishCount = mPartStudents.getPartStuPublishCount();
			viewHolder.textview_class.setText("指定学生");
			viewHolder.textview_finish_count.setText("[ " + finishCount + "/"
					+ publishCount + " ]");

			viewHolder.score_layout.setVisibility(View.VISIBLE);
			String text;
			String color;
			// Average score codes 4 to 1 map to grades A to D, each in its own colour. Any other
			// value shows a grey "-".
			if (mPartStudents.getPartStuAverageScore() == 4) {
				text = "A";
				color = "#63a309";
			} else if (mPartStudents.getPartStuAverageScore() == 3) {
				text = "B";
				color = "#4a90e2";
			} else if (mPartStudents.getPartStuAverageScore() == 2) {
				text = "C";
				color = "#f56a23";
			} else if (mPartStudents.getPartStuAverageScore() == 1) {
				text = "D";
				color = "#fc6156";
			} else {
				text = "-";
				color = "#808080";
			}

			viewHolder.textview_average.setText(Html.fromHtml("<font color=\""
					+ color + "\"><b><b>" + text + "</b></b></font>"));

			// The bar's maximum is the published count, so 3 finished of 4 published fills three
			// quarters of it.
			viewHolder.progress_finish_count.setMax(publishCount);
			viewHolder.progress_finish_count.setProgress(finishCount);
			if (mHomeworkState == 0)
				viewHolder.right_arrow.setVisibility(View.GONE);
			else
				viewHolder.right_arrow.setVisibility(View.VISIBLE);

			allFinishCount += finishCount;
			allPublishCount += publishCount;

			// This repeats the in-progress edit rule with part students counted in, and matters
			// when mClasses is null.
			if (allFinishCount == 0 && mHomeworkState == 1) {
				mEditHomeworkBtn.setVisibility(View.VISIBLE);
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
			}

			// Without class data, the reminder list starts empty so that it holds only
			// part-student classes. Duplicates are skipped when adding.
			if (mClasses == null)
				mClassIds.clear();
			for (int i = 0; i < mPartStudents.getPartStuClasseIds().size(); i++) {
				if (!mClassIds.contains(mPartStudents.getPartStuClasseIds().get(i)))
					mClassIds.add(mPartStudents.getPartStuClasseIds().get(i));
			}

			// The total covers classes and part students. For example, classes at 25/30 and part
			// students at 1/4 give 34 - 26 = 8 unfinished.
			if ((mUnfinishCount = allPublishCount - allFinishCount) == 0) {
				mRemindBtn.setVisibility(View.GONE);
			}
		}

		mHomeworkTotalFinishStateText.setText(" [ " + allFinishCount + "/"
				+ allPublishCount + " ]");

		// Book, unit, lesson and content come from the loaded homework. mTheHomeworkContentIds
		// takes the same reference, so it is the baseline until a new selection replaces
		// mHomeworkContentIds.
		mTerm = homework.getTerm();
		mBookId = homework.getBookId();
		mUnitId = homework.getUnitId();
		mLessonId = homework.getLessonId();
		mHomeworkContentIds = homework.getEnglishNonExtraIds();
		mTheHomeworkContentIds = mHomeworkContentIds;

		mHomeworkContentTexts = homework.getEnglishExtraTexts();

		mSelectContentTextView.setText("已选择");
		mSelectContentTextView.setTextColor(0xFF63A309);
	}

	/**
	 * Applies the same label rule as initHomeworkDetail to the edited selection, using up to two
	 * names or the first two plus a count.
	 */
	private void showClassList() {
		if (mSelectedClasses.size() <= 2) {
			String cls = "";
			for (int i = 0; i < mSelectedClasses.size(); i++) {
				if (i != 0) {
					cls += "、";
				}

				cls += mSelectedClasses.get(i).getClassName();
			}

			mClassesTextView.setText(cls);
		} else
			mClassesTextView.setText(mSelectedClasses.get(0).getClassName()
					+ "、" + mSelectedClasses.get(1).getClassName() + "等"
					+ mSelectedClasses.size() + "个班级");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A new content selection replaces the ids and the book, unit and lesson fields used when
		// saving. The unit and lesson names then decide the saved title.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_SELECT_CONTENT) {
			mHomeworkContentIds = (EnglishSpeakHomeworkContentIdsBean) data
					.getExtras().getSerializable("selected_content_ids");
			mTerm = data.getExtras().getString("term");
			mBookId = data.getExtras().getLong("bookid");
			mUnitId = data.getExtras().getLong("unitid");
			mLessonId = data.getExtras().getLong("lessonid");
			mUnitName = data.getExtras().getString("unitname");
			mLessonName = data.getExtras().getString("lessonname");

		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_SELECT_CLASS) {
			// The picker's list replaces the selection, while the loaded baseline list is left as
			// it was.
			mSelectedClasses.clear();
			mSelectedClasses.addAll((ArrayList<ClassBean>) data.getExtras()
					.getSerializable("selectedclass"));

			showClassList();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_ARRANGE_TO_OTHER) {
			this.setResult(RESULT_ARRANGE_TO_OTHER);
			this.finish();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_VIEW_CLASS_FINISH_STATE) {
			// Reloads the whole detail after the class screen returns RESULT_OK.
			homeworkPresenter.getHomeworkDetail(mHomeworkId);
		}
	}

	/**
	 * Called after arrangeHomework succeeds. The caller gets RESULT_EDIT.
	 */
	IEnglishSpeakHomeworkView iEnglishView = new IEnglishSpeakHomeworkView() {

		@Override
		public void onArrangeHomeworkSuccess() {
			setResult(RESULT_EDIT);
			finish();
		}
	};

	/**
	 * Reports whether the edits differ from what was loaded: start or end text, class set, or
	 * content ids. Content counts as changed only when a selection exists and equals() reports a
	 * difference from the baseline. Sorting both class lists here reorders them in place.
	 */
	private boolean isEditChanged() {
		boolean isSelectedClassesChanged = false;
		if (mSelectedClasses.size() == mTheHomeworkSelectedClasses.size()) {

			Collections.sort(mSelectedClasses,
					new HomeworkArrange.SortByClass());
			Collections.sort(mTheHomeworkSelectedClasses,
					new HomeworkArrange.SortByClass());
			for (int i = 0; i < mSelectedClasses.size(); i++) {
				if (mSelectedClasses.get(i).getClassId() != mTheHomeworkSelectedClasses
						.get(i).getClassId()) {
					isSelectedClassesChanged = true;
					break;
				}
			}
		} else {
			isSelectedClassesChanged = true;
		}

		if (!mHomeworkDetailObject.getStartTime().equals(mBeginTime)
				|| !mHomeworkDetailObject.getEndTime().equals(mEndTime)
				|| isSelectedClassesChanged
				|| (mHomeworkContentIds != null && !mHomeworkContentIds
						.equals(mTheHomeworkContentIds))) {
			return true;
		}

		return false;
	}

	/**
	 * Leaves edit mode: it hides the edit-only views, makes the times unclickable again and
	 * restores the back icon with an empty title.
	 */
	private void CancelEdit() {
		mEditHomeworkDoneBtn.setVisibility(View.GONE);
		mClassLayout.setVisibility(View.GONE);
		mHomeworkStateLayout.setVisibility(View.VISIBLE);
		mBeginTimeRightArrowImage.setVisibility(View.GONE);
		mEndTimeRightArrowImage.setVisibility(View.GONE);

		mBeginTimeText.setClickable(false);
		mEndTimeText.setClickable(false);

		getTabTitleTextView().setText("");
		getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(context
				.getResources().getDrawable(R.drawable.btn_back), null, null,
				null);
	}

	/**
	 * Back and the title button share this path. In edit mode it asks before discarding changes,
	 * and discarding reloads from mHomeworkDetailObject. Outside edit mode it closes the screen.
	 */
	private void back() {
		if (getTabTitleTextView().getText().toString().equals("取消")) {
			if (isEditChanged()) {
				new AlertDialog.Builder(HomeworkDetail.this,
						AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("提醒")
						.setMessage("确定放弃对作业的修改吗？")
						.setPositiveButton(
								Html.fromHtml("<font color=\"#63a309\">确定</font>"),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										initHomeworkDetail(mHomeworkDetailObject);
										CancelEdit();
									}
								})
						.setNegativeButton(
								Html.fromHtml("<font color=\"#63a309\">取消</font>"),
								null).show();
			} else {
				CancelEdit();
			}
		} else {
			// A delay done in this screen is reported as RESULT_EDIT.
			if (isDelayed)
				this.setResult(RESULT_EDIT);

			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	public void backBtnOnclick(View view) {
		back();
	}

	/**
	 * Holds the child views of the part-student row while initHomeworkDetail fills them.
	 */
	public class ViewHolder {
		private TextView textview_class;
		private TextView textview_finish_count;
		private TextView textview_average;
		private ProgressBar progress_finish_count;
		private LinearLayout right_arrow;
		private LinearLayout score_layout;
	}
}
