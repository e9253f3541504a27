/*
 * Declares the events a page-loading indicator reports back: close, reload and end of progress.
 */
package com.up360.teacher.android.activity.ui.h5;

public interface ILoadViewCallback {

    void onClose();

    void onReload();

    void onProgressEnd();
}
