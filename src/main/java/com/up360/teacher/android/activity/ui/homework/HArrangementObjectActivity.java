/*
 * Lets a teacher pick which classes and groups receive a homework assignment, then hands the
 * choice back to the calling screen. The presenter's callback fills arrangementObejctList with one
 * wrapper per class and one per group. Each list tap toggles the matching id in selectIds, and the
 * adapter uses that list to draw the checks. The confirm button, the title-bar back button and the
 * device back key all go through back(). It turns the selected ids into wrapper objects and
 * returns both lists with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AArrangementObjectListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;

import java.util.ArrayList;

public class HArrangementObjectActivity extends BaseActivity implements View.OnClickListener{

	private TextView tabRightBtn;
	
	private Button backButton;
	
	@ViewInject(R.id.arrangement_object_listview)
	private ListView listView;
	
	private AArrangementObjectListviewAdapter adapter;
	
	private IHomeworkPresenter homeworkPresenter;
	
	/**
	 * Each entry wraps one target, either a class or a group; classes are appended first, then
	 * groups, each in the order the presenter delivers them.
	 */
	private ArrayList<HomeworkObejctBean> arrangementObejctList = new ArrayList<HomeworkObejctBean>();
	
	/**
	 * Ids are kept as strings so group ids and class ids can share one list; initData swaps in the
	 * list passed by the launching intent.
	 */
	public ArrayList<String> selectIds = new ArrayList<String>();
	
	/**
	 * Cleared and rebuilt on every back(), so at exit it reflects the ids in selectIds at that
	 * moment.
	 */
	public ArrayList<HomeworkObejctBean> selectObject = new ArrayList<HomeworkObejctBean>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_arrangement_object);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("选择布置对象");
		showRightBtn("确认");
		tabRightBtn=getTabRightButton();
		backButton=(Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		adapter = new AArrangementObjectListviewAdapter(context);
		listView.setAdapter(adapter);
		 homeworkPresenter=new HomeworkPresenter(context, iHomeworkView);
		 
		 homeworkPresenter.getArrangementObject();

	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 
				// instanceof is also false for null, so the first branch takes entries that carry
				// a group and the second takes entries that carry only a class; an entry with both
				// set counts as a group.
				if(arrangementObejctList.get(arg2).getGroupBean() instanceof GroupBean){
					//布置对象为分组
					if(!selectIds.contains(String.valueOf(arrangementObejctList.get(arg2).getGroupBean().getGroupId()))){
						selectIds.add(String.valueOf(arrangementObejctList.get(arg2).getGroupBean().getGroupId()));
					}else{
						// The argument is a String, so remove(Object) runs and deletes the id
						// value rather than an element at some index.
						selectIds.remove(String.valueOf(arrangementObejctList.get(arg2).getGroupBean().getGroupId()));
					}
				}else if(arrangementObejctList.get(arg2).getClassBean() instanceof ClassBean){
					//布置对象为班级
					if(!selectIds.contains(String.valueOf(arrangementObejctList.get(arg2).getClassBean().getClassId()))){
						selectIds.add(String.valueOf(arrangementObejctList.get(arg2).getClassBean().getClassId()));
					}else{
						selectIds.remove(String.valueOf(arrangementObejctList.get(arg2).getClassBean().getClassId()));
					}
				}
				// Points the adapter at the current list and redraws, so the tapped row's check
				// state flips on screen.
				adapter.selectIds = selectIds;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		// Loads the ids chosen on an earlier visit, replacing the empty list, so those rows show
		// as checked once the objects arrive.
		selectIds=getIntent().getExtras().getStringArrayList("selectIds");
		// Uses the adapter built in loadViewLayout, so that method must have run before this one.
		adapter.selectIds = selectIds;
		adapter.notifyDataSetChanged();
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Confirm and back behave the same: both return the current selection, and there is no
		// path that discards it.
		case R.id.title_bar_right_btn:
			back();
			break;
		case R.id.title_bar_back_btn:
			back();
			break;

		default:
			break;
		}
	}
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
             // The hardware back key also goes through back(), so leaving this way still delivers
             // the selection.
             if (keyCode == KeyEvent.KEYCODE_BACK) {
            	 back();
             }
             return super.onKeyDown(keyCode, event);
     }
	private void back(){
		selectObject.clear();
		// Every selected id is compared against each loaded object, and each match adds a new
		// wrapper holding only that bean. Output order follows arrangementObejctList, not tap
		// order: with list [class 7, group 3] and selectIds ["3","7"], the result is [class 7,
		// group 3]. If the objects never loaded, selectObject stays empty while selectIds is still
		// returned.
		for(int i = 0; i<arrangementObejctList.size(); i++){

			for(int j=0; j<selectIds.size(); j++){
				
				if(arrangementObejctList.get(i).getGroupBean() instanceof GroupBean){
					//布置对象为分组
					if(selectIds.get(j).equals(String.valueOf(arrangementObejctList.get(i).getGroupBean().getGroupId()))){
						HomeworkObejctBean arrangementObejctBean = new HomeworkObejctBean();
						arrangementObejctBean.setGroupBean(arrangementObejctList.get(i).getGroupBean());
						selectObject.add(arrangementObejctBean);
					}
				}else if(arrangementObejctList.get(i).getClassBean() instanceof ClassBean){
					//布置对象为班级
					if(selectIds.get(j).equals(String.valueOf(arrangementObejctList.get(i).getClassBean().getClassId()))){
						HomeworkObejctBean arrangementObejctBean = new HomeworkObejctBean();
						arrangementObejctBean.setClassBean(arrangementObejctList.get(i).getClassBean());
						selectObject.add(arrangementObejctBean);
					}
				}
			}
			
		}
		
		
		Intent intent=new Intent();
		Bundle bundle = new Bundle(); 
		// ArrayList is Serializable, so both lists travel whole in the result bundle.
		bundle.putSerializable("selectIds", selectIds);
		bundle.putSerializable("selectObject", selectObject);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		
		finish();
	}
	private IHomeworkView iHomeworkView = new IHomeworkView() {

		@Override
		public void setArrangementObject(HomeworkObejctBean homeworkObejctBean) {
			for(int j=0;j<homeworkObejctBean.getXswClassIds().size();j++){
				HomeworkObejctBean arrangementObejctBean = new HomeworkObejctBean();
				arrangementObejctBean.setClassBean(homeworkObejctBean.getXswClassIds().get(j));
				arrangementObejctList.add(arrangementObejctBean);
			}
			for(int i=0;i<homeworkObejctBean.getGroupClassIds().size();i++){
				HomeworkObejctBean arrangementObejctBean = new HomeworkObejctBean();
				arrangementObejctBean.setGroupBean(homeworkObejctBean.getGroupClassIds().get(i));
				arrangementObejctList.add(arrangementObejctBean);
			}
			// Passed to the adapter only after both loops, so class rows come before group rows.
			adapter.clearTo(arrangementObejctList);
		}
	};
}
