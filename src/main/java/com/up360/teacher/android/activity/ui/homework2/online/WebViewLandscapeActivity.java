/*
 * Hosts a full-screen WebView that shows either an exercise selection page or a single-exercise
 * preview page, and collects the teacher's question choices. The page address is built only after
 * the presenter reports an H5 page version, and each finished page load then receives the
 * serialized exercise bean through initPraxis. The page reports back through the NativeInterface
 * bridge: onComplete drives the loading view, and selectQuestion updates questionList and
 * mSelectedQuestionIds under one lock. goBack returns copies of both lists as the activity result
 * once WebView history is used up.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.LFSlitherHintPopupWindow;
import com.up360.teacher.android.activity.view.LoadingView;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.PopupWindowUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WebViewLandscapeActivity
 * @Description: 作业习题选择页
 */
public class WebViewLandscapeActivity extends BaseActivity {
    /**
     * Extras key for which page to load. onGetH5PageVersion compares its value with
     * TYPE_EXERCISE_SELECT and TYPE_EXERCISE_PREVIEW, and any other value leaves the presenter's
     * url unchanged.
     */
    public static final String KEY_INTENT_TYPE = "key_intent_type";
    /**
     * Extras key for the serializable ExerciseH5Bean. A null bean is tolerated: the guide-hint
     * check is skipped and no ids are preselected.
     */
    public static final String KEY_EXERCISE_H5_BEAN = "key_exercise_h5_bean";
    public static final int TYPE_EXERCISE_SELECT = 1;
    public static final int TYPE_EXERCISE_PREVIEW = 2;

    /**
     * Handler message codes. handleMessage stops and hides the loading view on MSG_LOAD_FINISH and
     * switches it to its failed state on MSG_LOAD_FAILED.
     */
    private final int MSG_LOAD_FINISH = 1;
    private final int MSG_LOAD_FAILED = 2;
    public final String URL_BASE = "https://static." + SystemConstants.getInstance().getEndHosts() +"/";
    public final String URL_EXERCISE_SELECT ="/assets/praxis/praxis2017/TeacherHomeworkPraxisPreviewApp.html";
    public final String URL_EXERCISE_PREVIEW ="/assets/praxis/praxis2017/TeacherHomeworkPraxisPreviewSingleApp.html";

