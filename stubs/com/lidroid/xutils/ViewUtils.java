// Stand-in for xUtils 2 (com.lidroid.xutils, not served): binds @ViewInject fields (and an Activity's @ContentView) by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /** An Activity: sets its @ContentView layout, then looks views up in it. A View: looks views up in it. */
    public static void inject(Object target) {
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
            }
            injectFields(target, activity, null);
        } else if (target instanceof View) {
            injectFields(target, null, (View) target);
        } else {
            throw new IllegalArgumentException("inject(Object) needs an Activity or a View: " + target);
        }
    }

    /** Fills the @ViewInject fields of handler with views found under view. */
    public static void inject(Object handler, View view) {
        injectFields(handler, null, view);
    }

    private static void injectFields(Object handler, Activity activity, View root) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity != null ? activity.findViewById(inject.value()) : root.findViewById(inject.value());
                if (view == null) {
                    continue; // as xUtils: a view missing from the layout leaves the field untouched
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    // xUtils logged and went on with the next field
                    Log.e("ViewUtils", "cannot inject " + type.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
