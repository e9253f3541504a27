/*
 * Shows the pictures passed in the start intent as a swipeable full-screen pager. It opens at the
 * requested index and the title shows the position as "n/total". initData builds one PhotoView per
 * picture up front and keeps them in mPhotoviews. The pager adapter only attaches and detaches
 * those same views. Tapping any picture finishes the screen with RESULT_OK and an empty intent.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;
import com.lidroid.xutils.ViewUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HackyViewPager;
import com.up360.teacher.android.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureList extends BaseActivity implements ViewPager.OnPageChangeListener{
    public static final String EXTRA_PICTURE_LIST = "picture_list";
    public static final String EXTRA_PICTURE_INDEX = "picture_index";
    public static final String EXTRA_IS_EDIT_MODE = "is_edit_mode";
    private static final String ISLOCKED_ARG = "isLocked";

    private HackyViewPager mHackyViewPager;
    private ArrayList<PhotoView> mPhotoviews = new ArrayList<PhotoView>();
    /**
     * A value of -1 means there is no picture to show. Otherwise it is the 0-based position of the
     * page opened first.
     */
    private int mIndex = -1;
    private boolean mForSelect = false;
    private ArrayList<PictureBean> mPhotos = new ArrayList<PictureBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_homework_attachment_images);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable(EXTRA_PICTURE_LIST) != null) {
                mPhotos.clear();
                mPhotos.addAll((ArrayList<PictureBean>)getIntent().getExtras().getSerializable(EXTRA_PICTURE_LIST));
            }
            // getInt gives 0 when the extra is absent, so a missing index opens the first picture.
            mIndex = getIntent().getExtras().getInt(EXTRA_PICTURE_INDEX);
            mForSelect = getIntent().getExtras().getBoolean(EXTRA_IS_EDIT_MODE);
        }
        mHackyViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // The pager lock is restored only when saved state exists; otherwise the pager keeps its
        // default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            mHackyViewPager.setLocked(isLocked);
        }
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        for (int i = 0; i < mPhotos.size(); i++) {
            PhotoView photoview = new PhotoView(context);
            photoview.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            photoview.setLayoutParams(layoutParams);
            // A non-empty URL wins over a local image path. If both are empty, the page stays
            // blank but is still added, so page positions stay aligned with mPhotos.
            if (mPhotos.get(i).getUrl() != null && !mPhotos.get(i).getUrl().equals("")) {
                bitmapUtils.display(photoview, mPhotos.get(i).getUrl());
            }else if(mPhotos.get(i).getImagePath() != null && !mPhotos.get(i).getImagePath().equals("")){
                bitmapUtils.display(photoview, mPhotos.get(i).getImagePath());
            }
            mPhotoviews.add(photoview);
        }
        mHackyViewPager.setAdapter(new SamplePagerAdapter(mPhotoviews));
        // An out-of-range index falls back to the first picture. For example, index 5 with 3
        // pictures gives the title "1/3", and an empty list gives -1 and the title "0/0".
        if (mIndex >= 0 && mIndex < mPhotos.size()) {
            mHackyViewPager.setCurrentItem(mIndex);
        } else {
            mIndex = mPhotos.isEmpty() ? -1 : 0;
        }
        // The listener is registered after the initial setCurrentItem, so that first jump does not
        // reach onPageSelected and the title is set on the next line instead.
        mHackyViewPager.setOnPageChangeListener(this);
        setTitleText((mIndex + 1) + "/" + mPhotos.size());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class SamplePagerAdapter extends PagerAdapter {

        /**
         * This is the activity's own mPhotoviews list, so the adapter and the activity share the
         * same views.
         */
        private List<PhotoView> views;

        public SamplePagerAdapter(List<PhotoView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = views.get(position);
            // Adds the view at full size, overriding the WRAP_CONTENT params given when it was
            // built.
            container.addView(photoView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached. It stays in views, so instantiateItem can attach it again
            // later.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == object;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page position to the 1-based count in the title, so position 0 of 4
        // shows "1/4".
        setTitleText((position + 1) + "/" + mPhotos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
