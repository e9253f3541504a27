// Stand-in for the Umeng social SDK 4.x (not served): SSO sign-in handler; no sign-in is started
// here, so there is no result to process.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
