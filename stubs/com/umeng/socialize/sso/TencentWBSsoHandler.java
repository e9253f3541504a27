// Stand-in for the Umeng social SDK 4.x (not served): SSO handler type, see UMSsoHandler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
