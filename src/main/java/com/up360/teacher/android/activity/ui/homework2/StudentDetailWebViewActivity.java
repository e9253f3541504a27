/*
 * Shows one student's homework answer details in an HTML page inside a WebView. Loading starts
 * with a page-version request to the presenter; its reply picks the page URL and records its host.
 * When a page finishes loading, the ExerciseH5Bean from the intent is handed to the page's
 * initPraxis function. The page reports back through the NativeInterface bridge, and its
 * onComplete result is posted to handleMessage, which hides the loading view or shows the failure
 * state. Links on the recorded host stay in the WebView, other links go to outside apps, and the
 * back key walks the WebView history before closing.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.view.LoadingView;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentDetailWebViewActivity extends BaseActivity {


    /**
     * The intent must carry extras, since loadViewLayout reads this bean from getExtras without a
     * null check.
     */
    public static final String KEY_EXERCISE_H5_BEAN = "key_exercise_h5_bean";

    private WebView mWebView;

    private final int MSG_LOAD_FINISH = 1;
    private final int MSG_LOAD_FAILED = 2;

    private IOnlineHomeworkPresenter homeworkPresenter;
    private LoadingView lvLoading;
    private RelativeLayout rlMain;
    public final String URL_BASE = "https://static." + SystemConstants.getInstance().getEndHosts() + "/";
    /**
     * True means no swipe hint; it is read from preferences only for multi-student details.
     */
    private boolean mGuideShown = true;
    /**
     * Set when the page URL is chosen; while it is null, isPageHost rejects every link.
     */
    private String mPageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_student_detail_webview);
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FINISH:
                lvLoading.stop();
                lvLoading.setVisibility(View.GONE);
                // mGuideShown starts true and is read from preferences only when there is more than
                // one student, so the swipe hint appears at most once and only in that case.
                if(!mGuideShown){
                    PopupWindowUtils.getLeftRightSlitherPopup(context).showAtLocation(rlMain, Gravity.CENTER, 0, 0);
                    mGuideShown = true;
                    // Saving the flag stops the hint on later openings of this screen.
                    mSPU.putBooleanValues("online_homework_student_detail_first_hint", true);
                }
                break;
            case MSG_LOAD_FAILED:
                // The failed state offers reload, which runs the version request again through the
                // listener set below.
                lvLoading.failed();
                break;
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {

        setTitleText("学生答题详情");
        rlMain = (RelativeLayout) findViewById(R.id.main_layout);
        lvLoading = (LoadingView) findViewById(R.id.loading);
        lvLoading.goneCloseBtn();
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        Bundle bundle = getIntent().getExtras();
        initWebView();
        // The page itself loads only when the version reply reaches onGetH5PageVersion.
        homeworkPresenter.getH5PageVersion(1, "");
        lvLoading.setListener(new LoadingView.Listener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onReload() {
                homeworkPresenter.getH5PageVersion(1, "");
            }
        });
        // The spinner runs until onComplete reports a result or the main frame fails to load.
        lvLoading.start();

        final ExerciseH5Bean h5Bean = (ExerciseH5Bean) bundle.getSerializable(KEY_EXERCISE_H5_BEAN);
        // With one student, or none, mGuideShown stays true and the hint is never shown.
        if ( h5Bean!= null && h5Bean.getStudents() != null && h5Bean.getStudents().size() > 1) {
            mGuideShown = mSPU.getBooleanValues("online_homework_student_detail_first_hint", false);
        }
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // the apostrophe is left unencoded by Uri.encode and would end the JS string literal
                String value = Uri.encode(JSON.toJSONString(h5Bean), "UTF-8").replace("'", "%27");
                // Runs after every finished page, including pages on the same host reached by
                // links, so each one gets the bean again.
                mWebView.loadUrl("javascript:initPraxis('"+value+"')");;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows links itself: same-host links are
                // loaded here and others open in another app, and a missing handler app is only
                // logged.
                if (isPageHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on images, scripts or frames inside the page are ignored; only the main
                // page failing shows the failed state.
                if (request.isForMainFrame()) {
                    handler.sendEmptyMessage(MSG_LOAD_FAILED);
                }
            }
        });
    }

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void onGetH5PageVersion(String version, String url) {
            super.onGetH5PageVersion(version, url);
            // With no URL in the reply, the path is built from the version. Example: version "v2"
            // gives URL_BASE +
            // "v2/assets/praxis/praxis2017/TeacherStudentHomeworkDetailsApp.html".
            if(TextUtils.isEmpty(url)){
                String path = URL_BASE + version
                        + "/assets/praxis/praxis2017/TeacherStudentHomeworkDetailsApp.html";
                LogUtils.e(path);
                mPageHost = Uri.parse(path).getHost();
                mWebView.loadUrl(path);
            }else{
                mPageHost = Uri.parse(url).getHost();
                mWebView.loadUrl(url);
            }
        }
    };

    private boolean isPageHost(String url) {
        if (url == null || mPageHost == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && mPageHost.equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        if (mWebView == null) {
            mWebView = (WebView) findViewById(R.id.webview);
            mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
            // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
            mWebView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);

            //是否允许js加载资源文件
            webSettings.setAllowFileAccess(true);

            webSettings.setBuiltInZoomControls(true);

            webSettings.setUseWideViewPort(true);

            webSettings.setLoadWithOverviewMode(true);

            // With a network the normal cache rules apply; without one, cached copies are used
            // even when stale.
            if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            //支持js
            webSettings.setJavaScriptEnabled(true);
            //支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setDomStorageEnabled(true);
            //添加js监听
            mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "NativeInterface");

            mWebView.requestFocus();
        }
    }

    final class InJavaScriptLocalObj {

        /**
         * Reads moduleCode and url from the JSON; a missing key or bad JSON leaves that value as
         * an empty string, and UPUtility.openModule is still called.
         */
        @JavascriptInterface
        public void openModule(String result) {
            log("openModule json "+result);
            if(TextUtils.isEmpty(result)){
                ToastUtil.show(context, "参数为空");
                return;
            }
            String code = "";
            String url = "";
            try {
                JSONObject jsObj = new JSONObject(result);
                Iterator<String> iterator = jsObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if ("moduleCode".equals(key)) {
                        code = jsObj.getString(key);
                    }else if("url".equals(key)){
                        url = jsObj.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UPUtility.openModule(context, code, url);
        }
        @JavascriptInterface
        public void closePage(){
            // Lets the page close this screen without going through the WebView's back history.
            finish();
        }

        @JavascriptInterface
        public void onComplete(String result) {
            Log.e("WST", "onComplete param == " + result);
            String error = "";
            try {
                JSONObject jsObj = new JSONObject(result);
                Iterator<String> iterator = jsObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if ("error".equals(key)) {
                        error = jsObj.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if ("0".equals(error)) {
                log("praxis load success");
                handler.sendEmptyMessage(MSG_LOAD_FINISH);
            } else if ("1".equals(error)) {
                log("praxis load failed");
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here so it can step back through WebView history first.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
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

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // webview 销毁前先移除父容器，再调用webview.destory方法.
            ViewGroup mViewGroup = (ViewGroup) getWindow().getDecorView();
            mViewGroup.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void log(String msg) {
    }
}
