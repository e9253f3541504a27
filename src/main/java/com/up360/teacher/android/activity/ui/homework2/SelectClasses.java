/*
 * Loads the teacher's classes through IUserInfoPresenter, keeps only those that teach mSubject
 * when a subject was passed in, and shows them grouped by grade, one SelectClassesFragment per
 * grade, in a ViewPager under a MagicIndicator tab strip. Control runs from start() through
 * onCreate, init and initData to the presenter callback, which rebuilds mClasses and mGrades and
 * then calls initSelections and initMagicIndicator. Classes passed in as already selected are
 * marked before the pages are built. The confirm button returns the current page's selection as
 * the "classes" extra. When no class matches, an empty-state view opens AddClassActivity, and a
 * successful join reloads the classes.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.cq.magicindicator.MagicIndicator;
import com.cq.magicindicator.ViewPagerHelper;
import com.cq.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.cq.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cq.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.MyFgStatePagerAdapter;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.page.NoSpecialSubjectClassView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.view.NotClassAddClassView;
import com.up360.teacher.android.activity.view.ScaleTransitionPagerTitleView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DensityUtil;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the filtered class list, its distinct grades and one fragment per grade. The lists
 * fragments, tabs and mGrades share the same index for each grade, and the pager position indexes
 * all three.
 */
