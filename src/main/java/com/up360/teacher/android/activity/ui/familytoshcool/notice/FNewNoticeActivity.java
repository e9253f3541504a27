/*
 * Composes and sends a teacher's notice to one of three audiences, chosen by the "sendType" extra:
 * classes (0), students (1), or classes and colleagues across the school (2). onClick opens a
 * picker activity for the audience, opens a camera/gallery dialog for an optional image, or checks
 * the form and sends it. onActivityResult writes each pick back into shared fields (classBeans,
 * selectedStudent, userInfoBeans, gradeBeanList, teacherIds, classIds, picturePath) and puts a
 * summary into sendNoticeObjectText. The send methods read only those fields, plus the stored user
 * name and id, to build a NoticeBean for the presenter, whose success callback opens the notice
 * list and resets the form.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.SelectedStudent;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * <p>
 * Title: FNewNoticeActivity
 * </p>
 * <p>
 * Description: 发送新通知主界面
 * </p>
 * 
 */
public class FNewNoticeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 定义标题栏的返回键
	 */
	private Button backButton;

	/**
	 * 定义发送的班级的TextView
	 */
	@ViewInject(R.id.new_notice_add_class_text)
	private TextView addClassBtn;

	/**
	 * 添加图片按钮
	 */
	@ViewInject(R.id.new_notice_add_image_btn)
	private ImageView addImageBtn;

	/**
	 * 定义发送的图片
	 */
	@ViewInject(R.id.new_notice_add_image)
	private ImageView noticeImage;

	/**
	 * 定义删除发送的图片按钮
	 */
	@ViewInject(R.id.new_notice_img_delete_btn)
	private ImageView deleteImage;

	/**
	 * 定义发送的通知内容
	 */
	@ViewInject(R.id.new_notice_content_edit)
	private EditText noticeContentEdit;

	/**
	 * 增加发送通知的文本字数显示
	 */
	@ViewInject(R.id.new_notice_count_text)
	private TextView textCountTextView;

	/**
	 * 发送通知的对象
	 */
	@ViewInject(R.id.new_notice_object_text)
	private TextView sendNoticeObjectText;

	/**
	 * 定义发送按钮
	 */
	@ViewInject(R.id.send_notice_btn)
	private Button send_notice_btn;

	/**
	 * Request code shared by all three audience pickers; it is distinct from 0 (camera) and 1
	 * (gallery), which onActivityResult checks first.
	 */
	private final int SELECT_SEND_NOTICE_OBJECT = 2;

	/**
	 * 添加班级发送对象
	 */
	private String noticeObject = "";

	/**
	 * 获取存储的图片的绝对路径
	 */
	private String picturePath = "";

	/**
	 * 拍摄获取的图片的名称
	 */
	private String fileName;

	/**
	 * 选择图片对话框的选项列表
	 */
	private ArrayList<String> picDialogContentList = new ArrayList<String>();

	/**
	 * listView对象
	 */
	private ListView dialogListview;

	/**
	 * 定义发送通知的图片
	 */
	private Bitmap bitmap;

	/**
	 * 发送通知的对象
	 */
	private ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();

	/**
	 * Inflated again each time the image dialog opens, so no view is reused between dialogs.
	 */
	private View dialogView;

	/**
	 * 通知数据处理
	 */
	private INoticePresenter noticePresenter;

	/**
	 * Built only when a student pick returns in onActivityResult; sendStudentNotice reads it, so
	 * it stays null until such a pick arrives.
	 */
	private SelectedStudent selectedStudent;

	/**
	 * Read once from the launching intent in initData; every later branch switches on 0, 1 or 2,
	 * and any other value does nothing.
	 */
	private int sendType;

	/**
	 * Passed to FSelectTeacherActivity and replaced by the list it returns, together with
	 * gradeBeanList, so the checks from the previous pick carry into the next one.
	 */
	public ArrayList<UserInfoBeans> userInfoBeans = new ArrayList<UserInfoBeans>();
	/**
	 * Cleared and refilled on each school-wide pick; sendWholeNotice sends teacherIds as
	 * teacherIds and classIds as objectIds.
	 */
	private ArrayList<Long> teacherIds = new ArrayList<Long>();
	public ArrayList<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
	private ArrayList<Long> classIds = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_newnotice);
		/**
		 * @Description: 注入所有的view对象
		 */
		ViewUtils.inject(this);
		init();
		loadViewLayout();
		setListener();
	}

	/**
	 * Returns false, so no message is consumed here.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// The back button is not injected; it is looked up inside the title bar layout.
		backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(
				R.id.title_bar_back_btn);
		textCountTextView.setText("还可输入140字");
		// The presenter takes iNoticeView, which its field initializer has already set before
		// onCreate runs.
		noticePresenter = new NoticePresenterImpl(context, iNoticeView);
		noticeContentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Measures the untrimmed text against 140, e.g. 100 characters shows 40 left and 150
			// characters shows 10 over.
			@Override
			public void afterTextChanged(Editable s) {
				if ((140 - noticeContentEdit.getText()
						.toString().length()) >= 0) {
					textCountTextView.setText("还可以发"
							+ (140 - noticeContentEdit
									.getText().toString().length()) + "字");
				} else {
					textCountTextView.setText("已超出"
							+ (noticeContentEdit.getText().toString().length() - 140)
							+ "字");
				}
			}
		});// 发送通知的文本字数控制

	}

	@Override
	protected void setListener() {
		addClassBtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		send_notice_btn.setOnClickListener(this);
		addImageBtn.setOnClickListener(this);
		deleteImage.setOnClickListener(this);// 删除图片
		noticeImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Expects the launching intent to carry extras; the hint and title are set only for types
		// 0, 1 and 2.
		sendType = getIntent().getExtras().getInt("sendType");
		if (sendType == 0) {
			sendNoticeObjectText.setHint("请选择班级");
			setTitleText("发班级通知");
		} else if (sendType == 1) {
			sendNoticeObjectText.setHint("请选择学生");
			setTitleText("发学生通知");
		} else if (sendType == 2) {
			sendNoticeObjectText.setHint("请选择班级或同事");
			setTitleText("发全校通知");
		}
		// The order of these entries matches positions 0 (camera), 1 (gallery) and 2 (cancel) in
		// the dialog's click handler.
		picDialogContentList.add("拍照");
		picDialogContentList.add("从手机相册选择");
		picDialogContentList.add("取消");

	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.new_notice_add_class_text:
			if (sendType == 0) {
				// The current classBeans goes to the picker so it can show earlier checks; the
				// updated list comes back under the same key.
				bundle.putSerializable("classBeans", classBeans);
				activityIntentUtils.turnToActivityForReuslt(
						FNewNoticeActivity.this,
						FSelectNoticeObjectActivity.class, bundle,
						SELECT_SEND_NOTICE_OBJECT);
			} else if (sendType == 1) {
				// Student picks go through FMyTeachClassActivity using the same class list, with
				// students checked inside each class.
				bundle.putSerializable("classBeans", classBeans);
				activityIntentUtils.turnToActivityForReuslt(
						FNewNoticeActivity.this, FMyTeachClassActivity.class,
						bundle, SELECT_SEND_NOTICE_OBJECT);
			} else if (sendType == 2) {
				bundle.putSerializable("userInfoBeans", userInfoBeans);
				bundle.putSerializable("gradeBeanList", gradeBeanList);
				activityIntentUtils.turnToActivityForReuslt(
						FNewNoticeActivity.this, FSelectTeacherActivity.class,
						bundle, SELECT_SEND_NOTICE_OBJECT);
			}

			break;
		case R.id.new_notice_add_image_btn:
			createSelectPicDialog();
			break;
		case R.id.new_notice_add_image:
			// Opens the full-size view of whatever image path is currently set.
			bundle.putString("picturePath", picturePath);
			activityIntentUtils.turnToActivity(
					FNoticeShowBigImageActivity.class, bundle);
			break;
		case R.id.new_notice_img_delete_btn:
			// Once the path is cleared, the send methods pass "" as the image.
			picturePath = "";
			noticeImage.setVisibility(View.GONE);
			deleteImage.setVisibility(View.GONE);
			addImageBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.send_notice_btn:
			// The audience summary is checked first, then the content: after trimming it needs at
			// least 5 characters, so "  abcd " (4) is rejected.
			if ("".equals(sendNoticeObjectText.getText().toString().trim())) {
				ToastUtil.show(context, "未选择通知发布对象，请选择后再发布");
				return;
			}
			if ("".equals(noticeContentEdit.getText().toString().trim())
					|| noticeContentEdit.getText().toString().trim().length() < 5) {
				ToastUtil.show(context, "通知内容字数不足，请修改后再发布");
				return;
			}
			if (sendType == 0) {
				sendClassNotice();
			} else if (sendType == 1) {
				sendStudentNotice();
			} else if (sendType == 2) {
				sendWholeNotice();
			}
			// Logged after the send call returns, whatever the server's result.
			MobclickAgent.onEvent(context, UmengIdConstants.UMENG_PUBLISH);
			break;
		// The back button clears the class selection and closes the screen, the same as the
		// hardware back key.
		case R.id.title_bar_back_btn:
			clear();
			break;
		default:
			break;
		}

	}

	/**
	 * Only RESULT_OK is handled; a cancelled picker or camera leaves the earlier state as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// The camera wrote to EXTRA_OUTPUT, so the path is rebuilt from the fileName stored
			// when the capture started.
			if (requestCode == 0) {
				// 摄像
				picturePath = SystemConstants.APP_SDCARD_PATH + "camera/"
						+ fileName;
				setNoticeImage();
			} else if (requestCode == 1) {
				// 相册
				Uri selectedImage = data.getData();
				// Queries the MediaStore DATA column to turn the content URI into a file path; if
				// no row or no value comes back, the previous image is kept.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (c == null)
					return;
				int columnIndex = c.getColumnIndex(filePathColumn[0]);
				if (!c.moveToFirst() || columnIndex < 0 || c.isNull(columnIndex)) {
					c.close();
					return;
				}
				picturePath = c.getString(columnIndex);
				c.close();
				setNoticeImage();
			} else if (requestCode == SELECT_SEND_NOTICE_OBJECT) {
				Bundle bundle = data.getExtras();
				// classBeans is read from the result for every sendType.
				classBeans = (ArrayList<ClassBean>) bundle
						.getSerializable("classBeans");
				// The summary is reset before rebuilding it, so a pick with nothing checked leaves
				// it empty, and the empty check then blocks sending.
				noticeObject = "";
				sendNoticeObjectText.setText("");
				if (sendType == 0) {
					if (classBeans.size() > 0) {
						for (int i = 0; i < classBeans.size(); i++) {
							if (classBeans.get(i).isChecked()) {
								noticeObject = noticeObject
										+ classBeans.get(i).getClassName()
										+ ",";
							}
						}
						// Strips the trailing comma, e.g. "一班,二班," becomes "一班,二班"; the guard
						// skips this when nothing was appended.
						if (noticeObject.indexOf(",") > 0) {
							noticeObject = noticeObject.substring(0,
									noticeObject.lastIndexOf(","));
						}

						sendNoticeObjectText.setText(noticeObject);
					}
				} else if (sendType == 1) {
					// A new SelectedStudent is made on each pick; names and ids are added in the
					// same order across all classes.
					selectedStudent = new SelectedStudent();
					for (int i = 0; i < classBeans.size(); i++) {
						if (classBeans.get(i).getStudents() != null) {
							for (int j = 0; j < classBeans.get(i).getStudents()
									.size(); j++) {
								if (classBeans.get(i).getStudents().get(j)
										.isChecked()) {
									selectedStudent.getNames().add(
											classBeans.get(i).getStudents()
													.get(j).getRealName());
									selectedStudent.getUserIds().add(
											classBeans.get(i).getStudents()
													.get(j).getUserId());
								}
							}
						}
					}
					// With three or more names, the first two are shown followed by the count,
					// e.g. A, B, C, D gives "A,B等4名学生...".
					if (selectedStudent.getNames().size() >= 3) {
						for (int i = 0; i < 2; i++) {
							noticeObject = noticeObject
									+ selectedStudent.getNames().get(i) + ",";
						}
						noticeObject = noticeObject.substring(0,
								noticeObject.lastIndexOf(","))
								+ "等"
								+ selectedStudent.getNames().size()
								+ "名学生...";
					} else {
						for (int i = 0; i < selectedStudent.getNames().size(); i++) {
							noticeObject = noticeObject
									+ selectedStudent.getNames().get(i) + ",";
						}
						if (noticeObject.indexOf(",") > 0) {
							noticeObject = noticeObject.substring(0,
									noticeObject.lastIndexOf(","));
						}
					}
					sendNoticeObjectText.setText(noticeObject);
				} else if (sendType == 2) {
					userInfoBeans = (ArrayList<UserInfoBeans>) bundle
							.getSerializable("userInfoBeans");
					gradeBeanList = (ArrayList<GradeBean>) bundle
							.getSerializable("gradeBeanList");
					// If neither colleagues nor classes are checked, no branch below sets text, so
					// the summary stays empty from the reset above.
					int selectColleagueCount = 0;
					int selectClassCount = 0;
					// 重新选择时以本次选择结果为准
					teacherIds.clear();
					classIds.clear();
					for (int i = 0; i < userInfoBeans.size(); i++) {
						if (userInfoBeans.get(i).isChecked()) {
							selectColleagueCount++;
							teacherIds.add(userInfoBeans.get(i).getUserId());
						}
					}
					for (int i = 0; i < gradeBeanList.size(); i++) {
						for (int j = 0; j < gradeBeanList.get(i).getClasses()
								.size(); j++) {
							if (gradeBeanList.get(i).getClasses().get(j)
									.isChecked()) {
								selectClassCount++;
								classIds.add(gradeBeanList.get(i).getClasses()
										.get(j).getClassId());
							}
						}
					}
					// For example, 2 teachers and 3 classes shows "教师2人,班级3个".
					if (selectColleagueCount > 0 && selectClassCount > 0) {
						sendNoticeObjectText.setText("教师" + selectColleagueCount
								+ "人,班级" + selectClassCount + "个");
					} else {
						if (selectColleagueCount > 0 && selectClassCount == 0) {
							sendNoticeObjectText.setText("教师"
									+ selectColleagueCount + "人");
						} else if (selectColleagueCount == 0
								&& selectClassCount > 0) {
							sendNoticeObjectText.setText("班级" + selectClassCount
									+ "个");
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * @Description:发布班级通知
	 */
	private void sendClassNotice() {
		// Copies only the checked classes; objects is their comma-joined names, with objectType
		// "2" and noticeType 1, and the stored userId must parse as a long.
		NoticeBean noticeBean = new NoticeBean();
		noticeBean.setContent(noticeContentEdit.getText().toString().trim());
		ArrayList<ClassBean> sendClass = new ArrayList<ClassBean>();
		for (int i = 0; i < classBeans.size(); i++) {
			if (classBeans.get(i).isChecked()) {
				sendClass.add(classBeans.get(i));
			}
		}
		noticeBean.setClasses(sendClass);
		noticeBean.setObjectType("2");
		noticeBean.setImage(picturePath);// 发送通知的图片
		noticeBean.setSendTime(TimeUtils
				.getCurrentTime(TimeUtils.dateFormat));
		noticeBean.setSendRealName(sharedPreferencesUtils
				.getStringValues("realName"));
		noticeBean.setUserId(sharedPreferencesUtils
				.getStringValues("userId"));
		noticeBean
				.setSendUserId(Long.parseLong(sharedPreferencesUtils
						.getStringValues("userId")));
		noticeBean.setNoticeType(1);
		String object = "";
		for (int i = 0; i < sendClass.size(); i++) {
			object += sendClass.get(i).getClassName() + ",";
		}
		// At least one class is checked here, since otherwise the summary would be empty and
		// sending would have been blocked.
		object = object.substring(0, object.lastIndexOf(","));
		noticeBean.setObjects(object);
		noticePresenter.sendClassNotice(noticeBean);
	}

	/**
	 * 
	 * @Description:发布学生通知
	 */
	private void sendStudentNotice() {
		// Uses the students from the latest pick; their user ids go out as objectIds.
		NoticeBean noticeBean = new NoticeBean();
		noticeBean.setContent(noticeContentEdit.getText().toString().trim());
		noticeBean.setObjectIds(selectedStudent.getUserIds());
		noticeBean.setImage(picturePath);// 发送通知的图片
		noticeBean.setSendTime(TimeUtils
				.getCurrentTime(TimeUtils.dateFormat));
		noticeBean.setSendRealName(sharedPreferencesUtils
				.getStringValues("realName"));
		noticeBean.setUserId(sharedPreferencesUtils
				.getStringValues("userId"));
		noticeBean
				.setSendUserId(Long.parseLong(sharedPreferencesUtils
						.getStringValues("userId")));
		noticeBean.setNoticeType(1);
		String object = "";
		for (int i = 0; i < selectedStudent.getNames().size(); i++) {
			object += selectedStudent.getNames().get(i) + ",";
		}
		// Safe from an empty string for the same reason: sending needs a non-empty summary, which
		// requires at least one checked student.
		object = object.substring(0, object.lastIndexOf(","));
		noticeBean.setObjects(object);
		noticePresenter.sendStudentNotice(noticeBean);
	}

	/**
	 * @Description:发全校通知
	 */
	private void sendWholeNotice() {
		// Class ids and teacher ids go in separate fields; noticeType is 8 and status is "1", and
		// objects is the summary text shown on screen, such as "教师2人,班级3个".
		NoticeBean noticeBean = new NoticeBean();
		noticeBean.setContent(noticeContentEdit.getText().toString().trim());
		noticeBean.setObjectIds(classIds);
		noticeBean.setTeacherIds(teacherIds);
		noticeBean.setImage(picturePath);// 发送通知的图片
		noticeBean.setSendTime(TimeUtils
				.getCurrentTime(TimeUtils.dateFormat));
		noticeBean.setSendRealName(sharedPreferencesUtils
				.getStringValues("realName"));
		noticeBean.setUserId(sharedPreferencesUtils
				.getStringValues("userId"));
		noticeBean
				.setSendUserId(Long.parseLong(sharedPreferencesUtils
						.getStringValues("userId")));
		noticeBean.setNoticeType(8);
		noticeBean.setStatus(String
				.valueOf(1));
		noticeBean.setObjects(sendNoticeObjectText.getText().toString());
		noticePresenter.sendWholeSchoolNotice(noticeBean);
	}

	/**
	 * Success callback from the presenter: the noticeType it passes to the list screen matches the
	 * send methods (8 for school-wide, 1 otherwise), and classBeans is cleared only when the
	 * notice was not school-wide.
	 */
	private INoticeView iNoticeView = new INoticeView() {

		@Override
		public void setSendNoticeView() {
			Bundle bundle = new Bundle();
			if (sendType == 2) {
				bundle.putInt("noticeType", 8);
			} else {
				bundle.putInt("noticeType", 1);
				classBeans.clear();// 清空数据
			}
			activityIntentUtils.turnToNextActivity(FClassNoticeListActivity.class,
					bundle);
			// Clearing the summary makes the form need a new audience pick before another send.
			noticeContentEdit.setText("");
			sendNoticeObjectText.setText("");
			ToastUtil.show(context, "通知发送成功！");
		}
	};

	/**
	 * The back key clears the selection and finishes, and super still handles the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @Description:清空数据
	 */
	private void clear() {
		// Empties the shared class list before closing the screen.
		if (classBeans != null) {
			classBeans.clear();
		}
		finish();
	}

	/**
	 * 
	 * @Description:选择拍照或者相册
	 */
	private void createSelectPicDialog() {
		// Builds a new view and adapter each time; the item listener is attached after the dialog
		// is shown.
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView
				.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,
				picDialogContentList);
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("选择通知图片");
		builder.setContentView(dialogView);
		builder.create().show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					builder.dimiss();
					// 拍摄照片
					fileName = Utils.format.format(new Date()) + ".jpg";
					File file = new File(SystemConstants.APP_SDCARD_PATH
							+ "camera/");
					if (!file.exists()) {
						file.mkdirs();
					}
					File file1 = new File(SystemConstants.APP_SDCARD_PATH
							+ "camera/", fileName);
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(file1);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							imageUri);
					// Request code 0 marks the result as a camera capture.
					startActivityForResult(intent, 0);
				} else if (position == 1) {
					builder.dimiss();
					// 获取系统相册
					Utils.getSystemPhotos(context);
				} else if (position == 2) {
					builder.dimiss();
				}
			}
		});
	}

	/**
	 * Decodes the chosen file and swaps the add button for the preview and delete buttons, the
	 * reverse of the delete branch in onClick.
	 */
	private void setNoticeImage() {
		bitmap = FileUtil.getBitmapOfLocalImage(picturePath);
		noticeImage.setVisibility(View.VISIBLE);
		deleteImage.setVisibility(View.VISIBLE);
		addImageBtn.setVisibility(View.GONE);
		noticeImage.setImageBitmap(bitmap);
	}

}
