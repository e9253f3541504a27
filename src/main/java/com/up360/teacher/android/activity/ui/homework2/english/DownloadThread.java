/*
 * Downloads one remote file with xUtils HttpUtils and reports to a Listener, tagging each event
 * with the position given at construction. It creates no thread of its own; start() issues the
 * request. The local file name is the MD5 of the URL plus the URL's last four characters, and on
 * success that name is recorded through EnglishSpeakDbHelper before onFinished is called.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;

public class DownloadThread {
    private Context context;
    private String url;
    private int position;
    private Listener mListener;
    private String fileName;
    /**
     * Counts failed attempts since the last success and reaches at most 3 before the download
     * gives up.
     */
    private int failTime = 0;

    public DownloadThread(Context context, int position, String url, Listener listener) {
        // An empty URL leaves every field unset, and start() then returns without doing anything.
        // A non-empty URL must have at least four characters for the extension slice below.
        if (TextUtils.isEmpty(url)) return;
        this.context = context;
        this.position = position;
        this.url = url;
        mListener = listener;

        UPUtility.loge("devlog", "DownloadThread url " + url);
        // For example, a URL ending in "a.mp3" keeps ".mp3", so the saved file keeps its
        // extension.
        String end = url.substring(url.length() - 4);
        fileName = MD5Util.stringToMD5(url) + end;
    }

    public void start() {
        if (TextUtils.isEmpty(url)) return;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, UPUtility.getFullName(context, fileName), new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (mListener != null) {
                    mListener.onStart(position);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                UPUtility.loge("devlog", "DownloadThread onSuccess " + fileName);
                failTime = 0;
                EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
                if (mListener != null) {
                    mListener.onFinished(position);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A 404 fails at once; other errors retry. failTime goes to 1 and then 2, with a
                // new start() each time, and the third failure reports onFailed, so at most three
                // attempts are made.
                if (error.getExceptionCode() == 404) {
                    if (mListener != null) {
                        mListener.onFailed(position, "文件不存在!");
                    }
                } else {
                    failTime++;
                    if (failTime < 3) {
                        start();
                    } else {
                        if (mListener != null) {
                            mListener.onFailed(position, "文件下载失败!");
                        }
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    public interface Listener {
        void onStart(int position);

        void onFinished(int position);

        void onFailed(int position, String msg);
    }
}
