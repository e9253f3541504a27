package com.up360.teacher.android.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.easemob.chatuidemo.db.TransferDbOpenHelper;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileItemBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application (the manifest's android:name). Holds the state the screens share: the cloud-disk
 * folder paths and selections, the running OSS transfers, the files of the upload and download
 * lists, and the chat account of the old message screens.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** Folders opened in the cloud disk / resource picker, root first. */
    public static List<IntentFolder> folderList = new ArrayList<IntentFolder>();
    /** Folders opened in the "move to" picker, root first. */
    public static List<IntentFolder> moveFolderList = new ArrayList<IntentFolder>();
    /** Resource files picked for an offline homework. */
    public static List<ResourceFileItemBean> resourceFileItemBeanList = new ArrayList<ResourceFileItemBean>();
    /** Cloud-disk files picked, by folder key ("search" for the search screen). */
    public static Map<String, List<ScDiscBean>> mapScDiscFileList = new LinkedHashMap<String, List<ScDiscBean>>();
    /** Upload id of each resumable upload, by object key. */
    public static Map<String, String> mUploadId = new ConcurrentHashMap<String, String>();

    /** Running OSS transfers by file URL; written from the OSS callback threads too. */
    public Map<String, OSSAsyncTask> mapOSSAsyncTask = new ConcurrentHashMap<String, OSSAsyncTask>();

    private final Set<String> listUpload = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> listDown = Collections.synchronizedSet(new LinkedHashSet<String>());
    private RespScIndexBean mRespScIndexBean;
    private String userName;
    private String password;

    /** Push payloads (UP360IntentService): what 0, obj the payload text. None is acted on. */
    private static final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("pushlog", "message " + msg.what + ": " + msg.obj);
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void sendMessage(Message msg) {
        sHandler.sendMessage(msg);
    }

    /**
     * Ends the session on this phone: not logged in and no user id any more, so the next request
     * that needs one opens Login (JsonBuildUtils). The login name stays for the login form. The
     * transfer-list helper, bound to the user, is dropped as Login drops it.
     */
    public void logout() {
        SharedPreferencesUtils spu = new SharedPreferencesUtils(this);
        spu.putBooleanValues("isLogin", false);
        spu.putStringValues("userId", "");
        SystemConstants.USER_ID = 0;
        userName = null;
        password = null;
        TransferDbOpenHelper.setInstance(null);
    }

    /** The signed-in user's id as stored at login ("" when nobody is signed in). */
    public String getLoginUserId() {
        return new SharedPreferencesUtils(this).getStringValues("userId");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RespScIndexBean getmRespScIndexBean() {
        return mRespScIndexBean;
    }

    public void setmRespScIndexBean(RespScIndexBean respScIndexBean) {
        this.mRespScIndexBean = respScIndexBean;
    }

    /** File URLs waiting in or running on the upload list. */
    public Set<String> getListUpload() {
        return listUpload;
    }

    public void addListUploadItem(String fileUrl) {
        listUpload.add(fileUrl);
    }

    public void removeListUploadItem(String fileUrl) {
        listUpload.remove(fileUrl);
    }

    public void removeListUpload(List<String> fileUrls) {
        listUpload.removeAll(fileUrls);
    }

    public void removeAllListUpload() {
        listUpload.clear();
    }

    /** File URLs waiting in or running on the download list. */
    public Set<String> getListDown() {
        return listDown;
    }

    public void addListDownItem(String fileUrl) {
        listDown.add(fileUrl);
    }

    public void removeListDownItem(String fileUrl) {
        listDown.remove(fileUrl);
    }

    public void removeListDown(List<String> fileUrls) {
        listDown.removeAll(fileUrls);
    }

    public void removeAllListDown() {
        listDown.clear();
    }
}
