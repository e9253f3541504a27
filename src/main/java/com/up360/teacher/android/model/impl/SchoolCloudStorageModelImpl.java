/*
 * Sends the school cloud-disk requests to the server and turns each reply into a call on one
 * listener. Each request method fills a parameter map and has JsonBuildUtils wrap it with the
 * endpoint path. It then posts the result as the moJson body field through HttpNewUtils, tagged
 * with an R.id constant and the inherited handler. handleMessage switches on that same R.id as
 * msg.what and checks the result code. It parses the String payload with Gson where one is
 * expected and calls the matching listener method. The constructor's context and listener are
 * shared by every request, and the user id is read from sharedPreferencesUtils each time a request
 * sends one.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.cloudstorage.RequestAfterFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespCloudDiskHeartBeatResult;
import com.up360.teacher.android.bean.cloudstorage.RespScBaseInfoBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDiscListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDownRecordListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScFileType;
import com.up360.teacher.android.bean.cloudstorage.RespScFolderListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.RespScSearchResult;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.model.interfaces.SchoolCloudStorageModel;
import com.up360.teacher.android.presenter.interfaces.OnSchoolCloudStorageListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request and its reply are joined only by one R.id value: the request hands it to
 * HttpNewUtils and handleMessage uses it as a case label. Adding an endpoint therefore needs an id
 * used in both places and a listener method to receive the result.
 */
public class SchoolCloudStorageModelImpl extends BaseModelImpl implements SchoolCloudStorageModel {

    /**
     * Passed to JsonBuildUtils, HttpNewUtils and ToastUtil on every request and reply, and kept as
     * given for the life of this object.
     */
    private Context context;
    /**
     * Receives every success callback. Only the token request also reports a failure, through
     * onFaild, and only when the result code is 100.
     */
    private OnSchoolCloudStorageListener schoolCloudStorageListener;

    /**
     * handler and sharedPreferencesUtils are not declared in this class, so they come from
     * BaseModelImpl, which is built from the same context stored here.
     */
    public SchoolCloudStorageModelImpl(Context context, OnSchoolCloudStorageListener listener) {
        super(context);
        this.context = context;
        this.schoolCloudStorageListener = listener;
    }

