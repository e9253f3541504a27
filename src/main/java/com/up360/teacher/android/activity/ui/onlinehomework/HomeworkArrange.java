/*
 * Drives an Android screen where a teacher assembles an online homework assignment by picking
 * subject, grade, classes, questions and a start and end time, then submitting it. The user-info
 * presenter's classes callback sorts the teacher's classes into four per-subject lists and their
 * distinct grades, and only then asks the homework presenter for arrange info.
 * setHomeworkArrangeInfo computes a server clock offset and resolves the starting subject, grade
 * and classes, either from a homework passed in to copy or from server defaults. It then fills the
 * grids, the class label and the times. Class and question picks return through onActivityResult
 * as "id:name:seq" strings and lesson lists, which refresh the labels and the arrange button; the
 * arrange click validates everything and posts it through RequestMode.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.activity.view.DateTimePickerDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SchoolUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses the lint API-level check for the whole class, which covers the themed
 * AlertDialog.Builder constructor used by every dialog here.
 */
@SuppressLint("NewApi")
public class HomeworkArrange extends BaseActivity implements View.OnClickListener{

	/**
	 * Copied from the list fragment's flag when the activity is constructed; every Log.e call
	 * below is gated on it.
	 */
	private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
	private String TAG = "homeworkonline";
	
	@ViewInject(R.id.scrollview)
	private ScrollView scrollview;
	@ViewInject(R.id.begin_time_layout)
	private LinearLayout begin_time_layout;
	@ViewInject(R.id.end_time_layout)
	private LinearLayout end_time_layout;
	@ViewInject(R.id.homework_time_begin)
	private TextView homework_time_begin;
	@ViewInject(R.id.homework_time_end)
	private TextView homework_time_end;
	@ViewInject(R.id.classes_layout)
	private LinearLayout classes_layout;
	@ViewInject(R.id.classes)
	private TextView tv_classes;
	@ViewInject(R.id.questioncount_layout)
	private LinearLayout questioncount_layout;
	@ViewInject(R.id.questioncount)
	private TextView questioncount;
	@ViewInject(R.id.arrange)
	private TextView tv_arrange;
	@ViewInject(R.id.grade_layout)
	private LinearLayout grade_layout;
	@ViewInject(R.id.gview_grade)
	private GridView gview_grade;
	@ViewInject(R.id.line_below_grade)
	private View line_below_grade;

	@ViewInject(R.id.gview_subject)
	private GridView gview_subject;
	@ViewInject(R.id.homework_online_go_add_class_of_special_subject)
	private RelativeLayout homework_online_go_add_class_of_special_subject;  // 去关联班级
	@ViewInject(R.id.bottom)
	private LinearLayout bottom; // 底部

	@ViewInject(R.id.bind_class_of_special_subject_btn)
	private Button goBindClassOfSpecialSubjectBtn;

	/**
	 * Both adapters highlight the item equal to mSubjectId or mGradeId, so a notifyDataSetChanged
	 * after changing either field is what moves the highlight.
	 */
	private GradeAdapter mGradeAdapter;
	private SubjectAdapter mSubjectAdapter;
	
	private IOnlineHomeworkPresenter homeworkPresenter;

	private IUserInfoPresenter userInfoPresenter;

	/**
	 * Filled from the classes-info callback; a null or empty list closes the screen before any
	 * homework request is made.
	 */
	private ArrayList<ClassBean> mClassesList; // 老师代的班级

	/**
	 * Subject codes; they are matched as strings against the comma-separated subjects of each
	 * class and as ints against mSubjectId.
	 */
	public static final int SUBJECT_YUWEN = 1;
	public static final int SUBJECT_SHUXUE = 2;
	public static final int SUBJECT_YINGYU = 3;
	public static final int SUBJECT_KEXUE = 4;

	/**
	 * Assigned as an empty map in the classes callback.
	 */
	private Map<String, String> all_subjects;

	

	/**
	 * Request codes passed to the picker screens and dispatched on in onActivityResult.
	 */
	private final int REQUEST_SELECT_CLASS = 1;
	private final int REQUEST_SELECT_QUESTION = 2;
	private final int REQUEST_MODIFY_SELECTED_QUESTION = 3;
	

	/**
	 * Read from the extras; stays -1 when the activity was started without extras.
	 */
	private int mSendType = -1;

	/**
	 * Non-null and non-zero switches setHomeworkArrangeInfo into copy mode; Bundle.getLong yields
	 * 0 when the key is absent, which counts as a new homework.
	 */
	private Long mHomeworkId = null; // 如果是发布其他班级作业，则存

	/**
	 * Number of selected questions; together with at least one selected class, a value of 5 or
	 * more enables the arrange button.
	 */
	private int mQuestionCount = 0;
	
	private String mSchoolId=""; 

	private String mServerTime = "";
	/**
	 * Server time minus device time in milliseconds; added to System.currentTimeMillis wherever
	 * "now" is needed so times follow the server clock.
	 */
	private long mD_value = 0;
	/**
	 * Begin and end of the homework window as strings in the DateShowUtils.sdf form; they are what
	 * gets sent on arrange.
	 */
	private String mBeginTime;
	private String mEndTime;

	/**
	 * One map per class and subject with keys classid, classname, grade and classseq; a class
	 * taught in two subjects appears in both lists.
	 */
	private ArrayList<Map<String, Object>> yuwen = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> shuxue = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> yingyu = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> kexue = new ArrayList<Map<String, Object>>();

	/**
	 * Distinct grade values per subject, as strings, sorted numerically by SortByGrade once the
	 * classes are loaded.
	 */
	private ArrayList<String> yuwen_grade = new ArrayList<String>();
	private ArrayList<String> shuxue_grade = new ArrayList<String>();
	private ArrayList<String> yingyu_grade = new ArrayList<String>();
	private ArrayList<String> kexue_grade = new ArrayList<String>();

	/**
	 * Zero means nothing chosen yet; initGradeData and the adapters fill in the first available
	 * item when they see zero.
	 */
	private int mSubjectId = 0;
	private int mGradeId = 0;
	
	
	private String mHomeworkName = "";
	/**
	 * Zero means no textbook has been chosen; arrange validation asks for questions while it is
	 * zero.
	 */
	private Long mBookId = 0L;
	private String mTerm = "";
	/**
	 * Subjects the teacher has classes for, in the fixed order 1 to 4; positions in the subject
	 * grid index into this list.
	 */
	private ArrayList<Integer> mSubjectIdsOfTeach = new ArrayList<Integer>();
	/**
	 * Selected classes as "classId:className:classSeq" strings, kept sorted by the sequence number
	 * after the last colon.
	 */
	private ArrayList<String> selectedClass = new ArrayList<String>();
	/**
	 * Lessons returned by the question pickers; when non-empty, the question ids sent on arrange
	 * come from these lessons.
	 */
	private ArrayList<OnlineHomeworkTextbookLesson> mStoreLessonsWhenArranging = new ArrayList<OnlineHomeworkTextbookLesson>();
	/**
	 * Filled only in copy mode from the source homework; used for arrange only while no lessons
	 * are stored.
	 */
	private ArrayList<Long> mQuestionIds = new ArrayList<Long>();

	/**
	 * Items currently shown in the grade grid, as numeric strings.
	 */
	private ArrayList<String> mGradeList = new ArrayList<String>();

