/*
 * Shows a full-screen welcome guide of three swipeable pages with a row of three indicator dots,
 * plus buttons that lead to the login screen or straight into the main screen. loadViewLayout
 * inflates the three page views into one shared list that the pager adapter reads, and the page
 * listener repaints the dots through guideImageChange while the pager scrolls. The page list and
 * the dot views are fields shared by both inner classes, so they must be filled before the adapter
 * is attached and before the first guideImageChange(0) call.
 */
package com.up360.teacher.android.activity.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.up360.teacher.android.activity.R;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Three indicator dots; guideImageChange gives exactly one of them the pressed background to
     * match the page being shown.
     */
    private ImageView guideImageView01;
    private ImageView guideImageView02;
    private ImageView guideImageView03;

    private ViewPager viewPager;
    /**
     * Ordered page views; an index in this list is the pager position used by getCount,
     * instantiateItem and destroyItem.
     */
    private ArrayList<View> viewPagers;
    private LayoutInflater inflater;
    private View gudieView01;
    private View gudieView02;
    private View gudieView03;

    private Button loginBtn;
    private Button registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity asks to close itself, but finish() does not return early, so the
        // window flags, layout and init() below still run.
        if (savedInstanceState != null) {
            finish();
        }
        // The full-screen flag is applied to the window ahead of the content view, so the guide is
        // laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        guideImageView01 = (ImageView) findViewById(R.id.guide_image01);
        guideImageView02 = (ImageView) findViewById(R.id.guide_image02);
        guideImageView03 = (ImageView) findViewById(R.id.guide_image03);
        loginBtn = (Button) findViewById(R.id.welcome_login_btn);
        registerBtn = (Button) findViewById(R.id.welcome_regist_btn);

        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        inflater = getLayoutInflater();
        gudieView01 = inflater.inflate(R.layout.view_welcome_page1, null);
        gudieView02 = inflater.inflate(R.layout.view_welcome_page2, null);
        gudieView03 = inflater.inflate(R.layout.view_welcome_page3, null);
        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);

        // The list is filled before setAdapter because the adapter reads its size and entries from
        // it.
        viewPagers = new ArrayList<View>();
        viewPagers.add(gudieView01);
        viewPagers.add(gudieView02);
        viewPagers.add(gudieView03);
        viewPager.setAdapter(new MyPageViewAdapter());
        viewPager.setOnPageChangeListener(new MyOnPageChange());
        // Marks the first dot to match page 0, the page the pager starts on.
        guideImageChange(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_login_btn:
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
            // Despite its name, this button does not open a registration screen: like the two
            // link-button cases below, it opens MainActivity with "switchPosition" set to 5.
            case R.id.welcome_regist_btn:
                //直接进入主页
                Bundle bundle=new Bundle();
                bundle.putInt("switchPosition",5);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle);
                break;
            case R.id.welcome_home_link_button:
                Bundle bundle2=new Bundle();
                bundle2.putInt("switchPosition",5);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle2);
                break;
            case R.id.welcome_home_link_button2:
                Bundle bundle3=new Bundle();
                bundle3.putInt("switchPosition",5);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle3);
                break;
        }
    }

    /**
     * Positions 0 to 2 press one dot each, 3 sets all three to normal, and any other value leaves
     * the dots unchanged. Example: guidePosition 1 gives normal, pressed, normal.
     */
    public void guideImageChange(int guidePosition) {
        if (guidePosition == 0) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
        } else if (guidePosition == 1) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
        } else if (guidePosition == 2) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_press);
        } else if (guidePosition == 3) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
        }
    }

    class MyPageViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is its own key, because instantiateItem returns the page view itself, so
            // an identity check matches a view to its key.
            return arg0 == arg1;
        }

        //销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the list's view for this position, which is the same view instantiateItem
            // returned as the key.
            container.removeView(viewPagers.get(position));
        }

        //初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page at child index 0 and returns that same view, so the key
            // isViewFromObject checks is the view.
            container.addView(viewPagers.get(position), 0);
            return viewPagers.get(position);
        }

    }

    class MyOnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // The first argument is the index of the leftmost visible page. The dots therefore
            // change while dragging: from page 1 toward page 0 the first dot lights at once, but
            // from page 1 toward page 2 the second stays lit until the pager settles on page 2.
            guideImageChange(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * The dots are driven only by onPageScrolled, so settling and selection events need no
         * handling here.
         */
        @Override
        public void onPageSelected(int arg0) {

        }
    }

}
