/*
 * Shows the host activity's pinyin entries as a swipeable pager with one page per entry, a
 * horizontal selector list kept in step with it, and a full-screen popup for tracing an entry.
 * Selecting a page, whether by swipe, by a list tap or by the initial posted call, replays that
 * page's stroke animation, highlights the matching list item and plays the entry's first sound.
 * The pager, the list and the popup all index the same entry list, so a page position, a list
 * position and currentIndex each refer to the same entry. initView, reached through initData,
 * needs mActivity from onAttach and the injected views from onCreateView. It builds the popup and
 * the list before the first selection runs.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.common.manager.MediaPlayerManager;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.ChineseWordBean;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * desc   : 汉字预览Fragment
 */

public class PinyinPreviewFragment2 extends BaseFragment {

    /**
     * Host activity, set in onAttach; every adapter and listener reads entries through
     * mActivity.getData().getPinYins(), so the list must not change size while the fragment is
     * shown.
     */
    private PinyinPreview mActivity;

    @ViewInject(R.id.vp_character_pinyin_study)
    private ViewPager mViewPager;
    @ViewInject(R.id.rv_character_pinyin)
    private HorizontalCenterRecyclerView mRecyclerView;

    /**
     * One flag per entry; onPageSelected clears all of them and sets the selected one, and the
     * list adapter reads them to style each item.
     */
    private ArrayList<Boolean> mPinyinSelects;
    /**
     * Page views by position, so onPageSelected can find a page's sound icon; destroyItem never
     * removes from this list.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    private MediaPlayerManager mMediaPlayerManager;
    /**
     * Sound icon currently animating; stopSound1 and the next selection reset it to the static
     * icon.
     */
    private ImageView lastImgPlay;