	// 进来时的 subject grade classes 等值
	private String mInitSubjectId = ""; // 进来之初 主要来自服务器返回值（进来之初调用此接口） 切换科目等环节不涉及
	private String mInitGradeId = "";   // 进来之初 主要来自服务器返回值（进来之初调用此接口） 切换年级等环节不涉及
	private Long mInitBookId = 0L; // 进来之初 主要来自服务器返回值（进来之初调用此接口）
	private Long mInitUnitId = 0L; // 进来之初 主要来自服务器返回值（进来之初调用此接口）
	private Long mInitLessonId = 0L; // 进来之初 主要来自服务器返回值（进来之初调用此接口）

	/**
	 * Classes preselected on entry, already filtered to those the teacher has for the resolved
	 * subject and grade; flattened into selectedClass.
	 */
	private ArrayList<HomeworkClass> mInitClasses = new ArrayList<HomeworkClass>(); // 进来之初 主要来自服务器返回值（进来之初调用此接口）切换年级等环节不涉及

	/**
	 * Replaced by the "homeworkdetail" extra when extras exist; read only in copy mode.
	 */
	private OnlineHomeworkBean mHomeworDetailFromOther = new OnlineHomeworkBean();
	// 作业model
	class HomeworkClass implements Serializable {
		private static final long serialVersionUID = 1L;
		private long classId; // 班级id
		private String className; // 班级名
		private String classCode; // 班级code
		private int classSeq; // 班级序号

		public long getClassId() {
			return classId;
		}

		public void setClassId(long classId) {
			this.classId = classId;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getClassCode() {
			return classCode;
		}

		public void setClassCode(String classCode) {
			this.classCode = classCode;
		}

		public int getClassSeq() {
			return classSeq;
		}

		public void setClassSeq(int classSeq) {
			this.classSeq = classSeq;
		}
	}

	/**
	 * No messages are handled by this screen; returning false leaves them unconsumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}
	
	public static final String FROM_SELECTED_LIST="from_selected_list";

	/**
	 * Reads the launch extras before any network call so copy mode and the send type are known
	 * when the callbacks run.
	 */
	@Override
	protected void loadViewLayout() {

		setTitleText("布置同步作业");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mHomeworkId = bundle.getLong("homeworkId");
			mHomeworDetailFromOther = (OnlineHomeworkBean) bundle.getSerializable("homeworkdetail");
			mSendType=bundle.getInt("sendType");
		}


		// The result arrives in iUserInfoView.onGetClassesUserInfoSuccess, which drives the rest
		// of the setup.
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		userInfoPresenter.getClassesInfo(false); // the teacher's classes come with the classes info
	}

	/**
	 * Views are injected before init so the annotated fields are set for the listeners, and
	 * provisional times are set until the server time arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oh_homework_arrange);
		ViewUtils.inject(this);
		init();
		long cur_time = System.currentTimeMillis();
		mBeginTime = DateShowUtils.sdf.format(new Date(cur_time));
		// One day in milliseconds, 86,400,000, which still fits in an int.
		cur_time += 24*60*60*1000;
		mEndTime = DateShowUtils.sdf.format(new Date(cur_time));
		
		// The adapters must exist before setHomeworkArrangeInfo reaches initSubjectData, since
		// that calls clearTo and notifyDataSetChanged on them.
		mGradeAdapter = new GradeAdapter(context);
		gview_grade.setAdapter(mGradeAdapter);
		mSubjectAdapter = new SubjectAdapter(context);
		gview_subject.setAdapter(mSubjectAdapter);
	}
	/**
	 * Loads the taught subjects into the subject grid, then rebuilds the grade list for the
	 * current subject, which may pick a subject if none is set.
	 */
	private void initSubjectData(){
		mSubjectAdapter.clearTo(mSubjectIdsOfTeach);
		mSubjectAdapter.notifyDataSetChanged();
		initGradeData(mSubjectId);
	}

	/**
	 * A known subject id copies its grade list; 0 picks the first subject in order 1 to 4 that has
	 * grades and stores it in mSubjectId. Example: Chinese has no grades and maths has "3","5", so
	 * mSubjectId becomes 2 and the grid shows 3 and 5. Any other id leaves the grid empty.
	 */
	private void initGradeData(int subjectid) {
		mGradeList.clear();
		if(subjectid == SUBJECT_YUWEN){
			mGradeList.addAll(yuwen_grade);
		}else if(subjectid == SUBJECT_SHUXUE){
			mGradeList.addAll(shuxue_grade);
		}else if(subjectid == SUBJECT_YINGYU){
			mGradeList.addAll(yingyu_grade);
		}else if(subjectid == SUBJECT_KEXUE){
			mGradeList.addAll(kexue_grade);
		}else if(subjectid == 0){
			if(yuwen_grade.size() > 0){
				mSubjectId = SUBJECT_YUWEN;
				mGradeList.addAll(yuwen_grade);
			}else if(shuxue_grade.size() > 0){
				mSubjectId = SUBJECT_SHUXUE;
				mGradeList.addAll(shuxue_grade);
			}else if(yingyu_grade.size() > 0){
				mSubjectId = SUBJECT_YINGYU;
				mGradeList.addAll(yingyu_grade);
			}else if(kexue_grade.size() > 0){
				mSubjectId = SUBJECT_KEXUE;
				mGradeList.addAll(kexue_grade);
			}
		}

		mGradeAdapter.clearTo(mGradeList);
		mGradeAdapter.notifyDataSetChanged();
		 // With one grade there is nothing to choose, so the row is hidden and that grade is
		 // selected directly; an empty list falls to the visible branch.
		 if(mGradeList.size()
		 == 1){
			 // 一个年级隐藏年级
		 grade_layout.setVisibility(View.GONE);
		 line_below_grade.setVisibility(View.GONE);
		 mGradeId = Integer.valueOf(mGradeList.get(0));
		 }else{
		 // 多个年级显示年级
			 grade_layout.setVisibility(View.VISIBLE);
			 line_below_grade.setVisibility(View.VISIBLE);
		 }

	}

