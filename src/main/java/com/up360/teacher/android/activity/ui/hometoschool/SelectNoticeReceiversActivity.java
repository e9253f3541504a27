/*
 * Lets a teacher choose who receives a notice, on two tabs: "my class" and "my school". Each tab
 * is backed by a fragment that is created the first time the tab is shown and then hidden or shown
 * in one shared container. The intent extras that carry the earlier selection are passed into each
 * fragment's factory. The title bar's confirm button reads the selection from the fragment behind
 * the current tab and returns it with setResult, and onActivityResult passes results for the three
 * request codes back to the caller in the same way.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;

import java.util.ArrayList;

/**
 * Description: 选择通知的接收人
 */
public class SelectNoticeReceiversActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Underline bar under the tabs. initTabView sets its width to half the screen, and
	 * tabBarImgAnimation slides it beneath the selected tab.
	 */
	@ViewInject(R.id.indicator_image)
	private ImageView mIndicatorImage;

	@ViewInject(R.id.myclass)
	private TextView mTabMyClass;

	@ViewInject(R.id.myschool)
	private TextView mTabMySchool;

	/**
	 * X offset where the last indicator animation ended. It is the start point of the next slide,
	 * so the bar moves from where it currently sits.
	 */
	private int mCurIndicatorLeft = 0;

	/**
	 * Set only by tabMyClass and tabMySchool. The confirm button branches on it to decide which
	 * fragment to read.
	 */
	private int mMark = 0;// 0: 我的班级; 1: 我的学校

	private int mIndicatorWidth;

	/**
	 * Initial selection from the launching intent. Each fragment receives these values once, when
	 * it is created, and they are not updated afterwards. The target type may become null if the
	 * extra is absent, which TextUtils.isEmpty in initTabView also treats as empty.
	 */
	private String mInitTargetType = "";
	private ArrayList<Long> mInitUserIds;
	private ArrayList<Long> mInitClassIds;
	private String mInitIsAllTeacher;
	private String mInitIsAllClass;

	/**
	 * Both stay null until their tab is first shown.
	 */
	MyClassReceiverTabFragment myClassReceiverTabFragment;
	SchoolReceiverTabFragment schoolReceiverTabFragment;

	/**
	 * Makes initTabView run only on the first gain of window focus, not on every later focus
	 * change.
	 */
	private boolean isInited = false;

	/**
	 * Request codes matched in onActivityResult to decide which extras to read and which target
	 * type to report.
	 */
	public static final int REQUEST_CODE_SELECT_STUDENTS = 1;
	public static final int REQUEST_CODE_SELECT_TEACHERS = 2;
	public static final int REQUEST_CODE_SELECT_GROUPS = 3; // 选群聊

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_hometoschool_select_notice_receivers);

		// The extras are read before init() runs. The list casts are unchecked.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mInitTargetType = bundle.getString("target_type");
			mInitUserIds = (ArrayList<Long>) bundle.getSerializable("user_ids");
			mInitClassIds = (ArrayList<Long>) bundle.getSerializable("class_ids");
			mInitIsAllTeacher = bundle.getString("is_all_teacher");
			mInitIsAllClass = bundle.getString("is_all_class");
		}
		// Fills the @ViewInject fields, which setListener and the tab methods dereference.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This screen handles no messages.
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("选择接收人");
		setTitleLeftText("返回");

		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		getTabRightButton().setText("确定");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Tab setup waits for window focus so that the tab views have been laid out and getLeft()
		// gives real positions for the indicator.
		if (!isInited && hasFocus) {
			isInited = true;
			initTabView();
		}
	}

	@Override
	protected void setListener() {
		mTabMyClass.setOnClickListener(this);
		mTabMySchool.setOnClickListener(this);

		getTabRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm acts only when the fragment reports the matching target type. Otherwise
				// nothing is returned and the screen stays open.
				if (mMark == 0) {
					// 我的班级
					if (NoticeConstant.TARGET_TYPE_MY_CLASSES.equals(myClassReceiverTabFragment.getTargetType())) {
						// 选择班级
						ArrayList<ClassBean> selectedClasses = myClassReceiverTabFragment.getSelectedClasses();
						Intent intent = new Intent();
						intent.putExtra("target_type", NoticeConstant.TARGET_TYPE_MY_CLASSES);
						intent.putExtra("selected_classes", selectedClasses);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} else if (mMark == 1) {
					// 我的学校
					if (NoticeConstant.TARGET_TYPE_SCHOOL.equals(schoolReceiverTabFragment.getTargetType())) {
						// 选择全校好友班级
						Intent intent = new Intent();
						// When every class is selected, selectedClasses stays empty and the
						// select_all_classes flag carries the choice instead.
						boolean isSelectAllClass = schoolReceiverTabFragment.checkAllClass();
						// 选择的具体的班级
						ArrayList<ClassBean> selectedClasses = new ArrayList<ClassBean>();
						if (!isSelectAllClass) {
							ArrayList<GradeBean> selectedGrades = schoolReceiverTabFragment.getAllGrade();
							if (selectedGrades != null) {
								for (int i = 0; i < selectedGrades.size(); i++) {
									// Only classes that are ticked and have students are
									// collected. For example, in a grade with A (ticked, 30
									// students), B (ticked, 0 students) and C (unticked), only A
									// is added.
									for (int j = 0; j < selectedGrades.get(i).getClasses().size(); j++) {
										if (selectedGrades.get(i).getClasses().get(j).isSelected()) {
											if (selectedGrades.get(i).getClasses().get(j).getClassStuCount() > 0) {
												selectedClasses.add(selectedGrades.get(i).getClasses().get(j));
											}
										}
									}
								}
							}
						}
						intent.putExtra("target_type", NoticeConstant.TARGET_TYPE_SCHOOL);
						intent.putExtra("select_all_teachers", schoolReceiverTabFragment.isSelectAllTeacher());
						intent.putExtra("select_all_classes", isSelectAllClass);
						intent.putExtra("selected_classes", selectedClasses);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	private void initTabView() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		SelectNoticeReceiversActivity.this.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		// Half the screen width, one slot for each of the two tabs.
		mIndicatorWidth = localDisplayMetrics.widthPixels / 2;
		ViewGroup.LayoutParams para;
		para = mIndicatorImage.getLayoutParams();
		para.width = mIndicatorWidth;
		mIndicatorImage.setLayoutParams(para);

		// Student and class target types open the class tab, while teacher, group and school types
		// open the school tab. An empty or unknown type falls back to the class tab.
		if (TextUtils.isEmpty(mInitTargetType)) {
			// 默认选择我的班级
			switchBtn(R.id.myclass);
		} else {
			if (NoticeConstant.TARGET_TYPE_STUDENTS.equals(mInitTargetType) || NoticeConstant.TARGET_TYPE_MY_CLASSES.equals(mInitTargetType)) {
				// 默认选择我们班级
				switchBtn(R.id.myclass);
			} else if (NoticeConstant.TARGET_TYPE_TEACHERS.equals(mInitTargetType) || NoticeConstant.TARGET_TYPE_MY_GROUPS.equals(mInitTargetType) || NoticeConstant.TARGET_TYPE_SCHOOL.equals(mInitTargetType)) {
				// 默认选择我们学校
				switchBtn(R.id.myschool);
			} else {
				// 默认选择我的班级
				switchBtn(R.id.myclass);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Only the two tab views route here, and both go through switchBtn.
		switch (view.getId()) {
		case R.id.myclass:
		case R.id.myschool:
			switchBtn(view.getId());
			break;

		}
	}

	private void switchBtn(int view_id) {
		switch (view_id) {
		case R.id.myclass:
			tabMyClass();
			break;
		case R.id.myschool:
			tabMySchool();
			break;
		}
	}

	private void tabMyClass() {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// The fragment is created and added only once. Later switches reuse it, so the initial
		// values affect only its first creation.
		if (myClassReceiverTabFragment == null) {
			myClassReceiverTabFragment = MyClassReceiverTabFragment.newInstance(mInitClassIds, mInitTargetType);
			fragmentTransaction.add(R.id.main_fragment, myClassReceiverTabFragment);
		}
		fragmentTransaction.show(myClassReceiverTabFragment);
		mTabMyClass.setTextColor(getResources().getColor(R.color.green));
		mTabMySchool.setTextColor(getResources().getColor(R.color.gray_normal));
		// Slides the indicator to the left edge of the class tab.
		tabBarImgAnimation(mTabMyClass.getLeft());
		mMark = 0;
		// The hide, add and show steps take effect together on commit.
		fragmentTransaction.commit();
	}

	private void tabMySchool() {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// The school fragment also receives the all-teacher and all-class flags, which the class
		// fragment does not.
		if (schoolReceiverTabFragment == null) {
			schoolReceiverTabFragment = SchoolReceiverTabFragment.newInstance(mInitIsAllTeacher, mInitIsAllClass,
					mInitClassIds, mInitTargetType);
			fragmentTransaction.add(R.id.main_fragment, schoolReceiverTabFragment);
		}
		fragmentTransaction.show(schoolReceiverTabFragment);
		mTabMyClass.setTextColor(getResources().getColor(R.color.gray_normal));
		mTabMySchool.setTextColor(getResources().getColor(R.color.green));
		tabBarImgAnimation(mTabMySchool.getLeft());
		mMark = 1;
		fragmentTransaction.commit();
	}

	/**
	 * Hides whichever fragments exist. The caller then shows one of them in the same transaction,
	 * so only one is visible.
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (myClassReceiverTabFragment != null) {
			fragmentTransaction.hide(myClassReceiverTabFragment);
		}
		if (schoolReceiverTabFragment != null) {
			fragmentTransaction.hide(schoolReceiverTabFragment);
		}
	}

	@Override
	protected void initData() {

	}

	private void tabBarImgAnimation(int left) {
		// Moves along x only, from the previous end point to the new left. For example, if the
		// school tab starts at x=540, the bar moves 0→540 in 100 ms and mCurIndicatorLeft becomes
		// 540, so the next switch slides it 540→0. Fill-after keeps the bar at its end position.
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
                mCurIndicatorLeft, left, 0.0F, 0.0F);
		localTranslateAnimation.setInterpolator(new LinearInterpolator());
		localTranslateAnimation.setDuration(100L);
		localTranslateAnimation.setFillAfter(true);
		mIndicatorImage.startAnimation(localTranslateAnimation);
		mCurIndicatorLeft = left;
	}

	@Override
	public void onActivityResult(final int req, final int resultCode, final Intent data) {
		super.onActivityResult(req, resultCode, data);
		// Each success branch wraps the returned list with its target type and finishes, so the
		// caller receives a single result.
		if (REQUEST_CODE_SELECT_STUDENTS == req) {
			// 选择学生（家长）
			if (resultCode == Activity.RESULT_OK) {
				log("result from select students");
				// data is dereferenced here whenever the result is OK.
				Bundle extras = data.getExtras();
				if (extras != null) {
					ArrayList students = (ArrayList) extras.getSerializable("selected_students");
					Intent intent = new Intent();
					intent.putExtra("target_type", NoticeConstant.TARGET_TYPE_STUDENTS);
					intent.putExtra("selected_students", students);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		} else if (REQUEST_CODE_SELECT_TEACHERS == req) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					ArrayList selectedTeachers = (ArrayList) extras
							.getSerializable("selected_teachers");
					Intent intent = new Intent();
					intent.putExtra("target_type", NoticeConstant.TARGET_TYPE_TEACHERS);
					intent.putExtra("selected_teachers", selectedTeachers);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		} else if (REQUEST_CODE_SELECT_GROUPS == req) {
			// 选择群聊
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					ArrayList selectedTeachers = (ArrayList) extras
							.getSerializable("selected_teachers");
					Intent intent = new Intent();
					intent.putExtra("target_type", NoticeConstant.TARGET_TYPE_MY_GROUPS);
					intent.putExtra("selected_teachers", selectedTeachers);
					// If group_id is absent, getLong returns 0.
					intent.putExtra("group_id", extras.getLong("group_id"));
					intent.putExtra("group_name", extras.getString("group_name"));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} else if (resultCode == 1) {
				// 删除群聊
				Bundle extras = data.getExtras();
				if (extras != null) {
					if (schoolReceiverTabFragment != null) {
						long groupId = extras.getLong("group_id");
						schoolReceiverTabFragment.removeGroup(groupId);
					}

				}
			}
		}
	}

	/**
	 * Does nothing, so calls to log produce no output.
	 */
	private void log(String msg) {
	}
}
