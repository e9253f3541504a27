/*
 * Shows every image of a list of homework questions in one swipeable pager and hands the question
 * list, with any select flags changed here, back to the caller as the result. initData reads the
 * questions from the launch extras, builds one PhotoView per image URL in question order, and
 * records each question's image count in list. Those counts turn a (question, sub-image) pair into
 * a flat page number and back again. Page changes update mPosition, mIndex, the title and the
 * select icon, and the right tab toggles the current question's select flag. The back key, the
 * back button and a tap on a loaded image each return the questions under "questions" with
 * RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.OnlineHomeworkQuestionAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkQuestionImages extends BaseActivity implements ViewPager.OnPageChangeListener {

    private HackyViewPager mHackyViewPager;
    /**
     * Key under which the pager's locked state is read back when the activity is recreated.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    private ArrayList<PhotoView> mPhotoviews = new ArrayList<PhotoView>();
    /**
     * Shared transparent first layer of every fade-in transition.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    private ArrayList<OnlineHomeworkQuestionBean> mQuestions;
    /**
     * Index into mQuestions of the question now shown; the select toggle and showSelectIcon act on
     * it.
     */
    private int mPosition;
    /**
     * Sub-image number within that question: initData uses it as 0-based, while onPageSelected
     * stores a 1-based value.
     */
    private int mIndex;
    private boolean mForSelect = false;
    /**
     * Image count per question, indexed like mQuestions; the pager has one page per image, in this
     * order.
     */
    private int[] list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oh_homework_question_images);
        mHackyViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // Restores the pager lock only when rebuilding from saved state; a fresh launch keeps the
        // pager's default.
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
        this.getTabRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is changed on the bean inside mQuestions, so it reaches the caller with
                // the returned list.
                mQuestions.get(mPosition).setSelect(!mQuestions.get(mPosition).isSelect());
                showSelectIcon();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // Requires extras holding "questions"; "for_select" falls back to false and
        // "position"/"index" to 0 when absent.
        mForSelect = bundle.getBoolean("for_select");
        mPosition = bundle.getInt("position");
        mIndex = bundle.getInt("index");
        mQuestions = (ArrayList<OnlineHomeworkQuestionBean>) bundle.getSerializable("questions");
        list = new int[mQuestions.size()];
        for (int i = 0; i < mQuestions.size(); i ++) {
            // A question with no images adds no pages but still takes a 0 entry in list, so list
            // stays aligned with mQuestions.
            int count = mQuestions.get(i).getQuestionImg().size();
            list[i] = count;
            for (int j = 0; j < count; j ++) {
                final PhotoView photoview = new PhotoView(context);
                final String url = mQuestions.get(i).getQuestionImg().get(j);
                // The scale type marks the load state: display sets FIT_CENTER on success, so a
                // tap closes with the result, and CENTER on failure, so a tap retries the load.
                photoview.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        PhotoView view1 = (PhotoView) view;
                        if (view1.getScaleType().equals(ImageView.ScaleType.FIT_CENTER)){
                            Intent intent = new Intent();
                            intent.putExtra("questions", mQuestions);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (view1.getScaleType().equals(ImageView.ScaleType.CENTER)) {
                            //refresh
                            display(photoview, url);
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                photoview.setLayoutParams(layoutParams);
                display(photoview, url);
                mPhotoviews.add(photoview);
            }
        }
        SamplePagerAdapter adapter = new SamplePagerAdapter(mPhotoviews);
        mHackyViewPager.setAdapter(adapter);
        // Start page is the image count of all earlier questions plus mIndex; e.g. list {1,3,2},
        // mPosition 2, mIndex 1 gives 1+3+1 = page 5.
        int count = 0;
        for (int i = 0; i < mPosition; i ++) {
            count += list[i];
        }
        count += mIndex;
        mHackyViewPager.setCurrentItem(count);
        mHackyViewPager.setOnPageChangeListener(this);
        // A question with several images is titled as a combined question with its sub-number; one
        // with a single image shows its type name.
        if (list[mPosition] > 1) {
            setTitleText((mPosition + 1) + "、组合题(第" + (mIndex + 1) + "小题)");
        } else {
            setTitleText((mPosition + 1) + "、" + OnlineHomeworkQuestionAdapter.getQuestionType(mQuestions.get(mPosition).getType()));
        }
        showSelectIcon();
    }



    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("questions", mQuestions);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Walks list to turn a 0-based page into question and 1-based sub-image; e.g. list
        // {1,3,2}, page 4: tmp 5, minus 1 is 4, minus 3 is 1, so question index 2, sub-image 1.
        // Zero-count questions are always skipped because tmp minus 0 stays positive.
        int tmp = i + 1;
        for (int j = 0; j < list.length; j ++) {
            if (tmp - list[j] > 0) {
                tmp -= list[j];
            } else {
                if (list[j] > 1) {
                    setTitleText((j + 1) + "、组合题(第" + tmp + "小题)");
                } else {
                    setTitleText((j + 1) + "、" + OnlineHomeworkQuestionAdapter.getQuestionType(mQuestions.get(j).getType()));
                }
                mPosition = j;
                mIndex = tmp;
                showSelectIcon();
                break;
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pages over PhotoViews built in advance: instantiateItem attaches the existing view and
     * destroyItem only detaches it, so a view and its loaded image are reused when swiped back
     * into range.
     */
    static class SamplePagerAdapter extends PagerAdapter {

        private List<PhotoView> views;
        public SamplePagerAdapter(List<PhotoView> views){
            this.views = views;
        }
        public int getCount() {
            return views.size();
        }

        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = views.get(position);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView ;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Loads the URL through bitmapUtils and sets the scale type the tap listener reads; a failed
     * load shows the network error image instead.
     */
    private void display(final PhotoView photoview, final String url) {
        bitmapUtils.display(photoview, url, new BitmapLoadCallBack<PhotoView>() {
            @Override
            public void onLoadCompleted(PhotoView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                container.setScaleType(ImageView.ScaleType.FIT_CENTER);
                fadeInDisplay(container, bitmap);
            }

            @Override
            public void onLoadFailed(PhotoView container, String uri, Drawable drawable) {
                container.setScaleType(ImageView.ScaleType.CENTER);
                container.setImageResource(R.drawable.wifi_exception_prompt);
            }
        });
    }

    /**
     * Fades the bitmap in over 500 ms, drawn from the shared transparent layer.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
                TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * Outside select mode the right tab is hidden, so its click listener cannot fire.
     */
    private void showSelectIcon() {
        if (mForSelect) {
            if (mQuestions.get(mPosition).isSelect()) {
                this.getTabRightView().setImageResource(R.drawable.selected_on_bar);
            } else {
                this.getTabRightView().setImageResource(R.drawable.unselect_on_bar);
            }
        } else {
            this.getTabRightView().setVisibility(View.GONE);
        }
    }

    /**
     * This screen uses no messages.
     */
    @Override
    public boolean handleMessage(final Message msg) {
        return false;
    }

    /**
     * Same result as the back key: the current question list with RESULT_OK.
     */
    @Override
    public void backBtnOnclick(View view) {
        Intent intent = new Intent();
        intent.putExtra("questions", mQuestions);
        setResult(RESULT_OK, intent);
        finish();
    }
}
