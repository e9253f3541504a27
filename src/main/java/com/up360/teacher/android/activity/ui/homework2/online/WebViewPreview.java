/*
 * Shows the page named by the "url" extra in a WebView, with a loading view covering it until a
 * load finishes or fails. mLoadFailed links onReceivedError to onPageFinished so that a failed
 * load keeps its failure state, and onReload clears it before loading mUrl again. Through the
 * NativeInterface bridge the page can open app modules or close the activity. The back key walks
 * WebView history before finishing.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.LoadingView;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WebViewPreview
 * @Description: 网页预览页
 */
public class WebViewPreview extends BaseActivity {

    private WebView mWebView;
    private String mUrl;
    private LoadingView lvLoading;
    private final int MSG_LOAD_FINISH = 1;
    private final int MSG_LOAD_FAILED = 2;
    /**
     * Set by onReceivedError and cleared only by onReload. While true, onPageFinished does not
     * hide the failure state.
     */
    private boolean mLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_webview_preview);
        init();
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FINISH:
                lvLoading.stop();
                lvLoading.setVisibility(View.GONE);
                break;
            case MSG_LOAD_FAILED:
                lvLoading.failed();
                break;
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadViewLayout() {


        Bundle fromBundle = getIntent().getExtras();
        // The activity must be started with extras containing "url". onPageFinished later calls
        // mUrl.equals, so a missing value fails there.
        mUrl = fromBundle.getString("url");
        UPUtility.loge("jimwind", "Url " + mUrl);

        lvLoading = (LoadingView) findViewById(R.id.loading);
        lvLoading.setListener(new LoadingView.Listener() {

            @Override
            public void onReload() {
                // The flag is cleared before reloading, or the next successful finish would still
                // be treated as failed.
                mLoadFailed = false;
                lvLoading.start();
                mWebView.loadUrl(mUrl);
            }

            @Override
            public void onClose() {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Downloads are passed to an external ACTION_VIEW handler instead of being fetched here.
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        // With no network and no Wi-Fi, only cached content is used.
        if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY); // 不使用网络，只读取本地缓存数据
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
        }
        webSettings.setJavaScriptEnabled(true);  // 设置webView可以使用js交互
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setDomStorageEnabled(true);


        // This bridge exposes only openModule and closePage.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "NativeInterface");
        mWebView.requestFocus();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are swallowed without loading, and so are links that openForeignLink
                // reports as handled. All others load in this WebView.
                if (url.indexOf("tel:") == 0 || UPUtility.openForeignLink(context, url, view.getUrl())) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // jsContextInjectDone is sent only when the finished address equals mUrl exactly.
                // If the start page redirects elsewhere, for example, the call is never made.
                if (mUrl.equals(url)) {
                    UPUtility.loge("jimwind", "url finished " + url);
                    mWebView.loadUrl("javascript:jsContextInjectDone()");
                }
                // onPageFinished also fires after an error, so the flag stops it from replacing
                // the failed view with a hidden one.
                if (!mLoadFailed) {
                    handler.sendEmptyMessage(MSG_LOAD_FINISH);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failure is recorded before posting so that the onPageFinished that follows
                // sees it.
                mLoadFailed = true;
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });
        // The loading view is shown before the first load. Its listener is already set, so a
        // failure can be retried.
        lvLoading.setVisibility(View.VISIBLE);
        lvLoading.start();
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 销毁webview
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // 如果先调用destroy()方法，则会命中if (isDestroyed()) return;这一行代码，需要先onDetachedFromWindow()，再
            // destory()
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();

            mWebView.destroy();
        }
        super.onDestroy();
    }

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void openModule(String json) {
            UPUtility.loge("jimwind", "openModule json " + json);
            if (TextUtils.isEmpty(json)) {
                ToastUtil.show(context, "参数为空");
                return;
            }
            // Missing keys or unparsable JSON leave these empty, and UPUtility.openModule is still
            // called.
            String moduleCode = "";
            String url = "";
            try {
                JSONObject jsonObj = new JSONObject(json);
                Iterator iterator = jsonObj.keys();
                String key;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();

                    if ("moduleCode".equals(key)) {
                        moduleCode = jsonObj.getString(key);
                    } else if ("url".equals(key)) {
                        url = jsonObj.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UPUtility.openModule(context, moduleCode, url);
        }

        @JavascriptInterface
        public void closePage() {
            // The page may close the activity directly, without going back through WebView
            // history.
            finish();
        }
    }
}
