// Stand-in for the Umeng social SDK 6.x (not served). getPlatformInfo hands back the identity set for
// that platform in the system properties umeng.<platform>.uid (and umeng.weixin.unionid), e.g.
// -Dumeng.weixin.uid=wx-openid-1 or -Dumeng.qq.uid=qq-uid-1; without one it reports onError (no user
// data). deleteOauth completes with an empty map, since no authorization is held.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    /** Action codes the SDK passes to UMAuthListener. */
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            String key = "umeng." + platform.name().toLowerCase();
            String uid = System.getProperty(key + ".uid");
            if (uid == null || uid.isEmpty()) {
                listener.onError(platform, ACTION_GET_INFO, new UnsupportedOperationException("no " + key + ".uid set"));
                return;
            }
            HashMap<String, String> data = new HashMap<String, String>();
            if (platform == SHARE_MEDIA.WEIXIN) {
                data.put("openid", uid);
                data.put("unionid", System.getProperty(key + ".unionid", uid));
            } else {
                data.put("uid", uid);
            }
            listener.onComplete(platform, ACTION_GET_INFO, data);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }
}
