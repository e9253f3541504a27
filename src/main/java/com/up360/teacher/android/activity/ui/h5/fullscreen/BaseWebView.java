/*
 * Hosts a full-screen web page and bridges it to native features such as payment apps, phone
 * dialing, sharing and back navigation. onCreate reads the page type, URL, student id and title
 * from the launching intent, and baseInit must run after the layout is set because it looks up the
 * title bar, close button and main layout that later steps change. Page script calls into
 * mJavaScriptCallback, which mostly records data in fields and posts one of the MSG_ codes that
 * handleMessage switches on to change views. Image sharing downloads a list of URLs one after
 * another through download, then hands the saved files to the system share. Subclasses supply the
 * actual page loading, reload, homework opening and page-to-page navigation.
 */
package com.up360.teacher.android.activity.ui.h5.fullscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.h5.ILoadView;
import com.up360.teacher.android.activity.ui.h5.JavaScriptCallback;
import com.up360.teacher.android.activity.ui.h5.ShareManager;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebView extends BaseActivity {

    /**
     * Start page taken from the intent extra "url"; also passed to openForeignLink as the current
     * page when deciding about links.
     */
    protected String mUrl;
    private String mPageType;
    private long studentUserId;
    private final String URL_BASE = "https://static." + SystemConstants.getInstance().getEndHosts() + "/";
    private final int MSG_SET_TITLE_VISIBILITY = 1;
    private final int MSG_SHOW_SHARE_MENU = 2;
    private final int MSG_DOWNLOAD_START = 3;
    private final int MSG_DOWNLOAD_FINISH = 4;
    private final int MSG_SET_SHARE_DATA = 5;
    private final int MSG_FULL_SCREEN = 6;
    private final int MSG_LOADING_FINISHED = 7;
    private final int MSG_SHOW_HIDEN_CLOSE = 8;

    protected UPShareView mShareView;
    private RelativeLayout rlMainLayout;
    private View vTitleBarLayout;
    private View vClose;
    private String title = "";
    private boolean jsBackBtnEnable = false;
    private ArrayList<String> mShareTypes = new ArrayList<String>();
    private ArrayList<String> mShareImages = new ArrayList<String>();
    /**
     * Position in mWaitDownloadlist of the image being fetched; stays -1 until a download batch
     * starts.
     */
    private int mDownloadIndex = -1;
    private ArrayList<String> mWaitDownloadlist = new ArrayList<String>();
    private CustomDialog mDialog;
    private CustomDialog mDownloadDialog;
    /**
     * Set only when the page reports it has finished loading; checkThread reads it to decide
     * whether to offer a reload.
     */
    private boolean mLoadFinished = false;
    private ILoadView mLoadView;
    private ShareManager mShareManager;
    private ShareBean mShareBean;
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras at all, mUrl and mPageType stay null and title stays the empty string, so
        // baseInit shows the close button instead of the title bar.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mPageType = bundle.getString("page_type");
            mUrl = bundle.getString("url");
            // getLong yields 0 when the extra is absent.
            studentUserId = bundle.getLong("studentUserId");
            title = bundle.getString("title", "");
        }
        mShareManager=new ShareManager(context);
    }

    protected void baseInit() {
        rlMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        vTitleBarLayout = findViewById(R.id.title_bar_layout);
        vClose = findViewById(R.id.close_webview);

        // An empty title means the page has no native header: only the floating close button is
        // shown. A non-empty title shows the title bar and hides the close button.
        if (TextUtils.isEmpty(title)) {
            vClose.setVisibility(View.VISIBLE);
            vTitleBarLayout.setVisibility(View.GONE);
        } else {
            vClose.setVisibility(View.GONE);
            vTitleBarLayout.setVisibility(View.VISIBLE);
        }
        setTitleText(title);
        vClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading dialog is built once here and only shown or dismissed later by the download
        // start and finish messages.
        mDownloadDialog = new CustomDialog.Builder(context).createLoadingDialog("数据加载中");
        addShareView();
    }

    protected void openPage() {
        loadUrl(mUrl);
    }

    /**
     * Returns true when the URL was handled here, either by another app, the dialer or a fresh
     * load; returns false only for a WeChat pay link without WeChat (after a toast) and an Alipay
     * link without Alipay.
     */
    protected boolean baseShouldOverrideUrlLoading(String url) {
        Uri uri = Uri.parse(url);

        if (url.startsWith("weixin://wap/pay?")) {
            if (UPUtility.isWXAppInstalledAndSupported(context)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }else {
                ToastUtil.show(context,"未安装微信");
                return false;
            }
            return true;
        } else if (url.startsWith("alipays://")) {
            if (UPUtility.checkAliPayInstalled(context)) {
                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                startActivity(intent);
                return true;
            }else {
                return false;
            }
        } else if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
            return true;
        } else if (UPUtility.openForeignLink(context, url, mUrl)) {
            return true;
        }else {
            // Any other URL is loaded again by the subclass with a Referer header, so the request
            // carries referUrl instead of whatever the page would send.
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", referUrl);
            loadUrl(url, extraHeaders);
            return true;
        }
    }

    protected void onProgress(int progress) {
        if (mLoadView != null) {
            // Only half of the reported progress is passed on, for example 80 becomes 40;
            // loadProgress in the callback passes script-reported progress through unhalved.
            mLoadView.onProgress(progress / 2);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_SET_TITLE_VISIBILITY:
                // The same empty-title rule as baseInit applies: the visibility flag moves the
                // close button when there is no title, otherwise the title bar.
                boolean visibility = (Boolean) msg.obj;

                if (TextUtils.isEmpty(title)) {
                    vClose.setVisibility(visibility ? View.VISIBLE : View.GONE);
                    vTitleBarLayout.setVisibility(View.GONE);
                } else {
                    vClose.setVisibility(View.GONE);
                    vTitleBarLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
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
            // Share types chosen by the page restrict the share view; with none, the share view is
            // given only the bean. Either way the share menu is shown next.
            case MSG_SET_SHARE_DATA:
                if (mShareTypes.size() > 0) {
                    mShareView.setShareContent(mShareBean, mShareTypes);
                } else {
                    mShareView.setShareContent(mShareBean);
                }
                handler.sendEmptyMessage(MSG_SHOW_SHARE_MENU);
                break;
            case MSG_FULL_SCREEN:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case MSG_LOADING_FINISHED:
                mLoadFinished = true;
                if (mLoadView != null) {
                    mLoadView.hide();
                }
                break;
            default:
                break;
        }
        // Returns false after handling every code, including unknown ones.
        return false;
    }

    private void addShareView() {
        // The share view covers the whole main layout and stays hidden until MSG_SHOW_SHARE_MENU
        // makes it visible.
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        rlMainLayout.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShareView.setListener(new UPShareView.Listener() {
            @Override
            public void onShared(boolean success, String platform) {
                if (success) {
                    // Only successful shares are reported back; the platform is first mapped by
                    // sharePlatformType and passed as a single-quoted string.
                    loadUrl("javascript:JsInterface.shareSuccess('" + StringUtils.sharePlatformType(platform) + "')");
                }
            }

            @Override
            public void onStart(String platform) {
                loadUrl("javascript:JsInterface.shareReady('" + StringUtils.sharePlatformType(platform) + "')");
            }
        });
    }

    /**
     * Bridge called by page script; methods that change views post a message code instead of
     * touching views, while fields such as jsBackBtnEnable and the share lists are written here
     * directly.
     */
    protected JavaScriptCallback mJavaScriptCallback = new JavaScriptCallback() {
        @Override
        public void loadingFinished() {
            handler.sendEmptyMessage(MSG_LOADING_FINISHED);
        }

        @Override
        public void loadProgress(int progress) {
            if (mLoadView != null) {
                mLoadView.onProgress(progress);
            }
        }

        @Override
        public void setTitleVisibility(boolean visibility) {
            Message msg = new Message();
            msg.what = MSG_SET_TITLE_VISIBILITY;
            msg.obj = visibility;
            handler.sendMessage(msg);
        }

        @Override
        public void fullscreen() {
            handler.sendEmptyMessage(MSG_FULL_SCREEN);
        }

        @Override
        public void downloadImages(ArrayList<String> images, String shareType) {

        }

        @Override
        public void setBackBtnEnable(boolean enable) {
            // Once enabled, the back key and back button call the page's JsInterface.back instead
            // of finishing the activity.
            jsBackBtnEnable = enable;
            handler.sendEmptyMessage(MSG_SHOW_HIDEN_CLOSE);
        }

        @Override
        public void downloadImages(final ArrayList<String> downloadList, final ArrayList<String> shareTypes) {
            // Each batch resets the images, share types and queue from the previous one, then
            // fetches the first entry; the rest follow one at a time from download's callbacks.
            mShareImages.clear();
            mShareTypes.clear();
            if (shareTypes != null) {
                mShareTypes.addAll(shareTypes);
            }
            mWaitDownloadlist.clear();
            mWaitDownloadlist.addAll(downloadList);
            mDownloadIndex = 0;
            handler.sendEmptyMessage(MSG_DOWNLOAD_START);
            BaseWebView.this.download(mWaitDownloadlist.get(mDownloadIndex));
        }

        @Override
        public void setBackEnable(boolean enable) {

        }

        @Override
        public void setShareData(ShareBean shareBean,final ArrayList<String> shareTypes) {
            mShareImages.clear();
            mShareTypes.clear();
            if (shareTypes != null) {
                mShareTypes.addAll(shareTypes);
            }
            mShareBean=shareBean;
            handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
        }


        @Override
        public void onScreenShot(String dataUrl) {
            // JSONObject.quote escapes the data URL into a double-quoted script string literal, so
            // quotes or backslashes in it cannot break the call.
            loadUrl("javascript:JsInterface.screenshot(" + org.json.JSONObject.quote(dataUrl) + ")");
        }

        @Override
        public void share(ShareBean shareBean, String type) {
            mShareManager.share(shareBean,type);
        }

        @Override
        public void openHomework(long homeworkId, String homeworkType, String fullHomeworkUrl) {
            doHomework(homeworkType, homeworkId);
        }

        @Override
        public void open(String pageType, String data, String title, int clear, boolean showHeader, boolean showStatusBar, boolean closeButton) {
            jsOpenWebview(pageType,data,title,clear,showHeader,showStatusBar,closeButton);
        }

        @Override
        public void back(String data, int clear, boolean showHeader, boolean showStatusBar, boolean closeButton) {
            LogUtils.e("-------back-------");
            jsBackWebview(data,clear,showHeader,showStatusBar,closeButton);
        }
    };

    /**
     * The saved file name is the MD5 of the URL plus the text from its last dot, so for a URL
     * ending in "b.png" the file is the URL's MD5 hash followed by ".png" under the app folder.
     */
    private void download(final String imgUrl) {
        final String suffix = imgUrl.substring(imgUrl.lastIndexOf("."));
        final String path = SystemConstants.APP_SDCARD_PATH + "app/" + MD5Util.stringToMD5(imgUrl) + suffix;
        UPUtility.loge("devlog", "download share image : " + path);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(imgUrl, path, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The index advances on success and failure alike, so one bad URL never stops the
                // chain; each finished request starts the next.
                mDownloadIndex++;
                mShareImages.add(path);
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    // Only successfully saved paths are shared: with three URLs where the second
                    // fails, mShareImages holds two paths when the third finishes.
                    UPUtility.Share(context, mShareImages);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed image adds no path but still moves on; after the last entry the dialog
                // is dismissed and whatever did download is shared.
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
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, whether the page handles it through
        // JsInterface.back or the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (jsBackBtnEnable) {
                loadUrl("javascript:JsInterface.back()");
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backBtnOnclick(View v) {
        if (jsBackBtnEnable) {
            loadUrl("javascript:JsInterface.back()");
        } else {
            goBack();
        }
    }

    /**
     * Subclasses run both the page loads and the "javascript:" calls this class sends back to the
     * page.
     */
    protected abstract void loadUrl(String url);

    protected abstract void loadUrl(String url, Map<String, String> extraHeaders);

    private void goBack() {
        finish();
    }

    protected void createCallDialog(final String phone) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(phone);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.callPhone(context, phone);
                dialog.dismiss();
            }
        });
        CustomDialog callDialog = builder.create();
        // Activity.isDestroyed exists only from API 17, which is the first level above JELLY_BEAN,
        // so older devices rely on the isFinishing check alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        // Showing a dialog for a finishing activity is skipped; the built dialog is simply
        // dropped.
        if (context.isFinishing()) {
            return;
        }
        callDialog.show();
    }

    /**
     * As an instance field with an initializer it is set during construction, before any method
     * that adds it as the Referer can run.
     */
    private final String referUrl = "https://www." + SystemConstants.getInstance().getEndHosts();

    /**
     * @param view
     * @Descriptions 获取webview的图片
     */
    public static Bitmap captureWebView(WebView view) {
        // The whole captured picture is drawn into a new ARGB_8888 bitmap of the same size; a
        // picture with zero width or height makes createBitmap throw IllegalArgumentException.
        Picture picture = view.capturePicture();
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        picture.draw(canvas);

        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void reload();

    protected abstract void doHomework(String homeworkType, long homeworkId);

    protected abstract void jsOpenWebview(String pageType, String data, String title, int clear, boolean showHeader, boolean showStatusBar, boolean closeButton);

    protected abstract void jsBackWebview(String data, int clear, boolean showHeader, boolean showStatusBar, boolean closeButton);


    protected Runnable checkThread = new Runnable() {
        @Override
        public void run() {
            // Offers the reload button only if the page never reported finishing; with no load
            // view nothing happens.
            if (!mLoadFinished && mLoadView != null) {
                mLoadView.setReloadBtnVisibility(true);
            }
        }
    };

    protected final int REQUEST_CODE_MAX = 14;
}
