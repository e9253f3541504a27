/*
 * Shows the pinyin pages of a lesson in a swipeable pager, each page a background image with
 * tappable regions laid over it, and plays the audio for those regions. The hosting PinyinPreview
 * activity supplies the image loader, screen width, preferences and lesson data. initData derives
 * a local file name for every region's sound and sets up the media player. Tapping a region plays
 * its one sound, from a cached file or after a download, while the play button plays every region
 * of the current page in order. mCurrentPage, mCurrentPlayIndex, isAutoPlaying and
 * mClickArealayouts are shared by the playback and highlighting code.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.english.DownloadThread;
import com.up360.teacher.android.activity.view.MyViewPager;
import com.up360.teacher.android.bean.BubbleBean;
import com.up360.teacher.android.bean.ChineseWordLessonPinyinBean;
import com.up360.teacher.android.bean.PageBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;
import java.util.List;

public class PinyinPreviewFragment1 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.reading_machine)
    private MyViewPager     vpReadingMachine;

    @ViewInject(R.id.ll_character_pinyin_read_play)
    private View            btnPlay;

    private MyPagerAdapter  mPagerAdapter;

    /**
     * Taken from the hosting activity in onAttach rather than created here, so display settings
     * changed on it also apply to the activity's other image loads.
     */
    private BitmapUtils     bitmapUtils;
    private SharedPreferencesUtils mSPU;

    /**
     * Screen width in pixels, used as the width of each page's click layer and as the divisor when
     * computing the adapter's zoomX.
     */
    private int             widthScreen;

    private ChineseWordLessonPinyinBean mData;
    /**
     * Prefix joined to the relative image and sound paths of the lesson; it stays empty until
     * initData runs.
     */
    private String          mDataServer = "";

    /**
     * Index of the region on mCurrentPage to play: -1 before any tap, 0 when a sequence starts, or
     * the tag of the tapped region.
     */
    private int             mCurrentPlayIndex = -1;
    /**
     * Set only once, to the click layer of the first page the adapter instantiates, and never
     * replaced afterwards.
     */
    private RelativeLayout  mCurrentClickLayout;

    private PinyinPreview       mActivity;
    private UPMediaPlayerManager mMediaPlayerManager;

    // 显示点击区域
    private boolean isShowClickArea;
    /**
     * Outer index is the page position and inner index is the region index. An entry is filled
     * only after that page's image has loaded, so a page whose image failed to load has an empty
     * list or no entry at all.
     */
    private ArrayList<ArrayList<TextView>> mClickArealayouts = new ArrayList<ArrayList<TextView>>();
    @ViewInject(R.id.iv_character_pinyin_read_status)
    private ImageView iv_character_pinyin_read_status;
    @ViewInject(R.id.tv_character_pinyin_read_status)
    private TextView tv_character_pinyin_read_status;

    /**
     * The page whose regions are played. It is set to the first page in initData and changed on
     * page selection and on a tap.
     */
    private PageBean mCurrentPage;
    private boolean isAutoPlaying = false;
    /**
     * Reused list of full remote sound URLs for a sequence; it is cleared and rebuilt on every
     * sequence start.
     */
    private ArrayList<String> allAutos = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_ui_h2_chineseword_pinyin_preview_fragment1, container, false);
        // Injection must run before init so the annotated view fields are non-null when the setup
        // code touches them.
        ViewUtils.inject(this, view);// 注入view和事件
        init();
        return view; // 返回自定义的View
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast requires the host to be a PinyinPreview activity; any other host throws a
        // ClassCastException here.
        mActivity = (PinyinPreview) activity;
        bitmapUtils = mActivity.bitmapUtils;
        widthScreen = mActivity.widthScreen;
        mSPU = mActivity.mSPU;
    }

    @Override
    protected void loadViewLayout() {

        // The adapter is created here and receives its pages later in initData, so it must exist
        // before initData runs.
        mPagerAdapter = new MyPagerAdapter(context);
        vpReadingMachine.setDisableScroll(false);
        vpReadingMachine.setAdapter(mPagerAdapter);
        vpReadingMachine.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the playback page in step with the visible page, reports the position to
                // the activity, and stops a running sequence so it does not go on reading the page
                // that was left.
                mCurrentPage=mData.getPinYinPages().get(position);

                ((PinyinPreview)getActivity()).setSelectPinyinPage(position);
                stopAutoPlaying();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void setCurrentPage(int currentPage){
        // Moving to a different position fires onPageSelected, which updates mCurrentPage and
        // stops a running sequence.
        vpReadingMachine.setCurrentItem(currentPage);
    }

    /**
     * Gives the region at currentPlayIndex a solid style and every other region an outline, or
     * clears all styles when hiding. The same index is checked on every laid-out page, not just
     * the current one. Passing -1 matches no region and leaves only outlines.
     */
    public void setShowClickArea(boolean isShow, int currentPlayIndex) {
        isShowClickArea = isShow;
        for (int i = 0; i < mClickArealayouts.size(); i++) {
            for (int j = 0; j < mClickArealayouts.get(i).size(); j++) {
                if (isShowClickArea) {
                    mClickArealayouts.get(i).get(j).setBackgroundResource(R.drawable.round_corner_stroke_fd6f52_radius_6);

                    if (currentPlayIndex == j) {
                        mClickArealayouts.get(i).get(j).setBackgroundResource(R.drawable.round_corner_solid_no_stroke_0096ff_radius_6);
                    } else {
                        mClickArealayouts.get(i).get(j).setBackgroundResource(R.drawable.round_corner_stroke_fd6f52_radius_6);
                    }

                } else {
                    mClickArealayouts.get(i).get(j).setBackgroundResource(android.R.color.transparent);
                }
            }
        }
    }

    @Override
    protected void initData() {
        mData = mActivity.getData();
        mDataServer = mData.getDomain();
        mPagerAdapter.setData(mData.getPinYinPages());
        if(mData.getPinYinPages().size()>0){
            for(int i=0;i<mData.getPinYinPages().size();i++){
                PageBean pageBean=mData.getPinYinPages().get(i);
                for(int j=0;j<pageBean.getPageContent().getBubbleList().size();j++){
                    String sound=pageBean.getPageContent().getBubbleList().get(j).getSound();
                    // Keeps the last four characters as the extension. For example, "a/b.mp3"
                    // gives ".mp3", while a sound of four or fewer characters gives no extension.
                    String postfix = sound.length() > 4? sound.substring(sound.length() - 4) : "";
                    // The cache name is the MD5 of the full URL plus that suffix, so the same
                    // sound under a different domain gets a different name.
                    String fileName= MD5Util.stringToMD5(mDataServer + sound) + postfix;
                    UPUtility.loge("dev_tag","sound "+fileName);
                    pageBean.getPageContent().getBubbleList().get(j).setSoundMd5Local(fileName);
                }

            }
        }

        mMediaPlayerManager = new UPMediaPlayerManager(context);

        mMediaPlayerManager.setIuPlayerCompleteListener(new UPMediaPlayerManager.IUPlayerCompleteListener() {
            @Override
            public void onPlayComplete() {
               // Highlights the index after the file that just finished, so the highlight runs
               // ahead through the sequence. After the last file the index equals the region
               // count, which matches nothing and leaves only outlines.
               setShowClickArea(isShowClickArea, mMediaPlayerManager.getCurrentPlayFileIndex()+1);
            }
        });


        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void updateCurrentPosition(int mSecond) {
                // Pauses rather than stops when the fragment is hidden while audio is still
                // reporting progress.
                if (isHidden()){
                    mMediaPlayerManager.pause();
                }
            }

            @Override
            public void onStop() {
                //播放停止时重置连续播放按钮的状态
                stopAutoPlaying();
            }

            @Override
            public void onDownload() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void updateSeekBarProgress(int progress, int max) {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }
        });

        mCurrentPage=mData.getPinYinPages().get(0);
    }

    @Override
    protected void setListener() {
        btnPlay.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            mData = mActivity.getData();
            mDataServer = mData.getDomain();
            mPagerAdapter.setData(mData.getPinYinPages());
        }else{
            stopAutoPlaying();
        }
    }

    /**
     * Builds one view per page holding its background image and a layer of tappable regions.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<PageBean> mItems;
        private float        bitmapWidth;
        private float        bitmapHeight;
        /**
         * Ratio of bitmap width to screen width. It is overwritten by each image load and read
         * straight after it in layoutClickArea.
         */
        private float        zoomX;

        public MyPagerAdapter(Context context)
        {
            super();
        }

        public void setData(List<PageBean> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object != null) {
                if (mItems != null) {
                    String tag = String.valueOf(((View) object).getTag());
                    if (!TextUtils.isEmpty(tag)) {
                        for (int i = 0; i < mItems.size(); i++) {
                            if (tag.equals(mItems.get(i).getPageContent().getBgUrl())) {
                                return i;
                            }
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = null;

            // A position beyond the list returns null and adds no view.
            if (mItems != null && position < mItems.size()) {

                final PageBean page = mItems.get(position);
                String bgUrl = page.getPageContent().getBgUrl();
                view = LayoutInflater.from(context).inflate(R.layout.activity_ui_h2_chineseword_pinyin_read_viewpager_item, null);
                TextView page_index = (TextView) view.findViewById(R.id.page_index);
                if (!TextUtils.isEmpty(bgUrl)) {
                    // Tap regions are laid out only from the image load callback, so a page
                    // without a background URL gets no regions.
                    displayMainImage(view, page, position);
                }
                view.setId(position);
                // The tag is what getItemPosition later matches against.
                view.setTag(bgUrl);
                page_index.setText(page.getPageIndex() + "/" + page.getTotalOfPage());
                ((ViewPager)container).addView(view);
                if(mCurrentClickLayout == null){
                    mCurrentClickLayout = (RelativeLayout) view.findViewById(R.id.click_layout);
                }
            }
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (object != null) {
                ViewGroup group = (ViewGroup) container;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = group.getChildAt(i);
                    if (view == object) {
                        group.removeView(view);
                        break;
                    }
                }
            }
        }

        private void displayMainImage(final View view, final PageBean page, final int position) {
            String bgUrl = page.getPageContent().getBgUrl();
            final ImageView mainImage = (ImageView) view.findViewById(R.id.main_image);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setShowOriginal(true);
            bitmapUtils.configDefaultDisplayConfig(config);
            bitmapUtils.display(mainImage, mDataServer + bgUrl,new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    setBitmap(container, bitmap);
                    // Before KitKat the zoom is fixed at 1. Otherwise, for example, a
                    // 1440-pixel-wide bitmap on a 720-pixel screen gives zoomX 2.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                        zoomX = 1.0f;
                    }else {
                        zoomX = (float) bitmap.getWidth()/widthScreen;
                    }
                    bitmapWidth=(float) bitmap.getWidth();
                    bitmapHeight=(float) bitmap.getHeight();
                    layoutClickArea(view, page, position);
                }
                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {}
            });
        }

        /**
         * Region coordinates are doubled and then divided by zoomX. For example, x 100 with zoomX
         * 2 gives 100*2/2 = 100 pixels.
         */
        private void layoutClickArea(final View view, final PageBean page, int position) {
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.click_layout);
            // Clears earlier regions so a repeated load of the same page does not stack
            // duplicates.
            layout.removeAllViews();
            ArrayList<BubbleBean> list = page.getPageContent().getBubbleList();
            ArrayList<TextView> textViews = new ArrayList<TextView>();
            for (int index = 0; index < list.size(); index++) {
                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);

                float w=Float.valueOf(list.get(index).getW());
                float h=Float.valueOf(list.get(index).getH());
                float x=Float.valueOf(list.get(index).getX());
                float y=Float.valueOf(list.get(index).getY());

                textView.setWidth((int)(w*2/zoomX));
                textView.setHeight((int) (h*2/zoomX));
                // Below Honeycomb no position is set, so every region stays at the top-left of the
                // layer.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                    textView.setX((int) (x*2/zoomX));
                    textView.setY((int) (y*2/zoomX));
                }

                if(isShowClickArea){
                    textView.setBackgroundResource(R.drawable.round_corner_stroke_fd6f52_radius_6);
                }else{
                    textView.setBackgroundResource(android.R.color.transparent);
                }
                // The tag carries the region index that the click handler reads back.
                textView.setTag(index);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                    textView.setAlpha(1);
}

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // A tap ends a running sequence before playing the single sound.
                        if(isAutoPlaying){
                            stopAutoPlaying();
                        }
                        mCurrentPlayIndex = (Integer) clicked.getTag();
                        mCurrentPage = page;
                        play();
                    }

                });

                layout.addView(textView);

                textViews.add(textView);
            }

            // Replaces the entry of a page laid out before, otherwise appends, filling skipped
            // positions with empty lists so the outer index always equals the page position.
            if(position < mClickArealayouts.size()) {
                mClickArealayouts.set(position, textViews);
            }else{
                while (mClickArealayouts.size() < position) {
                    mClickArealayouts.add(new ArrayList<TextView>());
                }
                mClickArealayouts.add(textViews);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // The layer spans the screen width and the scaled bitmap height. For example, a
            // 2000-pixel-high bitmap with zoomX 2 gives 1000 pixels.
            layoutParams.height = (int) (bitmapHeight/zoomX);
            layoutParams.width = widthScreen;
            layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The play button toggles: it stops a running sequence, or otherwise stops single
        // playback, switches the button to its stop state and starts the sequence from region 0.
        switch (v.getId()){
            case R.id.ll_character_pinyin_read_play:
                if(isAutoPlaying){
                    stopAutoPlaying();
                }else{
                    // stop resets isAutoPlaying, so the flag is set to true only after it.
                    stop();
                    iv_character_pinyin_read_status.setImageResource(R.drawable.icon_character_pinyin_pause);
                    tv_character_pinyin_read_status.setText("停止播放");

                    mCurrentPlayIndex = 0;
                    isAutoPlaying = true;
                    play();
                }
                break;
        }
    }

    private void play() {
        // A sequence plays remote URLs directly, built from the lesson domain, and does not use
        // cached files. A single sound uses its cached file when the database records it, or
        // otherwise downloads it and plays it when the download finishes.
        if(isAutoPlaying){
            allAutos.clear();
            for (int i = 0; i < mCurrentPage.getPageContent().getBubbleList().size(); i++){
                allAutos.add(mData.getDomain() + mCurrentPage.getPageContent().getBubbleList().get(i).getSound());
            }
            mMediaPlayerManager.play(allAutos);
        }else{
            String fileName = mCurrentPage.getPageContent().getBubbleList().get(mCurrentPlayIndex).getSoundMd5Local();
            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(fileName)) {
                download(fileName);
            } else {
                stop();
                mMediaPlayerManager.play(context.getFilesDir().getAbsolutePath() + "/" + fileName);
            }
        }
        // During a sequence this highlights region 0. For a pending download it highlights the
        // chosen region before any audio plays.
        setShowClickArea(isShowClickArea, mCurrentPlayIndex);
    }

    private void stop() {
        // isAutoPlaying is cleared only when the player was actually playing. Callers that need it
        // cleared regardless use stopAutoPlaying.
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
            isAutoPlaying = false;
        }
        setShowClickArea(isShowClickArea, -1);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the player whenever the fragment stops, whatever mode is active.
        mMediaPlayerManager.Stop();
    }

    /**
     * Fetches the sound of mCurrentPlayIndex on mCurrentPage, then on completion plays it by file
     * name and refreshes the highlight.
     */
    private void download(final String fileName) {
        String audioUrl = mDataServer + mCurrentPage.getPageContent().getBubbleList().get(mCurrentPlayIndex).getSound();
        DownloadThread downloadThread = new DownloadThread(context, mCurrentPlayIndex, audioUrl, new DownloadThread.Listener() {
            @Override
            public void onStart(int index) {
            }

            @Override
            public void onFinished(int index) {
                stop();
                mMediaPlayerManager.play(UPUtility.getFullName(context, fileName));
                setShowClickArea(isShowClickArea, mCurrentPlayIndex);
            }

            @Override
            public void onFailed(int index, String errorString) {
            }
        });
        downloadThread.start();
    }

    /**
     * Puts the play button back into its start state before clearing the flag and stopping
     * playback.
     */
    private void stopAutoPlaying() {
        iv_character_pinyin_read_status.setImageResource(R.drawable.icon_character_pinyin_play);
        tv_character_pinyin_read_status.setText("连续播放");
        isAutoPlaying = false;
        stop();
    }
}
