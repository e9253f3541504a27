/*
 * Holds the app's custom permission name strings as constants in a nested class, so code can refer
 * to each permission by a field rather than by repeating the literal text.
 */
package com.up360.teacher.android.activity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.up360.teacher.android.activity.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.up360.teacher.android.activity.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.up360.teacher.android.activity.permission.MIPUSH_RECEIVE";
        public static final String activity = "getui.permission.GetuiService.com.up360.teacher.android.activity";
    }
}
