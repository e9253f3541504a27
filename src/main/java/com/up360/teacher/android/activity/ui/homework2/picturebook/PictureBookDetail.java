/*
 * Shows one picture book's detail in three tabs (pages, new words and exercises), and when opened
 * to select or arrange a book it returns a result to the caller. initData reads the book id and
 * mode from the intent extras and requests the detail. The response stores the book, shows the
 * pages tab and builds the download queue. initDownLoadList checks each page image, page audio and
 * word audio against PictureBookDbHelper records, queues the files not yet recorded, sums their
 * sizes and writes local file paths onto the bean for those already present. That queue is handed
 * to PictureBookFileDownloadView, and when the download finishes the queue is rebuilt and the
 * words tab is shown.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.popup.BaseDownloadPopup;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.PictureBookBean;
import com.up360.teacher.android.bean.WordBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

/**
 * 绘本详情页面
 */
public class PictureBookDetail extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMain;//页面主要布局

    @ViewInject(R.id.select_or_change_layout)
    private RelativeLayout rlSelectOrChange;//选择或修改绘本的布局

    @ViewInject(R.id.select_or_change)
    private TextView tvSelectOrChange;//选择或修改绘本

    @ViewInject(R.id.picture_book_layout)
    private RelativeLayout rlPictureBook;//绘本布局

    @ViewInject(R.id.picture_book)
    private TextView tvPictureBook;//绘本

    @ViewInject(R.id.new_words_layout)
    private RelativeLayout rlWords;//生词布局

    @ViewInject(R.id.new_words)
    private TextView tvWords;//生词

    @ViewInject(R.id.exercises_layout)
    private RelativeLayout rlExercises;//练习题布局

    @ViewInject(R.id.exercises)
    private TextView tvExercises;//练习题


    /**
     * Tab ids passed to cutTabBar and switchContent; each one picks one of the three fragments and
     * styles its header.
     */
    private final int PICTURE = 1;
    private final int WORDS = 2;
    private final int EXERCISES = 3;
    private final boolean DEBUG = false;

    /**
     * Each fragment is created the first time its tab is shown and then kept; later switches only
     * hide and show them in the shared container.
     */
    private PictureBookFragment mPictureBookFragment;
    private NewwordFragment mNewwordFragment;
    private ExercisesFragment mExercisesFragment;

    /**
     * Stays empty until initData runs, and becomes null if the extras lack "isChange"; both equals
     * checks treat null as neither mode.
     */
    private String mMode = "";//获取修改或选择状态
    public final static String FLAG_ARRANGE = "flag_arrange";//编辑作业
    public final static String FLAG_SELECT = "flag_select";//选择作业
    public final static String FLAG_DETAIL = "flag_detail";//详情
    /**
     * Null until the detail response arrives; the words and exercises tabs and initDownLoadList
     * all depend on it being loaded.
     */
    private PictureBookBean mPictureBook;//绘本详情

    private String mBookId;

    private RequestMode mRequestMode;

    /**
     * This is the same list object the download view receives in start(), so the view's clear at
     * the end of a run empties this list too; initDownLoadList refills it in place.
     */
    private ArrayList<String> mWaitDownloadlist = new ArrayList<>();

    private PictureBookFileDownloadView mFileDownloadView;

    private DownloadListener mDownloadListener;

    private StopDownloadListener mStopDownloadListener;

    /**
     * Sum of the sizes of the queued files, reset and rebuilt by initDownLoadList;
     * getDownloadFileLenth divides it by 1024 twice, so it is treated as bytes.
     */
    private int mFileLenth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_picture_book_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // The popup is anchored to the main layout. The two listeners are created here but
        // attached only when a download is started from showPromptDialog.
        mFileDownloadView = new PictureBookFileDownloadView(context, rlMain);
        mFileDownloadView.setTitle("绘本下载中，请稍候");
        mDownloadListener = new DownloadListener();
        mStopDownloadListener = new StopDownloadListener();
    }

    @Override
    protected void setListener() {
        rlPictureBook.setOnClickListener(this);
        rlWords.setOnClickListener(this);
        rlExercises.setOnClickListener(this);
        tvSelectOrChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With no extras no detail is requested, and mPictureBook stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing id requests book 0.
            Long bookId = bundle.getLong("bookId");
            mMode = bundle.getString("isChange");
            // Arrange mode labels the button as change and select mode labels it as select; any
            // other mode, including FLAG_DETAIL or null, hides it.
            if (FLAG_ARRANGE.equals(mMode)) {
                rlSelectOrChange.setVisibility(View.VISIBLE);
                tvSelectOrChange.setText("更改");
            } else if (FLAG_SELECT.equals(mMode)) {
                rlSelectOrChange.setVisibility(View.VISIBLE);
                tvSelectOrChange.setText("选择");
            } else {
                rlSelectOrChange.setVisibility(View.GONE);
            }
            // The answer arrives in aResponseMode: on success the book is stored and the pages tab
            // is shown, and on failure the activity finishes.
            mRequestMode = new RequestMode(context, aResponseMode);
            mRequestMode.getPictureBookBookDetail(bookId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false: no message is handled here.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pages tab switches without a null check. The other two tabs wait for the loaded
            // book because their fragments are built from its words and questions.
            case R.id.picture_book_layout:
                cutTabBar(PICTURE);
                break;
            case R.id.new_words_layout:
                if (mPictureBook != null) {
                    cutTabBar(WORDS);
                }
                break;
            case R.id.exercises_layout:
                if (mPictureBook != null) {
                    cutTabBar(EXERCISES);
                }
                break;
            case R.id.select_or_change://选择,更改返回结果
                Intent intent = new Intent();
                if (FLAG_ARRANGE.equals(mMode)) {
                    // Arrange mode returns a new empty PictureBookBean and select mode returns the
                    // loaded book. In any other mode the intent has no "book" extra, but RESULT_OK
                    // is still set.
                    PictureBookBean bean = new PictureBookBean();
                    intent.putExtra("book", bean);
                } else if (FLAG_SELECT.equals(mMode)) {
                    intent.putExtra("book", mPictureBook);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 使用手机流量下载时的提示框
     */
    private void showPromptDialog(final int filesSize) {
        // filesSize is shown as megabytes. The positive button only dismisses the dialog; the
        // negative one starts the shared queue with type 0 and attaches both listeners.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_35_35, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("你正在使用手机流量下载(约" + filesSize + "M)");
        builder.setContentView(view);
        builder.setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the live queue, so the view works on this activity's list and later
                // clears it.
                mFileDownloadView.start(getDownloadList(), 0);
                mFileDownloadView.setPopupDownloadListener(mDownloadListener);
                mFileDownloadView.setOnStopListener(mStopDownloadListener);
                dialog.dismiss();
            }
        }, 1);
        PromptDialog dialog = builder.create();
        // The dialog is skipped once the activity is finishing, or, above JELLY_BEAN, once it is
        // destroyed; isDestroyed exists only from API 17.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * Receives the end of a run from the download view. onCancel does nothing, so a popup closed
     * by hand reaches the activity only through StopDownloadListener.
     */
    class DownloadListener implements BaseDownloadPopup.PopupDownloadListener {
        @Override
        public void onDownloadFinish(int type) {
            // 下载完成
            if (mFileDownloadView.isShowing()) {
                mFileDownloadView.close();
            }
            // Rebuilding after the run picks up the files just recorded in PictureBookDbHelper, so
            // they get local paths and leave the queue before the words tab is shown.
            initDownLoadList();
            switchToNewWords();
        }

        @Override
        public void onCancel(int downloadIndex) {

        }
    }

    /**
     * 停止下载时刷新列表
     */
    class StopDownloadListener implements PictureBookFileDownloadView.StopListener {

        @Override
        public void onStopListener() {
            // Rebuilds the queue from the database records, so files finished before the stop are
            // not queued again.
            initDownLoadList();
        }
    }

    /**
     * 生词页面
     */
    public void switchToNewWords() {
        cutTabBar(WORDS);
    }

    /**
     * 练习题页面
     */
    public void switchToExercise() {
        cutTabBar(EXERCISES);
    }


    /**
     * 切换标签
     **/
    private void cutTabBar(int tabIndex) {
        // The chosen tab gets the solid green background and white text, and the others get the
        // outlined background and green text; the left and right tabs use rounded-corner variants.
        tvPictureBook.setBackgroundResource(tabIndex == PICTURE ? R.drawable.round_corner_left_solid_37bb52_radius_4 :
                R.drawable.round_corner_left_stroke_37bb52_solid_white_radius_4);
        tvPictureBook.setTextColor(tabIndex == PICTURE ? Color.WHITE : 0xff37bb52);
        tvWords.setBackgroundResource(tabIndex == WORDS ? R.drawable.rectangle_solid_37bb52 :
                R.drawable.rectangle_stroke_37bb52_solid_white);
        tvWords.setTextColor(tabIndex == WORDS ? Color.WHITE : 0xff37bb52);
        tvExercises.setBackgroundResource(tabIndex == EXERCISES ? R.drawable.round_corner_right_solid_37bb52_radius_4 :
                R.drawable.round_corner_right_stroke_37bb52_solid_white_radius_4);
        tvExercises.setTextColor(tabIndex == EXERCISES ? Color.WHITE : 0xff37bb52);
        // Content switches after the styling, so the header shows the chosen tab even when the
        // commit is skipped.
        switchContent(tabIndex);
    }

    private void switchContent(int index) {
        // Hides every fragment already created, then adds the chosen one on first use and shows
        // it, all in one transaction, so only the chosen fragment stays visible in
        // picture_book_fragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case PICTURE:
                //作业绘本
                if (null == mPictureBookFragment) {
                    mPictureBookFragment = PictureBookFragment.newInstance(mPictureBook, widthScreen);
                    transaction.add(R.id.picture_book_fragment, mPictureBookFragment);
                }
                transaction.show(mPictureBookFragment);
                break;
            case WORDS:
                //生词
                if (null == mNewwordFragment) {
                    // Needs mPictureBook to be loaded; the fragment gets the word list as it is at
                    // first display and is reused after that.
                    mNewwordFragment = NewwordFragment.newInstance(mPictureBook.getBookWords());
                    transaction.add(R.id.picture_book_fragment, mNewwordFragment);
                }
                transaction.show(mNewwordFragment);
                break;
            case EXERCISES:
                //练习题
                if (null == mExercisesFragment) {
                    mExercisesFragment = ExercisesFragment.newInstance(mPictureBook.getBookQuestions());
                    transaction.add(R.id.picture_book_fragment, mExercisesFragment);
                }
                transaction.show(mExercisesFragment);
                break;
        }
        // Nothing is committed while the activity is finishing. commitAllowingStateLoss avoids the
        // exception a plain commit throws after the state has been saved, for example when the
        // response arrives while the activity is in the background.
        if (isFinishing()) {
            return;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments that already exist, since the ones never shown have not been added yet.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mPictureBookFragment != null) {
            transaction.hide(mPictureBookFragment);
        }
        if (mNewwordFragment != null) {
            transaction.hide(mNewwordFragment);
        }
        if (mExercisesFragment != null) {
            transaction.hide(mExercisesFragment);
        }
    }

    /**
     * 获取下载器
     */
    public PictureBookFileDownloadView getDownloadView() {
        return mFileDownloadView;
    }

    /**
     * Returns the live queue, not a copy, so callers see the changes made by initDownLoadList and
     * by the download view.
     */
    public ArrayList<String> getDownloadList() {
        return mWaitDownloadlist;
    }

    /**
     * 获取下载文件的大小
     */
    public int getDownloadFileLenth() {
        // Gives whole megabytes, rounded down and never below 1. For example, 3,500,000 bytes
        // becomes 3,500,000/1024 = 3417 and then 3417/1024 = 3, while 500,000 bytes becomes 0 and
        // is reported as 1.
        int length = mFileLenth / 1024 / 1024;
        if ((mFileLenth / 1024 / 1024) == 0) {
            length = 1;
        }
        return length;
    }

    /**
     * @action 初始化待下载文件列表
     */
    public void initDownLoadList() {
        // Starts from an empty queue and a zero size, so each call reflects the current database
        // state.
        mWaitDownloadlist.clear();
        mFileLenth = 0;
        //首先判断绘本页面的图片和音频是否已下载，没有就添加下载列表
        if (mPictureBook != null) {
            PictureBookDbHelper dbHelper = PictureBookDbHelper.getInstance(context);
            //判断book的图片和音频
            if (mPictureBook.getBookPages() != null) {
                for (int i = 0; i < mPictureBook.getBookPages().size(); i++) {
                    String imageUrl = mPictureBook.getBookPages().get(i).getImage();
                    String audioUrl = mPictureBook.getBookPages().get(i).getAudio();

                    // A local name is the MD5 of the URL plus the URL's last four characters, so a
                    // URL ending in .jpg keeps .jpg. This matches the name the download view saves
                    // and records, so a finished download is found here. Each URL must be non-null
                    // and at least four characters long.
                    String urlSuffix = imageUrl.substring(imageUrl.length() - 4);
                    String urlName = MD5Util.stringToMD5(imageUrl) + urlSuffix;

                    String audioSuffix = audioUrl.substring(audioUrl.length() - 4);
                    String audioName = MD5Util.stringToMD5(audioUrl) + audioSuffix;

                    // A missing file is queued, its size is added, and its local name and path are
                    // blanked; a recorded file gets a path under the app files directory, where
                    // the download view writes.
                    if (!dbHelper.isPictureBookFileExist(urlName)) {
                        mWaitDownloadlist.add(mPictureBook.getBookPages().get(i).getImage());
                        mFileLenth += mPictureBook.getBookPages().get(i).getImageSize();
                        mPictureBook.getBookPages().get(i).setMd5ImageName("");
                        mPictureBook.getBookPages().get(i).setMd5ImagePath("");
                    } else {
                        mPictureBook.getBookPages().get(i).setMd5ImageName(urlName);
                        mPictureBook.getBookPages().get(i).setMd5ImagePath(context.getFilesDir().getAbsolutePath() + "/" + urlName);
                    }
                    // Image and audio are checked separately, so one page can have one file queued
                    // and the other local.
                    if (!dbHelper.isPictureBookFileExist(audioName)) {
                        mWaitDownloadlist.add(mPictureBook.getBookPages().get(i).getAudio());
                        mFileLenth += mPictureBook.getBookPages().get(i).getAudioSize();
                        mPictureBook.getBookPages().get(i).setMd5AudioName("");
                        mPictureBook.getBookPages().get(i).setMd5AudioPath("");
                    } else {
                        mPictureBook.getBookPages().get(i).setMd5AudioName(audioName);
                        mPictureBook.getBookPages().get(i).setMd5AudioPath(context.getFilesDir().getAbsolutePath() + "/" + audioName);
                    }
                }
            }
            //判断生词的音频下载
            if (mPictureBook.getBookWords() != null) {
                // Word audio follows the same rule and fills in the word's local name and path.
                for (int i = 0; i < mPictureBook.getBookWords().size(); i++) {
                    String audioUrl = mPictureBook.getBookWords().get(i).getAudio();
                    String suffix = audioUrl.substring(audioUrl.length() - 4);
                    String urlName = MD5Util.stringToMD5(audioUrl) + suffix;
                    if (!dbHelper.isPictureBookFileExist(urlName)) {
                        mWaitDownloadlist.add(mPictureBook.getBookWords().get(i).getAudio());
                        mFileLenth += mPictureBook.getBookWords().get(i).getAudioSize();
                        mPictureBook.getBookWords().get(i).setAudioMd5LocalName("");
                        mPictureBook.getBookWords().get(i).setAudioMd5Local("");
                    } else {
                        mPictureBook.getBookWords().get(i).setAudioMd5LocalName(urlName);
                        mPictureBook.getBookWords().get(i).setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + urlName);
                    }
                }

            }
        }
    }

    /**
     * The field initialiser runs when the activity is constructed, before initData hands it to
     * RequestMode.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onGetPictureBookDetail(PictureBookBean book) {
            //返回绘本详情
            mPictureBook = book;
            // The pages tab is shown first; initDownLoadList then fills in local paths on
            // mPictureBook's pages and words and sizes the queue.
            cutTabBar(PICTURE);
            initDownLoadList();
        }

        @Override
        public void onGetPictureBookDetailFailed() {
            // With no detail there is nothing to show, so the activity closes.
            finish();
        }
    };


}
