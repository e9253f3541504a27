/*
 * Hosts a web page in a WebView and links it to native screens. loadViewLayout reads the url,
 * page_type and title extras, sets up the WebView, then loads either the given url or, for the
 * agreement and privacy page types, a URL built once the presenter returns a page version. The
 * page calls into the app through the callback object registered as "NativeInterface"; bridge
 * calls that change views post a message id to the handler, and handleMessage applies it. The app
 * calls back into the page by loading "javascript:JsInterface..." URLs for lifecycle, back, share
 * and result events. Homework taps from the page are routed by type code to a native detail
 * screen, and results from those screens, or from child instances the page opens, return through
 * onActivityResult.
 */
package com.up360.teacher.android.activity.ui.h5.fullscreen;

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
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail;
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
 * @description: 全屏 WebView
 */
public class WebViewSmartClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout that receives the share overlay in addShareView and anchors the upgrade popups
     * shown by doHomework.
     */
    private RelativeLayout rlMainLayout;

    /**
     * Bridge object built in initJavaScriptLocalObject; it must exist before
     * addJavascriptInterface registers it, which is why loadViewLayout calls
     * initJavaScriptLocalObject first.
     */
    private JavaScriptLocalObject mJavaScriptObj;
    private WebView mWebView;
    /**
     * Starting URL from the "url" extra; shouldOverrideUrlLoading overwrites it with each in-page
     * navigation it loads itself.
     */
    private String mUrl;
    private String mTitle;

    /**
     * Full-screen share overlay, hidden until MSG_SHOW_SHARE_MENU or a tap on the title bar's
     * right view makes it visible.
     */
    private UPShareView mShareView;
    private ImageView ivClose;
    /**
     * Used by the bridge's share call to share directly, without the overlay.
     */
    private ShareManager mShareManager;

    /**
     * Loading dialog for a share-image batch; MSG_DOWNLOAD_START shows it and MSG_DOWNLOAD_FINISH
     * dismisses it.
     */
    private CustomDialog mDownloadDialog;
    private CustomDialog.Builder mBuilder;
    /**
     * Share content last sent by the page through setShareData, handed to the share view when
     * MSG_SET_SHARE_DATA is handled.
     */
    private ShareBean mShareBean;
    /**
     * Used only to request the H5 page version for the agreement and privacy page types; the
     * answer arrives in iHomeworkView.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;

    /**
     * Title bar container; hidden when no title extra is given, and shown or hidden later by the
     * page through setTitleVisibility.
     */
    private View vTitleBarLayout;

    /**
     * Message ids for handleMessage. WebView calls JavascriptInterface methods on its own
     * background thread, so bridge methods post these ids instead of touching views.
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
     * Request code for child instances opened by the page's open call; its value 1 is apart from
     * the homework request codes 11 to 19, so onActivityResult can tell the two kinds apart.
     */
    private final int REQUEST_JS_OPEN = 1;
    public final String URL_BASE = "https://static." + SystemConstants.getInstance().getEndHosts() + "/";

    //when true, the back key is handled by js and the close button is shown
    private boolean jsBackBtnEnable = false;
    /**
     * Share channel filter supplied by the page; cleared on each downloadImages or setShareData
     * call. When left empty, the share view gets content without a channel list.
     */
    ArrayList<String> mShareTypes = new ArrayList<>();
    /**
     * Local paths of the images downloaded in the current batch, in download order; only
     * successful downloads are added.
     */
    private ArrayList<String> mShareImages = new ArrayList<>();

    /**
     * Position in mWaitDownloadlist of the download in progress; -1 until the first batch, then
     * raised by one in every download callback.
     */
    protected int mDownloadIndex = -1;
    /**
     * URLs of the batch being fetched; replaced by each downloadImages call and cleared when the
     * batch ends.
     */
    protected ArrayList<String> mWaitDownloadlist = new ArrayList<>();

    //用户服务协议
    public static final String PAGE_TYPE_PROTOCOL = "protocol";
    //隐私政策
    public static final String PAGE_TYPE_PRIVACY = "privacy";
    /**
     * Value of the "page_type" extra; compared with PAGE_TYPE_PROTOCOL and PAGE_TYPE_PRIVACY to
     * pick a policy page when no url is given.
     */
    private String mPageType;

    /**
     * 同步、易错
     */
    private final int REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL = 11;
    /**
     * 线下作业
     */
    private final int REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL = 12;
    /**
     * 英语
     */
    private final int REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL = 13;
    /**
     * 阅读
     */
    private final int REQUEST_VIEW_READ_HOMEWORK_DETAIL = 14;
    /**
     * 口算
     */
    private final int REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK = 15;

    /**
     * 绘本
     */
    private final int REQUEST_VIEW_PICTURE_BOOK_HOMEWORK = 16;

    /**
     * 语文生字
     */
    private final int REQUEST_VIEW_CHINESE_WORD_HOMEWORK = 17;

    /**
     * 微课
     */
    private final int REQUEST_VIEW_MICROLECTURE_HOMEWORK = 18;

    /**
     * 数学微课
     */
    private final int REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_fullscreen_webview_smart_class);
        // Runs after setContentView, because the view lookups made during set-up need the inflated
        // layout.
        init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns on remote debugging of web contents for every WebView in the app process, on
            // API 19 and above where the call exists.
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initJavaScriptLocalObject() {

        // Page script invokes each callback below through the NativeInterface name; those that
        // change views post a message instead of acting here.
        mJavaScriptObj = new JavaScriptLocalObject(this, mWebView, mSPU, new JavaScriptCallback() {
            @JavascriptInterface
            @Override
            public void loadingFinished() {
                UPUtility.loge("jimwind", "js:loadingFinished");
                handler.sendEmptyMessage(MSG_LOADING_FINISHED);
            }

            @JavascriptInterface
            @Override
            public void loadProgress(int progress) {
                UPUtility.loge("jimwind", "js:loadProgress " + progress);
            }

            @JavascriptInterface
            @Override
            public void setTitleVisibility(boolean visible) {
                LogUtils.e("-------setTitleVisibility-------");
                Message msg = new Message();
                msg.what = MSG_SET_TITLE_VISIBILITY;
                // The Boolean travels in msg.obj and is unboxed in handleMessage, so the page's
                // flag reaches the title bar on the handler's thread.
                msg.obj = visible;
                handler.sendMessage(msg);
                UPUtility.loge("jimwind", "js:setTitleVisibility " + visible);
            }

            @JavascriptInterface
            @Override
            public void fullscreen() {
                LogUtils.e("-------fullscreen-------");
                handler.sendEmptyMessage(MSG_FULL_SCREEN);
                UPUtility.loge("jimwind", "js:fullscreen");
            }

            @Override
            public void setBackEnable(boolean isBackEnable) {

            }

            @JavascriptInterface
            @Override
            public void setBackBtnEnable(boolean enabled) {

                LogUtils.e("-------setBackBtnEnable-------" + enabled);

                UPUtility.loge("jimwind", "js:setBackBtnEnable " + enabled);
                // Stored before the message is posted, so MSG_SHOW_HIDEN_CLOSE reads the new
                // value. The same flag decides whether the back key and the back button go to the
                // page or finish the activity.
                jsBackBtnEnable = enabled;
                handler.sendEmptyMessage(MSG_SHOW_HIDEN_CLOSE);
            }

            @JavascriptInterface
            @Override
            public void downloadImages(ArrayList<String> imageUrls, ArrayList<String> shareTypes) {
                // Starts a new batch, dropping earlier results and filters. imageUrls must be
                // non-null and hold at least one URL, since addAll and get(0) would otherwise
                // throw.
                mShareImages.clear();
                mShareTypes.clear();
                if (shareTypes != null) {
                    mShareTypes.addAll(shareTypes);
                }
                mWaitDownloadlist.clear();
                mWaitDownloadlist.addAll(imageUrls);
                mDownloadIndex = 0;
                handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                // Only the first download starts here. Each download callback starts the next one,
                // so images are fetched one at a time in list order.
                download(mWaitDownloadlist.get(mDownloadIndex));
            }

            @JavascriptInterface
            @Override
            public void setShareData(ShareBean shareBean, ArrayList<String> shareTypes) {
                // Replaces the share channel filter; a null shareTypes leaves it empty, which
                // makes handleMessage use the overload without a channel list.
                mShareImages.clear();
                mShareTypes.clear();
                if (shareTypes != null) {
                    mShareTypes.addAll(shareTypes);
                }
                mShareBean = shareBean;
                handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
            }

            @JavascriptInterface
            @Override
            public void onScreenShot(String screenShotBase64) {
                // toJsStringLiteral quotes the data so that quotes, backslashes and line breaks in
                // it stay inside one JavaScript string argument.
                mWebView.loadUrl("javascript:JsInterface.screenshot(" + toJsStringLiteral(screenShotBase64) + ")");
            }

            @JavascriptInterface
            @Override
            public void share(ShareBean shareBean, String shareChannelString) {
                // Shares through ShareManager with the page's content and channel string, without
                // showing the share overlay.
                mShareManager.share(shareBean, shareChannelString);
            }

            @JavascriptInterface
            @Override
            public void downloadImages(ArrayList<String> imageUrls, String shareType) {

            }

            @JavascriptInterface
            @Override
            public void openHomework(long homeworkId, String homeworkTypeCode, String homeworkSubjectType) {
                LogUtils.e("-----openHomework-------");
                // The arguments are reordered to match doHomework, which takes the type code, then
                // the subject type, then the id.
                doHomework(homeworkTypeCode, homeworkSubjectType, homeworkId);

            }

            @JavascriptInterface
            @Override
            public void open(String url, String h5Data, String title, int orientation, boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible) {
                LogUtils.e("-----open-------");
                // Opens another instance of this activity with only the url extra, so that
                // instance shows the close icon and no title bar. Its back call returns h5Data
                // here under REQUEST_JS_OPEN.
                Intent intent = new Intent(context, WebViewSmartClassActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, REQUEST_JS_OPEN);
            }

            @JavascriptInterface
            @Override
            public void back(String h5Data, int orientation, boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible) {
                LogUtils.e("-----back-------");
                // Hands h5Data to the activity that opened this one for a result; a parent
                // instance passes it on to its page through JsInterface.refresh.
                Intent intent = new Intent();
                intent.putExtra("h5Data", h5Data);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    @Override
    protected void loadViewLayout() {
        addShareView();
        mBuilder = new CustomDialog.Builder(context);
        // Built once here and reused for every download batch.
        mDownloadDialog = mBuilder.createLoadingDialog("数据加载中");
        mShareManager = new ShareManager(context);

        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);

        // All three extras may be absent; a missing url with a page_type other than the two policy
        // types leaves the WebView with nothing to load.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mPageType = bundle.getString("page_type");
            mTitle = bundle.getString("title");
        }
        LogUtils.e(mPageType + "------------" + mTitle + "====" + mUrl);
        vTitleBarLayout = findViewById(R.id.title_bar_layout);
        ivClose = (ImageView) findViewById(R.id.close_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        setTitleText(mTitle);
        // With no title, the page runs without the title bar and the floating close icon is the
        // way out; with a title, the bar is shown and the icon is hidden.
        if (TextUtils.isEmpty(mTitle)) {
            ivClose.setVisibility(View.VISIBLE);
            vTitleBarLayout.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            vTitleBarLayout.setVisibility(View.VISIBLE);
        }
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Files the page starts to download are not fetched here; the URL goes to whatever app
        // handles ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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
        // Pages use a wide viewport and start scaled to fit the screen width, and the user can
        // pinch-zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Online, pages load normally; offline, cached copies are used even when stale, and the
        // network is tried only when nothing is cached.
        if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        initJavaScriptLocalObject();
        // Page script reaches mJavaScriptObj as window.NativeInterface; it is registered before
        // the first loadUrl below so the first page can use it.
        mWebView.addJavascriptInterface(mJavaScriptObj, "NativeInterface");
        mWebView.requestFocus();
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A "tel:" URL is not loaded; it opens the call dialog with everything after the
                // first colon, e.g. "tel:4001234" gives "4001234".
                if (url.indexOf("tel:") == 0) {
                    createCallDialog(url.substring(url.indexOf(":") + 1, url.length()));
                    return true;
                }
                // Links that UPUtility.openForeignLink handles (a true result) stop here; the
                // current page URL is passed along with the target.
                if (UPUtility.openForeignLink(context, url, view.getUrl())) {
                    return true;
                }
                // Every other link loads in this same WebView, and mUrl follows it.
                mUrl = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                UPUtility.loge("jimwind", "onPageFinished " + url);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e("jimwind", "progress " + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // An explicit url wins over page_type. For a policy type the presenter is asked for a page
        // version with the fixed argument 6 and "2" for privacy or "1" for the service agreement,
        // and iHomeworkView loads the page once it answers.
        if (!TextUtils.isEmpty(mUrl)) { //直接跳转指定url
            mWebView.loadUrl(mUrl);
        } else if (PAGE_TYPE_PRIVACY.equals(mPageType) || PAGE_TYPE_PROTOCOL.equals(mPageType)) {// 动态url
            homeworkPresenter.getH5PageVersion(6, PAGE_TYPE_PRIVACY.equals(mPageType) ? "2" : "1");
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Applies the view changes that bridge methods posted.
        switch (msg.what) {
            case MSG_LOADING_FINISHED:
                break;
            case MSG_SET_TITLE_VISIBILITY:
                boolean bVisibility = (boolean) msg.obj;
                vTitleBarLayout.setVisibility(bVisibility ? View.VISIBLE : View.GONE);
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
                // A non-empty channel list from the page restricts the share view; otherwise the
                // view is given only the content.
                if (mShareTypes.size() > 0) {
                    mShareView.setShareContent(mShareBean, mShareTypes);
                } else {
                    mShareView.setShareContent(mShareBean);
                }
                // Setting share data always reveals the share menu as well, through a second
                // message rather than directly.
                handler.sendEmptyMessage(MSG_SHOW_SHARE_MENU);
                break;
            case MSG_FULL_SCREEN:
                // Hides the status bar for this window; no code in this class clears the flag
                // again.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the share overlay with whatever content setShareData last gave it.
            case R.id.title_bar_right_view:
                mShareView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The decor view's children are removed first so the WebView is detached from the window,
        // then the page is told to close, and only then is the WebView destroyed.
        if (mWebView != null) {
            // remove all views from the window's decor view
            ((ViewGroup) (getWindow().getDecorView())).removeAllViews();
            mWebView.loadUrl("javascript:JsInterface.close()");
            mWebView.destroy();
            Log.e("jimwind", "webview destroy");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key is always consumed. With the page's flag set, the page decides through
            // JsInterface.back() and can close the screen by calling back on the bridge; otherwise
            // the activity finishes without stepping back through WebView history.
            if (jsBackBtnEnable) {
                mWebView.loadUrl("javascript:JsInterface.back()");
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backBtnOnclick(View view) {
        // Makes the same choice as the back key, for the title bar's back control.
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
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not only this one; onResume undoes it with resumeTimers.
        mWebView.pauseTimers();
        // Lets the page react to going to the background; onResume sends the matching toForestage
        // call.
        mWebView.loadUrl("javascript:JsInterface.toBackstage()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.loadUrl("javascript:JsInterface.toForestage()");
    }

    private void download(String imageUrl) {
        // The suffix is the URL's text from its last dot, e.g. ".png" for ".../cat.png"; a URL
        // without a dot makes substring(-1) throw.
        String suffix = imageUrl.substring(imageUrl.lastIndexOf("."));
        // Naming the file by the MD5 of its URL gives each URL a fixed path under the app folder,
        // so fetching the same image again writes to the same file.
        String name = MD5Util.stringToMD5(imageUrl);
        final String path = SystemConstants.APP_SDCARD_PATH + "app/" + name + suffix;
        UPUtility.loge("jimwind", "download share image : " + path);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(imageUrl, path, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Each callback raises the index and either starts the next URL or ends the batch.
                // For example, with three URLs where the second fails, the third is still fetched
                // and two paths are shared.
                mDownloadIndex++;
                mShareImages.add(path);
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    // At the end of a batch the list is emptied, the loading dialog is dismissed
                    // through the handler, and the collected paths go to UPUtility.Share.
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    UPUtility.Share(context, mShareImages);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed download only raises the index, so its image is left out of
                // mShareImages; the batch ends the same way as on success.
                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    UPUtility.Share(context, mShareImages);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void addShareView() {
        rlMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // The overlay is added last, with MATCH_PARENT in both directions, so when visible it
        // covers the WebView.
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        ViewGroup.LayoutParams shareLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlMainLayout.addView(mShareView, shareLayoutParams);
        mShareView.setListener(new UPShareView.Listener() {
            @Override
            public void onShared(boolean isSuccess, String platformType) {
                // The page hears about a share only when it succeeds; the platform type is
                // converted by StringUtils.sharePlatformType before being placed between single
                // quotes.
                if (isSuccess && mWebView != null) {
                    mWebView.loadUrl("javascript:JsInterface.shareSuccess('" + StringUtils.sharePlatformType(platformType) + "')");
                }
            }

            @Override
            public void onStart(String platformType) {
                // Runs when sharing starts, before the result is known, so the page gets
                // shareReady ahead of any shareSuccess.
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:JsInterface.shareReady('" + StringUtils.sharePlatformType(platformType) + "')");
                }
            }
        });
    }

    /**
     * Shows the number as the dialog message; the call button passes it to Utils.callPhone, and
     * the cancel button only dismisses the dialog.
     */
    public void createCallDialog(final String phone) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(phone);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("呼叫",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.callPhone(context, phone);
                                dialog.dismiss();
                            }
                        });
        CustomDialog dialog = builder.create();
        // A dialog must not be shown for a destroyed or finishing activity, whose window token is
        // gone; isDestroyed exists only from API 17, hence the version test.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 截取当前webview，转成Bitmap对象。
     */
    public static Bitmap captureWebView(WebView webView) {
        // Draws the whole page content, not just the visible part, into a new ARGB_8888 bitmap at
        // 4 bytes per pixel, so 1080 by 5000 pixels needs about 21.6 MB; a picture with zero width
        // or height makes createBitmap throw.
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * 获取H5页面版本后加载协议或隐私页面
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetH5PageVersion(String version, String fullUrl) {
            // When the server gives no full URL, the page URL is built from the version; e.g.
            // version "12" for the privacy type gives URL_BASE, then "12", then the fixed
            // user-privacy page path. A non-empty fullUrl is loaded as given.
            super.onGetH5PageVersion(version, fullUrl);
            if (TextUtils.isEmpty(fullUrl)) {
                String versionUrl = URL_BASE + version;
                if (PAGE_TYPE_PROTOCOL.equals(mPageType)) {
                    versionUrl += "/single-application/2019/other/up360-policy/teacher-service.html";
                } else if (PAGE_TYPE_PRIVACY.equals(mPageType)) {
                    versionUrl += "/single-application/2019/other/up360-policy/user-privacy.html";
                }
                mWebView.loadUrl(versionUrl);
            } else {
                mWebView.loadUrl(fullUrl);
            }
        }
    };


    private void doHomework(String homeworkTypeCode, String homeworkSubjectType, long homeworkId) {

        // homeworkId goes into every target's bundle; only some branches add homework_type.
        Bundle mBundle = new Bundle();
        mBundle.putLong("homeworkId", homeworkId);

        // Codes are matched as strings. A null code fails every equals test, passes the not-99 and
        // not-97 test, and matches none of the inner codes, so nothing opens.
        if ("1".equals(homeworkTypeCode)) {//数学线上
            if ("11".equals(homeworkSubjectType)) {//同步作业
                // Each branch first asks UPUtility.isNeedUpgrade with its own feature key; a true
                // result shows the upgrade popup over rlMainLayout and opens nothing.
                if (UPUtility.isNeedUpgrade("hw_sync", this.context)) {//是否需要升级
                    //whether upgrade low version.
                    DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                            = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                    downloadApkInstallPopupUtil.show();
                    // The return skips the detail screen below; for code "1" with any other
                    // subject type, the detail screen opens without an upgrade check.
                    return;
                }
            } else if ("12".equals(homeworkSubjectType)) {//易错作业
                if (UPUtility.isNeedUpgrade("hw_high_error", this.context)) {//是否需要升级
                    //whether upgrade low version.
                    DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                            = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                    downloadApkInstallPopupUtil.show();
                    return;
                }
            }

            // Opens the math detail screen with homework_type "1"; its result returns under
            // REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL.
            Intent mHomeworkDetail = new Intent(this.context, HomeworkDetail.class);
            mBundle.putString("homework_type", "1");
            mHomeworkDetail.putExtras(mBundle);
            startActivityForResult(mHomeworkDetail, REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL);
        } else if ("2".equals(homeworkTypeCode)) {//英语口语
            if (UPUtility.isNeedUpgrade("hw_en", this.context)) {//是否需要升级
                //whether upgrade low version.
                DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                        = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                downloadApkInstallPopupUtil.show();
            } else {
                Intent mOnlineDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.english.HomeworkDetail.class);
                mBundle.putString("homework_type", "2");
                mOnlineDetail.putExtras(mBundle);
                startActivityForResult(mOnlineDetail, REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL);
            }
        } else if ("4".equals(homeworkTypeCode)) {//语文阅读
            if (UPUtility.isNeedUpgrade("hw_read", this.context)) {//是否需要升级
                //whether upgrade low version.
                DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                        = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                downloadApkInstallPopupUtil.show();
            } else {
                // This branch adds no homework_type to the bundle, and neither does the code "5"
                // branch.
                Intent readHomeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.read.HomeworkDetail.class);
                readHomeworkDetail.putExtras(mBundle);
                startActivityForResult(readHomeworkDetail, REQUEST_VIEW_READ_HOMEWORK_DETAIL);
            }
        } else if (!"99".equals(homeworkTypeCode) && !"97".equals(homeworkTypeCode)) {
            if ("5".equals(homeworkTypeCode)) {//数学口算
                if (UPUtility.isNeedUpgrade("hw_calc", this.context)) {//是否需要升级
                    //whether upgrade low version.
                    DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                            = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                    downloadApkInstallPopupUtil.show();
                } else {
                    Intent oralCalculationHomeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.mental.HomeworkDetail.class);
                    oralCalculationHomeworkDetail.putExtras(mBundle);
                    startActivityForResult(oralCalculationHomeworkDetail, REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK);
                }

            } else if ("6".equals(homeworkTypeCode)) {//教学绘本
                if (UPUtility.isNeedUpgrade("hw_pic_book", this.context)) {//是否需要升级
                    //whether upgrade low version.
                    DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                            = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                    downloadApkInstallPopupUtil.show();
                } else {
                    Intent pictureBookHomeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.picturebook.HomeworkDetail.class);
                    mBundle.putString("homework_type", "6");
                    pictureBookHomeworkDetail.putExtras(mBundle);
                    startActivityForResult(pictureBookHomeworkDetail, REQUEST_VIEW_PICTURE_BOOK_HOMEWORK);
                }
            } else if ("7".equals(homeworkTypeCode)) {//语文生字
                if (UPUtility.isNeedUpgrade("hw_ch_word", this.context)) {//是否需要升级
                    //whether upgrade low version.
                    DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                            = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                    downloadApkInstallPopupUtil.show();
                } else {
                    Intent chineseHomeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.chineseword.HomeworkDetail.class);
                    mBundle.putString("homework_type", "7");
                    chineseHomeworkDetail.putExtras(mBundle);
                    startActivityForResult(chineseHomeworkDetail, REQUEST_VIEW_CHINESE_WORD_HOMEWORK);
                }
            } else if ("8".equals(homeworkTypeCode) || "8".equals(homeworkTypeCode)) {//微课
                LogUtils.e(homeworkTypeCode + "-----------------" + homeworkSubjectType);
                if ("8".equals(homeworkTypeCode)) {
                    if (UPUtility.isNeedUpgrade("hw_math_microlecture", this.context)) {//是否需要升级
                        DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                                = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                        downloadApkInstallPopupUtil.show();
                    } else {
                        //数学微课
                        Intent homeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail.class);
                        mBundle.putString("homework_type", "8");
                        homeworkDetail.putExtras(mBundle);
                        startActivityForResult(homeworkDetail, REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK);
                    }
                } else {
                    if (UPUtility.isNeedUpgrade("hw_microlecture", this.context)) {//是否需要升级
                        //whether upgrade low version.
                        DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                                = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                        downloadApkInstallPopupUtil.show();
                    } else {
                        Intent microlectureHomeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail.class);
                        mBundle.putString("homework_type", "8");
                        microlectureHomeworkDetail.putExtras(mBundle);
                        startActivityForResult(microlectureHomeworkDetail, REQUEST_VIEW_MICROLECTURE_HOMEWORK);
                    }
                }
            }
        } else {
            //线下作业（99、97）
            if (UPUtility.isNeedUpgrade("hw_off", this.context)) {//是否需要升级
                //whether upgrade low version.
                DownloadApkInstallPopupUtil downloadApkInstallPopupUtil
                        = new DownloadApkInstallPopupUtil(this.context, rlMainLayout);
                downloadApkInstallPopupUtil.show();
            } else {
                // homework_type carries the original code, "99" or "97", so the offline detail
                // screen receives which of the two it is.
                Intent offlineHomeworkDetail = new Intent(context, com.up360.teacher.android.activity.ui.homework2.offline.HomeworkDetail.class);
                mBundle.putString("homework_type", homeworkTypeCode);
                offlineHomeworkDetail.putExtras(mBundle);
                startActivityForResult(offlineHomeworkDetail, REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL);
            }
        }
    }

    /**
     * Wraps the value in single quotes as a JavaScript string literal; null becomes 'null' because
     * String.valueOf returns the text "null".
     */
    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslashes and both quote characters get a backslash before them, e.g. a'b\c
            // becomes 'a\'b\\c'.
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * 该页面返回，刷新作业列表页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from any of the nine native homework screens with RESULT_OK or result code 2, 3
        // or 4 broadcasts the action "com.up360.teacher.refresh_homework_list".
        if (requestCode == REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_READ_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK
                || requestCode == REQUEST_VIEW_PICTURE_BOOK_HOMEWORK
                || requestCode == REQUEST_VIEW_CHINESE_WORD_HOMEWORK
                || requestCode == REQUEST_VIEW_MICROLECTURE_HOMEWORK
                || requestCode == REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK) {
            if (resultCode == RESULT_OK || resultCode == 2 || resultCode == 3 || resultCode == 4) {
                Intent intent = new Intent();
                intent.setAction("com.up360.teacher.refresh_homework_list");
                sendBroadcast(intent);
            }
        } else if (requestCode == REQUEST_JS_OPEN) {
            // A child opened by the page's open call returned RESULT_OK through back; its h5Data
            // is quoted and passed to this page's JsInterface.refresh.
            if (resultCode == RESULT_OK) {
                String h5Data = data.getStringExtra("h5Data");
                mWebView.loadUrl("javascript:JsInterface.refresh(" + toJsStringLiteral(h5Data) + ")");
            }
        }
    }
}
