/*
 * Serializable type holding only its version constant, with no fields or methods.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

/**
 * 线下作业
 */
public class OfflineHomeworkBean implements Serializable {

    private static final long serialVersionUID = 1L;

}
