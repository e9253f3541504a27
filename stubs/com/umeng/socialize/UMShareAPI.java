// Stand-in for the Umeng social SDK 6.x (not served): third-party sign-in is not available here.
// getPlatformInfo reports onError to the app's listener (no user data); deleteOauth completes with
// an empty map, since no authorization is ever held.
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
            listener.onError(platform, ACTION_GET_INFO, new UnsupportedOperationException("third-party sign-in is not available here"));
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }
}
