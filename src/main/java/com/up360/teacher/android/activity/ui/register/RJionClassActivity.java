/*
 * Lets a teacher join a class in one of two ways: typing a class code, or picking a grade from a
 * list loaded for the school passed in, which opens a class picker for that grade. A code lookup
 * goes through the class presenter and comes back in iClassInfoView. There the class must belong
 * to the same school, and the user info requested at start must have arrived, before the teacher
 * moves on to subject selection. switchPosition decides whether the back button closes the screen
 * or returns to the main screen.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.RJionClassListAdapter;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class RJionClassActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.jion_class_code_edit)
	private ClearEditText classCodeClearEditText;

	@ViewInject(R.id.jion_class_hint_text1)
	private TextView pageHintTextView1;

	@ViewInject(R.id.jion_class_page_hint_text2)
	private TextView pageHintTextView2;
	@ViewInject(R.id.jion_class_btn)
	private Button jionButton;

	@ViewInject(R.id.register_jion_class_list)
	private ListView listView;

	/**
	 * School id from the launching intent; it is sent with each forward navigation and compared
	 * with the school of a class found by code.
	 */
	private String schoolId;

	private RJionClassListAdapter adapter;

	private IClassInfoPresenter classInforPresenter;
	private IUserInfoPresenter userInfoPresenter;

	/**
	 * Grades last delivered by the presenter; list row positions index into it, so it has to stay
	 * in the same order as the adapter's rows.
	 */
	private ArrayList<GradeBean> gradeBeanList;

	/**
	 * Stays null until the user presenter answers; a code lookup before then is refused with a
	 * retry message.
	 */
	private UserInfoBean userInfoBean;

	/**
	 * Tab index for the main screen to show on back; 0 means just finish. The join-request success
	 * screen passes 5.
	 */
	private int switchPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r_jion_class);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		this.setTitleText("加入班级");
		this.pageHintTextView1.setText(Html.fromHtml("通过<font color=\"#63a340\">班级编号</font>加入"));
		this.pageHintTextView2.setText(Html.fromHtml("通过选择<font color=\"#63a340\">任教班级</font>加入"));

		adapter = new RJionClassListAdapter(context);
		listView.setAdapter(adapter);

		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		// Requested early so the school name and auth are usually ready by the time a class code
		// is submitted.
		userInfoPresenter.getUserInfo(context, false);
		classInforPresenter = new ClassInfoPresenterImpl(context,
				iClassInfoView);
		// Starts disabled because the code field starts empty; the text watcher below enables it
		// once a code is typed.
		jionButton.setEnabled(false);

	}

	@Override
	protected void setListener() {
		jionButton.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("schoolId", schoolId);
				// The row position picks the grade from the same list the adapter was filled from.
				bundle.putString("gradeId",
						gradeBeanList.get(arg2).getGradeId());
				activityIntentUtils.turnToActivity(RSelectClassActivity.class,
						bundle);
			}
		});

		classCodeClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as empty, matching the trim in onClick, so a blank
				// code keeps the button gray and disabled.
				if ("".equals(classCodeClearEditText.getText().toString()
						.trim())) {
					jionButton.setEnabled(false);
					jionButton
							.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
					jionButton.setTextColor(getResources().getColor(
							R.color.gray3));
				} else {
					jionButton.setEnabled(true);
					jionButton
							.setBackgroundResource(R.drawable.btn_round_corner_bule);
					jionButton.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		});

	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		schoolId = bundle.getString("schoolId");
		try {
			// Bundle.getInt returns 0 when the key is absent, which selects the plain finish() on
			// back.
			switchPosition = bundle.getInt("switchPosition");
		} catch (Exception e) {

		}

		this.setTitleLeftText("取消");
		this.getTabTitleTextView().setCompoundDrawables(null, null, null, null);

		// Depends on classInforPresenter having been created in loadViewLayout; the grades reply
		// lands in setGradeInfo.
		if (!"".equals(schoolId)) {
			classInforPresenter.getGrade();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jion_class_btn:
			if ("".equals(classCodeClearEditText.getText().toString().trim())) {
				ToastUtil.show(context, "请输入班级编号");
			} else {
				// The result comes back asynchronously in iClassInfoView.setGetClassInfoOfCode.
				classInforPresenter.getClassInfoOfCode(classCodeClearEditText
						.getText().toString().trim());
			}

			break;
		case R.id.title_bar_back_btn:
			// When opened from the main screen, go back to the given tab there
			if (switchPosition > 0) {
				// For example, opened with switchPosition 5, back launches MainActivity carrying 5
				// instead of returning to the previous screen.
				Bundle bundle = new Bundle();
				bundle.putInt("switchPosition", switchPosition);
				activityIntentUtils.turnToNextActivity(MainActivity.class,
						bundle);
			} else {
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	private IClassInfoView iClassInfoView = new IClassInfoView() {

		@Override
		public void setGradeInfo(ArrayList<GradeBean> gradeBeans) {

			// Kept for the item click handler, which maps row positions back to grade ids.
			gradeBeanList = gradeBeans;

			adapter.appendToList(gradeBeans);
		}

		@Override
		public void setGetClassInfoOfCode(ClassBean classBean) {
			// Compares as strings: schoolId "12" matches a class whose numeric school id is 12; a
			// code from another school is reported as invalid.
			if (!schoolId.equals(String.valueOf(classBean.getSchoolId()))) {
				ToastUtil.show(context, "班级编号无效，请确认编号是否正确");
			} else if (userInfoBean == null) {
				// Asks for the user info again so a later tap can succeed; nothing navigates on
				// this tap.
				userInfoPresenter.getUserInfo(context, false);
				ToastUtil.show(context, "正在获取用户信息，请稍后重试");
			} else {
				// The subject screen gets the class's own grade here, not one picked from the
				// list.
				Bundle bundle = new Bundle();
				bundle.putSerializable("classBean", classBean);
				bundle.putString("gradeId", classBean.getGrade());
				bundle.putString("schoolId", schoolId);
				bundle.putString("schoolName", userInfoBean.getSchoolName());
				bundle.putString("auth", userInfoBean.getAuth());
				activityIntentUtils.turnToActivity(
						RSelectSubjectActivity.class, bundle);
			}
		}

	};

	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUserInfo(UserInfoBean userInfoBeans) {
			userInfoBean = userInfoBeans;
		}

	};
}
