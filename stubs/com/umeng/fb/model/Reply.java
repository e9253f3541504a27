// Stand-in for the old Umeng feedback SDK (not served): one feedback message ("dev_reply" or the user's).
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String type;
}
