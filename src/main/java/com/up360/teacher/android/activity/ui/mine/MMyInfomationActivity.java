/*
 * Shows the signed-in teacher's profile and lets them change the avatar, name, sex, school,
 * birthday and subjects. The screen is filled from the "userInfo" JSON cached in mSPU by
 * initMyInfo. Edits go out through userInfoPresenter or mRequestMode. Their callbacks,
 * iUserInfoView and aResponseMode, end by calling getUserInfo. When setUserInfo fires, it re-reads
 * the cache and marks mNeedRefresh, so back() returns RESULT_OK to the caller. The avatar chain is
 * pick and crop, then uploadImageFile, onUploadImage, saveUserAvator and finally onSaveUserAvator.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.CollectionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddSchoolActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.UPMenu;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.StringBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.GlidePEngine;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MMyInfomationActivity extends PermissionBaseActivity implements View.OnClickListener {

	/**
	 * The three request codes must stay distinct, because onActivityResult tells the returning
	 * screens apart by them.
	 */
	private final int AR_UPDATE_NAME_CODE = 0;
	private final int REQUEST_CODE_UPDATE_SCHOOL = 1;
	private final int REQUEST_CODE_UPDATE_SUBJECT = 2;
	private IUserInfoPresenter userInfoPresenter;
	private UPMenu mSexMenu;

	@ViewInject(R.id.myinfo_head_img_layout)
	private RelativeLayout headPicLayout;
	@ViewInject(R.id.myinfo_head_head_image_view)
	private CircleImageView headImgImageView;
	@ViewInject(R.id.myinfo_head_head_image_view)
	private CircleImageView myinfo_head_head_image_view;

	@ViewInject(R.id.myinfo_head_name_layout)
	private RelativeLayout nameLayout;
	@ViewInject(R.id.myinfo_head_name_text)
	private TextView tvName;

	@ViewInject(R.id.main_layout)
	private RelativeLayout rlMain;

	@ViewInject(R.id.myinfo_sex_text)
	private TextView tvSex;
	@ViewInject(R.id.myinfo_sex_layout)
	private RelativeLayout myinfo_sex_layout;

	@ViewInject(R.id.myinfo_school_layout)
	private RelativeLayout myinfo_school_layout;
	@ViewInject(R.id.myinfo_school_text)
	private TextView myinfo_school_text;

	@ViewInject(R.id.myinfo_brithday_text)
	private TextView brithdayText;
	@ViewInject(R.id.myinfo_brithday_layout)
	private RelativeLayout brithdayLayout;
	/**
	 * Holds the last picked birthday in df_yMd form, which the setBrithday callback later shows as
	 * is.
	 */
	private String brithday;

	@ViewInject(R.id.subject_text)
	private TextView tvSubject;
	@ViewInject(R.id.subject_layout)
	private RelativeLayout rlSubject;

	/**
	 * Holds either the code from the cached profile ("1" or "2") or the label chosen in the menu
	 * ("男" or "女"), and setSexText accepts both forms.
	 */
	private String sex = "";
	private String school = "";
	/**
	 * The number of classes found in the cached "classes_info". Any value other than zero blocks
	 * changing the school.
	 */
	private int nClass = 0;
	/**
	 * Set once a fresh profile arrives, so that back() reports RESULT_OK and the calling screen
	 * knows to reload.
	 */
	private boolean mNeedRefresh = false;

	private RequestMode mRequestMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_myinfo);
		// The annotated view fields stay null until this injection runs, so it has to come before
		// init() and initMyInfo, which read them.
		ViewUtils.inject(this);
		init();
		initMyInfo();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("个人信息");
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		// The sex picker is an overlay added over the whole main layout and toggled by visibility,
		// not a dialog.
		mSexMenu = new UPMenu(context, null);
		mSexMenu.setVisibility(View.GONE);
		mSexMenu.setItemParams(0XFF0076FF, 20, 0XFF0076FF, 20);
		ArrayList<String> menus = new ArrayList<String>();
		menus.add("男");
		menus.add("女");
		mSexMenu.setMenuData(menus, "取消");
		mSexMenu.setBottomTextColor(0XFF999999);
		rlMain.addView(mSexMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void setListener() {
		headPicLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		myinfo_sex_layout.setOnClickListener(this);
		myinfo_school_layout.setOnClickListener(this);
		brithdayLayout.setOnClickListener(this);
		rlSubject.setOnClickListener(this);
		mSexMenu.setListener(new UPMenu.MenuItemClickListener() {

			@Override
			public void onMenuItemClick(int index) {
				// Menu position 0 is "男", sent as code "1", and position 1 is "女", sent as code
				// "2". This is the same mapping setSexText uses when it reads codes back.
				if (index == 0) {
					sex = "男";
					userInfoPresenter.updateSex(Long.parseLong(userId), "1", "1");
				} else if (index == 1) {
					sex = "女";
					userInfoPresenter.updateSex(Long.parseLong(userId), "1", "2");
				}
				mSexMenu.setVisibility(View.GONE);
			}

			@Override
			public void onBottomButtonClick() {
				mSexMenu.setVisibility(View.GONE);
			}
		});
		mSexMenu.setOnBackgroundListener(new UPMenu.MenuBackgroundClickListener() {
			@Override
			public void onBackgroundClick() {
				mSexMenu.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
		mRequestMode = new RequestMode(context, aResponseMode);
	}

	private void takePhoto() {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.imageEngine(GlidePEngine.createGlideEngine())
				.cropImageWideHigh(300, 300)
				.isEnableCrop(true)
				.withAspectRatio(1, 1)
				.minimumCompressSize(100)
				.selectionMode(1)
				.isCamera(true)
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						// The callback can deliver an empty list; in that case nothing is
						// uploaded.
						if (CollectionUtils.isEmpty(result)) {
							return;
						}
						// Only the first item is used, since selectionMode(1) allows a single
						// pick. The cropped file path is taken, so an image with no crop result is
						// dropped.
						String clipPath = result.get(0).getCutPath();
						if (TextUtils.isEmpty(clipPath)) {
							return;
						}
						// Uploading starts the avatar chain. On success,
						// aResponseMode.onUploadImage shows the image and then saves it to the
						// profile.
						mRequestMode.uploadImageFile(2, 0L, "", "", clipPath, true);
					}

					@Override
					public void onCancel() { }
				}
		);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			Bundle extras = intent.getExtras();
			// An incoming intent with a "path" extra goes through the same upload as a picked
			// image. With no extras, getString throws on null, and the empty catch ignores it.
			String burstImgPath = extras.getString("path");
			if (null != burstImgPath) {
				mRequestMode.uploadImageFile(2, 0L, "", "", burstImgPath, true);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_head_img_layout:
			takePhoto();
			break;
		case R.id.myinfo_head_name_layout:
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			// The name editor receives the current name and the cached user id. A RESULT_OK return
			// triggers a profile reload in onActivityResult.
			bundle.putString("value", tvName.getText().toString().trim());
			bundle.putString("isCurUser", "1");
			bundle.putString("userId", mSPU.getStringValues("userId"));
			bundle.putString("updateNameOperateType", "update_name_myinfo");
			intent.setClass(this, MNameActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_NAME_CODE);
			break;
		case R.id.myinfo_sex_layout:
			mSexMenu.setVisibility(View.VISIBLE);
			break;
		case R.id.myinfo_school_layout:// 学校
			// The school can change only while the teacher has no classes; otherwise a dialog
			// explains why.
			if (nClass == 0) {
				startActivityForResult(new Intent(context, AddSchoolActivity.class), REQUEST_CODE_UPDATE_SCHOOL);
			} else {
				createWarningDialog();
			}
			break;
		case R.id.myinfo_brithday_layout:// 出生日期
			TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
			Date date = new Date();
			// The picker opens on the displayed birthday. If the text is empty or fails to parse,
			// it falls back to today.
			try {
				String strBrithday = brithdayText.getText().toString();
				if (!TextUtils.isEmpty(strBrithday)) {
					date = TimeUtils.df_yMd.parse(strBrithday);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			pvTime.setTime(date);
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					brithday = TimeUtils.df_yMd.format(date);
					// Both dates are reduced to millis at day precision in df_yMd. Picking today
					// is therefore allowed, and only later days are rejected.
					long curTimeMillis = TimeUtils.getLongDate(brithday, TimeUtils.df_yMd);
					long todayTimeMillis = TimeUtils.getLongDate(TimeUtils.getCurrentTime(TimeUtils.df_yMd), TimeUtils.df_yMd);
					// A rejected date still leaves brithday set, but nothing is sent and the shown
					// text stays unchanged.
					if (curTimeMillis > todayTimeMillis) {
						ToastUtil.show(context, "生日不可选择未来日期");
						return;
					}
					// The server value uses dateFormat3, while the screen uses df_yMd. initMyInfo
					// converts the opposite way when it reads the cache.
					userInfoPresenter.updateBrithday(TimeUtils.formatStringDate(TimeUtils.df_yMd, TimeUtils.dateFormat3, brithday));
				}
			});
			pvTime.show();
			break;
		case R.id.subject_layout:// 任课科目
			startActivityForResult(new Intent(context, AlterSubjectActivity.class), REQUEST_CODE_UPDATE_SUBJECT);
			break;
		default:
			break;
		}
	}

	/**
	 * 提示转校前需退出现有学校的任课班级
	 */
	public void createWarningDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		View view = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.msg);
		tvMsg.setText("转校之前，需退出现有学校的任课班级");
		builder.setContentView(view);
		builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, 1);
		PromptDialog dialog = builder.create();
		// Activity.isDestroyed exists only from API 17, hence the version guard. Showing a dialog
		// on a destroyed or finishing activity would fail, so both cases return without showing
		// it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			if (context.isDestroyed()) {
				return;
			}
		}
		if (context.isFinishing()) {
			return;
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves the profile untouched. Each listed request code leads to
		// the same reload of the user info.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_UPDATE_SUBJECT: {
			userInfoPresenter.getUserInfo(context, true);
		}
			break;
		case REQUEST_CODE_UPDATE_SCHOOL: {
			userInfoPresenter.getUserInfo(context, true);
		}
			break;
		case AR_UPDATE_NAME_CODE:
			userInfoPresenter.getUserInfo(context, true);
			break;
		}
	}

	private void back() {
		// RESULT_OK is set only after at least one profile reload arrived during this visit.
		// Otherwise the result is left as it is.
		if (mNeedRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void backBtnOnclick(View v) {
		back();
	}

	private void setSexText() {
		// Codes "1" and "2" come from the cached profile, and labels come from a menu pick.
		// Anything else, such as an empty string, clears the text.
		if ("1".equals(sex)) {
			tvSex.setText("男");
		} else if ("2".equals(sex)) {
			tvSex.setText("女");
		} else if ("男".equals(sex) || "女".equals(sex)) {
			tvSex.setText(sex);
		} else {
			tvSex.setText("");
		}
	}

	/**
	 * Each update callback refreshes its own view and then requests the full profile again. That
	 * request leads back to setUserInfo.
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void onUpdateSex() {
			setSexText();
			userInfoPresenter.getUserInfo(context, true);
		}

		@Override
		public void setUserInfo(UserInfoBean user) {
			// The passed bean is not read. The screen is rebuilt from the cached "userInfo" JSON
			// instead.
			mNeedRefresh = true;
			initMyInfo();
		}

		@Override
		public void setBrithday() {
			// The new birthday is shown at once, before the reloaded profile comes back.
			brithdayText.setText(brithday);
			userInfoPresenter.getUserInfo(context, true);
		}

		@Override
		public void onSuccessUpPic(StringBean picture) {
			// The returned avatar URL is shown and cached under "avatar". The
			// SHARED_IS_UPDATE_HEAD_IMG flag is raised so that other screens can see the head
			// image changed.
			String url = picture.getAvatar();
			bitmapUtils.display(myinfo_head_head_image_view, url);
			mSPU.putStringValues("avatar", url);
			userInfoPresenter.getUserInfo(context, true);
			mSPU.putBooleanValues(SharedConstant.SHARED_IS_UPDATE_HEAD_IMG, true);
		}
	};

	private void initMyInfo() {
		try {
			// Any failure in parsing or filling the views is logged, and the rest of the screen is
			// left as it is, because every step shares one try block.
			UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
			bitmapUtils.display(headImgImageView, userInfo.getAvatar());
			tvName.setText(userInfo.getRealName());
			sex = userInfo.getSex();
			setSexText();

			school = userInfo.getSchoolName();
			if (!TextUtils.isEmpty(school)) {
				myinfo_school_text.setText(school);
			}
			// An empty birthday leaves the field as laid out. Otherwise the cached dateFormat3
			// value is converted to df_yMd for display.
			if (!"".equals(userInfo.getBirthday())) {
				brithdayText.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat3, TimeUtils.df_yMd, userInfo.getBirthday()));
			}
			myinfo_school_layout.setClickable(true);
			myinfo_school_text.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.mine_arrow), null);
			// nClass is updated only when "classes_info" is cached, so without that cache it keeps
			// its previous value, initially 0.
			if (!TextUtils.isEmpty(mSPU.getStringValues("classes_info"))) {
				UserInfoBean userInfo_classes = JSON.parseObject(mSPU.getStringValues("classes_info"), UserInfoBean.class);
				nClass = userInfo_classes.getClasses().size();
			}
			setSubject(userInfo.getSubjects());
		} catch (Exception e) {
			Log.e("MyInfoLog", "Exception " + e.toString());
		}
	}

	private void setSubject(String subjects) {
		// Subjects is a comma-separated list of codes. An empty string leaves the subject text
		// unchanged.
		if (subjects.length() > 0) {
			String[] splitKeyword = subjects.split("\\,");
			StringBuilder subjectBuilder = new StringBuilder();
			boolean isSelectOthers = true;
			// Each known code adds its label followed by "、". Duplicate codes add the label again,
			// and unknown codes are skipped.
			for (int i = 0; splitKeyword.length > i; i++) {
				if ("1".equals(splitKeyword[i])) {
					isSelectOthers = false;
					subjectBuilder.append("语文、");
				}
				if ("2".equals(splitKeyword[i])) {
					isSelectOthers = false;
					subjectBuilder.append("数学、");
				}
				if ("3".equals(splitKeyword[i])) {
					isSelectOthers = false;
					subjectBuilder.append("英语、");
				}
				if ("4".equals(splitKeyword[i])) {
					isSelectOthers = false;
					subjectBuilder.append("科学、");
				}
				if ("5".equals(splitKeyword[i])) {
					isSelectOthers = false;
					subjectBuilder.append("其他、");
				}
			}
			// If no code matched, for example "7", the text falls back to "其他".
			if (isSelectOthers) {
				tvSubject.setText("其他");
			} else {
				if (subjectBuilder.length() > 0) {
					// This drops the trailing "、". For example, "2,3" builds "数学、英语、" and ends up
					// as "数学、英语".
					subjectBuilder.delete(subjectBuilder.length() - 1, subjectBuilder.length());
				}
				tvSubject.setText(subjectBuilder.toString());
			}
		}
	}

	private ResponseMode aResponseMode = new ResponseMode() {
		@Override
		public void onUploadImage(PictureBean img) {
			// The full URL is used for display and the cache. The profile is then saved with
			// getUrl, not the full URL.
			String url = img.getFullUrl();
			bitmapUtils.display(myinfo_head_head_image_view, url);
			mSPU.putStringValues("avatar", url);
			mRequestMode.saveUserAvator(img.getUrl());
		}

		@Override
		public void onSaveUserAvator(boolean flag) {
			// The profile is reloaded whatever flag is returned, and the head-image-changed flag
			// is set in either case.
			userInfoPresenter.getUserInfo(context, true);
			mSPU.putBooleanValues(SharedConstant.SHARED_IS_UPDATE_HEAD_IMG, true);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	void requestCaremaPermission() {
		cameraTask();
	}

	private void requestStoragePermission() {
		storageTask();
	}

	@Override
	protected void grantedCaremaPermission(int flag) {
		super.grantedCaremaPermission(flag);
		// A flag of 1 means the camera was granted, which leads on to the storage request. Any
		// other value shows a toast instead.
		if (flag == 1) {
			requestStoragePermission();
		} else {
			ToastUtil.show(context, "APP需要使用相机权限才能拍照");
		}
	}

	private int currImageIndex = -1;
	private final int IMAGE_FROM_CAREMA = 2;
	private final int IMAGE_FROM_ALBUM = 1;

	@Override
	protected void grantedStoragePermission(int flag) {
		super.grantedStoragePermission(flag);
		if (flag == 1) {
			// The target clip screen depends on currImageIndex: album selection or camera capture.
			// Any other value opens nothing.
			if (currImageIndex == IMAGE_FROM_ALBUM) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "select_photo");
				bundle.putString("changeHeadOperateType", "change_my_head_img");
				activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
			} else if (currImageIndex == IMAGE_FROM_CAREMA) {
				Bundle bundle = new Bundle();
				bundle.putString("changeHeadOperateType", "change_my_head_img");
				bundle.putString("type", "take_photo");
				activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
			}
		} else {
			ToastUtil.show(context, "APP需要获取读取存储权限才能获取相册");
		}
		// The index is reset after every grant or denial, so a later permission result does not
		// reopen the clip screen.
		currImageIndex = -1;
	}
}
