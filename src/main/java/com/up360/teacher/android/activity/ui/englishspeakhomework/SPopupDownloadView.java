/*
 * Downloads a queue of audio URLs one after another into app storage while showing a full-screen
 * progress popup, and tells a PopupDownloadListener when the queue ends or the user cancels. start
 * resets state and begins at index 0. Each download callback starts the next URL, so the queue
 * runs as a chain of callbacks rather than a loop. mDownloadIndex, the queue and the failure list
 * are shared by all callbacks and both buttons. A 404 skips that URL; other failures are retried
 * until three have piled up, after which the popup offers cancel or restart.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;
import java.util.ArrayList;

public class SPopupDownloadView extends RelativeLayout implements View.OnClickListener {
    /**
     * Appended to the hashed URL to form the stored file name.
     */
    private final String AUDIO_SUFFIX = ".mp3";

    private Context mContext;
    private View mParentView;
    private TextView mTitleText;
    private TextView mNoteText;
    private ImageView mIcon;
    private View mButtonLayout;
    private TextView mCancelBtn;
    private TextView mRestartBtn;
    /**
     * View id of the latest request, kept so the restart button can resume with it.
     */
    private int mViewId = -1;

    private PopupDownloadListener mListener;
    private ArrayList<String> mWaitDownloadlist = new ArrayList<>();
    /**
     * Failures counted since the last success or start; reaching three stops automatic retries.
     */
    private ArrayList<String> mDownloadFailedList = new ArrayList<>();
    private View thisView;
    /**
     * Position of the URL being downloaded; stays -1 until start receives a non-empty list.
     */
    private int mDownloadIndex = -1;

    public SPopupDownloadView(Context context) {
        this(context, null);
    }

    public SPopupDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        // Inflating with a null root drops the layout's own size, so addView assigns default
        // params, which are then widened below.
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_download, null);
        addView(mParentView);
        //调整父容器的布局属性，这样parentView就基本上把该覆盖的一切全覆盖了
        LayoutParams params = (LayoutParams) mParentView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);
        // Kept so the anonymous download callbacks, where this means the callback, can show and
        // hide the popup.
        thisView = this;
        loadViewLayout();
    }

    public SPopupDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadViewLayout() {
        mTitleText = (TextView) mParentView.findViewById(R.id.popup_es_download_title);
        mNoteText = (TextView) mParentView.findViewById(R.id.popup_note);
        mIcon = (ImageView) mParentView.findViewById(R.id.popup_es_download_icon);
        mButtonLayout = mParentView.findViewById(R.id.popup_es_download_btn_layout);
        mCancelBtn = (TextView) mParentView.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(this);
        mRestartBtn = (TextView) mParentView.findViewById(R.id.restart);
        mRestartBtn.setOnClickListener(this);
    }

    public void start(ArrayList<String> downloadList, int viewId) {
        // The caller's list is held by reference, so clearing it when the queue ends also empties
        // the caller's list. An empty list starts nothing and fires no callback.
        mWaitDownloadlist = downloadList;
        mDownloadFailedList.clear();
        if (mWaitDownloadlist.size() > 0) {
            mDownloadIndex = 0;
            downloadAudio(mWaitDownloadlist.get(0), viewId);
        }
    }

    private void downloadAudio(final String url, final int viewId) {
        // The same URL always maps to the same path in the app's private files directory.
        final String fileName = MD5Util.stringToMD5(url) + AUDIO_SUFFIX;
        final String sdPath = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;

        mViewId = viewId;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, sdPath,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        mTitleText.setText("录音下载中...");
                        mNoteText.setText("");
                        mIcon.setImageResource(R.drawable.es_popup_download);
                        // Shown again, with buttons hidden, at the start of every file, including
                        // after an error state.
                        thisView.setVisibility(View.VISIBLE);
                        mButtonLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // A success resets the failure count, so the three-failure limit applies
                        // to each file separately.
                        mDownloadFailedList.clear();
                        // Records the stored file name in the local database.
                        EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(fileName);

                        Log.e("DOWNLOAD", mDownloadIndex + "");
                        mDownloadIndex = mDownloadIndex + 1;
                        if (mDownloadIndex < mWaitDownloadlist.size()) {
                            downloadAudio(mWaitDownloadlist.get(mDownloadIndex), viewId);
                        } else {
                            mWaitDownloadlist.clear();

                            thisView.setVisibility(View.GONE);
                            if (mListener != null) {
                                mListener.onDownloadFinish(viewId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A missing file is skipped rather than retried and still moves the queue
                        // on. onDownloadFinish fires even if every URL was missing.
                        if (error.getExceptionCode() == 404) {
                            mDownloadIndex = mDownloadIndex + 1;
                            if (mDownloadIndex < mWaitDownloadlist.size()) {
                                downloadAudio(mWaitDownloadlist.get(mDownloadIndex), viewId);
                            } else {
                                mWaitDownloadlist.clear();
                                thisView.setVisibility(View.GONE);
                                if (mListener != null) {
                                    mListener.onDownloadFinish(viewId);
                                }
                            }

                        } else {
                            // Example: the first failure makes the count 1 and retries, the second
                            // makes it 2 and retries, and the third makes it 3 and shows the error
                            // state with buttons.
                            mDownloadFailedList.add(url);
                            if (mDownloadFailedList.size() < 3) {
                                downloadAudio(url, viewId);
                            } else {
                                mTitleText.setText("下载失败");
                                mNoteText.setText("由于网络原因下载失败\n请稍后重试");
                                mIcon.setImageResource(R.drawable.es_popup_download_failed);
                                mButtonLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    public void setPopupDownloadListener(PopupDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                if (mListener != null) {
                    // Reports the index of the file that failed, so the caller knows how far the
                    // queue got.
                    mListener.onCancel(mDownloadIndex);
                }
                thisView.setVisibility(View.GONE);
                break;
            }
            case R.id.restart: {
                // Retries the current file. The failure list is not reset here, so one more
                // failure shows the error state again at once.
                downloadAudio(mWaitDownloadlist.get(mDownloadIndex), mViewId);
                break;
            }
        }
    }

    public interface PopupDownloadListener {
        void onDownloadFinish(int viewId);

        void onCancel(int index);
    }
}
