/*
 * Exposes a native object to page scripts in a WebView, and every bridge method is inherited from
 * JavaScriptLocalObjectBase. Each override exists to carry @JavascriptInterface, because Android
 * only lets scripts call annotated methods; apart from a few log lines, each one simply delegates
 * to super. Only the screenshot call adds work. It posts MSG_SCREEN_SHOT on the base class's
 * handler, and handleMessage later captures the WebView held here.
 */
package com.up360.teacher.android.activity.ui.h5;

import android.app.Activity;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

public class JavaScriptLocalObject extends JavaScriptLocalObjectBase {


    /**
     * Message code that handleMessage matches to start a WebView capture; it is this class's only
     * message code.
     */
    private final int MSG_SCREEN_SHOT = 8;

    /**
     * Kept so handleMessage can capture this exact view; it is set once in the constructor.
     */
    private WebView mWebView;

    public JavaScriptLocalObject(Activity context, WebView webview, SharedPreferencesUtils sharedPreferencesUtils, JavaScriptCallback javaScriptCallback) {
        super(context, sharedPreferencesUtils, javaScriptCallback);
        this.mWebView = webview;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCREEN_SHOT:
                captureWebView(mWebView);
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Bridge calls arrive on a WebView background thread rather than the UI thread, so work that
     * touches views must be handed to a handler.
     */
    @JavascriptInterface
    @Override
    public void jsInit(String callBackFun) {
        super.jsInit(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsClose(String callBackFun) {
        super.jsClose(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsSetBackEnabled(String callBackFun) {
        // Logs at error level, which keeps the line visible under strict log filters.
        LogUtils.e("-------jsSetBackEnabled---------");
        super.jsSetBackEnabled(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsScreenshot(String callBackFun) {
        super.jsScreenshot(callBackFun);
        // The capture is deferred to the handler's thread instead of running on the bridge thread,
        // and it runs only after super.jsScreenshot has returned.
        handler.sendEmptyMessage(MSG_SCREEN_SHOT);
    }

    @JavascriptInterface
    @Override
    public void jsShare(String callBackFun) {
        super.jsShare(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsShareToPlatform(String callBackFun) {
        super.jsShareToPlatform(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsOpenModule(String callBackFun) {
        super.jsOpenModule(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsSetCloseButtonVisible(String callBackFun) {
        // The raw argument string is logged before delegating.
        LogUtils.e("-------jsSetCloseButtonVisible---------" + callBackFun);
        super.jsSetCloseButtonVisible(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsSetStatusBarVisible(String callBackFun) {
        LogUtils.e("-------jsSetStatusBarVisible---------" + callBackFun);
        super.jsSetStatusBarVisible(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsLoadProgress(String callBackFun) {
        super.jsLoadProgress(callBackFun);
    }

    /**
     * The return value goes straight back to the calling script as the result of its synchronous
     * call.
     */
    @JavascriptInterface
    @Override
    public String jsGetStorageByPhone(String callBackFun) {
        return super.jsGetStorageByPhone(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsSetStorageByPhone(String callBackFun) {
        super.jsSetStorageByPhone(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsSetScreenOrientation(String callBackFun) {
        super.jsSetScreenOrientation(callBackFun);
    }

    @JavascriptInterface
    @Override
    public String jsGetDeviceInfo(String callBackFun) {
        return super.jsGetDeviceInfo(callBackFun);
    }

    @JavascriptInterface
    @Override
    public String jsGetAppInfo(String callBackFun) {
        return super.jsGetAppInfo(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsPlayVideo(String callBackFun) {
        super.jsPlayVideo(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsSetAppHeaderVisible(String callBackFun) {
        super.jsSetAppHeaderVisible(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsToH5Page(String callBackFun) {
        super.jsToH5Page(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsBackH5Page(String callBackFun) {
        super.jsBackH5Page(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void jsGoHomeworkDetails(String callBackFun) {
        super.jsGoHomeworkDetails(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void openModule(String callBackFun) {
        super.openModule(callBackFun);
    }

    /**
     * Unlike the other bridge methods, this one takes no argument from the script.
     */
    @JavascriptInterface
    @Override
    public void closePage() {
        super.closePage();
    }

    @JavascriptInterface
    @Override
    public void isHiddenBackButton(String callBackFun) {
        super.isHiddenBackButton(callBackFun);
    }

    @JavascriptInterface
    @Override
    public void share(String callBackFun) {
        super.share(callBackFun);
    }
}
