/*
 * Declares the calls a host makes on a page-loading indicator: register callbacks, hide, toggle
 * reload, report progress.
 */
package com.up360.teacher.android.activity.ui.h5;

public interface ILoadView {

    void setListener(ILoadViewCallback callback);

    void hide();

    void setReloadBtnVisibility(boolean visible);

    void onProgress(int progress);

}
