/*
 * Lets a teacher pick the subjects they teach in a class, then either join an existing class or
 * create a new one from the class data passed in the launching intent. The subject list comes
 * either from a fixed local list, when the class has no code yet, or from the class presenter,
 * which calls back into setSubjectInfo. Taps on rows toggle ids in the adapter's static
 * selectSubjectId list, which the join button sends to the presenter. Presenter callbacks then
 * show a success overlay with QQ, WeChat and copy-code sharing, or move to an application-sent
 * page. The selection is cleared after a successful join or create and when the activity is
 * destroyed.
 */
package com.up360.teacher.android.activity.ui.register;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.RSelectSubjectListAdapter;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.UnExaminationView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.UmengShareBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.share.QQ;
import com.up360.teacher.android.share.WeiXin;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 任教科目选择界面
 */
public class RSelectSubjectActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.select_subject_list)
	private ListView listView;
	@ViewInject(R.id.jion_class_success_layout)
	private RelativeLayout jionClassSuccessLayout;
	@ViewInject(R.id.jion_class_success_center_layout)
	private RelativeLayout centerLayout;
	@ViewInject(R.id.jion_class_success_class_name_text)
	private TextView classNameText;
	@ViewInject(R.id.jion_class_success_class_number_text)
	private TextView classNumberText;
	@ViewInject(R.id.jion_class_success_share_qq_layout)
	private LinearLayout shareQQLayout;
	@ViewInject(R.id.jion_class_success_share_wx_layout)
	private LinearLayout shareWxLayout;
	@ViewInject(R.id.jion_class_success_share_copy_layout)
	private LinearLayout copyLayout;
	@ViewInject(R.id.jion_class_success_head_img)
	private ImageView headImageView; // 班级背景图片
	@ViewInject(R.id.jion_class_success_close_img)
	private ImageView closeImg; // 关闭按钮
	@ViewInject(R.id.select_subject_unexinationview)
	private UnExaminationView unExaminationView; // 未认证页面
	@ViewInject(R.id.jion_class_btn)
	private Button jionClassBtn;
	@ViewInject(R.id.select_subject_page_hint_text)
	private TextView pageHintText;

	/**
	 * The adapter draws rows from its own copy of the data, but selection lives in its static
	 * selectSubjectId list, so every instance of this screen shares one selection.
	 */
	private RSelectSubjectListAdapter adapter;
	/**
	 * Rows are indexed by list position, so this must hold the same items in the same order as the
	 * adapter holds.
	 */
	private ArrayList<SubjectBean> subjectBeanList;
	private ClassBean classBean; // 班级实体
	private String gradeId;
	private String auth;
	private String schoolId;
	private String schoolName;
	/**
	 * Set only after a successful join as charge teacher or a class creation; the copy button puts
	 * this value on the clipboard.
	 */
	private String classCodeStr; // 班级编号
	/**
	 * Null until the user-info callback arrives, and the join button checks for that case.
	 */
	private UserInfoBean userInfoBean; // 用户信息
	private UmengShareBean umengShareBean; // 分享实体类
	private IUserInfoPresenter userInfoPresenter;
	private IClassInfoPresenter classInforPresenter;

	private UMSocialService mController; // 友盟分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r_select_subject);
		// Fills every @ViewInject field; it must run before init(), because any view access
		// reached from init() would otherwise find null views.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("选择任教学科");

		umengShareBean = new UmengShareBean(); // 实例化分享实体类
		// The share title is built from the stored real name once here, while the content and URL
		// are set later, once the class code is known.
		umengShareBean
				.setTitle(sharedPreferencesUtils.getStringValues("realName")
						+ " 老师邀请你加入班级");
		mController = UMServiceFactory.getUMSocialService("com.umeng.share"); // 分享
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		// Requested early so the approval check on the join button usually has data by the time
		// the user taps it.
		userInfoPresenter.getUserInfo(context,false);
		classInforPresenter = new ClassInfoPresenterImpl(context,
				iClassInfoView);
		adapter = new RSelectSubjectListAdapter(context);
		listView.setAdapter(adapter);

		// 设置班级详情界面中间部分图片大小
		RelativeLayout.LayoutParams para;
		para = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams(); // 获取控件的布局对象
		// 0.5859375 is 75/128, so on a 1280-pixel-high screen the centre block becomes 750 pixels
		// high.
		para.height = (int) (heightScreen * 0.5859375f); // 按屏幕高度设置高度
		centerLayout.setLayoutParams(para); // 使设置好的布局参数应用到控件中

		// 班级背景图片参数设置
		RelativeLayout.LayoutParams headImageParams = (RelativeLayout.LayoutParams) headImageView
				.getLayoutParams(); // 获取控件的布局对象
		// The params object is changed in place; at 1280 pixels of height the image becomes 1280 ×
		// 0.234375 = 300 pixels high.
		headImageParams.width = (int) (widthScreen * 0.41666666f);
		headImageParams.height = (int) (heightScreen * 0.234375f);
	}

	@Override
	protected void setListener() {
		jionClassBtn.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		shareWxLayout.setOnClickListener(this);
		shareQQLayout.setOnClickListener(this);
		copyLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows with status 0 can be toggled; status 1 marks a subject the user
				// already teaches in this class, and a tap on it just redraws the list.
				if (subjectBeanList.get(position).getStatus() == 0) {
					if (RSelectSubjectListAdapter.selectSubjectId.contains(subjectBeanList.get(position)
							.getSubjectId())) {
						// Long.valueOf makes this a remove by value rather than a remove by index.
						RSelectSubjectListAdapter.selectSubjectId.remove(Long.valueOf(subjectBeanList.get(position)
								.getSubjectId()));
					} else {
						RSelectSubjectListAdapter.selectSubjectId.add(Long.valueOf(subjectBeanList.get(position)
								.getSubjectId()));
					}
				}
				// Redrawing lets the adapter show the new checked state from the shared id list.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		// The extras must carry classBean and auth, because both are dereferenced below without a
		// null check.
		Bundle bundle = getIntent().getExtras();
		classBean = (ClassBean) bundle.getSerializable("classBean");
		gradeId = bundle.getString("gradeId");
		schoolId = bundle.getString("schoolId");
		schoolName = bundle.getString("schoolName");
		auth = bundle.getString("auth");
		// Both auth branches set the same button text: "join class" plus a hint that you become
		// head teacher when the class has no charge teacher, "add subjects" when the current user
		// is already its charge teacher, and "send join request" otherwise.
		if (auth.equals("3")) {
			if (classBean.getChargeTeacherUserId() == null) {
				jionClassBtn.setText("加入班级");
				pageHintText.setVisibility(View.VISIBLE);
				pageHintText
						.setText(Html
								.fromHtml(classBean.getClassName()
										+ "还没有任课老师，你加入后将成为<font color=\"#63a340\">班主任</font>"));
			} else {
				if (classBean.getChargeTeacherUserId().equals(
						sharedPreferencesUtils.getStringValues("userId"))) {
					jionClassBtn.setText("添加任教科目");
				} else {
					jionClassBtn.setText("发送加入申请");
				}
			}
		} else {
			if (classBean.getChargeTeacherUserId() == null) {
				jionClassBtn.setText("加入班级");
				pageHintText.setVisibility(View.VISIBLE);
				pageHintText
						.setText(Html
								.fromHtml(classBean.getClassName()
										+ "还没有任课老师，你加入后将成为<font color=\"#63a340\">班主任</font>"));
			} else {
				if (classBean.getChargeTeacherUserId().equals(
						sharedPreferencesUtils.getStringValues("userId"))) {
					jionClassBtn.setText("添加任教科目");
				} else {
					jionClassBtn.setText("发送加入申请");
				}
			}
		}
		// A null class code means the class does not exist on the server yet, so local defaults
		// are used.
		getSubjectData(classBean.getClassCode());
	}

	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jion_class_btn: // 加入班级
			// When a class in an auth "3" school has no charge teacher, the user's approval status
			// is needed first; if user info has not arrived, it is fetched again and the user must
			// tap once more.
			if (auth.equals("3") && classBean.getChargeTeacherUserId() == null && userInfoBean == null) {
				userInfoPresenter.getUserInfo(context, false); // 用户信息尚未返回
				return;
			}
			// Any approval status other than "1" shows the not-verified view and blocks the join.
			if (auth.equals("3") && classBean.getChargeTeacherUserId() == null
					&& !userInfoBean.getStatusApproved().equals("1")) { // 未认证的老师
				unExaminationView.setPagetHintText("该学校已和星辰教育深度合作\n只有已认证的教师才可加入该校班级 ");
				unExaminationView.setVisibility(View.VISIBLE);
				return;
			}
			if (RSelectSubjectListAdapter.selectSubjectId.size() == 0) {
				ToastUtil.show(context, "请选择科目");
				return;
			}
			// With no class code the class is created from gradeId and classSeq; otherwise the
			// existing class is joined by its code, and both send the selected subject ids.
			if (classBean.getClassCode() == null) {
				classInforPresenter.addClass(gradeId, classBean.getClassSeq(),
						RSelectSubjectListAdapter.selectSubjectId, classBean.getClassName());
			} else {
				classInforPresenter.jionClass(classBean.getClassCode(),
						RSelectSubjectListAdapter.selectSubjectId);
			}
			break;
		case R.id.jion_class_success_share_wx_layout: // 微信分享
			WeiXin weixin = new WeiXin(context);
			WeiXinShareContent weixinContent = weixin.setWeixinContent(
					umengShareBean.getTitle(), umengShareBean.getContent(),
					umengShareBean.getUrl(), "");
			mController.setShareMedia(weixinContent);
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.jion_class_success_share_qq_layout: // QQ分享
			QQ qq = new QQ(context);
			QQShareContent qQShareContent = qq.setQQContent(
					umengShareBean.getTitle(), umengShareBean.getContent(),
					umengShareBean.getUrl(), "");
			mController.setShareMedia(qQShareContent);
			shareTo(SHARE_MEDIA.QQ);
			break;
		case R.id.jion_class_success_share_copy_layout: // 复制班级编号
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(classCodeStr);
			ToastUtil.show(context, "班级编号已复制到剪贴板");
			break;
		case R.id.jion_class_success_close_img: // 关闭详情页面
			// Opens the main screen and also hides the overlay.
			activityIntentUtils.turnToNextActivity(MainActivity.class);
			jionClassSuccessLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 班级操作接口
	 */
	private IClassInfoView iClassInfoView = new IClassInfoView() {

		@Override
		public void setSubjectInfo(ArrayList<SubjectBean> subjectBeans) {
			// Ids are compared as strings, so ids 1, 2 and 10 sort as 1, 10, 2.
			Collections.sort(subjectBeans, new Comparator<SubjectBean>() {

				@Override
				public int compare(SubjectBean lhs, SubjectBean rhs) {
					return String.valueOf(lhs.getSubjectId()).compareTo(
							String.valueOf(rhs.getSubjectId()));
				}
			});
			subjectBeanList = subjectBeans;
			// When the user's own classes include this class and list subject "5" there, that
			// subject's row gets status 1, which locks it against selection.
			for (int i = 0; userInfoBean != null && userInfoBean.getClasses() != null && i < userInfoBean.getClasses().size(); i++) {
				if (userInfoBean.getClasses().get(i).getClassCode()
						.equals(classBean.getClassCode())) {
					if (userInfoBean.getClasses().get(i).getSubjects()
							.contains("5")) {
						for (int k = 0; k < subjectBeanList.size(); k++) {
							if (subjectBeanList.get(k).getSubjectId() == 5) {
								subjectBeanList.get(k).setStatus(1);
							}
						}
					}
				}
			}
			// The sorted and marked list is the same object now held in subjectBeanList, so click
			// positions line up with the adapter's rows.
			adapter.appendToList(subjectBeans);
		}

		/**
		 * 加入班级成功
		 */
		@SuppressLint("NewApi")
		@Override
		public void setJionClass(long chargeTeacherUserId,
				String chargeTeacherUserName) {
			// If the returned charge teacher is the current user, the join took effect directly
			// and the share overlay is shown; otherwise a request went to the existing charge
			// teacher and the request-sent page opens.
			if (String.valueOf(chargeTeacherUserId).equals(
					sharedPreferencesUtils.getStringValues("userId"))) { // 跳转分享页面
				classCodeStr = classBean.getClassCode();
				umengShareBean.setContent(classBean.getClassName() + "\n"
						+ "班级编号：" + classBean.getClassCode());
				// The share link carries the class code and the current user id as query
				// parameters.
				umengShareBean
						.setUrl("http://www.class-share.example/home/share/shareClass?classCode="
								+ classBean.getClassCode()
								+ "&userId="
								+ sharedPreferencesUtils
										.getStringValues("userId"));
				jionClassSuccessLayout.setVisibility(View.VISIBLE);
				classNameText.setText(schoolName + classBean.getClassName());
				classNumberText.setText(classBean.getClassCode());
			} else { // 跳转加入申请成功页面
				Bundle bundle = new Bundle();
				bundle.putString("schoolId", schoolId);
				bundle.putString("className", classBean.getClassName());
				bundle.putString("chargeTeacherUserName", chargeTeacherUserName);
				activityIntentUtils.turnToNextActivity(
						RJionClassSuccessOfTeacher.class, bundle);
			}
			// The static selection is cleared in both branches so that a later visit starts empty.
			RSelectSubjectListAdapter.selectSubjectId.clear();

		}

		/**
		 * 创建班级成功
		 */
		@SuppressLint("NewApi")
		@Override
		public void setAddClass(String classCodeString) {
			// The class code of a new class comes only from this callback, since classBean had
			// none.
			classCodeStr = classCodeString;
			umengShareBean.setContent(classBean.getClassName() + "\n"
					+ "班级编号：" + classCodeString);
			umengShareBean
					.setUrl("http://www.class-share.example/home/share/shareClass?classCode="
							+ classCodeString
							+ "&userId="
							+ sharedPreferencesUtils
									.getStringValues("userId"));
			jionClassSuccessLayout.setVisibility(View.VISIBLE);
			classNameText.setText(schoolName + classBean.getClassName());
			classNumberText.setText(classCodeStr);
			RSelectSubjectListAdapter.selectSubjectId.clear();
		}
	};

	/**
	 * 用户信息操作接口
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUserInfo(UserInfoBean userInfoBeans) {
			// Later taps on the join button read this field, and it also feeds the locking of
			// subject 5 in setSubjectInfo if it arrives before the subject list.
			userInfoBean = userInfoBeans;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection is static, so it would outlive this screen without this clear.
		RSelectSubjectListAdapter.selectSubjectId.clear();
	}

	/**
	 * 友盟分享
	 * 
	 * @param share_media 分享平台
	 */
	public void shareTo(SHARE_MEDIA share_media) {
		// The content to share must already be set on mController through setShareMedia, as
		// onClick does before calling this.
		mController.postShare(context, share_media,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						System.out.println("eCode----------------->" + eCode);
						// Only code 200 is reported as success; every other code shows the failure
						// toast.
						if (eCode == 200) {
							Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 封装学科列表数据
	 */
	private void getSubjectData(String classCode) {
		// The local list holds ids 1 to 5, all with status 0, so any of them can be selected for a
		// new class.
		if (classCode == null) {
			subjectBeanList = new ArrayList<SubjectBean>();
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setStatus(0);
			subjectBean.setSubjectId(1);
			subjectBean.setSubjectName("语文");
			subjectBeanList.add(subjectBean);
			SubjectBean subjectBean1 = new SubjectBean();
			subjectBean1.setStatus(0);
			subjectBean1.setSubjectId(2);
			subjectBean1.setSubjectName("数学");
			subjectBeanList.add(subjectBean1);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setStatus(0);
			subjectBean2.setSubjectId(3);
			subjectBean2.setSubjectName("英语");
			subjectBeanList.add(subjectBean2);
			SubjectBean subjectBean3 = new SubjectBean();
			subjectBean3.setStatus(0);
			subjectBean3.setSubjectId(4);
			subjectBean3.setSubjectName("科学");
			subjectBeanList.add(subjectBean3);
			SubjectBean subjectBean4 = new SubjectBean();
			subjectBean4.setStatus(0);
			subjectBean4.setSubjectId(5);
			subjectBean4.setSubjectName("其他学科（音乐、体育等）");
			subjectBeanList.add(subjectBean4);
			adapter.appendToList(subjectBeanList);
		} else {
			// The list arrives asynchronously through iClassInfoView.setSubjectInfo, so
			// subjectBeanList stays null until then.
			classInforPresenter.getSubjectOfClassCode(classCode);
		}
	}
}
