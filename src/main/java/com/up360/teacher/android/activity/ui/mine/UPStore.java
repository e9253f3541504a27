/*
 * Hosts a web page in a WebView and connects it to native features through a JavaScript object
 * registered as NativeInterface. Page calls arrive in the JavaScriptCallback built in
 * initJavaScriptLocalObject. Calls that change views post a Message, and handleMessage then
 * updates the title bar, close button, share overlay, fullscreen flag or loading dialog. Native
 * events go back to the page as javascript: URLs that call JsInterface functions such as back,
 * close, toBackstage, toForestage, refresh, shareReady, shareSuccess and screenshot. The page URL
 * comes from the launching Intent or, when there are no extras, from the user-info presenter. A
 * batch of image URLs is downloaded one at a time, chained through the download callbacks, and the
 * resulting files are then passed to UPUtility.Share.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.h5.JavaScriptCallback;
import com.up360.teacher.android.activity.ui.h5.JavaScriptLocalObject;
import com.up360.teacher.android.activity.ui.h5.ShareManager;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/*
 *兑区web界面
 */
public class UPStore extends BaseActivity implements View.OnClickListener {

    /**
     * Static-resource host prefix, built per instance from the configured end hosts and ending in
     * a slash.
     */
    public final String URL_BASE = "https://static." + SystemConstants.getInstance().getEndHosts() + "/";

    /**
     * Request code for pages started by the page's open call, matched in onActivityResult. It
     * shares the value 1 with MSG_SET_TITLE_VISIBILITY without clashing, since one is a request
     * code and the other a Message.what.
     */
    private final int REQUEST_JS_OPEN = 1;

    /**
     * Message.what codes posted to handler and dispatched in handleMessage; each must stay
     * distinct from the others.
     */
    private final int MSG_SET_TITLE_VISIBILITY = 1;
    private final int MSG_SHOW_SHARE_MENU = 2;
    private final int MSG_DOWNLOAD_START = 3;
    private final int MSG_DOWNLOAD_FINISH = 4;
    private final int MSG_SET_SHARE_DATA = 5;
    private final int MSG_FULL_SCREEN = 6;
    private final int MSG_LOADING_FINISHED = 7;
    private final int MSG_SHOW_HIDEN_CLOSE = 8;

    private View vTitleBarLayout;
    private ImageView ivClose;
    private RelativeLayout rlMainLayout;
    private WebView mWebView;
    private JavaScriptLocalObject mJavaScriptObj;
    private UPShareView mShareView;

    private ShareManager mShareManager;
    private ShareBean mShareBean;

    private String mUrl;
    private String mTitle;
    private CustomDialog.Builder mBuilder;
    private CustomDialog mDownloadDialog;

    private IUserInfoPresenter mUserInfoPresenter;

    /**
     * Set by the page through setBackBtnEnable. When true, the close button is shown, and both the
     * back key and the title-bar back button call JsInterface.back() instead of finishing.
     */
    private boolean jsBackBtnEnable = false;

