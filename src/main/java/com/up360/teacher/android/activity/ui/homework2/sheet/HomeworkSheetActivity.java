/*
 * Displays homework sheets with one ViewPager page per class, a scrollable radio-button tab bar
 * and a sliding indicator under the tabs. Loading runs in two steps: initData asks the user-info
 * presenter for classes, parseClassList joins their ids and requests the sheet, and the sheet
 * callback builds the page fragments first and the tabs second. Tab checks and page swipes drive
 * each other so both stay in step, and currentIndicatorLeft carries the indicator's position from
 * one animation to the next. A null or empty result at either step shows the empty view, and a
 * share view laid over the root is revealed once share content is set.
 */
package com.up360.teacher.android.activity.ui.homework2.sheet;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.SyncHorizontalScrollView;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkShareBean;
import com.up360.teacher.android.bean.HomeworkSheetBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;

public class HomeworkSheetActivity extends BaseActivity {
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.tab_bar_line)
    private View mTabBarLine;
    @ViewInject(R.id.tab_scrollview)
    private SyncHorizontalScrollView shsvSheet;
    @ViewInject(R.id.classes)
    private RadioGroup rgClasses;
    @ViewInject(R.id.indicator_image)
    private ImageView ivIndicator;
    @ViewInject(R.id.vp_hw_sheet)
    private ViewPager vpSheet;
    @ViewInject(R.id.ev_hw_sheet_emtpy)
    private EmptyView evSheet;
    @ViewInject(R.id.ll_hw_sheet_root)
    private LinearLayout llRoot;

    private ArrayList<Fragment> sheetFragments = new ArrayList<Fragment>();
    /**
     * Left edge in pixels of the selected tab; each indicator animation starts here, and tabSwitch
     * updates it after the animation has started.
     */
    private int currentIndicatorLeft = 0;
    private int mPosition = 0;
    private boolean mFirst = true;
    private ArrayList<ClassBean> mClasses = new ArrayList<>();
    private HomeworkSheetBean currSheetBean;
    private UPShareView mShareView;

    /**
     * Width of one tab and of the indicator, set in initTabBar from the screen width and read by
     * initClassView when it sizes the tabs.
     */
    private int indicatorWidth;

    private IUserInfoPresenter userInfoPresenter;

    private RequestMode sheetReqMode;

    private String shareTitle = "【重要】今日练习单如下，请家长查收。";
    private String shareContent = "好好学习，天天向上";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_sheet);
        ViewUtils.inject(this);
        init();//此处调用封装BaseActivity里面的init（）
    }


    @Override
    protected void loadViewLayout() {
        setTitleText("今日练习单");
        // Turns the tab bar line into a one-pixel strip as wide as widthScreen, pinned to the
        // bottom of its RelativeLayout parent; the WRAP_CONTENT values given to the constructor
        // are overwritten just below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = 1;
        layoutParams.width = widthScreen;
        layoutParams.topMargin = 0;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTabBarLine.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        rgClasses.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids equal the tab index (initClassView sets them), so checkedId serves as
                // both child index and page index. Example: with 270-pixel tabs, moving from tab 0
                // to tab 2 slides the indicator from x 0 to 540 over 100 ms, and setFillAfter
                // keeps it there after the animation ends.
                if (rgClasses.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft,
                            rgClasses.getChildAt(checkedId).getLeft(), 0f, 0f
                    );
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    ivIndicator.startAnimation(animation);
                }
                tabSwitch(checkedId);
            }
        });
        vpSheet.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager clicks the matching tab, which runs the checked-change
                // listener above and moves the indicator; the setCurrentItem that follows targets
                // the page already shown. The count check skips positions with no matching tab.
                if (rgClasses != null && rgClasses.getChildCount() > position) {
                    rgClasses.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Joins the class ids into one comma-separated string, e.g. ids 12, 34 and 56 become
     * "12,34,56", and requests the sheet for all of them in one call; a null or empty list goes
     * straight to the empty view. sheetReqMode must already exist, which initData ensures.
     */
    private void parseClassList(ArrayList<ClassBean> classes) {
        mClasses = classes;
        if (null != classes && classes.size() != 0) {
            int classCount = classes.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < classCount; i++) {
                if (i == classCount - 1) {
                    builder.append(classes.get(i).getClassId());
                } else {
                    builder.append(classes.get(i).getClassId() + ",");
                }

            }
            sheetReqMode.getHomeworkSheet(builder.toString());
        } else {
            setEmptyView();
        }
    }

    private ResponseMode sheetResMode = new ResponseMode() {
        @Override
        public void onGetHomeworkSheet(HomeworkSheetBean sheetBean) {
            super.onGetHomeworkSheet(sheetBean);
            // A null bean, null list or empty list all end in the empty view; otherwise the bean
            // is kept in currSheetBean, which initTabBar and initClassView both read.
            if (sheetBean != null && sheetBean.getHomeworkSummaryList() != null) {
                if (sheetBean.getHomeworkSummaryList() == null || sheetBean.getHomeworkSummaryList().size() == 0) {
                    setEmptyView();
                    return;
                }
                currSheetBean = sheetBean;
                // initTabBar must run first because it computes indicatorWidth, which
                // initClassView applies to every tab.
                initTabBar();
                initClassView();
            } else {
                setEmptyView();
            }
        }

        @Override
        public void onShareHomeworkSheet(HomeworkShareBean shareBean) {
            super.onShareHomeworkSheet(shareBean);
            // Builds share content from the fixed title and body plus the URL in the response and
            // reveals the share view; a null response leaves the share view hidden.
            if(shareBean != null){
                ShareBean bean = new ShareBean();
                bean.setTitle(shareTitle);
                bean.setContent(shareContent);
                bean.setUrl(shareBean.getShareUrl());
                mShareView.setShareContent(bean);
                mShareView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void initData() {
        shsvSheet.setSomeParam(mTitleLayout, new ImageView(context), new ImageView(context), this);
        // The request mode is created before classes are requested because the class callback ends
        // in parseClassList, which calls sheetReqMode.
        sheetReqMode = new RequestMode(context, sheetResMode);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false);
        addShareView();
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classes) {
            parseClassList(classes);
        }
    };

    /**
     * Rebuilds the tabs from scratch, one RadioButton per class in the sheet, each with its list
     * index as id and indicatorWidth as width; the first tab starts checked.
     */
    private void initClassView() {
        rgClasses.removeAllViews();
        for (int i = 0; i < currSheetBean.getHomeworkSummaryList().size(); i++) {
            RadioButton tab = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            tab.setId(i);
            tab.setText(currSheetBean.getHomeworkSummaryList().get(i).getClassName());
            tab.setTextColor(getResources().getColorStateList(R.color.homework_mental_class));
            if (i == 0) {
                tab.setChecked(true);
            }
            tab.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rgClasses.addView(tab);
        }
    }

    private void initTabBar() {
        // With more than one class, one SheetFragment per class is created and the tab bar is
        // shown; with exactly one, the tab bar is hidden and a single page is built; with none,
        // both the tab bar and the pager are hidden.
        if (currSheetBean.getHomeworkSummaryList().size() > 1) {
            shsvSheet.setVisibility(View.VISIBLE);
            sheetFragments = new ArrayList<>();
            for (int i = 0; i < currSheetBean.getHomeworkSummaryList().size(); i++) {
                SheetFragment sheetFragment = SheetFragment.newInstance(currSheetBean.getHomeworkSummaryList().get(i).getClassId(), currSheetBean.getHomeworkSummaryList().get(i));
                sheetFragments.add(sheetFragment);
            }
            // At most four tabs share the screen width; with more classes each tab keeps that
            // width and the bar scrolls. Example: a 1080-pixel screen with 6 classes gives
            // 270-pixel tabs, two of them off screen.
            int classCount = currSheetBean.getHomeworkSummaryList().size()<4 ? currSheetBean.getHomeworkSummaryList().size() : 4;
            if (classCount == 0) {
                return;
            }
            //屏幕宽度/显示tab个数
            indicatorWidth = widthScreen / classCount;
            //动态设置指针宽度
            ViewGroup.LayoutParams layoutParams = ivIndicator.getLayoutParams();
            layoutParams.width = indicatorWidth;
            ivIndicator.setLayoutParams(layoutParams);
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpSheet, sheetFragments);
        } else if (currSheetBean.getHomeworkSummaryList().size() == 1) {
            shsvSheet.setVisibility(View.GONE);
            sheetFragments = new ArrayList<>();
            SheetFragment sheetFragment = SheetFragment.newInstance(currSheetBean.getHomeworkSummaryList().get(0).getClassId(), currSheetBean.getHomeworkSummaryList().get(0));
            sheetFragments.add(sheetFragment);
            vpSheet.setCurrentItem(0);
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpSheet, sheetFragments);
        } else {
            //没有班级
            shsvSheet.setVisibility(View.GONE);
            vpSheet.setVisibility(View.GONE);

        }
    }


    /**
     * From the third tab onward, scrolls so the selected tab sits where the third tab starts.
     * Example: with 270-pixel tabs, checking tab 3 (left 810) scrolls to 810 - 540 = 270, leaving
     * two tabs visible before it; tabs 0 and 1 leave the scroll position as it is.
     */
    private void tabSwitch(int checkedId) {
        if (rgClasses.getChildAt(checkedId) != null) {
            vpSheet.setCurrentItem(checkedId);
            currentIndicatorLeft = rgClasses.getChildAt(checkedId).getLeft();
            if (checkedId >= 2) {
                shsvSheet.smoothScrollTo(
                        (checkedId > 1 ? rgClasses.getChildAt(checkedId).getLeft() : 0) - rgClasses.getChildAt(2).getLeft(),
                        0);

            }
        }
    }

    /**
     * Hides the tab bar and the pager and shows the empty view with its message; reached whenever
     * no classes or no sheet data came back.
     */
    private void setEmptyView() {
        shsvSheet.setVisibility(View.GONE);
        vpSheet.setVisibility(View.GONE);
        evSheet.setContent("今日暂无练习单");
        evSheet.setVisibility(View.VISIBLE);
    }

    /**
     * The share view fills the root layout but stays hidden until one of the share paths sets its
     * content.
     */
    private void addShareView() {
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        llRoot.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Shows the share view for a URL supplied by the caller, using the same fixed title and body
     * as the share callback.
     */
    public void shareSheet(String url) {
        ShareBean bean = new ShareBean();
        bean.setTitle(shareTitle);
        bean.setContent(shareContent);
        bean.setUrl(url);
        mShareView.setShareContent(bean);
        mShareView.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
