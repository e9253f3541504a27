// Stand-in for the Umeng social SDK 6.x (not served): the activity DingTalk answers a share to.
// No share is sent from here, so it has nothing to handle and closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
