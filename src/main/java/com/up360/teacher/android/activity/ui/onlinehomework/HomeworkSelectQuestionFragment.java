/*
 * Lets a teacher pick homework questions from two question banks, shown as two tabs over a
 * ViewPager whose swiping is turned off, and hands the picks back to the hosting activity as its
 * result. Each tab is a HomeworkSelectQuestionItemFragment built in initViews from the host's
 * book, unit and lesson ids plus a bank id. Both tabs report every pick or unpick through one
 * shared listener that keeps a running total across the two banks. setBottomView turns that total
 * into the count label and the clickable state of the two bottom controls. The Android call order
 * matters: onAttach casts the host, onCreate restores saved picks, and only then does onCreateView
 * hand those picks to the tabs.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.MyViewPager;
import com.up360.teacher.android.activity.view.SyncHorizontalScrollView;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeworkSelectQuestionFragment extends BaseFragment implements View.OnClickListener{
    private boolean		DEBUG = OnlineHomeworkListFragment.DEBUG;
    private String 		TAG="homeworkonline";
    /**
     * Set in onAttach; initViews and initTabBarData read the book, unit and lesson ids, the window
     * manager and the inflater through it, so it must be set before onCreateView runs.
     */
    private HomeworkSelectQuestion mainActivity;
    private View parentView;
    /**
     * Index 0 is the up360 bank tab and index 1 the personal bank tab; onSaveInstanceState and
     * both getters rely on that order.
     */
    private ArrayList<Fragment> fragments; // tabBar所在页面的集合
    /**
     * 当前fragment所在页面的ViewPager
     */
    private MyViewPager mViewPager;
    /**
     * The screen width is split by this count, so each tab button and the sliding indicator get
     * the same width.
     */
    private final int TAB_COUNT = 2;
    private RelativeLayout tabBarLyaout;
    private SyncHorizontalScrollView tabBarScrollView;
    private RadioGroup tabBarRadio;
    private ImageView tabBarIndicatorImage;
    private int indicatorWidth; // 当前tabBar滑块的宽度
    private ImageView tabBarNavLeftImage; // 当前tabBar左侧导航图标
    private ImageView tabBarNavRightImage;
    /**
     * These ids go to the item fragments and to getBankName; the school id only has a label here,
     * and no tab is built for it.
     */
    private final int BANK_ID_UP360 = 1;
    private final int BANK_ID_SCHOOL = 2;
    private final int BANK_ID_PERSONAL = 3;
    @ViewInject(R.id.bottom_layout)	private View		bottom_layout;
    @ViewInject(R.id.already_select_layout)	private LinearLayout 		already_select_layout;
    @ViewInject(R.id.already_select_count)	private TextView 	already_select_count;
    @ViewInject(R.id.finish_select_question)private TextView 	finish_select_question;
    /**
     * X offset in pixels where the indicator's last slide ended; the next slide starts from here.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Total picks across both banks, kept in step by the shared listener below.
     */
    private int 		mSelectQuestionCount = 0;
    private ArrayList<String>			bank_up360_selected_question = new ArrayList<String>();
    private ArrayList<String>			bank_personal_selected_question = new ArrayList<String>();

    /**
     * Prior picks for the first tab; filled by the setter or by restore, and passed as this same
     * list object to the tab in initViews.
     */
    private ArrayList<OnlineHomeworkQuestionBean> mUp360SelectedQuestion = new ArrayList<OnlineHomeworkQuestionBean>();
    private ArrayList<OnlineHomeworkQuestionBean> mPersonalSelectedQuestion = new ArrayList<OnlineHomeworkQuestionBean>();
    private Map<String, ArrayList<String>> MapBank = new HashMap<String, ArrayList<String>>();

    @Override
    protected void loadViewLayout() {
    }
    @Override
    protected void setListener() {
        finish_select_question.setOnClickListener(this);
        already_select_layout.setOnClickListener(this);
    }
    // 已选题数+1或-1
    HomeworkSelectQuestionItemFragment.OnSelectedQuestionChangeListener mSelectedQuestionCountChangeListener = new HomeworkSelectQuestionItemFragment.OnSelectedQuestionChangeListener() {
        @Override
        public void onSelectedQuestionAdd(boolean add) {
            if(add) {
                mSelectQuestionCount++;
            } else {
                mSelectQuestionCount--;
            }
            setBottomView();
        }
    };
    @Override
    protected void initData() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_oh_homework_select_question_fragment,container,false);
        // Fills the @ViewInject fields from the inflated layout; setBottomView at the end of this
        // method reads them and would fail if they were still null.
        ViewUtils.inject(this, parentView);
        init();
        mViewPager = (MyViewPager) parentView
                .findViewById(R.id.mViewPager);
        // With swiping off, pages change only when a tab button is checked.
        mViewPager.setDisableScroll(true);
        tabBarLyaout = (RelativeLayout) parentView.findViewById(R.id.title_bar_layout);
        tabBarScrollView = (SyncHorizontalScrollView) parentView
                .findViewById(R.id.tab_bar_scrollview);
        tabBarRadio = (RadioGroup) parentView.findViewById(R.id.tab_bar_radio);
        tabBarIndicatorImage = (ImageView) parentView
                .findViewById(R.id.tab_bar_indicator_image);
        tabBarNavLeftImage = (ImageView) parentView
                .findViewById(R.id.tab_bar_nav_left_image);
        tabBarNavRightImage = (ImageView) parentView
                .findViewById(R.id.tab_bar_nav_right_image);
        // initViews needs the views found above and sets indicatorWidth, which initTabBarData uses
        // for the button widths; setBottomView then shows any count restored in onCreate.
        initViews();
        initTabBarData();
        setBottomView();
        return parentView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored with its recreated screen takes back the picks saved below.
        if (savedInstanceState != null) {
            // The picks restored here land in the lists that initViews later passes to the tabs,
            // since onCreate runs before onCreateView.
            setBankUp360SelectedQuestionEx((ArrayList<OnlineHomeworkQuestionBean>) savedInstanceState.getSerializable(HomeworkSelectQuestion.BANK_UP360_SELECTED_QUESTION));
            setBankPersonalSelectedQuestionEx((ArrayList<OnlineHomeworkQuestionBean>) savedInstanceState.getSerializable(HomeworkSelectQuestion.BANK_PERSONAL_SELECTED_QUESTION));
            mSelectQuestionCount = savedInstanceState.getInt(HomeworkSelectQuestion.ALL_SELECTED_COUNT);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves each tab's current picks by tab index, so the restore keys line up with the bank
        // order in fragments.
        outState.putSerializable(HomeworkSelectQuestion.BANK_UP360_SELECTED_QUESTION, ((HomeworkSelectQuestionItemFragment) fragments.get(0)).getSelectedQuestions());
        outState.putSerializable(HomeworkSelectQuestion.BANK_PERSONAL_SELECTED_QUESTION, ((HomeworkSelectQuestionItemFragment) fragments.get(1)).getSelectedQuestions());
        outState.putInt(HomeworkSelectQuestion.ALL_SELECTED_COUNT, mSelectQuestionCount);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeworkSelectQuestion, or this cast throws.
        mainActivity = (HomeworkSelectQuestion) activity;
        if(DEBUG){
            Log.e(TAG,"bookid = "+mainActivity.getBookId()+" @" + this);
        }
    }
    private void initViews() {
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int additionWidth = 0;
        // For a screen 1080 pixels wide, each tab and the indicator are 540 pixels wide.
        indicatorWidth = (dm.widthPixels + additionWidth) / TAB_COUNT;
        ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage
                .getLayoutParams();
        cursor_Params.width = indicatorWidth;
        tabBarIndicatorImage.setLayoutParams(cursor_Params);
        tabBarScrollView.setSomeParam(tabBarLyaout, tabBarNavLeftImage,
                tabBarNavRightImage, mainActivity);
        fragments = new ArrayList<Fragment>();
        HomeworkSelectQuestionItemFragment mHomeworkSelectQuestionItemFragment1 = new HomeworkSelectQuestionItemFragment();
        mHomeworkSelectQuestionItemFragment1.setQuestionAttributes(mainActivity.getBookId(),
                mainActivity.getUnitId(), mainActivity.getLessonId(), BANK_ID_UP360); //向上题库
        mHomeworkSelectQuestionItemFragment1.setOnSelectedQuestionChangeListener(mSelectedQuestionCountChangeListener);
        // Gives the tab the picks already made, whether restored or set by the host before this
        // view was built.
        mHomeworkSelectQuestionItemFragment1.setSelectedQuestionBeforeEx(mUp360SelectedQuestion);
        fragments.add(mHomeworkSelectQuestionItemFragment1);

        HomeworkSelectQuestionItemFragment mHomeworkSelectQuestionItemFragment2 = new HomeworkSelectQuestionItemFragment();
        mHomeworkSelectQuestionItemFragment2.setQuestionAttributes(mainActivity.getBookId(),
                mainActivity.getUnitId(),mainActivity.getLessonId(), BANK_ID_PERSONAL); //个人题库
        mHomeworkSelectQuestionItemFragment2.setOnSelectedQuestionChangeListener(mSelectedQuestionCountChangeListener);
        mHomeworkSelectQuestionItemFragment2.setSelectedQuestionBeforeEx(mPersonalSelectedQuestion);
        fragments.add(mHomeworkSelectQuestionItemFragment2);

        mViewPager.setCurrentItem(0);
        new TabBarFragmentAdapter(mainActivity.getSupportFragmentManager(),
                mViewPager, fragments);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageSelected(int index) {
                // Keeps the tab buttons in step with the page by clicking the button at the same
                // index, which runs the checked-change listener below.
                if (tabBarRadio != null && tabBarRadio.getChildCount() > index) {
                    ((RadioButton) tabBarRadio.getChildAt(index)).performClick();
                }
            }
        });
        tabBarRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rad, int index) {
                // The second argument is the checked button's id, and initTabBarData sets the ids
                // to 0 and 1, so the id doubles as the page index.
                if (tabBarRadio.getChildAt(index) != null) {
                    // Slides the indicator from where it last stopped to the checked button's left
                    // edge; on a 1080-pixel screen, checking the second tab moves it from 0 to
                    // 540.
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft,
                            ((RadioButton) tabBarRadio.getChildAt(index))
                                    .getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // Keeps the indicator at the end position after the slide, so it stays under
                    // the checked tab.
                    animation.setFillAfter(true);
                    tabBarIndicatorImage.startAnimation(animation);
                    mViewPager.setCurrentItem(index);
                    // Records the end position so the next slide starts from it.
                    currentIndicatorLeft = ((RadioButton) tabBarRadio
                            .getChildAt(index)).getLeft();
                    if (index >= (TAB_COUNT)) {
                        tabBarScrollView.smoothScrollTo(
                                (index > (TAB_COUNT / 2) ? ((RadioButton) tabBarRadio
                                        .getChildAt(index)).getLeft() : 0)
                                        - ((RadioButton) tabBarRadio
                                        .getChildAt(2))
                                        .getLeft(), 0);
                    }
                }
            }
        });
    }

    private String getBankName(int bankId) {
        // Any bank id other than the three known ones keeps this default label.
        String bankName = "未分类题";
        switch (bankId) {
            case BANK_ID_UP360:
                bankName = "向上题库";
            break;
            case BANK_ID_SCHOOL: // 学校题库
                bankName = "学校题库";
            break;
            case BANK_ID_PERSONAL: // 个人题库
                bankName = "个人题库";
            break;
            default:
            break;
        }
        return bankName;
    }

    private void initTabBarData() {
        tabBarRadio.removeAllViews();
        RadioButton radioButton = (RadioButton) mainActivity.inflater.inflate(
                R.layout.item_tab_bar_radiogroup, null);
        // The id equals the page index, which the checked-change listener uses to pick the page.
        radioButton.setId(0);
        radioButton.setText(getBankName(BANK_ID_UP360));
        // Matches the indicator width from initViews so the indicator lines up under each button.
        radioButton.setLayoutParams(new ViewGroup.LayoutParams(
                indicatorWidth, ViewGroup.LayoutParams.FILL_PARENT));
        // The first tab starts checked, matching the page set to item 0 in initViews.
        radioButton.setChecked(true);
        tabBarRadio.addView(radioButton);

        RadioButton radioButton2 = (RadioButton) mainActivity.inflater.inflate(
                R.layout.item_tab_bar_radiogroup, null);
        radioButton2.setId(1);
        radioButton2.setText(getBankName(BANK_ID_PERSONAL));
        radioButton2.setLayoutParams(new ViewGroup.LayoutParams(
                indicatorWidth, ViewGroup.LayoutParams.FILL_PARENT));
        tabBarRadio.addView(radioButton2);
    }
    private void setBottomView() {
        // Html.fromHtml lets the count take a different color from the words around it in one
        // TextView.
        already_select_count.setText(Html.fromHtml("<font color=\"#787878\">已选 </font><font color=\"#ff7701\">"+mSelectQuestionCount+"</font><font color=\"#787878\"> 题</font>"));

        // Finishing is allowed only at five or more picks in total; at four or fewer the button is
        // not clickable and turns grey.
        if (mSelectQuestionCount >= 5) { //1~4，都不能布置
            finish_select_question.setClickable(true);
            finish_select_question.setBackgroundColor(0xff63A309);
        } else {
            finish_select_question.setClickable(false);
            finish_select_question.setBackgroundColor(0xffA6A6A6);
        }
        // Going back to review the selection only makes sense once at least one question is
        // picked.
        if(mSelectQuestionCount==0){
            already_select_layout.setClickable(false);
        }else{
            already_select_layout.setClickable(true);
        }
    }
    /**
     * 获取当前向上题库题目
     */
    public ArrayList<OnlineHomeworkQuestionBean> getBankUp360QuestionEx() {
        // Returns null when no tabs exist yet, for example before onCreateView has run.
        if (fragments.size() > 0) {
            return ((HomeworkSelectQuestionItemFragment)fragments.get(0)).getQuestionListEx();
        }
        return null;
    }
    /**
     * 获取当前个人题库题目
     */
    public ArrayList<OnlineHomeworkQuestionBean> getBankPersonalQuestionEx() {
        if (fragments.size() > 1) {
            return ((HomeworkSelectQuestionItemFragment)fragments.get(1)).getQuestionListEx();
        }
        return null;
    }
    /**
     * 设置向上题库已选题目
     */
    public void setBankUp360SelectedQuestionEx(ArrayList<OnlineHomeworkQuestionBean> questionEx) {
        // Replaces the contents of the list that initViews hands to the first tab, so it must be
        // called before onCreateView for the picks to reach the tab.
        mUp360SelectedQuestion.clear();
        mUp360SelectedQuestion.addAll(questionEx);
    }
    /**
     * 设置个人题库已选题目
     */
    public void setBankPersonalSelectedQuestionEx(ArrayList<OnlineHomeworkQuestionBean> questionEx) {
        // Same as the up360 setter, for the list that goes to the personal bank tab.
        mPersonalSelectedQuestion.clear();
        mPersonalSelectedQuestion.addAll(questionEx);
    }
    /**
     * Does not refresh the bottom bar; the value shows at the next setBottomView call, as in
     * onCreateView or after the next pick change.
     */
    public void setAllSelectedQuestionCount(int allSelectedQuestionCount) {
        mSelectQuestionCount = allSelectedQuestionCount;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; false is returned for every message.
        return false;
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.already_select_layout:
                intent = new Intent(mainActivity, HomeworkSelectLesson.class);
                // The keys carry bank ids 1 and 3, matching BANK_ID_UP360 and BANK_ID_PERSONAL;
                // the same two extras are sent in the finish case.
                intent.putExtra("bank1question_ex",getBankUp360QuestionEx());
                intent.putExtra("bank3question_ex",getBankPersonalQuestionEx());
                // RESULT_FIRST_USER means the user went back to review the
                // selection. The finish case uses RESULT_OK and sets finish_select_question.
                mainActivity.setResult(Activity.RESULT_FIRST_USER,intent);
                mainActivity.finish();
                break;
            case R.id.finish_select_question:
                Log.e(TAG,"finish select question, back to Arrange page." );
                intent = new Intent(mainActivity, HomeworkSelectLesson.class);
                intent.putExtra("bank1question_ex",getBankUp360QuestionEx());
                intent.putExtra("bank3question_ex",getBankPersonalQuestionEx());
                intent.putExtra("finish_select_question",true);
                mainActivity.setResult(Activity.RESULT_OK,intent);
                mainActivity.finish();
                break;
        }
    }
}
