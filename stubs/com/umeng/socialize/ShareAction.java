// Stand-in for the Umeng social SDK 6.x (not served): share() hands a web link (title, description and
// address as text) to the chosen platform's app with an ACTION_SEND intent and reports onResult; when that
// app is not installed, or the media is an image (not handed on here), it reports onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        Intent send = null;
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageOf(platform))
                    .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, web.getDescription() + " " + web.toUrl());
        }
        if (send == null || activity.getPackageManager().resolveActivity(send, 0) == null) {
            if (callback != null) callback.onError(platform, new UnsupportedOperationException(platform + " can't be reached here"));
            return;
        }
        activity.startActivity(send);
        if (callback != null) callback.onResult(platform);
    }

    /** The app each platform's share goes to. */
    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ: case QZONE: return "com.tencent.mobileqq";
            case WEIXIN: case WEIXIN_CIRCLE: return "com.tencent.mm";
            case SINA: return "com.sina.weibo";
            case TENCENT: return "com.tencent.WBlog";
            case DINGTALK: return "com.alibaba.android.rimet";
            default: return null;
        }
    }
}
