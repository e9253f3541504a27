/*
 * Bridges calls from an H5 page to native screens. Each js-prefixed method takes a JSON string,
 * usually with a "moduleName" key and a nested "params" object. It copies the keys it recognises
 * into locals that start at defaults, then acts through the JavaScriptCallback, the Activity,
 * UPUtility or the SharedPreferencesUtils store. A JSONException is printed and swallowed, so the
 * action still runs with the defaults plus any values read before the failure. openModule, share
 * and isHiddenBackButton read their keys at the top level instead. The Activity, store, callback
 * and the cached app and device strings are set in the constructor and shared by every method.
 */
package com.up360.teacher.android.activity.ui.h5;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.SystemInfoUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class that holds the bridge state. It declares no abstract methods, and it also serves as
 * the Callback of its own handler.
 */
public abstract class JavaScriptLocalObjectBase implements Handler.Callback {

    private static final String LOG_TAG = "h5bridge";

    private static final String MODULE_NAME = "moduleName";

    /**
     * Key of the nested object that carries the arguments in the js-prefixed methods. The flat
     * methods openModule, share and isHiddenBackButton never look under it.
     */
    private static final String PARAMS = "params";

    /**
     * Key of the target module code. jsOpenModule reads it under params; openModule reads it at
     * the top level.
     */
    private static final String MODULE_CODE = "moduleCode";

    /**
     * Public, so other code can post to it. Plain Messages sent to it are routed through
     * handleMessage below.
     */
    public Handler handler;

    private Activity activity;

    /**
     * Backing store for jsGetStorageByPhone and jsSetStorageByPhone. Both methods prefix page keys
     * with webview_storage_prev_.
     */
    private SharedPreferencesUtils mSPU;

    /**
     * Receives most UI actions. Every call on it is null-checked, so with a null callback those
     * actions are skipped while the rest of each method, such as toasts and Activity calls, still
     * runs.
     */
    private JavaScriptCallback mCallback;

    private String mAppInfo = "";

    private String mDeviceInfo = "";

