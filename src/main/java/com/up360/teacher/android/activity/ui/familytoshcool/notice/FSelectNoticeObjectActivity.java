/*
 * Screen for choosing which classes receive a notice, returning the list with checked flags to its
 * caller. A non-empty "classBeans" extra is shown directly. An empty one makes the screen fetch
 * the teacher's user info, take its classes sorted by name and clear every check. If that fetch
 * yields no classes, it opens MMyClassErrorActivity instead. Row taps and the select-all row flip
 * checked flags on classBeans, and isSelectAll recomputes the select-all label after each change.
 * The right title button returns classBeans with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HSlectNoticeObjectListAdapter;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.MMyClassErrorActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FSelectNoticeObjectActivity extends BaseActivity implements View.OnClickListener{
	private HSlectNoticeObjectListAdapter adapter;
	@ViewInject(R.id.sn_select_contacts_listview)
	private ListView listView;
	@ViewInject(R.id.select_all_layout)
	private RelativeLayout select_all_layout;
	@ViewInject(R.id.select_all_text)
	private TextView select_all_text;
	/**
	 * Replaced wholesale in initData and setUserInfo; row positions index into it directly, so it
	 * must be the same list the adapter was given.
	 */
	private ArrayList<ClassBean> classBeans = new ArrayList<>();
	private IUserInfoPresenter iUserInfoPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_select_notice_object);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText(R.string.send_notice_object);
		showRightBtn(R.string.complete);
		getTabRightButton().setOnClickListener(this);
		iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		adapter = new HSlectNoticeObjectListAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Flips the tapped class's flag in place and refreshes the rows.
				if (classBeans.get(position).isChecked()) {
					classBeans.get(position).setChecked(false);
				} else {
					classBeans.get(position).setChecked(true);
				}
				adapter.notifyDataSetChanged();
				// The return value is ignored here; the call is made to bring the select-all label
				// in line with the tap.
				isSelectAll();
			}
			
		});
		select_all_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Requires extras carrying "classBeans"; an empty list falls through to fetching user
		// info.
		classBeans = (ArrayList<ClassBean>) getIntent().getExtras().getSerializable("classBeans");
		if (classBeans.size() > 0) {
			adapter.clearTo(classBeans);
			isSelectAll();
		} else {
			iUserInfoPresenter.getUserInfo(context, false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_layout:
			// isSelectAll decides the direction of the bulk toggle; the text set below then
			// overrides the label it wrote.
			if (isSelectAll()) {
				for (int i = 0; i < classBeans.size(); i++) {
					classBeans.get(i).setChecked(false);
				}
				select_all_text.setText("选择全部");
			} else {
				for (int i = 0; i < classBeans.size(); i++) {
					classBeans.get(i).setChecked(true);
				}
				select_all_text.setText("取消选择全部");
			}
			// Re-hands the list to the adapter so the rows show the new flags.
			adapter.clearTo(classBeans);
			break;
		case R.id.title_bar_right_btn:
			Intent intent = new Intent();
            // The whole list goes back, and the caller reads the checked flags to know the
            // recipients.
            intent.putExtra("classBeans", classBeans);
            setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断是否全选
	 */
	private boolean isSelectAll() {
		// Stays true only if no class is unchecked, so an empty list reports true and shows the
		// deselect label.
		boolean isSelectAll = true;
		for (int i = 0; i < classBeans.size(); i++) {
			if (!classBeans.get(i).isChecked()) {
				isSelectAll = false;
			}
		}
		if (isSelectAll) {
			select_all_text.setText("取消选择全部");
		} else {
			select_all_text.setText("选择全部");
		}
		return isSelectAll;
	}
	
	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setUserInfo(UserInfoBean userInfoBeans) {
			// Takes the classes from the fetched user info, replacing whatever the extra supplied.
			classBeans = userInfoBeans.getClasses();
			// 按班级名字排序
			Collections.sort(classBeans, new Comparator<ClassBean>() {
				@Override
				public int compare(ClassBean lhs, ClassBean rhs) {
					// Plain String compareTo, so ordering is by character code, and a null class
					// name would throw.
					return lhs.getClassName().compareTo(rhs.getClassName());
				}
			});
			for (int i = 0; i < classBeans.size(); i++) {
				// A fresh fetch starts with nothing selected.
				classBeans.get(i).setChecked(false);
			}
			if (classBeans.size() == 0) {
				// 没有班级时跳转到 MMyClassErrorActivity
				activityIntentUtils.turnToNextActivity(MMyClassErrorActivity.class);
			} else {
				// With at least one class, the rows are shown and the select-all label is set to
				// match.
				adapter.clearTo(classBeans);
				isSelectAll();
			}
		}
	};


}
