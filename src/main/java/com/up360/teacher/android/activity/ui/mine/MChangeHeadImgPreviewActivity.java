/*
 * Shows the cropped avatar received as JPEG bytes and, on confirm, writes it to a fixed file and
 * moves on with that path. onCreate calls loadViewLayout and setListener directly. loadViewLayout
 * decodes the "bitmap" extra and reads the same operation-type extras the crop screen sends.
 * onClick saves the image through getPicPath and, for the user's own avatar, opens
 * MMyInfomationActivity with the saved path in a Bundle.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MChangeHeadImgPreviewActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.change_head_img_preview_img)
	private ImageView previewImage;

	private TextView tabRightBtn;

	private Bitmap bitmap;

	private String changeHeadOperateType;//改变头像的操作类型:change_my_head_img修改我的头像，change_child_head_img修改子女的头像
	private long childId;
	private String operationType;//操作类型，如修改update_child
	private int isUp360Accout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_change_head_img_preview);
		ViewUtils.inject(this);
		loadViewLayout();
		setListener();
	}

	@Override
	protected void loadViewLayout() {
		tabRightBtn = getTabRightButton();
		tabRightBtn.setTextSize(18);
		tabRightBtn.setText("确定");
		Intent intent = getIntent();
		if (intent != null) {
			// The "bitmap" extra must be present, since its length is read. decodeByteArray
			// returns null for bytes it cannot decode, which is why the image is set only when
			// non-null.
			byte[] bis = intent.getByteArrayExtra("bitmap");
			bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			changeHeadOperateType = intent.getStringExtra("changeHeadOperateType");
			isUp360Accout = intent.getIntExtra("isUp360Accout",0);
			// As on the crop screen, operationType and childId are read only for a child avatar
			// change.
			if(changeHeadOperateType.equals("change_child_head_img")){
				operationType = intent.getStringExtra("operationType");
				if(operationType.equals("update_child")){
					childId = intent.getLongExtra("childId",0);
				}
			}
		}
		if(bitmap!=null)
		previewImage.setImageBitmap(bitmap);
	}
	
	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			String path = getPicPath(bitmap);
			// A null path means the file could not be opened, so nothing further happens.
			if (path == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("path", path);
			// Only a change to the user's own avatar moves on to the next screen, with the saved
			// path under "path".
			if(changeHeadOperateType.equals("change_my_head_img")){
				activityIntentUtils.turnToNextActivity(
						MMyInfomationActivity.class, bundle);
			}else if(changeHeadOperateType.equals("change_child_head_img") && isUp360Accout==1){
			}
			
			break;

		default:
			break;
		}

	}
	
	/**
	 * Saves to the same fixed file every time, overwriting the previous one, as JPEG at quality
	 * 100. The stream is flushed and closed in finally. The method returns null only when the file
	 * cannot be opened for writing.
	 */
	public String getPicPath(Bitmap bitmap) {
        String path = "/sdcard/myImage/";
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        String fileName = path + "111.jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // 关闭流
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       return  fileName;
	}
	
	
}
