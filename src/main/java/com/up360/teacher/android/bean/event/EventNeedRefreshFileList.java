/*
 * Marker event with no fields; its arrival is the whole signal.
 */
package com.up360.teacher.android.bean.event;

public class EventNeedRefreshFileList {
}
