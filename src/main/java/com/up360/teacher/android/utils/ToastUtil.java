/*
 * Shows toasts. Every overload ends in show(Context, CharSequence, int), which ignores a null
 * context or null/empty text, so callers need no checks of their own.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.up360.teacher.android.bean.ResponseResult;

/**
 * Toast 提示
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // Needs a non-null context, because getString runs on it before show checks for null.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** duration is passed on to the Toast (Toast.LENGTH_SHORT / LENGTH_LONG). */
    public static void show(Context context, CharSequence text, int duration) {
        // Returning here covers both a caller with no context and blank text, so a blank toast
        // never appears.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows the answer's msg; an answer without one shows nothing. */
    public static void showToast(Context context, ResponseResult<?> responseResult) {
        if (responseResult != null) {
            show(context, responseResult.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int resId) {
        // Same precondition as the resId overload of show: a null context fails inside getString.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
