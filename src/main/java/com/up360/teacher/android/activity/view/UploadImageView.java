/*
 * A compound view that shows either a button for choosing an image or a preview of the image
 * already chosen. Tapping the button opens a three-item dialog. The first item starts the system
 * camera, writing to a timestamped file under the app's camera folder. The second opens
 * PhotoAlbumActivity with the current selection, and the third closes the dialog. Both screens
 * report back through the hosting Activity's onActivityResult with REQUEST_TAKE_PHOTO or
 * REQUEST_OPEN_PICTURE. The host can then get a path from getPhotoPath or getPicturePath and pass
 * it to showImage, which swaps the preview in. Because the context is cast to Activity, the view
 * must live in an Activity.
 */
package com.up360.teacher.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.ui.offlinehomework.PhotoAlbumActivity;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class UploadImageView extends RelativeLayout {

	/**
	 * Host callbacks; both receive the value stored by setId, not the Android view id.
	 */
	public interface IPhoto {
		public void onPhotoRemoved(int id);

		public void onShowBigPhoto(int viewID);

	}

	private View dialogView;
	private ListView dialogListview;

	private Context mContext;
	public BitmapUtils bitmapUtils;

	private ArrayList<String> picDialogContentList = new ArrayList<String>();
	private LayoutInflater mInflater;
	private String fileName;// 拍照原文件名称
	
	private ImageView mSelectImage;
	private ImageView mViewImage;
	private int mID;

	private IPhoto mListener;

	public static final int REQUEST_TAKE_PHOTO = 0;
	public static final int REQUEST_OPEN_PICTURE = 1;
	
	/**
	 * Filled only by setPhotos and sent to the album screen as its starting selection.
	 */
	private ArrayList<PictureBean> mPhotos = new ArrayList<PictureBean>();

	public UploadImageView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The XML-inflation constructor. Only this one inflates the layout, wires both image clicks
	 * and fills the dialog labels, whose order matches positions 0, 1 and 2 in the item listener.
	 */
	public UploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.upload_imageview, this);
		mSelectImage = (ImageView) findViewById(R.id.select_image);
		mViewImage = (ImageView) findViewById(R.id.view_image);

		mSelectImage.setOnClickListener(ViewOnClick);
		mViewImage.setOnClickListener(ViewOnClick);

		picDialogContentList.add("拍照");
		picDialogContentList.add("从手机相册选择");
		picDialogContentList.add("取消");
	}

	/**
	 * Creates BitmapUtils at once; the other constructors leave it null until showImage or
	 * showIntentImage creates it.
	 */
	public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Overrides View.setId and keeps the value only in mID, which is what the IPhoto callbacks
	 * receive.
	 */
	public void setId(int id){
		mID = id;
	}
	
	public void setRemovePhotoListener(IPhoto listener) {
		mListener = listener;
	}

	View.OnClickListener ViewOnClick = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_image:
				createSelectPicDialog();
				break;
			case R.id.view_image:
				mListener.onShowBigPhoto(mID);
				break;
			case R.id.remove_image:
				mViewImage.setVisibility(View.GONE);
				mSelectImage.setVisibility(View.VISIBLE);
				mListener.onPhotoRemoved(mID);
				break;
			}
		}
	};
	/**
	 * 构建—— 选择图片 弹窗
	 */
	private void createSelectPicDialog() {
		dialogView = mInflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);

		DialogListviewAdapter adapter = new DialogListviewAdapter(mContext,
				picDialogContentList);
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle("选择图片");
		builder.setContentView(dialogView);
		CustomDialog dialog = builder.create();
		// isDestroyed exists only from API 17, so that check is version-guarded. Showing a dialog
		// for a destroyed or finishing Activity fails, so the method returns before show.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
			if(((Activity)mContext).isDestroyed()){
				return;
			}

		}
		if(((Activity)mContext).isFinishing()){
			return;
		}

		dialog.show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {
				if (pos == 0) {
					builder.dimiss();
					// 用于保存调用相机拍照后所生成的文件
					fileName = Utils.format.format(new Date()) + ".jpg";
					File file = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
					if(!file.exists()){
						file.mkdirs();
					}
					File camera = new File(SystemConstants.APP_SDCARD_PATH + "camera/",
							fileName);
					// 跳转到调用系统相机
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri contentUri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android 7.0以上需通过FileProvider获取Uri
						contentUri = FileProvider.getUriForFile(mContext,
								"com.up360.teacher.android.activity.fileprovider",camera);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}else{
						contentUri = Uri.fromFile(camera);
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
					((Activity) mContext).startActivityForResult(intent, REQUEST_TAKE_PHOTO);

				}else if (pos == 1) {
					builder.dimiss();
					Intent intent = new Intent(mContext,PhotoAlbumActivity.class);
					// Sends the list last given to setPhotos under the key "selected_photos".
					intent.putExtra("selected_photos", mPhotos);
					((Activity) mContext).startActivityForResult(intent, REQUEST_OPEN_PICTURE);
				} else if (pos == 2) {
					builder.dimiss();
				} 

			}
		});
	}
	
	public void setEditMode(boolean editMode)
	{
	}

	/**
	 * BitmapUtils loads the path into the preview, then the preview replaces the select button;
	 * editMode is not read.
	 */
	public void showImage(String path, boolean editMode) {
		if (bitmapUtils == null)
			bitmapUtils =  new BitmapUtils(mContext);
		bitmapUtils.display(mViewImage, path);
		mViewImage.setVisibility(View.VISIBLE);
		mSelectImage.setVisibility(View.GONE);

	}

	public void showIntentImage(String uriPath, boolean editMode) {
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(mViewImage, uriPath);
		mViewImage.setVisibility(View.VISIBLE);
		mSelectImage.setVisibility(View.GONE);
	}

	/**
	 * Looks up the MediaStore DATA column for the URI and returns the value from the first row.
	 */
	public String getPicturePath(Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = mContext.getContentResolver().query(uri,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}
	
	/**
	 * Meaningful only after the camera item was chosen; before that fileName is null and the path
	 * ends in "null".
	 */
	public String getPhotoPath() {
		return SystemConstants.APP_SDCARD_PATH + "camera/" + fileName;
	}

	/**
	 * A null argument keeps the current list; otherwise its elements are copied in, so later
	 * changes to the caller's list don't reach mPhotos.
	 */
	public void setPhotos(ArrayList<PictureBean> photos) {
		if (photos != null) {
			mPhotos.clear();
			mPhotos.addAll(photos);
		}
	}
}
