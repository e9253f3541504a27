/*
 * Serializable type holding only its version constant, with no fields or methods.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OfflineHomeworkImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
