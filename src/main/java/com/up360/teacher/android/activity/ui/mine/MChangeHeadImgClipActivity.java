/*
 * Lets the user pick a new avatar and crop it to a square frame. While the layout loads, the
 * screen launches either the system camera (type "take_photo") or the gallery picker.
 * onActivityResult turns the result into a local file path and decodes it into a bitmap. It then
 * waits for layout before initClipView adds a ClipView overlay and scales and centres the image
 * behind the frame. Touch gestures move and pinch-zoom the image through a shared Matrix. The
 * preview button captures the screen, crops it to the frame and passes the bytes as JPEG to
 * MChangeHeadImgPreviewActivity.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ClipView;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

public class MChangeHeadImgClipActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult matches them to decide where the
	 * image path comes from.
	 */
	private final int PICTURE = 2;
	private final int CAMERA = 1;

	@ViewInject(R.id.change_head_img_clip_img)
	private ImageView clipImageView;
	private TextView tabRightBtn;
	private Bitmap bitmap;
	private ClipView clipview;
	private String fileName;
	private String type;

	// 不同类型的触摸事件编号
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * onTouch sets this to DRAG when the first finger goes down and to ZOOM when a second finger
	 * lands more than 10 px from the first. It returns to NONE when any finger lifts.
	 */
	private int mode = NONE;

	/**
	 * matrix is the live transform of the image. savedMatrix is a snapshot taken at the start of a
	 * gesture, and start, mid and oldDist hold that gesture's starting finger data.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	private String changeHeadOperateType;//改变头像的操作类型:change_my_head_img修改我的头像，change_child_head_img修改子女的头像
	private long childId;
	private String operationType;//操作类型，如修改update_child
	private int isUp360Accout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_change_head_img_clip);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		tabRightBtn = getTabRightButton();
		tabRightBtn.setTextSize(18);
		tabRightBtn.setText("预览");
		// The "type" and "changeHeadOperateType" extras must be present, because equals is called
		// on both.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		changeHeadOperateType = bundle.getString("changeHeadOperateType");
		isUp360Accout = bundle.getInt("isUp360Accout");
		// childId is read only for a child avatar update and otherwise stays 0. operationType
		// stays null unless the operation type is change_child_head_img.
		if(changeHeadOperateType.equals("change_child_head_img")){
			operationType = bundle.getString("operationType");
			if(operationType.equals("update_child")){
				childId = bundle.getLong("childId", 0);
			}
		}
		if (type.equals("take_photo")) {
			// The name is built from the current time and stored in a field so onActivityResult
			// can rebuild the same path after the camera writes to it.
			fileName = Utils.format.format(new Date()) + ".jpg";
			File file = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
			if (!file.exists()) {
				file.mkdirs();
			}
			File tempFile= new File(SystemConstants.APP_SDCARD_PATH + "camera/", fileName);
			// 设定系统的相机程序
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = Uri.fromFile(tempFile);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//7.0以上调用 FileProvider
				imageUri = FileProvider.getUriForFile(context, "com.up360.teacher.android.activity.fileprovider", tempFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //对目标应用临时授权该Uri所代表的文件
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 启动系统相机activity
			startActivityForResult(intent, CAMERA);
		} else {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentFromGallery, PICTURE);
		}
	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
		clipImageView.setOnTouchListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, closes this screen.
		if (resultCode == RESULT_OK) {
			// If external storage is not mounted, nothing is loaded and the screen stays open with
			// only a log line.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String fileSrc = "";
				if (requestCode == CAMERA) {
					fileSrc = SystemConstants.APP_SDCARD_PATH + "camera/"
							+ fileName;
				} else if (requestCode == PICTURE) {
					Uri selectedImage = data.getData();
					fileSrc = selectedImage.toString();
					// 非file:开头的Uri需查询真实路径
					if (!fileSrc.contains("file:")) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null, null);
						// An unreadable pick leaves nothing to crop, like a cancelled one.
						if (cursor == null) {
							finish();
							return;
						}
						try {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							// Finishes when the query returns no row, lacks the DATA column, or
							// holds null there.
							if (!cursor.moveToFirst() || columnIndex < 0 || cursor.isNull(columnIndex)) {
								finish();
								return;
							}
							fileSrc = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
					}
				} else {
					finish();
				}
				if (fileSrc.contains("file:")) {
					bitmap = FileUtil.getBitmapOfLocalImage(fileSrc.substring(5, fileSrc.length() ));
				} else {
					bitmap = FileUtil.getBitmapOfLocalImage(fileSrc);
				}

				// 等待View绘制完成
				ViewTreeObserver viewTreeObserver = clipImageView
						.getViewTreeObserver();
				// getTop() is only meaningful after layout. The listener removes itself so that
				// initClipView runs once.
				viewTreeObserver
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								clipImageView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								initClipView(clipImageView.getTop(), bitmap);
							}
						});
			} else {
				Log.v("TestFile",
						"SD card is not avaiable/writeable right now.");
			}
		} else {
			finish();
		}
	}

	/**
	 * 初始化截图区域，并将源图按裁剪框比例缩放
	 * @param top
	 */
	private void initClipView(int top,final Bitmap bitmap) {
		clipImageView.setImageBitmap(bitmap);
		// ClipView knows its frame geometry only after it has drawn, so the scaling below waits
		// for its draw-complete callback.
		clipview = new ClipView(MChangeHeadImgClipActivity.this);
		clipview.setCustomTopBarHeight(top);
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
			public void onDrawCompelete() {
				clipview.removeOnDrawCompleteListener();
				int clipLeftMargin = clipview.getClipLeftMargin();
				int clipTopMargin = clipview.getClipTopMargin();
				int height = clipview.getClipHeight();
				int width = clipview.getClipWidth();
				int borderCenterX = clipLeftMargin + width / 2;
				int borderCenterY = clipTopMargin + height / 2;
				if (bitmap != null) {
					int bitmapHeight = bitmap.getHeight();
					int bitmapWidth = bitmap.getWidth();
					// Portrait and square images are scaled to the frame width, and landscape
					// images to the frame height. For a 300×300 frame, a 600×400 bitmap gets
					// 300/400 = 0.75 and becomes 450×300. A 400×600 bitmap gets 300/400 = 0.75 and
					// becomes 300×450.
					float scale = 1f * width / bitmapWidth;
					if (bitmapWidth > bitmapHeight) {
						scale = 1f * height / bitmapHeight;
					}
					float scaledWidth = scale * bitmapWidth;
					float scaledHeight = scale * bitmapHeight;
					// Computed as if the scaled image sits at x 0 and y equal to the top bar
					// height. The translation then moves that centre onto the frame centre.
					float imageCenterX = scaledWidth / 2f;
					float imageCenterY = clipview.getCustomTopBarHeight()
							+ scaledHeight / 2f;
					clipImageView.setScaleType(ImageView.ScaleType.MATRIX);
					matrix.postScale(scale, scale);
					matrix.postTranslate(borderCenterX - imageCenterX,
							borderCenterY - imageCenterY);
					clipImageView.setImageMatrix(matrix);
					clipImageView.setImageBitmap(bitmap);
				} else{
					ToastUtil.show(context,"当前图片不可用");
					System.out.println("头像图片异常");
				}
			}
		});
		// The overlay is added on top of the existing content and fills the window.
		addContentView(clipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void initData() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// 处理拖动事件
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Ignores second fingers closer than 10 px, which keeps newDist/oldDist away from
				// division by a tiny distance.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Each move rebuilds from the gesture's starting snapshot, so the offset is
					// the total travel since the finger went down and not a sum of per-event
					// steps.
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);// 移动
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Moving the fingers from 100 px apart to 150 px apart gives 1.5, scaled
						// about the starting midpoint.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);// 缩放
					}
				}
				break;
		}
		// The matrix is reapplied after every event type, including down and up.
		view.setImageMatrix(matrix);
		// Returning true keeps this view receiving the rest of the gesture's events.
		return true;
	}

	/** 触碰两点间距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 取手势中心点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_right_btn:
				// getBitmap returns null when the ClipView was never created, for example when no
				// image result arrived.
				Bitmap bm = getBitmap();
				if(bm==null){
					ToastUtil.show(context,"向上网教师已被禁止调用相机，可前往权限管理中设置");
					return;
				}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The cropped bitmap travels to the preview screen as a JPEG byte array at quality 50.
			bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			byte[] bitmapByte = baos.toByteArray();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MChangeHeadImgPreviewActivity.class);
			intent.putExtra("bitmap", bitmapByte);
			intent.putExtra("changeHeadOperateType", changeHeadOperateType);
			intent.putExtra("operationType",operationType);
			intent.putExtra("isUp360Accout",isUp360Accout);
			// The && checks the operation type first, so operationType is compared only when it
			// was read in loadViewLayout.
			if(changeHeadOperateType.equals("change_child_head_img") && operationType.equals("update_child")){
				intent.putExtra("childId", childId);
			}
			startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Captures the whole decor view as it appears on screen, including the overlay, then crops the
	 * frame rectangle out of it. The frame margins are measured below the status bar, so rect.top
	 * is added to shift them into decor-view coordinates.
	 */
	private Bitmap getBitmap() {
		// 获取屏幕
		View dView = getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeights = rect.top;
		Bitmap bmp = null;
		if (clipview != null) {
			bmp = Bitmap
					.createBitmap(dView.getDrawingCache(),
							clipview.getClipLeftMargin(),
							clipview.getClipTopMargin() + statusBarHeights,
							clipview.getClipWidth(),
							clipview.getClipHeight());
			// The drawing cache is released only when a crop was made.
			dView.destroyDrawingCache();
		}
		return bmp;
	}

}