    /**
     * Requests a token for the cloud-disk bucket, which handleMessage later parses into
     * RespStsTokenBean. isLoading goes straight to setLoading, so the caller decides whether a
     * loading indicator shows.
     */
    @Override
    public void getStsTokenByBucket(String moduleCode, String subId, boolean isLoading) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        datas.put("moduleCode", "clouddisk");
        datas.put("subId", subId);
        RequestParams requestParams = new RequestParams();
        // The endpoint path appears twice in every request, here and in the HttpNewUtils
        // constructor. Changing an endpoint means editing both strings.
        String json = JsonBuildUtils.getConsMapJson("/um/oss/getStsTokenByBucket", datas, context);
        requestParams.addBodyParameter("moJson", json);
        // The fastjson TypeReference asks for ResponseResult with a raw String payload. Turning
        // that String into a bean is left to handleMessage, which uses Gson.
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/oss/getStsTokenByBucket", R.id.sc_getStsTokenByBucket, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(isLoading);
        utils.httpPost();
    }


    /**
     * Sends an empty parameter map, so only what getConsMapJson builds from the path and context
     * goes out. setLoading is not called, so the HttpNewUtils default applies.
     */
    @Override
    public void getBaseInfo() {
        Map<String, Object> datas = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/getBaseInfo", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/getBaseInfo", R.id.sc_getBaseInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.httpPost();
    }


    /**
     * Also sends an empty map. handleMessage expects a list in reply and parses it into
     * RespScFileType items. Loading is switched off explicitly.
     */
    @Override
    public void getTypeListIdConfig() {
        Map<String, Object> datas = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/getTypeListIdConfig", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/getTypeListIdConfig", R.id.sc_getTypeListIdConfig, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(false);
        utils.httpPost();
    }

    /**
     * Sends an empty map. The reply becomes a RespScIndexBean passed to indexSuccess.
     */
    @Override
    public void index(boolean isLoading) {
        Map<String, Object> datas = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/index", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/index", R.id.sc_index, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(isLoading);
        utils.httpPost();
    }

    /**
     * Lists one folder of one disc for the current user. dirId and discId are sent as given,
     * including null, and a loading indicator is always requested.
     */
    @Override
    public void fileList(String dirId, String discId, String sortType) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        // A null or empty sortType becomes "0". For example, fileList("12", "3", null) sends
        // sortType "0", while a sortType of "2" is sent unchanged.
        sortType = TextUtils.isEmpty(sortType) ? "0" : sortType;
        datas.put("sortType", sortType);
        datas.put("discId", discId);
        datas.put("dirId", dirId);

        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/fileList", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/fileList", R.id.sc_fileList, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }

    /**
     * Sends only the search key, with no user or disc id. On success the listener receives just
     * the file list taken from RespScSearchResult, not the whole bean.
     */
    @Override
    public void searchList(String searchKey) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("searchKey", searchKey);
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/searchList", datas, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/searchList", R.id.sc_searchList, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }


    /**
     * Create and rename share one endpoint. isCreateFolder decides whether the folder id is sent
     * and which guid tag is used. folderId is ignored when creating.
     */
    @Override
    public void createOrRenameFolder(String discId, String pid,String folderName,String folderId,String filePath,boolean isCreateFolder) {
        Map<String, Object> datas = new HashMap<String, Object>();
        String userId=sharedPreferencesUtils.getStringValues("userId");
        datas.put("discId", discId);
        datas.put("pid",pid);
        // A create sends dirId "0" in place of a real folder id. A rename sends the existing
        // folderId. The guid prefix, create_ or rename_, also tells the two apart.
        if(isCreateFolder){
            datas.put("dirId","0");
            datas.put("guid", StringUtils.getRandomStringWithStartSuffix("create_",45));
        }else{
            datas.put("dirId",folderId);
            datas.put("guid", StringUtils.getRandomStringWithStartSuffix("rename_",45));
        }
        datas.put("dirName", folderName);
        datas.put("userId",userId);
        // dirPath joins the parent path and the new name with a slash. For example, filePath
        // "/docs" and folderName "math" give "/docs/math". filePath must not already end with a
        // slash, or the result holds two in a row.
        datas.put("dirPath", filePath+"/"+
                folderName);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/createOrRenameFolder", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/createOrRenameFolder", R.id.sc_createOrRenameFolder, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }

    /**
     * Fetches the folder tree used when choosing a destination. The reply becomes
     * RespScFolderListBean.
     */
    @Override
    public void folderList(String dirId,String[] chooseDirs) {
        Map<String, Object> datas = new HashMap<String, Object>();
        // With an empty or null dirId the dirId key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(dirId)) {
            datas.put("dirId", dirId);
        }
        // chooseDirs goes into the map as a Java array, not as a Gson string as the lists in
        // deleteFiles and moveFiles do. Its JSON form is therefore whatever getConsMapJson makes
        // of an array.
        datas.put("chooseDirs", chooseDirs);

        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/folderList", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/folderList", R.id.sc_folderList, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.httpPost();
    }


    /**
     * Deletes several files on one disc. Each file is reduced to its extension and id before
     * sending, and the reply carries no data beyond its result code.
     */
    @Override
    public void deleteFiles(String discId,List<ScDiscBean> listFileItems) {
        Map<String, Object> datas = new HashMap<String, Object>();
          String userId=sharedPreferencesUtils.getStringValues("userId");
          datas.put("discId",discId);
        List<RequestFileInfo> requestFileInfos = new ArrayList<>();
        // listFileItems must not be null, or the for-each throws NullPointerException. An empty
        // list still sends a request with fileList "[]".
        for (ScDiscBean fileItem : listFileItems) {
            RequestFileInfo requestFileInfo = new RequestFileInfo();
            requestFileInfo.setFileExt(fileItem.getFileExt());
            requestFileInfo.setFileId(fileItem.getFileId());
            requestFileInfos.add(requestFileInfo);
        }
        // fileList is sent as a JSON string inside the outer moJson map, not as a nested object.
        // The server side therefore receives JSON text that it has to parse again.
        String fileListStr =new Gson().toJson(requestFileInfos);
        datas.put("fileList", fileListStr);
        // Delete, move, create and rename each send a guid made from an operation tag and the
        // length argument 45. StringUtils builds a new value on every call.
        datas.put("guid", StringUtils.getRandomStringWithStartSuffix("delete_",45));
        datas.put("userId",userId);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/deleteFiles", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/deleteFiles", R.id.sc_deleteFiles, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }

    /**
     * Moves files between folders. The source description, the file list and the target
     * description each become a separate JSON string in the map, following the same nesting as
     * deleteFiles.
     */
    @Override
    public void moveFiles(RequestBeforeFileInfo beforeFileModel, List<RequestFileInfo> fileList, RequestAfterFileInfo requestAfterFileInfo) {
        Map<String, Object> datas = new HashMap<String, Object>();
        String userId=sharedPreferencesUtils.getStringValues("userId");
        // One Gson instance serves all three objects. Each object is serialised twice, once for
        // the map and once for the log lines below.
        Gson gson=new Gson();
        //移动前的数据
        datas.put("beforeFileModel",gson.toJson(beforeFileModel));
        //移动的文件
        datas.put("fileList", gson.toJson(fileList));
        //移动后的数据
        datas.put("afterFileModel",gson.toJson(requestAfterFileInfo));
        // These log the full request content at error level through LogUtils on every move.
        // Whether they reach the device log depends on how LogUtils is configured.
        LogUtils.e("-----beforeFileModel------"+gson.toJson(beforeFileModel));
        LogUtils.e("-----fileList------"+gson.toJson(fileList));
        LogUtils.e("------afterFileModel-----"+gson.toJson(requestAfterFileInfo));
        datas.put("guid", StringUtils.getRandomStringWithStartSuffix("move_",45));
        datas.put("userId",userId);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/moveFiles", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/moveFiles", R.id.sc_moveFiles, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }

    /**
     * Registers the files about to be uploaded into a disc folder. The list is serialised to a
     * JSON string, and the reply only triggers uploadingTempSuccess, with no payload.
     */
    @Override
    public void uploadingTemp(String discId, String dirId, ArrayList<RequestBeforeUploadFileInfo> filesBoList) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("filesBoList",new Gson().toJson(filesBoList));
        datas.put("discId",discId);
        datas.put("dirId",dirId);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/uploadingTemp", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/uploadingTemp", R.id.sc_uploadingTemp, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.httpPost();
    }

    /**
     * Heartbeat for an upload in progress, identified by file path and upload id. Loading is off,
     * and handleMessage ignores any result other than 1.
     */
    @Override
    public void uploadingHeartBeat(String filePath,String uploadId) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("filePath",filePath);
        datas.put("uploadId",uploadId);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/uploadingHeartBeat", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/uploadingHeartBeat", R.id.sc_uploadingHeartBeat, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(false);
        utils.httpPost();
    }

    /**
     * Reports an uploaded file by path and MD5 hash. Loading is off, and the reply case acts only
     * on result 1.
     */
    @Override
    public void uploading(String filePath, String md5) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("filePath",filePath);
        datas.put("fileMd5",md5);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/uploading", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/uploading", R.id.sc_uploading, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(false);
        utils.httpPost();
    }

    /**
     * The uploadIds list is sent under the key filePathList as a Gson JSON string. The server
     * reads the values under that key name.
     */
    @Override
    public void abortUploading(ArrayList<String> uploadIds) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("filePathList",new Gson().toJson(uploadIds));
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/abortUploading", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/abortUploading", R.id.sc_abortUploading, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.httpPost();
    }

    /**
     * Records a download of the listed files from a disc for the current user. Loading is off, and
     * a result of 100 produces neither a toast nor a callback.
     */
    @Override
    public void downloading(String discId,ArrayList<RequestFileInfo> fileList) {
        Map<String, Object> datas = new HashMap<String, Object>();
        String userId = sharedPreferencesUtils.getStringValues("userId");
        datas.put("userId", userId);
        datas.put("discId",discId);
        datas.put("fileList", new Gson().toJson(fileList));
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/downloading", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/downloading", R.id.sc_downloading, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(false);
        utils.httpPost();
    }

    /**
     * Fetches the download history for the user id stored in preferences. handleMessage parses the
     * reply into a list of RespScDownRecordListBean.
     */
    @Override
    public void getDownLoadRecord(String userId) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("userId",sharedPreferencesUtils.getStringValues("userId"));
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/getDownLoadRecord", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/getDownLoadRecord", R.id.sc_getDownLoadRecord, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.httpPost();
    }

    /**
     * downIds goes in as a Java array, as chooseDirs does in folderList, rather than as a Gson
     * string.
     */
    @Override
    public void deleteDownLoadRecord(String[] downIds) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("downIdList",downIds);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/deleteDownLoadRecord", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/deleteDownLoadRecord", R.id.sc_deleteDownLoadRecord, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.httpPost();
    }

    /**
     * Renames a single file by id for the current user, with a loading indicator shown. Success
     * carries no payload.
     */
    @Override
    public void fileReName(String fileId, String fileName) {
        Map<String, Object> datas = new HashMap<String, Object>();
        String userId=sharedPreferencesUtils.getStringValues("userId");
        datas.put("fileName", fileName);
        datas.put("fileId",fileId);
        datas.put("userId",userId);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/fileReName", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams, "/um/clouddisk/fileReName", R.id.sc_fileReName, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }

    /**
     * Unlike the upload heartbeat, this one takes the module code and guid from the caller and
     * shows a loading indicator. Its reply is parsed into RespCloudDiskHeartBeatResult.
     */
    @Override
    public void cloudDiskHeartBeat(String moduleCode, String guid) {
        Map<String, Object> datas = new HashMap<String, Object>();
        String userId=sharedPreferencesUtils.getStringValues("userId");
        datas.put("moduleCode", moduleCode);
        datas.put("guid",guid);
        datas.put("userId",userId);
        RequestParams requestParams = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson("/um/clouddisk/cloudDiskHeartBeat", datas, context);
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils utils = new HttpNewUtils(context, requestParams,"/um/clouddisk/cloudDiskHeartBeat", R.id.sc_cloudDiskHeartBeat, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(true);
        utils.httpPost();
    }


    /**
     * Handles the reply for every request in this class. Each case block is braced so each can
     * declare its own responseResult.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the R.id that the request method passed to HttpNewUtils. Ids from other
        // sources fall through to default.
        switch (msg.what) {
            case R.id.sc_getStsTokenByBucket: {
                // Unchecked cast. It holds because every request above asks HttpNewUtils for
                // ResponseResult<String>. A message with another obj type under one of these ids
                // would throw ClassCastException.
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                // Result 1 means success and result 100 means a server message to show. Any other
                // code is dropped silently in every case.
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    RespStsTokenBean resultBean = new Gson().fromJson(resultJson, RespStsTokenBean.class);
                    schoolCloudStorageListener.getStsTokenByBucketSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                    // Only the token case tells the listener about a 100 result, after the toast.
                    // Other cases leave the listener waiting.
                    schoolCloudStorageListener.onFaild();
                }
            }
            break;
            case R.id.sc_getBaseInfo: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    // The data string must match RespScBaseInfoBean. If Gson cannot parse it, the
                    // exception escapes handleMessage.
                    RespScBaseInfoBean resultBean = new Gson().fromJson(resultJson, RespScBaseInfoBean.class);
                    schoolCloudStorageListener.getBaseInfoSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;

            case R.id.sc_getTypeListIdConfig: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    // A TypeToken subclass keeps the List element type, which erasure would
                    // otherwise lose. Without it Gson would build maps, not RespScFileType
                    // objects.
                    List<RespScFileType> resultBean = new Gson().fromJson(resultJson, new TypeToken<List<RespScFileType>>() {
                    }.getType());
                    schoolCloudStorageListener.getTypeListIdConfigSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_index: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    RespScIndexBean resultBean = new Gson().fromJson(resultJson, RespScIndexBean.class);
                    schoolCloudStorageListener.indexSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_fileList: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    // A null data string makes Gson return null, which fileListSuccess then
                    // receives as is.
                    RespScDiscListBean resultBean = new Gson().fromJson(resultJson, RespScDiscListBean.class);
                    schoolCloudStorageListener.fileListSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_searchList: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    RespScSearchResult resultBean = new Gson().fromJson(resultJson,RespScSearchResult.class);
                    // Calls getFileList on the parsed bean directly. An absent data string gives a
                    // null bean, and this line then throws NullPointerException.
                    schoolCloudStorageListener.searchListSuccess(resultBean.getFileList());
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_createOrRenameFolder: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Create and rename both end here, so the listener cannot tell which one
                    // succeeded from this call alone.
                    schoolCloudStorageListener.createOrRenameFolderSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;

            case R.id.sc_folderList: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    // Parsed like the other single-object replies, and handed whole to
                    // folderListSuccess.
                    RespScFolderListBean resultBean = new Gson().fromJson(resultJson,RespScFolderListBean.class);
                    schoolCloudStorageListener.folderListSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_deleteFiles: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // The deleted items are not returned. The listener has to refresh its own
                    // view.
                    schoolCloudStorageListener.deleteFilesSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_moveFiles: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Success carries no data, so the listener reloads or updates from what it
                    // already knows.
                    schoolCloudStorageListener.moveFilesSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_uploadingTemp: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Only the result code matters here. Any data the server returns is not read.
                    schoolCloudStorageListener.uploadingTempSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;

            case R.id.sc_uploadingHeartBeat: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                // Only a success reaches the listener. A result of 100 shows no toast.
                if (responseResult.getResult() == 1) {
                schoolCloudStorageListener.uploadingHeartBeatSuccess();
                } else if (responseResult.getResult() == 100) {

                }
            }
            break;

            case R.id.sc_uploading: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                // Result 1 is the only code acted on. There is no branch for 100, so no message is
                // shown for it.
                if (responseResult.getResult() == 1) {
                    schoolCloudStorageListener.uploadingSuccess();
                }
            }
            break;
            case R.id.sc_abortUploading: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Success only confirms the abort request. Any data returned is not read.
                    schoolCloudStorageListener.abortUploadingSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_downloading: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                // A result of 100 is neither shown nor passed on.
                if (responseResult.getResult() == 1) {
                    schoolCloudStorageListener.downloadingSuccess();
                } else if (responseResult.getResult() == 100) {

                }
            }
            break;
            case R.id.sc_getDownLoadRecord: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    // This uses the same TypeToken approach as the type list, so each record
                    // becomes a RespScDownRecordListBean.
                    List<RespScDownRecordListBean> resultBean=new Gson().fromJson(resultJson,
                            new TypeToken<List<RespScDownRecordListBean>>(){}.getType());
                    schoolCloudStorageListener.getDownLoadRecordSuccess(resultBean);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_deleteDownLoadRecord: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // The deleted ids are not returned, so the listener works from the ids it
                    // sent.
                    schoolCloudStorageListener.deleteDownLoadRecordSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_fileReName: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // The new name is not echoed back. The listener must already hold fileName if
                    // it wants to display it.
                    schoolCloudStorageListener.fileReNameSuccess();
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;
            case R.id.sc_cloudDiskHeartBeat: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    String resultJson = responseResult.getData();
                    // The parsed heartbeat result goes to the listener whole, without further
                    // checks here.
                    RespCloudDiskHeartBeatResult result = new Gson().fromJson(resultJson,RespCloudDiskHeartBeatResult.class);
                    schoolCloudStorageListener.cloudDiskHeartBeatSuccess(result);
                } else if (responseResult.getResult() == 100) {
                    if (!TextUtils.isEmpty(responseResult.getMsg()))
                        ToastUtil.show(context, responseResult.getMsg());
                }
            }
            break;

            // Ids not listed above are ignored here.
            default:
                break;
        }
        // Returns false for every message, matched or not.
        return false;
    }
}
