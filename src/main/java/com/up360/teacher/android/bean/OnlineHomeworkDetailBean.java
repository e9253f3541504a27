/*
 * Serializable type that carries no data beyond its serialization version.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OnlineHomeworkDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;

}
