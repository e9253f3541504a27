/*
 * Registration-completion screen where a teacher enters a real name, picks teaching subjects and
 * can set an avatar from the camera or the gallery before submitting. The name is prefilled from
 * stored user info and from intent extras. Submission goes through the user-info presenter, whose
 * callbacks reload user info and then close the screen with RESULT_OK. Picked images go from
 * onActivityResult to an upload through the request mode, whose callback shows the returned URL
 * and stores it in preferences. Backing out logs the user out, sends an exit broadcast and opens
 * Login.
 */
package com.up360.teacher.android.activity.login;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.activity.view.SelectPhotoPopupWindow;
import com.up360.teacher.android.activity.view.SelectSubjectListMenu;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RegisterFinish extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.teacher_name)
    private ClearEditText teacherNameEditText;
    @ViewInject(R.id.select_subjects)
    private TextView selectSubjects;

    @ViewInject(R.id.finish_register)
    private TextView finishRegister;

    @ViewInject(R.id.set_hard_img)
    private TextView setHard;
    @ViewInject(R.id.icon)
    private CircleImageView icon;

    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;

    private SelectPhotoPopupWindow selectPopupWindow;

    /**
     * Set when the camera item is tapped and read again in onActivityResult, so it must not change
     * between starting the capture and getting its result.
     */
    private String fileName = "";
    /**
     * Path of the most recently picked image: a filesystem path, or the raw URI string when the
     * gallery returns a "file:" URI.
     */
    private String picturePath = "";
    private RequestMode mRequestMode;
    private Bitmap bitmap;
    private IUserInfoPresenter userInfoPresenter;

    private SelectSubjectListMenu mMenu;
    /**
     * Comma-terminated selected subject ids, such as "2,5,"; null or empty means no subject is
     * chosen, which blocks submission.
     */
    private String mSubjects;
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            TransferItemDao transferItemDao = new TransferItemDao(context);
            transferItemDao.isDataBaseOrTableExit(context);

            RegisterFinish.this.setResult(RESULT_OK);
            RegisterFinish.this.finish();

        };

        @Override
        public void onFinishRegister() {
            userInfoPresenter.getUserInfo(context,true);
            TransferItemDao transferItemDao = new TransferItemDao(context);
            transferItemDao.isDataBaseOrTableExit(context);

       }
    };

    private  ResponseMode aResponseMode = new ResponseMode(){
        @Override
        public void onUploadImage(PictureBean result){
            // A null upload result is ignored; otherwise the remote avatar is shown, its URL is
            // saved as "avatar", and the head-image-updated flag is set.
            if(result != null){
                bitmapUtils.display(icon, result.getFullUrl());
                mSPU.putStringValues("avatar", result.getFullUrl());
                mSPU.putBooleanValues(SharedConstant.SHARED_IS_UPDATE_HEAD_IMG,true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_finish);
        ViewUtils.inject(this);
        init();
        addMenu();
    }

    @Override
    protected void loadViewLayout() {
        // The presenter is created here, and both presenter callbacks and the finish button depend
        // on it being set.
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        if(!TextUtils.isEmpty(sharedPreferencesUtils.getStringValues("userInfo"))){
            // Stored user info is JSON; only a non-empty real name overwrites the name field.
            UserInfoBean userInfoBean = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBean.class);
            if(!TextUtils.isEmpty(userInfoBean.getRealName())){
                teacherNameEditText.setText(userInfoBean.getRealName());
            }
        }

    }

    @Override
    protected void setListener() {
        finishRegister.setOnClickListener(this);
        selectSubjects.setOnClickListener(this);
        setHard.setOnClickListener(this);
        icon.setOnClickListener(this);
        selectPopupWindow = new SelectPhotoPopupWindow(context);
        selectPopupWindow.setItem("拍照", "相册");
        selectPopupWindow.getItem(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timestamped file name goes into the shared camera directory; the field keeps
                // it so the result handler can rebuild the same path.
                fileName = Utils.format.format(new Date()) + ".jpg";
                File dir = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
                if (!dir.exists()) {
                    dir.mkdirs();// 创建照片的存储目录
                }

                File file = new File(SystemConstants.APP_SDCARD_PATH + "camera/", fileName);
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, "com.up360.teacher.android.activity.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 0 selects the camera branch in onActivityResult.
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context, "当前设备不支持拍照哦！");
                }
                selectPopupWindow.dismiss();
            }
        });
        selectPopupWindow.getItem(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery choice is handled by the requestCode 1 branch of onActivityResult.
                Utils.getSystemPhotos(context);
                selectPopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // The static flag picks the title: "注册成功" when arriving from registration, "完善资料"
        // otherwise.
        if (MainActivity.fromRegister)
            titleText.setText("注册成功");
        else
            titleText.setText("完善资料");
        mRequestMode = new RequestMode(context, aResponseMode);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String teacherName = bundle.getString("teacher_name");
            if (!TextUtils.isEmpty(teacherName))
                teacherNameEditText.setText(teacherName);
            String teacherIcon = bundle.getString("teacher_icon");
            if (!TextUtils.isEmpty(teacherIcon))
                bitmapUtils.display(icon, teacherIcon);
        }
        // Reset after use, so later openings not started by registration show the
        // profile-completion title.
        MainActivity.fromRegister = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_register:
                // Checks run in order (empty name, name not Chinese, no subjects) and only the
                // first failure is shown as a toast.
                if ("".equals(teacherNameEditText.getText().toString().trim())) {
                    ToastUtil.show(context, "请填写真实姓名");
                }else if(!InputValidateUtils.isChinese(teacherNameEditText.getText().toString().trim())){
                    ToastUtil.show(context, "姓名必须是中文");
                }
                else if(TextUtils.isEmpty(mSubjects)){
                    ToastUtil.show(context, "请选择任教科目");
                }
                else {
                    userInfoPresenter.finishRegister(teacherNameEditText.getText().toString().trim(), mSubjects);
                }
                break;
            case R.id.icon:
            case R.id.set_hard_img:

                // The avatar and the set-image link both open the photo popup; the keyboard is
                // hidden so it does not cover the popup.
                selectPopupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(this.teacherNameEditText.getWindowToken(), 0);
                break;
            case R.id.select_subjects:
                // Shows the full-screen subject overlay; its bottom button hides it again.
                mMenu.setVisibility(View.VISIBLE);

                InputMethodManager imm2 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null)
                    imm2.hideSoftInputFromWindow(this.teacherNameEditText.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }


    private void addMenu() {
        mMenu = new SelectSubjectListMenu(context,null);
        mMenu.setVisibility(View.GONE);
        mMenu.setListener(new SelectSubjectListMenu.MenuItemClickListener() {
            @Override
            public void onBottomButtonClick(ArrayList<SubjectBean> subjects) {
                // Both strings are rebuilt on every confirm. Example: selecting Math (id 2) and
                // English (id 5) gives the label "Math、English" and mSubjects "2,5,". With nothing
                // selected, mSubjects stays "" and submission is blocked.
                mSubjects = "";
                String tempStr = "";
                for(int i=0;i<subjects.size();i++){

                    if(subjects.get(i).isSelect()){
                        if(!tempStr.equals(""))
                            tempStr = tempStr + "、";
                        tempStr = tempStr +subjects.get(i).getSubjectName();
                        mSubjects = mSubjects +subjects.get(i).getSubjectId()+",";
                    }
                }
                selectSubjects.setText(tempStr);
                mMenu.setVisibility(View.GONE);

            }
        });

        // Added to mainLayout at full size so it overlays the form; this needs the injected
        // mainLayout, which is why addMenu runs after injection.
        mainLayout.addView(mMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    /**
     * Both the system back key and the title back button log out and return to Login, not to the
     * previous screen.
     */
    private void back(){
        MyApplication.getInstance().logout();
        Utils.sendBoradcast(context, "com.up360.teacher.android.broadcast.exitfinishactivity");
        activityIntentUtils.turnToNextActivity(Login.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled capture or pick changes nothing.
        if (resultCode == RESULT_OK) {// 如果返回码是可以用的
            if (requestCode == 0) {
                // The camera writes to the path built from fileName, so that path is uploaded
                // directly.
                picturePath = SystemConstants.APP_SDCARD_PATH + "camera/" + fileName;
                mRequestMode.uploadImageFile(2, 0, "", "", picturePath, true);
            } else if (requestCode == 1) {
                //得到相册的图片
                Uri selectedImage = data.getData();// 获取系统返回的照片的Uri
                // A "file:" URI string is uploaded as-is; any other URI is resolved to a
                // filesystem path through the MediaStore DATA column.
                String pathString = selectedImage.toString();
                if (!pathString.contains("file:")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);// 从系统表中查询指定Uri对应的照片
                    if (cursor == null)
                        return;
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // An empty cursor, a missing column or a null value ends the method
                        // without uploading; the finally block still closes the cursor.
                        if (!cursor.moveToFirst() || columnIndex < 0 || cursor.isNull(columnIndex))
                            return;
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                } else
                    picturePath = pathString;
                mRequestMode.uploadImageFile(2, 0, "", "", picturePath, true);
            }
        }
    }

    /**
     * Loads the local image into the avatar. A "file:" prefix is five characters, so
     * "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg" before loading.
     */
    private void setNoticeImage() {

        if (picturePath.contains("file:")) {
            int start = 5;
            int end = picturePath.length();
            String newPath = picturePath.substring(start, end);
            bitmap = FileUtil.getBitmapOfLocalImage(newPath);

        } else
            bitmap = FileUtil.getBitmapOfLocalImage(picturePath);
        icon.setImageBitmap(bitmap);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
