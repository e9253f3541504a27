/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class HomeworkImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
