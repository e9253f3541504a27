/*
 * Full-screen WebView screen that loads an H5 page and links it to native features through a
 * JavaScript bridge named NativeInterface. The page URL comes from the launching intent; for
 * protocol and privacy pages without a URL, it comes from a presenter callback. Bridge calls from
 * the page are logged and turned into handler messages, which handleMessage applies to the title
 * bar, close icon, share panel, loading dialog and window flags. The native side calls back into
 * the page by loading javascript:JsInterface.* URLs for lifecycle, back, share, screenshot and
 * refresh events. Image downloads for sharing run one after another through the shared index and
 * queue fields.
 */
package com.up360.teacher.android.activity.ui.h5.fullscreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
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
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.h5.JavaScriptCallback;
import com.up360.teacher.android.activity.ui.h5.JavaScriptLocalObject;
import com.up360.teacher.android.activity.ui.h5.ShareManager;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 通用H5页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built once per instance from the configured end hosts; onGetH5PageVersion appends the
     * returned version to it to form the default page address.
     */
    public final String URL_BASE = "https://static."+ SystemConstants.getInstance().getEndHosts()+"/";  // 从服务器获取H5页面URL地址

    /**
     * Values accepted in the page_type extra; with no url extra, these two page types trigger a
     * presenter lookup of the page address.
     */
    public static final String PAGE_TYPE_PROTOCOL = "protocol";
    public static final String PAGE_TYPE_PRIVACY = "privacy";
    private String mUrl;
    private ImageView ivClose;
    private JavaScriptLocalObject mJavaScriptObj;
    private String mTitle;
    private String mPageType;
    private WebView mWebView;

    private UPShareView mShareView;
    private CustomDialog mDownloadDialog;
    private CustomDialog.Builder mBuilder;
    private ShareManager mShareManager;
    private RelativeLayout rlMainLayout;
    private ShareBean mShareBean;
    private View vTitleBarLayout;
    /**
     * Message codes posted to handler by the bridge and download callbacks and dispatched in
     * handleMessage; they are distinct from the request codes below.
     */
    private final int MSG_SET_TITLE_VISIBILITY = 1;
    private final int MSG_SHOW_SHARE_MENU = 2;
    private final int MSG_DOWNLOAD_START = 3;
    private final int MSG_DOWNLOAD_FINISH = 4;
    private final int MSG_SET_SHARE_DATA = 5;
    private final int MSG_FULL_SCREEN = 6;
    private final int MSG_LOADING_FINISHED = 7;
    private final int MSG_SHOW_HIDEN_CLOSE = 8;

    /**
     * Request code for a nested WebViewActivity opened by the page; its result is handed back to
     * the page in onActivityResult.
     */
    private final int REQUEST_JS_OPEN = 1;
    /**
     * Set by the page through setBackBtnEnable. When true, the back key and back button let the
     * page handle back via JsInterface.back() instead of finishing; it also decides whether the
     * close icon is shown.
     */
    private boolean jsBackBtnEnable = false;

    /**
     * Share platform types last sent by the page; if empty, the share panel falls back to its
     * default content.
     */
    ArrayList<String> mShareTypes = new ArrayList<String>();
    /**
     * Local file paths of images that downloaded successfully in the current batch; failed images
     * are never added.
     */
    private ArrayList<String> mShareImages = new ArrayList<String>();
    /**
     * Position in mWaitDownloadlist of the image being fetched; stays -1 until the first batch
     * starts.
     */
    protected int mDownloadIndex = -1;
    protected ArrayList<String> mWaitDownloadlist = new ArrayList<String>();

    /**
     * Request codes for the homework detail screens opened by doHomework; all of them make
     * onActivityResult broadcast a homework list refresh.
     */
    private final int REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL = 11;//在线作业
    private final int REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL = 12;//离线作业

    private final int REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL= 13;   //英语听说
    private final int REQUEST_VIEW_READ_HOMEWORK_DETAIL= 14;   //朗读
    private final int REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK = 15;//口算
    private final int REQUEST_VIEW_PICTURE_BOOK_HOMEWORK = 16;//绘本
    private final int REQUEST_VIEW_CHINESE_WORD_HOMEWORK = 17;//生字
    private final int REQUEST_VIEW_MICROLECTURE_HOMEWORK = 18;//微课
    private final int REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK = 19;//数学微课

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_fullscreen_webview);
        init();
        // setWebContentsDebuggingEnabled exists from API 19 and applies to every WebView in the
        // process, not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initJavaScriptLocalObject() {
        // Needs mWebView to be assigned already, because the WebView is passed into the bridge
        // object; loadViewLayout calls this only after findViewById. Bridge methods run on a
        // WebView background thread, so most of them post messages instead of touching views.
        mJavaScriptObj = new JavaScriptLocalObject(WebViewActivity.this, mWebView, mSPU, new JavaScriptCallback() {
            @Override
            public void setBackEnable(boolean enable) {

            }

            @Override
            @JavascriptInterface
            public void loadingFinished() {
                UPUtility.loge("h5log", "js:loadingFinished");
                handler.sendEmptyMessage(MSG_LOADING_FINISHED);
            }

            @Override
            @JavascriptInterface
            public void loadProgress(int progress) {
                UPUtility.loge("h5log", "js:loadProgress " + progress);
            }

            @Override
            @JavascriptInterface
            public void setTitleVisibility(boolean visibility) {
                LogUtils.e("-------setTitleVisibility-------");
                Message msg = new Message();
                msg.what = MSG_SET_TITLE_VISIBILITY;
                msg.obj = visibility;
                handler.sendMessage(msg);
                UPUtility.loge("h5log", "js:setTitleVisibility " + visibility);
            }

            @Override
            @JavascriptInterface
            public void fullscreen() {
                LogUtils.e("-------fullscreen-------");
                handler.sendEmptyMessage(MSG_FULL_SCREEN);
                UPUtility.loge("h5log", "js:fullscreen");
            }

            @Override
            @JavascriptInterface
            public void setBackBtnEnable(boolean enable) {
                LogUtils.e("-------setBackBtnEnable-------" + enable);
                UPUtility.loge("h5log", "js:setBackBtnEnable " + enable);
                // Stored before the message is posted so handleMessage reads the new value when it
                // toggles the close icon.
                jsBackBtnEnable = enable;
                handler.sendEmptyMessage(MSG_SHOW_HIDEN_CLOSE);
            }

            @Override
            @JavascriptInterface
            public void downloadImages(ArrayList<String> downloadlist, ArrayList<String> shareTypes) {
                // Starting a new batch drops the images and types left from any earlier share.
                mShareImages.clear();
                mShareTypes.clear();
                if(shareTypes != null){
                    mShareTypes.addAll(shareTypes);
                }
                mWaitDownloadlist.clear();
                mWaitDownloadlist.addAll(downloadlist);
                // Downloads run one at a time: this starts index 0, and each success or failure
                // callback in download() starts the next one. The list must be non-null and have
                // at least one entry, because its first element is fetched right away.
                mDownloadIndex = 0;
                handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                download(mWaitDownloadlist.get(mDownloadIndex));
            }

            @Override
            @JavascriptInterface
            public void downloadImages(ArrayList<String> downloadlist, String shareType) {

            }

            @Override
            @JavascriptInterface
            public void setShareData(ShareBean shareBean, ArrayList<String> shareTypes) {
                mShareImages.clear();
                mShareTypes.clear();
                if(shareTypes != null){
                    mShareTypes.addAll(shareTypes);
                }
                // The bean is kept in a field because handleMessage applies it later on the
                // handler's thread.
                mShareBean = shareBean;
                handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
            }

            @Override
            @JavascriptInterface
            public void onScreenShot(String base64) {
                // JSONObject.quote turns the base64 text into a JavaScript string literal, so the
                // data goes back into JsInterface.screenshot without breaking the script.
                mWebView.loadUrl("javascript:JsInterface.screenshot(" + org.json.JSONObject.quote(base64) + ")");
            }

            @Override
            @JavascriptInterface
            public void share(ShareBean shareBean, String type) {
                mShareManager.share(shareBean, type);
            }

            @Override
            @JavascriptInterface
            public void openHomework(long homeworkId,String type,String subType) {
                LogUtils.e("-----openHomework-------");
                doHomework(type,subType,homeworkId);
            }

            @Override
            @JavascriptInterface
            public void open(String url, String data,String title,int titleBarVisibility, boolean screenVertical, boolean immersionBar, boolean backBar) {
                LogUtils.e("-----open-------");
                // Only the url is forwarded to the child screen; when that screen calls back(),
                // its h5Data returns through REQUEST_JS_OPEN.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, REQUEST_JS_OPEN);
            }

            @Override
            @JavascriptInterface
            public void back(String data, int titleBarVisibility, boolean screenVertical, boolean immersionBar, boolean backBar) {
                LogUtils.e("-----back-------");
                // Ends this screen with RESULT_OK and the page data under h5Data, which a parent
                // WebViewActivity passes on to its own page's JsInterface.refresh.
                Intent intent = new Intent();
                intent.putExtra("h5Data", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadViewLayout() {
        // addShareView looks up main_layout, so the content view must already be set;
        // setContentView runs in onCreate before init().
        addShareView();
        mBuilder = new CustomDialog.Builder(context);
        mDownloadDialog = mBuilder.createLoadingDialog("数据加载中");
        mShareManager = new ShareManager(context);
        // Created before the URL branch below because protocol and privacy pages with no url extra
        // ask this presenter for their address.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("url");
            mPageType = extras.getString("page_type");
            mTitle = extras.getString("title");
        }
        LogUtils.e(mPageType+"------------"+mTitle+"===="+mUrl);
        vTitleBarLayout = findViewById(R.id.title_bar_layout);
        ivClose = (ImageView) findViewById(R.id.close_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        setTitleText(mTitle);
        // With no title, the title bar is hidden and a floating close icon is the only way out;
        // with a title, the bar is shown and the icon is hidden.
        if(TextUtils.isEmpty(mTitle)){
            ivClose.setVisibility(View.VISIBLE);
            vTitleBarLayout.setVisibility(View.GONE);
        }else{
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
                // File downloads are passed to the system as an ACTION_VIEW intent for whatever
                // app handles that URL, instead of being saved by the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);   //如果不设置网页中点击下载地址时没反应
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With a network the normal HTTP cache rules apply; offline, LOAD_CACHE_ELSE_NETWORK shows
        // cached copies even if they are stale, so pages seen before still open.
        if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        initJavaScriptLocalObject();
        // The page reaches the bridge as window.NativeInterface; it must be registered before
        // loadUrl below so the first page load can see it.
        mWebView.addJavascriptInterface(mJavaScriptObj, "NativeInterface");
        mWebView.requestFocus();
        mWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs that start with tel: open the call dialog. The number is the text
                // after the first colon, so tel:123 shows 123.
                if (url.indexOf("tel:") == 0) {
                    createCallDialog(url.substring(url.indexOf(":") + 1, url.length()));
                    return true;
                }
                // Links that openForeignLink handles itself, judged against the current page URL,
                // are not loaded here.
                if (UPUtility.openForeignLink(context, url, view.getUrl())) {
                    return true;
                }

                // Every other link loads in this same WebView, and mUrl follows the latest
                // address; returning true stops the WebView from loading it a second time.
                mUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                UPUtility.loge("h5log", "onPageFinished " + url);
                super.onPageFinished(view, url);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                LogUtil.e("h5log", "progress " + progress);
                super.onProgressChanged(view, progress);
            }
        });

        // An explicit url extra wins. Otherwise only protocol and privacy pages load anything,
        // after the presenter replies in onGetH5PageVersion; any other page type with no url stays
        // blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
            LogUtil.e("h5log", "mUrl " + mUrl);
        } else if(PAGE_TYPE_PRIVACY.equals(mPageType) || PAGE_TYPE_PROTOCOL.equals(mPageType)){
            // The second argument selects the page: "2" for privacy and "1" for protocol.
            homeworkPresenter.getH5PageVersion(6,PAGE_TYPE_PRIVACY.equals(mPageType) ? "2" : "1");
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SET_TITLE_VISIBILITY:
                // msg.obj holds the boxed boolean set in setTitleVisibility; false uses GONE, so
                // the WebView takes over the title bar's space.
                boolean visibility = (Boolean) msg.obj;
                vTitleBarLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
                break;
            case MSG_SHOW_SHARE_MENU:
                mShareView.setVisibility(View.VISIBLE);
                break;
            case MSG_DOWNLOAD_START:
                mDownloadDialog.show();
                break;
            case MSG_DOWNLOAD_FINISH:
                mDownloadDialog.dismiss();
                break;
            case MSG_SET_SHARE_DATA:
                // Page-supplied platform types limit the share panel to those types; with none,
                // the panel uses its default platform set. The panel is then shown by a second
                // message.
                if (mShareTypes.size() > 0) {
                    mShareView.setShareContent(mShareBean, mShareTypes);
                } else {
                    mShareView.setShareContent(mShareBean);
                }
                handler.sendEmptyMessage(MSG_SHOW_SHARE_MENU);
                break;
            case MSG_FULL_SCREEN:
                // FLAG_FULLSCREEN hides the status bar for this window; nothing in this class
                // clears it again.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            // Received when the page reports loadingFinished, but no UI change follows.
            case MSG_LOADING_FINISHED:
                break;
            case MSG_SHOW_HIDEN_CLOSE:
                if(jsBackBtnEnable){
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right view opens the share panel with whatever content was set last.
            case R.id.title_bar_right_view:
                mShareView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The window's whole view tree is detached before the WebView is told the page is
            // closing and then destroyed.
            ViewGroup root = (ViewGroup) getWindow().getDecorView();
            root.removeAllViews();
            mWebView.loadUrl("javascript:JsInterface.close()");
            mWebView.destroy();
            Log.e("h5log", "webview destroy");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: either the page gets JsInterface.back() and decides what
        // to do, or the screen finishes. WebView history is never used for back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(jsBackBtnEnable){
                mWebView.loadUrl("javascript:JsInterface.back()");
            }else{
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title bar back button, with the same rule as the back key so both paths behave alike.
     */
    @Override
    public void backBtnOnclick(View view) {
        if(jsBackBtnEnable){
            mWebView.loadUrl("javascript:JsInterface.back()");
        }else{
            goBack();
        }
    }

    /**
     * Back never walks WebView history; it always closes the screen.
     */
    private void goBack() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers is global and pauses JavaScript timers in every WebView of the process;
        // onResume must resume them. The page is also told it went to the background.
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
        // The extension, dot included, is taken from the last dot in the URL, so .../a/b.png gives
        // .png. The cache file name is the MD5 of the full URL plus that extension, so the same
        // URL always maps to the same file.
        final String key = url.substring(url.lastIndexOf("."));
        final String path = SystemConstants.APP_SDCARD_PATH + "app/" + MD5Util.stringToMD5(url) + key;
        UPUtility.loge("h5log", "download share image : " + path);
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
                // Success and failure both advance the index, so a failed image is skipped. With
                // three URLs where the second fails, the batch ends with two paths in
                // mShareImages.
                mDownloadIndex++;
                mShareImages.add(path);
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    // After the last URL the queue is cleared, the loading dialog is dismissed
                    // through the handler, and whatever images succeeded are handed to the system
                    // share.
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    UPUtility.Share(context, mShareImages);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure still continues the chain, and at the end it shares the images that
                // did download, which may be none.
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


    private void addShareView() {
        rlMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // The share panel is laid over the whole main layout and stays hidden until share data or
        // the title bar's right view shows it.
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        rlMainLayout.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShareView.setListener(new UPShareView.Listener() {

            @Override
            public void onShared(boolean isSuccess, String type) {
                if (isSuccess) {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:JsInterface.shareSuccess('" + StringUtils.sharePlatformType(type) + "')");
                    }
                }
            }

            @Override
            public void onStart(String type) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:JsInterface.shareReady('" + StringUtils.sharePlatformType(type) + "')");
                }
            }

        });
    }

    public void createCallDialog(final String phone) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setMessage(phone);
        customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        customBuilder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dial is placed only when the user confirms, and the dialog is closed
                // afterwards.
                Utils.callPhone(context, phone);
                dialog.dismiss();
            }
        });
        CustomDialog customDialog = customBuilder.create();
        // isDestroyed only exists from API 17, which is why the version check is strictly greater
        // than JELLY_BEAN (16). Showing a dialog for a destroyed or finishing activity would fail,
        // so the method just returns.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        if (context.isFinishing()) {
            return;
        }
        customDialog.show();

    }

    /**
     * Draws the WebView's full captured content, not just the visible part, into a new ARGB_8888
     * bitmap at 4 bytes per pixel. For example, 1080 by 5000 pixels needs about 21.6 MB.
     */
    public static Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * Maps the page's homework type code to a detail screen and request code, passing homeworkId
     * in the bundle. Each branch first checks whether its feature key needs an app upgrade; if so,
     * it shows the download popup instead. Unknown type codes do nothing.
     */
    private void doHomework(String homeworkType,String homeworkSubType,long id) {
        Bundle bundle = new Bundle();
        Intent intent;
        bundle.putLong("homeworkId", id);
        if ("1".equals(homeworkType)) {//在线作业
            // Online homework subtypes 11 and 12 have their own upgrade keys; any other subtype
            // opens the online detail screen without an upgrade check.
            if("11".equals(homeworkSubType)){   //同步作业
                if(UPUtility.isNeedUpgrade("hw_sync", context)){
                    new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                    return;
                }
            } else if("12".equals(homeworkSubType)){   //错题重做
                if(UPUtility.isNeedUpgrade("hw_high_error", context)){
                    new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                    return;
                }
            }
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail.class);
            bundle.putString("homework_type", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL);
        } else if("2".equals(homeworkType)){    //英语听说
            if(UPUtility.isNeedUpgrade("hw_en", context)){
                new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                return;
            }
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.english.HomeworkDetail.class);
            bundle.putString("homework_type", "2");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL);
        } else if("4".equals(homeworkType)){    //朗读作业
            if(UPUtility.isNeedUpgrade("hw_read", context)){
                new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                return;
            }
            // Types 4 and 5 send only homeworkId, with no homework_type extra.
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.read.HomeworkDetail.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_READ_HOMEWORK_DETAIL);
        } else if("99".equals(homeworkType) || "97".equals(homeworkType)){  //离线作业
            if(UPUtility.isNeedUpgrade("hw_off", context)){
                new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                return;
            }
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.offline.HomeworkDetail.class);
            // The offline screen gets the raw type, so 99 and 97 both open it and keep their own
            // value.
            bundle.putString("homework_type", homeworkType);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL);
        }else if("5".equals(homeworkType)){    //口算专项
            if(UPUtility.isNeedUpgrade("hw_calc", context)){
                new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                return;
            }
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.mental.HomeworkDetail.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK);
        }else if("6".equals(homeworkType)){    //绘本专项
            if(UPUtility.isNeedUpgrade("hw_pic_book", context)){
                new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                return;
            }
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.picturebook.HomeworkDetail.class);
            bundle.putString("homework_type", "6");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_PICTURE_BOOK_HOMEWORK);
        }else if("7".equals(homeworkType)){    //生字专项
            if(UPUtility.isNeedUpgrade("hw_ch_word", context)){
                new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                return;
            }
            intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.chineseword.HomeworkDetail.class);
            bundle.putString("homework_type", "7");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_CHINESE_WORD_HOMEWORK);
        } else if("8".equals(homeworkType) || "8".equals(homeworkType)){
                LogUtils.e(homeworkType+"-----------------"+homeworkSubType);
            if("8".equals(homeworkType)){//数学微课
                    if(UPUtility.isNeedUpgrade("hw_math_microlecture", context)){
                        new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                        return;
                    }
                    intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail.class);
                    bundle.putString("homework_type", "8");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK);
            }else{//微课
                if(UPUtility.isNeedUpgrade("hw_microlecture", context)){
                    new DownloadApkInstallPopupUtil(context,rlMainLayout).show();
                    return;
                }
                intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail.class);
                bundle.putString("homework_type", "8");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_VIEW_MICROLECTURE_HOMEWORK);
            }

        }
    }

    /**
     * Assigned in loadViewLayout; iHomeworkView is a field initializer, so it exists before then
     * and can be handed to the presenter.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;
    //获取H5页面地址动态
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetH5PageVersion(String version, String host_version) {
            super.onGetH5PageVersion(version, host_version);

            // The default address is URL_BASE plus the returned version, used only for other page
            // types when host_version is empty.
            String url = URL_BASE + version; // 默认从静态资源服务器获取地址

            // Protocol and privacy pages always load host_version. For other pages, a non-empty
            // host_version replaces the default address.
            if(PAGE_TYPE_PROTOCOL.equals(mPageType) || PAGE_TYPE_PRIVACY.equals(mPageType) || !TextUtils.isEmpty(host_version)){
                // 用户服务和隐私协议页面，或接口返回了地址时，使用接口返回的地址
                url = host_version;
            }

            mWebView.loadUrl(url);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL:
            case REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL:
            case REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL:
            case REQUEST_VIEW_READ_HOMEWORK_DETAIL:
            case REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK:
            case REQUEST_VIEW_PICTURE_BOOK_HOMEWORK:
            case REQUEST_VIEW_CHINESE_WORD_HOMEWORK:
            case REQUEST_VIEW_MICROLECTURE_HOMEWORK:
            case REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK:
                // RESULT_OK and result codes 2, 3 and 4 from any homework detail screen broadcast
                // refresh_homework_list; other results, such as a cancel, send nothing.
                if (resultCode == Activity.RESULT_OK || resultCode == 2 || resultCode == 3 || resultCode == 4) {
                    Intent intent_update = new Intent();
                    intent_update.setAction("com.up360.teacher.refresh_homework_list");
                    this.sendBroadcast(intent_update);
                }
                break;

            case REQUEST_JS_OPEN:
                if (resultCode == Activity.RESULT_OK) {
                    // The child WebViewActivity's h5Data is quoted as a JavaScript string and
                    // passed to this page's JsInterface.refresh.
                    String h5Data = data.getStringExtra("h5Data");
                    mWebView.loadUrl("javascript:JsInterface.refresh(" + org.json.JSONObject.quote(h5Data) + ")");
                }
        }
    }

}
