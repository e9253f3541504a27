/*
 * Downloads a list of audio files one at a time into app-private storage while a popup is shown,
 * leaving progress display, the mobile-data warning and failure handling to subclasses. start()
 * stores the list, shows the popup and checks connectivity. downloadAudio() then chains itself
 * from each callback, moving downloadIndex forward on success or on a 404/424 response and
 * retrying the same URL on other errors. Each saved file name is recorded in the English-speaking
 * audio database. The listener hears onDownloadFinish with the type given to start() once the
 * index passes the end of the list.
 */
package com.up360.teacher.android.activity.popup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 实现音频资源文件下载
 */
public abstract class BaseDownloadPopup extends PopupWindow {
    protected BaseDownloadPopup.PopupDownloadListener mListener;
    protected Context context;
    protected View mainView;
    protected int type;

    private boolean bGprsWarn = true;
    private String suffix = ".mp3";
    /**
     * Position in waitDownloadlist of the file being fetched; -1 until start() resets it to 0.
     */
    protected int downloadIndex = -1;
    protected ArrayList<String> waitDownloadlist = new ArrayList<String>();
    /**
     * Failures of the current URL. Cleared on a successful download and in start(); three entries stop the
     * whole run.
     */
    private ArrayList<String> downloadFailedList = new ArrayList<String>();

    public BaseDownloadPopup(Context context, View parent) {
        super(context);
        this.context = context;
        mainView = parent;

        // Runs from the base constructor before subclass field initialisers, so an override cannot
        // rely on its own fields being set yet.
        initView();
    }

    protected void initView(){

    }

    public void setGprsWarn(boolean bGprsWarn) {
        this.bGprsWarn = bGprsWarn;
    }

    public void start(ArrayList<String> list, int type) {
        waitDownloadlist = list;
        downloadIndex = 0;
        downloadFailedList.clear();
        this.type = type;
        showSelf();

        // With an empty list the popup is still shown, but no download or callback follows.
        if (waitDownloadlist.size() > 0) {
            // 检查网络连接状态
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // A null NetworkInfo or any other exception leaves the state null, which counts as not
            // connected.
            NetworkInfo.State wifi = null;
            try {
                wifi = manager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
            } catch (Exception e) {
                wifi = null;
            }

            NetworkInfo.State mobile = null;
            try {
                mobile = manager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
            } catch (Exception e) {
                mobile = null;
            }

            if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                downloadAudio(waitDownloadlist.get(downloadIndex));
            } else if (mobile != null
                    && NetworkInfo.State.CONNECTED == mobile) {
                // On mobile data with warnings on, nothing is downloaded here and control passes
                // to onShowView.
                if (bGprsWarn) {
                    onShowView();
                } else {
                    downloadAudio(waitDownloadlist.get(downloadIndex));
                }
            } else {
                onDownloadFailed();
            }
        }
    }

    public void setPopupDownloadListener(PopupDownloadListener listener) {
        this.mListener = listener;
    }

    protected void showSelf() {
        showAtLocation(mainView, Gravity.TOP, 0, 0);
    }

    protected void closeSelf() {
        this.dismiss();
    }

    public interface PopupDownloadListener {
        public void onDownloadFinish(int flag);

        public void onCancel(int flag);
    }

    protected void downloadAudio(final String url) {
        // The extension is taken as the last four characters, so a URL ending in "b.mp3" gives
        // ".mp3". The name is the MD5 of the full URL plus that suffix, so the same URL always
        // maps to the same file.
        suffix = url.substring(url.length() - 4);
        final String name = MD5Util.stringToMD5(url) + suffix;
        String target = this.context.getFilesDir().getAbsolutePath() + "/" + name;
        HttpUtils mhh = new HttpUtils();
        mhh.download(url, target, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                // Fires only while the first file is being fetched, so a retry of the first URL
                // fires it again.
                if (downloadIndex == 0) {
                    HttpHandler_onStart();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // A success resets the failure list, so the next URL gets its own three attempts.
                downloadFailedList.clear();
                EnglishSpeakDbHelper.getInstance(context).addAudioFile(name);
                Log.e("DOWNLOAD", "" + downloadIndex);
                downloadIndex++;
                // Progress is the count of finished files, e.g. 3 and 5 after the third of five
                // succeeds; skipped URLs do not call this.
                HttpHandler_onDownloading(downloadIndex, waitDownloadlist.size());
                if (downloadIndex < waitDownloadlist.size()) {
                    downloadAudio(waitDownloadlist.get(downloadIndex));
                } else {
                    waitDownloadlist.clear();
                    if (mListener != null) {
                        mListener.onDownloadFinish(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // These codes skip the URL without a retry or a database entry.
                if (error.getExceptionCode() == 404
                        || error.getExceptionCode() == 424) {
                    downloadIndex++;
                    if (downloadIndex < waitDownloadlist.size()) {
                        downloadAudio(waitDownloadlist.get(downloadIndex));
                    } else {
                        waitDownloadlist.clear();
                        if (mListener != null) {
                            mListener.onDownloadFinish(type);
                        }
                    }
                } else {
                    downloadFailedList.add(url);
                    // The first and second failures add an entry and retry; the third entry ends
                    // the run. One URL is therefore tried three times at most.
                    if (downloadFailedList.size() < 3) {
                        downloadAudio(url);
                    } else {
                        onDownloadFailed();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    protected abstract void onShowView();

    protected abstract void onDownloadFailed();

    protected abstract void HttpHandler_onStart();

    protected abstract void HttpHandler_onDownloading(int progress, int total);

}
