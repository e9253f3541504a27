/*
 * Shows a full-height popup with a banner image and a paged grid of shortcut tiles. The
 * constructor sizes the window, then loadViewLayout does the setup: it inflates the layout, puts
 * the user's latest activity notice in the banner, builds tile data from getData, splits that data
 * into GridView pages kept in mPages, and wires up the ViewPager and dot indicator. setListener
 * then connects the banner and close icon to onClick. Tapping a tile branches on the tile's label
 * text to open a screen with a Bundle, then dismisses the popup. MyPagerAdapter and MyAdapter both
 * read mPageCount and mPageSize, so loadViewLayout sets both before it builds any page.
 */
package com.up360.teacher.android.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.WebViewActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FGroupsListActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FNewNoticeActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HomeworkArrange;
import com.up360.teacher.android.bean.ActivityNoticeBean;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 首页更多
 */
@SuppressLint("ViewConstructor")
public class TabMorePopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private AutoAdjustHeightImageView imageView;
    private ImageView closeImage;
    private int mScreenWidth, mScreenHeight;
    /**
     * Fixed column count, so a page of 6 holds two rows and a page of 9 holds three rows.
     */
    private final int mColumnNum = 3; // 每页的列数
    /**
     * The initial value is replaced in loadViewLayout according to screen height.
     */
    private int mPageSize = 9; // 每页的格子最大数
    private ViewPager mViewPager;
    private LinearLayout mPageIndicateLayout;
    private int mPageCount = 0; // 总页数
    /**
     * Only used to pick the initially green dot; it stays 0 because page changes recolour the dots
     * directly instead of updating it.
     */
    private int mPageIndex = 0; // 第几页
    /**
     * One GridView per page, where the list index equals the pager position; the pager adapter
     * adds and removes these same instances rather than building new ones.
     */
    private ArrayList<GridView> mPages = new ArrayList<GridView>();
    private ActivityNoticeBean activityNoticeBean;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private BitmapUtils bitmapUtils;
    private ActivityIntentUtils activityIntentUtils;
    /**
     * Compared with "1" in getData to choose the tile set.
     */
    private String isSchoolAdminUser;

    @SuppressWarnings("deprecation")
    public TabMorePopup(Context context, int screenWidth, int screenHeight, int statusHeight, String isSchoolAdminUser) {
        super();
        this.context = context;
        this.isSchoolAdminUser = isSchoolAdminUser;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        // A non-null background lets the PopupWindow handle outside touches and the back key on
        // older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(screenHeight - statusHeight);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        // Must run before setListener, because setListener uses imageView and closeImage, which
        // are assigned here.
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        activityIntentUtils = new ActivityIntentUtils(context);
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_activity_notice_default);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_tab_more, null);
        closeImage = (ImageView) contentView.findViewById(R.id.tab_more_close_img);
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        mPageIndicateLayout = (LinearLayout) contentView.findViewById(R.id.page_indicate);

        // Forces the banner to the full screen width, with height wrapping its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView = (AutoAdjustHeightImageView) contentView.findViewById(R.id.tab_more_image);
        imageView.setLayoutParams(params);
        this.setContentView(contentView);

        //设置图片
        activityNoticeBean = MsgDbHelper.getInstance(context).getLastActivityNotice(sharedPreferencesUtils.getStringValues("userId"));
        if (activityNoticeBean != null) {
            // An empty image string shows the default drawable; a null image reaches display,
            // because "".equals(null) is false.
            if (!"".equals(activityNoticeBean.getImage())) {
                bitmapUtils.display(imageView, activityNoticeBean.getImage());
            } else {
                imageView.setBackgroundResource(R.drawable.img_tab_more_default);
            }
        } else {
            imageView.setBackgroundResource(R.drawable.img_tab_more_default);
        }

        List<Map<String, Object>> mData = getData();
        // Screens shorter than 960 px get 6 tiles per page (two rows); taller screens get 9.
        if (mScreenHeight < 960) {
            mPageSize = 6;
        } else {
            mPageSize = 9;
        }
        // Ceiling division: the 7 admin tiles with page size 6 give 1 + 1 = 2 pages, with page
        // size 9 they give 0 + 1 = 1 page, and 6 tiles with page size 6 give exactly 1 page.
        mPageCount = (mData.size() / mPageSize) + (mData.size() % mPageSize == 0 ? 0 : 1);
        mViewPager.setAdapter(new MyPagerAdapter());

        // Clearing first keeps each mPages index aligned with its page number.
        mPages.clear();
        for (int i = 0; i < mPageCount; i++) {
            // Declared final so the click listener can ask this particular page for its item.
            final GridView page = new GridView(context);
            page.setAdapter(new MyAdapter(context, mData, i));
            page.setNumColumns(mColumnNum);
            page.setSelector(R.drawable.dot_green);
            page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> item = (Map<String, Object>) page.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    // Dispatch matches the label text, so a label renamed in getData but not here
                    // leaves its tile only dismissing the popup.
                    if (item.get("text").equals("全校通知")) {
                        bundle.putInt("sendType", 2);
                        activityIntentUtils.turnToActivity(FNewNoticeActivity.class, bundle);
                    } else if (item.get("text").equals("学生通知")) {
                        bundle.putInt("sendType", 1);
                        activityIntentUtils.turnToActivity(FNewNoticeActivity.class, bundle);
                    } else if (item.get("text").equals("班级通知")) {
                        bundle.putInt("sendType", 0);
                        activityIntentUtils.turnToActivity(FNewNoticeActivity.class, bundle);
                    } else if (item.get("text").equals("群聊")) {
                        //打开群聊列表
                        bundle.putInt("chatType", 2);
                        activityIntentUtils.turnToActivity(FGroupsListActivity.class, bundle);
                    } else if (item.get("text").equals("同步作业")) {
                        //同步作业
                        bundle.putInt("sendType", 0);
                        // The for-result variants cast context to Activity and pass request codes
                        // 2, 3 and 4; a non-Activity context makes the cast throw
                        // ClassCastException.
                        activityIntentUtils.turnToActivityForReuslt((Activity) context, HomeworkArrange.class, bundle, 2);
                    } else if (item.get("text").equals("线下作业")) {
                        //线下作业
                        bundle.putInt("sendType", 1);
                        activityIntentUtils.turnToActivityForReuslt((Activity) context, com.up360.teacher.android.activity.ui.offlinehomework.HomeworkArrange.class, bundle, 3);
                    } else if (item.get("text").equals("口语作业")) {
                        //口语作业
                        bundle.putInt("sendType", 2);
                        activityIntentUtils.turnToActivityForReuslt((Activity) context, com.up360.teacher.android.activity.ui.englishspeakhomework.HomeworkArrange.class, bundle, 4);
                    }
                    // Runs after every tap, including one whose label matched no branch.
                    dismiss();
                }

            });
            mPages.add(page);
        }
        //事件监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Recolours every dot so that only the selected page's dot is green; it relies on
                // one indicator child per page.
                for (int i = 0; i < mPageCount; i++) {
                    if (position == i) {
                        ((ImageView) mPageIndicateLayout.getChildAt(i)).setImageResource(R.drawable.dot_green);
                    } else {
                        ((ImageView) mPageIndicateLayout.getChildAt(i)).setImageResource(R.drawable.dot_gray);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Dots are added only for two or more pages, so a single page shows no indicator and never
        // fires a page change.
        if (mPageCount > 1) {
            for (int i = 0; i < mPageCount; i++) { // 多几个页签就多一个imageview
                ImageView img = new ImageView(context);
                img.setPadding(5, 0, 5, 0);
                if (mPageIndex == i) {
                    img.setImageResource(R.drawable.dot_green);
                } else {
                    img.setImageResource(R.drawable.dot_gray);
                }
                mPageIndicateLayout.addView(img);
            }
        }
    }

    private void setListener() {
        imageView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * ViewPager的Adapter类
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached GridView without discarding it, so instantiateItem can add the
            // same view again later.
            container.removeView(mPages.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as its key, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPages.get(position));
            return mPages.get(position);
        }
    }

    /**
     * GridView的Adapter类
     *
     */
    private class MyAdapter extends BaseAdapter {

        private Context mContext;
        private List<Map<String, Object>> mData;
        private int mPageIndex = 0;

        public MyAdapter(Context context, List<Map<String, Object>> data, int pageIndex) {
            mContext = context;
            mData = data; // 全部数据
            mPageIndex = pageIndex; // 第几个页签
        }

        @Override
        public int getCount() {
            // When the data divides evenly, every page is full. Otherwise only the last page gets
            // the remainder: with 7 tiles and page size 6, page 0 shows 6 tiles and page 1 shows
            // 1.
            if (mData.size() % mPageSize == 0) {
                return mPageSize;
            } else { // 不是mPageSize的整数倍就只显示多余的
                if (mPageIndex == (mPageCount - 1)) { // 最后一页
                    return (mData.size() % mPageSize);
                } else {
                    return mPageSize;
                }
            }
        }

        @Override
        public Object getItem(int item) {
            // Maps a page-local index to the full list: with page size 6, item 0 on page 1 reads
            // index 6.
            return mData.get(mPageIndex * mPageSize + item);
        }

        @Override
        public long getItemId(int id) {
            // The id is that same global index.
            return mPageIndex * mPageSize + id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled convertView reuses its tagged holder, which avoids inflating and looking
            // up views again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_share_ex, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.share_image);
                viewHolder.label = (TextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The "image" entry holds an int resource id that was boxed in getData, hence the
            // Integer cast.
            viewHolder.image.setImageResource((Integer) mData.get(mPageIndex
                    * mPageSize + position).get("image"));
            viewHolder.label.setText(mData.get(mPageIndex * mPageSize + position).get("text")
                    .toString());
            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView label;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_more_image:
                // The banner opens the notice page only when a notice was loaded; unlike tile
                // taps, it does not dismiss the popup.
                if (activityNoticeBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", activityNoticeBean.getUrl());
                    bundle.putSerializable("activityNoticeBean", activityNoticeBean);
                    bundle.putString("intentType", "activity_notice_detail");
                    activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
                }
                break;
            case R.id.tab_more_close_img:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     * get data.
     */
    public List<Map<String, Object>> getData() {
        // Two parallel arrays that must keep the same length and order, because the loop below
        // indexes both by icon.length.
        int[] icon = null;
        String[] iconName = null;
        // Admin users get an extra "全校通知" tile, 7 tiles against 6.
        if (isSchoolAdminUser.equals("1")) {
            icon = new int[]{R.drawable.tab_more_group_chat, R.drawable.tab_more_school_notice,
                    R.drawable.tab_more_student_notice, R.drawable.tab_more_class_notice, R.drawable.tab_more_homework_tongbu,
                    R.drawable.tab_more_homework_xianxia, R.drawable.tab_more_homework_kouyv};
            iconName = new String[]{"群聊", "全校通知", "学生通知", "班级通知", "同步作业", "线下作业", "口语作业"};
        } else {
            icon = new int[]{R.drawable.tab_more_group_chat, R.drawable.tab_more_student_notice,
                    R.drawable.tab_more_class_notice, R.drawable.tab_more_homework_tongbu,
                    R.drawable.tab_more_homework_xianxia, R.drawable.tab_more_homework_kouyv};
            iconName = new String[]{"群聊", "学生通知", "班级通知", "同步作业", "线下作业", "口语作业"};
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The "image" and "text" keys are read by MyAdapter.getView and by the tile click
            // listener.
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data.add(map);
        }
        return data;
    }
}
