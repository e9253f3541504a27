/*
 * Marker event with no fields; its type alone is the notification.
 */
package com.up360.teacher.android.bean.event;

public class EventRefreshDownComplete {
}
