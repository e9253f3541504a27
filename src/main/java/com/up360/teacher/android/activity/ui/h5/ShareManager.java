/*
 * Sends a ShareBean to one social platform through the UMeng ShareAction API, or to the SMS app.
 * share maps a platform name to a SHARE_MEDIA value and picks a path. SMS starts an intent. QZONE
 * and beans with a link go straight to initShareData. A bean with only a remote image is first
 * downloaded on a worker thread, and handler then resumes the share. The downloaded bitmap is
 * shared state: the worker writes it, initShareData reads it, and shareListener recycles it after
 * each share result.
 */
package com.up360.teacher.android.activity.ui.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareManager {

    private ShareBean mShareBean;
    private Listener mListener;
    /**
     * Starts as QQ and keeps the last mapped value, so an unknown platform name reuses the
     * previous platform.
     */
    private SHARE_MEDIA mShareType = SHARE_MEDIA.QQ;
    private Activity mContext;

    public ShareManager(Activity context) {
        this.mContext = context;
    }

    /**
     * The names are compared exactly and case-sensitively. For example, "WechatTimeline" selects
     * WEIXIN_CIRCLE, and "wechat" leaves mShareType unchanged.
     */
    public void share(ShareBean data, String shareType) {
        if ("WechatSession".equals(shareType)) {
            mShareType = SHARE_MEDIA.WEIXIN;
        } else if ("WechatTimeline".equals(shareType)) {
            mShareType = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("QQ".equals(shareType)) {
            mShareType = SHARE_MEDIA.QQ;
        } else if ("Sms".equals(shareType)) {
            mShareType = SHARE_MEDIA.SMS;
        } else if ("Sina".equals(shareType)) {
            mShareType = SHARE_MEDIA.SINA;
        } else if ("Tencent".equals(shareType)) {
            mShareType = SHARE_MEDIA.TENCENT;
        } else if ("Qzone".equals(shareType)) {
            mShareType = SHARE_MEDIA.QZONE;
        } else if ("DingDing".equals(shareType)) {
            mShareType = SHARE_MEDIA.DINGTALK;
        }
        this.mShareBean = data;
        if (mShareType == SHARE_MEDIA.SMS) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                // The message body is the content, one space, then the short URL.
                intent.putExtra("sms_body", mShareBean.getContent() + " " + mShareBean.getUrlShort());
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Shows a notice that the device cannot send SMS if no activity can take the
                // intent.
                ToastUtil.show(mContext, "您的设备不支持发送短信！");
            }
        } else if (mShareType == SHARE_MEDIA.QZONE) {
            // Gives an image-only QZONE share the placeholder text "图片" (image) whenever its
            // content is empty.
            if (TextUtils.isEmpty(mShareBean.getContent()) && !TextUtils.isEmpty(mShareBean.getImage())) {
                mShareBean.setContent("图片");
            }
            initShareData(mShareType);
        } else {
            // With no link but an image address, the image is fetched off the main thread first,
            // and handler continues the share.
            if (TextUtils.isEmpty(mShareBean.getUrl()) && !TextUtils.isEmpty(mShareBean.getImage())) {
                Thread thread = new Thread(networkTask);
                thread.start();
            } else {
                initShareData(mShareType);
            }
        }
    }

    /**
     * A bean without a URL is shared as a picture. The downloaded bitmap is used when present;
     * otherwise the image string is opened as a local file path. A bean with a URL is shared as a
     * web link.
     */
    private void initShareData(SHARE_MEDIA shareType) {
        if (TextUtils.isEmpty(mShareBean.getUrl())) {
            if (bitmap != null) {
                new ShareAction(mContext).withMedia(new UMImage(mContext, bitmap)).setPlatform(shareType).setCallback(shareListener).share();
            } else {
                shareImageLocal(shareType, new File(mShareBean.getImage()));
            }
        } else {
            if (shareType == SHARE_MEDIA.TENCENT) {
                // For TENCENT, the link is appended to the title in brackets. For example, title
                // "A" with url "u" becomes "A点击链接【u】  ".
                shareUrl(shareType, mShareBean.getUrl(), mShareBean.getImage(), mShareBean.getTitle() + "点击链接【" + mShareBean.getUrl() + "】  ", mShareBean.getContent());
            } else {
                shareUrl(shareType, mShareBean.getUrl(), mShareBean.getImage(), mShareBean.getTitle(), mShareBean.getContent());
            }
        }

    }

    /**
     * Shares a single image file with the shared shareListener attached.
     */
    public void shareImageLocal(SHARE_MEDIA media, File file) {
        UMImage imagelocal = new UMImage(mContext, file);
        new ShareAction(mContext).withMedia(imagelocal).setPlatform(media).setCallback(shareListener).share();
    }

    public void shareUrl(SHARE_MEDIA media, String url, String thumbUrl, String title, String description) {
        UMWeb shareUrl = new UMWeb(url);
        shareUrl.setTitle(title);
        // The thumbnail is set only when an image address exists; the description is set in every
        // case.
        if (!TextUtils.isEmpty(thumbUrl)) {
            shareUrl.setThumb(new UMImage(mContext, thumbUrl));
        }
        shareUrl.setDescription(description);
        new ShareAction(mContext).withMedia(shareUrl)
                .setPlatform(media)
                .setCallback(shareListener).share();
    }


    /**
     * Written by networkTask on a worker thread, then read on the handler thread after message 1.
     * Every shareListener outcome recycles and clears it.
     */
    Bitmap bitmap;
    /**
     * Reads the image URL with a plain URLConnection and decodes the stream into bitmap. It sends
     * message 1 after a read and message 0 on a malformed URL or I/O error.
     */
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            try {
                // 根据URL获取输入流
                URL url = new URL(mShareBean.getImage());
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The stream is closed even if decoding throws.
                    inputStream.close();
                }
                // 完成下载后通知主线程完成对图片的处理
                handler.sendEmptyMessage(1);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }

        }
    };
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this ShareManager. Its handleMessage, and therefore initShareData, runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initShareData(mShareType);
            } else {
                // On a failed download, shows a "失败" (failed) toast and reports false to the
                // listener.
                Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
                if (mListener != null) {
                    mListener.onShared(false);
                }
            }

        }

    };


    //分享 回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onShared(true);
            }
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    };

    /**
     * Receives the outcome of a share, or false when the image download fails.
     */
    public static interface Listener {

        void onShared(boolean isSuccess);
    }

    /**
     * Optional; every caller checks mListener for null before using it.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

}
