/*
 * Marks a method for SingleClickAspect to filter; value is the interval in milliseconds, 1500
 * unless set, passed on with the clicked view.
 */
package com.up360.teacher.android.activity.view.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed because the aspect reads the annotation by reflection each time it
 * intercepts a call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /**
     * double click interval, ms
     */
    long value() default 1500L;
}
