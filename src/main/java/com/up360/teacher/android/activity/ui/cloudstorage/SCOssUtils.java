/*
 * Moves files between local storage and an OSS bucket for a cloud-disk feature, persists each
 * transfer's progress and status through TransferItemDao, and broadcasts changes on EventBus. Each
 * transfer builds an OSS client from an STS token cached per disc id and starts an async SDK task.
 * It registers that task in the application-wide mapOSSAsyncTask, keyed by object key for uploads
 * and by file URL for downloads; that map is how duplicate starts are refused and how tasks are
 * found for cancelling. SDK callbacks write status "1" while progressing, "3" on success and "2"
 * on failure, and "3" or any remove call unregisters the task and posts an EventTransferStatus
 * list. Registration and completion lock on the class, so a task whose callback has already run is
 * not added to the map afterward.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.event.EventDownSuccess;
import com.up360.teacher.android.bean.event.EventProgressUpdate;
import com.up360.teacher.android.bean.event.EventSCUploadSuccess;
import com.up360.teacher.android.bean.event.EventTransferStatus;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.SpUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * oss操作
 */
public class SCOssUtils {

    public static ClientConfiguration conf;
    /**
     * Shared scratch list of keys that the remove methods collect and hand to postMessage; it is
     * cleared at the start of each remove and again after posting, so it only holds keys for the
     * span of one synchronized call.
     */
    private static List<String> fileUrls = new ArrayList<>();

    public SCOssUtils() {
    }

    /**
     * Only the first task under a key is kept; a later task with the same key is dropped, and the
     * first stays the one that cancelling reaches.
     */
    private static void addOssAsyncTask(String key, OSSAsyncTask value) {
        LogUtils.e(key + "-------addOssAsyncTask-------" + value + "=======" + MyApplication.getInstance().mapOSSAsyncTask.get(key) + "==========" + MyApplication.getInstance().mapOSSAsyncTask.size() + "=====" + MyApplication.getInstance().mapOSSAsyncTask.containsKey(key));
        if (!isContainKey(key)) {
            MyApplication.getInstance().mapOSSAsyncTask.put(key, value);
        }
    }

    /**
     * Accepts null so the finally block can call it even when a stream was never opened, and
     * swallows IOException so a failed close cannot hide the original outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The size check only short-circuits an empty map to false; for a non-empty map the result is
     * plain containsKey.
     */
    public static boolean isContainKey(String key) {
        if (MyApplication.getInstance().mapOSSAsyncTask.size() > 0) {
            return MyApplication.getInstance().mapOSSAsyncTask.containsKey(key);
        } else {
            return false;
        }
    }

    /**
     * This cancels and unregisters the task and posts a status event, but only if the key was
     * registered. fileUrls is a shared static buffer and is cleared before and after posting; the
     * methods that fill and post it are synchronized, since the SDK ends each transfer on its own thread.
     */
    public static synchronized void removeOssAsyncTask(String key, String status) {
        fileUrls.clear();
        if (MyApplication.getInstance().mapOSSAsyncTask.get(key) != null) {
            (MyApplication.getInstance().mapOSSAsyncTask.get(key)).cancel();
            MyApplication.getInstance().mapOSSAsyncTask.remove(key);
            fileUrls.add(key);
        }
        postMessage(fileUrls, status);


    }

    /**
     * Batch form of removeOssAsyncTask: unregistered keys are skipped, and a single list event is
     * posted covering only the keys actually removed, e.g. keys [a, b] with only b registered
     * posts one status for b.
     */
    public static synchronized void removeOssAsyncTaskList(List<String> keys, String status) {
        fileUrls.clear();
        for (String key : keys) {
            if (MyApplication.getInstance().mapOSSAsyncTask.get(key) != null) {
                (MyApplication.getInstance().mapOSSAsyncTask.get(key)).cancel();
                MyApplication.getInstance().mapOSSAsyncTask.remove(key);
                fileUrls.add(key);
            }
        }
        postMessage(fileUrls, status);


    }

