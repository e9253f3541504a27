/*
 * Hosts the question-picking fragment for one lesson. The fragment is created with the activity
 * and, before it is attached, receives the book, unit and lesson ids, the earlier
 * selected-question lists and the total count from the launch extras; on recreation the fragment
 * manager's copy is kept instead. The right button returns the fragment's two question lists as
 * RESULT_OK data and closes. Back and the left button just finish with no result set.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkSelectQuestion extends BaseActivity implements View.OnClickListener {

	private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
	private String TAG = "homeworkonline";

	/**
	 * Keys read in onCreate; the result is written under different keys, "bank1question_ex" and
	 * "bank3question_ex".
	 */
	public static final String BOOKID = "bookid";
	public static final String UNITID = "unitid";
	public static final String LESSONID = "lessonid";
	public static final String BANK_UP360_SELECTED_QUESTION = "up360_selected_question";
	public static final String BANK_PERSONAL_SELECTED_QUESTION = "personal_selected_question";
	public static final String ALL_SELECTED_COUNT = "all_count";

	/**
	 * Stay 0 when there are no extras; getLong also yields 0 for a missing key.
	 */
	private Long mBookId = 0L;
	private Long mUnitId = 0L;
	private Long mLessonId = 0L;
	
	private int mAllCount = 0;
	
	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Only sets the result, so the caller must finish separately, as the right button does; the
	 * intent carries the fragment's current lists.
	 */
	private void backToSelectLesson()
	{
		Intent intent = new Intent(this, HomeworkSelectLesson.class);
		
		intent.putExtra("bank1question_ex", fragment.getBankUp360QuestionEx());
		intent.putExtra("bank3question_ex", fragment.getBankPersonalQuestionEx());
		
		setResult(Activity.RESULT_OK,intent);
	}
	
	/**
	 * Finishes without setResult, so the caller receives RESULT_CANCELED and no picks are
	 * returned.
	 */
	@Override
	public void backBtnOnclick(View view) {
		finish();
	}

	/**
	 * Same as the left button: finish with no result.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Built with the activity so the setters in onCreate can run before it is attached.
	 */
	private HomeworkSelectQuestionFragment fragment = new HomeworkSelectQuestionFragment();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) 
		{
			mBookId = bundle.getLong(BOOKID);
			mUnitId = bundle.getLong(UNITID);
			mLessonId = bundle.getLong(LESSONID);

			Serializable list2 = bundle.getSerializable(BANK_UP360_SELECTED_QUESTION);
			if (list2 != null)
			{
				fragment.setBankUp360SelectedQuestionEx((ArrayList)list2);
			}
			
			Serializable list3 = bundle.getSerializable(BANK_PERSONAL_SELECTED_QUESTION);
			if (list3 != null)
			{
				fragment.setBankPersonalSelectedQuestionEx((ArrayList)list3);
			}
			
			mAllCount = bundle.getInt(ALL_SELECTED_COUNT);
			
			// getInt returns 0 for a missing key, which still passes, so only a negative count is
			// skipped.
			if (mAllCount >= 0)
				fragment.setAllSelectedQuestionCount(mAllCount);
			
		}
		
		if (DEBUG)
		{
			Log.e(TAG,"bookid = " + mBookId + ", unitid = " + mUnitId + ", lessonid = " + mLessonId);
		}
		
		setContentView(R.layout.activity_oh_homework_select_question);

		setTitleText("选择习题");
		setTitleLeftText("取消");
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		
		showRightBtn("选择课文");
		
		getTabTitleTextView().setClickable(true);
		
		// After recreation the manager already holds a fragment in the container; reusing it
		// avoids adding a second one, and the fresh instance that got the setter calls above is
		// dropped.
		HomeworkSelectQuestionFragment restored = savedInstanceState == null ? null
				: (HomeworkSelectQuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
		if (restored != null) {
			fragment = restored;
		} else {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fl_main_content, fragment);
			fragmentTransaction.commit();
		}
		init();
	}
	
	@Override
	protected void setListener() {
		getTabRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToSelectLesson();
				HomeworkSelectQuestion.this.finish();
			}
		});
	}

	/**
	 * Ids from the launch extras, 0 when absent.
	 */
	public Long getBookId() {
		return mBookId;
	}
	
	public Long getUnitId() {
		return mUnitId;
	}
	
	public Long getLessonId() {
		return mLessonId;
	}

	/**
	 * Asks for confirmation only when either question list is non-empty; confirming finishes
	 * without a result.
	 */
	private void onCancel() {
		
		if ((fragment.getBankUp360QuestionEx() != null && fragment.getBankUp360QuestionEx().size() > 0) || 
				(fragment.getBankPersonalQuestionEx() != null && fragment.getBankPersonalQuestionEx().size() > 0)) {
			new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒")
			.setMessage("取消此课文中选择的习题吗?")
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			}).setNegativeButton(R.string.cancel, null).show();
		}
		else
			finish();
	}
}
