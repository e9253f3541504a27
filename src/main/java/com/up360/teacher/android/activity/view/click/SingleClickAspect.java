/*
 * Intercepts each execution of a method annotated with SingleClick and decides whether its body
 * runs. The around advice takes the first View argument, reads the interval from the method's
 * annotation, and asks XClickUtil.isFastDoubleClick about that view and interval. The original
 * method proceeds only when that check returns false. Calls that carry no View argument, or whose
 * resolved method lacks the annotation, are dropped without running.
 */
package com.up360.teacher.android.activity.view.click;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SingleClickAspect {

    /**
     * ms
     */
    private static final long  DEFAULT_TIME_INTERVAL = 5000L;

    @Pointcut("execution(@com.up360.teacher.android.activity.view.click.SingleClick * *(..))")
    public void methodAnnotated() {

    }

    /**
     * Runs the annotated method only if its clicked view was not clicked again within the interval.
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint)
            throws Throwable {

        View view = null;
        // Only the first View among the arguments is used; any later View arguments are ignored.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        // Returning here skips proceed(), so an annotated method with no View parameter never runs
        // at all.
        if (view == null) {
            return;
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        SingleClick annotation = method.getAnnotation(SingleClick.class);
        long value = annotation.value();

        if (!XClickUtil.isFastDoubleClick(view, value)) {
            joinPoint.proceed();
        }
    }
}