    /**
     * Posts the whole list as one EventBus event, so subscribers must accept a List of
     * EventTransferStatus rather than single events; all entries share the same status, and an
     * empty list posts nothing.
     */
    private static void postMessage(List<String> temps, String status) {
        if (temps.size() <= 0) {
            return;
        }
        List<EventTransferStatus> list1 = new ArrayList<>();
        for (String temp : temps) {
            list1.add(new EventTransferStatus(status, temp));
        }
        EventBus.getDefault().post(list1);
        // This clears fileUrls, which is the list every caller passes in as temps; the posted
        // list1 is a separate list and is unaffected.
        fileUrls.clear();
    }


    /**
     * Cancels every registered task, unregisters each one during the iteration, and posts status
     * "2" for all of them in one event.
     */
    public static synchronized void removeAllOssAsyncTask() {
        fileUrls.clear();
        for (Map.Entry<String, OSSAsyncTask> entry : MyApplication.getInstance().mapOSSAsyncTask.entrySet()) {
            entry.getValue().cancel();
            MyApplication.getInstance().mapOSSAsyncTask.remove(entry.getKey());
            fileUrls.add(entry.getKey());
        }
        postMessage(fileUrls, "2");

    }

    /**
     * A new OSSClient is built on every call from the token bean cached under discId: its
     * endpoint, the DES-decrypted access key id and secret, and its security token. Null comes
     * back when nothing is cached, when decryption throws, or when either key decrypts to an empty
     * string.
     */
    public static OSS getmOss(String discId) {
        RespStsTokenBean resp = (RespStsTokenBean) SpUtils.getObject(discId);
        if (resp == null) {
            return null;
        }
        String endPoint = resp.getEndPoint();
        String ACCESS_ID = "";
        String ACCESS_SECRET = "";
        // Both key fields go through the same DesUtils instance, and a failure in either returns
        // null rather than a client with half its credentials.
        try {
            DesUtils des = new DesUtils("YOUR_DES_KEY");
            ACCESS_ID = des.decrypt(resp.getAccessKeyId());
            ACCESS_SECRET = des.decrypt(resp.getAccessKeySecret());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        if (TextUtils.isEmpty(ACCESS_ID) || TextUtils.isEmpty(ACCESS_SECRET)) {
            return null;
        }

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ACCESS_ID, ACCESS_SECRET, resp.getSecurityToken());


        // This local conf shadows the static field, so each client gets its own settings: 30 000
        // ms connect and socket timeouts, 10 concurrent requests and 2 retries.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSS oss = new OSSClient(MyApplication.getInstance(), endPoint, credentialProvider, conf);
        OSSLog.enableLog();
        return oss;
    }

    /**
     * The request adds the OSS image-processing parameter for a fill-mode 140 by 140 thumbnail;
     * the caller still has to pass it to a client to obtain the signed URL, which expires after
     * expiredTimeInSeconds.
     */
    public static GeneratePresignedUrlRequest getOSSImageThumb(String bucketName, String objectKey, long expiredTimeInSeconds) {
        GeneratePresignedUrlRequest req = new GeneratePresignedUrlRequest(bucketName, objectKey, expiredTimeInSeconds);
        req.addQueryParameter("x-oss-process", "image/resize,m_fill,h_140,w_140");
        return req;
    }


    //批量上传
    public static void uploadFileList(List<TransferItemBean> scDiscBeanList, String userId) {
        // The item's file URL becomes the object key and its image URL the local file path,
        // following uploadSingleFile's parameter order; the token is looked up per item's disc id.
        for (TransferItemBean item : scDiscBeanList) {
            RespStsTokenBean resp = (RespStsTokenBean) SpUtils.getObject(item.getDiscId());
            uploadSingleFile(resp, item.getFileUrl(), item.getFileImageUrl(), item.getDiscPath(), item.getDiscId(), userId);
        }
    }

