/*
 * Lets a teacher tick one or more classes of a grade and returns the ticked ones to the caller as
 * RESULT_OK data. The class list either arrives ready-made in the launch extras or, when absent,
 * is built from the user's info. In that case each class's subject JSON files it into one of four
 * per-subject lists, which are then filtered by the requested subject and grade and sorted. Every
 * class travels as a "classid:classname:classseq" string. Selection state lives only in
 * mSelectedClasses, which the row check boxes, the select-all box and the confirm button all read
 * and write.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.SchoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class HomeworkSelectClasses extends BaseActivity {
	
	/**
	 * Copied once when the activity is built; it gates every Log.e call in this class.
	 */
	private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
	private String TAG = "homeworkonline";

	@ViewInject(R.id.classes_listview) private ListView classes_listview;
	@ViewInject(R.id.select_all_classes) private CheckBox select_all_classes;
	/**
	 * One row per entry, shown in this order; it comes from the CLASS_LIST extra or is refilled by
	 * setUserInfo.
	 */
	private ArrayList<String> mClasslist = new ArrayList<String>();	
	/**
	 * Holds checked entries as the very strings of mClasslist, matched with equals; its order
	 * follows the clicks until the confirm button reorders it.
	 */
	private ArrayList<String> mSelectedClasses = new ArrayList<String>();

	/**
	 * SELECTED_CLASSES serves both as input, naming rows to pre-check, and as the key of the
	 * returned result.
	 */
	public static final String SELECTED_CLASSES = "selectedclass";
	public static final String CLASS_LIST = "classlist";
	public static final String GRADE = "grade";
	public static final String SUBJECTID = "subjectid";
	
	/**
	 * mGrade drives the title and the grade filter. mSubjectId picks which subject list
	 * setUserInfo filters: 1 to 4 map to the four lists, and any other value gives an empty list.
	 */
	private int mGrade = 0;
	private int mSubjectId = 0;
	
	private IUserInfoPresenter userInfoPresenter;
	private ArrayList<ClassBean> mClassesList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oh_homework_select_classes);
		
		// Injection must follow setContentView so the @ViewInject fields find their views; the
		// listeners below dereference them.
		ViewUtils.inject(this);
		loadViewLayout();
		initData();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			mGrade = bundle.getInt(GRADE);
			{
				// A supplied list wins, and the subject id is read only when the list is missing,
				// because it is needed only to build the list from user info.
				if (bundle.getStringArrayList(CLASS_LIST) != null)
				{
					mClasslist = bundle.getStringArrayList(CLASS_LIST);
				}
				else
				{
					mSubjectId = bundle.getInt(SUBJECTID);
				}
				
			}
			
			mSelectedClasses = bundle.getStringArrayList(SELECTED_CLASSES);
		}
		
		// An empty list starts a user info request, and the adapter is set later in setUserInfo.
		// If an empty list was supplied, mSubjectId stays 0, no subject matches, and the list
		// stays empty.
		if (mClasslist.size() != 0)
		{
			classes_listview.setAdapter(new AdapterClassList());
		}
		else
		{
			// iUserInfoView is a field initialised when the activity is constructed, so it is
			// already set here even though it is declared further down.
			userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
			userInfoPresenter.getUserInfo(context, false);
		}
		
		setTitleLeftText(R.string.cancle);
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
		
		setTitleText(SchoolUtils.getGradeName(mGrade));
		showRightBtn(R.string.ok);
		getTabRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mSelectedClasses follows the rows' check boxes; it is put in list order here.
				// Entries keep the "id:name:seq" format the adapter parses, so the result can be
				// passed back as SELECTED_CLASSES to pre-check the same rows.
				ArrayList<String> checked = new ArrayList<String>();
				// Walking mClasslist rather than mSelectedClasses puts the result in display order
				// and drops pre-selected entries absent from the list; with rows A, B, C and
				// clicks on C then A, the result is [A, C].
				for (String cls : mClasslist) {
					if (mSelectedClasses.contains(cls)) {
						checked.add(cls);
					}
				}
				mSelectedClasses.clear();
				mSelectedClasses.addAll(checked);
				
				// With nothing ticked, a dialog is shown and the activity stays open.
				if (mSelectedClasses.size() == 0) {
					new AlertDialog.Builder(context, 
							AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("请选择班级")
							.setPositiveButton(R.string.ok,null).show();
				}
				else {
					// pass data to parent activity
					Intent intent = new Intent();
					intent.putStringArrayListExtra(SELECTED_CLASSES, mSelectedClasses);
					HomeworkSelectClasses.this.setResult(Activity.RESULT_OK, intent);
					HomeworkSelectClasses.this.finish();
				}
			}
		});	
		
		select_all_classes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b = false;
				if (((CheckBox) v).isChecked() == true) {
					b = true;
				}

				// Every class is toggled, including rows not currently on screen.
				mSelectedClasses.clear();
				if (b) {
					mSelectedClasses.addAll(mClasslist);
				}
				if (classes_listview.getAdapter() != null) {
					((BaseAdapter) classes_listview.getAdapter()).notifyDataSetChanged();
				}
			}
		});
		
		// Item clicks only log; ticking is handled by each row's own check box listener.
		classes_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DEBUG)
				{
					Log.e(TAG, "checked "+ position);
				}
			}
		});
		
		if (DEBUG)
		{
			Log.e(TAG,"onCreate @" + this);
			for (int i = 0; i < mClasslist.size(); i++)
			{
				Log.e(TAG,mClasslist.get(i));
			}
			
			for (int i = 0; i < mSelectedClasses.size(); i++)
			{
				Log.e(TAG,"already select class: "+mSelectedClasses.get(i));
			}
		}
	}

	/**
	 * Reads mClasslist and mSelectedClasses directly, so changes to them appear after
	 * notifyDataSetChanged or a new setAdapter.
	 */
	class AdapterClassList extends BaseAdapter {

		/**
		 * Reassigned on each getView call, so it holds only the last bound row; the check listener
		 * captures classinfo and position instead.
		 */
		private ViewHolder viewHolder;

		public class ViewHolder {
			public CheckBox select_class;
			public View line;
			public String classid;
			public String classname;
			public int classseq;
		}
		
		@Override
		public int getCount() {
			return mClasslist.size();
		}

		@Override
		public Object getItem(int position) {
			return mClasslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered; its holder is cached in
			// the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.item_listview_homework_online_select_classes, null);

				viewHolder.select_class = (CheckBox) convertView.findViewById(R.id.select_class);
				viewHolder.line = convertView.findViewById(R.id.line);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// entries are "classid:classname:classseq"
			final String classinfo = mClasslist.get(position);
			// The first colon ends the id and the last colon starts the seq, so the name may
			// itself contain colons; "12:Class 3:3" gives id "12", name "Class 3", seq 3. A
			// non-integer seq makes Integer.valueOf throw.
			String classid = classinfo.substring(0, classinfo.indexOf(":"));
			String classname = classinfo.substring(classinfo.indexOf(":")+1,classinfo.lastIndexOf(":"));
			int classseq = Integer.valueOf(classinfo.substring(classinfo.lastIndexOf(":")+1));
			viewHolder.select_class.setText(classname);
			viewHolder.classid = classid;
			viewHolder.classname = classname;
			viewHolder.classseq = classseq;
			// The old listener is detached before setChecked so resetting a recycled box cannot
			// fire the previous row's listener and change mSelectedClasses for the wrong entry.
			viewHolder.select_class.setOnCheckedChangeListener(null);
			viewHolder.select_class.setChecked(false);

			for (int i = 0; i < mSelectedClasses.size(); i++)
			{
				if (classinfo.equals(mSelectedClasses.get(i)))
				{
					viewHolder.select_class.setChecked(true);
					break;
				}
			}

			// The divider is hidden under the last row only.
			if (position == mClasslist.size() - 1) {
				viewHolder.line.setVisibility(View.GONE);
			}
			else {
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			
			if (DEBUG)
			{
				Log.e(TAG,classinfo+"  position = "+position+" getView@"+this);
			}
			// The listener is replaced on every bind. Select-all is on only when every class is
			// checked.
			viewHolder.select_class.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if (DEBUG)
					{
						Log.e(TAG, "click " + position + " " + mClasslist.get(position) + " is " + isChecked);
					}
					// Removing before adding keeps at most one copy of the entry, whatever its
					// previous state.
					mSelectedClasses.remove(classinfo);
					if (isChecked) {
						mSelectedClasses.add(classinfo);
					}
					
					// Only entries still in mClasslist are counted. With 3 classes all ticked,
					// select-all turns on; unticking one gives 2 < 3 and turns it off. setChecked
					// does not fire the select-all box's OnClickListener, so this never clears or
					// refills the selection.
					int checked_count = 0;
					int item_count = mClasslist.size();
					for (int j = 0 ; j < item_count ; j++) {
						if (mSelectedClasses.contains(mClasslist.get(j))) {
							checked_count++;
						}
					}
					if (checked_count == item_count) {
						select_all_classes.setChecked(true);
					}
					else if (checked_count < item_count) {
						select_all_classes.setChecked(false);
					}
				}
			});
			
			return convertView;
		}
	}
	
	private ArrayList<Map<String,Object>> yuwen = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String,Object>> shuxue = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String,Object>> yingyu = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String,Object>> kexue = new ArrayList<Map<String, Object>>();

	/**
	 * Called with the requested user info; it is the only place that fills the four subject lists
	 * and, when no list was supplied, mClasslist.
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUserInfo(UserInfoBeans userInfoBeans) {
			
			mClassesList = userInfoBeans.getClasses();
			
			for (ClassBean cls : mClassesList)
			{
				// Keys of the class's subjects JSON object are subject ids and their values are
				// ignored; a class teaching several subjects gets one map per subject, and keys
				// other than "1" to "4" are skipped.
				Map<String, String> teach_subjects = com.alibaba.fastjson.JSON.parseObject(cls.getSubjects(), Map.class);
				for(String key : teach_subjects.keySet())
				{
					// A fresh map per key, so the subject lists never share map instances.
					Map<String, Object> map = new HashMap<String, Object>();
					
					map.put("classid",cls.getClassId());
					map.put("classname",cls.getClassName());
					map.put("grade",cls.getGrade());
					map.put("classseq",cls.getClassSeq());
					
					if (key.equals("1"))
						yuwen.add(map);
					else if (key.equals("2"))
						shuxue.add(map);
					else if (key.equals("3"))
						yingyu.add(map);
					else if (key.equals("4"))
						kexue.add(map);
				}
			}
			
			mClasslist.clear();
			
			// Rows are built from the list matching mSubjectId and filtered to mGrade.
			mClasslist.addAll(getClassListBySubjectAndGrade(mSubjectId,mGrade));
			if (mClasslist != null)
			{
				// A new adapter shows the rows; the select-all box is left as it was.
				classes_listview.setAdapter(new AdapterClassList());
			}
			
			if (DEBUG)
			{
				Log.e(TAG,"语文");
				for (int i = 0; i < yuwen.size(); i++)
				{
					for(String key : yuwen.get(i).keySet()) {
						Log.e(TAG, "key="+key+" and value="+yuwen.get(i).get(key));
					}
				}
				
				Log.e(TAG,"数学");
				for (int i = 0; i < shuxue.size(); i++)
				{
					for(String key : shuxue.get(i).keySet()) {
						Log.e(TAG, "key="+key+" and value="+shuxue.get(i).get(key));
					}
				}
			
				Log.e(TAG,"英语");
				for (int i = 0; i < yingyu.size(); i++)
				{
					for(String key : yingyu.get(i).keySet()) {
						Log.e(TAG, "key="+key+" and value="+yingyu.get(i).get(key));
					}
				}
			
				Log.e(TAG,"科学");
				for (int i = 0; i < kexue.size(); i++)
				{
					for(String key : kexue.get(i).keySet()) {
						Log.e(TAG, "key="+key+" and value="+kexue.get(i).get(key));
					}
				}
			}
			
		}
	};
	
	// orders "classid:classname:classseq" entries by classseq
	class SortByClass implements Comparator<Object> {  
		  
	    @Override
	    public int compare(Object lhs, Object rhs) {  
	    	// The text after the last colon is parsed as an integer, so order is numeric: "…:10"
	    	// sorts after "…:2", unlike plain string order. A non-integer suffix throws
	    	// NumberFormatException.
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
	 * Produces entries in the "classid:classname:classseq" format the adapter parses, from the
	 * subject list chosen by subjectid.
	 */
	private ArrayList<String> getClassListBySubjectAndGrade(int subjectid, int grade) {
		ArrayList<String> classlist = new ArrayList<String>();
		
		if (subjectid == 1) {
			for (int i = 0; i < yuwen.size(); i++) {
				Map<String, Object> cls = yuwen.get(i);
				// Both sides pass through String.valueOf, so a grade stored as the number 3 or the
				// string "3" matches grade 3.
				if(String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid"))+":"+String.valueOf(cls.get("classname"))+":"+String.valueOf(cls.get("classseq")));
				}
			}
		}
		else if (subjectid == 2) {
			for (int i = 0; i < shuxue.size(); i++) {
				Map<String, Object> cls = shuxue.get(i);
				if(String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid"))+":"+String.valueOf(cls.get("classname"))+":"+String.valueOf(cls.get("classseq")));
				}
			}
		}
		else if (subjectid == 3) {
			for (int i = 0; i < yingyu.size(); i++) {
				Map<String, Object> cls = yingyu.get(i);
				if(String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid"))+":"+String.valueOf(cls.get("classname"))+":"+String.valueOf(cls.get("classseq")));
				}
			}
		}
		else if (subjectid == 4) {
			for (int i = 0; i < kexue.size(); i++) {
				Map<String, Object> cls = kexue.get(i);
				if(String.valueOf(cls.get("grade")).equals(String.valueOf(grade))) {
					classlist.add(String.valueOf(cls.get("classid"))+":"+String.valueOf(cls.get("classname"))+":"+String.valueOf(cls.get("classseq")));
				}
			}
		}
		
		// Collections.sort is stable, so classes with equal classseq keep the order in which they
		// were added.
		Collections.sort(classlist, new SortByClass());
 		return classlist;
	}

	/**
	 * Empty hooks; onCreate does its setup inline but still calls loadViewLayout and initData.
	 */
	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