	/**
	 * Returns "classid:classname:classseq" strings for the subject's classes in that grade, sorted
	 * by sequence. Grades are compared through String.valueOf so Integer and String values both
	 * match. Example: {classid=101, classname=Class 2, grade=3, classseq=2} with grade 3 gives
	 * "101:Class 2:2". An unknown subject gives an empty list.
	 */
	private ArrayList<String> getClassListBySubjectAndGrade(int subjectid, int grade) {
		

		
		ArrayList<String> classlist = new ArrayList<String>();
		if (subjectid == SUBJECT_YUWEN) {
			// 语文遍历 与grade相等的班级
			for (int i = 0; i < yuwen.size(); i++) {
				Map<String, Object> cls = yuwen.get(i);
				if (String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid")) + ":"
							+ String.valueOf(cls.get("classname") + ":" + cls.get("classseq")));
				}
			}
		} else if (subjectid == SUBJECT_SHUXUE) {
			// 数学遍历 与grade相等的班级
			for (int i = 0; i < shuxue.size(); i++) {
				Map<String, Object> cls = shuxue.get(i);
				if (String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid")) + ":"
							+ String.valueOf(cls.get("classname") + ":" + cls.get("classseq")));
				}
			}
		} else if (subjectid == SUBJECT_YINGYU) {
			// 英语遍历 与grade相等的班级
			for (int i = 0; i < yingyu.size(); i++) {
				Map<String, Object> cls = yingyu.get(i);
				if (String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid")) + ":"
							+ String.valueOf(cls.get("classname") + ":" + cls.get("classseq")));
				}
			}
		} else if (subjectid == SUBJECT_KEXUE) {
			// 科学遍历 与grade相等的班级
			for (int i = 0; i < kexue.size(); i++) {
				Map<String, Object> cls = kexue.get(i);
				if (String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid")) + ":"
							+ String.valueOf(cls.get("classname") + ":" + cls.get("classseq")));
				}
			}
		}
		// Sorting here keeps the class picker in sequence order, matching the order used for
		// selectedClass.
		Collections.sort(classlist, new SortByClass());
		return classlist;
	}
	
	/**
	 * Orders "id:name:seq" strings by the integer after the last colon, so a colon inside a class
	 * name does not matter. Example: "12:Class 2:2" sorts before "9:Class 10:10" because 2 < 10.
	 * The suffix must parse as an integer or Integer.valueOf throws.
	 */
	public static class SortByClass implements Comparator<Object>{

		@Override
		public int compare(Object lhs, Object rhs) {
			String sl = String.valueOf(lhs);
			int index_l = sl.lastIndexOf(":");
			String sr = String.valueOf(rhs);
			int index_r = sr.lastIndexOf(":");
			String ssl = sl.substring(index_l+1);
			String ssr = sr.substring(index_r+1);
			return Integer.valueOf(ssl).compareTo(Integer.valueOf(ssr));
		}
		
	}
	
	/**
	 * Compares grade strings as integers, so "10" sorts after "9", unlike a plain string sort.
	 */
	class SortByGrade implements Comparator<Object>{

		@Override
		public int compare(Object lhs, Object rhs) {
			return Integer.valueOf(String.valueOf(lhs)).compareTo(Integer.valueOf(String.valueOf(rhs)))>0?1:-1;
		}
		
	}
	
	@Override
	protected void initData() {

	}

	/**
	 * Registers clicks on the form rows and grids and replaces the title's left item with a cancel
	 * action.
	 */
	@Override
	protected void setListener() {
		classes_layout.setOnClickListener(this);
		questioncount_layout.setOnClickListener(this);
		tv_arrange.setOnClickListener(this);
		begin_time_layout.setOnClickListener(this);
		end_time_layout.setOnClickListener(this);
		goBindClassOfSpecialSubjectBtn.setOnClickListener(this);
		// Re-tapping the current subject does nothing. With no lessons or question ids chosen the
		// switch is immediate; otherwise the teacher confirms first, because switching clears
		// classes and questions.
		gview_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(mSubjectId == mSubjectIdsOfTeach.get(position)){
					return;
				}
				if(mStoreLessonsWhenArranging.size() == 0 && mQuestionIds.size() == 0){
					mSubjectId = mSubjectIdsOfTeach.get(position);
					mSubjectAdapter.notifyDataSetChanged();
					// Reset so initGradeData or the grade adapter chooses the first grade of the
					// new subject.
					mGradeId=0;
					initGradeData(mSubjectId);
					clearClassesAndQuestions();
				}else{
					new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("切换科目或年级将会清空已选信息")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							mSubjectId = mSubjectIdsOfTeach.get(position);
							mSubjectAdapter.notifyDataSetChanged();
							mGradeId=0;
							initGradeData(mSubjectId);
							clearClassesAndQuestions();
						}
					}).setNegativeButton(R.string.cancel, null).show();
				}
			}
		});
		
		// Same pattern as the subject grid: grade items are numeric strings, and a change clears
		// the chosen classes and questions after confirmation if anything was chosen.
		gview_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				if(mGradeId == Integer.valueOf(mGradeList.get(position))){
					return;
				}
				
				if(mStoreLessonsWhenArranging.size() == 0 && mQuestionIds.size() == 0){
					mGradeId = Integer.valueOf(mGradeList.get(position));
					mGradeAdapter.notifyDataSetChanged();
					clearClassesAndQuestions();
				}else{
					new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("切换科目或年级将会清空已选信息")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							mGradeId = Integer.valueOf(mGradeList.get(position));
							mGradeAdapter.notifyDataSetChanged();
							clearClassesAndQuestions();
						}
					}).setNegativeButton(R.string.cancel, null).show();
				}
			}
		});

		setTitleLeftText("取消");
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		tabTitleLeftTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes straight away when either the class selection or the lesson list is
				// empty; the confirmation appears only when both hold something.
				if(selectedClass.size() == 0 || mStoreLessonsWhenArranging.size() == 0){
					finish();
				}else{
					CancelDialog().show();
				}
			}
		});
	}
	
	/**
	 * Builds the discard-confirmation dialog without showing it; callers call show.
	 */
	private AlertDialog CancelDialog() {
		final AlertDialog cancel_hw = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("提醒").setMessage("你确定要放弃布置吗?")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).setNegativeButton(R.string.cancel, null).create();
		return cancel_hw;
	}
	
	

	/**
	 * Back uses the same rule as the title's cancel action.
	 */
	@Override
	public void onBackPressed() {
		if(selectedClass.size() == 0 || mStoreLessonsWhenArranging.size() == 0){
			finish();
		}else{
			CancelDialog().show();
		}
	}

	

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始时间
		case R.id.begin_time_layout:
			// Opens the picker seeded with the current begin time; only the date-and-time callback
			// is acted on.
			DateTimePickerDialog dialog = new DateTimePickerDialog(context,
					"开始时间", mBeginTime,
					new IOnDateTimeSetListener() {

						@Override
						public void onDateTimeSet(int year, String monthOfYear,
								String dayOfMonth, String hour,
								String minute) {
							if (DEBUG) {
								Log.e(TAG, "begin: year = "+year+" month = "+monthOfYear+" day = "+dayOfMonth+" hour = "+hour+" minute = "+minute);
							}
							// Rebuilt from the picker's parts as year-month-day hour:minute:00 and
							// later parsed with DateShowUtils.sdf, so the parts must fit that
							// format.
							mBeginTime=String.valueOf(year)+"-"+monthOfYear+"-"+dayOfMonth+" "+hour+":"+minute+":00";
							// TimeShow returns either a relative label or an error text; the
							// arrange check later reads that text back from the view.
							homework_time_begin.setText(TimeShow(mBeginTime));
							
							Date d = null;
							try {
								// Choosing a begin time resets the end to exactly 24 hours later,
								// replacing any earlier end choice. Example: begin 08:30 gives end
								// 08:30 the next day.
								d = DateShowUtils.sdf.parse(mBeginTime);
								long ed = d.getTime()+24*60*60*1000;
								mEndTime = DateShowUtils.sdf.format(new Date(ed));
								homework_time_end.setText(TimeShow(mEndTime));
							} catch (ParseException e) {
								
								e.printStackTrace();
							}
							if (DEBUG) {
								Log.e(TAG, "Select Begin Time = "+mBeginTime);
							}
						}

						// The date-only callback does nothing here.
						@Override
						public void onDateTimeSet(int year,
								String monthOfYear, String dayOfMonth) {

						}

					});
			dialog.show();

			break;
		// 结束时间
		case R.id.end_time_layout:
			DateTimePickerDialog dialog_end = new DateTimePickerDialog(context,
					"结束时间", mEndTime, new IOnDateTimeSetListener() {

						@Override
						public void onDateTimeSet(int year, String monthOfYear,
								String dayOfMonth) {

						}

						@Override
						public void onDateTimeSet(int year, String monthOfYear,
								String dayOfMonth, String hour, String minute) {
							if (DEBUG) {
								Log.e(TAG, "end: year = "+year+" month = "+monthOfYear+" day = "+dayOfMonth+" hour = "+hour+" minute = "+minute);
							}
							// The new end is stored even when it fails the checks; only the label
							// shows the error.
							mEndTime=String.valueOf(year)+"-"+monthOfYear+"-"+dayOfMonth+" "+hour+":"+minute+":00";
							Date b = null;
							Date e = null;
							String msg = "";
							try {
								b = DateShowUtils.sdf.parse(mBeginTime);
								e = DateShowUtils.sdf.parse(mEndTime);
								// Negative difference means end before begin. Otherwise the whole
								// hours (integer division) must reach 23. Example: begin 08:00,
								// end next day 06:30 is 22.5 h, truncated to 22, rejected; 07:00
								// gives 23 and passes.
								long diff = e.getTime()-b.getTime();
								if(diff < 0){
									msg = "结束时间小于开始时间了";
								}else if(diff/(60*60*1000) < (24-1)){
									msg = "请留至少一天作业时间";
								}
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							
							if (DEBUG) {
								Log.e(TAG, "Select End Time = "+mEndTime);
							}
							
							// An empty msg means the checks passed; otherwise the label shows the
							// error text that arrange validation looks for.
							if(msg.equals("")){
								homework_time_end.setText(TimeShow(mEndTime));
							}else{
								homework_time_end.setText(msg);
							}
						}
					});
			dialog_end.show();

			break;
		// 作业内容
		case R.id.questioncount_layout:
			if (DEBUG) {
				Log.e("AAA", "mSubjectId = "+mSubjectId+" mGradeId = "+mGradeId+" mBookId = "+mBookId+" mInitBookId = "+mInitBookId+" mTerm = "+mTerm+" mHomeworkName = "+mHomeworkName+" questioncount@"+this);
			}

				
				// With questions already chosen, the selected-question list opens for editing with
				// the current subject, grade, book, term and name. Otherwise the lesson picker
				// opens seeded with the server's default book, unit and lesson, which are zero
				// after a subject or grade switch.
				if(mStoreLessonsWhenArranging.size() > 0 || mQuestionIds.size() > 0){
					Bundle bundle_adjust = new Bundle();
					bundle_adjust.putInt("subject_id", mSubjectId);
					bundle_adjust.putInt("grade", mGradeId);
					bundle_adjust.putLong("book_id", mBookId);
					bundle_adjust.putString("term", mTerm);
					bundle_adjust.putString("homework_name", mHomeworkName); 
					bundle_adjust.putSerializable("question_data",mStoreLessonsWhenArranging);
					// In copy mode the lesson list is empty and these ids are what the
					// selected-question list receives.
					bundle_adjust.putSerializable("question_ids", mQuestionIds);
					activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectedQuestionList.class, bundle_adjust,
									REQUEST_MODIFY_SELECTED_QUESTION);
				}else{
					Bundle bundle_select_lesson = new Bundle();
					bundle_select_lesson.putInt("gradeid",mGradeId);
					bundle_select_lesson.putInt("subjectid",mSubjectId);
					bundle_select_lesson.putLong("bookid",mInitBookId);
					bundle_select_lesson.putLong("unitid",mInitUnitId);
					bundle_select_lesson.putLong("lessonid",mInitLessonId);
					activityIntentUtils.turnToActivityForReuslt(HomeworkArrange.this, HomeworkSelectLesson.class, bundle_select_lesson,
									REQUEST_SELECT_QUESTION);
				}


			break;
		// 班级选择
		case R.id.classes_layout:
			// The class picker gets only the classes for the current subject and grade, plus the
			// current selection to pre-check.
			Bundle bundle = new Bundle();
			bundle.putInt("grade", mGradeId);
			bundle.putStringArrayList("classlist", getClassListBySubjectAndGrade(mSubjectId, mGradeId));
			bundle.putStringArrayList("selectedclass", selectedClass);
			activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectClasses.class, bundle,
					REQUEST_SELECT_CLASS);

			break;
		// 布置
		case R.id.arrange:
			if (DEBUG) {
				Log.e(TAG, "arrange now!");
			}
			
			
			// The class id is the text before the first colon. Example: "101:Class 2:2" gives 101.
			ArrayList<Long> sc = new ArrayList<Long>();
			for(int i = 0;i<selectedClass.size();i++){
				sc.add(Long.valueOf(selectedClass.get(i).substring(0, selectedClass.get(i).indexOf(":"))));
			}

			// Question ids are gathered lesson by lesson, both question kinds, skipping null
			// lists.
			ArrayList<Long> sq = new ArrayList<Long>();
			for(int i = 0;i<mStoreLessonsWhenArranging.size();i++){
				OnlineHomeworkTextbookLesson lesson = mStoreLessonsWhenArranging.get(i);
				if(lesson.getUp360Questions() != null){
					for(int j = 0;j<lesson.getUp360Questions().size();j++){
						sq.add(lesson.getUp360Questions().get(j).getQuestionId());
					}
				}
				if(lesson.getPersonalQuestions() != null){
					for(int k = 0;k<lesson.getPersonalQuestions().size();k++){
						sq.add(lesson.getPersonalQuestions().get(k).getQuestionId());
					}
				}
			}
			// Copy mode has no lessons, so the copied question ids are sent instead.
			if(mStoreLessonsWhenArranging.size() == 0){
				sq.clear();
				sq.addAll(mQuestionIds);
			}

			// 校验 布置
			String msg = "";
			if (sc.size() == 0) {
				msg += "选择班级，";
			}
			
			if (mBookId == 0 || sq.size() == 0) {
				msg += "选择习题，";
			}
			
			// These strings are exactly the error texts TimeShow and the end-time picker write
			// into the labels, so a label showing one of them blocks arrange.
			if (homework_time_end.getText().toString().equals("time error") || homework_time_end.getText().toString().equals("不能选过去的时间") || homework_time_end.getText().toString().equals("结束时间小于开始时间了")
					|| homework_time_end.getText().toString().equals("请留至少一天作业时间") || homework_time_begin.getText().toString().equals("time error") || homework_time_begin.getText().toString().equals("不能选过去的时间") || homework_time_begin.getText().toString().equals("结束时间小于开始时间了") || homework_time_begin.getText().toString().equals("请留至少一天作业时间")) {
				msg += "确认时间， ";
			}
			
			if(msg.equals("")){
				// On success the response is forwarded to iHomeworkView.onHomeworkArrangeSuccess,
				// which returns RESULT_OK and closes the screen.
				new RequestMode(context, new ResponseMode() {
					@Override
					public void onHomeworkArrangeSuccess() {
						iHomeworkView.onHomeworkArrangeSuccess();
					}
				}).arrangeOnlineHomework(String.valueOf(mSubjectId),
					String.valueOf(mGradeId), mBookId, "1", sc, sq,
					mBeginTime, mEndTime, mHomeworkName, 0L,
					mTerm, "11", null);
			}else{
				// Example: "选择班级，选择习题，" becomes "选择班级，选择习题" and is then wrapped as "请：…。". The
				// time message ends in a comma plus a space; lastIndexOf still finds the comma, so
				// the space goes too.
				msg = msg.substring(0, msg.lastIndexOf("，"));
				msg = "请：" + msg + "。";
				new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon).setTitle("提示").setMessage(msg).setNeutralButton(R.string.ok, null).show();
			}
			
			break;
		case R.id.bind_class_of_special_subject_btn:

			// 进入
			Bundle go_bind_class_bundle = new Bundle();
			// Opens the join-class screen with the school id held in mSchoolId.
			go_bind_class_bundle.putString("schoolId", mSchoolId);
			go_bind_class_bundle.putString("operationType", "");
			activityIntentUtils.turnToNextActivity(
					RJionClassActivity.class,
					go_bind_class_bundle);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (DEBUG) {
			Log.e("homeworkonlinepages", "--- requestCode = "+requestCode+" resultCode = "+resultCode+" @"+this);
		}
		
		
		if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CLASS) {
			// 班级选择之后的返回
			selectedClass.clear();
			// The picker's list replaces the selection wholesale and is re-sorted by sequence so
			// the label shows classes in order.
			selectedClass.addAll(data.getExtras().getStringArrayList("selectedclass"));
			Collections.sort(selectedClass, new SortByClass());
			
			showClassList();
			
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_QUESTION) {
			// 进入小节作业列表之后的返回，封装好四个参数

			
			mBookId = data.getExtras().getLong("bookid");
			mHomeworkName = data.getExtras().getString("homework_name");
			mTerm = data.getExtras().getString("term");
			if (DEBUG) {
				Log.e("homeworkonlinepages", "homework name = "+mHomeworkName+ "book id = "+mBookId);
			}
			
			mStoreLessonsWhenArranging.clear();
			// The lessons replace any earlier ones; the cast assumes the extra is an ArrayList of
			// lessons.
			mStoreLessonsWhenArranging.addAll((ArrayList<OnlineHomeworkTextbookLesson>)data.getExtras().getSerializable("question_data"));
			showQuestionCount();
			
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFY_SELECTED_QUESTION) {
			// 修改选题
			mBookId = data.getExtras().getLong("book_id");
			mTerm = data.getExtras().getString("term");
			mHomeworkName = data.getExtras().getString("homework_name");
			if (DEBUG) {
				Log.e("homeworkonlinepages", "book id = "+mBookId+"homework name = "+mHomeworkName);
			}
			
			mStoreLessonsWhenArranging.clear();
			mStoreLessonsWhenArranging.addAll((ArrayList<OnlineHomeworkTextbookLesson>)data.getExtras().getSerializable("question_data"));
			showQuestionCount();
			
		} 

	}
	
	/**
	 * Fills the class label: more than two classes show the first two names plus the total,
	 * otherwise names are joined with "、". A name is the text between the first and last colon.
	 * Example: three classes A, B, C give "A、B等3个班级".
	 */
	private void showClassList() {
		if(selectedClass.size() > 0){
			String cls = "";
			if(selectedClass.size() >2){
				cls += selectedClass.get(0).substring(selectedClass.get(0).indexOf(":")+1, selectedClass.get(0).lastIndexOf(":"))+"、"+selectedClass.get(1).substring(selectedClass.get(1).indexOf(":")+1, selectedClass.get(1).lastIndexOf(":"))+"等"+selectedClass.size()+"个班级";
			}else{
				for (int i = 0; i < selectedClass.size(); i++) {
					if(i!=0){
						cls += "、";
					}
					cls += selectedClass.get(i).substring(selectedClass.get(i).indexOf(":")+1, selectedClass.get(i).lastIndexOf(":"));
				}
			}
			// Green text for a real selection, gray for the "请选择" placeholder.
			tv_classes.setTextColor(0xff63a309);
			tv_classes.setText(cls);
		}else{
			tv_classes.setText("请选择");
			tv_classes.setTextColor(0xffa6a6a6);
		}
		
		setArrangeButtonState();
	}
	
	/**
	 * count sums each lesson's selected-question count; sub_count adds the image count of every
	 * question in both lists. Example: one lesson reporting 3 selected, whose questions have 1, 2
	 * and 1 images, shows "3题(4小题)". With no lessons the placeholder is shown and count stays 0.
	 */
	private void showQuestionCount(){
		int count = 0;
		int sub_count = 0;
		if(mStoreLessonsWhenArranging.size() > 0){
			for(int x = 0;x<mStoreLessonsWhenArranging.size();x++){
				count += mStoreLessonsWhenArranging.get(x).getSelectQuestionCount();
				if(mStoreLessonsWhenArranging.get(x).getUp360Questions() != null){
					for(int y = 0;y < mStoreLessonsWhenArranging.get(x).getUp360Questions().size();y++){
						sub_count+=mStoreLessonsWhenArranging.get(x).getUp360Questions().get(y).getQuestionImg().size();
					}
				}

				if(mStoreLessonsWhenArranging.get(x).getPersonalQuestions() != null){
					for(int y = 0;y < mStoreLessonsWhenArranging.get(x).getPersonalQuestions().size();y++){
						sub_count+=mStoreLessonsWhenArranging.get(x).getPersonalQuestions().get(y).getQuestionImg().size();
					}
				}
			}
			questioncount.setText(count+"题("+sub_count+"小题)");
			questioncount.setTextColor(0xff000000);
		}else{
			questioncount.setText("请选择");
			questioncount.setTextColor(0xffa6a6a6);
		}
		
		// Stored before the button update so setArrangeButtonState sees the new count.
		mQuestionCount = count;
		setArrangeButtonState();
	}
	
	/**
	 * Enabled, and green, only with at least 5 questions and at least one class; otherwise it is
	 * made unclickable and gray.
	 */
	private void setArrangeButtonState() {
		if(mQuestionCount>=5&&(selectedClass.size()>0)){
			tv_arrange.setClickable(true);
			tv_arrange.setBackgroundColor(0xff63a309);
		}else{
			tv_arrange.setClickable(false);
			tv_arrange.setBackgroundColor(0xffa6a6a6);
		}
	}
	
	/**
	 * Clears the server's default book, unit and lesson so the lesson picker opens unseeded, then
	 * empties classes and questions and refreshes both labels and the button.
	 */
	private void clearClassesAndQuestions(){
		mInitBookId = 0L;
		mInitUnitId = 0L;
		mInitLessonId = 0L;
		selectedClass.clear();
		showClassList();
		
		mStoreLessonsWhenArranging.clear();
		mQuestionIds.clear();
		mBookId = 0L;
		mHomeworkName = "";
		showQuestionCount();
	}

	/**
	 * "Now" is device time plus the server offset. A past time gives an error text; a time within
	 * the rest of today gives "今天 H:m"; beyond that, whole days past midnight pick "明天", "后天" or
	 * the full date. Example: now 22:00, pick next day 21:00: diff 23 h, 2 h left today, (23-2)/24
	 * = 0, so "明天".
	 */
	private String TimeShow(String s){
		String s1 = "";
		try {
			long cur_time = System.currentTimeMillis();
			cur_time = cur_time + mD_value;
			Date curDate = new Date(cur_time);
			Date selectDate = DateShowUtils.sdf.parse(s);
			long diff = selectDate.getTime()-curDate.getTime();
			if(diff < 0){
				s1 = "不能选过去的时间";
			}else{
				// 今天剩余的时间
				long today_remain = (24*60*60*1000-curDate.getHours()*60*60*1000-curDate.getMinutes()*60*1000-curDate.getSeconds()*1000);
				
				if(today_remain > diff){
					// 在今天内
					s1 = "今天 "+DateShowUtils.df_H_m.format(selectDate);
					
				}else{
					// 去掉今天剩余时间后相差的天数
					long days = (diff-today_remain)/(24*60*60*1000);
					
					if(days < 1){
						// 明天
						s1 = "明天 "+DateShowUtils.df_H_m.format(selectDate);
					}else if(days < 2){
						// 后天
						s1 = "后天 "+DateShowUtils.df_H_m.format(selectDate);
					}else{
						// 更远时间显示年月日
						s1 = DateShowUtils.df_y_M_d_H_m.format(selectDate);
					}
					
				}
			}
		} catch (ParseException e) {
			// This text is one of the strings the arrange check treats as a bad time.
			s1 = "time error";
			e.printStackTrace();
		}
		return s1;
	};

	/**
	 * Receives the arrange info that sets up the form and the notice that a homework was arranged.
	 */
	private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

		@Override
		public void onFailed(String msg) {
			Log.e(TAG, "failed msg = "+msg+" @"+this);
		}

		@Override
		public void setHomeworkArrangeInfo(OnlineHomeworkArrangeInfoBean data) {
			 mServerTime = data.getSysTime();
			 try {
			 Date serverDate = DateShowUtils.sdf.parse(mServerTime);
			 long cur_time = System.currentTimeMillis();
			 Date curDate = new Date(cur_time);
			 mD_value = serverDate.getTime()-curDate.getTime();
			 
			 
			 if (DEBUG) {
			 Log.e(TAG, "system time = "+ DateShowUtils.sdf.format(curDate) + ", server time = "+ mServerTime + ", D-value = " + mD_value);
			 }
			 } catch (ParseException e) {
			 e.printStackTrace();
			 }
			 
			// 布置其他班级作业
			if(mHomeworkId != null && !(mHomeworkId != null && mHomeworkId.equals(0L))){
				
				if (DEBUG) {
					Log.e(TAG, "from 'arrange other class'");
				}
				
				// The source homework's subject is kept only if the teacher has classes in it;
				// otherwise subject is cleared to 0 so a default is picked later.
				mHomeworkName = mHomeworDetailFromOther.getHomeworkName();

				mInitSubjectId = mHomeworDetailFromOther.getSubject();
				mSubjectId = Integer.valueOf(mInitSubjectId);
				boolean is_teach_this_subject = false;
				for(int i = 0;i<mSubjectIdsOfTeach.size();i++){
					if(mSubjectId == mSubjectIdsOfTeach.get(i)){
						is_teach_this_subject = true;
						break;
					}
				}
				
				if(!is_teach_this_subject){
					mSubjectId = 0;
					mInitSubjectId = "";
				}
				
				// The source grade is used unless the server returns a grade and the subject is
				// taught, in which case the server grade wins. The grade strings must be numeric
				// for Integer.valueOf.
				mInitGradeId = mHomeworDetailFromOther.getGrade();
				mGradeId = Integer.valueOf(mInitGradeId);
				if (data.getGrade() != null && is_teach_this_subject) {
					mInitGradeId = data.getGrade();
				}
				mGradeId = (mInitGradeId.equals("")) ? 0 : Integer
						.valueOf(mInitGradeId);
				boolean is_teach_this_grade = false;
				// The grade is kept only if it appears in the grade list of the resolved subject;
				// a subject of 0 never matches.
				if(mGradeId != 0){
					if(mSubjectId == SUBJECT_YUWEN){
						if(yuwen_grade.contains(String.valueOf(mGradeId))){
							is_teach_this_grade = true;
						}
					}else if(mSubjectId == SUBJECT_SHUXUE){
						if(shuxue_grade.contains(String.valueOf(mGradeId))){
							is_teach_this_grade = true;
						}
					}else if(mSubjectId == SUBJECT_YINGYU){
						if(yingyu_grade.contains(String.valueOf(mGradeId))){
							is_teach_this_grade = true;
						}
					}else if(mSubjectId == SUBJECT_KEXUE){
						if(kexue_grade.contains(String.valueOf(mGradeId))){
							is_teach_this_grade = true;
						}
					}
				}
				
				// Term, book and unit are copied from the source only when subject and grade both
				// survived the checks.
				if(!is_teach_this_grade){
					mGradeId = 0;
					mInitGradeId = "";
				}else{
					mTerm = mHomeworDetailFromOther.getTerm();
					mBookId = mHomeworDetailFromOther.getBookId();
					mInitUnitId = mHomeworDetailFromOther.getUnitId();
				}

				// Keeps only the source classes whose ids appear among the teacher's classes for
				// the resolved subject and grade, compared as id strings.
				mInitClasses.clear();
				if(mHomeworDetailFromOther.getCalsses() != null){
					if(mGradeId > 0 && mSubjectId > 0){
						ArrayList<String> teach_classes = getClassListBySubjectAndGrade(mSubjectId, mGradeId);
						for (int i = 0; i < mHomeworDetailFromOther.getCalsses().size(); i++) {
							HomeworkClass hc = new HomeworkClass();
							boolean teach = false;
							for(int x = 0;x<teach_classes.size();x++){
								String id = teach_classes.get(x).substring(0, teach_classes.get(x).indexOf(":"));
								if(id.equals(String.valueOf(mHomeworDetailFromOther.getCalsses().get(i).getClassId()))){
									teach = true;
									break;
								}
							}
							if(teach){
								hc.setClassId(mHomeworDetailFromOther.getCalsses().get(i).getClassId());
								hc.setClassName(mHomeworDetailFromOther.getCalsses().get(i).getClassName());
								hc.setClassCode(mHomeworDetailFromOther.getCalsses().get(i).getClassCode());
								hc.setClassSeq(mHomeworDetailFromOther.getCalsses().get(i).getClassSeq());
								mInitClasses.add(hc);
							}
						}
					}
				}
					
				// The copied question ids replace any earlier ones; the label is set here directly
				// because there are no lessons for showQuestionCount to read.
				mQuestionIds.clear();
				mQuestionIds.addAll(mHomeworDetailFromOther.getQuestionIds());
				mHomeworkName = mHomeworDetailFromOther.getHomeworkName();
				questioncount.setText(mQuestionIds.size()+"题("+mHomeworDetailFromOther.getQuestionSubCount()+"小题)");
				questioncount.setTextColor(0xff000000);
				// The arrange button picks up this count when showClassList runs further down.
				mQuestionCount = mQuestionIds.size();
				
			}else{
				
				if (DEBUG) {
					Log.e(TAG, "new homework");
				}
				
				// A server subject is used when present; otherwise the first taught subject, which
				// exists because the classes callback closes the screen when the teacher teaches
				// none of the four.
				if (data.getSubject() != null) {
					mInitSubjectId = data.getSubject();
				}
				mSubjectId = (mInitSubjectId
						.equals("")) ? mSubjectIdsOfTeach.get(0) : Integer.valueOf(mInitSubjectId);
				boolean is_teach_this_subject = false;
				for(int i = 0;i<mSubjectIdsOfTeach.size();i++){
					if(mSubjectId == mSubjectIdsOfTeach.get(i)){
						is_teach_this_subject = true;
						break;
					}
				}
				
				if(!is_teach_this_subject){
					mSubjectId = 0;
				}
				
				// The server grade is accepted only for a subject the teacher has classes in, then
				// checked against that subject's grade list.
				if (data.getGrade() != null && is_teach_this_subject) {
					mInitGradeId = data.getGrade();
				}
				mGradeId = (mInitGradeId.equals("")) ? 0 : Integer
						.valueOf(mInitGradeId);
				
				boolean is_teach_this_grade = false;
				if(mGradeId != 0){
					if(mSubjectId == SUBJECT_YUWEN){
						for(int i = 0;i<yuwen_grade.size();i++){
							if(yuwen_grade.get(i).equals(String.valueOf(mGradeId))){
								is_teach_this_grade = true;
								break;
							}
						}
					}else if(mSubjectId == SUBJECT_SHUXUE){
						for(int i = 0;i<shuxue_grade.size();i++){
							if(shuxue_grade.get(i).equals(String.valueOf(mGradeId))){
								is_teach_this_grade = true;
								break;
							}
						}
					}else if(mSubjectId == SUBJECT_YINGYU){
						for(int i = 0;i<yingyu_grade.size();i++){
							if(yingyu_grade.get(i).equals(String.valueOf(mGradeId))){
								is_teach_this_grade = true;
								break;
							}
						}
					}else if(mSubjectId == SUBJECT_KEXUE){
						for(int i = 0;i<kexue_grade.size();i++){
							if(kexue_grade.get(i).equals(String.valueOf(mGradeId))){
								is_teach_this_grade = true;
								break;
							}
						}
					}
				}
				
				if(!is_teach_this_grade){
					mGradeId = 0;
				}

				// Book, unit and lesson defaults are kept only when subject and grade are both
				// valid; they seed the lesson picker.
				if (data.getBookId() != null && is_teach_this_subject && is_teach_this_grade) {
					mInitBookId = data.getBookId();
				}
				if (data.getUnitId() != null && is_teach_this_subject && is_teach_this_grade) {
					mInitUnitId = data.getUnitId();
				}
				if (data.getLessonId() != null && is_teach_this_subject && is_teach_this_grade) {
					mInitLessonId = data.getLessonId();
				}

				// Server-suggested classes are filtered to the teacher's classes for the resolved
				// subject and grade, as in copy mode.
				mInitClasses.clear();
				if(data.getCalsses() != null){
					if(mSubjectId > 0 && mGradeId > 0){
						ArrayList<String> teach_classes = getClassListBySubjectAndGrade(mSubjectId, mGradeId);
						for (int i = 0; i < data.getCalsses().size(); i++) {
							HomeworkClass hc = new HomeworkClass();
							boolean teach = false;
							for(int x = 0;x<teach_classes.size();x++){
								String id = teach_classes.get(x).substring(0, teach_classes.get(x).indexOf(":"));
								if(id.equals(String.valueOf(data.getCalsses().get(i).getClassId()))){
									teach = true;
									break;
								}
							}
							if(teach){
								hc.setClassId(data.getCalsses().get(i).getClassId());
								hc.setClassName(data.getCalsses().get(i).getClassName());
								hc.setClassCode(data.getCalsses().get(i).getClassCode());
								hc.setClassSeq(data.getCalsses().get(i).getClassSeq());
								mInitClasses.add(hc);
							}
						}				
					}
				}

			}
			
			// Refreshes the subject grid and grade list; if the subject was cleared, initGradeData
			// picks the first subject that has grades.
			initSubjectData();

			// Rebuilt in the same "id:name:seq" form so SortByClass and the id-prefix parsing on
			// arrange both work.
			selectedClass.clear();
			for (int i = 0; i < mInitClasses.size(); i++) {
				selectedClass.add(mInitClasses.get(i).getClassId() + ":"
						+ mInitClasses.get(i).getClassName() + ":" + mInitClasses.get(i).getClassSeq());
			}
			
			Collections.sort(selectedClass, new SortByClass());
			// Also updates the arrange button, so a copied question count takes effect here.
			showClassList();
			
			// Both times reset to the server-adjusted now and 24 hours later, with labels set
			// directly instead of through TimeShow.
			long cur_time = System.currentTimeMillis();
			cur_time = cur_time + mD_value;
			mBeginTime = DateShowUtils.sdf.format(new Date(cur_time));
			homework_time_begin.setText("今天 "+DateShowUtils.df_H_m.format(new Date(cur_time)));
			cur_time += 24*60*60*1000;
			mEndTime = DateShowUtils.sdf.format(new Date(cur_time));
			homework_time_end.setText("明天 "+DateShowUtils.df_H_m.format(new Date(cur_time)));
		}

		@Override
		public void onHomeworkArrangeSuccess() {
			if (DEBUG) {
				Log.e("homeworkonlinepages", "arrange success");
			}
			
			if(mSendType == 0){
				setResult(RESULT_OK);
				finish();
			}else{
				setResult(RESULT_OK);
				finish();
			}
		}
	};


	/**
	 * Receives the teacher's classes and builds the per-subject class and grade lists every later
	 * step depends on.
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void onGetClassesUserInfoSuccess(UserInfoBean userInfoBeans) {
			all_subjects = new HashMap<String, String>(); // the classes info has no subject map (only the debug log reads it)

			// Hides the bind-class prompt and shows the form and bottom bar before the classes are
			// checked.
			homework_online_go_add_class_of_special_subject.setVisibility(View.GONE);
			scrollview.setVisibility(View.VISIBLE);
			bottom.setVisibility(View.VISIBLE);

			mClassesList = userInfoBeans.getClasses();

			
			// Nothing can be arranged without classes, so the screen closes.
			if(mClassesList == null || mClassesList.size() == 0){
				finish();
				return;
			}

			if (mClassesList != null) {
				Iterator<ClassBean> it = mClassesList.iterator();
				while (it.hasNext()) {
					ClassBean cls = it.next();
					// The subjects value is stringified and split on commas; the set drops repeats
					// so a class is added once per subject. Example: "1,2" puts the class in both
					// the Chinese and maths lists. Keys other than 1 to 4 are ignored.
					Set<String> keys = new java.util.HashSet<String>(java.util.Arrays.asList(String.valueOf(cls.getSubjects()).split(",")));
					for (String key : keys) {
						// A fresh map per subject keeps the four lists from sharing one map.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("classid", cls.getClassId());
						map.put("classname", cls.getClassName());
						map.put("grade", cls.getGrade());
						map.put("classseq",cls.getClassSeq());
						if (key.equals(String.valueOf(SUBJECT_YUWEN))) {
							// 保存语文班级
							yuwen.add(map);
						} else if (key.equals(String.valueOf(SUBJECT_SHUXUE))) {
							// 保存数学班级
							shuxue.add(map);
						} else if (key.equals(String.valueOf(SUBJECT_YINGYU))) {
							// 保存英语班级
							yingyu.add(map);
						} else if (key.equals(String.valueOf(SUBJECT_KEXUE))) {
							// 保存科学班级
							kexue.add(map);
						}
					}
				}
				
				// Rebuilt in the fixed order 1 to 4, which sets the order of the subject grid.
				mSubjectIdsOfTeach.clear();
				if(yuwen.size() > 0){
					mSubjectIdsOfTeach.add(SUBJECT_YUWEN);
				}
				if(shuxue.size() > 0){
					mSubjectIdsOfTeach.add(SUBJECT_SHUXUE);
				}
				if(yingyu.size() > 0){
					mSubjectIdsOfTeach.add(SUBJECT_YINGYU);
				}
				if(kexue.size() > 0){
					mSubjectIdsOfTeach.add(SUBJECT_KEXUE);
				}
				// Classes exist but none in the four handled subjects, so the screen closes before
				// any homework request.
				if(mSubjectIdsOfTeach.size() == 0){
					finish();
					return;
				}

				// 遍历语文班级年级
				for (int i = 0; i < yuwen.size(); i++) {
					Map<String, Object> map = yuwen.get(i);
					boolean exist = false;
					for(int j = 0;j < yuwen_grade.size();j++){
						if(String.valueOf(map.get("grade")).equals(yuwen_grade.get(j))){
							exist = true;
							break;
						}
					}
					if(!exist){
						yuwen_grade.add(String.valueOf(map.get("grade")));
					}
				}
				// 遍历数学班级年级
				for (int i = 0; i < shuxue.size(); i++) {
					Map<String, Object> map = shuxue.get(i);
					boolean exist = false;
					for(int j = 0;j < shuxue_grade.size();j++){
						if(String.valueOf(map.get("grade")).equals(shuxue_grade.get(j))){
							exist = true;
							break;
						}
					}
					if(!exist){
						shuxue_grade.add(String.valueOf(map.get("grade")));
					}
				}
				// 遍历英语班级年级
				for (int i = 0; i < yingyu.size(); i++) {
					Map<String, Object> map = yingyu.get(i);
					boolean exist = false;
					for(int j = 0;j < yingyu_grade.size();j++){
						if(String.valueOf(map.get("grade")).equals(yingyu_grade.get(j))){
							exist = true;
							break;
						}
					}
					if(!exist){
						yingyu_grade.add(String.valueOf(map.get("grade")));
					}
				}
				// 遍历科学班级年级
				for (int i = 0; i < kexue.size(); i++) {
					Map<String, Object> map = kexue.get(i);
					boolean exist = false;
					for(int j = 0;j < kexue_grade.size();j++){
						if(String.valueOf(map.get("grade")).equals(kexue_grade.get(j))){
							exist = true;
							break;
						}
					}
					if(!exist){
						kexue_grade.add(String.valueOf(map.get("grade")));
					}
				}
				
				// Sorted numerically so the grade grid and the first-grade fallback follow grade
				// order.
				Collections.sort(yuwen_grade, new SortByGrade());
				Collections.sort(shuxue_grade, new SortByGrade());
				Collections.sort(yingyu_grade, new SortByGrade());
				Collections.sort(kexue_grade, new SortByGrade());
				
				// Requested only after the class and grade lists are ready, because
				// setHomeworkArrangeInfo validates against them.
				homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
				homeworkPresenter.startArrangeOnlineHomework(0L, "1");

			}
			
			

			// Dumps the server subjects, per-subject classes and grades when DEBUG is on.
			if (DEBUG) {
				Set<String> keys = all_subjects.keySet();
				for (String key : keys) {
					Log.e(TAG, "subjects from server: key=" + key
							+ " and value=" + all_subjects.get(key));
				}

				Log.e(TAG, "语文");
				for (int i = 0; i < yuwen.size(); i++) {
					Set<String> keys2 = yuwen.get(i).keySet();
					for (String key : keys2) {
						Log.e(TAG, "key=" + key + " and value="
								+ yuwen.get(i).get(key));
					}
				}
				for (int i = 0; i < yuwen_grade.size(); i++) {
					Log.e(TAG, "grade " + yuwen_grade.get(i));
				}

				Log.e(TAG, "数学");
				for (int i = 0; i < shuxue.size(); i++) {
					Set<String> keys2 = shuxue.get(i).keySet();
					for (String key : keys2) {
						Log.e(TAG, "key=" + key + " and value="
								+ shuxue.get(i).get(key));
					}
				}
				for (int i = 0; i < shuxue_grade.size(); i++) {
					Log.e(TAG, "grade " + shuxue_grade.get(i));
				}

				Log.e(TAG, "英语");
				for (int i = 0; i < yingyu.size(); i++) {
					Set<String> keys2 = yingyu.get(i).keySet();
					for (String key : keys2) {
						Log.e(TAG, "key=" + key + " and value="
								+ yingyu.get(i).get(key));
					}
				}
				for (int i = 0; i < yingyu_grade.size(); i++) {
					Log.e(TAG, "grade " + yingyu_grade.get(i));
				}

				Log.e(TAG, "科学");
				for (int i = 0; i < kexue.size(); i++) {
					Set<String> keys2 = kexue.get(i).keySet();
					for (String key : keys2) {
						Log.e(TAG, "key=" + key + " and value="
								+ kexue.get(i).get(key));
					}
				}
				for (int i = 0; i < kexue_grade.size(); i++) {
					Log.e(TAG, "grade " + kexue_grade.get(i));
				}

			}

		}

	};
	
	
	/**
	 * Draws grade names with the selected one highlighted. When no grade is set, drawing position
	 * 0 highlights it and writes it into mGradeId, so the default grade is set as a side effect of
	 * the grid being drawn.
	 */
	class GradeAdapter extends AdapterBase<String> {
		public GradeAdapter(Context con) {
			super(con);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_text, null);
				viewHolder.grade = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String grade = getItem(position);
			// Each item must be a numeric string for Integer.valueOf and SchoolUtils.getGradeName.
			viewHolder.grade.setText(SchoolUtils.getGradeName(Integer.valueOf(grade)));
			if (grade.equals(String.valueOf(mGradeId))) {
				viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
				viewHolder.grade.setTextColor(Color.WHITE);
			} else {
				viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_gray);
				viewHolder.grade.setTextColor(HomeworkArrange.this.getResources().getColor(R.color.gray));
			}
			
			// Runs after the normal highlight so position 0 ends up selected whenever mGradeId is
			// still 0.
			if(position == 0 && mGradeId == 0){
				viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
				viewHolder.grade.setTextColor(Color.WHITE);
				mGradeId = Integer.valueOf(grade);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView grade;
		}
	}
	
	/**
	 * Draws subject names from mSubjectIdsOfTeach with the current subject highlighted, using the
	 * same position-0 fallback as the grade grid.
	 */
	class SubjectAdapter extends AdapterBase<Integer> {
		public SubjectAdapter(Context con) {
			super(con);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_text, null);
				viewHolder.subject = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Items are Integer already; the string round trip yields the same int.
			int subject = Integer.valueOf(getItem(position).toString());
			viewHolder.subject.setText(SchoolUtils.getSubjectName(subject));

			if (subject == mSubjectId) {
				viewHolder.subject.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
				viewHolder.subject.setTextColor(Color.WHITE);
			} else {
				viewHolder.subject.setBackgroundResource(R.drawable.item_gridview_round_corner_gray);
				viewHolder.subject.setTextColor(HomeworkArrange.this.getResources().getColor(R.color.gray));
			}

			// When no subject is set, position 0 is highlighted and written into mSubjectId as the
			// grid draws.
			if(position == 0 && mSubjectId == 0){
				viewHolder.subject.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
				viewHolder.subject.setTextColor(Color.WHITE);
				mSubjectId = subject;
			}
			return convertView;
		}

		class ViewHolder {
			public TextView subject;
		}
	}
}
