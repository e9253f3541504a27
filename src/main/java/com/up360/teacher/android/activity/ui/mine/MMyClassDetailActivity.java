/*
 * Shows one class's details (name, code, school, student count, avatar) from a ClassBean passed in
 * the launching Intent. It lets the teacher share the class code, open the member list, hand over
 * the charge-teacher role, mute or clear the class group chat, change the avatar, or leave the
 * class. Server calls go through classInfoPresenter, and their results come back through
 * iClassInfoView. The list of muted chat groups is kept as JSON in shared preferences and pushed
 * to the chat manager's options. RESULT_OK tells the caller to refresh after an avatar change,
 * leaving the class, or a charge-teacher handover.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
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
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.addressbook.AClassMemberListActivity;
import com.up360.teacher.android.activity.ui.fragment.AddressBookFragment;
import com.up360.teacher.android.activity.view.CircleImageEditView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.UmengShareBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.HXConstant;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.share.QQ;
import com.up360.teacher.android.share.WeiXin;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MMyClassDetailActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.scroll_layout)
	private ScrollView mScrollView;
	
	@ViewInject(R.id.class_name)
	private TextView mClassNameText;
	@ViewInject(R.id.class_number)
	private TextView mClassNumberText;
	@ViewInject(R.id.share_class_number)
	private TextView mShareClassNumberBtn;
	@ViewInject(R.id.class_icon)
	private CircleImageEditView mClassIconImage;
	@ViewInject(R.id.class_member_layout)
	private View mClassMemberBtn;
	@ViewInject(R.id.class_member)
	private TextView mClassMemberText;
	@ViewInject(R.id.class_member_install_app)
	private TextView mClassMemberInstallAppText;
	@ViewInject(R.id.school_name)
	private TextView mSchoolNameText;
	
	@ViewInject(R.id.bottom_layout)
	private View mBottomLayout;
	@ViewInject(R.id.share)
	private GridView mShareGridView;
	@ViewInject(R.id.cancel_share)
	private TextView mCancelShareBtn;
	
	/**
	 * The leave-class row is hidden only for a charge teacher whose stored auth is "3"; see
	 * initData.
	 */
	@ViewInject(R.id.unbind_class_layout)
	private View mUnbindClassBtn;
	
	/**
	 * This row is visible only when the signed-in user is this class's charge teacher.
	 */
	@ViewInject(R.id.assignment_class_teacher_layout)
	private View mAssignmentClassTeacherLayout;
	
	/**
	 * The spacer is shown or hidden together with the leave-class row, so no gap is left behind.
	 */
	@ViewInject(R.id.space_unbind_class_layout)
	private View mSpaceUnbindClass;
	
	@ViewInject(R.id.clear_chat_msg_layout)
	private View mClearChatMsgBtn;
	@ViewInject(R.id.avoid_disturb)
	private ToggleButton mAvoidDisturbBtn;
	
	/**
	 * The title is set in loadViewLayout, and the content and url are set in initData. The same
	 * bean feeds the WeChat/QQ share content and the SMS body.
	 */
	private UmengShareBean umengShareBean;
	/* umeng social share */
	private UMSocialService mController;
	
	private ClassBean classBean;
	
	/**
	 * userId comes from the Intent extras and is sent with classId when leaving the class;
	 * hxGroupId names the class chat group that is muted or cleared.
	 */
	private long userId;
	private long classId;
	private String hxGroupId;
	
	/**
	 * onActivityResult routes on these three request codes, so they must stay distinct.
	 */
	public final int REQUEST_TAKE_PHOTO = 0;
	public final int REQUEST_OPEN_PICTURE = 1;
	private final int REQUEST_CODE_ASSIGNMENT_CHARGE_TEACHER = 2;
	/**
	 * Refilled from the picker result; only the first entry is used as the new avatar.
	 */
	private ArrayList<PictureBean> mClassIcons = new ArrayList<>();
	
	/**
	 * Set once an avatar upload succeeds; back() then returns RESULT_OK so the caller reloads.
	 */
	private boolean mNeedRefresh = false;
	private IClassInfoPresenter classInfoPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_classdetail);
		// The placeholders are configured before init() so they apply when initData displays the
		// avatar.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.personal_center_class_icon_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.personal_center_class_icon_default);
		// Injection must precede init(), because every later step uses the injected view fields.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("班级详情");
		// initData writes content and url into this bean, so it depends on this method having run
		// first.
		umengShareBean = new UmengShareBean();
		umengShareBean.setTitle(sharedPreferencesUtils.getStringValues("realName")+" 老师邀请你加入班级");
		// iClassInfoView is a field initializer, so it is already non-null when passed here.
		classInfoPresenter = new ClassInfoPresenterImpl(context,iClassInfoView);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		
		// Row positions come from the order of getData's list, and onItemClick switches on those
		// positions.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.item_gridview_share_ex, new String[] {
						"shareImage", "shareText" }, new int[] {
						R.id.share_image, R.id.share_text });
		mShareGridView.setAdapter(adapter);
		// The share panel stays hidden until the share-class-number button is tapped.
		mBottomLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * Builds four rows in a fixed order: 0 WeChat, 1 QQ, 2 SMS, 3 copy code. Reordering them means
	 * changing the switch in setListener too.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("shareText", "微信好友");
		map.put("shareImage", R.drawable.share_by_wx);
		data.add(map);

		// A fresh map per row is needed; reusing one map would make every row show the last values
		// put.
		map = new HashMap<String, Object>();

		map.put("shareText", "QQ好友");
		map.put("shareImage", R.drawable.share_by_qq);
		data.add(map);

		map = new HashMap<String, Object>();

		map.put("shareText", "手机短信");
		map.put("shareImage", R.drawable.share_by_sms);
		data.add(map);
		
		map = new HashMap<String, Object>();

		map.put("shareText", "复制编号");
		map.put("shareImage", R.drawable.share_by_copy);
		data.add(map);
		return data;
	}
	
	/**
	 * Builds platform-specific content from umengShareBean and posts it. Platforms other than QQ
	 * and WEIXIN fall through and do nothing.
	 */
	public void initShareData(SHARE_MEDIA platform) {
		switch (platform) {
		case QQ:
			QQ qq = new QQ(context);
			QQShareContent qqContent = qq.setQQContent(umengShareBean.getTitle(),
					umengShareBean.getContent(), umengShareBean.getUrl(), "");
			mController.setShareMedia(qqContent);
			shareTo(SHARE_MEDIA.QQ);
			break;
		case WEIXIN:
			WeiXin weiXin = new WeiXin(MMyClassDetailActivity.this);
			WeiXinShareContent weixinContent = weiXin.setWeixinContent(
					umengShareBean.getTitle(), umengShareBean.getContent(),
					umengShareBean.getUrl(), "");
			mController.setShareMedia(weixinContent);
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		default:
			break;
		}
	}

	public void shareTo(SHARE_MEDIA platform) {
		// The listener toasts when sharing starts and again with the outcome.
		mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				System.out.println("eCode----------------->" + eCode);
				// Only code 200 counts as success; any other code shows the failure toast.
				if (eCode == 200) {
					Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	protected void setListener() {
		mClassMemberBtn.setOnClickListener(this);
		mShareClassNumberBtn.setOnClickListener(this);
		mUnbindClassBtn.setOnClickListener(this);
		mCancelShareBtn.setOnClickListener(this);
		// Tapping the panel's own background closes it, the same as the cancel button (see
		// onClick).
		mBottomLayout.setOnClickListener(this);
		mAssignmentClassTeacherLayout.setOnClickListener(this);
		mAvoidDisturbBtn.setOnClickListener(this);
		mClearChatMsgBtn.setOnClickListener(this);
		mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					initShareData(SHARE_MEDIA.WEIXIN);
					break;
				case 1:
					initShareData(SHARE_MEDIA.QQ);
					break;
				case 2:
					// Opens the SMS composer, prefilled with the teacher's stored realName and the
					// share URL.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW); 
					sendIntent.setType("vnd.android-dir/mms-sms");//短信类型 
					sendIntent.putExtra("sms_body", sharedPreferencesUtils.getStringValues("realName") + "老师邀请您加入示例网班级。示例网APP快速安装点这里：" + umengShareBean.getUrl()); //显示到短信输入框
					startActivity(sendIntent);//启动 Activity 
					break;
				case 3:
					// Copies the raw class code, not the formatted text, to the clipboard.
					ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setText(classBean.getClassCode()); 
					ToastUtil.show(context, "班级编号已复制到剪贴板");
					break;
				default:
					break;
				}
				
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		// Requires extras holding a long "userId" and a Serializable "classBean". Without extras,
		// getExtras returns null and this line throws.
		Bundle bundle = this.getIntent().getExtras();
		userId = bundle.getLong("userId");
		classBean = (ClassBean) bundle.getSerializable("classBean");
		classId = classBean.getClassId();
		hxGroupId = classBean.getHxGroupId();
		bitmapUtils.display(mClassIconImage.mIcon, classBean.getAvatar());
		mSchoolNameText.setText(classBean.getSchoolName());
		mClassNameText.setText(classBean.getClassName());
		// Html.fromHtml colors and bolds the code; this one-argument form is deprecated, hence the
		// SuppressWarnings on the method.
		mClassNumberText.setText(Html.fromHtml("班级编号（<font color=\"#63a309\"><B>" + classBean.getClassCode() 
				+ "</B></font>）"));
		mClassMemberText.setText(Html.fromHtml("班级成员<small>（共<font color=\"#63a309\">"
				+ classBean.getClassStuCount() + "</font>个学生）</small>"));
		//已安装App人数暂为固定值 5
		mClassMemberInstallAppText.setText(Html.fromHtml("<small>已有<font color=\"#63a309\">"
				+ 5 + "</font>个学生家长安装App<small>"));
		
		umengShareBean.setContent(classBean.getClassName() + "\n班级编号：" + classBean.getClassCode());
		// The link carries the class code and the userId string from preferences, not the userId
		// extra.
		umengShareBean.setUrl("http://www.classroom.example/home/share/shareClass?classCode=" 
				+ classBean.getClassCode()
				+ "&userId="
				+ sharedPreferencesUtils.getStringValues("userId"));
		
		// The null check comes first so equals is never called on null. A match enables both the
		// handover row and avatar editing.
		if(classBean.getChargeTeacherUserId() != null && 
				classBean.getChargeTeacherUserId().equals(sharedPreferencesUtils.getStringValues("userId"))){
			
			mAssignmentClassTeacherLayout.setVisibility(View.VISIBLE);
			mClassIconImage.setEditable(true);
		}else{
			mAssignmentClassTeacherLayout.setVisibility(View.GONE);
			mClassIconImage.setEditable(false);
		}
		
		// userInfo is parsed from the JSON stored under "userInfo" in preferences.
		UserInfoBean userInfo = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), 
				UserInfoBean.class);
		
		// This reads the visibility set just above, so it must run after the charge-teacher check.
		// Example: auth "3" plus charge teacher hides the leave row; any other combination shows
		// it.
		if(userInfo.getAuth().equals("3") && mAssignmentClassTeacherLayout.getVisibility() == View.VISIBLE){
			mSpaceUnbindClass.setVisibility(View.GONE);
			mUnbindClassBtn.setVisibility(View.GONE);
			
		}else{
			mSpaceUnbindClass.setVisibility(View.VISIBLE);
			mUnbindClassBtn.setVisibility(View.VISIBLE);
		}
		
		// The toggle starts checked when this class's group is in the stored mute list.
		List<String> groupIds = getIgnoreGroupIds();
		if(groupIds.contains(hxGroupId)){
			mAvoidDisturbBtn.setChecked(true);
		}else{
			mAvoidDisturbBtn.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_class_number:
			mBottomLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel_share:
		case R.id.bottom_layout:
			mBottomLayout.setVisibility(View.GONE);
			break;
		case R.id.class_member_layout:
			Bundle bundle = new Bundle();
			bundle.putSerializable("classBean", classBean);
			activityIntentUtils.turnToActivity(AClassMemberListActivity.class, bundle);
			break;
		case R.id.assignment_class_teacher_layout:
			Bundle b = new Bundle();
			b.putSerializable("classBean", classBean);
			// Started for a result with request code 2; a RESULT_OK reply closes this screen in
			// onActivityResult.
			activityIntentUtils.turnToActivityForReuslt(this, MAssignmentChargeTeacherActivity.class, 
					b, REQUEST_CODE_ASSIGNMENT_CHARGE_TEACHER);
			break;
		case R.id.avoid_disturb:
			// A ToggleButton has already flipped when the click arrives, so isChecked is the newly
			// wanted state.
			setGroupNotify(mAvoidDisturbBtn.isChecked());
			break;
		case R.id.clear_chat_msg_layout:
			clearGroupclearConversation();
			break;
		case R.id.unbind_class_layout:
			createDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Asks for confirmation before leaving the class. Only the positive button calls unbindClass,
	 * and success is reported through onUnbindClassSuccess.
	 */
	private void createDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("友情提醒");
		builder.setMessage("退出班级，将无法使用该班级的功能，确定这样做吗？");

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						classInfoPresenter.unbindClass(classId,userId);
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	/**
	 * Callbacks for classInfoPresenter; each one updates this screen after the server call
	 * succeeds.
	 */
	private IClassInfoView iClassInfoView = new IClassInfoView() {
		
		@Override
		public void onUnbindClassSuccess() {
			// Returns RESULT_OK, closes the screen, and sets the static isUpdate flag on
			// AddressBookFragment.
			MMyClassDetailActivity.this.setResult(RESULT_OK);
			finish();
			AddressBookFragment.isUpdate = true;
		}
		@Override
		public void onModifyClassAvatarSuccess(ClassBean classBean) {
			// Marks the screen as changed, then shows the new avatar returned in the ClassBean.
			mNeedRefresh = true;
			bitmapUtils.display(mClassIconImage.mIcon, classBean.getAvatar());
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled here.
		return false;
	}
	
	/**
	 * 清空聊天记录
	 */
	private void clearGroupclearConversation(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("友情提醒");
		builder.setMessage("你确定清空班级群聊天记录吗？");
		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Clears the local conversation for this class's group, and only after the user
				// confirms.
				EMChatManager.getInstance().clearConversation(hxGroupId);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	/**
	 * 设置群聊confige
	 * @param isIgnore 是否忽略群消息
	 */
	private void setGroupNotify(boolean isIgnore) {
		// Reads the stored mute list and adds or removes hxGroupId with no duplicates. It then
		// applies the list to the chat options and saves it back as JSON. Example: stored ["a"]
		// with isIgnore true and hxGroupId "b" saves ["a","b"].
		List<String> list = getIgnoreGroupIds();
		// This guards against a null parse result; if the list is null, nothing is applied or
		// saved.
		if (list != null) {
			if (isIgnore) {
				if (!list.contains(hxGroupId)) {
					list.add(hxGroupId);
				}
			} else {
				if (list.contains(hxGroupId)) {
					list.remove(hxGroupId);
				}
			}
			EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(list);
			sharedPreferencesUtils.putStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP,
					JSON.toJSONString(list));
		}
	}
	/**
	 * Returns the muted group ids, or an empty list when nothing is stored.
	 */
	private List<String> getIgnoreGroupIds() {
		List<String> list = new ArrayList<String>();
		String notNotifyGroup = sharedPreferencesUtils.getStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP,"def");
		// "def" is the default returned when the key is absent. "null" is what JSON.toJSONString
		// writes for a null list; both yield the empty list.
		if (!"def".equals(notNotifyGroup) && !"null".equals(notNotifyGroup)) {
			list = JSON.parseObject(notNotifyGroup,
					new TypeReference<List<String>>() {
					});
		}
		return list;
	}
	
	/**
	 * Both the back key and the title-bar back button come here. RESULT_OK is set only after an
	 * avatar change.
	 */
	private void back() {
		if (mNeedRefresh) {
			setResult(RESULT_OK);
		}
		finish();
		
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void backBtnOnclick(View view) {
		back();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result takes its path from the icon view. A picker result takes the first of
		// "selected_photos", and both paths are uploaded through the presenter. Non-OK results are
		// ignored.
		if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
			String path = mClassIconImage.getPhotoPath();
			classInfoPresenter.modifyClassAvatar(classId, path);
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_OPEN_PICTURE) {
			mClassIcons.clear();
			mClassIcons.addAll((ArrayList<PictureBean>) data.getExtras().getSerializable(
					"selected_photos"));
			String path = mClassIcons.get(0).getImagePath();
			classInfoPresenter.modifyClassAvatar(classId, path);
		} else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_ASSIGNMENT_CHARGE_TEACHER) {
			//管理班级老师操作
			setResult(RESULT_OK);
			finish();
		}
	}
}
