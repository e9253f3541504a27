/*
 * Declares the actions that the in-page script bridge can ask its host screen to carry out. These
 * cover the back control, title visibility, share data and sharing, image downloads, opening
 * homework, page navigation, full screen, load progress and screenshots. Implementations decide
 * what each call does. The two downloadImages overloads differ only in taking the titles as one
 * string or as a list.
 */
package com.up360.teacher.android.activity.ui.h5;

import com.up360.teacher.android.bean.ShareBean;

import java.util.ArrayList;

public interface JavaScriptCallback {

    void setBackBtnEnable(boolean enable);

    void setShareData(ShareBean data, ArrayList<String> keys);

    void setTitleVisibility(boolean visible);

    void downloadImages(ArrayList<String> urls, String titles);

    void downloadImages(ArrayList<String> urls, ArrayList<String> titles);

    void setBackEnable(boolean enable);

    void openHomework(long id, String subjectId, String publishType);

    void fullscreen();

    /**
     * The delay, load-callback, session and history flags are passed through unchanged, and open
     * takes the same flags.
     */
    void back(String url, int openDelay, boolean isLoadCallback, boolean saveSession, boolean clearHistory);

    void open(String url, String title, String backColor, int openDelay, boolean isLoadCallback, boolean saveSession, boolean clearHistory);

    void loadingFinished();

    void loadProgress(int progress);

    void share(ShareBean data, String platform);

    void onScreenShot(String callbackUrl);

}
