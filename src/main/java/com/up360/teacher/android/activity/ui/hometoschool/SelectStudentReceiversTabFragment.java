/*
 * Shows one class's students as a checkable list and reports how many are selected. The class and
 * any earlier-chosen students come in through fragment arguments, which onCreate reads.
 * loadViewLayout then asks AddressBookPresenter for the class members. The callback tags each
 * student with this class, re-checks the earlier choices by user id and fills the adapter. Row
 * taps and the select-all control flip the selected flags on the shared mStudents list, and the
 * all-selected state is kept as a "true"/"false" string tag on vSelectAll.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentReceiversTabFragment extends BaseFragment implements View.OnClickListener {

	public interface Listener {
		public void onSelectChange(int selectCount);
	}
	@ViewInject(R.id.students)
	private ListView lvStudents;
	@ViewInject(R.id.total_count)
	private TextView tvTotalCount;

	@ViewInject(R.id.select_all)
	private View vSelectAll;
	@ViewInject(R.id.select_all_icon)
	private ImageView ivSelectAll;

	private Listener mListener;

	private long mClassId;
	private String mClassName;
	private List<UserInfoBean> mStudents;
	private OneClassAdapter mOneClassAdapter;

	private AddressBookPresenter addressBookPresenter;

	private ArrayList<UserInfoBean> mInitStudents;

	/**
	 * Both values are stored as Serializable arguments under the keys that onCreate reads back.
	 */
	public static SelectStudentReceiversTabFragment newInstance(ClassBean classInfo , ArrayList<UserInfoBean> students){
		Bundle args = new Bundle();
		args.putSerializable("classInfo", classInfo);
		args.putSerializable("students", students);
		SelectStudentReceiversTabFragment fragment = new SelectStudentReceiversTabFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments or class info, mClassId stays 0 and mClassName stays null, and that id
		// is still sent to getClassMembers.
		Bundle args = getArguments();
		ClassBean classInfo = null;
		if(args != null){
			classInfo = (ClassBean) args.getSerializable("classInfo");
			if(classInfo != null) {
				mClassId = classInfo.getClassId();
				mClassName = classInfo.getClassName();
			}
			// Holds the students chosen before this screen opened; it is only read, to pre-check
			// rows and decide the initial select-all state.
			mInitStudents = (ArrayList<UserInfoBean>) args.getSerializable("students");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_ui_hometoschool_select_student_tabfragment, container,
				false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadViewLayout() {
		mOneClassAdapter = new OneClassAdapter(context);
		lvStudents.setAdapter(mOneClassAdapter);
		addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
		// mStudents stays null until setClassMemeber runs, and every handler below checks for null
		// or relies on rows existing.
		addressBookPresenter.getClassMembers(mClassId);
	}

	/**
	 * 班级成员加载后，标记已选学生并更新全选状态
	 */
	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
		@Override
		public void setClassMemeber(AllClassMembers classMembers) {
			// Each loaded student gets this fragment's class id and name, so callers of
			// getSelectedStudents can tell which class a pick came from.
			mStudents = classMembers.getStudents();
			if (mStudents != null) {//给新的数据
				for (int i = 0; i < mStudents.size(); i++) {
					mStudents.get(i).setClassId(mClassId);
					mStudents.get(i).setClassName(mClassName);
					//还需要通过mInitStudents进行是否选中判定
					if (mInitStudents != null) {
						for (int j = 0; j < mInitStudents.size(); j++) {
							if (mStudents.get(i).getUserId() == mInitStudents.get(j).getUserId()) {
								mStudents.get(i).setSelected(true);
								break;
							}
						}
					}
				}
				mOneClassAdapter.clearTo(mStudents);
				tvTotalCount.setText("全部" + mStudents.size() + "人");
			}
			if (mInitStudents != null && mStudents != null) {
				int cnt = 0;
				for (int i = 0; i < mInitStudents.size(); i++) {
					// Counts earlier choices belonging to this class rather than matched members.
					// For example, 30 members with 30 such entries shows select-all checked, and
					// 29 entries leaves it unchecked. An empty class with no such entries also
					// counts as all selected, because 0 equals 0.
					if (mInitStudents.get(i).getClassId() == mClassId) {
						cnt++;
					}
				}
				if ((mStudents.size()) == cnt) {
					setOneClassSelectAll(true);
				} else {
					setOneClassSelectAll(false);
				}
			} else {
				setOneClassSelectAll(false);
			}
		}
	};

	@Override
	protected void setListener() {
		lvStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The position indexes mStudents directly, so the adapter must list the students
				// in the same order it was given them through clearTo.
				mStudents.get(position).setSelected(!mStudents.get(position).isSelected());
				mOneClassAdapter.notifyDataSetChanged();
				if (mListener != null) {
					// The listener gets the new total selected count after the flip, not the
					// change.
					mListener.onSelectChange(getSelectedStudents().size());
				}
				// Recounts after every tap so select-all turns on only when every row is checked.
				// For example, 3 of 3 checked turns it on and 2 of 3 turns it off.
				int cnt = 0;
				for (int i = 0; i < mStudents.size(); i++) {
					if (mStudents.get(i).isSelected()) {
						cnt++;
					}
				}
				if (cnt == mStudents.size()) {
					setOneClassSelectAll(true);
				} else {
					setOneClassSelectAll(false);
				}
			}
		});
		vSelectAll.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public ArrayList<UserInfoBean> getSelectedStudents(){
		// Returns a new list holding the same student objects. The list is empty before the
		// members have loaded.
		ArrayList<UserInfoBean> selectedStudents = new ArrayList<UserInfoBean>();
		if(mStudents != null){
			int size = mStudents.size();
			for(int i = 0; i < size; i++){
				if(mStudents.get(i).isSelected()){
					selectedStudents.add(mStudents.get(i));
				}
			}
		}
		return selectedStudents;
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch(viewID){
			case R.id.select_all:
				if(mStudents != null){
					// The stored tag decides the direction. An all-selected tag clears every row,
					// and anything else selects every row. In both cases the listener gets 0 or
					// the full size.
					if(isOneClassSelectAll()){
						setOneClassSelectAll(false);
						for(int i = 0; i < mStudents.size(); i++){
							mStudents.get(i).setSelected(false);
						}
						mOneClassAdapter.notifyDataSetChanged();
						if(mListener != null){
							mListener.onSelectChange(0);
						}
					} else{
						setOneClassSelectAll(true);
						for(int i = 0; i < mStudents.size(); i++){
							mStudents.get(i).setSelected(true);
						}
						mOneClassAdapter.notifyDataSetChanged();
						if(mListener != null){
							mListener.onSelectChange(mStudents.size());
						}
					}
				}
				break;
			default:
				break;
		}
	}
	private boolean isOneClassSelectAll(){
		// A tag that was never set reads as "null" through String.valueOf, so only an explicit
		// "true" counts as all selected.
		if("true".equals(String.valueOf(vSelectAll.getTag()))){
			return true;
		}
		if("false".equals(String.valueOf(vSelectAll.getTag()))){
			return false;
		}
		return false;
	}

	/**
	 * Tag and icon are always changed together, so the icon matches what isOneClassSelectAll
	 * reports.
	 */
	private void setOneClassSelectAll(boolean isAll){
		if(isAll){
			vSelectAll.setTag("true");
			ivSelectAll.setImageResource(R.drawable.radio_btn_check_yes);
		} else{
			vSelectAll.setTag("false");
			ivSelectAll.setImageResource(R.drawable.radio_btn_check_no);
		}
	}

	/**
	 * A null listener is allowed; the selection callbacks are then skipped.
	 */
	public void setListener(Listener listener) {
		this.mListener = listener;
	}
}
