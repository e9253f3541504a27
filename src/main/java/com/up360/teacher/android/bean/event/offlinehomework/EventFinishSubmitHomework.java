/*
 * Marker event with no fields; its arrival alone is the signal.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

public class EventFinishSubmitHomework {
}
