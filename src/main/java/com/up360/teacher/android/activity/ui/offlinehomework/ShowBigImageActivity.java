package com.up360.teacher.android.activity.ui.offlinehomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HackyViewPager;
import com.up360.teacher.android.bean.PictureBean;

import java.util.ArrayList;

/**
 * 查看大图：extras "picture_list"（ArrayList&lt;PictureBean&gt;）、"picture_index"、"is_edit_mode"、可选 "name"。
 * 标题为 "n/总数"（有 name 时在前面加上 name）。编辑模式下标题栏右侧“删除”去掉当前图片，
 * 返回时以 RESULT_OK 带回剩下的 "picture_list"。
 */
public class ShowBigImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private HackyViewPager mViewPager;
	private ArrayList<PictureBean> mPhotos = new ArrayList<PictureBean>();
	private int mIndex;
	private boolean mEditMode;
	private boolean mChanged;
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_homework_attachment_images);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getSerializable("picture_list") != null) {
				mPhotos.addAll((ArrayList<PictureBean>) extras.getSerializable("picture_list"));
			}
			mIndex = extras.getInt("picture_index");
			mEditMode = extras.getBoolean("is_edit_mode");
			mName = extras.getString("name");
		}
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		init();
	}

	@Override
	protected void loadViewLayout() {
		if (mEditMode) {
			showRightBtn("删除");
		}
	}

	@Override
	protected void initData() {
		mViewPager.setAdapter(new ImagePagerAdapter());
		if (mIndex < 0 || mIndex >= mPhotos.size()) {
			mIndex = 0;
		}
		mViewPager.setCurrentItem(mIndex);
		mViewPager.setOnPageChangeListener(this);
		showTitle();
	}

	@Override
	protected void setListener() {
		if (mEditMode) {
			getTabRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPhotos.isEmpty()) {
						return;
					}
					mPhotos.remove(mIndex);
					mChanged = true;
					if (mPhotos.isEmpty()) {
						finish();
						return;
					}
					mIndex = Math.min(mIndex, mPhotos.size() - 1);
					mViewPager.setAdapter(new ImagePagerAdapter());
					mViewPager.setCurrentItem(mIndex);
					showTitle();
				}
			});
		}
	}

	private void showTitle() {
		String position = (mPhotos.isEmpty() ? 0 : mIndex + 1) + "/" + mPhotos.size();
		setTitleText(mName == null ? position : mName + " " + position);
	}

	@Override
	public void finish() {
		if (mEditMode && mChanged) {
			Intent data = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("picture_list", mPhotos);
			data.putExtras(b);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mIndex = position;
		showTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(context);
			PictureBean picture = mPhotos.get(position);
			if (picture.getUrl() != null && !picture.getUrl().equals("")) {
				bitmapUtils.display(photoView, picture.getUrl());
			} else if (picture.getImagePath() != null && !picture.getImagePath().equals("")) {
				bitmapUtils.display(photoView, picture.getImagePath());
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
