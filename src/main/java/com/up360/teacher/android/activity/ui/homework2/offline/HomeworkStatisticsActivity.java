/*
 * Shows statistics for one offline homework across the classes passed in the launching intent, as
 * a pager with one HomeworkStatisticsFragment per class plus a combined first page when there are
 * several classes. For homework type "97" it also shows a horizontal strip of check-in dates and
 * pre-selects one from mSysTime and the repeat type. The chosen date, or "all" from the round
 * button, is held in currentSelectDate. It is pushed to the current page's fragment through
 * refreshCurrentDataList whenever the choice changes or the user moves to another page. onCreate
 * stores every intent extra in fields before calling init().
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cq.magicindicator.MagicIndicator;
import com.cq.magicindicator.ViewPagerHelper;
import com.cq.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.cq.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cq.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.google.android.material.tabs.TabLayout;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.MyFgStatePagerAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageWidthEqualHighView;
import com.up360.teacher.android.activity.view.ScaleTransitionPagerTitleView;
import com.up360.teacher.android.bean.offlinehomwork.HomeworkMoreClockTaskItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassesBean;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.DensityUtil;
import com.up360.teacher.android.utils.NoDoubleClickListener;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：离线作业统计(单个作业的统计)
 */
public class HomeworkStatisticsActivity extends BaseActivity {
    /**
     * Supplies the tab titles and the underline indicator to mCommonNavigator; both are created in
     * initMagicIndicator.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    private CommonNavigator mCommonNavigator;

    @BindView(R.id.tb_title)
    TabLayout tbTitle;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_content)
    ViewPager viewContent;

    @BindView(R.id.iv_all_background)
    CircleImageWidthEqualHighView ivAllBackground;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.ll_more_date)
    LinearLayout llMoreDate;
    @BindView(R.id.rv_more_date)
    RecyclerView rvMoreDate;

    @BindView(R.id.rl_tab)
    RelativeLayout rlTab;
    @BindView(R.id.view_line_top_shadow)
    View viewLineTopShadow;

    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.view_top)
    View viewTop;

    /**
     * Parallel to fragments: index i of both describes the same pager page, and with several
     * classes index 0 is the combined page.
     */
    private String[] tabs;
    private List<Fragment> fragments;

    private ArrayList<OffLineHwClassesBean> mClassList = new ArrayList<>();
    private String homeworkType;
    private long mHomeworkId;
    /**
     * Empty means no date is chosen, "all" is set after the round button is tapped, and any other
     * value is a strip date reformatted to TimeUtils.dateFormat3; it is passed to each fragment at
     * creation and on every refresh.
     */
    private String currentSelectDate = "";
    /**
     * True while the round "all" button is active; its click sets it and only a valid strip date
     * click clears it.
     */
    private boolean isCheckAll = false;
    /**
     * Index of the page on screen, kept by the page listener; the default 0 matches the first
     * page, for which ViewPager fires no selection event.
     */
    private int mCurrentSelectPosition=0;
    private MyFgStatePagerAdapter mFgStatePagerAdapter;

    private MoreClockTaskConditionAdapter mMoreClockTaskAdapter;
    /**
     * One item per day between the start and end dates, filled by initMoreTaskView; strip
     * positions index straight into this list.
     */
    private List<HomeworkMoreClockTaskItemBean> mListMoreClockTaskItems=new ArrayList<>();
    /**
     * mSysTime, formatted with dateFormat11, yields the day that the strip treats as today.
     */
    private String mMoreStartDate, mMoreEndDate,mSysTime;
    private int mRepeatType; //2:每个工作日  3:每周的休息日

