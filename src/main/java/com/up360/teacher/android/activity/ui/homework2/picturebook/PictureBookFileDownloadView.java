/*
 * Full-screen popup that downloads a queue of URLs one at a time into the app files directory,
 * showing a title, a percentage and a retry button. start() keeps the caller's list by reference,
 * resets the index and shows the popup. downloadAudio then calls itself again from each HTTP
 * callback, so only one request runs at a time. Each success records the saved name in
 * PictureBookDbHelper and moves on, and the last one clears the list and reports onDownloadFinish
 * once. isDownload gates every step, so clearing it through close, dismiss or a final failure
 * stops the chain at the next callback.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.popup.BaseDownloadPopup;
import com.up360.teacher.android.activity.view.MyProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载音频文件的popupWindow
 */
public class PictureBookFileDownloadView extends BaseDownloadPopup implements View.OnClickListener {

    private boolean bGprsWarn = true;
    /**
     * True while a run is active. downloadAudio does nothing while it is false, and the finish and
     * failure reports fire only while it is true and then clear it.
     */
    private boolean isDownload = false;
    /**
     * Last progress pair, kept so onDownloadFailed can redraw the same percentage.
     */
    private int mIndex;
    private int mTotal;

    private TextView mTitleText;
    private TextView mHintText;
    private MyProgressBar mProgressBar;
    private View mButtonLayout;
    private TextView mBtn;
    private ImageView mCloseBtn;

    private String suffix = ".mp3"; //下载的文件后缀名
    /**
     * Position in waitDownloadlist of the file being fetched; a retry resumes at this index.
     */
    private int downloadIndex = -1;//下载列表音频的索引
    private ArrayList<String> waitDownloadlist = new ArrayList<>();//待下载队列
    /**
     * Counts failures since the last success, so three failed attempts in a row stop the run.
     * start() and the retry button clear it, so each run gets its three attempts.
     */
    private ArrayList<String> downloadFailedList = new ArrayList<>();
    private String mTitle;

    /**
     * Passed from start() to onDownloadFinish unchanged.
     */
    private int type;

    public void setTitle(String title) {
        mTitle = title;
    }

    public PictureBookFileDownloadView(Context context, View view) {
        super(context, view);
        setGprsWarn(false);
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_ui_picture_book_file_download, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        mTitleText = (TextView) view.findViewById(R.id.title);
        mHintText = (TextView) view.findViewById(R.id.hint);
        mProgressBar = (MyProgressBar) view.findViewById(R.id.progress_bar);
        mButtonLayout = view.findViewById(R.id.btn_layout);
        mBtn = (TextView) view.findViewById(R.id.btn);
        mCloseBtn = (ImageView) view.findViewById(R.id.close);
        mBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    /**
     * Called only when the file at index 0 starts, so a retry from a later index keeps the
     * progress already shown.
     */
    @Override
    protected void HttpHandler_onStart() {
        mIndex = 0;
        mTotal = 0;
        if (TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
        } else {
            mTitleText.setText(Html.fromHtml("<B>" + mTitle + "</B>"));
        }
        mHintText.setText("");
        mButtonLayout.setVisibility(View.GONE);
    }

    @Override
    protected void HttpHandler_onDownloading(int index, int total) {
        mIndex = index;
        mTotal = total;
        // The percentage is truncated: after 2 of 3 files, 2/3*100 = 66.67 gives 66.
        int percent = (int) ((float) index / total * 100);
        mHintText.setText("已加载" + String.valueOf(percent) + "%");
        mProgressBar.setProgress(percent);
    }

    @Override
    protected void onDownloadFailed() {
        // Before any success both values are 0; 0f/0 is NaN, which casts to 0, so the view shows
        // 0%.
        int percent = (int) ((float) mIndex / mTotal * 100);
        mHintText.setText(Html.fromHtml("<font color=\"#dddddd\">已加载" + String.valueOf(percent) + "%</font>"));
        mProgressBar.setProgress(percent);
        mTitleText.setText(Html.fromHtml("<B>下载失败</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        mBtn.setText("重新下载");
    }

    @Override
    protected void onShowView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Retry restarts at downloadIndex, the file that failed, with a fresh failure
                // count. isDownload must be set first, or downloadAudio returns at once.
                isDownload = true;
                downloadFailedList.clear();
                downloadAudio(waitDownloadlist.get(downloadIndex));
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
                } else {
                    mTitleText.setText(Html.fromHtml("<B>" + mTitle + "</B>"));
                }
                mHintText.setText("");
                mButtonLayout.setVisibility(View.GONE);
                break;
            case R.id.close:
                // Clearing the flag first makes a callback still in flight stop instead of
                // starting the next file.
                isDownload = false;
                dismiss();
        }
    }

