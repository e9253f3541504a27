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
     * firstTime lets the caller tell the first load apart from later ones.
     */
    void index(boolean firstTime);
    void fileList(String bucketName, String parent, String nodeType);
    void searchList(String fileName);
    /**
     * Node ids are passed as an array, not a List, unlike deleteFiles.
     */
    void folderList(String parent, String[] nodeList);
    void deleteDownLoadRecord(String[] ids);
    void getDownLoadRecord(String gourpId);
    void deleteFiles(String groupId, List<ScDiscBean> scDiscBeans);

    /**
     * Takes the before and after locations as separate objects, around the list of files being
     * moved.
     */
    void moveFiles(RequestBeforeFileInfo requestBeforeFileInfo , List<RequestFileInfo> requestFileInfos,RequestAfterFileInfo requestAfterFileInfo);

    /**
     * One method covers both creating and renaming a folder, and isRename selects which.
     */
    void createOrRenameFolder( String rbucketName, String parent, String nodeName, String id, String nodeType,boolean isRename);

    void fileReName(String fileName, String duplicateExceptionId);
    void getTypeListIdConfig();
    void getStsTokenByBucket(String type, String schoolId, boolean isRoot);

    void uploading(String path, String parentNode);

    void uploadingTemp(String path, String parentNode,ArrayList<RequestBeforeUploadFileInfo> beforeUploadFileInfos);

    /**
     * Takes the checkpoint file and the temporary object key of an upload in progress.
     */
    void uploadingHeartBeat(String checkpointFile,String tempObjectKey);

    void cloudDiskHeartBeat(String schoolId,String userId);

    /**
     * Several uploads can be aborted at once by their object keys.
     */
    void abortUploading(ArrayList<String> objectKeys);

    void downloading(String parentNode,ArrayList<RequestFileInfo> requestFileInfos);
}