    /**
     * Stroke views of the instantiated pages, stopped or restarted by onPageSelected and stopped
     * again in onDestroy.
     */
    private ArrayList<DrawPinyinView> mDrawPinyinViews;
    /**
     * The single trace view inside the popup, reused for every entry by passing that entry's
     * stroke and median data to initData.
     */
    private DrawPinyinView mDrawPinyinView;
    /**
     * Per-entry flag, set once a stroke is traced in the popup and cleared by rewrite; reopening
     * an entry passes it to initData and shows the rewrite button to match.
     */
    private ArrayList<Boolean> pinyinWriteStatus;
    private PopupWindow mPopupWindow;
    private Button pop_btn_rewrite;
    private ChineseWordBean currPinyinBean;
    /**
     * Entry shown in the popup; set when the popup opens from a page and moved by the
     * previous/next buttons within 0 to size - 1.
     */
    private int currentIndex;
    private PinyinRecyclerviewAdapter pinyinRecyclerviewAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_h2_chineseword_pinyin_preview_fragment2, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }


    private ViewPager.OnPageChangeListener onPageChangeListener;

    private void initView() {
        mDrawPinyinViews = new ArrayList<>();
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        // get(0) requires at least one entry; with an empty list this throws before any view is
        // set up, and initRecyclerview also reads this entry's word length.
        currPinyinBean = mActivity.getData().getPinYins().get(0);
        mViewPager.setPageMargin(20);
        // An offscreen limit equal to the entry count keeps every page instantiated, so mViews and
        // mDrawPinyinViews stay filled while swiping.
        mViewPager.setOffscreenPageLimit(mActivity.getData().getPinYins().size());
        mViewPager.setPageTransformer(false, new PagerTransformer());
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The page may not be instantiated yet; a stroke view already auto-playing is
                // restarted, otherwise its auto-play begins.
                if (position < mDrawPinyinViews.size()) {
                    if (mDrawPinyinViews.get(position).isAutoPlay()) {
                        mDrawPinyinViews.get(position).rePlay();
                    } else {
                        mDrawPinyinViews.get(position).autoPlay();
                    }
                }
                // Clearing every flag before setting one keeps a single highlighted item;
                // notifyDataSetChanged then restyles the whole list.
                for (int i = 0; i < mPinyinSelects.size(); i++) {
                    mPinyinSelects.set(i, false);
                }
                mPinyinSelects.set(position, true);
                pinyinRecyclerviewAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToItem(position);
                currPinyinBean = mActivity.getData().getPinYins().get(position);
                // The previous icon is reset before the new one animates, and the URL is the
                // data's domain followed by the entry's relative sound path.
                if (!TextUtils.isEmpty(currPinyinBean.getSound1())) {
                    if (lastImgPlay != null) {
                        lastImgPlay.setImageResource(R.drawable.icon_sound_play);
                    }
                    if (position < mViews.size()) {
                        ImageView img_sound_1 = (ImageView) mViews.get(position).findViewById(R.id.img_sound_1);
                        img_sound_1.setImageResource(R.drawable.anim_pinyin_play_sound);
                        ((AnimationDrawable) img_sound_1.getDrawable()).start();
                        lastImgPlay = img_sound_1;
                    }
                    mMediaPlayerManager.play(mActivity.getData().getDomain() + currPinyinBean.getSound1());
                } else {
                    ToastUtil.show(context, "音频不存在");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        pinyinWriteStatus = new ArrayList<>();
        for (int i = 0; i < mActivity.getData().getPinYins().size(); i++) {
            pinyinWriteStatus.add(false);
        }

        initPop();

        mPinyinSelects = new ArrayList<>();
        for (int i = 0; i < mActivity.getData().getPinYins().size(); i++) {
            mPinyinSelects.add(false);
        }
        // Initial highlight on the first item, matching the posted selection of page 0.
        mPinyinSelects.set(0, true);

        initRecyclerview();

        //初始化声音播放
        mMediaPlayerManager = new MediaPlayerManager(context);
        // Only onFinish acts: it resets the animating icon through stopSound1.
        mMediaPlayerManager.setPlayCallback(new MediaPlayerManager.PlayCallback() {
            @Override
            public void startPlay(int playId) {

            }

            @Override
            public void onCompletion(int playId) {

            }

            @Override
            public void onFinish() {
                stopSound1();
            }

            @Override
            public void onError(String error) {

            }
        });
        // Page 0 is already current, so the listener is called directly; posting defers it until
        // the pager has laid out and mViews holds the first page.
        mViewPager.setCurrentItem(0);
        // 调用viewpager滑动事件
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                onPageChangeListener.onPageSelected(0);
            }
        });
    }

    /**
     * 初始化拼音列表
     */
    private void initRecyclerview() {
        pinyinRecyclerviewAdapter = new PinyinRecyclerviewAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Item width follows the first entry's word length, e.g. a two-character name gives 65dp
        // converted to pixels; any other length sets no width here.
        switch (currPinyinBean.getWordName().length()){
            case 3:
                mRecyclerView.setChildWidth(DesUtils.dip2px(context, 80));
                break;
            case 2:
                mRecyclerView.setChildWidth(DesUtils.dip2px(context, 65));
                break;
            case 1:
                mRecyclerView.setChildWidth(DesUtils.dip2px(context, 60));
                break;
        }

        mRecyclerView.init(context);
        mRecyclerView.setAdapter(pinyinRecyclerviewAdapter);
        // A centred list item moves the pager, which in turn runs onPageSelected and re-highlights
        // the list.
        mRecyclerView.setOnItemSelectCallback(new HorizontalCenterRecyclerView.OnItemSelectCallback() {
            @Override
            public void onItemSelect(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (PinyinPreview) activity;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        initView();
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Sound stops when the fragment is hidden, not when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopSound1();
        }
    }

    /**
     * Auto-play is turned off on every stroke view and a showing popup is dismissed so no window
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDrawPinyinViews != null) {
            for (int i = 0; i < mDrawPinyinViews.size(); i++) {
                mDrawPinyinViews.get(i).setAutoPlay(false);
            }
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        this.stopSound1();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopSound1();
    }

    /**
     * 初始化跟写弹窗
     */
    private void initPop() {
        // The popup content is inflated once; the tolerance given to the trace view is the rules'
        // difficulty level.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_pinyinwrite, null);
        ImageView popclose = (ImageView) view.findViewById(R.id.close);
        mDrawPinyinView = (DrawPinyinView) view.findViewById(R.id.characterwrite_drawfont);
        int deviations = mActivity.getData().getWordRules().getDifficultyLevel();
        mDrawPinyinView.setDeviations(deviations);
        pop_btn_rewrite = (Button) view.findViewById(R.id.btn_rewrite);
        // Any finished stroke marks the current entry as written and reveals rewrite; isAll only
        // adds a toast.
        mDrawPinyinView.setWriteCallBack(new DrawPinyinView.WriteCallBack() {
            @Override
            public void onWrite(int strokeFinishNum, boolean isAll) {
                if (isAll) {
                    ToastUtil.show(context, "已经写完最后一笔");
                }
                pinyinWriteStatus.set(currentIndex, true);
                pop_btn_rewrite.setVisibility(View.VISIBLE);
            }
        });
        // Rewrite clears the drawing and resets the entry's written flag so reopening it starts
        // empty.
        pop_btn_rewrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawPinyinView.clear();
                pinyinWriteStatus.set(currentIndex, false);
                pop_btn_rewrite.setVisibility(View.INVISIBLE);
            }
        });

        popclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        ImageView img_pre = (ImageView) view.findViewById(R.id.img_pre);
        ImageView img_next = (ImageView) view.findViewById(R.id.img_next);
        // Loads the previous entry before decrementing, e.g. from index 2 it shows entry 1 and
        // currentIndex becomes 1; at index 0 nothing happens.
        img_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex > 0) {
                    ChineseWordBean chineseWordBean2 = mActivity.getData().getPinYins().get(currentIndex - 1);
                    if (pinyinWriteStatus.get(currentIndex - 1)) {
                        pop_btn_rewrite.setVisibility(View.VISIBLE);
                        mDrawPinyinView.initData(chineseWordBean2.getStrokeData(), chineseWordBean2.getMedianData(), true, false);
                    } else {
                        pop_btn_rewrite.setVisibility(View.INVISIBLE);
                        mDrawPinyinView.initData(chineseWordBean2.getStrokeData(), chineseWordBean2.getMedianData(), false, false);
                    }
                    mDrawPinyinView.setCanTouch(true);
                    // The popup draws at 2.1 times scale, against 1.5 on the pager pages.
                    mDrawPinyinView.setScaleTimes_x(2.1f);
                    mDrawPinyinView.setScaleTimes_y(2.1f);
                    currentIndex--;
                }

            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound keeps currentIndex + 1 within the entry list; on the last entry
                // nothing happens.
                if (currentIndex < mActivity.getData().getPinYins().size() - 1) {
                    ChineseWordBean chineseWordBean1 = mActivity.getData().getPinYins().get(currentIndex + 1);
                    if (pinyinWriteStatus.get(currentIndex + 1)) {
                        pop_btn_rewrite.setVisibility(View.VISIBLE);
                        mDrawPinyinView.initData(chineseWordBean1.getStrokeData(), chineseWordBean1.getMedianData(), true, false);
                    } else {
                        pop_btn_rewrite.setVisibility(View.INVISIBLE);
                        mDrawPinyinView.initData(chineseWordBean1.getStrokeData(), chineseWordBean1.getMedianData(), false, false);
                    }
                    mDrawPinyinView.setCanTouch(true);
                    mDrawPinyinView.setScaleTimes_x(2.1f);
                    mDrawPinyinView.setScaleTimes_y(2.1f);
                    currentIndex++;
                }

            }
        });
        mPopupWindow = new PopupWindow();
        // The popup covers the whole window.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(view);
    }

    /**
     * Toggles playback: while a sound is playing, a call only stops it and resets lastImgPlay,
     * which the caller has just set to the icon it started animating.
     */
    private void playSound1(String path) {
        if (mMediaPlayerManager.getPlayStatus() == MediaPlayerManager.PlayStatus.PLAYIND) {
            stopSound1();
        } else {
            mMediaPlayerManager.play(path);
        }
    }


    /**
     * Stopping is skipped when no icon has been recorded, so the player is only stopped after some
     * sound icon was started.
     */
    private void stopSound1() {
        if (lastImgPlay != null) {
            mMediaPlayerManager.stop();
            lastImgPlay.setImageResource(R.drawable.icon_sound_play);
        }
    }

    /**
     * viewpager数据
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per entry in the host data.
            return mActivity.getData().getPinYins().size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without a parent and added to the container by hand below.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_viewpager_pinyin_read, null);
            ImageView img_rewrite = (ImageView) view.findViewById(R.id.iv_character_write_follow);
            // Opens the popup on this page's entry, restoring its written state, then centres it
            // over the fragment's root view and records the position as currentIndex.
            img_rewrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChineseWordBean chineseWordBean2 = mActivity.getData().getPinYins().get(position);
                    if (pinyinWriteStatus.get(position)) {
                        pop_btn_rewrite.setVisibility(View.VISIBLE);
                        mDrawPinyinView.initData(chineseWordBean2.getStrokeData(), chineseWordBean2.getMedianData(), true, false);
                    } else {
                        pop_btn_rewrite.setVisibility(View.INVISIBLE);
                        mDrawPinyinView.initData(chineseWordBean2.getStrokeData(), chineseWordBean2.getMedianData(), false, false);
                    }
                    mDrawPinyinView.setCanTouch(true);
                    mDrawPinyinView.setScaleTimes_x(2.1f);
                    mDrawPinyinView.setScaleTimes_y(2.1f);
                    mPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    currentIndex = position;
                }
            });
            final DrawPinyinView view_drawpinyin = (DrawPinyinView) view.findViewById(R.id.view_drawpinyin);
            ImageView img_retry = (ImageView) view.findViewById(R.id.img_retry);
            img_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_drawpinyin.rePlay();
                }
            });

            // Page strokes auto-play, unlike the popup's; speed is 100 divided by the rules'
            // stroke speed, e.g. 50 gives 2.0, and 0 gives float infinity without throwing.
            final ChineseWordBean chineseWordBean = mActivity.getData().getPinYins().get(position);
            view_drawpinyin.initData(chineseWordBean.getStrokeData(), chineseWordBean.getMedianData(), false, true);
            view_drawpinyin.setSpeed(100f/mActivity.getData().getWordRules().getStrokeSpeed());
            view_drawpinyin.setScaleTimes_x(1.5f);
            view_drawpinyin.setScaleTimes_y(1.5f);
            final ImageView img_sound_1 = (ImageView) view.findViewById(R.id.img_sound_1);
            LinearLayout linear_sound = (LinearLayout) view.findViewById(R.id.linear_sound);

            // Plays this page's sound independently of page selection, animating its icon first so
            // stopSound1 can reset it.
            linear_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(chineseWordBean.getSound1())) {
                        img_sound_1.setImageResource(R.drawable.anim_pinyin_play_sound);
                        ((AnimationDrawable) img_sound_1.getDrawable()).start();
                        lastImgPlay = img_sound_1;
                        playSound1(mActivity.getData().getDomain() + chineseWordBean.getSound1());
                    } else {
                        ToastUtil.show(context, "音频不存在");
                    }

                }
            });

            container.addView(view);

            // A position inside the lists replaces its entry; otherwise the view is appended,
            // which lands at that position only when pages are created in increasing order from 0.
            if (position < mDrawPinyinViews.size()) {
                mDrawPinyinViews.set(position, view_drawpinyin);
                mViews.set(position, view);
            } else {
                mDrawPinyinViews.add(view_drawpinyin);
                mViews.add(view);
            }
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Auto-play is stopped before the stroke view is dropped from the list.
            if (position < mDrawPinyinViews.size()) {
                if (mDrawPinyinViews.get(position).isAutoPlay()) {
                    mDrawPinyinViews.get(position).setAutoPlay(false);
                }
                mDrawPinyinViews.remove(position);
            }
            container.removeView((View) object);
        }
    }

    /**
     * Scales pages by distance from centre: within -1..1 the scale falls linearly, e.g. at 0.5 or
     * -0.5 scaleX is 0.95 and scaleY 0.9; beyond that pages stay at 0.9 and 0.8.
     */
    class PagerTransformer implements ViewPager.PageTransformer {
        float MIN_SCALE_X = 0.9f;
        float MIN_SCALE_Y = 0.8f;

        @Override
        public void transformPage(View page, float position) {

            if (position > 1 || position < -1) {
                // 设置默认大小
                page.setScaleX(MIN_SCALE_X);
                page.setScaleY(MIN_SCALE_Y);
                return;
            }
            float scaleX;
            float scaleY;

            if (position < 0) {
                scaleX = (1 - MIN_SCALE_X) * position + 1;
                scaleY = (1 - MIN_SCALE_Y) * position + 1;
            } else {
                scaleX = 1 - (1 - MIN_SCALE_X) * position;
                scaleY = 1 - (1 - MIN_SCALE_Y) * position;
            }

            // 设置缩放尺寸
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);

        }
    }


    /**
     * Styles each item by state: the selected one is white on the selected background at full
     * size; the others are shrunk to 0.8 and coloured by whether the entry is learned.
     */
    class PinyinRecyclerviewAdapter extends RecyclerView.Adapter<PinyinRecyclerviewAdapter.PinyinViewHolder> {

        @Override
        public PinyinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_pinyin_preview, parent, false);
            return new PinyinViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PinyinViewHolder holder, int position) {
            ChineseWordBean chineseWordBean = mActivity.getData().getPinYins().get(position);
            // Width comes from the recycler's child width set in initRecyclerview.
            holder.linear_item_pinyin.getLayoutParams().width = mRecyclerView.getChildWidth();
            holder.text_pinyin.setText(chineseWordBean.getWordName());
            if (mPinyinSelects.get(position)) {
                holder.text_pinyin.setBackgroundResource(R.drawable.grid_bg_character_selected);
                holder.text_pinyin.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.text_pinyin.setScaleX(1f);
                holder.text_pinyin.setScaleY(1f);
            } else {
                // Only the exact string "1" counts as learned; null or any other value uses the
                // unstudied style.
                if ("1".equals(chineseWordBean.getLearned())) {
                    holder.text_pinyin.setBackgroundResource(R.drawable.grid_bg_character_studyed);
                    holder.text_pinyin.setTextColor(ContextCompat.getColor(context, R.color.character_index_chg_grade));
                } else {
                    holder.text_pinyin.setBackgroundResource(R.drawable.grid_bg_character_unstudy);
                    holder.text_pinyin.setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
                }
                holder.text_pinyin.setScaleX(0.8f);
                holder.text_pinyin.setScaleY(0.8f);
            }
        }

        @Override
        public int getItemCount() {
            return mActivity.getData().getPinYins().size();
        }

        class PinyinViewHolder extends RecyclerView.ViewHolder {
            private TextView text_pinyin;
            LinearLayout linear_item_pinyin;

            public PinyinViewHolder(View itemView) {
                super(itemView);
                text_pinyin = (TextView) itemView.findViewById(R.id.text_pinyin);
                linear_item_pinyin = (LinearLayout) itemView.findViewById(R.id.linear_item_pinyin);
                text_pinyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager to this item, and onPageSelected updates the
                        // highlight and plays the sound.
                        mViewPager.setCurrentItem(getLayoutPosition());
                    }
                });
            }


        }

    }
}
