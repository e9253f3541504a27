/*
 * Shows one class's completion state for an offline homework as two pager tabs, completed and not
 * completed, each backed by a HomeworkCompleteConditionDetailFragment. Arguments from newInstance
 * are read in onCreate. When the view is built, loadViewLayout first creates the pager, the child
 * pages and the tab strip through initSelections and initMagicIndicator, then splits the class's
 * students into two reused lists by status. refreshData repeats that split for new data, rewrites
 * the tab titles with counts and pushes the lists to both child pages. The shared tabs array holds
 * the titles that updateAllTitles rewrites before asking the navigator to redraw.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cq.magicindicator.MagicIndicator;
import com.cq.magicindicator.ViewPagerHelper;
import com.cq.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.cq.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cq.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.MyFgStatePagerAdapter;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.ScaleTransitionPagerTitleView;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;
import com.up360.teacher.android.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCompleteConditionFragment extends BaseFragment {

    @ViewInject(R.id.total_count)
    private TextView tvTotalCount;
    @ViewInject(R.id.select_all_icon)
    private ImageView ivSelectAll;
    @ViewInject(R.id.select_all)
    private View vSelectAll;
    @ViewInject(R.id.students)
    private RecyclerView lvStudents;
    @ViewInject(R.id.tb_title)
    TabLayout tbTitle;

    @ViewInject(R.id.view_top)
    View viewTop;

    @ViewInject(R.id.view_content)
    ViewPager viewContent;

    @ViewInject(R.id.magic_indicator)
    MagicIndicator magicIndicator;


    /**
     * Class data whose students are split; set from the arguments in onCreate and replaced by
     * refreshData.
     */
    private OffLineHwClassListDetailBean.ClassesBean mClassInfo;
    /**
     * homeworkId and homeworkType are only passed on to the two detail fragments created in
     * initSelections.
     */
    private long homeworkId;
    private String homeworkType;


    /**
     * Child pages: the completed one is created with type 1 and the not-completed one with type 0,
     * the same codes refreshData passes back to them.
     */
    private HomeworkCompleteConditionDetailFragment completeStudentsFragment;
    private HomeworkCompleteConditionDetailFragment noCompleteStudentsFragment;

    private MyFgStatePagerAdapter mFgStatePagerAdapter;
    private List<Fragment> fragments;
    /**
     * Titles for the two pages. Index 0 is the completed tab and index 1 the not-completed tab,
     * matching the order the pages are added to fragments.
     */
    private String[] tabs = new String[2];

    /**
     * MagicIndicator 相关
     */
    private CommonNavigator mCommonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * 用户当前选中位置
     */
    private int currentIndex = 0;

    /**
     * Passed to the detail fragments at creation and on every refresh. onCreate can overwrite this
     * default with null when the argument is absent, since Bundle.getString returns null for a
     * missing key.
     */
    private String currentSelectDate = "";

    /**
     * Reused lists rebuilt on each split; their references are handed to the detail fragments in
     * initSelections and refreshData.
     */
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> completeStudents = new ArrayList<>();
    private ArrayList<OffLineHwClassListDetailBean.ClassesBean.StudentBean> noCompleteStudents = new ArrayList<>();
    /**
     * Packs the class, homework id, type and date into the arguments Bundle so onCreate can read
     * them back, including after the fragment is recreated.
     */
    public static HomeworkCompleteConditionFragment newInstance(OffLineHwClassListDetailBean.ClassesBean classInfo, long homeworkId,String homeworkType,String currentSelectDate) {
        Bundle args = new Bundle();
        args.putSerializable("classInfo", classInfo);
        args.putLong("homeworkId", homeworkId);
        args.putString("homeworkType", homeworkType);
        args.putString("currentSelectDate", currentSelectDate);
        HomeworkCompleteConditionFragment fragment = new HomeworkCompleteConditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every field keeps its default and mClassInfo stays null, so the titles
        // show zero counts.
        if (args != null) {
            mClassInfo = (OffLineHwClassListDetailBean.ClassesBean) args.getSerializable("classInfo");
            homeworkId = args.getLong("homeworkId");
            homeworkType = args.getString("homeworkType");
            currentSelectDate = args.getString("currentSelectDate");
        }
    }

    /**
     * With a null classesBean the null class and new date are stored, but the lists, titles and
     * child pages are left as they were. Otherwise updateAllTitles calls mCommonNavigator, which
     * only initMagicIndicator creates, so this must run after the view has been built.
     */
    public void refreshData(OffLineHwClassListDetailBean.ClassesBean classesBean,String currentSelectDate) {
        mClassInfo = classesBean;
        this.currentSelectDate = currentSelectDate;
        if(classesBean != null){
            // Clearing first keeps a repeated refresh from listing a student twice.
            completeStudents.clear();
            noCompleteStudents.clear();
            if(CollectionUtils.isNotEmpty(mClassInfo.getStudents())){
                for(OffLineHwClassListDetailBean.ClassesBean.StudentBean studentBean : mClassInfo.getStudents()){
                    //0未完成
                    if("0".equals(studentBean.getStatus())){
                        noCompleteStudents.add(studentBean);
                    }else {
                        completeStudents.add(studentBean);
                    }
                }
            }
            // Titles use the class's finish and unfinish counts, not the sizes of the lists just
            // built, so the two can differ.
            updateAllTitles();
            if(null != noCompleteStudentsFragment){
                noCompleteStudentsFragment.refresh(noCompleteStudents,0,this.currentSelectDate);
            }
            if(null != completeStudentsFragment){
                completeStudentsFragment.refresh(completeStudents,1,this.currentSelectDate);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ui_h2_homework_complete_condition, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        // Runs before the split so the pager, the child pages and mCommonNavigator exist by the
        // time updateAllTitles is reached.
        initSelections();
        LogUtils.e("---------loadViewLayout-------------" + mClassInfo);
        // The lists are filled after initSelections has already handed them to the detail
        // fragments; refresh is not called on the children here.
        if(mClassInfo != null){
            completeStudents.clear();
            noCompleteStudents.clear();
            if(CollectionUtils.isNotEmpty(mClassInfo.getStudents())){
                for(OffLineHwClassListDetailBean.ClassesBean.StudentBean studentBean : mClassInfo.getStudents()){
                    //0未完成
                    if("0".equals(studentBean.getStatus())){
                        noCompleteStudents.add(studentBean);
                    }else {
                        completeStudents.add(studentBean);
                    }
                }
            }
            updateAllTitles();
        }
    }

    private void initSelections() {
        // Reused and emptied on a later call so the new adapter never sees pages from an earlier
        // build.
        if(fragments == null){
            fragments = new ArrayList<>();
        }else {
            fragments.clear();
        }
        // Plain titles until updateAllTitles adds the counts.
        tabs[0] = "已完成";
        tabs[1] = "未完成";
        noCompleteStudentsFragment = HomeworkCompleteConditionDetailFragment.newInstance(noCompleteStudents, 0,homeworkId,homeworkType,currentSelectDate);
        completeStudentsFragment = HomeworkCompleteConditionDetailFragment.newInstance(completeStudents, 1,homeworkId,homeworkType,currentSelectDate);

        // Order must match tabs: page 0 is completed and page 1 is not completed.
        fragments.add(completeStudentsFragment);
        fragments.add(noCompleteStudentsFragment);

        mFgStatePagerAdapter = new MyFgStatePagerAdapter(getChildFragmentManager(), fragments, tabs);
        viewContent.setAdapter(mFgStatePagerAdapter);
        // With only two pages, a limit of 1 keeps the other page alive while one is shown.
        viewContent.setOffscreenPageLimit(1);
        tbTitle.setupWithViewPager(viewContent);

        initMagicIndicator();
    }

    /**
     * A null class shows zero on both tabs. For example, a finish count of 12 and an unfinish
     * count of 3 give the titles 已完成（12） and 未完成（3）.
     */
    private void updateAllTitles(){
        if(mClassInfo != null){
            tabs[0] = "已完成（"+mClassInfo.getFinishCount()+"）";
            tabs[1] = "未完成（"+mClassInfo.getUnfinishCount()+"）";
        }else {
            tabs[0] = "已完成（0）";
            tabs[1] = "未完成（0）";
        }
        // Rebuilds the indicator's title views from tabs so the new text appears.
        mCommonNavigator.notifyDataSetChanged();
    }

    private void initMagicIndicator() {
        // The second call wins, so the indicator background ends up transparent.
        magicIndicator.setBackgroundColor(Color.parseColor("#00c853"));
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the two titles across the full width.
        mCommonNavigator.setAdjustMode(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Always 2 here, since tabs is a two-element array created with the field.
                return tabs == null ? 0 : tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(tabs[index]);
                scaleTransitionPagerTitleView.setTextSize(14);
                scaleTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                scaleTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.bdc4cb));
                scaleTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.f14bf5c));

                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching the pager also fires the page listener added below;
                        // currentIndex is set here too.
                        viewContent.setCurrentItem(index);
                        currentIndex = index;
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 22dp width rather than at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                indicator.setLineWidth(DensityUtil.dip2px(context, 22));
                indicator.setLineHeight(DensityUtil.dip2px(context, 3));
                indicator.setYOffset(DensityUtil.dip2px(context, 0));
                indicator.setColors(getResources().getColor(R.color.f14bf5c));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 2));
                return indicator;
            }
        };
        mCommonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(mCommonNavigator);
        // Selects the saved tab before the first redraw, so a rebuilt indicator starts on the page
        // the user last picked.
        mCommonNavigator.onPageSelected(currentIndex);
        mCommonNavigator.notifyDataSetChanged();
        // Forwards the pager's scroll and selection events to the indicator so the line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewContent);

        viewContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes as well as taps.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