    /**
     * Share platforms requested by the page for the latest share or image batch, cleared when a
     * new one starts. An empty list makes handleMessage use the share view's default platforms.
     */
    ArrayList<String> mShareTypes = new ArrayList<String>();
    /**
     * Local file paths of the images in the current batch that downloaded successfully, in
     * download order.
     */
    private ArrayList<String> mShareImages = new ArrayList<String>();
    /**
     * URLs of the current image batch; cleared once the batch ends.
     */
    protected ArrayList<String> mWaitDownloadlist = new ArrayList<String>();
    /**
     * Position in mWaitDownloadlist of the download in flight. It is -1 until the first batch
     * starts and equals the list size once a batch ends.
     */
    protected int mDownloadIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_fullscreen_webview);
        init();

        // Turns on remote debugging of WebView content for every WebView in the process; the
        // static method exists only from KitKat, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Builds the bridge object whose callback methods the page invokes. It must run after mWebView
     * is assigned, because the object is given the WebView, and before addJavascriptInterface
     * registers it.
     */
    private void initJavaScriptLocalObject() {
        mJavaScriptObj = new JavaScriptLocalObject(this, mWebView, mSPU, new JavaScriptCallback() {
            @Override
            public void setBackEnable(boolean enable) {
            }

            @JavascriptInterface
            @Override
            public void loadingFinished() {
                UPUtility.loge("upstore", "js:loadingFinished");
                handler.sendEmptyMessage(MSG_LOADING_FINISHED);
            }

            @JavascriptInterface
            @Override
            public void loadProgress(int progress) {
                UPUtility.loge("upstore", "js:loadProgress " + progress);
            }

            @JavascriptInterface
            @Override
            public void setTitleVisibility(boolean visibility) {
                LogUtils.e("-------setTitleVisibility-------");
                // The flag travels in msg.obj as a boxed Boolean, and handleMessage unboxes it to
                // show or hide the title bar.
                Message msg = new Message();
                msg.what = MSG_SET_TITLE_VISIBILITY;
                msg.obj = visibility;
                handler.sendMessage(msg);
                UPUtility.loge("upstore", "js:setTitleVisibility " + visibility);
            }

            @JavascriptInterface
            @Override
            public void fullscreen() {
                LogUtils.e("-------fullscreen-------");
                handler.sendEmptyMessage(MSG_FULL_SCREEN);
                UPUtility.loge("upstore", "js:fullscreen");
            }

            @JavascriptInterface
            @Override
            public void setBackBtnEnable(boolean enable) {
                LogUtils.e("-------setBackBtnEnable-------" + enable);
                UPUtility.loge("upstore", "js:setBackBtnEnable " + enable);
                // Stored before posting, so handleMessage reads the new value when it updates the
                // close button.
                jsBackBtnEnable = enable;
                handler.sendEmptyMessage(MSG_SHOW_HIDEN_CLOSE);
            }

            @JavascriptInterface
            @Override
            public void downloadImages(ArrayList<String> list, ArrayList<String> shareTypes) {
                // Starts a new batch: earlier results and targets are dropped, the index is reset
                // to 0 and the loading dialog is shown. Only the first URL is fetched here; the
                // rest are chained from download's callbacks.
                mShareImages.clear();
                mShareTypes.clear();
                if (shareTypes!=null){
                    mShareTypes.addAll(shareTypes);
                }
                mWaitDownloadlist.clear();
                mWaitDownloadlist.addAll(list);
                mDownloadIndex = 0;
                handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                download(mWaitDownloadlist.get(mDownloadIndex));
            }

            @JavascriptInterface
            @Override
            public void setShareData(ShareBean containBitmap, ArrayList<String> shareTypes) {
                mShareImages.clear();
                mShareTypes.clear();
                if (shareTypes!=null){
                    mShareTypes.addAll(shareTypes);
                }
                // Kept in a field because handleMessage, not this callback, passes the bean to the
                // share view.
                mShareBean = containBitmap;
                handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
            }

            @JavascriptInterface
            @Override
            public void onScreenShot(String base64Str) {
                // JSONObject.quote wraps the data in double quotes and escapes it, so the page
                // receives it as one valid JavaScript string literal.
                mWebView.loadUrl("javascript:JsInterface.screenshot(" + org.json.JSONObject.quote(base64Str) + ")");
            }

            @JavascriptInterface
            @Override
            public void share(ShareBean shareBean, String shareType) {
                mShareManager.share(shareBean, shareType);
            }

            @JavascriptInterface
            @Override
            public void openHomework(long homeworkId, String homeworkType, String homeworkSubType) {
                LogUtils.e("-----openHomework-------");
            }

            @JavascriptInterface
            @Override
            public void open(String url, String h5Data, String title,
                             int orientation, boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible) {
                LogUtils.e("-----open-------");
                // Only the URL is forwarded to the new activity; its result comes back through
                // onActivityResult with REQUEST_JS_OPEN.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, REQUEST_JS_OPEN);
            }

            @JavascriptInterface
            @Override
            public void back(String h5Data, int orientation, boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible) {
                LogUtils.e("-----back-------");
                // Returns the page's data to the activity that started this one for a result, then
                // closes.
                Intent intent = new Intent();
                intent.putExtra("h5Data", h5Data);
                setResult(RESULT_OK, intent);
                finish();
            }

            @JavascriptInterface
            @Override
            public void downloadImages(ArrayList<String> list, String json) {
            }

        });
    }

    /**
     * Sets up the share overlay, dialogs, WebView settings and clients, then loads mUrl when the
     * Intent supplied one.
     */
    @Override
    protected void loadViewLayout() {
        addShareView();

        mBuilder = new CustomDialog.Builder(context);
        mDownloadDialog = mBuilder.createLoadingDialog("数据加载中");
        mShareManager = new ShareManager(context);

        // Extras are optional. Without them, mUrl and mTitle stay null and the page URL is fetched
        // later in initData.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");//要打开的URL
            mTitle = bundle.getString("title");//titleBar 文字
        }

        vTitleBarLayout = findViewById(R.id.title_bar_layout);

        ivClose = (ImageView) findViewById(R.id.close_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        setTitleText(mTitle);

        // With no title, the title bar is hidden and a floating close button is the only way out
        // of the page. With a title, the bar is shown and the button hidden. The page can later
        // change both through setTitleVisibility and setBackBtnEnable.
        if (TextUtils.isEmpty(mTitle)) {
            ivClose.setVisibility(View.VISIBLE);
            vTitleBarLayout.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            vTitleBarLayout.setVisibility(View.VISIBLE);
        }

        mWebView.setDrawingCacheEnabled(true);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Online, pages load with normal caching. Offline, any cached copy is used even if stale,
        // and the network is tried only when nothing is cached.
        if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setDomStorageEnabled(true);
        initJavaScriptLocalObject();
        // Exposes the bridge to page scripts as window.NativeInterface; the name must match what
        // the page calls.
        mWebView.addJavascriptInterface(mJavaScriptObj, "NativeInterface");
        mWebView.requestFocus();
        //在webView中需要设置WebViewClient对象使本应用站点的链接跳转有效，其他站点的链接交给浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面本应用站点的链接还是在当前的webview里跳转，其他站点的链接跳到浏览器那边
                // tel: links open a confirm dialog instead of loading. The number is everything
                // after the first colon, so "tel:123" yields "123".
                if (url.indexOf("tel:") == 0) {
                    createCallDialog(url.substring(url.indexOf(":")+1, url.length()));
                    return true;
                }
                // UPUtility.openForeignLink gets the link and the current page URL. When it
                // returns true, the link counts as handled and nothing loads here.
                if (UPUtility.openForeignLink(context, url, view.getUrl())) {
                    return true;
                }
                // Any other link loads in this WebView and becomes the current mUrl. Because every
                // path returns true, the WebView never navigates on its own.
                mUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                UPUtility.loge("upstore", "onPageFinished " + url);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e("upstore", "progress " + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Asks before dialling: Cancel only dismisses, while Call passes the number to
     * Utils.callPhone.
     */
    public void createCallDialog(final String phoneNumber) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(phoneNumber);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("呼叫",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(context, phoneNumber);
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.create();
        // Showing a dialog on an activity that is finishing or destroyed fails, so both states are
        // checked first. isDestroyed only exists from API 17, which is what an SDK_INT above
        // JELLY_BEAN means.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        if (context.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Adds the share panel as a full-size, initially hidden overlay on the main layout. It reports
     * back to the page: shareReady when sharing starts, and shareSuccess only when sharing
     * succeeded, each with the platform name from StringUtils.sharePlatformType.
     */
    private void addShareView() {
        rlMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        rlMainLayout.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShareView.setListener(new UPShareView.Listener() {
            @Override
            public void onShared(boolean isShared, String shareId) {
                if (isShared) {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:" + "JsInterface.shareSuccess('" + StringUtils.sharePlatformType(shareId) + "')");
                    }
                }
            }

            @Override
            public void onStart(String shareId) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:" + "JsInterface.shareReady('" + StringUtils.sharePlatformType(shareId) + "')");
                }
            }
        });
    }

    /**
     * Carries out the view changes requested by the page callbacks, and returns false for every
     * code.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_SET_TITLE_VISIBILITY:
                boolean visibility = (Boolean) message.obj;
                vTitleBarLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
                break;
            case MSG_SHOW_SHARE_MENU:
                mShareView.setVisibility(View.VISIBLE);
                break;
            case MSG_FULL_SCREEN:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case MSG_DOWNLOAD_START:
                mDownloadDialog.show();
                break;
            case MSG_DOWNLOAD_FINISH:
                mDownloadDialog.dismiss();
                break;
            case MSG_SET_SHARE_DATA:
                // Platforms sent by the page narrow the choices; with none, the share view's
                // default set applies. In both cases the panel is then shown by a follow-up
                // MSG_SHOW_SHARE_MENU.
                if (mShareTypes.size()>0){
                    mShareView.setShareContent(mShareBean,mShareTypes);
                }else{
                    mShareView.setShareContent(mShareBean);
                }
                handler.sendEmptyMessage(MSG_SHOW_SHARE_MENU);
                break;
            case MSG_SHOW_HIDEN_CLOSE:
                if (jsBackBtnEnable) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
                break;
        }
        return false;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onDestroy() {
        // Removes every view from the window's decor view so the WebView is detached. It then
        // tells the page it is closing and destroys the WebView before the base class tears down.
        if (mWebView != null) {
            ViewGroup vg = (ViewGroup) (getWindow().getDecorView());
            vg.removeAllViews();
            mWebView.loadUrl("javascript:JsInterface.close()");
            mWebView.destroy();
            Log.e("upstore", "webview destroy");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has taken over back handling, it receives JsInterface.back() and decides
        // what to do; otherwise the activity finishes. Returning true stops the default back
        // handling from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //表示按返回键
            if (jsBackBtnEnable) {
                mWebView.loadUrl("javascript:JsInterface.back()");
            } else {
                goBack();
            }
            return true; //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title-bar back button, routed the same way as the back key.
     */
    @Override
    public void backBtnOnclick(View view) {
        if (jsBackBtnEnable) {
            mWebView.loadUrl("javascript:JsInterface.back()");
        } else {
            goBack();
        }
    }

    private void goBack() {
       finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers halts JavaScript timers and layout for every WebView in the process, not
        // only this one, and onResume undoes it. The page is also told it went to the background.
        mWebView.pauseTimers();
        mWebView.loadUrl("javascript:JsInterface.toBackstage()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.loadUrl("javascript:JsInterface.toForestage()");
    }

    private void download(String url) {
        String suffix = url.substring(url.lastIndexOf("."));
        final String path = SystemConstants.APP_SDCARD_PATH + "app/" + MD5Util.stringToMD5(url) + suffix;
        UPUtility.loge("upstore", "download share image : " + path);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, path, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Only successful downloads add their path. For three URLs where the second fails,
                // the index steps 0, 1, 2, 3 and mShareImages ends with two paths.
                mDownloadIndex++;
                mShareImages.add(path);
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    // End of batch: the loading dialog is dismissed through the handler and the
                    // collected local paths are passed to UPUtility.Share.
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    UPUtility.Share(context, mShareImages);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                //skip a failed image and continue with the next one
                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    UPUtility.Share(context, mShareImages);
                }

            }
        });
    }

    /**
     * Passes the data returned by a page opened through open to the current page's
     * JsInterface.refresh, quoted as a JavaScript string literal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_JS_OPEN && resultCode == RESULT_OK) {
            String result = data.getStringExtra("h5Data");
            mWebView.loadUrl("javascript:JsInterface.refresh(" + org.json.JSONObject.quote(result) + ")");
        }
    }

    /**
     * Receives the URL requested by getDuibaUrl and loads it as the current page.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetDuibaLoginUrl(String url) {
            LogUtils.i(url);
            mUrl = url;
            mWebView.loadUrl(mUrl);
        }
    };

    /**
     * With Intent extras, the given URL is loaded. Without extras, the URL is requested from the
     * user-info presenter and loaded when onGetDuibaLoginUrl answers. It relies on mWebView
     * already being set in loadViewLayout.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");//要打开的URL
            mWebView.loadUrl(mUrl);
        } else {
            mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
            mUserInfoPresenter.getDuibaUrl();
        }
    }

    /**
     * The title bar's right view opens the share panel directly, with whatever content it last
     * received.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_view:
                mShareView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
