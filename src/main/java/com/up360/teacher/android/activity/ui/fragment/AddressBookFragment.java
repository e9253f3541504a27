/*
 * Shows a signed-in teacher's address book screen: their classes, sorted by name, and an entry to
 * the colleague list. When shared preferences mark the user as logged in, loadViewLayout builds
 * two presenters and requests user info and the class list. Their callbacks fill the fields auth,
 * statusApproved and schoolId, and the list adapter. onResume shows the login prompt for guests
 * and reloads classes when the static flag is set. Clicks open the class member, colleague,
 * join-class or login screens through the host activity.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AddressBookListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.addressbook.AClassMemberListActivity;
import com.up360.teacher.android.activity.ui.addressbook.AMyColleagueActivity;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.UnExaminationView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * @Description：通信录
 * 
 */
public class AddressBookFragment extends BaseFragment implements View.OnClickListener {

	/** 是否需要更新 */
	public static boolean isUpdate = false;
	/** MainActivity */
	public MainActivity mainActivity;

	@ViewInject(R.id.set_head_image_v)
	public CircleImageView set_head_image_v;

	@ViewInject(R.id.address_book_no_class_layout)
	private RelativeLayout noClassLayout;
	@ViewInject(R.id.address_book_colleague_layout)
	private RelativeLayout colleagueLayout;
	@ViewInject(R.id.address_book_my_class_list)
	private ListView listView;
	@ViewInject(R.id.go_login_btn)
	private Button goLoginBtn;
	@ViewInject(R.id.go_login_layout)
	private RelativeLayout goLoginLayout;
	@ViewInject(R.id.title_bar_left_btn)
	private RelativeLayout titleLeftBtn;
	@ViewInject(R.id.address_book_not_auth)
	private UnExaminationView unExaminationView;
	@ViewInject(R.id.line1)
	private View line1;
	@ViewInject(R.id.line2)
	private View line2;
	private View parentView;
	private AddressBookListAdapter adapter;
	private IUserInfoPresenter userInfoPresenter;
	private AddressBookPresenter addressBookPresenter;
	/**
	 * Holds the classes shown in the list and is replaced on each class callback; item clicks
	 * index into it by list position, so it must stay the same list last handed to the adapter.
	 */
	private ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
	/**
	 * Set only by the user info callback and null before it arrives; the value "3" unlocks the
	 * colleague screen when statusApproved is "1".
	 */
	private String auth;
	private String schoolId;
	private String statusApproved;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to MainActivity; a different host
		// throws ClassCastException here.
		mainActivity = (MainActivity) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_address_book,
				container, false);
		// Injection must run before init, because the listeners and layout code set up from it use
		// the annotated view fields.
		ViewUtils.inject(this, parentView);
		init();
		return parentView;
	}

	public AddressBookFragment() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// Presenters and the adapter are created only on this logged-in path, so getMyClass and
		// setMyClass rely on it having run first.
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			// 获取班级
			userInfoPresenter = new UserInfoPresenterImpl(mainActivity,
					iUserInfoView);
			userInfoPresenter.getUserInfo(mainActivity, false);
			addressBookPresenter = new AddressBookPresenter(mainActivity,
					iAddressBookInfoView);
			addressBookPresenter.getMyClass(
					mainActivity.sharedPreferencesUtils.getStringValues("userId"), "1",
					"1", "1");
			adapter = new AddressBookListAdapter(mainActivity);
			listView.setAdapter(adapter);
			unExaminationView.setPagetHintText("为了确保教师和家长的信息安全\n我们仅向已认证的教师提供校通讯录功能");
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		colleagueLayout.setOnClickListener(this);
		noClassLayout.setOnClickListener(this);
		goLoginBtn.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				// The position arg2 matches an index in classBeans because setMyClass sorts that
				// same list before giving it to the adapter.
				bundle.putSerializable("classBean", (Serializable) classBeans.get(arg2));
				mainActivity.activityIntentUtils.turnToActivity(
						AClassMemberListActivity.class, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// For a guest, the login layout is shown and the avatar view is given an empty address.
		if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			goLoginLayout.setVisibility(View.VISIBLE);
			mainActivity.bitmapUtils.display(
					set_head_image_v, "");
		}
		// The flag is cleared after the reload, so one set of the flag gives exactly one refresh
		// on the next resume.
		if (isUpdate) {
			getMyClass();
			isUpdate = false;
		}
	}

	public void getMyClass() {
		addressBookPresenter.getMyClass(
				mainActivity.sharedPreferencesUtils.getStringValues("userId"), "1", "1",
				"1");
	}

	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

		/**
		 * 设置班级列表
		 * 
		 * @param userInfoBean
		 */
		@Override
		public void setMyClass(UserInfoBean userInfoBean) {
			classBeans = userInfoBean.getClasses();
			// With an empty list the join-class entry is shown and the adapter is cleared.
			if (classBeans.size() == 0) {
				noClassLayout.setVisibility(View.VISIBLE);
				adapter.clearTo(classBeans);
			} else {
				noClassLayout.setVisibility(View.GONE);
				// Sorting uses String.compareTo, which compares character codes one by one, so
				// "Class 10" sorts before "Class 2" and uppercase letters come before lowercase.
				Collections.sort(classBeans,new Comparator<ClassBean>() {
					@Override
					public int compare(ClassBean lhs, ClassBean rhs) {
						String a = lhs.getClassName();
						String b = rhs.getClassName();
						int flag=a.compareTo(b);//注意：是调用String的 compareTo方法
						return flag;
					}
				});
				adapter.clearTo(classBeans);
			}
			// The colleague row and both divider lines are hidden only when auth is already "3" as
			// this callback runs and the colleague count is zero. If the user info has not arrived
			// yet, auth is null and the row stays visible.
			if ("3".equals(auth) && userInfoBean.getColleagueCount() == 0) {
				colleagueLayout.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_btn:
			mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.address_book_colleague_layout:
			// Any auth other than "3", including null before user info arrives, shows the
			// not-verified view. With auth "3", only statusApproved "1" opens the colleague
			// screen.
			if(!"3".equals(auth)){
				unExaminationView.setVisibility(View.VISIBLE);
			}else{
				if("1".equals(statusApproved)){
					//审核通过
					mainActivity.activityIntentUtils
					.turnToActivity(AMyColleagueActivity.class);
				}else{
					unExaminationView.setVisibility(View.VISIBLE);
				}
			}

			break;
		// 点击去加入班级
		case R.id.address_book_no_class_layout:
			Bundle bundle=new Bundle();
			// schoolId comes from the user info callback and is passed on as null if that callback
			// has not run yet.
			bundle.putString("schoolId", schoolId);
			mainActivity.activityIntentUtils
					.turnToActivity(RJionClassActivity.class,bundle);
			break;
		// 跳转到登录
		case R.id.go_login_btn:
			mainActivity.activityIntentUtils
					.turnToNextActivity(LoginActivity.class);
			break;
		default:
			break;
		}
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		/**
		 * 设置用户信息
		 * 
		 * @param userInfoBeans
		 */
		@Override
		public void setUserInfo(UserInfoBean userInfoBeans) {
			if (userInfoBeans != null) {
				// These three values drive the later click handling and the colleague row check in
				// setMyClass.
				auth=userInfoBeans.getAuth();
				statusApproved=userInfoBeans.getStatusApproved();
				schoolId=userInfoBeans.getSchoolId();
				//头像判断
				if(userInfoBeans.getDataOrigin().equals("10")||userInfoBeans.getDataOrigin().equals("11")||userInfoBeans.getDataOrigin().equals("12")){
					mainActivity.bitmapUtils.display(set_head_image_v,
							new StringBuilder(String.valueOf(userInfoBeans.getAvatar()))
									.toString());
				}else{
					mainActivity.bitmapUtils.display(set_head_image_v,
							new StringBuilder(String.valueOf(userInfoBeans.getAvatar()))
									.toString());
				}
			}
		}
	};
}
