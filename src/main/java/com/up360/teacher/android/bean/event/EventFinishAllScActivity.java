/*
 * Marker event with no fields; receivers react only to its arrival.
 */
package com.up360.teacher.android.bean.event;

public class EventFinishAllScActivity {
}
