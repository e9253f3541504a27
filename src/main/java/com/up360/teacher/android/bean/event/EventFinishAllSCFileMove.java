/*
 * Marker event with no fields; its type alone carries the message.
 */
package com.up360.teacher.android.bean.event;

public class EventFinishAllSCFileMove {
}
