/*
 * Shows a picture book page by page in a ViewPager and reads each page's audio aloud. The book
 * bean arrives in the launching Intent, and each page becomes a fragment built from its image
 * path. PictureBookCheckControl sends taps (play, pause, original text, new words, swipe, read
 * again) back through its listener. playRunnable, posted with a one-second delay after the guide
 * closes or a page is selected, plays the current page. When a clip completes, the control shows
 * either a tip that advances one page or, on the last page, the read-again view. currPage and
 * currPageIndex are shared by all these paths and are kept in step with the pager.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.LFSlitherHintPopupWindow;
import com.up360.teacher.android.bean.PictureBookBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class CheckPictureBookActivity extends BaseActivity {

    /**
     * Key under which start() stores the book bean and initData reads it back.
     */
    private static String PICTURE_BOOK_DETAIL = "picture_book_detail";
    /**
     * Delay in milliseconds before playRunnable runs after a page selection, guide dismissal,
     * resume or single-page read-again.
     */
    private static final int PLAY_DELAY_TIME = 1000;

    @ViewInject(R.id.vp_picture_book)
    private ViewPager vpBook;
    @ViewInject(R.id.v_picture_book_pop)
    private View vPop;
    @ViewInject(R.id.rl_picture_book_root)
    private RelativeLayout rlRoot;

    private ArrayList<Fragment> fragments;
    private OriginalTranslatePopupWindow originalTranslatePopupWindow;
    private NewWordPopupWindow newWordPopupWindow;
    private PictureBookBean pictureBookBean;
    /**
     * Zero-based index of the page on screen; currPage holds the bean at this index and every path
     * that changes one also changes the other.
     */
    private int currPageIndex = 0;
    /**
     * True once the swipe guide has been shown; initData overwrites this default with the stored
     * preference.
     */
    private boolean mGuideShown = true;
    // 音频播放控制
    private UPMediaPlayerManager mPlayerManager;
    PlayerListener mPlayerListener = new PlayerListener();
    private PictureBookCheckControl bookCheckControl;
    private PictureBookBean.PictureBookPageBean currPage;

    /**
     * Lets onWindowFocusChanged run setGuide only on the first focus gain, so the guide and the
     * first autoplay happen once.
     */
    private boolean isFirst = true;
    // 自动播放控制
    private boolean isStopByAuto = false;
    /**
     * One handler carries every delayed autoplay, so removeCallbacksAndMessages(null) on it
     * cancels any pending playRunnable at once.
     */
    private Handler playHandler = new Handler();
    /**
     * Set between onPause and onResume; if playRunnable fires in that span it only sets
     * isPlayDeferred, and onResume reposts it.
     */
    private boolean isPaused = false;
    private boolean isPlayDeferred = false;

    /**
     * The bean goes in as a Serializable extra, so the page list reaches initData as a
     * deserialized copy.
     */
    public static void start(Context context, PictureBookBean pictureBookBean) {
        Intent intent = new Intent(context, CheckPictureBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PICTURE_BOOK_DETAIL, pictureBookBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_picture_book);
        setWakeLock();
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // A missing bean or an empty page list closes the screen before any page, popup or player
        // is set up.
        pictureBookBean = (PictureBookBean) getIntent().getExtras().getSerializable(PICTURE_BOOK_DETAIL);
        if (pictureBookBean == null || pictureBookBean.getBookPages() == null || pictureBookBean.getBookPages().size() == 0) {
            finish();
            return;
        }
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Ratio of current to maximum music volume; for example, 1 of 15 gives about 0.067, which
        // is below 0.1, so the low-volume toast appears.
        double volPercent = ((double) current * 1.0) / max;
        if (volPercent < 0.1) {
            Toast.makeText(context, "音量过小,请调大手机音量", Toast.LENGTH_LONG).show();
        }
        // The default is false, so on a first run setGuide shows the swipe guide and then stores
        // true under the same key.
        mGuideShown = mSPU.getBooleanValues("check_picture_book_first_hint", false);
        currPage = pictureBookBean.getBookPages().get(0);
        bookCheckControl = new PictureBookCheckControl(this, new PictureBookCheckControl.bookCheckControlListener() {
            @Override
            public void onClickOriginal() {
                // 原文
                showOriginalTranslateWindow();
            }

            @Override
            public void onClickNewWord() {
                // 生词
                showNewWordWindow();
            }

            @Override
            public void onClickStatus(int status) {
                // 播放声音
                setVoiceStatus(status);
            }

            @Override
            public void onTipsDismiss() {
                // 播放完成提示
                currPageIndex = currPageIndex + 1;
                // Moving the pager to a different page also fires onPageSelected, which
                // reschedules playback for the new page.
                currPage = pictureBookBean.getBookPages().get(currPageIndex);
                vpBook.setCurrentItem(currPageIndex);
            }

            @Override
            public void onMove(int direction) {
                // 滑动
                if (vpBook.arrowScroll(direction)) {
                    if (mPlayerManager.isPlaying()) {
                        isStopByAuto = true;
                        mPlayerManager.Stop();
                    }
                    bookCheckControl.setShowDetail(0);
                }
            }

            @Override
            public void onReadAgain() {
                // 再读一次
                vpBook.setCurrentItem(0);
                currPage = pictureBookBean.getBookPages().get(0);
                currPageIndex = 0;
                bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PLAY);
                bookCheckControl.setShowDetail(0);
                if (pictureBookBean.getBookPages().size() == 1) {
                    playHandler.postDelayed(playRunnable, PLAY_DELAY_TIME);
                }
            }
        });
        // A screen type of "1" forces landscape and full screen before the pages are built.
        if ("1".equals(pictureBookBean.getScreenType())) {
            toLandscape();
        }
        // Both popups are created once; on dismiss, restartAudio resumes the clip only if opening
        // the popup had auto-paused it.
        if (originalTranslatePopupWindow == null) {
            originalTranslatePopupWindow = new OriginalTranslatePopupWindow(context);
            originalTranslatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    restartAudio(bookCheckControl.getCurrShowPlayStatus());
                }
            });
        }
        if (newWordPopupWindow == null) {
            newWordPopupWindow = new NewWordPopupWindow(context);
            newWordPopupWindow.bindNewWord(pictureBookBean.getBookWords());
            newWordPopupWindow.setWordPlayListener(new NewWord4AutoAdapter.wordPlayListener() {
                @Override
                public void onPlay() {
                    // Playing a word from the list stops the page audio and shows the pause state,
                    // so the two clips never overlap.
                    if (mPlayerManager.isPlaying()) {
                        mPlayerManager.Stop();
                        bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PAUSE);
                    }
                }
            });
            newWordPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    restartAudio(bookCheckControl.getCurrShowPlayStatus());
                }
            });
        }
        if (pictureBookBean == null || pictureBookBean.getBookPages() == null) {
            finish();
        } else {
            initFragment();
        }
        // The player is created after initFragment, and playRunnable and the control callbacks
        // depend on it being set before they first run.
        mPlayerManager = new UPMediaPlayerManager(context);
        mPlayerManager.setUPPlayerListener(mPlayerListener);
        mPlayerManager.setIuPlayerCompleteListener(new UPMediaPlayerManager.IUPlayerCompleteListener() {
            @Override
            public void onPlayComplete() {
                // On the last page, completion shows the read-again view and the stopped state; on
                // any earlier page it shows the tip whose dismissal advances one page.
                if (currPageIndex == pictureBookBean.getBookPages().size() - 1) {
                    bookCheckControl.showReadAgainView();
                    bookCheckControl.setShowDetail(0);
                    bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_STOP);
                } else {
                    bookCheckControl.showTips();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for window focus ensures the root view is attached before a popup is shown over
        // it.
        if (hasFocus && isFirst) {
            setGuide();
            isFirst = false;
        }
    }

    private void setWakeLock() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void removeWakeLock() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setGuide() {
        // When the guide is shown, autoplay is posted only after it is dismissed; otherwise it is
        // posted straight away.
        if (!mGuideShown) {
            // 引导
            LFSlitherHintPopupWindow popupWindow = (LFSlitherHintPopupWindow) PopupWindowUtils
                    .getLeftRightSlitherPopup(context);
            popupWindow.setHintText(R.drawable.picture_hint_img);
            popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
            mGuideShown = true;
            mSPU.putBooleanValues("check_picture_book_first_hint", true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    playHandler.postDelayed(playRunnable, PLAY_DELAY_TIME);
                }
            });
        } else {
            playHandler.postDelayed(playRunnable, PLAY_DELAY_TIME);
        }
    }

    private void toLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * PLAY resumes a paused clip or else starts the current page, preferring the md5 audio path
     * over the plain audio path. STOP does nothing. RESTART returns to page one and plays it.
     * AUTOMATIC_PAUSE pauses a playing clip and records that status so restartAudio can resume it
     * later.
     */
    private void setVoiceStatus(int status) {
        switch (status) {
            case PictureBookCheckControl.SHOW_PLAY_STATUS_PLAY:
                // 继续
                if (mPlayerManager.isPause()) {
                    mPlayerManager.resume();
                } else {
                    if (!TextUtils.isEmpty(currPage.getMd5AudioPath())) {
                        playPictureBook(currPage.getMd5AudioPath());
                    } else {
                        playPictureBook(currPage.getAudio());
                    }
                }
                break;
            case PictureBookCheckControl.SHOW_PLAY_STATUS_PAUSE:
                // 暂停
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                }
                break;
            case PictureBookCheckControl.SHOW_PLAY_STATUS_STOP:
                // 播放完成
                break;
            case PictureBookCheckControl.SHOW_PLAY_STATUS_RESTART:
                // 再读一次
                vpBook.setCurrentItem(0);
                currPage = pictureBookBean.getBookPages().get(0);
                currPageIndex = 0;
                if (!TextUtils.isEmpty(currPage.getMd5AudioPath())) {
                    playPictureBook(currPage.getMd5AudioPath());
                } else {
                    playPictureBook(currPage.getAudio());
                }
                break;
            case PictureBookCheckControl.SHOW_PLAY_STATUS_AUTOMATIC_PAUSE:
                if (mPlayerManager.isPlaying()) {
                    bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_AUTOMATIC_PAUSE);
                    mPlayerManager.pause();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped only while it is playing or paused, so an idle player is left as
        // is.
        if (mPlayerManager != null && (mPlayerManager.isPlaying() || mPlayerManager.isPause())) {
            mPlayerManager.Stop();
            mPlayerManager = null;
        }
        removeWakeLock();
        playHandler.removeCallbacks(playRunnable);
        if (bookCheckControl != null) {
            bookCheckControl.stopHandler();
        }
    }

    /**
     * Reflects player events in the control. A stop caused inside this class sets isStopByAuto,
     * and that stop is swallowed once so the UI does not switch to stopped.
     */
    class PlayerListener implements UPMediaPlayerManager.IUPPlayerListener {

        @Override
        public void onStop() {
            if (isStopByAuto) {
                isStopByAuto = false;
                return;
            }
            bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_STOP);
        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onStart() {
            bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PLAY);
        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void updateCurrentPosition(int currentPosition) {

        }

        @Override
        public void updateSeekBarProgress(int percent, int currentTime) {
        }
    }

    /**
     * Plays the current page from its md5 audio path when one is present, or from its plain audio
     * path otherwise, and shows the playing state.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPaused) {
                isPlayDeferred = true;
                return;
            }
            if (TextUtils.isEmpty(currPage.getMd5AudioPath())) {
                playPictureBook(currPage.getAudio());
                bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PLAY);
            } else {
                playPictureBook(currPage.getMd5AudioPath());
                bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PLAY);
            }
        }
    };

    /**
     * Stops the control's own handler and any clip already playing before starting the new one;
     * the flag marks that stop as internal for PlayerListener.
     */
    private void playPictureBook(String audioPath) {
        bookCheckControl.stopHandler();
        if (mPlayerManager != null && mPlayerManager.isPlaying()) {
            isStopByAuto = true;
            mPlayerManager.Stop();
        }
        mPlayerManager.play(audioPath);
    }

    /**
     * Builds one fragment per page, using the md5 image path when present and the plain image path
     * otherwise, then hands the total page count to the control.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        String imgStr;
        int size = pictureBookBean.getBookPages().size();
        for (int i = 0; i < size; i++) {
            imgStr = pictureBookBean.getBookPages().get(i).getMd5ImagePath();
            if (TextUtils.isEmpty(imgStr)) {
                imgStr = pictureBookBean.getBookPages().get(i).getImage();
            }
            CheckPictureBookFragment fragment = CheckPictureBookFragment.newInstance(imgStr);
            fragments.add(fragment);
        }
        // 设置当前总共有多少页数
        bookCheckControl.setTotalPage(size);
        // viewpager
        vpBook.setCurrentItem(0);
        new TabBarFragmentAdapter(getSupportFragmentManager(), vpBook, fragments);
        vpBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears any pending autoplay so only the newly selected page plays, then resets
                // the control to its initial state and schedules this page after the delay.
                playHandler.removeCallbacksAndMessages(null);
                // The control counts pages from one, so pager position 0 is shown as page 1.
                bookCheckControl.setCurrPage(position + 1);
                currPageIndex = position;
                currPage = pictureBookBean.getBookPages().get(position);
                vpBook.setCurrentItem(currPageIndex);
                bookCheckControl.hintReadAgainView();
                bookCheckControl.stopHandler();
                bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_INIT);
                playHandler.postDelayed(playRunnable, PLAY_DELAY_TIME);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showOriginalTranslateWindow() {
        if (!originalTranslatePopupWindow.isShowing()) {
            originalTranslatePopupWindow.setText(currPage.getText(), currPage.getExplanation());
            // Cancels pending autoplay and auto-pauses any playing clip before showing the text,
            // so dismissing the popup can resume from the same point.
            playHandler.removeCallbacksAndMessages(null);
            bookCheckControl.stopHandler();
            setVoiceStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_AUTOMATIC_PAUSE);
            originalTranslatePopupWindow.showAsDropDown(vPop, 0, 0);
        }
    }

    private void showNewWordWindow() {
        if (!newWordPopupWindow.isShowing()) {
            // Same pause sequence as the original-text popup, so restartAudio treats both popups
            // alike on dismiss.
            playHandler.removeCallbacksAndMessages(null);
            bookCheckControl.stopHandler();
            setVoiceStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_AUTOMATIC_PAUSE);
            newWordPopupWindow.showAsDropDown(vPop, 0, 0);
        }
    }

    private void restartAudio(int currStatus) {
        // 这里判断activity是否已经销毁还有是否还在当前活动当中
        if (!isFinishing() && Utils.isActivityTop(this.getClass(), this)) {
            if (currStatus == PictureBookCheckControl.SHOW_PLAY_STATUS_AUTOMATIC_PAUSE) {
                bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PLAY);
                mPlayerManager.resume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first, the new-word popup before the original-text popup; the
        // screen closes only when neither is showing.
        if (newWordPopupWindow.isShowing()) {
            newWordPopupWindow.dismiss();
        } else if (originalTranslatePopupWindow.isShowing()) {
            originalTranslatePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Reposts an autoplay that came due while the screen was paused.
        if (isPlayDeferred) {
            isPlayDeferred = false;
            playHandler.postDelayed(playRunnable, PLAY_DELAY_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Playback is stopped rather than paused when leaving the screen, and the control shows
        // the pause state.
        if (mPlayerManager.isPlaying()) {
            mPlayerManager.Stop();
            bookCheckControl.setPlayStatus(PictureBookCheckControl.SHOW_PLAY_STATUS_PAUSE);
        }
    }
}
