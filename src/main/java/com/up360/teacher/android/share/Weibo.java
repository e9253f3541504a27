/*
 * Builds Umeng share-content objects for the Tencent and Sina weibo targets. Only the Context is
 * kept, and it is used to create UMImage thumbnails. Each target has two overloads. The
 * five-argument one uses url as the image, or falls back to the four-argument one with the bundled
 * share icon when url is empty. The objects are only built and returned here; sending happens
 * elsewhere.
 */
package com.up360.teacher.android.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.up360.teacher.android.activity.R;

public class Weibo {
    /**
     * Used only to build UMImage instances, either from a drawable resource or from a url string.
     */
    Context context;

    public Weibo(Context context) {
        this.context = context;
    }

    public TencentWbShareContent setTencentContent(String content, String title, String jumpUrl,
                                                   String mes) {
        TencentWbShareContent contentTencent = new TencentWbShareContent();
        contentTencent.setShareContent(content);
        // content is set as both the share text and the title; jumpUrl becomes the link the share
        // opens.
        contentTencent.setTitle(content);
        contentTencent.setTargetUrl(jumpUrl);
        contentTencent.setShareImage(
                new UMImage(context, R.drawable.img_share_icon));
        return contentTencent;
    }

    public TencentWbShareContent setTencentContent(String content, String title, String jumpUrl,
                                                   String mes, String url) {
        // null and "" both delegate, so setTencentContent(c, t, j, m, null) returns the same kind
        // of object as the four-argument call, with the bundled icon.
        if (TextUtils.isEmpty(url)) {
            return setTencentContent(content, title, jumpUrl, mes);
        } else {
            TencentWbShareContent contentTencent = new TencentWbShareContent();
            contentTencent.setShareContent(content);
            contentTencent.setTitle(content);
            contentTencent.setTargetUrl(jumpUrl);
            // The image is given by address, so UMImage works from the string rather than a local
            // resource.
            contentTencent.setShareImage(new UMImage(context, url));
            return contentTencent;
        }
    }

    public SinaShareContent setSinaContent(String content, String title, String jumpUrl,
                                           String mes) {
        SinaShareContent contentSina = new SinaShareContent();
        contentSina.setShareContent(content);
        contentSina.setTitle(content);
        // Same fields as the Tencent variant, set in a different order: content as text and title,
        // bundled icon as image, jumpUrl as target.
        contentSina.setShareImage(
                new UMImage(context, R.drawable.img_share_icon));
        contentSina.setTargetUrl(jumpUrl);
        return contentSina;
    }

    public SinaShareContent setSinaContent(String content, String title, String jumpUrl,
                                           String mes, String url) {
        // As with Tencent, an empty or null url falls back to the bundled-icon overload instead of
        // creating a UMImage from an empty address.
        if (TextUtils.isEmpty(url)) {
            return setSinaContent(content, title, jumpUrl, mes);
        } else {
            SinaShareContent contentSina = new SinaShareContent();
            contentSina.setShareContent(content);
            contentSina.setTitle(content);
            contentSina.setShareImage(new UMImage(context, url));
            contentSina.setTargetUrl(jumpUrl);
            return contentSina;
        }
    }
}
