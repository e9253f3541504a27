// Stand-in for the Umeng social SDK 4.x (not served): postShare never reaches a platform; it
// reports the share as cancelled (code 40000) to the app's listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    /** Code the SDK reports when a share did not happen (only 200 means success). */
    public static final int CODE_CANCEL = 40000;

    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, CODE_CANCEL, null);
        }
    }
}
