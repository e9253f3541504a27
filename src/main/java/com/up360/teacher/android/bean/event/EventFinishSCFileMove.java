/*
 * Marker event with no fields; only its type matters.
 */
package com.up360.teacher.android.bean.event;

public class EventFinishSCFileMove {
}
