/*
 * Lets the user check classes of one grade and returns the confirmed ones in the result under
 * SELECTED_CLASSES with RESULT_OK. If the caller passes candidates, they are shown at once.
 * Otherwise the presenter loads the user's classes, keeps those whose subjects JSON has the key
 * "3", and filters them by the passed grade. The row listeners, the select-all box and the confirm
 * button all share mSelectedClasses, and every match goes by class code. Confirming with nothing
 * checked shows an alert and keeps the screen open.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;
import java.util.Map;

public class HomeworkSelectClasses extends BaseActivity {

	/**
	 * Keys for the intent extras: the current selection, the candidate classes and the grade.
	 * SELECTED_CLASSES also keys the returned selection.
	 */
	public static final String SELECTED_CLASSES = "selectedclass";
	public static final String FOR_SELECT_CLASSES = "forselectclass";
	public static final String SELECTED_GRADE = "selectedgrade";
	@ViewInject(R.id.select_all_classes)
	private CheckBox select_all_classes;
	@ViewInject(R.id.classes_listview)
	private ListView classes_listview;
	
	/**
	 * Defaults to 0 when no bundle is passed, and is used only when candidates are loaded from the
	 * presenter.
	 */
	private int mGradeId;
	private ArrayList<ClassBean> mForSelectClasses = new ArrayList<ClassBean>();
	private ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
	/**
	 * All classes from the user info; yingyu holds those whose subjects include the key "3", and
	 * mForSelectClasses holds the candidates of the chosen grade that the list shows.
	 */
	private ArrayList<ClassBean> mClassesList;
	private IUserInfoPresenter userInfoPresenter;
	private ArrayList<ClassBean> yingyu = new ArrayList<ClassBean>();
	private ClassListAdapter mAdapter = new ClassListAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_homework_select_classes);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// The passed-in selection pre-checks rows and then follows each row's check state. It
			// is cleared and rebuilt when the selection is confirmed.
			mSelectedClasses = (ArrayList<ClassBean>)bundle.getSerializable(SELECTED_CLASSES);
			// The candidates are replaced only when passed, so otherwise the empty list stays and
			// the presenter fetch is chosen below.
			if(bundle.getSerializable(FOR_SELECT_CLASSES) != null){
				mForSelectClasses = (ArrayList<ClassBean>)bundle.getSerializable(FOR_SELECT_CLASSES);
			}
			mGradeId = bundle.getInt(SELECTED_GRADE);
		}
		ViewUtils.inject(this); 
		init();
		// Passed candidates skip the network load. Otherwise the adapter is set only when the user
		// info arrives.
		if(mForSelectClasses.size() != 0){
			classes_listview.setAdapter(mAdapter);
		}
		else{
			userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
			userInfoPresenter.getUserInfo(context, false);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleLeftText(R.string.cancle);
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		setTitleText("选择班级");
		showRightBtn(R.string.ok);

	}

	@Override
	protected void setListener() {
		select_all_classes.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so this reads its new state.
				boolean isChecked = false;
				if(((CheckBox)v).isChecked()){
					isChecked = true;
				}
				// Every candidate is toggled, including rows not currently on screen.
				mSelectedClasses.clear();
				if(isChecked){
					mSelectedClasses.addAll(mForSelectClasses);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		
		getTabRightButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The stored check state of every candidate is read, in list order.
				ArrayList<ClassBean> checked = new ArrayList<ClassBean>();
				for(int i = 0; i < mForSelectClasses.size(); i++){
					if(isSelected(mForSelectClasses.get(i))){
						checked.add(mForSelectClasses.get(i));
					}
				}
				mSelectedClasses.clear();
				mSelectedClasses.addAll(checked);
				// With no class checked, an alert is shown and the screen stays open.
				if(mSelectedClasses.size() == 0){
					new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
					.setMessage("请选择班级").setPositiveButton(R.string.ok, null).show();
				}
				else{
					Intent intent = new Intent();
					intent.putExtra(SELECTED_CLASSES, mSelectedClasses);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

	}

	@Override
	protected void initData() {

	}
	
	/*
	 * 变成 班级列表
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setUserInfo(UserInfoBeans userInfoBeans) {
			// A user with no classes closes the screen without setting a result.
			mClassesList = userInfoBeans.getClasses();
			if(mClassesList == null || mClassesList.size() == 0){
				finish();
			}
			else{
				if(mClassesList != null){
					for(ClassBean cls : mClassesList){
						 // Subjects are parsed as a JSON object. The break keeps a class from
						 // being added twice if more than one key matches.
						 Map<String, String> teach_subjects = com.alibaba.fastjson.JSON.parseObject(cls.getSubjects(), Map.class);
						 for(String s : teach_subjects.keySet())
						 {
							 if(s.equals("3"))
							 {
								 yingyu.add(cls);
								 break;
							 }
						 }
					}
				}
				// Candidates must be filtered before the adapter is attached, because getCount
				// reads mForSelectClasses.
				getClassForSelectByGrade(mGradeId);
				classes_listview.setAdapter(mAdapter);
			}
		}
	};
	/**
	 * Beans are matched by class code, not by identity, so selected beans passed in by the caller
	 * still match candidates loaded separately.
	 */
	private boolean isSelected(ClassBean cls){
		for(ClassBean c : mSelectedClasses){
			if(cls.getClassCode().equals(c.getClassCode())){
				return true;
			}
		}
		return false;
	}

	/**
	 * The grade is compared as a string: grade 5 keeps classes whose getGrade() is "5".
	 */
	private void getClassForSelectByGrade(int grade){
		this.mForSelectClasses.clear();
		for(int i=0;i<this.yingyu.size();i++){
			ClassBean temp_classBean = this.yingyu.get(i);
			if(temp_classBean.getGrade().equals(String.valueOf(grade))){
				mForSelectClasses.add(temp_classBean);
			}
		}

	}
	/**
	 * 选择班级的listview adapter
	 */
	class ClassListAdapter extends BaseAdapter{
		/**
		 * One holder field is reused across getView calls and points to the holder of the row
		 * being bound.
		 */
		private ViewHolder viewHolder;
		
		public class ViewHolder {
			public CheckBox select_class;
			public View line;
		}
		
		@Override
		public int getCount() {
			return mForSelectClasses.size();
		}

		@Override
		public Object getItem(int position) {
			return mForSelectClasses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_homework_online_select_classes, null);
				viewHolder.select_class = (CheckBox) convertView.findViewById(R.id.select_class);
				viewHolder.line = convertView.findViewById(R.id.line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			final ClassBean classinfo = mForSelectClasses.get(position);
			
			viewHolder.select_class.setText(classinfo.getClassName());
			// The old listener is removed before the state is set. Otherwise a recycled row would
			// run the previous class's listener and change mSelectedClasses for the wrong class.
			viewHolder.select_class.setOnCheckedChangeListener(null);
			viewHolder.select_class.setChecked(false);
			for(int i = 0; i < mSelectedClasses.size(); i++){
				if(classinfo.getClassCode().equals(mSelectedClasses.get(i).getClassCode())){
					viewHolder.select_class.setChecked(true);
					break;
				}
			}
			
			// The last row hides its separator line, and every other row shows it, since recycled
			// rows keep their old visibility.
			if(position == (mForSelectClasses.size()-1)){
				viewHolder.line.setVisibility(View.GONE);
			}
			else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			
			/**
			 * checkbox监听事件，此事件的目的为：查看是否全部班级都已被选中
			 */
			viewHolder.select_class.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A class is added only if it is not present, which avoids duplicates.
					// Unchecking removes every entry with the class code, and the loop runs
					// backward so that a removal does not skip the next entry.
					if(isChecked && !isSelected(classinfo)){
						mSelectedClasses.add(classinfo);
					}
					else if(!isChecked){
						for(int i = mSelectedClasses.size() - 1; i >= 0; i--){
							if(classinfo.getClassCode().equals(mSelectedClasses.get(i).getClassCode())){
								mSelectedClasses.remove(i);
							}
						}
					}
					// The count is recomputed over all classes, so it doesn't depend on which
					// box changed. Select-all is checked only when every class is checked.
					int checked_count = 0;
					int item_count = mForSelectClasses.size();
					for(int i = 0; i < item_count; i++){
						if(isSelected(mForSelectClasses.get(i))){
							checked_count++; 
						}
					}
					// setChecked doesn't fire select-all's click listener, so the selection isn't
					// cleared here. With 3 candidates and 2 checked, select-all becomes unchecked.
					if(checked_count == item_count){
						select_all_classes.setChecked(true);
					}
					else if(checked_count < item_count){
						select_all_classes.setChecked(false);
					}
				}
			});
			return convertView;
		}
	}
}
