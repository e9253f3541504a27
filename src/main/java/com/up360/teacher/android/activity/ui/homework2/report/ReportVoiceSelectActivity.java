/*
 * Fetches the voice recordings of one homework for one class, splits them into tabs by type name,
 * and lets the teacher pick up to ten of them to submit. initData sends the list request. The
 * response callback stores the result and runs parseVoiceBean, which fills voiceLits and then
 * calls initTabBar before initVoiceFragment, because the tab buttons take their width from the
 * indicator width that initTabBar computes. Each tab button's id is its group index, so radio
 * checks, pager pages and voiceLits positions share one index. Picks collect in secVoices through
 * addVoice, which also refreshes the tab badges; saving sends their complete-list ids and, on
 * success, finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentPagerAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.SyncHorizontalScrollView;
import com.up360.teacher.android.activity.view.badgeradiobutton.BadgeRadioButton;
import com.up360.teacher.android.bean.ReportSecVoiceBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportVoiceSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_HOMEWORK_ID = "extra_homework_id";
    private static final String EXTRA_CLASS_ID = "extra_class_id";
    private static final String EXTRA_COMPLETE_IDS = "extra_complete_ids";
    private long homeworkId;
    private long classId;
    private RequestMode reprotVoiceReqMode;
    private ReportSecVoiceBean reportVoiceBean;
    @ViewInject(R.id.vp_hw_report_voice_sec)
    private ViewPager vpReport;
    private ArrayList<Fragment> reportFragments = new ArrayList<Fragment>();
    /**
     * One inner list per tab, in server order. parseVoiceBean starts every group with an entry, so
     * get(0) always yields the tab's type name.
     */
    private ArrayList<ArrayList<ReportSecVoiceBean.AudioListBean>> voiceLits = new ArrayList<ArrayList<ReportSecVoiceBean.AudioListBean>>();
    /**
     * Width of one tab and of the indicator image, set by initTabBar; it stays 0 when a single
     * untitled group hides the tab bar.
     */
    private int indicatorWidth;
    /**
     * Left edge of the selected tab, used as the start point of the next indicator slide.
     */
    private int currentIndicatorLeft = 0;
    private static final int CAN_SELECT_COUNT = 10;
    @ViewInject(R.id.rg_report_voice_sec)
    private RadioGroup rgVoices;
    @ViewInject(R.id.rtv_hw_report_voice_sec_save)
    private RoundAngleTextView rtvSave;
    /**
     * Chosen recordings in the order they were picked; saveVoice sends their ids in this order.
     */
    private ArrayList<ReportSecVoiceBean.AudioListBean> secVoices = new ArrayList<>();
    @ViewInject(R.id.tab_scrollview)
    private SyncHorizontalScrollView shsvSheet;
    @ViewInject(R.id.tab_bar_line)
    private View mTabBarLine;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.indicator_image)
    private ImageView ivIndicator;


    /**
     * The caller gets RESULT_OK only after the server accepts a selection, in
     * onSelectHomeworkVoice.
     */
    public static void start(Activity context, long homeworkId, long classId, int reqId) {
        Intent intent = new Intent(context, ReportVoiceSelectActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        context.startActivityForResult(intent, reqId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_report_voice_sec);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = 1;
        params.width = widthScreen;
        params.topMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTabBarLine.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        rgVoices.setOnHierarchyChangeListener(new RadioGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        rgVoices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Child index equals the radio id because initVoiceFragment sets each button's id
                // to its group index. The slide reads currentIndicatorLeft before tabSwitch
                // overwrites it with the new tab's left, so this must run first; setFillAfter
                // keeps the indicator at its end point.
                if (rgVoices.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft,
                            rgVoices.getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    ivIndicator.startAnimation(animation);
                }
                tabSwitch(checkedId);
            }
        });
        vpReport.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (rgVoices != null) {
                    // Mirrors a swipe onto the tab at the same index; the bound check guards
                    // against a page index with no tab child.
                    if (rgVoices.getChildCount() > i) {
                        rgVoices.getChildAt(i).performClick();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        rtvSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("选择优秀语音");
        shsvSheet.setSomeParam(mTitleLayout, new ImageView(context), new ImageView(context), this);
        // The response handler is a field set up at construction, so it already exists here; the
        // request fires at once and its result arrives in onGetHomeworkVoiceList.
        reprotVoiceReqMode = new RequestMode(context, reprotVoiceResMode);
        Intent intent = getIntent();
        homeworkId = intent.getLongExtra(EXTRA_HOMEWORK_ID, -1);
        classId = intent.getLongExtra(EXTRA_CLASS_ID, -1);
        reprotVoiceReqMode.getHomeworkVoiceList(homeworkId, classId);
        mTabBarLine.setVisibility(View.VISIBLE);
    }

    private ResponseMode reprotVoiceResMode = new ResponseMode() {
        @Override
        public void onGetHomeworkVoiceList(ReportSecVoiceBean result) {
            super.onGetHomeworkVoiceList(result);
            reportVoiceBean = result;
            parseVoiceBean(result);
        }

        @Override
        public void onSelectHomeworkVoice(boolean result) {
            super.onSelectHomeworkVoice(result);
            if (result) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Null result, null list or empty list does nothing, so voiceLits stays empty and initTabBar
     * is never reached.
     */
    private void parseVoiceBean(ReportSecVoiceBean result) {
        if (result == null || result.getAudioList() == null || result.getAudioList().size() == 0) {
        } else if (TextUtils.isEmpty(result.getAudioList().get(0).getTypeName())) {
            voiceLits.add(result.getAudioList());
            initTabBar();
            initVoiceFragment();
        } else {
            // group consecutive entries that share the same type name
            ArrayList<ReportSecVoiceBean.AudioListBean> voices = null;
            int size = result.getAudioList().size();
            // Example: type names A, A, B, A give three groups, [A, A], [B] and [A]; only
            // neighbours are merged, so one name can head more than one tab.
            for (int i = 0; i < size; i++) {
                if (voices == null) {
                    voices = new ArrayList<ReportSecVoiceBean.AudioListBean>();
                    voices.add(result.getAudioList().get(i));
                } else {
                    if (voices.get(0).getTypeName().equals(result.getAudioList().get(i).getTypeName())) {
                        voices.add(result.getAudioList().get(i));
                    } else {
                        voiceLits.add(voices);
                        voices = new ArrayList<ReportSecVoiceBean.AudioListBean>();
                        voices.add(result.getAudioList().get(i));
                    }
                }
                // The last open group is added on the final iteration; with a single entry it is
                // both created and added at i = 0.
                if (i == size - 1) {
                    voiceLits.add(voices);
                }
            }
            initTabBar();
            initVoiceFragment();
        }
    }

    /**
     * Tab buttons keyed by type name for badge updates; when a name heads two groups, the later
     * button replaces the earlier one in this map.
     */
    private HashMap<String, BadgeRadioButton> buttons = new HashMap<String, BadgeRadioButton>();

    private void initVoiceFragment() {
        rgVoices.removeAllViews();
        for (int i = 0; i < voiceLits.size(); i++) {
            View view = inflater.inflate(R.layout.item_tab_bar_radiogroup_report, null);
            final BadgeRadioButton rb = (BadgeRadioButton) view.findViewById(R.id.rb_report_voice_type);
            rb.setCircle(true);
            // The id doubles as the group index that the check listener and tabSwitch pass to
            // getChildAt and setCurrentItem.
            rb.setId(i);
            rb.setText(voiceLits.get(i).get(0).getTypeName());
            rb.setTextColor(getResources().getColorStateList(R.color.homework_mental_class));
            rb.setBadgeShowShadow(false);
            rb.setBadgeOffY(15);
            rb.setBadgePadding(DesUtils.dip2px(context, 3));
            rb.setBadgeColorBackground(ContextCompat.getColor(context, R.color.text_red));
            buttons.put(voiceLits.get(i).get(0).getTypeName(), rb);
            if (i == 0) {
                rb.setChecked(true);
            }
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb.setChecked(true);
                }
            });
            // indicatorWidth comes from initTabBar, which must run first; with four or fewer
            // groups the tabs fill the screen width.
            view.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rgVoices.addView(view);
        }
    }

    /**
     * Toggles a recording and reports the outcome: -1 when it was already chosen and is now
     * removed, 1 when it is added, and 0 when CAN_SELECT_COUNT is reached and nothing changes.
     * Membership uses the bean's equals, and removal works even at the limit.
     */
    public int addVoice(ReportSecVoiceBean.AudioListBean e) {
        if (secVoices.contains(e)) {
            secVoices.remove(e);
            setBadgeCount(e);
            return -1;
        } else {
            if (secVoices.size() < CAN_SELECT_COUNT) {
                secVoices.add(e);
                setBadgeCount(e);
                return 1;
            } else {
                ToastUtil.show(context, "最多可选择" + CAN_SELECT_COUNT + "段语音");
                return 0;
            }
        }
    }

    /**
     * Recounts the picks of this recording's type from scratch. For example, three chosen
     * recordings of type A put 3 on A's tab, and dropping the last of them clears the badge text.
     */
    private void setBadgeCount(ReportSecVoiceBean.AudioListBean e) {
        String typeName = e.getTypeName();
        if (buttons.containsKey(typeName)) {
            int size = secVoices.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(typeName, secVoices.get(i).getTypeName())) {
                    count++;
                }
            }
            if (count > 0) {
                buttons.get(typeName).setBadgeNumber(count);
            } else {
                buttons.get(typeName).setBadgeText("");
            }
        }
    }

    /**
     * More than one group shows the tab bar with tab width = screen / min(groups, 4). For example,
     * 6 groups on a 1080-pixel screen give 270-pixel tabs, four visible at once, with the rest
     * reached by scrolling.
     */
    private void initTabBar() {
        if (voiceLits.size() > 1) {
            shsvSheet.setVisibility(View.VISIBLE);
            reportFragments = new ArrayList<Fragment>();
            for (int i = 0; i < voiceLits.size(); i++) {
                ReportVoiceSelectFragment report = ReportVoiceSelectFragment.newInstance(voiceLits.get(i));
                reportFragments.add(report);
            }
            int sum = voiceLits.size() < 4 ? voiceLits.size() : 4;
            if (sum == 0) return;
            this.indicatorWidth = widthScreen / sum;
            ViewGroup.LayoutParams params = ivIndicator.getLayoutParams();
            params.width = indicatorWidth;
            ivIndicator.setLayoutParams(params);
            TabBarFragmentPagerAdapter tabBarFragmentPagerAdapter = new TabBarFragmentPagerAdapter(getSupportFragmentManager(), vpReport, reportFragments);
        } else if (voiceLits.size() == 1) {
            if (!TextUtils.isEmpty(voiceLits.get(0).get(0).getTypeName())) {
                ViewGroup.LayoutParams params = ivIndicator.getLayoutParams();
                params.width = widthScreen;
                indicatorWidth = widthScreen;
                ivIndicator.setLayoutParams(params);
                shsvSheet.setVisibility(View.VISIBLE);
            } else {
                shsvSheet.setVisibility(View.GONE);
            }
            reportFragments = new ArrayList<Fragment>();
            ReportVoiceSelectFragment report = ReportVoiceSelectFragment.newInstance(voiceLits.get(0));
            reportFragments.add(report);
            vpReport.setCurrentItem(0);
            TabBarFragmentPagerAdapter tabBarFragmentPagerAdapter = new TabBarFragmentPagerAdapter(getSupportFragmentManager(), vpReport, reportFragments);
        } else {
            shsvSheet.setVisibility(View.GONE);
            vpReport.setVisibility(View.GONE);
        }
    }

    private void tabSwitch(int checkedId) {
        if (rgVoices.getChildAt(checkedId) != null) {
            vpReport.setCurrentItem(checkedId);
            currentIndicatorLeft = rgVoices.getChildAt(checkedId).getLeft();
            // From the third tab on, scrolls so the selected tab sits in the third visible slot:
            // scroll = left(checked) − left(tab 2). With 270-pixel tabs, tab 5 gives 1350 − 540 =
            // 810. Tabs 0 and 1 leave the scroll where it is.
            if (checkedId >= 2) {
                int scrollWidth = checkedId > 1 ? rgVoices.getChildAt(checkedId).getLeft() : 0;
                int offset = rgVoices.getChildAt(2).getLeft();
                shsvSheet.smoothScrollTo(scrollWidth - offset, 0);
            }
        }
    }

    /**
     * An empty selection only shows a toast. Otherwise posts classId, homeworkId and the
     * completeListIds in pick order; the screen closes from onSelectHomeworkVoice.
     */
    private void saveVoice() {
        if (secVoices == null || secVoices.size() == 0) {
            ToastUtil.show(context, "请选择语音");
        } else {
            JSONArray completeListIds = new JSONArray();
            int size = secVoices.size();
            for (int i = 0; i < size; i++) {
                completeListIds.add(secVoices.get(i).getCompleteListId());
            }
            JSONObject json = new JSONObject();
            json.put("classId", classId);
            json.put("homeworkId", homeworkId);
            json.put("completeListIds", completeListIds);
            reprotVoiceReqMode.selectHomeworkVoice(json);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rtv_hw_report_voice_sec_save) {
            saveVoice();
        }
    }
}