    public JavaScriptLocalObjectBase(Activity activity,
                                     SharedPreferencesUtils preferencesUtils,
                                     JavaScriptCallback callback) {
        this.activity = activity;
        // Both info strings are computed once, here. jsGetAppInfo and jsGetDeviceInfo return these
        // cached copies, so later changes are not reflected.
        mAppInfo = SystemInfoUtils.getAppInfo();
        mDeviceInfo = SystemInfoUtils.getDeviceInfo(activity);
        mSPU = preferencesUtils;
        mCallback = callback;
        // Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread; otherwise Handler throws.
        this.handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Js 页面init调用 这里做页面加载页面
     */
    public void jsInit(String jsParam) {
        LogUtil.e(LOG_TAG, "jsInit param " + jsParam);
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded. An empty string, which JSONObject rejects with a
        // JSONException, still reports loading as finished.
        if (mCallback != null) {
            mCallback.loadingFinished();
        }
    }

    /**
     * Js 页面close调用 这里做页面关闭
     */
    public void jsClose(String jsParam) {
        LogUtil.e(LOG_TAG, "jsClose param " + jsParam);
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Finishes even when the JSON failed to parse; nothing in the parameter can stop the page
        // from closing.
        activity.finish();// 关闭当前页面
    }

    /**
     * Js 设置返回是否可用
     */
    public void jsSetBackEnabled(String jsParam) {
        LogUtil.e(LOG_TAG, "jsSetBackEnabled param " + jsParam);
        // Defaults to false, so a missing params.enabled or a parse failure passes false to
        // setBackEnable.
        boolean isEnabled = false;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    // getJSONObject throws if "params" is not an object. That ends the loop, and
                    // the caught exception leaves isEnabled at false.
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("enabled".equals(key2)) {
                            // getBoolean also accepts the strings "true" and "false", so
                            // {"params":{"enabled":"true"}} enables back just like a JSON boolean
                            // would.
                            isEnabled = paramsJson.getBoolean("enabled");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCallback != null) {
            mCallback.setBackEnable(isEnabled);
        }
    }

    /**
     * Js 页面截图调用
     */
    public void jsScreenshot(String jsParam) {
        LogUtil.e(LOG_TAG, "jsScreenshot param " + jsParam);
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Js 页面分享调用
     */
    public void jsShare(String jsParam) {
        LogUtil.e(LOG_TAG, "jsShare param " + jsParam);
        String title = "";
        String content = "";
        String url = "";
        String image = "";
        String urlShort = "";
        String titleWeixinCircle = "";
        // Both lists keep array order. A non-array "images" or "platformTypes" value throws
        // JSONException, which stops parsing and keeps whatever fields were read before it.
        ArrayList<String> shareImages = new ArrayList<>();
        ArrayList<String> shareTypes = new ArrayList<>();
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("title".equals(key2)) {
                            title = paramsJson.getString("title");
                        } else if ("content".equals(key2)) {
                            content = paramsJson.getString("content");
                        } else if ("url".equals(key2)) {
                            url = paramsJson.getString("url");
                        } else if ("urlShort".equals(key2)) {
                            urlShort = paramsJson.getString("urlShort");
                        } else if ("image".equals(key2)) {
                            image = paramsJson.getString("image");
                        } else if ("images".equals(key2)) {
                            JSONArray images = paramsJson.getJSONArray(key2);
                            for (int i1 = 0; i1 < images.length(); i1++) {
                                shareImages.add(images.getString(i1));
                            }
                        } else if ("platformTypes".equals(key2)) {
                            JSONArray images = paramsJson.getJSONArray(key2);
                            for (int i1 = 0; i1 < images.length(); i1++) {
                                shareTypes.add(images.getString(i1));
                            }
                        } else if ("titleWeixinCircle".equals(key2)) {
                            titleWeixinCircle = paramsJson.getString("titleWeixinCircle");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any image wins. A non-empty images list goes to downloadImages with the platform list,
        // and title, content, url and the other text fields are dropped. A ShareBean is built only
        // when there are no images. For example, images ["a.png"] plus a title sends just the
        // one-item list.
        if (shareImages.size() > 0) {
            if (mCallback != null) {
                mCallback.downloadImages(shareImages, shareTypes);
            }
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            shareBean.setUrlShort(urlShort);
            shareBean.setTitleWeixinCircle(titleWeixinCircle);
            if (mCallback != null) {
                mCallback.setShareData(shareBean, shareTypes);
            }
        }
    }

    /**
     * Js 页面分享到某端调用
     */
    public void jsShareToPlatform(String jsParam) {
        LogUtil.e(LOG_TAG, "jsShareToPlatform param " + jsParam);
        String title = "";
        String content = "";
        String url = "";
        String image = "";
        String urlShort = "";
        String titleWeixinCircle = "";
        // A single target platform as a string, unlike the platformTypes list in jsShare. It stays
        // empty when absent and is still passed to the callback.
        String platformType = "";
        ArrayList<String> shareImages = new ArrayList<>();
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("title".equals(key2)) {
                            title = paramsJson.getString(key2);
                        } else if ("content".equals(key2)) {
                            content = paramsJson.getString(key2);
                        } else if ("url".equals(key2)) {
                            url = paramsJson.getString(key2);
                        } else if ("urlShort".equals(key2)) {
                            urlShort = paramsJson.getString(key2);
                        } else if ("image".equals(key2)) {
                            image = paramsJson.getString(key2);
                        } else if ("images".equals(key2)) {
                            JSONArray images = paramsJson.getJSONArray(key2);
                            for (int i1 = 0; i1 < images.length(); i1++) {
                                shareImages.add(images.getString(i1));
                            }
                        } else if ("titleWeixinCircle".equals(key2)) {
                            titleWeixinCircle = paramsJson.getString(key2);
                        } else if ("platformType".equals(key2)) {
                            platformType = paramsJson.getString(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same split as jsShare, but it uses the callback methods that take one platformType
        // string: downloadImages when there are images, otherwise share with a ShareBean.
        if (shareImages.size() > 0) {
            if (mCallback != null) {
                mCallback.downloadImages(shareImages, platformType);
            }
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            shareBean.setUrlShort(urlShort);
            shareBean.setTitleWeixinCircle(titleWeixinCircle);
            if (mCallback != null) {
                mCallback.share(shareBean, platformType);
            }
        }
    }

    /**
     * Js 页面跳转
     */
    public void jsOpenModule(String jsParam) {
        LogUtil.e(LOG_TAG, "jsOpenModule param " + jsParam);
        String moduleCode = "";
        String redirect = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if (MODULE_CODE.equals(key2)) {
                            moduleCode = paramsJson.getString(key2);
                        } else if ("userId".equals(key2)) {
                            paramsJson.getString("userId");
                        } else if ("redirect".equals(key2)) {
                            redirect = paramsJson.getString("redirect");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called even when moduleCode or redirect were not found, in which case empty strings are
        // passed. Only params.moduleCode and params.redirect reach this call.
        UPUtility.openModule(activity, moduleCode, redirect);
    }

    /**
     * Reads params.visible with a default of false and hands it to the callback's
     * setBackBtnEnable, so a missing key or a parse failure passes false.
     */
    public void jsSetCloseButtonVisible(String jsParam) {
        LogUtil.e(LOG_TAG, "jsSetCloseButtonVisible param " + jsParam);
        boolean isVisible = false;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("visible".equals(key2)) {
                            isVisible = paramsJson.getBoolean(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(mCallback + "-------setBackBtnEnable-----" + isVisible);
        if (mCallback != null) {
            mCallback.setBackBtnEnable(isVisible);
        }
    }

    /**
     * Only a false visible has an effect here, by asking the callback for fullscreen; visible true
     * does nothing in this method. A missing key or parse failure counts as false and also
     * triggers fullscreen.
     */
    public void jsSetStatusBarVisible(String jsParam) {
        LogUtil.e(LOG_TAG, "jsSetStatusBarVisible param " + jsParam);
        boolean isVisible = false;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("visible".equals(key2)) {
                            isVisible = paramsJson.getBoolean(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCallback != null) {
            if (!isVisible) {
                mCallback.fullscreen();
            }
        }
    }

    public void jsLoadProgress(String jsParam) {
        LogUtil.e(LOG_TAG, "jsLoadProgress param " + jsParam);
        int total = 0;
        int loaded = 0;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("total".equals(key2)) {
                            total = paramsJson.getInt(key2);
                        } else if ("loaded".equals(key2)) {
                            loaded = paramsJson.getInt(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The toast appears whether or not a callback is set.
        ToastUtil.show(activity, "load " + loaded + "/" + total);
        if (mCallback != null) {
            // Maps page loading onto the upper half of the progress range: 50 plus half the loaded
            // fraction, truncated by the int cast. Float division keeps the fraction, where int
            // division would turn 3/4 into 0. For example, loaded 3 of total 4 gives 50 + (int)
            // 37.5 = 87; loaded equal to total gives 100, and loaded 0 gives 50.
            int progress = 50 + (int) (50 * Float.valueOf(loaded) / Float.valueOf(total));
            mCallback.loadProgress(progress);
        }
    }


    public String jsGetStorageByPhone(String jsParam) {
        LogUtil.e(LOG_TAG, "jsGetStorageByPhone param " + jsParam);
        String storageKey = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    // moduleName is skipped without reading its value. Any other unknown top-level
                    // key is ignored by the check below.
                    continue;
                }
                if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("storageKey".equals(key2)) {
                            storageKey = paramsJson.getString(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Page key "score" maps to store key webview_storage_prev_score; without a storageKey the
        // bare prefix alone is looked up. The value is returned directly, so the page gets it as
        // the result of its bridge call.
        String value = mSPU.getStringValues("webview_storage_prev_" + storageKey);
        UPUtility.loge(LOG_TAG, "jsGetStorageByPhone value " + value);
        return value;
    }

    public void jsSetStorageByPhone(String jsParam) {
        LogUtil.e(LOG_TAG, "jsSetStorageByPhone param " + jsParam);
        String storageKey = "";
        String storageValue = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    continue;
                }
                if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("storageKey".equals(key2)) {
                            storageKey = paramsJson.getString(key2);
                        } else if ("storageValue".equals(key2)) {
                            // getString converts non-string values, so a numeric storageValue 5 is
                            // stored as the text "5".
                            storageValue = paramsJson.getString(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Writes even when parsing failed. A call whose JSON cannot be parsed stores an empty
        // string under the bare prefix key.
        mSPU.putStringValues("webview_storage_prev_" + storageKey, storageValue);
        UPUtility.loge(LOG_TAG, "setStorageByPhone key/value webview_storage_prev_" + storageKey + "/" + storageValue);
    }


    public void jsSetScreenOrientation(String jsParam) {
        LogUtil.e(LOG_TAG, "jsSetScreenOrientation param " + jsParam);
        String orientation = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("orientation".equals(key2)) {
                            orientation = paramsJson.getString(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getString turns a JSON number into text, so both "1" and 1 select landscape. Anything
        // else, including 1.0 (which becomes "1.0"), a missing key or a parse failure, selects
        // portrait.
        if ("1".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public String jsGetDeviceInfo(String jsParam) {
        LogUtil.e(LOG_TAG, "jsGetDeviceInfo param " + jsParam);
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the string cached at construction; the parameter is only logged and parsed and
        // does not change the result.
        return mDeviceInfo;// 返回该设备的设备信息字符串
    }

    public String jsGetAppInfo(String jsParam) {
        LogUtil.e(LOG_TAG, "jsGetAppInfo param " + jsParam);
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mAppInfo;
    }

    /**
     * Js 页面播放视频
     */
    public void jsPlayVideo(String jsParam) {
        LogUtil.e(LOG_TAG, "jsPlayVideo param " + jsParam);
        // TextUtils.isEmpty treats null and an empty string alike, so both are rejected with a
        // toast before any parsing.
        if (TextUtils.isEmpty(jsParam)) {
            ToastUtil.show(activity,"参数为空");
            return;
        }
        String videoUrl = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("url".equals(key2)) {
                            videoUrl = paramsJson.getString(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also stops when params.url was absent or empty or the JSON failed to parse, so
        // VideoPlay.start is only ever given a non-empty URL.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.show(activity,"视频地址为空");
            return;
        }
        VideoPlay.start(activity, videoUrl);
    }

    /**
     * Js 页面设置头部
     */
    public void jsSetAppHeaderVisible(String jsParam) {
        LogUtil.e(LOG_TAG, "jsSetAppHeaderVisible param " + jsParam);
        boolean visible = false;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("visible".equals(key2)) {
                            visible = paramsJson.getBoolean(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // visible defaults to false, so a missing key or parse failure passes false to
        // setTitleVisibility.
        if (mCallback != null) {
            mCallback.setTitleVisibility(visible);
        }
    }

    /**
     * Js 页面跳转H5页面调用
     */
    public void jsToH5Page(String jsParam) {
        LogUtil.e(LOG_TAG, "jsToH5Page param " + jsParam);
        String url = "";
        String h5Data = "";
        String title = "";
        // Defaults passed on when keys are missing: orientation 0, all three visibility flags
        // false, and empty url, h5Data and title.
        int orientation = 0;
        boolean appHeadVisible = false;
        boolean statusBarVisible = false;
        boolean closeButtonVisible = false;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("url".equals(key2)) {
                            url = paramsJson.getString(key2);
                        } else if ("h5Data".equals(key2)) {
                            h5Data = paramsJson.getString(key2);
                        } else if ("title".equals(key2)) {
                            title = paramsJson.getString(key2);
                        } else if ("orientation".equals(key2)) {
                            // Read with getInt, unlike the string comparison in
                            // jsSetScreenOrientation. getInt also accepts numeric strings such as
                            // "1", while a non-numeric value throws and stops parsing with the
                            // remaining fields left at their defaults.
                            orientation = paramsJson.getInt(key2);
                        } else if ("appHeadVisible".equals(key2)) {
                            appHeadVisible = paramsJson.getBoolean(key2);
                        } else if ("statusBarVisible".equals(key2)) {
                            statusBarVisible = paramsJson.getBoolean(key2);
                        } else if ("closeButtonVisible".equals(key2)) {
                            closeButtonVisible = paramsJson.getBoolean(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCallback != null) {
            // Every parsed value is passed on unchecked; this method does not interpret
            // orientation or the flags for the new page.
            mCallback.open(url, h5Data, title, orientation, appHeadVisible, statusBarVisible, closeButtonVisible);
        }
    }

    /**
     * Js 页面返回H5页面调用
     */
    public void jsBackH5Page(String jsParam) {
        LogUtil.e(LOG_TAG, "jsBackH5Page param " + jsParam);
        String h5Data = "";
        int orientation = 0;
        boolean appHeadVisible = false;
        boolean statusBarVisible = false;
        boolean closeButtonVisible = false;
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("h5Data".equals(key2)) {
                            h5Data = paramsJson.getString(key2);
                        } else if ("orientation".equals(key2)) {
                            orientation = paramsJson.getInt(key2);
                        } else if ("appHeadVisible".equals(key2)) {
                            appHeadVisible = paramsJson.getBoolean(key2);
                        } else if ("statusBarVisible".equals(key2)) {
                            statusBarVisible = paramsJson.getBoolean(key2);
                        } else if ("closeButtonVisible".equals(key2)) {
                            closeButtonVisible = paramsJson.getBoolean(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCallback != null) {
            // Same fields and defaults as jsToH5Page without url and title, handed to the
            // callback's back method.
            mCallback.back(h5Data, orientation, appHeadVisible, statusBarVisible, closeButtonVisible);
        }
    }

    /**
     * Js 查看作业详情H5页面
     */
    public void jsGoHomeworkDetails(String jsParam) {
        LogUtil.e(LOG_TAG, "jsGoHomeworkDetails param " + jsParam);
        String homeworkId = "";
        String type = "";
        String subType = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (MODULE_NAME.equals(key)) {
                    jsonParam.getString(key);
                } else if (PARAMS.equals(key)) {
                    JSONObject paramsJson = jsonParam.getJSONObject(key);
                    for (Iterator<?> paramsIterator = paramsJson.keys(); paramsIterator.hasNext(); ) {
                        String key2 = (String) paramsIterator.next();
                        if ("homeworkId".equals(key2)) {
                            homeworkId = paramsJson.getString(key2);
                        } else if ("homeworkType".equals(key2)) {
                            type = paramsJson.getString(key2);
                        } else if ("homeworkSubType".equals(key2)) {
                            subType = paramsJson.getString(key2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCallback != null) {
            try {
                // homeworkId arrives as a string and is parsed here, so "123" becomes 123L. An
                // empty or non-numeric id throws NumberFormatException, which is caught, so
                // openHomework is not called. The catch also swallows a NumberFormatException
                // thrown from inside openHomework.
                mCallback.openHomework(Long.valueOf(homeworkId), type, subType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到原生页面
     */
    public void openModule(String jsParam) {
        LogUtil.e(LOG_TAG, "openModule json " + jsParam);
        if (TextUtils.isEmpty(jsParam)) {
            ToastUtil.show(activity, "参数为空");
            return;
        }
        String moduleCode = "";
        String redirect = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // Flat form of jsOpenModule: moduleCode and url sit at the top level, and url is
                // passed on as the redirect argument.
                if (MODULE_CODE.equals(key)) {
                    moduleCode = jsonParam.getString(key);
                } else if ("url".equals(key)) {
                    redirect = jsonParam.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached with empty strings when keys are missing or the JSON is malformed; only an empty
        // or null jsParam returns early.
        UPUtility.openModule(activity, moduleCode, redirect);
    }

    /**
     * 关闭当前页面
     */
    public void closePage() {
        // Finishes the Activity directly, with no parsing and no callback.
        activity.finish();
    }


    /**
     * 分享功能
     */
    public void share(String jsParam) {
        LogUtil.e(LOG_TAG, "share param " + jsParam);
        String title = "";
        String content = "";
        String url = "";
        String image = "";
        String urlShort = "";
        ArrayList<String> shareImages = new ArrayList<>();
        ArrayList<String> shareTypes = new ArrayList<>();
        try {
            // Flat form of jsShare: title, content, url, image, images, urlShort and platformTypes
            // are top-level keys, and titleWeixinCircle is not read.
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if ("title".equals(key)) {
                    title = jsonParam.getString(key);
                } else if ("content".equals(key)) {
                    content = jsonParam.getString(key);
                } else if ("url".equals(key)) {
                    url = jsonParam.getString(key);
                } else if ("image".equals(key)) {
                    image = jsonParam.getString(key);
                } else if ("images".equals(key)) {
                    JSONArray images = jsonParam.getJSONArray(key);
                    for (int i = 0; i < images.length(); i++) {
                        shareImages.add(images.getString(i));
                    }
                } else if ("urlShort".equals(key)) {
                    urlShort = jsonParam.getString(key);
                } else if ("platformTypes".equals(key)) {
                    JSONArray images = jsonParam.getJSONArray(key);
                    for (int i = 0; i < images.length(); i++) {
                        shareTypes.add(images.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same branch as jsShare: any image sends the image list to downloadImages and the text
        // fields go unused.
        if (shareImages.size() > 0) {
            if (mCallback != null) {
                mCallback.downloadImages(shareImages, shareTypes);
            }
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            shareBean.setUrlShort(urlShort);
            if (mCallback != null) {
                mCallback.setShareData(shareBean, shareTypes);
            }
        }
    }


    /**
     * 设置头部是否可见
     */
    public void isHiddenBackButton(String jsParam) {
        // The result goes to setTitleVisibility, not to a back-button call. Empty or null input
        // only shows a toast.
        if (TextUtils.isEmpty(jsParam)) {
            ToastUtil.show(activity, "参数为空");
            return;
        }
        String hidden = "";
        try {
            JSONObject jsonParam = new JSONObject(jsParam);
            for (Iterator<?> iterator = jsonParam.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if ("hidden".equals(key)) {
                    // getString converts values to text, so a number 1 becomes "1" and hides the
                    // title, while true becomes "true" and shows it. A missing key or parse
                    // failure leaves hidden empty, which also shows the title.
                    hidden = jsonParam.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mCallback != null) {
            // hidden为1时隐藏，其他值显示
            mCallback.setTitleVisibility("1".equals(hidden)?false:true);
        }
    }

    /**
     * WebView截屏
     */
    public void captureWebView(WebView webView){
        // capturePicture records the whole document shown in the WebView, so the bitmap takes the
        // full content size. At ARGB_8888 each pixel needs 4 bytes, so a 1080 by 5000 page needs
        // about 21.6 MB.
        Picture snapShot = webView.capturePicture();
        // Bitmap.createBitmap throws IllegalArgumentException when the content width or height is
        // zero.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        save(bmp);
        if (mCallback != null) {
            // The callback receives Base64 JPEG text rather than the Bitmap. JPEG has no alpha
            // channel, so transparency does not survive the conversion.
            mCallback.onScreenShot(bitmapToBase64(bmp));
        }
    }

    private static void save(Bitmap bitmap) {
    }

    /**
     * 截屏，返回一个bitmap
     */
    public static Bitmap capture(Activity activity) {
        // 得到主window的DecorView
        View decorView = activity.getWindow().getDecorView();
        // Enables and builds the DecorView's drawing cache; the cache is left enabled after this
        // method returns.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap;
        // getDrawingCache may return null when the cache cannot be built. The returned Bitmap
        // belongs to the view's cache, so a later rebuild or destroyDrawingCache can invalidate
        // it.
        bitmap = decorView.getDrawingCache();
        save(bitmap);
        return bitmap;
    }

    public static String bitmapToBase64(Bitmap bitmap) {

        // Stays null for a null bitmap, and also when an IOException is caught.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting and yields the largest output.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect. The second flush and close in the finally block likewise have no
                // effect.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT pads with = and inserts a line break after every 76 output
                // characters. For example, 3000 JPEG bytes become 4000 characters plus those line
                // breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
