// Stand-in for the Umeng social SDK 4.x (not served): the config of UMSocialService. No sign-in
// activity is ever started here, so no activity result belongs to an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void closeToast() {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** Always null: no SSO authorization was started, so there is no handler for the request code. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