public class SelectClasses extends BaseActivity {

    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.view_top)
    View viewTop;
    @ViewInject(R.id.view_head_line)
    View viewHeadLine;

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMainLayout;

    @ViewInject(R.id.view_content)
    ViewPager viewContent;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout llBottom;
    private MyFgStatePagerAdapter mFgStatePagerAdapter;
    @ViewInject(R.id.tv_sure)
    private TextView tvSure;

    @ViewInject(R.id.tb_title)
    TabLayout tbTitle;

    private NotClassAddClassView mNotClassAddClassView;
    private NoSpecialSubjectClassView mNoSpecialSubjectClassView;
    private String[] tabs;
    /**
     * Request code for AddClassActivity. onActivityResult reloads the classes only when this code
     * comes back with RESULT_OK.
     */
    private final int REQUEST_JOIN_CLASS = 1;
    private IUserInfoPresenter userInfoPresenter;
    /**
     * Classes from the last successful load after the subject filter, with selected flags copied
     * from mSelectedClasses.
     */
    private ArrayList<ClassBean> mClasses = new ArrayList<>();
    /**
     * Filled from the "selected_class" extra and used only to mark matching classes in mClasses as
     * selected.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
    /**
     * Grade whose tab opens first. It is "1" when the extra is missing or empty.
     */
    private String mGrade = "1";
    private String mSubject;
    /**
     * Set after a successful class join so that the next successful load sends the
     * userinfo_changed broadcast once.
     */
    private boolean bNotify = false;
    /**
     * Index of the tab whose grade equals mGrade. It keeps its previous value, 0 at first, when no
     * grade matches.
     */
    private int mCurrentSelectPosition = 0;
    private List<Fragment> fragments;
    private ArrayList<String> mGrades = new ArrayList<>();

    @ViewInject(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private CommonNavigator mCommonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * The extra keys must match the ones initData reads. The caller receives the chosen classes in
     * its onActivityResult under requestCOde.
     */
    public static void start(Activity activity, ArrayList<ClassBean> selectedClasses, String grade,String subject, String title, int requestCOde) {
        Intent intent = new Intent(activity, SelectClasses.class);
        intent.putExtra("selected_class", selectedClasses);
        intent.putExtra("grade", grade);
        intent.putExtra("subject", subject);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCOde);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_selectclasses);
        // Must run before init, because loadViewLayout and the later steps use fields filled by
        // @ViewInject.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // initData starts the class request, and its success callback builds the pages.
        // setListener only attaches the confirm handler.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        viewHeadLine.setVisibility(View.GONE);
    }

    /**
     * Builds one page per grade, each with the classes of that grade in mClasses order. For
     * example, mGrades ["1","3"] with mGrade "3" gives two tabs and sets mCurrentSelectPosition to
     * 1. With no grades it returns at once and leaves any earlier pages in place.
     */
    private void initSelections() {
        if(mGrades.size() == 0){
            return;
        }
        if(fragments == null){
            fragments = new ArrayList<>();
        }else{
            // The list is cleared rather than replaced, so the confirm and page listeners always
            // index the current pages.
            fragments.clear();
        }
        tabs = new String[mGrades.size()];
        String mTempGrade = "";
        for (int i = 0; i < mGrades.size(); i++) {
            ArrayList<ClassBean> mTempClasses = new ArrayList<>();
            mTempGrade = mGrades.get(i);
            for (int j = 0; j < mClasses.size(); j++) {
                if (mClasses.get(j).getGrade().equals(mTempGrade)) {
                    mTempClasses.add(mClasses.get(j));
                }
            }
            if (mGrade.equals(mTempGrade)) {//判断选择那个年级的班级
                mCurrentSelectPosition = i;
            }
            tabs[i] = SchoolUtils.getGradeName(mTempGrade);
            SelectClassesFragment selectAttractiColumnFragment = SelectClassesFragment.newInstance(mTempClasses,mSubject);
            fragments.add(selectAttractiColumnFragment);
        }
        // Each call creates a new adapter, which replaces every page built before.
        mFgStatePagerAdapter = new MyFgStatePagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewContent.setAdapter(mFgStatePagerAdapter);
        viewContent.setCurrentItem(mCurrentSelectPosition);
        viewContent.setOffscreenPageLimit(1);
        tbTitle.setupWithViewPager(viewContent);
        initMagicIndicator();

        // The first page is refreshed by hand because setCurrentItem ran before initMagicIndicator
        // attached the page-change listener, so onPageSelected never fires for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SelectClassesFragment)fragments.get(mCurrentSelectPosition)).refresh();
            }
        }, 200);

    }

    /**
     * Builds the tab strip from tabs, binds it to viewContent and adds a listener that refreshes
     * each fragment when its page is selected. The second background call overrides the first, so
     * the strip ends up transparent.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(context);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tabs is null until initSelections fills it, so the strip shows no titles before
                // then.
                return tabs == null ? 0 : tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabs[index]);

                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setPadding(40,0,40,0);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.bdc4cb));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.f14bf5c));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tapped title moves the pager. ViewPagerHelper.bind below keeps the
                        // strip in step with swipes.
                        viewContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dip2px(context,20));
                indicator.setLineHeight(DensityUtil.dip2px(context,3));
                indicator.setYOffset(DensityUtil.dip2px(context,0));//距离底部位置
                indicator.setColors(getResources().getColor(R.color.f14bf5c));
                indicator.setRoundRadius(DensityUtil.dip2px(context,2));
                return indicator;
            }
        };

        mCommonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(mCommonNavigator);
        // Highlights the initial tab to match the pager position set in initSelections.
        mCommonNavigator.onPageSelected(mCurrentSelectPosition);
        mCommonNavigator.notifyDataSetChanged();
        ViewPagerHelper.bind(magicIndicator, viewContent);

        viewContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e(mCurrentSelectPosition+"--------onPageSelected--------"+position);
                ((SelectClassesFragment)fragments.get(position)).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void setListener() {
        // Confirm returns only the selection of the fragment on the current page, so classes
        // ticked under other grade tabs are not returned. A null or empty selection shows a toast
        // and keeps the screen open. With no pages, the click does nothing.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fragments != null && fragments.size() > 0){
                    int currentItem = viewContent.getCurrentItem();
                    SelectClassesFragment selectClassesFragment = (SelectClassesFragment) fragments.get(currentItem);
                    ArrayList<ClassBean> selectedClasses = selectClassesFragment.getSelectedClasses();
                    LogUtils.e(selectedClasses+"-------------"+currentItem);
                    if (selectedClasses != null && selectedClasses.size()!=0){
                        Intent intent = new Intent();
                        intent.putExtra("classes", selectedClasses);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        ToastUtil.show(context,"请选择布置班级");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without extras, mGrade stays "1", mSubject stays null, and no title is set here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<ClassBean> classes = (ArrayList<ClassBean>) extras.getSerializable("selected_class");
            mGrade = TextUtils.isEmpty(extras.getString("grade")) ? "1" : extras.getString("grade");

            mSubject = extras.getString("subject");

            String topTitle = extras.getString("title");

            if (classes != null) {
                mSelectedClasses.addAll(classes);
            }

            // With no title extra, the default title gets the subject name in parentheses only
            // when a subject was given.
            if (TextUtils.isEmpty(topTitle)) {
                setTitleText("选择布置对象" + (TextUtils.isEmpty(mSubject)? "": "(" + HomeworkUtil.getSubjectName(mSubject)+")"));
            } else {
                setTitleText(topTitle);
            }

        }
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false);
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classes) {
            // If the stored isLogin flag is false, the loaded classes are ignored and the screen
            // closes after a prompt.
            if (!mSPU.getBooleanValues("isLogin", false)) {
                Toast.makeText(SelectClasses.this, context.getResources().getString(R.string.prompt_msg_1), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                mClasses.clear();
                for (ClassBean mClassBean: classes) {
                    if(TextUtils.isEmpty(mSubject)){
                        mClasses.add(mClassBean);
                    }else{
                        // The subjects field is split on commas, and a class is kept when any
                        // token equals mSubject exactly. For example, "1,3" matches "3", but "13"
                        // or " 3" does not.
                        String[] mSubjects = mClassBean.getSubjects().split(",");
                        for (int i = 0; i < mSubjects.length; i++) {
                            if(mSubject.equals(mSubjects[i])){
                                mClasses.add(mClassBean);
                                break;
                            }
                        }
                    }
                }

                // Collects distinct grades in first-seen order, then sorts them with the
                // SchoolUtils grade comparator.
                mGrades.clear();
                for (int i = 0; i < mClasses.size(); i++) {
                    if (!mGrades.contains(mClasses.get(i).getGrade())) {
                        mGrades.add(mClasses.get(i).getGrade());
                    }
                }

                //更新之前选中的
                for (int i = 0; i < mSelectedClasses.size(); i++) {
                    // Classes are matched by classId. Ids that are no longer in mClasses are
                    // ignored.
                    long classId = mSelectedClasses.get(i).getClassId();
                    for(int j = 0; j < mClasses.size(); j++){
                        if(mClasses.get(j).getClassId() == classId){
                            mClasses.get(j).setSelected(true);
                            break;
                        }
                    }
                }

                if(mGrades.size() != 0){
                    Collections.sort(mGrades, SchoolUtils.getSortByGradeInstance());
                }

                // Runs before the empty-state check. With no grades it builds nothing, and the
                // overlay below takes over.
                initSelections();
                // No matching class hides the bottom bar and adds an overlay. The subject-specific
                // view is used when a subject filter is set. Each empty load adds a new overlay
                // view to rlMainLayout.
                if(mGrades.size() == 0){
                    llBottom.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(mSubject)){
                        addNoSpecialSubjectClassView();
                    }else{
                        addNotClassView();
                    }
                }else{
                    // Classes exist, so any overlay from an earlier empty load is hidden.
                    llBottom.setVisibility(View.VISIBLE);
                    if(mNotClassAddClassView != null){
                        mNotClassAddClassView.setVisibility(View.GONE);
                    }
                    if(mNoSpecialSubjectClassView != null){
                        mNoSpecialSubjectClassView.setVisibility(View.GONE);
                    }
                }
                // Only the reload that follows a class join sends the broadcast, and the flag is
                // cleared so it is sent once.
                if (bNotify) {
                    bNotify = false;
                    Intent intent = new Intent("com.up360.teacher.android.broadcast.userinfo_changed");
                    sendBroadcast(intent);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //加入班级返回后刷新班级数据
        if (requestCode == REQUEST_JOIN_CLASS && resultCode == RESULT_OK) {
            // The broadcast waits for the reloaded classes to arrive successfully.
            bNotify = true;
            userInfoPresenter.getClassesInfo(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns false, so messages are not consumed here.
        return false;
    }

    /**
     * Overlay that fills the main layout. Its add-class button leads to the same join flow as
     * addNotClassView.
     */
    protected void addNoSpecialSubjectClassView(){
        mNoSpecialSubjectClassView = new NoSpecialSubjectClassView(context, null,mSubject);
        mNoSpecialSubjectClassView.setVisibility(View.VISIBLE);
        mNoSpecialSubjectClassView.setListener(new NoSpecialSubjectClassView.Listener() {
            @Override
            public void onAddClassBtnClick() {
                openAddClassActivity();
            }
        });
        rlMainLayout.addView(mNoSpecialSubjectClassView,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

    }

    /**
     * 加入班级
     */
    private void addNotClassView() {
        mNotClassAddClassView = new NotClassAddClassView(context);
        mNotClassAddClassView.setVisibility(View.VISIBLE);

        // The overlay is added full-size on top of the pager inside rlMainLayout.
        rlMainLayout.addView(mNotClassAddClassView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mNotClassAddClassView.getAddClassBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddClassActivity();
            }
        });
    }

    /**
     * Uses REQUEST_JOIN_CLASS so that a successful join comes back to onActivityResult and reloads
     * the classes.
     */
    protected void openAddClassActivity() {
        Intent intent = new Intent(context, AddClassActivity.class);
        startActivityForResult(intent, REQUEST_JOIN_CLASS);
    }

}