    /**
     * Calls super.dismiss rather than dismiss, because the overridden dismiss calls close and
     * would loop. The stop listener lets the owner rebuild its queue.
     */
    public void close() {
        isDownload = false;
        if (mStopListener != null) {
            mStopListener.onStopListener();
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Reports the current index as cancelled before closing.
        if (mListener != null) {
            mListener.onCancel(downloadIndex);
        }
        close();
    }

    private StopListener mStopListener;

    public void setOnStopListener(StopListener listener) {
        mStopListener = listener;
    }

    public interface StopListener {
        void onStopListener();
    }

    @Override
    public void start(ArrayList<String> waitDownloadlist, int type) {
        // Keeps the caller's list itself, so clearing it at the end of a run also empties the
        // owner's queue.
        this.waitDownloadlist = waitDownloadlist;
        this.downloadIndex = 0;
        downloadFailedList.clear();
        this.type = type;
        showSelf();
        // An empty list shows the popup without downloading anything, so neither finish nor
        // failure is reported.
        if (waitDownloadlist.size() > 0) {
            isDownload = true;
            downloadAudio(waitDownloadlist.get(downloadIndex));
        }
    }

    /**
     * Each call fetches one URL, and the next call is made only from this request's callback.
     */
    @Override
    protected void downloadAudio(final String audioUrl) {
        if (!isDownload) {
            return;
        }

        //截取后四位作为文件的后缀名
        suffix = audioUrl.substring(audioUrl.length() - 4);
        // The name and path match what initDownLoadList in PictureBookDetail looks up, so a
        // recorded file is treated as local next time.
        final String urlName = MD5Util.stringToMD5(audioUrl) + suffix;
        final String savePath = context.getFilesDir().getAbsolutePath() + "/" + urlName;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(audioUrl,
                savePath,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        // Runs only for the first file, so the progress text is not reset for
                        // every file.
                        if (downloadIndex == 0) {
                            HttpHandler_onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        //下载完的文件写入数据库，下次直接使用
                        downloadFailedList.clear();
                        PictureBookDbHelper dbHelper = PictureBookDbHelper.getInstance(context);
                        // Recording the name here is what later makes isPictureBookFileExist
                        // report the file as present.
                        dbHelper.addPictureBookFile(urlName);
                        Log.e("DOWNLOAD", "" + downloadIndex);
                        downloadIndex++;
                        // Progress counts finished files: after the first of 4 files it shows 25%.
                        HttpHandler_onDownloading(downloadIndex, waitDownloadlist.size());
                        if (downloadIndex < waitDownloadlist.size()) {
                            downloadAudio(waitDownloadlist.get(downloadIndex));
                        } else {
                            //下载完毕
                            waitDownloadlist.clear();
                            // isDownload is cleared before the callback, so onDownloadFinish fires
                            // once, and not at all if the popup was closed meanwhile.
                            if (mListener != null) {
                                if (isDownload) {
                                    isDownload = false;
                                    mListener.onDownloadFinish(type);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Status 404 or 424 skips the file without recording it, so it stays
                        // missing and the owner queues it again on its next rebuild; progress is
                        // not updated for a skipped file.
                        if (error.getExceptionCode() == 404 || error.getExceptionCode() == 424) {
                            downloadIndex++;
                            if (downloadIndex < waitDownloadlist.size()) {
                                downloadAudio(waitDownloadlist.get(downloadIndex));
                            } else {
                                //下载完毕
                                waitDownloadlist.clear();
                                if (mListener != null) {
                                    if (isDownload) {
                                        isDownload = false;
                                        mListener.onDownloadFinish(type);
                                    }
                                }
                            }
                        } else {
                            //下载失败，重试不足3次时重新下载
                            downloadFailedList.add(audioUrl);
                            // Retries the same URL: the first two failures retry, and the third
                            // shows the retry button through onDownloadFailed.
                            if (downloadFailedList.size() < 3) {
                                downloadAudio(audioUrl);
                            } else {
                                // If the run was closed meanwhile, no failure view is shown.
                                if (isDownload) {
                                    isDownload = false;
                                    onDownloadFailed();
                                }
                            }
                        }
                    }
                });
    }

}
