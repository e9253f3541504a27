/*
 * Full-screen viewer over a list of pictures copied from the launching intent. show() is the one
 * place that checks the index, sets the title and loads the image. Taps and deletions change
 * mIndex or mPictures and then call it. Every way out goes through finishWithList, which hands
 * back the edited list only in edit mode.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.PictureBean;

import java.util.ArrayList;

/**
 * 查看大图。extras: "picture_list"（ArrayList&lt;PictureBean&gt;）、"picture_index"、"is_edit_mode"、"name"（标题）。
 * 点图片看下一张；编辑模式下右上角“删除”去掉当前图片，返回时把剩下的列表以 RESULT_OK 交回。
 */
public class ShowBigImageActivity extends BaseActivity {
	private ArrayList<PictureBean> mPictures = new ArrayList<PictureBean>();
	private int mIndex;
	private boolean mEditMode;
	private String mName;
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_show_big_image);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.getSerializable("picture_list") != null) {
				// The pictures are copied into this activity's own list, so deletions never change
				// the list object taken from the extras.
				mPictures.addAll((ArrayList<PictureBean>) b.getSerializable("picture_list"));
			}
			// Defaults to 0 when absent; show() resets any out-of-range value to 0.
			mIndex = b.getInt("picture_index");
			mEditMode = b.getBoolean("is_edit_mode");
			mName = b.getString("name");
		}
		init();
	}

	@Override
	protected void loadViewLayout() {
		mImage = (ImageView) findViewById(R.id.big_image);
		if (mEditMode) {
			showRightBtn("删除");
		}
	}

	@Override
	protected void initData() {
		show();
	}

	private void show() {
		// An empty list closes the screen, for example after the last picture is deleted; in edit
		// mode the empty list is returned.
		if (mPictures.isEmpty()) {
			finishWithList();
			return;
		}
		if (mIndex < 0 || mIndex >= mPictures.size()) {
			mIndex = 0;
		}
		// Without a name the title is a counter: index 1 of 3 pictures shows "2/3".
		setTitleText(TextUtils.isEmpty(mName) ? (mIndex + 1) + "/" + mPictures.size() : mName);
		PictureBean p = mPictures.get(mIndex);
		// A local image path takes priority over the url. If both are empty, the view keeps
		// whatever image it showed before.
		String src = !TextUtils.isEmpty(p.getImagePath()) ? p.getImagePath() : p.getUrl();
		if (!TextUtils.isEmpty(src)) {
			bitmapUtils.display(mImage, src);
		}
	}

	@Override
	protected void setListener() {
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps to the first picture after the last: with 3 pictures, index 2 becomes
				// (2+1)%3 = 0. Math.max keeps the divisor at least 1.
				mIndex = (mIndex + 1) % Math.max(1, mPictures.size());
				show();
			}
		});
		if (mEditMode) {
			getTabRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal shifts the next picture into mIndex. If the last picture was
					// removed, mIndex equals the new size and show() resets it to 0.
					mPictures.remove(mIndex);
					show();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		finishWithList();
	}

	@Override
	public void backBtnOnclick(View view) {
		finishWithList();
	}

	private void finishWithList() {
		// Outside edit mode no result is set, so the caller gets the default canceled result.
		if (mEditMode) {
			Intent data = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("picture_list", mPictures);
			data.putExtras(b);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No messages are handled here; returning false leaves them unhandled.
		return false;
	}
}
