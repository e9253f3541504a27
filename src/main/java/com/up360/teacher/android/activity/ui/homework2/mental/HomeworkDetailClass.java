/*
 * Shows the scores of one homework split by class. The caller's extras supply the class list, the
 * homework id and the starting index, and each class gets its own page fragment in a ViewPager
 * with a matching radio-button tab strip above it. The radio group and the pager drive each other:
 * a page swipe clicks the tab at that index, and a checked tab animates the indicator and calls
 * tabSwitch, which moves the pager and scrolls the strip. This index-based linking works because
 * each tab's view id is set to its list position. The title-bar right button asks the server how
 * many students still have uncorrected mistakes and offers to send them a reminder.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.SyncHorizontalScrollView;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class HomeworkDetailClass extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tab_scrollview)
    private SyncHorizontalScrollView shsvTab;
    @ViewInject(R.id.viewpager)
    private ViewPager vpSelectClass;
    @ViewInject(R.id.classes)
    private RadioGroup rgClasses;
    @ViewInject(R.id.indicator_image)
    private ImageView ivIndicator;
    @ViewInject(R.id.tab_bar_line)
    private View mTabBarLine;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    /**
     * Width in pixels of one tab and of the indicator bar. Only initTabBar sets it, and only when
     * there are two or more classes; otherwise it stays 0.
     */
    private int indicatorWidth;
    /**
     * Left edge, in pixels, of the tab the indicator currently sits under. It is the start point
     * of the next slide animation, and tabSwitch updates it.
     */
    private int currentIndicatorLeft = 0;
    private ArrayList<OnlineHomeworkDetailClassBean> mClasses = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private long mHomeworkId;
    /**
     * Index of the class to show first, read from the extras and applied once the window first
     * gains focus.
     */
    private int mPosition = 0;
    /**
     * Guards onWindowFocusChanged so that the initial tab selection runs only on the first focus
     * gain.
     */
    private boolean mFirst = true;
    /**
     * Created on the first right-button tap and then reused, so the dialog's send button works
     * through the same instance.
     */
    private RequestMode mRequestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mental_homeworkdetailclass_n);
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void setListener() {

        rgClasses.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId can be used as a child index because initClassView sets each button's
                // id to its position. The null check skips ids with no matching child. The
                // animation slides from the previous tab's left edge to the new one in 100 ms and
                // keeps its end position.
                if (rgClasses.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rgClasses.getChildAt(checkedId)
                            .getLeft(), 0, 0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    ivIndicator.startAnimation(animation);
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
                // Clicking the tab at the new page index checks it, which runs the checked-change
                // listener above. That listener's setCurrentItem then targets the page already
                // shown.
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
        setTitleText("成绩");
        showRightBtn("提醒订正");
        getTabRightButton().setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The value is cast without a check, so the caller must put an ArrayList of
            // OnlineHomeworkDetailClassBean under this key.
            mClasses = (ArrayList<OnlineHomeworkDetailClassBean>) bundle.getSerializable("classes");
            mHomeworkId = bundle.getLong("homeworkId");
            mPosition = bundle.getInt("position");
        }
        shsvTab.setSomeParam(mTitleLayout, new ImageView(context), new ImageView(context), this);
        // initTabBar must run before initClassView, because the buttons are sized with
        // indicatorWidth and initTabBar computes it.
        initTabBar();
        initClassView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have real positions only after layout, so the first focus gain is the point where
        // getLeft of the starting tab is meaningful. The flag keeps later focus changes from
        // resetting the selection.
        if (mFirst) {
            mFirst = false;

            if (rgClasses.getChildAt(mPosition) != null) {
                TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rgClasses.getChildAt(mPosition)
                        .getLeft(), 0, 0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);
                ivIndicator.startAnimation(animation);
            }
            tabSwitch(mPosition);
        }
    }


    private void initTabBar() {
        // Two or more classes get a visible tab strip. One class gets a single page with the strip
        // hidden. With no classes, both the strip and the pager are hidden.
        if (mClasses.size() > 1) {
            shsvTab.setVisibility(View.VISIBLE);
            mFragments = new ArrayList<>();
            for (int i = 0; i < mClasses.size(); i++) {
                HomeworkDetailClassFragment homeworkDetailClassFragment = new HomeworkDetailClassFragment();
                mFragments.add(homeworkDetailClassFragment);
            }
            // At most four tabs fit across. For example, 6 classes with a widthScreen of 1080 give
            // min(6, 4) = 4 and tabs 270 pixels wide, while 2 classes give tabs 540 pixels wide.
            int tabCount = mClasses.size() < 4 ? mClasses.size() : 4;
            if (tabCount == 0) { //班级数出错时不执行下面方法
                return;
            }
            indicatorWidth = widthScreen / tabCount;
            ViewGroup.LayoutParams lp = ivIndicator.getLayoutParams();
            lp.width = indicatorWidth;
            ivIndicator.setLayoutParams(lp);
            // Each fragment receives its class and the homework id before the adapter gets the
            // list, since the fragment sends its request from its own initData using these values.
            for (int i = 0; i < mClasses.size(); i++) {
                HomeworkDetailClassFragment fragment = (HomeworkDetailClassFragment)mFragments.get(i);
                fragment.setClassBeanAndHomeworkId(mClasses.get(i), mHomeworkId);
            }
            TabBarFragmentAdapter tabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager(), vpSelectClass, mFragments);
        } else if (mClasses.size() == 1) {
            shsvTab.setVisibility(View.GONE);
            mFragments = new ArrayList<>();
            HomeworkDetailClassFragment homeworkDetailClassFragment = new HomeworkDetailClassFragment();
            mFragments.add(homeworkDetailClassFragment);
            homeworkDetailClassFragment.setClassBeanAndHomeworkId(mClasses.get(0), mHomeworkId);
            vpSelectClass.setCurrentItem(0);
            TabBarFragmentAdapter tabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager(), vpSelectClass, mFragments);
        } else {
            shsvTab.setVisibility(View.GONE);
            vpSelectClass.setVisibility(View.GONE);
        }
    }

    private void initClassView() {
        rgClasses.removeAllViews();
        for (int i = 0; i < mClasses.size(); i++) {
            // The row is inflated with no parent, so the explicit LayoutParams below decide its
            // size.
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            // The id equals the index, so the checked-change listener and tabSwitch can pass
            // checkedId straight to getChildAt and setCurrentItem.
            rb.setId(i);
            rb.setText(mClasses.get(i).getClassName());
            rb.setTextColor(getResources().getColorStateList(R.color.homework_mental_class));
            if (i == 0) {
                rb.setChecked(true);
            }
            // Every tab is indicatorWidth wide and fills the group's height, so each tab's left
            // edge is its index times that width.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rb.setLayoutParams(lp);
            rgClasses.addView(rb);
        }
    }

    /**
     * Moves the pager to the tab's page and records the tab's left edge for the next indicator
     * animation.
     */
    private void tabSwitch(int checkedId) {
        if (rgClasses.getChildAt(checkedId) != null) {
            //点击切换fragment
            vpSelectClass.setCurrentItem(checkedId);
            currentIndicatorLeft = rgClasses.getChildAt(checkedId).getLeft();
            // Example: with 270-pixel tabs, checking index 4 scrolls to 1080 − 540 = 540, which
            // keeps the selected tab in the third slot. Indices 0 and 1 leave the scroll position
            // unchanged.
            if (checkedId >= 2) {//4个Tab，选中第3个时，开始移动
                    /*
                     * 超过屏幕宽度范围内三个tab的位置，全新的位置就是 这个checkedTab它的左边距离rg的左边距离，减去rg的第二个位置距离rg的左边的距离
                     * 因为还没有刷新，checkedTab的确切位置还没有
                     */
                shsvTab.smoothScrollTo((checkedId > 1 ? rgClasses.getChildAt(checkedId).getLeft() : 0) - rgClasses.getChildAt(2).getLeft(), 0);
            }
        }
    }

    /**
     * Sets RESULT_OK so that whatever started this activity receives it when the activity
     * finishes. The class fragment calls this after a student-detail screen returns OK.
     */
    public void refurbishUp() {
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title-bar right button set up in initData is handled. The answer to the
            // request arrives in aResponseMode.onGetWrongRemindCount.
            case R.id.title_bar_right_btn:
                if (mRequestMode == null) {
                    mRequestMode = new RequestMode(context, aResponseMode);
                }
                mRequestMode.getWrongRemindCount(mHomeworkId);
                break;
        }
    }

    /**
     * Receives results for mRequestMode. A null bean is ignored without any message.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onGetWrongRemindCount(ExerciseBean exBean) {
            if (exBean != null) {
                // A positive count opens a confirm dialog that quotes the count; zero or less only
                // shows a toast.
                if (exBean.getRemindCount() > 0) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    View view = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
                    TextView msg = (TextView) view.findViewById(R.id.msg);
                    msg.setText("共有" + exBean.getRemindCount() + "个学生未订正，提醒学生订正错题");
                    builder.setContentView(view);
                    builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the reminder through the same RequestMode; onSendWrongRemind
                            // below reports success.
                            mRequestMode.sendWrongRemind(mHomeworkId, "5");
                            dialog.dismiss();
                        }
                    }, 1);
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, 2);
                    builder.create().show();
                } else {
                    ToastUtil.showShortToast(context, "暂无未订正");
                }
            }
        }

        @Override
        public void onSendWrongRemind() {
            ToastUtil.showShortToast(context,"发送成功");
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
