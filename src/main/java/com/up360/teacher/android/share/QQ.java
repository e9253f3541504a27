/*
 * Builds share content for two targets. Each method copies the caller's title, text and link into
 * a fresh Umeng content object and attaches the same image resource. Every call creates a new
 * object, so results are never shared between calls.
 */
package com.up360.teacher.android.share;

import android.content.Context;

import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.up360.teacher.android.activity.R;

/**
 * Builds Umeng share content objects for QQ and Qzone, with the bundled img_share_icon as the
 * share image.
 */
public class QQ {
    /**
     * Context kept for building the UMImage, held for as long as this object lives.
     */
    Context context;

    public QQ(Context context) {
        this.context = context;
    }

    /**
     * Static factory that simply calls the constructor, with no caching.
     */
    public static QQ install(Context context) {
        return new QQ(context);
    }

    public QQShareContent setQQContent(String title, String content, String jumpUrl, String mes) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(jumpUrl);
        qqShareContent.setShareImage(new UMImage(context, R.drawable.img_share_icon));
        return qqShareContent;
    }

    /**
     * Same steps as setQQContent but returns a QZoneShareContent for the Qzone target.
     */
    public QZoneShareContent setQQZoneContent(String title, String content, String jumpUrl,
                                              String mes) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(title);
        qzone.setTargetUrl(jumpUrl);
        qzone.setShareImage(new UMImage(context, R.drawable.img_share_icon));
        return qzone;
    }
}
