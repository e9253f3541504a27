/*
 * Previews the photos picked for a homework in a swipeable pager and lets the user drop some
 * before confirming. On creation it copies the shared Bimp bitmaps, paths and max into private
 * lists, builds one full-screen ImageView per bitmap and opens the pager at the "ID" extra. Delete
 * edits only these private copies, and remembers each dropped file name. Confirm writes the copies
 * back to Bimp and only then deletes the remembered files. Leaving any other way leaves Bimp and
 * the files untouched, except when the last photo is deleted, which clears Bimp at once.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.Bimp;
import com.up360.teacher.android.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序说明 : 预览照片界面
 */
public class HPreviewImageActivity extends BaseActivity implements View.OnClickListener  {
	/**
	 * One view per bitmap, built lazily by createImgViews; its indexes match photoBitmaps and
	 * photoPathList, and every delete removes the same index from all three.
	 */
	private ArrayList<View> photoList = null;
	private List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
	private List<String> photoPathList = new ArrayList<String>();
	private ViewPager pager ;
	private int currentId;
	private int selectedIndex;
	private int max;
	private MyPageAdapter adapter;
	
	/**
	 * Base names without extension of photos removed in this screen; the files are deleted only on
	 * confirm.
	 */
	private List<String> delPhotoFileNameList = new ArrayList<String>();
	
	private Button confimButton;
	private Button deleteButton;
	private RelativeLayout bottomPhotoLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_preview_image);
		// Copy element by element so deletions here do not change Bimp until confirm.
		currentId =  getIntent().getExtras().getInt("ID");
		for (int i = 0; i < Bimp.bmp.size(); i++) {
			photoBitmaps.add(Bimp.bmp.get(i));
		}
		for (int i = 0; i < Bimp.selectedPhotoPathList.size(); i++) {
			photoPathList.add(Bimp.selectedPhotoPathList.get(i));
		}
		max = Bimp.max;
		findById();
	}
	
	private void findById() {
		bottomPhotoLayout = (RelativeLayout) findViewById(R.id.show_photo_layout);
		bottomPhotoLayout.setBackgroundColor(0x70000000);
		deleteButton = (Button) findViewById(R.id.show_photo_delete_btn);
		deleteButton.setOnClickListener(this);
		confimButton = (Button) findViewById(R.id.show_photo_confim_btn);
		confimButton.setOnClickListener(this);
		
		pager = (ViewPager) findViewById(R.id.show_photo_viewpager);
		// The listener is attached before setCurrentItem so that the starting page can update
		// selectedIndex.
		pager.setOnPageChangeListener(pageChangeListener);
		for (int i = 0; i < photoBitmaps.size() ; i++) {
			createImgViews(photoBitmaps.get(i));
		}
		adapter = new MyPageAdapter(photoList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentId);
	}

	/**
	 * 创建图片ImageView
	 */
	private void createImgViews(Bitmap bm) {
		if(photoList == null) {
			photoList = new ArrayList<View>();
		} 
		ImageView img = new ImageView(this);
		img.setBackgroundColor(0xff000000);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		photoList.add(img);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_photo_delete_btn:
			// Removing the last remaining photo empties the shared state, zeroes max and deletes
			// the whole camera folder instead of leaving an empty pager.
			if(photoList.size() == 1) {
				Bimp.bmp.clear();
				Bimp.selectedPhotoPathList.clear();
				Bimp.max = 0;

				FileUtil.deleteDir(SystemConstants.APP_SDCARD_PATH+"camera/");
				finish();
			} else {
				
				// Takes the text between the last "/" and the last "."; for example
				// "/x/camera/123.JPEG" gives "123", which confirm turns back into "123.JPEG".
				String photoFileName = photoPathList.get(selectedIndex).substring(photoPathList.get(selectedIndex).lastIndexOf("/")+1, photoPathList.get(selectedIndex).lastIndexOf("."));
				photoBitmaps.remove(selectedIndex);
				photoPathList.remove(selectedIndex);
				delPhotoFileNameList.add(photoFileName);
				max = max - 1;
				// The pager's child views are cleared here; because getItemPosition returns
				// POSITION_NONE, notifyDataSetChanged then rebuilds every page from the shortened
				// list.
				pager.removeAllViews();
				photoList.remove(selectedIndex);
				adapter.setListViews(photoList);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.show_photo_confim_btn:
			// Bimp now holds these lists directly, so its state reflects every delete made here.
			Bimp.bmp = photoBitmaps;
			Bimp.selectedPhotoPathList = photoPathList;
			Bimp.max = max;
			for (int i = 0; i < delPhotoFileNameList.size(); i++) {
				FileUtil.delFile(SystemConstants.APP_SDCARD_PATH+"camera/"+delPhotoFileNameList.get(i)+".JPEG");
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 页卡切换监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			// selectedIndex is the index that delete removes. It changes only when a page is selected.
			selectedIndex = arg0;
		}

	};

	/**
	 * 图片页适配器
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;

		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			// Count is cached, so setListViews must be called again after the list changes before
			// notifyDataSetChanged.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		public int getItemPosition(Object object) {
			// Reports every page as gone so the pager discards and re-adds all views after a
			// change, keeping removed photos off screen.
			return POSITION_NONE;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(arg1 % size));
		}

		public void finishUpdate(View arg0) {
		}

		public Object instantiateItem(View arg0, int arg1) {
			// If adding the view fails, for example because it is still attached to the pager, the
			// error is ignored and the same view is still returned as the page key.
			try {
				((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);
			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, so a plain identity check matches them.
			return arg0 == arg1;
		}
	}

	
	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
}
