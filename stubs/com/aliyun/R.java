// Stand-in for the R class of the Aliyun demo module (not served): as aapt makes a library's R in
// an app build, its ids are the app's merged resource ids. Only id.title is used.
package com.aliyun;

public final class R {
    public static final class id {
        public static final int title = com.up360.teacher.android.activity.R.id.title;
    }
}
