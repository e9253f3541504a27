/*
 * Shows one homework's completion pages, one per class: the class list, homework id and starting
 * position come from the intent extras, and each class gets a HomeworkDetailClassFragment in a
 * ViewPager under a row of radio-button tabs with a sliding indicator image. Tabs and pages drive
 * each other. Selecting a page clicks the matching button, and checking a button animates the
 * indicator and calls tabSwitch, which moves the pager and scrolls the tab strip. Button ids equal
 * their list index, so one id is both a child index and a page index. The starting tab is applied
 * on the first window focus, once the buttons have been laid out.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.SyncHorizontalScrollView;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;

import java.util.ArrayList;

/**
 * 我的作业->班级
 */
public class HomeworkDetailClass extends BaseActivity {

    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.tab_scrollview)
    private SyncHorizontalScrollView shsvTab;
    @ViewInject(R.id.classes)
    private RadioGroup rgClasses;
    @ViewInject(R.id.indicator_image)
    private ImageView ivIndicator;
    @ViewInject(R.id.viewpager)
    private ViewPager vpSelectClass;
    @ViewInject(R.id.tab_bar_line)
    private View mTabBarLine;

    /**
     * Screen width divided by the number of tabs visible at once (at most 4), and also each radio
     * button's width; it stays 0 unless there is more than one class.
     */
    private int indicatorWidth;
    /**
     * Left x of the tab last switched to, used as the start point of the next indicator animation.
     */
    private int currentIndicatorLeft = 0;

    //作业的Id
    private long mHomeworkId;

    private ArrayList<OnlineHomeworkDetailClassBean> mClasses = new ArrayList<OnlineHomeworkDetailClassBean>();
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Tab to open first, read from the "position" extra and applied once in onWindowFocusChanged.
     */
    private int mPosition = 0;
    /**
     * Makes sure the starting tab is applied only on the first focus gain, not every time the
     * window regains focus.
     */
    private boolean mFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_rh_homeworkdetailclass);
        // Injection must come before init, because the setup steps use the injected views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // Listeners are attached last, so checking the first button while the tabs are built does
        // not trigger a switch.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        // Makes the bottom divider one pixel high and the full screen width, pinned to the bottom
        // of its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = 1;
        layoutParams.width = widthScreen;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTabBarLine.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        rgClasses.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId doubles as the child index because initClassView sets each button's id
                // to its position. setFillAfter keeps the indicator drawn at the target, since a
                // TranslateAnimation does not move the view itself.
                if (rgClasses.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                            rgClasses.getChildAt(checkedId).getLeft(), 0, 0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    ivIndicator.startAnimation(animation); //开始滚动
                }
                tabSwitch(checkedId);
            }
        });
        vpSelectClass.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clicking the matching button checks it, so a swipe goes through the same
                // indicator animation and tabSwitch path as a tap.
                if (rgClasses != null && rgClasses.getChildCount() > position) {
                    rgClasses.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("完成情况");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mClasses = (ArrayList<OnlineHomeworkDetailClassBean>) extras.getSerializable("classes");
            mHomeworkId = extras.getLong("homeworkId");
            mPosition = extras.getInt("position");
        }

        shsvTab.setSomeParam(mTitleLayout, new ImageView(context), new ImageView(context), HomeworkDetailClass.this);

        // initTabBar must run before initClassView, because it computes indicatorWidth, which the
        // buttons take as their width.
        initTabBar();
        initClassView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //由于宽度是根据班级的个数来确定的,所以需要在这个列表加载完成之后再进行初始化
        if (mFirst) {
            mFirst = false;
            //初始化动画条的位置
            if (rgClasses.getChildAt(mPosition) != null) {
                // Example: on a 1080 px screen with 4 tabs of 270 px and mPosition 2, the
                // indicator slides from 0 to 540.
                TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                        rgClasses.getChildAt(mPosition).getLeft(), 0, 0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);
                ivIndicator.startAnimation(animation); //开始滚动
            }
            tabSwitch(mPosition);
        }
    }

    private void initTabBar() {
        // With several classes the tab strip is shown and each class gets its own fragment, in
        // list order.
        if (mClasses.size() > 1) {
            shsvTab.setVisibility(View.VISIBLE);
            mFragments = new ArrayList<Fragment>();
            for (int i = 0; i < mClasses.size(); i++) {
                HomeworkDetailClassFragment fragment = new HomeworkDetailClassFragment();
                mFragments.add(fragment);
            }
            // Example: 6 classes on a 1080 px screen keep count at 4, so tabs are 270 px and the
            // strip scrolls; 3 classes give 360 px tabs.
            int count = 4;
            //一屏最多显示4个班级
            if (mClasses.size() < count) {
                count = mClasses.size();
            }
            if (count == 0) {
                return;
            }
            indicatorWidth = widthScreen / count;
            ViewGroup.LayoutParams para = ivIndicator.getLayoutParams();
            para.width = indicatorWidth;
            ivIndicator.setLayoutParams(para);
            for (int i = 0; i < mClasses.size(); i++) {
                ((HomeworkDetailClassFragment) mFragments.get(i)).setClassBeanAndHomeworkId(mClasses.get(i), mHomeworkId);
            }
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpSelectClass, mFragments);
        } else if (mClasses.size() == 1) {
            shsvTab.setVisibility(View.GONE);
            mFragments = new ArrayList<Fragment>();
            HomeworkDetailClassFragment fragment = new HomeworkDetailClassFragment();
            mFragments.add(fragment);
            fragment.setClassBeanAndHomeworkId(mClasses.get(0), mHomeworkId);
            vpSelectClass.setCurrentItem(0);
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpSelectClass, mFragments);
        } else {
            shsvTab.setVisibility(View.GONE);
            vpSelectClass.setVisibility(View.GONE);
        }
    }

    /**
     * 单个班级的布局
     */
    private void initClassView() {
        // Clearing first means a rebuild does not duplicate buttons; each button's id is set to
        // its index, and the rest of the class relies on that.
        rgClasses.removeAllViews();
        for (int i = 0; i < mClasses.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            radioButton.setId(i);
            //设置班级名称
            radioButton.setText(mClasses.get(i).getClassName());
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rgClasses.addView(radioButton);
        }
    }

    /**
     * Moves the pager to page id, remembers the tab's left edge for the next animation and, from
     * the third tab on, scrolls the strip.
     */
    private void tabSwitch(int id) {
        if (rgClasses.getChildAt(id) == null) {
            return;
        }
        vpSelectClass.setCurrentItem(id);
        currentIndicatorLeft = rgClasses.getChildAt(id).getLeft();
        if (id >= 2) {
            int scollX = 0;
            if (id > 1) {
                scollX = rgClasses.getChildAt(id).getLeft();
            }
            // The strip is scrolled so that the selected tab lands where the third tab sits.
            // Example: with 270 px tabs and id 5, it scrolls to 1350 - 540 = 810. Ids 0 and 1
            // cause no scroll.
            shsvTab.smoothScrollTo(scollX - rgClasses.getChildAt(2).getLeft(), 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Called by a class fragment when a student detail screen returns OK, so that this activity's
     * caller also gets RESULT_OK.
     */
    public void refurbishUp() {
        setResult(RESULT_OK);
    }
}
