package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.cloudstorage.RequestAfterFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call returns void, so results cannot come from the return value.
 */
public interface SchoolCloudStorageModel {

    void getBaseInfo();
    /**
     * isLoading turns the loading indicator of this request on or off.
     */
    void index(boolean isLoading);
    void fileList(String dirId, String discId, String sortType);
    void searchList(String searchKey);
    /**
     * Node ids are passed as an array, not a List, unlike deleteFiles.
     */
    void folderList(String dirId, String[] chooseDirs);
    void deleteDownLoadRecord(String[] downIds);
    void getDownLoadRecord(String userId);
    void deleteFiles(String discId, List<ScDiscBean> scDiscBeans);

    /**
     * Takes the before and after locations as separate objects, around the list of files being
     * moved.
     */
    void moveFiles(RequestBeforeFileInfo requestBeforeFileInfo , List<RequestFileInfo> requestFileInfos,RequestAfterFileInfo requestAfterFileInfo);

    /**
     * One method covers both creating and renaming a folder, and isCreateFolder selects which.
     */
    void createOrRenameFolder( String discId, String pid, String folderName, String folderId, String filePath,boolean isCreateFolder);

    void fileReName(String fileId, String fileName);
    void getTypeListIdConfig();
    void getStsTokenByBucket(String moduleCode, String subId, boolean isLoading);

    void uploading(String filePath, String md5);

    void uploadingTemp(String discId, String dirId,ArrayList<RequestBeforeUploadFileInfo> beforeUploadFileInfos);

    /**
     * Takes the file path and the upload id of an upload in progress.
     */
    void uploadingHeartBeat(String filePath,String uploadId);

    void cloudDiskHeartBeat(String moduleCode,String guid);

    /**
     * Several uploads can be aborted at once by their object keys.
     */
    void abortUploading(ArrayList<String> objectKeys);

    void downloading(String discId,ArrayList<RequestFileInfo> requestFileInfos);
}
