/*
 * A banner carousel for advertisement images. It shows either a single static image or an
 * endlessly paging ViewPager with position dots, and reports taps through Callback with the
 * matching AdvertiseBean. setData sizes the views from the source aspect ratio, rebuilds the page
 * and dot views, and enables autoplay. A background thread started in the constructor posts
 * MSG_PLAY_AD every four seconds while mPlaying is true, and handleMessage advances mPosition on
 * the handler's thread. Dragging clears mPlaying and returning to idle sets it again; destroy()
 * sets the flag that ends the thread after its next tick.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.AdvertiseBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class AdvertiseView extends RelativeLayout implements Handler.Callback{
    public Handler handler;

    private Context mContext;
    private View mParentView;

    private CustomViewpagerView mViewPager;
    private RelativeLayout rlAdvertise;
    private ImageView ivDefaultAdvertise;
    private LocalImageView ivAdvertise;
    private MyAdapter mAdapter;
    private ArrayList<LocalImageView> mAdViewList = new ArrayList<LocalImageView>();
    private ArrayList<ImageView> mDotList = new ArrayList<ImageView>();
    private LinearLayout llDots;
    private ArrayList<AdvertiseBean> mAds = new ArrayList<>();

    private final int MSG_PLAY_AD = 1;
    /**
     * Lists shorter than this (two or three ads) get two page views per ad, so three ads produce
     * six views, while the dots stay one per ad.
     */
    private final int MIN_COUNT = 4;

    private boolean mPlaying = false;
    private boolean mDestroy = false;

    /**
     * This is the adapter page index, not the ad index. It grows with each timer tick or is set by
     * page selection, and a modulo by the list size picks the view, the ad and the dot.
     */
    private int mPosition;

    private Callback mCallback;

    public AdvertiseView(Context context) {
        this(context, null);
    }

    public AdvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.view_advertises, null);
        addView(mParentView);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        ivAdvertise = (LocalImageView) mParentView.findViewById(R.id.iv_advertise);
        mViewPager = (CustomViewpagerView) mParentView.findViewById(R.id.cvv_advertises);
        rlAdvertise = (RelativeLayout) mParentView.findViewById(R.id.rl_advertise);
        llDots = (LinearLayout)mParentView.findViewById(R.id.ll_advertises_dot);
        ivDefaultAdvertise = (ImageView) mParentView.findViewById(R.id.default_advertise);

        mAdapter = new MyAdapter();
        mViewPager.setAdapter(mAdapter);

        handler = new Handler(this);

        // The autoplay thread starts before any data is set; it posts nothing until mPlaying
        // becomes true.
        playThread.start();
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot at position % dot count; for example, page 7 with 3 dots
                // lights dot 1. There is one dot per ad, so this matches the ad that
                // mAds.get(position % mAds.size()) reports on a tap.
                if(mAdViewList.size() > 0) {
                    mPosition = position;
                    for (int i = 0; i < mDotList.size(); i++) {
                        View view = mDotList.get(i);
                        if (i == mPosition % mDotList.size()) {
                            view.setBackgroundResource(R.drawable.viewpager_play_1);
                        } else {
                            view.setBackgroundResource(R.drawable.viewpager_play_0);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only IDLE and DRAGGING change autoplay. SETTLING leaves the flag as it was, so a
                // timer tick during settling can still advance the page.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        mPlaying = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mPlaying = false;
                        break;
                }
            }
        });
    }

    public void setData(final ArrayList<AdvertiseBean> list, float oriWidth, float oriHeight, float width, boolean isShowDot) {
        // A null or empty list hides the carousel and shows the default image, and leaves the
        // previous views and mAds as they were.
        if(list== null || list.size() == 0) {
            rlAdvertise.setVisibility(GONE);
            ivDefaultAdvertise.setVisibility(VISIBLE);
            return;
        }
        rlAdvertise.setVisibility(VISIBLE);

        // A zero width falls back to 750, and the height keeps the source aspect ratio: a 750x300
        // original at width 375 gives 375x150.
        if(width == 0.0f) {
            width = 750.0f;
        }

        int rlWidth = (int) (width);
        int rlHeight = (int) (oriHeight * (width / oriWidth));

        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = rlWidth;
        lp.height = rlHeight;
        mViewPager.setLayoutParams(lp);

        RelativeLayout.LayoutParams rlLp = (LayoutParams) ivAdvertise.getLayoutParams();
        rlLp.width = rlWidth;
        rlLp.height = rlHeight;
        ivAdvertise.setLayoutParams(rlLp);

        // The inflated root received the default RelativeLayout params from addView in the
        // constructor, which is why this cast holds.
        RelativeLayout.LayoutParams rlLp2 = (LayoutParams) mParentView.getLayoutParams();
        rlLp2.height = rlHeight;
        mParentView.setLayoutParams(rlLp2);
        ivDefaultAdvertise.setVisibility(GONE);

        // mAds is copied so that click callbacks resolve against this copy rather than the
        // caller's list.
        mAds.clear();
        mAds.addAll(list);
        rlAdvertise.setVisibility(VISIBLE);
        int count = list.size();
        // With one ad the pager and dots are hidden and a single static image takes the tap.
        if(count == 1) {
            mViewPager.setVisibility(View.GONE);
            llDots.setVisibility(View.GONE);
            ivAdvertise.setVisibility(View.VISIBLE);
            ivAdvertise.setData(list.get(0).getImage());
            ivAdvertise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null) {
                        mCallback.onAdvertiseClick(mAds.get(0));
                    }
                }
            });
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            llDots.setVisibility(View.VISIBLE);
            ivAdvertise.setVisibility(View.GONE);

            boolean isSmall;
            int imgCount;
            if(count < MIN_COUNT) {
                isSmall = true;
                imgCount = count * 2;
            } else {
                isSmall = false;
                imgCount = count;
            }

            mAdViewList.clear();
            for (int i = 0; i < imgCount; i++) {
                LocalImageView view = new LocalImageView(mContext);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
                params.height = rlHeight;
                params.width = rlWidth;
                view.setLayoutParams(params);

                // In the doubled case, view i always shows ad i % count; with 3 ads, view 4 shows
                // ad 1.
                if (isSmall) {
                    if(i >= count) {
                        view.setData(list.get(i - count).getImage());
                    } else {
                        view.setData(list.get(i).getImage());
                    }
                } else {
                    view.setData(list.get(i).getImage());
                }

                mAdViewList.add(view);
            }
            mDotList.clear();
            llDots.removeAllViews();
            // One dot per ad is created, with the first highlighted. Margins of 10dp right and 7dp
            // bottom are converted through DesUtils.dip2px.
            for (int i = 0; i < count; i++) {
                ImageView view = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DesUtils.dip2px(mContext, 10), DesUtils.dip2px(mContext, 7));
                view.setLayoutParams(params);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.viewpager_play_1);
                } else {
                    view.setBackgroundResource(R.drawable.viewpager_play_0);
                }

                mDotList.add(view);
                llDots.addView(view);
            }

            // Dots are hidden but stay in mDotList, so onPageSelected keeps updating them.
            if(!isShowDot) {
                llDots.setVisibility(View.GONE);
            }

            // Because getItemPosition returns POSITION_NONE, this makes the pager drop its current
            // pages and instantiate them again from the new mAdViewList.
            mAdapter.notifyDataSetChanged();
            mPlaying = true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the looper of the thread that built the view and moves the pager one page
        // forward. Returning false lets the plain Handler's own no-op handleMessage run too.
        if (msg.what == MSG_PLAY_AD) {
            mPosition = mPosition + 1;
            mViewPager.setCurrentItem(mPosition);
        }
        return false;
    }

    Thread playThread = new Thread() {
        public void run() {
            // Each tick sleeps 4 seconds. An interrupt ends the loop, and mDestroy is only checked
            // after a tick, so destroy() takes effect within about one interval.
            while(true) {
                try {
                    Thread.sleep(4000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if(mPlaying) {
                    handler.sendEmptyMessage(MSG_PLAY_AD);
                }
                if(mDestroy) {
                    break;
                }
            }
        }
    };

    public void destroy() {
        mDestroy = true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A non-empty list reports Integer.MAX_VALUE pages so forward paging never reaches an
            // end; positions map onto views and ads by modulo.
            if(mAdViewList.size() > 0) {
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(mAdViewList.size() > 0) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            if(mAdViewList.size() > 0) {
                // Two positions that differ by a multiple of the view count ask for the same view
                // object. The view is detached from its current parent first, because adding a
                // view that already has a parent throws.
                final ImageView imageView = mAdViewList.get(position % mAdViewList.size());
                if (imageView.getParent() != null) {
                    // 保存ImageView当前的父控件
                    ViewPager parent = (ViewPager) imageView.getParent();
                    parent.removeView(imageView);
                }
                container.addView(imageView);

                // The listener is replaced on every instantiation, so a tap reports the ad for the
                // latest position. With doubled views the sizes differ but resolve to the same ad:
                // with 2 ads and 4 views, position 5 uses view 1, which shows ad 1, and mAds index
                // 1.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallback != null) {
                            mCallback.onAdvertiseClick(mAds.get(position % mAds.size()));
                        }
                    }
                });

                // The view itself is the page key, which matches the identity check in
                // isViewFromObject.
                return mAdViewList.get(position % mAdViewList.size());
            } else {
                return null;
            }
        }
    }

    public interface Callback {
        void onAdvertiseClick(AdvertiseBean advertisingCenter);
    }
}
