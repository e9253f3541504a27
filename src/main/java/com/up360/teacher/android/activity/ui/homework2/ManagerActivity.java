/*
 * Shows one ManagerFragment per subject from the cached user info in a ViewPager, with a
 * radio-button tab strip and a sliding indicator above it. initSubjects turns the comma-separated
 * subject codes into Homework2Bean objects, taking each one's flag from the five-entry
 * mExerciseSubject array, and then rebuilds the title, pages and buttons. initData builds once
 * from the cache and then requests the exercise list; its response replaces the array and rebuilds
 * again. The radio group and pager follow each other through tabSwitch, which also slides the
 * indicator and scrolls the strip. The optional selectTags extra picks the tab shown first.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.AlterSubjectActivity;
import com.up360.teacher.android.activity.view.SyncHorizontalScrollView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;

public class ManagerActivity extends BaseActivity {

    /**
     * Request codes for the homework screens; onActivityResult treats all nine alike.
     */
    public static final int REQUEST_HOMEWORK_ONLINE = 1;//在线练习
    public static final int REQUEST_HOMEWORK_ENGLISHSPEAK = 2;//英语口语
    public static final int REQUEST_HOMEWORK_CHINESEREADING = 4;//语文朗读
    public static final int REQUEST_HOMEWORK_ORALCALC = 5;//口算
    public static final int REQUEST_HOMEWORK_OFFLINE = 99;  //上传口算朗读
    public static final int REQUEST_HOMEWORK_HUIBEN = 7;//会本练习
    public static final int REQUEST_HOMEWORK_CUOTI = 6;//错题练习
    public static final int REQUEST_HOMEWORK_SHIZI = 8;//汉字书写
    public static final int REQUEST_HOMEWORK_WEIKE = 9;//微课

    private final int REQUEST_ALTER_SUBJECT = 88;
    /**
     * Set only by initTabBar when there are two or more subjects; initGradeView, which runs right
     * after it, sizes each button to this width, and tabSwitch uses it as a fallback offset.
     */
    private int indicatorWidth;//导航栏长度
    /**
     * In pixels; it is the start point of the next indicator slide.
     */
    private int currentIndicatorLeft = 0;//上一个位置的指示器位置

    @ViewInject(R.id.viewpager)
    private ViewPager vpSubjects;
    @ViewInject(R.id.indicator_image)
    private ImageView ivIndicator;//导航栏
    @ViewInject(R.id.subjects)
    private RadioGroup rgSubjects;
    @ViewInject(R.id.tab_scrollview)
    private SyncHorizontalScrollView shsvTab;//TAB栏
    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMainLayout;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.line)
    private View vLine;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<Homework2Bean> h2Beans = new ArrayList<>();
    private ArrayList<String> mSubjects = new ArrayList<String>();
    private String selectTags;
    /**
     * Indexed by numeric subject code and replaced only by a response with exactly five entries;
     * while it is all zeros, every Homework2Bean gets false.
     */
    private int[] mExerciseSubject = {0, 0, 0, 0, 0};

    /**
     * 获取用户信息接口P
     */
    private IUserInfoPresenter userInfoPresenter;
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            if (userInfo != null) {
                initSubjects(userInfo);
            }
        }
    };

    /**
     * Zero-based tab to open first, taken from the selectTags extra; -1 means none was given, and
     * the first tab is used.
     */
    private int selectIndex = -1;

    /**
     * For "1,2" with mExerciseSubject {0,0,1,0,0} it makes two beans: the first with false and the
     * second with true, since index 2 holds 1. A code outside 0–4 such as "7" gets false, and a
     * non-numeric code makes Integer.valueOf throw. An empty string clears nothing, so the title,
     * pager and tabs are rebuilt from the previous lists.
     */
    private void initSubjects(UserInfoBean userInfo) {
        String subjects = userInfo.getSubjects();
        if (!TextUtils.isEmpty(subjects)) {
            String[] ss = subjects.split("\\,");
            mSubjects.clear();
            h2Beans.clear();
            for (String s : ss) {
                mSubjects.add(s);
                boolean ishasWeike;
                int i1 = Integer.valueOf(s);
                if (i1 >= 0 && i1 < mExerciseSubject.length) {
                    ishasWeike = mExerciseSubject[Integer.valueOf(s)] == 1;
                } else {
                    ishasWeike = false;
                }
                Homework2Bean bean = new Homework2Bean(s, mSPU, ishasWeike);
                h2Beans.add(bean);
            }
        }
        // Order matters: initTabBar computes indicatorWidth before initGradeView sizes the buttons
        // with it.
        setTitleString();
        initTabBar();
        initGradeView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_manager);
        // Fills the @ViewInject fields from the layout set just above, so it has to follow
        // setContentView.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        TextView textView = getTabRightButton();
        textView.setText("设置科目");
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlterSubjectActivity.class);
                startActivityForResult(intent, REQUEST_ALTER_SUBJECT);
            }
        });


    }

    @Override
    protected void setListener() {
        // initGradeView gives the buttons ids 0 to n-1, so the checked id doubles as the page and
        // button index in tabSwitch.
        rgSubjects.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tabSwitch(checkedId);
            }
        });
        vpSubjects.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //变换显示

                if (rgSubjects != null && rgSubjects.getChildCount() > position) {
                    // The check change this click causes runs tabSwitch, which moves the indicator
                    // and sets the same page again.
                    rgSubjects.getChildAt(position).performClick();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        selectTags = getIntent().getStringExtra("selectTags");
        if (!TextUtils.isEmpty(selectTags)) {
            // selectTags is one-based, so "2" opens the second tab (selectIndex 1); a non-numeric
            // value makes parseInt throw.
            selectIndex = Integer.parseInt(selectTags) - 1;
        }
        // Builds the first tabs from cached user info; the exercise-list response requested below
        // rebuilds them once mExerciseSubject is known.
        UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
        initSubjects(userInfoBean);
        shsvTab.setSomeParam(mTitleLayout, new ImageView(context), new ImageView(context), this);
        mRequestMode = new RequestMode(context, aResponseMode);
        mRequestMode.getHomeworkExerciseList();
    }

    /**
     * Names the subject only when there is exactly one: codes "1" to "5" each get their own title,
     * any other single code leaves the title unchanged, and zero or several subjects get the
     * generic title.
     */
    private void setTitleString() {
        if (h2Beans.size() == 1) {
            if ("1".equals(h2Beans.get(0).getSubject())) {
                setTitleText("发布语文练习");
            } else if ("2".equals(h2Beans.get(0).getSubject())) {
                setTitleText("发布数学练习");
            } else if ("3".equals(h2Beans.get(0).getSubject())) {
                setTitleText("发布英语练习");
            } else if ("4".equals(h2Beans.get(0).getSubject())) {
                setTitleText("发布科学练习");
            } else if ("5".equals(h2Beans.get(0).getSubject())) {
                setTitleText("发布其他练习");
            }
        } else {
            setTitleText("发布练习");
        }

    }

    /**
     * 初始化tab栏,包括指示器和fragment内容填充
     */
    private void initTabBar() {
        // Two or more subjects get the scrolling tab strip and the pager, one subject gets the
        // pager alone, and none hides all three views.
        if (mSubjects.size() > 1) {
            shsvTab.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            vpSubjects.setVisibility(View.VISIBLE);
            if (mFragments == null) {
                mFragments = new ArrayList<>();
            } else {
                mFragments.clear();
            }

            // Pairs each subject code with every bean of the same code, so duplicate codes
            // multiply pages: "1,1" yields four fragments, because each "1" matches both beans.
            for (int i = 0; i < mSubjects.size(); i++) {
                for (int j = 0; j < h2Beans.size(); j++) {
                    if (mSubjects.get(i).equals(h2Beans.get(j).getSubject())) {
                        ManagerFragment fragment = ManagerFragment.newInstance(h2Beans.get(j));
                        mFragments.add(fragment);
                    }
                }
            }
            //一屏最多显示4个tab
            int tabNum = mSubjects.size() < 4 ? mSubjects.size() : 4;
            // With six subjects the cap gives widthScreen / 4 per tab, so the strip is wider than
            // the screen and scrolls; with three, each tab is a third of the screen.
            if (tabNum == 0) {
                return;
            }
            indicatorWidth = widthScreen / tabNum;
            ViewGroup.LayoutParams cursor_Params = ivIndicator.getLayoutParams();
            cursor_Params.width = indicatorWidth;
            ivIndicator.setLayoutParams(cursor_Params);
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpSubjects, mFragments);
            if (selectIndex != -1) {
                vpSubjects.setCurrentItem(selectIndex);
            } else {
                vpSubjects.setCurrentItem(0);
            }
        } else if (mSubjects.size() == 1) {
            shsvTab.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            vpSubjects.setVisibility(View.VISIBLE);
            mFragments = new ArrayList<>();
            ManagerFragment fragment = ManagerFragment.newInstance(h2Beans.get(0));
            mFragments.add(fragment);
            vpSubjects.setCurrentItem(0);
            new TabBarFragmentAdapter(getSupportFragmentManager(), vpSubjects, mFragments);
        } else {
            shsvTab.setVisibility(View.GONE);
            vpSubjects.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * Recreates one radio button per bean, with its id equal to its index, and checks the one at
     * selectIndex or, when none was given, the first.
     */
    private void initGradeView() {
        rgSubjects.removeAllViews();
        for (int i = 0; i < h2Beans.size(); i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            button.setId(i);
            button.setText(h2Beans.get(i).getSubjectName());
            if (selectIndex != -1) {
                if (selectIndex == i)
                    button.setChecked(true);
                else
                    button.setChecked(false);
            } else {
                if (i == 0) {
                    // 设置选择第一个
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            }
            button.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rgSubjects.addView(button);
        }
        // Clicking and switching here moves the pager and the indicator to the initial tab.
        // A selectIndex with no matching tab is skipped.
        if (selectIndex == -1) {

            // The first checked button is found and tabSwitch is also called directly, so the
            // indicator and pager move even if the click raises no check change.
            for (int i = 0; i < rgSubjects.getChildCount(); i++) {

                RadioButton mRadioButton = (RadioButton) rgSubjects.getChildAt(i);
                if (mRadioButton.isChecked()) {
                    rgSubjects.getChildAt(i).performClick();
                    tabSwitch(i);
                    break;
                }
            }
        } else if (rgSubjects.getChildAt(selectIndex) != null) {
            rgSubjects.getChildAt(selectIndex).performClick();
            tabSwitch(selectIndex);
        }

    }

    /**
     * 滚动到当前tab
     */
    private void tabSwitch(int checkedId) {
        // Before layout a button's getLeft is 0, so with a requested tab the position falls back
        // to index × indicatorWidth: tab 2 with 270 px tabs starts at 540 px, and tab 0 stays at 0
        // either way.
        if (rgSubjects.getChildAt(checkedId) != null) {
            float x = rgSubjects.getChildAt(checkedId).getLeft();
            if (x < 1) {
                if (selectIndex != -1) {
                    x = checkedId * indicatorWidth;
                }
            }
            // The indicator view itself does not move; fillAfter keeps it drawn at the end of the
            // 100 ms slide from the previous position.
            TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, x, 0, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            ivIndicator.startAnimation(animation);
            vpSubjects.setCurrentItem(checkedId);
            // Records the end position x, so the next slide starts from where the indicator
            // really is.
            currentIndicatorLeft = (int) x;
            //tab偏移
            if (checkedId >= 1) {
                // Keeps the previous tab in view: a tab after 1 scrolls to its left edge minus tab
                // 1's, e.g. 810 − 270 = 540 px for tab 3 with 270 px tabs, while tab 1 uses 0
                // minus its own left edge. Child 1 exists here because checkedId is at least 1 and
                // has a child.
                shsvTab.smoothScrollTo(
                        ((checkedId > 1) ? rgSubjects.getChildAt(checkedId).getLeft() : 0) - rgSubjects.getChildAt(1).getLeft(), 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALTER_SUBJECT) {
            if (resultCode == RESULT_OK) {
                userInfoPresenter.getUserInfo(context, true);
            }
        } else if (requestCode == REQUEST_HOMEWORK_ONLINE ||
                requestCode == REQUEST_HOMEWORK_ENGLISHSPEAK ||
                requestCode == REQUEST_HOMEWORK_CHINESEREADING ||
                requestCode == REQUEST_HOMEWORK_ORALCALC ||
                requestCode == REQUEST_HOMEWORK_OFFLINE ||
                requestCode == REQUEST_HOMEWORK_HUIBEN ||
                requestCode == REQUEST_HOMEWORK_CUOTI ||
                requestCode == REQUEST_HOMEWORK_SHIZI ||
                requestCode == REQUEST_HOMEWORK_WEIKE
        ) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private RequestMode mRequestMode;

    private ResponseMode aResponseMode = new ResponseMode() {

        // Accepts only a five-entry array, matching the index range initSubjects checks, then
        // re-reads the cached user info and rebuilds the title, pages and tabs with the new flags.
        @Override
        public void onGetHomeworkExerciseList(int[] subjects) {
            if (subjects != null && subjects.length == 5) {
                mExerciseSubject = subjects;
                UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                initSubjects(userInfoBean);
            }
        }

    };

}
