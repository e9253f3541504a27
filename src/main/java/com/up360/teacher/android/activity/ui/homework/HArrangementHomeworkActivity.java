/*
 * Collects one homework assignment (title, subject, target classes and groups, due date, photo
 * flag, memo and picture attachments) and hands it to the homework presenter. Each picker writes
 * its choice into the shared homeworkBean as the user makes it. The right title-bar button checks
 * the bean and the text fields, then opens a confirm dialog. That dialog either uploads the
 * pictures first, with the upload-success callback then arranging the homework, or arranges it at
 * once. Pictures live in the static lists of Bimp: this screen and the album and preview screens
 * read them, the camera result adds to them, and they are cleared on success and in onDestroy.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AddAnnexGridAdapter;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.ArrangementHomeworkFragment;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.CustomGridView;
import com.up360.teacher.android.activity.view.DatePickerDialog;
import com.up360.teacher.android.activity.view.PasteEditText;
import com.up360.teacher.android.activity.view.WheelViewDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.Bimp;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 作业布置界面
 * 
 */
@SuppressLint("NewApi")
public class HArrangementHomeworkActivity extends BaseActivity implements
		View.OnClickListener, WheelViewDialog.IPositveBtnOnclick, AddAnnexGridAdapter.IRefreshAddImgGridListener,
		AdapterView.OnItemClickListener {
	/**
	 * The attachment grid holds one cell per picture in Bimp.bmp plus a trailing cell at index
	 * Bimp.bmp.size() that opens the add-picture dialog.
	 */
	@ViewInject(R.id.homework_annex_gridview)
	private CustomGridView addAnnexGridView;
	@ViewInject(R.id.arrangement_photo_togglebtn)
	private ToggleButton photoToggleButton; // 允许拍照开关
	@ViewInject(R.id.homework_subject_layout)
	private RelativeLayout subjectLayout;//科目layout
	@ViewInject(R.id.homework_subject_text)
	private TextView subjectTextView;//科目Text
	@ViewInject(R.id.homework_object_layout)
	private RelativeLayout objectLayout;//对象layout
	@ViewInject(R.id.homework_object_text)
	private TextView objectTextView;//对象text
	@ViewInject(R.id.homework_date_layout)
	private RelativeLayout dateLayout;//截止日期layout
	@ViewInject(R.id.homework_date_text)
	private TextView dateTextView;//截止日期text
	@ViewInject(R.id.homework_title_edit)
	private EditText titleEditText;//标题edittext
	@ViewInject(R.id.homework_require_edit)
	private PasteEditText memoEditText;//要求edittext
	@ViewInject(R.id.homework_arrangement_subject_img)
	private ImageView subjectImageView;//布置科目image
	@ViewInject(R.id.homework_arrangement_object_img)
	private ImageView objectImageView;//布置对象image
	@ViewInject(R.id.homework_arrangement_date_img)
	private ImageView dateImageView;//截止日期image
	@ViewInject(R.id.homework_guide_7_img)
	private ImageView guide7Image;
	@ViewInject(R.id.homework_guide_8_img)
	private ImageView guide8Image;
	private TextView tabRightBtn;
	private Button backButton;
	/**
	 * Request code for the object picker; it is kept apart from 0, which takePhoto uses for the
	 * camera, so onActivityResult can tell the two results apart.
	 */
	private final int REQUEST_CODE_ARRANGEMENT_OBJECT = 1;
	/**
	 * Sent to the object picker as the current selection and replaced by the list it returns;
	 * cleared once the user confirms arrangement.
	 */
	public ArrayList<String> selectIds = new ArrayList<String>();//选取布置的班级或者小组的集合
	private ArrayList<SubjectBean> subjectList;//用户所教学科的集合
	private ArrayList<String> dialogContentList=new ArrayList<String>();//对话框LIST
	private WheelViewDialog wheelViewDialog;
	private AddAnnexGridAdapter addAnnexAdapter;//添加附件的适配器
	public ArrayList<HomeworkObejctBean> selectObject = new ArrayList<HomeworkObejctBean>();//选取布置对象的集合
	private View dialogView;//添加对话框VIEW
	private ListView dialogListview;//添加对话框listview
	private IUserInfoPresenter userInfoPresenter;//用户信息接口对象
	private IHomeworkPresenter homeworkPresenter;//作业接口对象
	/**
	 * Presenter callbacks: a successful upload leads to arrangement, and a successful arrangement
	 * resets the form.
	 */
	private IHomeworkView iHomeworkView = new IHomeworkView() {

		// 布置作业成功后跳转到布置作业列表页面
		public void arrangementSuccess() {
			activityIntentUtils.turnToActivity(HTodayHomeworkListActivity.class);
            ArrangementHomeworkFragment.isUpdate=true;
			ToastUtil.show(context, "作业布置成功");
			// A fresh bean puts subject and end time back to null, which the submit checks in
			// onClick treat as not yet chosen.
			homeworkBean=new HomeworkBean();
			titleEditText.setText("");
			subjectTextView.setText("");
			objectTextView.setText("");
			dateTextView.setText("");
			photoToggleButton.setChecked(false);
			memoEditText.setText("");
			// The static picture state is emptied so the next homework starts with no attachments;
			// the notify call redraws the grid with only the add cell.
			Bimp.selectedPhotoPathList.clear();
			Bimp.max=0;
			Bimp.bmp.clear();
			addAnnexAdapter.notifyDataSetChanged();
			MobclickAgent.onEvent(context,UmengIdConstants.UMENG_TODAY_HOMEWORK);
		}

		// 上传附件成功后布置作业
		public void uploadAnnexSuccess(ArrayList<String> annexFileNames) {
			// The server-side names of the uploaded files go out with the same bean that was
			// filled before the confirm dialog.
			homeworkPresenter.arrangementHomework(homeworkBean, annexFileNames);
		}

		public void uploadAnnexFail() {
			super.uploadAnnexFail();
		}
	};
	/**
	 * The draft assignment; subject and endTime stay null until picked, and submission depends on
	 * that.
	 */
	private HomeworkBean homeworkBean = new HomeworkBean();;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_arrangement_homework);
		// Injection fills the ViewInject fields before init() runs.
		ViewUtils.inject(this);
		init();
	}

	public boolean handleMessage(Message msg) {
		return false;
	}

	protected void loadViewLayout() {
		setTitleText("作业布置");
		showRightBtn("立即布置");
		// The guide is shown once per user: the key includes USER_ID, the default true shows it,
		// and the flag is then stored as false.
		if (sharedPreferencesUtils.getBooleanValues("guide_AArrangementHomeworkActivity"
				+ SystemConstants.USER_ID,
				true)) {
			guide7Image.setVisibility(View.VISIBLE);
			sharedPreferencesUtils.putBooleanValues("guide_AArrangementHomeworkActivity"
					+ SystemConstants.USER_ID,
					false);
		}
		tabRightBtn=getTabRightButton();
		// One wheel dialog is reused; its confirm button calls onPositveBtnOnclick with the id
		// passed to createWheelDialog.
		wheelViewDialog = new WheelViewDialog(context, widthScreen);
		wheelViewDialog.setPositveBtnOnclick(this);//滑动对话框的监听
	    backButton=(Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
	    userInfoPresenter=new UserInfoPresenterImpl(context);
	    homeworkPresenter=new HomeworkPresenter(context,iHomeworkView);
	    
		addAnnexGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//隐藏gridview原有的背景
		addAnnexAdapter = new AddAnnexGridAdapter(this);
		addAnnexAdapter.update();
		addAnnexGridView.setAdapter(addAnnexAdapter);
		addAnnexGridView.setOnItemClickListener(this);
		addAnnexAdapter.setRefreshAddImgGridListener(this);
	}

	protected void setListener() {
		
		tabRightBtn.setOnClickListener(this);
		subjectLayout.setOnClickListener(this);
		objectLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		guide7Image.setOnClickListener(this);
		guide8Image.setOnClickListener(this);
		//有无配图按钮的监听
		photoToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					homeworkBean.setImageFlag("1");//有配图
					MobclickAgent.onEvent(context, UmengIdConstants.UMENG_IS_PHOTOS);
				} else {
					homeworkBean.setImageFlag("0");//无配图
				}
			}
		});
	}

	/**
	 * The order matters: createSelectImageDialog treats position 0 as camera and position 1 as
	 * album, and any other position only closes the dialog.
	 */
	protected void initData() {
		dialogContentList.add("拍照");
		dialogContentList.add("从相册选择");
		dialogContentList.add("取消");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homework_subject_layout://选择科目
			// The list is fetched again on each tap, so subjectList matches the positions the
			// wheel dialog reports back.
			subjectList=(ArrayList<SubjectBean>) userInfoPresenter.getMySubjectList();
			if(subjectList.size()==0){
				ToastUtil.show(context, "您还没有任课科目");
				break;
			}
			// Names are added in subjectList order, so the position the wheel returns indexes
			// straight back into subjectList.
			ArrayList<String> contentList=new ArrayList<String>();
			for(int i=0;i<subjectList.size();i++){
				contentList.add(subjectList.get(i).getSubjectName());
			}
			wheelViewDialog.createWheelDialog(contentList,
					"请选择科目",
					R.id.homework_subject_layout);
			break;
		case R.id.homework_object_layout://选择班级和小组
			Bundle bundle=new Bundle();
			bundle.putSerializable("selectIds", selectIds);
			activityIntentUtils.turnToActivityForReuslt(HArrangementHomeworkActivity.this,
					HArrangementObjectActivity.class,bundle,REQUEST_CODE_ARRANGEMENT_OBJECT);
			break;
		case R.id.homework_date_layout://选择截止日期
			DatePickerDialog dateDialog=new DatePickerDialog(context, new  IOnDateTimeSetListener() {
				public void onDateTimeSet(int year, String month,
						String day, String hour, String minute) {
				
				}

				public void onDateTimeSet(int year, String month,
						String day) {
					 System.out.println("onDateTimeSet.........."+month);
					try {
						//点击确定的时间
						String time=new StringBuilder(String.valueOf(year)).append("-").append(month).append("-")
						.append(day).toString();
						//与当前时间
						if(TimeUtils.dateFormat3.parse(time.trim()).getTime()<TimeUtils.dateFormat3.parse(TimeUtils
								.getCurrentTime(TimeUtils.dateFormat3)).getTime()){//确定的时间比当前时间小
							ToastUtil.show(context,"截止时间请选择今天之后");
						}else{
							dateTextView.setText(time.trim());
							homeworkBean.setEndTime(time.trim());//数据集合属性赋值
							if (!dateTextView.getText().toString().trim().equals("")) {//刷新界面背景图片的变化
								dateTextView.setTextColor(getResources().getColor(R.color.green));
								dateImageView.setBackgroundResource(R.drawable.img_h_arrangement_date_press);
							}
						}
					} catch (ParseException e) {
						   e.printStackTrace();
					}
				}
			});
			dateDialog.show("截止日期");
			break;
		case R.id.homework_guide_7_img://引导
			guide7Image.setVisibility(View.GONE);
			guide8Image.setVisibility(View.VISIBLE);
			break;
		case R.id.homework_guide_8_img:
			guide8Image.setVisibility(View.GONE);
			break;
		case R.id.title_bar_right_btn://立即布置按钮点击
			// Checks run in order (title, subject, target, end time), and the first one that fails
			// shows its toast and stops submission. The target is checked by its displayed text,
			// which onActivityResult builds.
			if (titleEditText.getText().toString().trim().isEmpty()) {
				ToastUtil.show(context, "请输入作业标题");
				break;
			}
			if (homeworkBean.getSubject() == null) {
				ToastUtil.show(context, "请选择布置科目");
				break;
			}
			if (objectTextView.getText().toString().trim().equals("")) {
				ToastUtil.show(context, "请选择布置对象");
				break;
			}
			if (homeworkBean.getEndTime() == null) {
				ToastUtil.show(context, "请选择截止日期");
				break;
			}
			// Title and memo enter the bean only here, at submit time, not while typing.
			homeworkBean.setHomeworkName(titleEditText.getText().toString().trim());
			homeworkBean.setMemo(memoEditText.getText().toString().trim());
			if(!"".equals(memoEditText.getText().toString().trim())){
				MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ADD_COMMENTS);
			}
			// The request is sent only when the dialog's confirm button is pressed.
			createArrangementDialog("提醒", "您布置的作业将发送给家长哟");
			MobclickAgent.onEvent(context, UmengIdConstants.UMENG_IMMEDIATELY_ARRANGED);
			break;
		case R.id.title_bar_back_btn://页面返回
			// The title-bar back button shows the same leave dialog as the hardware back key.
			showBackDialog("本页面需要您确认离开","您确认需要离开该界面么，您输入的数据将不会被保存");
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		//相机返回数据处理
		case 0:
			// 拍照
			if (Bimp.selectedPhotoPathList.size() < 9 && resultCode == RESULT_OK) {
				Bimp.selectedPhotoPathList.add(SystemConstants.takePhotoImgPath);
			}
			break;
		//布置对象选择返回数据处理
		case REQUEST_CODE_ARRANGEMENT_OBJECT:
			// A null intent comes back when the picker closes without data; the break still
			// reaches the display refresh below.
			if (data == null) {
				break;
			}
			Bundle bundle = data.getExtras();
			selectIds = bundle.getStringArrayList("selectIds");//选取的集合ID
			selectObject = (ArrayList<HomeworkObejctBean>) bundle.getSerializable("selectObject");//选取的对象
			String arrangementObject="";//布置对象
			ArrayList<Long> groupClassIds=new ArrayList<Long>();//小组集合
			ArrayList<Long> xswClassIds=new ArrayList<Long>();//班级集合
		    // An item counts as a group when its GroupBean is non-null, because instanceof is
		    // false for null, and otherwise as a class. Each name is appended with a trailing
		    // comma and its id goes into the matching list.
		    for(int i=0;i<selectObject.size();i++){
		    	if(selectObject.get(i).getGroupBean() instanceof GroupBean){//是否是小组
		    		arrangementObject=new StringBuilder(arrangementObject).append(selectObject.get(i).getGroupBean()
		    				.getGroupName()).append(",").toString();//拼接小组名称
		    		groupClassIds.add(selectObject.get(i).getGroupBean().getGroupId());//给小组集合赋值
		    	}else if(selectObject.get(i).getClassBean() instanceof ClassBean){
		    		arrangementObject=new StringBuilder(arrangementObject).append(selectObject.get(i).getClassBean()
		    				.getClassName()).append(",").toString();
		    		xswClassIds.add(selectObject.get(i).getClassBean().getClassId());//给班级集合赋值
		    	}
		    }
		    // Drops the last comma, so "A,B," becomes "A,B"; an empty string has no comma and is
		    // left as it is.
		    if(arrangementObject.indexOf(",")>0){
		    	arrangementObject=arrangementObject.substring(0,arrangementObject.lastIndexOf(","));
		    }
		    objectTextView.setText(arrangementObject);
			// Both id lists are set on every return, even when empty, replacing any earlier
			// selection.
			homeworkBean.setGroupClassIds(groupClassIds);
			homeworkBean.setXswClassIds(xswClassIds);
			break;
		}
		//页面刷新
		if (!objectTextView.getText().toString().trim().equals("")) {
			objectTextView.setTextColor(getResources().getColor(R.color.green));
			objectImageView
					.setBackgroundResource(R.drawable.img_h_arrangement_object_press);
		} else {
			objectImageView.setBackgroundResource(R.drawable.img_h_arrangement_object_normal);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Pictures picked in the album screen appear when this screen comes back, because update
		// reloads the adapter from the shared picture state.
		if (addAnnexAdapter != null){
			addAnnexAdapter.update();
		}
	}

	public void onPositveBtnOnclick(int position, int id) {
		// 科目
		if (id == R.id.homework_subject_layout) {
			subjectTextView.setText(subjectList.get(position).getSubjectName());
			if (!subjectTextView.getText().toString().trim().equals("")) {
				subjectTextView.setTextColor(getResources().getColor(R.color.green));
				subjectImageView.setBackgroundResource(R.drawable.img_h_arrangement_subject_press);
				homeworkBean.setSubject(String.valueOf(subjectList.get(position).getSubjectId()));
			}
		}

	}

	/**
	 * The two- and three-column wheel callbacks are required by the interface and have no use
	 * here.
	 */
	public void onPositveBtnOnclick(int postion1, int postion2, int id) {
		
	}

	public void onPositveBtnOnclick(int postion1, int postion2, int postion3,
			int id) {
		
	}

	@SuppressLint("HandlerLeak")
	public Handler notifiyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				addAnnexAdapter.notifyDataSetChanged();
				break;

			}
			super.handleMessage(msg);
		}
	};

	public void refreshAddImgGridListener() {
		// Message code 1 is the only code the handler acts on; it triggers a grid redraw.
		Message message = new Message();
		message.what = 1;
		notifiyHandler.sendMessage(message);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
		case R.id.homework_annex_gridview:
			// With 3 pictures, positions 0 to 2 open the preview and position 3 is the add cell.
			// The keyboard is hidden first so it does not cover the dialog.
			if (position == Bimp.bmp.size()) {
				// 点击关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				createSelectImageDialog();//添加图片
			} else {
				Bundle bundle = new Bundle();
				// The preview screen receives the tapped picture index under the key "ID".
				bundle.putInt("ID", position);
				activityIntentUtils.turnToActivity(HPreviewImageActivity.class, bundle);//查看图片大图
			}
			break;
		}
	}

	/**
	 * 布置作业对话框
	 * 
	 * @param title
	 * @param message
	 */
	public void createArrangementDialog(String title, String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// When pictures are attached, arrangement waits for uploadAnnexSuccess so
						// the file names can go with it; otherwise it is sent with null names.
						if(Bimp.selectedPhotoPathList.size()>0){//有图片需要上传，先上传附件，成功后再布置作业
							homeworkPresenter.upLoadHomeworkAnnex(
									(ArrayList<String>) Bimp.selectedPhotoPathList);
							MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ATTACHMENTS);
						}else{//没有图片需要上传
							homeworkPresenter.arrangementHomework(homeworkBean,
									null);
						}
						// The selection lists are cleared as soon as the request is sent, before
						// any result arrives; the displayed target text is left unchanged.
						selectObject.clear();
					    selectIds.clear();
							dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void createSelectImageDialog() {
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView
				.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,
				dialogContentList);
		dialogListview.setAdapter(adapter);
		// The builder is final so the list's click listener can close the dialog after handling a
		// choice.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setContentView(dialogView);
		builder.create().show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {// 拍照
					takePhoto();
				} else if (position == 1) {// 从相册选择
					activityIntentUtils.turnToActivity(HPhotoAlbumActivity.class);
				}
				builder.dimiss();
			}
		});

	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		// The file name is the current time formatted by Utils.format. The full path is stored in
		// SystemConstants.takePhotoImgPath so onActivityResult can add it after the camera writes
		// to that URI.
		String fileName = Utils.format.format(new Date()) + ".jpg";
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
		// Creates the camera folder on first use so the camera app has a place to write the file.
		if (!file.exists())
			file.mkdirs();
		File file1 = new File(SystemConstants.APP_SDCARD_PATH + "camera/",
				fileName);
		SystemConstants.takePhotoImgPath = file1.getPath();
		Uri imageUri = Uri.fromFile(file1);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not close by itself; the
		// leave dialog handles leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog("本页面需要您确认离开","您确认需要离开该界面么，您输入的数据将不会被保存");
			return true;
			}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static picture state shared with the album and preview screens so the next
		// time this screen opens it starts without pictures.
		Bimp.selectedPhotoPathList.clear();
		Bimp.max=0;
		Bimp.bmp.clear();
		finish();
	}
}
