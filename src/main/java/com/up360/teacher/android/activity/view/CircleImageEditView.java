/*
 * Wraps a round icon that, while editable, opens a three-item picker: take a photo with the
 * camera, choose one picture from the album screen, or cancel. Both launches go through the
 * hosting Activity's startActivityForResult, so the Context must be an Activity. The camera writes
 * to a file whose path getPhotoPath can rebuild afterwards. Only the constructor with an
 * AttributeSet inflates the layout, sets the click listener and fills the choices; the other two
 * leave the view empty and without click handling.
 */
package com.up360.teacher.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.ui.offlinehomework.PhotoAlbumActivity;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class CircleImageEditView extends RelativeLayout {
    private Context mContext;
    private LayoutInflater mInflater;

    public CircleImageView mIcon;

    private View dialogView;//对话框视图
    private ListView dialogListview;//选择图片对话框列表
    /**
     * Item order matters: positions 0, 1 and 2 in the click handler match the three entries added
     * in the constructor.
     */
    private ArrayList<String> picDialogContentList = new ArrayList<String>();//选择图片对话框列表数据
    public static final int REQUEST_TAKE_PHOTO = 0;   //拍照
    /**
     * These request codes come back to the hosting Activity's onActivityResult, not to this view.
     */
    public static final int REQUEST_OPEN_PICTURE = 1;  //打开相册图片
    /**
     * Set only when the camera is chosen; until then it is null, and getPhotoPath ends in "null".
     */
    private String fileName;

    private ArrayList<PictureBean> mPhotos = new ArrayList<PictureBean>();  //保存选择的图片


    /**
     * When false, clicks on the icon are ignored and no picker appears.
     */
    private boolean editable = true;

    public CircleImageEditView(Context context) {
        super(context);
        mContext = context;

    }

    public CircleImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.circle_image_editview, this);
        mIcon = (CircleImageView) this.findViewById(R.id.icon);
        mIcon.setOnClickListener(ViewOnClick);

        picDialogContentList.add("拍照");
        picDialogContentList.add("从手机相册选择");
        picDialogContentList.add("取消");
    }

    public CircleImageEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }



    OnClickListener ViewOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if(id == R.id.icon)
            {
                if(editable == true)
                    createSelectPicDialog();
            }
        }
    };

    private void createSelectPicDialog() {
        // mInflater is set only by the two-argument constructor, which is also the only one that
        // registers the click leading here.
        dialogView = mInflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView)dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter listAdapter = new DialogListviewAdapter(mContext, picDialogContentList);
        dialogListview.setAdapter(listAdapter);

        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("选择图片");
        builder.setContentView(dialogView);
        CustomDialog buildData = builder.create();

        // isDestroyed exists only from API 17, hence the version check; the dialog is built first
        // but shown only while the Activity is still alive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (((Activity)mContext).isDestroyed()) {
                return;
            }
        }
        if (((Activity)mContext).isFinishing()) {
            return;
        }
        buildData.show();

        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                if(position == 0) {  //拍照
                    builder.dimiss();

                    // Each shot gets a file named from the current time formatted by Utils.format,
                    // kept in fileName for getPhotoPath.
                    fileName = Utils.format.format(new Date()) + ".jpg";

                    File saveMedia = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
                    if (!saveMedia.exists()) {
                        // Creates any missing parent folders so the camera app has a place to
                        // write.
                        saveMedia.mkdirs();
                    }

                    File out = new File(SystemConstants.APP_SDCARD_PATH + "camera/", fileName);

                    try{
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri = Uri.fromFile(out);
                        //Android 7.0及以上通过FileProvider提供Uri并授权
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            imageUri = FileProvider.getUriForFile(mContext, "com.up360.teacher.android.activity.fileprovider", out);
                            // 给目标应用一个临时权限，否则Uri在接收界面打开为空白
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                        }
                        //指定拍照图片的保存位置
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        ((Activity)mContext).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    }catch (Exception e){
                        // Failures such as having no camera app to handle the intent are caught
                        // here and reported with a toast instead of crashing.
                        e.printStackTrace();
                        ToastUtil.show(mContext, "您的设备不支持拍照哦!");
                    }

                } else  if(position == 1) {  //选择图片，相册
                    builder.dimiss();

                    try{
                        Intent intent = new Intent(mContext,
                                PhotoAlbumActivity.class);
                        intent.putExtra("selected_photos", mPhotos);
                        // Passes the current selection and a limit of one picture to the album
                        // screen.
                        intent.putExtra("select_limited", 1);
                        ((Activity)mContext).startActivityForResult(intent, REQUEST_OPEN_PICTURE);
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.show(mContext, "您的设备不支持相册!");
                    }
                }else  if(position == 2) {  //取消
                    builder.dimiss();

                }

            }
        });
    }

    public void setEditable(boolean isEditable){
        editable = isEditable;
    }
    public String getPhotoPath(){
        // Rebuilds the same folder and name the camera was told to write to; it does not check
        // that the file exists.
        return SystemConstants.APP_SDCARD_PATH + "camera/" + fileName;
    }
}
