package com.up360.teacher.android.activity.ui.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FNoticeShowBigImageActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

public class MFeedBackActivity extends PermissionBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.feedback_edit)
    private EditText etFeedback;

    @ViewInject(R.id.feedback_image)
    private ImageView imageView;

    @ViewInject(R.id.feedback_success_layout)
    private View vFeedbackSuccessLayout;

    @ViewInject(R.id.close)
    private View vClose;

    @ViewInject(R.id.feedback_count_text)
    private TextView tvCount;

    private View dialogView;
    private ListView dialogListview;

    /**
     * Set by takePhoto and read back in onActivityResult case 0 to rebuild the saved photo's path.
     */
    private String fileName;
    /**
     * Empty means no picture. It may hold a plain path, a "file:" URI string or a path read from
     * MediaStore, and submitFeedback normalises it before upload.
     */
    private String picturePath = "";
    private ArrayList<String> dialogContentList = new ArrayList<>();

    private RequestMode mRequestMode;
    /**
     * These callbacks finish the send in two steps. onUploadImage posts the feedback with the
     * uploaded picture's URL. onAdviceFeedback shows the success layout and clears the send
     * button's label.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onUploadImage(PictureBean picture) {
            // The text is read again here, so the text sent is whatever the field holds when the
            // upload returns.
            mRequestMode.feedback(picture.getUrl(), etFeedback.getText().toString().trim());
        }

        @Override
        public void onAdviceFeedback() {
            vFeedbackSuccessLayout.setVisibility(View.VISIBLE);
            getTabRightButton().setText("");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText(R.string.feedback);
        // The add-image drawable is the load-failed image, so the picture slot shows it whenever
        // display gets no loadable picture.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_gridview_add);
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, so "abc  " shows "3/300". It only
                // displays; the limits are enforced on send.
                tvCount.setText(String.format("%s/300", s.toString().trim().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getTabRightButton().setText("发送");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etFeedback.getText().toString().trim();
                // Limits use the trimmed length. 9 characters are rejected, while 10 and 300 are
                // accepted.
                if (content.length() < 10) {
                    ToastUtil.showToast(context, "意见反馈不能少于10个字");
                    return;
                }
                if (content.length() > 300) {
                    ToastUtil.showToast(context, "内容长度不可超过300个字");
                    return;
                }
                submitFeedback();
            }
        });
    }

    @Override
    protected void setListener() {
        imageView.setOnClickListener(this);
        vClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, aResponseMode);
        // onItemClick matches by position: index 0 is the camera, 1 is the album and 2 (cancel)
        // only closes the dialog.
        dialogContentList.add("拍照");
        dialogContentList.add("从相册选择");
        dialogContentList.add("取消");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_image:
                // With no picture, the source dialog opens. Otherwise the big-image viewer opens
                // with the isDelete flag and request code 3, and a RESULT_OK from it clears the
                // picture.
                if (TextUtils.isEmpty(picturePath)) {
                    createSelectImageDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("picturePath", picturePath);
                    bundle.putBoolean("isDelete", true);
                    activityIntentUtils.turnToActivityForReuslt(MFeedBackActivity.this,
                            FNoticeShowBigImageActivity.class, bundle, 3);
                }
                break;

            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled pick or capture leaves picturePath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_ALBUM:
                    Uri originalUri = data.getData(); // 获得图片的uri
                    String originUri = originalUri.toString();
                    // Content URIs are resolved to a file path through MediaStore's DATA column. A
                    // null cursor, no row or a missing column leaves picturePath as it was. A
                    // break inside the try leaves the switch, but finally still closes the cursor.
                    if (!originUri.contains("file:")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 好像是android多媒体数据库的封装接口，具体的看Android文档
                        ContentResolver resolver = getContentResolver();
                        Cursor cursor = resolver.query(originalUri, proj, null, null, null);
                        if (cursor == null)
                            break;
                        try {
                            if (!cursor.moveToFirst())
                                break;
                            // 按我个人理解 这个是获得用户选择的图片的索引值
                            int column_index = cursor.getColumnIndex(proj[0]);
                            if (column_index >= 0)
                                picturePath = cursor.getString(column_index);
                        } finally {
                            cursor.close();
                        }
                    } else {
                        // "file:" URIs are kept as a string here, and their prefix is stripped in
                        // submitFeedback.
                        picturePath = originUri;
                    }
                    break;
                case 0:
                    // Request code 0 comes from takePhoto. The photo was written to the
                    // EXTRA_OUTPUT file, so the path is rebuilt from fileName instead of read from
                    // data.
                    picturePath = SystemConstants.APP_SDCARD_PATH + "camera/" + fileName;
                    break;
                case 3:
                    picturePath = "";
                    // The empty path is passed to display so the slot drops the removed picture.
                    bitmapUtils.display(imageView, picturePath);
                    break;
            }
            // Whatever case ran, any non-empty path is previewed.
            if (!TextUtils.isEmpty(picturePath)) {
                bitmapUtils.display(imageView, picturePath);
            }
        }
    }

    private void createSelectImageDialog() {
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter listviewAdapter = new DialogListviewAdapter(
                context, dialogContentList);
        dialogListview.setAdapter(listviewAdapter);

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setContentView(dialogView);

        CustomDialog dialog = builder.create();
        // isDestroyed exists only above JELLY_BEAN, hence the version check. A dialog is not shown
        // on an activity that is destroyed or finishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        if (context.isFinishing()) {
            return;
        }
        dialog.show();

        // The listener is attached after show. Both picture choices record their source before
        // requesting a permission, because the granted callbacks arrive later and read
        // currImageIndex.
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    currImageIndex = IMAGE_FROM_CAREMA;
                    requestCaremaPermission();
                } else if (i == 1) {
                    currImageIndex = IMAGE_FROM_ALBUM;
                    requestStoragePermission();
                }
                builder.dimiss();
            }
        });
    }

    public void takePhoto() {
        // The file name is the current time formatted by Utils.format plus ".jpg", so each capture
        // gets its own time-based name.
        fileName = Utils.format.format(new Date()) + ".jpg";
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片保存路径（SD卡）
        File dirFile = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File mFile = new File(SystemConstants.APP_SDCARD_PATH + "camera/", fileName);
        SystemConstants.takePhotoImgPath = mFile.getPath();
        Uri imgUrl = Uri.fromFile(mFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUrl = FileProvider.getUriForFile(context,
                    "com.up360.teacher.android.activity.fileprovider", mFile);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        // Request code 0 matches case 0 in onActivityResult.
        startActivityForResult(openCameraIntent, 0);
    }

    private void submitFeedback() {
        if (!TextUtils.isEmpty(picturePath)) {
            File file = new File(picturePath);
            if (!file.exists()) {
                try {
                    picturePath = URLDecoder.decode(picturePath, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (picturePath.contains("file:")) {
                picturePath = picturePath.substring(5, picturePath.length());
            }
        }

        // Without a picture, the feedback is posted directly. With one, only the upload starts
        // here, and the feedback goes out from onUploadImage.
        if (TextUtils.isEmpty(picturePath)) {
            mRequestMode.feedback("", etFeedback.getText().toString().trim());
        } else {
            mRequestMode.uploadImageFile(3, 0, "", "", picturePath, true);
        }
    }

    /**
     * -1 means no pending source. The dialog sets it, and grantedStoragePermission reads it and
     * then resets it.
     */
    private int currImageIndex = -1;
    private final int IMAGE_FROM_CAREMA = 2;
    private final int IMAGE_FROM_ALBUM = 1;

    void requestCaremaPermission() {
        cameraTask();
    }

    private void requestStoragePermission() {
        storageTask();
    }

    @Override
    protected void grantedCaremaPermission(int code) {
        super.grantedCaremaPermission(code);

        // Code 1 means granted. After camera permission, storage permission is also requested, so
        // takePhoto runs only from the storage callback once both are granted.
        if (code == 1) {
            requestStoragePermission();
        } else {
            ToastUtil.show(context, "APP需要使用相机权限才能拍照");
        }
    }

    @Override
    protected void grantedStoragePermission(int code) {
        super.grantedStoragePermission(code);

        if (code == 1) {
            // The album opens ACTION_PICK on external images with request code IMAGE_FROM_ALBUM,
            // so the result lands in that case of onActivityResult.
            if (currImageIndex == IMAGE_FROM_ALBUM) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_FROM_ALBUM);
            } else if (currImageIndex == IMAGE_FROM_CAREMA) {
                takePhoto();
            }
        } else {
            ToastUtil.show(context, "APP需要获取读取存储权限才能获取相册");
        }
        // The reset runs whether or not permission was granted, so an old choice cannot trigger a
        // later intent.
        currImageIndex = -1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
