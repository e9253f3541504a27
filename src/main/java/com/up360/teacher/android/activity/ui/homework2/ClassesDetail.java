/*
 * Shows a homework's results per class, one ViewPager page per class, with a scrollable
 * radio-button tab row and a sliding indicator when there are two or more classes. The activity
 * reads the homework bean, homework id, starting class index and homework type from the launching
 * intent and builds one fragment per class. It keeps the radio group and the pager in step: a page
 * change clicks the matching radio button, and a checked change slides the indicator, selects the
 * page and scrolls the tab row. For some homework types a title-bar button asks for the number of
 * students with uncorrected mistakes, and the response callback offers to send them a reminder.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class ClassesDetail extends BaseActivity {

    @ViewInject(R.id.classes)
    private RadioGroup rgClasses; //班级选项
    @ViewInject(R.id.tab_scrollview)
    private SyncHorizontalScrollView shsvTab;//班级选项
    @ViewInject(R.id.tab_scrollview_line)
    private View vTabLine;
    @ViewInject(R.id.indicator_image)
    private ImageView ivIndicator;//指示条
    @ViewInject(R.id.viewpager)
    private ViewPager vpSelectClass;//班级页面
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    /**
     * Left edge of the tab the indicator last moved to. Each new TranslateAnimation starts from
     * here, and tabSwitch updates it once a tab is selected.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Screen width divided by the number of visible tabs, at most four. It is also each radio
     * button's width. It stays 0 unless there are two or more classes.
     */
    private int indicatorWidth;//指示条宽度
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private HomeworkDetailBean mHomework;
    /**
     * Index of the class to open first, from the intent extra "position"; 0 when there are no
     * extras.
     */
    private int mPosition = 0;
    /**
     * Makes onWindowFocusChanged position the indicator and pager only on the first focus change.
     */
    private boolean mFirst = true;
    private long mHomeworkId;
    /**
     * Homework type code from the intent. It decides whether the correction-reminder button
     * appears, and it is passed to each fragment and to the reminder request.
     */
    private String mHomeworkType = "";
    /**
     * Created in loadViewLayout; results of its calls arrive through aResponseMode.
     */
    private RequestMode mRequestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_classesdetail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // loadViewLayout runs first so that mRequestMode exists before initData installs the
        // button handler that uses it.
        loadViewLayout();

        initData();

        // Listeners are attached after initClassView has added the radio buttons and pre-checked
        // the first one, so that initial check does not run tabSwitch.
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        mRequestMode = new RequestMode(context, aResponseMode);
    }

    @Override
    protected void setListener() {
        rgClasses.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio button ids equal their index (set in initClassView), so checkedId doubles
                // as a child index. The null check skips any id with no such child.
                if (rgClasses.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft, rgClasses.getChildAt(checkedId)
                            .getLeft(), 0, 0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // fillAfter keeps the indicator drawn at the target after the 100 ms slide,
                    // because the animation does not move the view's layout position.
                    animation.setFillAfter(true);
                    ivIndicator.startAnimation(animation);
                }
                tabSwitch(checkedId);
            }
        });
        vpSelectClass
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Syncs a swipe back to the tabs. Clicking the radio button checks it,
                        // which runs onCheckedChanged, slides the indicator and calls tabSwitch.
                        if (rgClasses != null && rgClasses.getChildCount() > position) {
                            View childAt = rgClasses.getChildAt(position);
                            childAt.performClick();
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
    }

    @Override
    protected void initData() {
        setTitleText("完成情况");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The homework bean's class list drives both the tab row and the fragments.
            mHomework = (HomeworkDetailBean) extras.getSerializable("homework");
            mHomeworkId = extras.getLong("homeworkId");
            mPosition = extras.getInt("position");
            mHomeworkType = extras.getString("homework_type");
        }
        shsvTab.setSomeParam(mTitleLayout, new ImageView(context), new ImageView(context), this);
        // initTabBar must run before initClassView, because it computes indicatorWidth, which
        // initClassView uses as each radio button's width.
        initTabBar();
        initClassView();
        // Only these homework type codes get the remind-correction button. Pressing it only
        // requests the count of students who have not corrected; the dialog is shown later in
        // onGetWrongRemindCount.
        if ("1".equals(mHomeworkType) ||"6".equals(mHomeworkType) || "7".equals(mHomeworkType) || "8".equals(mHomeworkType) || "8".equals(mHomeworkType)) {
            getTabRightButton().setText("提醒订正");
            getTabRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRequestMode.getWrongRemindCount(mHomework.getHomeworkId());
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Child views have no layout position during onCreate, so getLeft() would return 0 there.
        // The first window focus arrives after layout, and mFirst limits this step to once. It
        // moves the indicator and the pager to the class at mPosition.
        if (mFirst) {
            mFirst = false;
            if (rgClasses.getChildAt(mPosition) != null) {
                TranslateAnimation animation = new TranslateAnimation(
                        currentIndicatorLeft, rgClasses.getChildAt(mPosition)
                        .getLeft(), 0, 0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);
                ivIndicator.startAnimation(animation);
            }
            tabSwitch(mPosition);
        }
    }

    /**
     * 初始化Tabbar
     */
    private void initTabBar() {
        // Chooses one of three layouts by class count. Two or more classes show the tab row with
        // one fragment per class. Exactly one class hides the tabs and shows a single fragment. No
        // classes hides the pager as well.
        if (mHomework.getCalsses().size() > 1) {
            shsvTab.setVisibility(View.VISIBLE);
            vTabLine.setVisibility(View.VISIBLE);
            mFragments = new ArrayList<Fragment>();
            for (int i = 0; i < mHomework.getCalsses().size(); i++) {
                ClassesDetailFragment rhCSFragment = ClassesDetailFragment.newInstance(
                        mHomework.getCalsses().get(i), mHomeworkId, mHomeworkType, mHomework);
                mFragments.add(rhCSFragment);
            }
            // At most four tabs share the screen width. For example, with 6 classes on a
            // 1080-pixel screen each tab and the indicator are 270 wide and the row scrolls to
            // show the rest; with 3 classes each is 360.
            int size = 4;
            if (mHomework.getCalsses().size() < 4) {
                size = mHomework.getCalsses().size();
            }
            
            if (size == 0) {
            	return;
            }
            indicatorWidth = widthScreen / size;
            ViewGroup.LayoutParams params = ivIndicator.getLayoutParams();
            params.width = indicatorWidth;
            ivIndicator.setLayoutParams(params);

            // 设置适配器
            new TabBarFragmentAdapter(getSupportFragmentManager(),
                    vpSelectClass, mFragments);
        } else if (mHomework.getCalsses().size() == 1) {
            shsvTab.setVisibility(View.GONE);
            vTabLine.setVisibility(View.GONE);
            mFragments = new ArrayList<Fragment>();
            ClassesDetailFragment rhCSFragment = ClassesDetailFragment.newInstance(
                    mHomework.getCalsses().get(0), mHomeworkId, mHomeworkType, mHomework);
            mFragments.add(rhCSFragment);
            vpSelectClass.setCurrentItem(0);
            // 设置适配器
            new TabBarFragmentAdapter(getSupportFragmentManager(),
                    vpSelectClass, mFragments);
        } else {
            shsvTab.setVisibility(View.GONE);
            vTabLine.setVisibility(View.GONE);
            vpSelectClass.setVisibility(View.GONE);
        }
    }

    private void initClassView() {
        // 添加班级选项
        rgClasses.removeAllViews();
        // Each button's id is set to its index so that onCheckedChanged and tabSwitch can treat
        // the checked id as a child index. Only the first button is pre-checked.
        for (int i = 0; i < mHomework.getCalsses().size(); i++) {
            RadioButton rdoBtnClass = (RadioButton) inflater.inflate(
                    R.layout.item_tab_bar_radiogroup, null);
            rdoBtnClass.setId(i);
            rdoBtnClass.setText(mHomework.getCalsses().get(i).getClassName());
            if (i == 0) {
                rdoBtnClass.setChecked(true);
            }
            rdoBtnClass.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rgClasses.addView(rdoBtnClass);
        }
    }

    /**
     * Shows the page for the tab, records the tab's left edge for the next indicator slide, and
     * scrolls the tab row so the chosen tab sits one tab width from the left edge.
     */
    private void tabSwitch(int checkedId) {
        if (rgClasses.getChildAt(checkedId) != null) {
            vpSelectClass.setCurrentItem(checkedId);
            currentIndicatorLeft = rgClasses.getChildAt(checkedId).getLeft();

            int scrollX = 0;
            // Traced with 270-wide tabs: id 0 does not scroll; id 1 gives 0 - 270 = -270; id 3
            // gives 810 - 270 = 540, which leaves tab 2 visible to the left of tab 3.
            if (checkedId >= 1) {
                if (checkedId > 1) {
                    scrollX = rgClasses.getChildAt(checkedId).getLeft();
                }
                scrollX -= rgClasses.getChildAt(1).getLeft();
                shsvTab.smoothScrollTo(scrollX, 0);
            }
        }
    }
    
    /**
     * Receives the results of mRequestMode calls. Only the two wrong-remind callbacks are
     * overridden.
     */
    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onGetWrongRemindCount(ExerciseBean exBean) {
            if (exBean != null) {
                // A count above zero opens a confirm dialog with the number of uncorrected
                // students. Zero shows a "none uncorrected" toast. A null bean does nothing.
                if (exBean.getRemindCount() > 0) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    View promptView = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
                    TextView msg = (TextView) promptView.findViewById(R.id.msg);
                    msg.setText("共有" + exBean.getRemindCount() + "个学生未订正，提醒学生订正错题");
                    builder.setContentView(promptView);
                    // Send is wired as the dialog's negative button and cancel as its positive
                    // button.
                    builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The server's reply arrives in onSendWrongRemind, which shows
                                    // a success toast.
                                    mRequestMode.sendWrongRemind(mHomework.getHomeworkId(), mHomeworkType);
                                    dialog.dismiss();
                                }
                            },
                            1);
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            2);

                    builder.create().show();
                } else {
                    ToastUtil.showShortToast(context, "暂无未订正");
                }
            }
        }


        @Override
        public void onSendWrongRemind() {
            ToastUtil.showShortToast(context, "发送成功");
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