    private WebView mWebView;
    private int mIntentType;
    private RelativeLayout rlMain;
    private ImageView mClose;
    private LoadingView lvLoading;
    private IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * True means no hint popup is shown. It becomes false only when the bean has more than two
     * question ids and the stored preference is still false.
     */
    private boolean mGuideShown = true;
    /**
     * One entry per question id the page has reported, holding its latest selection state. The
     * bridge calls that change it run off the UI thread, so every access, together with
     * mSelectedQuestionIds, happens inside synchronized (questionList).
     */
    private ArrayList<QuestionParamsBean> questionList = new ArrayList<QuestionParamsBean>();
    /**
     * Seeded from the bean's preselected ids so that deselecting one of them in the page can
     * remove it.
     */
    private ArrayList<Long> mSelectedQuestionIds = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_h2_online_landscape_webview);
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
                // The swipe hint is shown only after the page reports success. Storing true
                // afterwards keeps it from appearing on later visits.
                if (!mGuideShown) {
                    LFSlitherHintPopupWindow popEvaluationContent = (LFSlitherHintPopupWindow) PopupWindowUtils.getLeftRightSlitherPopup(context);
                    popEvaluationContent.setHintText(R.drawable.h2_hint_question_img);
                    popEvaluationContent.showAtLocation(rlMain, Gravity.CENTER, 0, 0);

                    mGuideShown = true;
                    mSPU.putBooleanValues("online_homework_exercise_content_first_hint", mGuideShown);
                }
                break;
            case MSG_LOAD_FAILED:
                lvLoading.failed();
                break;
        }
        return false;
    }

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetH5PageVersion(String version, String url) {
            // The url passed in by the presenter is replaced by a page-specific address built from
            // the version.
            if (mIntentType == TYPE_EXERCISE_SELECT) {
                url = URL_BASE + version + URL_EXERCISE_SELECT;
            } else if (mIntentType == TYPE_EXERCISE_PREVIEW) {
                url = URL_BASE + version + URL_EXERCISE_PREVIEW;
            }
            // When the intent type matches neither constant, the presenter's url is loaded as
            // given.
            mWebView.loadUrl(url);
        }

        @Override
        public void onGetH5PageVersionFailed() {
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadViewLayout() {
        rlMain = (RelativeLayout) findViewById(R.id.main_layout);
        lvLoading = (LoadingView) findViewById(R.id.loading);
        mClose = (ImageView) findViewById(R.id.close);

        // The presenter reports results back through iHomeworkView, which triggers the actual page
        // load.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);

        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras, because getExtras() is dereferenced directly
        // here.
        mIntentType = extras.getInt(KEY_INTENT_TYPE);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Downloads are not handled in-app. The URL is handed to whatever activity answers
        // ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 设置webView可以使用js交互
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        // With no network and no Wi-Fi, the WebView reads only from its cache, so pages never
        // visited before fail to load.
        if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY); // 不使用网络，只读取本地缓存数据
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
        }
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setDomStorageEnabled(true);


        // Under this name the page can call openModule, closePage, selectQuestion and onComplete.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "NativeInterface");
        mWebView.requestFocus();
        // Nothing is loaded until this version request answers. onReload repeats the same request
        // rather than reloading the WebView.
        homeworkPresenter.getH5PageVersion(1, "");

        lvLoading.setListener(new LoadingView.Listener() {

            @Override
            public void onReload() {
                homeworkPresenter.getH5PageVersion(1, "");
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        lvLoading.start();

        final ExerciseH5Bean h5Bean = (ExerciseH5Bean) extras.getSerializable(KEY_EXERCISE_H5_BEAN);
        // For example, with 3 question ids the stored preference decides whether the hint appears.
        // With 2 or fewer, mGuideShown stays true and no hint is shown.
        if (h5Bean != null && h5Bean.getAllQuestionsId() != null && h5Bean.getAllQuestionsId().size() > 2) {
            mGuideShown = mSPU.getBooleanValues("online_homework_exercise_content_first_hint", false);
        }

        if(h5Bean != null && h5Bean.getSelectedQuestionsId() != null)
        {
            mSelectedQuestionIds.addAll(h5Bean.getSelectedQuestionsId());
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openForeignLink returns false, the link loads in this WebView. Returning
                // true in every case stops the WebView's default handling.
                if (!UPUtility.openForeignLink(context, url, view.getUrl())) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("jimwind", "onPageFinished " + url);
                // This runs on every finished load, including later in-page navigations, so each
                // page receives the bean again. The JSON is percent-encoded before being placed
                // inside the quoted JavaScript argument.
                String exerciseBeanStr = JSON.toJSONString(h5Bean);
                String encodeStr = Uri.encode(exerciseBeanStr, "UTF-8");
                mWebView.loadUrl("javascript:initPraxis('" + encodeStr + "')");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load puts the loading view into its failed state, where onReload asks
                // the presenter again.
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back first walks WebView history. Only at the first page does the activity finish with
     * RESULT_OK, carrying copies of the question list and the selected ids.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Intent intent = new Intent();
            // This takes the same lock as selectQuestion, so a bridge call cannot change the lists
            // while they are being copied.
            synchronized (questionList) {
                intent.putExtra("question_list", new ArrayList<QuestionParamsBean>(questionList));
                intent.putExtra("selected_question_ids", new ArrayList<Long>(mSelectedQuestionIds));
            }
            setResult(Activity.RESULT_OK, intent);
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
            log("openModule json " + json);
            if (TextUtils.isEmpty(json)) {
                ToastUtil.show(context, "参数为空");
                return;
            }
            // Both values default to empty. Missing keys or malformed JSON leave them empty, and
            // UPUtility.openModule is still called with them.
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
            finish();
        }

        @JavascriptInterface
        public void selectQuestion(String json) {
            // 页面回调的题目选择状态
            log(json);
            // The record is upserted by question id. A known id only has its isSelected value
            // overwritten, and an unknown id adds the parsed bean itself.
            QuestionParamsBean bean = com.alibaba.fastjson.JSONObject.parseObject(json, QuestionParamsBean.class);
            synchronized (questionList) {
                boolean bExist = false;
                for (int i = 0; i < questionList.size(); i++) {
                    if (bean.getQuestionId() == questionList.get(i).getQuestionId()) {
                        questionList.get(i).setIsSelected(bean.getIsSelected());
                        bExist = true;
                        break;
                    }
                }

                if (!bExist) {
                    questionList.add(bean);
                }

                // An isSelected of 1 appends the id. Any other value removes only the first
                // matching occurrence.
                if(bean.getIsSelected() == 1)
                {
                    mSelectedQuestionIds.add(bean.getQuestionId());
                }
                else
                {
                    for (int i = 0; i < mSelectedQuestionIds.size(); i++) {
                        if (mSelectedQuestionIds.get(i).longValue() == bean.getQuestionId()) {
                            mSelectedQuestionIds.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        public void onComplete(String json) {
            Log.e("WST", "onComplete param == " + json);
            // error stays empty if the key is missing or the JSON fails to parse.
            String error = "";
            try {
                JSONObject jsonObj = new JSONObject(json);
                Iterator iterator = jsonObj.keys();
                String key;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    if ("error".equals(key)) {
                        error = jsonObj.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only "0" and "1" are acted on. Any other value leaves the loading view running.
            if ("0".equals(error)) {
                log("praxis load success");
                handler.sendEmptyMessage(MSG_LOAD_FINISH);
            } else if ("1".equals(error)){
                log("praxis load failed");
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }
    }

    // 日志输出已关闭
    private void log(String msg) {
    }
}