    @BindView(R.id.view_head_line)
    View viewHeadLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_offline_homework_statistics);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // The serialized class list is taken from the extras, and its entries are added to
            // mClassList below.
            ArrayList<OffLineHwClassesBean> classList = (ArrayList<OffLineHwClassesBean>) bundle.getSerializable("mClassList");
            mHomeworkId = bundle.getLong("homeworkId");
            homeworkType = bundle.getString("homeworkType");
            mMoreStartDate=bundle.getString("moreStartDate");
            mMoreEndDate=bundle.getString("moreEndDate");
            mSysTime = bundle.getString("sysTime");
            mRepeatType=bundle.getInt("repeatType");
            mClassList.addAll(classList);
        }

        // With no extras, mClassList stays empty, so initSelections returns early and builds no
        // pages.
        init();


    }

    @Override
    protected void loadViewLayout() {
        setTitleText("数据分析");
        // Styles the round "all" button as a circle with a 1-width green border.
        ivAllBackground.setCornerRadius(19);
        ivAllBackground.setBorderWidth(1);
        ivAllBackground.isCircle(true);
        ivAllBackground.setBorderColor(ContextCompat.getColor(context, R.color.green));
        // isCheckAll is still false here, so this paints the idle state: white mask and black
        // text.
        refreshAllTextView();
        initSelections();
    }

    @Override
    protected void setListener() {
        // Only the round button goes through this wrapper; strip dates and tab titles register
        // their own listeners.
        rlAll.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void initData() {
          viewHeadLine.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Handles taps on the round "all" button, dispatching on the view id.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.rl_all:
                    // Tapping "all" again while it is active does nothing.
                    if(isCheckAll) return;
                    isCheckAll = true;
                    refreshAllTextView();
                    // Must follow refreshAllTextView, which empties currentSelectDate; in the
                    // reverse order the fragment would receive an empty string.
                    currentSelectDate = "all";
                    // Replaces the green mask that refreshAllTextView just set with the f14bf5c
                    // colour.
                    ivAllBackground.setMaskColor(ContextCompat.getColor(context, R.color.f14bf5c));
                    // fragments is null when the class list was empty, because initSelections
                    // returned before creating it.
                    if (fragments == null) break;
                    HomeworkStatisticsFragment currentFragment = (HomeworkStatisticsFragment) fragments.get(mCurrentSelectPosition);
                    currentFragment.refreshCurrentDataList(currentSelectDate);
                    break;
            }
        }
    };

    /**
     * 刷新全部的显示
     */
    private void refreshAllTextView() {
        // When active, this clears the strip selection with -1 and empties currentSelectDate, so
        // callers wanting a value must set it afterwards; when inactive, only the colours change
        // and currentSelectDate is left alone.
        if(isCheckAll){
            // 仅每日打卡且有起止日期时才会创建日期适配器
            if (mMoreClockTaskAdapter != null) {
                mMoreClockTaskAdapter.setmSelectPosition(-1);
            }
            currentSelectDate="";
            ivAllBackground.setMaskColor(ContextCompat.getColor(context, R.color.green));
            tvAll.setTextColor(ContextCompat.getColor(context, R.color.white));
        }else{
            ivAllBackground.setMaskColor(ContextCompat.getColor(context, R.color.white));
            tvAll.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    /**
     * 初始化下面的所有的选项
     */
    private void initSelections() {

        // With no classes there is no date strip and no pages, and fragments stays null.
        if (mClassList.size() == 0) return;
        if ("97".equals(homeworkType)) {//如果是每日打卡的，显示thtablayout的tab头
            // Runs before the fragments are created, so the date it pre-selects into
            // currentSelectDate reaches every newInstance call below.
            initMoreTaskView();
            llMoreDate.setVisibility(View.VISIBLE);
        } else {
            llMoreDate.setVisibility(View.GONE);
        }
        // The list is reused and cleared if this method runs again.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }


        // A single class gets no tab strip or shadow and no combined page.
        if (mClassList.size() == 1) {
            rlTab.setVisibility(View.GONE);
            viewLineTopShadow.setVisibility(View.GONE);
            tabs = new String[1];
            tabs[0] = mClassList.get(0).getClassName();
            fragments.add(HomeworkStatisticsFragment.newInstance(mClassList.get(0), mHomeworkId, homeworkType, mMoreStartDate, mMoreEndDate, currentSelectDate));
        } else {
            // Example: three classes give tabs of length 4; page 0 "全部" is built from an empty
            // OffLineHwClassesBean, and pages 1 to 3 map to mClassList entries 0 to 2 through i -
            // 1.
            tabs = new String[mClassList.size() + 1];
            tabs[0] = "全部";
            OffLineHwClassesBean bean = new OffLineHwClassesBean();
            fragments.add(HomeworkStatisticsFragment.newInstance(bean, mHomeworkId, homeworkType,  mMoreStartDate, mMoreEndDate, currentSelectDate));
            for (int i = 1; i < tabs.length; i++) {
                tabs[i] = mClassList.get(i - 1).getClassName();
                fragments.add(HomeworkStatisticsFragment.newInstance(mClassList.get(i - 1), mHomeworkId, homeworkType, mMoreStartDate, mMoreEndDate, currentSelectDate));
            }
        }

        mFgStatePagerAdapter = new MyFgStatePagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewContent.setAdapter(mFgStatePagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewContent.setOffscreenPageLimit(1);
        //tab和viewpage建立关联
        tbTitle.setupWithViewPager(viewContent);

        // The MagicIndicator drives the same pager as the TabLayout, and its adapter reads tabs,
        // so tabs must already be filled.
        initMagicIndicator();

    }

    /**
     * 初始化每日打卡的tab头
     */
    private void initMoreTaskView() {

        if(TextUtils.isEmpty(mMoreStartDate) || TextUtils.isEmpty(mMoreEndDate)){//传入的开始时间和结束时间  只要有一个为空，就不显示每日打卡的头部
            return;
        }
        // When the early return above fires, the adapter stays null and currentSelectDate stays
        // empty; refreshAllTextView guards against that null adapter.
        rvMoreDate.setVisibility(View.VISIBLE);
        // The list is still empty here; it is filled below, and the notifyDataSetChanged call at
        // the end redraws the strip.
        mMoreClockTaskAdapter = new MoreClockTaskConditionAdapter(R.layout.item_ui_h2_offline_more_clock_task_time, mListMoreClockTaskItems);
        rvMoreDate.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        rvMoreDate.setAdapter(mMoreClockTaskAdapter);
        mMoreClockTaskAdapter.setClockType(mRepeatType);
        // sysDate is compared with the first eight characters of each item date, and both are
        // parsed as ints on click, so they must share that digit layout.
        String sysDate = TimeUtils.formatStringDate(TimeUtils.dateFormat11,TimeUtils.yMd, mSysTime);

        mListMoreClockTaskItems.addAll(DateShowUtils.getDaysBetweenTwoDates(mSysTime,mMoreStartDate,mMoreEndDate));
        LogUtils.e(mSysTime+"-------mListMoreClockTaskItems-----"+mListMoreClockTaskItems.size());

        // Each branch looks for today's item, stopping at the first match; if none matches,
        // nothing is selected and currentSelectDate stays empty. The chosen item's date is
        // reformatted from dateFormat13 to dateFormat3.
        if(mRepeatType==1){//每天打卡
            for (int i = 0; i < mListMoreClockTaskItems.size(); i++) {
                if(sysDate.equals(mListMoreClockTaskItems.get(i).getDates().substring(0,8))){
                    mMoreClockTaskAdapter.setmSelectPosition(i);
                    rvMoreDate.scrollToPosition(i);
                    currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                    break;
                }
            }
        }else if(mRepeatType==2){//每个工作日
            for (int i = 0; i < mListMoreClockTaskItems.size(); i++) {
                if(sysDate.equals(mListMoreClockTaskItems.get(i).getDates().substring(0,8))){
                    if(mListMoreClockTaskItems.get(i).isWeekEnds()){
                        // When today falls on a weekend under repeat type 2, the item five
                        // positions back is selected, provided that item exists (i >= 5) and i
                        // exceeds weekDays - 5. Example: i = 12, weekDays "6" gives 12 > 1, so
                        // item 7 is selected. Otherwise nothing is selected.
                        if(i>=5 && i>Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays())-5){
                            mMoreClockTaskAdapter.setmSelectPosition(i-5);
                            rvMoreDate.scrollToPosition(i-5);
                            currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i-5).getDates());
                        }
                        break;
                    }else{
                        // Today is a weekday, so today's item is selected directly.
                        mMoreClockTaskAdapter.setmSelectPosition(i);
                        rvMoreDate.scrollToPosition(i);
                        currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                        break;
                    }
                }
            }
        }else if(mRepeatType==3){//每个休息日
            for (int i = 0; i < mListMoreClockTaskItems.size(); i++) {
                if(sysDate.equals(mListMoreClockTaskItems.get(i).getDates().substring(0,8))){
                    // Under repeat type 3, a weekend today is selectable as it is.
                    if(mListMoreClockTaskItems.get(i).isWeekEnds()){
                        rvMoreDate.scrollToPosition(i);
                        mMoreClockTaskAdapter.setmSelectPosition(i);
                        currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i).getDates());
                    }else{
                        rvMoreDate.scrollToPosition(i);
                        // For a weekday today, the strip scrolls to today, and only if i >=
                        // weekDays + 2 is item i - 2 - weekDays selected and scrolled to. Example:
                        // i = 10 and weekDays "3" give 10 >= 5, so item 5 is selected; for i = 4,
                        // nothing is selected.
                        if(i>=Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays())+2){
                            mMoreClockTaskAdapter.setmSelectPosition(i-2-Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()));
                            rvMoreDate.scrollToPosition(i-2-Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays()));
                            currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3, mListMoreClockTaskItems.get(i-2-Integer.parseInt(mListMoreClockTaskItems.get(i).getWeekDays())).getDates());
                        }
                    }
                    break;
                }
            }
        }

        mMoreClockTaskAdapter.notifyDataSetChanged();
        // Only taps on an item's iv_background reach the listener below.
        mMoreClockTaskAdapter.addChildClickViewIds( R.id.iv_background);
        mMoreClockTaskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.iv_background) {


                    // Repeat type 2 ignores weekend items, and repeat type 3 ignores weekday
                    // items.
                    if(mRepeatType==2 && mListMoreClockTaskItems.get(i).isWeekEnds()){
                        return;
                    }else if(mRepeatType==3 && !mListMoreClockTaskItems.get(i).isWeekEnds()){
                        return;
                    }

                    // Re-tapping the already selected item does nothing.
                    if(mMoreClockTaskAdapter.getmSelectPosition()==i) return;
                    LogUtils.e(Integer.parseInt(mListMoreClockTaskItems.get(i).getDates().substring(0,8))+"----------------"+Integer.parseInt(sysDate));
                    // A date is accepted only if its eight-digit prefix, read as an int, is not
                    // greater than today's, so later days in the range cannot be picked.
                    if(!TextUtils.isEmpty(mListMoreClockTaskItems.get(i).getDates()) && Integer.parseInt(mListMoreClockTaskItems.get(i).getDates().substring(0,8))<=Integer.parseInt(sysDate)){//这里再做一次校验
                        isCheckAll = false;
                        // With isCheckAll false, this only recolours the round button, leaving
                        // currentSelectDate to be set on the next line.
                        refreshAllTextView();
                        currentSelectDate = TimeUtils.formatStringDate(TimeUtils.dateFormat13, TimeUtils.dateFormat3,
                                mListMoreClockTaskItems.get(i).getDates());
                        mMoreClockTaskAdapter.setmSelectPosition(i);
                        // The listener only fires after initSelections has built fragments, even
                        // though this method runs before they exist.
                        HomeworkStatisticsFragment currentFragment = (HomeworkStatisticsFragment) fragments.get(mCurrentSelectPosition);
                        currentFragment.refreshCurrentDataList(currentSelectDate);
                    }
                }
            }
        });
    }



    /**
     * 初始化MagicIndicator
     */
    private void initMagicIndicator() {

        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(context);

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when tabs is null so the navigator builds no titles.
                return tabs == null ? 0 : tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The navigator's index matches the tab and fragment index; clicking a title moves
                // the pager there, which fires onPageSelected below.
                simplePagerTitleView.setText(tabs[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setPadding(40,0,40,0);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.bdc4cb));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.f14bf5c));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 22dp line instead of one matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dip2px(context,22));
                indicator.setLineHeight(DensityUtil.dip2px(context,3));//线的高度
                indicator.setYOffset(DensityUtil.dip2px(context,0));
                indicator.setColors(getResources().getColor(R.color.f14bf5c));
                indicator.setRoundRadius(DensityUtil.dip2px(context,2));
                return indicator;
            }
        };


        mCommonNavigator.setAdapter(navigatorAdapter);

        magicIndicator.setNavigator(mCommonNavigator);
        //指示点
        mCommonNavigator.onPageSelected(0);
        mCommonNavigator.notifyDataSetChanged();//进行数据更新
        //tab和viewpage建立关联
        ViewPagerHelper.bind(magicIndicator, viewContent);


        // On every page change, the new page index is recorded and currentSelectDate is pushed to
        // that page's fragment, so it shows the same date or "all" chosen on another page.
        viewContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrentSelectPosition = i;
                // The cast holds because initSelections fills fragments only with
                // HomeworkStatisticsFragment instances.
                HomeworkStatisticsFragment currentFragment = (HomeworkStatisticsFragment) fragments.get(i);
                currentFragment.refreshCurrentDataList(currentSelectDate);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
