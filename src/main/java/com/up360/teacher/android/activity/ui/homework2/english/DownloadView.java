/*
 * An ImageView that plays its frame animation while it downloads a file into the app's private
 * files directory and reports the outcome to an optional Listener. start() resets the retry count
 * and calls download(), which names the file by the URL's MD5 plus its last four characters and
 * records that name through EnglishSpeakDbHelper on success. The animation starts when the request
 * starts. It stops on success, on a 404, or after the third failed attempt.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;

public class DownloadView extends ImageView {

    private int failTime = 0;
    private Context context;
    /**
     * The view itself, used inside the request callbacks to reach its drawable.
     */
    private ImageView self;
    private Listener mListener;

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.self = this;
        // The callbacks cast this drawable to AnimationDrawable, so the image must stay an
        // animation resource.
        setImageResource(R.drawable.anim_h2_english_download);
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    public void start(String url) {
        // Resetting the count here gives each new URL its own budget of three attempts.
        failTime = 0;
        download(url);
    }

    protected void download(final String url) {
        // The URL must have at least four characters for this extension slice.
        String end = url.substring(url.length() - 4);
        final String fileName = MD5Util.stringToMD5(url) + end;
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, path, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (mListener != null) {
                    mListener.onStart();
                }
                AnimationDrawable anim = (AnimationDrawable) self.getDrawable();
                anim.start();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                failTime = 0;
                EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
                if (mListener != null) {
                    mListener.onFinished();
                }
                AnimationDrawable anim = (AnimationDrawable) self.getDrawable();
                anim.stop();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error.getExceptionCode() == 404) {
                    if (mListener != null) {
                        mListener.onFailed("文件不存在!");
                    }
                    AnimationDrawable anim = (AnimationDrawable) self.getDrawable();
                    anim.stop();
                } else {
                    // Errors other than 404 call download() again with the same URL until failTime
                    // reaches 3, and the animation keeps running between attempts.
                    failTime++;
                    if (failTime < 3) {
                        download(url);
                    } else {
                        if (mListener != null) {
                            mListener.onFailed("文件下载失败!");
                        }
                        AnimationDrawable anim = (AnimationDrawable) self.getDrawable();
                        anim.stop();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    public interface Listener {
        void onStart();

        void onFinished();

        void onFailed(String msg);
    }
}
