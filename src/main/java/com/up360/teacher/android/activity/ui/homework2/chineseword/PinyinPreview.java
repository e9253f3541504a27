/*
 * Shows a lesson's pinyin material in two screens, using the book, unit and lesson ids that
 * start() puts on the intent. initData requests the lesson data, and responseMode receives it. The
 * callback parses each page's JSON content, opens step 1, builds the numbered page indicator and
 * restores the eye toggle, in that order. mCurrentStep, moved by the bottom buttons, selects which
 * of the two lazily created fragments switchStep shows, and those fragments can read the parsed
 * data through getData.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ChineseWordLessonPinyinBean;
import com.up360.teacher.android.bean.PageBean;
import com.up360.teacher.android.bean.PageContentBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DensityUtil;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Is its own click listener for both bottom buttons and the title eye icon.
 */
public class PinyinPreview extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_title_bar_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_character_title_img1)
    private ImageView img_title;
    @ViewInject(R.id.iv_character_bottom_right)
    private ImageView iv_character_bottom_right;
    @ViewInject(R.id.ll_character_bottom_left)
    private View btnBottomLeft;
    @ViewInject(R.id.ll_character_bottom_right)
    private View btnBottomRight;
    @ViewInject(R.id.tv_character_bottom_left)
    private TextView tvBottomLeft;
    @ViewInject(R.id.tv_character_bottom_right)
    private TextView tvBottomRight;
    @ViewInject(R.id.ll_character_bottom_pinyin_page)
    private LinearLayout ll_character_bottom_pinyin_page;

    /**
     * Stored per user under the key userId plus "_isShowClickArea", and defaults to true when
     * nothing has been stored yet.
     */
    private boolean isShowClickArea = true;
    /**
     * 1 is the first screen and 2 the second. Any other value makes switchStep finish the
     * activity.
     */
    private int mCurrentStep = 1;
    private RequestMode mRequestMode;
    /**
     * The three ids go in as long extras under the same keys that initData reads back.
     */
    public static void start(Activity activity, long bookId, long unitId, long lessonId) {
        Intent intent = new Intent(activity, PinyinPreview.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("lessonId", lessonId);
        activity.startActivity(intent);
    }

    /**
     * Created on first use by switchStep and then only hidden and shown, never removed, so each
     * keeps its state across step changes.
     */
    PinyinPreviewFragment1 mFragment1;
    PinyinPreviewFragment2 mFragment2;
    private ChineseWordLessonPinyinBean mData;
    /**
     * One indicator per pinyin page, so a list index equals a page index.
     */
    private ArrayList<TextView> mTextPages;
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_chineseword_pinyin_preview);
        // Injection fills the @ViewInject fields, so it has to come before init() and any code
        // that touches them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {
        btnBottomLeft.setOnClickListener(this);
        btnBottomRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, responseMode);
        Bundle bundle = getIntent().getExtras();
        long bookId = bundle.getLong("bookId");
        long unitId = bundle.getLong("unitId");
        long lessonId = bundle.getLong("lessonId");
        // The result arrives in responseMode.onGetChineseWordLessonPinyin, and the screen stays
        // empty until then.
        mRequestMode.getChineseWordLessonPinyin(bookId, unitId, lessonId);
    }

    private void initTitle() {
        tvTitle.setVisibility(View.VISIBLE);
        isShowClickArea = mSPU.getBooleanValues(userId + "_isShowClickArea", true);
        if(isShowClickArea){
            img_title.setImageResource(R.drawable.icon_eye_open);
        } else {
            img_title.setImageResource(R.drawable.icon_eye_close);
        }
        img_title.setOnClickListener(this);

        // mFragment1 must already exist here, which is why the response callback runs
        // switchStep(1) before initTitle.
        mFragment1.setShowClickArea(isShowClickArea, -1);
    }
    /**
     * Adds one numbered circle per page. For example, three pages give "1", "2" and "3", with "1"
     * green and the rest gray. Each circle is 26dp converted to pixels, with a 20-pixel right
     * margin between circles.
     */
    private void initBottomPage() {
        mTextPages = new ArrayList<>();
        for(int i = 0; i < mData.getPinYinPages().size(); i++){
            final TextView textView = new TextView(context);
            textView.setText("" + (i + 1));
            textView.setHeight(DensityUtil.dip2px(context, 26));
            textView.setWidth(DensityUtil.dip2px(context, 26));
            if(i == 0){
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_circle_green_pinyin_step);
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_gray_9));
                textView.setBackgroundResource(R.drawable.bg_circle_gray_pinyin_step);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0, 20, 0);

            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            ll_character_bottom_pinyin_page.addView(textView);
            mTextPages.add(textView);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every indicator is first reset to gray so only the tapped one ends up green.
                    // The fragment is then told to move to that page.
                    for(int i = 0; i < mTextPages.size(); i++){
                        mTextPages.get(i).setBackgroundResource(R.drawable.bg_circle_gray_pinyin_step);
                        mTextPages.get(i).setTextColor(getResources().getColor(R.color.text_gray_9));
                    }
                    mTextPages.get(finalI).setBackgroundResource(R.drawable.bg_circle_green_pinyin_step);
                    mTextPages.get(finalI).setTextColor(getResources().getColor(R.color.white));
                    mFragment1.setCurrentPage(finalI);
                }
            });
        }
    }
    /**
     * Gives the same highlight as tapping an indicator but does not call setCurrentPage, so code
     * that has already changed the page can sync the indicator. The position must be between 0 and
     * the page count minus 1, or the list lookup throws.
     */
    public void setSelectPinyinPage(int position){
        for(int i = 0; i < mTextPages.size(); i++){
            mTextPages.get(i).setBackgroundResource(R.drawable.bg_circle_gray_pinyin_step);
            mTextPages.get(i).setTextColor(getResources().getColor(R.color.text_gray_9));
        }
        mTextPages.get(position).setBackgroundResource(R.drawable.bg_circle_green_pinyin_step);
        mTextPages.get(position).setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Hides both fragments and then shows the one for the step, adding it on first use. Step 1
     * shows the eye icon and page indicator, hides the back button and turns the yellow right
     * button into "forward". Step 2 shows the back button, hides the eye and indicator and turns
     * the right button red.
     */
    private void switchStep(int step){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);

        switch (step) {
            case 1:
                if(mFragment1 == null){
                    mFragment1 = new PinyinPreviewFragment1();
                    transaction.add(R.id.main_fragment, mFragment1);
                }
                transaction.show(mFragment1);
                tvTitle.setText("\u8bfb\u4e00\u8bfb");
                tvBottomRight.setText("\u5199\u4e00\u5199");
                btnBottomLeft.setVisibility(View.GONE);
                btnBottomRight.setVisibility(View.VISIBLE);
                img_title.setVisibility(View.VISIBLE);
                btnBottomRight.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                iv_character_bottom_right.setVisibility(View.VISIBLE);
                ll_character_bottom_pinyin_page.setVisibility(View.VISIBLE);
                break;
            case 2:
                if(mFragment2 == null){
                    mFragment2 = new PinyinPreviewFragment2();
                    transaction.add(R.id.main_fragment, mFragment2);
                }
                transaction.show(mFragment2);
                tvTitle.setText("\u5b66\u4e00\u5b66");
                tvBottomLeft.setText("\u8bfb\u4e00\u8bfb");
                tvBottomRight.setText("\u5173\u95ed");
                tvBottomRight.setVisibility(View.VISIBLE);
                btnBottomLeft.setVisibility(View.VISIBLE);
                img_title.setVisibility(View.GONE);
                iv_character_bottom_right.setVisibility(View.GONE);
                btnBottomRight.setBackgroundResource(R.drawable.bg_arg_character_red_solid);
                ll_character_bottom_pinyin_page.setVisibility(View.GONE);
                break;
            default:
                finish();
                break;
        }

        // When the default branch has called finish(), the transaction is dropped rather than
        // committed.
        if (isFinishing()) {
            return ;
        }

        transaction.commit();

    }
    private void hideFragment(FragmentTransaction transaction) {
        if (mFragment1 != null) transaction.hide(mFragment1);
        if (mFragment2 != null) transaction.hide(mFragment2);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Handles the reply to the request made in initData.
     */
    private ResponseMode responseMode = new ResponseMode(){

        @Override
        public void onGetChineseWordLessonPinyin(ChineseWordLessonPinyinBean chineseWordLessonPinyinBean) {
            mData = chineseWordLessonPinyinBean;
            for(int i =0; i < mData.getPinYinPages().size(); i++){
                // Each page's raw content string is parsed as JSON and stored back on the same
                // page object, so fragments reading getData see parsed content.
                final PageContentBean pageContentBean = JSON.parseObject(mData.getPinYinPages().get(i).getContent(), PageContentBean.class);
                mData.getPinYinPages().get(i).setPageContent(pageContentBean);
            }
            switchStep(1);
            initBottomPage();
            initTitle();
        }
    };

    public ChineseWordLessonPinyinBean getData() {
        return mData;
    }

    @Override
    public void onClick(View v) {
        // Left decrements and right increments the step. The left button is hidden on step 1, so
        // going below 1 is not offered. Pressing right on step 2 makes the step 3, and switchStep
        // then finishes the activity.
        switch (v.getId()){
            case R.id.ll_character_bottom_left:
                mCurrentStep--;
                switchStep(mCurrentStep);
                break;
            case R.id.ll_character_bottom_right:
                mCurrentStep++;
                switchStep(mCurrentStep);
                break;
            case R.id.iv_character_title_img1:
                // toggle whether the clickable areas are shown
                if(isShowClickArea){
                    img_title.setImageResource(R.drawable.icon_eye_close);
                    ToastUtil.show(context, "\u53ef\u70b9\u533a\u57df\u5df2\u9690\u85cf");
                    isShowClickArea = false;
                } else {
                    img_title.setImageResource(R.drawable.icon_eye_open);
                    ToastUtil.show(context, "\u53ef\u70b9\u533a\u57df\u5df2\u663e\u793a");
                    isShowClickArea = true;
                }
                // Saving the choice lets initTitle restore it the next time this screen opens for
                // the same user.
                mSPU.putBooleanValues(userId + "_isShowClickArea", isShowClickArea);
                mFragment1.setShowClickArea(isShowClickArea, -1);
                break;
        }
    }

}
