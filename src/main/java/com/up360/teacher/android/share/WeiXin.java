/*
 * Builds share content for two targets. Each method copies the caller's title, text and link into
 * a fresh Umeng content object and attaches the same image resource. Every call creates a new
 * object, so nothing is shared between calls.
 */
package com.up360.teacher.android.share;

import android.content.Context;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.teacher.android.activity.R;

/**
 * Builds Umeng share content objects for WeChat friends and WeChat Moments, with the bundled
 * img_share_icon as the share image.
 */
public class WeiXin {
    /**
     * Context kept for building the UMImage, held for as long as this object lives.
     */
    Context context;

    public WeiXin(Context context) {
        this.context = context;
    }

    /**
     * Static factory that simply calls the constructor, with no caching.
     */
    public static WeiXin install(Context context) {
        return new WeiXin(context);
    }

    public WeiXinShareContent setWeixinContent(String title, String content, String jumpUrl,
                                               String mes) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(jumpUrl);
        weixinContent.setShareImage(new UMImage(context, R.drawable.img_share_icon));
        return weixinContent;
    }

    /**
     * Same steps as setWeixinContent, but returns a CircleShareContent for the Moments target, so
     * a caller needs both methods to share to both places.
     */
    public CircleShareContent setWeixinCircleContent(String title, String content, String jumpUrl,
                                                     String mes) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setTargetUrl(jumpUrl);
        circleMedia.setShareImage(new UMImage(context, R.drawable.img_share_icon));
        return circleMedia;
    }
}
