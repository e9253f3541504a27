/*
 * Hosts three content tabs in the title bar: synchronized lessons, extended lessons and a third
 * kind. Each tab is backed by its own SelectReadFragment in the read_fragment container. The
 * extras "grade", "bookId" and "article" are read once, and the article's read type ("1", "2" or
 * "4") chooses the starting tab; only the fragment whose type matches receives the article.
 * cutTabBar restyles the three buttons and calls switchContent, which creates each fragment on its
 * first visit, then only hides or shows it, so each tab keeps its state across switches.
 * showHintPopup shows a one-time overlay and records that in preferences.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ReadArticleBean;

/**
 * [描述]:阅读选择内容界面
 */
public class SelectReadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab indexes used by cutTabBar and switchContent; they differ from the read-type strings,
     * where the third tab is "4".
     */
    private final int LESSON = 1;       // 同步课程
    private final int EXPAND_LESSON = 2;         // 拓展课程
    private final int CUSTOMIZATION = 3;

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMain;
    @ViewInject(R.id.tab_bar_layout)
    private RelativeLayout rlTabBar;
    private String mGrade;
    /**
     * Bundle.getLong returns 0 when "bookId" is absent.
     */
    private long mBookId;

    /**
     * Each field stays null until its tab is first opened; after that the fragment is added once
     * and only hidden or shown.
     */
    private SelectReadFragment mLessonFragment, mExpandLessonFragment, mCustomizationFragment;
    private ReadArticleBean mArticle;
    @ViewInject(R.id.title_bar_left_btn)
    private View vBack;
    @ViewInject(R.id.title_center)
    private TextView tvCenter;
    @ViewInject(R.id.title_center_layout)
    private RelativeLayout rlCenter;
    @ViewInject(R.id.title_center_left)
    private TextView tvCenterLeft;
    @ViewInject(R.id.title_center_left_layout)
    private RelativeLayout rlCenterLeft;
    @ViewInject(R.id.title_center_right)
    private TextView tvCenterRight;
    @ViewInject(R.id.title_center_right_layout)
    private RelativeLayout rlCenterRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_selectread);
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
        rlCenterLeft.setOnClickListener(this);
        rlCenter.setOnClickListener(this);
        rlCenterRight.setOnClickListener(this);
        vBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGrade = bundle.getString("grade");
            mBookId = bundle.getLong("bookId");
            mArticle = (ReadArticleBean)bundle.getSerializable("article");
        }
        // With no article the lesson tab opens; with an article whose type is not "1", "2" or "4",
        // no tab is chosen here.
        if (mArticle != null) {
            if ("1".equals(mArticle.getReadType())) {
                cutTabBar(LESSON);
            } else if ("2".equals(mArticle.getReadType())) {
                cutTabBar(EXPAND_LESSON);
            } else if ("4".equals(mArticle.getReadType())) {
                cutTabBar(CUSTOMIZATION);
            }
        }else {
            cutTabBar(LESSON);
        }
    }

    /**
     * 切换课程下选项卡
     *
     * @param index
     */
    private void cutTabBar(int index) {
        // The active button is drawn filled green with white text and the others outlined with
        // green text; the left and right buttons use corner-rounded drawables for the ends of the
        // segmented bar.
        tvCenterLeft.setBackgroundResource(index == LESSON ? R.drawable.round_corner_left_solid_37bb52_radius_4 : R.drawable.round_corner_left_stroke_37bb52_solid_white_radius_4);
        tvCenterLeft.setTextColor(index == LESSON ? 0xFFFFFFFF : 0xFF37BB52);
        tvCenter.setBackgroundResource(index == EXPAND_LESSON ? R.drawable.rectangle_solid_37bb52 : R.drawable.rectangle_stroke_37bb52_solid_white);
        tvCenter.setTextColor(index == EXPAND_LESSON ? 0xFFFFFFFF : 0xFF37BB52);
        tvCenterRight.setBackgroundResource(index == CUSTOMIZATION ? R.drawable.round_corner_right_solid_37bb52_radius_4 : R.drawable.round_corner_right_stroke_37bb52_solid_white_radius_4);
        tvCenterRight.setTextColor(index == CUSTOMIZATION ? 0xFFFFFFFF : 0xFF37BB52);
        switchContent(index);
    }

    /**
     * 替换Fragment
     *
     * @param switchPosition 选卡下标
     */
    private void switchContent(int switchPosition) {

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Every existing fragment is hidden first, so after commit only the chosen one is visible.
        hideFragment(transaction);
        switch (switchPosition) {
            case LESSON:
                if (mLessonFragment == null) {
                    // The article goes only to the fragment of its own read type; the other tabs
                    // start without a preselected article.
                    if (mArticle != null && "1".equals(mArticle.getReadType())) {
                        mLessonFragment = SelectReadFragment.newInstance(mBookId, mGrade, "1", mArticle);
                    } else {
                        mLessonFragment = SelectReadFragment.newInstance(mBookId, mGrade, "1", null);
                    }
                    transaction.add(R.id.read_fragment, mLessonFragment);
                }
                transaction.show(mLessonFragment);
                break;
            case EXPAND_LESSON:
                if (mExpandLessonFragment == null) {
                    if (mArticle != null && "2".equals(mArticle.getReadType())) {
                        mExpandLessonFragment = SelectReadFragment.newInstance(mBookId, mGrade, "2", mArticle);
                    } else {
                        mExpandLessonFragment = SelectReadFragment.newInstance(mBookId, mGrade, "2", null);
                    }
                    transaction.add(R.id.read_fragment, mExpandLessonFragment);
                }
                // Only the lesson fragment is told to stop audio when another tab opens; switching
                // between the other two tabs makes no such call.
                if (mLessonFragment != null) {
                    mLessonFragment.stopAudio();
                }
                transaction.show(mExpandLessonFragment);
                break;
            case CUSTOMIZATION:
                if (mCustomizationFragment == null) {
                    if (mArticle != null && "4".equals(mArticle.getReadType())) {
                        mCustomizationFragment = SelectReadFragment.newInstance(mBookId, mGrade, "4", mArticle);
                    } else {
                        mCustomizationFragment = SelectReadFragment.newInstance(mBookId, mGrade, "4", null);
                    }
                    transaction.add(R.id.read_fragment, mCustomizationFragment);
                }
                if (mLessonFragment != null) {
                    mLessonFragment.stopAudio();
                }
                transaction.show(mCustomizationFragment);
                break;
        }
        // While the activity is finishing the commit is skipped, so nothing in this transaction
        // takes effect.
        if (isFinishing()) {
            return;
        }
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mLessonFragment != null) {
            transaction.hide(mLessonFragment);
        }
        if (mExpandLessonFragment != null) {
            transaction.hide(mExpandLessonFragment);
        }
        if (mCustomizationFragment != null) {
            transaction.hide(mCustomizationFragment);
        }
    }

    /**
     * 显示提示气泡
     */
    public void showHintPopup() {
        // The flag is set right after showing, so the hint appears only while the stored value is
        // still false.
        if (!mSPU.getBooleanValues("read_homework_select_section_hint", false)) {
            // A measure spec of 0 is UNSPECIFIED, so this yields the tab bar's natural height even
            // before layout; the popup uses it to place the hint just below the bar.
            rlTabBar.measure(0, 0);
            int h = rlTabBar.getMeasuredHeight();
            SelectReadHintPopup selectReadHintPopup = new SelectReadHintPopup(context, h);
            selectReadHintPopup.showAtLocation(rlMain, Gravity.CENTER, 0, 0);
            mSPU.putBooleanValues("read_homework_select_section_hint", true);
        }
    }

    private void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title back button go through back(), which only
        // finishes.
        back();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Maps each title view id to its tab; ids outside these four do nothing.
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                back();
                break;
            case R.id.title_center_left_layout:
                cutTabBar(LESSON);
                break;
            case R.id.title_center_layout:
                cutTabBar(EXPAND_LESSON);
                break;
            case R.id.title_center_right_layout:
                cutTabBar(CUSTOMIZATION);
                break;
            default:
                break;
        }
    }
}
