/*
 * Shows the details of one class member, passed in the launching intent's extras under
 * "userInfoBean". When the user type is "T" (teacher), it shows the name with a "老师" suffix, the
 * trimmed subject and a phone row that dials the member's mobile when tapped. For any other type,
 * it hides the phone row, shows the activation marker only when isInvite is "1", and asks
 * AddressBookPresenter for the member's parents by user id. That request's answer arrives at
 * setStudentParentList, which fills the list through MemberInfoAdapter. mUserInfoBean is written
 * in initData and read later by the phone row's click listener.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

/**
 * 班级成员详细资料信息
 */
public class ClassMemberInfoActivity extends BaseActivity{

	@ViewInject(R.id.member_info_icon)
	private RoundAngleImageView userIcon;
	@ViewInject(R.id.member_info_name)
	private TextView userName;
	@ViewInject(R.id.member_info_teacher)
	private TextView userTeacher;
	@ViewInject(R.id.member_info_activation)
	private TextView activation;
	
	@ViewInject(R.id.member_info_phone_layout)
	private LinearLayout phoneLayout;
	@ViewInject(R.id.member_info_phone)
	private TextView teacherPhone;
	@ViewInject(R.id.member_info_phone_number)
	private TextView teacherPhoneNumber;
	
	@ViewInject(R.id.member_info_listview)
	private ListView listview;
	@ViewInject(R.id.line_2)
	private TextView line2;
    private AddressBookPresenter addressBookPresenter; 
	private UserInfoBean mUserInfoBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_hometoschool_member_info);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
	}
	
	@Override
	protected void setListener() {
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initData makes this row visible only in the teacher branch, so this dials the
				// mobile of the teacher being shown.
				Utils.callPhone(context, mUserInfoBean.getMobile());
			}
		});
	}
	
	@Override
	protected void initData() {
		setTitleText("详细资料");
		
		// iAddressBookInfoView is a field initializer, so it already holds its callback by the
		// time initData runs, even though it is declared further down.
		addressBookPresenter  = new AddressBookPresenter(context, iAddressBookInfoView);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
			bitmapUtils.display(userIcon, mUserInfoBean.getAvatar());
			// Only the exact string "T" takes the teacher layout; every other user type takes the
			// parent-list layout in the else branch.
			if (mUserInfoBean.getUserType().equals("T")) {
				String teacher = mUserInfoBean.getRealName() + "老师";
				userName.setText(teacher);
				userTeacher.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mUserInfoBean.getSubject())) {
					userTeacher.setText(mUserInfoBean.getSubject().trim());
					userTeacher.setVisibility(View.VISIBLE);
				} else {
					userTeacher.setVisibility(View.GONE);
				}
				phoneLayout.setVisibility(View.VISIBLE);
				// Teachers have no parent rows, so the list is hidden here and is never filled for
				// them.
				listview.setVisibility(View.GONE);
				teacherPhone.setText("电话号码");
				if (TextUtils.isEmpty(mUserInfoBean.getMobile())) {
					// "-" stands in for a missing or empty mobile so the row never shows blank.
					teacherPhoneNumber.setText("-");
				} else {
					teacherPhoneNumber.setText(mUserInfoBean.getMobile());
				}
				
			} else {
				userName.setText(mUserInfoBean.getRealName());
				userTeacher.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				// The user id is sent as a string, and the parent list comes back through
				// iAddressBookInfoView.setStudentParentList.
				addressBookPresenter.getStudentParentList(String.valueOf(mUserInfoBean.getUserId()));
				
				// Putting the constant first makes a null isInvite take the else branch. INVISIBLE
				// still keeps the marker's space in the layout, whereas GONE would not.
				if("1".equals(mUserInfoBean.getIsInvite())){
					activation.setVisibility(View.VISIBLE);
				}else{
					activation.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled by this screen.
		return false;
	}
	
	/**
	 * Builds one row per parent, showing the relationship name from CommonUtils and the mobile
	 * number, which can be tapped to call.
	 */
	class MemberInfoAdapter extends BaseAdapter {
	    private ArrayList<UserInfoBean> userInfos;
        
		MemberInfoAdapter(ArrayList<UserInfoBean> list) {
			this.userInfos = list;
		}
		
		@Override
		public int getCount() {
			// A null list is treated as zero rows rather than failing.
			return userInfos == null ? 0 : userInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return userInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_class_member_info, null);
				holder.patriarch = (TextView) convertView.findViewById(R.id.member_info_patriarch);
				holder.phone = (TextView) convertView.findViewById(R.id.member_info_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final UserInfoBean userInfoBean = userInfos.get(position);
			holder.patriarch.setText(CommonUtils.getRelationshipName2(userInfoBean.getRelation()));
			if (TextUtils.isEmpty(userInfoBean.getMobile())) {
				holder.phone.setText("-");
			} else {
				holder.phone.setText(userInfoBean.getMobile());
			}
			// The listener is replaced on every bind, so a recycled row dials the parent now bound
			// to it. The tap is ignored when that parent has no mobile, even though "-" is
			// displayed.
			holder.phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(userInfoBean.getMobile())) {
						Utils.callPhone(context, userInfoBean.getMobile());
					}
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			public TextView patriarch;
			public TextView phone;
		}
	}
	
	
	private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

		@Override
		public void setStudentParentList(ArrayList<UserInfoBean> userInfos) {
			// With a null or empty result, both the list and the line2 divider are hidden; nothing
			// in this class shows line2 again.
			if (null != userInfos && userInfos.size() > 0) {
				listview.setVisibility(View.VISIBLE);
				listview.setAdapter(new MemberInfoAdapter(userInfos));
			} else {
				listview.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
		}
		
	};
	
}