    //单文件上传，支持断点续传
    public static void uploadSingleFile(RespStsTokenBean respTemp, final String objectKey, final String fileUrl, final String discPath, final String discId, final String userId) {

        // The per-user record directory holds the SDK's resumable checkpoints, so a later upload
        // of the same key can pick up from the parts it already sent.
        final String recordDir = SCFileUtils.FILE_DOWN_LOAD_PATH + userId + File.separator + "oss_record/";
        File recordDirFile = new File(recordDir);
        if (!recordDirFile.exists()) {
            recordDirFile.mkdirs();
        }

        LogUtils.e("-------uploadSingleFile-------" + MyApplication.getInstance().mapOSSAsyncTask.containsKey(objectKey));

        // An existing entry under this key means a transfer for it is already registered, so no
        // second upload starts.
        if (MyApplication.getInstance().mapOSSAsyncTask.containsKey(objectKey)) {
            return;
        }

        File file = new File(fileUrl);


        // 创建断点上传请求，参数中给出断点记录文件的保存位置，需是一个文件夹的绝对路径

        LogUtils.e(respTemp.getBucketName() + "---------" + discPath);
        LogUtils.e(discPath + File.separator + fileUrl.substring(fileUrl.lastIndexOf("/") + 1) + "---------" + objectKey);

        ResumableUploadRequest request = new ResumableUploadRequest(respTemp.getBucketName(), objectKey, fileUrl, recordDir);


        // Keeping the multipart upload on cancel, together with the record directory, lets a
        // cancelled upload resume from its recorded parts instead of starting over.
        request.setDeleteUploadOnCancelling(false);
        // 设置上传过程回调
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                LogUtils.e("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize + "=====" + request.getObjectKey() + "===" + request.getUploadId() + "====" + fileUrl + "=====" + request.getUploadFilePath());
                // The upload id is tracked per object key in MyApplication.mUploadId, and the
                // heartbeat fires only when the id for this key is new or has changed. For
                // example, the first tick with id U1 fires once, later ticks with U1 stay silent,
                // and a restart that yields U2 fires again.
                if (MyApplication.mUploadId.containsKey(request.getObjectKey())) {
                    if (!MyApplication.mUploadId.get(request.getObjectKey()).equals(request.getUploadId())) {
                        MyApplication.mUploadId.put(request.getObjectKey(), request.getUploadId());
                        if (mOnDownLoadOrUploadListener != null) {
                            mOnDownLoadOrUploadListener.uploadingHeartBeat(request.getObjectKey(), request.getUploadId());
                        }
                    }
                } else {
                    MyApplication.mUploadId.put(request.getObjectKey(), request.getUploadId());
                    if (mOnDownLoadOrUploadListener != null) {
                        mOnDownLoadOrUploadListener.uploadingHeartBeat(request.getObjectKey(), request.getUploadId());
                    }
                }
                // Every progress tick writes the bytes sent and status "1" to the database and
                // posts an EventProgressUpdate tagged "upload".
                SCOssUtils.updateTransferItem(objectKey, currentSize, "1");
                EventBus.getDefault().post(new EventProgressUpdate(objectKey, totalSize, currentSize, "upload"));

            }
        });
        // getmOss returns null unless a token is cached under discId and both keys decrypt to
        // non-empty strings. The task is registered after the upload has started, unless it has
        // already ended on the SDK's thread.
        OSS oss = getmOss(discId);
        if (oss == null) {
            return;
        }
        // A one-element array lets the anonymous callbacks set the flag; it is read and written
        // only while holding the SCOssUtils class lock.
        final boolean[] ended = new boolean[1];
        OSSAsyncTask task = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                LogUtils.e("resumableUpload", "success!" + objectKey + "==fileUrl=" + fileUrl + "========request=" + request.getUploadFilePath() + "====result=" + result.getObjectKey() + "===" + result.getETag() + "=====mOnDownLoadOrUploadListener:" + mOnDownLoadOrUploadListener);
                if (mOnDownLoadOrUploadListener != null) {
                    mOnDownLoadOrUploadListener.uploadingFinish(result.getObjectKey(), result.getETag());
                }
                // Status "3" also unregisters the task through updateTransferItemStatus and
                // removeOssAsyncTask, which posts a "3" status event; setting the flag under the
                // same lock keeps the caller from registering a task that has already finished.
                synchronized (SCOssUtils.class) {
                    ended[0] = true;
                    SCOssUtils.updateTransferItemStatus(objectKey, "3");
                }
                // The relative name drops the "discPath/" prefix from the returned key, e.g. key
                // "a/b/c.png" with discPath "a/b" gives "c.png".
                EventBus.getDefault().post(new EventSCUploadSuccess(objectKey, "upload", result.getObjectKey().replace(discPath + "/", ""),result.getObjectKey(),result.getETag()));
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // removeOssAsyncTask is static synchronized on the same class lock; Java monitors
                // allow this thread to re-enter it.
                synchronized (SCOssUtils.class) {
                    ended[0] = true;
                    removeOssAsyncTask(objectKey, "2");
                }

                if (clientException != null) {
                    LogUtils.e(clientException.isCanceledException() + "=====onFailure====" + clientException.getMessage());
                }

                // Status "2" is persisted for client and service failures alike, cancellation
                // included.
                TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
                transferItemDao.updateTransferItemStatus(objectKey, "2");


                if (clientException != null) {
                    clientException.printStackTrace();
                }

                // Only service errors show a toast with the name after the last slash and drop the
                // item from the app's upload list; client-side failures leave it listed.
                if (serviceException != null) {
                    ToastUtils.showShort(request.getObjectKey().substring(request.getObjectKey().lastIndexOf("/") + 1) + "上传失败");
                    MyApplication.getInstance().removeListUploadItem(objectKey);
                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        // If either callback has already run, the flag is set and the task is not registered.
        synchronized (SCOssUtils.class) {
            if (!ended[0]) {
                addOssAsyncTask(objectKey, task);
            }
        }
    }

    //批量下载
    public static void downFileList(List<TransferItemBean> scDiscBeanList, String userId) {
        // Same per-item token lookup as uploadFileList, but the whole item is passed through
        // because the download needs its file URL, name, id and disc id.
        for (TransferItemBean item : scDiscBeanList) {
            RespStsTokenBean resp = (RespStsTokenBean) SpUtils.getObject(item.getDiscId());
            downSingleFile(resp, item, userId);
        }

    }

    //单文件下载
    public static void downSingleFile(final RespStsTokenBean respTemp, final TransferItemBean scDiscBean, final String userId) {

        boolean isExit = false;
        // Same duplicate guard as uploads, found by scanning the keys for this file URL.
        for (String key : MyApplication.getInstance().mapOSSAsyncTask.keySet()) {
            System.out.println(key);
            if (scDiscBean.getFileUrl().equals(key)) {
                isExit = true;
                break;
            }
        }

        if (isExit) {
            return;
        }

        File file = new File(SCFileUtils.FILE_DOWN_LOAD_PATH + userId + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }

        TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
        final TransferItemBean itemBean = transferItemDao.getTransferItemByFileUrl(scDiscBean.getFileUrl());

        // A stored row with status "3" marks a finished download, so nothing is fetched again.
        if (itemBean != null && "3".equals(itemBean.getFileStatus())) {
            return;
        }
        GetObjectRequest request = new GetObjectRequest(respTemp.getBucketName(), scDiscBean.getFileUrl());
        long downotherFlag = 0;
        // Resume rule: when a row exists and the local file exists, only bytes from the file's
        // current length to the end (-1) are requested, e.g. a 4096-byte partial file asks from
        // offset 4096. With no row or no file, the whole object is requested from 0.
        if (itemBean != null) {
            File file1 = new File(SCFileUtils.getSCStoragePath(scDiscBean.getFileUrl(), userId));
            if (file1.exists()) {
                downotherFlag = file1.length();
                request.setRange(new Range(downotherFlag, -1));
                // setRange(long startPosition, long endPosition)
            } else {
                request.setRange(new Range(0, -1));
            }
        } else {
            request.setRange(new Range(0, -1));
        }


        final long finalDownotherFlag = downotherFlag;
        request.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // The SDK reports sizes for the ranged response only, so the offset is added to
                // both. Resuming at 4096 with 1000 of 6000 remaining bytes received posts 5096 of
                // 10096.
                EventBus.getDefault().post(new EventProgressUpdate(request.getObjectKey(), finalDownotherFlag + totalSize, finalDownotherFlag + currentSize, "down"));
                updateTransferItem(scDiscBean.getFileUrl(), finalDownotherFlag + currentSize, "1");
            }
        });

        // With no client, the method returns before anything is registered or its status is
        // changed.
        OSS oss = getmOss(scDiscBean.getDiscId());
        if (oss == null) {
            return;
        }
        final boolean[] ended = new boolean[1];
        OSSAsyncTask task = oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = null;
                RandomAccessFile randomFile = null;
                try {
                    // The parent directory is the object key up to and including its last slash,
                    // mapped to the user's local storage path.
                    String path = SCFileUtils.getSCStoragePath(request.getObjectKey().substring(0, request.getObjectKey().lastIndexOf("/") + 1), userId);
                    File parentFile = new File(path);
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    String path2 = SCFileUtils.getSCStoragePath(request.getObjectKey(), userId);
                    // Mode "rw" opens without truncating, and seeking to the offset puts the new
                    // bytes right after the partial content already on disk.
                    randomFile = new RandomAccessFile(path2, "rw");
                    // 从已下载的长度处续写
                    randomFile.seek(finalDownotherFlag);
                    inputStream = result.getObjectContent();
                    byte[] buffer = new byte[1024];
                    int ins = -1;
                    while ((ins = inputStream.read(buffer)) != -1) {
                        randomFile.write(buffer, 0, ins);
                    }

                    randomFile.close();
                    inputStream.close();
                    // Status "3" unregisters the task as well; the flag is set under the lock for
                    // the same reason as in the upload path.
                    synchronized (SCOssUtils.class) {
                        ended[0] = true;
                        updateTransferItemStatus(scDiscBean.getFileUrl(), "3");
                    }
                    // Success announces the file id and the extension after the last dot in
                    // EventDownSuccess, then posts an EventSCUploadSuccess tagged "down".
                    ArrayList<RequestFileInfo> spaceFileIds = new ArrayList<>();

                    RequestFileInfo spaceFile = new RequestFileInfo();
                    spaceFile.setFileExt(scDiscBean.getFileName().substring(scDiscBean.getFileName().lastIndexOf(".") + 1));
                    spaceFile.setFileId(scDiscBean.getFileId());
                    spaceFileIds.add(spaceFile);

                    EventBus.getDefault().post(new EventDownSuccess(scDiscBean.getDiscId(), spaceFileIds));
                    EventBus.getDefault().post(new EventSCUploadSuccess(scDiscBean.getFileUrl(), "down", 0, scDiscBean.getFileName()));

                } catch (IOException e) {
                    e.printStackTrace();
                    synchronized (SCOssUtils.class) {
                        ended[0] = true;
                        removeOssAsyncTask(scDiscBean.getFileUrl(), "2");
                    }
                    updateTransferItemStatus(scDiscBean.getFileUrl(), "2");
                } finally {
                    closeQuietly(randomFile);
                    closeQuietly(inputStream);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // request.getObjectKey() is the file URL the request was built with, so this is
                // the same key used for registration.
                synchronized (SCOssUtils.class) {
                    ended[0] = true;
                    removeOssAsyncTask(request.getObjectKey(), "2");
                }
                TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
                transferItemDao.updateTransferItemStatus(request.getObjectKey(), "2");
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    ToastUtils.showShort(request.getObjectKey().substring(request.getObjectKey().lastIndexOf("/") + 1) + "下载失败");
                    // itemBean is null when no row existed before the download started, and then
                    // there is no list entry to remove.
                    if (itemBean != null) {
                        MyApplication.getInstance().removeListDownItem(itemBean.getFileUrl());
                    }

                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                }

            }
        });


        // Registers under the file URL only if no callback has already ended the transfer.
        synchronized (SCOssUtils.class) {
            if (!ended[0]) {
                addOssAsyncTask(scDiscBean.getFileUrl(), task);
            }
        }
    }

    /**
     * Saves a new row with status "0" and both timestamps in epoch seconds. For "down" the file
     * URL is the given path; otherwise it is discPath, a separator and the file name. The type
     * comes from the lowercased text after the last dot, looked up in SCFileUtils.getMapFiles(),
     * with "SC_FILE" as the fallback; a name without a dot is used whole.
     */
    public static void insertTransferItem(String upLoadFilePath, String upLoadFileName, String fileTotalSize, String fileDownSize, String fileDownOrUpload, String discPath, String discId, String dirId, String fileId, String fileImageUrl) {
        TransferItemBean transferItem = new TransferItemBean();
        transferItem.setFileName(upLoadFileName);
        transferItem.setInsertTime(String.valueOf(System.currentTimeMillis() / 1000));
        transferItem.setFileTotalSize(fileTotalSize);
        transferItem.setFileDownSize(fileDownSize);
        transferItem.setLastUpdateTime(String.valueOf(System.currentTimeMillis() / 1000));
        transferItem.setFileDownOrUpload(fileDownOrUpload);
        if ("down".equals(fileDownOrUpload)) {
            transferItem.setFileUrl(upLoadFilePath);
        } else {
            transferItem.setFileUrl(discPath + File.separator + upLoadFileName);
        }
        transferItem.setFileImageUrl(fileImageUrl);

        String upLoadFileName2 = upLoadFileName.substring(upLoadFileName.lastIndexOf(".") + 1).toLowerCase();

        if (SCFileUtils.getMapFiles().containsKey(upLoadFileName2)) {
            transferItem.setFileExt(SCFileUtils.getMapFiles().get(upLoadFileName2));
        } else {
            transferItem.setFileExt("SC_FILE");
        }

        transferItem.setFileStatus("0");

        transferItem.setDiscPath(discPath);

        // Maps the file type to a typeId, e.g. "SC_PDF" gives "3" and the fallback "SC_FILE" falls
        // through to "8".
        if ("SC_VIDEO".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("1");
        } else if ("SC_VOICE".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("2");
        } else if ("SC_DOC".equals(transferItem.getFileExt()) || "SC_XLS".equals(transferItem.getFileExt()) || "SC_PDF".equals(transferItem.getFileExt()) || "SC_PPT".equals(transferItem.getFileExt()) || "SC_TXT".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("3");
        } else if ("SC_PIC".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("4");
        } else if ("SC_EXE".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("5");
        } else if ("SC_RAR".equals(transferItem.getFileExt()) || "6".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("6");
        } else if ("SC_FOLDERS".equals(transferItem.getFileExt())) {
            transferItem.setTypeId("7");
        } else {
            transferItem.setTypeId("8");
        }


        transferItem.setDiscId(discId);
        transferItem.setDirId(dirId);
        transferItem.setFileId(fileId);

        TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
        transferItemDao.saveTransferItem(transferItem);

        LogUtils.e(transferItem.toString() + "----insertTransferItem--");
    }

    /**
     * Writes a partial bean carrying only the URL, the downloaded size, the update time and the
     * status; with status "3" the task is unregistered before the database write. Progress
     * callbacks call this on every tick.
     */
    public static void updateTransferItem(String upLoadFilePath, long fileDownSize, String fileStatus) {
        TransferItemBean transferItem = new TransferItemBean();
        transferItem.setFileUrl(upLoadFilePath);
        transferItem.setFileDownSize(String.valueOf(fileDownSize));
        transferItem.setLastUpdateTime(String.valueOf(System.currentTimeMillis() / 1000));
        transferItem.setFileStatus(fileStatus);
        if ("3".equals(fileStatus)) {
            removeOssAsyncTask(upLoadFilePath, fileStatus);
        }
        TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
        transferItemDao.updateTransferItem(transferItem);
    }


    /**
     * Only URL and status are written; with status "3" the task is unregistered after the database
     * write, the reverse of updateTransferItem's order.
     */
    public static void updateTransferItemStatus(String upLoadFilePath, String fileStatus) {
        TransferItemBean transferItem = new TransferItemBean();
        transferItem.setFileUrl(upLoadFilePath);
        transferItem.setFileStatus(fileStatus);
        TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
        transferItemDao.updateTransferItemStatus(transferItem);
        if ("3".equals(fileStatus)) {
            removeOssAsyncTask(upLoadFilePath, fileStatus);
        }

    }

    /**
     * The stored status of the file URL, or null when no row is stored for it.
     */
    public static String getTransferItemStatus(String upLoadFilePath) {
        TransferItemDao transferItemDao = new TransferItemDao(MyApplication.getInstance());
        TransferItemBean item = transferItemDao.getTransferItemByFileUrl(upLoadFilePath);
        return item == null ? null : item.getFileStatus();
    }


    /**
     * Upload callbacks are invoked from the SDK's completion and progress threads, so
     * implementations must not assume the UI thread.
     */
    public interface OnDownLoadOrUploadListener {
        void downloadingFinish(String key, ArrayList<RequestFileInfo> obj);

        void uploadingFinish(String key, String ETag);

        void uploadingHeartBeat(String key, String s);
    }

    /**
     * A static field set through an instance setter, so the last listener set through any instance
     * receives every transfer's callbacks; null turns them off.
     */
    public static OnDownLoadOrUploadListener mOnDownLoadOrUploadListener;


    public OnDownLoadOrUploadListener getmOnDownLoadOrUploadListener() {
        return mOnDownLoadOrUploadListener;
    }

    public void setmOnDownLoadOrUploadListener(OnDownLoadOrUploadListener mOnDownLoadOrUploadListener) {
        SCOssUtils.mOnDownLoadOrUploadListener = mOnDownLoadOrUploadListener;
    }

    /**
     * The expiry string is turned into a number by SCUtils.getTimeToLong and compared against
     * currentTimeMillis; the token counts as valid only with more than 3000 ms left, e.g. 2 s left
     * gives false. A non-numeric result makes Long.parseLong throw.
     */
    public static boolean isOssValid(String stsExpiration) {
        long stsExpirationLong = Long.parseLong(SCUtils.getTimeToLong(stsExpiration));
        long currentTime = System.currentTimeMillis();
        LogUtils.e(stsExpirationLong + "-------isOssValid--------" + currentTime + "=====" + stsExpiration + "============" + (stsExpirationLong - currentTime));
        if (stsExpirationLong - currentTime > 3 * 1000) {
            return true;
        }
        return false;
    }


    /**
     * True when fewer than 120 000 ms remain, expired tokens included. The window is wider than
     * isOssValid's, so a token with 60 s left is still valid but already due for renewal.
     */
    public static boolean isNeedUploadOss(String stsExpiration) {
        long stsExpirationLong = Long.parseLong(SCUtils.getTimeToLong(stsExpiration));
        long currentTime = System.currentTimeMillis();
        if (stsExpirationLong - currentTime < 2 * 60 * 1000) {
            return true;
        }
        return false;
    }
}
