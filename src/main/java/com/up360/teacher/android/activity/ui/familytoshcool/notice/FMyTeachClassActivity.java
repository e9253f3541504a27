/*
 * Lets a teacher pick recipient students class by class and returns the edited class list. The
 * class list comes from the intent extra "classBeans". If that list is empty, the classes are
 * fetched through AddressBookPresenter, and iAddressBookInfoView sorts them by name and fills the
 * adapter. Tapping a class opens FSelectStudentActivity for a result. classPosition records which
 * class the returned student list and summary belong to. The right title button returns the whole
 * list with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.FMyTeachClassListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 我的所教班级列表
 */
public class FMyTeachClassActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.teach_class_listview)
	private ListView listView;
	@ViewInject(R.id.null_layout)
	private RelativeLayout nullLayout;
	@ViewInject(R.id.top_text)
	private TextView topTextView;
	
	private AddressBookPresenter addressBookPresenter;
	private ArrayList<ClassBean> classBeans;
	private FMyTeachClassListAdapter adapter;
	/**
	 * Set on each tap and read in onActivityResult, so only one student selection can be pending
	 * at a time.
	 */
	private int classPosition;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_my_teach_class);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("发送给");
		showRightBtn("确定");
		topTextView.setText(Html.fromHtml("你可选择<font color=\"#67a41d\"><big>不同班级</big></font>的学生"));
		adapter = new FMyTeachClassListAdapter(context);
		listView.setAdapter(adapter);
		// initData calls getMyClass on this presenter, so it must exist before initData runs.
		addressBookPresenter = new AddressBookPresenter(context,iAddressBookInfoView);
	}

	@Override
	protected void setListener() {
		tabRightButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				classPosition = position;
				Bundle bundle = new Bundle();
				bundle.putSerializable("classBean", classBeans.get(position));
				bundle.putSerializable("studentList",classBeans.get(position).getStudents());
				// Request code 0. onActivityResult does not check requestCode, so any RESULT_OK
				// result is read as a student list.
				activityIntentUtils.turnToActivityForReuslt(context, FSelectStudentActivity.class, bundle, 0);
			}
		});
	}

	@Override
	protected void initData() {
		// The extra must be present and non-null, or the size() call throws.
		classBeans = (ArrayList<ClassBean>) getIntent().getExtras().getSerializable("classBeans");
		if(classBeans.size() == 0){
			addressBookPresenter.getMyClass(sharedPreferencesUtils.getStringValues("userId"), "1", "0", "0");
		}else{
			adapter.clearTo(classBeans);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// The result must carry a non-null "studentList", or the loop throws.
			ArrayList<UserInfoBean> studentList = (ArrayList<UserInfoBean>) data.getExtras().getSerializable("studentList");
			String extend = "";
			int count = 0;
			// Counts every checked student but adds only the first two names. For example, with
			// Ann, Bob and Cy checked, count is 3 and extend is "Ann,Bob,".
			for (int i = 0; i < studentList.size(); i++) {
				if(studentList.get(i).isChecked()){
					count  ++;
					if(count <= 2){
						extend += studentList.get(i).getRealName()+",";
					}
				}
			}
			// Drops the trailing comma: "Ann,Bob," becomes "Ann,Bob", and a single "Ann," becomes
			// "Ann". With nobody checked, extend stays "".
			if(extend.indexOf(",") > 0){
				extend = extend.substring(0, extend.lastIndexOf(","));
			}
			if(count > 2){
				// With count above 2, extend holds two names, so a comma is always found.
				// "Ann,Bob" becomes "Ann" + "等3个学生".
				extend = extend.substring(0, extend.lastIndexOf(","))+"等"+count+"个学生";
			}
			classBeans.get(classPosition).setExtend(extend);
			// The full list is stored, unchecked students included, so reopening this class passes
			// the earlier checks back at the studentList extra.
			classBeans.get(classPosition).setStudents(studentList);
			adapter.clearTo(classBeans);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			Intent intent = new Intent();
			// Every class is returned, including classes where no student was chosen.
			intent.putExtra("classBeans", classBeans);
			setResult(RESULT_OK,intent);
			finish();
			break;
			
		}
	}
	
	/**
	 * classBeans is replaced by the server's list. getClasses must not return null, and a null
	 * className would make the sort throw.
	 */
	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
		@Override
		public void setMyClass(UserInfoBean userInfoBean) {
			classBeans = userInfoBean.getClasses();
			if(classBeans.size() > 0){
				Collections.sort(classBeans, new Comparator<ClassBean>() {
					@Override
					public int compare(ClassBean lhs, ClassBean rhs) {
						// String.compareTo orders names by UTF-16 code units and is
						// case-sensitive.
						return lhs.getClassName().compareTo(rhs.getClassName());
					}
				});
				adapter.clearTo(classBeans);
			}else{
				// The empty-state layout is shown only when the fetched list is empty. The adapter
				// is left untouched in that case.
				nullLayout.setVisibility(View.VISIBLE);
			}
		}
	};

}
