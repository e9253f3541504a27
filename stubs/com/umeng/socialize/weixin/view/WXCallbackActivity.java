// Stand-in for the Umeng social SDK 6.x (not served): the activity WeChat answers a sign-in or
// share to. Nothing is sent to WeChat from here, so it has nothing to handle and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
